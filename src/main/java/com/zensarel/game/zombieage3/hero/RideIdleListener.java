/*
 * Used by updateIdle for the "down" animation that follows "rider1"; when it ends the rider is set
 * to "rider", and start, frame and repeat events are ignored.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.GameEntity;

class RideIdleListener implements GameEntity.AnimationListener {

    final BikeRider owner;

    RideIdleListener(BikeRider bikeRider) {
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
        owner.setAnimation("rider");
    }

    @Override
    public void onRepeat(GameEntity spriteModel, int currentLoop) {
    }

}
