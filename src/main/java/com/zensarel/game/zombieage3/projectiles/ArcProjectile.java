/*
 * Moves a spinning projectile out along the x axis and back again, using constant acceleration
 * against the launch speed, while it keeps the vertical position of a chosen target. The caller
 * stores the damage, speed and target with setup, then starts flight with launch. Before launch,
 * updates do nothing. Each update advances the x position and notes when the motion reverses.
 * After the reversal, the projectile is released to the boomerang pool once it gets back past the
 * target's x. Along the way it damages each attackable zombie it overlaps, once per overlap, using
 * hitTargets so that a zombie is hit again only after leaving and re-entering range.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.effects.BoomerangPool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ArcProjectile extends BaseSprite {
	/* STATIC PROPERTY */
	public static final int VELOCITY = 1600;

	/* INSTANCE PROPERTY */
	protected float			speed;
	/**
	 * This is always opposite in sign to speed with magnitude VELOCITY. For example, with speed
	 * 1200 and acceleration -1600, x peaks at startX + 450 at t = 0.75 s and is back at startX at
	 * t = 1.5 s.
	 */
	protected float			acceleration;

	protected float			lift;
	protected float			elapsed;
	protected float			startX;
	protected float			startY;
	protected float			drop;

	private int			damage;
	private int			variant;
	private boolean				launched;

	/**
	 * This is set when the computed x stops moving in the launch direction, which means the
	 * turnaround point, not a crossing of the target.
	 */
	private boolean				passedTarget;

	private int					level;
	private IEntity				target;
	private float				heightOffset;
	private TrailEffect			trail;

	/**
	 * Holds the entities hit during the current overlap; every lookup and removal compares by
	 * identity.
	 */
	private Array<IEntity>		hitTargets;

	public ArcProjectile(ITextureRegion region, VertexBufferObjectManager vbm) {
		super(region, vbm);
		// The trail is attached as a child and placed behind the sprite through its negative
		// z-index.
		trail = new TrailEffect(this);
		trail.setZIndex(-1);
		attachChild(trail);
		
		hitTargets = new Array<IEntity>();
	}

	/**
	 * Hides the projectile, parks it off-screen, stops its updates, and clears the trail and hit
	 * list so a pooled instance starts empty.
	 */
	public void recycle() {
		setVisible(false);
		setPosition(-500, -500);
		setIgnoreUpdate(true);
		trail.clearTrail();
		
		hitTargets.clear();
	}
	
	/**
	 * Restarts the flight clock and trajectory origin. setup must already have supplied the
	 * target, because every update after this reads it.
	 */
	public void launch(float x, float y) {
		setRotation(0);
		this.launched = true;
		setPosition(x, y);
		this.startX = x;
		this.startY = y;
		this.passedTarget = false;

		elapsed = 0;
	}

	public void setup(int damage,
			float speed,
			int variant,
			int level,
			IEntity target,
			float heightOffset) {
		this.damage = damage;
		this.variant = variant;
		this.level = level;
		this.target = target;
		this.heightOffset = heightOffset;
		this.speed = speed;
		// A speed of 0 takes the else branch and gets positive acceleration, so it is treated like
		// the negative direction.
		if (speed > 0) {
			acceleration = -VELOCITY;
		}
		else {
			acceleration = VELOCITY;
		}
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		// While the trail is active, super.onManagedDraw is skipped, and drawTrail is the only
		// drawing done here.
		if (trail != null && trail.isActive()) {
			trail.drawTrail(pGLState, pCamera);
		} else {
			super.onManagedDraw(pGLState, pCamera);
		}
	}

	@Override
	protected void onManagedUpdate(float dt) {
		super.onManagedUpdate(dt);
		if (!launched) {
			return;
		}
		elapsed += dt;

		// x = startX + speed * t + acceleration * t^2 / 2
		float dx;
		// This is evaluated from the total time since launch rather than stepped per update, so
		// the path does not depend on frame rate.
		dx = startX + speed * elapsed + acceleration * elapsed * elapsed * 0.5f;

		// Comparing against the previous x shows the frame where the motion reverses. After that,
		// only the return check runs.
		if (!passedTarget) {
			if (speed > 0) { // 1 -> 2 direction
				if (dx < getX()) {
					passedTarget = true;
				}
			}
			else { // 2 -> 1 direction
				if (dx > getX()) {
					passedTarget = true;
				}
			}
		}
		else {
			// Release happens once the projectile's centre is back past the target's x on the
			// return leg. The return skips the rest of the update, because the pooled object must
			// not keep moving.
			if (speed > 0) { // 1 -> 2 direction
				if (dx + getWidth() / 2f < target.getX()) {
					BoomerangPool.getInstance().release(this);
					return;
				}
			}
			else { // 2 -> 1 direction
				if (dx + getWidth() / 2f > target.getX()) {
					BoomerangPool.getInstance().release(this);
					return;
				}
			}
		}
		// The height tracks the target each frame, and the z-index keeps the projectile just
		// behind the target.
		setPosition(dx, target.getY() - heightOffset);
		setZIndex(target.getZIndex() - 1);
		
		
		float r = getRotation();
		// Rotation is 1440 degrees per second, which is four turns a second, and its direction
		// follows the sign of speed.
		setRotation(speed > 0 ? r + 1440f * dt : r - 1440f * dt);

		Array<Zombie> zombies = ZombiePool.getInstance().getNonDormantZombies();

		// remove the to-be-removed zombies,obstacles
		int n = hitTargets.size;
		// The list is walked backwards so that removing an entry does not skip the next one.
		// Zombies that are no longer non-dormant and obstacles that are no longer active are
		// dropped.
		for (int i = n - 1; i >= 0; i--) {
			IEntity entity = hitTargets.get(i);
			if (entity instanceof Zombie) {
				if (!zombies.contains((Zombie) entity, true)) {
					hitTargets.removeValue(entity, true);
				}
			}
		}
		Array<Obstacle> obstacles = ObstaclePool.getInstance().getActiveObstacles();
		n = hitTargets.size;
		for (int i = n - 1; i >= 0; i--) {
			IEntity entity = hitTargets.get(i);
			if (entity instanceof Obstacle) {
				if (!obstacles.contains((Obstacle) entity, true)) {
					hitTargets.removeValue(entity, true);
				}
			}
		}

		// Collects zombies that are attackable but outside the hit box this update, so they can be
		// cleared from hitTargets afterwards.
		Array<IEntity> notInRange = new Array<IEntity>();
		Zombie z;
		n = zombies.size;
		turn2target: {
			// The hit box spans 45 scaled units on each side of the sprite's centre in x. dx is
			// reused below to hold each zombie's x, not the trajectory value.
			float x1 = getX() + getWidth() / 2f - 45 * RGame.SCALE_FACTOR;
			float y1;
			float x2 = getX() + getWidth() / 2f + 45 * RGame.SCALE_FACTOR;
			float y2;
			float y = target.getY();
			boolean overlap;
			for (int i = 0; i < n; i++) {
				z = zombies.get(i);
				if (z.isAttackable()) {
					dx = z.getX();
					y1 = z.getY() - (z.getBodyRadius()) - (10 * RGame.SCALE_FACTOR);
					y2 = z.getY() + (z.getBodyRadius()) + (10 * RGame.SCALE_FACTOR);
					// A zombie overlaps when its x lies inside the box and the target's y lies
					// within its body radius plus 10 scaled units of its own y.
					overlap = (x1 <= dx && x2 >= dx && y1 <= y && y2 >= y);
					if (overlap) {
						if (!hitTargets.contains(z, true)) {
							// hit the target
							z.getShotWithDamage(damage, 0, 0, 0, 0, 0, startY, level, false, 0);
							hitTargets.add(z);
						}
					}
					else {
						notInRange.add(z);
					}
				}
			}

			// Removing out-of-range zombies lets the same zombie be hit again on the return leg
			// after it leaves and re-enters the box.
			n = notInRange.size;
			for (int i = 0; i < n; i++) {
				hitTargets.removeValue(notInRange.get(i), true);
			}
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		// Clearing launched makes updates do nothing until the next launch.
		this.launched = false;
		this.passedTarget = false;
	}
}
