/*
 * Returns the rider to riding when a hit animation loops: onRepeat calls updateIdle, which sets
 * "rider" because a hit animation is none of the ones it keeps; other events are ignored.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.GameEntity;

class HitListener implements GameEntity.AnimationListener {

    final BikeRider owner;

    HitListener(BikeRider bikeRider) {
        this.owner = bikeRider;
    }

    @Override
    public void onStart(GameEntity spriteModel) {
    }

    @Override
    public void onFrame(GameEntity spriteModel, int currentFrameIndex) {

    }

    @Override
    public void onEnd(GameEntity spriteModel) {

    }

    @Override
    public void onRepeat(GameEntity spriteModel, int currentLoop) {
        owner.updateIdle();
    }

}
