/*
 * Provides a fixed-size Swing window of display settings (check boxes, an exclusive shape choice,
 * scaled sliders and colour swatches) plus the chosen XML input file, and exposes their live
 * values through getters and setters. stateChanged keeps each slider's value label current and
 * holds the minimum edge strength strictly below the maximum. actionPerformed saves and loads the
 * settings as a string key/value table through FileUtils, restores defaults, and selects or
 * re-parses the input file. The inner InputFile turns a JL12 XML document into a list of NetMX
 * matrices, calling back into the outer setWorldSize and into IR.addMatrix while it parses. IFile
 * is shared state that Select, Load and Reset replace with a new object; IR must be set before any
 * file action runs.
 */
package jl12;

import foundation.DisplayUtils;
import foundation.FileUtils;
import foundation.NetMX;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Handles its own button clicks and slider changes. Apart from WorldSz, every getter reads the
 * widget at call time, so callers always see the user's latest change with no cached copy to
 * refresh.
 */
public class DRemote extends JFrame implements ActionListener, ChangeListener {

   /**
    * Inner content size. The frame is made 10 pixels larger each way, and the four stacked panels
    * ask for 230 + 50 + 260 + 30 = 570 of the 600 rows.
    */
   private final int w = 400;
   private final int h = 600;

   // Control buttons
   private JButton Save = new JButton("Save");
   private JButton Load = new JButton("Load");
   private JButton Reset = new JButton("Reset");
   private JButton Select = new JButton("Select");
   /**
    * Its action command is "Reload", which re-parses the current IFile in place instead of
    * choosing a new one.
    */
   private JButton Reload = new JButton("Reload Data");

   // Scaling Sliders
   private JSlider FontSz;
   private JSlider AxisLn;
   /**
    * Integer slider from 0 to 6999, read in thousandths by getEdgeMinSize, so 1500 means 1.5.
    * stateChanged keeps it below EdgeMax.
    */
   private JSlider EdgeMin;
   /**
    * Slider from 1 to 350, read in thousandths by getWarpFactor, so the default of 250 gives 0.25.
    */
   private JSlider Warp;
   /**
    * Slider from 1 to 1000 with a default of 50. getSizeFactor turns it into an object size
    * together with WorldSz.
    */
   private JSlider ObjSz;
   /**
    * Slider from 1 to 7001, read in thousandths. Its default of 7001 reads 7.001.
    */
   private JSlider EdgeMax;
   /**
    * Raw integer from 10 to 30, named "SBP" for stateChanged and for the save key.
    */
   private JSlider Slices;
   /**
    * Slider from 10 to 500. Its label shows hundredths, so the default of 100 reads 1.0, while
    * getSpread returns the raw integer.
    */
   private JSlider Spread;
   /**
    * Slider from 1 to 10. Its label shows hundredths, so the default of 3 reads 0.03;
    * getSurfacePrecision returns the raw value.
    */
   private JSlider SurfacePrecision;
   
   // InputFile
   private JTextField fileName;

   // Display output sliders
   private JLabel fontSz = new JLabel();
   /**
    * Each of these labels mirrors one slider's value next to it and is rewritten by stateChanged.
    * The divisor used for display differs per slider, so a label is not always the value its
    * getter returns.
    */
   private JLabel axisLn = new JLabel();
   private JLabel edgeMin = new JLabel();
   private JLabel warp = new JLabel();
   private JLabel objectSz = new JLabel();
   private JLabel edgeMax = new JLabel();
   private JLabel slices = new JLabel();
   private JLabel spread = new JLabel();
   private JLabel precision = new JLabel();

   // Boolean Flags
   private JCheckBox AxisX;
   private JCheckBox AxisY;
   private JCheckBox AxisZ;
   private JCheckBox Axis3D;
   private JCheckBox ShowText;
   private JCheckBox Wire;
   private JCheckBox Edges;
   /**
    * Read inverted by showSymEdges and saved under the key "EdgeStr".
    */
   private JCheckBox ForceSymmetry;
   private JCheckBox LblNo;
   private JCheckBox ForceFont;
   /**
    * forceSphere through forceNo, together with forceSurface, all join oTypeGroup, so at most one
    * shape choice is selected at a time. forceNo stands for no forced shape.
    */
   private JCheckBox forceSphere;
   private JCheckBox forceCube;
   private JCheckBox forcePoint;
   private JCheckBox forceCylinder;
   private JCheckBox forcePyramid;
   private JCheckBox forceTorus;
   private JCheckBox forceNo;
   private JCheckBox showRef;
   private JCheckBox forceEqEdges;
   private JCheckBox EdgeLabel;
   private JCheckBox inEdge;
   private JCheckBox outEdge;
   private JCheckBox forceSurface;
   private JCheckBox sphereAxis;
   /**
    * disableX, disableY and disableZ are returned together by disabledCrds in X, Y, Z order.
    */
   private JCheckBox disableX;
   private JCheckBox disableY;
   private JCheckBox disableZ;
   /**
    * Read through hardEdgeColors().
    */
   private JCheckBox hardEdgeColors;
   
   // Colors
   private DisplayUtils DU = new DisplayUtils();
   /**
    * Font colour swatch. Save writes it as "r,g,b,a" under the key "FG".
    */
   private DisplayUtils.ColorSwatch FG = DU.new ColorSwatch();
   private DisplayUtils.ColorSwatch BG = DU.new ColorSwatch();
   private DisplayUtils.ColorSwatch Axis = DU.new ColorSwatch();
   
   /**
    * World size. Once set through setWorldSize it is at least 10. It bounds the font slider and
    * scales getSizeFactor, and a root size attribute in the input XML changes it.
    */
   private double WorldSz = 100.0;
   
   
   /**
    * Current input file. It starts without a path and is replaced as a whole by Select, Load,
    * Reset and clearInputFile; Reload re-parses it in place.
    */
   private InputFile IFile = new InputFile();
   /**
    * Set only by the constructor. The file actions call clearContent on it and InputFile.loadData
    * calls addMatrix once per matrix, so it must not be null when any of them runs.
    */
   private IRemote IR = null;
   /**
    * Makes the shape check boxes act like radio buttons: selecting one deselects the others, and
    * clicking the selected one does not clear it.
    */
   private ButtonGroup oTypeGroup = new ButtonGroup();
   
   
	/**
	 * Nests four panels in wp using two constraint objects. ww moves one row down per panel, while
	 * c places widgets inside each panel and is reused, carrying its gridx, gridy, gridwidth and
	 * anchor from one panel into the next. The window ends hidden until flipVis shows it.
	 */
	public DRemote(Color bg, Color fg, IRemote ir) {
      IR = ir;
      setResizable(false);
      setTitle("Display Remote");
      setBackground(bg);
      setForeground(fg);
      setLocation(new Point(0,0));
		setSize(w+10,h+10);
      setPreferredSize(new Dimension(w+10,h+10));
      // Shared widget constraints: a 2-pixel gap around each cell and left alignment, kept for
      // every panel below.
      GridBagConstraints c = new GridBagConstraints();
      c.insets = new Insets(2, 2, 2, 2);
      c.gridx = 0; c.gridy = 0; c.gridwidth = 1;
      c.anchor = GridBagConstraints.WEST;
      
      GridBagConstraints ww = new GridBagConstraints();
      ww.insets = new Insets(0, 0, 0, 0);
      ww.gridx = 0; ww.gridy = 0; ww.gridwidth = 1;
      ww.anchor = GridBagConstraints.WEST;
      JPanel wp = new JPanel();
      wp.setPreferredSize(new Dimension(w,h));
      wp.setSize(w,h);
      wp.setBackground(bg);
      wp.setForeground(fg);
      wp.setLayout(new GridBagLayout());
      // wp goes into the frame's content pane, and every panel is added to wp rather than to the
      // frame directly.
      add(wp);
      
      JPanel jp = new JPanel();
      jp.setPreferredSize(new Dimension(w,230));
      jp.setSize(w,230);
      jp.setBackground(new Color(15,10,75));
      jp.setForeground(Color.white);
      jp.setLayout(new GridBagLayout());
      // The first panel holds the colour swatches and the boolean flags.
      wp.add(jp,ww);
      
         // Each of the first three rows has a 20x20 swatch in column 0, its caption in column 1
         // and two check boxes in columns 2 and 3.
         BG.setSize(20,20);
         BG.setPreferredSize(new Dimension(20,20));
         jp.add(BG,c);
         JLabel l = new JLabel("Background Color");
         l.setForeground(Color.white); l.setBackground(new Color(15,10,75));
         c.gridx++;
         jp.add(l,c);
         
         AxisX = new JCheckBox("Show X Axis");
         // Starts selected; Reset restores the same state.
         AxisX.setSelected(true);
         AxisX.setForeground(Color.white); AxisX.setBackground(new Color(15,10,75));
            c.gridx++;
            jp.add(AxisX,c);
            
         Wire = new JCheckBox("Wire Frame");
         Wire.setSelected(true);
         Wire.setForeground(Color.white); Wire.setBackground(new Color(15,10,75));
            c.gridx++;
            jp.add(Wire,c);
         
         
         Axis.setSize(20,20);
         Axis.setPreferredSize(new Dimension(20,20));
         // Each new row resets gridx to 0 and moves gridy down by one.
         c.gridy++; c.gridx = 0;
         jp.add(Axis,c);
         l = new JLabel("Axis Color");
            l.setForeground(Color.white); l.setBackground(new Color(15,10,75));
            c.gridx++;
            jp.add(l,c);
            
         AxisY = new JCheckBox("Show Y Axis");
         AxisY.setSelected(true);
         AxisY.setForeground(Color.white); AxisY.setBackground(new Color(15,10,75));
            c.gridx++;
            jp.add(AxisY,c);            
            
         ForceSymmetry = new JCheckBox("Force Symmetry");
            ForceSymmetry.setForeground(Color.white); ForceSymmetry.setBackground(new Color(15,10,75));
            c.gridx++;
            jp.add(ForceSymmetry,c);
            
            
         FG.setSize(20,20);
         FG.setPreferredSize(new Dimension(20,20));
         c.gridy++; c.gridx = 0;
         jp.add(FG,c);
         l = new JLabel("Font Color");
            l.setForeground(Color.white); l.setBackground(new Color(15,10,75));
            c.gridx++;
            jp.add(l,c);
         
         AxisZ = new JCheckBox("Show Z Axis");
         AxisZ.setSelected(true);
         AxisZ.setForeground(Color.white); AxisZ.setBackground(new Color(15,10,75));
            c.gridx++;
            jp.add(AxisZ,c);            
            
         Edges = new JCheckBox("Show Edges");
            Edges.setSelected(false);
            Edges.setForeground(Color.white); Edges.setBackground(new Color(15,10,75));
            c.gridx++;
            jp.add(Edges,c);
      
         // From this row on, the first box spans two columns, so the next widget is placed at
         // gridx 2 and lines up with the check box columns of the rows above.
         c.gridy++; c.gridx = 0; c.gridwidth = 2;
         ShowText = new JCheckBox("Show Labels");
            ShowText.setSelected(true);
         ShowText.setForeground(Color.white); ShowText.setBackground(new Color(15,10,75));
            jp.add(ShowText,c);
            
         
         Axis3D = new JCheckBox("3D Axis");
            Axis3D.setForeground(Color.white); Axis3D.setBackground(new Color(15,10,75));
            c.gridx += 2;
            jp.add(Axis3D,c);

            showRef = new JCheckBox("Show Reflexive");
            showRef.setForeground(Color.white); showRef.setBackground(new Color(15,10,75));
            c.gridx++;
            jp.add(showRef,c);
            
         c.gridy++; c.gridx = 0; c.gridwidth = 2;
         LblNo = new JCheckBox("Numerical Labels");
            LblNo.setForeground(Color.white); LblNo.setBackground(new Color(15,10,75));
            jp.add(LblNo,c);

         sphereAxis = new JCheckBox("Spherical Axis");
            sphereAxis.setForeground(Color.white); sphereAxis.setBackground(new Color(15,10,75));
            // gridwidth goes back to 1 after the spanning box, so the last two boxes in the row
            // take one column each.
            c.gridx += 2; c.gridwidth = 1;
            jp.add(sphereAxis,c);
         
            forceEqEdges = new JCheckBox("Equal Edges");
            forceEqEdges.setForeground(Color.white); forceEqEdges.setBackground(new Color(15,10,75));
            c.gridx++;
            jp.add(forceEqEdges,c);
            
         c.gridy++; c.gridx = 0; c.gridwidth = 2;
         EdgeLabel = new JCheckBox("Edge Labels");
            EdgeLabel.setForeground(Color.white); EdgeLabel.setBackground(new Color(15,10,75));
            jp.add(EdgeLabel, c);
            
         disableX = new JCheckBox("Disable Crd X");
            disableX.setForeground(Color.white); disableX.setBackground(new Color(15,10,75));
            c.gridx += 2; c.gridwidth = 1;
            jp.add(disableX, c);
      
            outEdge = new JCheckBox("Out Edges");
            outEdge.setForeground(Color.white); outEdge.setBackground(new Color(15,10,75));
            c.gridx++;
            jp.add(outEdge, c);
            
            
         c.gridy++; c.gridx = 0; c.gridwidth = 2;
         ForceFont = new JCheckBox("Force Font Color");
            ForceFont.setForeground(Color.white); ForceFont.setBackground(new Color(15,10,75));
            jp.add(ForceFont,c);
         // This row resets gridwidth before adding disableY, whereas the other rows do it as part
         // of that step; the resulting cells are the same.
         c.gridwidth = 1;
            disableY = new JCheckBox("Disable Crd Y");
               disableY.setForeground(Color.white); disableY.setBackground(new Color(15,10,75));
               c.gridx += 2;
               jp.add(disableY, c);
            
            inEdge = new JCheckBox("In Edges");
               inEdge.setForeground(Color.white); inEdge.setBackground(new Color(15,10,75));
               c.gridx++;
               jp.add(inEdge, c);

               
         // No widget is added while gridwidth is 2, because gridx jumps to 2 first. Columns 0 and
         // 1 stay empty and disableZ sits under disableY.
         c.gridy++; c.gridx = 0; c.gridwidth = 2;
         disableZ = new JCheckBox("Disable Crd Z");
            disableZ.setForeground(Color.white); disableZ.setBackground(new Color(15,10,75));
            c.gridx += 2; c.gridwidth = 1;
            jp.add(disableZ, c);
            
         hardEdgeColors = new JCheckBox("Hard Edge Colors");
            hardEdgeColors.setForeground(Color.white); hardEdgeColors.setBackground(new Color(15,10,75));
            c.gridx++;
            jp.add(hardEdgeColors, c);

            
      JPanel fop = new JPanel();
      fop.setPreferredSize(new Dimension(w,50));
      fop.setSize(w,50);
      fop.setBackground(new Color(15,10,75));
      fop.setForeground(Color.white);
      fop.setLayout(new GridBagLayout());
      // The second panel holds the exclusive shape choice.
      ww.gridy++;
      wp.add(fop,ww);
      
         // c still carries gridy 7 from the last row of the first panel. GridBagLayout gives rows
         // without components no height, so this label still sits at the top of fop.
         l = new JLabel("Force Objects : "); l.setBackground(new Color(15,10,75));
            l.setForeground(Color.yellow);
            c.gridx = 2; c.gridwidth = 4;
            fop.add(l,c);
         
         forceNo = new JCheckBox("None"); forceNo.setForeground(Color.white); forceNo.setBackground(new Color(15,10,75));
            c.anchor = GridBagConstraints.WEST;
            c.gridx = 4; c.gridwidth=1;
            fop.add(forceNo,c);
            // forceNo is selected before it joins oTypeGroup. ButtonGroup.add keeps a selected
            // button selected when the group has none yet, so None is the starting choice.
            forceNo.setSelected(true);
         
         forceSurface = new JCheckBox("Surface"); forceSurface.setForeground(Color.white); forceSurface.setBackground(new Color(15,10,75));
            c.gridx = 5;
            fop.add(forceSurface,c);
            forceSurface.setSelected(false);
            
         forceCube = new JCheckBox("Cube"); forceCube.setForeground(Color.white); forceCube.setBackground(new Color(15,10,75));
            // The six shapes go one row lower, in columns 0 to 5: cube, point, pyramid, torus,
            // cylinder, sphere.
            c.gridx = 0; c.gridy++;
            fop.add(forceCube,c);
         
         forcePoint = new JCheckBox("Point"); forcePoint.setForeground(Color.white); forcePoint.setBackground(new Color(15,10,75));
            c.gridx++; 
            fop.add(forcePoint,c);
      
         forcePyramid = new JCheckBox("Pyramid"); forcePyramid.setForeground(Color.white); forcePyramid.setBackground(new Color(15,10,75));
            c.gridx++;
            fop.add(forcePyramid,c);
      
         forceTorus = new JCheckBox("Torus"); forceTorus.setForeground(Color.white); forceTorus.setBackground(new Color(15,10,75));
            c.gridx++;
            fop.add(forceTorus,c);

         forceCylinder = new JCheckBox("Cylinder"); forceCylinder.setForeground(Color.white); forceCylinder.setBackground(new Color(15,10,75));
            c.gridx++;
            fop.add(forceCylinder,c);
            
         forceSphere = new JCheckBox("Sphere"); forceSphere.setForeground(Color.white); forceSphere.setBackground(new Color(15,10,75));
            c.gridx++;
            fop.add(forceSphere,c);
         
         oTypeGroup.add(forceSphere);
         oTypeGroup.add(forceCube);
         oTypeGroup.add(forcePoint);
         oTypeGroup.add(forceCylinder);
         oTypeGroup.add(forcePyramid);
         oTypeGroup.add(forceTorus);
         oTypeGroup.add(forceNo);
         oTypeGroup.add(forceSurface);

      // jp is reused for the third panel, which holds the sliders and the input file row.
      jp = new JPanel();
      jp.setPreferredSize(new Dimension(w,260));
      jp.setSize(w,260);
      jp.setBackground(new Color(15,10,75));
      jp.setForeground(Color.white);
      jp.setLayout(new GridBagLayout());
      ww.gridy++;
      wp.add(jp,ww);
      
         // gridy is reset to 0 and each row increments it before adding, so the first slider row
         // is row 1.
         c.gridx = 0; c.gridy = 0;
         
         // Uses the world size at construction time, which is 100, so the font slider starts at
         // 1..100 with a value of 50. setWorldSize later changes both.
         int max = (int) WorldSz;
         l = new JLabel("Font Size"); l.setForeground(Color.white); l.setBackground(new Color(15,10,75));
            c.gridy++; c.gridx = 0;
            jp.add(l,c);
         // The range is 1..WorldSz, and the slider starts at the middle.
         FontSz = new JSlider(JSlider.HORIZONTAL,1,max,max/2); 
            FontSz.setSize(200,20); FontSz.setBackground(new Color(15,10,75));
            FontSz.setPreferredSize(new Dimension(200,20));
            FontSz.setName("FontSz");
            FontSz.addChangeListener(this);
            c.gridx++;
            jp.add(FontSz,c);
            fontSz.setText(String.valueOf(FontSz.getValue()));
            fontSz.setForeground(Color.white); fontSz.setBackground(Color.white);
            c.gridx++;
            jp.add(fontSz,c);
            
         l = new JLabel("Axis Lines"); l.setForeground(Color.white); l.setBackground(new Color(15,10,75));
            c.gridy++; c.gridx = 0;
            jp.add(l,c);
         // Axis line count from 1 to 20. The label shows the raw value.
         AxisLn = new JSlider(JSlider.HORIZONTAL,1,20,1); 
            AxisLn.setSize(200,20); AxisLn.setBackground(new Color(15,10,75));
            AxisLn.setPreferredSize(new Dimension(200,20));
            AxisLn.setName("AxisLn");
            AxisLn.addChangeListener(this);
            c.gridx++;
            jp.add(AxisLn,c);
            axisLn.setText(String.valueOf(AxisLn.getValue()));
            axisLn.setForeground(Color.white); axisLn.setBackground(Color.white);
            c.gridx++;
            jp.add(axisLn,c);
            
         l = new JLabel("Object Size Factor"); l.setForeground(Color.white); l.setBackground(new Color(15,10,75));
            c.gridy++; c.gridx = 0;
            jp.add(l,c);
         // The label shows value/100, so the default of 50 reads 0.5.
         ObjSz = new JSlider(JSlider.HORIZONTAL,1,1000,50); 
            ObjSz.setSize(200,20); ObjSz.setBackground(new Color(15,10,75));
            ObjSz.setPreferredSize(new Dimension(200,20));
            ObjSz.setName("ObjectSz");
            ObjSz.addChangeListener(this);
            c.gridx++;
            jp.add(ObjSz,c);
            objectSz.setText(String.valueOf(ObjSz.getValue()/100.0));
            objectSz.setForeground(Color.white); objectSz.setBackground(Color.white);
            c.gridx++;
            jp.add(objectSz,c);
   
         l = new JLabel("Min Edge Strength"); l.setForeground(Color.white); l.setBackground(new Color(15,10,75));
            c.gridy++; c.gridx = 0;
            jp.add(l,c);
         // EdgeMin tops out at 6999 and EdgeMax bottoms out at 1. The coupling in stateChanged
         // therefore always has room to push the other slider one step without leaving its range.
         EdgeMin = new JSlider(JSlider.HORIZONTAL,0,6999,0); 
            EdgeMin.setSize(200,20); EdgeMin.setBackground(new Color(15,10,75));
            EdgeMin.setPreferredSize(new Dimension(200,20));
            EdgeMin.setName("EdgeSz");
            EdgeMin.addChangeListener(this);
            c.gridx++;
            jp.add(EdgeMin,c);
            edgeMin.setText(String.valueOf(EdgeMin.getValue()/1000.0));
            edgeMin.setForeground(Color.white); edgeMin.setBackground(Color.white);
            c.gridx++;
            jp.add(edgeMin,c);

         l = new JLabel("Max Edge Strength"); l.setForeground(Color.white); l.setBackground(new Color(15,10,75));
            c.gridy++; c.gridx = 0;
            jp.add(l,c);
         // Default 7001, shown as 7.001. Its name "Edgesz" differs from EdgeMin's "EdgeSz" only by
         // case, and stateChanged relies on that difference.
         EdgeMax = new JSlider(JSlider.HORIZONTAL,1,7001,7001); 
            EdgeMax.setSize(200,20); EdgeMax.setBackground(new Color(15,10,75));
            EdgeMax.setPreferredSize(new Dimension(200,20));
            EdgeMax.setName("Edgesz");
            EdgeMax.addChangeListener(this);
            c.gridx++;
            jp.add(EdgeMax,c);
            edgeMax.setText(String.valueOf(EdgeMax.getValue()/1000.0));
            edgeMax.setForeground(Color.white); edgeMax.setBackground(Color.white);
            c.gridx++;
            jp.add(edgeMax,c);
            
         l = new JLabel("Motion Warp Factor"); l.setForeground(Color.white); l.setBackground(new Color(15,10,75));
            c.gridy++; c.gridx = 0;
            jp.add(l,c);
         // The default of 250 shows as 0.25. slowWarpFactor and speedWarpFactor step it by 1,
         // which is 0.001 of the factor.
         Warp = new JSlider(JSlider.HORIZONTAL,1,350,250);
            Warp.setSize(200,20); Warp.setBackground(new Color(15,10,75));
            Warp.setPreferredSize(new Dimension(200,20));
            Warp.setName("Warp");
            Warp.addChangeListener(this);
            c.gridx++;
            jp.add(Warp,c);
            warp.setText(String.valueOf(Warp.getValue()/1000.0));
            warp.setForeground(Color.white); warp.setBackground(Color.white);
            c.gridx++;
            jp.add(warp,c);

         l = new JLabel("Slices"); l.setForeground(Color.white); l.setBackground(new Color(15,10,75));
            c.gridy++; c.gridx = 0;
            jp.add(l,c);
         // The name "SBP" is what stateChanged matches and also the key Save and Load use.
         Slices = new JSlider(JSlider.HORIZONTAL,10,30,15); 
            Slices.setSize(200,20); Slices.setBackground(new Color(15,10,75));
            Slices.setPreferredSize(new Dimension(200,20));
            Slices.setName("SBP");
            Slices.addChangeListener(this);
            c.gridx++;
            jp.add(Slices,c);
            slices.setText(String.valueOf(Slices.getValue()));
            slices.setForeground(Color.white); slices.setBackground(Color.white);
            c.gridx++;
            jp.add(slices,c);
            
         l = new JLabel("Spread"); l.setForeground(Color.white); l.setBackground(new Color(15,10,75));
            c.gridy++; c.gridx = 0;
            jp.add(l,c);
         // The default of 100 shows as 1.0.
         Spread = new JSlider(JSlider.HORIZONTAL,10,500,100); 
            Spread.setSize(200,20); Spread.setBackground(new Color(15,10,75));
            Spread.setPreferredSize(new Dimension(200,20));
            Spread.setName("Spread");
            Spread.addChangeListener(this);
            c.gridx++;
            jp.add(Spread,c);
            spread.setText(String.valueOf(Spread.getValue()/100.0));
            spread.setForeground(Color.white); spread.setBackground(Color.white);
            c.gridx++;
            jp.add(spread,c);

         l = new JLabel("Surface Precision"); l.setForeground(Color.white); l.setBackground(new Color(15,10,75));
            c.gridy++; c.gridx = 0;
            jp.add(l,c);
         // The default of 3 shows as 0.03 here; stateChanged's "%3.2f" format gives the same text
         // for later values, for example 7 reads 0.07.
         SurfacePrecision = new JSlider(JSlider.HORIZONTAL,1,10,3); 
            SurfacePrecision.setSize(200,20); SurfacePrecision.setBackground(new Color(15,10,75));
            SurfacePrecision.setPreferredSize(new Dimension(200,20));
            SurfacePrecision.setName("SurfacePrecision");
            SurfacePrecision.addChangeListener(this);
            c.gridx++;
            jp.add(SurfacePrecision,c);
            precision.setText(String.valueOf(SurfacePrecision.getValue()/100.0));
            precision.setForeground(Color.white); precision.setBackground(Color.white);
            c.gridx++;
            jp.add(precision,c);
            
         l = new JLabel("Input File"); l.setForeground(Color.white); l.setBackground(new Color(15,10,75));
            c.gridy++; c.gridx = 0;
            jp.add(l,c);
         // Not editable; only code sets it, after Select, Load, Reload errors and Reset.
         fileName = new JTextField();
            fileName.setEditable(false);
            fileName.setPreferredSize(new Dimension(200,20));
            fileName.setForeground(Color.black); fileName.setBackground(Color.white);
            c.gridx++;
            jp.add(fileName,c);
         // Select sits in the same row, right of the path field.
         Select.addActionListener(this); Select.setActionCommand("Select");
            c.gridx++;
            jp.add(Select,c);
            
            
      // The fourth panel holds the command buttons in a single row.
      jp = new JPanel();
      jp.setPreferredSize(new Dimension(w,30));
      jp.setSize(w,30);
      jp.setBackground(new Color(15,10,75));
      jp.setForeground(Color.white);
      jp.setLayout(new GridBagLayout());
      ww.gridy++;
      wp.add(jp,ww);

      // Each button's action command is exactly the string actionPerformed compares against, so
      // renaming one requires changing both.
      Save.addActionListener(this); Save.setActionCommand("Save");
         c.gridx = 0; c.gridy = 0;
         jp.add(Save,c);
      Load.addActionListener(this); Load.setActionCommand("Load");
         c.gridx++;
         jp.add(Load,c);
      Reset.addActionListener(this); Reset.setActionCommand("Reset");
         c.gridx++;
         jp.add(Reset,c);
      Reload.addActionListener(this); Reload.setActionCommand("Reload");
         c.gridx++;
         jp.add(Reload,c);
         
      // Closing the window only hides it, so the widgets and their settings survive and the
      // getters keep working.
      setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
      // The window starts hidden; flipVis is the method that shows it.
      setVisible(false);
	}
   
   /**
    * Builds a new array on each call, indexed X=0, Y=1, Z=2.
    */
   public boolean[] disabledCrds() {
      boolean[] b = {disableX.isSelected(),disableY.isSelected(),disableZ.isSelected()};
      return b;
   }
   public boolean sphereAxis() { return sphereAxis.isSelected(); }
   public boolean showInEdges() { return inEdge.isSelected(); }
   public boolean showOutEdges() { return outEdge.isSelected(); }
   public boolean showEdgeLabels() { return EdgeLabel.isSelected(); }
   public boolean equalEdges() { return forceEqEdges.isSelected(); }
   public boolean showReflexiveLinks() { return showRef.isSelected(); }
   /**
    * Checks the shapes in a fixed order and returns the first selected name; because oTypeGroup
    * allows one selection, the order does not change the result. With None selected nothing
    * matches and an empty string is returned.
    */
   public String getForcedObject() { 
      if (forceSphere.isSelected()) return "Sphere";
      if (forceCube.isSelected()) return "Cube";
      if (forcePoint.isSelected()) return "Point";
      if (forceCylinder.isSelected()) return "Cylinder";
      if (forcePyramid.isSelected()) return "Pyramid";
      if (forceTorus.isSelected()) return "Torus";
      if (forceSurface.isSelected()) return "Surface";
      return "";
   }
   
   /**
    * Returns the current object. After Select, Load or Reset a new InputFile takes its place, so a
    * caller holding an old reference keeps the old data.
    */
   public InputFile getInputFile() { return IFile; }
   
   /**
    * The slice, spread and precision getters return raw slider integers with no scaling, unlike
    * the edge and warp getters.
    */
   public int getSlices() { return Slices.getValue(); }
   public int getSpread() { return Spread.getValue(); }
   public int getSurfacePrecision() { return SurfacePrecision.getValue(); }
   
   /**
    * Colours come back as float arrays from the swatches, whereas Save writes them as integer
    * components.
    */
   public float[] getBGColor() { return BG.getColorf(); }
   public float[] getAxisColor() { return Axis.getColorf(); }
   public float[] getFGColor() { return FG.getColorf(); }
   public double getWorldSize() { return WorldSz; }
   /**
    * Thousandths of the slider value; the default of 50 gives 0.05.
    */
   public double getFontFactor() { return (double)FontSz.getValue()/1000; }
   /**
    * WorldSz times 0.05 times ObjSz in thousandths. With WorldSz 100 and the default of 50 this is
    * 100*0.05*0.05 = 0.25; at the top of 1000 it is 5.0.
    */
   public double getSizeFactor() { return getWorldSize()*0.05*(ObjSz.getValue()/1000.0); }
   /**
    * Scales edges down while 0.3 times the size factor is under 5, and gives 1 from there on. For
    * a size factor of 0.25: 0.075/5 = 0.015. For 5.0: 1.5/5 = 0.3. For WorldSz 1000 and ObjSz 1000
    * the size is 50, 15 is not under 5, so the result is 1.
    */
   public double getEdgeFactor() { 
      if ((this.getSizeFactor()*0.3) < 5) return (this.getSizeFactor()*0.3)/5.0;
      return 1;
   }
   /**
    * Both edge bounds are read in thousandths, so the defaults of 0 and 7001 give 0.0 and 7.001.
    */
   public double getEdgeMinSize() { return EdgeMin.getValue()/1000.0; }
   public double getEdgeMaxSize() { return EdgeMax.getValue()/1000.0; }
   public double getWarpFactor() { return Warp.getValue()/1000.0; }
   /**
    * One step slower is 0.001 less, for example 250 to 249 gives 0.249. setValue fires
    * stateChanged, which refreshes the warp label.
    */
   public void slowWarpFactor() {
      Warp.setValue(Warp.getValue()-1);
      if (Warp.getValue() < 1) Warp.setValue(1);
   }
   /**
    * One step faster is 0.001 more. JSlider keeps the value within its 1..350 range, and
    * stateChanged updates the label.
    */
   public void speedWarpFactor() {
      Warp.setValue(Warp.getValue()+1);
      if (Warp.getValue() > 1500) Warp.setValue(1500);
   }
   /**
    * Same X, Y, Z order as disabledCrds.
    */
   public boolean[] getAxisDisplay() { 
      boolean[] b = new boolean[3];
      b[0] = AxisX.isSelected();
      b[1] = AxisY.isSelected();
      b[2] = AxisZ.isSelected();
      return b; 
   }
   public boolean is3DAxis() { return Axis3D.isSelected(); }
   public boolean numericalLabels() { return LblNo.isSelected(); }
   public boolean forceFontColor() { return ForceFont.isSelected(); }
   public boolean showLabels() { return ShowText.isSelected(); }
   public boolean hardEdgeColors() { return hardEdgeColors.isSelected(); }
   public int getAxisLn() { return AxisLn.getValue(); }
   public boolean showEdges() { return Edges.isSelected(); }
   /**
    * True when Force Symmetry is unchecked.
    */
   public boolean showSymEdges() { return (!ForceSymmetry.isSelected()); }
   public boolean isWire() { return Wire.isSelected(); }

   /**
    * JSlider clamps values passed to these setters into the slider's range, for example
    * setSlices(50) leaves 30.
    */
   public void setSlices(int slices) { Slices.setValue(slices); }
   public void setSpread(int sp) { Spread.setValue(sp); }
   public void setSurfacePrecision(int p) { SurfacePrecision.setValue(p); }
   public void setBGColor(Color c) { BG.setColor(c); }
   public void setFGColor(Color c) { FG.setColor(c); }
   public void setAxisColor(Color c) { Axis.setColor(c); }
   /**
    * The early return compares the requested size before clamping. Any size below 10 becomes 10,
    * for example 4 gives WorldSz 10, a font maximum of 10 and a font value of 5. Any real change
    * moves the font slider to its middle, discarding the user's font setting.
    */
   public void setWorldSize(double size) { 
      if( size == WorldSz ) return;
      WorldSz = size;
      if (WorldSz < 10) WorldSz = 10;
      FontSz.setMaximum((int)WorldSz);
      FontSz.setValue((int)WorldSz/2);
   }
   /**
    * Replaces IFile with an empty one but leaves the fileName field and IR untouched; callers such
    * as Reload's error path clear those themselves.
    */
   public void clearInputFile() { IFile = new InputFile(); }
   
   /**
    * All sliders share this listener. It tells them apart by the name set with setName, which
    * appears in the event's text through the source component's string form. The names are matched
    * case-sensitively, so "Edgesz" (max) and "EdgeSz" (min) reach separate branches.
    */
   public void stateChanged(ChangeEvent e) {
      if (e.toString().contains("Warp")) { warp.setText(String.valueOf(Warp.getValue()/1000.0)); }
      else if (e.toString().contains("ObjectSz")) { objectSz.setText(String.valueOf(ObjSz.getValue()/100.0));}
      else if (e.toString().contains("SBP")) { slices.setText(String.valueOf(Slices.getValue())); }
      else if (e.toString().contains("SurfacePrecision")) { precision.setText(String.format("%3.2f",SurfacePrecision.getValue()/100.0)); }
      else if (e.toString().contains("Spread")) { spread.setText(String.valueOf(Spread.getValue()/100.0)); }
      else if (e.toString().contains("Edgesz")) { 
         // The maximum slider moved, so its label is refreshed first.
         edgeMax.setText(String.valueOf(EdgeMax.getValue()/1000.0));
         // This keeps min strictly below max. If max is dragged to 2000 while min is 2500, min
         // becomes 1999 and the labels read 2.0 and 1.999. The setValue fires this listener again
         // for EdgeMin, but its own test is then false, so it does not loop.
         if (EdgeMin.getValue() >= EdgeMax.getValue()) { EdgeMin.setValue(EdgeMax.getValue()-1); edgeMin.setText(String.valueOf(EdgeMin.getValue()/1000.0)); }
      }
      else if (e.toString().contains("EdgeSz")) { 
         // This is the mirror rule for the minimum slider: raising the minimum to 3000 while the
         // maximum is 2500 pushes the maximum to 3001. The listener fires again for EdgeMax, and
         // its test is then false.
         edgeMin.setText(String.valueOf(EdgeMin.getValue()/1000.0));
         if (EdgeMax.getValue() <= EdgeMin.getValue()) { EdgeMax.setValue(EdgeMin.getValue()+1); edgeMax.setText(String.valueOf(EdgeMax.getValue()/1000.0)); }
      }
      else if (e.toString().contains("FontSz")) { fontSz.setText(String.valueOf(FontSz.getValue())); }
      else if (e.toString().contains("AxisLn")) { axisLn.setText(String.valueOf(AxisLn.getValue())); }
   }
   
   /**
    * Dispatches on the action command string set in the constructor; an unmatched command does
    * nothing.
    */
   public void actionPerformed(ActionEvent e) {             
      // Load replaces the current settings with those in a definitions file chosen by the user.
      if (e.getActionCommand().equals("Load")) {
         JFileChooser chooser = new JFileChooser();
         int returnVal = chooser.showOpenDialog(this);
         // Cancelling the dialog returns with nothing changed.
         if ( returnVal != JFileChooser.APPROVE_OPTION) return;
         try {
            FileUtils fu = new FileUtils();
            fu.setFileName(chooser.getSelectedFile().getAbsolutePath());
            // Any read or parse error that loadDefsFile throws goes to the catch below and is
            // shown as a dialog.
            Hashtable<String,String> Def = fu.loadDefsFile();
            // Hashtable keys come back in no fixed order. If IFile is applied after FontSz and its
            // size attribute changes the world size, setWorldSize resets the font slider, so
            // FontSz is applied once more after the loop. The two edge sliders also pass through
            // the min/max coupling in stateChanged as each one is set.
            Enumeration<String> keys = Def.keys();
            while (keys.hasMoreElements()) {
               String key = keys.nextElement();
               // Boolean.valueOf yields true only for "true" in any letter case; any other text
               // clears the box. Unknown keys fall through every branch and are ignored, and keys
               // missing from the file leave their widgets as they were.
               if (key.equals("AxisX")) { AxisX.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("sphereAxis")) { sphereAxis.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("AxisY")) { AxisY.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("AxisZ")) { AxisZ.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("Axis3D")) { Axis3D.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("ShowText")) { ShowText.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("Wire")) { Wire.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("showRef")) { showRef.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("forceEqEdges")) { forceEqEdges.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("EdgeLabel")) { EdgeLabel.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("inEdge")) { inEdge.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("disableX")) { disableX.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("disableY")) { disableY.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("disableZ")) { disableZ.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("outEdge")) { outEdge.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("forceShape")) { 
                  // Only these shapes, Surface and None are read. A value outside them, or a file
                  // without this key, leaves the current shape choice unchanged.
                  String value = Def.get(key);
                  // Selecting one box through oTypeGroup deselects the previous shape.
                  if (value.equals("Sphere")) forceSphere.setSelected(true);
                  else if (value.equals("Cube")) forceCube.setSelected(true);
                  else if (value.equals("Point")) forcePoint.setSelected(true);
                  else if (value.equals("Cylinder")) forceCylinder.setSelected(true);
                  else if (value.equals("Pyramid")) forcePyramid.setSelected(true);
                  else if (value.equals("Torus")) forceTorus.setSelected(true);
                  else if (value.equals("Surface")) forceSurface.setSelected(true);
                  else if (value.equals("None")) forceNo.setSelected(true);
                  }
               else if (key.equals("Edges")) { Edges.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("EdgeStr")) { ForceSymmetry.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("FontSz")) { FontSz.setValue(Integer.valueOf(Def.get(key))); }
               else if (key.equals("AxisLn")) { AxisLn.setValue(Integer.valueOf(Def.get(key))); }
               else if (key.equals("SBP")) { Slices.setValue(Integer.valueOf(Def.get(key))); }
               else if (key.equals("SurfacePrecision")) { SurfacePrecision.setValue(Integer.valueOf(Def.get(key))); }
               else if (key.equals("Spread")) { Spread.setValue(Integer.valueOf(Def.get(key))); }
               else if (key.equals("EdgeSz")) { EdgeMin.setValue(Integer.valueOf(Def.get(key))); }
               else if (key.equals("Warp")) { Warp.setValue(Integer.valueOf(Def.get(key))); }
               else if (key.equals("LblNo")) { LblNo.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("ForceFont")) { ForceFont.setSelected(Boolean.valueOf(Def.get(key))); }
               else if (key.equals("IFile")) { 
                  // Number and colour values before this point may already be applied; an input
                  // file failure stops the loop, leaving later keys unapplied.
                  try {
                     // clearContent runs before the new file is parsed, and parsing calls
                     // IR.addMatrix once per matrix it reads.
                     IR.clearContent();
                     // The constructor parses the file, so IFile is replaced only once it is read.
                     IFile = new InputFile(Def.get(key));
                  } catch (Exception ee) { 
                     // On failure IFile is left empty and IR cleared, then the exception is
                     // rethrown so the outer handler shows the error and the loop stops.
                     IFile = new InputFile();
                     IR.clearContent();
                     throw ee; 
                  }
                  // Reached only after a successful parse, so the field shows the new path.
                  fileName.setText(IFile.getAbsolutePath());
               }
               else if (key.equals("ObjSz")) { ObjSz.setValue(Integer.valueOf(Def.get(key))); }
               else if (key.equals("Edgesz")) { EdgeMax.setValue(Integer.valueOf(Def.get(key))); }
               else if (key.equals("BG")) {
                  // Expects "r,g,b,a", for example "0,0,0,255" for opaque black. Fewer than four
                  // parts, text that is not a number, or a component outside 0..255 throws, and
                  // the outer catch reports it.
                  String[] clr = Def.get(key).split(",");
                  BG.setColor(new Color(Integer.valueOf(clr[0]),
                                       Integer.valueOf(clr[1]),
                                       Integer.valueOf(clr[2]),
                                       Integer.valueOf(clr[3])));
               }
               else if (key.equals("FG")) {
                  String[] clr = Def.get(key).split(",");
                  FG.setColor(new Color(Integer.valueOf(clr[0]),
                                       Integer.valueOf(clr[1]),
                                       Integer.valueOf(clr[2]),
                                       Integer.valueOf(clr[3])));
               }
               else if (key.equals("Axis")) {
                  String[] clr = Def.get(key).split(",");
                  Axis.setColor(new Color(Integer.valueOf(clr[0]),
                                       Integer.valueOf(clr[1]),
                                       Integer.valueOf(clr[2]),
                                       Integer.valueOf(clr[3])));
               }
            }
            // Slider values outside a range are clamped by JSlider, so a stored FontSz of 500 with
            // a maximum of 100 ends at 100.
            if (Def.containsKey("FontSz")) FontSz.setValue(Integer.valueOf(Def.get("FontSz")));
         } catch (Exception E) {
            // Keys applied before the failure keep their new values; the dialog names the file and
            // the cause.
            javax.swing.JOptionPane.showMessageDialog(this,"Invalid Definition found in file.\n\n"+
                                                          chooser.getSelectedFile().getAbsolutePath()+
                                                          "\n\n"+E.getMessage(),"Definition Error Notice", javax.swing.JOptionPane.ERROR_MESSAGE);
         }
      }
      else if (e.getActionCommand().equals("Save")) {
         // Save writes every setting it stores as strings to the file the user chooses; cancelling
         // returns without writing.
         JFileChooser chooser = new JFileChooser();
         int returnVal = chooser.showSaveDialog(this);
         if ( returnVal != JFileChooser.APPROVE_OPTION) return;
         
         // Built fresh for each save, with the same keys that Load recognises.
         Hashtable<String,String> Def = new Hashtable<String, String>();
         Def.put("AxisX", String.valueOf(AxisX.isSelected()));
         Def.put("AxisY", String.valueOf(AxisY.isSelected()));
         Def.put("AxisZ", String.valueOf(AxisZ.isSelected()));
         Def.put("Axis3D", String.valueOf(Axis3D.isSelected()));
         Def.put("ShowText", String.valueOf(ShowText.isSelected()));
         Def.put("Wire", String.valueOf(Wire.isSelected()));
         Def.put("Edges", String.valueOf(Edges.isSelected()));
         Def.put("showRef", String.valueOf(showRef.isSelected()));
         Def.put("forceEqEdges", String.valueOf(forceEqEdges.isSelected()));
         Def.put("EdgeLabel", String.valueOf(EdgeLabel.isSelected()));
         Def.put("inEdge", String.valueOf(inEdge.isSelected()));
         Def.put("sphereAxis", String.valueOf(sphereAxis.isSelected()));
         Def.put("disableX", String.valueOf(disableX.isSelected()));
         Def.put("disableY", String.valueOf(disableY.isSelected()));
         Def.put("disableZ", String.valueOf(disableZ.isSelected()));
         Def.put("outEdge", String.valueOf(outEdge.isSelected()));
         // One forceShape entry is written, the chosen shape, Surface or None.
         if(forceSphere.isSelected()) Def.put("forceShape", "Sphere");
         else if (forceCube.isSelected()) Def.put("forceShape", "Cube");
         else if (forcePoint.isSelected()) Def.put("forceShape", "Point");
         else if (forceCylinder.isSelected()) Def.put("forceShape", "Cylinder");
         else if (forcePyramid.isSelected()) Def.put("forceShape", "Pyramid");
         else if (forceTorus.isSelected()) Def.put("forceShape", "Torus");
         else if (forceSurface.isSelected()) Def.put("forceShape", "Surface");
         else Def.put("forceShape", "None");
         // The key "EdgeStr" holds Force Symmetry, not an edge strength.
         Def.put("EdgeStr", String.valueOf(ForceSymmetry.isSelected()));
         Def.put("FontSz", String.valueOf(FontSz.getValue()));
         Def.put("AxisLn", String.valueOf(AxisLn.getValue()));
         Def.put("SBP", String.valueOf(Slices.getValue()));
         Def.put("SurfacePrecision", String.valueOf(SurfacePrecision.getValue()));
         Def.put("Spread", String.valueOf(Spread.getValue()));
         // "EdgeSz" stores the minimum and "Edgesz" the maximum; the two keys differ only by case.
         Def.put("EdgeSz", String.valueOf(EdgeMin.getValue()));
         Def.put("Warp", String.valueOf(Warp.getValue()));
         Def.put("ObjSz", String.valueOf(ObjSz.getValue()));
         Def.put("Edgesz", String.valueOf(EdgeMax.getValue()));
         Def.put("LblNo", String.valueOf(LblNo.isSelected()));
         Def.put("ForceFont", String.valueOf(ForceFont.isSelected()));
         // Each colour is stored as integer red, green, blue and alpha joined by commas, the
         // format Load splits back apart.
         Def.put("FG",String.valueOf(FG.getColor().getRed())+","+
                      String.valueOf(FG.getColor().getGreen())+","+
                      String.valueOf(FG.getColor().getBlue())+","+
                      String.valueOf(FG.getColor().getAlpha()));
         Def.put("BG",String.valueOf(BG.getColor().getRed())+","+
                      String.valueOf(BG.getColor().getGreen())+","+
                      String.valueOf(BG.getColor().getBlue())+","+
                      String.valueOf(BG.getColor().getAlpha()));
         Def.put("Axis",String.valueOf(Axis.getColor().getRed())+","+
                        String.valueOf(Axis.getColor().getGreen())+","+
                        String.valueOf(Axis.getColor().getBlue())+","+
                        String.valueOf(Axis.getColor().getAlpha()));
         // The input file is stored only when it has a path. Loading a file saved without one
         // keeps whatever input file is current at that time.
         if(!IFile.getAbsolutePath().equals("")) Def.put("IFile",IFile.getAbsolutePath());
         
         
         // A separate FileUtils is used, pointed at the chosen path.
         FileUtils fu = new FileUtils();
         fu.setFileName(chooser.getSelectedFile().getAbsolutePath());
         
         // A failed write only shows a dialog; the settings on screen are unchanged.
         try { fu.saveDefsFile(Def); }
         catch (Exception E) { JOptionPane.showMessageDialog(this, "I cannot save "+fu.getFileName()+" definitions.\n\n"+
                                                                   E.getMessage(), "Save Display Definitions Error", JOptionPane.ERROR_MESSAGE); }
      }
      else if (e.getActionCommand().equals("Reload")) {
         // loadData empties the matrix list and adds each matrix back, calling IR.addMatrix once
         // per matrix after this clear.
         IR.clearContent();
         try { IFile.loadData(); }
         catch (Exception E) { String fnp = IFile.getAbsolutePath();
                               clearInputFile(); fileName.setText("");
                               JOptionPane.showMessageDialog(this, "I cannot load "+fnp+
                                                                   " for display.\n\n"+E.getMessage(), "Load Input File Error", 
                                                                   javax.swing.JOptionPane.ERROR_MESSAGE); }
      }
      else if (e.getActionCommand().equals("Select")) {
         // Select picks a single XML input file and parses it at once through the InputFile
         // constructor.
         JFileChooser chooser = new JFileChooser();
         chooser.setMultiSelectionEnabled(false);
         int returnVal = chooser.showOpenDialog(this);
         if ( returnVal != JFileChooser.APPROVE_OPTION) return;
         
         try {                  
            IR.clearContent();
            // The constructor parses during creation, so IFile is replaced only if parsing
            // succeeds; a number format error inside the XML is also caught here.
            IFile = new InputFile(chooser.getSelectedFile().getAbsolutePath());
            
         } catch (Exception E) { IFile = new InputFile(); IR.clearContent(); JOptionPane.showMessageDialog(this, E.getMessage(), "Input File Selection Error", JOptionPane.ERROR_MESSAGE); }
         
         // Runs after both success and failure, so the field shows either the new path or the
         // empty object's path.
         fileName.setText(IFile.getAbsolutePath());
      }
      else if (e.getActionCommand().equals("Reset")) {
         // Reset drops the input file, clears IR and returns every widget handled here to the same
         // defaults the constructor sets.
         IFile = new InputFile();
         IR.clearContent();
         fileName.setText("");
         BG.setColor(Color.black); FG.setColor(Color.white); Axis.setColor(Color.white);
         AxisX.setSelected(true); AxisY.setSelected(true); AxisZ.setSelected(true); Axis3D.setSelected(false);
         ShowText.setSelected(true); Wire.setSelected(true); Edges.setSelected(false);
         ForceSymmetry.setSelected(false); LblNo.setSelected(false); ForceFont.setSelected(false); forceNo.setSelected(true);
         showRef.setSelected(false); forceEqEdges.setSelected(false); EdgeLabel.setSelected(false); inEdge.setSelected(false); outEdge.setSelected(false); ForceFont.setSelected(false); sphereAxis.setSelected(false);
         forceSurface.setSelected(false); disableX.setSelected(false); disableY.setSelected(false); disableZ.setSelected(false);
         // The font value follows the current world size, for example WorldSz 100 gives 50.
         FontSz.setValue((int)(WorldSz/2)); fontSz.setText(String.valueOf((double)FontSz.getValue())); AxisLn.setValue(1); axisLn.setText(String.valueOf(AxisLn.getValue()));
         // The minimum is set to 0 before the maximum goes to 7001, so neither step triggers the
         // min/max coupling in stateChanged.
         EdgeMin.setValue(0); edgeMin.setText(String.valueOf(0.0)); EdgeMax.setValue(7001); edgeMax.setText(String.valueOf(7.001));
         ObjSz.setValue(50); objectSz.setText(String.valueOf(ObjSz.getValue()/100.0)); Warp.setValue(250); warp.setText(String.valueOf(Warp.getValue()/1000.0));
         // Slices, spread and precision labels are refreshed through stateChanged, because each
         // setValue here fires it when the value changes.
         Slices.setValue(15); Spread.setValue(100); LblNo.setSelected(false); SurfacePrecision.setValue(3);
         
      }
   }
   
   /**
    * Toggles the window and switches the three colour swatches with it, so they are enabled only
    * while the window is visible.
    */
   public void flipVis() {
      if ( this.isVisible() ) {
         this.setVisible(false);
         BG.setDisabled();
         FG.setDisabled();
         Axis.setDisabled();
      } else {
         this.setVisible(true);
         BG.setEnabled();
         FG.setEnabled();
         Axis.setEnabled();
      }
   }


   /**
    * Holds a path (kept inside FUT), the parsed matrices and the type. It is an inner class so
    * loadData can reach the outer setWorldSize and IR.
    */
   public class InputFile {

      private FileUtils FUT = new FileUtils();
      /**
       * After a load, each matrix sits at index id-1.
       */
      private ArrayList<NetMX> Matrixes = new ArrayList<NetMX>();
      /**
       * "Still" or "Animation" after a successful load. A new instance starts with an empty
       * string.
       */
      private String jlType = "";

      /**
       * No path and no data. loadData on it keeps the matrix list empty.
       */
      public InputFile() {}

      /**
       * Sets the path and parses it at once, re-throwing failures with the path added to the
       * message. A parser configuration failure comes out as a SAXException, and number format
       * errors pass through unchanged.
       */
      public InputFile(String fnp) throws org.xml.sax.SAXException, java.io.IOException, javax.xml.parsers.ParserConfigurationException {
         try {
            FUT.setFileName(fnp);
            loadData();
         } catch (java.io.IOException e) {
            throw new java.io.IOException("Could not open file "+fnp+" for XML input.\n\n"+e.getMessage());
         } catch (org.xml.sax.SAXException e) {
            throw new org.xml.sax.SAXException("Could not parse file "+fnp+" for XML input.\n\n"+e.getMessage());
         } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new org.xml.sax.SAXException("Could not configure parser for XML input file "+fnp+".\n\n"+e.getMessage());
         }
      }


      /**
       * Sets the path and reads the XML through FUT but does not call loadData, so the matrix list
       * and jlType are not rebuilt.
       */
      public void setAbsolutePath(String fnp) throws org.xml.sax.SAXException, java.io.IOException, javax.xml.parsers.ParserConfigurationException {
         try {
            FUT.setFileName(fnp);
            FUT.loadXMLFile();
         } catch (java.io.IOException e) {
            throw new java.io.IOException("Could not open file "+fnp+" for XML input.\n\n"+e.getMessage());
         } catch (org.xml.sax.SAXException e) {
            throw new org.xml.sax.SAXException("Could not parse file "+fnp+" for XML input.\n\n"+e.getMessage());
         } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new org.xml.sax.SAXException("Could not configure parser for XML input file "+fnp+".\n\n"+e.getMessage());
         }

      }

      /**
       * Accepts exactly "Still" or "Animation", case-sensitively; anything else throws and keeps
       * the old type.
       */
      public void setJLType(String type) throws IOException {
         if (type.equals("Animation") || type.equals("Still")) jlType = type;
         else throw new java.io.IOException("Invalid JL Type - must be Still or Animation");
      }

      public String getAbsolutePath() { return FUT.getFileName(); }
      /**
       * Returns the live list, which the next loadData clears and refills.
       */
      public ArrayList<NetMX> getData() { return Matrixes; }
      public String getJLType() { return jlType; }

      /**
       * Same as loadData, with the current path added to each error message. A parser
       * configuration failure is re-thrown as a SAXException.
       */
      public void reload() throws org.xml.sax.SAXException, java.io.IOException, javax.xml.parsers.ParserConfigurationException {
         try {
            loadData();
         } catch (java.io.IOException e) {
            throw new java.io.IOException("Could not open file "+FUT.getFileName()+" for XML input.\n\n"+e.getMessage());
         } catch (org.xml.sax.SAXException e) {
            throw new org.xml.sax.SAXException("Could not parse file "+FUT.getFileName()+" for XML input.\n\n"+e.getMessage());
         } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new org.xml.sax.SAXException("Could not configure parser for XML input file "+FUT.getFileName()+".\n\n"+e.getMessage());
         }
      }

      /**
       * Parses the file at the current path into NetMX objects, one per MATRIX element under a
       * JL12 root.
       */
      public void loadData() throws org.xml.sax.SAXException, java.io.IOException, javax.xml.parsers.ParserConfigurationException {
         org.w3c.dom.Document xml = null;
         org.w3c.dom.NamedNodeMap attrs = null;
         // The list is cleared first, so a failure partway through leaves only the matrices parsed
         // before it.
         Matrixes.clear();

         // A file without a path has nothing to parse and leaves this list empty.
         if(!getAbsolutePath().equals("")) {
            xml = FUT.loadXMLFile();
            // Load All Data from Selected File into MX objects.
            // Check for JL type and load name, edges, pairs.

            // We should now have an xml loaded, so parse the Elements.
            org.w3c.dom.Element root = xml.getDocumentElement();

            // The root element must be named exactly JL12, or parsing stops before any matrix is
            // read.
            if(!root.getNodeName().equals("JL12")) throw new org.xml.sax.SAXException("Invalid Input XML - Must start with <JL12> tag.");

            // Root attributes : type="" size=""
            attrs = root.getAttributes();
            // A size attribute calls the outer setWorldSize, which also resets the font slider.
            // That is why Load re-applies FontSz after its loop.
            for (int k = 0; k < attrs.getLength(); k++) {
               org.w3c.dom.Attr attr = (org.w3c.dom.Attr) attrs.item(k);
               if (attr.getNodeName().equals("type")) { jlType = attr.getNodeValue(); }
               else if (attr.getNodeName().equals("size")) setWorldSize(Double.valueOf(attr.getNodeValue()));
            }
            // The type is checked after all root attributes are read. A root without a type keeps
            // jlType's earlier value, and for a fresh object that fails this test.
            if( !jlType.equals("Still") && !jlType.equals("Animation")) throw new org.xml.sax.SAXException("Invalid JL-12 Input Type: Must be 'Still' or 'Animation'.");

            // Look for MX elements
            for (org.w3c.dom.Node matrix = root.getFirstChild(); matrix != null;
                                   matrix = matrix.getNextSibling()) {

               // Only MATRIX children are read; text, comments and other elements between them are
               // skipped.
               if ( matrix.getNodeName().equals("MATRIX") ) {
                  NetMX newMatrix = new NetMX();
                  // Get Attributes
                  attrs = matrix.getAttributes();
                  for (int k = 0; k < attrs.getLength(); k++) {
                     org.w3c.dom.Attr attr = (org.w3c.dom.Attr) attrs.item(k);
                     if ( attr.getNodeName().equals("name") ) newMatrix.setName(attr.getNodeValue());
                     if ( attr.getNodeName().equals("id") ) newMatrix.setID(Integer.valueOf(attr.getNodeValue()));
                     if ( attr.getNodeName().equals("symmetrical") ) newMatrix.setSymmetry(Boolean.valueOf(attr.getNodeValue()));
                     if ( attr.getNodeName().equals("binary") ) newMatrix.setBinary(Boolean.valueOf(attr.getNodeValue()));
                  }
                  // Each matrix needs a non-empty name and an id of at least 1, or the whole load
                  // stops.
                  if (newMatrix.getName().equals("") || newMatrix.getID() < 1) throw new org.xml.sax.SAXException("Invalid <MATRIX> element: Must contain a valid name=\"\" with a non-empty value and an id=\"\" with id > 0.");

                  // Temporary list of the matrix's nodes, indexed by node id minus one; setNodes
                  // hands it over at the end.
                  ArrayList<NetMX.NetNode> MatrixNodes = new ArrayList<NetMX.NetNode>();
                  // Get Nodes of MX
                  for (org.w3c.dom.Node mxnode = matrix.getFirstChild(); mxnode != null;
                                         mxnode = mxnode.getNextSibling()) {
                     if ( mxnode.getNodeName().equals("NODE") ) {
                        NetMX.NetNode node = newMatrix.newNode(1);
                        // Get Attributes
                        attrs = mxnode.getAttributes();
                        for (int k = 0; k < attrs.getLength(); k++) {
                           org.w3c.dom.Attr attr = (org.w3c.dom.Attr) attrs.item(k);
                           // Unknown attributes are ignored. A numeric attribute with non-numeric
                           // text throws NumberFormatException, which stops the load.
                           if ( attr.getNodeName().equals("id") ) node.setID(Integer.valueOf(attr.getNodeValue()));
                           else if ( attr.getNodeName().equals("channel") ) node.setChannel(Integer.valueOf(attr.getNodeValue()));
                           else if ( attr.getNodeName().equals("instrument") ) node.setInstrument(Integer.valueOf(attr.getNodeValue()));
                           else if ( attr.getNodeName().equals("note") ) node.setNote(Integer.valueOf(attr.getNodeValue()));
                           else if ( attr.getNodeName().equals("label") ) node.setLabel(attr.getNodeValue());
                           else if ( attr.getNodeName().equals("spin") ) node.setSpinRate(Double.valueOf(attr.getNodeValue()));
                           else if ( attr.getNodeName().equals("size") ) node.setSize(Double.valueOf(attr.getNodeValue()));
                           else if ( attr.getNodeName().equals("sizealpha") ) node.setSizeAlpha(Double.valueOf(attr.getNodeValue()));
                           else if ( attr.getNodeName().equals("shape") ) node.setShape(attr.getNodeValue());
                           else if ( attr.getNodeName().equals("colorR") ) node.setColorR(Double.valueOf(attr.getNodeValue()));
                           else if ( attr.getNodeName().equals("colorG") ) node.setColorG(Double.valueOf(attr.getNodeValue()));
                           else if ( attr.getNodeName().equals("colorB") ) node.setColorB(Double.valueOf(attr.getNodeValue()));
                           else if ( attr.getNodeName().equals("crdX") ) node.setCrdX(Double.valueOf(attr.getNodeValue()));
                           else if ( attr.getNodeName().equals("crdY") ) node.setCrdY(Double.valueOf(attr.getNodeValue()));
                           else if ( attr.getNodeName().equals("crdZ") ) node.setCrdZ(Double.valueOf(attr.getNodeValue()));
                           else if ( attr.getNodeName().equals("ScrdX") ) node.setSurfaceCrdX(Double.valueOf(attr.getNodeValue()));
                           else if ( attr.getNodeName().equals("ScrdY") ) node.setSurfaceCrdY(Double.valueOf(attr.getNodeValue()));
                           else if ( attr.getNodeName().equals("ScrdZ") ) node.setSurfaceCrdZ(Double.valueOf(attr.getNodeValue()));
                           else if ( attr.getNodeName().equals("velocity") ) node.setVelocity(Integer.valueOf(attr.getNodeValue()));
                        }
                        // Get Edges
                        for (org.w3c.dom.Node nrel = mxnode.getFirstChild(); nrel != null;
                                               nrel = nrel.getNextSibling()) {
                           // Each RELATION child adds one edge from this node to the node with the
                           // given id.
                           if ( nrel.getNodeName().equals("RELATION") ) {
                              // Defaults apply when an attribute is missing: target id 0, strength
                              // 1.0, and -1.0 for each colour part.
                              int id = 0; Double str = 1.0; Double clrR = -1.0, clrG = -1.0, clrB = -1.0;
                              // Get Attributes
                              attrs = nrel.getAttributes();
                              for (int k = 0; k < attrs.getLength(); k++) {
                                 org.w3c.dom.Attr attr = (org.w3c.dom.Attr) attrs.item(k);
                                 if ( attr.getNodeName().equals("id") ) id = Integer.valueOf(attr.getNodeValue());
                                 else if ( attr.getNodeName().equals("strength") ) str = Double.valueOf(attr.getNodeValue());
                                 else if ( attr.getNodeName().equals("colorR") ) clrR = Double.valueOf(attr.getNodeValue());
                                 else if ( attr.getNodeName().equals("colorG") ) clrG = Double.valueOf(attr.getNodeValue());
                                 else if ( attr.getNodeName().equals("colorB") ) clrB = Double.valueOf(attr.getNodeValue());
                              }
                              // The edge values are passed as one array in the order strength,
                              // red, green, blue.
                              Double[] d = {str,clrR,clrG,clrB};
                              node.addRelation(id,d);
                           }
                        }
                        // Inserting at id-1 needs id-1 to be no larger than the current list size,
                        // so nodes should appear with ids 1, 2, 3 in order. After node 1, a node
                        // with id 3 gives index 2 on a list of size 1 and throws
                        // IndexOutOfBoundsException.
                        MatrixNodes.add(node.getID()-1,node);
                     }
                  }

                  newMatrix.setNodes(MatrixNodes);
                  Matrixes.ensureCapacity(newMatrix.getID());
                  // The same ordering rule applies to matrices: ensureCapacity only reserves room
                  // and does not change the size, so matrix ids should arrive as 1, 2, 3.
                  Matrixes.add(newMatrix.getID()-1,newMatrix);
                  // IR is told each matrix's name only after the matrix has been stored in the
                  // list.
                  IR.addMatrix(newMatrix.getName());
               }
            }
         }
      }
   }
}
