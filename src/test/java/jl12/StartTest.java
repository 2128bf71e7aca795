/*
 * Opens Display Setup windows of its own, apart from the shared window, and checks the panes they
 * draw and when the background colour swatches react. Each window opened here is disposed in a
 * finally block.
 */
package jl12;

import static jl12.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import foundation.DisplayUtils;

class StartTest {

	@Test
	void setupOpensTheChosenPanesEachDrawingTheAxes() throws Exception {
		Display d = setup(3);
		press(get(d, "Load"));
		Display.jlWindow w = get(d, "JLW");
		try {
			// One canvas for each of the three panes chosen.
			assertEquals(3, ((Object[]) get(w, "GLCS")).length);
			for (int i = 0; i < 3; i++)
				assertTrue(count(pane(w, i), Color.white) > 200, "axes in pane " + i);
		} finally {
			edt(() -> { w.dispose(); return null; });
		}
	}

	@Test
	void setupBackgroundSwatchColoursThePanesThenStopsReacting() throws Exception {
		Display d = setup(1);
		DisplayUtils.ColorSwatch bgc = get(d, "BGC");
		clickSwatch(bgc);
		pick(new Color(0, 0, 200));
		press(get(d, "Load"));
		Display.jlWindow w = get(d, "JLW");
		try {
			// Over 10000 pixels match the colour picked before Load.
			assertTrue(count(pane(w, 0), new Color(0, 0, 200)) > 10000, "pane background");
			clickSwatch(bgc);
			// After Load the setup swatch opens no chooser within 500 ms.
			assertFalse(dialogOpens(500));
		} finally {
			edt(() -> { w.dispose(); return null; });
		}
	}

	@Test
	void displayRemoteSwatchesPickColoursOnlyWhileShown() throws Exception {
		Display.jlWindow app = reset();
		DRemote dr = get(app, "DR");
		// Shows the Display remote, and the finally block hides it again.
		edt(() -> { dr.flipVis(); return null; });
		try {
			clickSwatch(get(dr, "BG"));
			pick(new Color(0, 120, 0));
			assertTrue(count(pane(app, 0), new Color(0, 120, 0)) > 10000, "pane background");
		} finally {
			edt(() -> { dr.flipVis(); return null; });
		}
		// Once the remote is hidden, its swatch no longer opens a chooser.
		clickSwatch(get(dr, "BG"));
		assertFalse(dialogOpens(500));
	}
}
