/*
 * Runs when a rocket smoke puff's short start delay ends. It shows the hidden puff and fades it
 * from 1 to 0.25 over 0.2–0.4 s; RocketSmokeReleaseListener then returns it to ExplosivePool. In
 * parallel it scales the puff to 1.5–2 times its size within 0.05–0.1 s, then down to zero over
 * 0.25–0.4 s.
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

class RocketSmokeListener implements IEntityModifier.IEntityModifierListener {
	final RocketSprite rocket;
	private final EffectSprite smoke;

	RocketSmokeListener(RocketSprite rocket, EffectSprite smoke) {
		this.rocket = rocket;
		this.smoke = smoke;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		smoke.setVisible(true);
		smoke.registerEntityModifier(new AlphaModifier(MathUtils.random(0.2f, 0.4f), 1, 0.25f,
				new RocketSmokeReleaseListener(this), EaseQuartIn.getInstance()));
		// One random factor feeds both scale steps, so the shrink starts from exactly where the
		// growth ends.
		float middle = MathUtils.random(1.5f, 2);

		smoke.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(MathUtils.random(
				0.05f, 0.1f), smoke.getScaleX(), smoke.getScaleX() * middle), new ScaleModifier(
				MathUtils.random(0.25f, 0.4f), middle * smoke.getScaleX(), 0)));
	}
}
