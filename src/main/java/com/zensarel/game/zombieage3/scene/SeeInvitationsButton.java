/*
 * Online-group label that, on a touch-down while shown, opens the invitation inbox through the
 * game context cast to GSActivity.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class SeeInvitationsButton extends Text
{
    final MultiplayerScene scene;

    SeeInvitationsButton(MultiplayerScene p_scene, float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pFont, pText, pVertexBufferObjectManager);

        scene = p_scene;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
    {
        // Unlike SIGN IN and QUICK GAME, this call is made straight from the touch handler rather
        // than posted with runOnUiThread.
        if (pSceneTouchEvent.isActionDown() && isVisible())
        {
            ((GSActivity) RGame.getContext()).showInvitationInbox();
        }

        // Returning false lets other touch areas under the same touch receive it too.
        return false;
    }

}
