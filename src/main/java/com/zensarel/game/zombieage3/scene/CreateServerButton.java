/*
 * Menu label that starts hosting: on a touch-down while shown it calls
 * MultiplayerScene.createServer, which records the host role and starts the server.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class CreateServerButton extends Text
{
    final MultiplayerScene scene;

    CreateServerButton(MultiplayerScene p_scene, float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pFont, pText, pVertexBufferObjectManager);

        scene = p_scene;
    }
    
    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
    {
        // createServer sets mode to 1, which later makes this device show the Play button.
        if (pSceneTouchEvent.isActionDown() && isVisible())
        {
            scene.createServer();
        }
        
        // False leaves the touch unconsumed, so the scene keeps offering it to its other
        // registered touch areas.
        return false;
    }

}
