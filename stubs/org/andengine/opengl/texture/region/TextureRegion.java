// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.region.TextureRegion: a rectangle of a
// texture. A rotated region is stored turned by 90 degrees in the texture: its width and height are the
// size of the image it shows.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
	protected final ITexture mTexture;
	protected final boolean mRotated;
	protected float mTextureX;
	protected float mTextureY;
	protected float mTextureWidth;
	protected float mTextureHeight;

	public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight) {
		this(pTexture, pTextureX, pTextureY, pTextureWidth, pTextureHeight, false);
	}

	public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight, final boolean pRotated) {
		this.mTexture = pTexture;
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
		this.mTextureWidth = pTextureWidth;
		this.mTextureHeight = pTextureHeight;
		this.mRotated = pRotated;
	}

	@Override
	public TextureRegion deepCopy() {
		return new TextureRegion(this.mTexture, this.mTextureX, this.mTextureY, this.mTextureWidth, this.mTextureHeight, this.mRotated);
	}

	@Override
	public ITexture getTexture() {
		return this.mTexture;
	}

	@Override
	public float getWidth() {
		return this.mRotated ? this.mTextureHeight : this.mTextureWidth;
	}

	@Override
	public float getHeight() {
		return this.mRotated ? this.mTextureWidth : this.mTextureHeight;
	}

	@Override
	public boolean isRotated() {
		return this.mRotated;
	}
}
