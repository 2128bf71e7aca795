/*
 * Checks, through the user interface, how the Display remote selects, rejects, reloads, saves and
 * loads files, and how the Data and View remotes fill their tables. Input files are temporary XML
 * written by xml(). click does not wait, so each click is followed by choose or answer to handle
 * the dialog it opens. names() reads the Data remote's list of matrix names, which is how most
 * tests see what was loaded.
 */
package jl12;

import static jl12.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import foundation.DisplayUtils;

class FilesTest {

	@Test
	void selectLoadsEveryMatrixIntoTheDataRemoteOnce() throws Exception {
		reset();
		DRemote dr = get(app(), "DR");
		File f = xml(STILL);
		select(f);
		// Both matrices are listed, once each and in file order.
		assertEquals(Arrays.asList("Friends", "Work"), names());
		assertEquals(f.getAbsolutePath(), ((JTextField) get(dr, "fileName")).getText());

		// While a file is loaded, the next one selected is read and reported to the remote once.
		IRemote ir = get(dr, "IR");
		List<String> told = new ArrayList<String>();
		// The spy is built on the event thread and records every name passed to addMatrix before
		// passing it on.
		IRemote spy = edt(() -> new IRemote(Color.black, Color.white, null) {
			public void addMatrix(String name) { told.add(name); super.addMatrix(name); }
		});
		// Swaps the remote that DRemote reports to; the finally block puts the real one back and
		// disposes the spy.
		put(dr, "IR", spy);
		try {
			select(f);
		} finally {
			put(dr, "IR", ir);
			edt(() -> { spy.dispose(); return null; });
		}
		// Selecting a file while another is loaded reports each matrix exactly once, with no
		// leftovers or repeats.
		assertEquals(Arrays.asList("Friends", "Work"), told);
	}

	@Test
	void invalidFilesShowTheErrorAndLeaveNoFileSelected() throws Exception {
		// Each case pairs an invalid file with a piece of text its error message must contain.
		String[][] cases = {
				{ "<JL13 type=\"Still\"><MATRIX name=\"a\" id=\"1\"/></JL13>", "<JL12>" },
				{ "<JL12 type=\"Movie\"><MATRIX name=\"a\" id=\"1\"/></JL12>", "Still' or 'Animation" },
				{ "<JL12><MATRIX name=\"a\" id=\"1\"/></JL12>", "Still' or 'Animation" },
				{ "<JL12 type=\"Still\"><MATRIX id=\"1\"/></JL12>", "<MATRIX>" },
				{ "<JL12 type=\"Still\"><MATRIX name=\"a\" id=\"0\"/></JL12>", "<MATRIX>" },
				{ "<JL12 type=\"Still\"><MATRIX name=\"a\" id=\"1\"/><MATRIX name=\"b\"/></JL12>", "<MATRIX>" } };
		for (String[] c : cases) {
			reset();
			// A valid file is loaded first, so each case shows that a rejected file also clears
			// the one before it.
			select(xml(STILL));
			select(xml(c[0]));
			assertTrue(answer(null).contains(c[1]), c[0]);
			DRemote dr = get(app(), "DR");
			assertEquals("", dr.getInputFile().getAbsolutePath());
			assertEquals("", ((JTextField) get(dr, "fileName")).getText());
			assertTrue(names().isEmpty());
		}
	}

	@Test
	void reloadReadsTheFileAgain() throws Exception {
		reset();
		File f = xml("<JL12 type=\"Still\"><MATRIX name=\"a\" id=\"1\"/></JL12>");
		select(f);
		// The file is rewritten after it was selected, so Reload must read the same path again to
		// find b.
		Files.writeString(f.toPath(), "<JL12 type=\"Still\"><MATRIX name=\"a\" id=\"1\"/><MATRIX name=\"b\" id=\"2\"/></JL12>");
		press(get(get(app(), "DR"), "Reload"));
		assertEquals(Arrays.asList("a", "b"), names());
	}

	@Test
	void saveResetLoadBringsBackEveryControl() throws Exception {
		reset();
		DRemote dr = get(app(), "DR");
		File input = xml(STILL);
		select(input);
		String[] boxes = { "Edges", "Axis3D", "EdgeLabel", "forcePyramid" };
		// A loop variable is copied into b, and into s and v below, because lambdas may capture
		// only effectively final locals.
		for (String b : boxes) edt(() -> { ((JCheckBox) get(dr, b)).setSelected(true); return null; });
		edt(() -> { ((JCheckBox) get(dr, "AxisX")).setSelected(false); return null; });
		String[] sliders = { "Spread", "SurfacePrecision", "AxisLn", "EdgeMin" };
		int[] values = { 250, 7, 4, 1500 };
		for (int i = 0; i < 4; i++) { JSlider s = get(dr, sliders[i]); int v = values[i]; edt(() -> { s.setValue(v); return null; }); }
		((DisplayUtils.ColorSwatch) get(dr, "BG")).setColor(new Color(10, 20, 30));
		File saved = File.createTempFile("jl12", ".defs");
		saved.deleteOnExit();
		// Save opens a file chooser, so click is paired with choose.
		click(get(dr, "Save"));
		choose(saved);

		press(get(dr, "Reset"));
		assertFalse(((JCheckBox) get(dr, "Edges")).isSelected());
		// Reset restores the defaults: precision 3, spread 100, a black background and no input
		// file.
		assertEquals(3, dr.getSurfacePrecision());
		assertEquals(100, dr.getSpread());
		assertEquals(Color.black, ((DisplayUtils.ColorSwatch) get(dr, "BG")).getColor());
		assertEquals("", dr.getInputFile().getAbsolutePath());

		click(get(dr, "Load"));
		choose(saved);
		// Loading the saved file restores each changed control, the input file and its matrices.
		for (String b : boxes) assertTrue(((JCheckBox) get(dr, b)).isSelected(), b);
		assertFalse(((JCheckBox) get(dr, "AxisX")).isSelected());
		for (int i = 0; i < 4; i++) assertEquals(values[i], ((JSlider) get(dr, sliders[i])).getValue(), sliders[i]);
		assertEquals(new Color(10, 20, 30), ((DisplayUtils.ColorSwatch) get(dr, "BG")).getColor());
		assertEquals(input.getAbsolutePath(), dr.getInputFile().getAbsolutePath());
		assertEquals(Arrays.asList("Friends", "Work"), names());
	}

	@Test
	void showMatrixesMakesTheSelectedRowsVisible() throws Exception {
		reset();
		select(xml(STILL));
		IRemote ir = get(app(), "IR");
		rows("ShowB", 1);
		// click queues its press with invokeLater, so this empty call waits until the press has
		// run before visibility is read.
		edt(() -> null);
		assertTrue(ir.isVisible("Work"));
		assertFalse(ir.isVisible("Friends"));
	}

	@Test
	void viewDataFillsTheNodeTableForOneMatrixOnly() throws Exception {
		reset();
		select(xml(STILL));
		IRemote ir = get(app(), "IR");
		DefaultTableModel data = get(ir, "datModel");
		// Shows the Data remote for the test and hides it again in finally.
		edt(() -> { ir.flipVis(); return null; });
		try {
			rows("DataB", 0);
			// Four rows, one for each node of Friends.
			waitFor(() -> data.getRowCount() == 4);
			// Column 1 holds the label, column 2 the shape (Cy's Torus) and column 14 the
			// instrument name, here for Ann, who has no instrument set.
			assertEquals("Ann", data.getValueAt(0, 1));
			assertEquals("Torus", data.getValueAt(2, 2));
			assertEquals("Acoustic Grand Piano", data.getValueAt(0, 14));

			rows("DataB", 0, 1);
			// Asking to view two matrices at once gives a message instead of a table.
			assertTrue(answer(null).contains("one and only one"));
		} finally {
			edt(() -> { ir.flipVis(); return null; });
		}
	}

	@Test
	void viewpointsSaveClearLoadAndGoTo() throws Exception {
		Display.jlWindow app = reset();
		VRemote vr = get(app, "VR");
		DefaultTableModel rows = get(vr, "vModel");
		// Empties the viewpoint table so that row counts start from zero.
		edt(() -> { while (rows.getRowCount() > 0) rows.removeRow(0); return null; });
		float[] side = { 45f, 60f, 3f, 4f, 2f };
		app.setViewpoint(new float[] { 20f, 30f, 0f, 0f, 1f }, 0);
		click(get(vr, "Add"));
		answer("front");
		app.setViewpoint(side, 0);
		click(get(vr, "Add"));
		answer("side view");
		File saved = File.createTempFile("jl12", ".vp");
		saved.deleteOnExit();
		click(get(vr, "Save"));
		choose(saved);
		press(get(vr, "Clear"));
		assertEquals(0, rows.getRowCount());

		click(get(vr, "Load"));
		choose(saved);
		assertEquals(2, rows.getRowCount());
		List<Object> loaded = Arrays.asList(rows.getValueAt(0, 0), rows.getValueAt(1, 0));
		assertTrue(loaded.contains("front") && loaded.contains("side view"));
		int r = loaded.indexOf("side view");
		// Column 4 holds the first value of side, 45, and column 3 its last, 2, both as text.
		assertEquals("45.0", rows.getValueAt(r, 4));
		assertEquals("2.0", rows.getValueAt(r, 3));

		javax.swing.JTable t = get(vr, "vTable");
		edt(() -> { t.changeSelection(r, 0, false, false); return null; });
		// Moves the view elsewhere so that GoTo has to bring back side.
		app.setViewpoint(new float[] { 0f, 0f, 0f, 0f, 1f }, 0);
		press(get(vr, "GoTo"));
		assertArrayEquals(side, app.getViewpoint(0));

		// Adding a name already listed replaces its row.
		click(get(vr, "Add"));
		answer("side view");
		// Adding "side view" again replaces its row, so there are still 2 rows.
		assertEquals(2, rows.getRowCount());
	}
}
