// Plain stand-in for AndEngine GLES2's org.andengine.opengl.vbo.DrawType: how often a vertex buffer changes.
package org.andengine.opengl.vbo;

import android.opengl.GLES20;

public enum DrawType {
	STATIC(GLES20.GL_STATIC_DRAW),
	DYNAMIC(GLES20.GL_DYNAMIC_DRAW),
	STREAM(GLES20.GL_STREAM_DRAW);

	private final int mUsage;

	private DrawType(final int pUsage) {
		this.mUsage = pUsage;
	}

	public int getUsage() {
		return this.mUsage;
	}
}
