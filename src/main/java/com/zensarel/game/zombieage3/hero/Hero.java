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
import com.zensarel.game.zombieage3.projectiles.WaveSpawner;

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
    static float bikeX;
    static float bikeY;
    static float fxOffsetX;
    static float fxOffsetY;
    static float rightSpriteOffsetX;
    static float rightSpriteOffsetY;
    static float baseOffset;
    static float glowOffsetY;
    /**
     * The five fan entries are symmetric. The centre entry has the highest hit chance, and at
     * every index a far shot is less likely to hit than a near one.
     */
    protected static final float[] fanAngles = {-12.0f, -6.0f, 0.0f, 6.0f, 12.0f};
    protected static final float[] nearHitChances = {0.65f, 0.4f, 0.8f, 0.4f, 0.65f};
    protected static final float[] farHitChances = {0.55f, 0.3f, 0.725f, 0.3f, 0.55f};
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
    public static int halfWidth;
    public static int halfHeight;
    protected static float[] hitOffsetsX;
    protected static float[] farYOffsets;
    protected com.zensarel.game.zombieage3.gameplay.Hero stats;
    protected WeaponStats weapon;
    protected WeaponStats alternateWeapon;
    int index;
    protected float lastX;
    protected float fireTimer;
    protected int attackCounter;
    protected int animPhase;
    protected float[] firePoint = new float[2];
    protected float[] aimOffset = new float[2];
    protected float[] shadowPos = new float[2];
    protected float delaySeconds;
    protected float range;
    protected float minX;
    protected float maxX;
    protected float bonusDamage = 0.0f;
    protected float attackScale2 = 1.0f;
    protected int heroType;
    protected float knockX;
    protected float aimAngle;
    protected int cooldownStart;
    protected int lastDamageSource;
    protected int hitEffect;
    protected boolean locked;
    protected LayeredSprite attachment;
    protected boolean blocked;
    protected int blockSide;
    protected float comboTimer;
    protected boolean attacking4;
    protected float outOfAmmoTimer;
    protected float fireCooldown;
    protected boolean attacking2;
    protected int lastState;
    protected float slowTimer;
    protected float bonusTimer;
    protected float burnTime;
    protected boolean armed;
    protected boolean dashing;
    protected boolean alternateIdle;
    protected boolean hasAlternate;
    protected String currentAnim;
    protected String animName;
    protected Boolean facingRight;
    protected CharacterSprite.AnimationPlayer bodyAnim;
    protected CharacterSprite.AnimationPlayer footAnim;
    protected CharacterSprite.AnimationPlayer upperAnim;
    protected CharacterSprite.AnimationPlayer armAnim;
    protected float knockbackTimer;
    private int attackRange2;
    private float airstrikeTimer;
    private float airstrikeElapsed;
    private float airstrikeInterval;
    private float cooldown;
    private int attackRange;
    private int baseDamage2;
    private int damage;
    private float offset;
    private boolean blocked2;
    private float aheadX;
    private float behindX;
    boolean active = true;
    protected boolean dying2 = false;
    protected boolean invulnerable;
    protected boolean wasFacingRight;
    protected boolean interrupted;
    protected boolean attackQueued;
    protected float hitFlashTimer;
    protected int level2;
    protected boolean controlLocked;
    protected boolean firing;
    protected boolean aiming;
    protected int dodgeChance;
    protected boolean forceRefresh;
    protected float frenzyDamage;
    protected float frenzyTick;
    protected int frenzyRange;
    protected int ammo;
    boolean attacking3 = false;
    private boolean beingSucked = false;
    protected boolean flipped = false;
    private float[] boundsBuffer = new float[4];
    protected Obstacle animSet;
    protected float idleDelay;
    protected float attackScale = 1.0f;
    protected float scaleX = 1.0f;
    protected float scaleY = 1.0f;
    protected IEntityModifier currentModifier = null;
    boolean attackPending = false;
    private float aimDelay = 0.0f;
    protected boolean hasTarget;
    protected float targetX;
    protected float targetY;
    protected boolean hasTargetPos;
    protected TutorialHelper.TutorialCallback cachedRegion;
    boolean cooldownDone = false;
    private boolean dead;
    private ObfuscatedInt ammoCounter = new ObfuscatedInt();
    private ObfuscatedInt ammoReserve = new ObfuscatedInt();
    int attackCount = 0;
    private int[] slotCounts = new int[5];
    private int[] slotLimits = new int[5];
    private ObfuscatedInt attackDelay = new ObfuscatedInt();
    private ObfuscatedInt attackRate = new ObfuscatedInt();
    boolean paused3;
    private boolean invulnerable2;
    private BikeRider aimRig;
    private boolean active2;
    private IEntity overlay;
    private float maxFireRate;
    private float fireRateStep;
    private float targetY2;
    private float stunTimer;
    private float pendingAmount;
    private float pendingSpeed;
    private float spawnTimer;
    private float spawnInterval;
    private float baseRange;
    private float altRange;
    private boolean rushing;
    int pendingSkill;
    float pendingTime;
    private boolean aiming2;
    private float fireDelay;
    boolean airborne;
    Array<GunData> pendingHits = new Array<>();
    float faceDir;
    private float inputY;
    boolean hasTargetInRange;
    private boolean paused2;
    HeroListener listener;
    private WaveSpawner.WaveSpawnCallback callback;
    protected Array<GameEntity> attachments;
    Rectangle shadow;
    protected AnimatedSprite bodySprite;
    protected BlinkSprite armor;
    protected AnimatedSprite frontSprite;
    protected Sprite glowSprite;
    protected Camera camera;
    protected float spawnX;
    private float pendingReset;
    private float baseTime;
    private float fireDelay2;
    private float kickback;
    private SmartList<Target> hitCandidates;

    public Hero(SortableLayer layer, IEntity parent) {
        super(layer);
        this.zOrder = -1;
        this.paused2 = false;
        setState(1);
        this.attachments = new Array<>();
        // The shadow spans the full camera width and is 3 scaled units tall. It scales from its
        // origin corner and is attached to parent rather than the layer container.
        this.shadow = new BlinkingRectangle(this, 0.0f, 0.0f, RGame.CAMERA_WIDTH, 3.0f * RGame.SCALE_FACTOR, RGame.vbo);
        this.shadow.setColor(1.0f, 0.0f, 0.0f);
        this.shadow.setVisible(false);
        this.shadow.setScaleCenter(0.0f, 0.0f);
        parent.attachChild(this.shadow);
        TiledTextureRegion flameTex = TextureCache.createTiledRegion("flame1", new ITextureRegion[]{TextureCache.getRegion("f6.png"), TextureCache.getRegion("f7.png"), TextureCache.getRegion("f8.png")});
        this.bodySprite = new AttachedSpriteFollower(this, 0.0f, 0.0f, flameTex, RGame.vbo);
        this.bodySprite.setScale(1.5f);
        this.bodySprite.animate(100);
        // getHeightScaled already includes the 1.5 scale, so this must stay after setScale. The
        // centre at the left edge, mid height, stretches the sprite rightwards.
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
        // Centring the rotation makes the sprite spin in place.
        this.frontSprite.setRotationCenter(this.frontSprite.getWidth() * 0.5f, this.frontSprite.getHeight() * 0.5f);
        layer.getContainer().attachChild(this.frontSprite);
        this.glowSprite = new FollowSprite(this, 0.0f, 0.0f, TextureCache.getRegion("l5.png"), RGame.vbo);
        this.glowSprite.setVisible(false);
        // These are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA, plain alpha blending, so the 0.5
        // alpha below shows.
        this.glowSprite.setBlendFunction(770, 771);
        this.glowSprite.setAlpha(0.5f);
        this.glowSprite.setScaleCenterX(0.0f);
        layer.getContainer().attachChild(this.glowSprite);
        // The camera is captured once, and updateCamera always moves this instance.
        this.camera = RGame.getContext().getCamera();
        this.flipped = false;
        this.spawnX = 50.0f * RGame.SCALE_FACTOR;
        this.hitCandidates = new SmartList<>();
        // initBody runs only after every sprite is attached.
        initBody();
    }

    private void initBody() {
        this.overlay = new Entity();
        ParentContext context = new ParentContext(this.overlay, TextureCache.firstLibrary().get(0), RGame.vbo);
        this.aimRig = new BikeRider(context, this.overlay);
        this.aimRig.setEnabled(true);
        // The overlay starts hidden while its rig is already enabled.
        this.overlay.setVisible(false);
    }

    public static void initScaledConstants() {
        // This must run after SCALE_FACTOR is set and before any hero reads these values. The five
        // X and Y offsets line up index for index with fanAngles and both hit-chance tables.
        hitOffsetsX = new float[]{-40.0f * RGame.SCALE_FACTOR, -20.0f * RGame.SCALE_FACTOR, 0.0f, 20.0f * RGame.SCALE_FACTOR, 40.0f * RGame.SCALE_FACTOR};
        farYOffsets = new float[]{-60.0f * RGame.SCALE_FACTOR, -30.0f * RGame.SCALE_FACTOR, 0.0f, 30.0f * RGame.SCALE_FACTOR, 60.0f * RGame.SCALE_FACTOR};
        // The int cast truncates: a SCALE_FACTOR of 1.5 gives 67.5, stored as 67.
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
        float dx = isMirrored() ? -1 : 1;
        // relX is positive when the zombie has a lower X than the hero, or a higher X when
        // mirrored. dy widens the allowed range, and both ends of the range are inclusive.
        float relX = dx * (mX - zombie.getX());
        if (relX < 0.0f || relX > this.stats.getRange() + dy) {
            return 0;
        }
        float top = this.mY + this.stats.getSpread();
        float bottom = this.mY - this.stats.getSpread();
        float zTop = zombie.getY();
        // The zombie is treated as a point at its Y and counts when within spread of mY,
        // inclusive: mY 100 with spread 20 accepts 80 to 120.
        float zBottom = zombie.getY();
        if (bottom > zTop || top < zBottom) {
            f = false;
        }
        return f ? 1 : 0;
    }

    private void sendMoveUpdate(int id, int damage, float targetX, float targetY, float startX, float startY, float torsoAngle, float legAngle, int faceDir) {
        // With roomCount 0 nothing is sent.
        if (NetworkConstants.roomCount != 0) {
            IntFloatsMessage msg = (IntFloatsMessage) MessageHub.getInstance().getMessage((byte) 22);
            msg.setValues(id, damage, targetX, targetY, startX, startY, torsoAngle, legAngle, faceDir);
            MessageHub.getInstance().sendMessage(msg);
        }
    }

    private void playSoundOrId(WeaponStats weapon, int soundId) {
        if (weapon != null) {
            // With a weapon, its getBalance() value is played and soundId is ignored.
            AudioManager.playSoundOnce(weapon.getBalance());
        } else {
            AudioManager.playSoundOnce(soundId);
        }
    }

    public static float getClampedCameraWidth() {
        if (!Mission.isBikeRacing(MissionManager.getInstance().getCurrent().getDifficulty())) {
            return maxWidth;
        }
        // In bike racing the width is half of baseWidth plus half of bikeX, held between maxWidth
        // / 2 and maxWidth. baseWidth 800, bikeX 400 and maxWidth 1000 give 600.
        float val = (baseWidth / 2.0f) + (bikeX / 2.0f);
        if (val > maxWidth) {
            return maxWidth;
        }
        return val < maxWidth / 2.0f ? maxWidth / 2.0f : val;
    }

    private void sendStateChange(int state) {
        // The guards match the fire update, and a missing weapon is sent as id 0.
        if (NetworkConstants.roomCount != 0 && this.firing && !isRemote()) {
            TwoIntMessage msg = (TwoIntMessage) MessageHub.getInstance().getMessage((byte) 5);
            msg.setValues(state, this.weapon != null ? this.weapon.getWeaponId() : 0);
            MessageHub.getInstance().sendMessage(msg);
        }
    }

    private void launchArrow(WeaponStats weapon) {
        float[] tip = new float[2];
        // The tip sits 8 scaled units to the right when facing left and to the left otherwise, two
        // thirds of the body height above the hero's Y.
        tip[0] = getX() - ((this.facingLeft ? -1 : 1) * (8.0f * RGame.SCALE_FACTOR));
        tip[1] = getY() - ((getBodyHeight() * 2.0f) / 3.0f);
        ArrowProjectile arrow = ExplosivePool.getInstance().obtainSprite();
        arrow.setArrowRegion(TextureCache.getRegion(weapon.getArrowTexture()));
        arrow.setSlot(this.pendingSkill, 0, this.pendingTime, this.level2);
        // Being slowed or sucked gives the slowest launch values. Otherwise heroType 3 gets 240
        // scaled units and every other type gets 210.
        float vy = (isSlowed() || this.beingSucked) ? 180.0f * RGame.SCALE_FACTOR : this.heroType == 3 ? 240.0f * RGame.SCALE_FACTOR : 210.0f * RGame.SCALE_FACTOR;
        float vx = (isSlowed() || this.beingSucked) ? MathUtils.random(240, 360) * RGame.SCALE_FACTOR : MathUtils.random(300, 450) * RGame.SCALE_FACTOR;
        // vy is negated unless the hero faces left. The last argument is the distance from the tip
        // down to mY.
        arrow.launch(tip[0], 0.0f, tip[1], 0.0f, this.facingLeft ? vy : -vy, vx, 0.0f, this.mY - tip[1]);
        // It is placed one below the hero's z-index so it sorts behind the hero.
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
        // This box is built once from the requested targetX. The helicopter pass below still tests
        // it even after an obstacle has moved targetX.
        float[] hitBounds = getHitBounds(targetX, this.mY);
        // A target at or left of minX returns minX and the current Y without any collision checks.
        if (targetX <= this.minX) {
            return new float[]{this.minX, this.getY()};
        }
        for (int index2 = i - 1; index2 >= 0; index2--) {
            Obstacle obs = obstacles.get(index2);
            if (!obs.isDestroyed()) {
                float[] obsBounds = obs.getHitRect();
                float dL = hitBounds[0] - obsBounds[1];
                float dR = obsBounds[0] - hitBounds[1];
                float dT = hitBounds[2] - obsBounds[3];
                float dB = obsBounds[2] - hitBounds[3];
                // Bounds are compared as {left, right, low, high}. An obstacle must overlap
                // strictly on all four sides; edges that only touch do not block.
                if (dL < 0.0f && dR < 0.0f && dT < 0.0f && dB < 0.0f) {
                    if (!this.facingLeft && dL <= 0.0f) {
                        targetX = obsBounds[1] + halfWidth;
                        // Scanning from the end of the list, only the first overlapping obstacle
                        // is applied.
                        break;
                    }
                    if (this.facingLeft && dR <= 0.0f) {
                        targetX = obsBounds[0] - halfWidth;
                        break;
                    }
                }
            }
        }
        Array<Helicopter> helis = HelicopterPool.getInstance().getActive();
        for (int index3 = helis.size - 1; index3 >= 0; index3--) {
            Helicopter heli = helis.get(index3);
            // Only helicopters whose isActive() is false can block.
            if (!heli.isActive()) {
                float[] heliBounds = heli.getHitRect();
                float dL2 = hitBounds[0] - heliBounds[1];
                float dR2 = heliBounds[0] - hitBounds[1];
                float dT2 = hitBounds[2] - heliBounds[3];
                float dB2 = heliBounds[2] - hitBounds[3];
                if (dL2 < 0.0f && dR2 < 0.0f && dT2 <= 0.0f && dB2 <= 0.0f) {
                    // Here, vertical edges that touch count as overlap. An exact touch keeps
                    // targetX and returns the current Y instead of halfH.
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
        // The result is {x, y}. Y is halfH in every case except the minX and edge-touch returns.
        return new float[]{targetX, halfH};
    }

    // Moves the camera towards the hero, limited to a maximum step per frame
    private void updateCamera(float dt) {
        float targetY;
        float hx = getX();
        float hy = getY();
        if (this.facingLeft) {
            // targetY holds the horizontal camera target. Facing left, the camera leads by aheadX.
            // In active2 it also adds half of any cameraDelta above 420 scaled units, capped at
            // 90: cameraDelta 560 adds 70, and cameraDelta 700 adds 90.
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
        // The camera's left edge is kept at or beyond getSkillProgress() and its right edge at or
        // before getEffectiveRange(). The left bound is checked first and wins if both are
        // crossed. With a half width of 400, a target of 300 and a progress of 0, the target
        // becomes 400.
        if (targetY - RGame.CAMERA_HALF_WIDTH < getSkillProgress()) {
            targetY += getSkillProgress() - (targetY - RGame.CAMERA_HALF_WIDTH);
        } else if (RGame.CAMERA_HALF_WIDTH + targetY > getEffectiveRange()) {
            targetY += getEffectiveRange() - (RGame.CAMERA_HALF_WIDTH + targetY);
        }
        // The vertical target is 80 scaled units above the hero's Y, held between
        // CAMERA_HALF_HEIGHT minus 100 scaled units and CAMERA_HALF_HEIGHT.
        float targetYCam = Math.max(Math.min(hy - (80.0f * RGame.SCALE_FACTOR), RGame.CAMERA_HALF_HEIGHT), RGame.CAMERA_HALF_HEIGHT - (100.0f * RGame.SCALE_FACTOR));
        float camX = this.camera.getCenterX();
        float camY = this.camera.getCenterY();
        float dx = targetY - camX;
        // Outside active2 the camera moves at most 240 scaled units per second plus the size of
        // cameraDelta, in either direction. At SCALE_FACTOR 1 with cameraDelta 60 and dt 0.016,
        // that is 4.8 per frame.
        float maxDelta = (240.0f * RGame.SCALE_FACTOR) + Math.abs(this.cameraDelta);
        float maxPos = maxDelta * dt;
        float maxNeg = -maxPos;
        if (this.active2) {
            // While active2 is set, the step window is shifted by cameraDelta rather than widened.
            // At SCALE_FACTOR 1 with cameraDelta 100 and dt 0.016, it runs from -2.24 to 5.44.
            // Once cameraDelta exceeds 240 scaled units, both limits are positive, so the camera
            // advances every frame even when the hero is behind it.
            maxPos = (this.cameraDelta + (240.0f * RGame.SCALE_FACTOR)) * dt;
            maxNeg = (((-240.0f) * RGame.SCALE_FACTOR) + this.cameraDelta) * dt;
        }
        if (dx > maxPos) {
            dx = maxPos;
        } else if (dx < maxNeg) {
            dx = maxNeg;
        }
        float camX2 = camX + dx;
        // Only the horizontal move is rate-limited; the vertical centre jumps straight to its
        // target.
        this.camera.setCenter(camX2, camY + (targetYCam - camY));
        if (this.listener != null) {
            // The listener receives the camera's centre X after the move.
            this.listener.setSpeed(this.camera.getCenterX());
        }
    }

    private void sendFireUpdate(float velX, float velY) {
        // This is sent only while in a room, while firing, and for a hero that is not remote.
        if (NetworkConstants.roomCount != 0 && this.firing && !isRemote()) {
            FourFloatBoolMessage msg = (FourFloatBoolMessage) MessageHub.getInstance().getMessage((byte) 4);
            // The sent position is projected 0.2 of the velocity ahead: velX 100 adds 20 to mX.
            msg.setValues(this.mX + (velX * 0.2f), this.mY + (0.2f * velY), velX, velY, this.facingLeft);
            MessageHub.getInstance().sendMessage(msg);
        }
    }

    private void updateAnimations() {
        // Speeds are reset to their defaults on every call, before any animation switch.
        this.upperAnim.setSpeed(this.upperAnim.getDefaultSpeed());
        this.armAnim.setSpeed(this.armAnim.getDefaultSpeed());
        if (this.armed || this.dashing) {
            String walkStart2;
            String anim2;
            // Weapon type 16 selects the third walk set; any other weapon, or none, uses the
            // second.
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
            // Only an unfinished idle2 or idle3 turns into a walk; otherwise the upper body is
            // left unchanged.
            if ((this.upperAnim.isCurrent("idle2") || this.upperAnim.isCurrent("idle3")) && !this.upperAnim.isFinished()) {
                this.upperAnim.playTagged(anim2, walkStart2);
            }
        } else if (this.alternateIdle) {
            // Unlike the default branch, this branch never restarts the walk outside an unfinished
            // idle.
            if (this.upperAnim.getCurrentName().equals("idle") && !this.upperAnim.isFinished()) {
                this.upperAnim.playTagged(ANIM_WALK, "walk_start");
            }
        } else if (this.upperAnim.getCurrentName().equals("idle") && !this.upperAnim.isFinished()) {
            this.upperAnim.playTagged(ANIM_WALK, "walk_start");
        } else {
            // Starting the walk at the foot animation's frame keeps the two in step, and the arm
            // syncs to bodyAnim the same way.
            this.upperAnim.play(ANIM_WALK, true, this.footAnim.getFrameIndex(), -1);
        }
        if (this.armAnim.getCurrentName().equals("idle") && !this.armAnim.isFinished()) {
            this.armAnim.playTagged(ANIM_WALK, "walk_start");
        } else {
            this.armAnim.play(ANIM_WALK, true, this.bodyAnim.getFrameIndex(), -1);
        }
    }

    class AnimSequence {
        public String name;
        public boolean looping;
        public int[] frames;

        /**
         * frames starts zero-filled with frameCount entries.
         */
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

        void onFinish2();

        void onHit(GunData gunData, boolean z);

        void onStage(int i);

        void onWeaponChanged(WeaponStats weaponStats);

        void setMoving(boolean z);

        void setPaused(boolean z);

        void setSpeed(float f);
    }
}
