// Plain stand-in for AndEngine GLES2's org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes: the
// layout of one vertex (floats per vertex and the attribute names), which shader programs are bound with.
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributes {
	private final int mStride;
	private final String[] mAttributeNames;

	/** @param pStride bytes per vertex. */
	public VertexBufferObjectAttributes(final int pStride, final String... pAttributeNames) {
		this.mStride = pStride;
		this.mAttributeNames = pAttributeNames;
	}
}
