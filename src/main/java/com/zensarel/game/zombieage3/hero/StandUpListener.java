/*
 * Handles the end of the "up" animation started by tryStandUp: if updateIdle queued a return while
 * it played, "down" follows and then "rider" through RideAgainListener; otherwise the rider moves
 * to "rider1".
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.GameEntity;

class StandUpListener implements GameEntity.AnimationListener {

    final BikeRider owner;

    StandUpListener(BikeRider bikeRider) {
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
        // downQueued is read only here, so a request made during "up" waits for it to finish
        // instead of cutting it short.
        if (owner.downQueued) {
            owner.playAnimation("down", 0, new RideAgainListener(this));
        } else {
            owner.setAnimation("rider1");
        }
    }

    @Override
    public void onRepeat(GameEntity spriteModel, int currentLoop) {
    }

}
