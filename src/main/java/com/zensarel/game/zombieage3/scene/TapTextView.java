/*
 * Text that shows the gamepad prompt instead of itself on TV layouts. When the scene's pressXText
 * exists and DisplayMode reports a TV layout, it draws that text in its own draw call; otherwise
 * it draws normally.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.DisplayMode;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class TapTextView extends Text
{

    final MissionFailedScene scene;

    TapTextView(MissionFailedScene scene, float x, float y, IFont font,
            CharSequence text,
            VertexBufferObjectManager vertexBufferObjectManager)
    {
        super(x, y, font, text, vertexBufferObjectManager);
        this.scene = scene;
    }

    @Override
    protected void onManagedDraw(GLState pGLState, Camera pCamera)
    {
        // The null check covers draws that happen before the scene has assigned pressXText.
        if (scene.pressXText != null && DisplayMode.isLayoutTv())
        {
            // pressXText is drawn inside this entity's draw, so it appears only while tapText is
            // visible, and under tapText's transformation.
            scene.pressXText.onDraw(pGLState, pCamera);
        }
        else
        {
            super.onManagedDraw(pGLState, pCamera);
        }
    }
}
