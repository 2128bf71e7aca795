/*
 * Stand-in for the OpenGL 1.1 binding's GLUT: the shapes and stroke text that foundation.OpenGLUtils
 * draws, handed on to JOGL 2's GLUT, which draws on the current GL context.
 */
package com.sun.opengl.util;

/**
 * Hands each shape and stroke-text call on to one JOGL 2 GLUT that it holds. Unlike the 1.1 GLUT,
 * it offers only these methods, so calls such as bitmap-font text or teapots do not exist here.
 */
public class GLUT {

	public static final int STROKE_ROMAN = com.jogamp.opengl.util.gl2.GLUT.STROKE_ROMAN;

	private final com.jogamp.opengl.util.gl2.GLUT G = new com.jogamp.opengl.util.gl2.GLUT();

	public void glutSolidSphere(double radius, int slices, int stacks) { G.glutSolidSphere(radius, slices, stacks); }
	public void glutWireSphere(double radius, int slices, int stacks) { G.glutWireSphere(radius, slices, stacks); }
	public void glutSolidCube(float size) { G.glutSolidCube(size); }
	public void glutWireCube(float size) { G.glutWireCube(size); }
	public void glutSolidCylinder(double radius, double height, int slices, int stacks) { G.glutSolidCylinder(radius, height, slices, stacks); }
	public void glutWireCylinder(double radius, double height, int slices, int stacks) { G.glutWireCylinder(radius, height, slices, stacks); }
	public void glutSolidCone(double base, double height, int slices, int stacks) { G.glutSolidCone(base, height, slices, stacks); }
	public void glutWireCone(double base, double height, int slices, int stacks) { G.glutWireCone(base, height, slices, stacks); }
	public void glutSolidTorus(double inner, double outer, int sides, int rings) { G.glutSolidTorus(inner, outer, sides, rings); }
	public void glutWireTorus(double inner, double outer, int sides, int rings) { G.glutWireTorus(inner, outer, sides, rings); }
	public void glutStrokeString(int font, String string) { G.glutStrokeString(font, string); }
	public float glutStrokeLengthf(int font, String string) { return G.glutStrokeLengthf(font, string); }
}
