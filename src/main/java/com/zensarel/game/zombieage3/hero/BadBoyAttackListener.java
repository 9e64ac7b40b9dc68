/*
 * Ties one play of the attack animation to its effects. Damage is dealt once per play, at the
 * first frame numbered 6 or higher. When the animation ends, both layers return to idle. If the
 * attack phase has also run out, the owner goes back to carrying and picks a new destination.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class BadBoyAttackListener implements AnimationListener {

    final BadBoy owner;
    /**
     * Keeps tossCandies from running again on every later frame; onStart clears it for each new
     * play.
     */
    boolean attackHit;

    BadBoyAttackListener(final BadBoy owner) {
        this.owner = owner;
        this.attackHit = false;
    }

    @Override
    public final void onStart(AnimationPlayer animationPlayer) {
        attackHit = false;
    }

    @Override
    public final void onRepeat(AnimationPlayer animationPlayer, int paramInt2) {
    }

    @Override
    public final void onFrame(AnimationPlayer animationPlayer, int paramInt2) {
        if (paramInt2 >= 6) {
            if (!attackHit) {
                attackHit = true;
                owner.tossCandies();
            }
        }
    }

    @Override
    public final void onEnd(AnimationPlayer animationPlayer) {
        owner.footAnimator.play("idle", false);
        owner.bodyAnimator.play("idle", false);

        // Acts only once attackTimer has run out; otherwise updateTimers keeps driving the attack
        // phase.
        if (owner.attackTimer <= 0) {
            DebugLog.logInfo("SBadBoy::attack() Vua xong thi het time! => switch ve keo + cut!");

            if (owner.mode == BadBoy.MODE_ATTACK) {
                owner.setMode(BadBoy.MODE_CARRY, true);
            }
            // Clearing readyTimer keeps updateTimers out of the waiting branch unless onAttackTick
            // starts a new wait.
            if (owner.readyTimer > 0) {
                owner.readyTimer = 0;
            }

            // More than 320 scaled px ahead of the navigator means wander nearby; otherwise
            // moveDirection is 0.
            if (owner.getX() - owner.navigator.getX() > 320 * RGame.SCALE_FACTOR) {
                owner.moveDirection = BaseCharacter.MOVING_AROUND;
            } else {
                owner.moveDirection = 0;
            }
            owner.onAttackTick();
        }
    }
}
