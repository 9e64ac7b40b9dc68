// Plain stand-in for AndEngine GLES2's org.andengine.entity.primitive.Rectangle: a coloured rectangle (nothing
// is drawn).
package org.andengine.entity.primitive;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.shader.PositionColorShaderProgram;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends RectangularShape {
	private final VertexBufferObjectManager mVertexBufferObjectManager;

	public Rectangle(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, PositionColorShaderProgram.getInstance());
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	@Override
	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	/**
	 * Empty here; AndEngine's Rectangle rewrites its vertex buffer from the new size.
	 */
	@Override
	protected void onUpdateVertices() {
	}
}
