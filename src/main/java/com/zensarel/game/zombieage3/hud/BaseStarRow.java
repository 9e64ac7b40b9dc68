/*
 * Draws one star texture repeatedly in a horizontal row, once for each star counted in the owning
 * StarIndicator's baseCount. It reads the owner's starSpacing and optional per-star vertical
 * offsets on every frame.
 */
package com.zensarel.game.zombieage3.hud;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class BaseStarRow extends Sprite
{
    final StarIndicator owner;

    BaseStarRow(StarIndicator owner, float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.owner = owner;
    }

    @Override
    protected void onManagedDraw(GLState pGLState, Camera pCamera)
    {
        // The push here and the pop at the end keep the per-star translations from leaking into
        // later draws.
        pGLState.pushModelViewGLMatrix();

        float offset = 0;
        // Each pass draws one copy, then moves right by width plus spacing, so with width 20 and
        // spacing 4 the stars land at x 0, 24 and 48. The previous star's offset is undone before
        // the next one is applied. Past the end of offsets, the last value keeps being reused.
        for (int i = 0; i < owner.baseCount; i++)
        {
            if (owner.offsets != null)
            {
                pGLState.translateModelViewGLMatrixf(0, -offset, 0);
                if (i < owner.offsets.length)
                {
                    offset = owner.offsets[i];
                }
            }

            if (offset != 0)
            {
                pGLState.translateModelViewGLMatrixf(0, offset, 0);
            }

            super.onManagedDraw(pGLState, pCamera);

            pGLState.translateModelViewGLMatrixf(getWidth() + owner.starSpacing, 0, 0);
        }

        pGLState.popModelViewGLMatrix();
    }

}
