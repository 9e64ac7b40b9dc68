/*
 * When the GameScene animation it listens to ends, takes the mission from the spawner and
 * registers a 0.75 s DelayModifier on the GameScene, whose end runs ResultListener. This puts a
 * short pause between the animation and the result processing.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.game.ZombieSpawner;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class RewardListener implements IEntityModifier.IEntityModifierListener
{

    final GameScene owner;
    private final ZombieSpawner reward;

    RewardListener(GameScene owner, ZombieSpawner reward)
    {
        this.owner = owner;
        this.reward = reward;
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
        // The mission is read when the animation ends, not when the listener is built, so it
        // reflects the spawner's state at that moment.
        final Mission result = reward.getMission();
        // The delay runs on the GameScene itself, so it advances with that scene's updates.
        owner.registerEntityModifier(new DelayModifier(0.75f,
                new ResultListener(this, result)));
    }
}
