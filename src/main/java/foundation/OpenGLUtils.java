package foundation;

import com.sun.opengl.util.GLUT;

import foundation.NetMX.NetNode;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.opengl.GL;

import jl12.DRemote;

/**
 * Draws one pane's axes, nodes, edges and surfaces in the pane's view rotation. Lines, marks and
 * text are drawn unlit in their own colours; node shapes are lit.
 */
public class OpenGLUtils {

	private float RotX, RotY, WorldSize;
	/**
	 * Frames drawn so far: the axes open every frame. A node turns by its spin rate each frame.
	 */
	private int Frame = 0;

	public OpenGLUtils(float rotx, float roty, float worldSize) {
		RotX = rotx;
		RotY = roty;
		WorldSize = worldSize;
	}

	/**
	 * {rotation about X, rotation about Y}, in degrees.
	 */
	public float[] getViewRotation() {
		float[] r = { RotX, RotY };
		return r;
	}

	public void setViewRotation(float rotx, float roty) {
		RotX = rotx;
		RotY = roty;
	}

	/**
	 * Each axis shown runs through origin from -worldSize to worldSize with axisLn ticks on each
	 * side; as a 3D grid, lines parallel to it stand axisLn apart on each side in both other
	 * directions.
	 */
	public void drawAxis(GL gl, GLUT glut, boolean[] axisDisplay, float worldSize, float[] origin, float[] axisColor, boolean is3D, int axisLn, float[] fgColor, float fontFactor, boolean showLabels) {
		WorldSize = worldSize;
		Frame++;
		float step = worldSize / axisLn;
		int n = is3D ? axisLn : 0;
		begin(gl);
		gl.glColor4f(axisColor[0], axisColor[1], axisColor[2], 1f);
		gl.glLineWidth(1f);
		gl.glBegin(GL.GL_LINES);
		for (int a = 0; a < 3; a++) {
			if (!axisDisplay[a]) continue;
			int b = (a + 1) % 3, c = (a + 2) % 3;
			for (int i = -n; i <= n; i++) {
				for (int j = -n; j <= n; j++) {
					float[] p = origin.clone(), q = origin.clone();
					p[a] -= worldSize; q[a] += worldSize;
					p[b] += i * step; q[b] += i * step;
					p[c] += j * step; q[c] += j * step;
					vertex(gl, p);
					vertex(gl, q);
				}
			}
			for (int k = -axisLn; k <= axisLn && !is3D; k++) {
				float[] p = origin.clone(), q = origin.clone();
				p[a] += k * step; q[a] += k * step;
				p[b] -= worldSize / 50; q[b] += worldSize / 50;
				vertex(gl, p);
				vertex(gl, q);
			}
		}
		gl.glEnd();
		for (int a = 0; a < 3 && showLabels; a++) {
			if (!axisDisplay[a]) continue;
			float[] p = origin.clone();
			p[a] += worldSize;
			drawText(gl, glut, "XYZ".substring(a, a + 1), p, fgColor, fontFactor);
		}
		end(gl);
	}

	/**
	 * A ring of radius size for each axis shown, in the plane of that axis and the next (X-Y,
	 * Y-Z, Z-X); the outermost ring opens the frame and carries the labels.
	 */
	public void drawCircleAxis(GL gl, GLUT glut, int size, float[] axisColor, boolean[] axisDisplay, float[] fgColor, float fontFactor, boolean showLabels, boolean outermost) {
		if (outermost) Frame++;
		begin(gl);
		gl.glColor4f(axisColor[0], axisColor[1], axisColor[2], 1f);
		gl.glLineWidth(1f);
		for (int a = 0; a < 3; a++) {
			if (!axisDisplay[a]) continue;
			gl.glBegin(GL.GL_LINE_LOOP);
			for (int i = 0; i < 72; i++) {
				float[] p = new float[3];
				p[a] = size * (float) Math.cos(Math.toRadians(i * 5));
				p[(a + 1) % 3] = size * (float) Math.sin(Math.toRadians(i * 5));
				vertex(gl, p);
			}
			gl.glEnd();
			if (outermost && showLabels) {
				float[] p = new float[3];
				p[a] = size;
				drawText(gl, glut, "XYZ".substring(a, a + 1), p, fgColor, fontFactor);
			}
		}
		end(gl);
	}

	public void drawNode(NetNode n, GL gl, GLUT glut, boolean[] disabledCrds, DRemote DR) {
		float[] p = position(n, disabledCrds, DR);
		float r = (float) (n.getSize() * DR.getSizeFactor());
		float[] clr = n.getColorsf();
		String shape = n.getShape();
		if (!DR.getForcedObject().equals("")) shape = DR.getForcedObject();
		begin(gl);
		gl.glTranslatef(p[0], p[1], p[2]);
		gl.glPushMatrix();
		gl.glRotatef((float) ((n.getSpinRate() * Frame) % 360.0), 0f, 1f, 0f);
		gl.glEnable(GL.GL_LIGHTING);
		if (clr[3] < 1f) gl.glEnable(GL.GL_BLEND);
		gl.glColor4f(clr[0], clr[1], clr[2], clr[3]);
		drawShape(gl, glut, shape, r, DR.isWire(), DR.getSlices());
		gl.glDisable(GL.GL_BLEND);
		gl.glDisable(GL.GL_LIGHTING);
		gl.glPopMatrix();
		if (DR.showLabels()) {
			String lbl = n.getLabel();
			if (DR.numericalLabels()) lbl = String.valueOf(n.getID());
			if (DR.forceFontColor()) clr = DR.getFGColor();
			float[] at = { r, r, 0f };
			drawText(gl, glut, lbl, at, clr, (float) DR.getFontFactor());
		}
		end(gl);
	}

	/**
	 * Each node's relations to nodes of the table whose strength lies in the Display remote's
	 * range. A relation's own colour is used where the file gives one, else the edge shades from
	 * the source's colour to the target's, or keeps the source's with hard edge colours.
	 */
	public void drawEdges(Hashtable<Integer, NetNode> nodes, GL gl, GLUT glut, boolean[] disabledCrds, DRemote DR, boolean symmetrical) {
		if (!DR.showEdges()) return;
		boolean sym = symmetrical || !DR.showSymEdges();
		begin(gl);
		Enumeration<NetNode> en = nodes.elements();
		while (en.hasMoreElements()) {
			NetNode n = en.nextElement();
			float[] p1 = position(n, disabledCrds, DR);
			float r = (float) (n.getSize() * DR.getSizeFactor());
			Enumeration<Integer> targets = n.getRelations().keys();
			while (targets.hasMoreElements()) {
				int id = targets.nextElement();
				NetNode t = nodes.get(id);
				Double[] rel = n.getRelations().get(id);
				if (t == null || rel[0] < DR.getEdgeMinSize() || rel[0] > DR.getEdgeMaxSize()) continue;
				if (id == n.getID() && !DR.showReflexiveLinks()) continue;
				// One edge a pair: the pair is drawn from its lower id.
				if (sym && id < n.getID() && t.getRelations().containsKey(n.getID())) continue;
				float[] p2 = position(t, disabledCrds, DR);
				float[] c1 = n.getColorsf(), c2 = t.getColorsf();
				c1[3] = 1f; c2[3] = 1f;
				if (rel[1] >= 0 || rel[2] >= 0 || rel[3] >= 0) {
					float[] own = { (float) Math.max(0, rel[1]), (float) Math.max(0, rel[2]), (float) Math.max(0, rel[3]), 1f };
					c1 = own; c2 = own;
				} else if (DR.hardEdgeColors())
					c2 = c1;
				double str = rel[0];
				if (DR.equalEdges()) str = 1.0;
				gl.glLineWidth(Math.max(1f, (float) (str * DR.getEdgeFactor())));
				if (id == n.getID()) {
					// A reflexive link is a loop beside its node.
					gl.glColor4f(c1[0], c1[1], c1[2], 1f);
					gl.glBegin(GL.GL_LINE_LOOP);
					for (int i = 0; i < 36; i++)
						gl.glVertex3f(p1[0] + r + r * (float) Math.cos(Math.toRadians(i * 10)), p1[1] + r + r * (float) Math.sin(Math.toRadians(i * 10)), p1[2]);
					gl.glEnd();
				} else {
					gl.glBegin(GL.GL_LINES);
					gl.glColor4f(c1[0], c1[1], c1[2], 1f);
					vertex(gl, p1);
					gl.glColor4f(c2[0], c2[1], c2[2], 1f);
					vertex(gl, p2);
					gl.glEnd();
					if (DR.showOutEdges()) drawMark(gl, glut, p1, p2, (float) (t.getSize() * DR.getSizeFactor()), c2);
					if (DR.showInEdges()) drawMark(gl, glut, p2, p1, r, c1);
				}
				if (DR.showEdgeLabels()) {
					float[] mid = { (p1[0] + p2[0]) / 2, (p1[1] + p2[1]) / 2, (p1[2] + p2[2]) / 2 };
					drawText(gl, glut, String.valueOf(rel[0]), mid, DR.getFGColor(), (float) DR.getFontFactor());
				}
			}
		}
		gl.glLineWidth(1f);
		end(gl);
	}

	/**
	 * A surface through the points crds: its height is Y, over a grid in X and Z whose step is
	 * precision times the world size, spanning the points. Each grid point takes its height and
	 * colour from the points, weighted by the inverse square of their distance in X and Z.
	 */
	public void drawSurfacePlot(GL gl, GLUT glut, boolean wire, float[][] crds, float[][] colors, String[] lbls, float[] bg, float worldSize, float view_x, float view_y, float precision, boolean showLabels, float[][] fcolors, float fontFactor) {
		WorldSize = worldSize;
		if (crds.length == 0) return;
		float step = precision * worldSize;
		float minX = crds[0][0], maxX = minX, minZ = crds[0][2], maxZ = minZ;
		for (int j = 1; j < crds.length; j++) {
			minX = Math.min(minX, crds[j][0]); maxX = Math.max(maxX, crds[j][0]);
			minZ = Math.min(minZ, crds[j][2]); maxZ = Math.max(maxZ, crds[j][2]);
		}
		int nx = (int) Math.ceil((maxX - minX) / step), nz = (int) Math.ceil((maxZ - minZ) / step);
		// Each grid point holds x, y, z, red, green, blue, alpha.
		float[][][] grid = new float[nx + 1][nz + 1][];
		for (int i = 0; i <= nx; i++)
			for (int k = 0; k <= nz; k++)
				grid[i][k] = blend(Math.min(maxX, minX + i * step), Math.min(maxZ, minZ + k * step), crds, colors);
		begin(gl);
		if (wire) gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_LINE);
		gl.glBegin(GL.GL_QUADS);
		for (int i = 0; i < nx; i++) {
			for (int k = 0; k < nz; k++) {
				float[][] q = { grid[i][k], grid[i + 1][k], grid[i + 1][k + 1], grid[i][k + 1] };
				for (int v = 0; v < 4; v++) {
					gl.glColor4f(q[v][3], q[v][4], q[v][5], q[v][6]);
					gl.glVertex3f(q[v][0], q[v][1], q[v][2]);
				}
			}
		}
		gl.glEnd();
		gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_FILL);
		for (int j = 0; j < crds.length && showLabels; j++)
			drawText(gl, glut, lbls[j], crds[j], fcolors[j], fontFactor);
		end(gl);
	}

	private float[] blend(float x, float z, float[][] crds, float[][] colors) {
		float[] v = { x, 0f, z, 0f, 0f, 0f, 0f };
		float sum = 0f;
		for (int j = 0; j < crds.length; j++) {
			float d = (x - crds[j][0]) * (x - crds[j][0]) + (z - crds[j][2]) * (z - crds[j][2]);
			float wt = d < 1e-6f ? 1e6f : 1f / d;
			sum += wt;
			v[1] += wt * crds[j][1];
			for (int c = 0; c < 4; c++) v[3 + c] += wt * colors[j][c];
		}
		v[1] /= sum;
		for (int c = 0; c < 4; c++) v[3 + c] /= sum;
		return v;
	}

	/**
	 * The node's coordinates times the spread, with each disabled coordinate at 0.
	 */
	private float[] position(NetNode n, boolean[] disabledCrds, DRemote DR) {
		float s = DR.getSpread() / 100f;
		float[] p = { (float) n.getCrdX() * s, (float) n.getCrdY() * s, (float) n.getCrdZ() * s };
		for (int i = 0; i < 3; i++)
			if (disabledCrds[i]) p[i] = 0f;
		return p;
	}

	private void drawShape(GL gl, GLUT glut, String shape, float r, boolean wire, int slices) {
		if (shape.equals("Cube")) {
			if (wire) glut.glutWireCube(2 * r); else glut.glutSolidCube(2 * r);
		} else if (shape.equals("Point")) {
			gl.glPointSize(5f);
			gl.glBegin(GL.GL_POINTS);
			gl.glVertex3f(0f, 0f, 0f);
			gl.glEnd();
		} else if (shape.equals("Cylinder")) {
			gl.glTranslatef(0f, 0f, -r);
			if (wire) glut.glutWireCylinder(r, 2 * r, slices, 1); else glut.glutSolidCylinder(r, 2 * r, slices, 1);
		} else if (shape.equals("Pyramid")) {
			// A four-sided cone, its apex up.
			gl.glRotatef(-90f, 1f, 0f, 0f);
			gl.glTranslatef(0f, 0f, -r);
			if (wire) glut.glutWireCone(r, 2 * r, 4, 1); else glut.glutSolidCone(r, 2 * r, 4, 1);
		} else if (shape.equals("Torus")) {
			if (wire) glut.glutWireTorus(r / 3, r, slices, slices); else glut.glutSolidTorus(r / 3, r, slices, slices);
		} else {
			if (wire) glut.glutWireSphere(r, slices, slices); else glut.glutSolidSphere(r, slices, slices);
		}
	}

	/**
	 * A cone pointing from "from" to "to", its tip gap short of "to".
	 */
	private void drawMark(GL gl, GLUT glut, float[] from, float[] to, float gap, float[] clr) {
		float[] d = { to[0] - from[0], to[1] - from[1], to[2] - from[2] };
		float len = (float) Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
		if (len == 0f) return;
		float h = WorldSize / 20;
		gl.glPushMatrix();
		gl.glTranslatef(to[0] - d[0] / len * (gap + h), to[1] - d[1] / len * (gap + h), to[2] - d[2] / len * (gap + h));
		// Turns the cone's Z axis onto d.
		float angle = (float) Math.toDegrees(Math.acos(d[2] / len));
		if (d[0] == 0f && d[1] == 0f) gl.glRotatef(angle, 1f, 0f, 0f);
		else gl.glRotatef(angle, -d[1], d[0], 0f);
		gl.glColor4f(clr[0], clr[1], clr[2], 1f);
		glut.glutSolidCone(h / 3, h, 8, 1);
		gl.glPopMatrix();
	}

	/**
	 * Stroke text at p, facing the viewer, scaled by fontFactor.
	 */
	private void drawText(GL gl, GLUT glut, String s, float[] p, float[] clr, float fontFactor) {
		gl.glPushMatrix();
		gl.glTranslatef(p[0], p[1], p[2]);
		gl.glRotatef(-RotY, 0f, 1f, 0f);
		gl.glRotatef(-RotX, 1f, 0f, 0f);
		gl.glScalef(fontFactor, fontFactor, fontFactor);
		gl.glColor4f(clr[0], clr[1], clr[2], 1f);
		glut.glutStrokeString(GLUT.STROKE_ROMAN, s);
		gl.glPopMatrix();
	}

	private void vertex(GL gl, float[] p) { gl.glVertex3f(p[0], p[1], p[2]); }

	/**
	 * Enters the view rotation, unlit.
	 */
	private void begin(GL gl) {
		gl.glPushMatrix();
		gl.glRotatef(RotX, 1f, 0f, 0f);
		gl.glRotatef(RotY, 0f, 1f, 0f);
		gl.glDisable(GL.GL_LIGHTING);
	}

	private void end(GL gl) {
		gl.glEnable(GL.GL_LIGHTING);
		gl.glPopMatrix();
	}
}
