// Plain stand-in for AndEngine GLES2's org.andengine.entity.shape.RectangularShape: a shape with a width and
// height, touched where a scene point falls inside it, colliding where its scene rectangle overlaps another's.
package org.andengine.entity.shape;

import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

public abstract class RectangularShape extends Shape implements IAreaShape {
	private static final float[] VERTICES_COLLISION_TMP_A = new float[8];
	private static final float[] VERTICES_COLLISION_TMP_B = new float[8];

	protected float mWidth;
	protected float mHeight;

	/** Rotation and scale turn about the middle of the given size. */
	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight, final ShaderProgram pShaderProgram) {
		super(pX, pY, pShaderProgram);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mRotationCenterX = pWidth * 0.5f;
		this.mRotationCenterY = pHeight * 0.5f;
		this.mScaleCenterX = this.mRotationCenterX;
		this.mScaleCenterY = this.mRotationCenterY;
		this.mSkewCenterX = this.mRotationCenterX;
		this.mSkewCenterY = this.mRotationCenterY;
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}

	@Override
	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
		this.onUpdateVertices();
	}

	@Override
	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
		this.onUpdateVertices();
	}

	@Override
	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.onUpdateVertices();
	}

	@Override
	public float getWidthScaled() {
		return this.getWidth() * this.mScaleX;
	}

	@Override
	public float getHeightScaled() {
		return this.getHeight() * this.mScaleY;
	}

	/** pX, pY in scene coordinates. */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.getWidth() && local[1] >= 0 && local[1] <= this.getHeight();
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
	}

	/** Whether the scene rectangles of both shapes overlap; other shapes never collide. */
	public boolean collidesWith(final IShape pOtherShape) {
		if (pOtherShape instanceof RectangularShape) {
			synchronized (RectangularShape.VERTICES_COLLISION_TMP_A) {
				RectangularShapeCollisionChecker.fillVertices(this, RectangularShape.VERTICES_COLLISION_TMP_A);
				RectangularShapeCollisionChecker.fillVertices((RectangularShape) pOtherShape, RectangularShape.VERTICES_COLLISION_TMP_B);
				return ShapeCollisionChecker.checkCollision(RectangularShape.VERTICES_COLLISION_TMP_A, 4, RectangularShape.VERTICES_COLLISION_TMP_B, 4);
			}
		}
		return false;
	}
}
