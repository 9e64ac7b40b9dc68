// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.region.TiledTextureRegion: tiles of one
// texture with a current tile; as an ITextureRegion it answers for the current tile.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {
	protected final ITexture mTexture;
	protected final ITextureRegion[] mTextureRegions;
	protected int mCurrentTileIndex;

	/**
	 * Unlike AndEngine's class, which by default throws an IllegalArgumentException when a region
	 * lies on another texture, this stub takes the regions unchecked.
	 */
	public TiledTextureRegion(final ITexture pTexture, final ITextureRegion... pTextureRegions) {
		this.mTexture = pTexture;
		this.mTextureRegions = pTextureRegions;
	}

	/** Cuts a rectangle of the texture into pTileColumns x pTileRows equal tiles, row by row. */
	public static TiledTextureRegion create(final ITexture pTexture, final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight, final int pTileColumns, final int pTileRows) {
		final ITextureRegion[] textureRegions = new ITextureRegion[pTileColumns * pTileRows];
		final int tileWidth = pTextureWidth / pTileColumns;
		final int tileHeight = pTextureHeight / pTileRows;
		for (int row = 0; row < pTileRows; row++) {
			for (int column = 0; column < pTileColumns; column++) {
				textureRegions[row * pTileColumns + column] = new TextureRegion(pTexture, pTextureX + column * tileWidth, pTextureY + row * tileHeight, tileWidth, tileHeight);
			}
		}
		return new TiledTextureRegion(pTexture, textureRegions);
	}

	@Override
	public TiledTextureRegion deepCopy() {
		final ITextureRegion[] textureRegions = new ITextureRegion[this.mTextureRegions.length];
		for (int i = 0; i < textureRegions.length; i++) {
			textureRegions[i] = this.mTextureRegions[i].deepCopy();
		}
		final TiledTextureRegion copy = new TiledTextureRegion(this.mTexture, textureRegions);
		copy.setCurrentTileIndex(this.mCurrentTileIndex);
		return copy;
	}

	@Override
	public int getTileCount() {
		return this.mTextureRegions.length;
	}

	@Override
	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		this.mCurrentTileIndex = pCurrentTileIndex;
	}

	@Override
	public ITextureRegion getTextureRegion(final int pTileIndex) {
		return this.mTextureRegions[pTileIndex];
	}

	@Override
	public ITexture getTexture() {
		return this.mTexture;
	}

	@Override
	public float getWidth() {
		return this.mTextureRegions[this.mCurrentTileIndex].getWidth();
	}

	@Override
	public float getHeight() {
		return this.mTextureRegions[this.mCurrentTileIndex].getHeight();
	}

	@Override
	public boolean isRotated() {
		return this.mTextureRegions[this.mCurrentTileIndex].isRotated();
	}
}
