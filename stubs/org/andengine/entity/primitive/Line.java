// Plain stand-in for AndEngine GLES2's org.andengine.entity.primitive.Line: a line from its position to a second
// point, with a width (nothing is drawn). A line has no area, so it contains no point.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.shader.PositionColorShaderProgram;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Shape {
	public static final float LINE_WIDTH_DEFAULT = 1.0f;

	private final VertexBufferObjectManager mVertexBufferObjectManager;
	protected float mX2;
	protected float mY2;
	protected float mLineWidth;

	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX1, pY1, pX2, pY2, Line.LINE_WIDTH_DEFAULT, pVertexBufferObjectManager);
	}

	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX1, pY1, PositionColorShaderProgram.getInstance());
		this.mX2 = pX2;
		this.mY2 = pY2;
		this.mLineWidth = pLineWidth;
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public void setLineWidth(final float pLineWidth) {
		this.mLineWidth = pLineWidth;
	}

	@Override
	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		return false;
	}

	@Override
	protected void onUpdateVertices() {
	}
}
