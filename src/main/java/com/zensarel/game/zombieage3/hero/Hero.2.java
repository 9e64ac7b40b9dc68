package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.logic.GameBalance;
import com.zensarel.game.zombieage3.gameplay.CharacterStats;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.HeroStats;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.gameplay.GunChangeListener;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.IntBoolMessage;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.PiecePool;
import com.zensarel.game.zombieage3.projectiles.Debris;
import com.zensarel.game.zombieage3.projectiles.EmptyEffect;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.Rocket;
import com.zensarel.game.zombieage3.projectiles.AnimationPlayer;
import com.zensarel.game.zombieage3.utils.BloodEffects;
import com.zensarel.game.zombieage3.utils.SttInfo;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.adt.list.SmartList;
import org.andengine.util.modifier.ease.EaseExponentialOut;

// This file holds part of the Hero class: its attack, damage and animation handling.
// Members it uses that are declared in other parts of the class:
//   public boolean isExploding()
//   public void explode()
//   public void refreshAnimNodes()
//   public void applyMove()
//   public boolean shouldFlee()
//   public void idle2()
//   public float getX()
//   public void refreshLoadout(boolean)
//   public void setVelocity(float, float)
//   public boolean isSyncPending()
//   public boolean isLocalPlayer()
//   public void setZIndex(int)
public class Hero extends BaseCharacter implements GunChangeListener {

	protected static final String GET_HIT2_ANIM = "get_hit2";
	protected static final String ANIM_FIRE_GUN = "fire_gun";
	protected static final int STATE_ATTACK = 1;
	protected static final int STATE_HIT3 = 3;

	static float bikeX, glowOffsetY;

	protected HeroStats stats;
	protected WeaponStats weapon;

	protected int heroType;
	protected int cooldownStart, lastDamageSource;
	protected int hitEffect;

	protected boolean attacking2;
	protected float burnTime;

	protected boolean armed, dashing, alternateIdle;

	protected String currentAnim, animName;
	protected Boolean facingRight;
	protected AnimationPlayer bodyAnim, footAnim, upperAnim, armAnim;
	protected float knockbackTimer;

	private int baseDamage2;
	private boolean blocked2;

	protected float hitFlashTimer;
	protected int level2;
	protected boolean controlLocked, firing;
	protected int dodgeChance;
	protected boolean forceRefresh;
	protected float frenzyDamage, frenzyTick;
	protected int frenzyRange;
	protected Obstacle animSet;
	protected float targetY;
	protected boolean hasTargetPos;

	private boolean dead;
	private boolean invulnerable2;
	private float stunTimer;
	private float recoilTimer;
	private boolean paused2;
	private float fireDelay;

	HeroListener listener;

	private Rocket.RocketListener callback;

	int index;
	private float baseRange2;

	protected float[] shadowPos = new float[2];
	protected float bonusDamage = 0;
	protected float attackScale2 = 1.0f;
	boolean active = true;
	protected boolean dying2 = false;
	boolean attacking3 = false;
	protected float attackScale = 1.0f;
	protected IEntityModifier currentModifier = null;
	private float aimDelay = 0;
	boolean cooldownDone = false;
	int attackCount = 0;

	private ObfuscatedInt attackDelay = new ObfuscatedInt();
	private ObfuscatedInt attackRate = new ObfuscatedInt();

	private boolean dead2;

	Rectangle shadow;

	public interface HeroListener {

		float getEnergy();

		void setSpeed(float scaleX);

		void onAttack(int hpValue, int gunSlot, boolean isSavage, boolean isSpiderSkill, boolean isRobotSkill);

		void onWeaponChanged(WeaponStats weaponStats);

		void onHit(GunData gunData, boolean attacked);

		void setMoving(boolean moving);

		float computeDamage(float baseDamage);

		void onStage(int stage);

		void setPaused(boolean pause);

		boolean isReady();

		void onFinish();

		void onAim(boolean aiming);

		void onAnimStep(int ticks);

		void onFinish2();
	}

	private void playIdleAnimation() {
		// Speeds are reset to default before replaying, because hit reactions may have changed the
		// direction.
		upperAnim.setDirection(upperAnim.getDefaultSpeed());
		armAnim.setDirection(armAnim.getDefaultSpeed());
		bodyAnim.setDirection(bodyAnim.getDefaultSpeed());

		if(weapon.getWeaponId() == 25 || weapon.getWeaponId() == 32) {
			parts.get(findPartIndex("w22_1")).visible = false;
		}

		HeroAttackListener atkListener = null;
		AttackShootListener shootListener = null;

		// Only one listener is set. Facing right puts the attack listener on the upper body.
		// Otherwise the shoot listener goes on the arm, flagged for gun types 11 and 13.
		if (facingRight) {
			atkListener = new HeroAttackListener(this);
		} else {
			boolean isRev = weapon.getGunType() == 11
					|| weapon.getGunType() == 13;
			shootListener = new AttackShootListener(this, isRev);
		}

		armAnim.play(currentAnim, true, 0, shootListener);
		upperAnim.play(currentAnim, true, 0, atkListener);
		// Feet restart only when they are not already in an idle or walk loop, so leg motion isn't
		// cut.
		if (!footAnim.isCurrent("idle") && !footAnim.isCurrent("idle2") && !footAnim.isCurrent("walk")
				&& !footAnim.isCurrent("walk2") && !footAnim.isCurrent("idle3") && !footAnim.isCurrent("walk3")) {
			footAnim.play(currentAnim, true, 0);
		}
	}

	private void onAttackFinish2() {
		DebugLog.logInfo("SHero::onAttackFinish()");
		// While fleeing, the attack flags and attackCount are left unchanged.
		if(shouldFlee()){
			return;
		}
		attacking = false;
		moving = false;
		dirty = false;

		IdleResetListener resetListener = new IdleResetListener(this);
		// attackCount must be read into the name before it is reset below.
		String act = "fire_melee_" + attackCount + "_over";
		armAnim.play(act, true, 0, resetListener);
		upperAnim.play(act, true, 0);
		bodyAnim.play(act, true, 0);
		footAnim.play(act, true, 0);
		attackCount = 0;
	}

	/**
	 * Probes a horizontal segment of length width from the current position. It goes toward +x
	 * when facingLeft and toward -x otherwise. It returns the first hit or null.
	 */
	private Tunable findTarget() {
		float sx = getX();
		float sy = getY();
		float ex = sx;
		if(facingLeft){
			ex += width;
		}else{
			ex -= width;
		}
		float ey = sy;
		SmartList<Tunable> enemies = findTargetsInRange(sx, sy, ex, ey);

		return enemies.size() > 0 ? enemies.get(0) : null;
	}

	private void sendHeroMessage() {
		// The message is sent only in a room while firing with no sync pending. It carries
		// primaryPool's current value.
		if (NetworkConstants.roomCount != 0) {
			if (this.firing && !this.isSyncPending()) {
				IntBoolMessage heroMsg = (IntBoolMessage) MessageHub.getInstance().getMessage((byte) 20);
				heroMsg.setValues(primaryPool.readValue(), true);

				MessageHub.getInstance().sendMessage(heroMsg);
			}
		}

	}

	/**
	 * Returns the weapon's rate multiplier. Each call also reports an item use for gun types other
	 * than 5, 7 and 10.
	 */
	protected int getCurrentDamage() {

		int gunType = weapon.getGunType();
		if(gunType != 5 && gunType != 7
				&& gunType != 10) {
			SttInfo.notifyItemUse(1);
		}

		return weapon.getRateMultiplier();
	}

	protected void applyPendingDamage() {
		// Zeroing cooldownStart after applying it keeps the same queued damage from being applied
		// twice.
		applyDamage(cooldownStart, lastDamageSource, hitEffect, true, true);
		cooldownStart = 0;
	}

	public int rollDamage() {
		// Adds up to ±10% spread using integer division. 57 gives i = 5, so the result is 52 to
		// 62. Values under 10 get no spread.
		int atk = dying2 ? (int) (baseDamage2 * attackScale2 * attackScale) : baseDamage;
		int i = atk / 10;
		atk += MathUtils.random(-i, i);

		return atk;
	}

	public void onDeath() {
		// Everything below runs only while in frenzy.
		if (dying2) {
			dirty = true;
			armed = false;
			alternateIdle = false;
			dashing = false;

			attacking2 = false;
			attacking3 = true;

			if (listener != null) {
				listener.setPaused(false);
				listener.setMoving(false);
			}
			if (callback != null) {
				callback.onExplode(GameBalance.calcMinBarrierHp(0), 0, mX, mY, 540.0f * RGame.SCALE_FACTOR, 0, 0, false, level2, 3);
			}

			// Between 6 and 9 pieces are requested. When the pool returns null that piece is
			// skipped, so fewer may appear.
			int totalPieces = MathUtils.random(6, 9);
			int deviation = 1;
			final String[] pieceName =  new String[]{
				"piece_71.png", "piece_72.png", "piece_73.png",
				"piece_24.png", "piece_21.png", "piece_44.png",
				"piece_43.png", "g_2.png"};

			for (int i = 1; i <= totalPieces; i++) {
				Debris piece = PiecePool.getInstance().obtainPiece(0);
				if (piece != null) {
					int pieceType = MathUtils.random(0, pieceName.length - 1);

					String aPieceName = pieceName[pieceType];
					piece.setRegion(TextureCache.getRegion(aPieceName));
					piece.setZIndex(mZIndex);

					float grav = 60 * RGame.SCALE_FACTOR;
					float start = getSpawnX();
					float x = 12 * RGame.SCALE_FACTOR;
					float sy = getY();
					float size = 12 * RGame.SCALE_FACTOR;
					float dx = MathUtils.random(0, 300) * deviation * RGame.SCALE_FACTOR;
					float vx = MathUtils.random(400, 800) * RGame.SCALE_FACTOR;
					piece.launch(start, x, sy - grav, size, dx, vx, 0, grav);

					// Flipping the sign spreads consecutive pieces to both sides.
					deviation = deviation * -1;
				}
			}
			GameEntity explosionBack = ExplosionPool2.getInstance().spawnDelayedExplosion(false, 1.0f, mX, mY,
					mZIndex + 1);
			explosionBack.setScale(1.2f);
			explosionBack.playAnimation("explosion", 0, new ReleaseListener(this));
			active = false;

			setVelocity(0, 0);
			idle2();

			// The model is reloaded before its z-index and anim nodes are refreshed, and before
			// the loadout is rebuilt on top of it.
			EmptyEffect source = (EmptyEffect) DataCache.get("gfx/game/mc.json");
			load(source, textureLibrary);

			setZIndex(mZIndex);

			refreshAnimNodes();
			if(zOrder == 1){
				width = stats.getRange();
				if (!blocked2) {
					refreshLoadout(false);
				} else {
					GameSession.getInstance().getHandlerV().switchToSpecialSlot();
				}
			} else{
				if(!blocked2){
					refreshLoadout(true);
				} else{
					GameSession.getInstance().getHandlerV().switchToSpecialSlot();
				}
				width = weapon.getBaseDamage();
			}

			// blocked2 is consumed here, so the next death refreshes the loadout normally.
			blocked2 = false;
			if(listener != null){
				listener.onAttack(primaryPool.readValue(), 
						secondaryPool.readValue(), false, false, this.forceRefresh);
			}
			onGunChanged(weapon);
		}
	}

	void updateShadow() {
		shadow.setZIndex(getZIndex() - 2);
		boolean isRight = isFacingRight();
		if (shadow != null && shadow.isVisible()) {
			shadow.setScaleX(isRight ? 1 : -1);
		}
		// A fixed local point, 100 by 8 or 9 scaled units, is mapped to scene space. The shadow is
		// then centred vertically on it. shadowPos is reused on every call.
		shadowPos[0] = 100 * RGame.SCALE_FACTOR;
		if (weapon.getGunKind() == 12) {
			shadowPos[1] = 8 * RGame.SCALE_FACTOR;
		} else {
			shadowPos[1] = 9 * RGame.SCALE_FACTOR;
		}
		getSprite(animName).getLocalToSceneTransformation().transform(shadowPos);
		shadow.setPosition(shadowPos[0], shadowPos[1] - shadow.getHeight() / 2);
	}

	/**
	 * Returns zOrder. The heroType field is what isBikeRacing checks.
	 */
	public int getHeroType() {
		return this.zOrder;
	}

	// //////////////////////////////////////////////////////
	// //// Getters
	// //////////////////////////////////////////////////////

	public boolean isBurningOrDead() {
		return burnTime > 0 || dead;
	}

	public float getBurnTime() {
		return burnTime;
	}

	public boolean isSpeedBoosted() {
		return attackScale2 > 1;
	}

	public boolean isShielded() {
		return bonusDamage > 0;
	}

	public boolean isFrenzy() {
		return dying2;
	}

	public WeaponStats getWeapon() {
		return weapon;
	}

	public int getHitCount() {
		return level2;
	}

	public boolean isMoving() {
		return controlLocked;
	}

	public boolean isFiring() {
		return firing;
	}

	@Override
	public int absorbDamage(int dmg, int atkDamage) {
		int modDmg = 0;
		if (!dying2) {
			float mod = 1f - stats.getFlatBonus(10) * 1f / 100;

			int mydef = (int) (atkDamage * mod);
			if (forceRefresh) {
				frenzyDamage = mydef;
				frenzyRange = (int) (mod * dmg);
			} else {
				modDmg = takeDamage(0, dmg, 1, 0, 0);
				frenzyDamage = mydef;
			}

		}
		return modDmg;
	}

	@Override
	public int takeDamage(int hp, int stun, int from, float knockback, int particleId) {
		// Bike racing bypasses receiveHit. A hit here applies its damage at once and never queues
		// it, and it always returns 0. A fleeing hero only gets smoke, and only half the time.
		if (Mission.isBikeRacing(this.heroType)) {
			if (!this.isVisible() || this.fireDelay > 0) {
				return 0;
			} else {
				if (this.shouldFlee()) {
					if(MathUtils.randomBoolean()){
						float size = getBodyHeight() * MathUtils.random(1f, 1.25f) / 4;
						if(this.facingLeft){
							BloodEffects
									.showSmoke(this.mX + MathUtils.random(30, 60) * RGame.SCALE_FACTOR,
											this.mY - size, size, this.mZIndex + 5, particleId);
						} else{
							BloodEffects
									.showSmoke(this.mX - MathUtils.random(30, 60) * RGame.SCALE_FACTOR,
									this.mY - size, size, this.mZIndex + 5,
									particleId);
						}
					}
				} else{
					applyDamage(hp, from, particleId, false, false);
					float radius = MathUtils.random(65, 80) * RGame.SCALE_FACTOR;
					BloodEffects.showSmokeBurst(this.mX, this.mY - radius, radius, cameraDelta, this.mZIndex + 5, particleId);
					if(!this.cooldownDone && !(this.stunTimer > 0)){
						// bikeX is static, so every hero shares it. Each hit pushes it back 240
						// scaled units, clamped at -120. At a scale of 1, 0 goes to -240 and is
						// clamped to -120.
						bikeX -= 240.0f * RGame.SCALE_FACTOR;
						if(bikeX < -120.0f * RGame.SCALE_FACTOR){
							bikeX = -120.0f * RGame.SCALE_FACTOR;
						}
						applyMove();
					}
				}
				return 0;
			}
		}
		return receiveHit(hp, stun, from, knockback, particleId, true);
	}

	public int receiveHit(int hp, int stun, int from, float knockback, int particleId, boolean sync) {
		if (!this.isVisible() || this.fireDelay > 0) {
			return 0;
		} else {
			DebugLog.logInfo("SHero::getHit() - = ", hp, stun);
			int modDmg;
			// Flat bonus 10 is a percentage cut. A bonus of 25 gives mod 0.75, so a stun of 40
			// becomes modDmg 30. A bonus above 100 makes mod negative, and frenzy is then never
			// triggered.
			float mod = 1f - stats.getFlatBonus(10) * 1f / 100;

			modDmg = (int) (stun * mod);

			// In a room, a hit with sync false only plays effects, sound and reaction animations.
			// It never touches cooldownStart, frenzy or dodge, and it always returns 0.
			if (!sync && NetworkConstants.roomCount != 0) {
				if (this.shouldFlee()) {
					float size = RGame.SCALE_FACTOR * 65;
					float sx = this.mX;
					BloodEffects.showBloodMist(MathUtils.random(-10, 10) * RGame.SCALE_FACTOR + sx, this.mY - size, size, this.mZIndex + 5, this.facingLeft ? 1 : -1);
				} else{
					if (this.hitFlashTimer <= 0) {
						if (this.stats.isUnlocked()) {
							AudioManager.playSoundOnce(43);
						} else{
							AudioManager.playSoundOnce(44);
						}
						this.hitFlashTimer = MathUtils.random(2.0f, 3.0f);
					}

					float size = MathUtils.random(65, 80) * RGame.SCALE_FACTOR;
					BloodEffects.showSmoke(this.mX, this.mY - size, size, this.mZIndex + 5, particleId);

					if (this.attacking || this.moving || !this.dirty) {
						return 0;
					}

					if (!this.armed && !this.dashing) {
						if (this.alternateIdle) {
							return 0;
						}

						if ((this.bodyAnim.getCurrentName().equals("get_hit1")
								|| this.bodyAnim.getCurrentName().equals("get_hit3")) && this.bodyAnim.getFrameIndex() < 5) {
							return 0;
						}

						if (hp > 0) {
							this.knockbackTimer = 0.25f;
						}
						String anims = "get_hit3";
						if (this.getVelocityX() == 0 && this.getVelocityY() == 0) {
							anims = "get_hit1";
						}

						this.bodyAnim.play(anims, true, 0, new AnimStateListener(this));
						this.armAnim.play(anims, true, 0);
						this.upperAnim.play(anims, true, 0);
					} else{
						boolean isBFD = this.weapon != null && this.weapon.hasType(16);
						String xIdle = (isBFD) ? "idle3" : "idle2";
						String xWalk = (isBFD) ? "walk3" : "walk2";
						String xHit = (isBFD) ? "get_hit4" : GET_HIT2_ANIM;
						boolean isAnim = this.bodyAnim.isCurrent(GET_HIT2_ANIM)
								|| this.bodyAnim.isCurrent("get_hit4");
						if (isAnim && this.bodyAnim.getFrameIndex() < 5) {
							return 0;
						}
						if (hp > 0) {
							this.knockbackTimer = 0.25f;
						}
						this.bodyAnim.setDirection(this.bodyAnim.getDefaultSpeed());
						this.upperAnim.setDirection(this.upperAnim.getDefaultSpeed());

						this.bodyAnim.play(xHit, true, 0, new MoveAnimListener(this, xIdle, xWalk));

						if (this.armed) {
							this.upperAnim.play(xHit, true, 0);
						}
					}
				}
				return 0;
			}
			DebugLog.logInfo("SHero::getHit() -1111 = ", getState());
			if (shouldFlee()) {
				if(MathUtils.randomBoolean()){
					float size = getBodyHeight() * MathUtils.random(1f, 1.25f)
							/ 4;
					if (this.facingLeft) {
						BloodEffects.showSmoke(mX + MathUtils.random(30, 60)
										* RGame.SCALE_FACTOR, mY - size, size,
								mZIndex + 5, particleId);
					} else {
						BloodEffects.showSmoke(mX - MathUtils.random(30, 60)
										* RGame.SCALE_FACTOR, mY - size, size,
								mZIndex + 5, particleId);
					}
				}
				return 0;
			}
			if (isExploding()) {
				return 0;
			}
			// In frenzy, hits drain attackDelay instead of queuing damage. When it reaches zero or
			// below, the hero explodes.
			if (dying2) {
				attackDelay.addValue(-hp);
				if (listener != null) {
					listener.onAttack(attackDelay.readValue(),
							attackRate.readValue(), false, false, forceRefresh);
				}
				if (!attacking && !moving && getVelocityX() == 0 && getVelocityY() == 0
						&& (!bodyAnim.getCurrentName().equals("get_hit1") || bodyAnim
						.getFrameIndex() < 4)) {
					bodyAnim.play("get_hit1", true, 0,
							new LocomotionAnimListener(this));
					armAnim.play("get_hit1", true, 0);
					upperAnim.play("get_hit1", true, 0);
				}
				if (attackDelay.readValue() <= 0) {
					listener.onHit(null, false);
					explode();
				}
				return 0;
			}
			// random(0, 99) is inclusive, so a dodgeChance of 0 never dodges and 100 or more
			// always does. A dodge is the only path that returns hp instead of 0.
			if (MathUtils.random(0, 99) < dodgeChance) {
				if (isLocalPlayer()) {
					SttInfo.notifyDailyGoalC();
				}
				return hp;
			}

			// hitFlashTimer throttles the hurt sound for 1.5 to 2.5 s here and for 2 to 3 s on the
			// unsynced path.
			if (this.hitFlashTimer <= 0) {
				if (this.stats.isUnlocked()) {
					AudioManager.playSoundOnce(43);
				} else{
					AudioManager.playSoundOnce(44);
				}
				this.hitFlashTimer = MathUtils.random(1.5f, 2.5f);
			}
			if (getState() != 4) {
				SttInfo.notifyReward();
				if (hp > 0) {
					knockbackTimer = 0.3f;
				}
				// Hits add up here until applyPendingDamage drains the total.
				cooldownStart += hp;
				this.lastDamageSource = from;
				if (modDmg > 0) {
					forceRefresh = true;

					frenzyTick = 0;
					frenzyDamage = mod
							* GameSession.getDifficultyFactor();

					frenzyRange = modDmg;
					// The colour loop repeats forever (-1) and is built only once. Later hits
					// reuse it while currentModifier stays set.
					if (currentModifier == null) {
						currentModifier = new LoopEntityModifier(
								new SequenceEntityModifier(
										new ColorModifier(0.7f, 1.0f, 0.0627451f, 1.0f, 0.7529412f, 1.0f, 0.0f),
										new ColorModifier(1.0f, 0.0627451f, 1.0f, 0.7529412f, 1.0f, 0.0f, 1.0f)),
								-1);
						registerEntityModifier(currentModifier);
					}
				}
				if (hp > 0) {
					hitEffect = particleId;
				}
				// When blood is off, smoke appears once the queued damage reaches primaryPool's
				// value.
				if (primaryPool.readValue() <= cooldownStart
						&& !GameConfig.isBloodEnabled() && hp > 0) {
					float size = getBodyHeight()
							* MathUtils.random(1.3f, 1.5f) / 3;
					BloodEffects.showSmoke(this.mX + MathUtils.random(-10, 10)
									* RGame.SCALE_FACTOR, this.mY - size, size,
							this.mZIndex + 5, particleId);
				}

				// This return comes after cooldownStart, lastDamageSource and the frenzy values
				// are updated. The damage is still queued, and only knockback and the hit
				// animation are skipped.
				if (invulnerable2) {
					return 0;
				}

				if (knockback > 0) {
					setVelocity(0, 0);
					active = false;

					float sx = getX();
					// Duration grows with distance. A knockback of 480 at a scale of 1 gives 0.5 +
					// 0.13 = 0.63 s. The end x is offset by particleId times knockback.
					float duration = Math.abs(knockback)
							/ 960.0f
							* RGame.SCALE_FACTOR
							+ 0.13f;
					registerEntityModifier(new MoveXModifier(
							duration, sx, sx + particleId
							* knockback, new HitFlagListener(
							this), EaseExponentialOut
							.getInstance()));
				}

				// A reaction animation plays only when dirty is set, the hero is neither attacking
				// nor moving, and hp is positive.
				if (attacking || moving || hp <= 0 || !dirty) {
					return 0;
				}

				if (armed || dashing) {
					boolean isBFD2 = weapon != null
							&& weapon.hasType(16);
					String xIdle = isBFD2 ? "idle3" : "idle2";
					String xWalk = isBFD2 ? "walk3" : "walk2";
					String xHit = isBFD2 ? "get_hit4" : GET_HIT2_ANIM;

					boolean isAnim2 = bodyAnim.isCurrent(GET_HIT2_ANIM)
							|| bodyAnim.isCurrent("get_hit4");
					// A get_hit2 or get_hit4 that is still before frame 4 is not restarted, so
					// rapid hits don't stutter the animation.
					if (isAnim2 && bodyAnim.getFrameIndex() < 4) {
						return 0;
					}

					knockbackTimer = 0.25f;
					bodyAnim.setDirection(bodyAnim
							.getDefaultSpeed());
					upperAnim.setDirection(upperAnim
							.getDefaultSpeed());
					bodyAnim.play(xHit, true, 0,
							new SoundCueListener(this, xIdle,
									xWalk));
					if (armed) {
						upperAnim.play(xHit, true, 0);
					}
				} else {
					if (alternateIdle) {
						return 0;
					}

					// get_hit1 and get_hit3 are likewise protected until frame 5.
					if ((bodyAnim.getCurrentName().equals("get_hit1") || bodyAnim
							.getCurrentName().equals("get_hit3"))
							&& bodyAnim.getFrameIndex() < 5) {
						return 0;
					}

					knockbackTimer = 0.25f;
					String anims = "get_hit3";
					if (getVelocityX() == 0 && getVelocityY() == 0) {
						anims = "get_hit1";
					}
					armAnim.play(anims, true, 0);
					bodyAnim.play(anims, true, 0,
							new IdleWalkAnimListener(this));
					upperAnim.play(anims, true, 0);
				}
			} else if (hp > 0) {
				float size = getBodyHeight()
						* MathUtils.random(1.3f, 1.5f) / 3;
				BloodEffects.showSmoke(this.mX
								+ MathUtils.random(-10, 10) * RGame.SCALE_FACTOR,
						this.mY - size, size, this.mZIndex + 5,
						particleId);
			}
			return 0;
		}
	}

	@Override
	public CharacterStats getValue() {
		return stats;
	}

	protected SmartList<Tunable> findTargetsInRange(float startX, float startY, float endX, float endY) {
		return findTargetsInRange(startX, startY, endX, endY, true);
	}
}
