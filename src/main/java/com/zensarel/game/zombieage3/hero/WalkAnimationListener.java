/*
 * Pulses a zombie's speed across each walk cycle. The zombie is held still while the frame is at
 * or below lowThreshold. Past that it moves at velocityX2/velocityY2, or 25% faster when hasPath
 * holds. Past highThreshold it stops again. Three flags make each change happen once per cycle and
 * are cleared on start and repeat. For zombieType 16, each repeat may also ask FrogMotherSkill to
 * decide its next action.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class WalkAnimationListener implements AnimationListener {

    final Zombie zombie;
    private final int lowThreshold;
    private final int highThreshold;
    /**
     * Per-cycle latches. Each one records that its velocity change has already been applied in the
     * current loop.
     */
    boolean slowed;
    boolean boosted;
    boolean stopped;

    WalkAnimationListener(Zombie zombie, int lowThreshold, int highThreshold) {
        this.zombie = zombie;
        this.lowThreshold = lowThreshold;
        this.highThreshold = highThreshold;
        this.slowed = false;
        this.boosted = false;
        this.stopped = false;
    }

    @Override
    public void onStart(AnimationPlayer animation) {
        this.slowed = false;
        this.boosted = false;
        this.stopped = false;
    }

    @Override
    public void onFrame(AnimationPlayer animation, int frame) {
        // If the first reported frame is already above lowThreshold, this zero-velocity step never
        // runs in that cycle.
        if (!this.slowed && frame <= this.lowThreshold) {
            this.zombie.setVelocity(0.0F, 0.0F);
            this.slowed = true;
        }

        if (!this.boosted && frame > this.lowThreshold) {
            if (this.zombie.hasPath()) {
                // For example, velocityX2 = 80 gives 100 while hasPath holds.
                this.zombie.setVelocity(this.zombie.velocityX2 * 1.25F, this.zombie.velocityY2 * 1.25F);
            } else {
                this.zombie.setVelocity(this.zombie.velocityX2, this.zombie.velocityY2);
            }

            this.boosted = true;
        }

        // If one frame exceeds both thresholds, the boost above is applied and then immediately
        // replaced by this stop in the same call.
        if (!this.stopped && frame > this.highThreshold) {
            this.zombie.setVelocity(0.0F, 0.0F);
            this.stopped = true;
        }

    }

    @Override
    public void onEnd(AnimationPlayer animation) {
    }

    @Override
    public void onRepeat(AnimationPlayer animation, int count) {
        this.slowed = false;
        this.boosted = false;
        this.stopped = false;
        if (this.zombie.zombieType == 16) {
            // The casts require a zombieType 16 zombie to be a FrogMotherSkill. decideAction runs
            // when getBlockDirection is non-zero, an enemy is found, or jumpHalt is set.
            int blocking = ((FrogMotherSkill) this.zombie).getBlockDirection(150.0F * RGame.SCALE_FACTOR, 30.0F * RGame.SCALE_FACTOR);
            Zombie enemy = ((FrogMotherSkill) this.zombie).findEnemyInRange(240.0F * RGame.SCALE_FACTOR, 42.0F * RGame.SCALE_FACTOR);
            if (blocking != 0 || enemy != null || this.zombie.jumpHalt) {
                DebugLog.logInfo("SBossFrogMother::walk() - mJumpHalt = ", this.zombie.jumpHalt, " - r1 = ", blocking);
                ((FrogMotherSkill) this.zombie).decideAction();
            }
        }

    }
}
