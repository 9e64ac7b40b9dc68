// Plain stand-in for AndEngine GLES2's org.andengine.util.texturepack.TexturePackTextureRegion: a region of a
// texture pack page, with the id and source image name the pack XML gives it.
package org.andengine.util.texturepack;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.TextureRegion;

public class TexturePackTextureRegion extends TextureRegion {
	private final int mID;
	private final String mSource;

	public TexturePackTextureRegion(final ITexture pTexture, final int pX, final int pY, final int pWidth, final int pHeight, final int pID, final String pSource, final boolean pRotated) {
		super(pTexture, pX, pY, pWidth, pHeight, pRotated);
		this.mID = pID;
		this.mSource = pSource;
	}

	public int getID() {
		return this.mID;
	}

	public String getSource() {
		return this.mSource;
	}
}
