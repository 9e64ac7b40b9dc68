/*
 * Keeps the registry of spawned zombies for a play session, keyed by an integer id, and hands out
 * zombie instances from recycled pools: one shared pool for the ordinary types and a separate pool
 * for each of the types 9 to 17. Each spawn method first picks a position: a spot past a screen
 * edge, a random band around a target, or a given point. It nudges that point clear of active
 * obstacles, takes an instance through obtainZombie (which loads its animation data and registers
 * it), then configures it from the gameplay type's base stats. Some types first play a
 * ground-opening animation and stay hidden and paused until it runs. The query methods and
 * updateZombies walk the registry and fill one of two shared scratch lists, so a returned list is
 * only valid until the next such call. create must run before getInstance returns anything, and
 * reset returns every registered zombie to its pool.
 */
package com.zensarel.game.zombieage3.effects;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.AnimatedSprite2;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.BossDracula;
import com.zensarel.game.zombieage3.hero.BossZombie;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.hero.MummyBoss;
import com.zensarel.game.zombieage3.hero.Target;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.map.MapInfo;
import com.zensarel.game.zombieage3.map.MapView;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.MixedFullMessage;
import com.zensarel.game.zombieage3.projectiles.EmptyEffect;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.RocketSprite;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;
import com.zensarel.game.zombieage3.scene.GameScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.color.Color;

/**
 * The single shared pool is set up by create and read through getInstance; spawning, freeing and
 * querying all go through the zombies registry held here.
 */
public class ZombiePool
{

    public static final int STATE_ON = 1;

    public static final int STATE_OFF = 0;

    public static final int STATE_UNSET = -1;

    /**
     * Set only by create; getInstance returns null until create has run, and the latest instance
     * after that.
     */
    private static ZombiePool instance;

    /**
     * Live zombies by id; obtainZombie puts each new zombie under nextId, and freeZombie removes
     * it again using getNetId().
     */
    private SparseArray<Zombie> zombies;

    /**
     * Positions the random spawner may centre on; addTarget skips an entry already present
     * (compared with equals), so each target appears once.
     */
    private Array<Target> targets;

    /**
     * Scratch list shared by countActiveZombies, the Zombie query methods and updateZombies; each
     * clears it first, so a list returned earlier is emptied and refilled by the next of these
     * calls.
     */
    private Array<Zombie> tempList;

    /**
     * Scratch list for the walker queries, cleared and refilled on every call, so a list returned
     * earlier changes when another walker query runs.
     */
    private Array<BossZombie> tempWalkers;

    /**
     * Pool for every type outside 9 to 17, including the event types 200 to 204.
     */
    private Pool<Zombie> normalPool;

    /**
     * One pool per type 9 to 17, filled in the constructor; obtainZombie and freeZombie look pools
     * up here by type number.
     */
    private SparseArray<Pool<BossZombie>> typedPools;

    /**
     * Last id handed out; obtainZombie increments it before use, so after reset the first zombie
     * gets id 1.
     */
    private int nextId = 0;

    private RocketSprite.RocketListener listener;

    /**
     * The local hero most recently passed to addTarget; spawnRandomZombieAt with direction 1 and
     * the bike-racing branch of updateZombies read it without a null check, so a local hero must
     * be added before those paths run.
     */
    private Hero currentTarget;

    /**
     * Supplies the screen edges, camera position and spawn bounds that every placement and
     * on-screen test here uses.
     */
    GameScene screenBounds;

    public static ZombiePool getInstance()
    {
        return instance;
    }

    /**
     * Each call builds a fresh pool and makes it the shared one; a previous instance is simply
     * replaced, not reset.
     */
    public static ZombiePool create(IEntity entity, SortableLayer sortableLayer, GameScene screenBounds)
    {
        instance = new ZombiePool(entity, sortableLayer, screenBounds);
        return instance;
    }

    /**
     * Every pool gets this object plus the sortable layer and parent entity, so the instances it
     * creates can attach themselves to the scene; the typed pools are appended in ascending key
     * order, 9 through 17.
     */
    public ZombiePool(IEntity entity, SortableLayer sortableLayer, GameScene screenBounds)
    {
        zombies = new SparseArray<Zombie>();
        tempList = new Array<Zombie>();

        tempWalkers = new Array<BossZombie>();

        normalPool = new ZombieFactory(this, sortableLayer, entity);

        typedPools = new SparseArray<Pool<BossZombie>>();
        typedPools.append(9, new ZombiePool2(this, sortableLayer, entity));
        typedPools.append(10, new RunnerPool(this, sortableLayer, entity));
        typedPools.append(11, new CrawlerPool(this, sortableLayer, entity));
        typedPools.append(12, new BruteZombiePool(this, sortableLayer, entity));
        typedPools.append(13, new BarrelZombiePool(this, sortableLayer, entity));
        typedPools.append(14, new ArmoredZombiePool(this, sortableLayer, entity));
        typedPools.append(15, new SpitterZombiePool(this, sortableLayer, entity));
        typedPools.append(16, new ExplodingZombiePool(this, sortableLayer, entity));
        typedPools.append(17, new ActorFactory(this, sortableLayer, entity));

        targets = new Array<Target>();
        this.screenBounds = screenBounds;
    }

    /**
     * Types 9 to 17 come from their own typed pool, all others from normalPool; either way the
     * instance gets a fresh id, its animation data, a registry entry and reset display state.
     */
    private Zombie obtainZombie(int typeIndex)
    {
        // Incremented before anything else, so the id stored on the zombie, the registry key and
        // the id spawnZombieAt later broadcasts are all this same value.
        nextId += 1;

        Zombie instance;
        boolean newTypes;

        if (typeIndex == 9 || typeIndex == 10 || typeIndex == 11 || typeIndex == 12 || typeIndex == 13
                || typeIndex == 14 || typeIndex == 15 || typeIndex == 16 || typeIndex == 17)
        {
            instance = typedPools.get(typeIndex).obtain();
            newTypes = true;
        }
        else
        {
            instance = normalPool.obtain();
            newTypes = false;
        }

        // The new id is passed to setTypeIndex here, not the typeIndex parameter.
        instance.setTypeIndex(nextId);

        if (newTypes)
        {
            // Maps types 9 to 17 onto files b1 to b9, e.g. type 12 gives 12 - 9 + 1 = 4 and loads
            // gfx/game/b4.json.
            int index = typeIndex - 9 + 1;
            instance.load((EmptyEffect) DataCache.get("gfx/game/b" + index + ".json"), null);
        }
        else
        {
            // Event types 200 to 204 each load their own named file; any other type loads
            // z<type+1>.json, so type 0 loads z1.json and type 7 loads z8.json.
            if (typeIndex == 200)
                instance.load((EmptyEffect) DataCache.get("gfx/game/z_halloween.json"), null);
            else if (typeIndex == 201)
                instance.load((EmptyEffect) DataCache.get("gfx/game/z1_noel.json"), null);
            else if (typeIndex == 203)
                instance.load((EmptyEffect) DataCache.get("gfx/game/z2_mummy.json"), null);
            else if (typeIndex == 202)
                instance.load((EmptyEffect) DataCache.get("gfx/game/z1_nurse.json"), null);
            else if (typeIndex == 204)
                instance.load((EmptyEffect) DataCache.get("gfx/game/z2_footballer.json"), null);
            else
                instance.load((EmptyEffect) DataCache.get("gfx/game/z" + (typeIndex + 1) + ".json"),
                    null);
        }

        // From here until freeZombie removes it, the zombie is seen by every query method and by
        // updateZombies.
        zombies.put(nextId, instance);

        // In debug builds a red rectangle from RectangleManager becomes the parent entity;
        // otherwise the parent is cleared.
        if (GameConfig.isDebug())
        {
            instance.setParentEntity(RectangleManager.getInstance().acquire(Color.RED));
        }
        else
        {
            instance.setParentEntity(null);
        }

        // Recycled instances keep their last tint, visibility, update flag and modifiers, so these
        // are reset on every obtain.
        instance.setColor(1, 1, 1);
        instance.setIgnoreUpdate(false);
        instance.setVisible(true);
        instance.clearEntityModifiers();

        return instance;
    }

    /**
     * Picks one of five variants at random, e.g. areaIndex 2 and index 3 give m2_<1..5>_3.png.
     */
    final ITextureRegion getRandomRegion(int areaIndex, int index)
    {
        return TextureCache.getRegion("m" + areaIndex + "_" + MathUtils.random(1, 5) + "_" + index
                + ".png");
    }

    public Zombie getZombie(int id)
    {
        return zombies.get(id);
    }

    /**
     * Places the zombie at the exact given point with no obstacle shift, sets hp, base size and
     * recover time from the arguments, and uses action 10 with base stats levelled against mission
     * 0.
     */
    public Zombie spawnZombie3(int missionIndex, int typeIndex, int levelBoost, float startX,
            float startY, int hp, float w, float h, float radius, boolean isRise)
    {
        // Three of the eight outcomes of random(0, 7) play a sound, so a boosted spawn roars with
        // a 3 in 8 chance.
        if (levelBoost > 0)
        {
            int index = MathUtils.random(0, 7);

            if (index == 0)
            {
                AudioManager.playSoundOnce(9);
            }
            else if (index == 1)
            {
                AudioManager.playSoundOnce(10);
            }
            else if (index == 2)
            {
                AudioManager.playSoundOnce(65);
            }
        }

        com.zensarel.game.zombieage3.gameplay.Zombie zombieBase = com.zensarel.game.zombieage3.gameplay.Zombie
                .get(typeIndex);
        Zombie zombie = obtainZombie(typeIndex);

        zombieBase.setLevel2(levelBoost, 0);

        zombie.setAction(zombieBase, 10);
        zombie.setHpValue(hp);
        zombie.setBaseSize(w, h);
        zombie.setRecoverTime(radius);
        zombie.setPosition(startX, startY);
        // Z-index follows y so depth sorting matches each zombie's vertical position.
        zombie.setZIndex((int) startY);

        // A rising zombie stays hidden and paused while a ground piece from ExplosionPool2 plays
        // three frames of 250, 250 and 100 ms; the piece sits centred on x and 60% of its height
        // above y, and a 2.5 s DelayModifier releases the piece afterwards.
        if (isRise)
        {
            zombie.setVisible(false);
            zombie.setPaused(true);
            zombie.setFlippedHorizontal2(MathUtils.randomBoolean());

            AnimatedSprite2 piece = ExplosionPool2.getInstance()
                    .obtainRegionAnimation(8, null);
            int lRIndex = MapView.getResourceIndex(MissionManager.getInstance().getCurrent().getMission().getMapInfoValue().getName());
            int areaIndex = MapInfo.getCurrentMapId();
            piece.setRegion(createTiledRegion(lRIndex, areaIndex));
            piece.setPosition(startX - piece.getWidth() * 0.5f, startY - piece.getHeight() * 0.60f);
            piece.setZIndex(0);
            // The listener gets a z-index 10 scaled units above the zombie's, so whatever it
            // places sorts just in front of the zombie.
            int zIndex = (int) (zombie.getZIndex() + 10 * RGame.SCALE_FACTOR);
            piece.animate(new long[] { 250, 250, 100 }, 0, new PieceSpawnAnimationListener(this,
                    lRIndex, areaIndex, zombie, startX, startY, piece, zIndex));
            piece.registerEntityModifier(new DelayModifier(2.5f, new ReleaseItemListener(this, piece)));
        }
        else
        {
            zombie.setPaused(false);
            zombie.resetState();
        }

        return zombie;
    }

    /**
     * Starts 75 scaled units past the right screen edge, at the vertical middle of the walkable
     * band plus up to 60 scaled units either way, or at the hero's y plus up to 30 when a hero
     * exists; the obstacle shift then applies before spawnBoss does the rest.
     */
    public Zombie spawnZombieAtFreeSpace(int typeIndex, int levelBoost, int missionIndex, int action)
    {
        float x = screenBounds.getRightEdge() + 75 * RGame.SCALE_FACTOR;
        float y = (BaseCharacter.BOTTOM_Y + BaseCharacter.TOP_Y) * 0.5f
                + (float) MathUtils.random(-60, 60) * RGame.SCALE_FACTOR;

        Hero hero = EntityFactory.getInstance().getHero();
        if (hero != null)
        {
            y = hero.getY() + (float) MathUtils.random(-30, 30) * RGame.SCALE_FACTOR;
        }
        final float cameraCenterX = RGame.getContext().getCamera().getCenterX();

        Array<Obstacle> list = ObstaclePool.getInstance().getActiveObstacles();
        int len = list.size;

        float dx = 95 * RGame.SCALE_FACTOR;
        float dy = 35 * RGame.SCALE_FACTOR;

        Obstacle obstacle;
        float[] hitBound;

        // Hit bounds act as centre (0, 1) and half extents (2, 3), padded by dx and dy. Example at
        // scale 1: obstacle centre x 500, half width 40, so any x from 366 to 634 overlaps; the
        // point moves to 635 if the obstacle lies right of the camera centre, else to 365. Only
        // the first overlap found, scanning from the end of the list, moves the point, and the new
        // point is not tested again.
        for (int i = len - 1; i >= 0; i--)
        {
            obstacle = list.get(i);
            if (!obstacle.isDestroyed())
            {
                hitBound = obstacle.getHitBounds();
                if (Math.abs(x - hitBound[0]) < hitBound[2] + dx
                        && Math.abs(y - hitBound[1]) < hitBound[3] + dy)
                {
                    if (hitBound[0] > cameraCenterX)
                    {
                        x = hitBound[0] + dx + hitBound[2];
                    }
                    else
                    {
                        x = hitBound[0] - dx - hitBound[2];
                    }
                    break;
                }
            }
        }

        return spawnBoss(typeIndex, levelBoost, missionIndex, action, x, y);
    }

    /**
     * Plays one of two roars at even odds, levels the base stats with missionIndex, and then
     * chooses a start state by runtime class: Dracula goes to sleep, Mummy starts its attack
     * sequence, and any other type is reset.
     */
    public Zombie spawnBoss(int typeIndex, int levelBoost, int missionIndex, int action, float x,
            float y)
    {
        if (MathUtils.randomBoolean())
        {
            AudioManager.playSoundOnce(9);
        }
        else
        {
            AudioManager.playSoundOnce(10);
        }
        com.zensarel.game.zombieage3.gameplay.Zombie zombieBase = com.zensarel.game.zombieage3.gameplay.Zombie
                .get(typeIndex);
        Zombie zombie = obtainZombie(typeIndex);
        zombie.setPosition(x, y);
        zombie.setZIndex((int) y);
        DebugLog.logInfo("SObstacles::obtainBoss() - mZIndex = ", zombie.getZIndex());
        zombieBase.setLevel2(levelBoost, missionIndex);

        zombie.setAction(zombieBase, action);
        zombie.clearEntityModifiers();

        zombie.setPaused(false);
        zombie.setPosition(x, y);

        // Dracula ignores the given x. Example with camera width 800 at scale 1: hero at x 100
        // gives max(640, 580) = 640; hero at x 600 gives 1080, which the cap lowers to 1000. y
        // becomes MID_Y plus up to 30 scaled units either way. This path reads the hero without a
        // null check.
        if (zombie instanceof BossDracula)
        {
            x = Math.max(RGame.CAMERA_WIDTH * 0.8f, EntityFactory.getInstance().getHero().getX() + 480 * RGame.SCALE_FACTOR);
            if (x > RGame.CAMERA_WIDTH * 1.25f)
            {
                x = RGame.CAMERA_WIDTH * 1.25f;
            }
            zombie.setPosition(x, BaseCharacter.MID_Y + MathUtils.random(-30, 30) * RGame.SCALE_FACTOR);
            ((BossDracula) zombie).enterSleep();
        }
        else if (zombie instanceof MummyBoss)
        {
            ((MummyBoss) zombie).startAttackSequence();
        }
        else
        {
            zombie.resetState();
        }

        return zombie;
    }

    /**
     * Main spawn path: remaps the frozen types, plays an optional sound, shifts the start point
     * off obstacles, configures the zombie, then either starts a rise or resets it, and in network
     * mode 1 broadcasts the spawn.
     */
    public Zombie spawnZombieAt(int typeIndex, int levelBoost, int missionIndex, int action,
            float startX, float startY, float vx, float vy)
    {
        // types 100-105 spawn their base type 0-5 in the frozen state
        boolean isOpposite = false;
        if (typeIndex == 100)
        {
            typeIndex = 0;
            isOpposite = true;
        }
        else if (typeIndex == 101)
        {
            typeIndex = 1;
            isOpposite = true;
        }
        else if (typeIndex == 102)
        {
            typeIndex = 2;
            isOpposite = true;
        }
        else if (typeIndex == 103)
        {
            typeIndex = 3;
            isOpposite = true;
        }
        else if (typeIndex == 104)
        {
            typeIndex = 4;
            isOpposite = true;
        }
        else if (typeIndex == 105)
        {
            typeIndex = 5;
            isOpposite = true;
        }

        // Type 7 plays sound 63 with a 1 in 2 chance; every other boosted type has a 3 in 8 chance
        // of one of three roars.
        if (levelBoost > 0)
        {
            if (typeIndex == 7)
            {
                if (MathUtils.randomBoolean())
                {
                    AudioManager.playSoundOnce(63);
                }
            }
            else
            {
                int index = MathUtils.random(0, 7);

                if (index == 0)
                {
                    AudioManager.playSoundOnce(9);
                }
                else if (index == 1)
                {
                    AudioManager.playSoundOnce(10);
                }
                else if (index == 2)
                {
                    AudioManager.playSoundOnce(65);
                }
            }
        }

        com.zensarel.game.zombieage3.gameplay.Zombie zombieBase = com.zensarel.game.zombieage3.gameplay.Zombie
                .get(typeIndex);
        Zombie zombie = obtainZombie(typeIndex);

        zombieBase.setLevel2(levelBoost, missionIndex);

        final float cameraCenterX = RGame.getContext().getCamera().getCenterX();

        Array<Obstacle> list = ObstaclePool.getInstance().getActiveObstacles();
        int len = list.size;

        float dx = 95 * RGame.SCALE_FACTOR;
        float dy = 35 * RGame.SCALE_FACTOR;

        Obstacle obstacle;
        float[] hitBound;

        for (int i = len - 1; i >= 0; i--)
        {
            obstacle = list.get(i);
            if (!obstacle.isDestroyed())
            {
                hitBound = obstacle.getHitBounds();
                if (Math.abs(startX - hitBound[0]) < hitBound[2] + dx
                        && Math.abs(startY - hitBound[1]) < hitBound[3] + dy)
                {
                    if (hitBound[0] > cameraCenterX)
                    {
                        startX = hitBound[0] + dx + hitBound[2];
                    }
                    else
                    {
                        startX = hitBound[0] - dx - hitBound[2];
                    }
                    break;
                }
            }
        }

        zombie.setPosition(startX, startY);
        // The same start point given to setPosition is also passed to pushOffset.
        zombie.pushOffset(startX, startY);
        zombie.setZIndex((int) startY);
        zombie.setAction(zombieBase, action);
        // Only the types remapped from 100 to 105 start frozen; every other spawn passes false.
        zombie.setFrozen(isOpposite);

        // do not take in account if it is bikeRacing
        boolean needRise = !Mission.isBikeRacing(action)
                && (typeIndex == 0 || typeIndex == 200 || typeIndex == 201 || typeIndex == 1
                        || typeIndex == 2 || typeIndex == 3 || typeIndex == 4 || typeIndex == 6
                        || typeIndex == 7 || typeIndex == 8 || typeIndex == 203 || typeIndex == 202 || typeIndex == 204)
                && startX - zombie.getBaseWidth() * 0.5f < screenBounds.getRightEdge()
                && startX + zombie.getBaseWidth() * 0.5f > screenBounds.getLeftEdge();
        // Type 6 runs its own startRise; the other rising types use the ground-piece animation,
        // set 65% of the piece's height above the start point.
        if (needRise)
        {
            if (typeIndex == 6)
            {
                zombie.startRise();
            }
            else
            {
                DebugLog.logError("MissionHandler::spawnZombie():: RISE!!!!");
                zombie.setVisible(false);
                zombie.setPaused(true);
                zombie.setFlippedHorizontal2(MathUtils.randomBoolean());

                AnimatedSprite2 piece = ExplosionPool2.getInstance()
                        .obtainRegionAnimation(8, null);
                int lRIndex = MapView.getResourceIndex(MissionManager.getInstance().getCurrent().getMission().getMapInfoValue().getName());
                int areaIndex = MapInfo.getCurrentMapId();
                piece.setRegion(createTiledRegion(lRIndex, areaIndex));
                piece.setPosition(startX - piece.getWidth() * 0.5f, startY - piece.getHeight() * 0.65f);
                piece.setZIndex(0);
                int zIndex = (int) (zombie.getZIndex() + 10 * RGame.SCALE_FACTOR);
                piece.animate(new long[] { 250, 250, 100 }, 0, new SpawnOnFrameListener(this,
                        lRIndex, areaIndex, zombie, startX, startY, piece, zIndex));
                // The piece is released after 2.5 s through its own listener.
                piece.registerEntityModifier(new DelayModifier(2.5f, new RecycleOnFinishListener(this, piece)));
            }
        }
        else
        {
            zombie.setPaused(false);
            zombie.resetState();
        }

        // With mode 1 the spawn is broadcast under nextId, which is still the id obtainZombie
        // just gave this zombie. The typeIndex sent is the one after the 100 to 105 remap, and
        // startX is the one after the obstacle shift.
        if (NetworkConstants.mode == 1)
        {
            // Message id 100 is fetched from MessageHub and cast to MixedFullMessage before its
            // values are filled in.
            MixedFullMessage msg = (MixedFullMessage) MessageHub.getInstance().getMessage((byte) 100);
            msg.setValues(nextId, typeIndex, levelBoost, startX, startY, vx, vy, zombie.getMaxHP2(), zombie.getTargetX(),
                    zombie.getTargetY(), zombie.getRadius(), zombie.isMoving());
            MessageHub.getInstance().sendMessage(msg);
        }
        return zombie;
    }

    /**
     * Spawns 150 to 450 scaled units past the right edge, at a random y inside the walkable band
     * inset by 12 scaled units; with even odds the y instead follows the hero, with the obstacle
     * shift applied last.
     */
    public Zombie spawnZombieRandomX(int typeIndex, int missionIndex, int levelBoost,
            int areaIndex, int action)
    {
        if (MathUtils.randomBoolean())
        {
            AudioManager.playSoundOnce(9);
        }
        else
        {
            AudioManager.playSoundOnce(10);
        }
        com.zensarel.game.zombieage3.gameplay.Zombie zombieBase = com.zensarel.game.zombieage3.gameplay.Zombie
                .get(typeIndex);
        Zombie zombie = obtainZombie(typeIndex);
        float x = screenBounds.getRightEdge()
                + MathUtils.random(150 * RGame.SCALE_FACTOR, 450 * RGame.SCALE_FACTOR);
        float y = MathUtils.random(BaseCharacter.BOTTOM_Y + 12 * RGame.SCALE_FACTOR,
                BaseCharacter.TOP_Y - 12 * RGame.SCALE_FACTOR);
        boolean isFollow = MathUtils.randomBoolean();

        if (isFollow)
        {
            Hero hero = EntityFactory.getInstance().getHero();
            if (hero != null)
            {
                // Example at scale 1: a hero 20 below TOP_Y plus a roll of 45 lands 25 above
                // TOP_Y, which the clamp below brings back to TOP_Y - 12.
                y = hero.getY() + (float) MathUtils.random(-45, 45) * RGame.SCALE_FACTOR;
                if (y > BaseCharacter.TOP_Y - 12 * RGame.SCALE_FACTOR)
                {
                    y = BaseCharacter.TOP_Y - 12 * RGame.SCALE_FACTOR;
                }
                else if (y < BaseCharacter.BOTTOM_Y + 12 * RGame.SCALE_FACTOR)
                {
                    y = BaseCharacter.BOTTOM_Y + 12 * RGame.SCALE_FACTOR;
                }
            }
        }

        final float cameraCenterX = RGame.getContext().getCamera().getCenterX();

        Array<Obstacle> list = ObstaclePool.getInstance().getActiveObstacles();
        int len = list.size;
        Obstacle obstacle;
        float dx = 95 * RGame.SCALE_FACTOR;
        float dy = 35 * RGame.SCALE_FACTOR;

        float[] hitBound;
        for (int i = len - 1; i >= 0; i--)
        {
            obstacle = list.get(i);
            if (!obstacle.isDestroyed())
            {
                hitBound = obstacle.getHitBounds();
                if (Math.abs(x - hitBound[0]) < hitBound[2] + dx
                        && Math.abs(y - hitBound[1]) < hitBound[3] + dy)
                {
                    if (hitBound[0] > cameraCenterX)
                    {
                        x = hitBound[0] + dx + hitBound[2];
                    }
                    else
                    {
                        x = hitBound[0] - dx - hitBound[2];
                    }
                    break;
                }
            }
        }

        zombie.setPosition(x, y);
        zombie.setZIndex((int) y);

        // areaIndex is passed as the second level argument here, where the other spawn methods
        // pass a mission index.
        zombieBase.setLevel2(levelBoost, areaIndex);
        zombie.setAction(zombieBase, action);
        zombie.clearEntityModifiers();
        zombie.setPaused(false);
        zombie.setPosition(x, y);
        zombie.resetState();

        return zombie;
    }

    /**
     * Every target goes into the list once; only a local (non-remote) Hero also becomes
     * currentTarget, so remote heroes never drive direction-1 spawns.
     */
    public void addTarget(Target target)
    {
        if (!targets.contains(target, false))
        {
            targets.add(target);
        }

        if (target instanceof Hero)
        {
            Hero hero = (Hero) target;
            if (!hero.isRemote())
            {
                currentTarget = hero;
            }
        }
    }

    /**
     * Parks the zombie far off at (10000, 10000), stops and hides it, then returns it to the pool
     * it came from. Zombies for which isFacingRight() is true are cast to BossZombie and go to the
     * typed pool named by clearSprites().getType(), or to pool 9 when that is null; all others go
     * to normalPool.
     */
    public void freeZombie(Zombie zombie)
    {
        zombie.setPosition(10000, 10000);
        zombie.setVelocity(0, 0);
        zombie.setVisible(false);
        zombie.setCanMove(true);
        zombie.removeIndicator();

        if (zombie.isFacingRight())
        {
            if (zombie.clearSprites() != null)
            {
                typedPools.get(zombie.clearSprites().getType()).free((BossZombie) zombie);
            }
            else
            {
                typedPools.get(9).free((BossZombie) zombie);
            }
        }
        else
        {
            normalPool.free(zombie);
        }

        // Removal uses getNetId(), so the zombie only leaves the registry if that matches the key
        // it was stored under.
        zombies.remove(zombie.getNetId());
        DebugLog.logError("ZombiePool::free() - free zombie = ");
    }

    /**
     * When hasUnlockedA() is false, obtains types 0, 1 and 2 once so their data loads; the reset
     * that follows frees them back into normalPool, empties the registry and restarts ids.
     */
    public void preload()
    {
        if (!GameSession.getInstance().hasUnlockedA())
        {
            int disabledStart = 0;

            for (int i = disabledStart; i < 3; i++)
            {
                obtainZombie(i);
            }
        }

        reset();

    }

    public void setListener(RocketSprite.RocketListener listener)
    {
        this.listener = listener;
    }

    /**
     * Direction 0 means neither the right-side forcing of 1 nor the left-edge override of -1.
     */
    public Zombie spawnRandomZombie(int index, int boost, int missionIndex, int action)
    {
        return spawnRandomZombieAt(index, boost, missionIndex, action, 0);
    }

    /**
     * Chooses an x band and a y inside the walkable band, then hands off to spawnZombieAt with
     * zero velocity.
     */
    public Zombie spawnRandomZombieAt(int index, int boost, int missionIndex, int action,
            int direction)
    {
        float minX = screenBounds.getLeftBound();
        float cX = screenBounds.getLeftEdge();
        float wX = screenBounds.getRightEdge();
        float maxX = screenBounds.getRightBound();
        float tX = screenBounds.getCameraX();

        // With more than one target, the bands centre on a random target. Example, camera width
        // 800 and target x 1000: minX 520, cX 680, wX 1400, maxX 1560.
        int totalTargets = targets.size;
        if (totalTargets > 1)
        {
            int targetIndex = MathUtils.random(0, totalTargets - 1);
            tX = targets.get(targetIndex).getPositionX();
            minX = tX - RGame.CAMERA_WIDTH * 0.6f;
            cX = tX - RGame.CAMERA_WIDTH * 0.4f;
            wX = tX + RGame.CAMERA_WIDTH * 0.5f;
            maxX = tX + RGame.CAMERA_WIDTH * 0.7f;
        }
        minX = Math.max(minX, screenBounds.getMinCameraX() + 0);
        cX = Math.max(cX, screenBounds.getMinCameraX());
        // rand is the percent chance of spawning on the left side: 15 for actions 4 and 5, 25
        // otherwise, 50 when near-spawn is enabled. rand2 is the chance that a right-side spawn
        // uses the outer band: 85 for type 7, 60 otherwise.
        int rand = action == 5 || action == 4 ? 15 : 25;

        if (MissionManager.getInstance().getCurrent().isNearSpawnEnabled())
        {
            rand = 50;
        }

        int rand2 = index == 7 ? 85 : 60;

        // Direction 1 forces the outer right band: with rand 0 the left branch cannot be taken,
        // and with rand2 100 the outer band always is.
        if (direction == 1)
        {
            rand = 0;
            rand2 = 100;
        }

        float x1;

        // random(0, 99) < rand holds for exactly rand of the 100 values, e.g. 25 gives a 25% left
        // spawn, split evenly between [minX, cX] and [cX, tX].
        if (MathUtils.random(0, 99) < rand)
        {
            if (50 > MathUtils.random(0, 99))
                x1 = MathUtils.random(minX, cX);
            else
            {
                x1 = MathUtils.random(cX, tX);
            }
        }
        else
        {
            if (rand2 > MathUtils.random(0, 99))
                x1 = MathUtils.random(wX, maxX);
            else
            {
                x1 = MathUtils.random(tX, wX);
            }
        }

        // keep these types out of the area just inside the screen edges
        if (index == 5 || index == 105 || index == 9 || index == 10 || index == 11 || index == 12
                || index == 13 || index == 14)
        {
            // Example at scale 1 with right edge 800: x1 = 700 (and above the camera x) becomes
            // 860; a point just left of the camera x but within 60 of the left edge moves to 60
            // past the left edge instead.
            if (x1 < screenBounds.getRightEdge() + 60 * RGame.SCALE_FACTOR && x1 > screenBounds.getCameraX())
            {
                x1 = screenBounds.getRightEdge() + 60 * RGame.SCALE_FACTOR;
            }
            else if (x1 < screenBounds.getCameraX()
                    && x1 > screenBounds.getLeftEdge() - 60 * RGame.SCALE_FACTOR)
            {
                x1 = screenBounds.getLeftEdge() - 60 * RGame.SCALE_FACTOR;
            }
        }

        float minY, maxY;

        // y stays 20 scaled units inside the walkable band on both sides.
        minY = BaseCharacter.BOTTOM_Y + (20 * RGame.SCALE_FACTOR);
        maxY = BaseCharacter.TOP_Y - (20 * RGame.SCALE_FACTOR);

        if (direction == 1)
        {
            // Direction 1 narrows y to within 100 scaled units of the local hero, intersected with
            // the band.
            float tempMinY = currentTarget.getY() - 100 * RGame.SCALE_FACTOR;
            float tempMaxY = currentTarget.getY() + 100 * RGame.SCALE_FACTOR;

            minY = Math.max(minY, tempMinY);
            maxY = Math.min(maxY, tempMaxY);
        }

        float y1 = MathUtils.random(minY, maxY);

        // Direction -1 discards the chosen x and spawns 75 scaled units left of the screen, after
        // the band and edge rules above.
        if (direction == -1)
        {
            x1 = screenBounds.getLeftEdge() - 75 * RGame.SCALE_FACTOR;
        }

        return spawnZombieAt(index, boost, missionIndex, action, x1, y1, 0, 0);
    }

    /**
     * Compared with equals, like addTarget; currentTarget is left as it was even when t is that
     * hero.
     */
    public void removeTarget(Target t)
    {
        targets.removeValue(t, false);
    }

    public Array<Target> getTargets()
    {
        return targets;
    }

    public void clearTargets()
    {
        targets.clear();
    }

    /**
     * Does nothing while no listener has been set.
     */
    public void notifyListener()
    {
        if (listener != null)
        {
            listener.onExpire();
        }
    }

    /**
     * Returns the live registry itself, so changes made to it go straight into the pool's state.
     */
    public SparseArray<Zombie> getZombies()
    {
        return zombies;
    }

    /**
     * Counts zombies with no path that are neither dying nor flying; the count is built in
     * tempList, so it also clears any list a query returned before.
     */
    public int countActiveZombies()
    {
        tempList.clear();

        int len = zombies.size();
        Zombie z;
        for (int i = 0; i < len; i++)
        {
            z = zombies.valueAt(i);
            if (!z.hasPath() && !z.isDying() && !z.isFlying())
            {
                tempList.add(z);
            }
        }
        return tempList.size;
    }

    /**
     * Attackable, not inactive, and following a path.
     */
    public Array<Zombie> getSettledZombies()
    {
        tempList.clear();

        int len = zombies.size();
        Zombie z;
        for (int i = 0; i < len; i++)
        {
            z = zombies.valueAt(i);
            if (z.isAttackable() && !z.isInactive() && z.hasPath())
            {
                tempList.add(z);
            }
        }
        return tempList;
    }

    /**
     * Attackable and not inactive; unlike getSettledZombies, path state does not matter.
     */
    public Array<Zombie> getAliveZombies()
    {
        tempList.clear();

        int len = zombies.size();
        Zombie z;
        for (int i = 0; i < len; i++)
        {
            z = zombies.valueAt(i);
            if (z.isAttackable() && !z.isInactive())
            {
                tempList.add(z);
            }
        }
        return tempList;
    }

    /**
     * Every attackable zombie, inactive ones included.
     */
    public Array<Zombie> getLiveZombies()
    {
        tempList.clear();

        int len = zombies.size();
        Zombie z;
        for (int i = 0; i < len; i++)
        {
            z = zombies.valueAt(i);
            if (z.isAttackable())
            {
                tempList.add(z);
            }
        }
        return tempList;
    }

    /**
     * Casts each match to BossZombie, relying on the same rule as freeZombie that a zombie for
     * which isFacingRight() is true is a BossZombie.
     */
    public Array<BossZombie> getPooledWalkers()
    {
        tempWalkers.clear();

        int len = zombies.size();
        Zombie z;
        for (int i = 0; i < len; i++)
        {
            z = zombies.valueAt(i);
            if (z.isFacingRight() && !z.isDead())
            {
                tempWalkers.add((BossZombie) z);
            }
        }
        return tempWalkers;
    }

    /**
     * Same filter as getPooledWalkers, minus flying ones.
     */
    public Array<BossZombie> getIdleWalkers()
    {
        tempWalkers.clear();

        int len = zombies.size();
        Zombie z;
        for (int i = 0; i < len; i++)
        {
            z = zombies.valueAt(i);
            if (z.isFacingRight() && !z.isDead() && !z.isFlying())
            {
                tempWalkers.add((BossZombie) z);
            }
        }
        return tempWalkers;
    }

    /**
     * Same filter as getPooledWalkers, keeping only flying ones.
     */
    public Array<BossZombie> getSpecialWalkers()
    {
        tempWalkers.clear();

        int len = zombies.size();
        Zombie z;
        for (int i = 0; i < len; i++)
        {
            z = zombies.valueAt(i);
            if (z.isFacingRight() && !z.isDead() && z.isFlying())
            {
                tempWalkers.add((BossZombie) z);
            }
        }
        return tempWalkers;
    }

    /**
     * Keeps zombies that are not inactive and either face right or are not dead.
     */
    public Array<Zombie> getMovingZombies()
    {
        tempList.clear();

        int len = zombies.size();
        Zombie z;
        for (int i = 0; i < len; i++)
        {
            z = zombies.valueAt(i);
            if ((z.isFacingRight() || !z.isDead()) & !z.isInactive())
            {
                tempList.add(z);
            }
        }
        return tempList;
    }

    /**
     * Same test as getMovingZombies without the inactive check.
     */
    public Array<Zombie> getNonDormantZombies()
    {
        tempList.clear();

        int len = zombies.size();
        Zombie z;
        for (int i = 0; i < len; i++)
        {
            z = zombies.valueAt(i);
            if (z.isFacingRight() || !z.isDead())
            {
                tempList.add(z);
            }
        }
        return tempList;
    }

    /**
     * A zombie counts as on screen while any part of its base width overlaps the span between the
     * left and right edges, using half the width on each side.
     */
    public Array<Zombie> getOnScreenZombies()
    {
        tempList.clear();

        int len = zombies.size();
        Zombie z;
        for (int i = 0; i < len; i++)
        {
            z = zombies.valueAt(i);
            if ((z.isFacingRight() || !z.isDead())
                    && z.getX() + z.getBaseWidth() * 0.5f > screenBounds.getLeftEdge()
                    && z.getX() - z.getBaseWidth() * 0.5f < screenBounds.getRightEdge())
            {
                tempList.add(z);
            }
        }
        return tempList;
    }

    /**
     * Builds a three-frame region in the order _8_, _6_, _7_, matching the three frame durations
     * passed to animate. Example: missionBase 2, areaIndex 1 gives m2_8_1.png, m2_6_1.png and
     * m2_7_1.png, under the name m2_1.
     */
    public static ITiledTextureRegion createTiledRegion(int missionBase, int areaIndex)
    {
        ITextureRegion[] regions = new ITextureRegion[3];
        regions[0] = TextureCache.getRegion("m" + missionBase + "_8_" + areaIndex + ".png");
        regions[1] = TextureCache.getRegion("m" + missionBase + "_6_" + areaIndex + ".png");
        regions[2] = TextureCache.getRegion("m" + missionBase + "_7_" + areaIndex + ".png");

        return TextureCache.createTiledRegion("m" + missionBase + "_" + areaIndex, regions);
    }

    public void reset()
    {
        // Walks downward because freeZombie removes each entry from zombies; going upward would
        // skip the entry that shifts into the freed slot.
        for (int i = zombies.size() - 1; i >= 0; i--)
        {
            freeZombie(zombies.valueAt(i));
        }

        targets.clear();

        // Ids restart, so the next spawn gets id 1 again.
        nextId = 0;
    }

    /**
     * Walks the registry to free bike-racing zombies left behind, switch the others between
     * inactive and active as they leave or re-enter the view, and, once the registry reaches the
     * mission's cap, kill one random falling inactive zombie.
     */
    public void updateZombies()
    {
        float cX = screenBounds.getLeftEdge();
        float wX = screenBounds.getRightEdge();

        tempList.clear();

        boolean isActiveZombie;
        boolean isInactiveZombie;

        Zombie zombie;

        int totalZombies = zombies.size();
        int missionIndex = MissionManager.getInstance().getCurrent().getMissionType();

        for (int i = totalZombies - 1; i >= 0; i--)
        {
            zombie = zombies.valueAt(i);

            // Example: base width 100 and left edge 0 give an off-screen test of x < -75.
            float screenFactor = 0.75f;// the zombie has been allow to pass
                                       // 75% out of the screen

            if (Mission.isBikeRacing(missionIndex))
            {
                // In bike racing, non-flying zombies and dead flying ones wholly left of the view
                // are freed at once. While currentTarget is not fleeing (so it must be set), each
                // counts for the bike tutorial's chaser step, and a facing-right one (a boss) for its
                // boss step.
                screenFactor = 1f;
                if ((!zombie.isFlying() || zombie.isFlying() && zombie.isDead())
                        && zombie.getX() + zombie.getBaseWidth() < cX)
                {
                    if (!currentTarget.shouldFlee()
                            && !GameSession.getInstance().getUnlockData().getExtraGroup().isFinished()
                            && !GameSession.getInstance().getUnlockData().getExtraGroup().onAvoidZombieChaser()
                            && zombie.isFacingRight())
                    {
                        GameSession.getInstance().getUnlockData().getExtraGroup().onAvoidZombieBoss();
                    }
                    // Safe inside the loop because it walks downward, and continue skips this
                    // zombie's visibility handling since it is already back in its pool.
                    ZombiePool.getInstance().freeZombie(zombie);
                    continue;
                }
            }

            // Facing-right zombies outside bike racing, and all dead ones, skip the visibility
            // switch and cannot become kill candidates.
            isActiveZombie = (zombie.isFacingRight() && !Mission.isBikeRacing(missionIndex))
                    || zombie.isDead();

            if (!isActiveZombie)
            {
                // A zombie still active that has moved past either edge by more than screenFactor
                // of its width calls refreshDebugState; one already inactive that is back within
                // that margin calls clearDebugState.
                isInactiveZombie = !zombie.isInactive()
                        && (zombie.getX() + zombie.getBaseWidth() * screenFactor < cX || zombie
                                .getX() - zombie.getBaseWidth() * screenFactor > wX);

                if (isInactiveZombie)
                {
                    zombie.refreshDebugState();
                }
                else
                {
                    isActiveZombie = zombie.isInactive()
                            && (zombie.getX() + zombie.getBaseWidth() * screenFactor > cX && zombie
                                    .getX() - screenFactor * zombie.getBaseWidth() < wX);
                    if (isActiveZombie)
                    {
                        zombie.clearDebugState();
                    }
                }

                // Only zombies that are both falling and inactive go on the candidate list.
                if (!zombie.isFalling() || !zombie.isInactive())
                {
                    continue;
                }

                tempList.add(zombie);
            }
        }

        totalZombies = tempList.size;

        if (totalZombies > 0)
        {

            int zombieLimit = MissionManager.getInstance().getCurrent().getMaxZombies();
            // The cap is compared with the full registry size, dying zombies included, and at most
            // one candidate is killed per call.
            if (zombies.size() >= zombieLimit)
            {
                int index = MathUtils.random(0, totalZombies - 1);
                Zombie z = tempList.get(index);

                z.tryKill();
            }
        }
    }
}
