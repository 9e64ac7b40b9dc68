/*
 * Menu label that switches the multiplayer menu to its LAN group. On a touch-down while shown it
 * writes 0 to the shared NetworkConstants.playerCount, shows the join and create labels and hides
 * the four online labels, mirroring GooglePlayButton.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class LocalWifiButton extends Text
{
    final MultiplayerScene scene;

    LocalWifiButton(MultiplayerScene p_scene, float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pFont, pText, pVertexBufferObjectManager);

        scene = p_scene;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
    {
        // Testing for the down action means one tap switches once, and the move and up events of
        // the same touch fall through without effect.
        if (pSceneTouchEvent.isActionDown() && isVisible())
        {
            NetworkConstants.playerCount = 0;
            
            scene.joinClientButton.setVisible(true);
            scene.createServerButton.setVisible(true);

            scene.signInButton.setVisible(false);
            scene.quickGameButton.setVisible(false);
            scene.inviteFriendsButton.setVisible(false);
            scene.seeInvitationsButton.setVisible(false);
        }

        return false;
    }

}
