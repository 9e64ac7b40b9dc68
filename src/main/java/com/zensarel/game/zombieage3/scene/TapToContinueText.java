/*
 * Tap-to-continue hint text. On a television, when the gamepad prompt exists, it draws
 * GameOverPopup's pressXText inside its own draw call instead of itself, so the prompt takes this
 * text's place.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.DisplayMode;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class TapToContinueText extends Text
{
	final GameOverPopup owner;

	TapToContinueText(final GameOverPopup owner, float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pFont, pText, pVertexBufferObjectManager);
		this.owner = owner;
	}

	@Override
	protected void onManagedDraw(GLState gLState, Camera camera)
	{
		if (owner.pressXText != null && DisplayMode.isTelevision())
		{
			owner.pressXText.onDraw(gLState, camera);
		}
		else
		{
			super.onManagedDraw(gLState, camera);
		}
	}
}
