package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.common.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.effects.AllyManager;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.WeaponBag;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.Rocket;
import com.zensarel.game.zombieage3.utils.BloodEffects;
import com.zensarel.game.zombieage3.utils.MessageHelper;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.util.adt.list.SmartList;

public class Hero extends BaseCharacter implements WeaponBag.GunChangeListener {

	protected com.zensarel.game.zombieage3.gameplay.Hero stats;
	protected WeaponStats weapon;
	protected WeaponStats alternateWeapon;
	protected AnimatedSprite bodySprite;
	protected AnimatedSprite frontSprite;

	static float bikeX;

	/**
	 * register with this listener to get callback from the hero
	 */
	HeroListener listener;

	private Rocket.RocketListener callback;

	protected static final int ATTACK_SLOTS = 2;

	protected int attackCounter;
	protected int animPhase;
	protected float delaySeconds;

	protected float aimAngle;

	protected boolean attacking4;

	protected boolean attacking2;
	protected float burnTime;
	protected boolean armed;

	protected boolean dashing;
	protected boolean alternateIdle;

	protected float[] aimOffset = new float[2];

	protected Boolean facingRight;

	private int attackRange;
	private int attackRange2;
	protected boolean invulnerable;
	protected int level2;

	protected boolean forceRefresh;

	protected Obstacle animSet;

	protected boolean hasTarget;
	protected float targetX;
	protected float targetY;
	protected boolean hasTargetPos;

	private DialogClickListener aimRig;
	private boolean active2;
	private float stunTimer;
	private boolean rushing;
	private boolean locked;
	private float fireDelay;
	protected TutorialHelper.TutorialCallback cachedRegion;

	private float baseRange;
	private float altRange;
	boolean airborne;
	boolean ready;
	int index;
	boolean active = true;
	protected boolean dying2 = false;
	boolean cooldownDone = false;

	public void setTarget(float x, float y, boolean xFlipChanged) {
		setTarget(x, y, xFlipChanged, null);
	}

	public void setTarget(float x, float y, boolean xFlipChanged,
			TutorialHelper.TutorialCallback callback) {
		hasTarget = true;
		targetX = x;
		targetY = y;
		hasTargetPos = xFlipChanged;
		cachedRegion = callback;
	}

	/**
	 * Apply damage to the hero.
	 * @param dmg            the amount of damage dealt to the hero
	 * @param bloodAmt       passed on when the hero dies
	 * @param bloodOffset    passed to the hit effect
	 * @param showBlood      render the hit effect
	 * @param knockBack      forwarded to the listener
	 */
	protected void applyDamage(float dmg, int bloodAmt, int bloodOffset,
			boolean showBlood, boolean knockBack) {
		// Revive protection from startWave and a running stun with active2 both make the hero
		// ignore every hit, including its effects and listener call.
		if (fireDelay > 0 || (active2 && stunTimer > 0)) {
			return;
		}

		if (dmg > 0) {
			// The cast truncates toward zero, so a dmg of 2.7 removes 2 points and any dmg below 1
			// removes none.
			primaryPool.addValue((int) -dmg);

			// God mode takes the damage off and puts it back, so the health ends unchanged but the
			// message and listener still fire as for a real hit.
			if (MissionManager.getInstance().getCurrent().isGodMode()) {
				// dont die
				primaryPool.addValue((int) dmg);
			}

			// In guide mode, or when the mission keeps the last life, health is held at 1, so the
			// death branch below is never reached.
			if (primaryPool.getValue() <= 0) {
				if (GameConfig.isGuideMode()
						|| MissionManager.getInstance().getCurrent().keepsLastLife()) {
					// keep 1 life
					primaryPool.setValue(1);
				}
			}

			sendHeroMessage();

			// Health is clamped to 0 before die so the listener below never sees a negative value.
			if (primaryPool.getValue() <= 0) {
				// dead
				primaryPool.setValue(0);

				if (showBlood) {
					float y = 65 * RGame.SCALE_FACTOR;
					BloodEffects.showBloodMist(mX, mY - y, y, mZIndex + 5,
							bloodOffset);
				}
				die(bloodAmt);
			} else {
				if (showBlood) {
					float y = MathUtils.random(65, 80) * RGame.SCALE_FACTOR;
					BloodEffects.showSmoke(mX, mY - y, y, mZIndex + 5,
							bloodOffset);
				}
				if (active2) {
					aimRig.onDamaged(bloodOffset > 0 ? true : false);
				}
			}

			// The listener gets the health after the clamps above. Zero or negative dmg skips this
			// whole block.
			if (listener != null) {
				listener.onAttack(primaryPool.getValue(),
						secondaryPool.getValue(), true, knockBack, forceRefresh);
			}
		}
	}

	public void setValue(float range, boolean temp) {
		if (temp) {
			// A temporary range keeps the previous base in altRange. A permanent one overwrites
			// both and clears rushing.
			this.altRange = this.baseRange;
			this.baseRange = range;
			this.rushing = true;

		} else {
			this.rushing = false;
			this.altRange = range;
			this.baseRange = range;
		}
	}

	@Override
	public void setState(int state) {
		switch (state) {
		// States 3 and 4 hide the front sprite before the base class applies the state.
		case 3:
		case 4:
			frontSprite.setVisible(false);
			break;
		default:
			break;
		}
		super.setState(state);
	}

	public void applyPowerUp(int type, int unused, int amount) {
		// Type 1 refills the inventory and every living ally, then returns. Type 2 grants a
		// reward. Other types do nothing.
		if (type == 1) {
			GameSession.getInstance().getInventory().refill(amount);
			if (listener != null) {
				listener.onWeaponChanged(weapon);
			}
			Array allies = AllyManager.getInstance().getAllies();
			int size = allies.size;
			for (int i = 0; i < size; i++) {
				Ally ally = (Ally) allies.get(i);
				if (!ally.isDead()) {
					ally.refill(amount);
				}
			}
			AudioManager.playSound(15);
			return;
		}
		if (type == 2) {
			MessageHelper.show(GameSession.getInstance().createReward(amount,
					burnTime > 0 ? 2 : 0));
			AudioManager.playSound(22);
		}
	}

	protected void spawnEffect(float width, float rotation, float baseX,
			float baseY, float alpha) {
		spawnEffect(width, rotation, baseX, baseY, alpha, -10);
	}

	protected void spawnEffect(float width, float rotation, float baseX,
			float baseY, float alpha, int minZIndex) {
		// now we obtain the effect
		UncoloredSprite effect = EffectPool.getInstance().obtainUncolored();
		// A negative minZIndex means no target depth is known. The effect then sits 10 units in
		// front of or behind the hero by facing. facingRight is unboxed here, so it must be set
		// unless dying2.
		if (minZIndex < 0) {
			if (dying2) {
				effect.setZIndex((int) (getZIndex() + 10.0f * RGame.SCALE_FACTOR));
			} else {
				effect.setZIndex((int) (getZIndex() + (facingRight ? 10 : -10)
						* RGame.SCALE_FACTOR));
			}
		} else {
			int zIdx = 0;
			if (dying2) {
				zIdx = (int) (getZIndex() + 10.0f * RGame.SCALE_FACTOR);
			} else {
				zIdx = (int) (getZIndex() + (facingRight ? 10 : -10)
						* RGame.SCALE_FACTOR);
			}
			// With a target depth the effect is kept at or above it, so it draws over the target.
			effect.setZIndex(Math.max(zIdx, minZIndex));
		}
		// A zero width means no target distance, so the trail flies out along the shot.
		if (width == 0) {
			// no target distance: the trail flies out along the shot direction
			effect.setWidth(effect.getTextureRegion().getWidth() * alpha);

			// Below full alpha the height is picked at random between alpha and full height of the
			// texture.
			if (alpha < 1) {
				effect.setHeight(effect.getTextureRegion().getHeight()
						* MathUtils.random(alpha, 1));
			} else {
				effect.setHeight(effect.getTextureRegion().getHeight());
			}

			effect.setRotationCenter(0, effect.getHeight() * .5f);
			effect.setRotation(rotation);

			effect.setPosition(baseX, baseY - effect.getHeight() * 0.5f);

			// At alpha 1, scale 1 and rotation 0 the trail moves 450 px to the right in 0.06 s.
			// SpriteRecycleListener returns it to the pool when done.
			ParallelEntityModifier parallel = new ParallelEntityModifier(
					new MoveModifier(
							0.06f,
							effect.getX(),
							effect.getX()
									+ 450
									* alpha
									* RGame.SCALE_FACTOR
									* MathUtils.cosDeg(effect.getRotation()),
							effect.getY(),
							effect.getY()
									+ RGame.SCALE_FACTOR
									* alpha
									* 450
									* MathUtils.sinDeg(effect.getRotation()),
							new SpriteRecycleListener(this, effect)), 
							new ScaleModifier(0.6f, 1f, 1f, 1f, 0.6f)
							);
			
			effect.registerEntityModifier(
					new SequenceEntityModifier(
							new DelayModifier(0.01f),
							parallel
					));

		} else {
			// The first 70 units are left out as the gap at the muzzle.
			width = width - 70 * RGame.SCALE_FACTOR;

			// Short shots get no beam and the sprite goes straight back to the pool. At scale 1 a
			// distance of 200 leaves 130, which is under 150, so nothing is drawn.
			if (Math.abs(width) > 150 * RGame.SCALE_FACTOR) {
				if (width > effect.getTextureRegion().getWidth()) {
					width = effect.getTextureRegion().getWidth();
				}

				effect.setWidth(Math.abs(width));
				// The height follows the aspect ratio of the texture, so a capped width scales
				// down both sides.
				effect.setHeight(Math.abs(width)
						* effect.getTextureRegion().getHeight()
						/ effect.getTextureRegion().getWidth());

				effect.setRotationCenter(0, effect.getHeight() * .5f);
				effect.setRotation(rotation);

				effect.setPosition(baseX, baseY - effect.getHeight() * 0.5f);
				effect.registerEntityModifier(new DelayModifier(.05f,
						new EffectRecycleListener(this, effect)));

			} else {
				EffectPool.getInstance().freeUncolored(effect);
			}
		}
	}

	public void shootProjectiles(int dmg, int recoil, String boneName) {
		float targetRange = getX();
		float targetHeight = getY();
		float rocketOffset = lookingRight ? width + targetRange
				: targetRange - width;

		// Accuracy is capped at 100 and percent is what is missing from it. At accuracy 60,
		// percent is 40 and spread is 35, so the shot height varies by up to 35 units each way. At
		// 100 or more the spread is 15.
		int accuracy = stats.getStat(0) + weapon.getUpgradeLevel();
		int percent = 100 - (accuracy > 100 ? 100 : accuracy);

		int spread = percent / 2 + 15;

		float shotY;
		// Gun type 4 always fires level, with no spread.
		if (weapon.getGunType() != 4) {
			shotY = MathUtils.random(-spread, spread) * RGame.SCALE_FACTOR
					+ targetHeight;
		} else {
			shotY = targetHeight;
		}

		// The angle is measured over one camera width and turned into degrees. When facing left it
		// is mirrored as 180 minus the angle.
		float directionVal = MathUtils.atan2(shotY - targetHeight,
				RGame.CAMERA_WIDTH) * 57.295776f;
		if (!lookingRight) {
			directionVal = 180 - directionVal;
		}

		int[] imageOffset = weapon.getImageArray();
		aimOffset[0] = (float) imageOffset[0];
		aimOffset[1] = (float) imageOffset[1];

		// aimOffset is reused and changed in place from bone space into scene coordinates.
		getBone(boneName).getLocalToSceneTransformation().transform(aimOffset);

		float muzzleX = aimOffset[0];
		float muzzleY = aimOffset[1];

		int effectV = 0;

		SmartList<Tunable> list = findTargetsInRange(targetRange, targetHeight,
				rocketOffset, shotY);

		Tunable pTarget;
		int size = list.size();
		// recoil caps how many targets one shot passes through, and damage falls off in a straight
		// line per target. dmg 100 with recoil 4 deals 100, 75, 50 and 25.
		int maxTarget = (size > recoil) ? recoil : size;
		float val = 1.0f / recoil;

		int bbCount = 0;
		
		for (int i = 0; i < maxTarget; i++) {
			pTarget = list.get(i);
			int damage = (int) (dmg * (1 - bbCount * val));
			if (damage < 0) {
				break;
			}

			bbCount++;
			// level is the crit chance in percent. A level of 0 or less never crits.
			boolean crit = level > 0 &&
					MathUtils.random(0, 99) < level;

			if (pTarget instanceof Zombie) {
				Zombie z = (Zombie) pTarget;
				int myFacingRight = z.getX() - getX() > 0 ? 1 : -1;

				if (z.takeHit(damage, attackRange, 1, myFacingRight,
						attackRange2, muzzleY, level2, crit, weapon.getSkillBonus())) {
					++effectV;
				}

			} else if (pTarget instanceof Obstacle) {
				Obstacle obs = (Obstacle) pTarget;
				int myFacingRight = obs.getCenterX() - targetRange > 0 ? 1 : -1;
				obs.applyHit(damage, crit, myFacingRight, false, level2);
			}
		}

		// show how many targets were hit at once
		if (effectV > 1) {
			showComboCount(effectV);
		}

		spawnEffect(0, directionVal, muzzleX, muzzleY, 1);
	}

	public void fireAtNearest(int dmg, String boneName) {

		float targetRange = getX();
		float targetHeight = getY();

		float rocketOffset = lookingRight ? (RGame.CAMERA_WIDTH + targetRange)
				: (targetRange - RGame.CAMERA_WIDTH);

		int accuracy = stats.getStat(0) + weapon.getUpgradeLevel();
		int percent = 100 - (accuracy > 100 ? 100 : accuracy);

		// The spread here is 15 plus half the missing accuracy, on the same scale as in
		// shootProjectiles.
		int heightAlter = (MathUtils.random(-15 - percent / 2,
				15 + percent / 2));

		float shotY = targetHeight + heightAlter * RGame.SCALE_FACTOR;

		float directionVal = MathUtils.atan2(shotY - targetHeight,
				RGame.CAMERA_WIDTH) * 57.295776f;

		if (!lookingRight) {
			directionVal = 180 - directionVal;
		}

		float muzzleX = 0;
		float muzzleY = 0;

		// While dying2 the muzzle uses a fixed bone offset instead of the weapon's image offset.
		if (dying2) {
			aimOffset[0] = -3;
			aimOffset[1] = 32;
		} else {
			int[] idx = weapon.getImageArray();
			aimOffset[0] = idx[0];
			aimOffset[1] = idx[1];
		}

		getBone(boneName).getLocalToSceneTransformation()
				.transform(aimOffset);

		muzzleX = aimOffset[0];
		muzzleY = aimOffset[1];

		float effWidth = 0;
		float offX = 20f * RGame.SCALE_FACTOR;
		float explodeX = 0;
		int order = -1;

		SmartList<Tunable> list = findTargetsInRange(targetRange, targetHeight,
				rocketOffset, shotY);

		// Only the nearest target in the list counts. The trail ends offX short of it.
		if (list.size() > 0) {
			Tunable pTarget = list.get(0);
			if (pTarget instanceof Zombie) {
				Zombie z = (Zombie) pTarget;

				if (lookingRight) {
					effWidth = Math.abs(z.getX() - (getX() + offX));
					explodeX = z.getX() - offX;
				} else {
					effWidth = Math.abs(z.getX() - (getX() - offX));
					explodeX = z.getX() + offX;
				}
				order = z.getZIndex() + 1;

			} else if (pTarget instanceof Obstacle) {
				Obstacle obs = (Obstacle) pTarget;

				if (lookingRight) {
					effWidth = Math.abs(obs.getX() - getX());
					explodeX = obs.getCenterX() - offX;
				} else {
					effWidth = Math.abs((obs.getX() + obs.getWidth())
							- getX());
					explodeX = obs.getCenterX() + offX;
				}

				order = obs.getZIndex() + 1;
			}
		}
		// explodeX stays 0 when nothing was found, so no smoke or blast happens then. A target at
		// x 0 or less is skipped too.
		if (explodeX > 0) {
			ExplosionPool2.getInstance().spawnSmokeDefault(explodeX, mY,
					mZIndex, !lookingRight);
			if (callback != null) {
				callback.onExplode(getTeam(), level, explodeX, mY,
						360 * RGame.SCALE_FACTOR, weapon.getReloadBase(), 0,
						false, level2, weapon.getSkillBonus());
			}
		}

		// With no target, effWidth is 0 and order is -1, so the flying trail is drawn with depth
		// set by facing.
		spawnEffect(Math.abs(effWidth), directionVal, muzzleX, muzzleY, 1, order);
	}

	public void fireWithDamage(int dmg, String boneEf2, float yaw) {
		final float targetRange = getX();
		final float targetHeight = getY();

		float rocketOffset = lookingRight ? (RGame.CAMERA_WIDTH + targetRange)
				: (targetRange - RGame.CAMERA_WIDTH);

		int accuracy = stats.getStat(0) + weapon.getUpgradeLevel();
		// Here percent is the accuracy itself, so spread is the missing accuracy plus 15. dying2
		// forces it to 70, which gives a spread of 45.
		int percent = accuracy > 100 ? 100 : accuracy;

		if (dying2) {
			percent = 70;
		}

		int spread = 100 - percent + 15;
		int heightAlter = MathUtils.random(-spread, spread);

		final float shotY = targetHeight + heightAlter * RGame.SCALE_FACTOR;

		float directionVal = MathUtils.atan2(shotY - targetHeight,
				RGame.CAMERA_WIDTH) * 57.295776f;

		if (!lookingRight) {
			directionVal = 180 - directionVal;
		}

		final float muzzleX;
		float muzzleY = 0;

		if (dying2) {
			aimOffset[0] = -3;
			aimOffset[1] = 32;
		} else {
			int[] idx = weapon.getImageArray();
			aimOffset[0] = idx[0];
			aimOffset[1] = idx[1];
		}

		getBone(boneEf2).getLocalToSceneTransformation()
				.transform(aimOffset);

		muzzleX = aimOffset[0];

		// A nonzero yaw overrides the muzzle height passed to the hit.
		if (yaw == 0) {
			muzzleY = aimOffset[1];
		} else {
			muzzleY = yaw;
		}

		int oDamage = dmg;

		float effectWidth = 0;
		int myFacingRight = 0;
		int zOff = -1;

		SmartList<Tunable> list = findTargetsInRange(targetRange, targetHeight,
				rocketOffset, shotY);

		if (list.size() > 0) {
			// CRITICAL
			boolean critical = false;

			// A level of 0 never crits, since the roll 0..99 is never below 0.
			if (level > -1) {
				int ran = MathUtils.random(0, 99);
				if (ran < level) {
					critical = true;
				}
			}

			Tunable pTarget = list.get(0);
			if (pTarget instanceof Zombie) {
				Zombie z = (Zombie) pTarget;

				myFacingRight = z.getX() - getX() > 0 ? 1 : -1;

				// the chance of a knockdown hit depends on the gun
				int gunId = weapon.getGunId();
				if (gunId == 24 || gunId == 17 || gunId == 16 || dying2) {
					// random(0, 3) includes both ends. Third argument 1 is used on 3 of 4 rolls
					// here, 2 of 4 in the next group and 1 of 4 in the one after.
					if (3 > MathUtils.random(0, 3)) {
						z.takeHit(oDamage, attackRange, 1, myFacingRight,
								attackRange2, muzzleY, level2, critical,
								weapon.getSkillBonus());
					} else {
						z.takeHit(oDamage, attackRange, 0, myFacingRight,
								attackRange2, muzzleY, level2, critical,
								weapon.getSkillBonus());
					}
				} else if (gunId == 21 || gunId == 27 || gunId == 23
						|| gunId == 28 || gunId == 29) {
					if (2 > MathUtils.random(0, 3)) {
						z.takeHit(oDamage, attackRange, 1, myFacingRight,
								attackRange2, muzzleY, level2, critical,
								weapon.getSkillBonus());
					} else {
						z.takeHit(oDamage, attackRange, 0, myFacingRight,
								attackRange2, muzzleY, level2, critical,
								weapon.getSkillBonus());
					}

				} else if (gunId == 9 || gunId == 15 || gunId == 11) {
					if (1 > MathUtils.random(0, 3)) {
						z.takeHit(oDamage, attackRange, 1, myFacingRight,
								attackRange2, muzzleY, level2, critical,
								weapon.getSkillBonus());
					} else {
						z.takeHit(oDamage, attackRange, 0, myFacingRight,
								attackRange2, muzzleY, level2, critical,
								weapon.getSkillBonus());
					}

				} else {
					z.takeHit(oDamage, attackRange, 0, myFacingRight,
							attackRange2, muzzleY, level2, critical,
							weapon.getSkillBonus());

				}

				effectWidth = !lookingRight ? Math.abs(z.getX()
						- (getX() - 20 * RGame.SCALE_FACTOR)) : Math.abs(z
						.getX() - (getX() + 20 * RGame.SCALE_FACTOR)) ;
				zOff = z.getZIndex() + 1;
							
			} else if (pTarget instanceof Obstacle) {
				Obstacle obs = (Obstacle) pTarget;

				effectWidth = lookingRight ? Math.abs(obs.getX() - getX()) : Math
						.abs((obs.getX() + obs.getWidth()) - getX());
				int myFacingRightz = obs.getCenterX() - targetRange > 0 ? 1
						: -1;

				obs.applyHit((int) oDamage, critical, myFacingRightz, false,
						level2);
				zOff = obs.getZIndex() + 1;
			} 
		}
		// DELIVER THE EFFECT
		spawnEffect(Math.abs(effectWidth), directionVal, muzzleX, muzzleY, 1, zOff);
	}

	public void startWave(Array<Goal> goals) {
		// This sets revive protection, which blocks all damage in applyDamage while it stays above
		// 0.
		fireDelay = GameSession.getReviveProtection();

		airborne = true;

		// Only a dead hero is revived, with 1 health point and back in idle.
		if (isDead()) {
			moving = false;
			cooldownDone = false;
			attacking4 = false;

			invulnerable = true;

			primaryPool.setValue(1);
			setState(1);
			active = true;
			resetToIdle();

			bikeX = 0;

			if (active2) {
				attacking4 = false;
				cooldownDone = false;
				active = false;
				aimAngle = 0;

				if (listener != null) {
					listener.onFinish();
					listener.setPaused(false);
					listener.onAimChanged(false);
				}

				aimRig.reset(new RestartCallback(this));
			}
 
		}
	}

	public void setListener(HeroListener listener) {
		this.listener = listener;
	}

	public interface HeroListener {
		void setMoving(boolean moving);

		void onStage(int skill);

		void onHit(GunData gun, boolean levelUp);

		void setSpeed(float speed);
 
		void setPaused(boolean pause);

		void onFinish();
		void onFinish2();
 

		void onWeaponChanged(WeaponStats weapon);

		void onAttack(int hp, int hp2, boolean life, boolean knockBack, boolean dot);

		float getEnergy();

		void onAimChanged(boolean isAiming);

		void onAnimStep(int step);

		float computeDamage(float f);

		boolean isReady();

	}

	@Override
	public void onGunChanged(WeaponStats newWeaponData) {
		// Gun changes are ignored while active2 or dying2 is set.
		if (newWeaponData == null || active2 || dying2) {
			return;
		}
		active = true;

		if (this.weapon != null) {
			// The outgoing weapon's own state is cleared before the swap.
			switch (this.weapon.getGunType()) {
			case 7:
				bodySprite.setVisible(false);
				this.attackCounter = 0;
				break;
			case 10:
				animPhase = 0;
				registerEntityModifier(new DelayModifier(delaySeconds,
						new PulseScaleListener(this)));
				break;
			default:
				break;
			}
		}

		armed = false;
		alternateIdle = false;
		dashing = false;
		attacking2 = false;

		moving = false;

		// Weapons of gun type 11 and 13 are never kept as the fallback weapon, so the one before
		// them stays stored. The zOrder is saved with it in index.
		if ((this.weapon == null)
				|| (this.weapon.getGunType() != 11 && this.weapon
						.getGunType() != 13)) {
			alternateWeapon = this.weapon;
			index = zOrder;
		}

		this.weapon = newWeaponData;
		this.zOrder = 0;

		startAttack(true);
	}
 

}
