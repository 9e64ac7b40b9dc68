// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.region.ITiledTextureRegion: a sequence of
// regions (tiles) with a current tile; as an ITextureRegion it answers for the current tile.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	public int getTileCount();

	public void setCurrentTileIndex(final int pCurrentTileIndex);

	public ITextureRegion getTextureRegion(final int pTileIndex);

	@Override
	public ITiledTextureRegion deepCopy();
}
