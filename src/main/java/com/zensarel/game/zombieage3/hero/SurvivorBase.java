/*
 * Base for an allied character drawn as separate body and foot animation layers, with hp, a health
 * bar that follows it, drain damage over time, knockback and sliding around obstacles. Each frame
 * onManagedUpdate advances timers and movement only in STATE_READY or STATE_RETREAT, then
 * resolveBlocking snaps the hit box out of an overlapping obstacle and picks a slide direction,
 * which moveBy turns into forced velocity on the next frame, and then applies drain ticks.
 * takeDamage and the drain tick share one death path: hide the bar, play "dead" on both layers,
 * set dead and STATE_DEAD, and notify the death listener, which revive2 undoes. load must run
 * before anything that touches bodyAnimator or footAnimator, including moveBy, and initScale sets
 * the shared hit box size.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.animation.LayeredSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.projectiles.EmptyEffect;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.RectangleManager;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.hud.HealthBar;
import com.zensarel.game.zombieage3.utils.BloodEffects;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.modifier.ease.EaseExponentialOut;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

public abstract class SurvivorBase extends CharacterSprite implements Target
{
	/**
	 * Layer names that load passes to getAnimation to find the body and foot AnimationPlayers.
	 */
	public static String BODY_NAME = "BODY";
	public static String FOOT_NAME = "FOOT";
	protected AnimationPlayer bodyAnimator;
	protected float maxSpeedX;
	protected float maxSpeedY;
	protected int hp;
	protected int maxHp;
	protected HealthBar healthBar;
	protected Hero navigator;
	protected Backup navigatorInfo;
	/**
	 * One of the STATE_* values below; onManagedUpdate advances timers and movement only for
	 * STATE_READY and STATE_RETREAT.
	 */
	protected int state;
	public static final int STATE_IDLE = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_DEAD = 2;
	public static final int STATE_RETREAT = 3;
	protected float readyTimer;
	protected int zIndexBase = 50;
	protected Array<GameEntity> effects;
	/**
	 * Slide direction chosen by resolveBlocking: 0 for none, otherwise a FACE_* value that moveBy
	 * turns into full speed along that axis, overriding the requested move on it.
	 */
	protected int blockDir;
	/**
	 * Seconds left in the grace period during which a lost contact keeps its old blockDir; counted
	 * down at the end of resolveBlocking.
	 */
	protected float blockTimer;
	protected boolean moving;
	protected float targetX;
	protected float targetY;
	// directions used to slide around a blocking obstacle
	protected final static int FACE_LEFT = 1;
	protected final static int FACE_RIGHT = 2;
	protected final static int FACE_DOWN = 3;
	protected final static int FACE_UP = 4;
	/**
	 * Seconds of hit stun set by takeDamage; while positive, moveBy sets velocity to a quarter of
	 * the raw requested move.
	 */
	protected float hitStunTimer;
	protected Obstacle blockingObstacle = null;
	protected boolean helicopterReady;
	protected float velX;
	protected float velY;
	Entity hitbox;
	/**
	 * Half extents of the hit box centred on (mX, mY), set by initScale and shared by every
	 * survivor.
	 */
	protected static float hitHalfWidth;
	protected static float hitHalfHeight;
	public SurvivorBase(SortableLayer pSortableLayer, IEntity parent)
	{
		super(pSortableLayer);
		setState(STATE_IDLE);
		effects = new Array<GameEntity>();

		//healthbar
		healthBar = new HealthBar(RGame.vbo);
		healthBar.setHeld(true);
		healthBar.attachTo(pSortableLayer.getContainer());
		attachChild(healthBar);
	}
	/**
	 * Seconds of damage immunity started by revive2; takeDamage ignores hits and the drain pauses
	 * while it is positive.
	 */
	private float cooldown;
	private float targetTimer;
	private boolean dead;
	/**
	 * Reused output of getBounds, overwritten on every call.
	 */
	private float[] boundsBuffer = new float[4];
	/**
	 * Per-axis multipliers on the requested move in moveBy; reset to 1 at the start of each
	 * resolveBlocking and raised to 3 on the axis the survivor slides along, or on x when
	 * setPosition clamps y.
	 */
	private float speedScaleX = 1.0f;
	private float speedScaleY = 1.0f;
	private Hero.HeroListener deathListener;
	private boolean draining;
	private IEntityModifier drainModifier = null;
	/**
	 * Seconds of drain left, counted down by onManagedUpdate.
	 */
	private float drainAmount;
	/**
	 * Seconds since the last drain tick; a tick fires at 1.0.
	 */
	private float drainTimer;
	private int drainPerTick;
	/**
	 * Pushes the hit box out of an overlapping obstacle and picks a slide direction for moveBy.
	 * Obstacles are checked from last to first and the first match ends the loop; horizontal cases
	 * are tried before vertical ones, so a corner overlap resolves on x. onManagedUpdate calls
	 * updateTimers, and so moveBy, before this, so the result takes effect on the next frame.
	 */
	private void resolveBlocking(float dt)
	{
		Array<Obstacle> obstacleArray = ObstaclePool.getInstance().getActiveObstacles();
		int appleNum = obstacleArray.size;
		speedScaleX = 1.0f;
		speedScaleY = 1.0f;
		float[] bounds = getBounds();

		// Only penetrations up to 20 px (scaled) count as a blocking contact; deeper overlaps are
		// left alone.
		float threshold = 20 * RGame.SCALE_FACTOR;
		// With no grace timer running, blockDir is recomputed from scratch, with the previous
		// value kept in oldDir so an ongoing slide can keep its direction.
		if (blockTimer <= 0)
		{
			int oldDir = blockDir;
			blockDir = 0;
			for (int i = appleNum - 1; i >= 0; i--)
			{
				Obstacle obstacle = obstacleArray.get(i);
				if(obstacle.isDestroyed()) continue;
				float[] rect = obstacle.getHitRect();

				// Each value is the gap on one side, with bounds laid out as [left, right, bottom,
				// top] by getBounds and the hit rect in the same order; a positive gap means the
				// boxes are apart, so all four must be zero or negative for an overlap.
				float left = bounds[0] - rect[1];
				float right = rect[0] - bounds[1];
				float bottom = bounds[2] - rect[3];
				float top = rect[2] - bounds[3];

				if (left > 0 || right > 0 || bottom > 0 || top > 0)
				{
					continue;
				}
				else
				{
					blockingObstacle = null;
					// Moving left into the obstacle's right side: with SCALE_FACTOR 1 and
					// hitHalfWidth 40, mX 100 gives bounds[0] 60; against rect[1] 70, left is -10,
					// within -20..0, so x snaps to 110 and the vertical scale becomes 3.
					if (velocityX < 0 && left <= 0 && left >= -threshold)
					{
						blockingObstacle = obstacle;
						setX(rect[1] + hitHalfWidth);
						speedScaleY = 3.0f;
						// For obstacle type 14 the slide comes only from the obstacle: when
						// auto-repairing, group 0 slides up, group 2 down, otherwise zone 0 down
						// and any other zone up; a type 14 that is not auto-repairing leaves
						// blockDir at 0.
						if(obstacle.getObstacleType() == 14) {
							if(obstacle.isAutoRepairing()) {
								if(obstacle.getGroupIndex() == 0) {
									blockDir = FACE_UP;
								}
								else if (obstacle.getGroupIndex() == 2) {
									blockDir = FACE_DOWN;
								}
								else if (obstacle.getZoneId() == 0) {
									blockDir = FACE_DOWN;
								}
								else {
									blockDir = FACE_UP;
								}
							}
						}
						else if (oldDir == FACE_DOWN || oldDir == FACE_UP)
						{
							blockDir = oldDir;
						}
						else
						{
							if (velocityY > 0)
							{
								blockDir = FACE_UP;
							}
							else
							{
								blockDir = FACE_DOWN;
							}
						}

						break;
					}
					else if (velocityX > 0 && right <= 0 && right >= -threshold)
					{
						blockingObstacle = obstacle;
						setX(rect[0] - hitHalfWidth);
						speedScaleY = 3.0f;
						if(obstacle.getObstacleType() == 14) {
							if(obstacle.isAutoRepairing()) {
								if(obstacle.getGroupIndex() == 0) {
									blockDir = FACE_UP;
								}
								else if (obstacle.getGroupIndex() == 2) {
									blockDir = FACE_DOWN;
								}
								else if (obstacle.getZoneId() == 0) {
									blockDir = FACE_DOWN;
								}
								else {
									blockDir = FACE_UP;
								}
							}
						}
						else if (oldDir == FACE_DOWN || oldDir == FACE_UP)
						{
							blockDir = oldDir;
						}
						else
						{
							if (velocityY > 0)
							{
								blockDir = FACE_UP;
							}
							else
							{
								blockDir = FACE_DOWN;
							}
						}
						break;
					}
					else if (blockingObstacle == null && velocityY < 0 && bottom <= 0 && bottom >= -threshold)
					{
						blockingObstacle = obstacle;
						setY(rect[3] + hitHalfHeight);
						speedScaleX = 3.0f;
						if (oldDir == FACE_RIGHT || oldDir == FACE_LEFT)
						{
							blockDir = oldDir;
						}
						else
						{
							
							if (velocityX > 0)
							{
								blockDir = FACE_RIGHT;
							}
							else
							{
								blockDir = FACE_LEFT;
							}
						}
						break;
					}
					else if (blockingObstacle == null && velocityY > 0 && top <= 0 && top >= -threshold)
					{
						blockingObstacle = obstacle;
						setY(rect[2] - hitHalfHeight);
						speedScaleX = 3.0f;
						if (oldDir == FACE_RIGHT || oldDir == FACE_LEFT)
						{
							blockDir = oldDir;
						}
						else
						{
							if (velocityX > 0)
							{
								blockDir = FACE_RIGHT;
							}
							else
							{
								blockDir = FACE_LEFT;
							}
						}
						break;
					}
				}
			}

			// Contact was lost this frame, so the old slide is kept for 0.1 s; the decrement below
			// runs in the same call, so with dt 0.016 about 0.084 s remain after this frame.
			if (blockDir == 0 && oldDir > 0)
			{
				blockTimer = 0.1f;
				blockDir = oldDir;
			}
		}
		else
		{
			// During the grace period positions are still snapped out of overlaps, but blockDir is
			// left unchanged.
			for (int i = appleNum - 1; i >= 0; i--)
			{
				Obstacle obstacle = obstacleArray.get(i);
				if(obstacle.isDestroyed()) continue;
				float[] rect = obstacle.getHitRect();

				float left = bounds[0] - rect[1];
				float right = rect[0] - bounds[1];
				float bottom = bounds[2] - rect[3];
				float top = rect[2] - bounds[3];
				if (left > 0 || right > 0 || bottom > 0 || top > 0)
				{
					continue;
				}
				else
				{
					if (velocityX < 0 && left <= 0 && left >= -threshold)
					{
						blockingObstacle = obstacle;
						setX(rect[1] + hitHalfWidth);
						speedScaleY = 3.0f;
						break;
					}
					else if (velocityX > 0 && right <= 0 && right >= -threshold)
					{
						blockingObstacle = obstacle;
						setX(rect[0] - hitHalfWidth);
						speedScaleY = 3.0f;
						break;
					}
					else if (blockingObstacle == null && velocityY < 0 && bottom <= 0 && bottom >= -threshold)
					{
						blockingObstacle = obstacle;
						setY(rect[3] + hitHalfHeight);
						speedScaleX = 3.0f;
						break;
					}
					else if (blockingObstacle == null && velocityY > 0 && top <= 0 && top >= -threshold)
					{
						blockingObstacle = obstacle;
						setY(rect[2] - hitHalfHeight);
						speedScaleX = 3.0f;
						break;
					}
				}
			}
		}

		// When the grace runs out blockDir is cleared, so the next call recomputes it from the
		// current contacts.
		if (blockTimer > 0)
		{
			blockTimer -= dt;
			if (blockTimer <= 0)
			{
				blockDir = 0;
			}
		}
	}
	/**
	 * Values are truncated to whole pixels, e.g. SCALE_FACTOR 1.5 gives 60 and 15; until this
	 * runs, both are 0 and the hit box is a point.
	 */
	public static void initScale(){
		hitHalfWidth = (int) (40 * RGame.SCALE_FACTOR);
		hitHalfHeight = (int) (10* RGame.SCALE_FACTOR);
	}
	/**
	 * Returns the debug rectangle to RectangleManager and drops the reference, so a second call
	 * does nothing.
	 */
	public void releaseHitbox()
	{
		if(hitbox != null){
			RectangleManager.getInstance().release((Rectangle) hitbox);
			hitbox = null;
		}
	}


	/**
	 * In debug draw mode only, places the hitbox at a quarter of the survivor's offset from the
	 * camera view's minimum corner, e.g. camera centre x 400, CAMERA_WIDTH 800 and getX 500 give
	 * (500 - 0) / 4 = 125.
	 */
	public void updateHitboxPosition(){
		if(GameConfig.isDebugDraw()){
			if(hitbox == null){
				return;
			}
			Camera camera = RGame.getContext().getCamera();
			hitbox.setPosition((getX() - (camera.getCenterX() - RGame.CAMERA_WIDTH * .5f))/ 4f,(getY() -(camera.getCenterY()-RGame.CAMERA_HEIGHT * .5f))/4f);
		}
	}

	/**
	 * Sets the revive cooldown even when the survivor is not dead. A dead survivor returns with
	 * full hp, a visible full bar and idle on both layers, then goes to STATE_RETREAT if
	 * helicopterReady was set since the last reset4, or else to STATE_READY through
	 * setReadyForBattle.
	 */
	public void revive2()
	{
		DebugLog.logInfo("SSurvivor::revive() - mHelicopterReady = ", helicopterReady, " -- mDead = ", dead);
		cooldown = GameSession.getReviveCooldown();
		if (dead)
		{
			dead = false;
			hp = maxHp;
			healthBar.setHealth(0, 1f);
			healthBar.setVisible(true);
			if (helicopterReady)
			{
				bodyAnimator.play("idle", true);
				footAnimator.play("idle", true);
				setState(STATE_RETREAT);
			}
			else
			{
				moving = false;
				bodyAnimator.play("idle", true);
				footAnimator.play("idle", true);
				setReadyForBattle(true);
			}
		}
	}

	/**
	 * Starts or refreshes a drain lasting drainDuration seconds. A fresh drain goes through
	 * takeDamage with zero power, which sets draining, drainPerTick and the colour pulse, and the
	 * session drain length it sets is then replaced by drainDuration; an ongoing drain only has
	 * its remaining time reset. takeDamage returns 0 on every path, so this returns 0.
	 */
	@Override
	public int absorbDamage(int drainDamage, int drainDuration)
	{
		int damage = 0;
		if (draining)
		{
			drainAmount = drainDuration;
		}
		else
		{
			damage = takeDamage(0, drainDamage, 1, 0, 0);
			drainAmount = drainDuration;
		}
		return damage;
	}

	/**
	 * Applies a hit in order: immunity check, dead-state smoke, then hp loss, drain set-up,
	 * knockback, and either death or the hit reaction.
	 */
	@Override
	public int takeDamage(int power, int drainDamage, int dmgType, float pushDist, int pushDir)
	{
		// During the revive cooldown hits are ignored entirely.
		if(cooldown > 0){
			return 0;
		}
		else if (state == STATE_DEAD)
		{
			float smokeH = getBaseHeight() * MathUtils.random(1.4f, 1.8f) / 3;
			BloodEffects.showSmoke(mX + MathUtils.random(-15, 15) * RGame.SCALE_FACTOR, mY - smokeH, smokeH,
					mZIndex + 5, pushDir);
		}
		else
		{
			// With hp at or below zero but no STATE_DEAD, a hit only shows smoke, half the time,
			// 30 to 60 px (scaled) toward +x when flipped horizontally, else toward -x.
			if(hp <= 0){ //dead
				if (MathUtils.randomBoolean())
				{
					float smokeH = getBaseHeight() * MathUtils.random(1f, 1.2f) / 3;
					if (flippedHorizontal)
					{
						BloodEffects.showSmoke(mX + MathUtils.random(30, 60) * RGame.SCALE_FACTOR, mY - smokeH, smokeH,
								mZIndex + 5, pushDir);
					}
					else
					{
						BloodEffects.showSmoke(mX - MathUtils.random(30, 60) * RGame.SCALE_FACTOR, mY - smokeH, smokeH,
								mZIndex + 5, pushDir);
					}
				}
			}
			else  // alive
			{
				// get hurt
				hp -= power;
				// God mode keeps the survivor alive at 1 hp.
				if(GameConfig.isGodMode() && hp <= 0){
					hp = 1;
				}
				healthBar.setHealth(0, hp * 1.0f / maxHp);
				// Any hit carrying drain damage restarts the drain: the tick timer resets, its
				// length comes from the session, and each later tick deals drainDamage; the
				// looping colour pulse is created only once and reused until cleared.
				if (drainDamage > 0)
				{
					draining = true;
					drainTimer = 0;
					drainAmount = GameSession.getDrainAmount();
					drainPerTick = drainDamage;
					if (drainModifier == null)
					{
						drainModifier = new LoopEntityModifier(
								new SequenceEntityModifier(new ColorModifier(0.7f, 1, 0x10 / 255f, 1, 0xC0 / 255f, 1, 0), new ColorModifier(
										1, 0x10 / 255f, 1, 0xC0 / 255f, 1, 0, 1)), -1);
						registerEntityModifier(drainModifier);
					}
				}

				// Knockback cancels walking and moves x by pushDir * pushDist over |pushDist| /
				// 960 * SCALE_FACTOR + 0.13 s, e.g. 96 px at scale 1 takes 0.23 s.
				if (pushDist > 0)
				{
					setVelocity(0, 0);
					float baseX = getX();
					float duration = Math.abs(pushDist) / 960 * RGame.SCALE_FACTOR +0.13f;
					registerEntityModifier(new MoveXModifier(duration, baseX, baseX + pushDir * pushDist, new MoveEndListener(this),
							EaseExponentialOut.getInstance()));
				}

				
				// Death: hide the bar, play "dead" on both layers, stop, and notify the death
				// listener with STATE_DEAD.
				if (hp <= 0)
				{
					healthBar.setVisible(false);
					
					
					bodyAnimator.play("dead", 0, new DeadAnimListener(this));
					footAnimator.play("dead", 0);
					dead = true;
					setState(STATE_DEAD);
					setVelocity(0, 0);
					if (deathListener != null)
					{
						deathListener.onStage(STATE_DEAD);
					}
				}
				else  // blood effect
				{
					float smokeH = getBaseHeight() * MathUtils.random(1.4f, 1.8f) / 3;
					BloodEffects.showSmoke(mX + MathUtils.random(-15, 15) * RGame.SCALE_FACTOR, mY - smokeH, smokeH, mZIndex + 5,
							pushDir);

					// The hit reaction does not interrupt an attack or a melee switch, and a
					// get_hit already playing is restarted only from frame 5 on; only hits with
					// power above zero add the 0.25 s stun.
					if (!isAttacking() && !isSwitchingMelee())
					{
						if (!bodyAnimator.getCurrentName().equals("get_hit") || bodyAnimator.getFrameIndex() >= 5)
						{
							if (power > 0)
							{
								hitStunTimer = 0.25f;
							}
							bodyAnimator.play("get_hit", 0, new HitAnimListener(this));
						}
					}
				}
			}
		}
		return 0;
	}

	/**********************************************************************
	 * Hero Logic
	 *********************************************************************/
	public com.zensarel.game.zombieage3.gameplay.Hero getValue()
	{
		return null;
	}


	/**
	 * Called by onManagedUpdate only in STATE_READY or STATE_RETREAT, so the cooldown and hit stun
	 * freeze in other states; both may drop below zero, since every check tests > 0.
	 */
	public void updateTimers(float dt)
	{
		if (cooldown > 0)
		{
			cooldown -= dt;
		}
		if (hitStunTimer > 0)
		{
			hitStunTimer -= dt;
		}
		updateMovement(dt);
	}

	/**
	 * Entering STATE_RETREAT sets helicopterReady, which in this class only reset4 clears, so
	 * later revives return to retreat.
	 */
	public void setState(int pState)
	{
		state = pState;
		DebugLog.logInfo("SSurvivor::setState() - pState = ", state);
		if (state == STATE_RETREAT)
		{
			helicopterReady = true;
		}
	}

	public void setDeathListener(Hero.HeroListener l)
	{
		deathListener = l;
	}

	public void setNavigation(Hero navigator, Backup navigatorInfo)
	{
		this.navigator = navigator;
		this.navigatorInfo = navigatorInfo;
	}


	/**
	 * Prepares the survivor for another use: restores speed limits (50 and 25 px scaled), clears
	 * the drain and every entity modifier including the pulse and any knockback, shows a full bar,
	 * sets flipped facing, clears slide and movement state, and re-reads the hero and backup from
	 * EntityFactory; hp, maxHp and state are not touched.
	 */
	public void reset4(com.zensarel.game.zombieage3.gameplay.Hero pHeroValue)
	{
		cooldown = 0;
		zIndexBase = 30;
		maxSpeedX = 50 * RGame.SCALE_FACTOR;
		maxSpeedY = 25 * RGame.SCALE_FACTOR;
		drainTimer = 0;
		draining = false;
		setColor(1, 1, 1);
		// Nulled along with clearEntityModifiers so the next drain creates and registers a fresh
		// pulse.
		drainModifier = null;
		clearEntityModifiers();
		dead = false;
		healthBar.setHealth(0, 1f);
		healthBar.setVisible(true);
		healthBar.setPosition(mX - healthBar.getFrameWidth() / 2, mY - baseHeight);
		setFlippedHorizontal2(true);
		blockDir = 0;
		blockTimer = 0;
		moving = false;
		// Runs with blockDir already 0, so it zeroes velocity and returns both layers to idle if
		// the survivor was moving.
		moveBy(0, 0);

		navigator = EntityFactory.getInstance().getHero();
		navigatorInfo = EntityFactory.getInstance().getBackup();
		velX = 0;
		velY = 0;
		helicopterReady = false;
	}

	public void clearSprites()
	{
		// nop
	}


	public void onTick(float pSecondsElapsed)
	{
		// nop
	}

	public void setDead(boolean dead)
	{
		this.dead = dead;
	}

	public void setVelocity2(float vX, float vY)
	{
		velX = vX;
		velY = vY;
	}


	public void onPause(float pSecondsElapsed)
	{

	}

	public void toast2(String pMessage)
	{
		DebugLog.logError(getClass().getName() + "::toast() - pMessage = ", pMessage);
	}

	public int getTier()
	{
		return 0;
	}
	/**
	 * While moving and alive, walks toward (targetX, targetY) and calls onAttackTick each time
	 * more than 1.5 s has built up. The direction angle and the current velocities go through
	 * GameSession.ellipsePoint, and the result goes to moveBy, which scales, overrides or clamps
	 * it.
	 */
	public void updateMovement(float dt)
	{
		if (moving && !isDead())
		{
			targetTimer += dt;
			if (targetTimer > 1.5f)
			{
				targetTimer = 0;
				onAttackTick();
			}

			float dx = targetX - getTargetX();
			float dy = targetY - getTargetY();
			float angle = MathUtils.atan2(dy, dx);
			float[] result = GameSession.ellipsePoint(angle, velocityX, velocityY);
			moveBy(result[0], result[1]);
			float mx = Math.abs(velocityX) * 1.5f;
			float my = Math.abs(velocityY) * 1.5f;
			// Stops once both offsets are within 1.5 frames of travel at the current velocity.
			if (Math.abs(dx) <= mx * dt && Math.abs(dy) <= my * dt)
			{
				moving = false;
				stopMoving();
			}
		}
	}
	/**********************************************************************
	 * Character Logic
	 *********************************************************************/
	public void heal(float pRatio)
	{
		if (!isDead() && state != STATE_DEAD)
		{
			int MAX_HP = maxHp;
			hp += MAX_HP * pRatio;
			if (hp >= MAX_HP)
			{
				hp = MAX_HP;
			}
			if (draining)
			{
				draining = false;
				drainAmount = 0;
				drainTimer = 0;
				if (drainModifier != null)
				{
					unregisterEntityModifier(drainModifier);
					drainModifier = null;
				}
				setTint(-1);
			}
			healthBar.setHealth(0, hp * 1.0f / maxHp);
			GameEntity effect = ExplosionPool2.getInstance().spawnHealEffect(3);
			effects.add(effect);
			effect.setPosition(mX, mY);
			effect.playAnimation("active", 0, new EntityRemovalListener(this, effect));
		}
	}

	/**********************************************************************
	 * Custom Logic
	 *********************************************************************/	
	@Override
	public boolean isDead()
	{
		return dead;
	}

	public boolean isTargetable()
	{
		return false;
	}

	public boolean isHittable()
	{
		return false;
	}

	public boolean isActive()
	{
		return true;
	}

	public void stopMoving()
	{
		moveBy(0, 0);
	}
	/**
	 * A dead survivor reports a point 40 px (scaled) toward +x when flipped horizontally, or
	 * toward -x otherwise; mX itself does not move.
	 */
	@Override
	public float getTargetX()
	{
		if (isDead())
		{
			return mX + (flippedHorizontal ? 1 : -1) * 40 * RGame.SCALE_FACTOR;
		}
		return mX;
	}

	/**
	 * Same dead offset as getTargetX, so callers of getX see the shifted point once dead, while
	 * code reading mX directly does not.
	 */
	@Override
	public float getX()
	{
		if (isDead())
		{
			return super.getX() + (flippedHorizontal ? 1 : -1) * 40 * RGame.SCALE_FACTOR;
		}
		else
		{
			return super.getX();
		}
	}

	@Override
	public float getTargetY()
	{
		return mY;
	}

	@Override
	public float getCenterX()
	{
		return mX;
	}

	/** The centre of the hit box, which sits on (mX, mY), as getCenterX. */
	@Override
	public float getCenterY()
	{
		return mY;
	}
	

	/**
	 * Returns the hit box as [left, right, bottom, top] in the shared boundsBuffer, so a caller
	 * must read it before the next call.
	 */
	public float[] getBounds()
	{
		boundsBuffer[0] = mX - hitHalfWidth;
		boundsBuffer[1] = mX + hitHalfWidth;
		boundsBuffer[2] = mY - hitHalfHeight;
		boundsBuffer[3] = mY + hitHalfHeight;
		return boundsBuffer;
	}
	/**
	 * Per frame: base update, then timers and movement in ready or retreat, obstacle resolution in
	 * every state, then drain ticks and the debug hitbox only while alive.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		switch (state)
		{
			case STATE_READY:
			case STATE_RETREAT:
				updateTimers(pSecondsElapsed);
				break;
		}

		resolveBlocking(pSecondsElapsed);
		if (!isDead()){
			// The drain pauses during the revive cooldown. drainAmount counts down in seconds and
			// a tick fires at each full second, e.g. 3.5 s at 10 per tick deals 30, with ticks at
			// 1, 2 and 3 s, and ends at 3.5 s.
			if (draining && !(cooldown > 0))
			{
				drainAmount -= pSecondsElapsed;
				drainTimer += pSecondsElapsed;
				if (drainTimer >= 1.0f)
				{
					// drain
					drainTimer = 0;

					TextAlertPool.getInstance().showText(2, drainPerTick + "", getX(),
							getY() - getBaseHeight() + 15 * RGame.SCALE_FACTOR).setColor(0x10 / 255f, 0xC0 / 255f, 0);
					hp -= drainPerTick;
					healthBar.setHealth(0, hp * 1.0f / maxHp);
					// Drain death follows takeDamage's death path but attaches ReviveAnimListener;
					// draining stays set, so any drain time left resumes after revive2 once the
					// cooldown ends.
					if (hp <= 0)
					{
						healthBar.setVisible(false);
						
						bodyAnimator.play("dead", 0, new ReviveAnimListener(this));
						footAnimator.play("dead", 0);
						dead = true;
						setState(STATE_DEAD);
						setVelocity(0, 0);
						
						if (deathListener != null)
						{
							deathListener.onStage(STATE_DEAD);
						}
					}
				}
				// An expired drain removes the pulse modifier and resets the tint.
				if (drainAmount <= 0)
				{
					drainAmount = 0;
					draining = false;
					if (drainModifier != null)
					{
						unregisterEntityModifier(drainModifier);
						drainModifier = null;
					}
					setTint(-1);
				}
			}
			updateHitboxPosition();
		}
	}

	protected abstract void onAttackTick();

	
	/**
	 * Clamps y into [BaseCharacter.BOTTOM_Y, BaseCharacter.TOP_Y]; a clamp raises speedScaleX to 3
	 * until the next resolveBlocking resets it. The bar stays centred on mX at baseHeight above
	 * mY, the z index follows y, and every attached effect moves to the same point.
	 */
	@Override
	public void setPosition(float x, float y)
	{
		if (y < BaseCharacter.BOTTOM_Y)
		{
			y = BaseCharacter.BOTTOM_Y;
			speedScaleX = 3.0f;
		}
		else if (y > BaseCharacter.TOP_Y)
		{
			y = BaseCharacter.TOP_Y;
			speedScaleX = 3.0f;
		}

		super.setPosition(x, y);
		healthBar.setPosition(mX - healthBar.getFrameWidth() / 2.0f, mY - baseHeight);
		setZIndex((int) y);
		int size = effects.size;
		for(int i = 0; i< size; i++) {
			effects.get(i).setPosition(x, y);
		}
	}


	@Override
	public void setVisible(boolean visible)
	{
		healthBar.setVisible(visible);
		super.setVisible(visible);
	}

	/**
	 * Unlike setPosition, this neither clamps nor moves effects; it only keeps the bar and z index
	 * in step with y.
	 */
	@Override
	public void setY(float y)
	{
		super.setY(y);
		healthBar.setY(mY - baseHeight);
		setZIndex((int) y);
	}

	/**
	 * The health bar gets the same z index as the survivor, so both sort together.
	 */
	@Override
	public void setZIndex(int value)
	{
		healthBar.setZIndex(value);
		super.setZIndex(value);
	}
	public boolean isAttacking(){
		return bodyAnimator.getCurrentName().equals("attack");
	}
	public boolean isSwitchingMelee(){
		return bodyAnimator.getCurrentName().equals("switch_melee");
	}
	public boolean isHit(){
		return bodyAnimator.getCurrentName().equals("get_hit");
	}
	public int getHp()
	{
		return hp;
	}
	public int getMaxHp()
	{
		return maxHp;
		
	}
	/**
	 * Puts every layer whose name contains "shadow" at z index 10, then binds the BODY and FOOT
	 * animators and loops idle on both.
	 */
	@Override
	public void load(EmptyEffect sprite, TexturePackTextureRegionLibrary library) {
		super.load(sprite, library);
		for(int i = 0; i< sprites.size; i++) {
			LayeredSprite layer = sprites.get(i);
			if(layer != null && layer.getName().contains("shadow")) {
				layer.setZIndex(10);
			}
		}
		bodyAnimator = getAnimation(BODY_NAME);
		footAnimator = getAnimation(FOOT_NAME);
        bodyAnimator.play("idle",true);
        footAnimator.play("idle",true);
	}
	public void setHitbox(Entity hitbox){
		this.hitbox = hitbox;
	}
	/**
	 * Ready starts a random readyTimer of 2 to 3 s; not ready stops movement first, then goes
	 * idle.
	 */
	public void setReadyForBattle(boolean pReadyForBattle)
	{
		DebugLog.logInfo("SSurvivor::setReadyForBattle() - pReadyForBattle = ", pReadyForBattle);
		if (pReadyForBattle)
		{
			setState(STATE_READY);
			readyTimer = MathUtils.random(2f, 3f);
		}
		else
		{
			moveBy(0, 0);
			setState(STATE_IDLE);
		}
	}

	protected AnimationPlayer footAnimator;
	/**
	 * Turns a requested move into velocity and walk or idle animation, returning false only while
	 * attacking, when nothing changes. The request is scaled by speedScaleX/Y, replaced on one
	 * axis by full speed when blockDir is set, then clamped to ±maxSpeedX/Y, e.g. dx 30 at scale 3
	 * gives 90, clamped to 50 after reset4 at SCALE_FACTOR 1. A zero request still yields the
	 * slide velocity while blockDir is set.
	 */
	public boolean moveBy(float dx, float dy)
	{
		boolean changed = true;
		if (isAttacking())
		{
			changed = false;
		}
		else
		{
			float moveX = dx * speedScaleX;
			float moveY = speedScaleY * dy;

			if (blockDir > 0)
			{
				if (blockDir == FACE_DOWN)
				{
					moveY = -maxSpeedY;
				}
				else if (blockDir == FACE_UP)
				{
					moveY = maxSpeedY;
				}
				else if (blockDir == FACE_RIGHT)
				{
					moveX = maxSpeedX;
				}
				else if (blockDir == FACE_LEFT)
				{
					moveX = -maxSpeedX;
				}
			}

			if (moveX > maxSpeedX)
			{
				moveX = maxSpeedX;
			}
			else if (moveX < -maxSpeedX)
			{
				moveX = -maxSpeedX;
			}
			if (moveY > maxSpeedY)
			{
				moveY = maxSpeedY;
			} 
			else if (moveY < -maxSpeedY)
			{
				moveY = -maxSpeedY;
			}

			// Stopping from motion restores default animation speeds and plays the walk_end
			// transition into idle; the body keeps a hit, attack or melee switch that is playing.
			if (moveX == 0 && moveY == 0)
			{
				if (velocityX != 0 || velocityY != 0)
				{
					bodyAnimator.setSpeed(bodyAnimator.getDefaultSpeed());
					footAnimator.setSpeed(footAnimator.getDefaultSpeed());
					// move to idle
					footAnimator.playTagged("idle", "walk_end");
					footAnimator.setCurrentName("idle");
					if(!isHit() && !isAttacking() && !isSwitchingMelee()) {
						bodyAnimator.playTagged("idle", "walk_end");
						bodyAnimator.setCurrentName("idle");
					}
				}
				setVelocity(0, 0);
			}
			else
			{
				// move to walk
				if (velocityX == 0 && velocityY == 0)
				{

					if (footAnimator.getCurrentName() == "idle" && !footAnimator.isFinished())
					{
						// switching to 'walk'
						footAnimator.playTagged("walk", "walk_start");
					}
					else
					{
						footAnimator.play("walk", true);
					}

					footAnimator.setCurrentName("walk");

					if(!isHit() && !isAttacking() && !isSwitchingMelee()) {
						if (bodyAnimator.getCurrentName() == "idle" && !bodyAnimator.isFinished())
						{
							bodyAnimator.playTagged("walk", "walk_start");
						}
						else
						{
							bodyAnimator.play("walk", true,footAnimator.getFrameIndex(), -1);
							
						}
						bodyAnimator.setCurrentName("walk");
					}
				}


				// Facing follows the sign of dx and changes only when it differs; a zero dx keeps
				// the current facing.
				boolean faceRight = dx > 0;
				if (dx != 0 && faceRight != flippedHorizontal)
				{
					setFlippedHorizontal2(faceRight);
				}
				// Hit stun uses a quarter of the raw request, bypassing scaling, sliding and
				// clamping, e.g. dx 40 gives velocity 10.
				if (hitStunTimer > 0)
				{
					setVelocity(dx / 4, dy / 4);
				}
				else
				{
					setVelocity(moveX, moveY);
				}
			}
		}
		return changed;
	}
	
}
