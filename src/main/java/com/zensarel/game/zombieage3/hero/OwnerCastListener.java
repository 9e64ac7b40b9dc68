/*
 * Listener for a pooled effect animation that hands the finished GameEntity back to
 * ExplosionPool2; its start, frame and repeat callbacks do nothing.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;

class OwnerCastListener implements GameEntity.AnimationListener {

    final BossDracula owner;

    OwnerCastListener(BossDracula pOwner) {
        super();
        owner = pOwner;
    }

    @Override
    public void onStart(GameEntity pGameEntity) {
    }

    @Override
    public void onFrame(GameEntity pGameEntity, int pFrame) {
    }

    @Override
    public void onEnd(GameEntity pGameEntity) {
        // The entity passed to this callback is the one returned, not owner.
        ExplosionPool2.getInstance().freeAnimation(pGameEntity);
    }

    @Override
    public void onRepeat(GameEntity pGameEntity, int pLoop) {
    }

}
