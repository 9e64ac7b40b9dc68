/*
 * Menu label in the LAN group that joins as a client: a touch-down while shown calls
 * MultiplayerScene.joinClient, which marks this device as non-host and starts the client.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class JoinClientButton extends Text
{
    final MultiplayerScene scene;

    JoinClientButton(MultiplayerScene p_scene, float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pFont, pText, pVertexBufferObjectManager);

        scene = p_scene;
    }
    
    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
    {
        if (pSceneTouchEvent.isActionDown() && isVisible())
        {
            // Because mode becomes -1 here, showReadyState will not show Play on this device.
            scene.joinClient();
        }
        
        return false;
    }

}
