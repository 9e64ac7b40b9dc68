/*
 * Keeps one shared set of dead-body decorations. obtain takes a DummyCharacter from
 * DeadBodyObjectPool, styles it after a random hero using the mc.json model from DataCache,
 * records it in bodies and places it past the camera's right side at a random height.
 * recycleOutOfView frees the bodies whose right edge has passed the camera's left edge, and
 * freeAll12 frees every recorded body; both go through free2, which hides and resets a body before
 * returning it to the pool. getInstance returns null until init has run.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.DummyCharacter;
import com.zensarel.game.zombieage3.projectiles.EmptyEffect;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.entity.IEntity;

/**
 * Pool of dead bodies placed just past the right edge of the camera.
 */
public class DeadBodyPool {

    /**
     * Set only by init; each init replaces it with a new pool that starts with an empty body list
     * and an empty free list.
     */
    private static DeadBodyPool instance;
    private Pool<DummyCharacter> objectPool;
    /**
     * Bodies currently in play; free2 returns a body to objectPool only if it was removed from
     * here, so freeing the same body twice does not pool it twice.
     */
    private Array<DummyCharacter> bodies = new Array<DummyCharacter>();

    public DeadBodyPool(final IEntity parent, final SortableLayer layer) {
        objectPool = new DeadBodyObjectPool(this, layer, parent);
    }

    public static DeadBodyPool getInstance() {
        return instance;
    }

    public static DeadBodyPool init(IEntity entity, SortableLayer layer) {
        instance = new DeadBodyPool(entity, layer);
        return instance;
    }

    public void recycleOutOfView(float cameraLeft) {
        final int n = bodies.size;

        // Walks backwards because free2 removes the current body from bodies, which would shift
        // later indices in a forward loop.
        for (int i = n - 1; i >= 0; i--) {
            final DummyCharacter body = bodies.get(i);

            // A body is freed once its right edge is left of the camera, e.g. x 100 with base
            // width 60 gives 160, which is freed when cameraLeft is 170.
            if (body.getX() + body.getBaseWidth() < cameraLeft) {
                free2(body);
            }
        }
    }

    public void free2(DummyCharacter body) {
        // The reset runs even for a body not in the list, but only listed bodies go back to
        // objectPool.
        body.setPosition(-500, -500);
        body.setVelocity(0, 0);
        body.setVisible(false);
        body.recycle();
        final int size = bodies.size;
        if (bodies.removeValue(body, true)) {
            objectPool.free(body);
        }
        DebugLog.logInfo("DeadBodiesPool::free() size = ", size,
                bodies.size);
    }

    /**
     * Returns the live list, so freeing bodies while iterating over it changes its size.
     */
    public Array<DummyCharacter> getActiveBodies() {
        return bodies;
    }

    public void freeAll12() {
        final int size = bodies.size;

        for (int i = size - 1; i >= 0; i--) {
            free2(bodies.get(i));
        }

        DebugLog.logInfo("DeadBodiesPool::freeAll() size = ", size);
    }

    public DummyCharacter obtain() {
        final DummyCharacter body = objectPool.obtain();
        // Clears any entity modifiers a reused body may still carry.
        body.clearEntityModifiers();

        final Array<Hero> heroes = GameSession.getInstance().getHeroManager()
                .getHeroes();
        // MathUtils.random(int) is inclusive, so every hero index from 0 to size-1 can be picked.
        final Hero hero = heroes.get(MathUtils.random(heroes.size - 1));
        final EmptyEffect mcModel = (EmptyEffect) DataCache.get("gfx/game/mc.json");
        body.applyConfig(hero, mcModel);
        body.setVisible(true);
        bodies.add(body);

        // x lands CAMERA_WIDTH to CAMERA_WIDTH+50·SCALE_FACTOR right of the camera centre, e.g.
        // centre 400, CAMERA_WIDTH 800, scale 1 gives 1200 to 1250.
        final float x = RGame.getContext().getCamera().getCenterX() + RGame.CAMERA_WIDTH
                + (MathUtils.random(50)) * RGame.SCALE_FACTOR;
        // y stays 20 scaled units inside the BOTTOM_Y/TOP_Y band, and its truncated value becomes
        // the z index so bodies sort by height.
        final float y = MathUtils.random(BaseCharacter.BOTTOM_Y + (20 * RGame.SCALE_FACTOR), BaseCharacter.TOP_Y
                - (20 * RGame.SCALE_FACTOR));
        body.setZIndex((int) y);
        body.setPosition(x, y);
        return body;
    }
}
