/*
 * An entity that, on each update, first runs its own modifiers and children and then reports the
 * update to the owning GameScene through onTickerUpdate.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.Entity;

class TickEntity extends Entity
{

    final GameScene owner;

    TickEntity(GameScene owner)
    {
        this.owner = owner;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        super.onManagedUpdate(pSecondsElapsed);
        owner.onTickerUpdate(this);
    }
}
