// Plain stand-in for AndEngine GLES2's org.andengine.entity.sprite.TiledSprite: a sprite showing the current tile
// of a tiled texture region. The current tile index lives in the region, so sprites sharing a region share it.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
	public TiledSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	private ITiledTextureRegion getTiledTextureRegion() {
		return (ITiledTextureRegion) this.mTextureRegion;
	}

	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		this.getTiledTextureRegion().setCurrentTileIndex(pCurrentTileIndex);
		this.onUpdateTextureCoordinates();
	}

	public int getTileCount() {
		return this.getTiledTextureRegion().getTileCount();
	}
}
