/*
 * Text in a game scene that hands each touch it gets to the scene's rank badge, so touching the
 * rank text acts like touching the badge.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class ForwardingText extends Text {
	final BaseGameScene owner;

	ForwardingText(BaseGameScene owner, float pX, float pY, IFont pFont, CharSequence pText,
			int pCharactersMaximum, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pCharactersMaximum, pVertexBufferObjectManager);
		this.owner = owner;
	}

	// passes touches on to the rank badge in its local coordinates
	@Override
	public boolean onAreaTouched(TouchEvent event, float pX, float pY) {
		pX += owner.rankText.getX();
		pY += owner.rankText.getY();
		
		// Example: text at (60, 5), badge at (10, 0) and a touch at (3, 4) give (63, 9) in the
		// shared parent and (53, 9) for the badge, whose result is returned.
		return owner.rankBadge.onAreaTouched(event,
				pX - owner.rankBadge.getX(), pY - owner.rankBadge.getY());
	}
}
