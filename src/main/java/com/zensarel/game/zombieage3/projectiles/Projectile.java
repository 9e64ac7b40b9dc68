package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.effects.ShellPool;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Sprite that hops along a gravity arc, halves its speed on each bounce and goes back to
 * `ShellPool`.
 */
public class Projectile extends BaseSprite {
	public static final int VARIANT_0 = 0;
	public static final int VARIANT_1 = 1;
	public static final int VARIANT_2 = 2;
	public static final int VARIANT_3 = 3;
	public static final int VARIANT_4 = 4;
	public static final int VARIANT_5 = 5;
	public static final int VARIANT_6 = 6;

	// Base movement state
	private float velocityX; // initial outward velocity along X
	private float velocityY; // upward impulse at launch
	private float speed; // signed magnitude of initial velocity
	private float angleDeg; // launch angle in degrees, signed by direction
	private float originX, originY; // launch coordinates
	private float groundY; // baseline landing surface
	private float elapsed; // time since launch
	private int direction; // -1 for left, +1 for right

	// Bounce logic
	private int bounceCount; // current number of bounces
	private int maxBounces; // maximum allowed bounces before recycling

	// Spin state
	private float spin;

	public Projectile(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, pTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * Updates only run while velocityX is non-zero, so this freezes the projectile where it is.
	 */
	public void stop() {
		velocityX = 0;
	}

	/**
	 * Launch projectile with random arc and velocity
	 * 
	 * @param x
	 *            spawn screen x
	 * @param y
	 *            spawn screen y (center)
	 * @param isLeft
	 *            direction of launch
	 * @param groundOffset
	 *            vertical distance from spawn to ground
	 */
	public void launch(float x, float y, boolean isLeft, float groundOffset) {
		float y1 = y - getHeight() * 0.5f;

		setPosition(x, y1);
		originX = x;
		originY = y1;

		setRotation(0);

		direction = (isLeft) ? -1 : 1;

		// Speed and angle share the sign of direction, which makes velocityY always positive. For
		// example, isLeft with v -350 and a -60 gives vx -175 and vy about 303.
		float v = MathUtils.random(300, 400) * direction * RGame.SCALE_FACTOR;
		speed = v;

		float a = MathUtils.random(50, 70) * direction;
		angleDeg = a;

		velocityX = speed * MathUtils.cosDeg(angleDeg);
		velocityY = speed * MathUtils.sinDeg(angleDeg);

		groundY = y1 + groundOffset - getHeight() * 0.5f;

		spin = -direction * MathUtils.random(360, 720);

		elapsed = 0;

		bounceCount = 0;
		maxBounces = MathUtils.random(2, 3);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (velocityX != 0) {
			setRotation(mRotation + spin * pSecondsElapsed);

			elapsed += pSecondsElapsed;

			// x moves against the sign of velocityX, so direction -1 drifts toward larger x.
			float x = originX - velocityX * elapsed;
			// The 400*SCALE_FACTOR*t² gravity term peaks the arc at t = vy/(800*SCALE_FACTOR).
			float y = originY - velocityY * elapsed + 400 * RGame.SCALE_FACTOR * elapsed * elapsed;
			setPosition(x, y);

			if (y > groundY) {
				setZIndex((int) (groundY + getHeight()));

				bounceCount++;
				// A projectile with maxBounces of 2 or 3 is released on the landing after its last
				// bounce.
				if (bounceCount > maxBounces) {
					ShellPool.getInstance().release(this);
				} else {
					// Halving the speed halves both components, so each hop reaches a quarter of
					// the previous height.
					speed /= 2;

					// Setup for next hop
					velocityX = speed * MathUtils.cosDeg(angleDeg);
					velocityY = speed * MathUtils.sinDeg(angleDeg);

					elapsed = 0;
					originX = x;
					originY = groundY;
					setY(originY);

					// Sound plays only on the first bounce.
					if (bounceCount == 1) {
						int sound = (MathUtils.randomBoolean()) ? 37 : 38;
						AudioManager.playSoundOnce(sound);
					}
				}
			}
		}
	}
}
