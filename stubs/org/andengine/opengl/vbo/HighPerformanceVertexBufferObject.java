// Plain stand-in for AndEngine GLES2's org.andengine.opengl.vbo.HighPerformanceVertexBufferObject: the vertex
// data array that entities fill (positions, packed colours, texture coordinates) and its dirty flag; there is
// no GL buffer to upload it to.
package org.andengine.opengl.vbo;

import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class HighPerformanceVertexBufferObject {
	protected final VertexBufferObjectManager mVertexBufferObjectManager;
	protected final float[] mBufferData;
	protected final DrawType mDrawType;
	protected final boolean mAutoDispose;
	protected final VertexBufferObjectAttributes mVertexBufferObjectAttributes;
	protected boolean mDirtyOnHardware = true;

	public HighPerformanceVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager, final int pCapacity, final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
		this.mBufferData = new float[pCapacity];
		this.mDrawType = pDrawType;
		this.mAutoDispose = pAutoDispose;
		this.mVertexBufferObjectAttributes = pVertexBufferObjectAttributes;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public void setDirtyOnHardware() {
		this.mDirtyOnHardware = true;
	}
}
