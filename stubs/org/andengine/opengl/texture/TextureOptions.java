// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.TextureOptions: the premultiplied-alpha flag
// that sprites read for their blend function. There is no GL, so no filter or wrap setting is kept.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true);

	public final boolean mPreMultiplyAlpha;

	public TextureOptions(final boolean pPreMultiplyAlpha) {
		this.mPreMultiplyAlpha = pPreMultiplyAlpha;
	}
}
