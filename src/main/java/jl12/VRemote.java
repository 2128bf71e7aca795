/*
 * Keeps a list of named viewpoints for a display with one or more panes, shown in a table and
 * stored by name in a hashtable of string arrays. Add copies the current viewpoint of a chosen
 * pane from the display window. Go To parses a stored entry back to floats and applies it to a
 * pane, and Save and Load write or replace the whole set through a definition file. Each row shows
 * array elements 2, 3 and 4 under Crd-X/Y/Z and elements 0 and 1 under Rot-X/Y.
 */
package jl12;

import foundation.FileUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class VRemote extends JFrame implements ActionListener
{
	private final int w = 340;
	private final int h = 260;
	/**
	 * Number of display panes; the pane prompt appears only when this is above 1, and entered pane
	 * numbers must lie in 1..Panes.
	 */
	private int Panes = 0;
	private JButton Add, GoTo, Delete, Save, Load, Clear;
	/**
	 * Holds the last command not handled by actionPerformed, or whatever setAction stored, for
	 * getAction to hand out.
	 */
	private String Action = "";
	private JScrollPane VPPane;
	private JTable vTable = null;
	private DefaultTableModel vModel = new DefaultTableModel();
	/**
	 * Viewpoint values by name; Go To, Delete and getViewpoint look rows up here by the name in
	 * column 0.
	 */
	private Hashtable<String,String[]> Viewpoints = new Hashtable<String,String[]>();
	private Display.jlWindow JLW;
	
	public VRemote(Color bg, Color fg, Display.jlWindow jlw, int panes)
	{
		JLW = jlw;
		Panes = panes;
		this.setResizable(false);
		this.setTitle("Viewpoint Remote");
		this.setBackground(bg);
		this.setForeground(fg);
		this.setLocation(new Point(0,0));
		this.setSize(w, h);
		this.setPreferredSize(new Dimension(w,h));
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.insets = new Insets(2,2,2,2);
		c.anchor = GridBagConstraints.CENTER;
		
		JPanel jp = new JPanel();
		jp.setPreferredSize(new Dimension(w,h-60));
		jp.setSize(w,h-60);
		jp.setBackground(bg);
		jp.setForeground(fg);
		jp.setLayout(new GridBagLayout());
		this.add(jp);
		
		JLabel l = new JLabel("Viewpoints");
		l.setForeground(fg); l.setBackground(bg);
		jp.add(l,c);
		
		vTable = new JTable(vModel)
		{
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		vTable.setBackground(Color.white);
		vTable.setForeground(Color.black);
		vTable.getTableHeader().setReorderingAllowed(false);
		// Single selection, so getSelectedRow names the one row the user picked.
		vTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		vTable.setRowSelectionAllowed(false);
		vTable.setColumnSelectionAllowed(true);
		vTable.setCellSelectionEnabled(true);
		vTable.setDragEnabled(false);
		vTable.setShowHorizontalLines(false);
		vTable.setShowVerticalLines(true);
		vModel.addColumn("Name");
		vModel.addColumn("Crd-X");
		vModel.addColumn("Crd-Y");
		vModel.addColumn("Crd-Z");
		vModel.addColumn("Rot-X");
		vModel.addColumn("Rot-Y");
		
		VPPane = new JScrollPane(vTable);
		VPPane.setPreferredSize(new Dimension(w-20,120));
		VPPane.setSize(w-20,120);
		c.gridy++;
		jp.add(VPPane,c);
		
		JPanel bp = new JPanel();
		bp.setPreferredSize(new Dimension(w-20,60));
		bp.setSize(w-20,60);
		bp.setBackground(bg);
		bp.setForeground(fg);
		bp.setLayout(new GridBagLayout());
		c.gridy++;
		c.fill = GridBagConstraints.BOTH;
		jp.add(bp,c);
		
		Add = new JButton("Add");
		Add.addActionListener(this);
		Add.setActionCommand("Add");
		c.gridx = 0; c.gridy = 0;
		bp.add(Add,c);
		
		GoTo = new JButton("Go To");
		GoTo.addActionListener(this);
		GoTo.setActionCommand("GoTo");
		c.gridx++;
		bp.add(GoTo,c);
		
		Delete = new JButton("Delete");
		Delete.addActionListener(this);
		Delete.setActionCommand("Delete");
		c.gridx++;
		bp.add(Delete,c);
		
		Save = new JButton("Save");
		Save.addActionListener(this);
		Save.setActionCommand("Save");
		c.gridx = 0; c.gridy++;
		bp.add(Save,c);
		
		Load = new JButton("Load");
		Load.addActionListener(this);
		Load.setActionCommand("Load");
		c.gridx++;
		bp.add(Load,c);
		
		Clear = new JButton("Clear");
		Clear.addActionListener(this);
		Clear.setActionCommand("Clear");
		c.gridx++;
		bp.add(Clear,c);
		
		// Closing only hides the frame, so flipVis can show it again with its contents intact.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.setVisible(false);
	}
	
	public String getAction() { return Action; }
	
	public void setAction(String action) { Action = action; }
	
	/**
	 * The array needs at least five elements, since the new row reads indices 0 to 4.
	 */
	public void setViewpoint(String Name, String[] VPVals) { 
		Viewpoints.put(Name, VPVals); 
		vModel.addRow( new Object[] {Name,VPVals[2],VPVals[3],VPVals[4],VPVals[0],VPVals[1]} );
	}
	
	/**
	 * A row must be selected: with none, getSelectedRow gives -1 and getValueAt throws. A name
	 * missing from the map yields an empty array rather than null.
	 */
	public String[] getViewpoint() {
		int row = vTable.getSelectedRow();
		Object name = vTable.getValueAt(row, 0);		
		if( Viewpoints.containsKey(name) )
			return Viewpoints.get(name);
		else
			return new String[0];
	}
	
	public void setWinPanes(int i) {
		Panes = i;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if( e.getActionCommand().equals("Clear") ) {
			while( vModel.getRowCount() > 0 )
				vModel.removeRow(0);
		} else if( e.getActionCommand().equals("Add") ) {
			// A cancelled dialog returns null and ends the action without change.
			String name = JOptionPane.showInputDialog(this, "Specify the Viewpoint Name : ", "Viewpoint Creation", JOptionPane.INFORMATION_MESSAGE);
			if( name == null ) return;
			String position = "1";
			// With one pane the prompt is skipped and pane 1 is used.
			if( Panes > 1 )
				position = JOptionPane.showInputDialog(this, "Window of Origin : ", "Viewpoint Creation", JOptionPane.INFORMATION_MESSAGE);
			if( position == null || position.equals("") ) return;
			// A window number that is not a number counts as out of range.
			int POS = -1;
			try { POS = Integer.valueOf(position); } catch (NumberFormatException E) {}

			// Out-of-range panes end the action silently. With Panes at 2, an entry of 2 passes
			// and reads pane index 1 from the display, while 0 or 3 stops here.
			if( POS < 1 || POS > Panes ) return;
			float[] pos = JLW.getViewpoint(POS-1);
			// Floats are stored as strings so they share the map's format with entries read by
			// Load.
			String[] sPos = new String[pos.length];
			for(int i=0;i<pos.length;i++) sPos[i] = String.valueOf(pos[i]);
			Viewpoints.put(name, sPos);
			// A name already in the table has its row replaced, so each name keeps one row.
			for(int i=vModel.getRowCount()-1;i>=0;i--)
				if( name.equals(vModel.getValueAt(i, 0)) ) vModel.removeRow(i);
			// The float values go into the row directly, in the same column order used by the
			// other row-building code.
			vModel.addRow( new Object[] {name,pos[2],pos[3],pos[4],pos[0],pos[1]} );
		} else if( e.getActionCommand().equals("GoTo") ) {
			// No selection gives -1 and ends quietly.
			int rid = vTable.getSelectedRow();
			if( rid < 0 ) return;
			Object key = vTable.getValueAt(rid, 0);
			
			String position = "1";
			if( Panes > 1 )
				position = JOptionPane.showInputDialog(this, "Window of Application : ", "Viewpoint Creation", JOptionPane.INFORMATION_MESSAGE);
			if( position == null || position.equals("") ) return;
			int POS = -1;
			try { POS = Integer.valueOf(position); } catch (NumberFormatException E) {}
			
			// Unlike Add, an out-of-range or non-numeric pane here shows an error. Each stored
			// string is parsed back to a float before the display applies it to the 0-based pane.
			if( POS>=1 && POS<=Panes ) {
				if( !Viewpoints.containsKey(key) ) return;
				String[] vp = Viewpoints.get(key);
				float[] fVp = new float[vp.length];
				for(int i=0;i<vp.length;i++)
					fVp[i] = Float.valueOf(vp[i]);
				JLW.setViewpoint(fVp, POS-1);
			} else {
				JOptionPane.showMessageDialog(this, "Invalid Pane (0 < pane <= "+Panes, "Invalid Pane Selection", JOptionPane.ERROR_MESSAGE);
				return;
			}
		} else if( e.getActionCommand().equals("Load") ) {
			// A dismissed chooser leaves the table and the map as they were.
			JFileChooser chooser = new JFileChooser();
			int returnVal = chooser.showOpenDialog(this);
			if(returnVal != JFileChooser.APPROVE_OPTION)
				return; 
			try {
				// The table is emptied before loading and the loaded hashtable replaces the map,
				// so nothing from before survives a successful load.
				while( vModel.getRowCount() > 0 )
					vModel.removeRow(0);
				
				FileUtils FU = new FileUtils(chooser.getSelectedFile().getAbsolutePath());
				Viewpoints = FU.loadDefFile();
				// Rows appear in whatever order the hashtable enumerates its keys.
				Enumeration<String> key = Viewpoints.keys();
				while( key.hasMoreElements() ) {
					String name = key.nextElement();
					String[] vals = Viewpoints.get(name);
					vModel.addRow( new Object[] {name,vals[2],vals[3],vals[4],vals[0],vals[1]} );
				}
			} catch (Exception E) {
				JOptionPane.showMessageDialog(this,"An error occurred during processing:\n\n"+E.getMessage(),"Error Notice",JOptionPane.ERROR_MESSAGE);
				// After any failure the map is reset to empty.
				Viewpoints = new Hashtable<String,String[]>();
			}
		} else if( e.getActionCommand().equals("Save") ) {
			JFileChooser chooser = new JFileChooser();
			int returnVal = chooser.showSaveDialog(this);
			if(returnVal != JFileChooser.APPROVE_OPTION)
				return; 
			try {
				FileUtils FU = new FileUtils(chooser.getSelectedFile().getAbsolutePath());
				// Writes the map rather than the table, so every stored name is saved.
				FU.saveDefFile(Viewpoints);
			} catch (Exception E) {
				JOptionPane.showMessageDialog(this,"An error occurred during processing:\n\n"+E.getMessage(),"Error Notice",JOptionPane.ERROR_MESSAGE);
			}
		} else if( e.getActionCommand().equals("Delete") ) {
			int rid = vTable.getSelectedRow();
			if( rid < 0 ) return;
			Object name = vTable.getValueAt(rid, 0);
			// The row is removed only when its name is in the map, keeping the two removals
			// paired.
			if( Viewpoints.containsKey(name) ) {
				Viewpoints.remove(name);
				vModel.removeRow(rid);
			}
		} else
			Action = e.getActionCommand();
	}
	
	/**
	 * Toggles the frame's own visibility.
	 */
	public void flipVis() {
		if( isVisible() ) this.setVisible(false);
		else this.setVisible(true);
	}
}
