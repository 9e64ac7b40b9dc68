package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Runs a moment after an explosion starts and leaves its scorch mark at the explosion's position,
 * placed and faded as in ExplosionPool2.spawnExplosionWithTrail.
 */
class DelayedExpInner implements IEntityModifier.IEntityModifierListener {

	final ExplosionPool2 owner;
	private final float x;
	private final float y;
	private final float scale;

	DelayedExpInner(ExplosionPool2 owner, float x, float y, float scale) {
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.scale = scale;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		final BaseSprite trail = owner.obtainTrail(0);
		trail.setPosition(x - trail.getWidth() * 0.5f - 15 * RGame.SCALE_FACTOR, y - trail.getHeight() * 0.5f);
		trail.setAlpha(1f);
		// MathUtils.random(1, scale) needs a scale of at least 1.
		trail.setScale(scale < 1 ? 1 : MathUtils.random(1, scale));
		trail.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(3),
				new AlphaModifier(1.5f, 1f, 0f, new ModifierRecycler(owner))));
	}
}
