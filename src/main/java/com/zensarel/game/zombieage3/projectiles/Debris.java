/*
 * Moves and settles debris pieces. launch sets the start point, velocities, spin, a bounce budget
 * and a ground line, each chosen by type. land decides what the piece leaves behind when its
 * flight ends. Type 1 splashes blood and is freed at once. Type 2 may splash blood, then is either
 * freed or stays as a resting sprite that squashes, waits and is freed by DebrisRecycler. Other
 * types fade out and are freed by FadeRecycler.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.PiecePool;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Debris extends BaseProjectile {
	/**
	 * Reset to true by every launch, so setSpawnBloodOnLand only counts when called after launch;
	 * land reads it only for type 2.
	 */
	private boolean spawnBloodOnLand = true;

	public Debris(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTextureRegion, pVertexBufferObjectManager);
	}

	@Override
	public void land(float x, float y, float angle) {
		super.land(x, y, angle);

		if (type == 1) {
			// The two blood scales trade off by landing angle, with r random in 1 to 1.2: at 0
			// degrees they are r and 0.5r, at 90 degrees 0.5r and r, and at 45 degrees both are
			// 0.75r. The splat is mirrored and its angle negated when velocityX is not positive.
			float r = MathUtils.random(1f, 1.2f);
			if (stuckRegion != null) {
				EffectPool.getInstance().spawnRegionBlood(stuckRegion, 12 * RGame.SCALE_FACTOR, getX() + getWidth() * 0.5f, getY() + getHeight() * 0.5f, (1 - 0.5f * Math.abs(angle) / 90f) * r,
						r * (1 - 0.5f * (90 - Math.abs(angle)) / 90f), 3f, !(velocityX > 0), (velocityX > 0) ? angle : -angle);
			} else {
				EffectPool.getInstance().spawnDirectionalBlood(type, getX() + getWidth() * 0.5f, getY() + getHeight() * 0.5f, (1 - 0.5f * Math.abs(angle) / 90f) * r, (1 - 0.5f * (90 - Math.abs(angle)) / 90f)
						* r, 1.5f, !(velocityX > 0), (velocityX > 0) ? angle : -angle);
			}

			PiecePool.getInstance().freePiece(this);
		} else if (type == 2) {
			float r = MathUtils.random(1f, 1.2f);
			if (spawnBloodOnLand) {
				if (stuckRegion != null) {
					EffectPool.getInstance().spawnRegionBlood(stuckRegion, 30 * RGame.SCALE_FACTOR, getX() + getWidth() * 0.5f, getY() + getHeight() * 0.5f, (1 - 0.5f * Math.abs(angle) / 90f) * r,
							r * (1 - 0.5f * (90 - Math.abs(angle)) / 90f), 3f, !(velocityX > 0), (velocityX > 0) ? angle : -angle);
				} else {
					EffectPool.getInstance().spawnDirectionalBlood(type, getX() + getWidth() * 0.5f, getY() + getHeight() * 0.5f, (1 - 0.5f * Math.abs(angle) / 90f) * r, (1 - 0.5f
							* (90 - Math.abs(angle)) / 90f)
							* r, 1.5f, !(velocityX > 0), (velocityX > 0) ? angle : -angle);
				}
			}

			// Without a resting region a type 2 piece is freed right away; with one it swaps to
			// that region and stays on the ground.
			if (flyRegion == null) {
				PiecePool.getInstance().freePiece(this);
			} else {
				setRegion(flyRegion);
				setRotationCenter(getWidth() * 0.5f, getHeight() * 0.5f);
				setScaleCenter(getWidth() * 0.5f, getHeight() * 0.5f);
				setRotation((velocityX > 0) ? angle : -angle);
				setFlippedHorizontal(!(velocityX > 0));
				setZIndex((int) (getY() + getHeight() * 0.5f));

				// discard the piece if it lands on an active obstacle
				Array<Obstacle> obs = ObstaclePool.getInstance().getActiveObstacles();
				int size = obs.size;
				float halfWidth = getWidth() * 0.5f;
				float quarterHeight = getHeight() * 0.25f;
				for (int i = size - 1; i >= 0; i--) {
					Obstacle ob = obs.get(i);
					if (ob.isDestroyed()) {
						continue;
					}
					float bounds[] = ob.getHitBounds();
					// When the landing point lies within an intact obstacle's bounds, the piece is
					// freed and the method returns before any modifier is registered. The bounds
					// are read as a centre (indexes 0 and 1) and half-extents (2 and 3), padded by
					// half the width and a quarter of the height.
					if (Math.abs(x - bounds[0]) < bounds[2] + halfWidth && Math.abs(y - bounds[1]) < bounds[3] + quarterHeight) {
						PiecePool.getInstance().freePiece(this);
						return;
					}
				}

				// Squashes to 1.15 by 0.8 in 0.075 s, springs back in 0.15 s, then waits 1.5 s
				// before DebrisRecycler frees it, about 1.725 s in all.
				registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.075f, 1, 1.15f, 1, 0.8f), new ScaleModifier(0.15f, 1.15f, 1, 0.8f, 1),
						new DelayModifier(1.5f, new DebrisRecycler(this))));
			}
		} else {
			// Other types fade from opaque to clear in 0.1 s, and FadeRecycler frees them when the
			// fade ends.
			registerEntityModifier(new AlphaModifier(0.1f, 1, 0, new FadeRecycler(this)));
		}
	}

	@Override
	public void launch(float inX, float hitX, float inY, float angle, float inVelX, float inVelY, float angVel, float yOffset) {
		spawnBloodOnLand = true;
		flying = true;
		elapsedTime = 0;

		startX = inX - getWidth() * 0.5f;
		startY = inY - getHeight() * 0.5f;

		float min = 0;
		float max = 0;

		// Start-x jitter lies between zero and inVelX/50, clamped to |hitX|. For example, inVelX
		// 200 with hitX 3 gives [0, 3], inVelX -100 with hitX 5 gives [-2, 0], and zero velocity
		// gives no jitter.
		float t = Math.abs(hitX);
		if (inVelX > 0) {
			max = inVelX / 50;
			if (max > t) {
				min = 0;
				max = t;
			}
		} else if (inVelX < 0) {
			min = inVelX / 50;
			if (min < -t) {
				min = -t;
				max = 0;
			} else {
				max = 0;
			}
		}

		startX += MathUtils.random(min, max);

		velocityX = inVelX;
		velocityY = inVelY;

		angularVelocity = angVel;

		groundY = startY + yOffset;

		setVisible(true);
		setAlpha(1);
		setRotation(0);
		setFlippedHorizontal(false);

		if (type == 1) {
			setRotationCenter(getWidth() * 0.5f, 12 * RGame.SCALE_FACTOR);
			setScaleCenter(getWidth() * 0.5f, 12 * RGame.SCALE_FACTOR);
		} else {
			setRotationCenter(getWidth() * 0.5f, getHeight() * 0.5f);
			setScaleCenter(getWidth() * 0.5f, getHeight() * 0.5f);
		}

		rotation = 0;

		if (type == 0) {
			bounceCount = 0;

			float d = Math.abs(velocityX);
			if (d < 60 * RGame.SCALE_FACTOR) {
				verticalSpeed = MathUtils.random(-60, 60) * RGame.SCALE_FACTOR;
			} else if (d < 120 * RGame.SCALE_FACTOR) {
				verticalSpeed = MathUtils.random(-50, 50) * RGame.SCALE_FACTOR;
			} else if (d < 180 * RGame.SCALE_FACTOR) {
				verticalSpeed = MathUtils.random(-40, 40) * RGame.SCALE_FACTOR;
			} else {
				verticalSpeed = MathUtils.random(-30, 30) * RGame.SCALE_FACTOR;
			}

			if (Math.abs(verticalSpeed) < 20 * RGame.SCALE_FACTOR) {
				maxBounces = MathUtils.random(2, 3);
			} else {
				maxBounces = 3;
			}

			// The offset grows with |angle|. With verticalSpeed 30 and angle 30 the offset is 15,
			// so startY moves 15, verticalSpeed becomes 45 and groundY moves 60, all times
			// SCALE_FACTOR.
			float offset = verticalSpeed * Math.abs(angle) / (60 * RGame.SCALE_FACTOR);
			startY += offset;
			verticalSpeed += offset;
			groundY += offset + verticalSpeed;

			if (velocityX <= 0) {
				angularVelocity = MathUtils.random(360, 720);
			} else {
				angularVelocity = -MathUtils.random(360, 720);
			}
		} else if (type == 1) {
			// Points the piece along its launch velocity: atan2 gives radians, 57.295776 converts
			// them to degrees, and 90 more is added.
			rotation = (float) MathUtils.atan2(-velocityY, velocityX) * 57.295776f + 90;
			setRotation(rotation);

			bounceCount = 0;
			maxBounces = 0;

			verticalSpeed = MathUtils.random(-30, 30) * RGame.SCALE_FACTOR;

			float offset = verticalSpeed * Math.abs(angle) / (30f * RGame.SCALE_FACTOR);
			startY += offset;
			verticalSpeed += offset;
			groundY += offset + verticalSpeed;
		} else {
			bounceCount = 0;
			maxBounces = 0;
			verticalSpeed = MathUtils.random(-30, 30) * RGame.SCALE_FACTOR;

			float offset = verticalSpeed * Math.abs(angle) / (30f * RGame.SCALE_FACTOR);
			startY += offset;
			verticalSpeed += offset;
			groundY += offset + verticalSpeed;

			if (velocityX <= 0) {
				angularVelocity = MathUtils.random(360, 720);
			} else {
				angularVelocity = -MathUtils.random(360, 720);
			}
		}

		setPosition(startX, startY);

		// landingX and the z index use the final startX and groundY, so they must come after the
		// type-specific offsets.
		landingX = startX - velocityX * velocityY / maxSpeed;

		setZIndex((int) groundY);
	}

	public void setSpawnBloodOnLand(boolean spawnBloodOnLand) {
		this.spawnBloodOnLand = spawnBloodOnLand;
	}

}
