/*
 * Rocket that flies at a fixed velocity until it reaches its target, hits something, or passes
 * BaseCharacter.TOP_Y. It then explodes and returns itself to ExplosivePool. configure() or
 * launchDefault() sets damage, type, level and radius; launchHorizontal() or launchAtAngle() then
 * sets velocity and target and starts the flight. Only horizontal flights test zombies and
 * explode-on-destroy obstacles along the way. While the rocket flies more than 10 scaled units
 * above its target height, each frame spawns a smoke puff that RocketSmokeListener animates.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.animation.EffectSprite;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.ExplosivePool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.Zombie;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RocketSprite extends BaseSprite {
	public static final int STATE_IDLE = 0;
	public static final int STATE_FLYING = 1;

	private float speedX;
	private float speedY;

	private float targetX;
	private float targetY;

	private boolean horizontal;

	private int damage;
	private int type;
	private int level;
	private float radius;

	private boolean flying;

	private RocketListener listener;

	public RocketSprite(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTextureRegion, pVertexBufferObjectManager);
	}

	public interface RocketListener {
		void onLaunch();

		void onExplode(int damage, int type, float centerX, float centerY, float radius, float forceX, float forceY, boolean destroyAdjacentTower, int attachRuneLevel, int powerLevel);

		void onExpire();

		void onHitObstacle(Obstacle obs);
	}

	public void explode() {
		// The blast is centered on the rocket's horizontal middle but at targetY, not the current
		// Y.
		ExplosionPool2.getInstance().spawnDelayedExplosion(true, 1.2f, mX + getWidth() * 0.5f, targetY, mZIndex + 1);
		if (listener != null) {
			listener.onExplode(damage, type, mX + getWidth() * 0.5f, targetY, radius, 0, 0, false, level, 3);
		}
	}

	public void setSpeedX(float speedX) {
		this.speedX = speedX;
	}

	public void launchHorizontal(float tX, float tY, float speedX) {
		horizontal = true;
		this.speedX = speedX;
		setRotation(0);
		speedY = 0;

		// The left edge is compared with targetX, so the offset makes the check fire when the
		// right edge reaches tX.
		targetX = tX - getWidth();
		targetY = tY;

		flying = true;
	}

	public void launchAtAngle(float tX, float tY, float speedX, float speedY) {
		horizontal = false;

		DebugLog.logInfo("SRocket::releaseXY() - smoke size = ", ExplosivePool.getInstance().getEffectCount());

		this.speedX = speedX;
		this.speedY = speedY;

		// Converts the velocity angle from radians to degrees (180/π); e.g. speeds (0, -100) give
		// -90.
		setRotation(MathUtils.atan2(this.speedY, this.speedX) * 57.295776f);

		// The target is stored as a top-left position so the rocket's center lands on (tX, tY).
		targetX = tX - getWidth() * 0.5f;
		targetY = tY - getHeight() * 0.5f;

		flying = true;
	}

	public void configure(int damage, float explodeRadius, int type, int level) {
		this.damage = damage;
		this.type = type;
		this.level = level;
		// Clears horizontal mode, so configure() must run before launchHorizontal(); calling it
		// after would switch off the zombie and obstacle checks.
		horizontal = false;
		radius = explodeRadius;
	}

	public void launchDefault(int damage, int type, int level) {
		// Uses a default blast radius of 420 scaled units.
		configure(damage, RGame.SCALE_FACTOR * 420, type, level);
	}

	public void setListener(RocketListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (flying) {
			if (horizontal) {
				// Check if hit an attackable zombie
				Array<Zombie> zombies = ZombiePool.getInstance().getNonDormantZombies();
				for (int i = 0, len = zombies.size; i < len; i++) {
					final Zombie z = zombies.get(i);

					if (!z.isAttackable()) {
						continue;
					}

					final float minX = z.getOffsetX() - z.getBodyOffset();
					final float maxX = z.getOffsetX() + z.getBodyOffset();
					// The zombie box is widened by 45 scaled units above and below. It is tested
					// against targetY, which matches the flight height because horizontal launches
					// set speedY to 0.
					final float minY = z.getOffsetY() - z.getBodyHeight() - 45 * RGame.SCALE_FACTOR;
					final float maxY = z.getOffsetY() + z.getBodyHeight() + 45 * RGame.SCALE_FACTOR;
					final float rocketX = getX() + getWidth() * 0.5f;
					final float rocketY = targetY;

					if (rocketX > minX && rocketX < maxX && rocketY > minY && rocketY < maxY) {
						explode();
						flying = false;
						ExplosivePool.getInstance().releaseTarget(this);
						return;
					}
				}

				// hit barrier obstacle

				Array<Obstacle> obsBoards = ObstaclePool.getInstance().getActiveObstacles();
				for (int i = 0, len = obsBoards.size; i < len; i++) {
					final Obstacle obs = obsBoards.get(i);

					if (obs.isExplodeOnDestroy()) {
						final float[] rect = obs.getHitBounds();

						// The obstacle box is its center ± half extents, padded by 30 scaled units
						// vertically.
						final float x0 = rect[0] - rect[2];
						final float y0 = rect[1] - rect[3] - 30 * RGame.SCALE_FACTOR;
						final float x1 = rect[0] + rect[2];
						final float y1 = rect[1] + rect[3] + 30 * RGame.SCALE_FACTOR;

						final float rocketX = getX() + getWidth() * 0.5f;
						final float rocketY = targetY;

						if (rocketX > x0 && rocketX < x1 && rocketY > y0 && rocketY < y1) {
							explode();
							flying = false;
							ExplosivePool.getInstance().releaseTarget(this);
							return;
						}
					}
				}
			}

			// Plain Euler step: position advances by velocity times frame time, with no
			// acceleration.
			float posX = mX + speedX * pSecondsElapsed;
			float posY = mY + speedY * pSecondsElapsed;

			// Passing TOP_Y explodes the rocket at once, before the move is applied.
			if (posY > BaseCharacter.TOP_Y) {
				explode();
				flying = false;
				ExplosivePool.getInstance().releaseTarget(this);
				return;
			}

			setPosition(posX, posY);

			// Rightward flights also stop on reaching targetY; leftward flights check only the X
			// target.
			if (speedX > 0 && (posX >= targetX || posY >= targetY)) {
				explode();
				flying = false;
				ExplosivePool.getInstance().releaseTarget(this);
			} else if (speedX < 0 && posX <= targetX) {
				explode();
				flying = false;
				ExplosivePool.getInstance().releaseTarget(this);
			}

			// Puffs appear only more than 10 scaled units above targetY, which stops the trail
			// just before impact.
			if (flying && posY < targetY - 10 * RGame.SCALE_FACTOR) {
				EffectSprite smoke = ExplosivePool.getInstance().obtainExplosion();
				smoke.setZIndex(getZIndex() - 1);
				smoke.setPosition(mX + getWidth() * 0.5f - smoke.getWidth() * 0.5f + MathUtils.random(-6, 6) * RGame.SCALE_FACTOR,
						mY + getHeight() * 0.5f - smoke.getHeight() * 0.5f + MathUtils.random(-12, 12) * RGame.SCALE_FACTOR);
				// The puff starts hidden; the 0.01 s delay listener shows and animates it.
				smoke.setVisible(false);
				smoke.setScale(MathUtils.random(0.3f, 0.5f));
				smoke.setAlpha(1);

				smoke.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.01f, new RocketSmokeListener(this, smoke))));
			}
		}
	}

	@Override
	public void reset() {
		flying = false;
		speedX = 0;
		super.reset();
	}

}
