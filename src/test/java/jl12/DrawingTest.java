/*
 * Checks what the program draws in two ways. On screen, it loads files and counts the pixels near
 * a colour in a Robot capture of the pane. Off screen, it passes hand-built nodes to
 * OpenGLUtils.drawEdges with a Recorder GL that keeps each primitive's mode, width and coloured
 * vertices. box and slider change Display remote controls on the event thread, and line and
 * findPrim pick recorded primitives back out. Every test begins with reset(), which presses Reset,
 * so control changes made in one test do not carry over to the next.
 */
package jl12;

import static jl12.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.media.opengl.GL;
import javax.swing.JCheckBox;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import foundation.NetMX;
import foundation.OpenGLUtils;

class DrawingTest {

	static void box(DRemote dr, String name, boolean on) throws Exception {
		edt(() -> { ((JCheckBox) get(dr, name)).setSelected(on); return null; });
	}

	static void slider(DRemote dr, String name, int v) throws Exception {
		edt(() -> { ((JSlider) get(dr, name)).setValue(v); return null; });
	}

	@Test
	void nodesShowInTheirColoursOnceTheirMatrixIsVisible() throws Exception {
		Display.jlWindow app = reset();
		select(xml(STILL));
		Color red = new Color(230, 0, 0);
		// Before ShowB no pixel lies within 60 per channel of (230, 0, 0), and Ann's red only
		// appears once row 0, Friends, is shown.
		assertEquals(0, count(pane(app, 0), red));
		rows("ShowB", 0);
		assertTrue(count(pane(app, 0), red) > 30);
	}

	@Test
	void edgesShowOnlyWithShowEdges() throws Exception {
		Display.jlWindow app = reset();
		DRemote dr = get(app, "DR");
		select(xml(STILL));
		rows("ShowB", 0);
		// The only yellow in STILL is the colour of the relation from Bob to Cy, so yellow pixels
		// mean edges are drawn.
		assertEquals(0, count(pane(app, 0), Color.yellow));
		box(dr, "Edges", true);
		int n = count(pane(app, 0), Color.yellow);
		assertTrue(n > 40, "" + n);
	}

	@Test
	void aSmallWorldStillShowsItsAxes() throws Exception {
		Display.jlWindow app = reset();
		try {
			select(xml("<JL12 type=\"Still\" size=\"10\"/>"));
			assertTrue(count(pane(app, 0), Color.white) > 200);
		} finally {
			// Selects a size-100 file afterwards, even if the test fails, so later tests do not
			// start in the small world.
			select(xml("<JL12 type=\"Still\" size=\"100\"/>"));
		}
	}

	@Test
	void sphericalAxisDrawsRings() throws Exception {
		Display.jlWindow app = reset();
		// White pixel count with straight axes, used as the baseline that the rings must more than
		// double.
		int straight = count(pane(app, 0), Color.white);
		box(get(app, "DR"), "sphereAxis", true);
		assertTrue(count(pane(app, 0), Color.white) > 2 * straight);
	}

	@Test
	void forcedSurfaceDrawsASurfaceThroughTheNodes() throws Exception {
		Display.jlWindow app = reset();
		DRemote dr = get(app, "DR");
		select(xml("<JL12 type=\"Animation\"><MATRIX name=\"s\" id=\"1\">"
				+ "<NODE id=\"1\" label=\"a\" colorR=\"1\" colorG=\"0\" colorB=\"0\" ScrdX=\"-60\" ScrdZ=\"-60\"/>"
				+ "<NODE id=\"2\" label=\"b\" colorR=\"0\" colorG=\"1\" colorB=\"0\" ScrdX=\"60\" ScrdZ=\"-60\"/>"
				+ "<NODE id=\"3\" label=\"c\" colorR=\"0\" colorG=\"0\" colorB=\"1\" ScrdX=\"0\" ScrdY=\"40\" ScrdZ=\"60\"/>"
				+ "</MATRIX></JL12>"));
		// Wire is cleared first so that the counts compare only node drawing with surface drawing.
		box(dr, "Wire", false);
		int nodes = count(pane(app, 0), Color.red);
		box(dr, "forceSurface", true);
		int surface = count(pane(app, 0), Color.red);
		// Node a alone gives under 50 red pixels, and the surface through it must give over 300.
		assertTrue(nodes < 50 && surface > 300, nodes + " then " + surface);
	}

	/**
	 * A GL that records the lines sent to it: for each glBegin, its mode, the line width and each
	 * vertex with the colour it was given.
	 */
	static class Recorder extends GL {
		/**
		 * Each entry holds the mode, the width current at glBegin and the vertex list, so a width
		 * set after glBegin is not stored with that primitive.
		 */
		List<Object[]> Prims = new ArrayList<Object[]>();
		List<float[]> Cur;
		float Width = 1f;
		float[] Clr = new float[4];

		Recorder() { super(null); }

		/**
		 * Each glBegin starts a new vertex list, and a glVertex3f before any glBegin fails because
		 * Cur is still null.
		 */
		public void glBegin(int mode) { Cur = new ArrayList<float[]>(); Prims.add(new Object[] { mode, Width, Cur }); }
		public void glEnd() { }
		public void glLineWidth(float w) { Width = w; }
		public void glColor4f(float r, float g, float b, float a) { Clr = new float[] { r, g, b, a }; }
		/**
		 * Each vertex is stored as x, y, z, r, g, b, with the last colour given; alpha is dropped.
		 */
		public void glVertex3f(float x, float y, float z) { Cur.add(new float[] { x, y, z, Clr[0], Clr[1], Clr[2] }); }
		/**
		 * Matrix, rotation and capability calls are ignored because the tests look only at
		 * primitives.
		 */
		public void glPushMatrix() { }
		public void glPopMatrix() { }
		public void glRotatef(float a, float x, float y, float z) { }
		public void glEnable(int cap) { }
		public void glDisable(int cap) { }

		int count(int mode) {
			int n = 0;
			for (Object[] p : Prims) if ((Integer) p[0] == mode) n++;
			return n;
		}

		@SuppressWarnings("unchecked")
		List<float[]> line(int i) { return (List<float[]>) Prims.get(i)[2]; }
	}

	/**
	 * Red node 1 at X -10, green node 2 at X 10, blue node 3 at Y 10. Relations: 1-2 both ways
	 * (strength 1), 1 to 3 (strength 5, yellow), 2 to 3 (strength 0.5), 3 to itself.
	 */
	static Hashtable<Integer, NetMX.NetNode> nodes() {
		NetMX mx = new NetMX();
		Hashtable<Integer, NetMX.NetNode> t = new Hashtable<Integer, NetMX.NetNode>();
		// Each row is x, y, red, green, blue for nodes 1 to 3.
		double[][] at = { { -10, 0, 1, 0, 0 }, { 10, 0, 0, 1, 0 }, { 0, 10, 0, 0, 1 } };
		for (int i = 0; i < 3; i++) {
			NetMX.NetNode n = mx.newNode(i + 1);
			n.setCrdX(at[i][0]); n.setCrdY(at[i][1]);
			n.setColorR(at[i][2]); n.setColorG(at[i][3]); n.setColorB(at[i][4]);
			t.put(i + 1, n);
		}
		// The first array entry is the strength; the 1-to-3 array pairs 5 with 1, 1, 0, the yellow
		// named above, and the other arrays carry -1 in those places.
		t.get(1).addRelation(2, new Double[] { 1.0, -1.0, -1.0, -1.0 });
		t.get(2).addRelation(1, new Double[] { 1.0, -1.0, -1.0, -1.0 });
		t.get(1).addRelation(3, new Double[] { 5.0, 1.0, 1.0, 0.0 });
		t.get(2).addRelation(3, new Double[] { 0.5, -1.0, -1.0, -1.0 });
		t.get(3).addRelation(3, new Double[] { 2.0, -1.0, -1.0, -1.0 });
		return t;
	}

	static Recorder edges(DRemote dr, boolean symmetrical) {
		Recorder gl = new Recorder();
		// Uses the Display remote's settings and disabled coordinates, so every result depends on
		// the boxes and sliders set before the call.
		new OpenGLUtils(0f, 0f, 100f).drawEdges(nodes(), gl, null, dr.disabledCrds(), dr, symmetrical);
		return gl;
	}

	/**
	 * The line from (x1, ...) to (x2, ...), by the X and Y of its ends.
	 */
	static List<float[]> line(Recorder gl, float x1, float y1, float x2, float y2) {
		// Matches only two-vertex primitives drawn in the given direction, comparing floats
		// exactly.
		for (int i = 0; i < gl.Prims.size(); i++) {
			List<float[]> l = gl.line(i);
			if (l.size() == 2 && l.get(0)[0] == x1 && l.get(0)[1] == y1 && l.get(1)[0] == x2 && l.get(1)[1] == y2) return l;
		}
		return null;
	}

	@Test
	void edgesKeepToTheStrengthRangeReflexiveAndSymmetryRules() throws Exception {
		DRemote dr = get(reset(), "DR");
		// Nothing is recorded while Show Edges is off.
		assertTrue(edges(dr, false).Prims.isEmpty(), "Show Edges off");
		box(dr, "Edges", true);
		Recorder gl = edges(dr, false);
		// The four lines are 1-2, 2-1, 1-3 and 2-3; the reflexive 3-3 relation would be a line
		// loop, and none is drawn while showRef is off.
		assertEquals(4, gl.count(GL.GL_LINES));
		assertEquals(0, gl.count(GL.GL_LINE_LOOP));
		// Marking the matrix symmetrical leaves one of the two lines between nodes 1 and 2, so 4
		// becomes 3.
		assertEquals(3, edges(dr, true).count(GL.GL_LINES), "symmetrical matrix");
		box(dr, "ForceSymmetry", true);
		assertEquals(3, edges(dr, false).count(GL.GL_LINES), "Force Symmetry");
		box(dr, "ForceSymmetry", false);
		box(dr, "showRef", true);
		// Only node 3 relates to itself, so one loop.
		assertEquals(1, edges(dr, false).count(GL.GL_LINE_LOOP));
		slider(dr, "EdgeMin", 1000);
		slider(dr, "EdgeMax", 4000);
		gl = edges(dr, false);
		// Of the four lines, the two strength-1 lines between 1 and 2 stay, while strength 5 and
		// strength 0.5 fall outside the range.
		assertEquals(2, gl.count(GL.GL_LINES));
		assertNull(line(gl, -10, 0, 0, 10), "strength 5 over the maximum");
		assertNull(line(gl, 10, 0, 0, 10), "strength 0.5 under the minimum");
	}

	@Test
	void edgeColoursWidthsAndPositionsFollowTheSettings() throws Exception {
		DRemote dr = get(reset(), "DR");
		box(dr, "Edges", true);
		slider(dr, "ObjSz", 1000);
		Recorder gl = edges(dr, false);
		// shaded is the line from node 1 to node 2, and own is the line from node 1 to node 3,
		// which has a colour of its own.
		List<float[]> shaded = line(gl, -10, 0, 10, 0), own = line(gl, -10, 0, 0, 10);
		// Each end takes its node's colour, so the line runs from red to green.
		assertArrayEquals(new float[] { 1, 0, 0 }, java.util.Arrays.copyOfRange(shaded.get(0), 3, 6));
		assertArrayEquals(new float[] { 0, 1, 0 }, java.util.Arrays.copyOfRange(shaded.get(1), 3, 6));
		// The far end of own takes the relation's yellow rather than node 3's blue.
		assertArrayEquals(new float[] { 1, 1, 0 }, java.util.Arrays.copyOfRange(own.get(1), 3, 6));
		// The width is the strength 5 times the edge factor.
		assertEquals(5 * (float) dr.getEdgeFactor(), (Float) findPrim(gl, own)[1], 1e-6);

		box(dr, "hardEdgeColors", true);
		box(dr, "forceEqEdges", true);
		gl = edges(dr, false);
		shaded = line(gl, -10, 0, 10, 0);
		own = line(gl, -10, 0, 0, 10);
		// With hardEdgeColors the far end is red too, so the whole line takes node 1's colour, and
		// forceEqEdges sets every width to 1.
		assertArrayEquals(new float[] { 1, 0, 0 }, java.util.Arrays.copyOfRange(shaded.get(1), 3, 6));
		assertEquals(1f, (Float) findPrim(gl, own)[1]);

		box(dr, "disableX", true);
		slider(dr, "Spread", 200);
		// With X disabled node 1 sits at 0, and Spread 200 doubles node 3's Y from 10 to 20.
		assertNotNull(line(edges(dr, false), 0, 0, 0, 20));
	}

	static Object[] findPrim(Recorder gl, List<float[]> l) {
		// Compares by identity, so the primitive that owns exactly this list is found.
		for (Object[] p : gl.Prims) if (p[2] == l) return p;
		return null;
	}
}
