/*
 * Creates DummyCharacter bodies for DeadBodyPool's libGDX pool when no freed body is available,
 * constructing each on the layer and attaching it to the parent entity; unlike the zombie pools,
 * no listener is set.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.zombieage3.hero.DummyCharacter;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.entity.IEntity;

class DeadBodyObjectPool extends Pool {
    final DeadBodyPool owner;
    private final SortableLayer layer;
    private final IEntity parent;

    DeadBodyObjectPool(DeadBodyPool owner, SortableLayer layer, IEntity parent) {
        this.owner = owner;
        this.layer = layer;
        this.parent = parent;
    }

    /**
     * Attachment happens once per body here; bodies reused from the free list are not attached
     * again.
     */
    protected DummyCharacter createBody() {
        final DummyCharacter body = new DummyCharacter(layer);
        parent.attachChild(body);
        return body;
    }

    @Override
    protected Object newObject() {
        return createBody();
    }
}
