// Plain stand-in for AndEngine GLES2's org.andengine.opengl.vbo.DrawType: how often a vertex buffer changes.
package org.andengine.opengl.vbo;

public enum DrawType {
	STATIC,
	DYNAMIC,
	STREAM;
}
