/*
 * Drives a pooled air-strike bomb through three phases, tracked by the falling and striking flags
 * and the delay timer. launch sends the bomb up at a tilt until it leaves the top of the camera.
 * onManagedUpdate then counts down the delay and places a pulsing ground marker at a random target
 * three seconds before the end. It finally drops the bomb straight onto that point. On impact,
 * explode applies distance-graded splash damage and knockback to zombies inside an ellipse, and
 * the bomb returns to ExplosivePool; every flight frame also spawns a smoke puff that the listener
 * classes fade and recycle.
 */
package com.zensarel.game.zombieage3.projectiles;

import static com.zensarel.game.fw.activity.RGame.CAMERA_HALF_HEIGHT;
import static com.zensarel.game.fw.activity.RGame.CAMERA_HALF_WIDTH;
import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.animation.EffectSprite;
import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.ExplosivePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.hero.Target;
import com.zensarel.game.zombieage3.utils.GameEnvironmentManager;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AirStrikeSprite extends BaseSprite {
	/**
	 * Pixels per second, used both as the launch speed along the tilted path and as the straight
	 * drop speed.
	 */
	private static final float FALL_SPEED = 1400 * SCALE_FACTOR;

	private float verticalSpeed;
	private float horizontalSpeed;

	private float targetX, targetY; // Target ground point
	private int power; // Splash damage power
	private float hitRadius;

	/**
	 * True while the bomb rises off screen after launch; elapsed only advances once this turns
	 * false.
	 */
	private boolean falling;
	private boolean striking;
	
	/**
	 * Seconds to wait after the bomb leaves the screen; set to -1 when the drop starts or on
	 * reset, so the countdown runs only once.
	 */
	private float delay;
	private float elapsed;
	
	/**
	 * Ground marker at the target; explode returns it to ExplosionPool2 and clears this field, and
	 * MarkerTickListener grows it on each repeat.
	 */
	GameEntity marker = null;

	/**
	 * Constructs a new airstrike sprite.
	 *
	 * @param pTextureRegion The texture region for the bomb sprite.
	 * @param pVertexBufferObjectManager The vertex buffer object manager.
	 */
	public AirStrikeSprite(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * The fire is placed at the bomb's horizontal centre, which equals targetX because the drop
	 * has no horizontal speed.
	 */
	public void explode() {
		if (marker != null) {
			ExplosionPool2.getInstance().freeAnimation(marker);
			marker = null;
		}
		
		AudioManager.playSoundOnce(7);

		// display fire
		ExplosionPool2.getInstance().spawnDelayedExplosion(true, 1.2f, mX + getWidth() * 0.5f, targetY, mZIndex + 1);

		Array<Target> zombies = ZombiePool.getInstance().getTargets();

		int len = zombies.size;
		Target target;
		float xs, ys;
		int dmg;
		float dist;
		// The squared horizontal reach, (300 * SCALE_FACTOR) squared, so the ellipse spans 300 *
		// SCALE_FACTOR sideways and 150 * SCALE_FACTOR up or down.
		int reachDist = (int) (90000 * (SCALE_FACTOR * SCALE_FACTOR));
		
		float knockback = 0;
		
		// Walking from the last index means that if takeDamage removed the current target from the
		// array, the next one would not be skipped.
		for (int i = len - 1; i >= 0; i--) {
			target = zombies.get(i);

			// Check range (ellipse, half as tall as it is wide)
			xs = target.getPositionX();
			ys = target.getPositionY();
			xs -= targetX;
			ys -= targetY;
			dist = (xs * xs) / reachDist + (ys * ys) * 4 / reachDist;

			if (dist > 1.0f) {
				continue;
			}

			// dist is the squared normalised distance, with 1 on the ellipse edge, so each band
			// compares against a squared fraction. With SCALE_FACTOR 1, a zombie 100 px right of
			// the target on its row gives 10000 / 90000 ≈ 0.11, which misses 0.0625 but passes
			// 0.25 and takes 3 × power; a target exactly at targetX is knocked in direction -1.
			if (dist <= 0.25 * 0.25) { // within a quarter of the reach
				dmg = 5 * power;
				knockback = MathUtils.random(90, 120) * SCALE_FACTOR;
			} else if (dist <= 0.5f * 0.5f) { // within half of the reach
				dmg = 3 * power;
				knockback = MathUtils.random(60, 90) * SCALE_FACTOR;
			} else if (dist <= 0.75f * 0.75f) { // within three quarters of the reach
				dmg = 2 * power;
				knockback = MathUtils.random(30, 60) * SCALE_FACTOR;
			} else {
				dmg = 1 * power;
				knockback = MathUtils.random(0, 30) * SCALE_FACTOR;
			}

			// Apply damage
			target.takeDamage(dmg, 0, 0, knockback, target.getPositionX() - targetX > 0 ? 1 : -1);
		}
	}

	/**
	 * power scales the damage by 1, 2, 3 or 5 depending on the band, so with power 0 the strike
	 * deals no damage.
	 */
	public void configure(int power, float hitRadius) {
		this.power = power;
		this.hitRadius = hitRadius;
	}

	/**
	 * The tilt is 5 to 15 degrees, negated when left is true. A -10 degree tilt gives about -243 *
	 * SCALE_FACTOR horizontal and -1379 * SCALE_FACTOR vertical pixels per second, where negative
	 * y moves toward the camera top.
	 */
	public void launch(boolean left, float d) {
		setRotationCenter(getWidth() / 2, getHeight() / 2);

		final int nDeg = MathUtils.random(5, 15) * (left ? -1 : 1);
		final float mDeg = nDeg;

		// Fly upward at a slight angle
		verticalSpeed = -Math.abs(MathUtils.cosDeg(mDeg) * FALL_SPEED);
		horizontalSpeed = MathUtils.sinDeg(mDeg) * FALL_SPEED;

		// Adding 180 turns the sprite upside down so it points along its upward path, tilted by
		// the same angle.
		setRotation(180 + mDeg);

		falling = true;
		
		delay = d;
		elapsed = 0;
		
		striking = false;
		
		marker = null;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		EffectSprite smoke;

		float vx, vy;

		if (falling) {
			vx = mX;
			vx += horizontalSpeed * pSecondsElapsed;

			vy = mY;
			vy += verticalSpeed * pSecondsElapsed;

			setPosition(vx, vy);

			// Rising ends once the bomb is two of its heights above the camera's top edge, so it
			// is fully out of view before it is hidden.
			if (vy + 2 * getHeight() <= RGame.getContext().getCamera().getCenterY() - CAMERA_HALF_HEIGHT) {
				falling = false;
				setVisible(false);
			}

			// Each rising frame adds one smoke puff below the bomb, hidden until FadeOutListener2
			// fires after 0.01 s.
			smoke = ExplosivePool.getInstance().obtainExplosion();

			smoke.setZIndex(getZIndex() - 1); // Behind bullet
			smoke.setPosition(mX + 0.5f * getWidth() - smoke.getWidth() * 0.5f, mY + getHeight() + MathUtils.random(0, 12) * SCALE_FACTOR);
			smoke.setVisible(false);
			smoke.setScale(MathUtils.random(0.3f, 0.5f));
			smoke.setAlpha(1);
			smoke.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.01f, new FadeOutListener2(this, smoke))));
		}
		
		// A delay of zero or less, as after reset, skips the countdown, and the bomb never drops.
		if (!falling && delay > 0) {
			elapsed += pSecondsElapsed;
			
			// If delay is under three seconds, the marker appears on the first countdown frame;
			// the null check keeps it to one marker.
			if (elapsed >= delay - 3f && marker == null) {
				Hero hero = EntityFactory.getInstance().getHero();
				final float margin = 60 * SCALE_FACTOR;
				float x, y;
				
				// In mission type 3, the target band runs from getSkillProgress() + 150 *
				// SCALE_FACTOR to getEffectiveRange() - 510 * SCALE_FACTOR. Otherwise it is the
				// camera-wide span around hero.getX(), clamped 60 * SCALE_FACTOR inside those
				// bounds. With SCALE_FACTOR 1, hero x 1000, CAMERA_HALF_WIDTH 400 and
				// getSkillProgress() 700 give a lower bound of 760, not 600.
				if (MissionManager.getInstance().getCurrent().getMissionType() == 3) {
					x = hero.getSkillProgress() + 150 * SCALE_FACTOR;
					y = hero.getEffectiveRange() - 510 * SCALE_FACTOR;
				} else {
					x = hero.getX() - CAMERA_HALF_WIDTH;
					y = hero.getX() + CAMERA_HALF_WIDTH;
					if (x < hero.getSkillProgress() + margin) {
						x = hero.getSkillProgress() + margin;
					}
	
					if (y > hero.getEffectiveRange() - margin) {
						y = hero.getEffectiveRange() - margin;
					}
				}
				
				targetX = MathUtils.random(x, y);
				
				// targetY falls between BOTTOM_Y and TOP_Y, inset 30 * SCALE_FACTOR from each; x
				// and y are reused here with their roles swapped.
				y = BaseCharacter.BOTTOM_Y + 30 * SCALE_FACTOR;
				x = BaseCharacter.TOP_Y - 30 * SCALE_FACTOR;
				
				targetY = MathUtils.random(y, x);
				
				marker = ExplosionPool2.getInstance().spawnAnimation("gfx/game/skill_15.json");
				marker.setScale(1);
				marker.setAlpha(1);
				// Because && binds before ||, the marker stays white on map id 6 whatever the
				// weather; elsewhere it is tinted red when the weather value is 2 or 0.
				if (GameEnvironmentManager.getInstance().getWeather() != 2
						&& GameEnvironmentManager.getInstance().getWeather() != 0
						|| World.getInstance().getActivePoint().getMapInfoValue().getId() == 6) {
					marker.setColor(1, 1, 1);
				} else {
					marker.setColor(0.8f, 0, 0);
				}
				
				marker.setPosition(targetX, targetY);
				marker.setZIndex(-10);
				// The marker rate starts at the sheet's rate, and MarkerTickListener raises it on each
				// repeat.
				marker.setFps(marker.getFps());
				
				marker.playAnimation("active", -1, new MarkerTickListener(this));
			}
				
			// The bomb reappears two heights above the camera top, centred on targetX and pointing
			// down, and falls straight at FALL_SPEED.
			if (elapsed >= delay) {
				delay = -1;
				
				setVisible(true);
				vx = targetX - getWidth() / 2;
				vy = RGame.getContext().getCamera().getCenterY() - CAMERA_HALF_HEIGHT - getHeight() * 2;
				setPosition(vx, vy);
				
				setZIndex((int) targetY);
				
				setRotationCenter(getWidth() / 2, getHeight() / 2);
						
				verticalSpeed = FALL_SPEED;
				horizontalSpeed = 0;
				
				setRotation(0);

				striking = true;
			}
		}

		if (striking) {
			vx = mX;
			vx += horizontalSpeed * pSecondsElapsed;

			vy = mY;
			vy += verticalSpeed * pSecondsElapsed;

			setPosition(vx, vy);

			// Impact comes when the bomb's bottom edge reaches targetY; the bomb goes back to the
			// pool at once, but the smoke below still spawns for this frame.
			if (vy + getHeight() >= targetY) {
				explode(); // explode damage zombies around
				
				// Recycle the bomb
				striking = false;
				ExplosivePool.getInstance().releaseBomb(this);
			}

			smoke = ExplosivePool.getInstance().obtainExplosion();

			smoke.setZIndex(getZIndex() - 1); // Behind bullet
			smoke.setVisible(false);
			smoke.setScale(MathUtils.random(0.3f, 0.5f));

			// During the drop, the puff sits above the bomb, with its top edge up to 3 *
			// SCALE_FACTOR higher still.
			smoke.setPosition(mX + 0.5f * getWidth() - smoke.getWidth() * 0.5f, mY - smoke.getHeightScaled() - MathUtils.random(0, 3) * SCALE_FACTOR);

			smoke.setRotation(0);
			smoke.setAlpha(1);
			smoke.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.01f, new ImpactFadeOutListener(this, smoke))));
		}
	}

	@Override
	public void reset() {
		falling = false;
		striking = false;
		delay = -1;
		horizontalSpeed = 0;
		super.reset();
	}
}
