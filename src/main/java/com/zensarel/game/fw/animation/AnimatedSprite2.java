package com.zensarel.game.fw.animation;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * AnimatedSprite whose tiled region can be swapped when the sprite is reused from a pool.
 */
public class AnimatedSprite2 extends AnimatedSprite
{
    public AnimatedSprite2(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    /**
     * Starts the new region at its first tile and takes that tile's size.
     */
    public void setRegion(ITiledTextureRegion pTiledTextureRegion)
    {
        setTextureRegion(pTiledTextureRegion);
        setCurrentTileIndex(0);
        setSize(pTiledTextureRegion.getWidth(), pTiledTextureRegion.getHeight());
    }
}
