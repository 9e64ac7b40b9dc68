/*
 * Smoke source that, once activated, spawns a drifting puff every 0.3–0.6 s. While its hit damage
 * is positive, it damages every live target inside an ellipse on every frame. Puffs come from
 * ExplosivePool; they rise, grow then shrink, and fade, after which SmokeReleaseListener returns
 * them. When the zombie pool has no pooled walkers left, the emitter clears its damage, stops
 * spawning and fades itself out.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.animation.EffectSprite;
import com.zensarel.game.zombieage3.effects.ExplosivePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.hero.Target;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseQuadOut;
import org.andengine.util.modifier.ease.EaseQuartIn;

public class SmokeEmitter extends BaseSprite {
	private boolean active;
	private float timer;
	/**
	 * Only the first wait is 0.25 s; each spawn picks a new random interval.
	 */
	private float interval = 0.25f;
	private int hitDamage;
	private float hitForce;

	public SmokeEmitter(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, pTextureRegion, pVertexBufferObjectManager);
		timer = 0;
	}

	public void activate(int hit, float force) {
		hitDamage = hit;
		hitForce = force;
		active = true;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// The timer runs even while inactive, so the first puff after activate() can appear on the
		// very next frame.
		timer += pSecondsElapsed;

		if (active && timer > interval) {
			timer = 0;
			interval = MathUtils.random(0.3f, 0.6f);

			EffectSprite smoke = ExplosivePool.getInstance().obtainSmoke();
			smoke.setRotationSpeed(MathUtils.random(30, 90));
			// The puff's z-index comes from the emitter's vertical middle plus a small random
			// shift, so puffs sort among nearby sprites.
			smoke.setZIndex((int) (getY() + getHeight() / 2 + MathUtils.random(-5, 15) * RGame.SCALE_FACTOR));
			smoke.setScale(MathUtils.random(0.5f, 0.75f));
			smoke.setAlpha(MathUtils.random(0.4f, 0.6f));
			smoke.setPosition(getX() + getWidth() * 0.5f + MathUtils.random(-getWidth() * 0.4f, getWidth() * 0.4f) - smoke.getWidth() * 0.5f,
					getY() - getHeight() * 0.25f - MathUtils.random(0, getHeight() * 0.6f));

			smoke.registerEntityModifier(new MoveYModifier(1.5f, smoke.getY(), smoke.getY() - MathUtils.random(50, 70) * RGame.SCALE_FACTOR, EaseQuadOut.getInstance()));
			float middle = MathUtils.random(0.8f, 1.0f);

			smoke.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(MathUtils.random(0.6f, 0.7f), smoke.getScaleX(), middle), new ScaleModifier(MathUtils
					.random(0.6f, 0.7f), middle, MathUtils.random(0.3f, 0.5f))));
			smoke.registerEntityModifier(new AlphaModifier(MathUtils.random(1.2f, 1.4f), smoke.getAlpha(), 0, new SmokeReleaseListener(this), EaseQuadOut.getInstance()));
		}

		if (hitDamage > 0) {
			for (Target t : ZombiePool.getInstance().getTargets()) {
				if (t.isDead()) {
					continue;
				}

				// The ellipse center is offset (148, 37) scaled units from the emitter's position,
				// with semi-axes 115 and 25 scaled by the sprite's scale. E.g. at scale 1, a
				// target 100 to the side on the center line gives (100/115)² ≈ 0.76, which is
				// inside.
				final float ellipseX = t.getCenterX() - (getX() + 148 * RGame.SCALE_FACTOR);
				final float ellipseY = t.getCenterY() - (getY() + 37 * RGame.SCALE_FACTOR);
				final float ellipseMajor = 115 * RGame.SCALE_FACTOR * getScaleX();
				final float ellipseMinior = 25 * RGame.SCALE_FACTOR * getScaleY();
				final float ellipseFormula = (ellipseX * ellipseX) / (ellipseMajor * ellipseMajor) + (ellipseY * ellipseY) / (ellipseMinior * ellipseMinior);

				if (ellipseFormula < 1) {
					// Damage is applied on every frame a target stays inside, not once per puff.
					t.absorbDamage(hitDamage, (int) hitForce);
				}
			}

			if (ZombiePool.getInstance().getPooledWalkers().size == 0) {
				active = false;
				hitDamage = 0;
				hitForce = 0;

				// Only alpha is faded here; the emitter stays attached and keeps updating.
				registerEntityModifier(new AlphaModifier(1, getAlpha(), 0, EaseQuartIn.getInstance()));
			}
		}
	}

	@Override
	public void reset() {
		// Restores the spawn timing only; active, damage and force keep their current values.
		interval = 0.25f;
		timer = 0;
	}
}
