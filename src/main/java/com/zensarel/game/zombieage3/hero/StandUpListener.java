package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.GameEntity;

class StandUpListener implements GameEntity.AnimationListener {

    final BikeRider owner;

    StandUpListener(BikeRider bikeRider) {
        this.owner = bikeRider;
    }

    @Override
    public void onStarted(GameEntity spriteModel) {
    }

    @Override
    public void onFrame(GameEntity spriteModel, int currentFrameIndex) {
    }

    @Override
    public void onEnded(GameEntity spriteModel) {
        // If updateIdle asked to sit during the stand-up, play the down animation next; otherwise
        // hold the standing loop.
        if (owner.downQueued) {
            owner.animate("down", 0, new RideAgainListener(this));
        } else {
            owner.setAnimation("rider1");
        }
    }

    @Override
    public void onLooped(GameEntity spriteModel, int currentLoop) {
    }

}
