/*
 * Runs when the boundary's grow-in from showBoundary ends. While hasUnlockedB is false, it shows
 * tutorial text with a TutorialCallback and points an arrow at the boundary. In every case it then
 * marks the boundary active and starts an endless scale pulse on it.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

class TutorialListener implements IEntityModifier.IEntityModifierListener {

	final Helicopter sHelicopter;

	TutorialListener(Helicopter sHelicopter) {
		this.sHelicopter = sHelicopter;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		if (!GameSession.getInstance().hasUnlockedB()) {
			// The arrow takes the boundary's z-index so it sorts alongside the boundary in the
			// boundary's parent, where showArrowAt places it.
			TutorialHelper.getInstance().getArrow().setZIndex(sHelicopter.boundarySprite.getZIndex());
			TutorialHelper.getInstance().showTextRightFull(true, 1, RES.tutorial_text_part2[5], TutorialHelper.getInstance()
					.getTutorialData(), 4f, new TutorialCallback(this));

			// Centres the arrow horizontally on the boundary, with its far edge 50 scaled units
			// inside the boundary's far edge.
			TutorialHelper.getInstance().showArrowAt(false, 90, false,
					sHelicopter.boundarySprite.getX() + sHelicopter.boundarySprite.getWidth() / 2 - TutorialHelper.getInstance().getArrowWidth()
							/ 2,
					sHelicopter.boundarySprite.getY() + sHelicopter.boundarySprite.getHeight() - TutorialHelper.getInstance().getArrowHeight()
							- 50 * RGame.SCALE_FACTOR, sHelicopter.boundarySprite.getParent());
		}

		// Only from here can isOverlapping return true. setEngineState, reset6 and
		// HideBoundaryListener clear it again.
		sHelicopter.boundaryActive = true;
		// Scales from 0.85 to 1 over 0.4s and back over 0.6s, a 1s pulse that starts from the 0.85
		// scale the grow-in ended on.
		sHelicopter.boundarySprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.4f, 0.85f, 1,
				0.85f, 1, EaseQuadOut.getInstance()), new ScaleModifier(0.6f, 1, 0.85f, 1, 0.85f, EaseQuadIn.getInstance()))));
	}
}
