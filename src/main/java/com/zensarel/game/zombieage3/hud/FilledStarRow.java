/*
 * Draws the filled star texture once for each star counted in the owning StarIndicator's
 * filledCount, side by side. It uses the owner's spacing and optional per-star vertical offsets,
 * read on every frame.
 */
package com.zensarel.game.zombieage3.hud;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class FilledStarRow extends Sprite
{
    final StarIndicator owner;

    FilledStarRow(StarIndicator self, float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.owner = self;
    }

    @Override
    protected void onManagedDraw(GLState pGLState, Camera pCamera)
    {
        pGLState.pushModelViewGLMatrix();

        float offset = 0;

        // Each copy is drawn, then the matrix moves right by width plus spacing. A star's offset
        // is undone before the next is applied, and beyond the offsets array the last offset keeps
        // applying. Offsets {0, 5} with three stars give y shifts of 0, 5 and 5.
        for (int i = 0; i < owner.filledCount; i++)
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
