/*
 * Follows the death animation frame by frame and reports stages 1 to 5 to the callback as frames
 * pass set thresholds, playing sounds at some stages, then reports stage 6 when the animation
 * ends. BikeRider.playDeath resets the shared hitStage to 0 before this starts.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.core.AudioManager;

import org.andengine.util.call.Callback;

class DeathListener2 implements GameEntity.AnimationListener {

    final BikeRider owner;
    private final Callback callback;

    DeathListener2(BikeRider bikeRider, Callback callback) {
        this.owner = bikeRider;
        this.callback = callback;
    }

    @Override
    public void onStart(GameEntity spriteModel) {

    }

    /**
     * The else-if chain advances at most one stage per frame. If frame 40 arrives at stage 0, only
     * stage 1 is reported, and stage 2 follows on the next frame above 38.
     */
    @Override
    public void onFrame(GameEntity spriteModel, int currentFrameIndex) {

        // Reports each death stage once as the animation passes its frame.
        if (currentFrameIndex > 18 && owner.hitStage == 0) {
            owner.hitStage = 1;
            callback.onCallback(owner.hitStage);
            AudioManager.playSoundOnce(75);
        } else if (currentFrameIndex > 38 && owner.hitStage == 1) {
            AudioManager.playSoundOnce(76);
            owner.hitStage = 2;
            callback.onCallback(owner.hitStage);
        } else if (currentFrameIndex > 50 && owner.hitStage == 2) {
            owner.hitStage = 3;
            callback.onCallback(owner.hitStage);
        } else if (currentFrameIndex > 56 && owner.hitStage == 3) {
            AudioManager.playSoundOnce(75);
            owner.hitStage = 4;
            callback.onCallback(owner.hitStage);
        } else if (currentFrameIndex > 60 && owner.hitStage == 4) {
            owner.hitStage = 5;
            callback.onCallback(owner.hitStage);
        }

    }

    /**
     * Reports stage 6 at the end even if some frame stages were never reached.
     */
    @Override
    public void onEnd(GameEntity spriteModel) {
        owner.hitStage = 6;
        callback.onCallback(owner.hitStage);
    }

    @Override
    public void onRepeat(GameEntity spriteModel, int currentLoop) {

    }

}
