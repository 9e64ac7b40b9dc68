/*
 * Ends the 0.01 s delay on a rising bomb's smoke puff: the puff is shown and fades from alpha 1 to
 * 0.25 over 0.2 to 0.4 s with a quartic ease-in. When that fade ends, RecycleFadeListener returns
 * the puff to ExplosivePool, even if the scale sequence is still running.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.animation.EffectSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuartIn;

	class FadeOutListener2 implements IEntityModifier.IEntityModifierListener {
		final AirStrikeSprite owner;
		private final EffectSprite sprite;

		FadeOutListener2(AirStrikeSprite owner, EffectSprite sprite) {
			this.owner = owner;
			this.sprite = sprite;
		}
		
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		}

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			sprite.setVisible(true); // Show the smoke once the delay has passed

			sprite.registerEntityModifier(new AlphaModifier(MathUtils.random(0.2f, 0.4f), 1, 0.25f, new RecycleFadeListener(this), EaseQuartIn.getInstance()));

			// Scale animation
			final float scaleRange = MathUtils.random(1.5f, 2);
			// The factor is drawn once so the grow and shrink steps share one peak. A puff at
			// scale 0.4 with factor 1.8 peaks at 0.72 within 0.05 to 0.1 s, then shrinks to 0 over
			// 0.25 to 0.4 s.
			sprite.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(MathUtils.random(0.05f, 0.1f), sprite.getScaleX(), scaleRange * sprite.getScaleX()), new ScaleModifier(MathUtils.random(0.25f, 0.4f), scaleRange * sprite.getScaleX(), 0)));
		}
	}
