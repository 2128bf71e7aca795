package foundation;

import java.util.ArrayList;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Patch;
import javax.sound.midi.Synthesizer;

/**
 * The JDK's MIDI synthesizer and its instruments. It is opened only to play, so the instrument
 * list and channel count are there without a sound card.
 */
public class SoundUtils {

	private Synthesizer Synth;
	private Instrument[] Instruments;
	private ArrayList<String> InstrumentList = new ArrayList<String>();

	public SoundUtils() throws MidiUnavailableException {
		Synth = MidiSystem.getSynthesizer();
		Instruments = Synth.getAvailableInstruments();
		for (int i = 0; i < Instruments.length; i++)
			InstrumentList.add(Instruments[i].getName());
	}

	/**
	 * Instrument names; a name's index is the instrument number playNote takes.
	 */
	public ArrayList<String> getInstrumentList() { return InstrumentList; }

	public int getChannelCount() { return Synth.getChannels().length; }

	public int maxChannels() { return getChannelCount(); }

	public void open() throws MidiUnavailableException {
		if (!Synth.isOpen()) Synth.open();
	}

	public void close() {
		if (Synth.isOpen()) Synth.close();
	}

	/**
	 * Sets the channel to the instrument and the pitch bend (8192 is none), then starts the note.
	 */
	public void playNote(int channel, int note, int bend, int velocity, int instrument) {
		MidiChannel mc = Synth.getChannels()[channel];
		Patch p = Instruments[instrument].getPatch();
		mc.programChange(p.getBank(), p.getProgram());
		mc.setPitchBend(bend);
		mc.noteOn(note, velocity);
	}

	/**
	 * Ends the sounding notes on every channel.
	 */
	public void clearChannels() {
		MidiChannel[] mc = Synth.getChannels();
		for (int i = 0; i < mc.length; i++)
			if (mc[i] != null) mc[i].allNotesOff();
	}
}
