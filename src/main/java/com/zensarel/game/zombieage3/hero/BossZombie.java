/*
 * Runs a boss zombie that alternates between a call phase, where it holds still, an approach
 * phase, where it chases and melee-attacks its target, and an idle state, where attacks are handed
 * to per-slot callbacks. updateAnimation drives the phase timers, and onManagedUpdate each frame
 * resumes or pauses the current mission's spawner from shouldCallZombies and counts actionTimer
 * down. When actionTimer runs out, the boss picks a random attack slot from positions via
 * getTargetDirection and calls the matching SpawnCallback. While aiState is STATE_IDLE2, reset2,
 * resetState and attack are suppressed, hit tests fail unless isAttackable2, and fire immunity is
 * on.
 */
package com.zensarel.game.zombieage3.hero;

import android.graphics.Point;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.hud.HealthBar;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;
import com.zensarel.game.zombieage3.utils.BloodEffects;

import org.andengine.entity.IEntity;

public class BossZombie extends Zombie
{
	/**
	 * Receives the direction of the chosen slot (1 or -1, as found by getTargetDirection); the
	 * callback at index i in spawnCallbacks serves row i of positions.
	 */
	public interface SpawnCallback
	{
		public void onAttackSlot(int slot);
	}

	public static final int MAX_ATTACK_RANGE = 20;
	/**
	 * STATE_NONE is a sentinel (used for burnState); the other states are consecutive ints from 0,
	 * each one more than the previous.
	 */
	public static final int STATE_NONE = -1;
	public static final int STATE_IDLE2 = 0;
	public static final int STATE_CALL = STATE_IDLE2 + 1;
	public static final int STATE_APPROACH = STATE_CALL + 1;
	public static final int STATE_ATTACK2 = STATE_APPROACH + 1;
	public static final int STATE_RETREAT = STATE_ATTACK2 + 1;
	public static final int STATE_STUN = STATE_RETREAT + 1;
	public static final int STATE_DEAD2 = STATE_STUN + 1;

	public static final int STATE_SPAWN2 = STATE_DEAD2 + 1;
	public static final int STATE_JUMP = STATE_SPAWN2 + 1;
	public static final int STATE_CHARGE = STATE_JUMP + 1;
	public static final int STATE_SLAM = STATE_CHARGE + 1;

	public static final int STATE_ROAR = STATE_SLAM + 1;
	public static final int STATE_BURN = STATE_ROAR + 1;
	public static final int STATE_FREEZE = STATE_BURN + 1;
	public static final int STATE_POISON = STATE_FREEZE + 1;
	public static final int STATE_SHIELD = STATE_POISON + 1;
	public static final int STATE_HEAL = STATE_SHIELD + 1;
	public static final int STATE_SUMMON = STATE_HEAL + 1;
	public static final int STATE_ENRAGE = STATE_SUMMON + 1;
	public static final int STATE_TAUNT = STATE_ENRAGE + 1;

	/**
	 * Indexed by attack slot; onManagedUpdate only calls a callback when the list is long enough
	 * to hold that slot's index.
	 */
	protected Array<SpawnCallback> spawnCallbacks = new Array<SpawnCallback>();

	/**
	 * Mirrors whether callZombies or dismissZombies ran last, so the spawner is resumed or paused
	 * only when shouldCallZombies changes.
	 */
	protected boolean callingZombies;

	/**
	 * When set, isAttackable reports false whatever the superclass says.
	 */
	protected boolean dismissed;

	/**
	 * stateTimer counts the call phase down, actionTimer the time to the next attack pick, and
	 * idleTimer2 the approach time before the next call phase; stateDuration keeps the call length
	 * the phase started with.
	 */
	protected float stateTimer;
	protected float actionTimer;
	protected float idleTimer2;
	protected float stateDuration;
	/**
	 * readyToAct is raised when actionTimer expires and cleared in the same onManagedUpdate;
	 * skipAction makes that pick call onIdle instead of attacking.
	 */
	protected boolean readyToAct;
	protected boolean skipAction;

	/**
	 * Returned by stopAnimation; the only write in this class sets it to STATE_NONE in
	 * moveRandomly.
	 */
	protected int burnState;

	protected boolean frozen2;

	// attack areas: [i][0] = width, [i][1] = height
	public float[][] positions;

	// the point the boss walks to between attacks, and the bounds it is picked in
	protected float wanderTargetX, wanderTargetY;
	protected float minX, maxX, minY, maxY;

	// A second bar under the health bar, shown by the bosses that fill it: its green part shows
	// overflowValue of overflowMax, its red part gaugeValue of gaugeMax.
	protected HealthBar chargeBar;
	protected int gaugeValue, gaugeMax, overflowValue, overflowMax;

	/**
	 * The charge bar starts hidden, is attached both to the life bar and as a child, and is
	 * repositioned every frame in onManagedUpdate.
	 */
	public BossZombie(SortableLayer parentLayer, IEntity lifeBar)
	{
		super(parentLayer, lifeBar);

		chargeBar = new HealthBar(RGame.vbo);
		chargeBar.setHeld(true);
		chargeBar.attachTo(lifeBar);
		attachChild(chargeBar);
		chargeBar.setVisible(false);
	}

	/**
	 * A full gauge heals the boss completely.
	 */
	protected void finishRecover()
	{
		hp = maxHp;
		healthBar.setHealth(1, 1);
	}

	/**
	 * @return -1 if the target is in the area on the left, 1 on the right, 0 if none
	 */
	protected int findTargetDirection(final float WIDTH_LEFT, final float WIDTH_RIGHT, final float DIST)
	{
		// Checks the hero first, then the backup. A hero inside the band sets its ammo sign and
		// returns at once; otherwise the result comes from the backup alone. The band is x within
		// ±WIDTH_LEFT but not strictly within ±WIDTH_RIGHT, and y within ±DIST. For example, with
		// the boss at x=500, WIDTH_LEFT=100 and WIDTH_RIGHT=40, a hero at 430 gives -1 and one at
		// 480 gives 0.
		int result = 0;

		final float currentX = getX();
		final float currentY = getY();

		final float MIN_Y = currentY - DIST;
		final float MAX_Y = currentY + DIST;

		final float MIN_X_LEFT = currentX - WIDTH_LEFT;
		final float MAX_X_LEFT = currentX + WIDTH_LEFT;
		final float MIN_X_RIGHT = currentX - WIDTH_RIGHT;
		final float MAX_X_RIGHT = currentX + WIDTH_RIGHT;

		float otherX;
		float otherY;

		Hero hero = EntityFactory.getInstance().getHero();
		// A fleeing hero is skipped entirely, and its ammo value is left untouched.
		if (hero != null && !hero.shouldFlee())
		{
			otherX = hero.getX();
			otherY = hero.getY();
			if (otherY < MIN_Y || otherY > MAX_Y)
			{
				hero.setAmmo(0);
			}
			// outside the outer area or inside the inner one
			else if (otherX < MIN_X_LEFT || otherX > MAX_X_LEFT
					|| (otherX > MIN_X_RIGHT && otherX < MAX_X_RIGHT))
			{
				hero.setAmmo(0);
			}
			else if (otherX < currentX)
			{
				hero.setAmmo(1); // positive is from left
				return -1;
			}
			else
			{
				hero.setAmmo(-1); // negative is from right
				return 1;
			}
		}

		// Reached only when the hero is absent, fleeing or outside the band.
		Backup backup = EntityFactory.getInstance().getBackup();
		if (backup != null && !backup.isDead())
		{
			otherX = backup.getX();
			otherY = backup.getY();
			if (otherY < MIN_Y || otherY > MAX_Y)
			{
				backup.updateCamera(0);
			}
			// outside the outer area or inside the inner one
			else if (otherX < MIN_X_LEFT || otherX > MAX_X_LEFT
					|| (otherX > MIN_X_RIGHT && otherX < MAX_X_RIGHT))
			{
				backup.updateCamera(0);
			}
			else if (otherX < currentX)
			{
				result = -1;
				backup.updateCamera(1); // positive is from left
			}
			else
			{
				result = 1;
				backup.updateCamera(-1); // negative is from right
			}
		}

		return result;
	}

	@Override
	public void attackOrMove(int targetType, int atkShown1, int atkShown2, int atkShown3)
	{
		// Forces the idle state and resumes spawning before delegating. The caller's targetType is
		// replaced by 2 while burning or knocked back (burnTimer or knockbackY above 0), and by 3
		// otherwise.
		aiState = STATE_IDLE2;

		ZombieSpawner spawner = MissionManager.getInstance().getCurrent();
		spawner.resumeDefault();
		// For mission types 100, 101 and 104 the spawn distance is also set to -1.
		if (spawner.getMissionType() == 100 || spawner.getMissionType() == 101 || spawner.getMissionType() == 104)
		{
			spawner.setSpawnDistance(-1);
		}

		if (burnTimer > 0 || knockbackY > 0)
		{
			super.attackOrMove(2, atkShown1, atkShown2, atkShown3);
		}
		else
		{
			super.attackOrMove(3, atkShown1, atkShown2, atkShown3);
		}
	}
	
	@Override
	public void attackOrMoveWithStep(int targetType, int atkShown1, int atkShown2, int atkShown3, int step)
	{
		// Same sequence as attackOrMove, with the step value passed through unchanged.
		aiState = STATE_IDLE2;

		ZombieSpawner spawner = MissionManager.getInstance().getCurrent();
		spawner.resumeDefault();
		if (spawner.getMissionType() == 100 || spawner.getMissionType() == 101 || spawner.getMissionType() == 104)
		{
			spawner.setSpawnDistance(-1);
		}

		if (burnTimer > 0 || knockbackY > 0)
		{
			super.attackOrMoveWithStep(2, atkShown1, atkShown2, atkShown3, step);
		}
		else
		{
			super.attackOrMoveWithStep(3, atkShown1, atkShown2, atkShown3, step);
		}
	}

	@Override
	public void followTarget(Target target)
	{
		if (Mission.isBikeRacing(difficultyLevel) && canHit)
		{
			super.followTarget(target);
		}
		else
		{
			// During the call phase the boss holds position on its idle clip, unless in bike
			// racing with canHit set.
			if (aiState != STATE_CALL)
			{
				super.followTarget(target);
			}
			else if (!bodyAnim.isCurrent(ANIM_IDLE))
			{
				reset2();
			}
		}
	}

	@Override
	public void setAction(com.zensarel.game.zombieage3.gameplay.Zombie z, int difficulty)
	{
		super.setAction(z, difficulty);

		if (!Mission.isBikeRacing(difficulty))
		{
			regenRate = data.getDamage2() / 300;
		}

		// Puts the boss into the call phase with stateTimer 0, so the first updateAnimation tick
		// moves it to STATE_APPROACH and replaces idleTimer2 with a new random value from 4 to 8.
		isAnimating = true;
		readyToAct = false;
		gaugeValue = overflowValue = 0;
		// maxHp is an int here, so halving truncates; for example, 900 gives 450, and 1 gives 0,
		// raised to 1 by Math.max.
		gaugeMax = overflowMax = Math.max(1, maxHp / 2);
		chargeBar.setVisible(false);
		aiState = STATE_CALL;
		stateTimer = 0;
		idleTimer2 = MathUtils.random(5, 10);
		// The first attack pick comes 10 to 15 whole seconds after spawning (integer random,
		// bounds inclusive).
		actionTimer = MathUtils.random(10, 15);
		skipAction = false;
		callingZombies = false;
		if (!Mission.isBikeRacing(difficultyLevel))
		{
			setBossMode(true);
		}
	}

	@Override
	public boolean containsPoint(float pX, float pY)
	{
		boolean result = false;

		// only if it's not in idle state should be
		// allow to hit
		if (aiState != STATE_IDLE2 || isAttackable2())
		{
			// Both body hitbox modes are reset to 0 before the superclass hit test runs.
			bodyAnim.setMode(0);
			bodyAnim2.setMode(0);
			result = super.containsPoint(pX, pY);
		}

		return result;
	}

	/**
	 * The target's offset position is compared with the boss's. A boss flipped horizontally
	 * accepts DX in [left, right]; an unflipped one accepts the mirror range [-right, -left]. In
	 * both cases |DY| must be at most upDown. For example, with left=20, right=120 and upDown=40,
	 * a flipped boss accepts a target at DX=50, DY=-30.
	 */
	protected boolean isTargetInRange(Target target, float left, float right, float upDown)
	{
		boolean result = false;

		if (target != null)
		{
			final float DX = target.getTargetX() - getOffsetX();
			final float DY = target.getTargetY() - getOffsetY();

			if (Math.abs(DY) > upDown)
			{
				result = false;
			}
			else if (isFlippedHorizontal() && DX >= left && DX <= right)
			{
				result = true;
			}
			else if (!isFlippedHorizontal() && DX <= -left && DX >= -right)
			{
				result = true;
			}
		}

		return result;
	}

	@Override
	protected void updateAnimation(float delta)
	{
		if (aiState == STATE_IDLE2)
		{
			// In idle, attacks come only from the slot callbacks, so the melee flag is just
			// cleared.
			attacking = false;
		}
		else if (aiState == STATE_CALL)
		{
			// When the call phase ends, approach begins with 4 to 8 seconds before the next call.
			stateTimer -= delta;
			if (stateTimer <= 0)
			{
				idleTimer2 = MathUtils.random(4, 8);
				aiState = STATE_APPROACH;
			}

			// Any velocity during the call phase resets the state, which keeps the boss standing.
			if (velocityX != 0 || velocityY != 0)
			{
				resetState();
			}

			if (currentTarget != null)
			{
				if (canAttackTarget(currentTarget))
				{
					attacking = true;
					setVelocity(0, 0);
					// ageTimer must exceed getAttackRange before each swing; the same gate is used
					// in the approach branches.
					if (ageTimer > getAttackRange())
					{
						attack();
					}
				}
				else
				{
					// If the target cannot be hit yet, the boss turns toward it: a target to the
					// right sets the flip.
					if (currentTarget.getTargetX() - getX() > 0)
					{
						setFlippedHorizontal2(true);
					}
					else
					{
						setFlippedHorizontal2(false);
					}
				}
			}
		}
		else
		{
			// The approach timer pauses while attacking. When it expires, a new call phase lasts
			// 2.5 to 5 seconds if isActive, otherwise 1.25 to 2.5.
			if (idleTimer2 > 0 && !attacking)
			{
				idleTimer2 -= delta;
				if (idleTimer2 <= 0)
				{
					if (isActive())
					{
						stateTimer = MathUtils.random(2.5f, 5);
					}
					else
					{
						stateTimer = MathUtils.random(1.25f, 2.5f);
					}

					stateDuration = stateTimer;
					aiState = STATE_CALL;

					reset2();
					// Returning skips the attack and movement logic for this frame, right after
					// the switch.
					return;
				}
			}
			
			if (attacking)
			{
				if (ageTimer > getAttackRange())
				{
					attack();
				}
				else
				{
					final String animName = bodyAnim.getCurrentName();
					// The boss stays committed until the attack clip ends; after that it keeps
					// attacking only while the target is still in reach.
					if (animName.equals("attack") || animName.equals("attack2"))
					{
						// still in attacking animation
					}
					else
					{
						if (canAttackTarget(currentTarget))
						{
							// keep attacking
						}
						else
						{
							// back to movement
							attacking = false;
						}
					}
				}
			}
			else
			{
				if (canMove)
				{
					// Animation events: -1 when the target is lost, 0 when a Backup becomes the
					// new target, 1 for any other new target.
					Target target = findTarget();
					if (target == null)
					{
						if (currentTarget != null)
						{
							sendAnimEvent(-1);
						}
					}
					else if (currentTarget == null || target != currentTarget)
					{
						if (target instanceof Backup)
						{
							sendAnimEvent(0);
						}
						else
						{
							sendAnimEvent(1);
						}
					}
					currentTarget = target;
				}

				if (currentTarget != null)
				{
					if (canAttackTarget(currentTarget))
					{
						reset2();
						attacking = true;
						setVelocity(0, 0);

						if (ageTimer > getAttackRange())
						{
							attack();
						}
					}
					else
					{
						followTarget(currentTarget);
					}
				}
				else
				{
					reset2();
				}
			}
		}
	}

	protected int getMoveDirectionX(float moveDistanceX)
	{
		// Gives -1 only when moving left by moveDistanceX would pass the left camera bound.
		return (getX() - moveDistanceX < EntityFactory.getInstance().getHero().getSkillProgress() ? -1 : 0);
	}

	/**
	 * @return direction of the target, -1 for from left and 1 from right, 0 if none
	 */
	protected int getTargetDirection(final float ATK_WIDTH, final float ATK_HEIGHT)
	{
		// Uses a single symmetric box of ±ATK_WIDTH and ±ATK_HEIGHT. A hero in the box returns -1
		// (left) or 1 (right) at once. Otherwise the backup decides: -1 if it is on the left,
		// because result starts at -1; 1 if it is on the right; 0 if it is outside the box or
		// there is no live backup. For example, with the boss at x=500 and width 80, a hero at 450
		// gives -1.
		int result = -1;

		final float currentX = getX();
		final float currentY = getY();

		final float MIN_Y = currentY - ATK_HEIGHT;
		final float MAX_Y = currentY + ATK_HEIGHT;

		final float MIN_X_LEFT = currentX - ATK_WIDTH;
		final float MAX_X_RIGHT = currentX + ATK_WIDTH;

		float otherX;
		float otherY;

		Hero hero = EntityFactory.getInstance().getHero();
		if (hero != null && !hero.shouldFlee())
		{
			otherX = hero.getX();
			otherY = hero.getY();
			if (otherY < MIN_Y || otherY > MAX_Y)
			{
				hero.setAmmo(0);
			}
			else if (otherX < MIN_X_LEFT || otherX > MAX_X_RIGHT)
			{
				hero.setAmmo(0);
			}
			else
			{
				if (otherX < currentX)
				{
					hero.setAmmo(1); // positive is from left
					return result;
				}
				else
				{
					hero.setAmmo(-1); // negative is from right
					return 1;
				}
			}
		}

		Backup backup = EntityFactory.getInstance().getBackup();
		if (backup != null && !backup.isDead())
		{
			otherX = backup.getX();
			otherY = backup.getY();
			if (otherY < MIN_Y || otherY > MAX_Y)
			{
				backup.updateCamera(0);
				result = 0;
			}
			else if (otherX < MIN_X_LEFT || otherX > MAX_X_RIGHT)
			{
				backup.updateCamera(0);
				result = 0;
			}
			else if (otherX < currentX)
			{
				backup.updateCamera(1); // positive is from left
			}
			else
			{
				result = 1;
				backup.updateCamera(-1); // negative is from right
			}
		}
		else
		{
			result = 0;
		}

		return result;
	}

	@Override
	public void reset2()
	{
		// In idle the boss keeps its current animation, because reset2 is ignored there.
		if (aiState != STATE_IDLE2)
		{
			super.reset2();
		}
	}

	protected int getBlockDirection(float blockAreaX, float blockAreaY)
	{
		// Returns 1 when the target is outside the block box and more than Y_TRY (30 ×
		// SCALE_FACTOR) away vertically, and 0 when it is inside the box or roughly level. For
		// example, with a scale of 1 and a box of 50 by 20, a hero 25 above gives 0 and one 35
		// above gives 1. The backup counts only when the hero is absent or fleeing; with neither
		// available, the result is 1.
		int result = 0;

		final float currentX = getX();
		final float currentY = getY();

		final float MIN_Y_BLOCK = currentY - blockAreaY;
		final float MAX_Y_BLOCK = currentY + blockAreaY;

		final float MIN_X_BLOCK = currentX - blockAreaX;
		final float MAX_X_BLOCK = currentX + blockAreaX;

		final float Y_TRY = RGame.SCALE_FACTOR * 30;

		float otherX;
		float otherY;

		Hero hero = EntityFactory.getInstance().getHero();
		if (hero != null && !hero.shouldFlee())
		{
			otherX = hero.getX();
			otherY = hero.getY();
			// outside the block area and not on about the same line
			if (otherY < MIN_Y_BLOCK || otherY > MAX_Y_BLOCK
					|| otherX < MIN_X_BLOCK || otherX > MAX_X_BLOCK)
			{
				if (otherY > currentY - Y_TRY && otherY < currentY + Y_TRY)
				{
					result = 0;
				}
				else
				{
					result = 1;
				}
			}
		}
		else
		{
			Backup backup = EntityFactory.getInstance().getBackup();
			if (backup != null && !backup.isDead())
			{
				otherX = backup.getX();
				otherY = backup.getY();
				if (otherY < MIN_Y_BLOCK || otherY > MAX_Y_BLOCK
						|| otherX < MIN_X_BLOCK || otherX > MAX_X_BLOCK)
				{
					if (otherY > currentY - Y_TRY && otherY < currentY + Y_TRY)
					{
						result = 0;
					}
					else
					{
						result = 1;
					}
				}
			}
			else
			{
				result = 1;
			}
		}

		return result;
	}

	public int stopAnimation()
	{
		return burnState;
	}

	@Override
	public void attack()
	{
		// Melee attacks are ignored in idle; slot attacks run through the callbacks instead.
		if (aiState != STATE_IDLE2)
		{
			super.attack();
		}
	}

	protected void computeStep(float gridSpacing)
	{
		// An active boss gets a call phase of about 1 second; otherwise it is about 2.
		if (isActive())
		{
			moveRandomly(gridSpacing, 1);
		}
		else
		{
			moveRandomly(gridSpacing, 2);
		}
	}

	protected void moveRandomly(float spaceDuration, float attackDuration)
	{
		// Each value is its base ±50%. For example, spaceDuration 10 gives an actionTimer of 5 to
		// 15 s, and attackDuration 1 gives a call phase of 0.5 to 1.5 s.
		actionTimer = MathUtils.random(-spaceDuration * 0.5f, spaceDuration * 0.5f) + spaceDuration;
		skipAction = false;

		aiState = STATE_CALL;
		stateTimer = MathUtils.random(-attackDuration * 0.5f, attackDuration * 0.5f) + attackDuration;
		stateDuration = stateTimer;
		attackQueued = true;

		burnState = STATE_NONE;

		// A burning boss plays the burn clip and a knocked-back one the second clip, each with a
		// random int from 0 to 5 as the second argument; otherwise the state is reset.
		if (burnTimer > 0)
		{
			int random = MathUtils.random(0, 5);
			bodyAnim2.play("get_burned1", random, -1);
			bodyAnim.play("get_burned1", random, -1);

		}
		else if (knockbackY > 0)
		{
			int random = MathUtils.random(0, 5);
			bodyAnim2.play("get_burned2", random, -1);
			bodyAnim.play("get_burned2", random, -1);
		}
		else
		{
			resetState();
		}

		// Clears the hero's ammo sign and the backup's camera value, as getTargetDirection does
		// for a target that is out of range.
		Hero hero = EntityFactory.getInstance().getHero();
		if (hero != null && !hero.shouldFlee())
		{
			hero.setAmmo(0);
		}
		Backup backup = EntityFactory.getInstance().getBackup();
		if (backup != null && !backup.isDead())
		{
			backup.updateCamera(0);
		}
	}

	@Override
	public boolean isFacingRight()
	{
		return true;
	}

	protected void callZombies()
	{
		DebugLog.logInfo("SBoss::callZombie()");
		// Resuming the current spawner lets regular zombies arrive while the flag is set.
		callingZombies = true;

		MissionManager.getInstance().getCurrent().resumeDefault();
	}

	protected void dismissZombies()
	{
		DebugLog.logInfo("SBoss::dismissZombies()");
		// Pausing the spawner stops regular arrivals until shouldCallZombies turns true again.
		callingZombies = false;

		MissionManager.getInstance().getCurrent().pause();
	}

	protected Point pickRandomAttackPoint()
	{
		// Tests every row of positions, keeps those with a non-zero direction as (slot, direction)
		// points and picks one uniformly, or returns null if none hit. Each test also writes the
		// hero's ammo or the backup's camera value, so after the loop they hold what the last row
		// checked set.
		final float[][] spawnPoints = positions;
		Array<Point> tmpPoints = new Array<Point>();
		float l;
		float r;
		for (int i = 0; i < spawnPoints.length; i++)
		{
			l = spawnPoints[i][0];
			r = spawnPoints[i][1];

			int aimed = getTargetDirection(l, r);

			if (aimed != 0) // non zero is ok
			{
				tmpPoints.add(new Point(i, aimed)); // x is the slot, y the direction
			}
		}

		Point point = null;
		final int points_size = tmpPoints.size;
		if (points_size > 0)
		{
			point = tmpPoints.get(MathUtils.random(0, points_size - 1));
		}

		return point;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		// Placed every frame, bike racing included, using barOffsetY or getHeightOffset when that
		// offset is 0.
		chargeBar.setPosition(mX + barOffsetX - chargeBar.getFrameWidth() / 2,
				mY - (barOffsetY != 0 ? barOffsetY : getHeightOffset()) + chargeBar.getFrameHeight());
		if (Mission.isBikeRacing(difficultyLevel))
		{
			super.onManagedUpdate(pSecondsElapsed);
			return;
		}

		if (!dead)
		{
			// Zombie type 16 never toggles the spawner here.
			if (zombieType != 16)
			{
				if (shouldCallZombies() && !callingZombies)
				{
					callZombies();
				}
				else if (!shouldCallZombies() && callingZombies)
				{
					dismissZombies();
				}
			}

			if (actionTimer > 0)
			{
				actionTimer -= pSecondsElapsed;
				if (actionTimer <= 0)
				{
					readyToAct = true;
				}
			}

			if (readyToAct) // ready to attack now
			{
				// Before acting, an active burn tick shows the ice-break effect and plays a sound;
				// then all burn and knockback timers are cleared.
				if (burnTickTimer > 0)
				{
					float radius = getBaseWidth() * 0.5f;
					BloodEffects.showIceBreak(getX(), getY() - radius, radius, mZIndex + 1, facingLeft ? -1 : 1, true, 1.5f);
					AudioManager.playSoundOnce(61);
				}

				burnTimer = 0;
				burnFlashing = false;
				knockbackY = 0;
				burnTimer2 = 0;
				burnFlashTimer = 0;
				burnTickTimer = 0;

				if (!skipAction)
				{
					final Point pickRandomAttackPoint = pickRandomAttackPoint();
					DebugLog.logInfo("SBoss::aiBossDefault() - result = ", pickRandomAttackPoint, (pickRandomAttackPoint != null ? pickRandomAttackPoint.x : "Null"));

					if (pickRandomAttackPoint != null)
					{
						// Entering idle hands the attack to the slot callback; the direction 1
						// flips the boss to face right.
						aiState = STATE_IDLE2;
						attacking = false;
						setVelocity(0, 0);

						if (pickRandomAttackPoint.y == 1)
						{
							setFlippedHorizontal2(true);
						}
						else
						{
							setFlippedHorizontal2(false);
						}

						if (spawnCallbacks.size > pickRandomAttackPoint.x)
						{
							spawnCallbacks.get(pickRandomAttackPoint.x).onAttackSlot(pickRandomAttackPoint.y);
						}
					}
					else
					{
						// If no slot has a target, the boss tries again after one second.
						actionTimer = 1;
					}
				}
				else
				{
					onIdle();
				}

				readyToAct = false;
			}
		}

		super.onManagedUpdate(pSecondsElapsed);
	}

	protected boolean shouldCallZombies()
	{
		// In idle, calling stops while the boss is alive. Otherwise calling is on once the
		// remaining actionTimer drops below a threshold that rises as hp falls by quarters:
		// 12.5/15/17.5/20 for mission type 3 and 7.5/10/12.5/15 for the rest. For example, with
		// maxHp 1000, hp 600 and another mission type, calling starts when actionTimer is below
		// 10. When hp is at or below 0, the result is true.
		if (aiState == STATE_IDLE2)
		{
			if (hp > 0)
			{
				return false;
			}
		}
		else
		{
			if (MissionManager.getInstance().getCurrent().getMissionType() == 3)
			{
				if (hp > maxHp * 3 / 4f)
				{
					return actionTimer < 12.5f;
				}
				else if (hp > maxHp * 2 / 4f)
				{
					return actionTimer < 15;
				}
				else if (hp > maxHp * 1 / 4f)
				{
					return actionTimer < 17.5f;
				}
				else if (hp > 0)
				{
					return actionTimer < 20f;
				}
			}
			else
			{
				if (hp > maxHp * 3 / 4f)
				{
					return actionTimer < 7.5f;
				}
				else if (hp > maxHp * 2 / 4f)
				{
					return actionTimer < 10;
				}
				else if (hp > maxHp * 1 / 4f)
				{
					return actionTimer < 12.5f;
				}
				else if (hp > 0)
				{
					return actionTimer < 15f;
				}
			}
		}

		return true;
	}

	/**
	 * Hook called instead of an attack pick when skipAction is set.
	 */
	protected void onIdle()
	{

	}

	/**
	 * Picks the next point to walk to between attacks; each boss that wanders has its own rule.
	 */
	protected void pickWanderTarget()
	{
	}

	/**
	 * Returns false here, so a boss in idle rejects every containsPoint hit test.
	 */
	protected boolean isAttackable2()
	{
		return false;
	}

	public void roar()
	{
		// Enters the call phase, with the next attack pick 5 to 15 seconds away.
		computeStep(10);
	}

	@Override
	public void resetState()
	{
		// Like reset2, this is ignored in idle so the slot attack's animation is kept.
		if (aiState != STATE_IDLE2)
		{
			super.resetState();
		}
	}

	@Override
	protected boolean isFireImmune()
	{
		// Fire immunity lasts exactly as long as the idle state.
		return (aiState == STATE_IDLE2);
	}

	@Override
	public boolean isAttackable()
	{
		return super.isAttackable() && !dismissed;
	}
}
