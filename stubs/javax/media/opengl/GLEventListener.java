/*
 * Stand-in for the OpenGL 1.1 binding's GLEventListener, which no served package runs here: the
 * calls a GLCanvas makes on its listeners. GLCanvas adapts it to JOGL 2.
 */
package javax.media.opengl;

public interface GLEventListener {
	public void init(GLAutoDrawable drawable);
	public void display(GLAutoDrawable drawable);
	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height);
	public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged);
}
