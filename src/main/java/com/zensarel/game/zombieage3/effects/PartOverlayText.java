package com.zensarel.game.zombieage3.effects;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.zensarel.game.fw.core.DisplayMode;

class PartOverlayText extends Text {
	final TutorialHelper.TipBox owner;

	PartOverlayText(TutorialHelper.TipBox owner, float pX, float pY, IFont pFont, CharSequence pText, int pMaxCharacters, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pMaxCharacters, pVertexBufferObjectManager);
		this.owner = owner;
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		// On TV layout with text, textSample is drawn instead of this Text, shifted by the text
		// offsets. If textSample is null, nothing is drawn.
		if (owner.hasText && DisplayMode.isLayoutTv()) {
			if (owner.textSample != null) {
				// The push and pop pair keeps the translation from leaking into later draws.
				pGLState.pushModelViewGLMatrix();
				applyTranslation(pGLState);
				pGLState.translateModelViewGLMatrixf(owner.offsetTextX, owner.offsetTextY, 0f);
				owner.textSample.onDraw(pGLState, pCamera);
				pGLState.popModelViewGLMatrix();
			}
		} else {
			super.onManagedDraw(pGLState, pCamera);
		}
	}
}
