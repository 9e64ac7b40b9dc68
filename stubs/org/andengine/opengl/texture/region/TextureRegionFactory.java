// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.region.TextureRegionFactory: regions cut
// from a texture.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegionFactory {
	/** The whole texture as one region. */
	public static TextureRegion extractFromTexture(final ITexture pTexture) {
		return new TextureRegion(pTexture, 0, 0, pTexture.getWidth(), pTexture.getHeight());
	}

	public static TextureRegion extractFromTexture(final ITexture pTexture, final int pTextureX, final int pTextureY, final int pWidth, final int pHeight) {
		return new TextureRegion(pTexture, pTextureX, pTextureY, pWidth, pHeight);
	}
}
