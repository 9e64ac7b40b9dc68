package com.zensarel.game.zombieage3.hero;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.LayeredSprite;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.gameplay.listener.WeaponChangeListener;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.projectiles.BlinkSprite;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.RocketSprite;
import com.zensarel.game.zombieage3.utils.SttInfo;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.list.SmartList;
import org.andengine.util.modifier.ease.EaseQuartOut;

public class Hero extends BaseCharacter implements WeaponChangeListener
{
	class AnimSequence
	{
		public String name;
		public boolean looping;
		public int[] frames;

		public AnimSequence(String name, int frameCount, boolean looping)
		{
			this.name = name;
			this.looping = looping;
			frames = new int[frameCount];
		}
	}

	public interface HeroListener
	{
		public float getEnergy();

		public void setSpeed(float f);

		public void onWeaponChanged(WeaponStats w);

		public void setPaused(boolean pause);

		public void setMoving(boolean moving);

		public void onAnimStep(int step);

		public void onStage(int state);

		public void onHit(GunData data, boolean added);

		public void onFinish();

		public void onFinish2();

		public void onAttack(int distance, int weapon, boolean critical, boolean isRightWeapon, boolean isLeftWeapon);

		public boolean isReady();

		public float computeDamage(float damage);

		public void onAimChanged(boolean aiming);
	}

	protected static final int STATE_HIT3 = 3;
	protected static final String IDLE2_ANIM = "idle2";

	protected int animPhase;
	protected int attackCounter;
	protected boolean attacking2;
	boolean active = true;

	protected float minX;
	protected float maxX;
	private boolean aiming2;
	protected float aimAngle;
	protected float knockX;

	private float fireDelay;
	private float fireDelay2;

	protected float fireCooldown;
	protected float fireTimer;

	protected boolean armed;
	protected boolean weaponEquipped;
	protected boolean alternateIdle;
	protected boolean locked;
	protected boolean savedAlternateIdle;
	protected boolean savedLocked;
	protected String currentAnim;
	protected String animName;
	protected Boolean facingRight;
	protected boolean dashing;
	protected boolean attackQueued;

	protected CharacterSprite.AnimationPlayer bodyAnim;
	protected CharacterSprite.AnimationPlayer footAnim;
	protected CharacterSprite.AnimationPlayer upperAnim;
	protected CharacterSprite.AnimationPlayer armAnim;

	private float offset;
	protected int level2;
	protected boolean controlLocked;

	private boolean blocked2;
	private float baseTime;
	private boolean active2;

	boolean invulnerable;
	protected float attackScale = 1.0F;
	protected float attackScale2 = 1.0F;
	private float kickback;

	private int attackRange;
	private int attackRange2;
	private IEntity overlay;
	protected boolean hasTarget;
	protected Obstacle animSet;
	protected TutorialHelper.TutorialCallback cachedRegion;
	HeroListener listener;
	int attackCount = 0;
	int stepIndex;
	private DialogClickListener aimRig;
	private RocketSprite.Listener rocketListener;

	float faceDir;
	private float inputY;

	protected Sprite glowSprite;
	protected AnimatedSprite bodySprite;
	protected AnimatedSprite frontSprite;

	protected BlinkSprite armor;
	protected com.zensarel.game.zombieage3.gameplay.Hero stats;

	// Reach used to check whether a freshly equipped weapon can fire straight away
	protected float targetRange;

	protected WeaponStats weapon;

	protected boolean dying2 = false;

	public static int halfWidth;
	public static int halfHeight;
	protected boolean flipped = false;

	private float[] boundsBuffer = new float[4];

	/**
	 * Decides whether velocity setters update faceDir and inputY.
	 */
	public void setMirrored(boolean mirrored)
	{
		flipped = mirrored;
	}

	protected boolean canHitAnyTarget(float distance)
	{
		// This weapon checks only a quarter of the distance, so 200 becomes 50.
		if (weapon.getWeaponId() == 18)
		{
			distance = distance * 0.25f;
		}

		SparseArray<Zombie> zombies = ZombiePool.getInstance().getZombies();
		int size = zombies.size();
		Zombie zombie;

		// Stops at the first attackable aligned zombie. An empty pool gives false.
		for (int i = 0; i < size; i++)
		{
			zombie = zombies.valueAt(i);
			if (!zombie.isAttackable())
			{
				continue;
			}

			if (isTargetAligned(zombie, distance) != 0)
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public float getX()
	{
		return mX;
	}

	public float applyMinSpeedX(float inputX)
	{
		// While control is locked, the result is never negative and is at least NEAR_RANGE, so the
		// input's sign is dropped.
		if (controlLocked && !shouldFlee() && active2)
		{
			return Math.max(NEAR_RANGE, Math.abs(inputX));
		}

		return inputX;
	}

	@Override
	public void setVelocityX(float velocityX)
	{
		super.setVelocityX(velocityX);

		// A mirrored hero keeps its last facing direction instead of following the new velocity.
		if (!flipped)
		{
			faceDir = velocityX;
		}
	}

	public float applyMinSpeedY(float inputY)
	{
		if (controlLocked && !shouldFlee() && active2)
		{
			// Same rule as applyMinSpeedX, with STEP_DISTANCE as the floor.
			return Math.max(STEP_DISTANCE, Math.abs(inputY));
		}

		return inputY;
	}

	public void setPushOffset(float x, float y)
	{
		knockX = x;
		aimAngle = y;
	}

	public void fireAtTargets(int fireRate)
	{
		SparseArray<Zombie> zombies = ZombiePool.getInstance().getZombies();
		float distance = 20;

		// Base lunge is 20 units, shortened to 12 and 16 for the first two hits of the sequence.
		if (attackCount == 1)
		{
			distance = 12;
		}
		else if (attackCount == 2)
		{
			distance = 16;
		}

		float convert = RGame.SCALE_FACTOR;
		float offsetX = distance * convert;

		if (faceDir != 0)
		{
			// Horizontal speed stretches the lunge. With base 20, SCALE_FACTOR 1 and faceDir equal
			// to NEAR_RANGE, offsetX becomes 40.
			offsetX = offsetX + Math.abs(faceDir / NEAR_RANGE) * offsetX;
		}

		float offsetY = 0;

		if (inputY != 0)
		{
			// Vertical drift is proportional to the lunge. An inputY of STEP_DISTANCE adds half of
			// offsetX.
			offsetY = offsetY + inputY * offsetX / (2f * STEP_DISTANCE);
		}

		// A dying hero lunges half as far on both axes.
		if (dying2)
		{
			offsetX = offsetX * 0.5f;
			offsetY = offsetY * 0.5f;
		}

		if (lookingRight)
		{
			// X is clamped to [minX, maxX] and Y to [BOTTOM_Y, TOP_Y] before findClearPosition
			// picks the final spot.
			float[] tempPos = findClearPosition(Math.max(Math.min(offsetX + getX(), maxX), minX),
					Math.max(Math.min(offsetY + getY(), TOP_Y), BOTTOM_Y));

			registerEntityModifier(new MoveModifier(0.1f, getX(), tempPos[0], getY(), tempPos[1], new DelayEndListener(
					this), EaseQuartOut.getInstance()));
		}
		else
		{
			float[] tempPos = findClearPosition(Math.max(Math.min(getX() - offsetX, maxX), minX),
					Math.max(Math.min(offsetY + getY(), TOP_Y), BOTTOM_Y));

			registerEntityModifier(new MoveModifier(0.1f, getX(), tempPos[0], getY(), tempPos[1], new PauseEndListener(
					this), EaseQuartOut.getInstance()));
		}

		int size = zombies.size();
		Zombie zombie;
		int hitCount = 0;
		Array victims = new Array();
		for (int i = 0; i < size; i++)
		{
			zombie = zombies.valueAt(i);
			if (!zombie.isAttackable())
			{
				continue;
			}

			if (checkHit(zombie) != 0)
			{
				victims.add(zombie);
			}
		}

		ObstaclePool pool = ObstaclePool.getInstance();
		Array obstacles = pool.getActiveObstacles();

		Obstacle obstacle;
		// Only obstacles that explode on destroy, and whose bounds check returns exactly 1, are
		// added as victims.
		for (int i = obstacles.size - 1; i >= 0; i--)
		{
			obstacle = (Obstacle) obstacles.get(i);
			if (obstacle.isExplodeOnDestroy())
			{
				if (1 == checkBounds(obstacle))
				{
					victims.add(obstacle);
				}
			}
		}

		int len = victims.size;
		boolean crit;
		if (attackCount == 3)
		{
			// The third hit of the sequence deals double damage. The cast truncates.
			fireRate = (int) (fireRate * 2.0f);
		}

		for (int i = 0; i < len; i++)
		{
			GameEntity victim = (GameEntity) victims.get(i);
			if (level > 0)
			{
				// Crit chance is a percentage. A level of 100 or more always crits, and 0 or less
				// never does.
				if (MathUtils.random(0, 99) < level)
				{
					crit = true;
				}
				else
				{
					crit = false;
				}
			}
			else
			{
				crit = false;
			}

			if (victim instanceof Zombie)
			{
				zombie = (Zombie) victim;
				float knockback = Math.abs(zombie.getX() - getX());

				float tradius = stats.getReloadTime();
				// Horizontal gap to the zombie is subtracted from half its body offset plus the
				// reload-time reach, jittered to 80–100%, then kept within 0 and 120 *
				// SCALE_FACTOR. For example, offset 40, reach 60, gap 50 gives 30, then 24 to 30.
				float effectiveRange = zombie.getBodyOffset() * 0.5f + tradius - knockback;
				int t = stats.getFireDelay();
				float distanceToZombieBody = effectiveRange * MathUtils.random(0.8f, 1.0f);

				// A zombie closer than half the reach gets the fixed value 100 instead of the
				// stats fire delay.
				if (knockback < tradius * 0.5f)
				{
					t = 100;
				}

				if (distanceToZombieBody < 0)
				{
					distanceToZombieBody = 0;
				}
				else if (distanceToZombieBody > 120 * RGame.SCALE_FACTOR)
				{
					distanceToZombieBody = 120 * RGame.SCALE_FACTOR;
				}

				int direction;
				if (zombie.getX() - getX() > 0)
				{
					direction = 1;
				}
				else
				{
					direction = -1;
				}
				if (dying2)
				{
					if (zombie.getShotWithDamage(fireRate, attackCount, distanceToZombieBody,
							6, direction, t, 0, level2, crit, 4))
					{
						hitCount++;
					}
				}
				else
				{
					// Rank picks the fourth argument: 4 for rank 1, 5 for rank 2, 6 otherwise.
					// dying2 always uses 6.
					if (stats.getRank() == 1)
					{
						if (zombie.getShotWithDamage(fireRate, attackCount, distanceToZombieBody,
								4, direction, t, 0, level2, crit, 4))
						{
							hitCount++;
						}
					}
					else if (stats.getRank() == 2)
					{
						if (zombie.getShotWithDamage(fireRate, attackCount, distanceToZombieBody,
								5, direction, t, 0, level2, crit, 4))
						{
							hitCount++;
						}
					}
					else
					{
						if (zombie.getShotWithDamage(fireRate, attackCount, distanceToZombieBody,
								6, direction, t, 0, level2, crit, 4))
						{
							hitCount++;
						}
					}
				}
			}
			else
			{
				obstacle = (Obstacle) victim;
				obstacle.takeHit(fireRate, crit,
						obstacle.getCenterX() - getX() > 0 ? 1 : -1, false, level2);
			}
		}

		// Only zombie hits count toward the combo display. Obstacles add to len but never to
		// hitCount.
		if (hitCount > 1)
		{
			SttInfo.onSetLevel(hitCount);
		}

		// The miss sound plays only when neither zombies nor exploding obstacles were caught.
		if (len == 0)
		{
			AudioManager.playSoundOnce(28);
		}
		else
		{
			if (stats.getRank() == 1 || stats.getRank() == 2)
			{
				AudioManager.playSoundOnce(55);
			}
			else
			{
				AudioManager.playSoundOnce(58);
			}
		}
	}

	public void setFrozen2(boolean frozen)
	{
		blocked2 = frozen;
	}

	@Override
	public void setVelocityY(float velocityY)
	{
		super.setVelocityY(velocityY);

		if (!flipped)
		{
			inputY = velocityY;
		}
	}

	/**
	 * Sets the lunge inputs directly, even while mirrored.
	 */
	public void setMoveSpeed(float velocityX, float velocityY)
	{
		faceDir = velocityX;
		inputY = velocityY;
	}

	public void showComboCount(int count)
	{
		if (count > 1)
		{
			SttInfo.onSetLevel(count);
		}
	}

	public void refreshLoadout(boolean fp)
	{
		attackCount = 0;
		Array<WeaponStats> weapons = (Array<WeaponStats>) GameSession.getInstance().getHandlerV().getAllWeapons();
		int len = weapons.size;
		WeaponStats item;
		int[] indexes;
		int index;

		// Layers of every weapon are disabled first, so only the layers enabled below stay
		// visible.
		for (int i = 0; i < len; i++)
		{
			item = weapons.get(i);
			indexes = item.getSoundIds();

			int size = indexes.length;
			for (int j = 0; j < size; j++)
			{
				index = indexes[j];
				if (index != -1)
				{
					if (sprites.get(index) != null)
					{
						sprites.get(index).enabled = false;
					}
				}
			}
		}

		if (fp)
		{
			indexes = stats.getSkinIndices();
			for (int j = 0; j < indexes.length; j++)
			{
				index = indexes[j];
				if (index != -1)
				{
					if (sprites.get(index) != null)
					{
						sprites.get(index).enabled = false;
					}
				}
			}

			indexes = weapon.getLayerIndices();
			for (int j = 0; j < indexes.length; j++)
			{
				index = indexes[j];
				if (index != -1)
				{
					if (sprites.get(index) != null)
					{
						sprites.get(index).enabled = true;
					}
				}
			}

			currentAnim = weapon.getToggleText();
			animName = weapon.getModeText();
			facingRight = weapon.isUpgraded();

			if (weapon.isReloading())
			{
				ITextureRegion blankTex = TextureCache.getRegion(weapon.getFallbackName());
				LayeredSprite blankLayer = getSprite(weapon.getGunName());
				blankLayer.setTextureRegion(blankTex);

				LayeredSprite previewLayer = getSprite(weapon.getDisplayName());
				previewLayer.setTextureRegion(blankTex);
			}
			else
			{
				LayeredSprite currentSprite = getSprite(animName);
				ITextureRegion tex = TextureCache.getRegion(weapon.getFallbackName());
				currentSprite.setTextureRegion(tex);
			}

			int baseDamage = stats.getFlatBonus(0) + weapon.getUpgradeLevel();

			if (baseDamage <= 50)
			{
				offset = 1;
			}
			else if (baseDamage <= 60)
			{
				offset = 2;
			}
			else if (baseDamage <= 70)
			{
				offset = 3;
			}
			else if (baseDamage <= 80)
			{
				offset = 5;
			}
			else if (baseDamage <= 90)
			{
				offset = 7;
			}
			else if (baseDamage <= 100)
			{
				offset = 10;
			}
			else
			{
				// Above 100, every 5 points adds 1 with integer division. 125 gives 10 + 25/5 =
				// 15, and 123 gives 14.
				baseDamage = baseDamage - 100;
				offset = 10 + (baseDamage / 5);
			}
			if (weapon.getGunType() == 10)
			{
				offset += 5;
			}
			else if (weapon.getGunType() == 4 || weapon.getGunType() == 5 || weapon.getGunType() == 7
					|| weapon.hasType(15) || weapon.hasType(16))
			{
				offset += 10;
			}
			else if (weapon.getGunType() == 8 || weapon.getGunType() == 12 || weapon.getWeaponId() == 31
					|| weapon.getGunType() == 9)
			{
				offset += 20;
			}

			if (weapon.isUnlocked())
			{
				offset += 5;
			}

			offset = offset * RGame.SCALE_FACTOR;
		}
		else
		{
			int[] arr = stats.getSkinIndices();
			for (int j = 0; j < arr.length; j++)
			{
				index = arr[j];
				if (index != -1)
				{
					if (sprites.get(index) != null)
					{
						sprites.get(index).enabled = true;
					}
				}
			}

			currentAnim = stats.getSkinPath();
			facingRight = stats.isSkinVisible();
		}

		upperAnim.redraw();
		armAnim.redraw();
		bodyAnim.redraw();
		footAnim.redraw();

		// Movement is reapplied after redrawing so a moving hero keeps its walk animation.
		if (getVelocityX() != 0 || getVelocityY() != 0)
		{
			applyMove();
		}
	}

	@Override
	public void setVelocity(float velocityX, float velocityY)
	{
		super.setVelocity(velocityX, velocityY);

		if (!flipped)
		{
			faceDir = velocityX;
			inputY = velocityY;
		}
	}

	public boolean equipWeapon(boolean skipAutoFire)
	{
		if (weapon != null && !shouldFlee())
		{
			dirty = true;
			zOrder = 0;
			armed = false;
			attackQueued = false;
			attacking = true;
			weaponEquipped = true;
			dying = false;
			frontSprite.setVisible(false);
			active = true;

			if (weapon.getWeaponId() == 22)
			{
				getSprite("w20_1").setTextureRegion(TextureCache.getRegion("w20_1.png"));
			}
			else if (weapon.getWeaponId() == 37)
			{
				getSprite("w20_1").setTextureRegion(TextureCache.getRegion("w31_1.png"));
			}

			if (flipped)
			{
				fireCooldown = weapon.getAltFireInterval()
						* (1 - (stats.getFlatBonus(8)) * 1f / 100);
			}
			else
			{
				fireCooldown = weapon.getFireInterval()
						* (1 - (stats.getFlatBonus(8)) * 1f / 100);
			}

			attackRange = weapon.getAttackRange();
			attackRange2 = weapon.getAttackRange2();
			baseDamage = (int) (weapon.getDamageAt(stats.getUpgrade(weapon.getUpgradeType())) * attackScale2 * attackScale);
			level = weapon.getCriticalRate() + stats.getFlatBonus(6);
			fireTimer = fireCooldown;
			width = weapon.getBaseDamage();
			height = weapon.getSpread();

			if (listener != null)
			{
				listener.onWeaponChanged(weapon);
			}

			refreshLoadout(true);

			if (weapon.getWeaponId() == 25 || weapon.getWeaponId() == 32)
			{
				sprites.get(getSpriteIndex("w22_1")).enabled = false;
			}

			if (weapon.getGunType() == 11 || weapon.getGunType() == 13)
			{
				attacking = false;
				updateMoveAnim();
				savedAlternateIdle = alternateIdle;
				savedLocked = locked;
				stopAction();
				alternateIdle = false;
				locked = true;
			}
			else
			{
				// Fire right away when a target is already within reach
				if (canHitAnyTarget(targetRange) && weapon.getAmmo() > 0 && !skipAutoFire)
				{
					attacking = false;
					if (weapon.getWeaponId() == 25)
					{
						LayeredSprite layer = sprites.get(getSpriteIndex("w22_1"));
						layer.setTextureRegion(TextureCache.getRegion("w22_1.png"));
						layer.enabled = true;
					}
					else if (weapon.getWeaponId() == 32)
					{
						LayeredSprite layer = sprites.get(getSpriteIndex("w22_1"));
						layer.setTextureRegion(TextureCache.getRegion("w29_1.png"));
						layer.enabled = true;
					}
					return true;
				}

				armAnim.play(weapon.getAnimName(), true, 0, new WeaponSwapAnimListener(this));
				upperAnim.play(weapon.getAnimName(), true, 0);
				bodyAnim.play(weapon.getAnimName(), true, 0);

				// Legs keep any idle or walk cycle already playing, so only a standing-still hero
				// gets the weapon pose on the feet.
				if (!footAnim.isPlaying("idle") && !footAnim.isPlaying("idle2") && !footAnim.isPlaying("walk")
						&& !footAnim.isPlaying("walk2") && !footAnim.isPlaying("idle3")
						&& !footAnim.isPlaying("walk3"))
				{
					footAnim.play(weapon.getAnimName(), true, 0);
				}
			}

			return false;
		}

		return false;
	}

	protected void resetState(boolean modify)
	{
		dirty = true;
		zOrder = 1;

		moving = false;
		dashing = false;
		armed = false;
		attacking2 = false;
		attackCount = 0;
		dying = false;

		if (aiming2)
		{
			// Facing is settled from the last horizontal velocity before aiming is cleared. A
			// faceDir of 0 leaves the current flip.
			if (faceDir > 0)
			{
				setFlippedHorizontal2(true);
			}
			else if (faceDir < 0)
			{
				setFlippedHorizontal2(false);
			}
		}

		aiming2 = false;
		attackCounter = 0;
		animPhase = 0;
		bodySprite.setVisible(false);
		armor.setVisible(false);
		glowSprite.setVisible(false);
		frontSprite.setVisible(false);

		// Same percentage cut as in equipWeapon, applied to the unarmed value.
		fireCooldown = stats.getCritChance()
				* (1 - (stats.getFlatBonus(8)) * 1f / 100);

		fireTimer = fireCooldown;
		width = stats.getRange();
		height = stats.getSpread();

		baseDamage = (int) (stats.getAccuracy() * attackScale2);

		level = stats.getBaseCrit() + stats.getBonusCrit()
				+ stats.getFlatBonus(6);

		attackRange = stats.getReloadTime();
		attackRange2 = stats.getFireDelay();
		// Restores the skin layers and skin path instead of weapon layers.
		refreshLoadout(false);

		if (modify)
		{
			armAnim.play(stats.getSkinId(), 0, new ResumeAnimListener(
					this));
			upperAnim.play(stats.getSkinId(), 0);
			bodyAnim.play(stats.getSkinId(), 0);
		}
		else
		{
			attacking = false;
			active = true;
		}
	}

	public float[] getHitBounds(float x, float y)
	{
		// Layout is [minX, maxX, minY, maxY]. The same buffer is returned every time, so the next
		// call overwrites it and callers must copy values they keep.
		boundsBuffer[0] = x - halfWidth;
		boundsBuffer[1] = x + halfWidth;
		boundsBuffer[2] = y - halfHeight;
		boundsBuffer[3] = y + halfHeight;

		return boundsBuffer;
	}

	static boolean debugBounds = false;
	static float fxOffsetX;
	static float fxOffsetY;
	static float rightSpriteOffsetY;
	static float baseOffset;

	public void setHidden2(boolean hidden)
	{
		hasTarget = hidden;
		cachedRegion = null;
	}

	public void setShieldActive(boolean show)
	{
		if (aimRig != null && active2)
		{
			aimRig.setShown(show);
		}
	}

	@Override
	public float[] getBounds()
	{
		// Shares boundsBuffer with getHitBounds. The values are valid only until either method is
		// called again.
		boundsBuffer[0] = mX - halfWidth;
		boundsBuffer[1] = mX + halfWidth;
		boundsBuffer[2] = mY - halfHeight;
		boundsBuffer[3] = mY + halfHeight;

		if (debugBounds)
		{
			debugBounds = true;
			Rectangle rect = new Rectangle(-halfWidth, -halfHeight, halfWidth * 2, halfHeight * 2, RGame.vbo);
			rect.setColor(1, 0, 0);
			rect.setAlpha(0.5f);
			attachChild(rect);
		}

		return boundsBuffer;
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera)
	{
		super.onManagedDraw(pGLState, pCamera);
		// The overlay is drawn in the hero's translated space. Pushing and popping keeps that
		// translation from leaking into later draws.
		pGLState.pushModelViewGLMatrix();
		applyTranslation(pGLState);

		if (active2)
		{
			if (overlay != null)
			{
				overlay.onDraw(pGLState, pCamera);
			}
		}

		pGLState.popModelViewGLMatrix();
	}

	public void playEntranceFx(int damageBonus)
	{
		float x = getX();
		float y = getY();
		// The far edge of the sweep lies weapon base damage ahead in the facing direction.
		float range = lookingRight ? weapon.getBaseDamage() + x : x - weapon.getBaseDamage();

		SmartList<GameEntity> objList = findTargets(x, y, range, y);
		if (objList.size() > 0)
		{
			int len2 = objList.size();
			boolean crit;
			for (int j = 0; j < len2; j++)
			{
				GameEntity obj2 = objList.get(j);

				// Only obstacles take damage here. Zombies in the list are ignored.
				if (obj2 instanceof Obstacle)
				{
					if (level > 0)
					{
						crit = MathUtils.random(0, 99) < level;
					}
					else
					{
						crit = false;
					}

					Obstacle target = (Obstacle) obj2;
					target.takeHit(getDamage(), crit,
							target.getCenterX() - x > 0 ? 1 : -1, false, level2);
				}
			}
		}

		// The counter starts at 0 after resetState. The first call hides the effect sprite, and
		// the second shows it.
		if (attackCounter > 0)
		{
			if (attackCounter == 1)
			{
				bodySprite.setVisible(true);
				bodySprite.setScale(0.4f, 0.7f);

				if (bodySprite != null && bodySprite.isVisible())
				{
					boolean mirrored = isFlippedHorizontal();
					bodySprite.setFlippedHorizontal(mirrored ? false : true);

					if (mirrored)
					{
						bodySprite.setPosition(getX() + fxOffsetX,
								getY() - fxOffsetY);
					}
					else
					{
						bodySprite.setPosition(getX() - fxOffsetX - bodySprite.getWidthScaled(),
								getY() - fxOffsetY);
					}
				}

				bodySprite.clearEntityModifiers();
				bodySprite.registerEntityModifier(new ScaleModifier(0.2f, 0.4f,
						0.8f, 0.7f, 0.8f, new IconPulseListener(this)));
			}
		}
		else
		{
			bodySprite.setVisible(false);
			bodySprite.clearEntityModifiers();
		}

		attackCounter++;

		float delay;
		int numDebris = 7;

		// Seven debris pieces, each delayed by i times a fresh 0.05–0.06 s. The last one starts
		// after 0.30–0.36 s.
		for (int i = 0; i < numDebris; i++)
		{
			WeaponStats currentWeapon = weapon;
			int damage = getDamage();
			float interval = currentWeapon.getBaseInterval();
			int quarterRange = currentWeapon.getQuarterRange();

			delay = MathUtils.random(0.05f, 0.06f);
			registerEntityModifier(new DelayModifier(i * delay,
					new DebrisSpawnListener(this, i, damage, interval, quarterRange)));

		}
	}

}
