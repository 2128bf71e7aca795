/*
 * Stand-in for the OpenGL 1.1 binding's GLCapabilities: JOGL 2's capabilities for the GL2 profile.
 */
package javax.media.opengl;

import com.jogamp.opengl.GLProfile;

public class GLCapabilities extends com.jogamp.opengl.GLCapabilities {

	public GLCapabilities() {
		super(GLProfile.get(GLProfile.GL2));
	}
}
