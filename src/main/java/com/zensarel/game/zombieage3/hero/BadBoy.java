/*
 * Drives a computer-controlled ally that switches between carrying candy and throwing it at
 * zombies. updateTimers runs two timed phases. While readyTimer counts down, the ally idles or
 * wanders. While attackTimer counts down, it targets the nearest zombie, faces it and starts an
 * attack animation; that animation's listener calls tossCandies to hit every attackable zombie
 * reachable on the facing side. onAttackTick picks a destination and an estimated travel time, and
 * updateMovement steers there, sidesteps obstacles and, on arrival, rolls the next phase. setMode
 * swaps the visible sprites, so load must resolve their indices before setMode is first called.
 */
package com.zensarel.game.zombieage3.hero;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.logic.GameBalance;
import com.zensarel.game.zombieage3.projectiles.EmptyEffect;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.entity.IEntity;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

public class BadBoy extends SurvivorBase {
	/**
	 * Optional sprite names shown only in attack mode; load skips any the texture pack lacks.
	 */
	private final String[] candyRegionNames = { "b_mom", "b_ma", "b_candy2" };

	/**
	 * Seconds the current trip should take. Zero or less makes updateMovement stop at once, and
	 * running past twice this value forces a new destination.
	 */
	private float estimatedTimeToNextPos = 0;
	/**
	 * Base of the push distance in tossCandies, scaled like every other length here.
	 */
	private int grabOffset = (int) (150 * RGame.SCALE_FACTOR);

	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;

	/**
	 * Set in reset4: damage from GameBalance, plus horizontal and vertical target windows of 150
	 * and 30 scaled px.
	 */
	private int damage;
	private int detectRange;
	private int verticalRange;

	private Zombie target;

	/**
	 * Counts idle ticks. A nonzero moveBy and clearSprites both reset it, so only time spent
	 * standing still leads to a new destination.
	 */
	private int idleCounter;
	public static final float ATTACK_INTERVAL = 0.4f;
	public static final int MODE_CARRY = 0;
	public static final int MODE_ATTACK = 1;
	private int meleeIndex;
	private int candyIndex;

	protected float standTimer;
	/**
	 * Gap between attack animations, re-rolled after each one to 0.3–0.5 s (0.4 × 0.75 up to 0.4 ×
	 * 1.25). attackElapsed counts toward it and is reset only when an attack actually starts.
	 */
	private float attackDelay;
	protected float attackElapsed;
	private int throwSpeed = 75;
	protected float decisionTimer;

	/**
	 * MODE_CARRY or MODE_ATTACK; package-visible so the animation listeners can read and switch
	 * it.
	 */
	int mode;
	float attackTimer;
	protected float moveElapsed;

	int moveDirection = -1;

	/**
	 * Sprite indices of those candyRegionNames that exist, filled by load.
	 */
	private Array<Integer> candyRegionIds = new Array<Integer>();

	public BadBoy(SortableLayer sortableLayer, IEntity characterLayer) {
		super(sortableLayer, characterLayer);
	}

	/**
	 * Collects every zombie that is attackable and reachable on the facing side. Each one takes
	 * damage scaled by a random 0.75–1.25, with a 25% chance (0–24 out of 0–99) of the boom
	 * variant.
	 */
	final void tossCandies() {
		final SparseArray<Zombie> zombies = ZombiePool.getInstance().getZombies();
		final int count = zombies.size();
		Zombie tmp;
		Array<Zombie> tmpZombies = new Array<Zombie>();
		for (int i = 0; i < count; i++) {
			tmp = zombies.valueAt(i);
			if (tmp.isAttackable() && isTargetReachable(tmp)) {
				tmpZombies.add(tmp);
			}
		}

		int count2 = tmpZombies.size;

		for (int i = 0; i < count2; i++) {
			boolean isBoom = MathUtils.random(0, 99) < 25;
			final float dmgOffset = MathUtils.random(0.75f, 1.25f);
			int rndDmg = (int) (damage * dmgOffset);

			tmp = tmpZombies.get(i);
			float dx = Math.abs(tmp.getX() - getX());

			// The push offset shrinks with distance. With SCALE_FACTOR 1, grabOffset 150, body
			// offset 40 and dx 100 it is 150 + 20 − 100 = 70; at dx 200 it would be −30 and clamps
			// to 0. It never exceeds 110 scaled px.
			float rawOffset = grabOffset + tmp.getBodyOffset() * .5f - dx;
			if (rawOffset < 0) {
				rawOffset = 0;
			} else if (rawOffset > 110 * RGame.SCALE_FACTOR) {
				rawOffset = 110 * RGame.SCALE_FACTOR;
			}
			// The direction argument is 1 when the zombie is to the right of this character, else
			// -1.
			tmp.getShotFromBomb(rndDmg, rawOffset, 4, getX() < tmp.getX() ? 1 : -1, throwSpeed, 0, 4, isBoom, -1);
		}
		// One sound id plays when nothing was hit, another when at least one zombie was.
		if (count2 == 0) {
			AudioManager.playSoundOnce(28);
		} else {
			AudioManager.playSoundOnce(55);
		}
	}

	/**
	 * True when the target is attackable, not frozen, within verticalRange vertically and within
	 * detectRange horizontally of this character's target point, on either side.
	 */
	private boolean isTargetInRange(Zombie target) {
		if (target == null || !target.isAttackable() || target.isFrozen()) {
			return false;
		}

		float dX = Math.abs(target.getOffsetX() - getTargetX());
		if (Math.abs(target.getOffsetY() - getTargetY()) > verticalRange) {
			return false;
		}

		if (dX > detectRange) {
			return false;
		}
		return true;
	}

	/**
	 * Stricter about direction and looser about distance than isTargetInRange. The zombie must lie
	 * on the side being faced (flippedHorizontal means facing toward larger x), and half of
	 * Hero.halfWidth is subtracted from the horizontal gap before it is compared with detectRange.
	 */
	private boolean isTargetReachable(Zombie target) {
		if (target == null || !target.isAttackable() || target.isFrozen()) {
			return false;
		}
		if (flippedHorizontal && (target.getX() - mX < 0)) {
			return false;
		}
		if (!flippedHorizontal && (mX - target.getX() < 0)) {
			return false;
		}

		float dX = Math.abs(target.getOffsetX() - getTargetX()) - Hero.halfWidth * .5f;
		if (Math.abs(target.getOffsetY() - getTargetY()) > verticalRange) {
			return false;
		}

		if (dX > detectRange) {
			return false;
		}
		return true;
	}

	/**
	 * Runs every frame of the waiting phase. It drops back to carry mode once no attack is
	 * playing, and counts an idle tick every half second. When the count passes a freshly rolled
	 * 4–8, it resets and picks a new destination, so a still character moves after 2.5 to 4.5 s.
	 */
	private void resolveBlocking(float paramFloat) {
		this.standTimer += paramFloat;
		if (!isAttacking() && mode == MODE_ATTACK) {
			DebugLog.logInfo("SBadBoy::standBy() standby thi phai cam keo!!!!!!!!");
			setMode(MODE_CARRY, true);
		}
		if (this.standTimer > .5f) {
			this.standTimer = 0f;
			this.idleCounter++;
			if (this.idleCounter > MathUtils.random(4, 8)) {
				this.idleCounter = 0;
				DebugLog.logInfo("SBadBoy::idle() - Tired of IDLE, do something!!!");
				onAttackTick();
			}
		}
	}

	/**
	 * Called every frame of the attack phase but acts only every half second. The first tick in
	 * carry mode switches to attack mode and returns. Later ticks keep the current target while
	 * isTargetInRange holds, stopping and facing it. Otherwise they look for the nearest zombie
	 * and either face it or walk part way toward it.
	 */
	private void updateProtect(float paramFloat) {

		this.decisionTimer += paramFloat;
		if (this.decisionTimer > 0.5f) {
			this.decisionTimer = 0.0f;
		} else {
			return;
		}
		if (this.mode == MODE_CARRY) {
			setMode(MODE_ATTACK, true);
			return;
		} else if (this.target != null && this.target.isAttackable()) {
			if (isTargetInRange(target)) {
				moveBy(0f, 0f);
				if (!isAttacking()) {
					if (target.getOffsetX() - mX > 0) {
						setFlippedHorizontal2(true);
					} else {
						setFlippedHorizontal2(false);
					}
				}
			} else {
				this.target = null;
			}
		} else if (!isAttacking()) {
			Zombie tmpTarget = findNearestTarget();
			if (tmpTarget != null) {
				DebugLog.logInfo("SBadBoy::actToProtectMySelf() - yeah! find a target!!!!!!!!!!!!");
				if (isTargetInRange(tmpTarget)) {
					DebugLog.logInfo("SBadBoy::actToProtectMySelf() - in range!!!!!!!!!! i'm ready to attack!!!!");
					target = tmpTarget;
					moveBy(0f, 0f);
					if (tmpTarget.getOffsetX() - mX > 0) {
						setFlippedHorizontal2(true);
					} else {
						setFlippedHorizontal2(false);
					}
				} else {
					// Walking toward an out-of-range zombie: gaps under 100 scaled px count as
					// zero, and larger ones take a random 20–40% of the gap. Only the sign and the
					// angle survive, because the step is rebuilt from maxSpeedX and maxSpeedY.
					float dX = tmpTarget.getX() - mX;
					if (Math.abs(dX) < 100 * RGame.SCALE_FACTOR) {
						dX = 0;
					} else if (dX > 0) {
						dX = MathUtils.random(dX * .2f, dX * .4f);
					} else if (dX < 0) {
						dX = MathUtils.random(dX * .2f, dX * .4f);
					}
					dX *= RGame.SCALE_FACTOR;

					float dY = tmpTarget.getY() - mY;
					// Doubling dY tilts the angle toward vertical, matching the (2·dY)² weight in
					// findNearestTarget.
					float angle = MathUtils.atan2(Math.abs(2f * dY), Math.abs(dX));

					dX = (dX > 0 ? 1 : -1) * maxSpeedX * MathUtils.cos(angle);
					dY = (dY > 0 ? 1 : -1) * maxSpeedY * MathUtils.sin(angle);

					moveBy(dX, dY);
					target = null;
				}
			} else {
				DebugLog.logInfo("SBadBoy::actToProtectMySelf() - Shit!!! find nothing!!!!");
				target = null;
				if (!moving && (velocityX != 0 || velocityY != 0)) {
					moveBy(0, 0);
				}
			}
		}
		// With no target and no velocity, idle ticks accumulate; passing a random 3–6 picks a new
		// destination.
		if (this.velocityX == 0.0f && this.velocityY == 0.0f && target == null) {
			this.idleCounter++;
			if (this.idleCounter > MathUtils.random(3, 6)) {
				DebugLog.logInfo("SBadBoy::actToProtectMySelf() - No target!!!!, let's do something!!!");
				this.idleCounter = 0;
				onAttackTick();
			}
		}
	}

	/**
	 * Returns the live zombie with the smallest dX² + 4·dY². It returns null when none falls below
	 * the starting limit of 102400·SCALE_FACTOR², which is 320 scaled px straight ahead.
	 */
	private Zombie findNearestTarget() {
		float r2 = 102400 * RGame.SCALE_FACTOR * RGame.SCALE_FACTOR;

		Zombie ret = null;
		Zombie r3;
		Zombie tmp;
		float r4, dX, dY;
		final Array<Zombie> zombies = ZombiePool.getInstance().getLiveZombies();
		final int count = zombies.size;
		for (int i = 0; i < count; i++) {
			tmp = zombies.get(i);
			dX = mX - tmp.getX();
			dY = mY - tmp.getY();
			// vertical distance weighs twice as much as horizontal
			r4 = dX * dX + dY * dY * 4;
			// Each step either takes the new zombie and its distance or keeps the previous best,
			// so r2 only ever shrinks.
			if (r2 > r4) {
				r2 = r4;
				r3 = tmp;
			} else {
				r3 = ret;
				r4 = r2;
			}
			ret = r3;
			r2 = r4;
		}
		return ret;
	}

	/**
	 * A hit during the waiting phase has a 1-in-4 chance (0 out of 0–3) to end the wait and start
	 * a 4–8 s attack phase.
	 */
	@Override
	public int takeDamage(int paramInt1, int paramInt2, int paramInt3, float paramFloat, int paramInt4) {

		int ret = super.takeDamage(paramInt1, paramInt2, paramInt3, paramFloat, paramInt4);

		if (!isDead()) {
			if (this.readyTimer > 0.0f) {
				if (MathUtils.random(0, 3) < 1) {
					DebugLog.logInfo("SBadBoy::getHit() - you drives me crazy!!!!!!!!!!!!!!!!");
					this.attackTimer = MathUtils.random(4.0f, 8.0f);
					readyTimer = 0;
				}
			}
		}
		return ret;
	}

	/**
	 * Each frame is either waiting or attacking. readyTimer wins while it is positive, so
	 * attackTimer only counts down once the wait has reached zero.
	 */
	@Override
	public void updateTimers(float timeDelta) {

		super.updateTimers(timeDelta);

		if (this.readyTimer > 0.0f) {
			resolveBlocking(timeDelta);
			this.readyTimer -= timeDelta;
			if (this.readyTimer <= 0.0f) {
				// When the wait ends, a retreat heads to its fixed point with moveDirection 0.
				// Otherwise moveDirection is 1 when the character is more than 320 scaled px ahead
				// of the navigator, else 0, and onAttackTick picks the destination.
				if (state == STATE_RETREAT) {
					this.moveDirection = 0;
					onAttackTick();
				} else {
					DebugLog.logInfo("SBadboy::onAction() It's time! Go baby!!!");
					if (getX() - navigator.getX() > 320 * RGame.SCALE_FACTOR) {
						this.moveDirection = 1;
					} else {
						this.moveDirection = 0;
					}
					onAttackTick();
				}
			}
		} else if (this.attackTimer > 0.0f) {
			this.attackTimer -= timeDelta;
			this.attackElapsed += timeDelta;
			if (this.mode == MODE_ATTACK) {
				// Without a usable target, it adopts the nearest zombie only if that zombie is
				// also in range, then stops and faces it unless an attack is already playing.
				if (this.target == null || !this.target.isAttackable()) {
					Zombie tmpTarget = findNearestTarget();
					if (tmpTarget != null && isTargetInRange(tmpTarget)) {
						target = tmpTarget;
						moveBy(0f, 0f);
						if (!isAttacking()) {
							if (tmpTarget.getOffsetX() - mX > 0) {
								setFlippedHorizontal2(true);
							} else {
								setFlippedHorizontal2(false);
							}
						}
					}
				}
				// An attack needs both the delay to have passed and a reachable target.
				// attackElapsed keeps growing otherwise, so a target that becomes reachable later
				// is attacked at once.
				if (this.attackElapsed >= this.attackDelay) {
					if (isTargetReachable(target)) {
						clearSprites();
						attackDelay = ATTACK_INTERVAL * MathUtils.random(0.75f, 1.25f);
						attackElapsed = 0;
					}
				}
			}
			this.updateProtect(timeDelta);

			// When the attack phase ends, a reachable nearest zombie extends it by 1–2 s.
			// Otherwise, if no attack is playing, it switches to carry and moves on; if an attack
			// is still playing, it waits 1–2 s instead.
			if (this.attackTimer <= 0.0f) {
				target = findNearestTarget();
				if (target != null && isTargetReachable(target)) {
					moveDirection = 1;
					attackTimer = MathUtils.random(1f, 2f);
				} else if (!isAttacking()) {
					DebugLog.logInfo("SBadBoy::onAction() het viec -> tim vi tri moi");
					if (getX() - navigator.getX() > 320 * RGame.SCALE_FACTOR) {
						this.moveDirection = 1;
					} else {
						this.moveDirection = 0;
					}
					setMode(MODE_CARRY, true);
					onAttackTick();
				} else {
					DebugLog.logInfo("SBadBoy::onAction() het viec -> van dang tan cong -> doi ti");

					this.readyTimer = MathUtils.random(1f, 2f);
					stopMoving();
				}
			}
		}
	}

	/**
	 * Attack mode shows the melee sprite and the extra candy sprites and hides b_candy1; carry
	 * mode does the reverse. With isNeedNotify it also plays "switch_melee" on the body layer,
	 * handled by BadBoyMeleeListener.
	 */
	public void setMode(int paramInt, boolean isNeedNotify) {

		this.mode = paramInt;

		if (mode == MODE_ATTACK) {
			// Entering attack mode also sets moveDirection to 1.
			moveDirection = 1;
			// attack
			for (int i : candyRegionIds) {
				getSprite(i).enabled = true;
				getSprite(i).setVisible(true);
			}
			getSprite(meleeIndex).enabled = true;
			getSprite(meleeIndex).setVisible(true);
			getSprite(candyIndex).enabled = false;
			getSprite(candyIndex).setVisible(false);
		} else if (mode == MODE_CARRY) {
			// mode carry
			for (int i : candyRegionIds) {
				getSprite(i).enabled = false;
				getSprite(i).setVisible(false);
			}
			getSprite(meleeIndex).enabled = false;
			getSprite(meleeIndex).setVisible(false);
			getSprite(candyIndex).enabled = true;
			getSprite(candyIndex).setVisible(true);
		}
		if (isNeedNotify) {
			bodyAnimator.play("switch_melee", 0, new BadBoyMeleeListener(this));
		}
	}

	@Override
	public void reset4(com.zensarel.game.zombieage3.gameplay.Hero heroStats) {
		// After the base reset, stats are rebuilt: speed 120 by 60 scaled px, damage and HP from
		// GameBalance, the range windows, both phase timers zeroed and a fresh attack delay.
		// Nothing carries over from an earlier run.
		super.reset4(heroStats);
		maxSpeedX = 120 * RGame.SCALE_FACTOR;
		maxSpeedY = 60 * RGame.SCALE_FACTOR;
		this.target = null;
		this.damage = GameBalance.calcBadBoyDamage();
		this.maxHp = GameBalance.calcBarrelHpScaled();

		this.hp = this.maxHp;
		this.detectRange = (int) (150 * RGame.SCALE_FACTOR);
		this.verticalRange = (int) (30 * RGame.SCALE_FACTOR);
		this.readyTimer = 0f;

		this.attackTimer = 0;
		this.attackElapsed = 0;
		this.moveDirection = BaseCharacter.MOVING_AROUND;
		this.idleCounter = 0;
		this.attackDelay = ATTACK_INTERVAL * MathUtils.random(0.75f, 1.25f);
	}

	@Override
	public void load(EmptyEffect paramEmptyEffect, TexturePackTextureRegionLibrary paramTexturePackTextureRegionLibrary) {

		super.load(paramEmptyEffect, paramTexturePackTextureRegionLibrary);

		// Only the extra candy names are filtered for -1; the melee and b_candy1 indices are
		// stored as returned.
		meleeIndex = indexOfSprite("b_melee");
		candyIndex = indexOfSprite("b_candy1");
		int tmpIndex;
		candyRegionIds.clear();
		for (String otherCandy : candyRegionNames) {
			tmpIndex = indexOfSprite(otherCandy);
			if (tmpIndex != -1) {
				candyRegionIds.add(tmpIndex);
			}
		}

		// Starts out carrying candy, without the switch animation.
		setMode(MODE_CARRY, false);
	}

	@Override
	public boolean moveBy(float paramFloat1, float paramFloat2) {
		// Only a real step clears idleCounter; moveBy(0, 0) is used throughout to stop without
		// resetting it.
		if (paramFloat1 != 0 || paramFloat2 != 0) {
			this.idleCounter = 0;
		}
		return super.moveBy(paramFloat1, paramFloat2);
	}

	/**
	 * Starts one attack: it stops, clears the idle count and plays "attack" on both layers. The
	 * BadBoyAttackListener on the body deals the damage and handles the end of the animation.
	 */
	@Override
	public void clearSprites() {
		moveBy(0, 0);
		this.idleCounter = 0;
		footAnimator.play("attack", 0);
		bodyAnimator.play("attack", 0, new BadBoyAttackListener(this));
	}

	/**
	 * Whatever the base call does, this character then stops and waits 2–4 s before choosing its
	 * next move.
	 */
	@Override
	public void setVelocity2(float paramFloat1, float paramFloat2) {
		super.setVelocity2(paramFloat1, paramFloat2);
		DebugLog.logInfo("SBadBoy::setPositionTarget() - mState == STATE_RETREAT");
		moving = false;
		readyTimer = MathUtils.random(2f, 4f);
		stopMoving();
	}

	/**
	 * Steers toward targetX/targetY each frame while moving and alive. Once a trip outruns its
	 * estimate, an obstacle covering the destination moves targetX beside it and restarts the
	 * clock. A trip longer than twice the estimate is dropped for a new destination.
	 */
	@Override
	public void updateMovement(float timeDelta) {
		if (!moving || isDead()) {
			return;
		}
		if (estimatedTimeToNextPos <= 0) {
			moving = false;
			stopMoving();
			return;
		}

		moveElapsed += timeDelta;
		if (moveElapsed > estimatedTimeToNextPos) {
			if (blockingObstacle != null) {
				float padX = hitHalfWidth * 2;
				float padY = hitHalfHeight * 2;
				float[] obsRect = blockingObstacle.getHitBounds();

				// The destination counts as blocked when it lies inside the obstacle's rectangle
				// widened by this character's full hit size.
				if (Math.abs(targetX - obsRect[0]) < padX + obsRect[2] && Math.abs(targetY - obsRect[1]) < padY + obsRect[3]) {
					DebugLog.logInfo("SBadBoy::moveToNextPos() - there is an obstacle in next pos -> try to avoid!!!");
					// With moveDirection 0 the detour always goes past the obstacle's larger-x
					// side; otherwise it goes to whichever side the old target was on.
					if (moveDirection == 0) {
						targetX = padX + obsRect[0] + obsRect[2];
					} else {
						if (targetX >= obsRect[0]) {
							targetX = padX + obsRect[0] + obsRect[2];
						} else {
							targetX = obsRect[0] - padX - obsRect[2];
						}
					}

					float dX = targetX - getTargetX();
					float dY = targetY - getTargetY();
					float angle = MathUtils.atan2(dY, dX);

					float[] velocity = GameSession.ellipsePoint(angle, maxSpeedX, maxSpeedY);

					if (dX != 0) {
						// Travel time is the gap over the matching speed component; for example, a
						// 240 px horizontal gap at a horizontal speed of 120 gives 2 s.
						estimatedTimeToNextPos = Math.abs(dX / velocity[0]);
					} else {
						estimatedTimeToNextPos = Math.abs(dY / velocity[1]);
					}
					DebugLog.logInfo("SBadBoy::moveToNextPos() mEsimatedTimeToArriveNextPos = ", estimatedTimeToNextPos);
					moveElapsed = 0;
					return;
				}
			}
			if (moveElapsed > 2 * estimatedTimeToNextPos) {
				DebugLog.logInfo("SBadBoy::moveToNextPos() - > 2 * mEsimatedTimeToArriveNextPos -> WTF -> I move to other pos anyway!");
				this.onAttackTick();
				return;
			}
		}
		float dX = targetX - getTargetX();
		float dY = targetY - getTargetY();
		float angle = MathUtils.atan2(dY, dX);

		float[] velocity = GameSession.ellipsePoint(angle, maxSpeedX, maxSpeedY);
		moveBy(velocity[0], velocity[1]);
		float distX = 1.5f * maxSpeedX;
		float distY = 1.5f * maxSpeedY;

		// Arrival means both gaps are below one frame of travel at 1.5 times max speed, e.g. 3 px
		// horizontally at maxSpeedX 120 and timeDelta 1/60. On arrival, 1 in 4 starts a 4–8 s
		// attack phase; otherwise a 2–4 s wait begins.
		if (Math.abs(dX) < distX * timeDelta && Math.abs(dY) < distY * timeDelta) {
			// STOP
			if (MathUtils.random(0, 3) < 1) {
				attackTimer = MathUtils.random(4f, 8f);
			} else {
				readyTimer = MathUtils.random(2f, 4f);
			}
			moving = false;
			stopMoving();
		}
	}

	/**
	 * Chooses the next destination. In STATE_RETREAT it goes to (velX, velY). MOVING_AROUND either
	 * stays and turns around (50%), or wanders up to 180/90 px, biased back toward navigator and
	 * MID_Y. Otherwise it goes 320–640 px ahead.
	 */
	@Override
	protected void onAttackTick() {
		// moving is set before branching, so a stay-in-place choice can clear it and skip the
		// travel-time estimate below.
		this.moving = true;
		moveElapsed = 0;
		// A retreat reuses velX/velY as its fixed destination.
		if (state == STATE_RETREAT) {
			DebugLog.logInfo("SBadBoy::findNextPosition() - mState == STATE_RETREAT");
			targetX = velX;
			targetY = velY;
			float dX = targetX - getTargetX();
			float dY = targetY - getTargetY();
			float angle = MathUtils.atan2(dY, dX);
			float[] velocity = GameSession.ellipsePoint(angle, maxSpeedX, maxSpeedY);
			if (dX != 0) {
				estimatedTimeToNextPos = Math.abs(dX / velocity[0]);
			} else {
				estimatedTimeToNextPos = Math.abs(dY / velocity[1]);
			}
			DebugLog.logInfo("SBadBoy::findNextPosition() mEsimatedTimeToArriveNextPos = ", estimatedTimeToNextPos);
		} else {
			if (this.moveDirection == BaseCharacter.MOVING_AROUND) {
				if (MathUtils.randomBoolean()) {
					DebugLog.logInfo("SBadBoy::findNextPosition() - MOVING_ARROUND I'm stay!!!!!!!!!!");
					this.moving = false;
					// Stopping and turning happen only when no attack is playing. A new wait
					// starts only outside an attack phase, so attackTimer keeps control.
					if (!isAttacking()) {
						stopMoving();
						setFlippedHorizontal2(!isFlippedHorizontal());
						if (attackTimer <= 0) {
							readyTimer = MathUtils.random(2f, 4f);
						}
					}
				} else {
					DebugLog.logInfo("SBadBoy::findNextPosition() -  MOVING_ARROUND I move a bit!!!!!!!!!!!!");

					// Wandering stays near the navigator. More than 640 scaled px ahead it only
					// steps back, and more than 180 behind it only steps forward. Vertically it
					// drifts back toward MID_Y once it is more than 90 px away.
					float dX = getX() - navigator.getX();
					if (dX > 640 * RGame.SCALE_FACTOR) {
						targetX = getX() + MathUtils.random(-180, 0) * RGame.SCALE_FACTOR;
					} else if (dX < -180 * RGame.SCALE_FACTOR) {
						targetX = getX() + MathUtils.random(0, 180) * RGame.SCALE_FACTOR;
					} else {
						targetX = getX() + MathUtils.random(-180, 180) * RGame.SCALE_FACTOR;
					}
					float dY = getY() - BaseCharacter.MID_Y;
					if (dY > 90 * RGame.SCALE_FACTOR) {
						targetY = getY() + MathUtils.random(-90, 0) * RGame.SCALE_FACTOR;
					} else if (dY < -90 * RGame.SCALE_FACTOR) {
						targetY = getY() + MathUtils.random(0, 90) * RGame.SCALE_FACTOR;
					} else {
						targetY = getY() + MathUtils.random(-90, 90) * RGame.SCALE_FACTOR;
					}
				}
			} else {
				// Advancing too far ahead of the navigator switches to wandering and recurses
				// once; the wandering branch never recurses, so the call ends.
				targetX = getX() + MathUtils.random(320, 640) * RGame.SCALE_FACTOR;
				targetY = BaseCharacter.MID_Y + MathUtils.random(-90, 90) * RGame.SCALE_FACTOR;
				if (navigator != null) {
					if (getX() - navigator.getX() > 640 * RGame.SCALE_FACTOR) {
						DebugLog.logInfo("SBadBoy::findNextPosition() - too far from hero");
						moveDirection = BaseCharacter.MOVING_AROUND;
						onAttackTick();
						return;
					}
				}
			}

			if (moving) {
				// Destinations are clamped between BOTTOM_Y and TOP_Y.
				if (targetY < BaseCharacter.BOTTOM_Y) {
					targetY = BaseCharacter.BOTTOM_Y;
				} else if (targetY > BaseCharacter.TOP_Y) {
					targetY = BaseCharacter.TOP_Y;
				}

				float dX = targetX - getTargetX();
				float dY = targetY - getTargetY();
				float angle = MathUtils.atan2(dY, dX);

				float[] velocity = GameSession.ellipsePoint(angle, maxSpeedX, maxSpeedY);

				if (dX != 0) {
					estimatedTimeToNextPos = Math.abs(dX / velocity[0]);
				} else {
					estimatedTimeToNextPos = Math.abs(dY / velocity[1]);
				}
				DebugLog.logInfo("SBadBoy::findNextPosition() mEsimatedTimeToArriveNextPos = ", estimatedTimeToNextPos);
			}
		}
	}
}
