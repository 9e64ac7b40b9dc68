/*
 * A progress fill that moves itself right by the empty fraction of its width after each change;
 * owner.bar is this fill once ProgressBar's constructor has stored it.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.animation.ProgressSprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class ProgressBarFill extends ProgressSprite
{
    final ProgressBar owner;

    ProgressBarFill(ProgressBar owner, float pX, float pY, ITextureRegion pTextureRegion,
            int framesInRow,
            int framesInColumn, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pTextureRegion, framesInRow, framesInColumn, pVertexBufferObjectManager);
        this.owner = owner;
    }

    @Override
    public void setProgress(float progress)
    {
        super.setProgress(progress);
        // A width of 200 at progress 0.25 gives x = 150.
        owner.bar.setX((1f - progress) * owner.bar.getWidth());
    }
}
