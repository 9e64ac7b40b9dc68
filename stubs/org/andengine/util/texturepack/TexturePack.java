// Plain stand-in for AndEngine GLES2's org.andengine.util.texturepack.TexturePack: a texture pack page and the
// library of its regions.
package org.andengine.util.texturepack;

import org.andengine.opengl.texture.ITexture;

public class TexturePack {
	private final ITexture mTexture;
	private final TexturePackTextureRegionLibrary mTexturePackTextureRegionLibrary;

	public TexturePack(final ITexture pTexture, final TexturePackTextureRegionLibrary pTexturePackTextureRegionLibrary) {
		this.mTexture = pTexture;
		this.mTexturePackTextureRegionLibrary = pTexturePackTextureRegionLibrary;
	}

	public ITexture getTexture() {
		return this.mTexture;
	}

	public TexturePackTextureRegionLibrary getTexturePackTextureRegionLibrary() {
		return this.mTexturePackTextureRegionLibrary;
	}

	public void loadTexture() {
		this.mTexture.load();
	}
}
