// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.TextureOptions: the filter and wrap settings
// and the premultiplied-alpha flag that sprites read for their blend function.
package org.andengine.opengl.texture;

import android.opengl.GLES20;

public class TextureOptions {
	public static final TextureOptions NEAREST = new TextureOptions(GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
	public static final TextureOptions BILINEAR = new TextureOptions(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, true);

	public final int mMinFilter;
	public final int mMagFilter;
	public final int mWrapT;
	public final int mWrapS;
	public final boolean mPreMultiplyAlpha;

	public TextureOptions(final int pMinFilter, final int pMagFilter, final int pWrapT, final int pWrapS, final boolean pPreMultiplyAlpha) {
		this.mMinFilter = pMinFilter;
		this.mMagFilter = pMagFilter;
		this.mWrapT = pWrapT;
		this.mWrapS = pWrapS;
		this.mPreMultiplyAlpha = pPreMultiplyAlpha;
	}
}
