/*
 * When its modifier ends, makes a coin stack sprite opaque, starts its frames if it holds more
 * than one item, and pulses its inner sprite. The pulse shrinks and dims the inner sprite from
 * 0.75 to 0.5, then grows it to full scale and alpha.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.math.MathUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

// Restores full alpha, animates the sprite when getStackCount() > 1, and plays a
// one-shot scale/alpha pulse on the inner sprite.
class PulseFadeListener implements IEntityModifier.IEntityModifierListener {
	final CoinStackSprite target;
	/**
	 * Length of each half of the pulse, so the whole pulse lasts twice this.
	 */
	private final float duration;

	PulseFadeListener(CoinStackSprite target, float duration) {
		this.target   = target;
		this.duration = duration;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		target.setAlpha(1f);
		// Only stacks of more than one item get frame animation here.
		if (target.getStackCount() > 1) {
			target.animate(MathUtils.random(125, 150));
		}
		// Set up front so the inner sprite starts the pulse from 0.75 rather than from whatever it
		// last showed.
		target.innerSprite.setScale(0.75f);
		target.innerSprite.setAlpha(0.75f);
		SequenceEntityModifier pulse = new SequenceEntityModifier(
			new ParallelEntityModifier(
				new ScaleModifier(duration, 0.75f, 0.5f, EaseQuadOut.getInstance()),
				new AlphaModifier(duration, 0.75f, 0.5f, EaseQuadOut.getInstance())
			),
			new ParallelEntityModifier(
				new ScaleModifier(duration, 0.5f, 1f, EaseQuadIn.getInstance()),
				new AlphaModifier(duration, 0.5f, 1f, EaseQuadIn.getInstance())
			)
		);
		// Clearing first stops an earlier pulse from running alongside this one if the listener
		// fires again.
		target.innerSprite.clearEntityModifiers();
		target.innerSprite.registerEntityModifier(pulse);
	}
}
