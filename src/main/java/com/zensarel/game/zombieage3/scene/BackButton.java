/*
 * Text label that sends the multiplayer menu back by calling its scene's back() method.
 * MultiplayerScene builds one as its BACK label.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class BackButton extends Text
{
    final MultiplayerScene scene;

    BackButton(MultiplayerScene p_scene, float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pFont, pText, pVertexBufferObjectManager);

        scene = p_scene;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
    {
        // Runs on any touch event over the area, whatever its action and even while hidden, unlike
        // the other menu labels.
        scene.back();

        return false;
    }

}
