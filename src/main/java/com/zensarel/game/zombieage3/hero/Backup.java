/*
 * Drives a computer-controlled backup fighter: it moves around a protect target (or toward the
 * mission spawn line when there is none), picks zombies to shoot or melee, and spends its own
 * round counter ammo2. Each frame update first counts down meleeTimer, then opens the fire gate
 * once fireTimer reaches fireCooldown, then hands off to actToProtectClient or actFollow, which
 * run their logic only every 0.25 s through the shared actTimer. Movement goals are written as
 * targetX/targetY plus an expected travel time idleDelay by findNextPosition or sendFireUpdate;
 * updateMove then steps toward them, re-plans on overrun and sidesteps obstacles. The three
 * dangerFlags are raised by the planners and cleared by updateMove, switchMelee and setState(4).
 * initialize must run before update, since it sets stats, weapon, ammo2 and the timers, and every
 * position or health change also moves or refreshes the health bar.
 */
package com.zensarel.game.zombieage3.hero;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.mission.MissionDefense;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.quest.KillBossQuest;
import com.zensarel.game.zombieage3.projectiles.EmptyEffect;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;
import com.zensarel.game.zombieage3.hud.HealthBar;
import com.zensarel.game.zombieage3.utils.BloodEffects;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;

/**
 * Much of its state is inherited from Hero, including flipped, zOrder, state, hasTarget,
 * targetX/targetY, idleDelay, range, fireTimer and fireCooldown, which the methods here read and
 * write in turn.
 */
public class Backup extends Hero {
	public static final int STATE_PASSIVE = 0;
	public static final int STATE_MOVE2 = 1;
	public static final int STATE_FIGHT = 2;

	public static final int DIR_NONE = 0;
	public static final int DIR_LEFT = 1;
	public static final int DIR_RIGHT = 2;
	public static final int DIR_UP = 3;
	public static final int DIR_DOWN = 4;

	/**
	 * dangerFlags[2] (save the client) is checked before [0] and [1] in findNextPosition and
	 * updateMove, so it overrides a pending dodge.
	 */
	private Target protectTarget;
	/**
	 * Index 0 and 1 request a sidestep away from that side and are cleared by switchMelee; all
	 * three are cleared by setState(4) and initialize.
	 */
	private boolean[] dangerFlags = new boolean[3]; // danger left, danger right,
													// save client

	private static float protectRadiusNear;
	private static float protectRadiusFar;
	/**
	 * Static, so each call to initialize overwrites it for every Backup, and the last instance
	 * initialized decides the offset for all of them.
	 */
	private static float protectOffsetX;

	private float actTimer; // how often to update logic
	/**
	 * Seconds of melee mode left; while positive, update neither re-equips the gun at zOrder 1 nor
	 * fires, and goes to switchMelee instead.
	 */
	private float meleeTimer;
	/**
	 * fireReady drives the two-step fire of gun type 5; playerDisabled is what isInactive reports
	 * and is set false by initialize.
	 */
	private boolean fireReady, usingSpecial, playerDisabled;
	private HealthBar healthBar;
	private float barOffsetY;
	/**
	 * Rounds left, filled to maxAmmo in initialize and spent by update, getCurrentDamage and the
	 * gun-type-5 branch.
	 */
	int ammo2;
	private int maxAmmo;
	/**
	 * Counts 0.25 s logic ticks spent standing still; onMove with a non-zero speed, onStopAction
	 * and clearSprites set it back to 0.
	 */
	private int idleCounter;

	/**
	 * The health bar is attached both to the gameplay container and as a child of this entity, and
	 * flipped starts true, which enables the guarded movement rules in updateMove.
	 */
	public Backup(SortableLayer gameplay, IEntity parent) {
		super(gameplay, parent);
		setPaused(false);
		healthBar = new HealthBar(RGame.vbo);
		healthBar.attachTo(gameplay.getContainer());
		healthBar.setHeld(true);

		attachChild(healthBar);
		flipped = true;
	}

	/**
	 * Accepts a zombie only when it is attackable, its horizontal distance falls inside a
	 * gun-dependent band, and it is no more than height away vertically. For example, with height
	 * 120 and mY 300, a zombie at y 400 passes and one at y 430 fails.
	 */
	private boolean isTargetInRange(Zombie target) {

		if (!target.isAttackable())
			return false;

		float distance = Math.abs(mX - target.getX());
		float maxRange = width;
		// Melee at zOrder 1 and gun type 5 at zOrder 0 reach a little past the body width, by 0.75
		// of the target's body offset.
		if (zOrder == 1 || (zOrder == 0 && weapon.getGunType() == 5)) {
			maxRange = width + target.getBodyOffset() * 0.75f;
		}
		// For the other gun types, against a target with direction 1, the limit is replaced by the
		// weapon range rather than extended, so it can also become shorter than width.
		if (weapon.getGunType() != 12
				&& weapon.getGunType() != 8
				&& weapon.getGunType() != 11
				&& weapon.getGunType() != 9
				&& weapon.getGunType() != 7
				&& target.getDirection() == 1) {
			maxRange = stats.getRange();
		}

		// Gun type 11 at zOrder 0 cannot hit anything closer than 150 scaled units, so zombies
		// that near are rejected.
		float minRange = (weapon.getGunType() == 11 && zOrder == 0) ? 150 * RGame.SCALE_FACTOR
				: 0;
		if (distance < minRange || distance > maxRange) {
			return false;
		}

		float ceilingZombie = target.getY() + height;
		float floorZombie = target.getY() - height;
		if (mY > ceilingZombie || mY < floorZombie) {
			return false;
		}

		return true;
	}

	/**
	 * Fills targetX/targetY and idleDelay for the next move and sets hasTarget so updateMove
	 * starts stepping; range, the elapsed move time, is reset so overrun checks count from now.
	 */
	private void findNextPosition() {

		hasTarget = true;

		range = 0;
		idleDelay = 0;

		// In state 4 the offset is used as given, with no clamping to the camera band.
		if (state == 4) {
			targetX = offsetX;
			targetY = offsetY;

			float aTotalPX = targetX - getCenterX();
			float aTotalPY = targetY - getCenterY();

			float[] aOffset = GameSession.ellipsePoint(MathUtils.atan2(
					aTotalPY, aTotalPX), BaseCharacter.NEAR_RANGE, BaseCharacter.STEP_DISTANCE);

			// time to reach the target = distance / step per second
			if (aTotalPX != 0) {
				idleDelay = Math.abs(aTotalPX / aOffset[0]);
			} else {
				idleDelay = Math.abs(aTotalPY / aOffset[1]);
			}

			DebugLog.logInfo(
					"SBackup::findNextPosition() 2 - mNextPosX = ",
					targetX, " - mNextPosY = ", targetY);

			return;
		}

		if (protectTarget != null) {
			// Return to the client: aim at the protect point (client centre plus protectOffsetX,
			// plus 60 scaled for a SurvivorBase). With protectRadiusFar 500, dx 300 and dy 150
			// give 0.36 + 0.36 = 0.72, so the backup counts as inside the far ellipse.
			if (dangerFlags[2]) {
				DebugLog.logInfo(
						"SBackup::findNextPosition() - client could be in danger! move to protect him now!!!");

				float aProtX = protectTarget.getCenterX();
				float aProtY = protectTarget.getCenterY();
				float aPosX = getX();
				float aPosY = getY();
				float aPX = protectOffsetX + aProtX - aPosX;
				if (protectTarget instanceof SurvivorBase) {
					aPX += 60 * RGame.SCALE_FACTOR;
				}
				float aPY = aProtY - aPosY;
				boolean aInRadius = aPX * aPX
						/ (protectRadiusFar * protectRadiusFar) + aPY * aPY
						* 4f / (protectRadiusFar * protectRadiusFar) < 1;

				targetX = aProtX + protectOffsetX;
				if (protectTarget instanceof SurvivorBase) {
					targetX += 60 * RGame.SCALE_FACTOR;
				}
				// Outside the ellipse only X changes, so the backup first closes the horizontal
				// gap; inside it, it picks a Y 30 to 90 units from the client on the side it
				// already stands on.
				if (!aInRadius) {
					targetY = aPosY;
				} else {
					if (aPosY > aProtY) {
						targetY = aProtY + MathUtils.random(30, 90)
								* RGame.SCALE_FACTOR;
					} else {
						targetY = aProtY - MathUtils.random(30, 90)
								* RGame.SCALE_FACTOR;
					}
				}
				DebugLog.logInfo(
						"SBackup::findNextPosition() 6 - mNextPosX = ",
						targetX, " - mNextPosY = ", targetY);

			} else if (dangerFlags[0]) {
				DebugLog.logInfo(
						"SBackup::findNextPosition() - Danger left --> Move right");
				targetX = getX() + MathUtils.random(60, 120)
						* RGame.SCALE_FACTOR;
				float aProgress = EntityFactory.getInstance().getHero()
						.getEffectiveRange()
						- halfWidth;
				if (targetX > aProgress) {
					DebugLog.logInfo(
							"SBackup::findNextPosition() - Danger left but end of camera --> Move fast to left");
					targetX = getX() - MathUtils.random(300, 450)
							* RGame.SCALE_FACTOR;
					if (getY() > MID_Y) {
						targetY = getY() - MathUtils.random(90, 150)
								* RGame.SCALE_FACTOR;
					} else {
						targetY = getY() + MathUtils.random(90, 150)
								* RGame.SCALE_FACTOR;
					}
					dangerFlags[2] = true;
				} else {
					targetY = getY();
				}

			} else if (dangerFlags[1]) {
				DebugLog.logInfo(
						"SBackup::findNextPosition() - Danger right --> Move left");
				targetX = getX() - MathUtils.random(60, 120)
						* RGame.SCALE_FACTOR;
				float aStart = EntityFactory.getInstance().getHero()
						.getSkillProgress()
						+ halfWidth;
				if (targetX < aStart) {
					DebugLog.logInfo(
							"SBackup::findNextPosition() - Danger right but start of camera --> Move fast to right");
					targetX = getX() + MathUtils.random(300, 450)
							* RGame.SCALE_FACTOR;
					if (getY() > MID_Y) {
						targetY = getY() - MathUtils.random(90, 150)
								* RGame.SCALE_FACTOR;
					} else {
						targetY = getY() + MathUtils.random(90, 150)
								* RGame.SCALE_FACTOR;
					}
					dangerFlags[2] = true;
				} else {
					targetY = getY();
				}

			} else {
				// With nothing to dodge, half the time the backup just stays put and faces a
				// random way; hasTarget false keeps updateMove from stepping.
				if (!MathUtils.randomBoolean()) {

					hasTarget = false;

					DebugLog.logInfo(
							"SBackup::setFlippedHorizontal() - 5");

					setFlippedHorizontal2(MathUtils.randomBoolean());

					return;
				}

				float aProtX = protectTarget.getCenterX() + protectOffsetX;
				if (protectTarget instanceof SurvivorBase) {
					aProtX += 60 * RGame.SCALE_FACTOR;
				}
				// When the protect point lies ahead, it only wanders forward (0 to 240 units);
				// otherwise it moves within plus or minus 120.
				if (aProtX > getX()) {
					targetX = getX() + MathUtils.random(0, 240)
							* RGame.SCALE_FACTOR;

				} else {
					targetX = getX() + MathUtils.random(-120, 120)
							* RGame.SCALE_FACTOR;
				}

				targetY = getY() + MathUtils.random(-60, 60)
						* RGame.SCALE_FACTOR;

			}

			// Every protect-mode goal is clamped to the walkable Y band and to the hero's current
			// X band, inset by half the body width; that band is also stored in the inherited
			// minX/maxX.
			if (targetY < BaseCharacter.BOTTOM_Y) {
				targetY = BaseCharacter.BOTTOM_Y;
			} else if (targetY > BaseCharacter.TOP_Y) {
				targetY = BaseCharacter.TOP_Y;
			}

			Hero hero = EntityFactory.getInstance().getHero();

			minX = hero.getSkillProgress() + getBaseWidth()
					* 0.5f;
			maxX = hero.getEffectiveRange() - getBaseWidth()
					* 0.5f;

			if (targetX > maxX) {
				targetX = maxX;
			} else if (targetX < minX) {
				targetX = minX;
			}

			float aTotalPX = targetX - getCenterX();
			float aTotalPY = targetY - getCenterY();

			float[] aOffset = GameSession.ellipsePoint(MathUtils.atan2(
					aTotalPY, aTotalPX), BaseCharacter.NEAR_RANGE, BaseCharacter.STEP_DISTANCE);

			// time to reach the target = distance / step per second
			if (aTotalPX != 0) {
				idleDelay = Math.abs(aTotalPX / aOffset[0]);
			} else {
				idleDelay = Math.abs(aTotalPY / aOffset[1]);
			}

			DebugLog.logInfo(
					"SBackup::findNextPosition() 3 - mNextPosX = ",
					targetX, " - mNextPosY = ", targetY);

		} else {
			// With no protect target, head to 105 units short of MissionDefense.spawnOffsetX. No
			// idleDelay is computed here, but the idleDelay stop in updateMove only applies in
			// protect mode, so the move runs until arrival.
			targetX = MissionDefense.spawnOffsetX - 105 * RGame.SCALE_FACTOR;
			targetY = getY() + MathUtils.random(-90, 90) * RGame.SCALE_FACTOR;

			// Out-of-band Y is pulled back inside with a random 0 to 30 unit margin, not pinned to
			// the edge.
			if (targetY < BaseCharacter.BOTTOM_Y) {
				targetY = BaseCharacter.BOTTOM_Y + MathUtils.random(0, 30)
						* RGame.SCALE_FACTOR;
			} else if (targetY > BaseCharacter.TOP_Y) {
				targetY = BaseCharacter.TOP_Y - MathUtils.random(0, 30) * RGame.SCALE_FACTOR;
			}

			DebugLog.logInfo(
					"SBackup::findNextPosition() 4 - mNextPosX = ",
					targetX, " - mNextPosY = ", targetY);
		}

	}

	/**
	 * Same clamping and travel-time math as findNextPosition, but toward a given point;
	 * actToProtectClient uses it to close on or back off from a zombie.
	 */
	private void sendFireUpdate(float pX, float pY) {

		hasTarget = true;

		range = 0;
		idleDelay = 0;

		targetX = pX;
		targetY = pY;

		if (targetY < BaseCharacter.BOTTOM_Y) {
			targetY = BaseCharacter.BOTTOM_Y;
		} else if (targetY > BaseCharacter.TOP_Y) {
			targetY = BaseCharacter.TOP_Y;
		}

		Hero hero = EntityFactory.getInstance().getHero();

		minX = hero.getSkillProgress() + getBaseWidth() * 0.5f;
		maxX = hero.getEffectiveRange() - getBaseWidth() * 0.5f;

		if (targetX > maxX) {
			targetX = maxX;
		} else if (targetX < minX) {
			targetX = minX;
		}

		float aTotalPX = targetX - getCenterX();
		float aTotalPY = targetY - getCenterY();

		float[] aOffset = GameSession.ellipsePoint(
				MathUtils.atan2(aTotalPY, aTotalPX), BaseCharacter.NEAR_RANGE, BaseCharacter.STEP_DISTANCE);

		if (aTotalPX != 0) {
			idleDelay = Math.abs(aTotalPX / aOffset[0]);
		} else {
			idleDelay = Math.abs(aTotalPY / aOffset[1]);
		}

		DebugLog.logInfo(
				"SBackup::findNextPosition() 1 - mNextPosX = ", targetX,
				" - mNextPosY = ", targetY);

		return;
	}

	/**
	 * Logic for a backup with no protect target, run at most every 0.25 s.
	 */
	private void actFollow(float deltaSeconds) {
		actTimer += deltaSeconds;

		final float threshold = 0.25f;

		if (actTimer > threshold) {
			actTimer = 0f;

			// While the flag is up the backup heads for the spawn line, and re-plans only after
			// the previous move ended (hasTarget false). It lowers the flag and stops once within
			// 200 scaled units of spawnOffsetX.
			if (dangerFlags[2]) {

				if (getState() == 4) {
					hasTarget = true;
					targetX = offsetX;
					targetY = offsetY;

				} else if (!(hasTarget)) {

					boolean atEndCamera = (MissionDefense.spawnOffsetX - getX()) < 200
							* RGame.SCALE_FACTOR;

					if (atEndCamera) {
						dangerFlags[2] = false;
						if (!(bodyAnim.getCurrentName().equals("idle"))) {
							idle2();
						} else {
							setVelocity(0f, 0f);
						}

					} else {
						findNextPosition();
					}
				}
			} else if (getState() == 4) {
				hasTarget = true;
				targetX = offsetX;
				targetY = offsetY;
			} else {

				// sendHeroMessage false means nothing shootable ahead; an idle backup then steps
				// one STEP_DISTANCE up or down toward the nearest barrier threat's Y. When
				// something is ahead it stops so update can fire.
				if (!(sendHeroMessage())) {
					if (!moving && !attacking) {
						Zombie pTarget = findBarrierThreat();
						if (pTarget != null) {
							if (state != 4) {
								onMove(
										0f,
										(pTarget.getY() - mY > 0 ? 1f
												: -1f) * STEP_DISTANCE);
							}
						} else {
							if (!(footAnim.getCurrentName().equals("idle"))) {
								idle2();
							}
							setVelocity(0f, 0f);
						}
					}

				} else if (state != 4) {
					if (!(footAnim.getCurrentName().equals("idle"))) {
						idle2();
					}

					setVelocity(0f, 0f);
				}

				// The flag is raised beyond 400 units but cleared only under 200, so a backup 300
				// units away that is not returning stays put.
				boolean atEndCamera = (MissionDefense.spawnOffsetX - getX()) < 400
						* RGame.SCALE_FACTOR;
				if (!atEndCamera) {
					dangerFlags[2] = true;
				} else {
					// Only counts when the camera and the backup are both still; after a random 6
					// to 12 ticks (about 1.5 to 3 s) there is a 50 percent chance to wander.
					if (cameraDelta == 0 && velocityY == 0) {
						idleCounter++;
						if (idleCounter > MathUtils.random(6, 12)) {
							idleCounter = 0;

							if (MathUtils.randomBoolean()) {
								findNextPosition();
							}

						}
					}
				}
			}
		}

	}

	/**
	 * Logic for a backup with a protect target, run at most every 0.25 s.
	 */
	private void actToProtectClient(float deltaSeconds) {
		actTimer += deltaSeconds;

		final float threshold = 0.25f;

		if (actTimer > threshold) {
			actTimer = 0;

			// Clearing uses the near radius, while raising the flag uses the far one. With
			// protectRadiusNear 260, dx 200 and dy 100 give 0.59 + 0.59 = 1.18, so the backup
			// keeps closing in.
			if (dangerFlags[2]) {

				if (getState() == 4) {
					hasTarget = true;
					targetX = offsetX;
					targetY = offsetY;

				} else if (!(hasTarget)) {

					float aProtX = protectTarget.getCenterX() + protectOffsetX;
					if (protectTarget instanceof SurvivorBase) {
						aProtX += 60 * RGame.SCALE_FACTOR;
					}
					float aProtY = protectTarget.getCenterY();
					float aPosX = getX();
					float aPosY = getY();
					float aPX = aProtX - aPosX;
					float aPY = aProtY - aPosY;
					boolean aInRadius = aPX * aPX
							/ (protectRadiusNear * protectRadiusNear)
							+ aPY * aPY * 4f
							/ (protectRadiusNear * protectRadiusNear) < 1;

					if (aInRadius) {
						dangerFlags[2] = false;
						if (!(bodyAnim.getCurrentName().equals("idle"))) {
							idle2();
						} else {
							setVelocity(0f, 0f);
						}
						DebugLog.logInfo(
								"SBackup::actToProtectClient() - SAVE!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
					} else {
						findNextPosition();
					}
				}
			} else if (getState() == 4) {
				hasTarget = true;
				targetX = offsetX;
				targetY = offsetY;
			} else {

				if (!(sendHeroMessage())) {
					if (!moving && !attacking) {

						// initBody picks the zombie nearest the client; a target in range makes
						// the backup face it and stop, while one out of range sets an approach
						// move.
						Zombie pTarget = initBody();
						if (pTarget != null) {
							if (state != 4) {
								if (isTargetInRange(pTarget)) {
									if (!attacking) {
										if (pTarget.getOffsetX() - mX > 0) {
											setFlippedHorizontal2(true);
											DebugLog.logInfo(
													"SBackup::actToProtectClient() setFlippedHorizontal(true) 3");
										} else {
											setFlippedHorizontal2(false);
											DebugLog.logInfo(
													"SBackup::actToProtectClient() setFlippedHorizontal(false) 4");
										}

										if (!(footAnim.getCurrentName()
												.equals("idle"))) {
											idle2();
										}
										setVelocity(0f, 0f);

										if (hasTarget) {
											hasTarget = false;
										}
									}

								} else {
									// How far to move is chosen by weapon class. At zOrder 1 the
									// backup holds within 100 units, otherwise it covers 20 to 40
									// percent of the gap.
									float aX = pTarget.getX() - mX;
									if (zOrder == 1) {
										if (Math.abs(aX) < 100
												* RGame.SCALE_FACTOR) {
											aX = 0;
										} else if (aX > 0) {
											aX = MathUtils.random(aX * 0.2f, aX
													* 0.4f);
										} else if (aX < 0) {
											aX = MathUtils.random(aX * 0.2f, aX
													* 0.4f);
										}
									} else if (weapon.hasType(4)
											|| weapon.hasType(13)
											|| weapon.hasType(8)
											|| weapon.hasType(9)
											|| weapon.hasType(12)
											|| weapon.hasType(15)
											|| weapon.hasType(16)) {
										if (Math.abs(aX) < 100
												* RGame.SCALE_FACTOR) {
											if (aX > 0) {
												aX -= MathUtils.random(100, 200)
														* RGame.SCALE_FACTOR;
											} else {
												aX += MathUtils.random(100, 200)
														* RGame.SCALE_FACTOR;
											}
										} else if (Math.abs(aX) < 300
												* RGame.SCALE_FACTOR) {
											aX = 0;
										} else if (aX > 0) {
											aX = MathUtils.random(aX * 0.025f, aX
													* 0.1f);
										} else if (aX < 0) {
											aX = MathUtils.random(aX * 0.1f, aX
													* 0.025f);
										}
									} else if (weapon.getGunType() == 11) {
										if (Math.abs(aX) < 250
												* RGame.SCALE_FACTOR) {
											if (aX > 0) {
												aX -= MathUtils.random(250, 500)
														* RGame.SCALE_FACTOR;
											} else {
												aX += MathUtils.random(250, 500)
														* RGame.SCALE_FACTOR;
											}
										} else if (Math.abs(aX) < 500
												* RGame.SCALE_FACTOR) {
											aX = 0;
										} else if (aX > 0) {
											aX = MathUtils.random(aX * 0.025f, aX
													* 0.1f);
										} else if (aX < 0) {
											aX = MathUtils.random(aX * 0.1f, aX
													* 0.025f);
										}
									} else {
										if (Math.abs(aX) < 50
												* RGame.SCALE_FACTOR) {
											if (aX > 0) {
												aX -= MathUtils.random(50, 100)
														* RGame.SCALE_FACTOR;
											} else {
												aX += MathUtils.random(50, 100)
														* RGame.SCALE_FACTOR;
											}
										} else if (Math.abs(aX) < 150
												* RGame.SCALE_FACTOR) {
											aX = 0;
										} else if (aX > 0) {
											aX = MathUtils.random(aX * 0.1f, aX
													* 0.25f);
										} else if (aX < 0) {
											aX = MathUtils.random(aX * 0.25f, aX
													* 0.1f);
										}
									}

									// The goal takes the zombie's Y, so the backup lines up
									// vertically while adjusting X.
									sendFireUpdate(getX() + aX, pTarget.getY());
								}
							}
						} else {
							if (!(footAnim.getCurrentName().equals("idle"))) {
								idle2();
							}
							setVelocity(0f, 0f);
						}
					}

				}

				// The far ellipse is checked every tick; once the backup drifts outside it, the
				// return flag is raised and the next tick re-plans toward the client.
				float aProtX = protectTarget.getCenterX() + protectOffsetX;
				if (protectTarget instanceof SurvivorBase) {
					aProtX += 60 * RGame.SCALE_FACTOR;
				}
				float aProtY = protectTarget.getCenterY();
				float aPosX = getX();
				float aPosY = getY();
				float aPX = aProtX - aPosX;
				float aPY = aProtY - aPosY;
				boolean aInRadius = aPX * aPX
						/ (protectRadiusFar * protectRadiusFar) + aPY * aPY
						* 4f / (protectRadiusFar * protectRadiusFar) < 1;

				if (!aInRadius) {
					dangerFlags[2] = true;
				} else {
					if (cameraDelta == 0 && velocityY == 0) {
						idleCounter++;

						// playIdleAnimation classifies the first zombie in the firing band. Code 4
						// or 3 switches to melee, code 2 always backs away, and code 1 backs away
						// or melees with equal chance.
						if (zOrder == 0) { // a zombie close by -> melee or
											// move away and shoot back
							int aZombieType = playIdleAnimation();
							if (aZombieType != 0) {
								if (aZombieType == 4) {
									DebugLog.logInfo(
											"SBackup::actToProtectClient() - dracula come 2 closed = > melee time!!!");
									meleeTimer = MathUtils.random(3f, 6f);
									DebugLog.logInfo(
											"SBackup::switchMelee() - 5");
									switchMelee();
									idleCounter = 0;
								} else if (aZombieType != 3
										&& (aZombieType != 1 || !MathUtils.randomBoolean())) {
									DebugLog.logInfo(
											"SBackup::actToProtectClient() - zombie come 2 closed = > backward shooting!!!");
									// Backing away raises the flag for the side faced, so
									// findNextPosition moves the other way.
									if (isFacingRight()) {
										dangerFlags[1] = true;
									} else {
										dangerFlags[0] = true;
									}
									findNextPosition();
									idleCounter = 0;
								} else {
									DebugLog.logInfo(
											"SBackup::actToProtectClient() - zombie come 2 closed = > melee time!!!");
									meleeTimer = MathUtils.random(3f, 6f);
									DebugLog.logInfo(
											"SBackup::switchMelee() - 5");
									switchMelee();
									idleCounter = 0;
								}
							}
						}

						// Uses the inherited ammo field, which selects a dodge side: 1 moves left,
						// any other non-zero value moves right, and it is set to 0 after use. The
						// non-short-circuit & means randomBoolean is drawn every tick.
						if (ammo != 0 & MathUtils.randomBoolean()) {
							DebugLog.logInfo(
									"SBackup::actToProtectClient() - I've been choosen!!!");

							if (ammo == 1) {
								dangerFlags[1] = true;
							} else {
								dangerFlags[0] = true;
							}

							findNextPosition();
							idleCounter = 0;
							ammo = 0;
						}

						// Without other events, it re-plans after a random 8 to 16 still ticks.
						if (idleCounter > MathUtils.random(8, 16)) {
							idleCounter = 0;
							findNextPosition();
						}
					}
				}
			}
		}

	}

	/**
	 * Scales the shared protect radii and offset by RGame.SCALE_FACTOR; protectOffsetX is set
	 * again, per instance, by initialize.
	 */
	public static void updateAnimations() {
		protectRadiusNear = 260 * RGame.SCALE_FACTOR;
		protectRadiusFar = 500 * RGame.SCALE_FACTOR;
		protectOffsetX = 180 * RGame.SCALE_FACTOR;
	}

	/**
	 * Returns the zombie that most threatens the client, by dx² + 4·dy² from the client centre
	 * among zombies within 150 scaled units vertically. For example, dx 100 and dy 50 score 20000.
	 * A Dracula that is sucking wins at once, and fire-immune bosses are skipped. Returns null
	 * with no client or a dead one.
	 */
	public Zombie initBody() {
		Zombie target = null;

		if ((protectTarget == null) || (protectTarget.isDead())) {
			return target;
		}

		float aDistance = Integer.MAX_VALUE;
		final Array<Zombie> zombieArray = ZombiePool.getInstance()
				.getAliveZombies();
		final int zombieCount = zombieArray.size;

		float aDX, aDY;
		float aPD;
		Zombie pZombie;
		float aYMax = 150 * RGame.SCALE_FACTOR;

		for (int i = 0; i < zombieCount; i++) {
			pZombie = zombieArray.get(i);

			if (zOrder == 0
					&& weapon.getGunType() == 13
					&& pZombie.isStunned()) {
				continue;
			}

			if (pZombie instanceof BossDracula
					&& ((BossDracula) pZombie).isSucking())
				return pZombie;

			if (pZombie instanceof BossZombie && ((BossZombie) pZombie).isFireImmune()) {
				DebugLog.logInfo(
						"SBackup::findTHeroThread() - boss is casting skill, di tim dua khac di!!!!!");
				continue;
			}

			aDX = protectTarget.getCenterX() - pZombie.getOffsetX();
			aDY = protectTarget.getCenterY() - pZombie.getOffsetY();

			if (Math.abs(aDY) < aYMax) {
				aPD = aDX * aDX + aDY * aDY * 4;
				if (aPD < aDistance) {
					aDistance = aPD;
					target = pZombie;
				}
			}
		}

		return target;
	}

	/**
	 * Returns the nearest attackable, on-screen zombie to the backup, where vertical distance
	 * counts at a quarter weight: dx 100 and dy 200 score 10000 + 10000. Returns null when none
	 * qualifies.
	 */
	public Zombie findBarrierThreat() {
		float aDistance = Integer.MAX_VALUE;
		Zombie pTarget = null;
		float aPD;
		SparseArray<Zombie> zombies = ZombiePool.getInstance().getZombies();
		Zombie pZombie;

		for (int i = 0; i < zombies.size(); i++) {
			pZombie = zombies.valueAt(i);

			if (!pZombie.isAttackable())
				continue;

			if (pZombie.isOffScreen())
				continue;

			if (zOrder == 0
					&& weapon.getGunType() == 13
					&& pZombie.isStunned()) {
				continue;
			}

			float aDX = getX() - pZombie.getOffsetX();
			float aDY = getY() - pZombie.getOffsetY();

			aPD = (aDX * aDX) + (aDY * aDY) * 0.5f * 0.5f;

			if (aPD < aDistance) {
				aDistance = aPD;
				pTarget = pZombie;
			}

		}

		DebugLog.logInfo("SBackup::findBarrieThreat() pTarget = ", pTarget);

		return pTarget;
	}

	/**
	 * Spends one round and returns how many remain. With unlimited ammo the count never drops
	 * below 1; otherwise 1 becomes 0 and stays 0.
	 */
	@Override
	protected int getCurrentDamage() {
		ammo2--;

		if (GameConfig.isUnlimitedAmmo()) {
			if (ammo2 < 1) {
				ammo2 = 1;
			}

		}
		if (ammo2 < 0)
			ammo2 = 0;

		return ammo2;
	}

	/**
	 * Applies the amount held in cooldownStart to primaryPool once, then zeroes it. At 0 or below
	 * the backup dies with a blood mist; otherwise a smoke hit effect is shown.
	 */
	@Override
	protected void applyPendingDamage() {
		if (cooldownStart > 0) {
			primaryPool.addValue(-cooldownStart);

			// With refill-on-empty on, the pool is raised to 1 before the death test, so that mode
			// never kills here.
			if (GameConfig.isRefillOnEmpty() && primaryPool.getValue() <= 0) {
				primaryPool.setValue(1);
			}

			cooldownStart = 0;

			if (primaryPool.getValue() <= 0) {
				primaryPool.setValue(0);

				float aPH = getBaseHeight() * 2 / 3;

				BloodEffects.showBloodMist(mX + MathUtils.random(-10, 10) * RGame.SCALE_FACTOR, mY - aPH, aPH,
						mZIndex + 5, facingLeft ? 1 : -1);

				die(lastDamageSource);

			} else {

				float aPH = MathUtils.random(65, 80) * RGame.SCALE_FACTOR;

				BloodEffects.showSmoke(mX, mY - aPH, aPH,
						mZIndex + 5, hitEffect);
			}

			// The bar uses stats.getHp() as the full value, so a pool of 50 against 200 shows
			// 0.25.
			healthBar.setHealth(0f, primaryPool.getValue() * 1f
					/ stats.getHp());

		}

	}

	/**
	 * Enters melee: it shows an out-of-ammo alert when no rounds remain, and attacks at once if
	 * canHitAnyTarget. The next cooldown is 0.2 s or 0.5 to 0.7 s, and only the two side dodge
	 * flags are cleared; the return flag stays.
	 */
	protected void switchMelee() {
		if (ammo2 <= 0) {
			TextAlertPool
					.getInstance()
					.showText(2, RES.ingame_msg_out_of_ammo, mX,
							mY - getBaseHeight() + 25 * RGame.SCALE_FACTOR)
					.setColor(1, 1, 1);
		}

		if (canHitAnyTarget(0f)) {
			resetState(false);
			attacking = true;
			setVelocity(0, 0);

			idle2();

			attack2();
		} else {
			attacking = true;
			moving = false;

			resetState(true);
		}

		if (MathUtils.randomBoolean()) {
			fireCooldown = 0.2f;
		} else {
			fireCooldown = MathUtils.random(0.5f, 0.7f);
		}

		fireTimer = 0f;
		attacking2 = false;
		dangerFlags[0] = false;
		dangerFlags[1] = false;
	}

	@Override
	public int rollDamage() {
		// Returns zero in a two-player room (NetworkConstants.mode non-zero), where the other
		// player's hits come in message 102. Otherwise it is a third of the base, rounded down: 100
		// gives 33.
		if (NetworkConstants.mode != 0) {
			return 0;
		}
		return super.rollDamage() / 3;
	}

	/**
	 * The bar stays visible after death.
	 */
	@Override
	public void onDeath() {
		super.onDeath();

		healthBar.setVisible(true);
	}

	/**
	 * Routed through receiveHit with its last argument false; the damage it reports is returned
	 * unchanged.
	 */
	@Override
	public int takeDamage(int damage, int zombieType, int killerId,
			float offsetX, int attackRate) {
		int damageDealt = super.receiveHit(damage, zombieType, killerId,
				offsetX, attackRate, false);

		return damageDealt;
	}

	/**
	 * Returns 1 when the obstacle's centre is ahead within weapon range and the backup's Y is
	 * strictly inside the obstacle's hit rect rows [2] to [3]. For example, facing right with mX
	 * 100, a centre at 250 and range 300 gives 150, which is inside.
	 */
	public int getAreaIndex(Obstacle pObstacle) {
		float aDX = (isFacingRight() ? -1f : 1f)
				* (mX - pObstacle.getCenterX());

		if (aDX >= 0.0f && aDX <= stats.getRange()) {
			float[] aBounds = pObstacle.getHitRect();

			if ((getY() > aBounds[2]) && (getY() < aBounds[3])) {
				return 1;
			}
		}

		return 0;
	}

	@Override
	public void update(float deltaSeconds) {
		super.update(deltaSeconds);

		// Everything below is skipped for a non-flipped or fully transparent backup.
		if (!(flipped) || getAlpha() <= 0)
			return;

		// When melee time runs out, a zombie of code 1 or 3 in the band gives a 50 percent chance
		// of another 3 to 6 s of melee.
		if (meleeTimer > 0) {
			meleeTimer -= deltaSeconds;
			if (meleeTimer <= 0) {
				int temp = playIdleAnimation();

				if ((temp == 1 || temp == 3)
						&& MathUtils.randomBoolean())
					meleeTimer = MathUtils.random(3f, 6f);
			}
		} else if (zOrder == 1 && ammo2 > 0 && !attacking) {
			// At zOrder 1 with rounds left, the gun is equipped again and fireTimer 2 opens the
			// gate this frame for any cooldown up to 2 s.
			equipWeapon(true);

			fireTimer = 2f;
		}

		if (fireTimer >= fireCooldown) {

			if (zOrder == 0 && ammo2 > 0) {
				boolean pFireEnable = true;
				int aGunType = weapon.getGunType();

				// Gun types 12, 9 and 8 fire only with more than two awake zombies, a pooled
				// walker, or something in the firing band.
				if (aGunType == 12
						|| aGunType == 9
						|| aGunType == 8) {
					int numZombie = ZombiePool.getInstance()
							.getNonDormantZombies().size;
					int numBoss = ZombiePool.getInstance().getPooledWalkers().size;
					pFireEnable = (numZombie > 2) || (numBoss > 0);

					if (!pFireEnable) {
						if (playIdleAnimation() != 0) {
							pFireEnable = true;
						}
					}

				}

				if (pFireEnable) {
					// Faces the nearest in-range zombie before firing, except while attacking or
					// in state 4.
					Zombie pTarget = onAttackFinish2();
					if (pTarget != null && !attacking && getState() != 4) {
						if (pTarget.getOffsetX() - mX > 0) {
							setFlippedHorizontal2(true);
							DebugLog.logInfo(
									"SBackup::actToProtectClient() setFlippedHorizontal(true) 1");
						} else {
							setFlippedHorizontal2(false);
							DebugLog.logInfo(
									"SBackup::actToProtectClient() setFlippedHorizontal(false) 2");
						}

					}

				}
			}

			boolean pSend = sendHeroMessage();
			if (pSend) {
				if (zOrder == 0) {
					if (ammo2 > 0 && meleeTimer <= 0) {
						if (attacking) {
							// Returning here also skips actToProtectClient and actFollow for this
							// frame.
							return;
						}

						if (!weapon.hasType(4) && !weapon.hasType(15) && !weapon.hasType(16)) {
							// Gun type 5 fires in two steps: the first pass plays the ready
							// animation and sets fireReady, and a later pass fires and spends a
							// round.
							if (weapon.getGunType() == 5) {
								if (fireReady) {
									onStopAction();
									ammo2--;
									if (ammo2 <= 0) {
										DebugLog.logInfo(
												"SBackup::switchMelee() - 1");
										switchMelee();
									}
									fireTimer = 0f;
									attacking2 = true;
								} else {
									fireReady = true;
									upperAnim.play(weapon.getReadyAnim(), true, 0, new SwitchMeleeListener(this));
									bodyAnim.play(weapon.getReadyAnim(), 0);
									fireTimer = 0f;
								}
							} else {
								int aGunType = weapon.getGunType();
								// Other gun types fire at once. Types 6, 1, 3, 7 and 10 also set
								// attacking2, which the idle branch below clears.
								if (aGunType != 12 && aGunType != 9 && aGunType != 8) {
									ammo2--;
									onStopAction();
									fireTimer = 0f;
									if (aGunType == 6 || aGunType == 1 || aGunType == 3
											|| aGunType == 7 || aGunType == 10) {
										attacking2 = true;
									}
								} else {
									int numZombie = ZombiePool.getInstance()
											.getNonDormantZombies().size;
									int numBoss = ZombiePool.getInstance().getPooledWalkers().size;
									boolean pMustFire = (numZombie > 2) || (numBoss > 0);

									if (!pMustFire && playIdleAnimation() != 0) {
										pMustFire = true;
									}

									DebugLog.logInfo("SBackup::onAction() - numZombie = ", numZombie,
											" -- numBoss = ", numBoss, " mustFire = ", pMustFire);

									// When not forced to fire, fireTimer is set back only part of
									// the way so the check repeats sooner; with cooldown 0.6 it
									// restarts at 0.3 to 0.45.
									if (pMustFire) {
										ammo2--;
										onStopAction();
										fireTimer = 0f;
									} else {
										fireTimer = fireCooldown * MathUtils.random(0.5f, 0.75f);
									}
								}
							}
						} else {
							// Types 4, 15 and 16 play a ready animation. fireTimer drops 10 below
							// zero, which keeps the gate closed until it climbs past fireCooldown
							// again.
							moving = true;
							usingSpecial = true;
							upperAnim.play(weapon.getReadyAnim(), true, 0, new EndTurnListener(this));
							fireTimer = -10f;
							bodyAnim.play(weapon.getReadyAnim(), 0);
						}
					} else if (!moving) {
						DebugLog.logInfo(
								"SBackup::switchMelee() - 3");
						switchMelee();
					}
				} else {
					// Any zOrder other than 0 re-rolls the cooldown and clears sprites instead of
					// firing, except in state 4.
					if (getState() != 4) {
						clearSprites();
						if (MathUtils.randomBoolean()) {
							fireCooldown = 0.2f;
						} else {
							fireCooldown = MathUtils.random(0.5f, 0.7f);
						}
					}

					fireTimer = 0f;
				}
			} else {
				if (attacking2) {
					attacking2 = false;
				}

				// With nothing ahead, gun types 5, 7 and 10 stop their firing loop at zOrder 0.
				if (zOrder == 0
						&& (weapon.getGunType() == 5
								|| weapon.getGunType() == 7 || weapon
								.getGunType() == 10)) {
					endFiring();
					fireTimer = 0f;
				}
			}
		}

		if (protectTarget != null) {
			actToProtectClient(deltaSeconds);
		} else {
			actFollow(deltaSeconds);
		}

	}

	/**
	 * The bar is refreshed after every hit as the pool divided by stats.getHp().
	 */
	@Override
	protected void applyDamage(float damage, int zombieType, int killerId,
			boolean fromSwipe, boolean special) {
		super.applyDamage(damage, zombieType, killerId, fromSwipe, special);

		healthBar.setHealth(0f, primaryPool.getValue() * 1f
				/ stats.getHp());
	}

	@Override
	public void setState(int val) {
		super.setState(val);

		// Entering state 4 drops every dodge and return request and stops the backup, so the
		// offset move starts clean.
		if (flipped && state == 4) {
			int aLength = dangerFlags.length;
			for (int i = 0; i < aLength; i++) {
				dangerFlags[i] = false;
			}

			setVelocity(0, 0);
			idle2();
		}
	}

	public void onEvent(int type, float value) {
		switch (type) {
		case 3: {
			// Value is truncated to int, so 150.7 sets 150.
			primaryPool.setValue((int) value);
			healthBar.setHealth(0f, primaryPool.getValue() * 1f
					/ stats.getHp());

			GameEntity aEffect = ExplosionPool2.getInstance().spawnHealEffect(
					3);
			attachments.add(aEffect);
			aEffect.setPosition(mX, mY);
			aEffect.playAnimation("active", 0, new DetachEntityListener(this,
					aEffect));

			break;
		}
		case 4: {
			GunData pGun = GameSession.getInstance().getSlot(4);
			// The bonus is the slot-4 gun's getSpeedPenalty plus the flat bonus 2 as a fraction; a
			// flat bonus of 20 adds 0.2.
			bonusDamage = pGun.getSpeedPenalty() + stats.getFlatBonus(2) / 100f;

			bonusTimer = pGun.getUnlockCostValue();

			// applyMove runs only while the camera or the backup is moving vertically.
			if (cameraDelta == 0 && velocityY == 0) {
				break;
			}

			applyMove();

			break;
		}

		case 10: {
			// A value of 0 swaps to board item 10; any other value triggers onDeath.
			if (value == 0) {

				onGunChanged(GameSession.getInstance().getBoard().getItem(10));
			} else {

				onDeath();
			}
			break;
		}
		case 2: {
			setBurnTime(value);
			break;
		}

		}

	}

	/**
	 * Passing null switches update from actToProtectClient to actFollow on the next frame.
	 */
	public void setProtectTarget(Target target) {
		this.protectTarget = target;
	}

	public boolean isInactive() {
		return playerDisabled;
	}

	@Override
	public void onGunChanged(GunData pGun) {
		super.onGunChanged(pGun);
		healthBar.setVisible(false);
	}

	/**
	 * Resets a pooled backup for a new hero. It must run before update: it sets stats, weapon and
	 * maxAmmo (twice the weapon's getCurrentRange, so 15 gives 30) and clears every timer and
	 * flag.
	 */
	public void initialize(com.zensarel.game.zombieage3.gameplay.Hero pStats, WeaponStats pWeapon, int id) {
		super.setup(pStats);

		playerDisabled = false;

		// Parks the backup off-screen until the caller places it.
		moveTo(-500f, -500f);
		setVelocity(0, 0);

		stats = (com.zensarel.game.zombieage3.gameplay.Hero) pStats;
		weapon = pWeapon;
		maxAmmo = weapon.getCurrentRange() * 2;
		ammo2 = maxAmmo;
		attackScale = stats.getFlatBonus(5) / 100f + 1;
		lastState = stats.getFlatBonus(3);
		level = 0;

		dying2 = false;

		load((EmptyEffect) DataCache.get("gfx/game/mc.json"), textureLibrary);

		initSkills(GameSession.getInstance().getWeaponBag());
		refreshAnimNodes();

		String[] aSkins = stats.getSkinNames();
		for (int i = 0; i < aSkins.length; i++) {
			stats.setSkinOption(indexOfSprite(aSkins[i]), i);
		}

		setupSpriteNodes();
		attachment = getSprite("w12");

		// zOrder is set to 0 before onGunChanged, so the gun is set up for the shooting mode.
		zOrder = 0;

		onGunChanged(weapon);

		minX = 0;
		maxX = Float.MAX_VALUE;

		setState(1);

		weapon.resetFireInterval();

		fireTimer = 0;

		actTimer = 0;

		meleeTimer = 0;

		invulnerable = true;

		attacking2 = false;
		attackScale2 = 1;

		bonusDamage = stats.getFlatBonus(2) / 100f;

		cooldownStart = 0;

		healthBar.setHealth(0f, 1f);
		healthBar.setAutoHide(true);

		barOffsetY = 140 * RGame.SCALE_FACTOR;
		healthBar.setPosition(mX - healthBar.getFrameWidth() / 2, mY
				- barOffsetY);

		level2 = 2;
		controlLocked = false;

		knockbackTimer = 0;

		hasTarget = false;

		frenzyTick = 0;

		forceRefresh = false;

		setColor(1, 1, 1);
		currentModifier = null;

		int aLength = dangerFlags.length;
		for (int i = 0; i < aLength; i++) {
			dangerFlags[i] = false;
		}

		protectOffsetX = 180 * RGame.SCALE_FACTOR;

		// Ids 10 and 1 stand directly on the client with no side offset.
		if (id == 10 || id == 1) {
			protectOffsetX = 0;
		}

		clearEntityModifiers();
	}

	@Override
	public void setBeingSucked(boolean pEnable) {
		super.setBeingSucked(pEnable);

		// While being sucked the bar stays shown; otherwise it hides itself automatically.
		if (pEnable) {
			healthBar.setAutoHide(false);
		} else {
			healthBar.setAutoHide(true);
		}
	}

	/**
	 * Any non-zero step restarts the idle count used by the idle wandering logic.
	 */
	public boolean onMove(float speedX, float speedY) {
		if (speedX != 0 || speedY != 0)
			idleCounter = 0;
		return super.move(speedX, speedY);
	}

	@Override
	public void clearSprites() {
		super.clearSprites();
		idleCounter = 0;
	}

	/**
	 * Adds a percentage of maxAmmo using integer math, capped at maxAmmo; maxAmmo 30 and point 25
	 * give 750 / 100 = 7 rounds.
	 */
	public void sendStateChange(int point) {
		ammo2 += maxAmmo * point / 100;
		if (ammo2 > maxAmmo)
			ammo2 = maxAmmo;
	}

	@Override
	public void setControlLocked(boolean controlLocked) {
		super.setControlLocked(controlLocked);
		// Locking or unlocking control raises the return flag; in mission type 3 a new move is
		// planned at once.
		if (flipped) {
			dangerFlags[2] = true;
		}

		if (MissionManager.getInstance().getCurrent().getMissionType() == 3) {
			findNextPosition();
		}
	}

	@Override
	public void setOffset(float x, float y) {

		super.setOffset(x, y);
		// State 4 is set first so that findNextPosition takes offsetX and
		// offsetY.
		setState(4);
		findNextPosition();
	}

	/**
	 * Sets health directly with no hit effect and drops any pending damage. At 0 or below it plays
	 * the cause-0 death, sets NetworkConstants.playerCount to 0 and lets every awake zombie move
	 * again.
	 */
	public void setHealthPoints(int health) {
		primaryPool.setValue(health);
		cooldownStart = 0;

		if (primaryPool.getValue() <= 0) {
			primaryPool.setValue(0);

			float aPH = getBaseHeight() * 2 / 3;

			BloodEffects.showBloodMist(mX + MathUtils.random(-10, 10) * RGame.SCALE_FACTOR, mY - aPH, aPH,
					mZIndex + 5, facingLeft ? 1 : -1);

			die(0);

			NetworkConstants.playerCount = 0;

			Array<Zombie> zombies = ZombiePool.getInstance()
					.getNonDormantZombies();
			for (int i = 0, size = zombies.size; i < size; i++) {
				zombies.get(i).setCanMove(true);
			}

		}

		healthBar.setHealth(0f, primaryPool.getValue() * 1f
				/ stats.getHp());
	}

	@Override
	public void setFlippedHorizontal2(boolean flip) {
		super.setFlippedHorizontal2(flip);
	}

	public int getMaxReserve() {
		// Same rule as rollDamage: 0 in a two-player room, otherwise a third with integer
		// division.
		if (NetworkConstants.mode != 0) {
			return 0;
		}
		return super.rollDamage() / 3;
	}

	@Override
	public void updateMove(float deltaSeconds) {
		// Runs only with a goal on a living backup.
		if (hasTarget && !isDead()) {

			// Timed, guarded movement applies to flipped backups in protect mode outside state 4.
			if (flipped && protectTarget != null
					&& getState() != 4) {

				// A zero travel time, as from a zero-length move, ends the move at once.
				if (idleDelay <= 0) {
					hasTarget = false;

					idle2();
					return;
				}

				range += deltaSeconds;

				DebugLog.logInfo(
						"SBackup::moveToNewPos() - mSecondsElapsed4 = ",
						range);

				// The move is abandoned and re-planned after 1.5 times the expected time; an
				// idleDelay of 2 gives up after 3 s.
				if (range > idleDelay * 1.5f) {
					DebugLog.logInfo(
							"SBackup::findNextPosition() 1");
					findNextPosition();
					return;
				}

				// Past the expected time, the goal is tested against animSet's hit bounds, with
				// aObs[0] and aObs[1] as a centre and aObs[2] and aObs[3] as extents, widened by
				// the backup's own size.
				if (range > idleDelay) {
					float[] aObs = null;
					if (animSet != null) {
						final float offsetX = halfWidth * 2;
						final float offsetY = halfHeight * 2;
						aObs = animSet.getHitBounds();

						if ((Math.abs(targetX - aObs[0]) < (aObs[2] + offsetX))
								&& (Math.abs(targetY - aObs[1]) < offsetY
										+ aObs[3])) {

							DebugLog.logInfo(
									"SBackup::moveToNewPos() - there is an obstacle in next pos -> try to avoid!!!");

							// Return and left-danger moves go past the box on the high-X side, and
							// right-danger moves on the low-X side. With no flag, the backup takes
							// the side toward the protect point.
							if (dangerFlags[2]) {
								targetX = aObs[0] + offsetX + aObs[2];
							} else if (dangerFlags[0]) {
								targetX = aObs[0] + offsetX + aObs[2];
							} else if (dangerFlags[1]) {
								targetX = aObs[0] - offsetX - aObs[2];
							} else {
								float aProtX = protectTarget.getCenterX()
										+ protectOffsetX;
								if (protectTarget instanceof SurvivorBase) {
									aProtX += 60 * RGame.SCALE_FACTOR;
								}

								if (getX() > aProtX) {
									targetX = aObs[0] - offsetX - aObs[2];

									DebugLog.logInfo(
											"SBackup::moveToNewPos() - there is an obstacle -> ------------!!!");
								} else {
									targetX = aObs[0] + offsetX + aObs[2];

									DebugLog.logInfo(
											"SBackup::moveToNewPos() - there is an obstacle -> ++++++++++++!!!");
								}
							}

							float aPX, aPY;
							aPX = targetX - getCenterX();
							aPY = targetY - getCenterY();

							float[] aOffset = GameSession.ellipsePoint(
									MathUtils.atan2(aPY, aPX), BaseCharacter.NEAR_RANGE,
									BaseCharacter.STEP_DISTANCE);

							if (aPX != 0) {
								idleDelay = Math.abs(aPX / aOffset[0]);
							} else {
								idleDelay = Math.abs(aPY / aOffset[1]);
							}

							// The new detour gets a fresh travel time and elapsed time, so the
							// overrun check restarts.
							range = 0;

							return;
						}
					}
				}

			}

			float aPX, aPY;
			aPX = targetX - getCenterX();
			aPY = targetY - getCenterY();

			float[] aOffset = GameSession.ellipsePoint(MathUtils.atan2(aPY, aPX),
					BaseCharacter.NEAR_RANGE, BaseCharacter.STEP_DISTANCE);

			// One step per frame along the heading to the goal, through onMove so the idle count
			// resets.
			onMove(aOffset[0], aOffset[1]);

			if (flipped) {
				float aDiffX = BaseCharacter.NEAR_RANGE * 1.5f;
				float aDiffY = BaseCharacter.STEP_DISTANCE * 1.5f;
				// A flipped backup arrives when both gaps are under 1.5 steps of this frame; a
				// return move also clears the return flag if it ended inside the near ellipse.
				if (Math.abs(aPX) < aDiffX * deltaSeconds
						&& (Math.abs(aPY) < aDiffY * deltaSeconds)) {
					if (protectTarget != null && dangerFlags[2]) {
						float aProtX = protectTarget.getCenterX()
								+ protectOffsetX - getX();
						if (protectTarget instanceof SurvivorBase) {
							aProtX += 60 * RGame.SCALE_FACTOR;
						}
						float aProtY = protectTarget.getCenterY() - getY();
						boolean aInRadius = aProtX
								* aProtX
								/ (protectRadiusNear * protectRadiusNear)
								+ aProtY
								* aProtY
								* 4f
								/ (protectRadiusNear * protectRadiusNear) < 1;

						if (aInRadius) {
							dangerFlags[2] = false;
						}
					}

					hasTarget = false;
					idle2();
				}
			} else {
				float aSpeedX = Math.abs(getVelocityX());
				float aSpeedY = Math.abs(getVelocityY());

				// A non-flipped backup arrives when within one frame of its current speed and
				// snaps exactly onto the goal.
				if (Math.abs(aPX) < aSpeedX * deltaSeconds
						&& (Math.abs(aPY) < aSpeedY * deltaSeconds)) {

					hasTarget = false;

					setPosition(targetX, targetY);
					idle2();
				}
			}

		} else {
			if (!flipped
					&& (getVelocityX() != 0 || getVelocityY() != 0))
				idle2();
		}
	}

	/**
	 * Only moves the goal; hasTarget and idleDelay are left as they are.
	 */
	public void findClearPosition(float pX, float pY) {
		targetX = pX;
		targetY = pY;
	}

	/**
	 * Hides the body sprites but keeps the bar shown, freezes each animation layer on its current
	 * frame, then plays dead1 for cause 0 and dead2 otherwise. A 3 s DelayModifier follows.
	 */
	@Override
	protected void die(int cause) {
		DebugLog.logInfo("SBackup::getKilled()");

		bodySprite.setVisible(false);
		armor.setVisible(false);
		frontSprite.setVisible(false);
		glowSprite.setVisible(false);

		healthBar.setAutoHide(false);

		setVelocity(0, 0);
		setState(3);
		sprites.get(indexOfSprite("hand12")).enabled = false;

		bodyAnim.showFrame(bodyAnim.getFrameIndex());
		footAnim.showFrame(footAnim.getFrameIndex());
		upperAnim.showFrame(upperAnim.getFrameIndex());
		armAnim.showFrame(armAnim.getFrameIndex());

		String aAnimName = cause == 0 ? "dead1" : "dead2";
		bodyAnim.play(aAnimName, true, 0, new DustEffectListener(this));
		footAnim.play(aAnimName, true, 0);
		upperAnim.play(aAnimName, true, 0);
		armAnim.play(aAnimName, true, 0);

		registerEntityModifier(new DelayModifier(3f, new ModifierListener(this)));
	}

	/**
	 * Restores health by the given fraction of the maximum.
	 */
	public void updateCamera(float deltaSeconds) {
		if (!(isDead())) {
			final int total = stats.getHp();
			// deltaSeconds acts as the fraction of stats.getHp() restored, truncated to int.
			// 200 with 0.25 adds 50, and a fraction below 1/total adds nothing. The result is then
			// capped at the total.
			int temp = (int) (total * deltaSeconds);

			primaryPool.addValue((int) (temp));

			if (primaryPool.getValue() >= total)
				primaryPool.setValue(total);

			// A pending forceRefresh clears the frenzy counters and current modifier and calls
			// applyMinSpeedY(-1).
			if (forceRefresh) {
				forceRefresh = false;
				frenzyDamage = 0;
				frenzyTick = 0;
				if (currentModifier != null) {
					unregisterEntityModifier(currentModifier);
					currentModifier = null;
				}

				applyMinSpeedY(-1);
			}

			healthBar.setHealth(0f, primaryPool.getValue() * 1f
					/ stats.getHp());

			// The heal effect is kept in attachments and handed to RemoveEntityListener2 with it.
			GameEntity aEffect = ExplosionPool2.getInstance().spawnHealEffect(
					3);
			attachments.add(aEffect);
			aEffect.setPosition(mX, mY);
			aEffect.playAnimation("active", 0, new RemoveEntityListener2(
					this, aEffect));

		}
	}

	@Override
	public void idle2() {
		super.idle2();
	}

	@Override
	public void setPosition(float pX, float pY) {

		super.setPosition(pX, pY);

		// Keeps the bar centred above the feet; with frame width 80 and mX 500 it sits at x 460,
		// barOffsetY above.
		healthBar.setPosition(mX - healthBar.getFrameWidth() / 2, mY
				- barOffsetY);
	}

	@Override
	public void setVisible(boolean pVisible) {
		healthBar.setVisible(pVisible);

		super.setVisible(pVisible);

		DebugLog.logInfo(
				"SBackup::setVisible() - ");

	}

	@Override
	public void setX(float pX) {

		super.setX(pX);

		healthBar.setPosition(mX - healthBar.getFrameWidth() / 2, mY
				- barOffsetY);
	}

	@Override
	public void setY(float pY) {

		super.setY(pY);

		healthBar.setPosition(mX - healthBar.getFrameWidth() / 2, mY
				- barOffsetY);
	}

	@Override
	public void setZIndex(int aZIndex) {

		// The bar is drawn one layer above the backup.
		healthBar.setZIndex(aZIndex + 1);

		super.setZIndex(aZIndex);
	}

	/**
	 * Fires the current weapon and counts as activity for the idle counter.
	 */
	public void onStopAction() {

		super.fire();
		idleCounter = 0;
	}

	public void onPause() {
		super.setPaused(true);
	}

	/**
	 * For gun type 13 with no non-dead, non-stunned zombie, melee time is set to the weapon's
	 * reload time; any positive melee time at zOrder 0 then enters melee.
	 */
	protected void checkMeleeTimer() {


		if (weapon.getGunType() == 13 && findTarget()) {
			meleeTimer = weapon.getReloadTime();
		}

		if (meleeTimer > 0 && zOrder == 0) {
			DebugLog.logInfo(
					"SBackup::switchMelee() - 4");
			switchMelee();
		}

	}

	/**
	 * Returns a code for the first live zombie, in list order rather than nearest, inside the
	 * forward band: 3 for data type 6, 4 for type 17, 2 for a boss target, 1 for any other, and 0
	 * for none. Facing right with mX 100, range 300 and body offset 40, the band runs from 100 to
	 * 420.
	 */
	public int playIdleAnimation() {
		Array<Zombie> zombieArray = ZombiePool.getInstance().getLiveZombies();
		int zombieCount = zombieArray.size;
		Zombie pZombie;
		float aX, aY;

		float aMaxY = mY + stats.getSpread();
		float aMinY = mY - stats.getSpread();
		float aMaxX, aMinX;

		// In this class isFacingRight() looks toward increasing x: the band runs from mX to mX plus
		// range. sendHeroMessage and getAreaIndex use the same sense, so flipping one of them
		// alone would aim the checks behind the backup.
		if (isFacingRight()) {
			aMinX = mX;
			aMaxX = mX + stats.getRange();
			for (int i = 0; i < zombieCount; i++) {
				pZombie = zombieArray.get(i);

				aX = pZombie.getX();
				aY = pZombie.getY();

				if (aX >= aMinX
						&& aX <= aMaxX + pZombie.getBodyOffset() * 0.5f
						&& aY >= aMinY && aY <= aMaxY) {

					return pZombie.getZombieData().getType() == 6 ? 3
							: pZombie.getZombieData().getType() == 17 ? 4
									: KillBossQuest.isBossTarget(pZombie.getZombieData().getType()) ? 2 : 1;
				}
			}
		} else {
			aMinX = mX;
			aMaxX = mX - stats.getRange();
			for (int i = 0; i < zombieCount; i++) {
				pZombie = zombieArray.get(i);

				aX = pZombie.getX();
				aY = pZombie.getY();

				if (aX >= aMaxX - pZombie.getBodyOffset() * 0.5f
						&& aX <= aMinX && aY >= aMinY && aY <= aMaxY) {

					return pZombie.getZombieData().getType() == 6 ? 3
							: pZombie.getZombieData().getType() == 17 ? 4
									: KillBossQuest.isBossTarget(pZombie.getZombieData().getType()) ? 2 : 1;
				}
			}
		}

		return 0;
	}

	/**
	 * Nearest zombie by horizontal distance among live zombies that pass isTargetInRange; stunned
	 * ones are skipped for gun type 13 at zOrder 0. Returns null when none qualify.
	 */
	public Zombie onAttackFinish2() {

		Zombie pTarget = null;

		float aDistance = Integer.MAX_VALUE;
		Zombie pZombie;
		float aX;

		Array<Zombie> zombieArray = ZombiePool.getInstance().getLiveZombies();
		final int zombieCount = zombieArray.size;

		for (int i = 0; i < zombieCount; i++) {
			pZombie = zombieArray.get(i);

			if (zOrder == 0
					&& weapon.getGunType() == 13
					&& pZombie.isStunned()) {
				continue;
			}

			if (!(isTargetInRange(pZombie)))
				continue;

			aX = Math.abs(mX - pZombie.getX());
			if (aDistance > aX) {
				aDistance = aX;
				pTarget = pZombie;
			}
		}

		return pTarget;
	}

	/**
	 * True only when every zombie in the map is dead, or stunned under gun type 13 at zOrder 0;
	 * false at the first other zombie, and false for an empty map.
	 */
	public boolean findTarget() {
		SparseArray<Zombie> zombies = ZombiePool.getInstance().getZombies();
		int count = zombies.size();
		if (count == 0)
			return false;

		Zombie pZombie;
		int i = 0;
		for (; i < count; i++) {
			pZombie = zombies.valueAt(i);

			if (pZombie.isDead()) {
				continue;
			}

			if (zOrder == 0
					&& weapon.getGunType() == 13
					&& pZombie.isStunned()) {
				continue;
			}

			return false;
		}

		return true;
	}

	/**
	 * True when blocked, when a live zombie on the facing side is in range, or when an exploding
	 * obstacle is in the area ahead. Gun type 26 returns false while the backup stands outside the
	 * camera width on the side it faces.
	 */
	public boolean sendHeroMessage() {
		if (blocked) {
			return true;
		}

		if (weapon.getGunType() == 26) {
			if (facingLeft && mX < camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f) {
				return false;
			}

			if (!facingLeft && mX > camera.getCenterX() + RGame.CAMERA_WIDTH * 0.5f) {
				return false;
			}
		}

		Array<Zombie> zombieArray = ZombiePool.getInstance().getLiveZombies();
		final int zombieCount = zombieArray.size;
		Zombie pZombie;

		for (int i = 0; i < zombieCount; i++) {
			pZombie = zombieArray.get(i);

			// With facingLeft set, only zombies at or right of mX are checked; otherwise only
			// those at or left of it.
			if (facingLeft && pZombie.getX() - mX < 0) {
				continue;
			} else if (!facingLeft && mX - pZombie.getX() < 0) { // doi tuong nam ben
													// Phai, trong khi no quay
													// sung ve ben Trai
				continue;
			}

			if (zOrder == 0
					&& weapon.getGunType() == 13
					&& pZombie.isStunned()) {
				continue;
			}

			if (isTargetInRange(pZombie)) {
				return true;
			}
		}

		Array<Obstacle> obstacles = ObstaclePool.getInstance().getActiveObstacles();
		Obstacle pObstacle;
		// Obstacles are checked from last to first, and the first exploding one ahead ends the
		// search.
		for (int i = obstacles.size - 1; i >= 0; i--) {
			pObstacle = obstacles.get(i);
			if (pObstacle.isExplodeOnDestroy()) {
				if (1 == getAreaIndex(pObstacle)) {
					return true;
				}
			}
		}

		return false;

	}
}
