/*
 * Returns the bullet it was built with to DebrisPool when its modifier finishes. BulletBoss.land
 * attaches it to a 3 second delay that follows a landed piece's 0.2 s pop, so the piece rests
 * before being released.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.zombieage3.effects.DebrisPool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class BulletRecycleListener implements IEntityModifier.IEntityModifierListener {
    final BulletBoss bullet;

    BulletRecycleListener(BulletBoss bulletBoss)
    {
        bullet = bulletBoss;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
    {
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
    {
    	DebrisPool.getInstance().release(bullet);
    }
}
