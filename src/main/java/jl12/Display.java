/*
 * Builds a small setup window for canvas size, pane count and three colours, and on Load opens a
 * jlWindow holding one to four side-by-side OpenGL canvases and four buttons that toggle the
 * DRemote, IRemote, VRemote and ARemote panels. Each JLCanvas is redrawn by its own Animator. Each
 * frame it reads the input file and display settings from DR, the matrices to show from IR, and
 * the playback state from AR, then either draws all matrices at once ("Still") or steps from each
 * matrix to the next over several frames while playing MIDI notes through the shared SoundUtils.
 * Every canvas keeps its own slice counter but advances the current-matrix index shared in AR.
 * Keys and mouse change each canvas's rotation, pan and zoom, which VR reads and writes as
 * five-float arrays.
 */
package jl12;

import com.sun.opengl.util.Animator;
import com.sun.opengl.util.GLUT;

import foundation.DisplayUtils;
import foundation.NetMX;
import foundation.NetMX.NetNode;
import foundation.OpenGLUtils;
import foundation.SoundUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.sound.midi.InvalidMidiDataException;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import jl12.DRemote.InputFile;

/*********************************************************************************
****************************** Display Configurator ******************************
*********************************************************************************/
public class Display extends JFrame implements ActionListener {

	/*
	Class: Display
	This class is the function callpoint for the Jacob's Ladder application. It sets up all user applications, and manages the interaction 
	between user remotes. This contains objects for rendering.
	*/

	private final String Title = "Jacob's Ladder 12.1";
	/**
	 * Clicking Load runs this frame's actionPerformed, which reads the fields below and opens the
	 * render window.
	 */
	private JButton Load = new JButton("Load Settings");
	/**
	 * Height and Width both default to "600" and are parsed with Integer.valueOf when Load is
	 * pressed.
	 */
	private JTextField Height = new JTextField();
	private JTextField Width = new JTextField();
	private DisplayUtils DU = new DisplayUtils();
	/**
	 * The three swatches supply the background, foreground and axis colours passed to jlWindow,
	 * and are disabled once Load is pressed.
	 */
	private DisplayUtils.ColorSwatch BGC = DU.new ColorSwatch();
	private DisplayUtils.ColorSwatch FGC = DU.new ColorSwatch();
	private DisplayUtils.ColorSwatch AXC = DU.new ColorSwatch();
	/**
	 * Holds the strings "1" to "4"; the selected string is parsed as the number of canvases.
	 */
	private JList Windows = new JList();
	private JScrollPane WindowsPane = new JScrollPane(Windows);
	/**
	 * Stays null if SoundUtils cannot be built, in which case doMusic is false and the SU calls
	 * that check doMusic are skipped.
	 */
	private SoundUtils SU = null;
	private boolean doMusic = true;
	private jlWindow JLW = null;

/*******************************
****** Constructor Method ******
*******************************/
	public Display() {

		// set up music system
		try {
			// Any exception while building the sound system is caught here rather than stopping
			// the setup window; only doMusic records the failure.
			SU = new SoundUtils();
		} catch (Exception e) {
			doMusic = false;
		}

		// A single constraints object is reused for every cell, and settings such as gridwidth and
		// anchor carry over to later add calls until they are changed, as before the Load row.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		setBackground(Color.black);
		setForeground(Color.black);
		setName("MW");
		setTitle(Title);

		this.setResizable(false);
		this.setSize(new Dimension(250, 220));
		this.setLocation(new Point(50, 50));
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// build onscreen canvas
		JPanel jp = new JPanel();
		jp.setSize(250, 220);
		jp.setBackground(new Color(15, 10, 75));
		jp.setForeground(new Color(140, 155, 216));
		jp.setLayout(new GridBagLayout());
		add(jp);

		JLabel l = new JLabel("Display Setup");
		l.setForeground(Color.white);
		l.setBackground(new Color(15, 10, 75));
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = 4;
		c.gridx = 0;
		c.gridy = 0;
		jp.add(l, c);

		l = new JLabel("Width");
		l.setForeground(Color.white);
		l.setBackground(new Color(15, 10, 75));
		c.gridwidth = 1;
		// Layout: row 0 is the title across four columns, row 1 the Width and Height label and
		// field pairs in columns 0 to 3, row 2 the pane list, rows 3 to 5 a colour label spanning
		// two columns with its swatch in column 2, and the last row is Load across four columns.
		c.gridy++;
		c.anchor = GridBagConstraints.EAST;
		jp.add(l, c);
		c.gridx = 1;
		Width.setSize(new Dimension(50,20));
		Width.setPreferredSize(new Dimension(50,20));
		Width.setText("600");
		jp.add(Width, c);

		l = new JLabel("Height");
		l.setForeground(Color.white);
		l.setBackground(new Color(15, 10, 75));
		c.gridx = 2;
		jp.add(l, c);
		c.gridx = 3;
		Height.setSize(new Dimension(50,20));
		Height.setPreferredSize(new Dimension(50,20));
		Height.setText("600");
		jp.add(Height, c);

		String[] values = { "1", "2", "3", "4" };
		l = new JLabel("Panes");
		l.setForeground(Color.white);
		l.setBackground(new Color(15, 10, 75));
		c.gridx = 0;
		c.gridy++;
		jp.add(l, c);
		Windows.setAutoscrolls(true);
		Windows.setBackground(java.awt.Color.white);
		Windows.setForeground(java.awt.Color.black);
		Windows.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		WindowsPane.setSize(new Dimension(50, 20));
		WindowsPane.setPreferredSize(new Dimension(50, 20));
		c.gridx = 1;
		jp.add(WindowsPane, c);
		Windows.setListData(values);
		// Selecting index 0 makes the pane count "1" unless the user picks another entry.
		Windows.setSelectedIndex(0);

		l = new JLabel("Background Color");
		l.setForeground(Color.white);
		l.setBackground(Color.darkGray);
		c.gridwidth = 2;
		c.gridx = 0;
		c.gridy++;
		jp.add(l, c);
		BGC.setSize(20, 20);
		BGC.setPreferredSize(new Dimension(20, 20));
		BGC.setColor(Color.black);
		c.gridx = 2;
		jp.add(BGC, c);

		l = new JLabel("Foreground Color");
		l.setForeground(Color.white);
		l.setBackground(Color.darkGray);
		c.gridx = 0;
		c.gridy++;
		jp.add(l, c);
		FGC.setSize(20, 20);
		FGC.setPreferredSize(new Dimension(20, 20));
		FGC.setColor(Color.white);
		c.gridx = 2;
		jp.add(FGC, c);

		l = new JLabel("Axis Color");
		l.setForeground(Color.white);
		l.setBackground(Color.darkGray);
		c.gridx = 0;
		c.gridy++;
		jp.add(l, c);
		AXC.setSize(20, 20);
		AXC.setPreferredSize(new Dimension(20, 20));
		AXC.setColor(Color.white);
		c.gridx = 2;
		jp.add(AXC, c);

		Load.addActionListener(this);
		Load.setActionCommand("Load");
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 4;
		c.anchor = GridBagConstraints.CENTER;
		jp.add(Load, c);

		this.setVisible(true);
	}

/**********************
****** [EVENTS] ******
**********************/
	@Override
	public void actionPerformed(ActionEvent e) {
		
		/* Method: actionPerformed
		Description:
			This will catch any click actions that occur on the window.
		Parameters:
			ActionEvent e
				The ActionEvent that occurred
		*/

		// get basic input data
		int h = Integer.valueOf(Height.getText());
		// Parsing happens before the try block, so text that is not a number throws
		// NumberFormatException out of the handler, and the setup window stays visible with its
		// swatches enabled.
		int w = Integer.valueOf(Width.getText());

		// hide display setup
		this.setVisible(false);
		FGC.setDisabled();
		BGC.setDisabled();
		AXC.setDisabled();

		// try and to display window
		try {
			// Any exception while building the window, including the MIDI and IO exceptions its
			// constructor declares, shows a dialog and ends the process.
			JLW = this.new jlWindow(w, h, BGC.getColor(), FGC.getColor(), AXC.getColor(), Integer.valueOf((String) Windows.getSelectedValue()), Title);
			JLW.setVisible(true);
		} catch (Exception E) {
			JOptionPane.showMessageDialog(this, "I am unable to run Jacob's Ladder:\n\n" + E.getMessage(), "JL Window Error", JOptionPane.ERROR_MESSAGE);
			E.printStackTrace();
			System.exit(0);
		}
	}

/********************************
****** NetMX Display Window ******
********************************/
	public class jlWindow extends JFrame implements ActionListener {
		
		/*
		Class: jlWindow
		This class is the display window that is to be shown. It has the remote objects.
		*/

		private int winPanes = 1;
		/**
		 * Holds the requested width and height, set in the constructor.
		 */
		private int[] winSize = new int[2];
		/**
		 * This length-1 array is replaced by one canvas per pane in the constructor, so the pane
		 * index used by getViewpoint and setViewpoint must be from 0 to winPanes - 1.
		 */
		private JLCanvas[] GLCS = new JLCanvas[1];
		private JButton VRemoteButton = new JButton("Viewpoints");
		private JButton DRemoteButton = new JButton("Display");
		private JButton IRemoteButton = new JButton("Data");
		private JButton ARemoteButton = new JButton("Animation");
		/**
		 * The canvases read their settings from these panels: DR for the file and display options,
		 * IR for which matrices are visible and their data, AR for playback, and VR for
		 * viewpoints.
		 */
		private VRemote VR = null;
		private IRemote IR = null;
		private ARemote AR = null;
		private DRemote DR = null;

	public float[] getViewpoint(int pane) {
		return GLCS[pane].getViewpoint();
	}

	public void setViewpoint(float[] vp, int pane) {
		GLCS[pane].setViewpoint(vp);
	}

/*******************************
****** Constructor Method ******
*******************************/
		public jlWindow(int w, int h, Color bg, Color fg, Color ax, int panes, String title) throws InvalidMidiDataException, IOException {
			
			/* Method: jlWindow Constructor
			Description:
				This constructor will build the display.
			Parameters:
				int w
					This is an integer that controls how wide the display is.
				int h
					This is an integer that controls how tall the display is.
				Color bg
					This is a Color that controls the background color of the widow.
				Color fg
					This is a Color that controls the color of the text in the window.
				Color ax
					This is a Color that controls the default color of the axis.
				int panes
					This is an integer that controls the number of viewpoints to show.
				String title
					This is the title of the window.
			*/

			// instatiate remotes
			this.VR = new VRemote(new Color(15, 10, 75),Color.white,this,winPanes);
			// The remotes are built before winPanes is assigned, so VR first receives the initial
			// 1 and gets the real count from setWinPanes further down; DR is handed IR.
			this.IR = new IRemote(new Color(15, 10, 75),Color.white,SU);
			this.DR = new DRemote(new Color(15, 10, 75),Color.white,IR);
			// Without sound, AR gets an empty instrument list and zero channels, so SU is not
			// called while it is null.
			AR = new ARemote(new Color(15, 10, 75),Color.white, doMusic ? SU.getInstrumentList() : new ArrayList<String>(), doMusic ? SU.getChannelCount() : 0);
			if (!doMusic)
				AR.setMusic(doMusic);

			winSize[0] = w;
			winSize[1] = h;
			winPanes = panes;
			GridBagConstraints c = new GridBagConstraints();
			this.setBackground(bg);
			this.setForeground(fg);
			this.setName("JW");
			this.setTitle(title);
			this.setResizable(false);
			this.setSize(new Dimension(w, h));
			this.setLocation(new Point(0, 0));
			// Closing this window ends the whole process, unlike the setup window, which is only
			// disposed.
			this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			this.setLayout(new GridBagLayout());
			this.setVisible(true);

			VR.setWinPanes(winPanes);
			DR.setFGColor(fg);
			DR.setBGColor(bg);
			DR.setAxisColor(ax);

			// set up on screen canvas
			JPanel jp = new JPanel();
			jp.setSize(w, h);
			jp.setBackground(new Color(15, 10, 75));
			jp.setForeground(Color.white);
			jp.setLayout(new GridBagLayout());
			
			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.NORTH;
			
			this.add(jp,c);

			c.insets = new Insets(2, 2, 2, 2);

			GLCS = new JLCanvas[winPanes];
			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			c.gridwidth = 1;
			
			JLabel l = new JLabel();
			for (int i = 0; i < winPanes; i++) {
				GLCS[i] = this.new JLCanvas();
				// Each canvas gets an equal share of the width minus 5 pixels and the height minus
				// 70 for the button row; for example w=600, h=600 and 3 panes give 195 x 530.
				GLCS[i].setPreferredSize(new Dimension(w/winPanes - 5, h - 70));
				GLCS[i].setSize(new Dimension(w/winPanes - 5, h - 70));
				jp.add(GLCS[i],c);
				// gridx is 2*i at this point, so a spacer label follows a canvas only while 2*i <
				// winPanes + 1; with 3 panes the spacers follow the first two canvases only (0<4,
				// 2<4, 4<4 fails).
				if (c.gridx < winPanes + 1) {
					l = new JLabel("-");
					l.setBackground(new Color(15, 10, 75));
					l.setForeground(new Color(15, 10, 75));
					c.gridx++;
					jp.add(l,c);
				}
				c.gridx++;
			}

			// The button panel sits on row 1 and spans winPanes*2 - 1 columns; for example 3 panes
			// give 5 columns, covering the canvases and the spacers between them.
			c.gridwidth = winPanes * 2 - 1;
			c.anchor = GridBagConstraints.CENTER;

			JPanel bp = new JPanel();
			bp.setSize(w - 5, 80);
			bp.setBackground(new Color(15, 10, 75));
			bp.setForeground(Color.white);
			bp.setLayout(new GridBagLayout());
			
			c.gridy++;
			c.gridx = 0;
			jp.add(bp,c);

			DRemoteButton.setBackground(Color.gray.brighter());
			DRemoteButton.setForeground(Color.black);
			DRemoteButton.setSize(20, 10);
			DRemoteButton.addActionListener(this);
			DRemoteButton.setActionCommand("DR");
			c.gridwidth = 1;
			// c still carries the values from jp's grid, so gridwidth and gridy go back to 1 and 0
			// for bp's own grid.
			c.gridx = 0;
			c.gridy = 0;
			// The buttons take one row of bp, in the order they are added.
			bp.add(DRemoteButton, c);

			IRemoteButton.setBackground(Color.gray.brighter());
			IRemoteButton.setForeground(Color.black);
			IRemoteButton.setSize(20, 10);
			IRemoteButton.addActionListener(this);
			IRemoteButton.setActionCommand("IR");
			c.gridx++;
			c.anchor = GridBagConstraints.CENTER;
			bp.add(IRemoteButton, c);

			VRemoteButton.setBackground(Color.gray.brighter());
			VRemoteButton.setForeground(Color.black);
			VRemoteButton.setSize(20, 10);
			VRemoteButton.addActionListener(this);
			VRemoteButton.setActionCommand("VR");
			c.gridx++;
			c.anchor = GridBagConstraints.CENTER;
			bp.add(VRemoteButton, c);

			ARemoteButton.setBackground(Color.gray.brighter());
			ARemoteButton.setForeground(Color.black);
			ARemoteButton.setSize(20, 10);
			ARemoteButton.addActionListener(this);
			ARemoteButton.setActionCommand("AR");
			c.gridx++;
			c.anchor = GridBagConstraints.CENTER;
			bp.add(ARemoteButton, c);

			// One Animator per canvas; the array is final so the anonymous window listeners below
			// can reach it.
			final Animator[] animator = new Animator[winPanes];

			try {

				for (int p = 0; p < winPanes; p++)
					animator[p] = new Animator(GLCS[p]);

				// Each pane adds its own listener, which stops that pane's animator on a new
				// thread and then exits; with several panes, one close event starts several such
				// threads, and the first System.exit ends the process.
				this.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						new Thread(new Runnable() {
							public void run() {
								animator[0].stop();
								System.exit(0);
							}
						}).start();
					}
				});

				if (winPanes >= 2) {

					this.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent e) {
							new Thread(new Runnable() {
								public void run() {
									animator[1].stop();
									System.exit(0);
								}
							}).start();
						}
					});

				}

				if (winPanes >= 3) {

					this.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent e) {
							new Thread(new Runnable() {
								public void run() {
									animator[2].stop();
									System.exit(0);
								}
							}).start();
						}
					});

				}

				if (winPanes >= 4) {
					this.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent e) {
							new Thread(new Runnable() {
								public void run() {
									animator[3].stop();
									System.exit(0);
								}
							}).start();
						}
					});
				}

			} catch (Exception e) {
				JOptionPane.showMessageDialog(this,"Could not establish Window Adaptor:\n\n"+e.getMessage(),"Application Error",JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}

			// The animators start only after all canvases and listeners exist, and each keeps
			// calling display on its canvas.
			for (int p = 0; p < winPanes; p++)
				animator[p].start();

		}

/**********************
****** [EVENTS] ******
**********************/
		public void actionPerformed(ActionEvent e) {
			
			/* Method: actionPerformed
			Description:
				This method will watch for an occurance of an action event on the window.
			Parameters:
				ActionEvent e
					This is the ActionEvent that has occured.
			*/

			if (e.getActionCommand().equals("VR"))
				VR.flipVis();
			else if (e.getActionCommand().equals("IR"))
				IR.flipVis();
			else if (e.getActionCommand().equals("DR"))
				DR.flipVis();
			else if (e.getActionCommand().equals("AR"))
				AR.flipVis();
		}

/***********************************
****** Rendering Canvas Class ******
***********************************/
		public class JLCanvas extends GLCanvas implements GLEventListener, MouseListener, MouseMotionListener, KeyListener, MouseWheelListener {
			
			/*
			Class: JLCanvas
			This class will display models of netMX data.
			*/

			private float view_rotx = 20.0f, view_roty = 30.0f, view_z = 1.0f, view_x = 0.0f, view_y = 0.0f;
			/**
			 * cSlice counts frames within one matrix-to-matrix step: 0 means the current matrix is
			 * drawn as is, and display resets it to 0 whenever AR is not running.
			 */
			private int prevMouseX, prevMouseY, cSlice = 1;
			private GLUT glut = new GLUT();
			private GLCapabilities Caps;
			/**
			 * OGU holds the view rotation used both for drawing and for the light direction in
			 * display.
			 */
			private OpenGLUtils OGU;

/*******************************
****** Constructor Method ******
*******************************/
			public JLCanvas() {
				// DR must already exist, because its world size sizes OGU; the starting rotation
				// of 20 and 30 degrees is passed in as well.
				OGU = new OpenGLUtils(view_rotx, view_roty, (float) DR.getWorldSize());
				Caps = new GLCapabilities();
				Caps.setDoubleBuffered(true);
				// Registering itself means the Animator's redraws reach init once and then display
				// on every frame.
				this.addGLEventListener(this);
			}

/********************************
****** Rendering Utilities ******
********************************/
			public NetNode setupNode(NetNode n, float[] deltas, float slice) throws InvalidMidiDataException, IOException {
				// Builds a new NetNode from n through a NetMX inner constructor and adds
				// deltas[k]*slice to each of its twelve fields, in the order genDeltas fills them:
				// 0 size, 1-3 coordinates, 4-6 colour, 7 spin, 8 size alpha, 9-11 surface
				// coordinates. For example, size 2 with delta 0.3 at slice 4 becomes 3.2.
				NetMX nm = new NetMX();
				NetNode jn = nm.new NetNode(n);
				jn.setSize(jn.getSize() + deltas[0] * slice);
				jn.setCrdX(jn.getCrdX() + deltas[1] * slice);
				jn.setCrdY(jn.getCrdY() + deltas[2] * slice);
				jn.setCrdZ(jn.getCrdZ() + deltas[3] * slice);
				jn.setColorR(jn.getColorR() + deltas[4] * slice);
				jn.setColorG(jn.getColorG() + deltas[5] * slice);
				jn.setColorB(jn.getColorB() + deltas[6] * slice);
				jn.setSpinRate(jn.getSpinRate() + deltas[7] * slice);
				jn.setSizeAlpha(jn.getSizeAlpha() + deltas[8] * slice);
				jn.setSurfaceCrdX(jn.getSurfaceCrdX() + deltas[9] * slice);
				jn.setSurfaceCrdY(jn.getSurfaceCrdY() + deltas[10] * slice);
				jn.setSurfaceCrdZ(jn.getSurfaceCrdZ() + deltas[11] * slice);
				return jn;
			}

			public ArrayList<float[]> genDeltas(NetMX m1, NetMX m2, DRemote DRM, ARemote ARM) throws Exception {
				// Every difference is divided by AR's frames per transition; in float arithmetic a
				// value of 0 gives infinite or NaN steps.
				float slices = AR.getFramesPT();
				ArrayList<NetNode> nodes1 = m1.getNodes();
				ArrayList<NetNode> nodes2 = m2.getNodes();
				ArrayList<float[]> deltas = new ArrayList<float[]>();
				// Nodes are paired by label: the first node in m2 with the same label wins,
				// because setting j to the size ends the inner loop.
				for (int i = 0; i < nodes1.size(); i++) {
					float[] delta = new float[12];
					NetNode n1 = nodes1.get(i);
					NetNode n2 = null;
					for (int j = 0; j < nodes2.size(); j++) {
						NetNode n3 = nodes2.get(j);
						if (n1.getLabel().equals(n3.getLabel())) {
							n2 = n3;
							j = nodes2.size();
						}
					}
					// A node with no partner in m2 keeps its size and positions, while each colour
					// channel steps by (its colour minus the background) / slices and spin by its
					// spin rate / slices; for example red 0.8 on a black background over 10 slices
					// steps by 0.08.
					if (n2 == null) {
						delta[0] = 0.0f;
						delta[1] = 0.0f;
						delta[2] = 0.0f;
						delta[3] = 0.0f;
						float[] bg = DR.getBGColor();
						delta[4] = (float) (n1.getColorR() - bg[0]) / slices;
						delta[5] = (float) (n1.getColorG() - bg[1]) / slices;
						delta[6] = (float) (n1.getColorB() - bg[2]) / slices;
						delta[7] = (float) (n1.getSpinRate()) / slices;
						delta[8] = 0.0f;
						delta[9] = 0.0f;
						delta[10] = 0.0f;
						delta[11] = 0.0f;
					} else {
						// With a partner, each field steps by (target minus start) / slices; for
						// example size 2 to 5 over 10 slices steps by 0.3, reaching 5 at slice 10.
						delta[0] = (float) (n2.getSize() - n1.getSize()) / slices;
						delta[1] = (float) (n2.getCrdX() - n1.getCrdX()) / slices;
						delta[2] = (float) (n2.getCrdY() - n1.getCrdY()) / slices;
						delta[3] = (float) (n2.getCrdZ() - n1.getCrdZ()) / slices;
						delta[4] = (float) (n2.getColorR() - n1.getColorR()) / slices;
						delta[5] = (float) (n2.getColorG() - n1.getColorG()) / slices;
						delta[6] = (float) (n2.getColorB() - n1.getColorB()) / slices;
						delta[7] = (float) (n2.getSpinRate() - n1.getSpinRate()) / slices;
						delta[8] = (float) (n2.getSizeAlpha() - n1.getSizeAlpha()) / slices;
						delta[9] = (float) (n2.getSurfaceCrdX() - n1.getSurfaceCrdX()) / slices;
						delta[10] = (float) (n2.getSurfaceCrdY() - n1.getSurfaceCrdY()) / slices;
						delta[11] = (float) (n2.getSurfaceCrdZ() - n1.getSurfaceCrdZ()) / slices;
					}
					// Switches that are off in AR zero their steps; the size switch also zeros
					// size alpha, and each coordinate switch also zeros the matching surface
					// coordinate.
					if (!AR.animSize()) {
						delta[0] = 0.0f;
						delta[8] = 0.0f;
					}
					if (!AR.animCrdX()) {
						delta[1] = 0.0f;
						delta[9] = 0.0f;
					}
					if (!AR.animCrdY()) {
						delta[2] = 0.0f;
						delta[10] = 0.0f;
					}
					if (!AR.animCrdZ()) {
						delta[3] = 0.0f;
						delta[11] = 0.0f;
					}
					if (!AR.animColorR())
						delta[4] = 0.0f;
					if (!AR.animColorG())
						delta[5] = 0.0f;
					if (!AR.animColorB())
						delta[6] = 0.0f;
					if (!AR.animSpin())
						delta[7] = 0.0f;
					// Index i is always the current end of the list, so this appends, and delta i
					// stays paired with nodes1.get(i).
					deltas.add(i, delta);
				}
				return deltas;
			}

/**********************************
****** [EVENTS] JOGL Events ******
**********************************/
			public void init(GLAutoDrawable drawable) {
				// Runs once for the GL context: it hooks the input listeners to the drawable and
				// sets up smooth shading, specular material, one light, depth testing and colour
				// material.
				GL gl = drawable.getGL();
				float[] mat_specular = { 1.0f, 1.0f, 1.0f, 1.0f };
				float[] mat_shininess = { 15 };
				// A w of 0 makes LIGHT0 a directional light from (world, world, world); display
				// replaces this position on every frame.
				float[] light_position = { (float) DR.getWorldSize(), (float) DR.getWorldSize(), (float) DR.getWorldSize(), 0.0f };

				drawable.addMouseListener(this);
				drawable.addMouseMotionListener(this);
				drawable.addKeyListener(this);
				drawable.addMouseWheelListener(this);

				gl.glShadeModel(GL.GL_SMOOTH);

				gl.glEnable(GL.GL_NORMALIZE);

				gl.glMaterialfv(GL.GL_FRONT, GL.GL_SPECULAR, mat_specular, 0);
				gl.glMaterialfv(GL.GL_FRONT, GL.GL_SHININESS, mat_shininess, 0);

				gl.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, light_position, 0);

				gl.glEnable(GL.GL_LIGHTING);
				gl.glEnable(GL.GL_LIGHT0);
				gl.glEnable(GL.GL_DEPTH_TEST);
				gl.glDepthFunc(GL.GL_LESS);

				// The all-ones specular array is reused as LIGHT0's ambient colour.
				gl.glLightfv(GL.GL_LIGHT0, GL.GL_AMBIENT, mat_specular, 0);

				// With colour material on, the colours set by the drawing calls in OGU drive the
				// lit material colour.
				gl.glEnable(GL.GL_COLOR_MATERIAL);
			}

			public void display(GLAutoDrawable drawable) {
				GL gl = drawable.getGL();
				float[] viewr = OGU.getViewRotation();
				// The light direction follows the view rotation, with x taken from the y rotation
				// and y from the x rotation.
				float[] light_position = { 1 + viewr[1], 1 + viewr[0], 1.0f, 0.0f };

				gl.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, light_position, 0);
				gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
				gl.glMatrixMode(GL.GL_PROJECTION);

				gl.glLoadIdentity();
				gl.glInitNames();
				gl.glPushName(0);

				// The orthographic box spans ±2*world*view_z across and ±2*world in depth, widened
				// by spread/100 when spread is over 100; for example world 10, view_z 0.5 and
				// spread 150 give ±10 across and ±30 in depth.
				double vn = DR.getWorldSize() * view_z;
				double wn = DR.getWorldSize() * 2;

				if (DR.getSpread() > 100)
					wn = wn * ((double) DR.getSpread() / 100);

				gl.glOrtho(-2.0f * vn, 2.0f * vn, -2.0f * vn, 2.0f * vn, -wn, wn);
				gl.glMatrixMode(GL.GL_MODELVIEW);
				gl.glLoadIdentity();
				gl.glTranslatef(view_x, view_y, 0);

				float[] bg = DR.getBGColor();
				gl.glClearColor(bg[0], bg[1], bg[2], bg[3]);

				InputFile f = DR.getInputFile();

				// With no file, or with no shadow mode, the buffers are cleared every frame;
				// complete shadow never clears, so frames pile up, and slice shadow clears only at
				// slice 0, so the in-between frames of one step stay visible.
				if (!f.getAbsolutePath().equals("")) {
					if (AR.completeShadow() || AR.sliceShadow()) {
						if (AR.completeShadow()) {
						} else if (AR.sliceShadow() && cSlice == 0)
							gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
					} else
						gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
				} else
					gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

				// The rings shrink in integer steps of world/axisLn; for example world 10 and
				// axisLn 4 give mult 2 and radii 10, 8, 6, 4, and only the first ring gets
				// st=true.
				if (DR.sphereAxis()) {
					for (int i = 0; i < DR.getAxisLn(); i++) {
						int size = (int) DR.getWorldSize();
						int mult = (int) (DR.getWorldSize() / DR.getAxisLn());

						size -= i * mult;

						boolean st = true;

						if (i > 0)
							st = false;

						OGU.drawCircleAxis(gl, glut, size, DR.getAxisColor(), DR.getAxisDisplay(), DR.getFGColor(), (float) DR.getFontFactor(), DR.showLabels(), st);
					}
				} else {
					float[] origin = { 0.0f, 0.0f, 0.0f };
					OGU.drawAxis(gl, glut, DR.getAxisDisplay(), (float) DR.getWorldSize(),origin,DR.getAxisColor(),DR.is3DAxis(),DR.getAxisLn(),DR.getFGColor(),(float)DR.getFontFactor(),DR.showLabels());
				}

				if (!f.getAbsolutePath().equals("")) {
					ArrayList<NetMX> matrixes = f.getData();
					// In "Still" mode every matrix in the file is drawn on the same frame.
					if (f.getJLType().equals("Still")) {
						for (int i = 0; i < matrixes.size(); i++) {
							try {
								NetMX mx = matrixes.get(i);
								// For a visible matrix, each node is drawn and stored by ID, so a
								// later node with the same ID replaces the earlier one; forced
								// Surface skips this, leaving the table empty, so edges and IR
								// data are skipped too.
								if (IR.isVisible(mx.getName())) {
									ArrayList<NetNode> nodes = mx.getNodes();
									Hashtable<Integer, NetNode> MatrixNodes = new Hashtable<Integer, NetNode>();
									if (!DR.getForcedObject().equals("Surface")) {
										for (int j = 0; j < nodes.size(); j++) {
											NetNode n = nodes.get(j);
											OGU.drawNode(n, gl, glut, DR.disabledCrds(), DR);
											MatrixNodes.put(n.getID(), n);
										}
									}
									if (!MatrixNodes.isEmpty()) {
										if (!DR.getForcedObject().equals("Surface")) {
											OGU.drawEdges(MatrixNodes, gl, glut, DR.disabledCrds(), DR, mx.isSymmetrical());
										}
										if (IR.viewData(mx.getName()) && IR.isVisible()) {
											IR.setDataLabel(mx.getName());
											IR.setNodeData(MatrixNodes);
										}
									}
								} else {
									// A hidden matrix still sends its nodes to IR when its data
									// view is selected and IR is shown.
									if (IR.viewData(mx.getName()) && IR.isVisible()) {
										IR.setDataLabel(mx.getName());
										ArrayList<NetNode> nodes = mx.getNodes();
										Hashtable<Integer, NetNode> MatrixNodes = new Hashtable<Integer, NetNode>();
										for (int j = 0; j < nodes.size(); j++) {
											NetNode n = nodes.get(j);
											MatrixNodes.put(n.getID(), n);
										}
										if (!MatrixNodes.isEmpty()) {
											IR.setNodeData(MatrixNodes);
										}
									}
								}
							} catch (Exception e) {
								// Dropping the input file and clearing IR makes later frames draw
								// only the axes until a file is loaded again.
								DR.clearInputFile();
								IR.clearContent();
								JOptionPane.showMessageDialog(this,"I cannot process "+f.getAbsolutePath()+" for display.\n\n"+e.getMessage(),"Input File Error",JOptionPane.ERROR_MESSAGE);
								e.printStackTrace();
							}
						}
						gl.glFlush();
					} else {
						// While animation is stopped, the slice resets and sound closes. An index
						// past the end, left by a finished run or a shorter file, is pulled back to
						// the last matrix, so get() below stays in range and the final matrix stays
						// on screen.
						if (!AR.isRunning()) {
							cSlice = 0;
							if (doMusic)
								SU.close();
							if (AR.getCurrentMatrix() >= matrixes.size())
								AR.setCurrentMatrix(matrixes.size() - 1);
						}
						// Turning music off in AR closes the sound system on every frame, and
						// again for every node below.
						if (!AR.playMusic() && doMusic)
							SU.close();
						try {
							IR.clearContent();
							// IR is rebuilt on every frame with only the current matrix, and AR's
							// index picks that matrix.
							NetMX mx = matrixes.get(AR.getCurrentMatrix());
							IR.addMatrix(mx.getName());
							ArrayList<NetNode> nodes = mx.getNodes();
							Hashtable<Integer, NetNode> MatrixNodes = new Hashtable<Integer, NetNode>();
							// These arrays are filled only in Surface mode, one row per node, for
							// the single surface plot drawn after the loop.
							float[][] crds = new float[nodes.size()][3];
							float[][] colors = new float[nodes.size()][4];
							float[][] fcolors = new float[nodes.size()][4];
							String[] lbls = new String[nodes.size()];
							for (int j = 0; j < nodes.size(); j++) {
								if (!AR.playMusic() && doMusic)
									SU.close();
								NetNode n = nodes.get(j);
								NetNode jn = null;
								NetMX mx2;
								ArrayList<float[]> deltas;
								// Between matrices, nodes are moved toward the next matrix, or
								// toward the first one when the current matrix is the last, so a
								// looping animation blends back to the start.
								if (cSlice > 0) {
									mx2 = matrixes.get(0);
									if (AR.getCurrentMatrix() < matrixes.size() - 1)
										mx2 = matrixes.get(AR.getCurrentMatrix() + 1);
									deltas = genDeltas(mx, mx2, DR, AR);
									// deltas.get(j) matches node j because mx is passed as m1, and
									// genDeltas indexes its result by m1's node order.
									jn = setupNode(n, deltas.get(j), cSlice);
								} else {
									jn = n;
								}
								MatrixNodes.put(jn.getID(), jn);
								// In Surface mode nothing is drawn per node; colour with alpha 1,
								// label colour, surface coordinates and label (or the ID when
								// numerical labels are on) are collected instead.
								if (DR.getForcedObject().equals("Surface")) {
									colors[j] = jn.getColorsf();
									colors[j][3] = 1f;
									fcolors[j] = jn.getColorsf();
									if (DR.forceFontColor())
										fcolors[j] = DR.getFGColor();
									fcolors[j][3] = 1f;
									crds[j] = jn.getSurfaceCrdsf();
									lbls[j] = jn.getLabel();
									if (DR.numericalLabels()) {
										lbls[j] = String.valueOf(jn.getID());
									}
								} else {
									OGU.drawNode(jn, gl, glut, DR.disabledCrds(), DR);
								}
								// Notes come only from slice 0 of a running animation with music
								// on, so each matrix's notes start once, and they use the node's
								// own data rather than the interpolated copy.
								if (cSlice == 0 && AR.isRunning() && AR.playMusic()) {
									boolean cCheck = false;
									int[] channels = AR.getOpenChannels();
									int channel = n.getChannel(), inst = n.getInstrument(), note = n.getNote();
									// A channel number at or above SU's maximum is moved to 0, and
									// the note plays only if that channel is among AR's open
									// channels.
									if (channel >= SU.maxChannels())
										channel = 0;
									for (int i = 0; i < channels.length; i++) {
										if (channels[i] == channel) {
											cCheck = true;
											i = channels.length;
										}
									}
									// A forced instrument name replaces the node's instrument with
									// its index in SU's list, and a name not in the list leaves it
									// unchanged; a forced note of 0 or more replaces the node's
									// note.
									if (!AR.getForcedInstrument().equals("")) {
										if (SU.getInstrumentList().contains(AR.getForcedInstrument())) {
											inst = SU.getInstrumentList().indexOf(AR.getForcedInstrument());
										}
									}
									if (AR.getForcedNote() >= 0)
										note = AR.getForcedNote();
									if (cCheck) {
										SU.open();
										SU.playNote(channel,note,8192,n.getVelocity(),inst);
									}
								}
							}
							if (DR.getForcedObject().equals("Surface")) {
								// The surface precision setting is a percentage and is passed on
								// as a fraction.
								OGU.drawSurfacePlot(gl,glut,DR.isWire(),crds,colors,lbls,DR.getBGColor(),(float)DR.getWorldSize(),view_x,view_y,DR.getSurfacePrecision()/100f,DR.showLabels(),fcolors,(float)DR.getFontFactor());
							}
							// Edges and IR node data are produced only outside Surface mode.
							if (!MatrixNodes.isEmpty()) {
								if (!DR.getForcedObject().equals("Surface")) {
									OGU.drawEdges(MatrixNodes, gl, glut, DR.disabledCrds(), DR, mx.isSymmetrical());
									IR.setDataLabel(mx.getName());
									IR.setNodeData(MatrixNodes);
								}
							}
							gl.glFlush();
							// With 10 frames per transition, slices 0 to 10 are drawn, which is 11
							// frames per matrix; slice 10 lands exactly on the next matrix's
							// values, then the index advances and, with music on, the channels are
							// cleared.
							if (AR.isRunning()) {
								cSlice++;
								if (cSlice > AR.getFramesPT()) {
									cSlice = 0;
									AR.incrementCurrentMatrix();
									if (AR.playMusic())
										SU.clearChannels();
								}
							}
							// Once the index passes the last matrix, the animation either stops
							// and closes the sound, or wraps to 0 when looping; after a stop, the
							// next frame pulls the index back to the last matrix.
							if (AR.getCurrentMatrix() == matrixes.size()) {
								if (!AR.loopAnim()) {
									AR.setRunning(false);
									if (doMusic)
										SU.close();
								} else
									AR.setCurrentMatrix(0);
							}
						} catch (Exception e) {
							// Handled the same way as in Still mode: the file is dropped and IR
							// cleared.
							DR.clearInputFile();
							IR.clearContent();
							JOptionPane.showMessageDialog(this,"I cannot process "+f.getAbsolutePath()+" for display.\n\n"+e.getMessage(),"Input File Error",JOptionPane.ERROR_MESSAGE);
							e.printStackTrace();
						}
					}
				}
			}

			public void displayChanged(GLAutoDrawable drawable,boolean modeChanged, boolean deviceChanged) {
			}

			/**
			 * Nothing is needed on resize, because display rebuilds the projection on every frame.
			 */
			public void reshape(GLAutoDrawable drawable, int x, int y, int width,int height) {

			}

/******************************
****** [EVENTS] Mouse Events******
******************************/
			public void mouseClicked(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseMoved(MouseEvent e) {
			}

/******************************
****** [EVENTS] Key Events ******
******************************/
			public void keyPressed(KeyEvent e) {
				// Escape ends the whole process from any canvas.
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					System.exit(0);

				// Z lowers view_z, shrinking the projection box and so zooming in, while A widens
				// it. A result of 0 or less is reset to 0.1.
				if (e.getKeyCode() == KeyEvent.VK_Z) {
					view_z -= 0.5f * (float) DR.getWarpFactor();
					if (view_z <= 0.0f)
						view_z = 0.1f;
				}

				if (e.getKeyCode() == KeyEvent.VK_A) {
					view_z += 0.5f * (float) DR.getWarpFactor();
					if (view_z < 0.0f)
						view_z = 0.1f;
				}

				if (e.getKeyCode() == KeyEvent.VK_L) {
					// L, R, U and D pan by a tenth of the world size times the warp factor; for
					// example world 10 with warp 1 moves 1 unit.
					view_x -= (float) (DR.getWorldSize() / 10.0) * (float) DR.getWarpFactor();
				}

				if (e.getKeyCode() == KeyEvent.VK_R) {
					view_x += (float) (DR.getWorldSize() / 10.0) * (float) DR.getWarpFactor();
				}

				if (e.getKeyCode() == KeyEvent.VK_U) {
					view_y += (float) (DR.getWorldSize() / 10.0) * (float) DR.getWarpFactor();
				}

				if (e.getKeyCode() == KeyEvent.VK_D) {
					view_y -= (float) (DR.getWorldSize() / 10.0) * (float) DR.getWarpFactor();
				}

				if (e.getKeyCode() == KeyEvent.VK_S) {
					// S and F change DR's warp factor, which scales every rotation, pan and zoom
					// step in this canvas.
					DR.slowWarpFactor();
				}

				if (e.getKeyCode() == KeyEvent.VK_F) {
					DR.speedWarpFactor();
				}

				// C re-centres the pan only; Backspace also resets rotation and zoom and pushes
				// the rotation to OGU.
				if (e.getKeyCode() == KeyEvent.VK_C) {
					view_x = 0.0f;
					view_y = 0.0f;
				}

				if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
					view_rotx = 20.0f;
					view_roty = 30.0f;
					view_z = 1.0f;
					view_x = 0.0f;
					view_y = 0.0f;
					OGU.setViewRotation(view_rotx, view_roty);
				}

				if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					Dimension size = e.getComponent().getSize();
					// The arrow keys reuse the last mouse-press position: the angle is taken from
					// that position relative to the canvas size, and the stored position is then
					// moved by 1. For example prevMouseY 101, height 500 and warp 1 give 72
					// degrees.
					float thetaX = 360.0f * ((prevMouseY - 1.0f) / size.height) * (float) DR.getWarpFactor();
					prevMouseY -= 1;
					view_rotx += thetaX;
					OGU.setViewRotation(view_rotx, view_roty);
				}
				if (e.getKeyCode() == KeyEvent.VK_UP) {
					Dimension size = e.getComponent().getSize();
					float thetaX = 360.0f * ((prevMouseY - 1.0f) / size.height) * (float) DR.getWarpFactor();
					prevMouseY += 1;
					view_rotx -= thetaX;
					OGU.setViewRotation(view_rotx, view_roty);
				}

				if (e.getKeyCode() == KeyEvent.VK_LEFT) {
					Dimension size = e.getComponent().getSize();
					float thetaY = 360.0f * ((1.0f - prevMouseX) / size.width) * (float) DR.getWarpFactor();
					prevMouseX -= 1;
					view_roty += thetaY;
					OGU.setViewRotation(view_rotx, view_roty);
				}

				if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
					Dimension size = e.getComponent().getSize();
					float thetaY = 360.0f * ((1.0f - prevMouseX) / size.width) * (float) DR.getWarpFactor();
					prevMouseX += 1;
					view_roty -= thetaY;
					OGU.setViewRotation(view_rotx, view_roty);
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}

/*******************************
****** [EVENTS] Motion Events ******
*******************************/
			public void mousePressed(MouseEvent e) {
				// The press point is the start of a drag rotation and the base that the arrow-key
				// rotation reads.
				prevMouseX = e.getX();
				prevMouseY = e.getY();
			}

			public void mouseDragged(MouseEvent e) {
				// Modifiers are compared with ==, so a drag with other mask bits set, such as
				// Shift, matches none of the branches. A left drag rotates by its share of the
				// canvas; for example 50 pixels across a 500-pixel width gives 36 degrees.
				if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
					int x = e.getX();
					int y = e.getY();
					Dimension size = e.getComponent().getSize();
					float thetaY = 360.0f * ((float) (x - prevMouseX) / size.width) * (float) DR.getWarpFactor();
					float thetaX = 360.0f * ((float) (prevMouseY - y) / size.height) * (float) DR.getWarpFactor();
					prevMouseX = x;
					prevMouseY = y;
					view_rotx += thetaX;
					view_roty += thetaY;
					OGU.setViewRotation(view_rotx, view_roty);
				} else if (e.getModifiers() == InputEvent.BUTTON2_MASK) {

				} else if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
					// A right drag pans by a fixed step on each event, in the direction of the
					// motion and regardless of the distance moved. Screen y grows downward, so
					// dragging down lowers view_y, and no horizontal change counts as moving left.
					if (e.getX() > prevMouseX) {
						view_x += (float) (DR.getWorldSize() / 10.0) * (float) DR.getWarpFactor();
						prevMouseX = e.getX();
					} else {
						view_x -= (float) (DR.getWorldSize() / 10.0) * (float) DR.getWarpFactor();
						prevMouseX = e.getX();
					}
					if (e.getY() > prevMouseY) {
						view_y -= (float) (DR.getWorldSize() / 10.0) * (float) DR.getWarpFactor();
						prevMouseY = e.getY();
					} else {
						view_y += (float) (DR.getWorldSize() / 10.0) * (float) DR.getWarpFactor();
						prevMouseY = e.getY();
					}
				}
			}

			public void mouseWheelMoved(MouseWheelEvent e) {
				// A negative rotation zooms in like Z; zero or positive zooms out like A.
				int n = e.getWheelRotation();
				if (n < 0) {
					view_z -= 0.5f * (float) DR.getWarpFactor();
					if (view_z <= 0.0f)
						view_z = 0.1f;
				} else {
					view_z += 0.5f * (float) DR.getWarpFactor();
					if (view_z < 0.0f)
						view_z = 0.1f;
				}
			}

			public float[] getViewpoint() {
				// The order is rotx, roty, x, y, z; setViewpoint reads the same order, needs at
				// least five entries, and passes the rotation to OGU so the next frame uses it.
				float[] f = new float[5];
				f[0] = view_rotx;
				f[1] = view_roty;
				f[2] = view_x;
				f[3] = view_y;
				f[4] = view_z;
				return f;
			}

			public void setViewpoint(float[] f) {
				view_rotx = f[0];
				view_roty = f[1];
				view_x = f[2];
				view_y = f[3];
				view_z = f[4];
				OGU.setViewRotation(view_rotx, view_roty);
			}
		}
	}

/***************************
****** Method: main ******
***************************/
	public static void main(String[] args) {

		/* Method: main
		Description: 
			This method is the functional call method for the entire application.
		Parameters:
			String[] args
				This string array is any arguments fed into the application.
		*/
		
		Display d = new Display();
		// The constructor has already built and shown the setup window; everything after that is
		// driven by the Load button.
		d.setVisible(true);
		
	}
}
