/*
 * Supplies EinsteinBoss zombies to a libGDX Pool when no freed one is available. newObject calls
 * createBarrel, which constructs the zombie on the layer, wires in the owner's screenBounds as
 * listener and attaches it to the parent, so each new pooled zombie is already in the scene.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.zombieage3.hero.BossZombie;
import com.zensarel.game.zombieage3.hero.EinsteinBoss;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.entity.IEntity;

class BarrelZombiePool extends Pool {
    /**
     * Used only to read screenBounds when a zombie is created.
     */
    final ZombiePool owner;
    private final SortableLayer layer;
    private final IEntity parent;

    BarrelZombiePool(ZombiePool owner, SortableLayer layer, IEntity parent) {
        this.owner = owner;
        this.layer = layer;
        this.parent = parent;
    }

    /**
     * Reused zombies skip this method, so they keep the listener and parent set here at creation.
     */
    protected BossZombie createBarrel() {
        final EinsteinBoss zombie = new EinsteinBoss(layer, parent);
        // owner.screenBounds must implement Zombie.ZombieListener, or this cast throws.
        zombie.setListener((Zombie.ZombieListener) owner.screenBounds);
        parent.attachChild(zombie);
        return zombie;
    }

    @Override
    protected Object newObject() {
        return createBarrel();
    }
}
