/*
 * Same behaviour as HoverBobListener: when its modifier ends, it clears the target's bobbing flag
 * and, for a stack of at most one item, registers an endless bob. That bob is anchored at the
 * target's y at that moment.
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
class HoverLoopListener implements IEntityModifier.IEntityModifierListener {
	final CoinStackSprite target;

	HoverLoopListener(CoinStackSprite target) { this.target = target; }

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Reset even when the stack is too big to bob.
		target.bobbing = false;
		if (target.getStackCount() <= 1) {
			// Captured once, so every loop settles back to this height, e.g. 300 moves up to 290
			// at scale factor 1.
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
			// Repeats without end and is added beside any modifiers the target already has.
			target.registerEntityModifier(new LoopEntityModifier(sequence));
		}
	}
}
