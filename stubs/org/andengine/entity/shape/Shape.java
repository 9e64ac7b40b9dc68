// Plain stand-in for AndEngine GLES2's org.andengine.entity.shape.Shape: an entity with a blend function, a
// shader program and vertex data hooks. There is no GL: these are kept as state and the draw hooks draw nothing.
package org.andengine.entity.shape;

import android.opengl.GLES20;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;

public abstract class Shape extends Entity implements IShape {
	public static final int BLENDFUNCTION_SOURCE_DEFAULT = GLES20.GL_SRC_ALPHA;
	public static final int BLENDFUNCTION_DESTINATION_DEFAULT = GLES20.GL_ONE_MINUS_SRC_ALPHA;
	public static final int BLENDFUNCTION_SOURCE_PREMULTIPLYALPHA_DEFAULT = GLES20.GL_ONE;
	public static final int BLENDFUNCTION_DESTINATION_PREMULTIPLYALPHA_DEFAULT = GLES20.GL_ONE_MINUS_SRC_ALPHA;

	protected int mBlendFunctionSource = Shape.BLENDFUNCTION_SOURCE_DEFAULT;
	protected int mBlendFunctionDestination = Shape.BLENDFUNCTION_DESTINATION_DEFAULT;
	protected boolean mBlendingEnabled;
	protected ShaderProgram mShaderProgram;

	public Shape(final float pX, final float pY, final ShaderProgram pShaderProgram) {
		super(pX, pY);
		this.mShaderProgram = pShaderProgram;
	}

	@Override
	public void setBlendingEnabled(final boolean pBlendingEnabled) {
		this.mBlendingEnabled = pBlendingEnabled;
	}

	@Override
	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
		this.mBlendFunctionSource = pBlendFunctionSource;
		this.mBlendFunctionDestination = pBlendFunctionDestination;
	}

	@Override
	public void setShaderProgram(final ShaderProgram pShaderProgram) {
		this.mShaderProgram = pShaderProgram;
	}

	/** A premultiplied-alpha texture blends with (GL_ONE, GL_ONE_MINUS_SRC_ALPHA). */
	protected void initBlendFunction(final ITexture pTexture) {
		if (pTexture.getTextureOptions().mPreMultiplyAlpha) {
			this.setBlendFunction(Shape.BLENDFUNCTION_SOURCE_PREMULTIPLYALPHA_DEFAULT, Shape.BLENDFUNCTION_DESTINATION_PREMULTIPLYALPHA_DEFAULT);
		}
	}

	protected void initBlendFunction(final ITextureRegion pTextureRegion) {
		this.initBlendFunction(pTextureRegion.getTexture());
	}

	/** Told when the size or anything else that places the vertices changes. */
	protected abstract void onUpdateVertices();

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
