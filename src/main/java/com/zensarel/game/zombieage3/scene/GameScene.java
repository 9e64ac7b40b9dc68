/*
 * Runs one round of play. The constructor stacks six layers, builds every effect and enemy pool on
 * the depth-sorted world layer, and places the hero. Before each round, loadResources resets the
 * scene and pools and starts the mission; then enterScene and placeHeroes set up the backup, the
 * partner and the intro. During play the hero, zombies, HUD, controller and rockets call back
 * here. Explosions are resolved against zombies and obstacles, and failures and mission ends
 * schedule delayed listeners. onManagedUpdate advances the session, slows time while fading, frees
 * pooled objects left of the camera and shakes the screen.
 */
package com.zensarel.game.zombieage3.scene;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.DisplayMode;
import com.zensarel.game.fw.core.EntityHolder;
import com.zensarel.game.fw.core.FloatProperty;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.zombieage3.effects.BloodPool;
import com.zensarel.game.zombieage3.effects.BoomerangPool;
import com.zensarel.game.zombieage3.effects.DebrisPool;
import com.zensarel.game.zombieage3.effects.DeadBodyPool;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.ExplosionPool;
import com.zensarel.game.zombieage3.effects.ExplosivePool;
import com.zensarel.game.zombieage3.effects.HammerPool;
import com.zensarel.game.zombieage3.effects.HelicopterPool;
import com.zensarel.game.zombieage3.effects.ItemPool;
import com.zensarel.game.zombieage3.effects.KnifePool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.PiecePool;
import com.zensarel.game.zombieage3.effects.PickupManager;
import com.zensarel.game.zombieage3.effects.RectangleManager;
import com.zensarel.game.zombieage3.effects.ShellPool;
import com.zensarel.game.zombieage3.effects.SurvivorPool;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.Bounds;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.SlotManager;
import com.zensarel.game.zombieage3.gameplay.Stats;
import com.zensarel.game.zombieage3.gameplay.UpgradableItem;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hero.Backup;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.hero.SurvivorBase;
import com.zensarel.game.zombieage3.hero.Target;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.hud.GameHud;
import com.zensarel.game.zombieage3.hud.HudListener;
import com.zensarel.game.zombieage3.loadingtip.BackUpGroup;
import com.zensarel.game.zombieage3.logic.ItemDropTable;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.map.MapInfo;
import com.zensarel.game.zombieage3.map.MapView;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.mission.MissionDefense;
import com.zensarel.game.zombieage3.mission.MissionSurvival;
import com.zensarel.game.zombieage3.mission.WaveMission;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.GameCommandMessage;
import com.zensarel.game.zombieage3.projectiles.EmptyEffect;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.RocketSprite;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.utils.BloodEffects;
import com.zensarel.game.zombieage3.utils.EventTracking;
import com.zensarel.game.zombieage3.utils.GameEnvironmentManager;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.SttInfo;
import com.zensarel.game.zombieage3.weapon.data.GunData;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.call.Callback;
import org.andengine.util.color.Color;

/**
 * Acting as listener for the hero, zombies, HUD, controller and rockets puts all of a round's
 * events through this one object, which also owns the hero, the backup, the partner and the pool
 * references.
 */
public class GameScene extends BaseScene implements Hero.HeroListener, Zombie.ZombieListener, HudListener,
        ControllerInput, RocketSprite.RocketListener {

    // Layer indices
    private static final int LAYER_COUNT = 6;
    // Weapon MODE
    public static final int MODE_IDLE = 0;
    /**
     * MODE_ALT makes setWeaponMode hand the hero Float.MAX_VALUE instead of the given value; any
     * other mode passes that value through.
     */
    public static final int MODE_ALT = 1;
    // Slot indices for quickslot
    public static final int SLOT_FIRST = 0;
    public static final int SLOT_SECOND = 1;
    public static final int SLOT_THIRD = 2;
    public static final int SLOT_FOURTH = 3;
    public static final int SLOT_FIFTH = 4;
    public static final int SLOT_SIXTH = 5;

    /**
     * Kept from initManagers so the per-frame update can advance zombies and free obstacles,
     * bodies, flames and pieces left behind the camera; each is null-checked there.
     */
    ZombiePool zombieManager;
    private ObstaclePool crateManager;
    private DeadBodyPool effectManager;
    private EffectPool flameManager;
    /**
     * Stored by setWeaponMode and returned unchanged by getWeaponType.
     */
    private int weaponMode;
    int missionType;
    /**
     * While true, onManagedUpdate slows the scene's time step. beginMission and onFinish (offline
     * only) set it; onFinishCancelled (offline only) and resetScene clear it.
     */
    boolean fading;
    /**
     * Seconds spent fading, capped at 0.25, which turns the time scale down from 1 to 0.5.
     */
    float fadeTime;
    /**
     * Shake state: startShake arms it, and onManagedUpdate decays shakeAmount each frame and ends
     * the shake once shakeElapsed passes shakeDuration.
     */
    private boolean shaking;
    private float shakeDuration;
    private float shakeAmount;
    private float shakeElapsed;
    /**
     * Scene position when the current shake began, restored when it ends. A new startShake during
     * a shake keeps the first origin, so the scene does not drift.
     */
    private float originX;
    private float originY;
    /**
     * While set, onManagedUpdate skips the session update, culling and shake.
     */
    private boolean paused;
    private boolean ready;
    /**
     * Set by startLevel on defense missions (types 3 and 103) and on bike racing respectively. The
     * next onExplode reads and clears both, so only that one explosion gets the special kill rule.
     */
    private boolean bossPhase;
    private boolean tutorialPhase;
    /**
     * Failures counted by onMissionFailed to pick the failed quote; the tutorial reset branch sets
     * it to -1 so the increment brings it back to 0.
     */
    private int failCount;
    private PiecePool pickupManager;
    /**
     * The backup character made by addBackUp for the current round, or null when none is used.
     */
    private Backup weapon;
    /**
     * Partner set through setPartner. Mission type 4 reads its X in computeDamage and makes it the
     * backup's protect target.
     */
    private SurvivorBase partner;

    private boolean fireStarted = false;

    /**
     * Left limit for the camera. computeDamage only ever raises it, and resetScene sets it back to
     * 0 for each round.
     */
    private float minCameraX = 0;
    private EntityHolder worldLayer = new EntityHolder();
    private Entity playerLayer = new Entity();
    GameHud hud;

    /**
     * Camera centre X reported by the hero through setSpeed. The bound and edge getters and the
     * shake's rotation centre are measured from it.
     */
    private float cameraX;

    GameSession gameData;

    private SortableLayer enemySprite;
    private SortableLayer heroSprite;

    Hero hero;

    public GameScene() {
        super(10);

        // Children are added in order, so getLayer(i) is child i. Layer 0 holds the map, 1 the
        // player layer, 2 the depth-sorted world layer, 3 text alerts, 4 the map wrapper and
        // viewport, and 5 the HUD ticker.
        for (int i = 0; i < LAYER_COUNT; i++) {
            if (i == 5) {
                this.attachChild(new TickEntity(this));
            } else if (i == 2) {
                this.attachChild(worldLayer);
            } else if (i == 1) {
                this.attachChild(playerLayer);
            } else {
                this.attachChild(new Entity());
            }
        }
        // The HUD gets layer 5, which the TickEntity keeps pinned to the camera through
        // onTickerUpdate.
        hud = new GameHud(this, getLayer(5));
        hud.registerTouchAreas(this);

        minCameraX = -1000;
        cameraX = 1000;

        gameData = GameSession.getInstance();
        gameData.setListener(hud);

        // Both sortable layers use a 1x1 region of the first texture in char.xml: one for enemies,
        // one for the hero and its helpers.
        enemySprite = new SortableLayer(worldLayer, TextureRegionFactory.extractFromTexture(
                TextureCache.getLibrary("char.xml").get(0).getTexture(), 0, 0, 1, 1), RGame.vbo);

        heroSprite = new SortableLayer(worldLayer, TextureRegionFactory.extractFromTexture(
                TextureCache.getLibrary("char.xml").get(0).getTexture(), 0, 0, 1, 1), RGame.vbo);

        // Pools must exist before the hero is made, since ZombiePool.getInstance() is used below
        // to register the hero as a target.
        initManagers();

        hero = new Hero(heroSprite, worldLayer);
        hero.setListener((Hero.HeroListener) this);
        hero.setCallback((RocketSprite.RocketListener) this);
        hero.load((EmptyEffect) DataCache.get("gfx/game/mc.json"), null);
        hero.idle2();
        // Starts off the left of x=0 by its width plus 20. The z-index takes the same Y, so
        // sorting by z-index orders characters by their height on screen.
        hero.setPosition(-hero.getBaseWidth() - 20, BaseCharacter.BOTTOM_Y + 125);
        hero.setZIndex((int) BaseCharacter.BOTTOM_Y + 125);
        worldLayer.attachChild(hero);

        ZombiePool.getInstance().addTarget(hero);

        gameData.getWeaponBag().setGunChangeListener(hero);

        // MissionManager is created with this scene before the HUD is attached as its event
        // target.
        MissionManager.create(this);
        MissionManager.getInstance().onSceneEvent(hud);
        //
        RGame.getContext().getCamera().setCenter(RGame.CAMERA_WIDTH / 2.0F,
                RGame.CAMERA_HEIGHT / 2.0F);

        // The map view sits on the back layer 0, and its wrapper and viewport on layer 4, above
        // the world and the text alerts.
        mapController = new MapView();
        this.getLayer(0).attachChild(mapController);

        this.getLayer(4).attachChild(mapController.getWrapper());
        this.getLayer(4).attachChild(mapController.getViewport());

        // ////////
        // DEBUG //
        // //////////////////////////////////////////////////////////////////

        if (GameConfig.isDebugDraw()) {
            float debugWith = RGame.CAMERA_WIDTH / 4.0F;
            float debugHeight = RGame.CAMERA_HEIGHT / 4.0F;
            Line l1 = new Line(190, 75, 190 + debugWith, 75, RGame.vbo);
            l1.setColor(Color.YELLOW);
            l1.setLineWidth(2);
            hud.attachChild(l1);

            Line l2 = new Line(190 + debugWith, 75, 190 + debugWith, 75 + debugHeight, RGame.vbo);
            l2.setColor(Color.YELLOW);
            l2.setLineWidth(2);
            hud.attachChild(l2);

            Line l3 = new Line(190, 75 + debugHeight, 190 + debugWith, 75 + debugHeight, RGame.vbo);
            l3.setColor(Color.YELLOW);
            l3.setLineWidth(2);
            hud.attachChild(l3);

            Line l4 = new Line(190, 75, 190, 75 + debugHeight, RGame.vbo);
            l4.setColor(Color.YELLOW);
            l4.setLineWidth(2);
            hud.attachChild(l4);

            Entity debugHud = new Entity(190, 75);
            hud.attachChild(debugHud);
            RectangleManager.init(debugHud);
        }
        // //////////////////////////////////////////////////////////////////
    }

    /**
     * Creates the backup character for this round. Online, it is built from player two's stats and
     * the hero is shifted vertically by 50 scaled units, upward when mode is -1. Offline it
     * is skipped for mission type 10 and bike racing.
     */
    private void addBackUp() {
        // Cleared first so placeHeroes sees null whenever no backup is made below.
        weapon = null;

        ZombieSpawner current = MissionManager.getInstance().getCurrent();

        EntityFactory.getInstance().clearAll();

        // Any non-zero mode is online, and the backup mirrors the second player's stats.
        if (NetworkConstants.mode != 0) {
            // Offset of 50 scaled units: with SCALE_FACTOR 1.5 it is 75, and -75 in mode -1.
            float mPlayerOFFSET = 50 * RGame.SCALE_FACTOR;
            if (NetworkConstants.mode == -1) {
                mPlayerOFFSET = -mPlayerOFFSET;
            }
            Stats player2Data = gameData.getSessionStats();
            DebugLog.logDebug("GameScene::addBackUp() - player2Data.getWeaponId() = ", player2Data.getCtrl(),
                    " -- player2Data.getWeaponLevel() = ", player2Data.getUpgradeLevel());

            weapon = EntityFactory.getInstance().createFromStats(player2Data.getSpeed(),
                    player2Data.getAccel(), player2Data.getCtrl(), player2Data.getUpgradeLevel());

            weapon.setMirrored(false);
            weapon.setState(1);
            hero.moveTo(hero.getX(), mPlayerOFFSET + hero.getY());
            // The mission's owner is a separate backup from createBackup, not the one just built.
            current.setOwner(EntityFactory.getInstance().createBackup());
        } else {
            int mMissionType = current.getMissionType();
            // Mission type 10 and bike racing go without a backup, so weapon stays null.
            if (mMissionType != 10 && !Mission.isBikeRacing(mMissionType)) {
                BackUpGroup mBackUpGroup = GameSession.getInstance().getDataManager().getBackUpGroup();

                UpgradableItem mCurrentBackup = mBackUpGroup.getSelectedBackUp();

                if (mCurrentBackup != null) {
                    // A selection that is no longer in the group is dropped: the mission gets no
                    // owner and the selection is cleared.
                    if (mBackUpGroup.containsBackUp(mCurrentBackup)) {
                        int goodId = mCurrentBackup.getSlot();
                        int level = mCurrentBackup.getTier();

                        weapon = EntityFactory.getInstance()
                                .createFromItem(mCurrentBackup.getType(), mCurrentBackup.getVariant(), goodId,
                                        mCurrentBackup.getFallbackKey(),
                                        MissionManager.getInstance().getCurrent().getSpawnType());
                        weapon.setMirrored(true);
                        weapon.setFlippedHorizontal2(true);
                        weapon.resetToIdle();
                        weapon.setState(1);
                        weapon.equipWeapon(true);
                        MissionManager.getInstance().getCurrent().setOwner(weapon);
                        // Records the backup's tier against the mission type.
                        EventTracking.onBackupUse(mMissionType, level);
                    } else {
                        MissionManager.getInstance().getCurrent().setOwner((Backup) null);
                        mBackUpGroup.setSelectedIndex((Integer) null);
                        mBackUpGroup.clearSelection();
                    }
                } else if (NetworkConstants.mode == 0) {
                    MissionManager.getInstance().getCurrent().setOwner((Backup) null);
                } else {
                    MissionManager.getInstance().getCurrent().setOwner(EntityFactory.getInstance().createBackup());
                }
            }
        }
    }

    /**
     * Returns the scene to a fresh round. Scale, fade, shake and pause flags, session round data,
     * modifiers and the child scene are cleared first; then the hero and HUD reset and the pools
     * free their objects.
     */
    private BaseScene resetScene() {
        // reset attributes
        setScale(1);
        fading = false;
        shaking = false;
        paused = false;
        // Reset Data
        gameData.resetRound();

        clearEntityModifiers();
        this.clearChildScene();

        hero.reset();
        hud.reset();

        // The pools are freed before the hero is attached again, so nothing from the last round
        // stays active.
        HammerPool.getInstance().freeAll();
        ExplosionPool2.getInstance().freeAll();
        HelicopterPool.getInstance().freeAll2();
        ShellPool.getInstance().freeAll();
        ExplosivePool.getInstance().freeAll();
        PickupManager.getInstance().releaseAll();
        ZombiePool.getInstance().reset();
        ObstaclePool.getInstance().freeAll();
        EntityFactory.getInstance().clearAll();
        PiecePool.getInstance().freeAll();
        DebrisPool.getInstance().releaseAll();
        SurvivorPool.getInstance().freeAll();
        DeadBodyPool.getInstance().freeAll12();
        BoomerangPool.getInstance().freeAll();
        ItemPool.getInstance().recycleAll();

        // Attached first: ZombiePool takes the hero as its current target only when it is the
        // EntityFactory's hero (Hero.isRemote). ZombiePool.reset() runs earlier in this list, so
        // the hero is registered as a target again after it, as in the constructor.
        EntityFactory.getInstance().attachHero(hero);
        ZombiePool.getInstance().addTarget(hero);
        EffectPool.getInstance().freeAll();
        TextAlertPool.getInstance().freeAll();
        KnifePool.getInstance().releaseAll();
        BloodPool.getInstance().freeAll();

        TutorialHelper.getInstance().hideArrow();

        if (RectangleManager.getInstance() != null) {
            RectangleManager.getInstance().releaseAll();
        }

        worldLayer.clearEntityModifiers();

        minCameraX = 0;

        // The hero's profile is found from the session's timer A value. refreshHero repeats these
        // same steps without the pool reset.
        com.zensarel.game.zombieage3.gameplay.Hero profile = com.zensarel.game.zombieage3.gameplay.Hero.findByType(gameData.getTimerAValue());

        // reset stats
        hero.setVisible(true);
        hero.setup(profile, gameData.getWeaponBag());

        // Placed with half its width left of x=0, at the base line plus 125 scaled units. The
        // z-index takes the same Y so depth sorting holds.
        hero.moveTo(-hero.getBaseWidth() * 0.5f, BaseCharacter.BOTTOM_Y
                + 125 * RGame.SCALE_FACTOR);

        hero.setZIndex((int) ((int) BaseCharacter.BOTTOM_Y + 125 * RGame.SCALE_FACTOR));

        if (GameConfig.isDebugDraw()) {
            hero.setMarker((Entity) RectangleManager.getInstance().acquire(Color.GREEN));
        } else {
            hero.setMarker((Entity) null);
        }

        // Session scale takes flat bonus 7 of the profile. placeHeroes sets it and the coin bonus
        // again from the hero's value.
        gameData.setScale(profile.getFlatBonus(7));
        // The coin skill (type 4) is a percentage: 25 becomes a coin bonus of 0.25.
        gameData.setSpeedBonus(profile.getFlatBonus(4) / 100.0F);

        gameData.getWeaponBag().refreshEquippedGuns();

        // Backup and partner are dropped here; addBackUp and setPartner provide them again before
        // placeHeroes.
        weapon = null;
        partner = null;
        return this;
    }

    /**
     * Hands the mission to the HUD and sets the hero's pivot to 120 scaled units on each axis.
     */
    private void applyStage(Mission mission, ZombieSpawner zombieSpawner) {
        hud.updateMission(mission);
        //
        hero.setPivot(120 * RGame.SCALE_FACTOR, 120 * RGame.SCALE_FACTOR);
    }

    /**
     * Moves the entity's origin to the camera's top-left corner: with centre (1400, 240) and an
     * 800x480 camera it goes to (1000, 0). Layer 5 is kept on screen this way.
     */
    private void centerOnCamera(IEntity entity) {
        Camera camera = RGame.getContext().getCamera();
        entity.setPosition(camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f,
                camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);
    }

    /**
     * Creates each pool on the world layer, some with the player layer or a sortable layer too,
     * and keeps the ones onManagedUpdate frees by camera position. The constructor calls it before
     * the hero exists.
     */
    private void initManagers() {
        TiledTextureRegion flameCircle;

        zombieManager = ZombiePool.create(worldLayer, enemySprite, this);
        zombieManager.setListener(this);

        ExplosionPool2.create(worldLayer, enemySprite, RGame.vbo);
        // spawn an explosion to HOT the pool
        ExplosionPool2.getInstance().spawnDelayedExplosion(false, 0, 0, 0, 0);

        HelicopterPool.create(worldLayer, playerLayer, enemySprite);
        ShellPool.init(worldLayer, TextureCache.getRegion("riffle.png"));
        //
        flameCircle = TextureCache.createTiledRegion("flame",
                new ITextureRegion[]{TextureCache.getRegion("f1.png"), TextureCache.getRegion("f2.png"),
                TextureCache.getRegion("f3.png"), TextureCache.getRegion("f4.png"),
                TextureCache.getRegion("f5.png")});
        flameManager = EffectPool.create(worldLayer, playerLayer,
                TextureCache.getRegion("light.png"), flameCircle);
        //
        ExplosivePool.init(worldLayer, this);
        //
        PickupManager.init(worldLayer);
        BoomerangPool.init(worldLayer);

        crateManager = ObstaclePool.create(worldLayer, this);
        BloodEffects.createInstance();
        EntityFactory.init(worldLayer, heroSprite, this);
        SurvivorPool.init(worldLayer, enemySprite, this);
        pickupManager = PiecePool.create(worldLayer);
        DebrisPool.initialize(worldLayer);
        KnifePool.init(worldLayer);
        HammerPool.init(worldLayer);
        ExplosionPool.initialize(worldLayer, worldLayer);
        TextAlertPool.initialize(getLayer(3), RGame.vbo);
        // Showing ten alerts and then freeing them all leaves the pool holding ten alerts before
        // play starts.
        for (int i = 0; i < 10; i++) {
            TextAlertPool.getInstance().showText(2, "12345", 0, 0);
        }
        TextAlertPool.getInstance().freeAll();
        //
        effectManager = DeadBodyPool.init(worldLayer, heroSprite);
        //
        ItemPool.init((IEntity) worldLayer);
    }

    public float getMinCameraX() {
        return minCameraX;
    }

    /**
     * The hero keeps the camera's left edge at or beyond this value.
     */
    @Override
    public float getEnergy() {
        return getMinCameraX();
    }

    /**
     * The hero reports the camera's centre X after each move.
     */
    @Override
    public void setSpeed(float x) {
        cameraX = x;
    }

    /**
     * Controller aim is ignored while the hero flees or is in state 4. The X speed goes through
     * applyMinSpeedX first; when that and Y are both 0 the hero idles and stops, otherwise it
     * moves.
     */
    @Override
    public void onAimed(float directionX, float directionY) {
        if (hero.shouldFlee() || hero.getState() == 4) {
            // do nothing...
        } else {
            float speedX = hero.applyMinSpeedX(directionX);
            if (speedX == 0 && directionY == 0) {
                hero.idle2();
                hero.setVelocity(0, 0);
            } else {
                hero.move(speedX, directionY);
            }
        }
    }

    /**
     * MODE_ALT passes Float.MAX_VALUE to the hero instead of bpm, so that mode has no finite
     * value; any other mode passes bpm.
     */
    public void setWeaponMode(int mode, float bpm) {
        weaponMode = mode;
        if (weaponMode == MODE_ALT) {
            hero.setValue(Float.MAX_VALUE, false);
        } else {
            hero.setValue(bpm, false);
        }
    }

    /**
     * Applies one blast to every attackable zombie and, for blasts without knockback, to
     * obstacles. The area is an ellipse with a horizontal half-axis of radius and a vertical one
     * of radius/2. fuSpeed > 0 picks speed-based results; otherwise delay > 0 burns, else plain
     * bomb damage. Each target rolls its own critical chance. More than one successful hit is
     * reported to SttInfo.
     */
    @Override
    public void onExplode(int level, int explosivePcts, float centreX, float centreY,
                          float radius, float fuSpeed, float delay,
                          boolean applyKnockback, int shooterId, int k) {
        // The phase flags are read and cleared at once, so only the first explosion after
        // startLevel sets them uses the instant kill below.
        boolean isBossHpUpdatedWithThis = bossPhase;
        boolean isTutorialHpUpdatedWithThis = tutorialPhase;
        bossPhase = false;
        tutorialPhase = false;
        //
        int bombCount = 0;

        float squaredRadius = radius * radius;
        boolean isCriticalHit;

        Bounds result;
        //

        if (!applyKnockback) {
            // In this branch, shake and sound come only for blasts without fuSpeed; the knockback
            // branch always has them.
            if (!(fuSpeed > 0)) {
                startShake(0.5f, 1);
                AudioManager.playSoundOnce(7);
            }

            SparseArray<Zombie> zombies = ZombiePool.getInstance().getZombies();
            Array<Obstacle> obstacles = ObstaclePool.getInstance()
                    .getActiveObstacles();

            for (int index = zombies.size() - 1; index >= 0; index--) {
                Zombie zombie = zombies.valueAt(index);

                // With explosivePcts 30, random(0, 99) below 30 gives a 30% critical chance; 0
                // never crits. It is rolled before the attackable check.
                isCriticalHit = (explosivePcts > 0) && (MathUtils.random(0, 99) < explosivePcts);
                if (!zombie.isAttackable()) {
                    continue;
                }

                // In the defense phase, zombies at or left of MissionDefense.spawnOffsetX take
                // their HP plus health as damage. In the tutorial phase every attackable zombie
                // does.
                if ((isBossHpUpdatedWithThis || isTutorialHpUpdatedWithThis) && (zombie.getX() <= MissionDefense.spawnOffsetX || isTutorialHpUpdatedWithThis)) {
                    zombie.getShotByBomb(zombie.getHP() + zombie.getHealth(), 0.0F, hero.getX(), shooterId, isCriticalHit, k);
                    ++bombCount;
                    continue;
                }

                float dx = zombie.getX() - centreX;
                float dy = zombie.getY() - centreY;
                // Ellipse test with radius 100: dx 60 and dy 30 give 0.36 + 0.36 = 0.72, inside;
                // dy 45 gives 0.36 + 0.81 = 1.17, outside. The factor 4 halves the vertical reach.
                float ratioSq = (dx * dx) / squaredRadius + (4 * dy * dy)
                        / squaredRadius;

                if (ratioSq <= 1) {
                    if (fuSpeed > 0) {
                        result = ItemDropTable.rollSpeedResult(level, fuSpeed, ratioSq);
                        // Push direction is the sign of dx, or 0 when the zombie is right at the
                        // centre.
                        if (zombie.getShotWithoutDelay(result.getMinValue(), result.getScale(), dx > 0 ? 1 : dx < 0 ? -1 : 0,
                                shooterId, isCriticalHit, k)) {
                            ++bombCount;
                        }
                    } else {
                        result = ItemDropTable.rollDamageResult(level, ratioSq);
                        if (delay > 0) {
                            // Burns for the given delay with (int)(level * 0.2) passed on, so
                            // level 12 gives 2. Here a dx of 0 pushes left.
                            if (zombie.getBurnedByFire(result.getMinValue(), (int) (level * 0.2f), delay, dx > 0 ? 1 : -1, shooterId, isCriticalHit)) {
                                ++bombCount;
                            }
                        } else {
                            if (zombie.getShotByBomb(result.getMinValue(), dx > 0 ? result.getMaxValue() : -result.getMaxValue(), hero.getX(), shooterId, isCriticalHit, k)) {
                                ++bombCount;
                            }
                        }
                    }
                }
            }

            //
            for (int j = obstacles.size - 1; j >= 0; j--) {
                isCriticalHit = (explosivePcts > 0) && (MathUtils.random(0, 99) < explosivePcts);
                Obstacle bd = obstacles.get(j);

                if (bd.isDestroyed()) {
                    continue;
                }

                // Only obstacles still standing and marked to explode on destroy take blast
                // damage. The vertical distance is measured to their top.
                if (!bd.isExplodeOnDestroy()) {
                    continue;
                }

                float dx = bd.getCenterX() - centreX;
                float dy = bd.getTopY() - centreY;
                float ratioSq = (dx * dx) / squaredRadius + (4 * dy * dy)
                        / squaredRadius;

                if (ratioSq <= 1) {
                    if (fuSpeed > 0) {
                        // The speed result for obstacles uses a quarter of the level by integer
                        // division (level 10 gives 2), and it is applied only when its value is
                        // positive.
                        result = ItemDropTable.rollSpeedResult(level / 4, fuSpeed, ratioSq);
                        if (result.getMinValue() > 0)
                            bd.applyDamage(result.getMinValue(), isCriticalHit, dx > 0 ? 1 : dx < 0 ? -1 : 0, true, shooterId);
                    } else {
                        result = ItemDropTable.rollDamageResult(level, ratioSq);
                        bd.applyDamage(result.getMinValue(), isCriticalHit, dx > 0 ? 1 : dx < 0 ? -1 : 0, false, shooterId);
                    }
                }
            }
        } else {
            // The knockback branch hits zombies only, with no phase rule and no obstacle pass.
            startShake(0.5f, 1);
            AudioManager.playSoundOnce(7);

            SparseArray<Zombie> zombies = ZombiePool.getInstance().getZombies();

            for (int index = zombies.size() - 1; index >= 0; index--) {
                isCriticalHit = (explosivePcts > 0) && (MathUtils.random(0, 99) < explosivePcts);
                Zombie zombie = zombies.valueAt(index);
                if (!zombie.isAttackable()) {
                    continue;
                }

                float dx = (zombie.getX() - centreX);
                float dy = (zombie.getY() - centreY);
                float ratioSq = (dx * dx) / squaredRadius + (4 * dy * dy)
                        / squaredRadius;

                if (ratioSq <= 1) {
                    if (fuSpeed > 0) {
                        result = ItemDropTable.rollSpeedResult(level, fuSpeed, ratioSq);
                        if (zombie.getShotWithoutDelay(result.getMinValue(), result.getScale(), dx > 0 ? 1 : dx < 0 ? -1 : 0,
                                shooterId, isCriticalHit, k)) {
                            ++bombCount;
                        }
                    } else {
                        result = ItemDropTable.rollDamageResult(level, ratioSq);
                        if (delay > 0) {
                            if (zombie.getBurnedByFire(result.getMinValue(), (int) (level * 0.2f), delay, dx > 0 ? 1 : -1,
                                    shooterId, isCriticalHit)) {
                                ++bombCount;
                            }
                        } else {
                            if (zombie.getShotByBomb(result.getMinValue(), dx > 0 ? result.getMaxValue() : -result.getMaxValue(), hero.getX(),
                                    shooterId, isCriticalHit, k)) {
                                ++bombCount;
                            }
                        }
                    }
                }
            }
        }

        // Counts hits whose call returned true; two or more in one blast are reported.
        if (bombCount > 1) {
            SttInfo.onSecondaryRewardCount(bombCount);
        }
    }

    @Override
    public void onAttack(int health, int armor, boolean sfx, boolean sfx2, boolean isCoreHit) {
        // Negative health is shown as 0.
        hud.updateHealth(health < 0 ? 0 : health, armor, sfx, sfx2, isCoreHit);
    }

    /**
     * Handles a failed round once: GameSession tracking is checked on entry and turned on inside,
     * so later calls do nothing. When RewardCalculator allows another try for this type and
     * counter, and the call is a recovery, the next screen opens after a delay. Otherwise a quote
     * is chosen, and the dialog, stage and tutorial listeners are scheduled.
     */
    public void onMissionFailed(int pType, boolean isRecover) {
        float delayTime = 3.0F;

        if (!GameSession.getInstance().isTrackingEnabled() && hero.getState() != 4) {
            // False only for bike racing while the extra group is unfinished.
            boolean bikeTutFinished = !(Mission.isBikeRacing(missionType) && (!GameSession.getInstance().getUnlockData().getExtraGroup().isFinished()));

            if (RewardCalculator.isBelowLimit(missionType, pType,
                    GameSession.getInstance().getCounter()) && isRecover) {
                if (hero.shouldFlee()) {
                    hud.setJoystickEnabled(false);
                }

                boolean tutFinished = GameSession.getInstance().canPlay() && bikeTutFinished;

                DebugLog.logInfo("GameScene::onMissionFailed() - bikeTutFinished = ", bikeTutFinished, " - tutFinished = ", tutFinished);
                if (tutFinished) {
                    GameSession.getInstance().setTrackingEnabled(true);
                    hud.setPauseEnabled(false);

                    // Bike racing waits 3 seconds before the next screen, other missions 1.5.
                    registerEntityModifier(new DelayModifier(Mission.isBikeRacing(missionType) ? 3 : 1.5f,
                            new OpenNextScreenListener(this)));

                    return;
                }
            }

            DebugLog.logInfo("GameScene::onMissionFailed() - pType = ", pType);

            String quote;
            boolean showQuote;
            boolean loseAndLoadHavenRoom;

            // Before unlock A, tutorial progress up to 4 keeps a quote. Beyond 4, the checkpoint
            // and flag 0 are reset, no quote is shown and loseAndLoadHavenRoom is passed on as
            // true.
            if (!GameSession.getInstance().hasUnlockedA()) {
                if (GameSession.getInstance().getUnlockData().getTutorialProgress().getValue() <= 4) {
                    if (failCount == 0) {
                        // The first failure always takes the first entry of quote list 1; later
                        // ones take a random entry of list 2.
                        quote = RES.text_nicky_failed_quote_1[failCount];
                        showQuote = true;
                        loseAndLoadHavenRoom = false;
                    } else {
                        quote = RES.text_nicky_failed_quote_2[MathUtils.random(RES.text_nicky_failed_quote_2.length - 1)];
                        showQuote = true;
                        loseAndLoadHavenRoom = false;
                    }
                } else {
                    GameSession.getInstance().setCheckpoint(0);
                    GameSession.getInstance().getUnlockData().setFlag(0, false);
                    quote = null;
                    failCount = -1;
                    showQuote = false;
                    loseAndLoadHavenRoom = true;
                }
            } else {
                // After unlock, a quote is shown only on bike racing with the extra group
                // unfinished, though one is still chosen in every case.
                showQuote = Mission.isBikeRacing(missionType) && (!GameSession.getInstance().getUnlockData().getExtraGroup().isFinished());
                if (failCount == 0) { // lose first time
                    quote = RES.text_nicky_failed_quote_1[MathUtils.random(RES.text_nicky_failed_quote_1.length - 1)];
                    loseAndLoadHavenRoom = false;
                } else if (!GameSession.getInstance().getUnlockData().getExtraGroup().isFinished()) {
                    quote = RES.text_nicky_failed_quote_3[MathUtils.random(RES.text_nicky_failed_quote_3.length - 1)];
                    loseAndLoadHavenRoom = false;
                } else {
                    quote = RES.text_nicky_failed_quote_2[MathUtils.random(RES.text_nicky_failed_quote_2.length - 1)];
                    loseAndLoadHavenRoom = false;
                }
            }
            // counts the failures, starting from 0
            failCount++;
            GameSession.getInstance().setTrackingEnabled(true);
            //
            hud.setPauseEnabled(false);

            hud.setHudShown(false);

            if (hero.shouldFlee()) {
                hud.setJoystickEnabled(false);
            }

            // With a quote, the final listener waits 4 seconds instead of 3. The dialog opens at
            // 0.5 seconds and the stage listener at 1.5 either way.
            if (showQuote) {
                delayTime = 3.0F + 1;

                registerEntityModifier(new DelayModifier(0.5f, new NickyDialogListener(this, quote)));
            }

            registerEntityModifier(new DelayModifier(1.5F, new StageStartListener(this, loseAndLoadHavenRoom, pType)));

            registerEntityModifier(new DelayModifier(delayTime, new TutorialListener(this, bikeTutFinished, loseAndLoadHavenRoom)));
        }
    }

    /**
     * Brings the round back after a failure: survivors revive, defense missions rebuild barriers
     * and arm bossPhase, wave and survival missions advance, and the goals' items are applied to
     * the hero. The counter incremented near the end is what onMissionFailed passes to
     * RewardCalculator.
     */
    public void startLevel(Array<Goal> goals, int missionResult) {
        Array<SurvivorBase> friends = SurvivorPool.getInstance().getActiveSurvivors();
        for (int i = 0; i < friends.size; i++) {
            friends.get(i).revive2();
        }

        if (missionType == 3 || missionType == 103) {
            ObstaclePool.getInstance().freeBarriers();
            // Barriers start 52 scaled units left of the defense spawn offset, and then every
            // barrier is repaired.
            float barrierLeftX = MissionDefense.spawnOffsetX - 52 * RGame.SCALE_FACTOR;
            ObstaclePool.getInstance().spawnBarrierWave(hero, barrierLeftX);

            MissionManager.getInstance().getCurrent().setPhase(3);

            bossPhase = true;

            Array<Obstacle> barriers = ObstaclePool.getInstance().getBarrierObstacles();
            for (int i = 0; i < barriers.size; i++) {
                barriers.get(i).repair();
            }
        }

        ZombieSpawner mCurrentMission = MissionManager.getInstance().getCurrent();

        if (mCurrentMission instanceof WaveMission) {
            ((WaveMission) mCurrentMission).advanceWave();
        } else if (mCurrentMission instanceof MissionSurvival) {
            ((MissionSurvival) mCurrentMission).updateDifficulty();
        }

        if (Mission.isBikeRacing(missionType)) {
            tutorialPhase = true;
        }

        HammerPool.getInstance().freeAll();
        hero.setVisible(true);

        hud.setJoystickEnabled(true);
        hud.clearSelection();

        hero.startWave(goals);

        // Defense and bike racing flip the hero horizontally.
        if (missionType == 3 || missionType == 103 || Mission.isBikeRacing(missionType)) {
            hero.setFlippedHorizontal2(true);
        }

        SlotManager m = GameSession.getInstance().getBoard();
        boolean hasEnhancement = false;

        for (int i = 0; i < goals.size; i++) {
            GunData item = m.getItem(goals.get(i).getValue());
            if (item == null)
                continue;
            // Items whose getMaxLevel2 is 13 are skipped; a 3 or 11 counts as an enhancement.
            if (item.getMaxLevel2() == 13)
                continue;
            hero.applyEvent(item, true);
            if (item.getMaxLevel2() == 3 || item.getMaxLevel2() == 11) {
                hasEnhancement = true;
            }
        }

        // When no goal item counts as an enhancement, board item 3 is applied.
        if (!hasEnhancement) {
            hero.applyEvent(m.getItem(3), true);
        }

        EventTracking.onRevive(missionResult, missionType);

        GameSession.getInstance().incrementCounter();

        hero.setAlpha(1f);
    }

    /**
     * Prepares a round before the scene shows. It unpauses the hero, resets everything and turns
     * tracking off. It then shows the map for the active mission with the weather flag as map id,
     * starts the mission and marks the loading scene ready.
     */
    public void loadResources(FloatProperty progress) {
        hero.setPaused(false);
        this.resetScene();

        // Tracking off re-arms onMissionFailed, back and showMenu, which all act only while it is
        // off.
        GameSession.getInstance().setTrackingEnabled(false);
        Mission mission = World.getInstance().getActivePoint();

        missionType = mission.getType();

        int mapId = GameEnvironmentManager.getInstance().getWeatherFlag();
        MapInfo.setCurrentMapId(mapId);
        MapInfo mapInfo = mission.getMapInfoValue();

        DebugLog.logInfo("GameScene::loadingResouces() mapInfo = ", mapInfo, missionType, hero.getStateId());

        mapController.show(mapInfo, 10f, mapId);

        hero.setHeroType(missionType);

        // Bike racing targets the selected bike and puts the weapon panel in mode 1.
        if (Mission.isBikeRacing(missionType)) {
            hero.setTarget(GameSession.getInstance().getBikeManager().getSelectedBike());
            hud.getWeaponPanel().setMode(1);
        }

        DebugLog.logDebug("GameScene::loadingResouces mTypeMission = ", missionType, hero.getStateId());
        ///////////////////////////////////////////////////////////////////////

        Mission mCurrentMission = World.getInstance().getActivePoint();
        // MissionManager.start builds the spawner for the mission, and applyStage hands the
        // mission to the HUD.
        applyStage(mCurrentMission, MissionManager.getInstance().start(mCurrentMission));

        ((LoadingScene) SceneManager.getScene2(26)).setReady2(true);

        // reset combo/kill counting
        SttInfo.resetCounters();
    }

    public void setPartner(SurvivorBase partner) {
        this.partner = partner;
    }

    @Override
    public void onZombieKilled(Zombie zombie, int flag, int killKind) {
        GameSession.getInstance().onZombieKilled(zombie, flag, killKind);

        // At tutorial progress 4, the first kill moves progress to 7 and shows tutorial text 9;
        // the new value stops this from repeating.
        if (!GameSession.getInstance().hasUnlockedA() && GameSession.getInstance().getUnlockData().getTutorialProgress().getValue() == 4) {
            GameSession.getInstance().getUnlockData().getTutorialProgress().setValue(7);
            TutorialHelper.getInstance().showTextRightFull(true, 1, RES.tutorial_text_part1[9], null, 3, new TutorialCallback(this));
        }
    }

    @Override
    public void onWeaponChanged(WeaponStats info) {
        // The HUD weapon panel is left alone in bike racing and for gun types 11 and 13.
        if (!Mission.isBikeRacing(missionType) && info.getGunType() != 11 && info.getGunType() != 13)
            hud.onWeaponChanged(info);
    }

    @Override
    public void useAnItem(GunData pItem) {
        DebugLog.logInfo("GameScene::useAnItem() pItem - ", pItem);

        // A null item comes when the transform boost's time is up: the war machine ends (explodes).
        if (pItem == null) {
            DebugLog.logInfo("GameScene::useAnItem() call mHero.transformAgain()");
            hero.explode();
        } else {
            hero.applyEvent(pItem, false);
        }
    }

    @Override
    public void onHit(GunData item, boolean active) {
        if (item == null)
            hud.onItemStateChanged(item, active);
        else
            hud.onItemStateChanged(item, active);
    }

    /**
     * Ends play for the mission result. Input and pause are locked, pending delays are dropped,
     * the time-scale fade starts, and RewardListener runs after 0.75 seconds.
     */
    public void beginMission(ZombieSpawner zombieSpawner) {
        GameSession.getInstance().setTrackingEnabled(true);
        hud.setJoystickEnabled(false);
        hud.setPauseEnabled(false);
        hud.playResultSound(0);
        this.clearEntityModifiers();
        fading = true;
        fadeTime = 0;

        this.registerEntityModifier(new DelayModifier(0.75f,
                new RewardListener(this, zombieSpawner)));
    }

    /**
     * Each obstacle hit counts as progress. On missions with target id 3 that are not retired and
     * still short of their goal, it may trigger a special wave: always at progress max-1, and by
     * chance for progress above 1. At progress 2 of 5, random(1, 4) must hit 4, one in four.
     * Progress 0 or 1 never triggers it.
     */
    @Override
    public void onHitObstacle(Obstacle obstacle) {
        int specialWave = 0;
        ZombieSpawner point = MissionManager.getInstance().getCurrent();

        point.onEvent(0, 1.0F);

        if (MissionManager.getInstance().getCurrent().getMission().getTargetId() == 3 && !point.isRetired()
                && point.getMaxProgress() > point.getProgress()) {
            int mCurrentProcess = (int) point.getProgress();
            int mMaxProcess = (int) point.getMaxProgress();
            DebugLog.logInfo("GameScene::onTNTBlowedUp() - currentProgress = ", mCurrentProcess, " - targetProgress = ", mMaxProcess);
            if (mCurrentProcess == mMaxProcess - 1) {
                specialWave = 1;
            } else if (mCurrentProcess > 1 && mCurrentProcess < mMaxProcess - 1) {
                mCurrentProcess--;
                int randomValue = MathUtils.random(mCurrentProcess, mMaxProcess - 1);
                mMaxProcess--;
                if (randomValue == mMaxProcess) {
                    specialWave = 1;
                }
            }

            // The special wave fires once: progress advances by 1792, the point is retired, and
            // SpawnListener runs 0.2 seconds later just above the obstacle's top.
            if (specialWave != 0) {
                point.advance(1792.0F);
                point.setRetired(true);
                float x = obstacle.getCenterX();
                float y = obstacle.getTopY() - 1;

                registerEntityModifier(new DelayModifier(0.2f, new SpawnListener(this, point, x, y)));
            }
        }
    }

    public void setControlsEnabled(boolean enabled) {
        this.hud.setControlsEnabled(enabled);
    }

    /**
     * The hero's controls are taken away (false) or given back (true).
     */
    @Override
    public void setMoving(boolean enabled) {
        setControlsEnabled(enabled);
    }

    /**
     * Same as setMoving: both only toggle the HUD controls.
     */
    @Override
    public void setInputLocked(boolean enabled) {
        setControlsEnabled(enabled);
    }

    @Override
    public void setHudVisible(boolean shown) {
        this.hud.setHudShown(shown);
    }

    /**
     * Entering the game pauses the hero until the intro runs and drops popups left over from the
     * last round.
     */
    @Override
    public void enterScene(boolean visible, Callback<Void> callback) {
        hero.setPaused(true);
        setCameraFollow(true);
        DebugLog.logDebug(" MissionManager.getInstance() onShow = ", MissionManager.getInstance().getCurrent());
        this.clearChildScene();
        super.enterScene(visible, callback);
    }

    /**
     * Works out the camera's left limit from the proposed value. Example: value 2000 with an
     * 800-wide camera gives 1200; a backup at 1800 lowers it to 1000; if minCameraX was 900, it
     * becomes 1000. The limit never goes down, so the view cannot scroll back.
     */
    @Override
    public float computeDamage(float value) {
        value -= RGame.CAMERA_WIDTH * 1f;
        if (weapon != null) {
            value = Math.min(value, weapon.getX() - RGame.CAMERA_WIDTH);
        }

        // Mission type 4 reads the partner without a null check, so setPartner must come first.
        if (missionType == 4) {
            value = Math.min(value, partner.getX() - RGame.CAMERA_WIDTH);
        }

        // A negative spawn distance leaves the candidate uncapped.
        if (MissionManager.getInstance().getCurrent().getSpawnDistance() < 0) {
            if (value > minCameraX) {
                minCameraX = value;
            }
        } else {
            // With a non-negative spawn distance, the candidate is also capped at the hero's
            // right limit minus that distance.
            float opx = Math.min(getHeroWidth() - MissionManager.getInstance().getCurrent().getSpawnDistance(), value);
            if (opx > minCameraX) {
                minCameraX = opx;
            }
        }

        return minCameraX;
    }

    /**
     * Calling again during a shake restarts its timer and amount but keeps the first origin.
     */
    public void startShake(float seconds, float amount) {
        if (!shaking) {
            // enables the shaking
            originX = getX();
            originY = getY();
            shaking = true;
        }
        // anyway, resets shake time
        shakeDuration = seconds;
        shakeAmount = amount;
        shakeElapsed = 0;
    }

    /**
     * The hero died.
     */
    @Override
    public void onStage(int pType) {
        onMissionFailed(pType, true);
    }

    /**
     * Movement input is given back (true) or taken away.
     */
    @Override
    public void onAimChanged(boolean enabled) {
        this.hud.setJoystickEnabled(enabled);
    }

    @Override
    public void setAimEnabled(boolean enabled) {
        this.hud.setJoystickEnabled(enabled);
    }

    @Override
    public boolean isReady() {
        return hud.isJoystickEnabled();
    }

    /**
     * Acts only while play is on. Online, command 5 is sent in message type 18 through MessageHub;
     * if the HUD is paused, the game-over screen shows.
     */
    @Override
    public void back() {
        if (!GameSession.getInstance().isTrackingEnabled()) {

            if (NetworkConstants.mode != 0) {
                GameCommandMessage message = (GameCommandMessage) MessageHub.getInstance().getMessage((byte) 18);
                message.setCommand(5);
                MessageHub.getInstance().sendMessage(message);
            }

            if (hud.isPaused()) {
                hud.showGameOverScreen();
            }
        }
    }

    @Override
    public void onFinish() {
        // Only offline games fade; onFinishCancelled undoes this under the same check.
        if (NetworkConstants.mode == 0) {
            fading = true;
        }
    }

    public void setHeroValue(float value) {
        hero.setValue(value, false);
    }

    @Override
    public void onCoinsChanged(int balance) {
        hero.refreshLoadout(true);
    }

    public void setButtonsVisible(boolean shown) {
        this.hud.setHudShown(shown);
    }

    @Override
    public void onAnimStep(int ammo) {
        if (!Mission.isBikeRacing(missionType))
            hud.setAmmo(ammo);
    }

    /**
     * The index follows the constructor's attach order, 0 to 5.
     */
    public IEntity getLayer(int pIndex) {
        return this.getChildByIndex(pIndex);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public void onFireStart() {
        hero.onTouchFire();
        fireStarted = true;
    }

    /**
     * Pausing shows the stats, stops all sounds and turns on the hero's shield. Unpausing hides
     * the stats and turns the shield off, but does not restart sounds.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;

        hud.setStatsVisible(this.paused);

        if (paused) {
            AudioManager.stopAllSounds();
        }

        hero.setShieldActive(paused);
    }

    @Override
    public void onFireEnd() {
        hero.endFiring();
    }

    public void onNoop(boolean isMarkLevelCleared) {
    }

    /**
     * Leaving the game puts the camera back where the menus expect it.
     */
    @Override
    public void onPause() {
        DebugLog.logInfo("GameScene::onHide()");

        hero.setPaused(false);
        hero.setPosition(0, 0);
        //
        RGame.getContext().getCamera()
                .setCenter(RGame.CAMERA_WIDTH * 0.5f, RGame.CAMERA_HEIGHT * 0.5f);
        //
        super.onPause();
    }

    @Override
    public void clearHeroSprites() {
        hero.clearSprites();
    }

    /**
     * The weapon panel was tapped: the bag moves to the next usable gun and tells the hero through
     * its gun change listener.
     */
    @Override
    public void onWeaponSwitch() {
        gameData.getWeaponBag().switchToNextGunSlot();
    }

    @Override
    public void onTimeOut() {
    }

    public void onFinishCancelled() {
        if (NetworkConstants.mode == 0) {
            fading = false;
        }
    }

    @Override
    public WeaponStats getSelectedWeapon() {
        return gameData.getWeaponBag().getCurrentGun();
    }

    /**
     * Locks the hero and, if still active, the backup, and makes the partner ready for battle. In
     * bike racing, onAimed(0, 0) idles and stops the hero unless it is fleeing.
     */
    @Override
    public void onGameOver() {
        hero.setControlLocked(true);

        if (weapon != null && !weapon.isInactive()) {
            weapon.setControlLocked(true);
        }

        if (partner != null) {
            partner.setReadyForBattle(true);
        }

        if (Mission.isBikeRacing(missionType)) {
            onAimed(0, 0);
        }
    }

    /**
     * The weapon mode the mission set (MODE_ALT for a mission played once).
     */
    @Override
    public int getWeaponType() {
        return weaponMode;
    }

    @Override
    public int getStageIndex() {
        // -1 before the hero exists.
        return hero != null ? hero.getHeroType() : -1;
    }

    /**
     * Same hero setup as resetScene, without freeing pools or clearing the backup.
     */
    public void refreshHero() {
        com.zensarel.game.zombieage3.gameplay.Hero profile = com.zensarel.game.zombieage3.gameplay.Hero.findByType(gameData.getTimerAValue());
        hero.setVisible(true);
        hero.setup(profile, gameData.getWeaponBag());
        hero.moveTo(-hero.getBaseWidth() * 0.5f, BaseCharacter.BOTTOM_Y
                + 125 * RGame.SCALE_FACTOR);
        hero.setZIndex((int) ((int) BaseCharacter.BOTTOM_Y + 125 * RGame.SCALE_FACTOR));
    }

    /**
     * Runs after loadResources. It builds the backup, places hero, backup and partner around the
     * middle line, starts the intro, and sets the session bonuses from the hero's value. It also
     * counts a play, arms ready and clears both explosion phases.
     */
    public void placeHeroes() {
        addBackUp();

        if (weapon != null) {
            weapon.setState(1);
            weapon.setHeroType(missionType);
            // With mode 1 and offline, the hero stands 60 scaled units below the start line
            // and the backup 60 above it, at a random X from 150 to 210 scaled units. With
            // mode -1 the sides are swapped and the backup shares the hero's X.
            if (NetworkConstants.mode == 1) {
                hero.moveTo(-hero.getBaseWidth() * 0.5f, BaseCharacter.MID_Y
                        + 60 * RGame.SCALE_FACTOR);

                weapon.setPosition(MathUtils.random(150, 210) * RGame.SCALE_FACTOR,
                        BaseCharacter.MID_Y - 60 * RGame.SCALE_FACTOR);

            } else if (NetworkConstants.mode == -1) {
                hero.moveTo(-hero.getBaseWidth() * 0.5f, BaseCharacter.MID_Y
                        - 60 * RGame.SCALE_FACTOR);

                weapon.setPosition(hero.getX(),
                        BaseCharacter.MID_Y + 60 * RGame.SCALE_FACTOR);
            } else {
                hero.moveTo(-hero.getBaseWidth() * 0.5f, BaseCharacter.MID_Y
                        + 60 * RGame.SCALE_FACTOR);

                weapon.setPosition(MathUtils.random(150, 210) * RGame.SCALE_FACTOR,
                        BaseCharacter.MID_Y - 60 * RGame.SCALE_FACTOR);

                // Offline, the backup guards the partner in mission 4 and nothing in mission 3,
                // where it stands 140 scaled units left of the defense spawn offset; otherwise it
                // guards the hero.
                if (missionType == 4) {
                    weapon.setProtectTarget((Target) partner);
                } else if (missionType == 3) {
                    weapon.setProtectTarget((Target) null);
                    weapon.setX(MissionDefense.spawnOffsetX - 140 * RGame.SCALE_FACTOR);
                } else {
                    weapon.setProtectTarget((Target) hero);
                }
            }

            // The partner stands on the middle line, between hero and backup.
            if (partner != null) {
                partner.setY(BaseCharacter.MID_Y);
            }
        } else if (partner != null) {
            hero.moveTo(-hero.getBaseWidth() * 0.5f, BaseCharacter.MID_Y + 60
                    * RGame.SCALE_FACTOR);
            partner.setY(BaseCharacter.MID_Y);
        } else {
            // With neither helper, the hero stands on the middle line itself.
            hero.moveTo(-hero.getBaseWidth() * 0.5f, BaseCharacter.MID_Y);
        }

        if (partner != null) {
            partner.setNavigation(hero, weapon);
        }

        hud.refreshBoosts(!Mission.isBikeRacing(missionType));

        setScale(1);
        setY(0);
        hero.setAlpha(1f);

        hero.setHeroType(missionType);

        // The hero stays paused for the intro; enterScene also pauses it.
        hero.setPaused(true);

        ZombieSpawner current = MissionManager.getInstance().getCurrent();
        if (current != null) {
            World.getInstance().setCurrentPoint(current.getMission());
        }

        hud.startLevelIntro();

        // Re-pins the HUD layer to the camera before the intro is shown.
        centerOnCamera(getLayer(5));

        // hero.getValue() must hold the roster entry (gameplay.Hero) here, or the cast throws.
        gameData.setScale(
                ((com.zensarel.game.zombieage3.gameplay.Hero) hero.getValue()).getFlatBonus(7));
        gameData.setSpeedBonus(
                ((com.zensarel.game.zombieage3.gameplay.Hero) hero.getValue()).getFlatBonus(4) / 100.0F);
        gameData.getWeaponBag().refreshEquippedGuns();
        gameData.addPlayed(1);

        gameData.setAutoPlay(false);

        ready = true;

        bossPhase = false;
        tutorialPhase = false;

        // The mission counter goes up once per placement.
        GameSession.getInstance().getDataManager().getMissionCounter().add(1);
    }

    /**
     * Acts only while play is on and the HUD is paused: stats are saved and scene 10 is pushed
     * from scene 14.
     */
    public void showMenu() {
        if (!GameSession.getInstance().isTrackingEnabled() && hud.isPaused()) {
            SttInfo.saveSttInfo();
            SceneManager.getScene2(14).pushScene(SceneManager.getScene2(10), false, true, null);
        }
    }

    /**
     * Each frame, advances the session and steps children with a time the fade scales down. It
     * then frees pooled objects left of the camera, re-sorts the world by z-index, and applies the
     * shake.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // Paused frames still step children and re-sort the world, but the session, culling and
        // shake wait.
        if (paused) {
            // no need to update anything else
            super.onManagedUpdate(pSecondsElapsed);
            worldLayer.sortChildren(false);
            return;
        }

        gameData.update(pSecondsElapsed);
        float scaledElapsed;
        if (fading) {
            // The scale falls as fadeTime grows: 0.1 gives 0.8 of the frame, and at the 0.25 cap
            // time runs at half speed.
            scaledElapsed = (1 - fadeTime * 2) * pSecondsElapsed;
            if (fadeTime < 0.25f) {
                fadeTime += pSecondsElapsed;
            } else {
                fadeTime = 0.25f;
            }
        } else {
            scaledElapsed = pSecondsElapsed;
        }

        // Debug slow motion overrides the fade with a quarter of real time.
        super.onManagedUpdate(GameConfig.isSlowMotion() ? pSecondsElapsed * 0.25F : scaledElapsed);

        // Mission type 3 skips zombie updates and culling here.
        if (missionType != 3) {
            float energy = getMinCameraX();
            float bpm;
            // Bike racing culls from the view's left edge instead of minCameraX, and shows the
            // hero's X speed as weapon charge (0 while fleeing).
            if (Mission.isBikeRacing(missionType)) {
                energy = getLeftEdge();
                bpm = hero.shouldFlee() ? 0 : hero.getVelocityX();
                hud.setWeaponCharge(bpm);
            }

            if (zombieManager != null) {
                zombieManager.updateZombies();
            }

            if (crateManager != null) {
                crateManager.freeBehind(energy);
            }

            if (effectManager != null) {
                effectManager.recycleOutOfView(energy);
            }

            if (flameManager != null) {
                flameManager.freeOutsideBlood(energy);
            }

            if (pickupManager != null) {
                pickupManager.freeOutside(energy);
            }
        }

        worldLayer.sortChildren(false);
        if (shaking) {
            shakeElapsed += pSecondsElapsed;
            // The amount shrinks by the share dt/duration each frame: for a 0.5 s shake with 16 ms
            // frames, about 3.2% per frame, so it fades without reaching 0.
            if (shakeAmount > 0) {
                // decay the shake amount
                shakeAmount -= shakeAmount * pSecondsElapsed / shakeDuration;
            }
            // Once over, the scene returns to its origin with no rotation, and layer 5 is pinned
            // to the camera again.
            if (shakeElapsed > shakeDuration) {
                // end shaking
                shaking = false;
                shakeElapsed = 0;
                // restore initial position
                setPosition(originX, originY);
                setRotation(0f);
                Camera cam = RGame.getContext().getCamera();
                getLayer(5).setPosition(
                        cam.getCenterX() - RGame.CAMERA_WIDTH * 0.5f,
                        cam.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);
            } else {
                // randomize position around origin
                int dirX = Math.random() < 0.5 ? -1 : 1;
                int dirY = Math.random() < 0.5 ? -1 : 1;
                int dirR = Math.random() < 0.5 ? -1 : 1;

                // The offset is up to shakeAmount on each axis, with a random sign. The rotation,
                // in degrees, is up to shakeAmount around a point within 25 times the amount of
                // cameraX and the camera centre Y.
                this.setPosition((float) (originX + Math.random() * shakeAmount
                        * dirX), (float) (originY + Math.random() * shakeAmount
                        * dirY));

                setRotationCenter(cameraX + MathUtils.random(-25.0F, 25.0F)
                        * shakeAmount, RGame.getContext().getCamera()
                        .getCenterY()
                        + MathUtils.random(-25.0F, 25.0F) * shakeAmount);
                setRotation((float) Math.random() * shakeAmount * dirR);
            }
        }
    }

    @Override
    public boolean onSceneTouchEvent(TouchEvent touchEvent) {

        // On TV layout, touch binding on down and move is turned off; elsewhere it is on. This is
        // set on every event before the event is passed on.
        boolean enabled = DisplayMode.isLayoutTv() ? false : true;

        this.setOnSceneTouchListenerBindingOnActionDownEnabled(enabled);
        this.setTouchAreaBindingOnActionDownEnabled(enabled);
        this.setTouchAreaBindingOnActionMoveEnabled(enabled);

        return super.onSceneTouchEvent(touchEvent);
    }

    public Hero getHero() {
        return hero;
    }

    public float getCameraX() {
        return cameraX;
    }

    /**
     * Bounds reach 0.7 of the camera width on each side of cameraX: with width 800 and cameraX
     * 1000 they are 440 to 1560. The edges below use CAMERA_HALF_WIDTH instead.
     */
    public float getLeftBound() {
        return cameraX - RGame.CAMERA_WIDTH * 0.7f;
    }

    public float getRightBound() {
        return cameraX + RGame.CAMERA_WIDTH * 0.7f;
    }

    public float getLeftEdge() {
        return cameraX - RGame.CAMERA_HALF_WIDTH;
    }

    public float getRightEdge() {
        return cameraX + RGame.CAMERA_HALF_WIDTH;
    }

    /**
     * The hero's effective range; computeDamage caps the camera limit with it when the spawn
     * distance is non-negative.
     */
    public float getHeroWidth() {
        return hero.getEffectiveRange();
    }

    /**
     * Right end of the playfield: the range the mission gave the hero (setHeroValue).
     */
    public float getWorldWidth() {
        return getHeroWidth();
    }

    /**
     * Where chasers enter: the left edge of the view, behind the hero.
     */
    public float getSpawnX() {
        return getLeftEdge();
    }

    /**
     * The camera follows the hero only while the hero updates. Missions stop it when the hero
     * leaves the field (boarding the helicopter); entering the game starts it again.
     */
    public void setCameraFollow(boolean follow) {
        hero.setIgnoreUpdate(!follow);
    }

    public interface SceneListener {

        public void setCameraX(float x);

        public void moveHero(float x, float y);

        public void showMessage(String message);

        public void onFinish();

        public void setInputEnabled(boolean b);

    }

    @Override
    public void onComplete() {
    }

    public GameHud getHud() {
        return this.hud;
    }

    /**
     * Built in the constructor on layers 0 and 4, and shown for each round in loadResources.
     */
    private MapView mapController;

    /**
     * A heavy hit lands: the screen shakes.
     */
    @Override
    public void onExpire() {
        startShake(0.5f, 1);
    }

    @Override
    public void onLaunch() {
    }

    /**
     * The HUD's tutorial ended: controls come back, and on bike racing the joystick too.
     */
    @Override
    public void refresh() {
        hud.setControlsEnabled(true);
    }

    @Override
    public void refreshBikeRacing() {
        hud.setJoystickEnabled(true);
    }

    /**
     * Each frame after the HUD layer updated: it stays pinned to the camera.
     */
    void onTickerUpdate(TickEntity ticker) {
        centerOnCamera(ticker);
    }
}
