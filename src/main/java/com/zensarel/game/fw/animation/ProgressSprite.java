package com.zensarel.game.fw.animation;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Fill sprite that shows only the given fraction of its region. Its size stays the full size, so
 * callers line the shown part up by moving the sprite.
 */
public class ProgressSprite extends BaseSprite
{
    protected float progress = 1f;

    public ProgressSprite(float pX, float pY, ITextureRegion pTextureRegion, int framesInRow, int framesInColumn,
            VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
    }

    /**
     * Clamped to 0..1.
     */
    public void setProgress(float progress)
    {
        this.progress = Math.max(0f, Math.min(1f, progress));
    }

    public float getProgress()
    {
        return progress;
    }
}
