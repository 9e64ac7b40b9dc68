package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.animation.LayeredSprite;
import com.zensarel.game.fw.animation.ParentContext;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.effects.ExplosivePool;
import com.zensarel.game.zombieage3.effects.HelicopterPool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.WeaponBag;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.FourFloatBoolMessage;
import com.zensarel.game.zombieage3.multiplayer.message.IntFloatsMessage;
import com.zensarel.game.zombieage3.multiplayer.message.TwoIntMessage;
import com.zensarel.game.zombieage3.projectiles.ArrowProjectile;
import com.zensarel.game.zombieage3.projectiles.BlinkSprite;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.projectiles.Helicopter;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;
import android.util.SparseArray;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.effects.BoomerangPool;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.ExplosionPool;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.PiecePool;
import com.zensarel.game.zombieage3.effects.ShellPool;
import com.zensarel.game.zombieage3.effects.SurvivorPool;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.loadingtip.BikeTutGroup;
import com.zensarel.game.zombieage3.logic.GameBalance;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.mission.BikeRacingMission;
import com.zensarel.game.zombieage3.mission.MissionDefense;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.multiplayer.message.IntBoolMessage;
import com.zensarel.game.zombieage3.multiplayer.message.IntFloatMessage;
import com.zensarel.game.zombieage3.projectiles.ArcProjectile;
import com.zensarel.game.zombieage3.projectiles.Debris;
import com.zensarel.game.zombieage3.projectiles.EmptyEffect;
import com.zensarel.game.zombieage3.projectiles.Missile;
import com.zensarel.game.zombieage3.projectiles.Projectile;
import com.zensarel.game.zombieage3.projectiles.RocketSprite;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.utils.BloodEffects;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.SttInfo;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.adt.list.SmartList;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.ease.EaseExponentialOut;
import org.andengine.util.modifier.ease.EaseQuartOut;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

public class Hero extends BaseCharacter implements WeaponBag.GunChangeListener {
    protected static final String WALK_START2_ANIM = "walk_start2";
    protected static final String ANIM_WALK_END2 = "walk_end2";
    protected static final String IDLE2_ANIM = "idle2";
    protected static final String GET_HIT1_ANIM = "get_hit1";
    protected static final String GET_HIT2_ANIM = "get_hit2";
    protected static final String GET_HIT3_ANIM = "get_hit3";
    protected static final String ANIM_FIRE_GUN = "fire_gun";
    protected static final String ANIM_FIRE_MELEE = "fire_melee";
    protected static final String ANIM_WALK3 = "walk3";
    protected static final String WALK_START3_ANIM = "walk_start3";
    protected static final String ANIM_WALK_END3 = "walk_end3";
    protected static final String IDLE3_ANIM = "idle3";
    protected static final String GET_HIT4_ANIM = "get_hit4";
    private static final int FIRST_KIND = 0;
    private static final int SECOND_KIND = 1;
    private static final int THIRD_KIND = 2;
    private static final int FOURTH_KIND = 3;
    /**
     * Bike speed offset that move() adds to the horizontal velocity in bike mode and that update()
     * raises or lowers each frame. It is static, so every Hero instance reads and writes the same
     * value, and getClampedCameraWidth reads it without an instance. Crash handling in takeDamage
     * and setPosition clamps it at -120 scaled, a boost pushes it up to FAR_RANGE, and setup
     * resets it to 90 scaled.
     */
    static float bikeX;
    static float bikeY;
    /**
     * Placement offsets for the effect sprites, filled by initScaledConstants. The flame sits
     * fxOffsetX to the side of and fxOffsetY above the hero's position, the indicator uses the
     * rightSprite pair, and the glow uses baseOffset and glowOffsetY.
     */
    static float fxOffsetX;
    static float fxOffsetY;
    static float rightSpriteOffsetX;
    static float rightSpriteOffsetY;
    static float baseOffset;
    static float glowOffsetY;
    /**
     * Shot angles in degrees for the five pellets of fireAtBone and fireBurst. Each blast jitters
     * every angle by up to 1.5 degrees and turns it into 180 minus the angle when facingRight is
     * false, so the fan points the other way.
     */
    protected static final float[] fanAngles = {-12.0f, -6.0f, 0.0f, 6.0f, 12.0f};
    /**
     * Per-pellet factor that fireAtBone passes to spawnEffect as alpha, jittered by up to 0.1.
     * With a target distance of 0 it scales both the trail's width and its flight distance, so the
     * middle pellet (0.8) draws the longest trail and the two 0.4 pellets the shortest.
     */
    protected static final float[] nearHitChances = {0.65f, 0.4f, 0.8f, 0.4f, 0.65f};
    /**
     * The same trail factors for fireBurst, each a little below its counterpart in nearHitChances,
     * so burst trails come out shorter.
     */
    protected static final float[] farHitChances = {0.55f, 0.3f, 0.725f, 0.3f, 0.55f};
    /**
     * When set, the next getBounds() call attaches one half-transparent red rectangle the size of
     * the hit box to the hero and clears the flag, so the box is added once and not on every call.
     */
    static boolean debugBounds = false;
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_ATTACK = 1;
    protected static final int ATTACK_SLOTS = 2;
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
    /**
     * Half extents of the hero's hit box, used by getBounds, getHitBounds, findClearPosition and
     * the obstacle push-out. initScaledConstants sets them to 45 and 15 times SCALE_FACTOR,
     * truncated; before that they are 0. At a scale of 1.5 they are 67 and 22.
     */
    public static int halfWidth;
    public static int halfHeight;
    /**
     * Vertical offsets from the hero's y for the end points of the five pellet segments. The near
     * pattern spreads up to 40 scaled either way, the far pattern (farYOffsets) up to 60. Both
     * arrays stay null until initScaledConstants runs, so the shotgun paths need it first.
     */
    protected static float[] hitOffsetsX;
    protected static float[] farYOffsets;
    /**
     * Profile the hero was set up with: health, speed, range, spread, melee values, and flat
     * bonuses read by index through getFlatBonus. setup assigns it, and nearly every combat and
     * movement path reads it.
     */
    protected com.zensarel.game.zombieage3.gameplay.Hero stats;
    /**
     * Gun currently equipped. Most fire, movement and loadout paths dereference it, so setup must
     * have set it before input arrives.
     */
    protected WeaponStats weapon;
    /**
     * Fallback gun that comes back when the hero leaves a gun of type 11 or 13, in
     * onGunChanged(GunData), clearSprites and onTouchFire. onGunChanged(WeaponStats) fills it with
     * the previous gun, except when that gun was itself of type 11 or 13.
     */
    protected WeaponStats alternateWeapon;
    int index;
    protected float lastX;
    /**
     * Seconds since the last shot or swing. update() adds dt every frame, and the fire paths
     * compare it with fireCooldown (or fireDelay2 in the second mode) before resetting or reducing
     * it.
     */
    protected float fireTimer;
    /**
     * Number of playEntranceFx calls in the current burst; the flame shows on the second call.
     * Turning, a gun change or running dry resets it to 0.
     */
    protected int attackCounter;
    protected int animPhase;
    protected float[] firePoint = new float[2];
    protected float[] aimOffset = new float[2];
    protected float[] shadowPos = new float[2];
    /**
     * Countdown that update() decrements. showHit sets it to 0.1 after its first hit, and for gun
     * type 10 it is the delay of the pulse modifier registered when firing ends or the gun
     * changes.
     */
    protected float delaySeconds;
    protected float range;
    /**
     * Horizontal clamp applied at the end of setPosition and to the lunge target in fireAtTargets.
     * setup opens it to 0 and Float.MAX_VALUE, setAnchor narrows it, and findClearPosition stops
     * any move at minX.
     */
    protected float minX;
    protected float maxX;
    /**
     * Speed bonus from power-up case 4. move and attack2 subtract it from the speed penalty d;
     * when bonusTimer runs out it returns to 0. isShielded reports whether it is above 0.
     */
    protected float bonusDamage = 0.0f;
    /**
     * Damage multiplier from power-up case 5. It scales baseDamage wherever that is recomputed
     * (case 5, equipWeapon, resetState) and also the second-mode damage. setup resets it to 1, and
     * isSpeedBoosted reports values above 1.
     */
    protected float attackScale2 = 1.0f;
    /**
     * Mission type passed to setHeroType; -1 after setup. Mission.isBikeRacing(heroType) selects
     * the bike paths in takeDamage and isPowerCharged. Types 3 and 103 get extra second-mode ammo,
     * leave that mode as soon as it runs dry, and ignore the mirrored steering in move().
     */
    protected int heroType;
    /**
     * Last horizontal input that move() accepted (or that setPushOffset set). applyMove replays it
     * together with aimAngle, so changes to speed factors take effect without waiting for new
     * input.
     */
    protected float knockX;
    /**
     * Last vertical input that move() accepted, replayed by applyMove. In bike mode update() also
     * uses it as the rider rig's rotation while fire is not held and no boost runs.
     */
    protected float aimAngle;
    /**
     * Damage received this frame. receiveHit adds to it, and applyPendingDamage applies it once at
     * the start of update() and resets it to 0. shouldFlee subtracts it from health, so a fatal
     * hit counts as fatal at once, before it is applied.
     */
    protected int cooldownStart;
    /**
     * Source of the latest queued hit, forwarded with cooldownStart to applyDamage and reused for
     * each damage-over-time tick.
     */
    protected int lastDamageSource;
    /**
     * Particle id of the latest damaging hit, passed to the blood and smoke effects when queued
     * damage is applied, and by applyDamage(int).
     */
    protected int hitEffect;
    protected boolean locked;
    /**
     * The "w12" layer looked up in setup. While flashTimer runs after a gun type 6 shot,
     * frontSprite copies this layer's position and rotation.
     */
    protected LayeredSprite attachment;
    protected boolean blocked;
    /**
     * Side code that setPosition writes in mirrored mode when an obstacle stops the hero. move()
     * then overrides the input: 3 and 4 force dy to minus or plus STEP_DISTANCE, and 2 and 1 force
     * dx to plus or minus NEAR_RANGE, steering the hero around the obstacle. 0 means free.
     */
    protected int blockSide;
    /**
     * Hold time for blockSide after contact ends. setPosition sets 0.05 seconds, and update()
     * clears blockSide when the time runs out, so the steering does not flicker between frames at
     * an obstacle's edge.
     */
    protected float comboTimer;
    protected boolean attacking4;
    /**
     * Time collected across empty-trigger presses. The out-of-ammo text and click play only once
     * it passes 0.25 seconds, then it restarts from 0, so rapid taps do not repeat the alert every
     * press.
     */
    protected float outOfAmmoTimer;
    /**
     * Seconds between shots for the current gun, or between melee swings, already reduced by flat
     * bonus 8 as a percentage: a rate of 0.5 with bonus 20 becomes 0.4.
     */
    protected float fireCooldown;
    /**
     * Continuous-fire flag. While it and active are set, update() fires whenever fireTimer reaches
     * the cooldown, and move() adds 0.25 to the speed penalty. It is cleared when ammo runs out or
     * firing ends.
     */
    protected boolean attacking2;
    /**
     * Health regained per second, from flat bonus 3 in setup. update() adds it to primaryPool once
     * a second outside the second mode.
     */
    protected int lastState;
    /**
     * Remaining time of the case 5 damage boost. When it ends, update() rebuilds baseDamage from
     * the stats or the weapon. While it is positive, launchArrow uses its slower throwing speeds.
     */
    protected float slowTimer;
    /**
     * Remaining time of the case 4 speed bonus; when it ends, bonusDamage returns to 0.
     */
    protected float bonusTimer;
    /**
     * Remaining burn time, set by case 2 or setBurnTime and counted down by update().
     * isBurningOrDead reports it, and applyPowerUp type 2 passes 2 instead of 0 while it runs.
     */
    protected float burnTime;
    /**
     * Animation-set flags. armed selects the idle2/walk2 sets (idle3/walk3 for type 16 guns).
     * dashing marks a charge weapon being readied by startMelee. alternateIdle marks the type 5
     * ready pose from startFiring. The movement, idle and hit code read them to pick animations.
     */
    protected boolean armed;
    protected boolean dashing;
    protected boolean alternateIdle;
    protected boolean hasAlternate;
    /**
     * Fire animation of the current loadout, from weapon.nextFireAnim() or from the skin path in
     * melee. playIdleAnimation plays it on the hands, and idle transitions leave the body alone
     * while it is already playing this name.
     */
    protected String currentAnim;
    /**
     * Name of the bone layer whose scene transform places the muzzle flash, shells, rockets and
     * red line for the current weapon.
     */
    protected String animName;
    /**
     * Loadout flag taken from weapon.isUpgraded() or stats.isSkinVisible() in refreshLoadout. It
     * picks the hand listener in playIdleAnimation and the side used by the glow, shell and trail
     * placement.
     */
    protected Boolean facingRight;
    /**
     * Animation players that load() binds to the skeleton tracks BODY, FOOT, HAND_LEFT and
     * HAND_RIGHT. A new skeleton replaces them, so setup, onGunChanged(GunData), explode and
     * onDeath each rebind them through load().
     */
    protected CharacterSprite.AnimationPlayer bodyAnim;
    protected CharacterSprite.AnimationPlayer footAnim;
    protected CharacterSprite.AnimationPlayer upperAnim;
    protected CharacterSprite.AnimationPlayer armAnim;
    /**
     * While positive, move() applies no speed penalty and a quarter of the velocity. When it drops
     * below 0, update() replays the stored input so full speed returns.
     */
    protected float knockbackTimer;
    private int attackRange2;
    /**
     * Air strike state. airstrikeTimer is the remaining strike time from case 9, airstrikeElapsed
     * the time since the last rocket, and airstrikeInterval the random wait before the next
     * rocket.
     */
    private float airstrikeTimer;
    private float airstrikeElapsed;
    private float airstrikeInterval;
    private float cooldown;
    /**
     * Values passed to zombie hit calls beside the damage: in gun mode the weapon's bonus damage
     * (here) and bonus range (attackRange2), in melee the back-off distance and its chance, in the
     * second mode 50 scaled and 30. fireAtBone and fireBurst pass a quarter of this value.
     */
    private int attackRange;
    /**
     * Second-mode damage values from the GunData. baseDamage2 (getExpPoint) feeds rollDamage, and
     * damage (getClipCount) feeds each fire() shot. Both are 0 for the local hero in a network
     * room.
     */
    private int baseDamage2;
    private int damage;
    /**
     * Tolerance passed to every intersection test. refreshLoadout derives it from accuracy and gun
     * type, the second mode sets 10 scaled, and setup sets 0.
     */
    private float offset;
    /**
     * Set by setFrozen2. When the second mode ends, it makes the weapon bag switch to its special
     * slot instead of refreshing the loadout; it is cleared afterwards.
     */
    private boolean blocked2;
    /**
     * Camera lead from setPivot. The camera aims aheadX past the hero when facingLeft is set, and
     * behindX short of the hero otherwise.
     */
    private float aheadX;
    private float behindX;
    /**
     * Input gate: move() refuses input and idle2() does nothing while it is false. Knockback,
     * swings and the second-mode transform clear it; equipWeapon, resetState, startWave and setup
     * set it again.
     */
    boolean active = true;
    /**
     * Second-mode flag, set by onGunChanged(GunData) and cleared by explode(). While it is set,
     * firing, damage, speed and ammo follow the second-mode rules, and gun changes are ignored.
     */
    protected boolean dying2 = false;
    protected boolean invulnerable;
    protected boolean wasFacingRight;
    protected boolean interrupted;
    protected boolean attackQueued;
    /**
     * Cooldown between hit voice sounds. A new sound plays only once it has run out; it is then
     * set to a random 1.5–2.5 seconds (2–3 on the network-copy path).
     */
    protected float hitFlashTimer;
    /**
     * Value passed with every hit on zombies and obstacles; setup sets it to 1. isLevelOne and
     * isLevelTwo compare it with 1 and 2, which switch the helicopter handling, edge clamps and
     * blood placement.
     */
    protected int level2;
    /**
     * Reported by isMoving(). While it is set, setPosition clamps x to the paused or level edges,
     * and on a bike applyMinSpeedX/Y enforce a minimum speed.
     */
    protected boolean controlLocked;
    protected boolean aiming;
    /**
     * Percent chance that receiveHit ignores a hit, from stats.getDodge(). With 15, a roll of 0–14
     * out of 0–99 dodges.
     */
    protected int dodgeChance;
    /**
     * Damage-over-time state. forceRefresh marks it active; frenzyDamage is the remaining duration
     * in seconds; frenzyTick collects time up to the next one-second tick; frenzyRange is the
     * damage dealt per tick.
     */
    protected boolean forceRefresh;
    protected float frenzyDamage;
    protected float frenzyTick;
    protected int frenzyRange;
    protected int ammo;
    /**
     * Set while the hero transforms into the second mode or explodes out of it. move() and fire()
     * refuse input while it is set, and isExploding needs it together with dying2.
     */
    boolean attacking3 = false;
    boolean inputBlocked = false;
    /**
     * Set by setBeingSucked. While set, the hero is invisible and frozen and refuses moves, fire
     * and the special button; onGunChanged(GunData) ends it and tells every Dracula boss.
     */
    private boolean beingSucked = false;
    /**
     * Mirrored input mode from setMirrored. While set, the velocity setters stop copying into
     * faceDir/inputY, the gun cooldown uses the reload time, and setPosition computes blockSide
     * for steering.
     */
    protected boolean flipped = false;
    /**
     * Shared buffer returned by getHitBounds and getBounds as [left, right, lower y, upper y].
     * Each call overwrites it, so a caller must finish with the values before calling either
     * method again.
     */
    private float[] boundsBuffer = new float[4];
    /**
     * Obstacle that last stopped the hero in setPosition; reset to null at the start of each
     * foot-mode collision pass.
     */
    protected Obstacle animSet;
    protected float idleDelay;
    /**
     * Damage multiplier from flat bonus 5: a bonus of 20 gives 1.2.
     */
    protected float attackScale = 1.0f;
    /**
     * Input multipliers applied in move(). When one axis is blocked, setPosition sets the other
     * axis to 3, so pushing into a wall slides the hero along it three times faster. Each
     * foot-mode pass resets both to 1.
     */
    protected float scaleX = 1.0f;
    protected float scaleY = 1.0f;
    /**
     * Looping colour flash shown during damage over time. It is kept so it can be unregistered
     * when the effect ends, and so it is added only once.
     */
    protected IEntityModifier currentModifier = null;
    boolean attackPending = false;
    /**
     * Time left to keep facing an enemy behind while backpedalling (aiming2). update() counts it
     * down and clears aiming2 when it reaches 0.
     */
    private float aimDelay = 0.0f;
    /**
     * Scripted walk target set by setTarget(x, y, ...). updateMove steers towards it each frame;
     * hasTargetPos is the facing to take on arrival and cachedRegion the callback run then.
     */
    protected boolean hasTarget;
    protected float targetX;
    protected float targetY;
    protected boolean hasTargetPos;
    protected TutorialHelper.TutorialCallback cachedRegion;
    /**
     * Set while fire is held, from onTouchFire until endFiring. On a bike it spares the hero the
     * crash slowdowns and holds the rig rotation at 0; after explode() it resumes firing at once.
     */
    boolean cooldownDone = false;
    private boolean dead;
    /**
     * Second-mode ammo. onGunChanged(GunData) fills it, pickRandomIndex spends one per shot, and
     * case 0/1 pickups refill it up to maxHp. Values go through storeValue, readValue and
     * addValue.
     */
    private ObfuscatedInt ammoCounter = new ObfuscatedInt();
    private ObfuscatedInt ammoReserve = new ObfuscatedInt();
    int attackCount = 0;
    private int[] slotCounts = new int[5];
    private int[] slotLimits = new int[5];
    /**
     * Second-mode health (attackDelay) and its maximum (attackRate), both set to the gun's max
     * damage. receiveHit subtracts hits from attackDelay, and the hero explodes back to normal at
     * 0.
     */
    private ObfuscatedInt attackDelay = new ObfuscatedInt();
    private ObfuscatedInt attackRate = new ObfuscatedInt();
    boolean paused3;
    private boolean invulnerable2;
    /**
     * Rider rig drawn in bike mode. It plays hits, death, revive and stand-up, and update() feeds
     * it the speed and rotation.
     */
    private BikeRider aimRig;
    /**
     * Bike mode flag set by setTarget(Bike). It switches movement, collisions, the camera limits
     * and damage to the bike rules, and blocks fire, specials and gun changes.
     */
    private boolean active2;
    /**
     * Entity that holds the rider rig. onManagedDraw draws it and onManagedUpdate updates it only
     * in bike mode; it is hidden otherwise.
     */
    private IEntity overlay;
    /**
     * Bike tuning from setTarget(Bike): maxFireRate is the top bikeX, taken from the bike's
     * acceleration.
     */
    private float maxFireRate;
    /**
     * Per-second change of bikeX while the rig stands up, from the bike's control value; the speed
     * falls at half this rate. One press from a standstill also adds it once in onTouchFire.
     */
    private float fireRateStep;
    private float targetY2;
    /**
     * Boost time on a bike, from power-up case 13. While positive, bikeX climbs towards FAR_RANGE,
     * applyDamage ignores damage and collisions use a taller box. When it ends, update() slows the
     * bike and switches nitro off.
     */
    private float stunTimer;
    /**
     * Power-up values from cases 12 and 13. pendingAmount becomes the boost time, and pendingSpeed
     * adds to fireDelay as protection time.
     */
    private float pendingAmount;
    private float pendingSpeed;
    /**
     * Timing of the fire-trail puffs that onManagedUpdate spawns behind a damaged bike.
     */
    private float spawnTimer;
    private float spawnInterval;
    /**
     * Right bounds for the camera and the paused clamp; setValue writes them and getEffectiveRange
     * chooses between them by rushing.
     */
    private float baseRange;
    private float altRange;
    private boolean rushing;
    /**
     * Values passed to the arrow's setSlot in launchArrow. Case 8 fills pendingSkill from the
     * gun's training time and resets pendingTime.
     */
    int pendingSkill;
    float pendingTime;
    /**
     * Backpedal flag: the hero keeps facing an enemy behind while moving away. move() sets and
     * clears it from the enemy scans, and normal turning resumes once it is clear.
     */
    private boolean aiming2;
    /**
     * Protection time. While positive, takeDamage, receiveHit and applyDamage ignore damage. It is
     * set from the revive protection in startWave and by nitro boosts.
     */
    private float fireDelay;
    boolean airborne;
    /**
     * Case 8 pickups held back while a gun of type 11 or 13 is equipped. onGunChanged(GunData)
     * replays and clears them.
     */
    Array<GunData> pendingHits = new Array<>();
    /**
     * Last raw input or velocity, used for turning, lunges and getInputX/Y. While the hero is
     * mirrored, only setMoveSpeed writes it.
     */
    float faceDir;
    private float inputY;
    /**
     * True when update() found a targetable zombie along the gun's reach this frame; it is only
     * computed while armed.
     */
    boolean hasTargetInRange;
    /**
     * While set by setPaused, setPosition clamps x between listener.computeDamage(x) plus a margin
     * and the effective range, as long as controlLocked is set.
     */
    private boolean paused2;
    HeroListener listener;
    /**
     * Receives area explosions: the second-mode blast, fireAtNearest hits and gun type 8 shots.
     */
    private RocketSprite.RocketListener callback;
    /**
     * Entities moved to the hero's position on every setPosition, such as the heal effect from
     * case 3.
     */
    protected Array<GameEntity> attachments;
    /**
     * Thin red line one camera wide. updateShadow places it on the weapon bone,
     * setFlippedHorizontal2 mirrors it, and update() hides it whenever the hero is not armed.
     */
    Rectangle shadow;
    /**
     * Three-frame flame animation (f6–f8) for gun type 7. playEntranceFx shows it; turns, gun
     * changes and running dry hide it.
     */
    protected AnimatedSprite bodySprite;
    /**
     * Indicator sprite (l1) pulsed by showHit and shrunk away by the ScaleModifier when a type 7
     * gun runs dry.
     */
    protected BlinkSprite armor;
    /**
     * Spinning three-frame sprite (w15_1–w15_3) that stands in for the held item for flashTimer
     * seconds after a type 6 shot.
     */
    protected AnimatedSprite frontSprite;
    /**
     * Half-transparent glow (l5) that showHit fades in and pulses in a loop.
     */
    protected Sprite glowSprite;
    protected Camera camera;
    protected float spawnX;
    /**
     * One-second accumulator for health regeneration.
     */
    private float pendingReset;
    /**
     * Time spent charging the power. isPowerCharged compares it with the boost value, and
     * resetPower sets it back to 0.
     */
    private float baseTime;
    /**
     * Second-mode shot interval from the gun's player fire rate, reduced by flat bonus 8 the same
     * way as fireCooldown.
     */
    private float fireDelay2;
    private float kickback;
    private SmartList<Target> hitCandidates;
    // -1 until a weapon is set, 0 with a gun, 1 in melee.
    protected int zOrder;
    // Speeds set in setTarget(Bike): 200 and 100 scaled on foot, JUMP_DISTANCE and the bike's
    // acceleration on a bike. Fields, not the methods of the same names.
    private float playIdle, updateMovementAnimation;
	private float recoilTimer;
	private float baseRange2;
	private boolean dead2;
    protected float              flashTimer;
    protected float              bonusDamage2            = 1;
    private float                armedTime;
    /**
     * Shared result list reused by findTargets, collectTargets and collectBulletTargets. Each
     * search clears it, so a list returned earlier changes on the next search.
     */
    private SmartList<Tunable>   hitTargets = new SmartList<Tunable>();
	boolean ready;
	protected float hitRadius;
	protected boolean isFlagSet;
	boolean landed = false;
	private ObfuscatedInt maxHp = new ObfuscatedInt();
	private boolean finished;
	private float extraTime;
	private boolean frozen;
	protected boolean firePressed;
	private float meleeElapsed;
	protected boolean fireReleased;
	protected boolean fireHeld;
	protected boolean releasePending;
	protected boolean autoAimEnabled;
	protected Obstacle targetObstacle;
	private boolean keepAiming;
	int queuedAction;
	private float rangedAttackTime;
	boolean specialPressed = false;
	boolean touchHeld = false;
	private boolean dummyFlag;
	/**
	 * Pellet damage tables that fireAtBone and fireBurst fill for the near and far patterns.
	 */
	private int[] nearDamage = new int[5];
	private int[] farDamage = new int[5];
	/**
	 * showHit calls so far: the first shows the indicator and glow, later calls only blink the
	 * indicator.
	 */
	protected int meleeCount;
	protected Obstacle obstacle;
	private boolean hidden;
	private float timer;
	protected boolean weaponEquipped;
	protected boolean savedAlternateIdle;
	protected boolean savedLocked;
	int stepIndex;
	// Reach used to check whether a freshly equipped weapon can fire straight away
	protected float targetRange;
	private float cachedX;
	private float cachedY;
	private float cachedZ;
    protected static final String ANIM_WALK_START2 = "walk_start2";
    protected static final int STATE_HIT4 = 4;
    protected float stateTime;

    /**
     * Builds the effect sprites around the hero. The red line goes on parent; the flame,
     * indicator, spinning sprite and glow go on the layer's container. All stay hidden until a
     * weapon shows them, and initBody then builds the bike rig. The skeleton, stats and weapon
     * come later from setup.
     */
    public Hero(SortableLayer layer, IEntity parent) {
        super(layer);
        this.zOrder = -1;
        this.paused2 = false;
        // setState runs here before frontSprite exists. The override touches frontSprite only for
        // states 3 and 4, so state 1 never reaches the missing field.
        setState(1);
        this.attachments = new Array<>();
        this.shadow = new BlinkingRectangle(this, 0.0f, 0.0f, RGame.CAMERA_WIDTH, 3.0f * RGame.SCALE_FACTOR, RGame.vbo);
        this.shadow.setColor(1.0f, 0.0f, 0.0f);
        this.shadow.setVisible(false);
        // Scaling from the left edge lets setScaleX(-1) mirror the line across its anchor when the
        // hero turns.
        this.shadow.setScaleCenter(0.0f, 0.0f);
        parent.attachChild(this.shadow);
        TiledTextureRegion flameTex = TextureCache.createTiledRegion("flame1", new ITextureRegion[]{TextureCache.getRegion("f6.png"), TextureCache.getRegion("f7.png"), TextureCache.getRegion("f8.png")});
        this.bodySprite = new AttachedSpriteFollower(this, 0.0f, 0.0f, flameTex, RGame.vbo);
        this.bodySprite.setScale(1.5f);
        this.bodySprite.animate(100);
        // Scale centre at the left middle, so the scale modifiers from playEntranceFx stretch the
        // flame away from its anchor point.
        this.bodySprite.setScaleCenter(0.0f, this.bodySprite.getHeightScaled() / 2.0f);
        this.bodySprite.setVisible(false);
        layer.getContainer().attachChild(this.bodySprite);
        this.armor = new FacingIndicator(this, TextureCache.getRegion("l1.png"), RGame.vbo);
        this.armor.setScaleCenter(0.0f, this.armor.getHeightScaled() / 2.0f);
        this.armor.setVisible(false);
        layer.getContainer().attachChild(this.armor);
        TiledTextureRegion xoayTex = TextureCache.createTiledRegion("xoay", new ITextureRegion[]{TextureCache.getRegion("w15_1.png"), TextureCache.getRegion("w15_2.png"), TextureCache.getRegion("w15_3.png")});
        this.frontSprite = new AnimatedSprite(0.0f, 0.0f, xoayTex, RGame.vbo);
        this.frontSprite.animate(85);
        this.frontSprite.setVisible(false);
        this.frontSprite.setRotationCenter(this.frontSprite.getWidth() * 0.5f, this.frontSprite.getHeight() * 0.5f);
        layer.getContainer().attachChild(this.frontSprite);
        this.glowSprite = new FollowSprite(this, 0.0f, 0.0f, TextureCache.getRegion("l5.png"), RGame.vbo);
        this.glowSprite.setVisible(false);
        this.glowSprite.setBlendFunction(770, 771);
        this.glowSprite.setAlpha(0.5f);
        this.glowSprite.setScaleCenterX(0.0f);
        layer.getContainer().attachChild(this.glowSprite);
        this.camera = RGame.getContext().getCamera();
        this.flipped = false;
        this.spawnX = 50.0f * RGame.SCALE_FACTOR;
        this.hitCandidates = new SmartList<>();
        initBody();
    }

    /**
     * Wraps the rider rig in its own entity, built from the first texture library's first region.
     * onManagedDraw and onManagedUpdate can then draw and update it only in bike mode.
     */
    private void initBody() {
        this.overlay = new Entity();
        ParentContext context = new ParentContext(this.overlay, TextureCache.firstLibrary().get(0), RGame.vbo);
        this.aimRig = new BikeRider(context, this.overlay);
        this.aimRig.setVisible(true);
        // The overlay starts hidden while its rig is already shown.
        this.overlay.setVisible(false);
    }

    /**
     * Static offsets that depend on RGame.SCALE_FACTOR. Call it once the scale is known and before
     * any hero hit test, because halfWidth, halfHeight and the pellet tables stay 0 or null until
     * then.
     */
    public static void initScaledConstants() {
        hitOffsetsX = new float[]{-40.0f * RGame.SCALE_FACTOR, -20.0f * RGame.SCALE_FACTOR, 0.0f, 20.0f * RGame.SCALE_FACTOR, 40.0f * RGame.SCALE_FACTOR};
        farYOffsets = new float[]{-60.0f * RGame.SCALE_FACTOR, -30.0f * RGame.SCALE_FACTOR, 0.0f, 30.0f * RGame.SCALE_FACTOR, 60.0f * RGame.SCALE_FACTOR};
        halfWidth = (int) (45.0f * RGame.SCALE_FACTOR);
        halfHeight = (int) (15.0f * RGame.SCALE_FACTOR);
        fxOffsetX = 80.0f * RGame.SCALE_FACTOR;
        fxOffsetY = 123.0f * RGame.SCALE_FACTOR;
        rightSpriteOffsetX = 65.0f * RGame.SCALE_FACTOR;
        rightSpriteOffsetY = 95.0f * RGame.SCALE_FACTOR;
        baseOffset = 0.0f;
        glowOffsetY = 60.0f * RGame.SCALE_FACTOR;
    }

    // 1 if the zombie is in front of the hero, within range and within the vertical spread
    private int isTargetAligned(Zombie zombie, float dy) {
        boolean f = true;
        // Direction is -1 when the sprite is flipped, so relX measures distance on one side only.
        // Not flipped, a hero at x 400 and a zombie at 300 give relX 100, accepted when range plus
        // dy is at least 100; a zombie at 500 gives -100 and is rejected.
        float dx = isFlippedHorizontal() ? -1 : 1;
        float relX = dx * (mX - zombie.getX());
        if (relX < 0.0f || relX > this.stats.getRange() + dy) {
            return 0;
        }
        // The zombie is treated as a point: zTop and zBottom are both its y, so it passes when its
        // y lies within mY plus or minus the stats spread, bounds included. Spread 30 and hero y
        // 200 accept 170 to 230.
        float top = this.mY + this.stats.getSpread();
        float bottom = this.mY - this.stats.getSpread();
        float zTop = zombie.getY();
        float zBottom = zombie.getY();
        if (bottom > zTop || top < zBottom) {
            f = false;
        }
        return f ? 1 : 0;
    }

    /**
     * Sends an air-strike rocket to the peer. update() passes the rocket's damage value, its start
     * and destination points, its two speeds and 2; message type 22 is taken from the hub, filled
     * and sent.
     */
    private void sendMoveUpdate(int id, int damage, float targetX, float targetY, float startX, float startY, float torsoAngle, float legAngle, int faceDir) {
        // With mode 0 nothing is sent.
        if (NetworkConstants.mode != 0) {
            IntFloatsMessage msg = (IntFloatsMessage) MessageHub.getInstance().getMessage((byte) 22);
            msg.setValues(id, damage, targetX, targetY, startX, startY, torsoAngle, legAngle, faceDir);
            MessageHub.getInstance().sendMessage(msg);
        }
    }

    /**
     * fire() calls this with the weapon for normal shots, and with null and 6 in the second mode.
     */
    private void playSoundOrId(WeaponStats weapon, int soundId) {
        if (weapon != null) {
            // With a weapon, its getIndex() value is played and soundId is ignored.
            AudioManager.playSoundOnce(weapon.getIndex());
        } else {
            AudioManager.playSoundOnce(soundId);
        }
    }

    /**
     * Static, and it reads the static bikeX, so the result follows the bike speed shared by all
     * heroes. Outside bike racing it is STEP_DISTANCE.
     */
    public static float getClampedCameraWidth() {
        if (!Mission.isBikeRacing(MissionManager.getInstance().getCurrent().getMissionType())) {
            return STEP_DISTANCE;
        }
        // In bike racing the width is half of STEP_DISTANCE plus half of bikeX, held between
        // STEP_DISTANCE / 2 and STEP_DISTANCE. STEP_DISTANCE 100 and bikeX 60 give 80.
        float val = (STEP_DISTANCE / 2.0f) + (bikeX / 2.0f);
        if (val > STEP_DISTANCE) {
            return STEP_DISTANCE;
        }
        return val < STEP_DISTANCE / 2.0f ? STEP_DISTANCE / 2.0f : val;
    }

    /**
     * True for every hero but the player's own (backups and the peer's avatar); only the
     * player's hero sends its actions to the peer.
     */
    public boolean isRemote() {
        return this != EntityFactory.getInstance().getHero();
    }

    /**
     * Sends fire input to the peer: onTouchFire sends 0, endFiring 2 and clearSprites 3, each with
     * the weapon's ammo.
     */
    private void sendStateChange(int state) {
        // The guards match the fire update. The peer's copy takes the ammo before it fires (a
        // missing weapon is sent as 0).
        if (NetworkConstants.mode != 0 && !isRemote()) {
            TwoIntMessage msg = (TwoIntMessage) MessageHub.getInstance().getMessage((byte) 5);
            msg.setValues(state, this.weapon != null ? this.weapon.getAmmo() : 0);
            MessageHub.getInstance().sendMessage(msg);
        }
    }

    /**
     * Throws an arrow from a point two thirds of the body height up and 8 scaled to the side (+x
     * when facingLeft is set). Slowed by slowTimer or beingSucked, it uses 180 and a random
     * 240–360; type 3 heroes use 240, others 210, each with a random 300–450, all scaled. The
     * first speed is positive when facingLeft is set, and the last argument is the tip's height
     * above the hero's y.
     */
    private void launchArrow(WeaponStats weapon) {
        float[] tip = new float[2];
        tip[0] = getX() - ((this.facingLeft ? -1 : 1) * (8.0f * RGame.SCALE_FACTOR));
        tip[1] = getY() - ((getBodyHeight() * 2.0f) / 3.0f);
        ArrowProjectile arrow = ExplosivePool.getInstance().obtainSprite();
        arrow.setFlyRegion(TextureCache.getRegion(weapon.getFallbackName()));
        arrow.setSlot(this.pendingSkill, 0, this.pendingTime, this.level2);
        float vy = ((slowTimer > 0) || this.beingSucked) ? 180.0f * RGame.SCALE_FACTOR : this.heroType == 3 ? 240.0f * RGame.SCALE_FACTOR : 210.0f * RGame.SCALE_FACTOR;
        float vx = ((slowTimer > 0) || this.beingSucked) ? MathUtils.random(240, 360) * RGame.SCALE_FACTOR : MathUtils.random(300, 450) * RGame.SCALE_FACTOR;
        arrow.launch(tip[0], 0.0f, tip[1], 0.0f, this.facingLeft ? vy : -vy, vx, 0.0f, this.mY - tip[1]);
        arrow.setZIndex(this.mZIndex - 1);
    }

    private void playSoundForTarget(GunData data) {
        AudioManager.playSoundOnce(data.getSoundId());
    }

    // Stops the move short of the first obstacle or helicopter the hero would run into
    private float[] findClearPosition(float targetX, float halfH) {
        ObstaclePool pool = ObstaclePool.getInstance();
        Array<Obstacle> obstacles = pool.getActiveObstacles();
        int i = obstacles.size;
        // Bounds are taken at the target x and the current y. halfH plays no part in the test; it
        // is only returned as the new y when nothing pins the move.
        float[] hitBounds = getHitBounds(targetX, this.mY);
        // A target at or left of minX returns at once at minX and the current y, with no obstacle
        // check.
        if (targetX <= this.minX) {
            return new float[]{this.minX, this.getY()};
        }
        for (int index2 = i - 1; index2 >= 0; index2--) {
            Obstacle obs = obstacles.get(index2);
            if (!obs.isDestroyed()) {
                float[] obsBounds = obs.getHitRect();
                // The four gaps are all negative only when the boxes overlap. Obstacles are
                // checked from last to first, and the first overlap found moves the target to that
                // obstacle's right edge plus halfWidth when facingLeft is false, or to its left
                // edge minus halfWidth when it is set.
                float dL = hitBounds[0] - obsBounds[1];
                float dR = obsBounds[0] - hitBounds[1];
                float dT = hitBounds[2] - obsBounds[3];
                float dB = obsBounds[2] - hitBounds[3];
                if (dL < 0.0f && dR < 0.0f && dT < 0.0f && dB < 0.0f) {
                    if (!this.facingLeft && dL <= 0.0f) {
                        targetX = obsBounds[1] + halfWidth;
                        break;
                    }
                    if (this.facingLeft && dR <= 0.0f) {
                        targetX = obsBounds[0] - halfWidth;
                        break;
                    }
                }
            }
        }
        // Helicopters block only while isActive() is false. Touching one exactly at its top or
        // bottom returns the target unchanged with the current y; any other overlap moves the
        // target to the helicopter's side, with halfH as y.
        Array<Helicopter> helis = HelicopterPool.getInstance().getActive();
        for (int index3 = helis.size - 1; index3 >= 0; index3--) {
            Helicopter heli = helis.get(index3);
            if (!heli.isActive()) {
                float[] heliBounds = heli.clearSprites();
                float dL2 = hitBounds[0] - heliBounds[1];
                float dR2 = heliBounds[0] - hitBounds[1];
                float dT2 = hitBounds[2] - heliBounds[3];
                float dB2 = heliBounds[2] - hitBounds[3];
                if (dL2 < 0.0f && dR2 < 0.0f && dT2 <= 0.0f && dB2 <= 0.0f) {
                    if (dT2 == 0.0f || dB2 == 0.0f) {
                        return new float[]{targetX, getY()};
                    }
                    if (!this.facingLeft && dL2 <= 0.0f) {
                        return new float[]{heliBounds[1] + halfWidth, halfH};
                    }
                    if (this.facingLeft && dR2 <= 0.0f) {
                        return new float[]{heliBounds[0] - halfWidth, halfH};
                    }
                }
            }
        }
        return new float[]{targetX, halfH};
    }

    // Moves the camera towards the hero, limited to a maximum step per frame
    private void updateCamera(float dt) {
        // Only onManagedUpdate uses this, for a wrecked bike on level one, because update()
        // returns early once shouldFlee is true and its own camera block stops running. It repeats
        // those steps with a bike lead of (cameraDelta - 420) / 2, capped at 90 scaled; targetY
        // here holds an x coordinate.
        float targetY;
        float hx = getX();
        float hy = getY();
        if (this.facingLeft) {
            if (this.active2 && this.cameraDelta > RGame.SCALE_FACTOR * 420.0f) {
                float d = (this.cameraDelta - (RGame.SCALE_FACTOR * 420.0f)) / 2.0f;
                if (d > RGame.SCALE_FACTOR * 90.0f) {
                    d = RGame.SCALE_FACTOR * 90.0f;
                }
                targetY = d + this.aheadX + hx;
            } else {
                targetY = this.aheadX + hx;
            }
        } else {
            targetY = hx - this.behindX;
        }
        if (targetY - RGame.CAMERA_HALF_WIDTH < getSkillProgress()) {
            targetY += getSkillProgress() - (targetY - RGame.CAMERA_HALF_WIDTH);
        } else if (RGame.CAMERA_HALF_WIDTH + targetY > getEffectiveRange()) {
            targetY += getEffectiveRange() - (RGame.CAMERA_HALF_WIDTH + targetY);
        }
        // Vertical target is the hero's y minus 80, held between CAMERA_HALF_HEIGHT minus 100 and
        // CAMERA_HALF_HEIGHT (both offsets scaled), and it is applied without a step limit.
        float targetYCam = Math.max(Math.min(hy - (80.0f * RGame.SCALE_FACTOR), RGame.CAMERA_HALF_HEIGHT), RGame.CAMERA_HALF_HEIGHT - (100.0f * RGame.SCALE_FACTOR));
        float camX = this.camera.getCenterX();
        float camY = this.camera.getCenterY();
        float dx = targetY - camX;
        // Horizontal step limit per frame is (240 scaled + |cameraDelta|) * dt either way; at
        // scale 1, cameraDelta 0 and dt 0.016 that is 3.84 pixels. On a bike the window shifts by
        // cameraDelta: with cameraDelta 300 the camera moves between 60 * dt and 540 * dt forward,
        // never back.
        float maxDelta = (240.0f * RGame.SCALE_FACTOR) + Math.abs(this.cameraDelta);
        float maxPos = maxDelta * dt;
        float maxNeg = -maxPos;
        if (this.active2) {
            maxPos = (this.cameraDelta + (240.0f * RGame.SCALE_FACTOR)) * dt;
            maxNeg = (((-240.0f) * RGame.SCALE_FACTOR) + this.cameraDelta) * dt;
        }
        if (dx > maxPos) {
            dx = maxPos;
        } else if (dx < maxNeg) {
            dx = maxNeg;
        }
        float camX2 = camX + dx;
        this.camera.setCenter(camX2, camY + (targetYCam - camY));
        if (this.listener != null) {
            this.listener.setSpeed(this.camera.getCenterX());
        }
    }

    private void sendFireUpdate(float velX, float velY) {
        // This is sent only while in a room and for a hero that is not remote: every step and
        // stop, fired or not.
        if (NetworkConstants.mode != 0 && !isRemote()) {
            FourFloatBoolMessage msg = (FourFloatBoolMessage) MessageHub.getInstance().getMessage((byte) 4);
            // The position is predicted 0.2 seconds ahead from the velocity, so a velocity of 300
            // adds 60 to x.
            msg.setValues(this.mX + (velX * 0.2f), this.mY + (0.2f * velY), velX, velY, this.facingLeft);
            MessageHub.getInstance().sendMessage(msg);
        }
    }

    /**
     * Switches the hands to walking when the hero starts to move. A hand in an unfinished idle
     * goes on through its walk_start tag; when armed or dashing, the upper hand uses the walk2 set
     * (walk3 for type 16 guns). An unarmed upper hand that is not idle, and any arm that is not
     * idle, join the walk at the foot's or the body's frame, so hands and legs stay in step.
     * move() calls this only when no shot or swing is running.
     */
    private void updateAnimations() {
        this.upperAnim.setSpeed(this.upperAnim.getDefaultSpeed());
        this.armAnim.setSpeed(this.armAnim.getDefaultSpeed());
        if (this.armed || this.dashing) {
            String walkStart2;
            String anim2;
            boolean isNew = this.weapon != null && this.weapon.hasType(16);
            if (isNew) {
                anim2 = ANIM_WALK3;
            } else {
                anim2 = ANIM_WALK2;
            }
            if (isNew) {
                walkStart2 = "walk_start3";
            } else {
                walkStart2 = "walk_start2";
            }
            if ((this.upperAnim.isCurrent("idle2") || this.upperAnim.isCurrent("idle3")) && !this.upperAnim.isFinished()) {
                this.upperAnim.playTagged(anim2, walkStart2);
            }
        } else if (this.alternateIdle) {
            if (this.upperAnim.getCurrentName().equals("idle") && !this.upperAnim.isFinished()) {
                this.upperAnim.playTagged(ANIM_WALK, "walk_start");
            }
        } else if (this.upperAnim.getCurrentName().equals("idle") && !this.upperAnim.isFinished()) {
            this.upperAnim.playTagged(ANIM_WALK, "walk_start");
        } else {
            this.upperAnim.play(ANIM_WALK, true, this.footAnim.getFrameIndex(), -1);
        }
        if (this.armAnim.getCurrentName().equals("idle") && !this.armAnim.isFinished()) {
            this.armAnim.playTagged(ANIM_WALK, "walk_start");
        } else {
            this.armAnim.play(ANIM_WALK, true, this.bodyAnim.getFrameIndex(), -1);
        }
    }

	/**
	 * Plays the current fire animation (currentAnim) on both hands, with a listener that reacts to
	 * its frames. HeroAttackListener goes on the upper hand when facingRight is set; otherwise
	 * AttackShootListener goes on the arm, told whether the gun is of type 11 or 13. The legs
	 * follow only when they are not in an idle or walk cycle, so walking continues under the shot.
	 * Weapons 25 and 32 hide their w22_1 layer, which equipWeapon and applyEvent enable again.
	 */
	private void playIdleAnimation() {
		// Speeds are reset to default before replaying, because hit reactions may have changed
		// them.
		upperAnim.setSpeed(upperAnim.getDefaultSpeed());
		armAnim.setSpeed(armAnim.getDefaultSpeed());
		bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());

		if(weapon.getId() == 25 || weapon.getId() == 32) {
			sprites.get(indexOfSprite("w22_1")).enabled = false;
		}

		HeroAttackListener atkListener = null;
		AttackShootListener shootListener = null;

		if (facingRight) {
			atkListener = new HeroAttackListener(this);
		} else {
			boolean isRev = weapon.getGunType() == 11
					|| weapon.getGunType() == 13;
			shootListener = new AttackShootListener(this, isRev);
		}

		armAnim.play(currentAnim, true, 0, shootListener);
		upperAnim.play(currentAnim, true, 0, atkListener);
		if (!footAnim.isCurrent("idle") && !footAnim.isCurrent("idle2") && !footAnim.isCurrent("walk")
				&& !footAnim.isCurrent("walk2") && !footAnim.isCurrent("idle3") && !footAnim.isCurrent("walk3")) {
			footAnim.play(currentAnim, true, 0);
		}
	}

	/**
	 * Ends a melee combo. All four players play fire_melee_<n>_over for the step reached (after
	 * two swings, fire_melee_2_over), with IdleResetListener on the arm, and attackCount goes back
	 * to 0. A downed hero is left alone so its death animation is not replaced.
	 */
	void onAttackFinish() {
		DebugLog.logInfo("SHero::onAttackFinish()");
		if(shouldFlee()){
			return;
		}
		attacking = false;
		moving = false;
		dirty = false;

		IdleResetListener resetListener = new IdleResetListener(this);
		String act = "fire_melee_" + attackCount + "_over";
		armAnim.play(act, true, 0, resetListener);
		upperAnim.play(act, true, 0);
		bodyAnim.play(act, true, 0);
		footAnim.play(act, true, 0);
		attackCount = 0;
	}

	/**
	 * Nearest target along the reach (width) from the hero: towards +x when facingLeft is set,
	 * towards -x otherwise. findTargetsInRange sorts by distance, so element 0 is the closest; the
	 * result is null when nothing is crossed. Gun type 8 uses it to place its explosion.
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

	/**
	 * applyDamage calls this after each health change, so the peer's copy shows the same health.
	 */
	private void sendHeroMessage() {
		// The message is sent only in a room, for a hero that is not remote. It carries
		// primaryPool's current value.
		if (NetworkConstants.mode != 0) {
			if (!this.isRemote()) {
				IntBoolMessage heroMsg = (IntBoolMessage) MessageHub.getInstance().getMessage((byte) 20);
				heroMsg.setValues(primaryPool.readValue(), true);

				MessageHub.getInstance().sendMessage(heroMsg);
			}
		}

	}

	/**
	 * Spends one shot of the weapon's ammo and returns what is left. Each call also reports an item
	 * use for gun types other than 5, 7 and 10.
	 */
	protected int getCurrentDamage() {

		int gunType = weapon.getGunType();
		if(gunType != 5 && gunType != 7
				&& gunType != 10) {
			SttInfo.notifyItemUse(1);
		}

		return weapon.refillAmmoOnce();
	}

	/**
	 * Applies the damage that receiveHit queued this frame, with the blood and knockback flags on,
	 * then clears it. With nothing queued, applyDamage ignores the 0.
	 */
	protected void applyPendingDamage() {
		applyDamage(cooldownStart, lastDamageSource, hitEffect, true, true);
		cooldownStart = 0;
	}

	/**
	 * Rolls damage with up to 10 percent jitter either way, truncated to integers: 57 gives a
	 * spread of 5, so 52 to 62, and values under 10 get no jitter. In the second mode the base is
	 * baseDamage2 times both damage multipliers; otherwise it is baseDamage.
	 */
	public int rollDamage() {
		int atk = dying2 ? (int) (baseDamage2 * attackScale2 * attackScale) : baseDamage;
		int i = atk / 10;
		atk += MathUtils.random(-i, i);

		return atk;
	}

	/**
	 * Tears down the second mode with a blast while dying2 is set. It stops firing, tells the
	 * listener and callback, scatters debris, plays an explosion, and reloads the normal skeleton
	 * and loadout the way explode() does, without explode()'s network message and mission resume.
	 */
	public void onDeath() {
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

			// 6 to 9 pieces with random textures. The fifth launch argument is a random 0–300
			// scaled value whose sign flips after each piece obtained, so pieces go out to both
			// sides; a piece the pool cannot supply is skipped without a flip.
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
					float start = getPositionX();
					float x = 12 * RGame.SCALE_FACTOR;
					float sy = getY();
					float size = 12 * RGame.SCALE_FACTOR;
					float dx = MathUtils.random(0, 300) * deviation * RGame.SCALE_FACTOR;
					float vx = MathUtils.random(400, 800) * RGame.SCALE_FACTOR;
					piece.launch(start, x, sy - grav, size, dx, vx, 0, grav);

					deviation = deviation * -1;
				}
			}
			GameEntity explosionBack = ExplosionPool2.getInstance().spawnDelayedExplosion(false, 1.0f, mX, mY,
					mZIndex + 1);
			explosionBack.setScale(1.2f);
			explosionBack.playAnimation("explosion", 0, new ReleaseListener(this));
			// The explosion's ReleaseListener runs when its animation ends; until something sets
			// active again, move() refuses input.
			active = false;

			setVelocity(0, 0);
			idle2();

			EmptyEffect source = (EmptyEffect) DataCache.get("gfx/game/mc.json");
			load(source, textureLibrary);

			setZIndex(mZIndex);

			refreshAnimNodes();
			// A melee loadout (zOrder 1) takes the stats range as reach; a gun loadout takes the
			// weapon's base damage value. With blocked2 set, the weapon bag goes to its special
			// slot instead.
			if(zOrder == 1){
				width = stats.getRange();
				if (!blocked2) {
					refreshLoadout(false);
				} else {
					GameSession.getInstance().getWeaponBag().switchToSpecialSlot();
				}
			} else{
				if(!blocked2){
					refreshLoadout(true);
				} else{
					GameSession.getInstance().getWeaponBag().switchToSpecialSlot();
				}
				width = weapon.getBaseDamage();
			}

			blocked2 = false;
			if(listener != null){
				listener.onAttack(primaryPool.readValue(), 
						secondaryPool.readValue(), false, false, this.forceRefresh);
			}
			onGunChanged(weapon);
		}
	}

	/**
	 * Places the red line on the weapon. The point (100, 9) scaled, or (100, 8) for gun type 12,
	 * in the animName bone's space is moved to scene space, and the line is centred on it
	 * vertically. Its z sits two below the hero, and it mirrors with facing.
	 */
	void updateShadow() {
		shadow.setZIndex(getZIndex() - 2);
		boolean isRight = isFacingRight();
		if (shadow != null && shadow.isVisible()) {
			shadow.setScaleX(isRight ? 1 : -1);
		}
		shadowPos[0] = 100 * RGame.SCALE_FACTOR;
		if (weapon.getGunType() == 12) {
			shadowPos[1] = 8 * RGame.SCALE_FACTOR;
		} else {
			shadowPos[1] = 9 * RGame.SCALE_FACTOR;
		}
		getSprite(animName).getLocalToSceneTransformation().transform(shadowPos);
		shadow.setPosition(shadowPos[0], shadowPos[1] - shadow.getHeight() / 2);
	}

	/**
	 * Returns zOrder (-1 before a weapon, 0 gun, 1 melee), not heroType, which getStateId returns.
	 */
	public int getHeroType() {
		return this.zOrder;
	}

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

	/**
	 * Reports controlLocked, the same flag setPosition checks before applying its edge clamps.
	 */
	public boolean isMoving() {
		return controlLocked;
	}

	public boolean isFiring() {
		return attacking2;
	}

	@Override
	public int absorbDamage(int dmg, int atkDamage) {
		// Starts or refreshes damage over time on foot, outside the second mode. With flat bonus
		// 10 at 20, mod is 0.8, so atkDamage 5 gives a 4 second duration and dmg 10 a tick of 8.
		// If the effect is already running, duration and tick are replaced. Otherwise
		// takeDamage(0, dmg, ...) passes dmg as stun, which starts the effect inside receiveHit,
		// and the duration is then overwritten with mydef.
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
		// In bike racing a hit is applied at once instead of being queued. It is ignored while
		// invisible or protected; once the bike is wrecked it only shows smoke half the time.
		// Otherwise damage and a smoke burst apply, and when fire is not held and no boost runs,
		// the bike loses 240 scaled of speed, floored at -120: bikeX 100 at scale 1 becomes -120.
		// Other missions go to receiveHit with sync set.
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

	/**
	 * Handles a hit off the bike. With sync false in a network room it only plays effects and hit
	 * animations and leaves health untouched. Otherwise a downed or exploding hero only shows
	 * smoke, the second mode takes the hit from attackDelay, a dodge returns hp, and a normal hit
	 * is queued in cooldownStart for the next update(). Every path except the dodge returns 0.
	 */
	public int receiveHit(int hp, int stun, int from, float knockback, int particleId, boolean sync) {
		if (!this.isVisible() || this.fireDelay > 0) {
			return 0;
		} else {
			DebugLog.logInfo("SHero::getHit() - = ", hp, stun);
			int modDmg;
			float mod = 1f - stats.getFlatBonus(10) * 1f / 100;

			modDmg = (int) (stun * mod);

			if (!sync && NetworkConstants.mode != 0) {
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
						this.bodyAnim.setSpeed(this.bodyAnim.getDefaultSpeed());
						this.upperAnim.setSpeed(this.upperAnim.getDefaultSpeed());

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
			if (MathUtils.random(0, 99) < dodgeChance) {
				if (!isRemote()) {
					SttInfo.notifyDailyGoalC();
				}
				return hp;
			}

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
				cooldownStart += hp;
				this.lastDamageSource = from;
				if (modDmg > 0) {
					forceRefresh = true;

					frenzyTick = 0;
					frenzyDamage = mod
							* GameSession.getDrainAmount();

					frenzyRange = modDmg;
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
				if (primaryPool.readValue() <= cooldownStart
						&& !GameConfig.isBloodEnabled() && hp > 0) {
					float size = getBodyHeight()
							* MathUtils.random(1.3f, 1.5f) / 3;
					BloodEffects.showSmoke(this.mX + MathUtils.random(-10, 10)
									* RGame.SCALE_FACTOR, this.mY - size, size,
							this.mZIndex + 5, particleId);
				}

				if (invulnerable2) {
					return 0;
				}

				if (knockback > 0) {
					setVelocity(0, 0);
					active = false;

					float sx = getX();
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
					if (isAnim2 && bodyAnim.getFrameIndex() < 4) {
						return 0;
					}

					knockbackTimer = 0.25f;
					bodyAnim.setSpeed(bodyAnim
							.getDefaultSpeed());
					upperAnim.setSpeed(upperAnim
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
	public com.zensarel.game.zombieage3.gameplay.Hero getValue() {
		return stats;
	}

	protected SmartList<Tunable> findTargetsInRange(float startX, float startY, float endX, float endY) {
		return findTargets(startX, startY, endX, endY, true);
	}

    // Zombies and obstacles crossed by the given segment, optionally sorted by distance to the hero
    protected SmartList<Tunable> findTargets(float x, float y, float width, float height,
            boolean semiCircle)
    {
        hitTargets.clear();

        SparseArray<Zombie> zombies = ZombiePool.getInstance().getZombies();
        SparseArray<Zombie> zombies2 = zombies;
        int size2 = zombies2.size();

        for (int i = 0; i < size2; i++)
        {
            Zombie z = zombies2.valueAt(i);

            if (!z.isAlive())
            {
                continue;
            }

            if (z.isTargetable() && z.intersects(x, y, width, height, offset))
            {
                if (semiCircle)
                {
                    float dis = (z.getX() - getX()) * (z.getX() - getX());
                    float h = z.getY() - getY();
                    dis += h * h * 0.5f * 0.5f;

                    z.setSortValue(dis);
                }
                
                hitTargets.add(z);
            }
        }

        Array<Obstacle> obstacles = ObstaclePool.getInstance().getActiveObstacles();
        size2 = obstacles.size;

        for (int i = 0; i < size2; i++)
        {
            Obstacle o = obstacles.get(i);

            if (o.isDestroyed())
            {
                continue;
            }

            if (!o.isExplodeOnDestroy())
            {
                continue;
            }

            if (o.intersectsSegment(x, y, width, height, offset))
            {
                if (semiCircle)
                {
                    float dis = (o.getCenterX() - getX()) * (o.getCenterX() - getX());
                    float h = o.getHitBounds()[1] - getY();
                    dis += h * h * 0.5f * 0.5f;

                    o.setValue(dis);
                }
                
                hitTargets.add(o);
            }
        }

        if (semiCircle && hitTargets.size() > 1)
        {
            EntitySorter.getInstance().sortIList(hitTargets);
        }
        
        return hitTargets;
    }

    @Override
    public void update(float dt)
    {
        if (fireDelay > 0)
        {
            fireDelay -= dt;
        }
        
        baseTime += dt;

        updateMove(dt);
        applyPendingDamage();

        if (shouldFlee())
        {
            return;
        }

        if ((active && aiming) || (zOrder == 0))
        {
            if (aimDelay > 0 && aiming2)
            {
                aimDelay -= dt;

                if (aimDelay <= 0)
                {
                    aiming2 = false;
                }
            }
        }

        if (comboTimer > 0)
        {
            comboTimer -= dt;
            if (comboTimer <= 0)
            {
                blockSide = 0;
            }
        }
        if (hitFlashTimer > 0)
        {
            hitFlashTimer -= dt;
        }

        fireTimer += dt;
        if (flashTimer > 0)
        {
            flashTimer -= dt;
            if (flashTimer <= 0)
            {
                frontSprite.setVisible(false);
            }
            else
            {
                if (attachment.isVisible())
                {
                    frontSprite.setPosition(attachment.getX(), attachment.getY());
                    frontSprite.setFlippedHorizontal(facingLeft);
                    frontSprite.setRotation(attachment.getRotation());
                }
            }
        }

        if (delaySeconds > 0)
        {
            delaySeconds -= dt;
        }

        if (knockbackTimer > 0)
        {
            knockbackTimer -= dt;
            if (knockbackTimer < 0)
            {
                if (cameraDelta != 0 || cameraDeltaY != 0)
                {
                    applyMove();
                }
            }
        }

        hasTargetInRange = false;
        if (armed)
        {
            float x = getX();
            float y = getY();

            float offset = this.offset;
            float width = facingLeft ? x + this.width : x - this.width;
            float height = y;

            SparseArray<Zombie> zombies = ZombiePool.getInstance().getZombies();
            SparseArray<Zombie> zombies2 = zombies;
            int size2 = zombies2.size();

            for (int i = 0; i < size2; i++)
            {
                Zombie z = zombies2.valueAt(i);

                if (!z.isAlive())
                {
                    continue;
                }

                if (z.isTargetable() && z.intersects(x, y, width, height, offset))
                {
                    hasTargetInRange = true;
                    break;
                }
            }
        }
        else
        {
            shadow.setVisible(false);
            hasTargetInRange = false;
        }

        if (forceRefresh)
        {
            frenzyDamage -= dt;
            frenzyTick += dt;
            if (frenzyTick >= 1)
            {
                frenzyTick = 0;

                int langCode = RGame.getContext().getGameRef().getLanguage().getCode();

                if (langCode == LanguageManager.Language.TH.getCode())
                {
                    TextAlertPool
                            .getInstance()
                            .showText(2, frenzyRange + "", getX(),
                                    getY() - getBaseHeight() + 15 * RGame.SCALE_FACTOR)
                            .setColor(16f / 255, 192f / 255, 0);
                }
                else if (langCode == LanguageManager.Language.VI.getCode())
                {
                    TextAlertPool
                            .getInstance()
                            .showText(2, frenzyRange + "", getX(), getY() - getBaseHeight())
                            .setColor(16f / 255, 192f / 255, 0);
                }
                else if (langCode == LanguageManager.Language.RU.getCode())
                {
                    TextAlertPool
                            .getInstance()
                            .showText(2, frenzyRange + "", getX(),
                                    getY() - getBaseHeight() + 15 * RGame.SCALE_FACTOR)
                            .setColor(16f / 255, 192f / 255, 0);
                }
                else
                {
                    TextAlertPool
                            .getInstance()
                            .showText(2, frenzyRange + "", getX(),
                                    getY() - getBaseHeight() + 15 * RGame.SCALE_FACTOR)
                            .setColor(16f / 255, 192f / 255, 0);
                }

                applyDamage(frenzyRange, lastDamageSource, 0, false, false);
            }

            if (frenzyDamage <= 0)
            {
                frenzyDamage = 0;
                forceRefresh = false;

                if (currentModifier != null)
                {
                    unregisterEntityModifier(currentModifier);
                    currentModifier = null;
                }

                int ammoLeft = secondaryPool.readValue();

                if (listener != null)
                {
                    listener.onAttack(primaryPool.readValue(), ammoLeft, false, false, forceRefresh);
                }

                applyMinSpeedY(-1);
                if (cameraDelta != 0 || cameraDeltaY != 0)
                {
                    applyMove();
                }
            }
        }

        if (slowTimer > 0)
        {
            slowTimer -= dt;

            // When the slow expires, bonusDamage2 returns to 1 and baseDamage is rebuilt from
            // stats or from the weapon level. Any other zOrder leaves baseDamage as it is.
            if (slowTimer <= 0)
            {
                bonusDamage2 = 1;

                if (zOrder == 1)
                {
                    baseDamage = stats.getMeleeDamage();
                }
                else if (zOrder == 0)
                {
                    baseDamage = (int) (weapon.getDamageWithBonus(stats
                            .getSkillBonus(weapon.getSkillBonus())) * attackScale);
                }
            }
        }

        // Air strike: drops rockets at random intervals near a zombie or a random spot
        if (airstrikeTimer > 0)
        {
            airstrikeTimer -= dt;
            if (airstrikeTimer <= 0)
            {
                MissionManager.getInstance().getCurrent().resume(3.0f);
            }

            airstrikeElapsed += dt;
            if (airstrikeElapsed > airstrikeInterval)
            {
                airstrikeInterval = MathUtils.random(0.2f, 0.6f);
                airstrikeElapsed = 0;

                RocketSprite sprite = ExplosivePool.getInstance().obtainTarget();
                sprite.setFlippedHorizontal(true);

                float cameraX = RGame.getContext().getCamera().getCenterX();

                float minY = BaseCharacter.BOTTOM_Y + 25 * RGame.SCALE_FACTOR;
                float maxY = BaseCharacter.TOP_Y - 25 * RGame.SCALE_FACTOR;

                float minX = cameraX - RGame.CAMERA_HALF_WIDTH;
                float maxX = cameraX + RGame.CAMERA_HALF_WIDTH;

                if (MissionManager.getInstance().getCurrent().getSpawnType() == 3)
                {
                    maxX = RGame.CAMERA_WIDTH * 1.5f;
                    minX = RGame.CAMERA_HALF_WIDTH + 150 * RGame.SCALE_FACTOR;
                }

                float zombieChance = 60;

                if (MissionManager.getInstance().getCurrent().getSpawnDistance() > 0)
                {
                    zombieChance = 50;
                }

                int type = MathUtils.random(0, 4);

                float desX = 0;
                float desY = 0;

                if (type < 2)
                {
                    SparseArray<Zombie> zombies = ZombiePool.getInstance().getZombies();
                    SparseArray<Zombie> zombies2 = zombies;
                    int size = zombies2.size();

                    if (size > 0)
                    {
                        Zombie z = zombies2.valueAt(MathUtils.random(0, size - 1));

                        desX = z.getX() + MathUtils.random(-150, 150) * RGame.SCALE_FACTOR;
                        desY = z.getY() + MathUtils.random(-150, 150) * RGame.SCALE_FACTOR;
                    }
                    else
                    {
                        if (zombieChance < MathUtils.random(0, 99))
                        {
                            desX = MathUtils.random(minX, cameraX);
                        }
                        else
                        {
                            desX = MathUtils.random(cameraX, maxX);
                        }

                        desY = MathUtils.random(minY, maxY);
                    }
                }
                else if (type < 4)
                {
                    if (zombieChance < MathUtils.random(0, 99))
                    {
                        desX = MathUtils.random(minX, cameraX);
                    }
                    else
                    {
                        desX = MathUtils.random(cameraX, maxX);
                    }

                    desY = MathUtils.random(minY, maxY);
                }
                else if (MissionManager.getInstance().getCurrent().getSpawnType() == 3)
                {
                    if (zombieChance < MathUtils.random(0, 99))
                    {
                        desX = MathUtils.random(minX, cameraX);
                    }
                    else
                    {
                        desX = MathUtils.random(cameraX, maxX);
                    }

                    desY = MathUtils.random(minY, maxY);
                }
                else
                {
                    if (zombieChance < MathUtils.random(0, 99))
                    {
                        desX = mX + MathUtils.random(-100, 0) * RGame.SCALE_FACTOR;
                    }
                    else
                    {
                        desX = mX + MathUtils.random(0, 200) * RGame.SCALE_FACTOR;
                    }

                    desY = mY + MathUtils.random(-100, 100) * RGame.SCALE_FACTOR;
                }

                if (desX < minX)
                {
                    desX = minX;
                }
                else if (desX > maxX)
                {
                    desX = maxX;
                }

                if (desY < minY)
                {
                    desY = minY;
                }
                else if (desY > maxY)
                {
                    desY = maxY;
                }

                float startY = desY - BaseCharacter.TOP_Y;
                float startX = desX - (2 * BaseCharacter.TOP_Y);

                sprite.setPosition(startX, startY);

                int slotValue = GameSession.getInstance().getBoard().getItem(9).getUnlockCostValue();

                sprite.configure(slotValue, 480 * RGame.SCALE_FACTOR, 5, level2);

                float velocityX = 1200 * RGame.SCALE_FACTOR;
                float velocityY = 600 * RGame.SCALE_FACTOR;

                sprite.launchAtAngle(desX, desY, velocityX, velocityY);

                sprite.setZIndex((int) desY);

                sendMoveUpdate(slotValue, 0, startX, startY, desX, desY, velocityX, velocityY, 2);
            }
        }

        if (bonusTimer > 0)
        {
            bonusTimer -= dt;

            if (bonusTimer <= 0)
            {
                bonusDamage = 0;
            }
        }

        if (lastState > 0 && !dying2)
        {
            pendingReset += dt;

            // Once per second while lastState is positive, lastState is added to primaryPool.
            // The result is then capped to secondaryPool's count, and the listener is told with
            // updateStats set.
            if (pendingReset >= 1)
            {
                primaryPool.addValue(lastState);

                int ammoLeft = secondaryPool.readValue();

                if (primaryPool.readValue() > ammoLeft)
                {
                    primaryPool.storeValue(ammoLeft);
                }

                if (listener != null)
                {
                    listener.onAttack(primaryPool.readValue(), ammoLeft, false, true, forceRefresh);
                }

                pendingReset = 0f;
            }
        }

        if (burnTime > 0)
        {
            burnTime -= dt;
        }

        if (active)
        {
            if (attacking2)
            {
                if (dying2)
                {
                    // In this mode, firing uses ammoCounter and fireDelay2 instead of the
                    // weapon's own ammo and cooldown.
                    if (fireTimer >= fireDelay2)
                    {
                        if (ammoCounter.readValue() > 0)
                        {
                            fire();

                            fireTimer -= fireDelay2;
                            if (fireTimer >= fireDelay2 * 0.5f)
                            {
                                fireTimer = fireDelay2 * 0.5f;
                            }
                            fireTimer += MathUtils.random(-fireDelay2 * 0.2f, fireDelay2 * 0.2f);
                        }
                        else
                        {
                            int langCode = RGame.getContext().getGameRef().getLanguage().getCode();

                            if (langCode == LanguageManager.Language.TH.getCode())
                            {
                                TextAlertPool
                                        .getInstance()
                                        .showText(2, RES.ingame_msg_out_of_ammo, mX,
                                                mY - getBaseHeight() + 25 * RGame.SCALE_FACTOR)
                                        .setColor(1, 1, 1);
                            }
                            else if (langCode == LanguageManager.Language.VI.getCode())
                            {
                                TextAlertPool
                                        .getInstance()
                                        .showText(2, RES.ingame_msg_out_of_ammo, mX,
                                                mY - getBaseHeight()).setColor(1, 1, 1);
                            }
                            else if (langCode == LanguageManager.Language.RU.getCode())
                            {
                                TextAlertPool
                                        .getInstance()
                                        .showText(2, RES.ingame_msg_out_of_ammo, mX,
                                                mY - getBaseHeight() + 25 * RGame.SCALE_FACTOR)
                                        .setColor(1, 1, 1);
                            }
                            else
                            {
                                TextAlertPool
                                        .getInstance()
                                        .showText(2, RES.ingame_msg_out_of_ammo, mX,
                                                mY - getBaseHeight() + 25 * RGame.SCALE_FACTOR)
                                        .setColor(1, 1, 1);
                            }

                            outOfAmmoTimer = 0f;
                            if (weapon.getId() == 18)
                            {
                                AudioManager.playSoundOnce(60);
                            }
                            else
                            {
                                AudioManager.playSoundOnce(17);
                            }
                            attacking2 = false;
                            fireTimer = 0;

                            if (heroType == 3 || heroType == 103)
                            {
                                explode();
                            }
                        }
                    }
                }
                else
                {
                    if (fireTimer >= fireCooldown)
                    {
                        if (weapon.getAmmo() > 0)
                        {
                            fire();

                            fireTimer -= fireCooldown;
                            if (fireTimer >= fireCooldown * 0.5f)
                            {
                                fireTimer = fireCooldown * 0.5f;
                            }
                            fireTimer += MathUtils.random(-fireCooldown * 0.2f, fireCooldown * 0.2f);
                        }
                        else
                        {
                            int langCode = RGame.getContext().getGameRef().getLanguage().getCode();

                            if (langCode == LanguageManager.Language.TH.getCode())
                            {
                                TextAlertPool
                                        .getInstance()
                                        .showText(2, RES.ingame_msg_out_of_ammo, mX,
                                                mY - getBaseHeight() + 25 * RGame.SCALE_FACTOR)
                                        .setColor(1, 1, 1);
                            }
                            else if (langCode == LanguageManager.Language.VI.getCode())
                            {
                                TextAlertPool
                                        .getInstance()
                                        .showText(2, RES.ingame_msg_out_of_ammo, mX,
                                                mY - getBaseHeight()).setColor(1, 1, 1);
                            }
                            else if (langCode == LanguageManager.Language.RU.getCode())
                            {
                                TextAlertPool
                                        .getInstance()
                                        .showText(2, RES.ingame_msg_out_of_ammo, mX,
                                                mY - getBaseHeight() + 25 * RGame.SCALE_FACTOR)
                                        .setColor(1, 1, 1);
                            }
                            else
                            {
                                TextAlertPool
                                        .getInstance()
                                        .showText(2, RES.ingame_msg_out_of_ammo, mX,
                                                mY - getBaseHeight() + 25 * RGame.SCALE_FACTOR)
                                        .setColor(1, 1, 1);
                            }

                            outOfAmmoTimer = 0f;
                            if (weapon.getId() == 18)
                            {
                                AudioManager.playSoundOnce(60);
                            }
                            else
                            {
                                AudioManager.playSoundOnce(17);
                            }
                            attacking2 = false;
                            attackCounter = 0;

                            bodySprite.setVisible(false);
                            armor.clearEntityModifiers();
                            armor.registerEntityModifier(new ScaleModifier(0.2f, 1.2f, 1.2f, 1, 0,
                                    new HideFadeListener(this)));

                            fireTimer = 0;

                            if (GameSession.getInstance().getWeaponBag().getCurrentGun() == null)
                            {
                                if (weapon.getId() == 18)
                                {
                                    endFiring();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Camera follows the hero, clamped to the level bounds and to a maximum speed
        if (active)
        {
            float camX = 0, camY = 0;

            float newX = getX();

            float newY = getY();

            if (facingLeft)
            {
                if (active2 && cameraDelta > 540 * RGame.SCALE_FACTOR)
                {
                    float delta = (cameraDelta - 540 * RGame.SCALE_FACTOR) / 2f;

                    if (delta > 60 * RGame.SCALE_FACTOR)
                    {
                        delta = 60 * RGame.SCALE_FACTOR;
                    }

                    camX = newX + aheadX + delta;
                }
                else
                {
                    camX = newX + aheadX;
                }
            }
            else
            {
                camX = newX - behindX;
            }

            if (camX - RGame.CAMERA_HALF_WIDTH < getSkillProgress())
            {
                camX += getSkillProgress() - (camX - RGame.CAMERA_HALF_WIDTH);
            }
            else if (camX + RGame.CAMERA_HALF_WIDTH > getEffectiveRange())
            {
                camX += getEffectiveRange() - (camX + RGame.CAMERA_HALF_WIDTH);
            }

            camY = Math.min(newY - 80 * RGame.SCALE_FACTOR, RGame.CAMERA_HALF_HEIGHT);
            camY = Math.max(camY, RGame.CAMERA_HALF_HEIGHT - 100 * RGame.SCALE_FACTOR);

            float currentX = camera.getCenterX();
            float currentY = camera.getCenterY();
            currentX = camX - currentX;
            currentY = camY - currentY;

            float nextX = 0;

            nextX = 240 * RGame.SCALE_FACTOR + Math.abs(cameraDelta);
            nextX *= dt;
            float nextY = -nextX;

            if (active2)
            {
                nextX = 240 * RGame.SCALE_FACTOR + cameraDelta;
                nextX *= dt;
                nextY = -240 * RGame.SCALE_FACTOR + cameraDelta;
                nextY *= dt;
            }

            if (currentX > nextX)
            {
                currentX = nextX;
            }
            else if (currentX < nextY)
            {
                currentX = nextY;
            }

            camX = camera.getCenterX() + currentX;
            camY = camera.getCenterY() + currentY;

            camera.setCenter(camX, camY);

            if (listener != null)
            {
                listener.setSpeed(camera.getCenterX());
            }
        }

        if (dashing || armed)
        {
            armedTime += dt;
        }

        if (active2)
        {
            if (stunTimer > 0)
            {
                stunTimer -= dt;

                if (stunTimer <= 0)
                {
                    if (!cooldownDone)
                    {
                        bikeX *= 0.75f;
                        aimRig.updateIdle();
                    }

                    ZombieSpawner mission = MissionManager.getInstance().getCurrent();

                    if (mission instanceof BikeRacingMission)
                    {
                        ((BikeRacingMission) mission).setNitroBoosted(false);
                    }

                    if (listener != null)
                    {
                        listener.onAimChanged(true);
                    }
                }
            }

            float previous = bikeX;
            boolean isStun = stunTimer > 0;
            boolean isAim = aimRig.isGettingUp() || isStun;

            if (!isStun)
            {
                if (bikeX > maxFireRate)
                {
                    bikeX -= FAR_RANGE * dt / 2f;
                }
                else
                {
                    float ageDelta = 0;

                    if (isAim)
                    {
                        ageDelta = 1;
                    }
                    else
                    {
                        if (bikeX >= 0)
                        {
                            ageDelta = -0.5f;
                        }
                    }

                    bikeX += ageDelta * dt * fireRateStep;

                    if (bikeX > maxFireRate)
                    {
                        bikeX = maxFireRate;
                    }
                    else if (bikeX < 0 && ageDelta < 0)
                    {
                        bikeX = 0;
                    }
                }

                if (previous != bikeX)
                {
                    applyMove();
                }
            }
            else
            {
                if (bikeX <= FAR_RANGE)
                {
                    bikeX += FAR_RANGE * dt;

                    if (bikeX >= FAR_RANGE)
                    {
                        bikeX = FAR_RANGE;
                    }

                    if (previous != bikeX)
                    {
                        applyMove();
                    }
                }
            }

            if (!cooldownDone && stunTimer <= 0)
            {
                aimRig.setRotation(aimAngle);
            }
            else
            {
                aimRig.setRotation(0);
            }

            aimRig.updateSpeed(bikeX, playIdle);
        }
    }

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
		if (fireDelay > 0 || (active2 && stunTimer > 0)) {
			return;
		}

		if (dmg > 0) {
			primaryPool.addValue((int) -dmg);

			if (GameConfig.isGodMode()) {
				// dont die
				primaryPool.addValue((int) dmg);
			}

			if (primaryPool.getValue() <= 0) {
				if (GameConfig.isGuideMode()
						|| MissionManager.getInstance().getCurrent().isFinished()) {
					// keep 1 life
					primaryPool.setValue(1);
				}
			}

			sendHeroMessage();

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
					aimRig.playHit(bloodOffset > 0 ? true : false);
				}
			}

			if (listener != null) {
				listener.onAttack(primaryPool.getValue(),
						secondaryPool.getValue(), true, knockBack, forceRefresh);
			}
		}
	}

	public void setValue(float range, boolean temp) {
		if (temp) {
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
		if (type == 1) {
			GameSession.getInstance().getWeaponBag().applyToEquipped(amount);
			if (listener != null) {
				listener.onWeaponChanged(weapon);
			}
			Array<Backup> allies = EntityFactory.getInstance().getBackups();
			int size = allies.size;
			for (int i = 0; i < size; i++) {
				Backup ally = allies.get(i);
				if (!ally.isDead()) {
					ally.sendStateChange(amount);
				}
			}
			AudioManager.playSoundOnce(15);
			return;
		}
		if (type == 2) {
			GameSession.getInstance().addScaledValue(amount,
					burnTime > 0 ? 2 : 0);
			AudioManager.playSoundOnce(22);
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
			effect.setZIndex(Math.max(zIdx, minZIndex));
		}
		if (width == 0) {
			// no target distance: the trail flies out along the shot direction
			effect.setWidth(effect.getTextureRegion().getWidth() * alpha);

			if (alpha < 1) {
				effect.setHeight(effect.getTextureRegion().getHeight()
						* MathUtils.random(alpha, 1));
			} else {
				effect.setHeight(effect.getTextureRegion().getHeight());
			}

			effect.setRotationCenter(0, effect.getHeight() * .5f);
			effect.setRotation(rotation);

			effect.setPosition(baseX, baseY - effect.getHeight() * 0.5f);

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
			width = width - 70 * RGame.SCALE_FACTOR;

			if (Math.abs(width) > 150 * RGame.SCALE_FACTOR) {
				if (width > effect.getTextureRegion().getWidth()) {
					width = effect.getTextureRegion().getWidth();
				}

				effect.setWidth(Math.abs(width));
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

		int accuracy = stats.getFlatBonus(0) + weapon.getUpgradeLevel();
		int percent = 100 - (accuracy > 100 ? 100 : accuracy);

		int spread = percent / 2 + 15;

		float shotY;
		if (weapon.getGunType() != 4) {
			shotY = MathUtils.random(-spread, spread) * RGame.SCALE_FACTOR
					+ targetHeight;
		} else {
			shotY = targetHeight;
		}

		float directionVal = MathUtils.atan2(shotY - targetHeight,
				RGame.CAMERA_WIDTH) * 57.295776f;
		if (!lookingRight) {
			directionVal = 180 - directionVal;
		}

		int[] imageOffset = weapon.getImageArray();
		aimOffset[0] = (float) imageOffset[0];
		aimOffset[1] = (float) imageOffset[1];

		getSprite(boneName).getLocalToSceneTransformation().transform(aimOffset);

		float muzzleX = aimOffset[0];
		float muzzleY = aimOffset[1];

		int effectV = 0;

		SmartList<Tunable> list = findTargetsInRange(targetRange, targetHeight,
				rocketOffset, shotY);

		Tunable pTarget;
		int size = list.size();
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
				obs.applyDamage(damage, crit, myFacingRight, false, level2);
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

		int accuracy = stats.getFlatBonus(0) + weapon.getUpgradeLevel();
		int percent = 100 - (accuracy > 100 ? 100 : accuracy);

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

		if (dying2) {
			aimOffset[0] = -3;
			aimOffset[1] = 32;
		} else {
			int[] idx = weapon.getImageArray();
			aimOffset[0] = idx[0];
			aimOffset[1] = idx[1];
		}

		getSprite(boneName).getLocalToSceneTransformation()
				.transform(aimOffset);

		muzzleX = aimOffset[0];
		muzzleY = aimOffset[1];

		float effWidth = 0;
		float offX = 20f * RGame.SCALE_FACTOR;
		float explodeX = 0;
		int order = -1;

		SmartList<Tunable> list = findTargetsInRange(targetRange, targetHeight,
				rocketOffset, shotY);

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
		if (explodeX > 0) {
			ExplosionPool2.getInstance().spawnSmokeDefault(explodeX, mY,
					mZIndex, !lookingRight);
			if (callback != null) {
				callback.onExplode(rollDamage(), level, explodeX, mY,
						360 * RGame.SCALE_FACTOR, weapon.getReloadTime(), 0,
						false, level2, weapon.getSkillBonus());
			}
		}

		spawnEffect(Math.abs(effWidth), directionVal, muzzleX, muzzleY, 1, order);
	}

	public void fireWithDamage(int dmg, String boneEf2, float yaw) {
		final float targetRange = getX();
		final float targetHeight = getY();

		float rocketOffset = lookingRight ? (RGame.CAMERA_WIDTH + targetRange)
				: (targetRange - RGame.CAMERA_WIDTH);

		int accuracy = stats.getFlatBonus(0) + weapon.getUpgradeLevel();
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

		getSprite(boneEf2).getLocalToSceneTransformation()
				.transform(aimOffset);

		muzzleX = aimOffset[0];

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
				int gunId = weapon.getId();
				if (gunId == 24 || gunId == 17 || gunId == 16 || dying2) {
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

				obs.applyDamage((int) oDamage, critical, myFacingRightz, false,
						level2);
				zOff = obs.getZIndex() + 1;
			} 
		}
		// DELIVER THE EFFECT
		spawnEffect(Math.abs(effectWidth), directionVal, muzzleX, muzzleY, 1, zOff);
	}

	public void startWave(Array<Goal> goals) {
		fireDelay = GameSession.getReviveProtection();

		airborne = true;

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

				aimRig.playRevive(new OpenPanelCallback(this));
			}
 
		}
	}

	public void setListener(HeroListener listener) {
		this.listener = listener;
	}

	@Override
	public void onGunChanged(WeaponStats newWeaponData) {
		if (newWeaponData == null || active2 || dying2) {
			return;
		}
		active = true;

		if (this.weapon != null) {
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

		if ((this.weapon == null)
				|| (this.weapon.getGunType() != 11 && this.weapon
						.getGunType() != 13)) {
			alternateWeapon = this.weapon;
			index = zOrder;
		}

		this.weapon = newWeaponData;
		this.zOrder = 0;

		equipWeapon(true);
	}

	public void onGunChanged(GunData gun) {
		if (dying2) {
			return;
		}

		int healthRestore;
		if (heroType == 3 || heroType == 103) {
			healthRestore = (int) (gun.getDefaultLevel() * 1.5f);
		} else {
			healthRestore = (int) gun.getDefaultLevel();
		}

		maxHp.storeValue(healthRestore);
		ammoCounter.storeValue(healthRestore);

		if (listener != null) {
			listener.onAnimStep(ammoCounter.readValue());
		}

		if (beingSucked) {
			beingSucked = false;
			setAlpha(1.0f);

			Array<BossZombie> walkers = ZombiePool.getInstance().getPooledWalkers();
			for (int j = 0, wl = walkers.size; j < wl; j++) {
				BossZombie skill = walkers.get(j);
				if (skill instanceof BossDracula) {
					((BossDracula) skill).onRoundStart();
				}
			}
		}

		if (weapon.getGunType() == 11 || weapon.getGunType() == 13) {
			weapon = alternateWeapon;
			if (!pendingHits.isEmpty()) {
				for (int i = 0; i < pendingHits.size; i++) {
					pendingHits.get(i);
					WeaponStats hunter = GameSession.getInstance().getWeaponBag().getWeaponById(10);
					hunter.setAmmo(100);
					playSoundForTarget(pendingHits.get(i));
				}
				pendingHits.clear();
			}
		}

		if (listener != null) {
			listener.onFinish();
		}

		if (forceRefresh) {
			forceRefresh = false;
			frenzyDamage = 0;
			frenzyTick = 0;
			if (currentModifier != null) {
				this.unregisterEntityModifier(currentModifier);
				currentModifier = null;
			}
			applyMinSpeedY(-1);
		}

		EmptyEffect root = (EmptyEffect) DataCache.get("gfx/game/war_machine.json");
		load(root, textureLibrary);
		setZIndex(mZIndex);

		refreshAnimNodes();
		blocked2 = false;

		dying2 = true;
		attacking3 = true;
		active = false;
		setVelocity(0, 0);
		idle2();
		armed = false;
		alternateIdle = false;
		dashing = false;

		attacking2 = false;
		attackPending = true;

		if (aiming2) {
			if (faceDir > 0) {
				setFlippedHorizontal2(true);
			} else if (faceDir < 0) {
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

		attackRange = (int) (50 * RGame.SCALE_FACTOR);
		attackRange2 = 30;
		level = 10;
		offset = (10 * RGame.SCALE_FACTOR);

		bodyAnim.setSpeed(getDuration() * 1.5f);
		footAnim.setSpeed(getDuration() * 1.5f);

		upperAnim.setSpeed(getDuration() * 1.5f);
		armAnim.setSpeed(getDuration() * 1.5f);

		bodyAnim.play("transform", 0, new AttackFrameListener2(this));
		footAnim.play("transform", 0);

		upperAnim.play("transform", 0);
		armAnim.play("transform", 0);

		kickback = gun.getAiFireRate() * (1 - (stats.getFlatBonus(8) * 1f) / 100f);
		fireDelay2 = gun.getPlayerFireRate() * (1 - (stats.getFlatBonus(8) * 1f) / 100f);
		width = stats.getRange() + 25 * RGame.SCALE_FACTOR;
		attackRate.storeValue(gun.getMaxDamage());
		attackDelay.storeValue(attackRate.readValue());

		if (listener != null) {
			listener.onAttack(attackDelay.readValue(), attackRate.readValue(), false, false, forceRefresh);
		}

		baseDamage2 = gun.getExpPoint();
		damage = gun.getClipCount();

		if (NetworkConstants.mode != 0 && !isRemote()) {
			baseDamage2 = 0;
			damage = 0;
		}

	}

	public void applyEvent(GunData gun, boolean ai) {
		if (shouldFlee()) {
			return;
		}

		if (!ai) {
			com.zensarel.game.zombieage3.utils.SttInfo.notifyCoinEvent(gun.getMaxLevel2());
		}

		listener.onHit(gun, ai);

		playSoundForTarget(gun);

		switch (gun.getMaxLevel2()) {
		case 0:
		case 1: {
			int upgradePercent = gun.getUnlockCostValue();
			GameSession.getInstance().getWeaponBag().applyToEquipped(upgradePercent);
			WeaponStats selectedWeapon = GameSession.getInstance().getWeaponBag().getCurrentGun();

			if (dying2) {
				int newHp = ammoCounter.readValue() + (maxHp.readValue() * upgradePercent) / 100;
				if (newHp > maxHp.readValue()) {
					newHp = maxHp.readValue();
				}
				ammoCounter.storeValue(newHp);
				if (listener != null) {
					listener.onAnimStep(ammoCounter.readValue());
				}
			} else {
				if (listener != null) {
					listener.onWeaponChanged(selectedWeapon);
				}
			}

			Array<Backup> BackupCount = EntityFactory.getInstance().getBackups();
			for (int i = 0, n = BackupCount.size; i < n; i++) {
				Backup backup = BackupCount.get(i);
				if (backup.isDead()) {
					continue;
				}
				backup.sendStateChange(upgradePercent);
			}

			if (!moving && !dying2 && (weapon.getId() == 25 || weapon.getId() == 32)) {
				sprites.get(indexOfSprite("w22_1")).enabled = true;
			}
		}
			break;
		case 2: {
			if (ai) {
				burnTime = GameSession.getBurnDuration() * 2;
			} else {
				burnTime = gun.getUnlockCostValue();
			}

			if (NetworkConstants.mode != 0) {
				IntFloatMessage msg = (IntFloatMessage) MessageHub.getInstance().getMessage((byte) 21);
				msg.setValues(2, burnTime);
				MessageHub.getInstance().sendMessage(msg);
			}

		}
			break;
		case 3:
		case 11:
			int maxHealth = secondaryPool.readValue();
			primaryPool.storeValue(maxHealth);
			if (forceRefresh) {
				forceRefresh = false;
				frenzyDamage = 0;
				frenzyTick = 0;
				if (currentModifier != null) {
					this.unregisterEntityModifier(currentModifier);
					currentModifier = null;
				}
				applyMinSpeedY(-1);
			}

			if (listener != null && !dying2) {
				listener.onAttack(primaryPool.readValue(), maxHealth, false, false, forceRefresh);
			}

			GameEntity healEffect = ExplosionPool2.getInstance().spawnHealEffect(3);
			this.attachments.add(healEffect);
			healEffect.setPosition(mX, mY);
			healEffect.playAnimation("active", 0, new RemoveEntityListener(this, healEffect));

			if (NetworkConstants.mode != 0) {
				IntFloatMessage msg = (IntFloatMessage) MessageHub.getInstance().getMessage((byte) 21);
				msg.setValues(3, primaryPool.readValue());
				MessageHub.getInstance().sendMessage(msg);
			} else {
				Array<Backup> citizens = EntityFactory.getInstance().getBackups();
				for (int i = 0, n = citizens.size; i < n; i++) {
					Backup backup = citizens.get(i);
					if (backup.isDead()) {
						continue;
					}
					backup.updateCamera(gun.getAccuracy() * 0.5f);
				}

				Array<SurvivorBase> activeSurvivors = SurvivorPool.getInstance().getActiveSurvivors();
				for (int i = 0, n = activeSurvivors.size; i < n; i++) {
					SurvivorBase survivor = activeSurvivors.get(i);
					if (survivor.isDead()) {
						continue;
					}
					survivor.heal(gun.getAccuracy() * 0.5f);
				}
			}

			break;
		case 4:

			bonusDamage = gun.getSpeedPenalty();

			if (ai) {
				bonusTimer = GameSession.getBurnDuration();
			} else {
				bonusTimer = gun.getUnlockCostValue();
			}

			if (velocityX != 0 || velocityY != 0) {
				applyMove();
			}

			if (NetworkConstants.mode != 0) {
				IntFloatMessage msg = (IntFloatMessage) MessageHub.getInstance().getMessage((byte) 21);
				msg.setValues(4, bonusDamage);
				MessageHub.getInstance().sendMessage(msg);
			}

			break;
		case 5:
			attackScale2 = gun.getFireScale();
			// In melee mode (zOrder 1), damage comes from stats accuracy. Otherwise it comes from the
			// weapon rate at the skill bonus, further scaled by attackScale.
			if (zOrder == 1) {
				baseDamage = (int) (stats.getMeleeDamage() * attackScale2);
			} else {
				baseDamage = (int) (weapon.getDamageWithBonus(stats.getSkillBonus(weapon.getSkillBonus())) * attackScale2
						* attackScale);
			}

			if (ai) {
				slowTimer = GameSession.getBurnDuration();
			} else {
				slowTimer = gun.getUnlockCostValue();
			}

			break;
		case 8: {
			WeaponStats fireExplosion;
			if (dying2 || beingSucked || active2) {
				fireExplosion = GameSession.getInstance().getWeaponBag().getWeaponById(10);
				pendingSkill = gun.getTrainingTime();
				pendingTime = 0;
				playSoundForTarget(gun);
			} else {
				if (pendingHits.isEmpty()) {
					fireExplosion = GameSession.getInstance().getWeaponBag().getWeaponById(10);
					fireExplosion.setAmmo(100);
					pendingSkill = gun.getTrainingTime();
					pendingTime = 0;
					onGunChanged(fireExplosion);
				} else {
					pendingHits.add(gun);
				}
			}
			break;
		}
		case 9:
			airstrikeTimer = gun.getUnlockCostValue();
			airstrikeInterval = MathUtils.random(0.3f, 0.5f);
			airstrikeElapsed = 0;
			break;
		case 10:
			onGunChanged(gun);

			if (listener != null) {
				listener.setMoving(false);
			}

			if (NetworkConstants.mode != 0) {
				IntFloatMessage msg = (IntFloatMessage) MessageHub.getInstance().getMessage((byte) 21);
				msg.setValues(10, 0);
				MessageHub.getInstance().sendMessage(msg);
			}

			break;
		case 12:

			pendingSpeed = gun.getUnlockCostValue();

			break;
		case 13: {
			pendingAmount = gun.getUnlockCostValue();
			pendingSpeed = gun.getUnlockCostValue();

			ZombieSpawner activity = MissionManager.getInstance().getCurrent();

			if (activity instanceof BikeRacingMission) {
				((BikeRacingMission) activity).setNitroBoosted(true);
			}

			bikeX += playIdle;
			if (bikeX >= FAR_RANGE) {
				bikeX = FAR_RANGE;
			}
			fireDelay = pendingSpeed + GameSession.getRepairShieldDuration();
			stunTimer = pendingAmount;
			applyMove();
		}
			break;
		default:
			break;
		}
	}

	public void setTarget(Bike bike) {
		active2 = bike != null;
		overlay.setVisible(active2);
		setLayersPaused(!active2);
		stunTimer = 0;
		pendingAmount = 0;
		pendingSpeed = 0;

		if (active2) {
			targetY2 = RewardCalculator.scaleToPixels((float) bike.getCurrentSpeed()) - JUMP_DISTANCE;
			fireRateStep = bike.getCurrentCtrl();
			maxFireRate = bike.getCurrentAccel();
			secondaryPool.storeValue(bike.getCurrentHp());
			primaryPool.storeValue(bike.getCurrentHp());
			if (listener != null) {
				listener.onAttack(primaryPool.readValue(), secondaryPool.readValue(), false, false, false);
			}

			playIdle = JUMP_DISTANCE;
			updateMovementAnimation = maxFireRate;

			if (aimRig != null) {
				aimRig.bind(stats, bike);
			}
		} else {
			playIdle = 200 * RGame.SCALE_FACTOR;
			updateMovementAnimation = 100 * RGame.SCALE_FACTOR;
		}
	}

	public void setup(com.zensarel.game.zombieage3.gameplay.Hero stats, WeaponBag handler) {
		super.setup(stats);

		fireDelay = 0;
		pendingHits.clear();
		isFlagSet = GameSession.getInstance().isFlagSet();
		attacking2 = false;
		moveTo(-500, -500);
		setVelocity(0, 0);
		blocked2 = false;
		offset = 0;
		this.stats = (com.zensarel.game.zombieage3.gameplay.Hero) stats;
		dodgeChance = this.stats.getDodge();

		attackScale = 1 + this.stats.getFlatBonus(5) / 100f;
		lastState = this.stats.getFlatBonus(3);
		baseDamage = this.stats.getMeleeDamage();
		level = this.stats.getFlatBonus(6);

		weapon = handler.getCurrentGun();

		if (weapon == null) {
			weapon = handler.getActiveGun();
		}
		dying2 = false;
		attacking3 = false;
		invulnerable2 = false;

		EmptyEffect root = (EmptyEffect) DataCache.get("gfx/game/mc.json");
		load(root, textureLibrary);

		initSkills(handler);

		refreshAnimNodes();

		attachment = getSprite("w12");

		String[] texsets = this.stats.getSkinNames();

		for (int i = 0; i < texsets.length; i++) {
			this.stats.setSkinOption(indexOfSprite(texsets[i]), i);
		}

		setupSpriteNodes();
		setState(STATE_ATTACK);
		fireTimer = 0;

		onGunChanged(weapon);

		minX = 0;
		maxX = Float.MAX_VALUE;

		heroType = -1;
		active = true;
		dashing = false;
		moving = false;
		attacking = false;
		dying = false;

		scaleX = 1f;
		scaleY = 1f;

		knockX = 0;
		aimAngle = 0;

		outOfAmmoTimer = 0;
		baseTime = GameSession.getBurnDuration();
		frenzyTick = 0;
		forceRefresh = false;
		setColor(1, 1, 1);
		currentModifier = null;
		frontSprite.setVisible(false);
		secondaryPool.storeValue(this.stats.getHp());
		primaryPool.storeValue(secondaryPool.readValue());

		if (listener != null && !dying2) {
			listener.onAttack(primaryPool.readValue(), primaryPool.readValue(), false, true, forceRefresh);
		}

		dead = false;
		airstrikeTimer = 0;
		airstrikeElapsed = 0;
		burnTime = 0;
		pendingReset = 0;
		bonusTimer = 0;
		slowTimer = 0;
		attackScale2 = 1;
		bonusDamage = 0;
		cooldownStart = 0;
		blocked = false;
		blockSide = 0;
		comboTimer = 0;
		locked = false;
		attacking4 = false;
		invulnerable = true;
		attacking2 = false;
		level2 = 1;

		controlLocked = false;
		knockbackTimer = 0;
		aiming2 = false;
		ammo = 0;
		paused3 = false;

		this.clearEntityModifiers();
		shadow.setVisible(false);

		bikeX = 90 * RGame.SCALE_FACTOR;
		setTarget(null);
		airborne = true;
		beingSucked = false;
	}

	protected void initSkills(WeaponBag handler) {
		Array<WeaponStats> weapons = handler.getAllWeapons();
		for (int i = 0; i < weapons.size; i++) {
			WeaponStats weaponStats = weapons.get(i);

			String[] skillDescs = weaponStats.getDescriptions();

			for (int j = 0; j < skillDescs.length; j++) {
				String string = skillDescs[j];
				weaponStats.setPartLevel(indexOfSprite(string), j);
			}
		}
	}

	public void setCallback(RocketSprite.RocketListener cb) {
		callback = cb;
	}

	@Override
	public void load(EmptyEffect root, TexturePackTextureRegionLibrary library) {
		super.load(root, library);

		bodyAnim = getAnimation("BODY");
		footAnim = getAnimation("FOOT");

		upperAnim = getAnimation("HAND_LEFT");
		armAnim = getAnimation("HAND_RIGHT");

		bodyAnim.play(ANIM_IDLE, true);
		footAnim.play(ANIM_IDLE, true);

		upperAnim.play(ANIM_IDLE, true);
		armAnim.play(ANIM_IDLE, true);
	}

	protected void showEffect(String firePoint, int weaponType) {
		int[] arr = weapon.getSoundArray();
		aimOffset[0] = arr[0];
		aimOffset[1] = arr[1];

		int BULLET_EFFECT_OFFSET = 30;
		Projectile bullet = ShellPool.getInstance().obtain(weaponType);

		if (bullet != null) {
			getSprite(firePoint).getLocalToSceneTransformation().transform(aimOffset);

			int zOffset;
			if (weapon.isReloading()) {
				zOffset = (int) (BULLET_EFFECT_OFFSET * (weapon.isAltMode() ? -1 : 1) * RGame.SCALE_FACTOR);
			} else {
				zOffset = (int) (BULLET_EFFECT_OFFSET * (facingRight ? 1 : -1) * RGame.SCALE_FACTOR);
			}

			bullet.setZIndex(getZIndex() + zOffset);
			bullet.setFlippedHorizontal(flippedHorizontal);

			final float startX = aimOffset[0] + (flippedHorizontal ? -bullet.getWidth() : 0f);
			final float startY = aimOffset[1];
			bullet.launch(startX, startY, !flippedHorizontal,
					(zOffset > 0 ? MathUtils.random(0, zOffset / 2) : MathUtils.random(zOffset / 2, 0)) + this.mY
							- aimOffset[1]);

		}
	}

	public void setBeingSucked(boolean beingSucked) {
		this.beingSucked = beingSucked;
		DebugLog.logInfo("SHero::getSucked() - mBeingSuck = ", this.beingSucked);
		if (this.beingSucked) {
			setAlpha(0.0f);
			setMoveSpeed(0, 0);

			setVelocity(0, 0);
			setPushOffset(0, 0);

			endFiring();
			onAttackFinish();
			idle2();
		} else {
			setAlpha(1.0f);
		}
	}

	public boolean move(float dx, float dy) {

		if (!flipped) {
			faceDir = dx;
			inputY = dy;
		}

		if (!active || shouldFlee() || attacking3) {
			return false;
		}

		if (beingSucked) {
			return false;
		}

		sendFireUpdate(dx, dy);
		knockX = dx;
		aimAngle = dy;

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
		boolean face_right = dx >= 0;
		int gx = 1;

		if (((zOrder == 0) && aiming) || (zOrder == 1)) {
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
				if (zOrder == 0) {
					int nearState2 = scanEnemyWide();

					if (!isFlippedHorizontal() && nearState2 == 2
							|| isFlippedHorizontal() && nearState2 == 1) {
						aiming2 = true;
						aimDelay = 0.5f;
					}
				}
			}

			if (aiming2) {
				face_right = isFlippedHorizontal();
				if (faceDir > 0 && !facingLeft || faceDir < 0 && facingLeft) {
					gx = -1;
				}
			}
		}

		if (face_right != facingLeft) {
			if (((zOrder == 0) && aiming) || (zOrder == 1)) {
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

		if (cameraDelta == 0 && velocityY == 0) {
			// START

			DebugLog.logError("SHero::walk() -- Start walking --- mFoot.getCurrentAnimName() = ", footAnim.getCurrentName());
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

				if (!(shouldHandleHit || bodyAnim.getCurrentName().equals(
						currentAnim))) {
					if (shouldHandleRecoil && !bodyAnim.isFinished()) {
						bodyAnim.playTagged(animName, animTagged);
					} else {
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

		float d;
		if (dying2 || knockbackTimer > 0) {
			d = 0f;
		} else {
			// d is 0 when SCALE_FACTOR * hero speed equals NEAR_RANGE. A faster hero makes d
			// negative, which means faster. A gun slows by 1 - its speed factor (speedPenalty).
			d = ((NEAR_RANGE - RGame.SCALE_FACTOR * stats.getSpeed()) / NEAR_RANGE);
			if (zOrder != 1) {
				d += 1 - weapon.getSpreadBase();

				if (attacking2) {
					d += 0.25f;
				}

				if (armed
						&& (weapon.getGunType() == 4 || weapon.getGunType() == 15)) {
					d += 0.5f;
				}
			}
			if (forceRefresh) {
				d += 0.2f * (1.0f - stats.getFlatBonus(10) * 1.0f
						/ 100.0f);
			}

			d -= bonusDamage;
			if (!active2) {
				if (d < -0.4f) {
					d = -0.4f;
				} else if (d > 0.5f) {
					d = 0.5f;
				}
			}

			if (listener != null && !listener.isReady()) {
				d = 0;
			}

			float speed = bodyAnim.getDefaultSpeed() * (1 - 0.67f * d);
			if (bodyAnim.getCurrentName().equals("walk")
					|| bodyAnim.getCurrentName().equals("walk2")) {
				bodyAnim.setSpeed(speed);
				upperAnim.setSpeed(speed);
				armAnim.setSpeed(speed);
			}
			footAnim.setSpeed(speed);
		}
		if (knockbackTimer > 0 && !dying2) {
			setVelocity(dx / 4f, dy / 4f);
		} else if (dying2) {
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

	protected int pickRandomIndex() {
		SttInfo.notifyItemUse(1);

		return ammoCounter.addValue(-1);
	}

	protected void attack2() {

		if (!flipped) {
			if (faceDir > 0) {
				setFlippedHorizontal2(true);
			} else if (faceDir < 0) {
				setFlippedHorizontal2(false);
			}
		}

		float d = ((NEAR_RANGE - RGame.SCALE_FACTOR * stats.getSpeed()) / NEAR_RANGE);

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

		active = false;

		attackCount++;

		AttackFrameListener listener = new AttackFrameListener(this);
		String animName = ANIM_FIRE_MELEE + "_" + attackCount;

		armAnim.play(animName, true, 0, listener);
		upperAnim.play(animName, true, 0);
		bodyAnim.play(animName, true, 0);
		footAnim.play(animName, true, 0);

		attackPending = false;
	}

	protected void updateMoveAnim() {
		if (getVelocityX() == 0 && getVelocityY() == 0) {
			armAnim.play("idle", true, -1);
			upperAnim.play("idle", true, -1);
			bodyAnim.play("idle", true, -1);
		} else {
			if (!footAnim.isCurrent("walk")
					&& !footAnim.isCurrent("walk2")
					&& !footAnim.isCurrent(ANIM_WALK3)
					|| footAnim.isFinished()) {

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

	public boolean isExploding() {
		return attacking3 && dying2;
	}

	public boolean isStunned() {
		return stunTimer > 0;
	}

	public void explode() {
		if (!dying2) {
			return;
		}

		if (NetworkConstants.mode != 0) {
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

		MissionManager.getInstance().getCurrent().resume(3f);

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
				side *= -1;
			}
		}

		dying2 = false;

		ExplosionPool2
				.getInstance()
				.spawnDelayedExplosion(false,
						MathUtils.random(1.25f, 1.5F),
						mX, mY, mZIndex + 1)
				.playAnimation("explosion", 0,
						new ItemClickListener(this));

		// reset hero
		setVelocity(0, 0);
		idle2();
		active = false;
		load((EmptyEffect) DataCache.get("gfx/game/mc.json"), textureLibrary);
		setZIndex(mZIndex);
		refreshAnimNodes();

		// UPDATE STATS
		if (zOrder == 1) {
			width = stats.getRange();
			if (!blocked2) {
				refreshLoadout(false);
			} else {
				GameSession.getInstance().getWeaponBag().switchToSpecialSlot();
			}

		} else {
			if (!blocked2) {
				refreshLoadout(true);
			} else {
				GameSession.getInstance().getWeaponBag().switchToSpecialSlot();
			}
			width = weapon.getBaseDamage();
		}
		blocked2 = false;
		onGunChanged(weapon);
		if (listener != null) {
			listener.setMoving(true);
			listener.onAttack(primaryPool.readValue(), secondaryPool.readValue(),
					false, false, forceRefresh);
		}

		attacking3 = false;
		setupSpriteNodes();
		if (cooldownDone) {
			onTouchFire();
		}

	}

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
		ITextureRegion region = TextureCache.getRegion(stats.getMeleeImage());

		final String name = stats.getSkinName();

		LayeredSprite sprite = getSprite(name);
		sprite.setTextureRegion(region);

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
		return primaryPool.readValue();
	}

	public int getStatB() {
		return secondaryPool.readValue();
	}

	public float getAimOffsetY() {
		return maxX;
	}

	public float getAimOffsetX() {
		return minX;
	}

	public boolean isPowerCharged() {
		return Mission.isBikeRacing(heroType) ? baseTime > GameSession
				.getBoostValue() : baseTime > GameSession
				.getBoostValue() * 2;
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

	public void updateAimState() {
		int direction = scanEnemyWide();
		if (direction == 0) {
			return;
		}
		if ((direction == 1 || direction == 3) && isFacingRight()) {
			int facingDirection = scanEnemyNear();
			if (facingDirection == 2 || facingDirection == 3) {
				keepAiming = false;
			} else {
				keepAiming = true;
				aimDelay = this.fireCooldown * 1.5f;
				if (aimDelay < 0.5f) {
					aimDelay = 0.5f;
				}
			}
		} else if ((direction == 2 || direction == 3) && !isFacingRight()) {
			int facingDirection = scanEnemyNear();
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

	public boolean isStopped() {
		return this.beingSucked;
	}

	protected void updateIdleAnimations() {
		this.upperAnim.setSpeed(this.upperAnim.getDefaultSpeed());
		this.armAnim.setSpeed(this.armAnim.getDefaultSpeed());
		if (this.armed) {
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
		return this.dying2;
	}

	public int getStateId() {
		return heroType;
	}

	public void endFiring() {
		touchHeld = false;
		cooldownDone = false;
		if (isVisible() && !shouldFlee()) {
			if (active2) {
				if (stunTimer <= 0 && !shouldFlee()) {
					aimRig.updateIdle();
				}
			} else {
				firePressed = false;
				fireReleased = true;
				releasePending = true;
				fireHeld = false;
				sendStateChange(2);
				if (this.dying2) {
					this.attacking2 = false;
				} else {
					int gunType = this.weapon.getGunType();
					switch (gunType) {
						case 4:
						case 15:
						case 16:
							if (this.armed || (gunType == 16 && this.dashing)) {
								fire();
								break;
							} else if (this.dashing) {
								this.fireTimer = this.fireCooldown;
								this.upperAnim.play(this.weapon.getReadyAnim(), true, 2, 0, new ShowResultListener(this));
								this.upperAnim.setDirection(-1);
								break;
							} else {
								break;
							}
						case 5:
							if (this.alternateIdle) {
								this.upperAnim.play(this.weapon.getReadyAnim(), true, 1, 0, new ResetStateListener(this));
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
								this.registerEntityModifier(new DelayModifier(this.delaySeconds, new PulseScaleListener2(this)));
								break;
							}
							break;
						default:
							break;
					}
					this.armed = false;
					this.alternateIdle = false;
					this.dashing = false;
					this.attacking2 = false;
					this.shadow.setVisible(false);
				}
			}
		}
	}

	public void onTouchFire() {
		// touchHeld and cooldownDone (the fire held) are set before the early returns, so a press
		// that is ignored is still tracked until endFiring clears them.
		touchHeld = true;
		cooldownDone = true;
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

		if (this.active2) {
			if (stunTimer <= 0 && !shouldFlee()) {
				if (aimRig.tryStandUp() && bikeX <= 0) {
					bikeX += fireRateStep;
					if (bikeX > this.maxFireRate) {
						bikeX = this.maxFireRate;
					}
					applyMove();
				}
			}
		} else if (this.dying2) {
			if (this.ammoCounter.readValue() <= 0) {
				if (fireTimer >= this.fireCooldown) {
					this.outOfAmmoTimer += this.fireTimer;
					this.fireTimer = 0f;
					if (this.outOfAmmoTimer > 0.25f) {
						final int language = RGame.getContext().getGameRef().getLanguage().getCode();
						if (language == (LanguageManager.Language.TH).getCode()) {
							TextAlertPool.getInstance().showText(2, RES.ingame_msg_out_of_ammo, this.mX,
									this.mY - this.getBodyHeight() + RGame.SCALE_FACTOR * 25f).setColor(1.0f, 1.0f, 1.0f);
						} else if (language == (LanguageManager.Language.VI).getCode()) {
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
						if (this.weapon.getId() == 18) {
							AudioManager.playSoundOnce(60);
						} else {
							AudioManager.playSoundOnce(17);
						}
					}
				}

				if (this.heroType == 3 || this.heroType == 103) {
					explode();
				}
			} else {
				// Ranged heroes are paced by fireDelay2, not by fireCooldown.
				if (this.fireTimer >= this.fireDelay2) {
					DebugLog.logInfo("SHero::fireTouch() FIRE!!!!!!!");
					fire();
					this.fireTimer = 0f;
				}
				this.attacking2 = true;
				if (this.cameraDelta != 0 || this.cameraDeltaY != 0) {
					applyMove();
				}
			}

		} else {
			this.active = true;
			this.dashing = false;
			if (this.zOrder != (0) && !equipWeapon(false)) {
				AudioManager.playSoundOnce(15);
			} else if (this.weapon.getGunType() != (11) && this.weapon.getGunType() != (13)) {
				if (this.weapon != null && this.weapon.getAmmo() <= (0)) {
					if (this.weapon.hasUpgradeFlag()) {
						// A special-slot weapon that runs dry leaves the slot. Others show the
						// throttled alert and switch to the next gun slot, but only once fireTimer
						// has reached fireCooldown.
						GameSession.getInstance().getWeaponBag().clearSpecialSlot();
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

							if (this.weapon.getId() == 18) {
								AudioManager.playSoundOnce(60);
							} else {
								AudioManager.playSoundOnce(17);
							}
						}
						GameSession.getInstance().getWeaponBag().switchToNextGunSlot();
					}
				} else {
					switch (this.weapon.getGunType()) {
						case 0:
						case 2:
						case 8:
						case 11:
						case 13: {
							if (this.fireTimer >= this.fireCooldown) {
								fire();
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
							this.attacking2 = true;
							if (this.weapon.getAmmo() > (0)) {
								if (this.fireTimer >= this.fireCooldown) {
									fire();
									this.fireTimer = 0f;
								}
							} else {
								this.attacking2 = false;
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
								fire();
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
		this.upperAnim.play(this.weapon.getReadyAnim(), true, 0, new IdleWalkListener(this));
		this.bodyAnim.play(this.weapon.getReadyAnim(), 0);
	}

	public void startMelee() {
		this.meleeElapsed = 0f;

		if (this.weapon.hasType((4)) || this.weapon.hasType(15) || this.weapon.hasType(16)) {
			this.armed = false;
			this.dashing = true;
			this.moving = false;
		}
		upperAnim.setSpeed(upperAnim.getDefaultSpeed() * 2.0f);
		bodyAnim.setSpeed(bodyAnim.getDefaultSpeed() * 2.0f);
		upperAnim.setDirection(1);
		if (!autoAimEnabled && autoAimEnabled || autoAimEnabled) {
			updateAimState();
		}
		upperAnim.play(this.weapon.getReadyAnim(), true, 0, new ShowIdleListener(this));
		bodyAnim.play(this.weapon.getReadyAnim(), true, 0);
		armAnim.play(this.weapon.getReadyAnim(), true, 0);
		// Legs keep their idle/walk cycle; any other leg animation follows the weapon
		if (!footAnim.isCurrent("idle") && !footAnim.isCurrent("idle2") && !footAnim.isCurrent("walk")
				&& !footAnim.isCurrent("walk2") && !footAnim.isCurrent("idle3") && !footAnim.isCurrent("walk3")) {
			this.footAnim.play(this.weapon.getReadyAnim(), true, 0);
		}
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

		hitTargets.clear();

		SparseArray<Zombie> z = ZombiePool.getInstance().getZombies();
		for (int i = 0; i < z.size(); i++) {
			Zombie zb = z.valueAt(i);
			if (zb.isAttackable() && zb.isWalking()) {
				float checkX1, checkX2;
				if (this.isFacingRight()) {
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

				if (ob.intersectsSegment(checkX1, sy, checkX2, ey, this.offset)) {
					if (hasLockBonus) {
						float dx = ob.getCenterX() - this.getX();
						float dy = ob.getTopY() - this.getY();

						ob.setValue(dx * dx + dy * dy * 0.5f * 0.5f);
					}
					hitTargets.add(ob);
				}
			}
		}

		if (hasLockBonus && hitTargets.size() > 1) {
			EntitySorter.getInstance().sortIList(hitTargets);
		}
		return hitTargets;
	}

	public void onSpecialIdle(float pSecondsElapsed) {

	}

	public void clearSprites() {
		if (shouldFlee() || this.inputBlocked || this.beingSucked || this.active2) {
			return;
		}
		this.specialPressed = true;

		if (this.weapon.getGunType() == (11)
				|| this.weapon.getGunType() == (13)) {

			if (!this.hasAlternate) {
				queuedAction = 1;
				return;
			}
			this.weapon = this.alternateWeapon;
		}

		sendStateChange((3));
		if (this.dying2) {
			// Ranged special needs fireDelay2 seconds since the last shot and no attack
			// already running.
			if (this.fireTimer < this.fireDelay2 || this.attacking) {
				return;
			}
			this.fireTimer = 0f;
			this.fireTimer = 0f;
			this.active = false;
			this.attacking = true;
			this.setVelocity(0f, 0f);
			idle2();
			attack2();
			return;
		} else if (this.zOrder != (1)) {
			this.zOrder = 1;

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
				this.idle2();
				this.active = false;
				this.attack2();

			}
		} else if (this.fireTimer >= this.fireCooldown && !this.attacking) {
			this.fireTimer = 0f;
			this.active = false;
			this.attacking = true;
			this.setVelocity(0f, 0f);
			idle2();
			attack2();
		}
	}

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
				crit = MathUtils.random(0, 99) < this.level;
			}

			if (t instanceof Zombie) {
				Zombie z = (Zombie) t;
				int hitDir = z.getX() - this.getX() > 0 ? 1 : -1;
				if (z.getShotWithDamage(i, 3, this.attackRange, (7), hitDir, this.attackRange2, 0f, this.level2,
						crit, this.weapon.getSkillBonus())) {
					hits++;
				}
			} else if (t instanceof Obstacle) {
				Obstacle ob = (Obstacle) t;

				int hitDir = ob.getCenterX() - x > 0 ? 1 : -1;
				ob.applyDamage(i, crit, hitDir, false, this.level2);
			}
		}

		if (hits > 1) {
			showComboCount(hits);
		}
	}

	public void setControlLocked(boolean state) {
		this.controlLocked = state;
	}

	protected float getMuzzleY(String pAnimationName) {
		int[] imgXY = this.weapon.getImageArray();

		firePoint[0] = imgXY[0];
		firePoint[1] = imgXY[1];
		this.getSprite(pAnimationName).getLocalToSceneTransformation().transform(firePoint);

		AnimatedSprite fx = ExplosionPool2.getInstance().spawnGunFire(
				firePoint[0],
				firePoint[1],
				this.weapon.getUpgradeLevel(),
				this.weapon.getDamageScale(),
				this.facingRight,
				this.mZIndex);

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
				if (ob.intersectsSegment(sx, sy, checkX2, ey, this.offset)) {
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
		this.primaryPool.storeValue(health);
		this.cooldownStart = 0;
		if (this.primaryPool.readValue() > (0)) {
			final float vfxHeight = MathUtils.random(65, 80) * RGame.SCALE_FACTOR;
			BloodEffects.showSmoke(this.mX, this.mY - vfxHeight, vfxHeight, this.mZIndex + 5, this.hitEffect);
		} else {
			this.primaryPool.storeValue(0);
			final float offsetVfxHeight = 65f * RGame.SCALE_FACTOR;
			BloodEffects.showBloodMist(this.mX, this.mY - offsetVfxHeight, offsetVfxHeight,
					this.mZIndex + 5, this.hitEffect);
			this.die((0));
		}
		if (this.listener != null) {
			this.listener.onAttack(this.primaryPool.readValue(), this.secondaryPool.readValue(), true, true, this.forceRefresh);
		}
	}

	public void fireAtBone(int baseDamage, String boneName) {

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
		Array hitIds = new Array<>();

		float[] angles = fanAngles;

		int bonusChance = stats.getFlatBonus(0) + weapon.getUpgradeLevel();
		boolean useNear = MathUtils.random(0, 99) < bonusChance;

		float segments = attackRange / 4;

		for (int i = 0; i < 5; i++) {
			float angle = angles[i] + MathUtils.random(-1.5f, 1.5f);
			if (!facingRight) {
				angle = 180f - angle;
			}

			int dmg = 0;
			if (useNear) {
				originY = hitOffsetsX[i] + heroY;
				originY += MathUtils.random(-3, 3);
				dmg = nearDamage[i];
			} else {
				originY = farYOffsets[i] + heroY;
				originY += MathUtils.random(-5, 5);
				dmg = farDamage[i];
			}

			SmartList<Tunable> foes = findTargetsInRange(heroX, heroY, originX, originY);
			int foeCount = foes.size();
			int limit = foeCount > 3 ? 3 : foeCount;

			boolean isCrit = false;
			int hitCount = 0;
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

					if (zmb.takeHit(hitDamage, segments, 1, zmb.getX() - getX() > 0 ? 1 : -1, attackRange2, adjustedY, level2, isCrit, weapon.getSkillBonus())) {
						if (!hitIds.contains(zmb.getId(), false)) {
							hitIds.add(zmb.getId());
						}
					}
				} else if (foe instanceof Obstacle) {
					Obstacle obj = (Obstacle) foe;
					obj.applyDamage(hitDamage, isCrit, obj.getCenterX() - heroX > 0 ? 1 : -1, false, level2);
				}
			}

			float duration = 0f;

			spawnEffect(duration, angle, muzzleX, muzzleY, nearHitChances[i] + MathUtils.random(-0.1f, 0.1f));
		}

		int comboCount = hitIds.size;
		if (comboCount > 1) {
			showComboCount(comboCount);
		}
	}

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
				originY = hitOffsetsX[i] + heroY;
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

					if (zmb.takeHit(hitDamage, segments, 1, zmb.getX() - getX() > 0 ? 1 : -1, attackRange2, adjustedY, level2, isCrit, weapon.getSkillBonus())) {
						if (!hitIds.contains(zmb.getId(), false)) {
							hitIds.add(zmb.getId());
						}
					}
				} else if (foe instanceof Obstacle) {
					Obstacle obj = (Obstacle) foe;
					obj.applyDamage(hitDamage, isCrit, obj.getCenterX() - heroX > 0 ? 1 : -1, false, level2);
				}
			}

			float duration = 0f;
			spawnEffect(duration, angle, muzzleX, muzzleY, weightingPool[i] + MathUtils.random(-0.1f, 0.1f));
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
				bodySprite.setPosition(getX() + fxOffsetX, getY() - fxOffsetY);
			} else {
				bodySprite.setPosition(getX() - fxOffsetX - bodySprite.getWidthScaled(), getY() - fxOffsetY);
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
				glowSprite.setPosition(mX + baseOffset, mY - glowOffsetY - glowSprite.getHeight() * 0.5f);
			} else {
				glowSprite.setPosition(mX - baseOffset - glowSprite.getWidthScaled(), mY - glowOffsetY - glowSprite.getHeight() * 0.5f);
			}
		}
	}

	public void updateMove(float dt) {
		if (hasTarget) {
			float dx = targetX - getPositionX();
			float dy = targetY - getPositionY();
			float custom = Math.abs(getVelocityX());
			float custom2 = Math.abs(getVelocityY());

			if (getPositionX() > targetX || Math.abs(dx) < custom * dt && Math.abs(dy) < custom2 * dt) {
				hasTarget = false;
				setPosition(targetX, targetY);

				idle2();
				setFlippedHorizontal2(hasTargetPos);

				if (cachedRegion != null) {
					cachedRegion.onFinished();
				}
			} else {
				float angle = MathUtils.atan2(dy, dx);
				float[] measurements = GameSession.ellipsePoint(angle, playIdle, updateMovementAnimation);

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

		sprites.get(indexOfSprite("hand12")).enabled = false;

		shadow.setVisible(false);

		if (active2) {
			ObstaclePool.getInstance().freeUnattackableAhead();
			
			airborne = false;
			bikeX = vx;
			if (bikeX < 750f * RGame.SCALE_FACTOR) {
				bikeX = 750f * RGame.SCALE_FACTOR;
			}
			AudioManager.playSoundOnce(7);
			bikeY = velocityY / 3f;
			setVelocity(bikeX, bikeY);

			aimRig.playDeath(new LandingCountCallback(this));

			// The wrecked bike bursts into pieces flying to alternating sides
			int max = MathUtils.random(6, 9);
			int sign = 1;
			int rider = aimRig.getRiderState().getId();
			int rand = rider == 0 ? 7 : 8;
			for (int i = 1; i <= max; i++) {
				Debris piece = PiecePool.getInstance().obtainPiece(0);
				if (piece != null) {
					piece.setRegion(TextureCache.getRegion(TextUtils.format("bike_piece_%d%d.png", rider, MathUtils.random(1, rand))));
					piece.setZIndex(mZIndex);
					float dy = 60f * RGame.SCALE_FACTOR;
					piece.launch(getCenterX(), 12f * RGame.SCALE_FACTOR, getY() - dy, 12f * RGame.SCALE_FACTOR, MathUtils.random(0, 300) * sign * RGame.SCALE_FACTOR,
							MathUtils.random(400, 800) * RGame.SCALE_FACTOR, 0f, dy);
					sign *= -1;
				}
			}

			ExplosionPool2.getInstance().spawnDelayedExplosion(false, MathUtils.random(1.25f, 1.5f), mX, mY, mZIndex + 1);
		} else {
			setVelocity(0f, 0f);

			String animation = "dead1";

			int locked = type;
			int result = 0;
			if (locked != 0) {
				animation = "dead2";
				result = ObstaclePool.getInstance().collisionSide(getX(), getY(), halfWidth, halfWidth * 3);
			} else {
				result = ObstaclePool.getInstance().collisionSide(getX(), getY(), halfWidth, halfWidth);
			}

			if (result == 1) {
				setFlippedHorizontal2(false);
			} else if (result == -1) {
				setFlippedHorizontal2(true);
			}

			bodyAnim.play(animation, true, 0, new FlashEffectListener(this));
			footAnim.play(animation, true, 0);
			upperAnim.play(animation, true, 0);
			armAnim.play(animation, true, 0);
		}
	}

	public void showHit(String bone) {
		float x = getX();
		float y = getY();
		float bulletX = facingRight ? x + weapon.getBaseDamage() : x - weapon.getBaseDamage();
		float bulletY = y;

		SmartList<Tunable> foes = findTargets(x, y, bulletX, bulletY, false);

		int limit = 0;
		int foeCount = foes.size();
		int hitCount = 0;
		boolean isCrit = false;
		if (foeCount > limit) {
			if (level > 0) {
				isCrit = MathUtils.random(0, 99) < level;
			}

			for (int i = foeCount - 1; i >= limit; i--) {
				Tunable foe = foes.get(i);
				if (foe instanceof Obstacle) {
					Obstacle obj = (Obstacle) foe;
					obj.applyDamage(rollDamage(), isCrit, obj.getCenterX() - x > 0 ? 1 : -1, false, level2);
				} else if (foe instanceof Zombie) {
					Zombie zmb = (Zombie) foe;
					if (zmb.takeMeleeHit(rollDamage(), zmb.getX() - x > 0 ? 1 : -1, level2, isCrit)) {
						hitCount++;
					}
				}
			}
		}

		if (hitCount > 1) {
			showComboCount(hitCount);
		}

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
				glowSprite.setPosition(mX + baseOffset, mY - glowOffsetY - glowSprite.getHeight() * 0.5f);
			} else {
				glowSprite.setPosition(mX - baseOffset - glowSprite.getWidthScaled(), mY - glowOffsetY - glowSprite.getHeight() * 0.5f);
			}

			delaySeconds = 0.1f;
		} else {
			armor.blink(0.2f);
		}

		meleeCount++;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * An inactive hero refuses move() and keeps its animations (see idle2).
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * While set, hits still take health but cause no knockback or hit animation.
	 */
	public void setInvincible(boolean invincible) {
		invulnerable2 = invincible;
	}

	public void setPivot(float ahead, float behind) {
		aheadX = ahead;
		behindX = behind;
	}

	public void setAmmo(int ammo) {
		this.ammo = ammo;
	}

	public void setFiring(boolean firing) {
		this.attacking2 = firing;
	}

	public boolean shouldFlee() {
		boolean shouldFlee = false;

		if (!GameConfig.isInvincible()) {
			if (state == 3) {
				shouldFlee = true;
			} else {
				shouldFlee = primaryPool.getValue() - cooldownStart <= 0;
			}
		}

		return shouldFlee;
	}

	@Override
	public void idle2() {
		DebugLog.logError("SHero::idle() ", footAnim.getDirection(), active);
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

			if (footAnim.getDirection() > 0) {
				footAnim.playTagged(idle, walkEnd);
			} else {
				footAnim.playTagged(idle, walkStart);
			}
			footAnim.setCurrentName(idle);

			String currentBody = bodyAnim.getCurrentName();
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

		if (heroType == 3) {
			setAnchor(0, MissionDefense.spawnOffsetX - 105f * RGame.SCALE_FACTOR);
		} else if (Mission.isBikeRacing(heroType)) {
			baseTime = GameSession.getBoostValue() * 0.5f;
		}
	}

	public void setPaused(boolean paused) {
		paused2 = paused;
	}

	public void setAnchor(float min, float max) {
		minX = min;
		maxX = max;
	}

	public void setMirrored(boolean mirrored)
	{
		flipped = mirrored;
	}

	protected boolean canHitAnyTarget(float distance)
	{
		if (weapon.getId() == 18)
		{
			distance = distance * 0.25f;
		}

		SparseArray<Zombie> zombies = ZombiePool.getInstance().getZombies();
		int size = zombies.size();
		Zombie zombie;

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

		if (!flipped)
		{
			faceDir = velocityX;
		}
	}

	public float applyMinSpeedY(float inputY)
	{
		if (controlLocked && !shouldFlee() && active2)
		{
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
			offsetX = offsetX + Math.abs(faceDir / NEAR_RANGE) * offsetX;
		}

		float offsetY = 0;

		if (inputY != 0)
		{
			offsetY = offsetY + inputY * offsetX / (2f * STEP_DISTANCE);
		}

		if (dying2)
		{
			offsetX = offsetX * 0.5f;
			offsetY = offsetY * 0.5f;
		}

		if (lookingRight)
		{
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
			fireRate = (int) (fireRate * 2.0f);
		}

		for (int i = 0; i < len; i++)
		{
			Object victim = victims.get(i);
			if (level > 0)
			{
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

				float tradius = stats.getMeleeBackOff();
				float effectiveRange = zombie.getBodyOffset() * 0.5f + tradius - knockback;
				int t = stats.getMeleeBackOffChance();
				float distanceToZombieBody = effectiveRange * MathUtils.random(0.8f, 1.0f);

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
				obstacle.applyDamage(fireRate, crit,
						obstacle.getCenterX() - getX() > 0 ? 1 : -1, false, level2);
			}
		}

		if (hitCount > 1)
		{
			SttInfo.onSetLevel(hitCount);
		}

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
		Array<WeaponStats> weapons = (Array<WeaponStats>) GameSession.getInstance().getWeaponBag().getAllWeapons();
		int len = weapons.size;
		WeaponStats item;
		int[] indexes;
		int index;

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

			indexes = weapon.getImageIds();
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

			currentAnim = weapon.nextFireAnim();
			animName = weapon.getActiveName();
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
			else if (weapon.getGunType() == 8 || weapon.getGunType() == 12 || weapon.getId() == 31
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

			if (weapon.getId() == 22)
			{
				getSprite("w20_1").setTextureRegion(TextureCache.getRegion("w20_1.png"));
			}
			else if (weapon.getId() == 37)
			{
				getSprite("w20_1").setTextureRegion(TextureCache.getRegion("w31_1.png"));
			}

			if (flipped)
			{
				fireCooldown = weapon.getReloadTime()
						* (1 - (stats.getFlatBonus(8)) * 1f / 100);
			}
			else
			{
				fireCooldown = weapon.getFireRate()
						* (1 - (stats.getFlatBonus(8)) * 1f / 100);
			}

			attackRange = weapon.getBonusDamage();
			attackRange2 = weapon.getBonusRange();
			baseDamage = (int) (weapon.getDamageWithBonus(stats.getSkillBonus(weapon.getSkillBonus())) * attackScale2 * attackScale);
			level = weapon.getDamageLevel() + stats.getFlatBonus(6);
			fireTimer = fireCooldown;
			width = weapon.getBaseDamage();
			height = weapon.getBaseRange();

			if (listener != null)
			{
				listener.onWeaponChanged(weapon);
			}

			refreshLoadout(true);

			if (weapon.getId() == 25 || weapon.getId() == 32)
			{
				sprites.get(indexOfSprite("w22_1")).enabled = false;
			}

			if (weapon.getGunType() == 11 || weapon.getGunType() == 13)
			{
				attacking = false;
				updateMoveAnim();
				savedAlternateIdle = alternateIdle;
				savedLocked = locked;
				endFiring();
				alternateIdle = false;
				locked = true;
			}
			else
			{
				// Fire right away when a target is already within reach
				if (canHitAnyTarget(targetRange) && weapon.getAmmo() > 0 && !skipAutoFire)
				{
					attacking = false;
					if (weapon.getId() == 25)
					{
						LayeredSprite layer = sprites.get(indexOfSprite("w22_1"));
						layer.setTextureRegion(TextureCache.getRegion("w22_1.png"));
						layer.enabled = true;
					}
					else if (weapon.getId() == 32)
					{
						LayeredSprite layer = sprites.get(indexOfSprite("w22_1"));
						layer.setTextureRegion(TextureCache.getRegion("w29_1.png"));
						layer.enabled = true;
					}
					return true;
				}

				armAnim.play(weapon.getSwitchAnim(), true, 0, new AnimEndListener(this));
				upperAnim.play(weapon.getSwitchAnim(), true, 0);
				bodyAnim.play(weapon.getSwitchAnim(), true, 0);

				if (!footAnim.isCurrent("idle") && !footAnim.isCurrent("idle2") && !footAnim.isCurrent("walk")
						&& !footAnim.isCurrent("walk2") && !footAnim.isCurrent("idle3")
						&& !footAnim.isCurrent("walk3"))
				{
					footAnim.play(weapon.getSwitchAnim(), true, 0);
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

		fireCooldown = stats.getMeleeInterval()
				* (1 - (stats.getFlatBonus(8)) * 1f / 100);

		fireTimer = fireCooldown;
		width = stats.getRange();
		height = stats.getSpread();

		baseDamage = (int) (stats.getMeleeDamage() * attackScale2);

		level = stats.getMeleeCrit()
				+ stats.getFlatBonus(6);

		attackRange = stats.getMeleeBackOff();
		attackRange2 = stats.getMeleeBackOffChance();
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
		boundsBuffer[0] = x - halfWidth;
		boundsBuffer[1] = x + halfWidth;
		boundsBuffer[2] = y - halfHeight;
		boundsBuffer[3] = y + halfHeight;

		return boundsBuffer;
	}

	public void setHidden2(boolean hidden)
	{
		hasTarget = hidden;
		cachedRegion = null;
	}

	public void setShieldActive(boolean show)
	{
		if (aimRig != null && active2)
		{
			aimRig.setPaused(show);
		}
	}

	public float[] getBounds()
	{
		boundsBuffer[0] = mX - halfWidth;
		boundsBuffer[1] = mX + halfWidth;
		boundsBuffer[2] = mY - halfHeight;
		boundsBuffer[3] = mY + halfHeight;

		if (debugBounds)
		{
			debugBounds = false;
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
		float range = lookingRight ? weapon.getBaseDamage() + x : x - weapon.getBaseDamage();

		SmartList<Tunable> objList = findTargets(x, y, range, y);
		if (objList.size() > 0)
		{
			int len2 = objList.size();
			boolean crit;
			for (int j = 0; j < len2; j++)
			{
				Tunable obj2 = objList.get(j);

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
					target.applyDamage(rollDamage(), crit,
							target.getCenterX() - x > 0 ? 1 : -1, false, level2);
				}
			}
		}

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

		for (int i = 0; i < numDebris; i++)
		{
			WeaponStats currentWeapon = weapon;
			int damage = rollDamage();
			float interval = currentWeapon.getBonusDamage();
			int quarterRange = currentWeapon.getQuarterRange();

			delay = MathUtils.random(0.05f, 0.06f);
			registerEntityModifier(new DelayModifier(i * delay,
					new DebrisSpawnListener(this, i, damage, interval, quarterRange)));

		}
	}

	@Override
	protected void onManagedUpdate(float dt)
	{
		super.onManagedUpdate(dt);

		if (active2)
		{
			if (primaryPool.readValue() < secondaryPool.readValue() * 0.45f && !shouldFlee())
			{
				spawnTimer += dt;

				if (spawnTimer > spawnInterval)
				{
					spawnTimer = 0;

					spawnInterval = 90f * RGame.SCALE_FACTOR / cameraDelta;

					// the lower the balance, the more often the fire trail is spawned
					if (primaryPool.readValue() < secondaryPool.readValue() * 0.15f)
					{
						spawnInterval = 30f * RGame.SCALE_FACTOR / cameraDelta;
					}
					else
					{
						if (primaryPool.readValue() < secondaryPool.readValue() * 0.3f)
						{
							spawnInterval = 60f * RGame.SCALE_FACTOR / cameraDelta;
						}
					}
					
					if (spawnInterval > 0.15f)
					{
						spawnInterval = 0.15f;
					}
					

					Missile fire;
					fire = ExplosionPool.getInstance().obtain(2);
					if (fire == null)
					{
						return;
					}

					fire.setScale(MathUtils.random(.75f, 1));
					fire.setAccelerating(false);
					fire.setVelocity(0, -MathUtils.random(0, 120) * RGame.SCALE_FACTOR * (1 + bikeX / (300f * RGame.SCALE_FACTOR)));
					fire.setAcceleration(0, -MathUtils.random(0, 600) * RGame.SCALE_FACTOR * (1 + bikeX / (300f * RGame.SCALE_FACTOR)));
					fire.setPosition(mX - fire.getWidthScaled() - MathUtils.random(0, 30) * RGame.SCALE_FACTOR,
							mY - fire.getWidthScaled() - MathUtils.random(-12, 12) * RGame.SCALE_FACTOR);
					fire.setAlpha(MathUtils.random(0.5f, 0.6f));
					fire.setZIndex(getZIndex() + (int) (MathUtils.random(-5, 5) * RGame.SCALE_FACTOR));

					float angle = MathUtils.random(90, 180);

					fire.scaleUniformTo(.6f, fire.getScaleX(), fire.getScaleX() * 2, false);
					fire.rotateTo(0.6f, 0, angle, false);
					fire.fadeTo(0.75f, fire.getAlpha(), 0, true);
				}
			}

			if (overlay != null)
			{
				overlay.onUpdate(dt);
			}
			if (shouldFlee() && isLevelOne())
			{
				updateCamera(dt);
			}
		}
	}

	public boolean isLevelTwo()
	{
		return level2 == 2;
	}

	public boolean isLevelOne()
	{
		return level2 == 1;
	}

	public boolean isAirborne()
	{
		return this.airborne;
	}

	@Override
	public void setPosition(float x, float y)
	{
		if (!isVisible())
		{
			super.setPosition(x, y);

			return;
		}

		float diffX, diffY, diffW, diffH;

		float DexScaleX = scaleX;
		float DexScaleY = scaleY;

		if (active2 && cameraDelta > 0)
		{
			float[] bounds = getBounds();

			if (stunTimer > 0)
			{
				bounds[0] = mX;
				bounds[1] = mX + 90 * RGame.SCALE_FACTOR;
				bounds[2] -= 9 * RGame.SCALE_FACTOR;
				bounds[3] += 9 * RGame.SCALE_FACTOR;
			}
			else
			{
				bounds[0] = mX;
				bounds[1] = mX + 90 * RGame.SCALE_FACTOR;
			}

			Array<Zombie> zombies = ZombiePool.getInstance().getNonDormantZombies();

			int size = zombies.size;
			Zombie zombie;
			float[] bounds2;
			int rate;

			for (int i = 0; i < size; i++)
			{
				zombie = zombies.get(i);

				if (!zombie.isAttacking() && zombie.isAttackable() && !zombie.isFlying())
				{

					if (shouldFlee())
					{
						bounds[0] = mX - Hero.halfWidth;
						bounds[1] = mX + Hero.halfWidth;
					}

					bounds2 = zombie.getBounds();
					if (zombie.isFacingRight() && stunTimer <= 0)
					{
						bounds2[0] += 6 * RGame.SCALE_FACTOR;
						bounds2[1] -= 12 * RGame.SCALE_FACTOR;
						bounds2[2] += 3 * RGame.SCALE_FACTOR;
						bounds2[3] -= 3 * RGame.SCALE_FACTOR;
					}
					diffX = bounds2[0] - bounds[1];
					diffW = bounds[0] - bounds2[1];
					diffY = bounds2[2] - bounds[3];
					diffH = bounds[2] - bounds2[3];

					if (!(diffX > 0 || diffW > 0 || diffY > 0 || diffH > 0))
					{
						zombie.applyHeroHit(rollDamage(), false, level2);

						rate = MathUtils.random(0, 11);
						if (rate < 6)
						{
							AudioManager.playSoundOnce(55);
						}
						else
						{
							if (rate < 7)
							{
								AudioManager.playSoundOnce(19);
							}
							else
							{
								if (rate < 8)
								{
									AudioManager.playSoundOnce(40);
								}
								else
								{
									AudioManager.playSoundOnce(11);
								}
							}
						}

						if (shouldFlee())
						{
							continue;
						}

						if (zombie.isFacingRight())
						{
							applyDamage(secondaryPool.readValue(), 2, -1, false, false);
						}
						else
						{
							int damage = zombie.getMaxHP2() / 2;

							DebugLog.logInfo("SHero::setPosition() - damage = ", zombie.getHpCount());

							damage = zombie.getHP() > 0 ? damage * 2 : damage;

							if (!cooldownDone && !(stunTimer > 0))
							{
								applyDamage(damage, 2, -1, false, false);

								bikeX -= 360 * RGame.SCALE_FACTOR;

								if (bikeX < -120 * RGame.SCALE_FACTOR)
								{
									bikeX = -120 * RGame.SCALE_FACTOR;
								}

								applyMove();
							}
							else
							{
								BikeTutGroup bikeTut = GameSession.getInstance().getUnlockData().getExtraGroup();

								if (bikeTut.isStage(1))
								{
									bikeTut.onBikeJump();
								}
							}
						}
					}
				}
			}

			Array<Obstacle> obstacles = ObstaclePool.getInstance().getActiveObstacles();
			int size1 = obstacles.size;
			Obstacle obstacle;

			for (int i = 0; i < obstacles.size; i++)
			{
				obstacle = obstacles.get(i);

				if (obstacle == null || obstacle.isDestroyed())
				{
					continue;
				}

				if (shouldFlee())
				{
					bounds[0] = mX - Hero.halfWidth;
					bounds[1] = mX + Hero.halfWidth;
				}
				bounds2 = obstacle.getHitRect();
				diffX = bounds2[0] - bounds[1];
				diffW = bounds[0] - bounds2[1];
				diffY = bounds2[2] - bounds[3];
				diffH = bounds[2] - bounds2[3];

				if (!(diffX > 0 || diffW > 0 || diffY > 0 || diffH > 0))
				{
					if (obstacle.isExplodeOnDestroy())
					{
						obstacle.applyDamage(rollDamage(), false, 0, false, level2);
						GameSession.getInstance().restartLevel();

						rate = obstacle.getMaxHitPoints();

						if (shouldFlee())
						{
							continue;
						}

						if (!cooldownDone && !(stunTimer > 0))
						{
							applyDamage(rate, 2, -1, false, false);

							bikeX -= 360 * RGame.SCALE_FACTOR;

							if (bikeX < -120 * RGame.SCALE_FACTOR)
							{
								bikeX = -120 * RGame.SCALE_FACTOR;
							}
						}
						else
						{
							applyDamage(rate / 2, 2, -1, false, false);
						}

						applyMove();
					}
					else
					{
						if (shouldFlee())
						{
							continue;
						}

						applyDamage(secondaryPool.readValue(), 2, -1, false, false);
					}
				}
			}
		}

		else
		{
			// Keeps the hero out of obstacles and remembers which side blocks the way
			Array<Obstacle> obstacles = ObstaclePool.getInstance().getActiveObstacles();
			float[] bounds = getBounds();
			float blockDist = 20 * RGame.SCALE_FACTOR;
			float blockDistY = 20 * RGame.SCALE_FACTOR;
			Obstacle obstacle;
			float[] bounds2;

			this.scaleX = 1;
			this.scaleY = 1;

			this.blocked = false;
			this.animSet = null;

			if (flipped && comboTimer <= 0)
			{
				int prevBlock = this.blockSide;
				this.blockSide = 0;
				for (int j = obstacles.size - 1; j >= 0; j--)
				{
					obstacle = obstacles.get(j);
					if (obstacle.isDestroyed())
					{
						continue;
					}
					bounds2 = obstacle.getHitRect();

					diffX = bounds[0] - bounds2[1];
					diffW = bounds2[0] - bounds[1];
					diffY = bounds[2] - bounds2[3];
					diffH = bounds2[2] - bounds[3];

					if (!(diffX > 0 || diffW > 0 || diffY > 0 || diffH > 0))
					{
						if (cameraDelta <= 0 && diffX <= 0 && diffX >= -blockDist)
						{
							this.animSet = obstacle;
							x = bounds2[1] + halfWidth;
							this.scaleY = 3;
							if (obstacle.isExplodeOnDestroy())
							{
								this.blocked = true;
							}
							if (obstacle.getObstacleType() == 14)
							{
								if (obstacle.isAutoRepairing())
								{
									if (obstacle.getGroupIndex() == 0)
									{
										this.blockSide = 4;
									}
									else if (obstacle.getGroupIndex() == 2)
									{
										this.blockSide = 3;
									}
									else
									{
										if (obstacle.getZoneId() == 0)
										{
											this.blockSide = 3;
										}
										else
										{
											this.blockSide = 4;
										}
									}
								}
							}
							else
							{
								if (prevBlock == 3 || prevBlock == 4)
								{
									this.blockSide = prevBlock;
								}
								else
								{
									if (velocityY > 0)
									{
										this.blockSide = 4;
									}
									else
									{
										this.blockSide = 3;
									}
								}
							}
							break;
						}
						if (cameraDelta >= 0 && diffW <= 0 && diffW >= -blockDist)
						{
							this.animSet = obstacle;
							x = bounds2[0] - halfWidth;
							this.scaleY = 3;
							if (obstacle.isExplodeOnDestroy())
							{
								this.blocked = true;
							}
							if (obstacle.getObstacleType() == 14)
							{
								if (obstacle.isAutoRepairing())
								{
									if (obstacle.getGroupIndex() == 0)
									{
										this.blockSide = 4;
									}
									else if (obstacle.getGroupIndex() == 2)
									{
										this.blockSide = 3;
									}
									else
									{
										if (obstacle.getZoneId() == 0)
										{
											this.blockSide = 3;
										}
										else
										{
											this.blockSide = 4;
										}
									}
								}
							}
							else
							{
								if (prevBlock == 3 || prevBlock == 4)
								{
									this.blockSide = prevBlock;
								}
								else
								{
									if (velocityY > 0)
									{
										this.blockSide = 4;
									}
									else
									{
										this.blockSide = 3;
									}
								}
							}
							break;
						}
						if (velocityY <= 0 && diffY <= 0 && diffY >= -blockDistY)
						{
							this.animSet = obstacle;
							y = bounds2[3] + halfHeight;
							if (this.scaleY == 1)
							{
								this.scaleX = 3;
							}
							if (prevBlock == 2 || prevBlock == 1)
							{
								this.blockSide = prevBlock;
							}
							else
							{
								if (cameraDelta > 0)
								{
									this.blockSide = 2;
								}
								else
								{
									this.blockSide = 1;
								}
							}
							break;
						}
						if (velocityY >= 0 && diffH <= 0 && diffH >= -blockDistY)
						{
							this.animSet = obstacle;
							y = bounds2[2] - halfHeight;
							if (this.scaleY == 1)
							{
								this.scaleX = 3;
							}
							if (prevBlock == 2 || prevBlock == 1)
							{
								this.blockSide = prevBlock;
							}
							else
							{
								if (cameraDelta > 0)
								{
									this.blockSide = 2;
								}
								else
								{
									this.blockSide = 1;
								}
							}
							break;
						}
					}
				}
				if (this.blockSide == 0 && prevBlock > 0)
				{
					this.comboTimer = 0.05f;
					this.blockSide = prevBlock;
				}
			}
			else
			{
				for (int j = obstacles.size - 1; j >= 0; j--)
				{
					obstacle = obstacles.get(j);
					if (obstacle.isDestroyed())
					{
						continue;
					}
					bounds2 = obstacle.getHitRect();

					diffX = bounds[0] - bounds2[1];
					diffW = bounds2[0] - bounds[1];
					diffY = bounds[2] - bounds2[3];
					diffH = bounds2[2] - bounds[3];

					if (!(diffX > 0 || diffW > 0 || diffY > 0 || diffH > 0))
					{
						int braking = 0;

						if (diffX <= 0 && diffX >= -blockDist)
						{
							braking = 2;
							if (diffY <= 0 && diffY >= -blockDistY && -diffY * 2 < -diffX)
							{
								braking = 4;
							}
							else if (diffH <= 0 && diffH >= -blockDistY && -diffH * 2 < -diffX)
							{
								braking = 3;
							}
						}
						else if (diffW <= 0 && diffW >= -blockDist)
						{
							braking = 1;
							if (diffY <= 0 && diffY >= -blockDistY && -diffY * 2 < -diffW)
							{
								braking = 4;
							}
							else if (diffH <= 0 && diffH >= -blockDistY && -diffH * 2 < -diffW)
							{
								braking = 3;
							}
						}
						else if (diffY <= 0 && diffY >= -blockDistY)
						{
							braking = 4;
						}
						else if (diffH <= 0 && diffH >= -blockDistY)
						{
							braking = 3;
						}

						if (braking == 2)
						{
							if (faceDir > 0)
							{
								x = bounds2[1] + halfWidth + 1;
							}
							else
							{
								x = bounds2[1] + halfWidth;
								this.animSet = obstacle;
								this.scaleY = 3;
								if (obstacle.isExplodeOnDestroy())
								{
									this.blocked = true;
								}
							}
						}
						else if (braking == 1)
						{
							if (faceDir < 0)
							{
								x = bounds2[0] - halfWidth - 1;
							}
							else
							{
								x = bounds2[0] - halfWidth;
								this.animSet = obstacle;
								this.scaleY = 3;
								if (obstacle.isExplodeOnDestroy())
								{
									this.blocked = true;
								}
							}
						}
						else if (braking == 4)
						{
							if (inputY > 0)
							{
								y = bounds2[3] + halfHeight + 1;
							}
							else
							{
								this.animSet = obstacle;
								y = bounds2[3] + halfHeight;
								if (this.scaleY == 1)
								{
									this.scaleX = 3;
								}
								break;
							}
						}
						else if (braking == 3)
						{
							if (inputY < 0)
							{
								y = bounds2[2] - halfHeight - 1;
							}
							else
							{
								this.animSet = obstacle;
								y = bounds2[2] - halfHeight;
								if (this.scaleY == 1)
								{
									this.scaleX = 3;
								}
								break;
							}
						}
					}
				}
			}

			Array<Helicopter> copters = HelicopterPool.getInstance().getActive();
			Helicopter copter;

			for (int j = copters.size - 1; j >= 0; j--)
			{
				copter = copters.get(j);

				if (copter.isActive())
				{
					continue;
				}

				bounds2 = copter.clearSprites();

				diffX = bounds[0] - bounds2[1];
				diffW = bounds2[0] - bounds[1];
				diffY = bounds[2] - bounds2[3];
				diffH = bounds2[2] - bounds[3];

				if (!(diffX > 0 || diffW > 0 || diffY > 0 || diffH > 0))
				{
					if (isLevelTwo())
					{
						copter.setOutOfScreen(true);
					}

					if (cameraDelta < 0 && diffX <= 0 && diffX >= -blockDist)
					{
						x = bounds2[1] + halfWidth;
						this.scaleY = 3;
						break;
					}
					if (cameraDelta > 0 && diffW <= 0 && diffW >= -blockDist)
					{
						x = bounds2[0] - halfWidth;
						this.scaleY = 3;
						break;
					}
					if (velocityY < 0 && diffY <= 0 && diffY >= -blockDistY)
					{
						y = bounds2[3] + halfHeight;
						this.scaleX = 3;
						break;
					}
					if (velocityY > 0 && diffH <= 0 && diffH >= -blockDistY)
					{
						y = bounds2[2] - halfHeight;
						this.scaleX = 3;
						break;
					}
				}
				else
				{
					if (isLevelTwo())
					{
						copter.setOutOfScreen(false);
					}
				}
			}
		}

		if (paused2)
		{
			float offset = listener.computeDamage(x);
			float offsetScale = getEffectiveRange();

			float hw = 0.3f * getBaseWidth();

			if (isMoving())
			{
				if (x < offset + hw)
				{
					x = offset + hw;

					this.scaleY = 3;
				}

				if (x > offsetScale - hw)
				{
					x = offsetScale - hw;

					this.scaleY = 3;
				}
			}
		}
		else if (isLevelTwo())
		{
			if (isMoving())
			{
				float offset = EntityFactory.getInstance().getLevel().getLeftEdge();
				float offsetScale = EntityFactory.getInstance().getLevel().getRightEdge();

				float hw = 0.3f * getBaseWidth();

				if (x < offset + hw)
				{
					x = offset + hw;

					this.scaleY = 3;
				}

				if (x > offsetScale - hw)
				{
					x = offsetScale - hw;

					this.scaleY = 3;
				}
			}
		}

		if (y < BOTTOM_Y)
		{
			y = BOTTOM_Y;

			this.scaleX = 3;
		}
		else if (y > TOP_Y)
		{
			y = TOP_Y;

			this.scaleX = 3;
		}

		if (x < minX)
		{
			x = minX;
		}
		else if (x > maxX)
		{
			x = maxX;
		}

		if (this.scaleX != DexScaleX || this.scaleY != DexScaleY)
		{
			applyMove();
		}

		int size = attachments.size;

		for (int i = 0; i < size; i++)
		{
			attachments.get(i).setPosition(x, y);
		}

		super.setPosition(x, y);
	}

	@Override
	public void setVisible(boolean visible)
	{
		bodySprite.setVisible(false);
		armor.setVisible(false);
		glowSprite.setVisible(false);

		bodySprite.clearEntityModifiers();
		armor.clearEntityModifiers();
		glowSprite.clearEntityModifiers();

		super.setVisible(visible);
	}

	@Override
	public void setZIndex(int Z)
	{
		bodySprite.setZIndex(Z - 1);
		armor.setZIndex(Z - 1);

		glowSprite.setZIndex(Z - 2);

		frontSprite.setZIndex(Z + 1);

		EffectPool.getInstance().setBloodZIndex(Z, isLevelTwo());
		EffectPool.getInstance().moveBloods(getX(), getY(), isLevelTwo());

		super.setZIndex(Z);
	}

    public void fire() {
        DebugLog.logInfo("SHero::fire() - mAttacking = ", attacking);
        if (attacking || attacking3 || beingSucked || shouldFlee() || active2) {
            return;
        }

        moving = true;

        if (!weapon.hasType(5)
                && !weapon.hasType(4)
                && !weapon.hasType(15)
                && !weapon.hasType(16)
                && ((velocityX != 0 || velocityY != 0) && aiming || isFacingRight())) {
            updateAimState();
        }

        if (dying2) {
            active = true;
            int damage = (int) (this.damage * attackScale2 * attackScale);
            aimOffset[0] = -3 * RGame.SCALE_FACTOR;
            aimOffset[1] = 32 * RGame.SCALE_FACTOR;

            getSprite("hand1_wm").getLocalToSceneTransformation().transform(aimOffset);

            // fire gun eff
            AnimatedSprite bullet = ExplosionPool2.getInstance().spawnGunFire(
                    aimOffset[0],
                    aimOffset[1], 70, 0.9f, facingLeft, mZIndex
                            + (int) (10 * RGame.SCALE_FACTOR));

            float hitY = bullet.getY() + bullet.getHeight() * 0.5f;

            // eject shell
            firePoint[0] = 75 * RGame.SCALE_FACTOR;
            firePoint[1] = 15 * RGame.SCALE_FACTOR;

            Projectile projectile = ShellPool.getInstance().obtain(0);

            getSprite("hand1_wm").getLocalToSceneTransformation().transform(firePoint);

            if (projectile != null) {
                projectile.setZIndex(getZIndex()*10);
                projectile.launch(firePoint[0],
                        firePoint[1], !facingLeft, mY
                                + (facingRight ? 20 : -20)
                                * RGame.SCALE_FACTOR
                                - firePoint[1]);
            }

            HandAttachListener attachListener = new HandAttachListener(this, damage, hitY);

            armAnim.play("fire_gun", true, 0, null);
            upperAnim.play("fire_gun", true, 0, attachListener);
            bodyAnim.play("fire_gun", true, 0);

            if (!footAnim.isCurrent("idle") && !footAnim.isCurrent("idle2") && !footAnim.isCurrent("walk") && !footAnim.isCurrent("walk2") && !footAnim.isCurrent("idle3") && !footAnim.isCurrent("walk3")) {
                footAnim.play(currentAnim, true, 0);
            }

            pickRandomIndex();

            if (listener != null) {
                listener.onAnimStep(ammoCounter.readValue());
            }

            playSoundOrId(null, 6);
        } else {
            boolean flipNow = facingLeft;
            int multiple = flipNow ? 1 : -1;
            currentAnim = weapon.nextFireAnim();
            animName = weapon.getActiveName();
            getCurrentDamage();

            if (listener != null) {
                listener.onWeaponChanged(weapon);
            }

            playSoundOrId(weapon, -1);

            Tunable target;

            float tx;

            switch (weapon.getGunType()) {
                case 0:
                case 1:
                case 3:
                case 6:
                    if (weapon.getGunType() == 6) {
                        // leave a copy of the held item where the attachment is
                        frontSprite.setVisible(true);
                        if (attachment.isVisible()) {
                            frontSprite.setPosition(attachment.getX(), attachment.getY());
                            frontSprite.setFlippedHorizontal(facingLeft);
                            frontSprite.setRotation(attachment.getRotation());
                        }
                        flashTimer = 0.75f;
                    }
                    bodySprite.setVisible(false);
                    armor.setVisible(false);
                    glowSprite.setVisible(false);
                    break;

                case 2:
                case 9:
                    bodySprite.setVisible(false);
                    armor.setVisible(false);
                    glowSprite.setVisible(false);
                    break;

                case 4:
                    shootProjectiles(rollDamage(),
                            4, animName);
                    getMuzzleY(animName);
                    showEffect(animName, 4);
                    bodySprite.setVisible(false);
                    armor.setVisible(false);
                    glowSprite.setVisible(false);
                    break;

                case 5:
                    fireAt(rollDamage(), animName);
                    break;

                case 7:
                    playEntranceFx(5);
                    break;

                case 8:
                    target = findTarget();

                    if (target == null) {
                        tx = mX + multiple * width;
                    } else if (target instanceof Zombie) {
                        tx = ((Zombie) target).getX() - multiple * 10 * RGame.SCALE_FACTOR;
                    } else if (target instanceof Obstacle) {
                        tx = ((Obstacle) target).getCenterX() - multiple
                                * 10 * RGame.SCALE_FACTOR;
                    } else {
                        tx = mX + multiple * width;
                    }

                    ExplosionPool2.getInstance().spawnDelayedExplosion(true, 1f,
                            tx, mY, mZIndex + 1);

                    if (callback != null) {
                        float power = 420 * RGame.SCALE_FACTOR;
                        callback.onExplode(rollDamage(),
                                level, tx, mY, power, 0, 0, false, level2, weapon.getSkillBonus());
                    }

                    break;

                case 10:
                    showHit(animName);
                    break;

                case 12:
                    float[] pt = {0, 9 * RGame.SCALE_FACTOR};

                    getSprite(animName).getLocalToSceneTransformation().transform(pt);

                    RocketSprite rocket = ExplosivePool.getInstance().obtainTarget();
                    rocket.setPosition(pt[0] - (facingLeft ? rocket.getWidth() : 0.0F), pt[1]);
                    rocket.launchDefault(rollDamage(), level, level2);

                    float x = mX + multiple * width;
                    float y = mY;
                    float range = multiple * 1200 * RGame.SCALE_FACTOR;

                    rocket.launchHorizontal(x, y, range);
                    rocket.setZIndex(mZIndex);

                    if (weapon.getId() == 25) {
                        rocket.setRegion(TextureCache.getRegion("w22_1.png"));
                    } else if (weapon.getId() == 32) {
                        rocket.setRegion(TextureCache.getRegion("w29_1.png"));
                    }

                    rocket.setFlippedHorizontal(false);
                    rocket.setFlippedVertical(false);
                    if (facingLeft) {
                        if (rocket.getTextureRegion().isRotated()) {
                            rocket.setFlippedVertical(true);
                        } else {
                            rocket.setFlippedHorizontal(true);
                        }
                    }
                    break;

                case 15:
                    shootProjectiles(rollDamage(), 4,
                            animName);
                    bodySprite.setVisible(false);
                    armor.setVisible(false);
                    glowSprite.setVisible(false);
                    break;

                case 16:
                    ArcProjectile projectile = BoomerangPool.getInstance().obtain();
                    float velX = 600;
                    if (cooldown > 1) {
                        velX += 600;
                    } else {
                        velX += cooldown * 600;
                    }

                    if (!facingLeft) {
                        velX = -velX;
                    }

                    velX *= RGame.SCALE_FACTOR;

                    float yBias = -70 * RGame.SCALE_FACTOR;
                    projectile.setup(rollDamage(), velX,
                            level, level2, this, yBias);

                    x = getX();
                    y = getY();

                    float px = facingLeft ? 0 : -projectile.getWidth();

                    projectile.launch(x + px,
                            y + yBias);
                    bodySprite.setVisible(false);
                    armor.setVisible(false);
                    glowSprite.setVisible(false);
                    break;

                default:
                    break;
            }

            if (weapon.getGunType() != 5) {
                playIdleAnimation();

                if (!shouldFlee() && !bodyAnim.getCurrentName().equals("get_hit1")
                        && !bodyAnim.getCurrentName().equals("get_hit3")) {
                    bodyAnim.play(currentAnim, true, 0);
                    if (!footAnim.isCurrent("walk") && !footAnim.isCurrent("walk2") && !footAnim.isCurrent("walk3")) {
                        footAnim.play(currentAnim, true, 0);
                    }
                }
            }
        }
    }

    public void playIdle() {
        if (armed) {
            String name = "idle2";
            if (weapon != null && weapon.hasType(16)) {
                name = "idle3";
            }

            footAnim.play(name, false);
            bodyAnim.play(name, true);
            upperAnim.play(name, true);
            armAnim.play(name, true);
        } else {
            footAnim.play("idle", false);
            bodyAnim.play("idle", true);
            upperAnim.play("idle", true);
            armAnim.play("idle", true);
        }
    }

    protected void updateMovementAnimation() {
        upperAnim.setDirection(1);
        // Running out of ammo takes precedence. When it happens, the weapon bag only switches to
        // the next gun slot, and neither the animations nor the position change.
        if (weapon != null && !weapon.hasUpgradeFlag() && weapon.getAmmo() <= 0) {
            GameSession.getInstance().getWeaponBag().switchToNextGunSlot();
        } else {
            if (getVelocityX() == 0 && getVelocityY() == 0) {
                if (dying2 || bodyAnim.getCurrentName().equals("fire_grenade") || bodyAnim.getCurrentName().equals("fire_bazooka")) {
                    armAnim.play("idle", true, -1);
                    upperAnim.play("idle", true, -1);
                    bodyAnim.play("idle", true, -1);
                } else {
                    armAnim.playTagged("idle", "fire_end", 0);
                    upperAnim.playTagged("idle", "fire_end", 0);
                    bodyAnim.playTagged("idle", "fire_end", 0);
                    bodyAnim.setCurrentName("idle");
                }
            } else {
                if (!footAnim.isCurrent("walk") && !footAnim.isCurrent("walk2") && !footAnim.isCurrent("walk3") || footAnim.isFinished()) {
                    int frame = Math.min(
                            Math.max(footAnim.getFrameIndex(), 0),
                            footAnim.getFrameCount());

                    bodyAnim.playTagged("walk", "walk_start", frame);
                    upperAnim.playTagged("walk", "walk_start", frame);
                    armAnim.playTagged("walk", "walk_start", frame);
                    bodyAnim.setCurrentName("walk");
                } else {
                    bodyAnim.play("walk", true, footAnim.getFrameIndex(), -1);
                    armAnim.play("walk", true, footAnim.getFrameIndex(), -1);
                    upperAnim.play("walk", true, footAnim.getFrameIndex(), -1);
                }
                applyMove();
            }
        }
    }

    class AnimSequence {
        public String name;
        public boolean looping;
        public int[] frames;

        public AnimSequence(String name2, int frameCount, boolean loop) {
            this.name = name2;
            this.looping = loop;
            this.frames = new int[frameCount];
        }
    }

    public interface HeroListener {
        float computeDamage(float f);

        float getEnergy();

        boolean isReady();

        void onAimChanged(boolean z);

        void onAnimStep(int i);

        void onAttack(int i, int i2, boolean z, boolean z2, boolean z3);

        void onFinish();

        void onHit(GunData gunData, boolean z);

        void onStage(int i);

        void onWeaponChanged(WeaponStats weaponStats);

        void setMoving(boolean z);

        void setPaused(boolean z);

        void setSpeed(float f);

        void onComplete();

        void setInputLocked(boolean z);

        void setAimEnabled(boolean z);

        void setHudVisible(boolean z);
    }
}
