/*
 * Handles a zombie's move animation. At the start it turns the zombie toward the target that
 * findTarget returns. It sets isActive once the frame passes a type-dependent threshold. At the
 * end it clears dead2, sets isActive and calls resetState.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class MoveAnimationListener implements AnimationListener {
    
    final Zombie zombie;
    
    MoveAnimationListener(Zombie zombie) {
        this.zombie = zombie;
    }

    @Override
    public void onStart(AnimationPlayer animation) {
        Target target = this.zombie.findTarget();
        if (target != null) {
            // The flip is true when the target lies right of the zombie. With no target, the
            // facing is left unchanged.
            this.zombie.setFlippedHorizontal2(target.getX() - this.zombie.getX() > 0.0F);
        }

    }

    @Override
    public void onFrame(AnimationPlayer animation, int frame) {
        // zombieType 7 becomes active after frame 6, and every other type after frame 10.
        if (this.zombie.zombieType == 7) {
            if (!this.zombie.isActive && frame > 6) {
                this.zombie.isActive = true;
            }
        } else if (!this.zombie.isActive && frame > 10) {
            this.zombie.isActive = true;
        }

    }

    @Override
    public void onEnd(AnimationPlayer animation) {
        this.zombie.dead2 = false;
        this.zombie.isActive = true;
        this.zombie.resetState();
    }

    @Override
    public void onRepeat(AnimationPlayer animation, int count) {
    }
}
