/*
 * Keeps every obstacle of a run. It takes Obstacle sprites from a libGDX Pool, sets texture,
 * bounds, hit points and flags for each kind (road obstacles, wave obstacles, lucky boxes, TNT and
 * three-piece barriers), and records them by id in a SparseArray plus several Array views.
 * Host-side spawners choose random values and take the next local id; in network mode 1 they send
 * a type-14 MixedStateMessage, from which a peer's matching "At" method rebuilds the obstacle
 * under the same ids. initBounds must fill the static tables before any spawn. The free methods
 * remove obstacles from every view and return them to the pool.
 */
package com.zensarel.game.zombieage3.effects;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.logic.GameBalance;
import com.zensarel.game.zombieage3.map.MapInfo;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.MixedStateMessage;
import com.zensarel.game.zombieage3.projectiles.BlinkingSprite;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.RocketSprite;
import com.zensarel.game.zombieage3.scene.GameScene;

import org.andengine.entity.IEntity;

public class ObstaclePool {
    /**
     * Number of pieces in each barrier, and the number of x slots spawnRandomWave tries.
     */
    private static final int MAX_OBSTACLES_COUNT = 3;

    /**
     * Per-kind bound rows of five floats in scaled pixels. Each spawner subtracts a row's first
     * two values from the requested point to get the sprite position, and passes the whole row to
     * setBounds. tntBounds has rows for map ids 0..3, luckyBounds for 0..6, obstacleBounds for
     * types 0..10 and rockBounds for barrier pieces 0..2.
     */
    private static float[][] tntBounds;
    private static float[][] luckyBounds;
    private static float[][] obstacleBounds;
    /**
     * Last instance made by create; null until create runs.
     */
    private static ObstaclePool instance;
    private static float[][] rockBounds;

    private GameScene gameScene;

    /**
     * Only read by getSpawnCount; the constructor sets it to zero.
     */
    int spawnCount;

    private Pool<Obstacle> obstaclePool;
    /**
     * Maps group id to live obstacle; a put with an existing id replaces the earlier entry.
     */
    private SparseArray<Obstacle> obstaclesById;
    /**
     * Last id handed out locally. It is incremented before use, so the first id is 1, and freeAll
     * resets it to 0.
     */
    private int nextId;
    /**
     * Every live obstacle. tntObstacles, luckyObstacles and barrierObstacles are subsets, and
     * freeObstacle removes from all of them together.
     */
    private Array<Obstacle> activeObstacles;
    private Array<Obstacle> tntObstacles;
    private Array<Obstacle> luckyObstacles;
    private Array<Obstacle> barrierObstacles;
    /**
     * Scratch list reused by obtainRandomObstacle, so no list is allocated per spawn.
     */
    private Array<Integer> candidateTypes;
    /**
     * Alternation flag for forest levels. It starts true, so the first forest call still draws
     * from types 0..6, and each forest call flips it, giving 0..6, then 7..10, then 0..6. A
     * non-forest call always draws from 0..6 and sets the flag false, so the next forest call uses
     * 7..10.
     */
    private boolean useLateTypes;
    /**
     * Type chosen by the previous random spawn, which is excluded from the next draw; -1 excludes
     * nothing.
     */
    private int lastType;
    /**
     * Zone id shared by the three pieces of one barrier. spawnBarrier and spawnBarrierAt raise it
     * after building; spawnBarrierLine and spawnBarrierWave raise it before.
     */
    private int groupIndex;

    public static void initBounds() {
        // Rows are written in unscaled pixels and scaled by the loop below. Because the array is
        // rebuilt on each call, calling initBounds again does not scale twice. For example, with
        // SCALE_FACTOR 1.5, row 0 becomes 82.5, 100.5, 75, 21, 0.
        obstacleBounds = new float[][]{{55, 67, 50, 14, 0},
                {52, 81, 50, 12, 0},
                {56, 101, 39, 12, 0},
                {53, 91, 44, 12, 0},
                {44, 77, 44, 14, 0},
                {52, 90, 49, 16, 0},
                {54, 114, 30, 10, 0},
                {43, 105, 38, 14, 0},
                {62, 70, 55, 16, 0},
                {46, 105, 43, 16, 0},
                {46, 104, 43, 16, 0},
        };

        for (int i = 0; i < obstacleBounds.length; i++) {
            for (int j = 0; j < obstacleBounds[i].length; j++) {
                obstacleBounds[i][j] *= RGame.SCALE_FACTOR;
            }
        }

        // These three tables are scaled inline, so the loop above is not applied to them.
        tntBounds = new float[][]{{70 * RGame.SCALE_FACTOR, 207 * RGame.SCALE_FACTOR, 63 * RGame.SCALE_FACTOR, 22 * RGame.SCALE_FACTOR, 0},
                {86 * RGame.SCALE_FACTOR, 187 * RGame.SCALE_FACTOR, 78 * RGame.SCALE_FACTOR, 21 * RGame.SCALE_FACTOR, 0},
                {86 * RGame.SCALE_FACTOR, 187 * RGame.SCALE_FACTOR, 78 * RGame.SCALE_FACTOR, 21 * RGame.SCALE_FACTOR, 0},
                {102 * RGame.SCALE_FACTOR, 187 * RGame.SCALE_FACTOR, 67 * RGame.SCALE_FACTOR, 19 * RGame.SCALE_FACTOR, 0},};

        rockBounds = new float[][]{{72 * RGame.SCALE_FACTOR, 145 * RGame.SCALE_FACTOR, 60 * RGame.SCALE_FACTOR, 60 * RGame.SCALE_FACTOR, 0},
                {52 * RGame.SCALE_FACTOR, 145 * RGame.SCALE_FACTOR, 60 * RGame.SCALE_FACTOR, 60 * RGame.SCALE_FACTOR, 0},
                {32 * RGame.SCALE_FACTOR, 145 * RGame.SCALE_FACTOR, 60 * RGame.SCALE_FACTOR, 60 * RGame.SCALE_FACTOR, 0},};

        luckyBounds = new float[][]{{68 * RGame.SCALE_FACTOR, 145 * RGame.SCALE_FACTOR, 60 * RGame.SCALE_FACTOR, 15 * RGame.SCALE_FACTOR, 0},
                {68 * RGame.SCALE_FACTOR, 145 * RGame.SCALE_FACTOR, 60 * RGame.SCALE_FACTOR, 15 * RGame.SCALE_FACTOR, 0},
                {69 * RGame.SCALE_FACTOR, 139 * RGame.SCALE_FACTOR, 60 * RGame.SCALE_FACTOR, 15 * RGame.SCALE_FACTOR, 0},
                {69 * RGame.SCALE_FACTOR, 139 * RGame.SCALE_FACTOR, 60 * RGame.SCALE_FACTOR, 15 * RGame.SCALE_FACTOR, 0},
                {82 * RGame.SCALE_FACTOR, 157 * RGame.SCALE_FACTOR, 80 * RGame.SCALE_FACTOR, 24 * RGame.SCALE_FACTOR, 0},
                {68 * RGame.SCALE_FACTOR, 172 * RGame.SCALE_FACTOR, 62 * RGame.SCALE_FACTOR, 16 * RGame.SCALE_FACTOR, 0},
                {69 * RGame.SCALE_FACTOR, 139 * RGame.SCALE_FACTOR, 60 * RGame.SCALE_FACTOR, 15 * RGame.SCALE_FACTOR, 0},
        };
    }

    /**
     * Replaces any earlier instance; references taken from a previous create keep pointing at the
     * old pool.
     */
    public static ObstaclePool create(IEntity entity, GameScene gameScene) {
        instance = new ObstaclePool(entity, gameScene);
        return instance;
    }

    public static ObstaclePool getInstance() {
        return instance;
    }

    /**
     * Scans live obstacles in array order and reports the side of the first one that overlaps a
     * body centred at x0 on row y0. y0 must lie strictly between hit-rect values 2 and 3, and the
     * horizontal centre distance must be under the obstacle half width plus hW0 + hH0. Returns 1
     * when the obstacle centre is to the right, -1 when it is left or at the same x, and 0 when
     * nothing overlaps. Example: centre 100, x0 80, half width 30, hW0 10, hH0 5 gives |20| < 45,
     * so the result is 1.
     */
    public int collisionSide(float x0, float y0, float hW0, float hH0) {
        int side = 0;
        float[] e0;
        float hW, x;
        for (Obstacle e : activeObstacles) {
            e0 = e.getHitRect();
            hW = (hW0 + hH0);
            x = e.getCenterX() - x0;
            if (y0 > e0[2] && y0 < e0[3]) {
                if (Math.abs(x) < e.getHalfWidth() + hW) {
                    if (x > 0) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            }
        }

        return side;
    }

    /**
     * Private, so create is the only way to build one; the pool is made last and receives this
     * instance and the parent entity.
     */
    private ObstaclePool(IEntity entity, GameScene gameScene) {
        candidateTypes = new Array<>();
        lastType = -1;
        useLateTypes = true;
        this.gameScene = gameScene;

        spawnCount = 0;
        nextId = 0;
        obstaclesById = new SparseArray<>();
        activeObstacles = new Array<>();
        tntObstacles = new Array<>();
        luckyObstacles = new Array<>();
        barrierObstacles = new Array<>();

        // Pool.obtain hands back a freed obstacle when one is available, so any state a spawner
        // neither sets nor has cleared by freeObstacle can carry over from an earlier use.
        obstaclePool = new ObstaclePool2(this, entity);
    }

    /**
     * Returns null when no live obstacle has that id.
     */
    public Obstacle getObstacle(int id) {
        return obstaclesById.get(id);
    }

    /**
     * Host-side lucky spawn. It returns null when mode is -1. It assigns the next local id,
     * and when mode is 1 it sends kind 3 so peers can mirror it with obtainLuckyAt.
     */
    public Obstacle obtainLuckyRandom(int id, float paraX, float paraY) {
        if (NetworkConstants.mode == -1)
            return null;

        DebugLog.logInfo("ObstaclesPool::obtainLuckySlot()");

        // Texture and bounds follow the current map id, which must be a row of luckyBounds (0..6).
        // Subtracting the row offsets puts (paraX, paraY) at that offset inside the sprite, and
        // the z index follows y.
        Obstacle o = obstaclePool.obtain();

        int level = MapInfo.getCurrentMapId();
        o.setRegion(TextureCache.getRegion(
                TextUtils.format("lucky%d.png", level)));
        o.setVisible(true);
        o.setBounds(luckyBounds[level]);
        o.setAutoRepair(false);
        o.setExplodeOnDestroy(true);
        o.setListener(gameScene);
        o.setIgnoreUpdate(false);
        o.setTargetId(level);
        o.setObstacleType(13);
        o.setMaxHitPoints(GameBalance.calcRandomizedHpTriple());
        o.setPosition(paraX - luckyBounds[level][0],
                paraY - luckyBounds[level][1]);
        o.setZIndex((int) o.getY());
        o.setHovered(false);

        // Incremented before the message is built, so the peer receives the same id this obstacle
        // is stored under.
        nextId++;
        o.setGroupId(nextId);

        obstaclesById.put(nextId, o);
        activeObstacles.add(o);
        luckyObstacles.add(o);

        if (NetworkConstants.mode == 1) {
            MixedStateMessage msg = (MixedStateMessage) MessageHub.getInstance().getMessage((byte) 14);
            msg.setValues(nextId, 3, 0, id, 0, 0, paraX, paraY);
            MessageHub.getInstance().sendMessage(msg);
        }

        return o;
    }

    /**
     * Peer-side copy of a lucky spawn. It stores the obstacle under the sender's id instead of
     * nextId and sends nothing. Its texture name is built from the map id followed by 1, and it
     * sets no target id.
     */
    public Obstacle obtainLuckyAt(int netId, int type, float paraX, float paraY) {
        DebugLog.logInfo("ObstaclesPool::obtainLuckySlot()");

        Obstacle o = obstaclePool.obtain();

        int level = MapInfo.getCurrentMapId();
        o.setRegion(TextureCache.getRegion(TextUtils.format("lucky_%d%d.png", level, 1)));
        o.setVisible(true);
        o.setBounds(luckyBounds[level]);
        o.setAutoRepair(false);
        o.setExplodeOnDestroy(true);
        o.setListener(gameScene);
        o.setIgnoreUpdate(false);
        o.setObstacleType(13);
        o.setMaxHitPoints(GameBalance.calcRandomizedHpTriple());
        o.setPosition(paraX - luckyBounds[level][0],
                paraY - luckyBounds[level][1]);
        o.setZIndex((int) o.getY());
        o.setHovered(false);

        o.setGroupId(netId);
        obstaclesById.put(netId, o);
        activeObstacles.add(o);
        luckyObstacles.add(o);
        return o;
    }

    /**
     * Peer-side copy of a road obstacle, stored under the sender's id. impactParent picks two
     * flags: 0 sets neither, 1 sets explode on destroy, 2 sets auto-repair and 3 sets both; other
     * values leave both flags untouched here. Types 7..10 get the scene as listener and
     * three-quarter hit points; all other types get the plain randomized hit points.
     */
    public Obstacle obtainObstacleAt(int netId, int type, int subType, int impactParent, int impactChild, float paraX, float paraY) {
        Obstacle o = obstaclePool.obtain();
        // Drops modifiers left on the object from its previous use.
        o.clearEntityModifiers();

        o.setRegion(TextureCache.getRegion("obs_" + type + ".png"));
        o.setVisible(true);
        o.setBounds(obstacleBounds[type]);

        switch (impactParent) {
            case 0:
                o.setAutoRepair(false);
                o.setExplodeOnDestroy(false);
                break;
            case 1:
                o.setAutoRepair(false);
                o.setExplodeOnDestroy(true);
                break;
            case 2:
                o.setAutoRepair(true);
                o.setExplodeOnDestroy(false);
                break;
            case 3:
                o.setAutoRepair(true);
                o.setExplodeOnDestroy(true);
                break;
        }

        o.setHovered(false);
        o.setPosition(paraX - obstacleBounds[type][0],
                paraY - obstacleBounds[type][1]);
        o.setZIndex((int) o.getY());
        o.setObstacleType(type);

        int hp;
        if (type == 7 || type == 8 || type == 9 || type == 10) {
            o.setListener(gameScene);
            hp = GameBalance.calcRandomizedHpThreeQuarters();
        } else {
            hp = GameBalance.calcRandomizedHp();
        }

        o.setMaxHitPoints(hp);
        o.setIgnoreUpdate(false);
        o.setGroupId(netId);
        obstaclesById.put(netId, o);
        activeObstacles.add(o);

        return o;
    }

    /**
     * Places one wave obstacle under a new local id, type 9 when big and type 4 otherwise; nothing
     * is sent to peers. Only the big type gets the scene as listener. Its hit points are five
     * halves of the three-quarter value with integer division: 41 * 5 = 205, and 205 / 2 = 102.
     */
    public Obstacle obtainFixedObstacle(boolean big, float paraX, float paraY) {
        Obstacle o = obstaclePool.obtain();
        o.clearEntityModifiers();

        int type = big ? 9 : 4;
        o.setRegion(TextureCache.getRegion("obs_" + type + ".png"));
        o.setVisible(true);
        o.setBounds(obstacleBounds[type]);
        o.setAutoRepair(false);
        o.setExplodeOnDestroy(true);

        o.setHovered(false);
        o.setPosition(paraX - obstacleBounds[type][0],
                paraY - obstacleBounds[type][1]);
        o.setZIndex((int) o.getY());
        o.setObstacleType(type);

        int hp;
        if (type == 7 || type == 8 || type == 9 || type == 10) {
            o.setListener(gameScene);
            if (type == 10) {
                hp = GameBalance.calcRandomizedHpDouble() * 2;
            } else {
                hp = GameBalance.calcRandomizedHpThreeQuarters() * 5 / 2;
            }
        } else {
            hp = GameBalance.calcRandomizedHp();
        }

        o.setMaxHitPoints(hp);
        o.setIgnoreUpdate(false);
        nextId++;
        o.setGroupId(nextId);
        obstaclesById.put(nextId, o);
        activeObstacles.add(o);

        return o;
    }

    /**
     * Host-side random obstacle. It returns null when mode is -1. When mode is 1 it
     * sends kind 0 with the chosen type and final y.
     */
    public Obstacle obtainRandomObstacle(boolean isForestLevel, int id, float paraX) {
        if (NetworkConstants.mode == -1)
            return null;

        // Example of the candidate list: after type 3, a non-forest call offers 0, 1, 2, 4, 5 and
        // 6, six choices. After type 3, a forest call with the flag false offers all four of
        // 7..10, since 3 lies outside that range.
        candidateTypes.clear();
        if (isForestLevel && !useLateTypes) {
            // Types 7..10, skipping the previous one
            for (int i = 7; i <= 10; i++) {
                if (i != lastType) {
                    candidateTypes.add(i);
                }
            }

            useLateTypes = true;
        } else {
            // Types 0..6, skipping the previous one
            for (int i = 0; i <= 6; i++) {
                if (i != lastType) {
                    candidateTypes.add(i);
                }
            }

            useLateTypes = false;
        }
        // MathUtils.random(int, int) includes both ends, so every candidate index can be drawn.
        int randomIdx = MathUtils.random(0, candidateTypes.size - 1);
        int type = candidateTypes.get(randomIdx);
        lastType = type;

        Obstacle o = obstaclePool.obtain();
        o.clearEntityModifiers();

        o.setRegion(TextureCache.getRegion("obs_" + type + ".png"));
        o.setVisible(true);
        o.setBounds(obstacleBounds[type]);
        o.setAutoRepair(false);
        o.setExplodeOnDestroy(true);

        o.setHovered(false);

        float yRand = 0;
        // Draws 0..9 of 0..99 pass, 10 in 100; either the first or the last lane is then taken
        // with even odds. Otherwise an inner lane from index 1 to length-2 is used.
        if (10 > MathUtils.random(0, 99)) { // 10%, only upper or lower roads
            yRand = MathUtils.randomBoolean() ? Obstacle.laneY[0] : Obstacle.laneY[Obstacle.laneY.length - 1];
        } else {
            int index = MathUtils.random(1, Obstacle.laneY.length - 2);
            yRand = Obstacle.laneY[index];
        }

        // Until hasUnlockedA is true, this replaces the lane above with one from index 2 to
        // length-3, keeping the two outermost lanes at each edge out.
        if (!GameSession.getInstance().hasUnlockedA()) {
            yRand = Obstacle.laneY[MathUtils.random(2, Obstacle.laneY.length - 3)];
        }

        // Adds a whole-number jitter from -15 to 15, scaled; with SCALE_FACTOR 1.5, a draw of -4
        // shifts y by -6.
        yRand += MathUtils.random(-15, 15) * RGame.SCALE_FACTOR;
        o.setPosition(paraX - obstacleBounds[type][0],
                yRand - obstacleBounds[type][1]);
        o.setZIndex((int) o.getY());
        o.setObstacleType(type);

        int hp;
        if (type == 7 || type == 8 || type == 9 || type == 10) {
            o.setListener(gameScene);
            // Type 10 gets the doubled value and 7..9 the three-quarter value, whereas
            // obtainObstacleAt uses three-quarters for all of 7..10.
            hp = type == 10 ? GameBalance.calcRandomizedHpDouble() : GameBalance.calcRandomizedHpThreeQuarters();
        } else {
            hp = GameBalance.calcRandomizedHp();
        }

        o.setMaxHitPoints(hp);
        o.setIgnoreUpdate(false);

        nextId++;
        o.setGroupId(nextId);

        obstaclesById.put(nextId, o);
        activeObstacles.add(o);

        if (NetworkConstants.mode == 1) {
            DebugLog.logError("SERVER SEND = ", nextId);
            MixedStateMessage msg = (MixedStateMessage) MessageHub.getInstance().getMessage((byte) 14);
            msg.setValues(nextId, 0, type, id, 1, 0, paraX, yRand);
            MessageHub.getInstance().sendMessage(msg);
        }
        return o;
    }

    /**
     * Frees every obstacle whose right edge (x plus width) is left of X. It walks the map from the
     * end because freeObstacle removes the current entry; walking forward would shift entries not
     * yet visited.
     */
    public void freeBehind(float X) {
        for (int i = obstaclesById.size() - 1; i >= 0; i--) {
            Obstacle e = obstaclesById.valueAt(i);
            if (e.getX() + e.getWidth() < X) {
                freeObstacle(e);
            }
        }
    }

    /**
     * Host-side barrier of three pieces on a slight diagonal. The piece at the random slot 0..2 is
     * a breakable type-11 barrier that explodes; the other two are type-14 rocks that neither
     * explode nor get hit points here. The message carries nextId before the loop raises it, so
     * spawnBarrierAt, which increments before each store, rebuilds the same ids
     * nextId+1..nextId+3.
     */
    public void spawnBarrier(int id, float paraX) {
        int slot = MathUtils.random(0, 2);
        if (NetworkConstants.mode == 1) {
            MixedStateMessage msg = (MixedStateMessage) MessageHub.getInstance().getMessage((byte) 14);
            msg.setValues(nextId, 2, slot, id, 0, 0, paraX, 0);
            MessageHub.getInstance().sendMessage(msg);
        }
        Obstacle o;
        // Base y is CAMERA_HEIGHT - 640 when SCALE_FACTOR equals 1.33f exactly, otherwise
        // CAMERA_HEIGHT - 320, truncated to int. With CAMERA_HEIGHT 800 and SCALE_FACTOR 1 this
        // gives 480, so the pieces land at y 535, 655 and 775 with x offsets -20, 0 and +20.
        int tempY = (int) (RGame.CAMERA_HEIGHT - (RGame.SCALE_FACTOR == 1.33f ? 1.0f : 0.5f) * 640);
        for (int i = 0; i < MAX_OBSTACLES_COUNT; i++) {
            o = obstaclePool.obtain();

            o.clearEntityModifiers();

            if (i == slot) {
                o.setRegion(TextureCache.getRegion("barie_1.png"));
                o.setVisible(true);
                o.setAutoRepair(false);
                o.setExplodeOnDestroy(true);
                o.setMaxHitPoints(GameBalance.calcRandomizedHpSix());
                o.setObstacleType(11);
            } else {
                o.setRegion(TextureCache.getRegion("rock_" + 1 + ".png"));
                o.setVisible(true);
                o.setAutoRepair(false);
                o.setExplodeOnDestroy(false);
                o.setObstacleType(14);
            }

            // Each piece records the breakable slot as zone index, its own position 0..2 as group
            // index, and the shared groupIndex as zone id.
            o.setZoneIndex(slot);
            o.setHovered(false);
            o.setGroupIndex(i);
            o.setBounds(rockBounds[i]);
            o.setPosition(paraX + (i - 1) * 20 * RGame.SCALE_FACTOR,
                    tempY + (120 * i + 55) * RGame.SCALE_FACTOR);
            // Barrier z order is a fixed value plus the piece index, not the y used by the other
            // kinds.
            o.setZIndex((int) (55 * RGame.SCALE_FACTOR + i));
            o.setZoneId(groupIndex);
            o.setIgnoreUpdate(false);
            barrierObstacles.add(o);
            nextId++;
            o.setGroupId(nextId);
            obstaclesById.put(nextId, o);
            activeObstacles.add(o);
        }

        groupIndex++;
    }

    /**
     * Peer-side copy of spawnBarrier. type is the breakable slot and netId is the value the host
     * sent, so the pieces are stored under netId+1..netId+3.
     */
    public void spawnBarrierAt(int netId, int typeParent, float paramX, int type) {
        Obstacle o;

        for (int i = 0; i < MAX_OBSTACLES_COUNT; i++) {
            o = obstaclePool.obtain();

            o.clearEntityModifiers();

            if (i == type) {
                o.setRegion(TextureCache.getRegion("barie_1.png"));
                o.setVisible(true);
                o.setAutoRepair(false);
                o.setExplodeOnDestroy(true);
                o.setMaxHitPoints(GameBalance.calcRandomizedHpSix());
                o.setObstacleType(11);
            } else {
                o.setRegion(TextureCache.getRegion("rock_" + 1 + ".png"));
                o.setVisible(true);
                o.setAutoRepair(false);
                o.setExplodeOnDestroy(false);
                o.setObstacleType(14);
            }

            o.setZoneIndex(type);
            o.setHovered(false);
            o.setBounds(rockBounds[i]);
            o.setPosition(paramX + (i - 1) * 20 * RGame.SCALE_FACTOR,
                    (int) (RGame.CAMERA_HEIGHT - (RGame.SCALE_FACTOR == 1.33f ? 1.0f : 0.5f) * 640)
                            + (120 * i + 55) * RGame.SCALE_FACTOR);
            o.setZIndex((int) (55 * RGame.SCALE_FACTOR + i));
            o.setGroupIndex(i);
            o.setZoneId(groupIndex);
            o.setIgnoreUpdate(false);
            barrierObstacles.add(o);
            netId++;
            o.setGroupId(netId);

            obstaclesById.put(netId, o);
            activeObstacles.add(o);
        }

        groupIndex++;
    }

    /**
     * Same three-piece layout as spawnBarrierWave, but the ids are lastBarrier+1..lastBarrier+3
     * from the caller and nothing is sent. These match the ids spawnBarrierWave derives from the
     * nextId it sends.
     */
    public void spawnBarrierLine(int lastBarrier, Hero parent, float paraX) {
        groupIndex++;
        Obstacle o;
        for (int i = 0; i < MAX_OBSTACLES_COUNT; i++) {
            o = obstaclePool.obtain();

            o.clearEntityModifiers();

            o.setRegion(TextureCache.getRegion("barie_1.png"));
            o.setVisible(true);
            int tempY = (int) (RGame.CAMERA_HEIGHT - (RGame.SCALE_FACTOR == 1.33f ? 1.0f : 0.5f) * 640);
            o.setBounds(rockBounds[i]);
            o.setPosition(paraX + (i - 1) * 20 * RGame.SCALE_FACTOR,
                    tempY + (120 * i + 55) * RGame.SCALE_FACTOR);
            // Wave pieces use 10 scaled plus the index for z order, a smaller value than the 55
            // used by spawnBarrier.
            o.setZIndex((int) (10 * RGame.SCALE_FACTOR + i));
            o.setAutoRepair(true);
            o.setExplodeOnDestroy(false);
            // All three pieces are breakable type-11 barriers with auto-repair on, explode on
            // destroy off, hovered set and the owning hero attached.
            o.setHovered(true);
            o.setMaxHitPoints(GameBalance.getBarrierWaveHp());
            o.setObstacleType(11);
            o.setZoneId(groupIndex);
            o.setGroupIndex(i);
            o.setIgnoreUpdate(false);
            o.setHero(parent);
            lastBarrier++;
            barrierObstacles.add(o);
            o.setGroupId(lastBarrier);

            obstaclesById.put(lastBarrier, o);
            activeObstacles.add(o);
        }
    }

    /**
     * Three solid, explosive barrier pieces owned by parent. It does nothing when mode is -1,
     * and it sends kind 1 when mode is 1.
     */
    public void spawnBarrierWave(Hero parent, float paraX) {
        if (NetworkConstants.mode == -1)
            return;

        // The message carries nextId before the loop raises it, so spawnBarrierLine given that
        // value stores the pieces under the same ids.
        if (NetworkConstants.mode == 1) {
            MixedStateMessage msg = (MixedStateMessage) MessageHub.getInstance().getMessage((byte) 14);
            msg.setValues(nextId, 1, 0, 0, 0, 0, paraX, 0);
            MessageHub.getInstance().sendMessage(msg);
        }

        // Raised before the loop, so all three pieces share the new value.
        groupIndex++;
        Obstacle o;
        for (int i = 0; i < MAX_OBSTACLES_COUNT; i++) {
            o = obstaclePool.obtain();

            o.clearEntityModifiers();

            o.setRegion(TextureCache.getRegion("barie_1.png"));
            o.setVisible(true);
            int tempY = (int) (RGame.CAMERA_HEIGHT - (RGame.SCALE_FACTOR == 1.33f ? 1.0f : 0.5f) * 640);
            o.setBounds(rockBounds[i]);
            o.setPosition(paraX + (i - 1) * 20 * RGame.SCALE_FACTOR,
                    tempY + (120 * i + 55) * RGame.SCALE_FACTOR);
            o.setZIndex((int) (10 * RGame.SCALE_FACTOR + i));
            o.setAutoRepair(true);
            o.setExplodeOnDestroy(false);
            o.setHovered(true);
            o.setMaxHitPoints(GameBalance.getBarrierWaveHp());
            o.setObstacleType(11);
            o.setZoneId(groupIndex);
            o.setGroupIndex(i);
            o.setIgnoreUpdate(false);
            o.setHero(parent);
            nextId++;
            barrierObstacles.add(o);
            o.setGroupId(nextId);

            obstaclesById.put(nextId, o);
            activeObstacles.add(o);
        }
    }

    /**
     * Removes the obstacle from every view by its group id, using Array.removeValue with identity
     * false, which compares by equals. It then returns the obstacle to the pool and resets the
     * visual and link state, parking it at (-500, -500) with updates ignored. Auto-repair, hovered
     * and hit points are not reset here.
     */
    public void freeObstacle(Obstacle e) {
        tntObstacles.removeValue(e, false);
        luckyObstacles.removeValue(e, false);
        barrierObstacles.removeValue(e, false);

        obstaclesById.remove(e.getGroupId());
        activeObstacles.removeValue(e, false);
        obstaclePool.free(e);
        e.setListener((RocketSprite.RocketListener) null);
        e.setHero((Hero) null);
        e.setFlippedHorizontal(false);
        e.setColor(1, 1, 1);
        e.setVisible(false);
        e.setPosition(-500, -500);
        e.setDestroyed(false);
        e.setIgnoreUpdate(true);
        e.setBlinkSprite((BlinkingSprite) null);
    }

    /**
     * Returns the left x and the y value at index 2 of the first live obstacle whose hit rect
     * strictly contains the point, or the point itself when none does. A new array is made on each
     * call.
     */
    public float[] findObstacleAt(float Xpara, float Ypara) {
        float[] e0;
        for (Obstacle e : activeObstacles) {
            e0 = e.getHitRect();
            if (Xpara > e0[0]) {
                if (Xpara < e0[1]) {
                    if (Ypara > e0[2] && Ypara < e0[3]) {
                        return new float[]{e0[0], e0[2]};
                    }
                }
            }
        }

        return new float[]{Xpara, Ypara};
    }

    /**
     * Places up to three groups of fixed obstacles on one shared lane ahead of X, and returns X
     * moved past the farthest group. X comes back unchanged below level count 1 or before stage 2.
     * Nothing here checks the network mode or sends a message.
     */
    public float spawnRandomWave(int curLevelCount, float X) {
        if (curLevelCount < 1)
            return X;

        if (MissionManager.getInstance().getCurrent().getStageNumber() < 2)
            return X;

        MathUtils.random(0, 2);

        float yRand = -1;
        if (10 > MathUtils.random(0, 99)) { // 10%, only upper or lower roads
            yRand = MathUtils.randomBoolean() ? Obstacle.laneY[0] : Obstacle.laneY[Obstacle.laneY.length - 1];
        } else {
            int index = MathUtils.random(1, Obstacle.laneY.length - 2);
            yRand = Obstacle.laneY[index];
        }

        // Higher level counts lower specialSpawnRate and narrow the gapIdx range. A slot spawns
        // only when a draw of 0..99 exceeds the rate, so rate 70 gives 29 in 100 and rate 40 gives
        // 59 in 100. gapIdx names the slot that gets big obstacles; with range 0..8 only 0..2
        // match, a chance of 3 in 9, while range 0..2 always names a slot.
        int specialSpawnRate = 0;
        int gapIdx = 0;

        if (curLevelCount < 5) {
            specialSpawnRate = 70;
            gapIdx = MathUtils.random(0, 8);
        } else if (curLevelCount < 10) {
            specialSpawnRate = 65;
            gapIdx = MathUtils.random(0, 7);
        } else if (curLevelCount < 15) {
            specialSpawnRate = 60;
            gapIdx = MathUtils.random(0, 6);
        } else if (curLevelCount < 20) {
            specialSpawnRate = 55;
            gapIdx = MathUtils.random(0, 5);
        } else if (curLevelCount < 25) {
            specialSpawnRate = 50;
            gapIdx = MathUtils.random(0, 4);
        } else if (curLevelCount < 30) {
            specialSpawnRate = 45;
            gapIdx = MathUtils.random(0, 3);
        } else {
            specialSpawnRate = 40;
            gapIdx = MathUtils.random(0, 2);
        }

        // Until the extra group is finished, gapIdx -1 matches no slot, so only small obstacles
        // appear.
        if (!GameSession.getInstance().getUnlockData().getExtraGroup().isFinished()) {
            gapIdx = -1;
        }
        float resultDistance = 0;
        float tempX = 0;

        // Slot 0 draws its x offset in [0, half width], slot 1 in [width, width plus half] and
        // slot 2 in [twice width, twice width plus half]. resultDistance keeps the largest offset
        // drawn. If no slot spawns it stays 0, and X comes back unchanged.
        for (int i = 0; i < MAX_OBSTACLES_COUNT; i++) {
            if (MathUtils.random(0, 99) > specialSpawnRate) {
                MathUtils.random(0, 2);
                if (i == 0) {
                    tempX = MathUtils.random(0, RGame.CAMERA_HALF_WIDTH);
                } else if (i == 1) {
                    tempX = MathUtils.random(RGame.CAMERA_WIDTH,
                            RGame.CAMERA_WIDTH + RGame.CAMERA_HALF_WIDTH);
                } else {
                    tempX = MathUtils
                            .random(RGame.CAMERA_WIDTH * 2, RGame.CAMERA_WIDTH * 2
                                    + RGame.CAMERA_HALF_WIDTH);
                }

                if (tempX > resultDistance) {
                    resultDistance = tempX;
                }

                // Big patterns: one obstacle; two, 21 apart in x with y -15 and +15; or three with
                // y -18, +15 and 0, the third 90 along. Small patterns match for one and two, and
                // for three form a diagonal with steps of 21 in x and 30 in y. All offsets are
                // scaled.
                if (i == gapIdx) { // special line
                    switch (MathUtils.random(0, 2)) {
                        case 0:
                            obtainFixedObstacle(true, X + tempX, yRand);

                            break;
                        case 1:
                            obtainFixedObstacle(true, X + tempX, yRand
                                    - 15 * RGame.SCALE_FACTOR);
                            obtainFixedObstacle(true, X + tempX + 21
                                    * RGame.SCALE_FACTOR, yRand + 15
                                    * RGame.SCALE_FACTOR);

                            break;
                        case 2:
                            obtainFixedObstacle(true, X + tempX, yRand
                                    - 18 * RGame.SCALE_FACTOR);
                            obtainFixedObstacle(true, X + tempX + 21
                                    * RGame.SCALE_FACTOR, yRand + 15
                                    * RGame.SCALE_FACTOR);
                            obtainFixedObstacle(true, X + tempX + 90
                                    * RGame.SCALE_FACTOR, yRand);

                            break;
                    }
                } else {
                    switch (MathUtils.random(0, 2)) {
                        case 0:
                            obtainFixedObstacle(false, X + tempX, yRand);

                            break;
                        case 1:
                            obtainFixedObstacle(false, X + tempX, yRand
                                    - 15 * RGame.SCALE_FACTOR);
                            obtainFixedObstacle(false, X + tempX + 21
                                    * RGame.SCALE_FACTOR, yRand + 15
                                    * RGame.SCALE_FACTOR);

                            break;
                        case 2:
                            obtainFixedObstacle(false, X + tempX, yRand
                                    - 30 * RGame.SCALE_FACTOR);
                            obtainFixedObstacle(false, X + tempX + 21
                                    * RGame.SCALE_FACTOR, yRand);
                            obtainFixedObstacle(false, X + tempX + 42
                                    * RGame.SCALE_FACTOR, yRand + 30
                                    * RGame.SCALE_FACTOR);

                            break;
                    }
                }

            }

        }

        X += resultDistance;
        return X;
    }

    /**
     * Host-side TNT spawn. It returns null when mode is -1, and it sends kind 4 when
     * mode is 1. The level index must be 0..3 for tntBounds.
     */
    public Obstacle obtainTnt(int id, float paraX, float paraY) {
        if (NetworkConstants.mode == -1)
            return null;

        DebugLog.logInfo("ObstaclesPool::obtainTNT()");
        Obstacle o = obstaclePool.obtain();
        o.clearEntityModifiers();

        // Records the map id as target id. Hit points come from calcRandomizedDamage rather than
        // one of the hit-point helpers.
        int level = MapInfo.getCurrentMapId();
        o.setRegion(TextureCache.getRegion(
                TextUtils.format("tnt%d.png", level)));
        o.setTargetId(level);
        o.setVisible(true);
        o.setBounds(tntBounds[level]);
        o.setAutoRepair(false);
        o.setExplodeOnDestroy(true);
        o.setListener(gameScene);
        o.setIgnoreUpdate(false);
        o.setObstacleType(12);
        o.setHovered(false);
        o.setMaxHitPoints(GameBalance.calcRandomizedDamage());
        o.setPosition(paraX - tntBounds[level][0],
                paraY - tntBounds[level][1]);
        o.setZIndex((int) o.getY());

        nextId++;
        o.setGroupId(nextId);
        obstaclesById.put(nextId, o);
        activeObstacles.add(o);
        tntObstacles.add(o);

        if (NetworkConstants.mode == 1) {
            MixedStateMessage msg = (MixedStateMessage) MessageHub.getInstance().getMessage((byte) 14);
            msg.setValues(nextId, 4, 0, id, 0, 0, paraX, paraY);
            MessageHub.getInstance().sendMessage(msg);
        }

        return o;
    }

    /**
     * Peer-side copy of a TNT spawn, stored under the sender's id. Whatever the current map, it
     * uses the "tnt.png" texture and row 0 of tntBounds, and it sets no target id.
     */
    public Obstacle obtainTntAt(int netId, int typeParent, float paraX, float paraY) {
        DebugLog.logInfo("ObstaclesPool::obtainTNT()");
        Obstacle o = obstaclePool.obtain();

        o.setRegion(TextureCache.getRegion("tnt.png"));
        o.setVisible(true);
        o.setBounds(tntBounds[0]);
        o.setAutoRepair(false);
        o.setExplodeOnDestroy(true);
        o.setListener(gameScene);
        o.setIgnoreUpdate(false);
        o.setObstacleType(12);
        o.setHovered(false);
        o.setMaxHitPoints(GameBalance.calcRandomizedDamage());
        o.setPosition(paraX - tntBounds[0][0],
                paraY - tntBounds[0][1]);
        o.setZIndex((int) o.getY());

        o.setGroupId(netId);
        obstaclesById.put(netId, o);
        activeObstacles.add(o);
        tntObstacles.add(o);
        return o;
    }

    /**
     * Getters return the live arrays, not copies, so changes made by callers alter the pool's own
     * bookkeeping.
     */
    public Array<Obstacle> getTntObstacles() {
        return tntObstacles;
    }

    public Array<Obstacle> getLuckyObstacles() {
        return luckyObstacles;
    }

    public Array<Obstacle> getBarrierObstacles() {
        return barrierObstacles;
    }

    public Array<Obstacle> getActiveObstacles() {
        return activeObstacles;
    }

    public int getSpawnCount() {
        return spawnCount;
    }

    /**
     * Frees every mapped obstacle from the end, for the same index reason as freeBehind. It then
     * clears the views and resets the random-type state and the id counter, so the next local id
     * is 1 again. The logged size is the count before freeing.
     */
    public void freeAll() {
        int size = obstaclesById.size();
        for (int i = size - 1; i >= 0; i--) {
            freeObstacle(obstaclesById.valueAt(i));
        }

        DebugLog.logInfo("ObstaclesPool::freeAll() size = ", size);

        barrierObstacles.clear();
        tntObstacles.clear();
        activeObstacles.clear();
        obstaclesById.clear();
        useLateTypes = true;
        lastType = -1;
        nextId = 0;
    }

    /**
     * Walks from the end because freeObstacle removes each entry from barrierObstacles itself.
     */
    public void freeBarriers() {
        for (int i = barrierObstacles.size - 1; i >= 0; i--) {
            freeObstacle(barrierObstacles.get(i));
        }
    }

    /**
     * Frees obstacles that do not explode on destroy, such as barrier rocks and copies with
     * impactParent 0 or 2, whose x lies beyond the scene's right edge. It walks backward for the
     * same reason as freeBehind.
     */
    public void freeUnattackableAhead() {
        int size = obstaclesById.size();
        for (int i = size - 1; i >= 0; i--) {
            Obstacle o = obstaclesById.valueAt(i);
            if (!o.isExplodeOnDestroy() && o.getX() > gameScene.getRightEdge()) {
                freeObstacle(o);
                DebugLog.logInfo("ObstaclePool::freeUnAttackableObstaclesAHead() --- OHO!!!!!");
            }
        }
    }

}
