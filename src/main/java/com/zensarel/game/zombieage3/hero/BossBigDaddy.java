/*
 * Drives a boss zombie's behaviour on top of BossZombie. updateAnimation runs a target-tracking
 * state machine in aiState 1 and 2; bike-racing missions hand every frame to updateAi instead.
 * onManagedUpdate spawns drifting smoke puffs while alive, then calls the superclass update. After
 * that it either starts a throw-up when a stored target is in reach (aiState 0, burnState 2) or
 * counts down to a stomp (aiState 1 or 2). Throw-ups and the stomp pass continuation objects to
 * bodyAnim2, so later steps are handed to those callbacks. findNearestTarget sets wanderTargetX/Y
 * and hasTarget, which the aiState 0 throw check reads.
 */
package com.zensarel.game.zombieage3.hero;

import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import android.graphics.Point;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.EffectSprite;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.ExplosivePool;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.Zombie;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;
import com.zensarel.game.zombieage3.ui.card.AvatarCard.Callback2;
import com.zensarel.game.zombieage3.utils.BloodEffects;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class BossBigDaddy extends BossZombie {

	/**
	 * Animation names passed to bodyAnim and bodyAnim2; they are public static and not final.
	 */
	public static String SKILL1_START1 = "skill1_start1";
	public static String SKILL1_START2 = "skill1_start2";
	public static String SKILL1_END = "skill1_end";
	public static String SKILL1 = "skill1";
	public static String SKILL2 = "skill2";

	int skillPhaseA;
	int skillPhaseB;
	/**
	 * Seconds since the last smoke puff, compared against dustInterval, which is re-rolled to
	 * 0.15–0.3 s after each puff.
	 */
	private float dustTimer;
	private float dustInterval = 0.15f;
	/**
	 * Set by findNearestTarget; onManagedUpdate starts a throw-up only while it is true.
	 */
	private boolean hasTarget = false;

	public BossBigDaddy(SortableLayer layerAtt, IEntity layerImp) {
		super(layerAtt, layerImp);

		// Rows 0 and 1 are (x, y) pairs passed to getTargetDirection, and row 2 holds three values
		// for findTargetDirection. checkMissedHit also uses row 1 as the reach and half-height of
		// its hit box. All values are scaled, e.g. 480 * SCALE_FACTOR.
		positions = new float[3][];
		positions[0] = new float[] { 480 * SCALE_FACTOR, 120 * SCALE_FACTOR };
		positions[1] = new float[] { 210 * SCALE_FACTOR, 39 * SCALE_FACTOR };
		positions[2] = new float[] { 720 * SCALE_FACTOR, 240 * SCALE_FACTOR, 240 * SCALE_FACTOR };
	}

	/**
	 * Resets both animation tracks to mode 0 and plays SKILL1_START1 on each. Only bodyAnim2
	 * receives the continuation object, which carries the throw settings forward.
	 */
	public void startThrowUp(int mode, int numberThrow, Array<Integer> thoseFlesh, boolean big) {
		bodyAnim2.setMode(0);
		bodyAnim.setMode(0);

		bodyAnim.play(SKILL1_START1, 0);
		bodyAnim2.play(SKILL1_START1, 0, new SecondWaveStartCallback(this, mode, numberThrow, thoseFlesh, big));
	}

	/**
	 * Same start as startThrowUp, but the continuation also carries the callback flag and the
	 * caller's Callback2.
	 */
	private void beginThrowUp(int mode, int numberThrow, Array<Integer> throwObjects, boolean callback, Callback2 start) {
		bodyAnim2.setMode(0);
		bodyAnim.setMode(0);

		bodyAnim.play(SKILL1_START1, 0);
		bodyAnim2.play(SKILL1_START1, 0, new WaveStartCallback(this, mode, numberThrow, throwObjects, callback, start));
	}

	/**
	 * dir comes from the horizontal flip, while the 100-unit side offset comes from facingLeft.
	 * Example with SCALE_FACTOR 1: facingLeft at (500, 300) gives toX 600 and toY 204. Mode 1 is
	 * set after SKILL1 starts on each track.
	 */
	void jumpAway(int numberZombiesThrowMore, Array<Integer> throwObjects, boolean callback) {
		int dir = (isFlippedHorizontal()) ? 1 : -1;
		float angle = (facingLeft ? 1 : -1) * 100 * SCALE_FACTOR;
		float toX = getX() + angle;
		float height = 96 * SCALE_FACTOR;
		float toY = getY() - height;

		bodyAnim.play(SKILL1, numberZombiesThrowMore);
		bodyAnim.setMode(1);
		bodyAnim2.play(SKILL1, numberZombiesThrowMore, new ZombieSpawnCallback(this, callback, toX, toY, dir, height, throwObjects));

		bodyAnim2.setMode(1);
	}

	/**
	 * Same landing-point maths as jumpAway, but it passes the caller's Callback2 into the spawn
	 * callback.
	 */
	void jumpAwayWithCallback(int numberZombiesThrowMore, Array<Integer> throwObjects, boolean callback, Callback2 start) {
		int dir = (isFlippedHorizontal()) ? 1 : -1;
		float angle = (facingLeft ? 1 : -1) * 100 * SCALE_FACTOR;
		float toX = getX() + angle;
		float height = 96 * SCALE_FACTOR;
		float toY = getY() - height;

		bodyAnim.play(SKILL1, numberZombiesThrowMore);
		bodyAnim.setMode(1);
		bodyAnim2.play(SKILL1, numberZombiesThrowMore, new com.zensarel.game.zombieage3.hero.SpawnCallback(this, callback, toX, toY, dir, height, throwObjects, start));

		bodyAnim2.setMode(1);
	}

	/**
	 * Clears attackedThisCycle so the aiState 0 throw check can fire again, then searches the pool
	 * for the closest target by squared distance.
	 */
	final void findNearestTarget() {
		attackedThisCycle = false;
		hasTarget = false;

		Array<Target> pool = ZombiePool.getInstance().getTargets();
		// Starting at Float.MAX_VALUE means the first target in the pool is always accepted.
		float dis = Float.MAX_VALUE;

		for (int i = 0; i < pool.size; i++) {
			Target z = pool.get(i);

			// Distance is measured to getTargetX/Y, but the stored destination is getPositionX/Y.
			// Because of <=, a later target at equal distance wins.
			float dx = z.getTargetX() - getOffsetX();
			float dy = z.getTargetY() - getOffsetY();
			float distance = dx * dx + dy * dy;

			if (distance <= dis) {
				dis = distance;

				wanderTargetX = z.getPositionX();
				wanderTargetY = z.getPositionY();
				hasTarget = true;
			}
		}

		// With an empty pool hasTarget stays false, so the boss roars and onManagedUpdate will not
		// start a throw.
		if (!hasTarget) {
			roar();
		} else {
			frozen2 = false;
			bodyAnim.setMode(0);
			bodyAnim2.setMode(0);
			clearEntityModifiers();
			setColor(1.0f, 1.0f, 1.0f);

			if (isKnockedBack) {
				isKnockedBack = false;
			}

			animName = "run";
			// The reach ellipse is 3.5–4 × sizeWidth when active and 3–3.5 × otherwise, with
			// height half the width. Example: sizeWidth 40 and a roll of 3.2 give 128 × 64.
			if (!isActive) {
				attackWidth = MathUtils.random(3.0f, 3.5f) * sizeWidth;
			} else {
				attackWidth = MathUtils.random(3.5f, 4.0f) * sizeWidth;
			}

			attackHeight = attackWidth * 0.5f;

			// Angle from the boss's offset point toward the chosen target, used to pick the
			// matching point on the reach ellipse.
			float angle = MathUtils.atan2(wanderTargetY - getOffsetY(), wanderTargetX - getOffsetX());
			float[] point = GameSession.ellipsePoint(angle, attackWidth, attackHeight);

			super.containsPoint(point[0], point[1]);
			bodyAnim.play(animName, false);
			bodyAnim2.play(animName, false);
			DebugLog.logInfo("SBossBigDaddy::prepareSkill1_3() - mNextX = ", wanderTargetX, " mNextY = ", wanderTargetY);
		}
	}

	/**
	 * Starts a throw-up through beginThrowUp and hands cb to its continuation. The mode is always
	 * 1–2; the callback flag is true on a one-in-ten roll, with 2–4 throws instead of 3–5.
	 */
	public void setListener(Callback2 cb) {
		DebugLog.logInfo("SZombie::throwUp() --- ");
		Array<Integer> thoseFlesh = new Array<Integer>();
		for (int i = 0; i < BloodEffects.GREEN_PIECE_PAIRS.length - 1; i++) {
			thoseFlesh.add(i);
		}
		// random(0, 9) is inclusive, so only a roll of 0 of ten values passes, a 10% chance.
		if (1 > MathUtils.random(0, 9)) {
			beginThrowUp(MathUtils.random(1, 2), MathUtils.random(2, 4), thoseFlesh, true, cb);
		} else {
			beginThrowUp(MathUtils.random(1, 2), MathUtils.random(3, 5), thoseFlesh, false, cb);
		}
	}

	@Override
	protected void updateAnimation(final float dt) {
		if (Mission.isBikeRacing(difficultyLevel)) {
			updateAi(dt);
			return;
		}

		// In aiState 0 this only clears attacking; the throw and stomp handling for that state is
		// in onManagedUpdate.
		if (aiState == 0) {
			attacking = false;
			return;
		}

		// aiState 1 counts stateTimer down and switches to aiState 2 with a fresh 4–6 s
		// idleTimer2. It keeps tracking and facing the target in the same frame.
		if (aiState == 1) {
			stateTimer -= dt;

			if (stateTimer <= 0) {
				aiState = 2;
				idleTimer2 = MathUtils.random(4f, 6f);
			}

			// An animation event is sent only when the target changes: -1 when it is lost, 0 for a
			// Backup, 1 for any other target.
			if (canMove) {
				Target t = findTarget();

				if (t == null) {
					if (target != null) {
						sendAnimEvent(-1);
					}
				} else if (target == null || t != target) {
					if (t instanceof Backup) {
						sendAnimEvent(0);
					} else {
						sendAnimEvent(1);
					}
				}

				target = t;
			}

			if (target != null) {
				// Flipped means facing right, so a target with greater x turns the boss right.
				if (target.getPositionX() - getX() > 0) {
					setFlippedHorizontal2(true);
				} else {
					setFlippedHorizontal2(false);
				}
			}
		} else if (aiState == 2) {
			// idleTimer2 counts down only while positive. Example: 0.01 minus a 0.016 s frame
			// gives -0.006, which triggers the attack. The early return skips target tracking for
			// that frame.
			if ((idleTimer2 > 0)) {
				idleTimer2 -= dt;

				if (idleTimer2 <= 0) {
					if (isActive()) {
						stateTimer = MathUtils.random(2.5f, 5f);
					} else {
						stateTimer = MathUtils.random(1.25f, 2.5f);
					}
					// stateDuration keeps the full rolled length while stateTimer counts down.
					stateDuration = stateTimer;
					aiState = 1;
					attack();

					return;
				}
			}

			if (canMove) {
				Target t = findTarget();

				if (t == null) {
					if (target != null) {
						sendAnimEvent(-1);
					}
				} else if (target == null || t != target) {
					if (t instanceof Backup) {
						sendAnimEvent(0);
					} else {
						sendAnimEvent(1);
					}
				}

				target = t;
			}

			if (target != null) {
				// A reachable target sends the boss back to aiState 1 with a new attack, just like
				// the idle timeout. Otherwise it turns toward the target and follows it.
				if (canAttackTarget(target)) {
					if (isActive()) {
						stateTimer = MathUtils.random(2.5f, 5f);
					} else {
						stateTimer = MathUtils.random(1.25f, 2.5f);
					}
					stateDuration = stateTimer;
					aiState = 1;
					attack();
				} else {
					if (target.getPositionX() - getX() > 0) {
						setFlippedHorizontal2(true);
					} else {
						setFlippedHorizontal2(false);
					}
					followTarget(target);
				}
			} else {
				// With no target, attack() is called on every frame that reaches this branch.
				attack();
			}
		}

	}

	@Override
	protected Point pickRandomAttackPoint() {
		Array<Point> points = new Array<Point>();
		int dir1 = getTargetDirection(positions[0][0], positions[0][1]);
		if (dir1 != 0) {
			points.add(new Point(0, dir1));
		}
		int dir3 = findTargetDirection(positions[2][0], positions[2][1], positions[2][2]);
		if (dir3 != 0) {
			points.add(new Point(1, dir3));
		}
		if (points.size > 0) {
			return points.get(MathUtils.random(0, points.size - 1));
		} else {
			return null;
		}
	}

	/**
	 * Until setAction rolls it to 1.5–3 s, this is 0, so the first stomp check would fire at once.
	 */
	private float stompCooldown;

	@Override
	public void setAction(Zombie zombie, int blastPower) {
		super.setAction(zombie, blastPower);

		// Registers this boss's two callbacks on spawnCallbacks after the superclass setup.
		spawnCallbacks.add(new AttackCooldownCallback(this));
		spawnCallbacks.add(new StageListener(this));

		stompCooldown = MathUtils.random(1.5f, 3f);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Puffs spawn only while the boss is alive. The superclass update below still runs every
		// frame.
		if (!dead) {
			// spawn rising smoke puffs around the body at random intervals
			dustTimer += pSecondsElapsed;

			// The timer resets to 0 instead of subtracting the interval, so the time past the
			// threshold is dropped.
			if (dustTimer > dustInterval) {
				dustTimer = 0;
				dustInterval = MathUtils.random(0.15f, 0.3f);

				ExplosivePool explosivePool = ExplosivePool.getInstance();
				EffectSprite dust = explosivePool.obtainSmoke();

				dust.setRotationSpeed(MathUtils.random(30, 90));
				// The z offset is an integer roll of -5 to 15 times SCALE_FACTOR, truncated, so a
				// puff may sort behind or in front of the body.
				dust.setZIndex(getZIndex() + (int) (MathUtils.random(-5, 15) * SCALE_FACTOR));
				dust.setScale(MathUtils.random(0.5f, 0.75f));
				dust.setAlpha(MathUtils.random(0.4f, 0.6f));
				// x is centred within ±40% of the base width around mX. y is 25% to 85% of the
				// base height above mY.
				dust.setPosition(mX + MathUtils.random(-getBaseWidth() * 0.4f, getBaseWidth() * 0.4f) - dust.getWidthScaled() * 0.5f, mY - getBaseHeight() * 0.25f - MathUtils.random(0, getBaseHeight() * 0.6f));

				// Rises 50–70 scaled units over 1.5 s while easing out.
				dust.registerEntityModifier(new MoveYModifier(1.5f, dust.getY(), dust.getY() - MathUtils.random(50, 70) * SCALE_FACTOR, EaseQuadOut.getInstance()));

				float targetScale = MathUtils.random(0.8f, 1.0f);

				// Grows to 0.8–1.0, then shrinks to 0.3–0.5, each stage lasting 0.6–0.7 s.
				dust.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(MathUtils.random(.6f, .7f), dust.getScaleX(), targetScale), new ScaleModifier(MathUtils.random(.6f, .7f), targetScale, MathUtils.random(.3f, .5f))));

				// Fades to zero alpha over 1.2–1.4 s; ModifierEndListener is given this boss for
				// the end of the fade.
				dust.registerEntityModifier(new AlphaModifier(MathUtils.random(1.2f, 1.4f), dust.getAlpha(), 0, new ModifierEndListener(this), EaseQuadOut.getInstance()));
			}
		}

		super.onManagedUpdate(pSecondsElapsed);

		if (!Mission.isBikeRacing(difficultyLevel)) {
			if (aiState == 0) {
				// attackedThisCycle limits this to one throw per findNearestTarget call.
				if (burnState == 2) {
					if (!attackedThisCycle && hasTarget) {
						// The reach box spans 150 scaled units on the facing side and ±21
						// vertically, with strict bounds. Example with SCALE_FACTOR 1: at x 400
						// flipped, the target x must lie in (400, 550); unflipped, in (250, 400).
						float lowestX = getX();
						float lowestY = getY() - 21 * SCALE_FACTOR;
						float highestX = getX() + 150 * SCALE_FACTOR;
						if (!isFlippedHorizontal()) {
							lowestX = getX() - 150 * SCALE_FACTOR;
							highestX = getX();
						}
						float highestY = getY() + 21 * SCALE_FACTOR;
						if (wanderTargetX > lowestX && wanderTargetX < highestX && wanderTargetY > lowestY && wanderTargetY < highestY) {
							setVelocity(0, 0);
							if (isActive) {
								animName = "run";
							} else {
								animName = "walk";
							}
							attackedThisCycle = true;
							if (isActive) {
								attackWidth = normalWidth;
								attackHeight = normalHeight;
							} else {
								attackWidth = sizeWidth;
								attackHeight = sizeHeight;
							}
							// Indexes 0 through length-2 of GREEN_PIECE_PAIRS, so the last pair is
							// never included.
							Array<Integer> thoseFlesh = new Array<Integer>();
							for (int i = 0; i < BloodEffects.GREEN_PIECE_PAIRS.length - 1; i++) {
								thoseFlesh.add(i);
							}
							if (1 > MathUtils.random(0, 9)) {
								startThrowUp(MathUtils.random(2, 3), MathUtils.random(2, 4), thoseFlesh, true);
							} else {
								startThrowUp(MathUtils.random(1, 2), MathUtils.random(3, 5), thoseFlesh, false);
							}
						} else {
							// Out of reach: recompute the reach-ellipse point toward the stored
							// target using the current attackWidth and attackHeight.
							float angle_down = MathUtils.atan2(wanderTargetY - getOffsetY(), wanderTargetX - getOffsetX());
							float[] point = GameSession.ellipsePoint(angle_down, attackWidth, attackHeight);
							DebugLog.logInfo("SBossBigDaddy::onManagedUpdate() - ", point[0], point[1], attackWidth, attackHeight);
							super.containsPoint(point[0], point[1]);
						}
					}
				}
			} else if (aiState == 1 || aiState == 2) {
				// In aiState 1 and 2, the stomp countdown runs only on frames where positions[1]
				// yields a non-zero direction.
				int dir2 = getTargetDirection(positions[1][0], positions[1][1]);

				if (dir2 != 0) {
					stompCooldown -= pSecondsElapsed;

					if (stompCooldown < 0) {
						// When burnTimer2 is positive, shows an ice-break effect half the base
						// height above the boss and plays sound 61 before the burn fields are
						// cleared.
						if (burnTimer2 > 0) {
							float stunDuration = getBaseHeight() / 2;
							BloodEffects.showIceBreak(getX(), getY() - stunDuration, stunDuration, mZIndex + 1, facingLeft ? -1 : 1, true, 1.5f);
							AudioManager.playSoundOnce(61);
						}
						// Clears burn and knockback timers, enters aiState 0 and stops the boss.
						// It then faces direction 1 as flipped (right) and plays the stomp, and
						// the countdown restarts at 2–5 s.
						burnTimer = 0;
						burnFlashing = false;
						knockbackY = 0f;
						burnTickTimer = 0;
						burnFlashTimer = 0;
						burnTimer2 = 0;
						aiState = 0;
						attacking = false;
						readyToAct = false;
						actionTimer = 0;
						setVelocity(0, 0);
						if (dir2 == 1) {
							setFlippedHorizontal2(true);
						} else {
							setFlippedHorizontal2(false);
						}
						startSkill2();
						stompCooldown = MathUtils.random(2f, 5f);
					}
				}
			}
		}

	}

	@Override
	protected void onIdle() {
		aiState = 0;
		setVelocity(0, 0);
		Array<Integer> throwObjects = new Array<Integer>();
		for (int i = 0; i < BloodEffects.GREEN_PIECE_PAIRS.length - 1; i++) {
			throwObjects.add(i);
		}
		startThrowUp(0, MathUtils.random(3, 5), throwObjects, false);
	}

	@Override
	protected boolean isAttackable2() {
		// Only burnState 2 makes the boss attackable; startSkill2 sets 1 and
		// AttackCooldownCallback sets 0.
		return burnState == 2 ? true : false;
	}

	private boolean attackedThisCycle = false;

	/**
	 * Sets burnState to 1, so isAttackable2 is false until something sets it back to 2.
	 */
	protected void startSkill2() {
		burnState = 1;
		// Clears freeze, modifiers, tint and knockback before SKILL2 plays, so nothing from those
		// overrides it. ReloadCallback rides on bodyAnim2.
		frozen2 = false;
		clearEntityModifiers();
		setColor(1.0f, 1.0f, 1.0f);
		if (isKnockedBack) {
			isKnockedBack = false;
		}
		bodyAnim.setMode(0);
		bodyAnim2.setMode(0);
		bodyAnim.play(SKILL2, 0);
		bodyAnim2.play(SKILL2, 0, new ReloadCallback(this));
	}

	/**
	 * The hit box reaches positions[1][0] + 60 scaled units on the facing side, ±positions[1][1]
	 * vertically. Example with SCALE_FACTOR 1: at x 400 flipped, x must lie in (400, 670) and y
	 * within ±39.
	 */
	protected void checkMissedHit() {
		float lowestX = getX();
		float highestX = getX() + positions[1][0] + 60 * SCALE_FACTOR;
		if (!isFlippedHorizontal()) {
			lowestX = getX() - positions[1][0] - 60 * SCALE_FACTOR;
			highestX = getX();
		}
		float lowestY = getY() - positions[1][1];
		float highestY = getY() + positions[1][1];
		Array<Target> pool = ZombiePool.getInstance().getTargets();
		boolean messageMiss = false;
		// Walks the pool from last to first and deals blastPower * 2 with a ±1 direction to each
		// target inside the box.
		for (int i = pool.size - 1; i >= 0; i--) {
			final Target z = pool.get(i);
			float toX = z.getPositionX();
			float toY = z.getPositionY();
			if (toX > lowestX && toX < highestX && toY > lowestY && toY < highestY) {
				// "Miss" shows when a target inside the box returns more than 0 and is alive.
				if ((z.takeDamage(blastPower * 2, 0, 0, 0, isFlippedHorizontal() ? 1 : -1)) > 0 && z.isAlive()) {
					messageMiss = true;
				}
			}
		}

		// The inclusive 0–2 roll picks one of three sounds with equal chance.
		int rand = MathUtils.random(0, 2);
		if (rand == 0) {
			AudioManager.playSoundOnce(18);
		} else if (rand == 1) {
			AudioManager.playSoundOnce(56);
		} else if (rand == 2) {
			AudioManager.playSoundOnce(57);
		}
		// The text appears only when enabled and at least one hit target is marked. Vietnamese
		// raises it 21 scaled units; every other branch uses 9.
		if (GameConfig.isMissTextEnabled()) {
			if (messageMiss) {
				int languageCode = RGame.getContext().getGameRef().getLanguage().getCode();
				if (languageCode == LanguageManager.Language.TH.getCode()) {
					TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getBaseHeight() - 9 * SCALE_FACTOR).setColor(1f, 1f, 1f);
				} else if (languageCode == LanguageManager.Language.VI.getCode()) {
					TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getBaseHeight() - 21 * SCALE_FACTOR).setColor(1f, 1f, 1f);
				} else if (languageCode == LanguageManager.Language.RU.getCode()) {
					TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getBaseHeight() - 9 * SCALE_FACTOR).setColor(1f, 1f, 1f);
				} else {
					TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getBaseHeight() - 9 * SCALE_FACTOR).setColor(1f, 1f, 1f);
				}
			}
		}
	}

}
