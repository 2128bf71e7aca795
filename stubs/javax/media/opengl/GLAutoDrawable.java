/*
 * Stand-in for the OpenGL 1.1 binding's GLAutoDrawable: what a GLEventListener is handed. GLCanvas
 * builds it around the JOGL 2 drawable that is being drawn.
 */
package javax.media.opengl;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

public class GLAutoDrawable {

	private final GLCanvas Canvas;
	private final com.jogamp.opengl.GLAutoDrawable Drawable;

	public GLAutoDrawable(GLCanvas canvas, com.jogamp.opengl.GLAutoDrawable drawable) {
		Canvas = canvas;
		Drawable = drawable;
	}

	public GL getGL() { return new GL(Drawable.getGL().getGL2()); }

	public void addMouseListener(MouseListener l) { Canvas.addMouseListener(l); }
	public void addMouseMotionListener(MouseMotionListener l) { Canvas.addMouseMotionListener(l); }
	public void addKeyListener(KeyListener l) { Canvas.addKeyListener(l); }
	public void addMouseWheelListener(MouseWheelListener l) { Canvas.addMouseWheelListener(l); }
}
