/*
 * Drives the Animation remote of the shared display window through Harness, with a three-matrix
 * animation file, and checks playback, looping, the per-attribute movement switches and the music
 * output. start resets the window, selects the file and sets the FramesPT slider. drawn builds a
 * per-frame callback that reads the Data remote's label, and tests hand such callbacks to watch so
 * they run on the drawing thread while buttons are pressed. Tests that change a shared control
 * (Loop, CrdX, the music settings) set it back afterwards, because every test uses the same
 * window.
 */
package jl12;

import static jl12.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.midi.Synthesizer;
import javax.sound.midi.VoiceStatus;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import foundation.NetMX;
import foundation.SoundUtils;

class AnimationTest {

	/**
	 * Three matrices; node A moves along X from -60 to 0 to 60. Nodes sound on channels 0, 1, 2.
	 */
	static final String ANIM = "<JL12 type=\"Animation\">"
			+ "<MATRIX name=\"s1\" id=\"1\"><NODE id=\"1\" label=\"A\" crdX=\"-60\" size=\"10\" channel=\"0\"/>"
			+ "<NODE id=\"2\" label=\"B\" crdY=\"10\" channel=\"1\" instrument=\"5\"/><NODE id=\"3\" label=\"C\" channel=\"2\"/></MATRIX>"
			+ "<MATRIX name=\"s2\" id=\"2\"><NODE id=\"1\" label=\"A\" crdX=\"0\" size=\"20\" channel=\"0\"/>"
			+ "<NODE id=\"2\" label=\"B\" crdY=\"20\" channel=\"1\" instrument=\"5\"/><NODE id=\"3\" label=\"C\" channel=\"2\"/></MATRIX>"
			+ "<MATRIX name=\"s3\" id=\"3\"><NODE id=\"1\" label=\"A\" crdX=\"60\" channel=\"0\"/>"
			+ "<NODE id=\"2\" label=\"B\" channel=\"1\" instrument=\"5\"/><NODE id=\"3\" label=\"C\" channel=\"2\"/></MATRIX></JL12>";

	/**
	 * Returns the Animation remote with FramesPT set to frames, the slider being changed on the
	 * event thread through edt.
	 */
	static ARemote start(int frames) throws Exception {
		reset();
		select(xml(ANIM));
		ARemote ar = get(app(), "AR");
		JSlider f = get(ar, "FramesPT");
		edt(() -> { f.setValue(frames); return null; });
		return ar;
	}

	/**
	 * After each frame, adds the name of the matrix it drew, where it differs from the last name
	 * added.
	 */
	static Callable<?> drawn(List<String> names) throws Exception {
		// The label is looked up once and read again on every frame; stripping the prefix turns
		// "Current Data - s2" into "s2".
		JLabel l = get(get(app(), "IR"), "DataLabel");
		return () -> {
			String n = l.getText().replace("Current Data - ", "");
			// Appends only when the name changes, so frames drawn as s1, s1, s2 leave [s1, s2].
			if (names.isEmpty() || !names.get(names.size() - 1).equals(n)) names.add(n);
			return null;
		};
	}

	@Test
	void playMovesTheNodesSmoothlyStopsAfterTheLastAndPlaysAgainFromTheFirst() throws Exception {
		ARemote ar = start(10);
		IRemote ir = get(app(), "IR");
		// Concurrent collections, because the frame callback writes from the drawing thread while
		// the test thread reads.
		List<String> names = new CopyOnWriteArrayList<String>();
		Set<Double> xs = ConcurrentHashMap.newKeySet();
		Callable<?> name = drawn(names);
		watch(app(), 0, () -> {
			name.call();
			Hashtable<Integer, NetMX.NetNode> nodes = get(ir, "NodeData");
			NetMX.NetNode a = nodes.get(1);
			// Records A's X only while s1 is the last matrix drawn, so a value strictly between
			// -60 and 0 shows A part of the way toward s2's 0.
			if (a != null && names.get(names.size() - 1).equals("s1")) xs.add(a.getCrdX());
			return null;
		}, () -> {
			press(get(ar, "Play"));
			// waitFor polls for up to ten seconds, until playback has stopped on index 2, the
			// third matrix.
			waitFor(() -> !ar.isRunning() && ar.getCurrentMatrix() == 2);
			press(get(ar, "Rewind"));
			assertEquals(0, ar.getCurrentMatrix());
			press(get(ar, "Play"));
			waitFor(() -> !ar.isRunning() && ar.getCurrentMatrix() == 2);
			return null;
		});
		// Two full passes in order, one before Rewind and one after it.
		assertEquals(List.of("s1", "s2", "s3", "s1", "s2", "s3"), names);
		assertTrue(xs.stream().anyMatch(x -> x > -60 && x < 0), "in between the first two: " + xs);

		// A shorter file chosen after the run shows its last matrix.
		select(xml("<JL12 type=\"Animation\"><MATRIX name=\"solo\" id=\"1\"><NODE id=\"1\" label=\"A\"/></MATRIX></JL12>"));
		// A dialog within 500 ms fails the test with its message, which answer(null) returns after
		// dismissing it.
		if (dialogOpens(500)) fail(answer(null));
		// pane waits until frames of the new file are drawn; index 0 is then both the first and
		// the last matrix of the one-matrix file.
		pane(app(), 0);
		assertEquals(0, ar.getCurrentMatrix());
	}

	@Test
	void loopStartsAgainAtTheFirstMatrix() throws Exception {
		ARemote ar = start(2);
		edt(() -> { ((JCheckBox) get(ar, "Loop")).setSelected(true); return null; });
		List<String> names = new CopyOnWriteArrayList<String>();
		watch(app(), 0, drawn(names), () -> {
			press(get(ar, "Play"));
			// Four distinct names means playback has gone past s3 and started again.
			waitFor(() -> names.size() >= 4);
			return null;
		});
		assertEquals(List.of("s1", "s2", "s3", "s1"), names.subList(0, 4));
		assertTrue(ar.isRunning());
		// Stop and clear Loop so later tests do not start a looping animation.
		press(get(ar, "Stop"));
		edt(() -> { ((JCheckBox) get(ar, "Loop")).setSelected(false); return null; });
	}

	@Test
	void switchedOffAttributesStayFixedBetweenMatrices() throws Exception {
		ARemote ar = start(4);
		DRemote dr = get(app(), "DR");
		ArrayList<NetMX> m = dr.getInputFile().getData();
		Display.jlWindow.JLCanvas canvas = ((Display.jlWindow.JLCanvas[]) get(app(), "GLCS"))[0];
		// With 4 frames, A's X goes from -60 to 0, so 60 / 4 = 15 per frame, and its size goes
		// from 10 to 20, so 10 / 4 = 2.5.
		float[] d = canvas.genDeltas(m.get(0), m.get(1), dr, ar).get(0);
		assertEquals(15f, d[1]);
		assertEquals(2.5f, d[0]);
		edt(() -> { ((JCheckBox) get(ar, "CrdX")).setSelected(false); return null; });
		try {
			d = canvas.genDeltas(m.get(0), m.get(1), dr, ar).get(0);
			// With CrdX off the X step drops to 0, while the size step stays 2.5.
			assertEquals(0f, d[1]);
			assertEquals(2.5f, d[0]);
			// The expected -45 is A's -60 plus the X entry 5 times the factor 3.
			assertEquals(-45f, canvas.setupNode(m.get(0).getNodes().get(0), new float[] { 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, 3f).getCrdX());
		} finally {
			// Re-enables CrdX even when an assertion fails.
			edt(() -> { ((JCheckBox) get(ar, "CrdX")).setSelected(true); return null; });
		}
	}

	@Test
	void musicSoundsOnlyOpenChannelsWithTheForcedInstrumentAndNote() throws Exception {
		ARemote ar = start(5);
		// this$0 is the enclosing Display instance that Java keeps in an inner-class object such
		// as jlWindow.
		SoundUtils su = get(get(app(), "this$0"), "SU");
		Synthesizer synth = get(su, "Synth");
		// The item at index 40; the final check expects program 40.
		String violin = su.getInstrumentList().get(40);
		JList<?> channels = get(ar, "Channels");
		JComboBox<?> inst = get(ar, "Instruments");
		JSlider note = get(ar, "ForcedNote");
		edt(() -> {
			((JCheckBox) get(ar, "Music")).setSelected(true);
			// Only channel 1, node B's, is left selected.
			channels.setSelectedIndex(1);
			inst.setSelectedItem(violin);
			note.setValue(70);
			return null;
		});
		Set<String> heard = ConcurrentHashMap.newKeySet();
		try {
			watch(app(), 0, () -> {
				// Polls the synthesizer's voices after each frame, keying each active voice as
				// channel/program/note.
				if (synth.isOpen())
					for (VoiceStatus v : synth.getVoiceStatus())
						if (v.active) heard.add(v.channel + "/" + v.program + "/" + v.note);
				return null;
			}, () -> {
				press(get(ar, "Play"));
				waitFor(() -> !ar.isRunning());
				return null;
			});
		} finally {
			edt(() -> {
				((JCheckBox) get(ar, "Music")).setSelected(false);
				// Restores all sixteen channels 0 to 15, the first instrument and a ForcedNote of
				// -1.
				channels.setSelectionInterval(0, 15);
				inst.setSelectedIndex(0);
				note.setValue(-1);
				return null;
			});
		}
		// Exactly one combination sounded: nodes A and C on channels 0 and 2 stayed silent, and
		// B's instrument 5 gave way to program 40 and note 70.
		assertEquals(Set.of("1/40/70"), heard);
	}
}
