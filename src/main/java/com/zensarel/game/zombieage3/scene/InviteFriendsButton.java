/*
 * Online-group label that, on a touch-down while shown, asks the MultiplayerManager2 singleton's
 * client handler to invite friends.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.multiplayer.MultiplayerManager2;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class InviteFriendsButton extends Text
{
    final MultiplayerScene scene;

    InviteFriendsButton(MultiplayerScene p_scene, float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pFont, pText, pVertexBufferObjectManager);

        scene = p_scene;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
    {
        // Hidden labels stay registered as touch areas in MultiplayerScene, so this isVisible()
        // check is what keeps the label inert while it is hidden.
        if (pSceneTouchEvent.isActionDown() && isVisible())
        {
            MultiplayerManager2.getInstance().getClientHandler().inviteFriends();
        }

        return false;
    }

}
