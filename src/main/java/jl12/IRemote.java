/*
 * Shows a window listing named matrices with a visibility flag for each, plus a table of per-node
 * values for one chosen matrix. Three parallel lists hold, at the same index, a matrix's name,
 * whether it is shown, and whether its data is the one selected. The buttons change these flags,
 * and other code reads them back through isVisible and viewData. Node rows come from a table
 * handed in through setNodeData. Every change ends in rebuildDisplay, which empties both table
 * models and refills them from that state.
 */
package jl12;

import foundation.NetMX;
import foundation.SoundUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class IRemote extends JFrame implements ActionListener
{
	/**
	 * Content width and height; the frame adds 10 to each, and the panes are sized from them.
	 */
	private final int w = 650;
	private final int h = 400;
	private JScrollPane VisPane, DatPane;
	/**
	 * MxNames, vMX and dMX grow and clear together, so one index names the same matrix in all
	 * three and matches its row in the matrix table.
	 */
	private ArrayList<String> MxNames = new ArrayList<String>();
	private ArrayList<Boolean> vMX = new ArrayList<Boolean>();
	private ArrayList<Boolean> dMX = new ArrayList<Boolean>();
	private JButton HideB = new JButton("Hide Matrixes"), 
					ShowB = new JButton("Show Matrixes"),
					DataB = new JButton("View Matrix Data");
	/**
	 * Node values keyed by node number; rebuildDisplay reads keys 1 up to the largest key present.
	 */
	private Hashtable<Integer,NetMX.NetNode> NodeData = new Hashtable<Integer,NetMX.NetNode>();
	private JLabel DataLabel = new JLabel("Current Data");
	private JTable MXTable = null,DatTable = null;
	private DefaultTableModel mxModel = new DefaultTableModel();
	private DefaultTableModel datModel = new DefaultTableModel();
	private SoundUtils SU = null;
	
	public IRemote(Color bg, Color fg, SoundUtils su)
	{
		SU = su;
		this.setResizable(false);
		this.setTitle("Information Remote");
		this.setBackground(bg);
		this.setForeground(fg);
		this.setLocation(new Point(0,0));
		this.setSize(w+10, h+10);
		this.setPreferredSize(new Dimension(w+10,h+10));
		
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2,2,2,2);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.CENTER;
		
		// CREATE MAIN PANE //
		JPanel wp = new JPanel();
		wp.setPreferredSize(new Dimension(w,h-30));
		wp.setSize(w,h);
		wp.setBackground(bg);
		wp.setForeground(fg);
		wp.setLayout(new GridBagLayout());
		add(wp);
		
		JLabel l = new JLabel("Matrixes");
		l.setBackground(bg);
		l.setForeground(fg);
		wp.add(l,c);
		
		// Cells are read-only; the table only serves to pick rows for the buttons.
		MXTable = new JTable(mxModel)
		{
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		MXTable.setBackground(Color.white);
		MXTable.setForeground(Color.black);
		MXTable.getTableHeader().setReorderingAllowed(false);
		// With cell selection on, getSelectedRows in actionPerformed returns the rows that hold a
		// selected cell.
		MXTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		MXTable.setRowSelectionAllowed(false);
		MXTable.setColumnSelectionAllowed(true);
		MXTable.setCellSelectionEnabled(true);
		MXTable.setDragEnabled(false);
		MXTable.setShowHorizontalLines(false);
		MXTable.setShowVerticalLines(true);
		mxModel.addColumn("Matrix Name");
		mxModel.addColumn("Visibility");
				
		VisPane = new JScrollPane(MXTable);
		VisPane.setSize(new Dimension(w-20,140));
		VisPane.setPreferredSize(new Dimension(w-20,140));
		c.gridy++;
		wp.add(VisPane,c);
		
		JPanel bp = new JPanel();
		bp.setPreferredSize(new Dimension(w,30));
		bp.setSize(w,h);
		bp.setBackground(bg);
		bp.setForeground(fg);
		bp.setLayout(new GridBagLayout());
		c.gridx = 0;
		c.gridy++;
		wp.add(bp,c);
		
		DataLabel.setBackground(bg);
		DataLabel.setForeground(fg);
		c.gridx = 0;
		c.gridy++;
		wp.add(DataLabel,c);
		
		DatTable = new JTable(datModel)
		{
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		DatTable.setBackground(Color.white);
		DatTable.setForeground(Color.black);
		DatTable.getTableHeader().setReorderingAllowed(false);
		DatTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		DatTable.setRowSelectionAllowed(false);
		DatTable.setColumnSelectionAllowed(true);
		DatTable.setCellSelectionEnabled(true);
		DatTable.setDragEnabled(false);
		DatTable.setShowHorizontalLines(false);
		DatTable.setShowVerticalLines(true);
		// Auto-resize is off so the 20 columns keep their set widths and the pane scrolls sideways
		// instead of squeezing them.
		DatTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		datModel.addColumn("ID");
		datModel.addColumn("Label");
		datModel.addColumn("Shape");
		datModel.addColumn("Size");
		datModel.addColumn("Alpha");
		datModel.addColumn("Crd-X");
		datModel.addColumn("Crd-Y");
		datModel.addColumn("Crd-Z");
		datModel.addColumn("Color-R");
		datModel.addColumn("Color-G");
		datModel.addColumn("Color-B");
		datModel.addColumn("Spin");
		datModel.addColumn("Note");
		datModel.addColumn("Instrument");
		datModel.addColumn("Instrument Name");
		datModel.addColumn("Velocity");
		datModel.addColumn("Channel");
		datModel.addColumn("Surface-X");
		datModel.addColumn("Surface-Y");
		datModel.addColumn("Surface-Z");
		
		DatPane = new JScrollPane(DatTable);
		DatPane.setSize(new Dimension(w-20,140));
		DatPane.setPreferredSize(new Dimension(w-20,140));
		c.gridy++;
		wp.add(DatPane,c);
		
		// The bound 20 must equal the number of columns added above, because getColumn fails on an
		// index past the last one.
		for(int i=0;i<20;i++) {
			TableColumn col = DatTable.getColumnModel().getColumn(i);
			col.setPreferredWidth(100);
		}
		
		// BUTTONS //
		HideB.addActionListener(this);
		HideB.setActionCommand("Hide Matrix");
		c.gridy = 0;
		c.gridx = 0;
		c.gridwidth = 1;
		bp.add(HideB,c);
		
		ShowB.addActionListener(this);
		ShowB.setActionCommand("Show Matrix");
		c.gridx++;
		bp.add(ShowB,c);

		DataB.addActionListener(this);
		DataB.setActionCommand("View Data");
		c.gridx++;
		bp.add(DataB,c);

		// Fills the matrix table from the still-empty lists; the window stays hidden until flipVis
		// shows it.
		rebuildDisplay();
		this.setVisible(false);
	}
	
	/**
	 * The name must have been added: an unknown name gives index -1 and the list lookup throws,
	 * whereas setVisible just ignores it.
	 */
	public boolean isVisible(String mxName) {
		int id = MxNames.indexOf(mxName);
		return vMX.get(id);
	}
	
	public void setVisible(String mxName, boolean vis) {
		if( MxNames.contains(mxName) ) {
			int id = MxNames.indexOf(mxName);
			vMX.set(id, vis);			
		}
	}
	
	/**
	 * True only for the one matrix last picked with View Data; the same unknown-name rule as
	 * isVisible applies.
	 */
	public boolean viewData(String mxName) {
		int id = MxNames.indexOf(mxName);
		return dMX.get(id);
	}
	
	/**
	 * Empties all state and both tables, and drops any matrix name from the data label.
	 */
	public void clearContent() {
		MxNames.clear();
		vMX.clear();
		dMX.clear();
		NodeData.clear();
		rebuildDisplay();
		DataLabel.setText("Current Data");
	}
	
	/**
	 * Takes the table only while none is held, so later calls are ignored until View Data or
	 * clearContent empties it; the given table itself is kept, not a copy.
	 */
	public void setNodeData(Hashtable<Integer,NetMX.NetNode> nodes) {
		if( !NodeData.isEmpty() ) return;
		NodeData = nodes;
		rebuildDisplay();
	}
	
	/**
	 * Duplicate names are ignored; a new matrix starts hidden and not chosen for data.
	 */
	public void addMatrix(String mxName) {
		if( MxNames.contains(mxName) ) return;
		MxNames.add(mxName);
		vMX.add(false);
		dMX.add(false);
		rebuildDisplay();
	}
	
	public void setDataLabel(String mxName) {
		DataLabel.setText("Current Data - "+mxName);
	}
	
	public void actionPerformed(ActionEvent e) {
		if( e.getActionCommand().equals("Hide Matrix") ) {
			// Selected row numbers are used directly as list indices, which holds because rows are
			// added in list order and no sorter is set on the table.
			int[] keys = MXTable.getSelectedRows();
			if( keys.length == 0 ) {
				JOptionPane.showMessageDialog(this, "You must select at least one matrix to hide.", "Selection Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			for(int i=0;i<keys.length;i++)
				vMX.set(keys[i],false);
		} else if( e.getActionCommand().equals("Show Matrix") ) {
			int[] keys = MXTable.getSelectedRows();
			if( keys.length == 0 ) {
				JOptionPane.showMessageDialog(this, "You must select at least one matrix to show.", "Selection Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			for(int i=0;i<keys.length;i++)
				vMX.set(keys[i],true);
		} else if( e.getActionCommand().equals("View Data") ) {
			int[] keys = MXTable.getSelectedRows();
			if( keys.length != 1 ) {
				JOptionPane.showMessageDialog(this, "You must select one and only one matrix to view data.", "Selection Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Marks only the chosen index; for example, four rows with row 2 chosen give false,
			// false, true, false. Clearing the node data then lets the next setNodeData call fill
			// the table.
			for(int i=0;i<dMX.size();i++)
				if( i == keys[0] ) dMX.set(i,true);
				else dMX.set(i,false);
			NodeData.clear();
		}
		// Runs after any of the three commands so the Visibility column shows the new flags.
		rebuildDisplay();
	}
	
	/**
	 * Toggles the window itself; the no-argument isVisible and setVisible(boolean) are the frame's
	 * own, not the matrix overloads.
	 */
	public void flipVis() {
		if( isVisible() ) setVisible(false);
		else setVisible(true);
	}
	
	/**
	 * Rebuilds both models from scratch rather than editing rows in place.
	 */
	private void rebuildDisplay() {
		Object[] fl = MxNames.toArray();	
		while( mxModel.getRowCount() > 0 ) mxModel.removeRow(0);
		for(int i=0;i<fl.length;i++)
			mxModel.addRow( new Object[] {fl[i],vMX.get(i)} );
		
		if( !NodeData.isEmpty() ) {
			while( datModel.getRowCount() > 0 ) datModel.removeRow(0);
			Enumeration<Integer> nk = NodeData.keys();
			// Finds the largest key, so keys {3,1,2} give 3, then adds one row per number from 1
			// up to it in order. Every number in that range must be present, since a missing key
			// yields null and the toObject call on it fails.
			int maxkey = 0;
			while( nk.hasMoreElements() ) {
				int x = nk.nextElement();
				if( x > maxkey) maxkey = x;
			}
			for(int i=1;i<=maxkey;i++) {
				NetMX.NetNode n = NodeData.get(i);
				datModel.addRow(n.toObject(SU, true, true, true));
			}	
		}
		else
			while( datModel.getRowCount() > 0 ) datModel.removeRow(0);
	}
}
