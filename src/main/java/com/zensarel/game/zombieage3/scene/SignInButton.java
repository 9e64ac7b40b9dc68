/*
 * Online-group label that signs the player in: a touch-down while shown posts a SignInRunnable2,
 * which calls ensureSignedIn on the activity on the Android UI thread.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class SignInButton extends Text
{
    final MultiplayerScene scene;

    SignInButton(MultiplayerScene p_scene, float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pFont, pText, pVertexBufferObjectManager);

        scene = p_scene;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
    {
        if (pSceneTouchEvent.isActionDown() && isVisible())
        {
            // Because the work is posted, ensureSignedIn runs later on the main thread, after this
            // handler has already returned false.
            RGame.getContext().runOnUiThread(new SignInRunnable2(this));
        }

        return false;
    }

}
