/*
 * Reports the end of a revive to the callback once, at frame 32 or at the animation's end,
 * whichever comes first. It plays sounds on set frames and leaves the rider in "rider1"
 * afterwards. The shared reviveDone flag, cleared by playRevive, keeps the report to a single
 * call, and a null callback is accepted.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.core.AudioManager;

import org.andengine.util.call.Callback;

class ReviveListener implements GameEntity.AnimationListener {

    final BikeRider owner;
    private final Callback callback;

    ReviveListener(BikeRider bikeRider, Callback callback) {
        this.owner = bikeRider;
        this.callback = callback;
    }

    @Override
    public void onStart(GameEntity spriteModel) {

    }

    @Override
    public void onFrame(GameEntity spriteModel, int currentFrameIndex) {

        if (!owner.reviveDone && currentFrameIndex >= 32) {
            owner.reviveDone = true;
            if (callback != null) {
                callback.onCallback(null);
            }
        }

        // Sounds fire only on these exact frame indices, so a skipped frame also skips its sound.
        if (currentFrameIndex == 9 || currentFrameIndex == 15 || currentFrameIndex == 21
                || currentFrameIndex == 27) {
            AudioManager.playSoundOnce(35);
        } else if (currentFrameIndex == 28) {
            AudioManager.playSoundOnce(74);
        }
    }

    @Override
    public void onEnd(GameEntity spriteModel) {
        if (!owner.reviveDone) {
            owner.reviveDone = true;
            if (callback != null) {
                callback.onCallback(null);
            }
        }

        owner.setAnimation("rider1");
    }

    @Override
    public void onRepeat(GameEntity spriteModel, int currentLoop) {

    }

}
