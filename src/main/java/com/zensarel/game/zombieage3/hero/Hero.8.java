package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.BlinkSprite;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.projectiles.Debris;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.RocketSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.HeroStats;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.gameplay.GunChangeListener;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.PiecePool;
import com.zensarel.game.zombieage3.effects.TutorialCallback;
import com.zensarel.game.zombieage3.scene.game.GameScene;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.adt.list.SmartList;

public class Hero extends BaseCharacter implements GunChangeListener {

	public static interface HeroListener {
		public void setSpeed(float speed);

		public float computeDamage(float damage);

		public void onAttack(int hp, int maxHp, boolean forceReload, boolean canSpecial, boolean isTired);

		public void onHit(GunData data, boolean headshot);

		public void onFinish();

		public void setPaused(boolean paused);
		
		public void onFinish2();
		
		public void onAnimStep(int frame);
		
		public void setMoving(boolean isMoving);
		
		public void onAimChanged(boolean isAiming);
		
		public boolean isReady();
		
		public float getEnergy();
		
		public void onStage(int stage);

		void onWeaponChanged(WeaponStats weapon);
	};
	
	protected static final float[] fanAngles = { -12f, -6f, 0f, 6f, +12f };

	protected static float[] nearYOffsets;

	protected static final float[] nearHitChances = { 0.65f, 0.4f, 0.8f, 0.4f, 0.65f };

	protected static final float[] farHitChances = { 0.55f, 0.3f, 0.725f, 0.3f, 0.55f };

	protected static float[] farYOffsets;

	private int[] nearDamage = new int[5];

	private int[] farDamage = new int[5];
	
	protected HeroStats stats;

	protected WeaponStats weapon;

	protected int meleeCount;

	protected float delaySeconds;

	protected float minX;

	protected float maxX;

	protected int heroType;

	protected int cooldownStart;

	protected float burnTime;

	private boolean paused2;

	protected boolean armed;

	protected boolean dashing;

	protected boolean alternateIdle;

	protected String currentAnim;

	protected CharacterSprite.AnimationPlayer bodyAnim;

	protected CharacterSprite.AnimationPlayer footAnim;

	protected CharacterSprite.AnimationPlayer upperAnim;

	protected CharacterSprite.AnimationPlayer armAnim;

	private int attackRange;

	private int attackRange2;

	private float aheadX;

	private float behindX;

	protected int level2;

	protected boolean firing;

	protected int ammo;

	protected Obstacle obstacle;

	protected boolean hasTarget;

	protected float targetX;

	protected float targetY;

	protected boolean targetFacing;

	protected TutorialCallback arrivalCallback;

	private boolean hidden;

	protected float[] aimOffset = new float[2];

	boolean active = true;

	private BikeRider bikeRider;

	private boolean riding;

	boolean airborne;

	static float bikeX, bikeY;

	protected static final String ANIM_WALK_START = "walk_start";

	static float bodyOffsetX;

	static float bodyOffsetY;

	static float rightSpriteOffsetX;

	static float rightSpriteOffsetY;

	static float glowOffsetX;

	static float glowOffsetY;

	public static int halfWidth;

	HeroListener listener;

	private RocketSprite.RocketListener callback;

	int index;

	private float baseTime;

	private float timer;

	Rectangle shadow;

	protected AnimatedSprite bodySprite;

	protected BlinkSprite armor;

	protected AnimatedSprite frontSprite;

	protected Sprite glowSprite;

	public void fireAtBone(int baseDamage, String boneName) {

		int damage = baseDamage;
		// Integer division builds a symmetric five-pellet spread. For baseDamage 100 the near
		// table is 10, 20, 50, 20, 10.
		int step = damage / 10;
		int step2 = damage / 5;
		int step3 = damage / 2;
		nearDamage[0] = step;
		nearDamage[1] = step2;
		nearDamage[2] = step3;
		nearDamage[3] = step2;
		nearDamage[4] = step;

		// The far table for baseDamage 100 is 12, 25, 37, 25, 12, because 100/8 and 300/8
		// truncate. Its centre pellet is weaker than the near one.
		damage /= 8;
		step = baseDamage / 4;
		step2 = baseDamage * 3 / 8;
		farDamage[0] = damage;
		farDamage[1] = step;
		farDamage[2] = step2;
		farDamage[3] = step;
		farDamage[4] = damage;

		float heroX = getX();
		float heroY = getY();

		// The pellets aim at a point two thirds of the camera width ahead of the hero, on the side
		// it faces.
		float originX = facingRight ? RGame.CAMERA_WIDTH * 2f / 3f + heroX : heroX - RGame.CAMERA_WIDTH * 2f / 3f;
		float originY = heroY;
		int[] offsets = weapon.getImageArray();

		final float muzzleX;
		final float muzzleY;
		float[] src = aimOffset;
		src[0] = offsets[0];
		src[1] = offsets[1];

		// aimOffset is reused and transformed in place, so the weapon's image offset becomes the
		// muzzle position in scene coordinates.
		getSprite(boneName).getLocalToSceneTransformation().transform(src);
		muzzleX = src[0];
		muzzleY = src[1];
		Array hitIds = new Array<>();

		float[] angles = fanAngles;

		int bonusChance = stats.getFlatBonus(0) + weapon.getUpgradeLevel();
		// Percent roll: bonusChance of 0 or less never picks the near table, 100 or more always
		// does. One roll covers all five pellets.
		boolean useNear = MathUtils.random(0, 99) < bonusChance;

		// attackRange / 4 is integer division, done before conversion to float.
		float segments = attackRange / 4;

		for (int i = 0; i < 5; i++) {
			float angle = angles[i] + MathUtils.random(-1.5f, 1.5f);
			if (!facingRight) {
				// Mirrors the fan for a left-facing hero, e.g. 6° becomes 174°.
				angle = 180f - angle;
			}

			int dmg = 0;
			if (useNear) {
				originY = nearYOffsets[i] + heroY;
				originY += MathUtils.random(-3, 3);
				dmg = nearDamage[i];
			} else {
				originY = farYOffsets[i] + heroY;
				originY += MathUtils.random(-5, 5);
				dmg = farDamage[i];
			}

			SmartList<Tunable> foes = findTargetsInRange(heroX, heroY, originX, originY);
			int foeCount = foes.size();
			// Each pellet reaches at most the first three foes findTargetsInRange returns.
			int limit = foeCount > 3 ? 3 : foeCount;

			boolean isCrit = false;
			int hitCount = 0;
			for (int j = 0; j < limit; j++) {
				Tunable foe = foes.get(j);
				// Damage falls off by a third per foe already hit in this pellet: for dmg 50 the
				// three foes take 50, 33 and 17 after truncation to int.
				int hitDamage = (int) (dmg * (1f - hitCount * 0.33f));
				if (hitDamage < 0) {
					break;
				}
				
				hitCount++;
				isCrit = false;
				if (level > 0) {
					// level is a crit chance in percent, rolled again for each foe.
					isCrit = MathUtils.random(0, 99) < level;
				}
				
				if (foe instanceof Zombie) {
					Zombie zmb = (Zombie) foe;
					float adjustedY = muzzleY;

					// Close targets are hit at muzzle height, farther ones along the shot angle
					if (MathUtils.cosDeg(angle) != 0) {
						if (Math.abs(zmb.getX() - muzzleX) < 75f * RGame.SCALE_FACTOR) {
							// nothing to do
						} else {
							// The hit height follows the shot line: at 200 units away on a 6°
							// pellet, tan 6° ≈ 0.105 adds about 21.
							adjustedY += Math.abs(zmb.getX() - muzzleX) * MathUtils.sinDeg(angle) / MathUtils.cosDeg(angle);
						}
					}

					if (zmb.takeHit(hitDamage, segments, 1, zmb.getX() - getX() > 0 ? 1 : -1, attackRange2, adjustedY, level2, isCrit, weapon.getGun())) {
						// A zombie struck by several pellets counts once, so the combo shows
						// distinct zombies only.
						if (!hitIds.contains(zmb.getId(), false)) {
							hitIds.add(zmb.getId());
						}
					}
				} else if (foe instanceof Obstacle) {
					Obstacle obj = (Obstacle) foe;
					obj.takeDamage(hitDamage, isCrit, obj.getPosX() - heroX > 0 ? 1 : -1, false, level2);
				}
			}

			float duration = 0f;

			// The trail's last argument is the pellet's table weight jittered by ±0.1.
			showBulletTrail(duration, angle, muzzleX, muzzleY, nearHitChances[i] + MathUtils.random(-0.1f, 0.1f));
		}

		int comboCount = hitIds.size;
		if (comboCount > 1) {
			showComboCount(comboCount);
		}
	}

	/**
	 * Same spread, falloff and combo rules as fireAtBone. It differs only in the trail weights.
	 */
	public void fireBurst(int baseDamage, String boneName) {
		int damage = baseDamage;
		int step = damage / 10;
		int step2 = damage / 5;
		int step3 = damage / 2;
		nearDamage[0] = step;
		nearDamage[1] = step2;
		nearDamage[2] = step3;
		nearDamage[3] = step2;
		nearDamage[4] = step;

		damage /= 8;
		step = baseDamage / 4;
		step2 = baseDamage * 3 / 8;
		farDamage[0] = damage;
		farDamage[1] = step;
		farDamage[2] = step2;
		farDamage[3] = step;
		farDamage[4] = damage;

		float heroX = getX();
		float heroY = getY();

		float originX = facingRight ? RGame.CAMERA_WIDTH * 2f / 3f + heroX : heroX - RGame.CAMERA_WIDTH * 2f / 3f;
		float originY = heroY;

		int[] offsets = weapon.getImageArray();

		final float muzzleX;
		final float muzzleY;
		float[] src = aimOffset;
		src[0] = offsets[0];
		src[1] = offsets[1];

		getSprite(boneName).getLocalToSceneTransformation().transform(src);
		muzzleX = src[0];
		muzzleY = src[1];

		float[] anglePool = fanAngles;
		float[] widthScaledPool = farYOffsets;
		float[] weightingPool = farHitChances;

		int bonusChance = stats.getFlatBonus(0) + weapon.getUpgradeLevel();
		boolean useNear = MathUtils.random(0, 99) < bonusChance;

		Array hitIds = new Array<>();

		for (int i = 0; i < 5; i++) {
			float angle = anglePool[i] + MathUtils.random(-1.5f, 1.5f);
			if (!facingRight) {
				angle = 180f - angle;
			}

			int dmg = 0;
			if (useNear) {
				originY = nearYOffsets[i] + heroY;
				originY += MathUtils.random(-3, 3);
				dmg = nearDamage[i];
			} else {
				originY = widthScaledPool[i] + heroY;
				originY += MathUtils.random(-5, 5);
				dmg = farDamage[i];
			}

			float segments = attackRange / 4;

			SmartList<Tunable> foes = findTargetsInRange(heroX, heroY, originX, originY);
			int foeCount = foes.size();
			int limit = foeCount > 3 ? 3 : foeCount;

			int hitCount = 0;
			boolean isCrit = false;

			for (int j = 0; j < limit; j++) {
				Tunable foe = foes.get(j);
				int hitDamage = (int) (dmg * (1f - hitCount * 0.33f));
				if (hitDamage < 0) {
					break;
				}

				hitCount++;
				isCrit = false;
				if (level > 0) {
					isCrit = MathUtils.random(0, 99) < level;
				}

				if (foe instanceof Zombie) {
					Zombie zmb = (Zombie) foe;
					float adjustedY = muzzleY;

					// Close targets are hit at muzzle height, farther ones along the shot angle
					if (MathUtils.cosDeg(angle) != 0) {
						if (Math.abs(zmb.getX() - muzzleX) < 75f * RGame.SCALE_FACTOR) {
							// nothing to do
						} else {
							adjustedY += Math.abs(zmb.getX() - muzzleX) * MathUtils.sinDeg(angle) / MathUtils.cosDeg(angle);
						}
					}

					if (zmb.takeHit(hitDamage, segments, 1, zmb.getX() - getX() > 0 ? 1 : -1, attackRange2, adjustedY, level2, isCrit, weapon.getGun())) {
						if (!hitIds.contains(zmb.getId(), false)) {
							hitIds.add(zmb.getId());
						}
					}
				} else if (foe instanceof Obstacle) {
					Obstacle obj = (Obstacle) foe;
					obj.takeDamage(hitDamage, isCrit, obj.getPosX() - heroX > 0 ? 1 : -1, false, level2);
				}
			}

			float duration = 0f;
			// Unlike fireAtBone, trails here are weighted from farHitChances.
			showBulletTrail(duration, angle, muzzleX, muzzleY, weightingPool[i] + MathUtils.random(-0.1f, 0.1f));
		}

		int comboCount = hitIds.size;
		if (comboCount > 1) {
			showComboCount(comboCount);
		}
	}

	@Override
	public void setFlippedHorizontal2(boolean isFlippedHorizontal) {
		super.setFlippedHorizontal2(isFlippedHorizontal);
		boolean faceRight = isFacingRight();

		if (shadow != null) {
			shadow.setScaleX(faceRight ? 1 : -1);
		}

		if (bodySprite != null && bodySprite.isVisible()) {
			bodySprite.setFlippedHorizontal(!faceRight);
			if (faceRight) {
				bodySprite.setPosition(getX() + bodyOffsetX, getY() - bodyOffsetY);
			} else {
				// A mirrored sprite is shifted left by its scaled width, so its offset mirrors
				// about the hero's x.
				bodySprite.setPosition(getX() - bodyOffsetX - bodySprite.getWidthScaled(), getY() - bodyOffsetY);
			}
		}
		if (armor != null && armor.isVisible()) {
			armor.setFlippedHorizontal(!faceRight);
			if (faceRight) {
				armor.setBasePosition(getX() + rightSpriteOffsetX, getY() - rightSpriteOffsetY);
			} else {
				armor.setBasePosition(getX() - rightSpriteOffsetX - armor.getWidthScaled(), getY() - rightSpriteOffsetY);
			}
		}
		if (glowSprite != null && glowSprite.isVisible()) {
			if (facingRight) {
				// The glow is centred vertically on its offset line by half its height.
				glowSprite.setPosition(mX + glowOffsetX, mY - glowOffsetY - glowSprite.getHeight() * 0.5f);
			} else {
				glowSprite.setPosition(mX - glowOffsetX - glowSprite.getWidthScaled(), mY - glowOffsetY - glowSprite.getHeight() * 0.5f);
			}
		}
	}

	public void updateMove(float dt) {
		if (hasTarget) {
			float dx = targetX - getBodyX();
			float dy = targetY - getBodyY();
			float custom = Math.abs(getVelocityX());
			float custom2 = Math.abs(getVelocityY());

			// Arrival is when the body passes targetX to the right, or is within one frame's
			// travel on both axes. Snapping to the target stops any overshoot.
			if (getBodyX() > targetX || Math.abs(dx) < custom * dt && Math.abs(dy) < custom2 * dt) {
				// hasTarget is cleared before the callback, so the callback can set a new target
				// without it being wiped.
				hasTarget = false;
				setPosition(targetX, targetY);

				idle2();
				setFlippedHorizontal2(targetFacing);

				if (arrivalCallback != null) {
					arrivalCallback.onFinished();
				}
			} else {
				float angle = MathUtils.atan2(dy, dx);
				float[] measurements = GameSession.generateMeasurements(angle, speedX, speedY);

				move(measurements[0], measurements[1]);
			}
		}
	}
	
	protected void die(int type) {
		if (listener != null) {
			listener.onStage(1);
		}
		if (stats.isUnlocked()) {
			AudioManager.playSoundOnce(41);
		} else {
			AudioManager.playSoundOnce(62);
		}

		float vx = getVelocityX();

		setState(3);

		bodySprite.setVisible(false);
		armor.setVisible(false);

		glowSprite.setVisible(false);
		frontSprite.setVisible(false);

		bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
		footAnim.setSpeed(footAnim.getDefaultSpeed());
		upperAnim.setSpeed(upperAnim.getDefaultSpeed());
		armAnim.setSpeed(armAnim.getDefaultSpeed());

		sprites.get(indexOfSprite("hand12")).hidden = true;

		shadow.setVisible(false);

		if (riding) {
			ObstaclePool.getInstance().freeUnattackableAhead();
			
			airborne = false;
			bikeX = vx;
			// The wrecked bike always keeps some forward speed. At SCALE_FACTOR 1, a vx of 400
			// becomes 750.
			if (bikeX < 750f * RGame.SCALE_FACTOR) {
				bikeX = 750f * RGame.SCALE_FACTOR;
			}
			AudioManager.playSoundOnce(7);
			bikeY = velocityY / 3f;
			setVelocity(bikeX, bikeY);

			bikeRider.playDeath(new RigRiderListener(this));

			// The wrecked bike bursts into pieces flying to alternating sides
			int max = MathUtils.random(6, 9);
			int sign = 1;
			int rider = bikeRider.getRiderState().getBikeType();
			// Bike type 0 picks from piece images 1 to 7, other types from 1 to 8.
			int rand = rider == 0 ? 7 : 8;
			for (int i = 1; i <= max; i++) {
				Debris piece = PiecePool.getInstance().obtainPiece(0);
				if (piece != null) {
					piece.setRegion(TextureCache.getRegion(TextUtils.format("bike_piece_%d%d.png", rider, MathUtils.random(1, rand))));
					piece.setZIndex(mZIndex);
					float dy = 60f * RGame.SCALE_FACTOR;
					piece.launch(getBodyCenterX(), 12f * RGame.SCALE_FACTOR, getY() - dy, 12f * RGame.SCALE_FACTOR, MathUtils.random(0, 300) * sign * RGame.SCALE_FACTOR,
							MathUtils.random(400, 800) * RGame.SCALE_FACTOR, 0f, dy);
					sign *= -1;
				}
			}

			// The explosion goes off 1.25 to 1.5 seconds after the crash, while the pieces are
			// still flying.
			ExplosionPool2.getInstance().spawnDelayedExplosion(false, MathUtils.random(1.25f, 1.5f), mX, mY, mZIndex + 1);
		} else {
			setVelocity(0f, 0f);

			String animation = "dead1";

			int locked = type;
			int result = 0;
			if (locked != 0) {
				animation = "dead2";
				// dead2 checks three half-widths ahead for a blocked side, dead1 only one.
				result = ObstaclePool.getInstance().getBlockedSide(getX(), getY(), halfWidth, halfWidth * 3);
			} else {
				result = ObstaclePool.getInstance().getBlockedSide(getX(), getY(), halfWidth, halfWidth);
			}

			// A blocker on either side sets the facing before the death animation. A result of 0
			// keeps the current facing.
			if (result == 1) {
				setFlippedHorizontal2(false);
			} else if (result == -1) {
				setFlippedHorizontal2(true);
			}

			// Only the body animation gets the flash listener; the other three layers play the
			// same clip without one.
			bodyAnim.play(animation, true, 0, new FlashEffectListener(this));
			footAnim.play(animation, true, 0);
			upperAnim.play(animation, true, 0);
			armAnim.play(animation, true, 0);
		}
	}

	public void showHit(String bone) {
		float x = getX();
		float y = getY();
		float bulletX = facingRight ? x + weapon.getMeleeRange() : x - weapon.getMeleeRange();
		float bulletY = y;

		SmartList<Tunable> foes = findTargets(x, y, bulletX, bulletY, false);

		int limit = 0;
		int foeCount = foes.size();
		int hitCount = 0;
		boolean isCrit = false;
		if (foeCount > limit) {
			if (level > 0) {
				// Melee rolls crit once for the whole swing, not once per foe.
				isCrit = MathUtils.random(0, 99) < level;
			}

			// Every foe found is struck, since limit is 0.
			for (int i = foeCount - 1; i >= limit; i--) {
				Tunable foe = foes.get(i);
				if (foe instanceof Obstacle) {
					Obstacle obj = (Obstacle) foe;
					obj.takeDamage(getMeleeDamage(), isCrit, obj.getPosX() - x > 0 ? 1 : -1, false, level2);
				} else if (foe instanceof Zombie) {
					Zombie zmb = (Zombie) foe;
					if (zmb.takeMeleeHit(getMeleeDamage(), zmb.getX() - x > 0 ? 1 : -1, level2, isCrit)) {
						// Only zombies that accept the hit add to the combo; obstacles never do.
						hitCount++;
					}
				}
			}
		}

		if (hitCount > 1) {
			showComboCount(hitCount);
		}

		// The first melee hit shows the armour pulse and glow. Later hits only blink the armour.
		if (meleeCount == 0) {
			armor.setVisible(true);

			if (armor != null && armor.isVisible()) {
				boolean faceRight = isFacingRight();
				armor.setFlippedHorizontal(!faceRight);

				if (faceRight) {
					armor.setBasePosition(getX() + rightSpriteOffsetX, getY() - rightSpriteOffsetY);
				} else {
					armor.setBasePosition(getX() - rightSpriteOffsetX - armor.getWidthScaled(), getY() - rightSpriteOffsetY);
				}
			}
			armor.clearEntityModifiers();
			armor.registerEntityModifier(new ScaleModifier(0.1f, 1.2f, 1.2f, 2F, 0.75f, new BarPulseListener(this)));

			// A hidden glow pops in from a scale of 3 before looping. A visible glow restarts its
			// loop at alpha 0.5.
			if (!glowSprite.isVisible()) {
				glowSprite.setVisible(true);
				glowSprite.clearEntityModifiers();
				glowSprite.registerEntityModifier(new AlphaModifier(0.1f, 0.75f, 0.5f));
				glowSprite.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.1f, 3, 5, 3, 1), new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.05f, 5f, 5.5f, 0.8f, 1.1f),
						new ScaleModifier(0.1f, 5.5f, 5f, 1.1f, 0.8f)))));
			} else {
				glowSprite.setAlpha(0.5f);
				glowSprite.clearEntityModifiers();
				glowSprite.registerEntityModifier(new AlphaModifier(0.1f, glowSprite.getAlpha(), 0.5f));
				glowSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.05f, 5f, 5.5f, 0.8f, 1.1f), new ScaleModifier(0.1f, 5.5f, 5f, 1.1f, 0.8f))));
			}

			if (facingRight) {
				glowSprite.setPosition(mX + glowOffsetX, mY - glowOffsetY - glowSprite.getHeight() * 0.5f);
			} else {
				glowSprite.setPosition(mX - glowOffsetX - glowSprite.getWidthScaled(), mY - glowOffsetY - glowSprite.getHeight() * 0.5f);
			}

			// This matches the 0.1-second pulse and glow modifiers started above.
			delaySeconds = 0.1f;
		} else {
			armor.blink(0.2f);
		}

		meleeCount++;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setPivot(float ahead, float behind) {
		aheadX = ahead;
		behindX = behind;
	}

	public void setAmmo(int ammo) {
		this.ammo = ammo;
	}

	public void setFiring(boolean firing) {
		this.firing = firing;
	}

	@Override
	public boolean shouldFlee() {
		boolean shouldFlee = false;

		if (!GameConfig.isInvincible()) {
			if (state == 3) {
				shouldFlee = true;
			} else {
				// Outside invincible mode, the hero flees when dead (state 3) or when the primary
				// pool is at or below cooldownStart.
				shouldFlee = primaryPool.getValue() - cooldownStart <= 0;
			}
		}

		return shouldFlee;
	}

	@Override
	public void idle2() {
		DebugLog.logError("SHero::idle() ", footAnim.getDirection(), active);
		// An inactive hero keeps its current animations and velocity.
		if (!active) {
			return;
		}

		sendFireUpdate(0f, 0f);

		setVelocity(0f, 0f);

		bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
		footAnim.setSpeed(footAnim.getDefaultSpeed());

		if (armed) {
			boolean isGun = weapon != null && weapon.hasType(16);

			String idle = isGun ? "idle3" : "idle2";
			String walkStart = isGun ? "walk_start3" : "walk_start2";
			String walkEnd = isGun ? "walk_end3" : "walk_end2";

			// The foot direction picks the transition tag: walk_end when positive, walk_start
			// otherwise.
			if (footAnim.getDirection() > 0) {
				footAnim.playTagged(idle, walkEnd);
			} else {
				footAnim.playTagged(idle, walkStart);
			}
			footAnim.setCurrentName(idle);

			String currentBody = bodyAnim.getCurrentName();
			// The body is replayed only when its clip differs from currentAnim, so a running body
			// clip is not restarted.
			if (!currentBody.equals(currentAnim)) {
				bodyAnim.playTagged(idle, walkEnd);
				bodyAnim.setCurrentName(idle);
			}
		} else if (alternateIdle) {
			if (footAnim.getDirection() > 0) {
				footAnim.playTagged("idle", "walk_end");
			} else {
				footAnim.playTagged("idle", "walk_start");
			}
		} else {
			if (footAnim.getDirection() > 0) {
				footAnim.playTagged("idle", "walk_end");
			} else {
				footAnim.playTagged("idle", "walk_start");
			}
			footAnim.setCurrentName("idle");

			// While dashing, the body animation is left as it is.
			if (!dashing) {
				String currentBody = bodyAnim.getCurrentName();
				if (!currentBody.equals(currentAnim)) {
					bodyAnim.playTagged("idle", "walk_end");
					bodyAnim.setCurrentName("idle");
				}
			}
		}

		if (!moving && !attacking) {
			updateIdleAnimations();
		}
	}

	public void setBurnTime(float burn) {
		burnTime = burn;
	}

	public void moveTo(float x, float y) {
		super.setPosition(x, y);
	}

	public void setHeroType(int type) {
		heroType = type;

		// Hero type 3 is held between 0 and a point 105 scaled units before the spawn offset.
		if (heroType == 3) {
			setAnchor(0, GameScene.spawnOffsetX - 105f * RGame.SCALE_FACTOR);
		} else if (Mission.isBikeRacing(heroType)) {
			// Bike-racing types start with baseTime at half the session duration.
			baseTime = GameSession.getDuration() * 0.5f;
		}
	}

	public void setPaused(boolean paused) {
		paused2 = paused;
	}

	public void setAnchor(float min, float max) {
		minX = min;
		maxX = max;
	}
}
