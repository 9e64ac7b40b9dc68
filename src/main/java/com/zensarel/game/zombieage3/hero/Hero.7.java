package com.zensarel.game.zombieage3.hero;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.zombieage3.effects.MuzzleFlashPool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.WeaponBag;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.utils.BloodEffects;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.util.adt.list.SmartList;

public class Hero extends BaseCharacter implements WeaponBag.GunChangeListener {
	protected static final String ANIM_WALK_END2 = "walk_end2";
	protected static final String ANIM_FIRE_GUN = "fire_gun";
	protected static final String ANIM_FIRE_MELEE = "fire_melee";
	protected static final String ANIM_WALK3 = "walk3";
	protected static final int STATE_HIT3 = 3;
	protected static final int MAX_MELEE_SHOTS = 4;
	protected static final String ANIM_WALK = "walk";
	protected static final String ANIM_WALK_START = "walk_start";
	protected static final String ANIM_WALK_END = "walk_end";
	protected static final String ANIM_FIRE_END = "fire_end";
	protected static final String ANIM_IDLE = "idle";
	protected static final String ANIM_DEAD1 = "dead1";
	protected static final String ANIM_DEAD2 = "dead2";
	protected static final String ANIM_WALK2 = "walk2";

	// Shared between all heroes
	static float bikeX;

	protected com.zensarel.game.zombieage3.gameplay.Hero stats;
	protected WeaponStats weapon;
	protected WeaponStats alternateWeapon;
	protected float fireTimer;
	protected int attackCounter;
	protected int animPhase;
	protected float delaySeconds;
	protected int heroType;
	protected int cooldownStart;
	protected int hitEffect;
	protected boolean firePressed;
	protected float outOfAmmoTimer;
	protected float fireCooldown;
	protected boolean firing;
	protected boolean armed;
	protected boolean dashing;
	protected boolean alternateIdle;
	protected boolean hasAlternate;
	protected CharacterSprite.AnimationPlayer bodyAnim, footAnim, upperAnim, armAnim;
	private float meleeElapsed;
	private int attackRange;
	private int attackForce;
	private float offset;
	protected boolean fireReleased;
	protected boolean wasFacingRight;
	protected boolean fireHeld;
	protected boolean releasePending;
	protected int damageLevel;
	protected boolean controlLocked;
	protected boolean autoAimEnabled;
	protected boolean forceRefresh;
	protected Obstacle targetObstacle;
	protected float kickback;
	private AimRigHolder aimRig;
	private boolean rigMounted;
	private float maxFireRate;
	private float fireRateStep;
	private float stunTimer;
	private boolean keepAiming;
	HeroListener listener;
	int queuedAction;
	private float rangedAttackTime;
	private float rangedFireInterval;
	private float rangedSpecialInterval;
	protected float[] firePoint = new float[2];
	boolean active = true;
	protected boolean rangedMode = false;
	boolean inputBlocked = false;
	private boolean beingSucked = false;
	boolean specialPressed = false;
	private float aimDelay = 0f;
	boolean touchHeld = false;
	private ObfuscatedInt ammoCounter = new ObfuscatedInt();
	private boolean dummyFlag;
	Rectangle shadow;
	protected AnimatedSprite bodySprite;

	private SmartList<Tunable> hitTargets;

	class AnimSequence {
		public String name;
		public boolean looping;
		public int[] frames;

		public AnimSequence(String name,
				int length,
				boolean looping) {
			this.name = name;
			this.looping = looping;
			// Frames start zero-filled at the given length.
			frames = new int[length];
		}
	}

	public void updateAimState() {
		int direction = getDirectionToNearestZombie();
		if (direction == 0) {
			return;
		}
		// A direction of 3 is accepted by both branches, and a second query result of 3 also
		// cancels keepAiming in both.
		if ((direction == 1 || direction == 3) && isFacingRight()) {
			int facingDirection = getDirectionToNearestZombieFacingLeft();
			if (facingDirection == 2 || facingDirection == 3) {
				keepAiming = false;
			} else {
				keepAiming = true;
				// Aim is held for one and a half fire cooldowns, but never less than 0.5 s. A
				// cooldown of 0.2 gives 0.3, raised to 0.5. A cooldown of 0.6 gives 0.9.
				aimDelay = this.fireCooldown * 1.5f;
				if (aimDelay < 0.5f) {
					aimDelay = 0.5f;
				}
			}
		} else if ((direction == 2 || direction == 3) && !isFacingRight()) {
			int facingDirection = getDirectionToNearestZombieFacingLeft();
			if (facingDirection == 1 || facingDirection == 3) {
				keepAiming = false;
			} else {
				keepAiming = true;
				aimDelay = this.fireCooldown * 1.5f;
				if (aimDelay < 0.5f) {
					aimDelay = 0.5f;
				}
			}
		}
	}

	/**
	 * Reports whether the hero is being pulled in, not whether it has merely stopped moving.
	 */
	public boolean isStopped() {
		return this.beingSucked;
	}

	protected void updateIdleAnimations() {
		this.upperAnim.setSpeed(this.upperAnim.getDefaultSpeed());
		this.armAnim.setSpeed(this.armAnim.getDefaultSpeed());
		if (this.armed) {
			// Weapons with type 16 use the third idle and walk-end set. Others use the second.
			boolean useThirdSet = this.weapon != null && this.weapon.hasType(16);
			String idle = useThirdSet ? "idle3" : "idle2";
			String walkEnd = useThirdSet ? "walk_end3" : "walk_end2";
			this.upperAnim.playTagged(idle, walkEnd);
			this.upperAnim.setCurrentName(idle);
		} else if (!this.alternateIdle && !this.dashing) {
			this.upperAnim.playTagged("idle", "walk_end");
			this.upperAnim.setCurrentName("idle");
		}
		this.armAnim.playTagged("idle", "walk_end");
		this.armAnim.setCurrentName("idle");
	}

	public boolean isRanged() {
		return this.rangedMode;
	}

	public int getStateId() {
		return heroType;
	}

	public void endFiring() {
		touchHeld = false;
		if (isVisible() && !shouldFlee()) {
			if (rigMounted) {
				if (stunTimer <= 0 && !shouldFlee()) {
					aimRig.updateIdle();
				}
			} else {
				firePressed = false;
				fireReleased = true;
				releasePending = true;
				fireHeld = false;
				sendStateChange(2);
				if (this.rangedMode) {
					this.firing = false;
				} else {
					int gunType = this.weapon.getGunType();
					switch (gunType) {
						case 4:
						case 15:
						case 16:
							// Melee types fire on release when armed; type 16 also fires while
							// dashing.
							if (this.armed || (gunType == 16 && this.dashing)) {
								shoot();
								break;
							} else if (this.dashing) {
								// A dash released early rewinds the weapon animation. Setting
								// fireTimer to the full cooldown lets the next press act at once.
								this.fireTimer = this.fireCooldown;
								this.upperAnim.play(this.weapon.getAnimationName(), true, 2, 0, new ShowResultListener(this));
								this.upperAnim.setDirection(-1);
								break;
							} else {
								break;
							}
						case 5:
							if (this.alternateIdle) {
								this.upperAnim.play(this.weapon.getAnimationName(), true, 1, 0, new ResetStateListener(this));
								this.upperAnim.setDirection(-1);
								break;
							}
							break;
						case 7:
							this.bodySprite.setVisible(false);
							this.bodySprite.clearEntityModifiers();
							this.attackCounter = 0;
							break;
						case 10:
							this.animPhase = 0;
							if (this.moving) {
								this.registerEntityModifier(new DelayModifier(this.delaySeconds, new DelayedPulseListener(this)));
								break;
							}
							break;
						default:
							break;
					}
					// These flags are reset only on the non-ranged, non-rig path. Ranged release
					// clears firing alone.
					this.armed = false;
					this.alternateIdle = false;
					this.dashing = false;
					this.firing = false;
					this.shadow.setVisible(false);
				}
			}
		}
	}

	public void onTouchFire() {
		// touchHeld is set before the early returns, so a press that is ignored is still tracked
		// until endFiring clears it.
		touchHeld = true;
		if ((this.attacking && !this.dying) || this.inputBlocked) {
			return;
		}
		this.firePressed = true;
		this.fireReleased = false;
		this.wasFacingRight = this.facingRight;
		sendStateChange(0);
		if (this.inputBlocked || shouldFlee()) {
			return;
		}

		if (this.rigMounted) {
			if (stunTimer <= 0 && !shouldFlee()) {
				if (aimRig.tryStandUp() && bikeX <= 0) {
					// bikeX is static, so this step is shared by every hero. It only grows while
					// it is at or below zero, and it is capped at maxFireRate.
					bikeX += fireRateStep;
					if (bikeX > this.maxFireRate) {
						bikeX = this.maxFireRate;
					}
					applyMove();
				}
			}
		} else if (this.rangedMode) {
			if (this.ammoCounter.readValue() <= 0) {
				if (fireTimer >= this.fireCooldown) {
					// The alert is throttled. Idle fire time builds up across presses, and the
					// message and sound only play after more than 0.25 s has built up.
					this.outOfAmmoTimer += this.fireTimer;
					this.fireTimer = 0f;
					if (this.outOfAmmoTimer > 0.25f) {
						final int language = RGame.getContext().getGameRef().getLanguage().getCode();
						if (language == (LanguageManager.Language.TH).getCode()) {
							TextAlertPool.getInstance().showText(2, RES.ingame_msg_out_of_ammo, this.mX,
									this.mY - this.getBodyHeight() + RGame.SCALE_FACTOR * 25f).setColor(1.0f, 1.0f, 1.0f);
						} else if (language == (LanguageManager.Language.VI).getCode()) {
							// Vietnamese alone drops the extra 25 * SCALE_FACTOR vertical shift.
							TextAlertPool.getInstance().showText(2, RES.ingame_msg_out_of_ammo, this.mX,
									this.mY - this.getBodyHeight()).setColor(1.0f, 1.0f, 1.0f);
						} else if (language == (LanguageManager.Language.RU).getCode()) {
							TextAlertPool.getInstance().showText(2, RES.ingame_msg_out_of_ammo, this.mX,
									this.mY - this.getBodyHeight() + RGame.SCALE_FACTOR * 25f).setColor(1.0f, 1.0f, 1.0f);
						} else {
							TextAlertPool.getInstance().showText(2, RES.ingame_msg_out_of_ammo, this.mX,
									this.mY - this.getBodyHeight() + RGame.SCALE_FACTOR * 25f).setColor(1.0f, 1.0f, 1.0f);
						}
						this.outOfAmmoTimer = 0f;
						if (this.weapon.getWeaponId() == 18) {
							AudioManager.playSoundOnce(60);
						} else {
							AudioManager.playSoundOnce(17);
						}
					}
				}

				// These hero types explode on any press with an empty counter, whether or not the
				// alert was shown.
				if (this.heroType == 3 || this.heroType == 103) {
					explode();
				}
			} else {
				// Ranged heroes are paced by rangedFireInterval, not by fireCooldown.
				if (this.fireTimer >= this.rangedFireInterval) {
					DebugLog.logInfo("SHero::fireTouch() FIRE!!!!!!!");
					shoot();
					this.fireTimer = 0f;
				}
				this.firing = true;
				if (this.cameraDelta != 0 || this.cameraDeltaY != 0) {
					applyMove();
				}
			}

		} else {
			this.active = true;
			this.dashing = false;
			if (this.zOrder != (0) && !startAttack(false)) {
				AudioManager.playSoundOnce(15);
			} else if (this.weapon.getGunType() != (11) && this.weapon.getGunType() != (13)) {
				if (this.weapon != null && this.weapon.getAmmo() <= (0)) {
					if (this.weapon.isRefillable()) {
						// Refillable weapons hand the empty state to the session handler. Others
						// show the throttled alert and report onOutOfAmmo, but only once fireTimer
						// has reached fireCooldown.
						GameSession.getInstance().getHandlerV().onEmptyWeapon();
					} else if (this.fireTimer >= this.fireCooldown) {
						this.outOfAmmoTimer += this.fireTimer;
						this.fireTimer = 0f;
						if (this.outOfAmmoTimer > 0.25f) {
							final int language = RGame.getContext().getGameRef().getLanguage().getCode();
							if (language == (LanguageManager.Language.TH).getCode()) {
								TextAlertPool.getInstance().showText(2, RES.ingame_msg_out_of_ammo, this.mX,
										this.mY - this.getBodyHeight() + RGame.SCALE_FACTOR * 25f).setColor(1.0f, 1.0f,
										1.0f);
							} else if (language == (LanguageManager.Language.VI).getCode()) {
								TextAlertPool.getInstance().showText(2, RES.ingame_msg_out_of_ammo, this.mX,
										this.mY - this.getBodyHeight()).setColor(1.0f, 1.0f, 1.0f);
							} else if (language == (LanguageManager.Language.RU).getCode()) {
								TextAlertPool.getInstance().showText(2, RES.ingame_msg_out_of_ammo, this.mX,
										this.mY - this.getBodyHeight() + RGame.SCALE_FACTOR * 25f).setColor(1.0f, 1.0f,
										1.0f);
							} else {
								TextAlertPool.getInstance().showText(2, RES.ingame_msg_out_of_ammo, this.mX,
										this.mY - this.getBodyHeight() + RGame.SCALE_FACTOR * 25f).setColor(1.0f, 1.0f,
										1.0f);
							}
							this.outOfAmmoTimer = 0f;

							if (this.weapon.getWeaponId() == 18) {
								AudioManager.playSoundOnce(60);
							} else {
								AudioManager.playSoundOnce(17);
							}
						}
						GameSession.getInstance().getHandlerV().onOutOfAmmo();
					}
				} else {
					switch (this.weapon.getGunType()) {
						case 0:
						case 2:
						case 8:
						case 11:
						case 13: {
							if (this.fireTimer >= this.fireCooldown) {
								shoot();
								this.fireTimer = 0f;
							}
							break;
						}

						case 1:
						case 3:
						case 6:
						case 7:
						case 10: {
							// Continuous fire: keeps shooting while held, stops once empty
							this.firing = true;
							if (this.weapon.getAmmo() > (0)) {
								if (this.fireTimer >= this.fireCooldown) {
									shoot();
									this.fireTimer = 0f;
								}
							} else {
								this.firing = false;
								// Running dry mid-burst goes through the full release path, so the
								// hold flags and animations reset just as on a finger lift.
								endFiring();
								this.fireTimer = 0f;
							}
							if (this.cameraDelta != 0 || this.cameraDeltaY != 0) {
								applyMove();
							}
							break;
						}

						case 4:
						case 15:
						case 16: {
							if (this.fireTimer >= this.fireCooldown) {
								startMelee();
								this.fireTimer = 0f;
							}
							break;
						}

						case 5: {
							startFiring();
							break;
						}

						default: {
							if (this.fireTimer >= this.fireCooldown) {
								shoot();
								this.fireTimer = 0f;
							}
							break;
						}
					}
				}
			} else if (this.hasAlternate) {
				onGunChanged(this.alternateWeapon);
			}
		}
	}

	public void startFiring() {
		alternateIdle = true;
		this.upperAnim.play(this.weapon.getAnimationName(), true, 0, new IdleWalkListener(this));
		this.bodyAnim.play(this.weapon.getAnimationName(), 0);
	}

	public void startMelee() {
		this.meleeElapsed = 0f;

		if (this.weapon.hasType((4)) || this.weapon.hasType(15) || this.weapon.hasType(16)) {
			this.armed = false;
			this.dashing = true;
			this.moving = false;
		}
		// Melee runs at double animation speed. updateIdleAnimations puts the default back.
		upperAnim.setSpeed(upperAnim.getDefaultSpeed() * 2.0f);
		bodyAnim.setSpeed(bodyAnim.getDefaultSpeed() * 2.0f);
		upperAnim.setDirection(1);
		// Reads as (manual aim with auto aim enabled) or auto aim, because && binds tighter than
		// ||.
		if (isManualAim() && autoAimEnabled || isAutoAim()) {
			updateAimState();
		}
		upperAnim.play(this.weapon.getAnimationName(), true, 0, new ShowIdleListener(this));
		bodyAnim.play(this.weapon.getAnimationName(), true, 0);
		armAnim.play(this.weapon.getAnimationName(), true, 0);
		// Legs keep their idle/walk cycle; any other leg animation follows the weapon
		if (!footAnim.isCurrent("idle") && !footAnim.isCurrent("idle2") && !footAnim.isCurrent("walk")
				&& !footAnim.isCurrent("walk2") && !footAnim.isCurrent("idle3") && !footAnim.isCurrent("walk3")) {
			this.footAnim.play(this.weapon.getAnimationName(), true, 0);
		}
	}

	public interface HeroListener {

		public float getEnergy();

		public void setSpeed(float f);

		public void onAttack(int primaryAmmo,
				int secondaryAmmo,
				boolean hasSecondary,
				boolean used,
				boolean refresh);

		public void onWeaponChanged(WeaponStats weapon);

		public void onGunChanged(GunData gunData,
                                 boolean p);

		public void setMoving(boolean flag);

		public float computeDamage(float f);

		public void onAnimStep(int i);

		public void onAimChanged(boolean flag);

		public boolean isReady();

		public void onComplete();

		public void setPaused(boolean paused);

		public void onCountChanged(int count);

		public void onFinish();
	}

	protected SmartList<Tunable> findTargets(float sx,
			float sy,
			float ex,
			float ey) {
		return this.collectBulletTargets(sx, sy, ex, ey, true);
	}

	protected SmartList<Tunable> collectTargets(float sx,
			float sy,
			float ex,
			float ey,
			boolean hasLockBonus) {

		// hitTargets is one reused buffer, cleared at the start of every collectTargets and
		// collectBulletTargets call, so a caller must finish with the returned list before the
		// next call.
		hitTargets.clear();

		SparseArray<Zombie> z = ZombiePool.getInstance().getZombies();
		for (int i = 0; i < z.size(); i++) {
			Zombie zb = z.valueAt(i);
			if (zb.isAttackable() && zb.isWalking()) {
				float checkX1, checkX2;
				if (this.isFacingRight()) {
					// The check line is stretched by three quarters of the zombie's body offset on
					// the far side in the facing direction, so a target whose centre is just past
					// the end still counts.
					checkX2 = ex + zb.getBodyOffset() * 0.75f;
					checkX1 = sx;
				} else {
					checkX1 = sx - zb.getBodyOffset() * 0.75f;
					checkX2 = ex;
				}
				if (zb.hitTestLine(checkX1, sy, checkX2, ey, this.offset)) {
					if (hasLockBonus) {
						float dx = zb.getX() - this.getX();
						float dy = zb.getY() - this.getY();
						// Sort key is squared distance with the vertical gap halved, so height
						// counts a quarter as much as width: dx 10 and dy 20 give 100 + 100 = 200.
						zb.setValue(dx * dx + dy * dy * 0.5f * 0.5f);
					}
					hitTargets.add(zb);
				}
			}
		}

		Array<Obstacle> obsArray = ObstaclePool.getInstance().getActiveObstacles();
		for (int i = 0; i < obsArray.size; i++) {
			Obstacle ob = obsArray.get(i);
			if (!ob.isDestroyed() && ob.isExplodeOnDestroy()) {
				float checkX1, checkX2;
				if (this.isFacingRight()) {
					checkX2 = ex + ob.getHalfWidth() * 0.75f;
					checkX1 = sx;
				} else {
					checkX1 = sx - ob.getHalfWidth() * 0.75f;
					checkX2 = ex;
				}

				if (ob.hitTestLine(checkX1, sy, checkX2, ey, this.offset)) {
					if (hasLockBonus) {
						float dx = ob.getCenterX() - this.getX();
						float dy = ob.getTopY() - this.getY();

						ob.setValue(dx * dx + dy * dy * 0.5f * 0.5f);
					}
					hitTargets.add(ob);
				}
			}
		}

		// Targets are ordered by their stored value only when scoring was asked for and there are
		// at least two; otherwise they stay in pool order.
		if (hasLockBonus && hitTargets.size() > 1) {
			EntitySorter.getInstance().sortIList(hitTargets);
		}
		return hitTargets;
	}

	@Override
	public void onSpecialIdle(float pSecondsElapsed) {

	}

	@Override
	public void onSpecialTouch() {
		if (shouldFlee() || this.inputBlocked || this.beingSucked || this.rigMounted) {
			return;
		}
		this.specialPressed = true;

		if (this.weapon.getGunType() == (11)
				|| this.weapon.getGunType() == (13)) {

			// With no alternate weapon the action is queued and the method returns before any
			// state change is sent.
			if (!this.hasAlternate) {
				queuedAction = 1;
				return;
			}
			// The alternate replaces the current weapon for good. Nothing here restores it.
			this.weapon = this.alternateWeapon;
		}

		sendStateChange((3));
		if (this.rangedMode) {
			// Ranged special needs rangedSpecialInterval seconds since the last shot and no attack
			// already running.
			if (this.fireTimer < this.rangedSpecialInterval || this.attacking) {
				return;
			}
			this.fireTimer = 0f;
			this.fireTimer = 0f;
			this.active = false;
			this.attacking = true;
			this.setVelocity(0f, 0f);
			enterIdle();
			performAttack();
			return;
		} else if (this.zOrder != (1)) {
			this.zOrder = 1;

			// When no target is in reach, the attack still starts, but resetState(true) follows in
			// place of performAttack.
			if (!this.canHitAnyTarget(0f)) {

				this.attacking = true;
				this.moving = false;
				if (stats.getRank() == 1 || stats.getRank() == 2) {
					AudioManager.playSoundOnce(28);
				} else {
					AudioManager.playSoundOnce(31);
				}

				this.resetState(true);

			} else {
				this.resetState(false);
				this.fireTimer = 0f;
				this.attacking = true;
				this.setVelocity(0f, 0f);
				this.enterIdle();
				this.active = false;
				this.performAttack();

			}
		} else if (this.fireTimer >= this.fireCooldown && !this.attacking) {
			this.fireTimer = 0f;
			this.active = false;
			this.attacking = true;
			this.setVelocity(0f, 0f);
			enterIdle();
			performAttack();
		}
	}

	@Override
	public void onSpecialHold(float pSecondsElapsed) {

	}

	public void fireAt(int i,
                       String s) {

		float x = getX();
		float y = getY();
		float ex = this.facingRight ? x + width : x - width;
		float ey = y;
		float deltaX = RGame.CAMERA_WIDTH;
		float angle = MathUtils.atan2(ey - y, deltaX) * 57.295776f;
		if (!facingRight) {
			angle = 180f - angle;
		}

		int hits = 0;

		SmartList<Tunable> targets = collectTargets(x, y, ex, ey, false);
		int count = targets.size();
		for (int index = 0; index < count; index++) {
			Tunable t = targets.get(index);
			boolean crit = false;

			if (this.level > 0) {
				// The crit chance is level percent: level 30 crits on 30 of the 100 values from 0
				// to 99.
				crit = MathUtils.random(0, 99) < this.level;
			}

			if (t instanceof Zombie) {
				Zombie z = (Zombie) t;
				// Knockback direction is the sign of the target's x offset from the hero. Equal x
				// counts as -1.
				int hitDir = z.getX() - this.getX() > 0 ? 1 : -1;
				if (z.getShotWithDamage(i, 3, this.attackRange, (7), hitDir, this.attackForce, 0f, this.damageLevel,
						crit, this.weapon.getSkillBonus())) {
					hits++;
				}
			} else if (t instanceof Obstacle) {
				Obstacle ob = (Obstacle) t;

				int hitDir = ob.getCenterX() - x > 0 ? 1 : -1;
				ob.applyHit(i, crit, hitDir, false, this.damageLevel);
			}
		}

		// Only zombie hits count toward the combo, and it shows only for two or more in one call.
		if (hits > 1) {
			showComboCount(hits);
		}
	}

	public void setControlLocked(boolean state) {
		this.controlLocked = state;
	}

	protected float getMuzzleY(String pAnimationName) {
		int[] imgXY = this.weapon.getImageArray();

		// firePoint is reused and changed in place. It holds the weapon's image point in sprite
		// space and becomes scene coordinates after the transform.
		firePoint[0] = imgXY[0];
		firePoint[1] = imgXY[1];
		this.getSprite(pAnimationName).getLocalToSceneTransformation().transform(firePoint);

		AnimatedSprite fx = MuzzleFlashPool.getInstance().spawnGunFire(
				firePoint[0],
				firePoint[1],
				this.weapon.getUpgradeLevel(),
				this.weapon.getDamageScale(),
				this.facingRight,
				this.mZIndex);

		// Spawns the muzzle flash as a side effect and returns its vertical centre.
		return fx.getY() + fx.getHeight() * 0.5f;
	}

	protected SmartList<Tunable> collectBulletTargets(float sx,
			float sy,
			float ex,
			float ey,
			boolean hasLockBonus) {

		hitTargets.clear();

		// Only obstacles are collected; targets are always scored and sorted
		Array<Obstacle> obsArray = ObstaclePool.getInstance().getActiveObstacles();
		for (int i = 0; i < obsArray.size; i++) {
			Obstacle ob = obsArray.get(i);
			if (!ob.isDestroyed() && ob.isExplodeOnDestroy()) {
				float checkX2 = ex + (this.facingRight ? ob.getHalfWidth() : -ob.getHalfWidth());
				if (ob.hitTestLine(sx, sy, checkX2, ey, this.offset)) {
					float dx = ob.getCenterX() - this.getX();
					float dy = ob.getTopY() - this.getY();
					ob.setValue(dx * dx + dy * dy * 0.5f * 0.5f);
					hitTargets.add(ob);
				}
			}
		}

		if (hitTargets.size() > 1) {
			EntitySorter.getInstance().sortIList(hitTargets);
		}
		return hitTargets;
	}

	public void applyDamage(int health) {
		// The value given is stored as the new health. It is not subtracted from the current one.
		this.primaryPool.storeValue(health);
		this.cooldownStart = 0;
		if (this.primaryPool.readValue() > (0)) {
			// Smoke height is random from 65 to 80 units, scaled by SCALE_FACTOR.
			final float vfxHeight = MathUtils.random(65, 80) * RGame.SCALE_FACTOR;
			BloodEffects.showSmoke(this.mX, this.mY - vfxHeight, vfxHeight, this.mZIndex + 5, this.hitEffect);
		} else {
			// Health is clamped to zero before die() runs, so listeners never see a negative
			// value.
			this.primaryPool.storeValue(0);
			final float offsetVfxHeight = 65f * RGame.SCALE_FACTOR;
			BloodEffects.showBloodMist(this.mX, this.mY - offsetVfxHeight, offsetVfxHeight,
					this.mZIndex + 5, this.hitEffect);
			this.die((0));
		}
		// The listener is told after both the survive and the death branch.
		if (this.listener != null) {
			this.listener.onAttack(this.primaryPool.readValue(), this.secondaryPool.readValue(), true, true, this.forceRefresh);
		}
	}

}
