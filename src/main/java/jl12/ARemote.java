/*
 * Holds the animation settings that other code reads through the getters here, and adds state of
 * its own: the buttons set a running flag or reset a current matrix index, and the setters and
 * incrementCurrentMatrix can also change both. All controls sit on one GridBagLayout panel. A
 * single GridBagConstraints is passed through addRow and addBox, which move it row by row. Slider
 * changes refresh the value labels beside the sliders. The frame starts hidden.
 */
package jl12;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Frame for stepping through the matrices of an Animation file: play, stop and back to the first
 * matrix, the frames drawn between two matrices, which attributes move, shadows and music.
 */
public class ARemote extends JFrame implements ActionListener, ChangeListener
{
	/**
	 * w and h size the inner panel; the frame is 10 pixels larger each way.
	 */
	private final int w = 560;
	private final int h = 320;
	private JButton Play = new JButton("Play"), Stop = new JButton("Stop"), Rewind = new JButton("First Matrix");
	private JSlider FramesPT, ForcedNote;
	private JLabel framesPT = new JLabel(), forcedNote = new JLabel();
	private JCheckBox Loop, CompleteShadow, SliceShadow, Music;
	private JCheckBox Size, CrdX, CrdY, CrdZ, ColorR, ColorG, ColorB, Spin;
	private JList<Integer> Channels = new JList<Integer>();
	private JComboBox<String> Instruments = new JComboBox<String>();
	/**
	 * Running and CurrentMatrix are only stored here; nothing in this class steps through the
	 * matrices or reads these two values.
	 */
	private boolean Running = false;
	private int CurrentMatrix = 0;

	/**
	 * The forced instrument list starts with "None", then the names of instruments.
	 */
	public ARemote(Color bg, Color fg, ArrayList<String> instruments, int channels)
	{
		this.setResizable(false);
		this.setTitle("Animation Remote");
		this.setBackground(bg);
		this.setForeground(fg);
		this.setLocation(new Point(0,0));
		this.setSize(w+10, h+10);
		this.setPreferredSize(new Dimension(w+10,h+10));

		// One constraints object is reused for every add, and each step moves gridx, gridy and
		// gridwidth first, so the order of the adds below decides the layout.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2,2,2,2);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.WEST;

		JPanel jp = new JPanel();
		jp.setPreferredSize(new Dimension(w,h));
		jp.setSize(w,h);
		jp.setBackground(bg);
		jp.setForeground(fg);
		jp.setLayout(new GridBagLayout());
		this.add(jp);

		Play.addActionListener(this); Play.setActionCommand("Play");
		jp.add(Play,c);
		Stop.addActionListener(this); Stop.setActionCommand("Stop");
		c.gridx++;
		jp.add(Stop,c);
		Rewind.addActionListener(this); Rewind.setActionCommand("Rewind");
		// First Matrix spans two columns, so the top row fills columns 0 to 3.
		c.gridx++; c.gridwidth = 2;
		jp.add(Rewind,c);

		FramesPT = new JSlider(JSlider.HORIZONTAL,1,100,10);
		FramesPT.setPreferredSize(new Dimension(200,20)); FramesPT.setBackground(bg);
		FramesPT.addChangeListener(this);
		addRow(jp, c, "Frames per Step", FramesPT, fg, bg);
		framesPT.setText(String.valueOf(FramesPT.getValue())); framesPT.setForeground(fg);
		// addRow leaves gridx at 1 with width 2, so adding 2 puts the value label in column 3,
		// beside the slider.
		c.gridx += 2; c.gridwidth = 1;
		jp.add(framesPT,c);

		// Loop opens a new row at column 0, and the two shadow boxes join that row in columns 1
		// and 2.
		Loop = addBox(jp, c, "Loop", false, 0, 1, fg, bg);
		CompleteShadow = addBox(jp, c, "Complete Shadow", false, 1, 0, fg, bg);
		SliceShadow = addBox(jp, c, "Slice Shadow", false, 2, 0, fg, bg);

		JLabel l = new JLabel("Animate : "); l.setForeground(Color.yellow); l.setBackground(bg);
		// The heading takes a row of its own; the eight boxes after it fill two rows of four, each
		// row opened by a box with row 1.
		c.gridx = 0; c.gridy++;
		jp.add(l,c);
		Size = addBox(jp, c, "Size", true, 0, 1, fg, bg);
		CrdX = addBox(jp, c, "Crd X", true, 1, 0, fg, bg);
		CrdY = addBox(jp, c, "Crd Y", true, 2, 0, fg, bg);
		CrdZ = addBox(jp, c, "Crd Z", true, 3, 0, fg, bg);
		Spin = addBox(jp, c, "Spin", true, 0, 1, fg, bg);
		ColorR = addBox(jp, c, "Color R", true, 1, 0, fg, bg);
		ColorG = addBox(jp, c, "Color G", true, 2, 0, fg, bg);
		ColorB = addBox(jp, c, "Color B", true, 3, 0, fg, bg);

		Music = addBox(jp, c, "Play Music", false, 0, 1, fg, bg);

		// There is one entry per channel number, from 0 to channels - 1; with 16 channels the list
		// holds 0 to 15.
		Integer[] chans = new Integer[channels];
		for (int i = 0; i < channels; i++) chans[i] = i;
		Channels.setListData(chans);
		Channels.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Every channel starts open.
		Channels.setSelectionInterval(0, channels - 1);
		JScrollPane cp = new JScrollPane(Channels);
		cp.setPreferredSize(new Dimension(200,60));
		addRow(jp, c, "Open Channels", cp, fg, bg);

		Instruments.addItem("None");
		for (int i = 0; i < instruments.size(); i++) Instruments.addItem(instruments.get(i));
		Instruments.setPreferredSize(new Dimension(200,20));
		addRow(jp, c, "Forced Instrument", Instruments, fg, bg);

		// -1 leaves each node its own note.
		ForcedNote = new JSlider(JSlider.HORIZONTAL,-1,127,-1);
		ForcedNote.setPreferredSize(new Dimension(200,20)); ForcedNote.setBackground(bg);
		ForcedNote.addChangeListener(this);
		addRow(jp, c, "Forced Note", ForcedNote, fg, bg);
		forcedNote.setText("None"); forcedNote.setForeground(fg);
		c.gridx += 2; c.gridwidth = 1;
		jp.add(forcedNote,c);

		// Closing only hides the frame; flipVis shows it again.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.setVisible(false);
	}

	/**
	 * Adds a labelled control on a new row, the control two columns wide.
	 */
	private void addRow(JPanel jp, GridBagConstraints c, String name, JComponent comp, Color fg, Color bg) {
		JLabel l = new JLabel(name); l.setForeground(fg); l.setBackground(bg);
		c.gridx = 0; c.gridy++; c.gridwidth = 1;
		jp.add(l,c);
		c.gridx++; c.gridwidth = 2;
		jp.add(comp,c);
	}

	/**
	 * Adds a check box at column x, on a new row when row is 1.
	 */
	private JCheckBox addBox(JPanel jp, GridBagConstraints c, String name, boolean sel, int x, int row, Color fg, Color bg) {
		JCheckBox b = new JCheckBox(name);
		b.setSelected(sel);
		b.setForeground(fg); b.setBackground(bg);
		// row is added to gridy, so 1 moves down a row and 0 keeps the current row.
		c.gridx = x; c.gridy += row; c.gridwidth = 1;
		jp.add(b,c);
		return b;
	}

	public boolean isRunning() { return Running; }
	public void setRunning(boolean run) { Running = run; }
	public int getCurrentMatrix() { return CurrentMatrix; }
	public void setCurrentMatrix(int m) { CurrentMatrix = m; }
	public void incrementCurrentMatrix() { CurrentMatrix++; }
	public int getFramesPT() { return FramesPT.getValue(); }
	public boolean loopAnim() { return Loop.isSelected(); }
	public boolean completeShadow() { return CompleteShadow.isSelected(); }
	public boolean sliceShadow() { return SliceShadow.isSelected(); }
	public boolean animSize() { return Size.isSelected(); }
	public boolean animCrdX() { return CrdX.isSelected(); }
	public boolean animCrdY() { return CrdY.isSelected(); }
	public boolean animCrdZ() { return CrdZ.isSelected(); }
	public boolean animColorR() { return ColorR.isSelected(); }
	public boolean animColorG() { return ColorG.isSelected(); }
	public boolean animColorB() { return ColorB.isSelected(); }
	public boolean animSpin() { return Spin.isSelected(); }
	public boolean playMusic() { return Music.isSelected(); }

	/**
	 * Turning music off also locks it off, for a run without a sound system.
	 */
	public void setMusic(boolean music) {
		Music.setSelected(music);
		Music.setEnabled(music);
	}

	public int[] getOpenChannels() {
		// Values come back in list order, which is channel order. With channels 0, 2 and 5
		// selected the result is {0, 2, 5}, and an empty selection gives an empty array.
		java.util.List<Integer> sel = Channels.getSelectedValuesList();
		int[] open = new int[sel.size()];
		for (int i = 0; i < open.length; i++) open[i] = sel.get(i);
		return open;
	}

	/**
	 * "" while "None" is chosen.
	 */
	public String getForcedInstrument() {
		// Index 0 is "None" and -1 means nothing is chosen; both give "". Names sit one place
		// later than in the constructor's list, so combo index i is that list's entry i - 1.
		if (Instruments.getSelectedIndex() <= 0) return "";
		return (String) Instruments.getSelectedItem();
	}

	public int getForcedNote() { return ForcedNote.getValue(); }

	public void stateChanged(ChangeEvent e) {
		// Only FramesPT and ForcedNote send change events here, so any other source is ForcedNote.
		// Its -1 shows "None", and 0 to 127 show the number itself.
		if (e.getSource() == FramesPT) framesPT.setText(String.valueOf(FramesPT.getValue()));
		else if (ForcedNote.getValue() < 0) forcedNote.setText("None");
		else forcedNote.setText(String.valueOf(ForcedNote.getValue()));
	}

	public void actionPerformed(ActionEvent e) {
		// The commands match the strings set on the buttons. Rewind only resets the index and
		// leaves Running as it is.
		if (e.getActionCommand().equals("Play")) Running = true;
		else if (e.getActionCommand().equals("Stop")) Running = false;
		else if (e.getActionCommand().equals("Rewind")) CurrentMatrix = 0;
	}

	/**
	 * Toggles visibility, so calling it twice returns the frame to its earlier state.
	 */
	public void flipVis() {
		if( isVisible() ) this.setVisible(false);
		else this.setVisible(true);
	}
}
