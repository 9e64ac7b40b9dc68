// Plain stand-in for AndEngine GLES2's org.andengine.entity.text.vbo.HighPerformanceTextVertexBufferObject: with no
// GL there is nothing to upload, so an update only marks the data dirty.
package org.andengine.entity.text.vbo;

import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class HighPerformanceTextVertexBufferObject extends HighPerformanceVertexBufferObject implements ITextVertexBufferObject {
	public HighPerformanceTextVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager, final int pCapacity, final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		super(pVertexBufferObjectManager, pCapacity, pDrawType, pAutoDispose, pVertexBufferObjectAttributes);
	}

	@Override
	public void onUpdateColor(final Text pText) {
		this.setDirtyOnHardware();
	}

	@Override
	public void onUpdateVertices(final Text pText) {
		this.setDirtyOnHardware();
	}
}
