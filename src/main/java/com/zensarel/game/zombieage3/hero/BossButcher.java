/*
 * Runs a boss enemy with three skills: a melee strike (skill 1), a launched knife (skill 2) and a
 * run-then-strike (skill 3). setAction adds the skill 2 and skill 3 callbacks to the inherited
 * spawnCallbacks and sets the wander bounds from the hero. updateAnimation and onManagedUpdate
 * then move the boss each frame between scanning for targets (aiState 1) and walking to a wander
 * point (aiState 2). Every skill plays the same key on bodyAnim and bodyAnim2, and only the
 * bodyAnim2 play carries a listener. That listener uses the shared triggered flag to land the hit
 * exactly once and then calls roar. Mission type 3 and difficultyLevel 3 take separate paths in
 * several methods.
 */
package com.zensarel.game.zombieage3.hero;

import android.graphics.Point;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.mission.MissionDefense;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.KnifePool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.projectiles.KnifeSprite;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;
import com.zensarel.game.zombieage3.utils.BloodEffects;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;

public class BossButcher extends BossZombie {

	/**
	 * These animation keys are played on both body players. They are static but not final, so
	 * reassigning one affects every instance.
	 */
	public static String SKILL_1_KEY = "skill_1";
	public static String SKILL_2_KEY = "skill_2";
	public static String SKILL_3_KEY = "skill_3";

	/**
	 * prepareSkill3 sets this when it picked a spot to run to. onManagedUpdate advances skill 3
	 * only while it is true.
	 */
	private boolean targetFound = false;

	/**
	 * Latches once startSkill3 has been called, so a single prepareSkill3 leads to at most one
	 * skill 3 play.
	 */
	private boolean skill3Started = false;
	/**
	 * While this is zero, pickWanderTarget takes the close-range branch and may start skill 1 at
	 * once. Every other non-mission-3 call takes the wide branch and increments it.
	 */
	private int attackCounter;
	/**
	 * Seconds left before skill 1 fires, counted down only while a target stays inside the melee
	 * box. setAction sets it to 1.5 to 3, and each skill 1 start sets it to 2 to 5.
	 */
	private float skillTimer;

	public BossButcher(SortableLayer pLayer, IEntity parent) {
		super(pLayer, parent);

		// Row 0 is the melee reach and vertical half-height. Rows 1 and 2 hold the three values
		// passed to findTargetDirection for pickRandomAttackPoint's two candidates. All are scaled, so at
		// SCALE_FACTOR 1 the melee box is 280 wide by ±39.
		positions = new float[][] { new float[] { 280 * RGame.SCALE_FACTOR, 39 * RGame.SCALE_FACTOR },
				new float[] { 800 * RGame.SCALE_FACTOR, 360 * RGame.SCALE_FACTOR, 60 * RGame.SCALE_FACTOR },
				new float[] { 720 * RGame.SCALE_FACTOR, 280 * RGame.SCALE_FACTOR, 240 * RGame.SCALE_FACTOR } };
	}

	/**
	 * The base setup runs first, then the callbacks, then the bounds. The bounds must be in place
	 * before pickWanderTarget, because it clamps against them.
	 */
	@Override
	public void setAction(com.zensarel.game.zombieage3.gameplay.Zombie pTarget, int actionType) {
		super.setAction(pTarget, actionType);

		// Each call appends these two spawnCallbacks, the skill 2 callback before the skill 3 one.
		spawnCallbacks.add(new Skill2Callback(this));
		spawnCallbacks.add(new Skill3PrepCallback(this));

		Hero hero = EntityFactory.getInstance()
				.getHero();
		float heroRange = hero.getEffectiveRange();
		float heroPos = hero.getSkillProgress();

		// The x bounds run from the hero's getSkillProgress value up to getEffectiveRange. The y
		// bounds stay 30 scaled units inside BOTTOM_Y and TOP_Y.
		maxX = heroRange;
		minX = heroPos;

		minY = BaseCharacter.BOTTOM_Y + 30 * RGame.SCALE_FACTOR;
		maxY = BaseCharacter.TOP_Y - 30 * RGame.SCALE_FACTOR;

		// attackCounter is still unchanged when this call runs. It is zeroed only afterwards, so
		// the next pickWanderTarget takes the close-range branch.
		pickWanderTarget();

		skillTimer = MathUtils.random(1.5f, 3f);
		attackCounter = 0;
	}

	@Override
	protected void updateAnimation(float pSecondsElapsed) {
		// When bike racing, updateAi replaces all of this state handling. onManagedUpdate also
		// skips its skill logic in that case.
		if (Mission.isBikeRacing(difficultyLevel)) {
			updateAi(pSecondsElapsed);
			return;
		}

		if (aiState == 0) {
			attacking = false;
		} else if (aiState == 1) {
			// Once stateTimer, set to 1.5 to 3 seconds on arrival, runs out, the boss picks a new
			// wander point and starts walking.
			stateTimer -= pSecondsElapsed;
			if (stateTimer <= 0) {
				aiState = 2;

				pickWanderTarget();
			}

			// ai scanning here...
			if (canMove) {
				Target newTarget = findTarget();

				// The event is -1 when a held target is lost, 0 when a Backup becomes the new
				// target and 1 for any other new target. Keeping the same target sends nothing.
				if (newTarget == null) {
					if (target != null) {
						sendAnimEvent(-1);
					}
				} else if (target == null || newTarget != target) {
					// backups get a different event than other targets
					if (newTarget instanceof Backup) {
						sendAnimEvent(0);
					} else {
						sendAnimEvent(1);
					}
				}

				target = newTarget;
			}

			// facing to target
			if (target != null) {
				// The boss is flipped exactly when the target lies to its right, and both
				// attackTargets and the skill 3 window read that flip to choose a side.
				if (target.getTargetX() - getX() > 0) {
					setFlippedHorizontal2(true);
				} else {
					setFlippedHorizontal2(false);
				}
			}
		} else {
			// Every aiState other than 0 and 1 ends up here. The walk stops while no wander point
			// is queued or while the boss is knocked back.
			if (!attackQueued || isKnockedBack) {
				return;
			}

			float deltaX = wanderTargetX - getOffsetX();
			float deltaY = wanderTargetY - getOffsetY();

			float depthTolerance = 20 * RGame.SCALE_FACTOR;

			// At SCALE_FACTOR 1 the boss arrives when it is within 20 units on both axes, for
			// example a delta of (12, -15). Arrival switches it back to scanning and calls attack.
			if (Math.abs(deltaX) < depthTolerance && Math.abs(deltaY) < depthTolerance) {
				stateTimer = MathUtils.random(1.5f, 3f);
				attackQueued = false;
				aiState = 1;
				
				attack();
			} else {
				// Steps toward the ellipse point in the target's direction, so vertical speed
				// follows attackHeight rather than the horizontal radius.
				float angle = MathUtils.atan2(deltaY, deltaX);
				float[] ellipsePoint = GameSession.ellipsePoint(angle, attackWidth, attackHeight);
				containsPoint(ellipsePoint[0], ellipsePoint[1]);
			}
		}
	}

	@Override
	protected void updateMovement(float pSecondsElapsed) {
		// Movement is handed entirely to updatePhysics. Any steering happens in updateAnimation
		// and onManagedUpdate.
		updatePhysics(pSecondsElapsed);
	}

	/**
	 * Clearing triggered lets Skill2Listener launch exactly one knife during this play.
	 * Skill2Callback calls this method.
	 */
	final void startSkill2() {
		triggered = false;
		bodyAnim.play(SKILL_2_KEY, 0);

		bodyAnim2.play(SKILL_2_KEY, 0, new Skill2Listener(this));
	}

	final void fireProjectile() {
		AudioManager.playSoundOnce(28);

		KnifeSprite projectile = KnifePool.getInstance()
				.spawnB3Knife();
		// The knife is placed five steps below the boss in z-index.
		projectile.setZIndex(mZIndex - 5);

		float targetX = target.getTargetX();

		if (isFlippedHorizontal()) {
			if (targetX > mX + getWidth2()) {
				targetX = mX + getWidth2();
			}
		} else {
			if (targetX < mX - getWidth2()) {
				targetX = mX - getWidth2();
			}
		}

		// The launch point is 180 scaled units to the right when facingLeft is set, and 180 to the
		// left otherwise. Its y is mY minus 150 scaled units. The sign of the angular term follows
		// facingLeft too.
		float locationX = mX + (facingLeft ? 180 : -180) * RGame.SCALE_FACTOR;
		float locationY = mY - 150 * RGame.SCALE_FACTOR;

		float angularAcceleration = facingLeft ? 540 * RGame.SCALE_FACTOR
				: -540 * RGame.SCALE_FACTOR;

		float radius = 180 * RGame.SCALE_FACTOR;
		float linearVelocity = MathUtils.random(90, 120) * RGame.SCALE_FACTOR;

		projectile.launch(locationX, 0, locationY, 0, angularAcceleration,
				linearVelocity, 0, radius);

		projectile.setTarget(this);
		// Three times blastPower, so a base of 5 deals 15.
		projectile.setDamage(blastPower * 3);
	}

	/**
	 * Clears triggered so that Skill1Listener strikes exactly once per play. pickWanderTarget and
	 * onManagedUpdate call this only after zeroing the burn and action state.
	 */
	private void startSkill1() {
		DebugLog.logInfo("SBossButcher::activeSkill3_1() - ");
		triggered = false;
		bodyAnim.play(SKILL_1_KEY, 0);

		bodyAnim2.play(SKILL_1_KEY, 0, new Skill1Listener(this));
	}

	/**
	 * Only onManagedUpdate calls this, after it has set skill3Started and stopped the boss.
	 */
	private void startSkill3() {
		DebugLog.logInfo("SBossButcher::activeSkill3_1() - ");
		triggered = false;
		bodyAnim.play(SKILL_3_KEY, 0);

		bodyAnim2.play(SKILL_3_KEY, 0, new Skill3Listener(this));
	}

	/**
	 * The strike box reaches from getX() to positions[0][0] plus 90 scaled units on the facing
	 * side, and spans ±positions[0][1] in y. At scale 1, a flipped boss at x 1000 hits targets
	 * with x strictly between 1000 and 1370 and within 39 of its y.
	 */
	protected void attackTargets(int damage2) {
		float hitX = getX();
		float hitRangeX = getX() + positions[0][0] + 90 * RGame.SCALE_FACTOR;

		if (!isFlippedHorizontal()) {
			hitRangeX = getX() - positions[0][0] - 90 * RGame.SCALE_FACTOR;
		}

		float rangeY = positions[0][1];
		float hitRangeYBottom = getY() - rangeY;
		float hitRangeYTop = getY() + rangeY;

		boolean hitAnyone = false;
		boolean hitHero = false;

		Array<Target> array = ZombiePool.getInstance()
				.getTargets();
		Target t;
		// Walking from the end keeps the indices valid should a hit remove entries from the array.
		for (int i = array.size - 1; i >= 0; i--) {
			t = array.get(i);

			float targetX = t.getTargetX();
			float targetY = t.getTargetY();

			if (isFlippedHorizontal()) {
				if (targetX > hitX && targetX < hitRangeX && targetY > hitRangeYBottom
						&& targetY < hitRangeYTop) {
					// The blood amount shrinks with distance and is clamped to between 0 and 120
					// scaled units. At scale 1, a target 100 away with a random 30 gives 280 - 30
					// - 100 = 150, which is clamped to 120. A target 260 away gives 0.
					float blood = positions[0][0]
							- MathUtils.random(15, 60) * RGame.SCALE_FACTOR
							- Math.abs(t.getTargetX() - getX());
					if (blood < 0) {
						blood = 0;
					} else if (blood > 120 * RGame.SCALE_FACTOR) {
						blood = 120 * RGame.SCALE_FACTOR;
					}

					int dealDamage = t.takeDamage(damage2,
							0, 0,
							blood, 1);

					hitAnyone = true;

					// Set only when the target dodged this hit (a positive result) and lives.
					if (dealDamage > 0 && t.isAlive()) {
						hitHero = true;
					}
				}
			} else {
				if (targetX < hitX && targetX > hitRangeX && targetY > hitRangeYBottom
						&& targetY < hitRangeYTop) {
					float blood = positions[0][0]
							- MathUtils.random(15, 60) * RGame.SCALE_FACTOR
							- Math.abs(t.getTargetX() - getX());
					if (blood < 0) {
						blood = 0;
					} else if (blood > 120 * RGame.SCALE_FACTOR) {
						blood = 120 * RGame.SCALE_FACTOR;
					}

					int dealDamage = t.takeDamage(damage2,
							0, 0,
							blood, -1);

					hitAnyone = true;

					if (dealDamage > 0 && t.isAlive()) {
						hitHero = true;
					}
				}
			}
		}

		// At difficultyLevel 3 obstacles are struck too, but only on the left side and regardless
		// of facing. A bar is hit when its left edge lies between getX() - positions[0][0] + 30
		// and getX(), and the boss's y falls inside the bar's span bb[1] ± bb[3].
		if (difficultyLevel == 3) {
			Array<Obstacle> pBarricadeArray = ObstaclePool.getInstance()
					.getActiveObstacles();
			Obstacle database;
			for (int i = pBarricadeArray.size - 1; i >= 0; i--) {
				database = pBarricadeArray.get(i);
				if (!database.isDestroyed()) {
					// calculate collision by range
					float leftX = getX() - positions[0][0] + 30
							* RGame.SCALE_FACTOR;

					float hitY = getY();
					float zombieX = getX();

					float[] bb = database.getHitBounds();

					float barLeft = bb[0];
					float barBottom = bb[1] - bb[3];
					float barTop = bb[1] + bb[3];

					if (leftX <= barLeft && zombieX >= barLeft && barBottom <= hitY
							&& barTop >= hitY) {
						// The direction passed here follows the sign of velocityX, not the facing.
						database.applyDamage(damage2, false,
								velocityX > 0 ? 1 : -1,
								false, 3);

						hitAnyone = true;
						// Any obstacle hit clears hitHero. That selects sound 55 and suppresses
						// the text below, even if a target set it earlier in the same strike.
						hitHero = false;
					}
				}
			}
		}

		// Sound 55 when something was hit and nothing dodged, otherwise sound 28.
		if (hitAnyone && !hitHero) {
			AudioManager.playSoundOnce(55);
		} else {
			AudioManager.playSoundOnce(28);
		}

		if (GameConfig.isHitTextEnabled() && hitHero) {
			int code = RGame.getContext()
					.getGameRef()
					.getLanguage()
					.getCode();
			// The only difference between the branches is the lift above the boss: 21 scaled units
			// for VI and 9 for every other language.
			if (code == LanguageManager.Language.TH.getCode()) {
				TextAlertPool.getInstance()
						.showText(2, RES.ingame_msg_miss,
								getX(), getY() - getHeight2()
										- 9 * RGame.SCALE_FACTOR)
						.setColor(1, 1, 1);
			} else if (code == LanguageManager.Language.VI.getCode()) {
				TextAlertPool.getInstance()
						.showText(2, RES.ingame_msg_miss,
								getX(), getY() - getHeight2()
										- 21 * RGame.SCALE_FACTOR)
						.setColor(1, 1, 1);
			} else if (code == LanguageManager.Language.RU.getCode()) {
				TextAlertPool.getInstance()
						.showText(2, RES.ingame_msg_miss,
								getX(), getY() - getHeight2()
										- 9 * RGame.SCALE_FACTOR)
						.setColor(1, 1, 1);
			} else {
				TextAlertPool.getInstance()
						.showText(2, RES.ingame_msg_miss,
								getX(), getY() - getHeight2() - 9
										* RGame.SCALE_FACTOR)
						.setColor(1, 1, 1);
			}
		}
	}

	@Override
	protected void pickWanderTarget() {
		// Mission type 3 always queues a point between 150 and 420 scaled units short of the
		// hero's effective range. Only y is clamped here, and attackCounter is left untouched.
		if (MissionManager.getInstance()
				.getCurrent()
				.getMissionType() == 3) {
			Hero hero = EntityFactory.getInstance()
					.getHero();

			attackQueued = true;
			wanderTargetX = hero.getEffectiveRange() - MathUtils.random(150, 420)
					* RGame.SCALE_FACTOR;
			wanderTargetY = MathUtils.random(minY, maxY);

			if (wanderTargetY > maxY) {
				wanderTargetY = maxY;
			}

			if (wanderTargetY < minY) {
				wanderTargetY = minY;
			}
			return;
		}

		Hero hero = EntityFactory.getInstance()
				.getHero();

		attackQueued = true;

		hero.getAimOffsetY();

		// On the first call after setAction, a target already inside the melee box skips wandering
		// and starts skill 1 right away. The method then returns with attackQueued set and
		// attackCounter still zero.
		if (attackCounter == 0) {
			int type = getTargetDirection(positions[0][0], positions[0][1]);

			if (type != 0) {
				// A running burnTickTimer still plays the blood burst and sound 61 before it is zeroed
				// below.
				if (burnTickTimer > 0) {
					float halfHeight = getHeight2() * .5f;

					BloodEffects.showIceBreak(getX(), getY() - halfHeight,
							halfHeight, mZIndex + 1,
							facingLeft ? -1 : 1, true, 1.5f);

					AudioManager.playSoundOnce(61);
				}

				// clear all old existing effects first
				burnTimer2 = 0;
				burnFlashing = false;
				knockbackY = 0;
				burnTimer = 0;
				burnFlashTimer = 0;
				burnTickTimer = 0;

				// reset flags for normal animation
				aiState = 0;
				attacking = false;
				readyToAct = false; // release hit lock
				actionTimer = 0;

				setVelocity(0, 0);

				// A direction of 1 flips the boss, which attackTargets treats as facing right.
				if (type == 1) {
					setFlippedHorizontal2(true);
				} else {
					setFlippedHorizontal2(false);
				}

				startSkill1();// attack
				skillTimer = MathUtils.random(2.0f, 5.0f);
				return;
			}

			// The point stays on the boss's side of the hero unless the hero is within 210 scaled
			// units of that side's bound, in which case it crosses over. For example, with the
			// boss at 1000, the hero at 600 and an effective range of 1500, 600 < 1290, so x lands
			// between 750 and 810.
			if (getX() > hero.getX()) {
				if (hero.getX() < hero.getEffectiveRange() - 210
						* RGame.SCALE_FACTOR) {
					wanderTargetX = hero.getX() + MathUtils.random(150, 210)
							* RGame.SCALE_FACTOR;
				} else {
					wanderTargetX = hero.getX() - MathUtils.random(150, 210)
							* RGame.SCALE_FACTOR;
				}
			} else {
				if (hero.getX() > hero.getSkillProgress() + 210
						* RGame.SCALE_FACTOR) {
					wanderTargetX = hero.getX() - MathUtils.random(150, 210)
							* RGame.SCALE_FACTOR;
				} else {
					wanderTargetX = hero.getX() + MathUtils.random(150, 210)
							* RGame.SCALE_FACTOR;
				}
			}

			// The close-range pick keeps y within 45 scaled units of the current y. The wide pick
			// below takes any y inside the bounds.
			wanderTargetY = getY() + MathUtils.random(-45, 45)
					* RGame.SCALE_FACTOR;
		} else {
			if (getX() > hero.getX()) {
				if (hero.getX() < hero.getEffectiveRange() - 450
						* RGame.SCALE_FACTOR) {
					wanderTargetX = hero.getX() + MathUtils.random(150, 450)
							* RGame.SCALE_FACTOR;
				} else {
					wanderTargetX = hero.getX() - MathUtils.random(150, 450)
							* RGame.SCALE_FACTOR;
				}
			} else {
				if (hero.getX() > hero.getSkillProgress() + 450
						* RGame.SCALE_FACTOR) {
					wanderTargetX = hero.getX() - MathUtils.random(150, 450)
							* RGame.SCALE_FACTOR;
				} else {
					wanderTargetX = hero.getX() + MathUtils.random(150, 450)
							* RGame.SCALE_FACTOR;
				}
			}
			wanderTargetY = MathUtils.random(minY, maxY);
		}

		attackCounter++;

		// clamp to the wander bounds
		if (wanderTargetX > maxX) {
			wanderTargetX = maxX;
		}

		if (wanderTargetX < minX) {
			wanderTargetX = minX;
		}

		if (wanderTargetY > maxY) {
			wanderTargetY = maxY;
		}

		if (wanderTargetY < minY) {
			wanderTargetY = minY;
		}
	}

	@Override
	protected Point pickRandomAttackPoint() {
		float[][] positions = this.positions;
		Point accepted = null;

		Array<Point> candidate = new Array<Point>();

		if (MissionManager.getInstance()
				.getCurrent()
				.getMissionType() == 3) {
			// In mission type 3 a single direction check is shared by both rows, so either both
			// become candidates or neither does.
			int atIndex = getMoveDirectionX(positions[1][0]);

			if (atIndex != 0) {
				candidate.add(new Point(0, atIndex));
				candidate.add(new Point(1, atIndex));
			}
		} else {

			int atIndex = findTargetDirection(positions[1][0], positions[1][1],
					positions[1][2]);

			if (atIndex != 0) {
				candidate.add(new Point(0, atIndex));
			}

			atIndex = findTargetDirection(positions[2][0], positions[2][1],
					positions[2][2]);

			if (atIndex != 0) {
				candidate.add(new Point(1, atIndex));
			}
		}

		int c = candidate.size;

		if (c > 0) {
			int r = MathUtils.random(0, c - 1);
			accepted = candidate.get(r);
		}

		return accepted;
	}

	@Override
	protected boolean isAttackable2() {
		// True only while burnState is 8, the value Skill3PrepCallback sets just before
		// prepareSkill3.
		return burnState == 8;
	}

	protected void prepareSkill3() {
		DebugLog.logInfo("SBossButcher::prepareSkill3_3() - ");
		// Both latches reset so that onManagedUpdate waits for this new choice.
		skill3Started = false;
		targetFound = false;

		if (MissionManager.getInstance()
				.getCurrent()
				.getMissionType() == 3) {
			// Mission type 3 always runs toward the fixed spawnOffsetX. A coin flip then takes y
			// either from near the boss, clamped to the bounds, or from the nearest target.
			wanderTargetX = MissionDefense.spawnOffsetX;

			if (MathUtils.randomBoolean()) {
				wanderTargetY = getY() + MathUtils.random(-45, 45) * RGame.SCALE_FACTOR;
				targetFound = true;

				if (wanderTargetY > maxY) {
					wanderTargetY = maxY;
				}

				if (wanderTargetY < minY) {
					wanderTargetY = minY;
				}
			} else {
				Array<Target> pTargetList = ZombiePool.getInstance()
						.getTargets();

				// Squared distances are enough because only their order matters. Using <= lets the
				// last of several equally near targets win. With an empty target list targetFound
				// stays false, which leads to roar.
				float shortest = Float.MAX_VALUE;
				for (int i = 0; i < pTargetList.size; i++) {
					float dis = (pTargetList.get(i)
							.getCenterX() - getOffsetX()) * (pTargetList.get(i)
									.getCenterX() - getOffsetX());

					dis += (pTargetList.get(i)
							.getCenterY() - getOffsetY()) * (pTargetList.get(i)
									.getCenterY() - getOffsetY());

					if (dis <= shortest) {
						shortest = dis;
						wanderTargetY = pTargetList.get(i)
								.getTargetY();

						targetFound = true;
					}
				}
			}
		} else {
			Array<Target> pTargetList = ZombiePool.getInstance()
					.getTargets();

			float shortest = Float.MAX_VALUE;
			Target lastTarget = null;
			for (int i = 0; i < pTargetList.size; i++) {
				float dis = (pTargetList.get(i)
						.getCenterX() - getOffsetX()) * (pTargetList.get(i)
								.getCenterX() - getOffsetX());

				dis += (pTargetList.get(i)
						.getCenterY() - getOffsetY()) * (pTargetList.get(i)
								.getCenterY() - getOffsetY());

				if (dis <= shortest) {
					shortest = dis;
					lastTarget = pTargetList.get(i);

					// Outside mission type 3 the nearest target supplies both coordinates, and
					// they are not clamped.
					wanderTargetX = lastTarget.getTargetX();
					wanderTargetY = lastTarget.getTargetY();

					targetFound = true;
				}
			}
		}

		// When no spot was found, the boss roars instead of running.
		if (!targetFound) {
			roar();
		} else {
			triggered = false;
			// Direction, speed, modifiers, colour and knockback are all reset so that the run
			// animation starts from a normal state.
			bodyAnim.setDirection(1);
			bodyAnim2.setDirection(1);
			bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
			bodyAnim2.setSpeed(bodyAnim2.getDefaultSpeed());

			clearEntityModifiers();
			setColor(1, 1, 1);

			if (isKnockedBack) {
				isKnockedBack = false;
			}

			animName = "run";

			if (isActive) {
				// Radii are enlarged for the run: with sizeWidth 10, x is 40 to 50 and y is half
				// that. Skill3Listener.onEnd restores them.
				attackWidth = MathUtils.random(4.5f, 5f) * sizeWidth;
			} else {
				attackWidth = MathUtils.random(4.0f, 4.5f) * sizeWidth;
			}

			// The vertical radius is always half the horizontal one.
			attackHeight = attackWidth * .5f;

			float deltaX = wanderTargetX - getOffsetX();
			float deltaY = wanderTargetY - getOffsetY();
			float angle = MathUtils.atan2(deltaY, deltaX);
			float[] ellipsePoint = GameSession.ellipsePoint(angle, attackWidth, attackHeight);
			// One step is taken at once. onManagedUpdate repeats it every frame until the spot
			// falls inside the strike window.
			super.containsPoint(ellipsePoint[0], ellipsePoint[1]);

			bodyAnim.play(animName, false);
			bodyAnim2.play(animName, false);
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (Mission.isBikeRacing(difficultyLevel)) {
			return;
		}

		// Skill 3 moves on only after prepareSkill3 found a spot (aiState 0, burnState 8), and
		// only until startSkill3 has been called once.
		if (aiState == 0 && burnState == 8 && !skill3Started
				&& targetFound) {
			if (difficultyLevel == 3) {
				// Mission type 3 window: wanderTargetX strictly within 210 scaled units left of the boss;
				// y is ignored.
				float x1 = getX() - 210 * RGame.SCALE_FACTOR;
				float x2 = getX();

				DebugLog.logInfo("SBossButcher::onManagedUpdate() - x1 = ", x1,
						" x2 = ", x2, "mNextX = ", wanderTargetX, " - mNextY = ", wanderTargetY);
				if (wanderTargetX > x1 && wanderTargetX < x2) {
					setVelocity(0, 0);

					if (isActive) {
						animName = "run";
					} else {
						animName = "walk";
					}

					skill3Started = true;

					startSkill3();
				} else {
					float deltaX = wanderTargetX - getOffsetX();
					float deltaY = wanderTargetY - getOffsetY();
					float angle = MathUtils.atan2(deltaY, deltaX);
					float[] ellipsePoint = GameSession.ellipsePoint(angle, attackWidth, attackHeight);
					super.containsPoint(ellipsePoint[0], ellipsePoint[1]);
				}
			} else {
				// Outside difficultyLevel 3 the window is 210 scaled units on the facing side and
				// ±30 in y. At scale 1, a flipped boss at (1000, 400) starts the skill once the
				// spot lies strictly inside x 1000 to 1210 and y 370 to 430.
				float x1 = getX();
				float x2 = getX() + 210 * RGame.SCALE_FACTOR;

				if (!isFlippedHorizontal()) {
					x1 = getX() - 210 * RGame.SCALE_FACTOR;
					x2 = getX();
				}

				float y1 = getY() - 30 * RGame.SCALE_FACTOR;
				float y2 = getY() + 30 * RGame.SCALE_FACTOR;

				if (wanderTargetX > x1 && wanderTargetX < x2 && wanderTargetY > y1 && wanderTargetY < y2) {
					setVelocity(0, 0);

					if (isActive) {
						animName = "run";
					} else {
						animName = "walk";
					}

					skill3Started = true;

					startSkill3();
				} else {
					float deltaX = wanderTargetX - getOffsetX();
					float deltaY = wanderTargetY - getOffsetY();
					float angle = MathUtils.atan2(deltaY, deltaX);
					float[] ellipsePoint = GameSession.ellipsePoint(angle, attackWidth, attackHeight);
					super.containsPoint(ellipsePoint[0], ellipsePoint[1]);
				}
			}
		}

		// Outside mission type 3, scanning and walking both count skillTimer down, but only on
		// frames when a target is in the melee box. Leaving the box pauses the count without
		// resetting it.
		if (MissionManager.getInstance()
				.getCurrent()
				.getMissionType() != 3
				&& (aiState == 1 || aiState == 2)) {
			int atIndex = getTargetDirection(positions[0][0], positions[0][1]);
			if (atIndex != 0) {
				skillTimer -= pSecondsElapsed;
				if (skillTimer < 0) {
					// Any running burn tick is ended with the same burst and sound 61 that
					// pickWanderTarget uses, before skill 1 starts.
					if (burnTickTimer > 0) {
						float halfHeight = getHeight2() * .5f;

						BloodEffects.showIceBreak(getX(), getY()
										- halfHeight, halfHeight, mZIndex
												+ 1,
										facingLeft ? -1 : 1, true, 1.5f);

						AudioManager.playSoundOnce(61);
					}

					// clear all old existing effects first
					burnTimer2 = 0;
					burnFlashing = false;
					knockbackY = 0;
					burnTimer = 0;
					burnFlashTimer = 0;
					burnTickTimer = 0;

					// reset flags for normal animation
					aiState = 0;
					attacking = false;
					readyToAct = false; // release hit lock
					actionTimer = 0;

					setVelocity(0, 0);

					if (atIndex == 1) {
						setFlippedHorizontal2(true);
					} else {
						setFlippedHorizontal2(false);
					}

					startSkill1();
					skillTimer = MathUtils.random(2.0f, 5.0f);
				}
			}
		}
	}
}
