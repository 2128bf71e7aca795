/*
 * Stand-in for the OpenGL 1.1 binding's GLCanvas: JOGL 2's AWT canvas on the GL2 profile, handing
 * its listeners a GLAutoDrawable of this binding.
 */
package javax.media.opengl;

public class GLCanvas extends com.jogamp.opengl.awt.GLCanvas {

	public GLCanvas() {
		super(new GLCapabilities());
	}

	public void addGLEventListener(final GLEventListener listener) {
		final GLCanvas canvas = this;
		super.addGLEventListener(new com.jogamp.opengl.GLEventListener() {
			public void init(com.jogamp.opengl.GLAutoDrawable d) { listener.init(new GLAutoDrawable(canvas, d)); }
			public void display(com.jogamp.opengl.GLAutoDrawable d) { listener.display(new GLAutoDrawable(canvas, d)); }
			public void reshape(com.jogamp.opengl.GLAutoDrawable d, int x, int y, int w, int h) { listener.reshape(new GLAutoDrawable(canvas, d), x, y, w, h); }
			public void dispose(com.jogamp.opengl.GLAutoDrawable d) { }
		});
	}
}
