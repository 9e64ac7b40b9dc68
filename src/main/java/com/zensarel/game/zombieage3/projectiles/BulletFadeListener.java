/*
 * Returns the bullet it was built with to DebrisPool when its modifier finishes. BulletBoss.land
 * attaches it to the 0.1 s alpha fade; it releases its stored bullet, not the pItem argument.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.zombieage3.effects.DebrisPool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class BulletFadeListener implements IEntityModifier.IEntityModifierListener {
    final BulletBoss bullet;

    BulletFadeListener(BulletBoss bulletBoss)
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
