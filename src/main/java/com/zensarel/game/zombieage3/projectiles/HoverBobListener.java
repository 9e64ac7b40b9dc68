/*
 * A modifier listener for a coin stack sprite that, when its modifier ends, hands the sprite over
 * to an endless idle bob. It writes the target's package-visible bobbing flag and reads
 * getStackCount(), so a stack holding more than one item stays still.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.fw.activity.RGame;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

// Clears the bobbing flag and, when getStackCount() <= 1, starts a looping bob:
// 2-second delay, rise by 10 scaled units while squashing, then fall back and settle.
class HoverBobListener implements IEntityModifier.IEntityModifierListener {
	final CoinStackSprite target;

	HoverBobListener(CoinStackSprite target) { this.target = target; }

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Cleared whether or not the bob starts.
		target.bobbing = false;
		if (target.getStackCount() <= 1) {
			// The loop keeps returning to the y the sprite has at this moment; for example, y 400
			// with scale factor 1 bobs between 400 and 390.
			float normalY = target.getY();
			float upY     = normalY - 10 * RGame.SCALE_FACTOR;
			SequenceEntityModifier sequence = new SequenceEntityModifier(
				new DelayModifier(2F),
				new ParallelEntityModifier(
					new MoveYModifier(0.25f, normalY, upY, EaseQuadOut.getInstance()),
					new ScaleModifier(0.25f, 1f, 0.85f, 1f, 1.2f, EaseQuadOut.getInstance())
				),
				new ParallelEntityModifier(
					new MoveYModifier(0.25f, upY, normalY, EaseQuadIn.getInstance()),
					new SequenceEntityModifier(
						new ScaleModifier(0.3f, 0.85f, 1.2f, 1.2f, 0.9f, EaseQuadIn.getInstance()),
						new ScaleModifier(0.15f, 1.2f, 1f, 0.9f, 1f, EaseQuadOut.getInstance()))
				)
			);
			// A loop given no count repeats forever; other modifiers on the target are not cleared
			// first, so they run alongside it.
			target.registerEntityModifier(new LoopEntityModifier(sequence));
		}
	}
}
