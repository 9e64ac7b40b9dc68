// Plain stand-in for AndEngine GLES2's org.andengine.opengl.util.GLState. There is no GL: the
// switches (blend, dither, scissor test) and the blend function only keep their state, and the
// matrix operations the entity tree calls while it walks a frame change nothing drawn.
package org.andengine.opengl.util;

public class GLState {
	private final float[] mModelViewProjectionGLMatrix = new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
	private boolean mBlendEnabled;
	private boolean mDitherEnabled;
	private boolean mScissorTestEnabled;
	private int mBlendFunctionSource;
	private int mBlendFunctionDestination;

	public void pushModelViewGLMatrix() {
	}

	public void popModelViewGLMatrix() {
	}

	public void pushProjectionGLMatrix() {
	}

	public void popProjectionGLMatrix() {
	}

	public void loadModelViewGLMatrixIdentity() {
	}

	public void translateModelViewGLMatrixf(final float pX, final float pY, final float pZ) {
	}

	public void rotateModelViewGLMatrixf(final float pAngle, final float pX, final float pY, final float pZ) {
	}

	public void scaleModelViewGLMatrixf(final float pScaleX, final float pScaleY, final int pScaleZ) {
	}

	public void skewModelViewGLMatrixf(final float pSkewX, final float pSkewY) {
	}

	public float[] getModelViewProjectionGLMatrix() {
		return this.mModelViewProjectionGLMatrix;
	}

	/** Returns whether blending was enabled before. */
	public boolean enableBlend() {
		final boolean was = this.mBlendEnabled;
		this.mBlendEnabled = true;
		return was;
	}

	/** Returns whether blending was enabled before. */
	public boolean disableBlend() {
		final boolean was = this.mBlendEnabled;
		this.mBlendEnabled = false;
		return was;
	}

	public void blendFunction(final int pSourceFactor, final int pDestinationFactor) {
		this.mBlendFunctionSource = pSourceFactor;
		this.mBlendFunctionDestination = pDestinationFactor;
	}

	/** Returns whether dithering was enabled before. */
	public boolean enableDither() {
		final boolean was = this.mDitherEnabled;
		this.mDitherEnabled = true;
		return was;
	}

	/** Returns whether the scissor test was enabled before. */
	public boolean enableScissorTest() {
		final boolean was = this.mScissorTestEnabled;
		this.mScissorTestEnabled = true;
		return was;
	}

	/** Returns whether the scissor test was enabled before. */
	public boolean disableScissorTest() {
		final boolean was = this.mScissorTestEnabled;
		this.mScissorTestEnabled = false;
		return was;
	}

	public void setScissorTestEnabled(final boolean pEnabled) {
		this.mScissorTestEnabled = pEnabled;
	}
}
