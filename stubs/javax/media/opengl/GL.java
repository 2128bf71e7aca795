/*
 * Stand-in for the OpenGL 1.1 binding's GL, which no served package runs here: it holds JOGL 2's GL2
 * and hands on to it each call that jl12.Display and foundation.OpenGLUtils make, with the constants
 * they use.
 */
package javax.media.opengl;

import com.jogamp.opengl.GL2;

/**
 * Holds one GL2 and hands each listed call and constant on to it. In the 1.1 binding GL is an
 * interface with the whole API, but here it is a class with just these members.
 */
public class GL {

	public static final int GL_AMBIENT = GL2.GL_AMBIENT;
	public static final int GL_BLEND = GL2.GL_BLEND;
	public static final int GL_COLOR_BUFFER_BIT = GL2.GL_COLOR_BUFFER_BIT;
	public static final int GL_COLOR_MATERIAL = GL2.GL_COLOR_MATERIAL;
	public static final int GL_DEPTH_BUFFER_BIT = GL2.GL_DEPTH_BUFFER_BIT;
	public static final int GL_DEPTH_TEST = GL2.GL_DEPTH_TEST;
	public static final int GL_FILL = GL2.GL_FILL;
	public static final int GL_FRONT = GL2.GL_FRONT;
	public static final int GL_FRONT_AND_BACK = GL2.GL_FRONT_AND_BACK;
	public static final int GL_LESS = GL2.GL_LESS;
	public static final int GL_LIGHT0 = GL2.GL_LIGHT0;
	public static final int GL_LIGHTING = GL2.GL_LIGHTING;
	public static final int GL_LINE = GL2.GL_LINE;
	public static final int GL_LINES = GL2.GL_LINES;
	public static final int GL_LINE_LOOP = GL2.GL_LINE_LOOP;
	public static final int GL_MODELVIEW = GL2.GL_MODELVIEW;
	public static final int GL_NORMALIZE = GL2.GL_NORMALIZE;
	public static final int GL_ONE_MINUS_SRC_ALPHA = GL2.GL_ONE_MINUS_SRC_ALPHA;
	public static final int GL_POINTS = GL2.GL_POINTS;
	public static final int GL_POSITION = GL2.GL_POSITION;
	public static final int GL_PROJECTION = GL2.GL_PROJECTION;
	public static final int GL_QUADS = GL2.GL_QUADS;
	public static final int GL_SHININESS = GL2.GL_SHININESS;
	public static final int GL_SMOOTH = GL2.GL_SMOOTH;
	public static final int GL_SPECULAR = GL2.GL_SPECULAR;
	public static final int GL_SRC_ALPHA = GL2.GL_SRC_ALPHA;

	private final GL2 G;

	/**
	 * The 1.1 GL has no constructor because the drawable supplies it, whereas here any GL2 can be
	 * wrapped.
	 */
	public GL(GL2 gl) { G = gl; }

	public void glBegin(int mode) { G.glBegin(mode); }
	public void glEnd() { G.glEnd(); }
	public void glBlendFunc(int sfactor, int dfactor) { G.glBlendFunc(sfactor, dfactor); }
	public void glClear(int mask) { G.glClear(mask); }
	public void glClearColor(float r, float g, float b, float a) { G.glClearColor(r, g, b, a); }
	public void glColor4f(float r, float g, float b, float a) { G.glColor4f(r, g, b, a); }
	public void glDepthFunc(int func) { G.glDepthFunc(func); }
	public void glDisable(int cap) { G.glDisable(cap); }
	public void glEnable(int cap) { G.glEnable(cap); }
	public void glFlush() { G.glFlush(); }
	public void glInitNames() { G.glInitNames(); }
	public void glLightfv(int light, int pname, float[] params, int offset) { G.glLightfv(light, pname, params, offset); }
	public void glLineWidth(float width) { G.glLineWidth(width); }
	public void glLoadIdentity() { G.glLoadIdentity(); }
	public void glMaterialfv(int face, int pname, float[] params, int offset) { G.glMaterialfv(face, pname, params, offset); }
	public void glMatrixMode(int mode) { G.glMatrixMode(mode); }
	public void glOrtho(double left, double right, double bottom, double top, double near, double far) { G.glOrtho(left, right, bottom, top, near, far); }
	public void glPointSize(float size) { G.glPointSize(size); }
	public void glPolygonMode(int face, int mode) { G.glPolygonMode(face, mode); }
	public void glPopMatrix() { G.glPopMatrix(); }
	public void glPushMatrix() { G.glPushMatrix(); }
	public void glPushName(int name) { G.glPushName(name); }
	public void glRotatef(float angle, float x, float y, float z) { G.glRotatef(angle, x, y, z); }
	public void glScalef(float x, float y, float z) { G.glScalef(x, y, z); }
	public void glShadeModel(int mode) { G.glShadeModel(mode); }
	public void glTranslatef(float x, float y, float z) { G.glTranslatef(x, y, z); }
	public void glVertex3f(float x, float y, float z) { G.glVertex3f(x, y, z); }
}
