/*
 * Menu label that switches the multiplayer menu to its online group. On a touch-down while shown
 * it writes 1 to the shared NetworkConstants.playerCount, hides the LAN join and create labels and
 * shows the four online labels; LocalWifiButton does the reverse.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class GooglePlayButton extends Text
{
    final MultiplayerScene scene;

    GooglePlayButton(MultiplayerScene p_scene, float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pFont, pText, pVertexBufferObjectManager);

        scene = p_scene;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
    {
        if (pSceneTouchEvent.isActionDown() && isVisible())
        {
            NetworkConstants.playerCount = 1;
            
            // Join and create sit on exactly the positions of sign-in and quick game, so one group
            // has to be hidden whenever the other is shown.
            scene.joinClientButton.setVisible(false);
            scene.createServerButton.setVisible(false);

            scene.signInButton.setVisible(true);
            scene.quickGameButton.setVisible(true);
            scene.inviteFriendsButton.setVisible(true);
            scene.seeInvitationsButton.setVisible(true);
        }

        return false;
    }

}
