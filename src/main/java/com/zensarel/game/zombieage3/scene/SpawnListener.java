/*
 * When the animation it listens to ends, spawns a boss through the GameScene's zombie manager. The
 * position is the one captured when the listener was built, while the zombie level, stage number
 * and mission type come from the spawner.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.game.ZombieSpawner;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class SpawnListener implements IEntityModifier.IEntityModifierListener
{

    final GameScene owner;
    private final ZombieSpawner item;
    private final float x;
    private final float y;

    SpawnListener(GameScene owner, ZombieSpawner item, float x, float y)
    {
        this.owner = owner;
        this.item = item;
        this.x = x;
        this.y = y;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier,
            IEntity pItem)
    {
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier,
            IEntity pItem)
    {
        // The first argument is the fixed value 15; x and y were fixed at construction, while the
        // spawner's values are read only now.
        owner.zombieManager.spawnBoss(
                15,
                item.getZombieLevel(),
                item.getStageNumber(),
                item.getMissionType(), x, y);
    }
}
