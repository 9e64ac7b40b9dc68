package com.zensarel.game.zombieage3.hero;

import android.util.SparseArray;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.LayeredSprite;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.enemy.Enemy;
import com.zensarel.game.zombieage3.gameplay.GunChangeListener;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.effects.region.CachedRegion;
import com.zensarel.game.zombieage3.logic.GameBalance;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.IntFloatMessage;
import com.zensarel.game.zombieage3.projectiles.Debris;
import com.zensarel.game.zombieage3.projectiles.EmptyEffect;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.AnimationPlayer;
import com.zensarel.game.zombieage3.projectiles.blast.ExplosionCallback;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.PiecePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.utils.SttInfo;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Hero extends BaseCharacter implements GunChangeListener {
	protected static final String ANIM_DEAD1 = "dead1";

	protected static final String ANIM_FIRE_GUN = "fire_gun";
	protected static final String ANIM_FIRE_MELEE = "fire_melee";

	protected static final int MAX_MELEE_SHOTS = 4;

	protected static final String IDLE2_ANIM = "idle2";
	protected static final String GET_HIT1_ANIM = "get_hit1";
	protected static final String GET_HIT2_ANIM = "get_hit2";
	protected static final String GET_HIT3_ANIM = "get_hit3";
	protected static final String ANIM_WALK3 = "walk3";
	protected com.zensarel.game.zombieage3.gameplay.Hero stats;
	protected static final int STATE_IDLE = 0;
	protected static final int STATE_ATTACK = 1;
	protected static final int ATTACK_SLOTS = 2;

	protected static final int STATE_HIT3 = 3;

	protected WeaponStats weapon;
	protected int attackCounter;
	protected float minX, maxX;
	protected int heroType;

	static float bikeX;

	float faceDir;
	protected float knockX, aimAngle;
	private float inputY;
	protected int blockSide;
	protected boolean attacking2;
	protected boolean armed;
	protected boolean dashing;

	protected boolean alternateIdle;
	protected static final String WALK_START2_ANIM = "walk_start2";
	protected static final String ANIM_WALK_END2 = "walk_end2";

	protected String currentAnim;
	protected AnimationPlayer bodyAnim;
	protected AnimationPlayer footAnim;
	protected AnimationPlayer upperAnim;
	protected AnimationPlayer armAnim;

	protected float knockbackTimer;

	private boolean blocked2;
	protected int level2;

	protected float bonusDamage = 0;
	boolean active = true;
	protected boolean dying2 = false;
	boolean attacking3 = false;

	protected boolean aiming;

	protected boolean forceRefresh;

	protected Obstacle animSet;

	protected CachedRegion cachedRegion;

	private boolean active2;

	private float stunTimer;

	private float baseRange;
	private float altRange;

	private boolean rushing;

	private ExplosionCallback callback;

	int index;

	private float baseTime;
	private float extraTime;

	protected boolean flipped = false;
	protected float scaleX = 1.0f;
	protected float scaleY = 1.0f;
	boolean attackPending = false;
	boolean cooldownDone = false;
	int attackCount = 0;
	private boolean frozen;
	protected AnimatedSprite bodySprite;

	private boolean beingSucked = false;

	/**
	 * Returns false without moving while locked out; knockX and aimAngle keep the raw input so
	 * applyMove() can replay it later.
	 */
	@Override
	public boolean move(float dx, float dy) {

		// Raw input is stored before the early returns, so getInputX/Y reflect the latest stick
		// even when movement is refused. While input is locked (flipped) the old values are kept.
		if (!flipped) {
			faceDir = dx;
			inputY = dy;
		}

		// attacking3 is true during explode(), so movement is refused for the whole reset.
		if (!active || shouldFlee() || attacking3) {
			return false;
		}

		if (beingSucked) {
			return false;
		}

		sendFireUpdate(dx, dy);
		knockX = dx;
		aimAngle = dy;

		// Scaled input is clamped to ±NEAR_RANGE on x and ±STEP_DISTANCE on y. Zero input stays
		// zero, so it never picks a side.
		if (dx > 0) {
			dx = Math.min(scaleX * dx, NEAR_RANGE);
		} else if (dx < 0) {
			dx = Math.max(scaleX * dx, -NEAR_RANGE);
		}
		if (dy > 0) {
			dy = Math.min(scaleY * dy, STEP_DISTANCE);
		} else if (dy < 0) {
			dy = Math.max(scaleY * dy, -STEP_DISTANCE);
		}
		// While input is locked, blockSide overrides the direction for every heroType except 3 and
		// 103: 1 and 2 force x to -/+NEAR_RANGE, 3 and 4 force y to -/+STEP_DISTANCE.
		if (flipped && blockSide > 0) {
			if (heroType != 3 && heroType != 103) {
				if (blockSide == 3) {
					dy = -STEP_DISTANCE;
				} else if (blockSide == 4) {
					dy = STEP_DISTANCE;
				} else if (blockSide == 2) {
					dx = NEAR_RANGE;
				} else if (blockSide == 1) {
					dx = -NEAR_RANGE;
				}
			}
		}
		// dx of exactly zero counts as true here.
		boolean face_right = dx >= 0;
		int gx = 1;

		// Scan codes: 0 none, 1 only at x >= mX, 2 only at x <= mX, 3 both. Moving toward an enemy
		// on the faced side drops aiming2. An enemy behind sets aimDelay to 0.5; otherwise
		// aimDelay is capped at 0.25.
		if ((isFiringGun() && aiming) || isMeleeMode()) {
			if (aiming2) {
				int nearState = scanEnemyNear();

				if ((dx > 0 && (!isFlippedHorizontal() && nearState == 1))
						|| ((dx < 0 && (facingLeft && nearState == 2)))) {
					aiming2 = false;
				} else {
					int nearState2 = scanEnemyWide();

					if ((dx > 0 && (!isFlippedHorizontal() && (nearState2 == 1 || nearState2 == 3)))
							|| (dx < 0 && (facingLeft && (nearState2 == 2 || nearState2 == 3)))) {
						aiming2 = false;
					}
				}

				if (aiming2) {
					int nearState2 = scanEnemyWide();

					if (!isFlippedHorizontal() && nearState2 == 2
							|| isFlippedHorizontal() && nearState2 == 1) {
						aimDelay = 0.5f;
					} else if ((!isFlippedHorizontal() && (nearState == 0 || nearState == 1))
							|| (isFlippedHorizontal() && (nearState == 0 || nearState == 2))) {
						if (aimDelay > 0.25f) {
							aimDelay = 0.25f;
						}
					}
				}
			} else {
				// aiming2 only starts when zOrder is 0 and the wide scan finds enemies only behind
				// the current facing.
				if (zOrder == 0) {
					int nearState2 = scanEnemyWide();

					if (!isFlippedHorizontal() && nearState2 == 2
							|| isFlippedHorizontal() && nearState2 == 1) {
						aiming2 = true;
						aimDelay = 0.5f;
					}
				}
			}

			// While aiming2, face_right is pinned to the current flip so the hero does not turn.
			// gx of -1 runs the feet backwards and picks "walk_end" below.
			if (aiming2) {
				face_right = isFlippedHorizontal();
				if (faceDir > 0 && !facingLeft || faceDir < 0 && facingLeft) {
					gx = -1;
				}
			}
		}

		// A turn resets attackCounter and hides bodySprite. In aim or melee mode the turn is
		// skipped while aiming2 holds.
		if (face_right != facingLeft) {
			if ((isFiringGun() && aiming) || isMeleeMode()) {
				if (armed || dashing) {
					updateAimState();
				}
				if (!aiming2) {
					setFlippedHorizontal2(face_right);
					attackCounter = 0;
					bodySprite.setVisible(false);
				}
			} else {
				setFlippedHorizontal2(face_right);
				attackCounter = 0;

				bodySprite.setVisible(false);
			}
		}
		footAnim.setDirection(gx);

		// The start-of-walk branch runs only when cameraDelta and velocityY are both zero.
		if (cameraDelta == 0 && velocityY == 0) {
			// START

			DebugLog.logError("SHero::walk() -- Start walking --- mFoot.getCurrentAnimName() = ", footAnim.getCurrentName());
			// An unfinished idle is not cut; a tagged transition plays into the walk loop instead.
			if (footAnim.getCurrentName().equals("idle") && !footAnim.isFinished()) {
				if(gx < 0) {
					footAnim.playTagged("walk", "walk_end");
				} else {
					footAnim.playTagged("walk", "walk_start");
				}
			} else {
				footAnim.play("walk", true);
			}
			DebugLog.logError("SHero::walk() -- Start walking --- mFoot.getCurrentAnimName() = ", footAnim.getCurrentName());
			footAnim.setCurrentName("walk");

			if (armed || dashing) {
				// Weapon type 16 uses the walk3 set; every other armed or dashing state uses
				// walk2.
				final boolean isAdvanced = weapon != null
						&& weapon.hasType(16);
				final String animTagged;
				final String animName;

				if (isAdvanced) {
					animName = ANIM_WALK3;
					animTagged = "walk_start3";
				} else {
					animName = "walk2";
					animTagged = WALK_START2_ANIM;
				}

				boolean shouldHandleRecoil = bodyAnim.isCurrent(IDLE2_ANIM)
						|| bodyAnim.isCurrent("idle3");
				boolean shouldHandleHit = bodyAnim.isCurrent("get_hit2")
						|| bodyAnim.isCurrent("get_hit4");

				// get_hit2, get_hit4 and the idle animation named by currentAnim are not
				// interrupted.
				if (!(shouldHandleHit || bodyAnim.getCurrentName().equals(
						currentAnim))) {
					if (shouldHandleRecoil && !bodyAnim.isFinished()) {
						bodyAnim.playTagged(animName, animTagged);
					} else {
						// Body restarts at the foot's frame so both loops stay in step.
						bodyAnim.play(animName, true, footAnim.getFrameIndex(),
								-1);
					}

					bodyAnim.setCurrentName(animName);
				}
				footAnim.setCurrentName(animName);
			} else if (!alternateIdle
					&& !(bodyAnim.getCurrentName().equals(GET_HIT1_ANIM) || bodyAnim
							.getCurrentName().equals(currentAnim))) {
				if (bodyAnim.getCurrentName().equals("idle")
						&& !bodyAnim.isFinished()) {
					bodyAnim.playTagged("walk", "walk_start");
				} else {
					bodyAnim.play("walk", true, footAnim.getFrameIndex(), -1);
				}

				bodyAnim.setCurrentName("walk");
			}
			if (!moving
					&& !attacking
					&& !bodyAnim.getCurrentName().equals(GET_HIT1_ANIM)
					&& !bodyAnim.getCurrentName().equals(GET_HIT2_ANIM)) {
				updateAnimations();
			}
		}

		// d is a slowdown factor. Velocity is scaled by (1 - d), animation speed by (1 - 0.67 *
		// d). Example: d = 0.5 gives half speed and animations at 0.665 of default; d = -0.4 gives
		// 1.4 times speed.
		float d;
		if (dying2 || knockbackTimer > 0) {
			d = 0f;
		} else {
			// d is 0 when SCALE_FACTOR * boosted value equals NEAR_RANGE. A larger boost makes d
			// negative, which means faster.
			d = ((NEAR_RANGE - RGame.SCALE_FACTOR * stats.getBoostedValue()) / NEAR_RANGE);
			if (zOrder != 1) {
				// weapon is dereferenced whenever zOrder is not 1, so it must be set by then.
				d += weapon.getSpreadScale();

				if (attacking2) {
					d += 0.25f;
				}

				if (armed
						&& (weapon.getGunType() == 4 || weapon.getGunType() == 15)) {
					d += 0.5f;
				}
			}
			if (forceRefresh) {
				// Example: flat bonus 50 adds 0.1, and a bonus of 100 adds nothing.
				d += 0.2f * (1.0f - stats.getFlatBonus(10) * 1.0f
						/ 100.0f);
			}

			d -= bonusDamage;
			// The clamp to [-0.4, 0.5] applies only without active2. With active2, d does not
			// affect velocity at all.
			if (!active2) {
				if (d < -0.4f) {
					d = -0.4f;
				} else if (d > 0.5f) {
					d = 0.5f;
				}
			}

			// A listener that is not ready forces default speed.
			if (listener != null && !listener.isReady()) {
				d = 0;
			}

			float speed = bodyAnim.getDefaultSpeed() * (1 - 0.67f * d);
			// Body, upper and arm speeds change only on walk or walk2; the feet always follow.
			if (bodyAnim.getCurrentName().equals("walk")
					|| bodyAnim.getCurrentName().equals("walk2")) {
				bodyAnim.setSpeed(speed);
				upperAnim.setSpeed(speed);
				armAnim.setSpeed(speed);
			}
			footAnim.setSpeed(speed);
		}
		// Knockback moves at a quarter of the clamped input and ignores d.
		if (knockbackTimer > 0 && !dying2) {
			setVelocity(dx / 4f, dy / 4f);
		} else if (dying2) {
			// While dying2, d is just -bonusDamage with no clamp. Example: bonusDamage 0.2 gives
			// velocity 0.75 * 1.2 = 0.9 of input.
			d = -bonusDamage;

			float speed = bodyAnim.getDefaultSpeed() * (1 - 0.67f * d);
			if (bodyAnim.getCurrentName().equals("walk")
					|| bodyAnim.getCurrentName().equals("walk2")) {
				bodyAnim.setSpeed(speed);
				upperAnim.setSpeed(speed);
				armAnim.setSpeed(speed);
			}
			footAnim.setSpeed(speed);
			setVelocity(0.75f * dx * (1 - d), 0.75f * dy * (1 - d));
		} else {
			// With active2, x is bikeX plus input, or bikeX + NEAR_RANGE while stunned. y is
			// unscaled.
			if (!active2) {
				setVelocity((1 - d) * dx, (1 - d) * dy);
			} else {
				if (stunTimer > 0) {
					setVelocity(bikeX + NEAR_RANGE, dy);
				} else {
					setVelocity(bikeX + dx, dy);
				}
			}
		}

		return true;
	}

	/**
	 * Each call reports one item use and moves ammoCounter down by one.
	 */
	protected int pickRandomIndex() {
		SttInfo.notifyItemUse(1);

		return ammoCounter.addValue(-1);
	}

	private ObfuscatedInt ammoCounter = new ObfuscatedInt();
	HeroListener listener;

	/**
	 * Unlike move(), d is always clamped here, and fps uses (1 - d) without the 0.67 factor.
	 * Example: d = 0.5 halves every layer's speed.
	 */
	protected void attack2() {

		if (!flipped) {
			if (faceDir > 0) {
				setFlippedHorizontal2(true);
			} else if (faceDir < 0) {
				setFlippedHorizontal2(false);
			}
		}

		float d = ((NEAR_RANGE - RGame.SCALE_FACTOR * stats.getBoostedValue()) / NEAR_RANGE);

		if (forceRefresh) {
			d += 0.2f * (1.0f - stats.getFlatBonus(10) * 1.0f
					/ 100.0f);
		}
		d -= bonusDamage;
		if (d < -0.4f) {
			d = -0.4f;
		} else if (d > 0.5f) {
			d = 0.5f;
		}

		float fps = bodyAnim.getDefaultSpeed();

		// improve speed
		if (!dying2) {
			fps = fps * (1 - d);
		} else {
			d = -bonusDamage;
			fps = bodyAnim.getDefaultSpeed() * (1 - d);
			DebugLog.logInfo("SHero::attack() - speedPenalty = ", d, " - fps = ", fps);
		}
		bodyAnim.setSpeed(fps);
		footAnim.setSpeed(fps);
		armAnim.setSpeed(fps);
		upperAnim.setSpeed(fps);

		// move() refuses input from here until active is set true again.
		active = false;

		// Incremented before building the name, so the first call plays "fire_melee_1". It is not
		// reset here.
		attackCount++;

		AttackFrameListener listener = new AttackFrameListener(this);
		String animName = ANIM_FIRE_MELEE + "_" + attackCount;

		// Only the arm layer carries the AttackFrameListener; the other layers just restart at
		// frame 0.
		armAnim.play(animName, true, 0, listener);
		upperAnim.play(animName, true, 0);
		bodyAnim.play(animName, true, 0);
		footAnim.play(animName, true, 0);

		attackPending = false;
	}

	protected void updateMoveAnim() {
		if (getMoveX() == 0 && getMoveY() == 0) {
			armAnim.play("idle", true, -1);
			upperAnim.play("idle", true, -1);
			bodyAnim.play("idle", true, -1);
		} else {
			if (!footAnim.isCurrent("walk")
					&& !footAnim.isCurrent("walk2")
					&& !footAnim.isCurrent(ANIM_WALK3)
					|| footAnim.isFinished()) {

				// Start frame is kept non-negative before joining the walk transition.
				int f = Math.max(footAnim.getFrameIndex(), 0);

				f = Math.min(f, footAnim.getFrameCount());

				bodyAnim.playTagged("walk", "walk_start", f);
				upperAnim.playTagged("walk", "walk_start", f);
				armAnim.playTagged("walk", "walk_start", f);

				bodyAnim.setCurrentName("walk");

			} else {
				bodyAnim.play("walk", true,
						footAnim.getFrameIndex(), -1);
				armAnim.play("walk", true,
						footAnim.getFrameIndex(), -1);
				upperAnim.play("walk", true,
						footAnim.getFrameIndex(), -1);
			}

			applyMove();
		}
	}

	public String getIdleAnimName() {
		return currentAnim;
	}

	public interface HeroListener {
		void onAnimStep(int step);

		void onHit(Enemy enemy, boolean isPlayerDamaged);

		void onAttack(int a, int b, boolean fromCPU, boolean check,
				boolean check2);

		void onWeaponChanged(WeaponStats weapon);

		void setSpeed(float speed);

		void onAimChanged(boolean isAiming);

		void setMoving(boolean moving);

		void onStage(int stage);

		void onFinish2();

		void setPaused(boolean paused);

		void onFinish();

		boolean isReady();

		float getEnergy();

		float computeDamage(float base);
	}

	private float aimDelay = 0;
	private boolean aiming2;

	/**
	 * True only inside explode(), between setting attacking3 and clearing dying2.
	 */
	public boolean isExploding() {
		return attacking3 && dying2;
	}

	public boolean isStunned() {
		return stunTimer > 0;
	}

	/**
	 * Does nothing unless dying2. In a multiplayer room the explosion is first announced over
	 * MessageHub.
	 */
	public void explode() {
		if (!dying2) {
			return;
		}

		if (NetworkConstants.roomCount != 0) {
			IntFloatMessage msg = (IntFloatMessage) MessageHub.getInstance()
					.getMessage((byte) 21);
			msg.setValues(10, 1);
			MessageHub.getInstance().sendMessage(msg);
		}

		dirty = true;
		armed = false;
		alternateIdle = false;
		dashing = false;
		attacking2 = false;
		if (aiming2) {
			if (faceDir > 0) {
				setFlippedHorizontal2(true);
			} else if (faceDir < 0) {
				setFlippedHorizontal2(false);
			}
		}
		aiming2 = false;
		// Set before the reset so move() ignores input until it is cleared again below.
		attacking3 = true;
		if (listener != null) {
			listener.onAnimStep(-1);
			listener.setMoving(false);
		}

		if (callback != null) {
			callback.onExplode(GameBalance.calcMinBarrierHp(0), 0, mX,
					mY, 540 * RGame.SCALE_FACTOR, 0, 0, false, level2,
					3);
		}

		MissionManager.getInstance().getCurrent().setDelay(3f);

		final int counts = MathUtils.random(6, 9);
		int side = 1;
		String[] names = new String[] { "piece_71.png", "piece_72.png",
				"piece_73.png", "piece_24.png", "piece_21.png",
				"piece_44.png", "piece_43.png", "g_2.png" };
		for (int i = 1; i <= counts; i++) {
			Debris p = PiecePool.getInstance().obtainPiece(0);

			if (p != null) {
				p.setRegion(TextureCache.getRegion(names[MathUtils.random(0,
						names.length - 1)]));
				p.setZIndex(mZIndex);

				float offsetY = 60 * RGame.SCALE_FACTOR;
				p.launch(getCenterX(), 12 * RGame.SCALE_FACTOR, getY() - offsetY, 12
						* RGame.SCALE_FACTOR, side * MathUtils.random(0, 300)
						* RGame.SCALE_FACTOR, MathUtils.random(400, 800)
						* RGame.SCALE_FACTOR, 0, offsetY);
				// Debris alternates sides only when a piece was obtained.
				side *= -1;
			}
		}

		// Cleared before reloading so the move and attack speed paths leave the dying2 mode.
		dying2 = false;

		ExplosionPool2
				.getInstance()
				.spawnDelayedExplosion(false,
						MathUtils.random(1.25f, 1.5F),
						mX, mY, mZIndex + 1)
				.play("explosion", 0,
						new ItemClickListener(this));

		// reset hero
		setVelocity(0, 0);
		idle2();
		active = false;
		// The model is reloaded, and refreshAnimNodes() must follow because it indexes the new
		// sprites.
		load((EmptyEffect) DataCache.get("gfx/game/mc.json"), textureLibrary);
		setZIndex(mZIndex);
		refreshAnimNodes();

		// UPDATE STATS
		if (zOrder == 1) {
			width = stats.getRange();
			// blocked2 skips one loadout refresh and is consumed on every explosion.
			if (!blocked2) {
				refreshLoadout(false);
			} else {
				GameSession.getInstance().getHandlerV().notifyChanged();
			}

		} else {
			if (!blocked2) {
				refreshLoadout(true);
			} else {
				GameSession.getInstance().getHandlerV().notifyChanged();
			}
			width = weapon.getBaseDamage();
		}
		blocked2 = false;
		onGunChanged(weapon);
		if (listener != null) {
			listener.setMoving(true);
			listener.onAttack(primaryPool.getCount(), secondaryPool.getCount(),
					false, false, forceRefresh);
		}

		attacking3 = false;
		setupSpriteNodes();
		// A fire request held during the explosion is replayed once the hero is rebuilt.
		if (cooldownDone) {
			onTouchFire();
		}

	}

	/**
	 * Counts an enemy when its x offset lies in [0, width] on one side and its y is strictly
	 * within ±height. Each side stops at its first match. While dying2 the reach becomes two
	 * thirds of the camera width.
	 */
	protected int scanEnemyNear() {
		int result = 0;

		SparseArray<Zombie> a = ZombiePool.getInstance().getZombies();
		final int n = a.size();

		final float top = mY + height;
		final float bottom = mY - height;
		float width = this.width;

		if (dying2) {
			width = RGame.CAMERA_WIDTH * 2 / 3f;
		}
		float x, y;

		boolean facing = false;

		for (int i = 0; i < n; i++) {
			Zombie zombie = a.valueAt(i);
			if (zombie.isAttackable()) {
				x = zombie.getX() - mX;

				if (x >= 0f && x <= width) {
					y = zombie.getY();
					if (bottom < y && top > y) {
						facing = true;
						break;
					}
				}
			}
		}

		boolean backward = false;
		for (int i = 0; i < n; i++) {
			Zombie zombie = a.valueAt(i);
			if (zombie.isAttackable()) {
				x = mX - zombie.getX();

				if (x >= 0f && x <= width) {
					y = zombie.getY();
					if (bottom < y && top > y) {
						backward = true;
						break;
					}
				}
			}
		}

		if (!backward) {
			result = facing ? 1 : 0;
		} else {
			result = facing ? 3 : 2;
		}

		// 1: right side only, 2: left side only, 3: both
		return result;
	}

	/**
	 * Same test as scanEnemyNear but with a fixed reach of 240 * SCALE_FACTOR and a vertical band
	 * of ±spread.
	 */
	protected int scanEnemyWide() {
		int result = 0;

		SparseArray<Zombie> a = ZombiePool.getInstance().getZombies();
		final int n = a.size();
		final float top = mY + stats.getSpread();
		final float bottom = mY - stats.getSpread();
		final float width = 240 * RGame.SCALE_FACTOR;
		float x, y;

		boolean facing = false;

		for (int i = 0; i < n; i++) {
			Zombie zombie = a.valueAt(i);
			if (zombie.isAttackable()) {
				x = zombie.getX() - mX;

				if (x >= 0f && x <= width) {
					y = zombie.getY();
					if (bottom < y && top > y) {
						facing = true;
						break;
					}
				}
			}
		}

		boolean backward = false;
		for (int i = 0; i < n; i++) {
			Zombie zombie = a.valueAt(i);
			if (zombie.isAttackable()) {
				x = mX - zombie.getX();

				if (x >= 0f && x <= width) {
					y = zombie.getY();
					if (bottom < y && top > y) {
						backward = true;
						break;
					}
				}
			}
		}

		if (!backward) {
			result = facing ? 1 : 0;
		} else {
			result = facing ? 3 : 2;
		}

		// 1: right side only, 2: left side only, 3: both
		return result;
	}

	public float getSkillProgress() {
		return listener != null ? listener.getEnergy() : 0;
	}

	public float getEffectiveRange() {
		return rushing ? altRange : baseRange;
	}

	protected void setupSpriteNodes() {
		ITextureRegion region = TextureCache.getRegion(stats.getDisplayName());

		final String name = stats.getSkinName();

		LayeredSprite sprite = getSprite(name);
		sprite.setTextureRegion(region);

		// Special heroes carry two extra layers, "#1" and "#2", that share the same region.
		if (stats.isSpecial()) {
			LayeredSprite enhance = getSprite(name + "#1");
			enhance.setTextureRegion(region);

			enhance = getSprite(name + "#2");
			enhance.setTextureRegion(region);
		}

		LayeredSprite sprite2 = getSprite("flip_" + stats.getSkinName());
		sprite2.setTextureRegion(region);
		sprite2.mirrored = true;
	}

	public int getStatA() {
		return primaryPool.getCount();
	}

	public int getStatB() {
		return secondaryPool.getCount();
	}

	public float getAimOffsetY() {
		return maxX;
	}

	public float getAimOffsetX() {
		return minX;
	}

	/**
	 * Outside bike racing the threshold is doubled.
	 */
	public boolean isPowerCharged() {
		return Mission.isBikeRacing(heroType) ? baseTime > GameSession
				.getSpeedThreshold() : baseTime > GameSession
				.getSpeedThreshold() * 2;
	}

	public void resetPower() {
		baseTime = 0;
	}

	public float getLastMoveX() {
		return knockX;
	}

	public float getLastMoveY() {
		return aimAngle;
	}

	public float getInputX() {
		return faceDir;
	}

	public float getInputY() {
		return inputY;
	}

	public boolean isInputLocked() {
		return flipped;
	}

	/**
	 * Indices from getStatValues are disabled before those from getStatBonuses are enabled, so an
	 * index in both ends up enabled. An entry of -1 is skipped.
	 */
	public void refreshAnimNodes() {
		if (stats != null) {
			String[] modelNames = stats.getModelNames();

			for (int i = 0; i < modelNames.length; i++) {
				stats.setStatValue(modelNames[i], indexOfSprite(modelNames[i]),
						i);
			}

			int[] a = stats.getStatValues();

			for (int i = 0; i < a.length; i++) {
				if (a[i] != -1) {
					sprites.get(a[i]).enabled = false;
				}
			}

			a = stats.getStatBonuses();

			for (int i = 0; i < a.length; i++) {
				if (a[i] != -1) {
					sprites.get(a[i]).enabled = true;
				}
			}
		}
	}

	public void resetToIdle() {
		setVelocity(0, 0);
		footAnim.play("idle", true);
		bodyAnim.play("idle", true);
		upperAnim.play("idle", true);
		armAnim.play("idle", true);
	}

	public void applyMove() {
		move(knockX, aimAngle);
	}
}
