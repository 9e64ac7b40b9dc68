package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.HealthBar;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.FiveIntMessage;
import com.zensarel.game.zombieage3.multiplayer.message.IntFloatsIntMessage;
import com.zensarel.game.zombieage3.multiplayer.message.ThreeIntPlainMessage;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.projectiles.EmptyEffect;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;
import com.zensarel.game.zombieage3.quest.KillBossQuest;
import com.zensarel.game.zombieage3.utils.SttInfo;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.util.modifier.ease.EaseExponentialOut;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

/**
 * Base of every zombie and boss: a layered sprite with the BODY and FOOT animation groups that
 * chases the nearest target of ZombiePool, attacks it on the frames of its attack clip, takes hits
 * of every kind (shots, melee, bombs, fire, freeze, poison) and dies through the death listeners
 * of this package, which hand it back to ZombiePool. The data of its kind comes from
 * gameplay.Zombie through setAction.
 */
public class Zombie extends CharacterSprite implements Tunable, ZombieBehavior
{
	public interface ZombieListener
	{
		/**
		 * killKind: 0 blown up, 1 burned, 2 melee, 3 frozen, -1 shot.
		 */
		public void onZombieKilled(Zombie zombie, int flag, int killKind);
	}

	/**
	 * Death blood tables, read as [deathSet][slot]: BODY_SIZES and WEAPON_SLOTS are the frames
	 * after which the first and the second spurt appear (0 or less turns the second off),
	 * BODY_OFFSETS and BODY_OFFSETS_2 their distances from the body. deathSet picks the dead1 or
	 * dead2 clip, the slot the kind of death (0 shot, 4 melee, 7 blast). Zero until initTables runs.
	 */
	public static int[][] BODY_SIZES;
	public static int[][] WEAPON_SLOTS;
	public static float[][] BODY_OFFSETS;
	public static float[][] BODY_OFFSETS_2;

	static final int DEATH_SHOT = 0;
	static final int DEATH_MELEE = 4;
	static final int DEATH_BLAST = 7;
	static final int DEATH_BURNED = -1;

	protected static final String ANIM_IDLE = "idle";
	protected static final String ANIM_WALK = "walk";
	protected static final String ANIM_ATTACK = "attack";
	protected static final String ANIM_GET_HIT = "get_hit";

	// The rig's groups: bodyAnim plays BODY, bodyAnim2 plays FOOT in step with it.
	protected AnimationPlayer bodyAnim;
	protected AnimationPlayer bodyAnim2;

	protected com.zensarel.game.zombieage3.gameplay.Zombie data;
	protected int zombieType;
	protected int difficultyLevel;
	protected int netId;
	protected ZombieListener listener;
	protected HealthBar healthBar;
	// where the bar sits: barOffsetX right of the body's x, barOffsetY above its feet (0: the
	// head height)
	protected float barOffsetX, barOffsetY;
	private Entity debugMarker;

	protected int hp;
	protected int maxHp;
	// attack damage
	protected int blastPower;
	// hit points regained per second (bosses)
	protected int regenRate;

	// current, walking and running speeds as ellipse radii (x, y)
	protected float attackWidth, attackHeight;
	protected float sizeWidth, sizeHeight;
	protected float normalWidth, normalHeight;
	// the velocity the walk clip applies on its moving frames
	float velocityX2, velocityY2;
	protected float recoverTime;

	protected Target target;
	protected Target currentTarget;
	protected Obstacle collisionBody;
	protected int direction;

	protected int aiState;
	protected boolean attacking;
	boolean isAttacking;
	boolean isAttacking2;
	protected boolean attackQueued;
	protected String animName = ANIM_WALK;
	protected String attackAnimName = ANIM_ATTACK;
	// seconds since the last hit dealt; an attack frame hits once it passes getAttackRange()
	protected float ageTimer;
	float attackReach;
	int attackCooldown;
	protected float idleTimer;

	protected boolean dead;
	// rising out of the ground (startRise) until its clip ends
	boolean dead2;
	protected boolean isActive = true;
	protected boolean canMove = true;
	protected boolean canHit = true;
	protected boolean isKnockedBack;
	protected boolean isAnimating;
	// A new zombie is on the layer before ZombiePool has loaded and set it up (on a network
	// thread for a joiner's spawns); it waits until the spawn unpauses it.
	protected boolean paused = true;
	private boolean inactive;
	private boolean flying;
	protected boolean triggered;
	protected boolean jumpHalt;
	boolean shotEffectShown;
	boolean flagT, flagU;
	int deathSet;
	// decay countdown shown by DecayTimer
	int animState;
	protected boolean bossMode;
	// copy of flippedHorizontal (true when facing +x), kept by setFlippedHorizontal2
	protected boolean facingLeft;
	private FrogMotherSkill controller;
	// keeps the first target (summoned minions)
	private boolean attackLock;
	private TimerHandler decayTimer;

	// burnTimer: burning, burnTimer2: frozen, burnTickTimer: frozen by a blast (ice breaks at the
	// end), knockbackY: poisoned, blindTimer: blinded
	protected float burnTimer;
	protected float burnTimer2;
	protected float burnTickTimer;
	protected float burnFlashTimer;
	protected boolean burnFlashing;
	protected float knockbackY;
	protected float blindTimer;
	private int burnDamage;
	private int poisonDamage;
	private float dotTimer;
	private float regenTimer;
	private int lastShooter;
	private int sortValue;

	public Zombie(SortableLayer layer, IEntity lifeBar)
	{
		super(layer);

		healthBar = new HealthBar(RGame.vbo);
		healthBar.attachTo(lifeBar);
		attachChild(healthBar);
		healthBar.setVisible(false);
	}

	public static void initTables()
	{
		final float sf = RGame.SCALE_FACTOR;
		BODY_SIZES = new int[][] { { 6, 6, 6, 6, 8, 6, 6, 4 }, { 8, 8, 8, 8, 10, 8, 8, 5 } };
		WEAPON_SLOTS = new int[][] { { 12, 0, 12, 0, 14, 0, 12, 10 }, { 14, 0, 14, 0, 16, 0, 14, 12 } };
		BODY_OFFSETS = new float[2][8];
		BODY_OFFSETS_2 = new float[2][8];
		for (int i = 0; i < 8; i++)
		{
			BODY_OFFSETS[0][i] = 30 * sf;
			BODY_OFFSETS[1][i] = 50 * sf;
			BODY_OFFSETS_2[0][i] = 60 * sf;
			BODY_OFFSETS_2[1][i] = 80 * sf;
		}
	}

	@Override
	public void load(EmptyEffect definition, TexturePackTextureRegionLibrary library)
	{
		super.load(definition, library);
		bodyAnim = getAnimation("BODY");
		bodyAnim2 = getAnimation("FOOT");
	}

	public void setListener(ZombieListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Takes the stats of the kind and the mission's difficulty (mission type), and readies the
	 * zombie to walk in.
	 */
	public void setAction(com.zensarel.game.zombieage3.gameplay.Zombie z, int difficulty)
	{
		data = z;
		zombieType = z.getType();
		difficultyLevel = difficulty;
		maxHp = z.getMaxHp();
		hp = maxHp;
		blastPower = z.getDamage2();
		regenRate = 0;

		float speed = z.getSpeed();
		sizeWidth = speed * MathUtils.random(0.9f, 1.1f);
		sizeHeight = sizeWidth * 0.5f;
		normalWidth = sizeWidth * 2;
		normalHeight = sizeHeight * 2;
		attackWidth = sizeWidth;
		attackHeight = sizeHeight;
		recoverTime = MathUtils.random(0.5f, 1.5f);

		dead = false;
		dead2 = false;
		isActive = true;
		canMove = true;
		canHit = true;
		attacking = false;
		isAttacking = false;
		isAttacking2 = false;
		isKnockedBack = false;
		inactive = false;
		flying = false;
		bossMode = false;
		attackLock = false;
		target = null;
		currentTarget = null;
		collisionBody = null;
		controller = null;
		aiState = 0;
		ageTimer = 0;
		idleTimer = 0;
		burnTimer = burnTimer2 = burnTickTimer = burnFlashTimer = knockbackY = blindTimer = 0;
		burnFlashing = false;
		flagT = flagU = shotEffectShown = false;
		animState = 0;
		animName = ANIM_WALK;
		attackAnimName = ANIM_ATTACK;
		setAlpha(1);
		setColor(1, 1, 1);
		healthBar.setVisible(false);
	}

	public void setHpValue(int value)
	{
		maxHp = value;
		hp = value;
	}

	public void setLevelValue(int level)
	{
		if (data != null)
		{
			data.setLevel2(level, 1);
			maxHp = data.getMaxHp();
			hp = maxHp;
			blastPower = data.getDamage2();
		}
	}

	public void setBaseSize(float width, float height)
	{
		sizeWidth = attackWidth = width;
		sizeHeight = attackHeight = height;
	}

	public void setRecoverTime(float time)
	{
		recoverTime = time;
	}

	/**
	 * Places the body and its layered sprites at the point at once.
	 */
	public void pushOffset(float x, float y)
	{
		setPosition(x, y);
	}

	public void setTypeIndex(int id)
	{
		netId = id;
	}

	public void setParentEntity(Entity marker)
	{
		debugMarker = marker;
	}

	public void setController(FrogMotherSkill mother)
	{
		controller = mother;
	}

	public void setBossMode(boolean boss)
	{
		bossMode = boss;
		healthBar.setHeld(boss);
	}

	public void setAttackLock(boolean lock)
	{
		attackLock = lock;
	}

	public void setCanMove(boolean value)
	{
		canMove = value;
	}

	public void setAnimating(boolean value)
	{
		isAnimating = value;
	}

	public void setPaused(boolean value)
	{
		paused = value;
		setIgnoreUpdate(value);
		setLayersPaused(value);
	}

	public void setFrozen(boolean value)
	{
		frozen = value;
		if (value)
		{
			burnTimer2 = recoverTime + 2;
			setColor(0.6f, 0.8f, 1);
		}
	}

	public void setStunTime(float seconds)
	{
		burnTimer2 = seconds;
		setVelocity(0, 0);
	}

	public void setTarget(Target t)
	{
		target = t;
	}

	/**
	 * Goes back to the default behaviour: walking after the target, or idling without one.
	 */
	public void resetState()
	{
		if (dead)
		{
			return;
		}
		attacking = false;
		isAttacking2 = false;
		bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
		bodyAnim2.setSpeed(bodyAnim2.getDefaultSpeed());
		if (burnTimer2 > 0)
		{
			setVelocity(0, 0);
			return;
		}
		if (blindTimer > 0)
		{
			setVelocity(0, 0);
			bodyAnim.play("get_blind", true, -1);
			bodyAnim2.play("get_blind", true, -1);
			return;
		}
		if (target == null)
		{
			target = findTarget();
		}
		if (target != null && canMove)
		{
			followTarget(target);
		}
		else
		{
			reset2();
		}
	}

	/**
	 * Stands still on the idle clip.
	 */
	public void reset2()
	{
		setVelocity(0, 0);
		velocityX2 = 0;
		velocityY2 = 0;
		bodyAnim.play(ANIM_IDLE, true, -1);
		bodyAnim2.play(ANIM_IDLE, true, -1);
	}

	public void setActionState(int kind, int slot, int repeat, int direction)
	{
		attackOrMove(kind, slot, repeat, direction);
	}

	public void playAction(int kind, int slot, int repeat, int direction)
	{
		attackOrMove(kind, slot, repeat, direction);
	}

	/**
	 * The end of the zombie: kind 2 (it burned or was poisoned) leaves a corpse, any other kind
	 * dies the death of the slot (DEATH_SHOT, DEATH_MELEE, DEATH_BLAST).
	 */
	public void attackOrMove(int kind, int slot, int repeat, int direction)
	{
		die(kind == 2 ? DEATH_BURNED : slot);
	}

	public void attackOrMoveWithStep(int kind, int slot, int repeat, int direction, int step)
	{
		attackOrMove(kind, slot, repeat, direction);
	}

	public void sendAnimEvent(int event)
	{
		// -1: target lost, 0: a backup is chased, 1: the hero or a survivor
		direction = event < 0 ? 0 : event;
		if (event < 0)
		{
			reset2();
		}
		// The host's zombies chase the same one on the joining device (message 101), where the
		// host's backup is the hero (0) and the host's hero the backup (1).
		if (NetworkConstants.mode == 1)
		{
			IntFloatsIntMessage msg = (IntFloatsIntMessage) MessageHub.getInstance().getMessage((byte) 101);
			msg.setValues(netId, mX, mY, event);
			MessageHub.getInstance().sendMessage(msg);
		}
	}

	/**
	 * Picks the next action: hits the target while it is in reach, otherwise goes after it.
	 */
	public void attack()
	{
		if (dead || burnTimer2 > 0)
		{
			return;
		}
		if (!canAttackTarget(target))
		{
			attacking = false;
			resetState();
			return;
		}
		attacking = true;
		setVelocity(0, 0);
		velocityX2 = 0;
		velocityY2 = 0;
		setFlippedHorizontal2(target.getTargetX() - getX() > 0);
		attackAnimName = MathUtils.randomBoolean() ? ANIM_ATTACK : "attack2";
		if (!bodyAnim.hasFrameSet(attackAnimName))
		{
			attackAnimName = ANIM_ATTACK;
		}
		bodyAnim2.play(attackAnimName, true, -1);
		if (zombieType == 3 || zombieType == 8)
		{
			bodyAnim.play(attackAnimName, true, 0, new SpecialEffectListener(this));
		}
		else
		{
			bodyAnim.play(attackAnimName, true, -1, new MissShotListener(this, 5));
		}
	}

	/**
	 * Attacks the obstacle standing in the way until it breaks. In a LAN game the host's zombie
	 * deals the hits, which reach the joining device as message 15: the copy there only plays the
	 * attack.
	 */
	private void attackBlocker()
	{
		attacking = true;
		setVelocity(0, 0);
		bodyAnim2.play(ANIM_ATTACK, true, -1);
		bodyAnim.play(ANIM_ATTACK, true, -1,
				NetworkConstants.mode == -1 ? null : new AttackAnimationListener(this, 5, collisionBody));
	}

	/**
	 * The exploding kind next to its target: stops and counts down from 3, one a second, in red
	 * figures (DecayTimer), then blows up.
	 */
	private void startCountdown()
	{
		attacking = true;
		setVelocity(0, 0);
		reset2();
		animState = 3;
		if (decayTimer == null)
		{
			decayTimer = new TimerHandler(1, true, new DecayTimer(this));
		}
		unregisterUpdateHandler(decayTimer);
		decayTimer.reset();
		registerUpdateHandler(decayTimer);
	}

	/**
	 * Blows up: every target and standing obstacle within twice the attack reach takes twice the
	 * attack damage, and the zombie dies in the blast.
	 */
	public void attackNearby()
	{
		if (dead)
		{
			return;
		}
		animState = 0;
		float reach = getWidth2() * 2;
		Array<Target> targets = ZombiePool.getInstance().getTargets();
		for (int i = targets.size - 1; i >= 0; i--)
		{
			Target t = targets.get(i);
			float dx = t.getTargetX() - getX();
			float dy = t.getTargetY() - getY();
			if (!t.isDead() && dx * dx + 4 * dy * dy <= reach * reach)
			{
				t.takeDamage(blastPower * 2, 0, 0, 60 * RGame.SCALE_FACTOR, dx > 0 ? 1 : -1);
			}
		}
		Array<Obstacle> obstacles = ObstaclePool.getInstance().getActiveObstacles();
		for (int i = obstacles.size - 1; i >= 0; i--)
		{
			Obstacle o = obstacles.get(i);
			if (!o.isDestroyed() && Math.abs(o.getCenterX() - getX()) <= reach)
			{
				o.applyDamage(blastPower * 2, false, o.getCenterX() - getX() > 0 ? 1 : -1, false, 3);
			}
		}
		attackOrMove(3, DEATH_BLAST, 0, -1);
	}

	/**
	 * DecayTimer's early start of the blast.
	 */
	public void activate()
	{
		attackNearby();
	}

	public void followTarget(Target t)
	{
		target = t;
		if (t == null || !canMove || burnTimer2 > 0)
		{
			return;
		}
		float dx = t.getTargetX() - getX();
		float dy = t.getTargetY() - getY();
		setFlippedHorizontal2(dx > 0);
		float[] v = GameSession.ellipsePoint(MathUtils.atan2(dy, dx), attackWidth, attackHeight);
		containsPoint(v[0], v[1]);
		if (!animName.equals(bodyAnim.getCurrentName()))
		{
			bodyAnim.play(animName, true, -1);
			bodyAnim2.play(animName, true, -1);
		}
	}

	/**
	 * The walk step: moves with the velocity (vx, vy), which the walk clip's listener
	 * (WalkAnimationListener) also uses. Returns true.
	 */
	public boolean containsPoint(float vx, float vy)
	{
		velocityX2 = vx;
		velocityY2 = vy;
		setVelocity(vx, vy);
		return true;
	}

	/**
	 * The nearest live target of ZombiePool, or null.
	 */
	public Target findTarget()
	{
		Array<Target> targets = ZombiePool.getInstance().getTargets();
		Target best = null;
		float bestDistance = Float.MAX_VALUE;
		for (int i = 0; i < targets.size; i++)
		{
			Target t = targets.get(i);
			if (t == null || t.isDead() || !t.isVisible())
			{
				continue;
			}
			float dx = t.getTargetX() - getX();
			float dy = t.getTargetY() - getY();
			float distance = dx * dx + dy * dy;
			if (distance < bestDistance)
			{
				bestDistance = distance;
				best = t;
			}
		}
		return best;
	}

	/**
	 * True while the target stands in front within the attack reach of the kind and within the
	 * vertical reach.
	 */
	public boolean canAttackTarget(Target t)
	{
		if (t == null || t.isDead() || !t.isVisible())
		{
			return false;
		}
		float dx = Math.abs(t.getTargetX() - getX());
		float dy = Math.abs(t.getTargetY() - getY());
		return dx <= getWidth2() && dy <= getBodyRadius() * 2;
	}

	/**
	 * The hit test on the attack frame: a little more room than canAttackTarget.
	 */
	public boolean canAttackFar(Target t)
	{
		if (t == null || t.isDead())
		{
			return false;
		}
		float dx = Math.abs(t.getTargetX() - getX());
		float dy = Math.abs(t.getTargetY() - getY());
		return dx <= getWidth2() * 1.25f && dy <= getBodyRadius() * 2.5f;
	}

	/**
	 * Seconds between two hits.
	 */
	public float getAttackRange()
	{
		return data == null ? 1 : Math.max(0.5f, data.getAttackInterval() / 1000f);
	}

	@Override
	protected void onManagedUpdate(float dt)
	{
		super.onManagedUpdate(dt);
		if (debugMarker != null)
		{
			debugMarker.setPosition(getX(), getY());
		}
		healthBar.setPosition(mX + barOffsetX - healthBar.getFrameWidth() / 2, mY - (barOffsetY != 0 ? barOffsetY : getHeightOffset()));
		if (dead || paused || inactive)
		{
			return;
		}
		ageTimer += dt;
		updateTimers(dt);
		if (regenRate > 0 && hp < maxHp)
		{
			regenTimer += dt;
			if (regenTimer >= 1)
			{
				regenTimer = 0;
				hp = Math.min(maxHp, hp + regenRate);
			}
		}
		updateMovement(dt);
		if (dead2 || !isActive)
		{
			return;
		}
		updateAnimation(dt);
	}

	/**
	 * Runs the burning, frozen, poisoned and blinded timers and their damage over time.
	 */
	private void updateTimers(float dt)
	{
		if (burnTimer > 0 || knockbackY > 0)
		{
			dotTimer += dt;
			if (dotTimer >= 1)
			{
				dotTimer = 0;
				int damage = (burnTimer > 0 ? burnDamage : 0) + (knockbackY > 0 ? poisonDamage : 0);
				if (damage > 0 && takeDamage(damage, false, lastShooter, DEATH_SHOT))
				{
					return;
				}
			}
			burnFlashTimer -= dt;
			if (burnFlashTimer <= 0)
			{
				burnFlashTimer = 0.15f;
				burnFlashing = !burnFlashing;
				if (burnTimer > 0)
				{
					setColor(1, burnFlashing ? 0.6f : 1, burnFlashing ? 0.4f : 1);
				}
				else
				{
					setColor(burnFlashing ? 0.6f : 1, 1, burnFlashing ? 0.6f : 1);
				}
			}
			if (burnTimer > 0)
			{
				burnTimer -= dt;
			}
			if (knockbackY > 0)
			{
				knockbackY -= dt;
			}
			if (burnTimer <= 0 && knockbackY <= 0)
			{
				burnTimer = knockbackY = 0;
				setColor(1, 1, 1);
				resetState();
			}
		}
		if (burnTimer2 > 0)
		{
			burnTimer2 -= dt;
			if (burnTimer2 <= 0)
			{
				burnTimer2 = 0;
				frozen = false;
				setLayersPaused(false);
				setColor(1, 1, 1);
				if (burnTickTimer > 0)
				{
					burnTickTimer = 0;
					ExplosionPool2.getInstance().spawnIceBreakDefault(getX(), getY(), mZIndex + 1, false);
				}
				resetState();
			}
		}
		if (blindTimer > 0)
		{
			blindTimer -= dt;
			if (blindTimer <= 0)
			{
				blindTimer = 0;
				resetState();
			}
		}
	}

	/**
	 * Called every frame for the movement; keeps the zombie on the ground band unless it flies.
	 */
	protected void updateMovement(float dt)
	{
		updatePhysics(dt);
	}

	protected void updatePhysics(float dt)
	{
		if (!flying && mY < BaseCharacter.BOTTOM_Y)
		{
			setPosition(mX, BaseCharacter.BOTTOM_Y);
		}
		else if (!flying && mY > BaseCharacter.TOP_Y)
		{
			setPosition(mX, BaseCharacter.TOP_Y);
		}
		setZIndex((int) mY);
	}

	/**
	 * The AI step of the frame; bosses replace it.
	 */
	protected void updateAnimation(float dt)
	{
		updateAi(dt);
	}

	protected void updateAi(float dt)
	{
		if (burnTimer2 > 0 || blindTimer > 0 || isKnockedBack)
		{
			return;
		}
		if (attacking)
		{
			if (animState > 0)
			{
				return;
			}
			if (collisionBody != null ? collisionBody.isDestroyed() : !canAttackFar(target))
			{
				collisionBody = null;
				attacking = false;
				resetState();
			}
			return;
		}
		if (idleTimer > 0)
		{
			idleTimer -= dt;
			return;
		}
		if (canMove && !(attackLock && target != null && !target.isDead()))
		{
			Target t = findTarget();
			if (t != target)
			{
				sendAnimEvent(t == null ? -1 : t instanceof Backup ? 0 : 1);
			}
			target = t;
		}
		if (target == null)
		{
			if (velocityX != 0 || velocityY != 0)
			{
				reset2();
			}
			return;
		}
		collisionBody = findBlocker();
		if (collisionBody != null)
		{
			attackBlocker();
			return;
		}
		if (canAttackTarget(target))
		{
			if (zombieType == com.zensarel.game.zombieage3.gameplay.Zombie.TYPE_EXPLODER)
			{
				startCountdown();
			}
			else if (ageTimer > getAttackRange())
			{
				attack();
			}
			else
			{
				setVelocity(0, 0);
			}
		}
		else
		{
			followTarget(target);
		}
	}

	/**
	 * The first standing obstacle that the body touches on the side it walks to, or null.
	 */
	private Obstacle findBlocker()
	{
		Array<Obstacle> obstacles = ObstaclePool.getInstance().getActiveObstacles();
		for (int i = obstacles.size - 1; i >= 0; i--)
		{
			Obstacle o = obstacles.get(i);
			if (o.isDestroyed())
			{
				continue;
			}
			float[] rect = o.getHitRect();
			boolean ahead = velocityX > 0 ? rect[0] >= mX : velocityX < 0 && rect[1] <= mX;
			if (ahead && mX + getBodyOffset() >= rect[0] && mX - getBodyOffset() <= rect[1]
					&& mY >= rect[2] && mY <= rect[3])
			{
				return o;
			}
		}
		return null;
	}

	/**
	 * Rises out of the ground, then walks (MoveAnimationListener).
	 */
	public void startRise()
	{
		setVisible(true);
		setPaused(false);
		dead2 = true;
		isActive = false;
		setVelocity(0, 0);
		bodyAnim2.play("rise", true, 0);
		bodyAnim.play("rise", true, 0, new MoveAnimationListener(this));
	}

	/**
	 * Flies in (bike racing and air strikes): no ground clamp and no melee target.
	 */
	public void startFlying()
	{
		flying = true;
		canMove = false;
		bodyAnim.play("fly", true, -1);
		bodyAnim2.play("fly", true, -1);
	}

	public void refreshDebugState()
	{
		inactive = true;
	}

	public void clearDebugState()
	{
		inactive = false;
		resetState();
	}

	public void tryKill()
	{
		ZombiePool.getInstance().freeZombie(this);
	}

	public void removeFromWorld()
	{
		dead = true;
		hp = 0;
		healthBar.setVisible(false);
		ZombiePool.getInstance().freeZombie(this);
	}

	public void removeIndicator()
	{
		healthBar.setVisible(false);
		if (debugMarker != null)
		{
			debugMarker.setVisible(false);
		}
	}

	// ---------------------------------------------------------------- hits

	/**
	 * Applies a hit. Returns true when it landed; kills and returns true at zero hit points.
	 */
	private boolean takeDamage(int damage, boolean critical, int shooter, int deathSlot)
	{
		if (!isAttackable())
		{
			return false;
		}
		if (critical)
		{
			damage = (int) (damage * GameSession.getCriticalMultiplier());
			SttInfo.notifyDeath();
		}
		lastShooter = shooter;
		hp -= damage;
		// A hit dealt here is dealt on the other device too (message 102), and so is the kill
		// (104); the other player's hits (shooter 2) came from there, and a hit of no damage (the
		// partner's copy of that player's shot, Backup.rollDamage) is not sent.
		boolean sent = NetworkConstants.mode != 0 && shooter != 2 && damage > 0;
		if (sent)
		{
			ThreeIntPlainMessage msg = (ThreeIntPlainMessage) MessageHub.getInstance().getMessage((byte) 102);
			msg.setValues(netId, deathSlot, damage);
			MessageHub.getInstance().sendMessage(msg);
		}
		if (GameConfig.isDamageTextEnabled())
		{
			TextAlertPool.getInstance().showText(2, String.valueOf(damage), getX(), getY() - getHeightOffset())
					.setColor(1, critical ? 0.8f : 1, critical ? 0 : 1);
		}
		if (hp <= 0)
		{
			hp = 0;
			int kind = burnTimer > 0 || knockbackY > 0 ? 2 : 3;
			if (sent)
			{
				FiveIntMessage msg = (FiveIntMessage) MessageHub.getInstance().getMessage((byte) 104);
				msg.setValues(netId, kind, deathSlot, 0, -1);
				MessageHub.getInstance().sendMessage(msg);
			}
			attackOrMove(kind, deathSlot, 0, -1);
			return true;
		}
		healthBar.setHealth(hp * 1f / maxHp, (hp + damage) * 1f / maxHp);
		return true;
	}

	/**
	 * The hit reaction: a knock back of the given distance away from the shooter, then the state
	 * is picked again (ShotAnimEndListener).
	 */
	private void react(int dir, float distance)
	{
		if (dead || bossMode || burnTimer2 > 0)
		{
			return;
		}
		attacking = false;
		setVelocity(0, 0);
		if (distance != 0 && !isKnockedBack)
		{
			isKnockedBack = true;
			registerEntityModifier(new MoveXModifier(0.2f, getX(), getX() + dir * Math.abs(distance),
					new ResetHitFlagListener(this), EaseExponentialOut.getInstance()));
		}
		bodyAnim2.play(ANIM_GET_HIT, true, 0);
		bodyAnim.play(ANIM_GET_HIT, true, 0, new ShotAnimEndListener(this));
	}

	/**
	 * A bullet. dir is the side the shot pushes to, knockback the push in scaled units.
	 */
	public boolean takeHit(int damage, float range, int kind, int dir, int knockback, float y, int level,
			boolean critical, int skill)
	{
		if (!takeDamage(damage, critical, 0, DEATH_SHOT))
		{
			return false;
		}
		react(dir, knockback * RGame.SCALE_FACTOR * (kind == 1 ? 1 : 0.5f));
		return true;
	}

	public boolean getShotWithDamage(int damage, int ySegment, float range, int xSegment, int dir,
			int knockback, float y, int level, boolean critical, int bulletId)
	{
		if (!takeDamage(damage, critical, 0, DEATH_SHOT))
		{
			return false;
		}
		react(dir, knockback * RGame.SCALE_FACTOR);
		return true;
	}

	public boolean takeMeleeHit(int damage, int dir, int level, boolean critical)
	{
		if (!takeDamage(damage, critical, 0, DEATH_MELEE))
		{
			return false;
		}
		react(dir, 20 * RGame.SCALE_FACTOR);
		return true;
	}

	/**
	 * A thrown bomb (survivors' candies): boom blasts, otherwise a plain hit.
	 */
	public boolean getShotFromBomb(int damage, float offset, int kind, int dir, int speed, int level,
			int effect, boolean boom, int shooter)
	{
		if (!takeDamage(damage, false, shooter, boom ? DEATH_BLAST : DEATH_SHOT))
		{
			return false;
		}
		react(dir, boom ? 40 * RGame.SCALE_FACTOR : 0);
		return true;
	}

	/**
	 * A blast: force is the signed push, fromX where it came from.
	 */
	public boolean getShotByBomb(int damage, float force, float fromX, int shooter, boolean critical, int kind)
	{
		if (!takeDamage(damage, critical, shooter, DEATH_BLAST))
		{
			return false;
		}
		if (!dead && !bossMode && force != 0 && !isKnockedBack)
		{
			isKnockedBack = true;
			attacking = false;
			setVelocity(0, 0);
			registerEntityModifier(new MoveXModifier(0.3f, getX(), getX() + force,
					new BombEndModifierListener(this), EaseExponentialOut.getInstance()));
			bodyAnim2.play(ANIM_GET_HIT, true, 0);
			bodyAnim.play(ANIM_GET_HIT, true, 0, new BombAnimListener(this));
		}
		return true;
	}

	/**
	 * A freezing blast: frozen for the given seconds, the ice breaks at the end.
	 */
	public boolean getShotWithoutDelay(int damage, float duration, int dir, int shooter, boolean critical, int kind)
	{
		if (!takeDamage(damage, critical, shooter, DEATH_BLAST))
		{
			return false;
		}
		if (!dead && duration > 0)
		{
			burnTimer2 = Math.max(burnTimer2, duration);
			burnTickTimer = burnTimer2;
			frozen = true;
			attacking = false;
			setVelocity(0, 0);
			setLayersPaused(true);
			setColor(0.6f, 0.8f, 1);
		}
		return true;
	}

	/**
	 * Sets the zombie on fire: damage now, then damagePerSecond... for duration seconds.
	 */
	public boolean getBurnedByFire(int damage, int damagePerSecond, float duration, int dir, int shooter, boolean critical)
	{
		if (isFireImmune() || !takeDamage(damage, critical, shooter, DEATH_BLAST))
		{
			return false;
		}
		if (!dead)
		{
			burnTimer = Math.max(burnTimer, duration);
			burnDamage = Math.max(1, damagePerSecond);
			if (!bossMode)
			{
				bodyAnim.play("get_burned1", true, -1);
				bodyAnim2.play("get_burned1", true, -1);
			}
		}
		return true;
	}

	public boolean getPoisoned(int damage, int duration, int damagePerSecond, boolean critical)
	{
		if (!takeDamage(damage, critical, 0, DEATH_SHOT))
		{
			return false;
		}
		if (!dead)
		{
			knockbackY = Math.max(knockbackY, duration);
			poisonDamage = Math.max(1, damagePerSecond);
		}
		return true;
	}

	/**
	 * The hero ran into the zombie (bike racing): damage without reaction.
	 */
	public boolean applyHeroHit(int damage, boolean critical, int level)
	{
		return takeDamage(damage, critical, 0, DEATH_BLAST);
	}

	/**
	 * A hit the other player dealt (message 102): the damage, with the kind of death it causes, and
	 * no reaction on this side. The kill counts for shooter 2, the Backup that stands for the other
	 * player (the hero shoots as 1).
	 */
	public boolean getHitByZombie(int deathSlot, int damage)
	{
		return takeDamage(damage, false, 2, deathSlot);
	}

	protected boolean isFireImmune()
	{
		return false;
	}

	// ---------------------------------------------------------------- death

	/**
	 * Kills the zombie: the listener counts the kill, a coin drops (on the device that dealt the
	 * kill), and the death clip of the kind of death runs; its listener hands the zombie back to
	 * ZombiePool.
	 */
	protected void die(int slot)
	{
		if (dead)
		{
			return;
		}
		dead = true;
		attacking = false;
		isActive = false;
		int killKind = frozen ? 3 : slot == DEATH_BLAST ? 0 : slot == DEATH_BURNED ? 1 : slot == DEATH_MELEE ? 2 : -1;
		burnTimer = burnTimer2 = burnTickTimer = knockbackY = blindTimer = 0;
		frozen = false;
		setLayersPaused(false);
		setColor(1, 1, 1);
		setVelocity(0, 0);
		clearEntityModifiers();
		healthBar.setVisible(false);
		if (listener != null)
		{
			listener.onZombieKilled(this, lastShooter, killKind);
		}
		float coinX = getX();
		float coinY = getY() - getBodyHeight() * 0.5f;
		if (NetworkConstants.mode != 0 && lastShooter == 2)
		{
			// The other device's kill (its hit, 102, came first): its coin comes from there (16).
		}
		else if (bossMode || (data != null && data.isElite()))
		{
			registerEntityModifier(new DelayModifier(0.1f, new BurstEffectListener(this, coinX, coinY, mZIndex + 1)));
		}
		else
		{
			registerEntityModifier(new DelayModifier(0.1f, new SplashEffectListener(this, coinX, coinY, mZIndex + 1)));
		}

		deathSet = MathUtils.random(0, 1);
		flagT = flagU = shotEffectShown = false;
		String clip = "dead" + (deathSet + 1);
		bodyAnim2.play(clip, true, 0);
		if (isFacingRight())
		{
			bodyAnim.play(clip, true, 0, new BossDeathAnimListener(this, getX(), getY() - getBodyHeight() * 0.5f,
					getBodyHeight() * 0.5f, 1.5f));
		}
		else if (slot == DEATH_BURNED)
		{
			bodyAnim.play(clip, true, 0, new CorpseListener(this));
		}
		else if (slot == DEATH_BLAST)
		{
			bodyAnim.play(clip, true, 0, new DeathListener(this, getX(), getY() - getBodyHeight() * 0.5f,
					getBodyHeight() * 0.5f));
		}
		else if (slot == DEATH_MELEE)
		{
			bodyAnim.play(clip, true, 0, new ShotFeedbackAnimListener(this, slot));
		}
		else
		{
			bodyAnim.play(clip, true, 0, new FrameEventListener(this, slot));
		}
	}

	/**
	 * Dust where the body falls.
	 */
	public void spawnDust()
	{
		ExplosionPool2.getInstance().spawnSmokeDefault(getX(), getY(), mZIndex + 1, false);
	}

	// ---------------------------------------------------------------- queries

	/**
	 * Only bosses (BossZombie) answer true: ZombiePool and the hero use it to tell bosses apart.
	 */
	public boolean isFacingRight()
	{
		return false;
	}

	public boolean isDead()
	{
		return dead;
	}

	public boolean isAlive()
	{
		return !dead && hp > 0;
	}

	public boolean isDying()
	{
		return dead;
	}

	public boolean isAttackable()
	{
		return !dead && !dead2 && isVisible() && !paused;
	}

	public boolean isTargetable()
	{
		return isAttackable() && !inactive;
	}

	public boolean isAttacking()
	{
		return attacking;
	}

	public boolean isWalking()
	{
		return !attacking && (velocityX != 0 || velocityY != 0);
	}

	public boolean isFlying()
	{
		return flying;
	}

	public boolean isStunned()
	{
		return burnTimer2 > 0 || blindTimer > 0 || isKnockedBack;
	}

	public boolean isOffScreen()
	{
		return inactive;
	}

	public boolean isInactive()
	{
		return inactive;
	}

	/**
	 * Whether ZombiePool may free it out of view at the zombie limit: a live zombie, not a boss (a
	 * bike race's boss lasts until the rider passes it).
	 */
	public boolean isFalling()
	{
		return !dead && !dead2 && !isFacingRight();
	}

	public boolean isMoving()
	{
		return paused || dead2;
	}

	public boolean isActive()
	{
		return isActive;
	}

	/**
	 * True for a minion of the frog mother (setController): it walks faster, the spawn cap does not
	 * count it, and the frog mother eats it.
	 */
	public boolean hasPath()
	{
		return controller != null;
	}

	/**
	 * Whether the last hit landed is still showing (FlyingSprite stops on it).
	 */
	public boolean isHit()
	{
		return isKnockedBack || ANIM_GET_HIT.equals(bodyAnim.getCurrentName());
	}

	public int getDirection()
	{
		return direction;
	}

	public com.zensarel.game.zombieage3.gameplay.Zombie getZombieData()
	{
		return data;
	}

	public com.zensarel.game.zombieage3.gameplay.Zombie clearSprites()
	{
		return data;
	}

	public int getTypeId()
	{
		return zombieType;
	}

	public int getId()
	{
		return netId;
	}

	public int getNetId()
	{
		return netId;
	}

	public int getHP()
	{
		return hp;
	}

	public int getHealth()
	{
		return data == null ? 0 : data.getShield();
	}

	public int getHpCount()
	{
		return hp;
	}

	public int getMaxHP()
	{
		return maxHp;
	}

	public int getMaxHP2()
	{
		return maxHp;
	}

	public float getHPPercent()
	{
		return maxHp == 0 ? 0 : hp * 100f / maxHp;
	}

	public boolean isBoss()
	{
		return KillBossQuest.isBossTarget(zombieType);
	}

	public float getTargetX()
	{
		return sizeWidth;
	}

	public float getTargetY()
	{
		return sizeHeight;
	}

	public float getRadius()
	{
		return recoverTime;
	}

	public float getOffsetX()
	{
		return mX;
	}

	public float getOffsetY()
	{
		return mY;
	}

	/**
	 * Half the body width.
	 */
	public float getBodyOffset()
	{
		return getBaseWidth() * 0.25f;
	}

	public float getBodyHeight()
	{
		return getBaseHeight() * 0.5f;
	}

	/**
	 * Half the depth of the body on the ground.
	 */
	public float getBodyRadius()
	{
		return 15 * RGame.SCALE_FACTOR;
	}

	public float getHitRadius()
	{
		return getBodyRadius();
	}

	/**
	 * Height of the head above the feet, for texts and bars.
	 */
	public float getHeightOffset()
	{
		return getBaseHeight() * 0.6f;
	}

	public float getTopOffset()
	{
		return getHeightOffset();
	}

	public float getHeadOffset()
	{
		return getHeightOffset();
	}

	/**
	 * Attack reach in front of the body.
	 */
	public float getWidth2()
	{
		return getBodyOffset() + (data == null ? 40 * RGame.SCALE_FACTOR : data.getAttackRange());
	}

	public float getHeight2()
	{
		return getBaseHeight();
	}

	/**
	 * Whether the body box overlaps the box x..x+width, y-height..y+height widened by offset.
	 */
	public boolean intersects(float x, float y, float width, float height, float offset)
	{
		float left = Math.min(x, x + width) - offset;
		float right = Math.max(x, x + width) + offset;
		return mX + getBodyOffset() >= left && mX - getBodyOffset() <= right
				&& Math.abs(mY - y) <= height + getBodyRadius();
	}

	/**
	 * Whether a shot from (x1, y1) to (x2, y2) passes through the body; offset widens the body.
	 */
	public boolean hitTestLine(float x1, float y1, float x2, float y2, float offset)
	{
		float left = Math.min(x1, x2);
		float right = Math.max(x1, x2);
		if (mX + getBodyOffset() + offset < left || mX - getBodyOffset() - offset > right)
		{
			return false;
		}
		float y = x2 == x1 ? y1 : y1 + (y2 - y1) * (mX - x1) / (x2 - x1);
		return Math.abs(y - mY) <= getBodyRadius() + offset;
	}

	/**
	 * Whether the span x1..x2 at height y (within dy) touches the body.
	 */
	public boolean hitTestRect(float x1, float x2, float y, float dy)
	{
		return mX + getBodyOffset() >= Math.min(x1, x2) && mX - getBodyOffset() <= Math.max(x1, x2)
				&& Math.abs(mY - y) <= getBodyRadius() + dy;
	}

	/**
	 * The body box {left, right, top, bottom}.
	 */
	public float[] getBounds()
	{
		return new float[] { mX - getBodyOffset(), mX + getBodyOffset(), mY - getBaseHeight(), mY };
	}

	@Override
	public void setValue(float value)
	{
		sortValue = (int) value;
	}

	public void setSortValue(float value)
	{
		setValue(value);
	}

	@Override
	public int getValue()
	{
		return sortValue;
	}

	@Override
	public void setFlippedHorizontal2(boolean flipped)
	{
		super.setFlippedHorizontal2(flipped);
		facingLeft = flipped;
	}

	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (!visible && healthBar != null)
		{
			healthBar.setVisible(false);
		}
	}
}
