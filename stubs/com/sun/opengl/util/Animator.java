/*
 * Stand-in for the OpenGL 1.1 binding's Animator: JOGL 2's Animator, which redraws a canvas over
 * and over on a thread of its own.
 */
package com.sun.opengl.util;

import javax.media.opengl.GLCanvas;

public class Animator extends com.jogamp.opengl.util.Animator {

	public Animator(GLCanvas canvas) {
		super(canvas);
	}
}
