/*
 * Finishes the "up"-then-"down" path: StandUpListener plays "down" with this listener when a
 * return was queued, and when it ends the rider, reached through the StandUpListener, goes back to
 * "rider".
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.GameEntity;

class RideAgainListener implements GameEntity.AnimationListener {

    final StandUpListener owner;

    RideAgainListener(StandUpListener listener) {
        this.owner = listener;
    }

    @Override
    public void onStart(GameEntity spriteModel) {
    }

    @Override
    public void onFrame(GameEntity spriteModel, int currentFrameIndex) {
    }

    @Override
    public void onEnd(GameEntity spriteModel) {
        owner.owner.setAnimation("rider");
    }

    @Override
    public void onRepeat(GameEntity spriteModel, int currentLoop) {
    }

}
