/*
 * Handles a zombie's attack animation. Once the frame reaches minFrame and the zombie's ageTimer
 * is above getAttackRange, it sets isAttacking2 and damages the player obstacle in the direction
 * of the player's side. It then resets ageTimer and may play one of several sounds. onStart and
 * onRepeat clear isAttacking2, so it starts false on every play or loop.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class AttackAnimationListener implements AnimationListener {
    
    final Zombie zombie;
    /**
     * The first animation frame on which a hit may land; earlier frames never hit.
     */
    private final int minFrame;
    private final Obstacle player;
    
    AttackAnimationListener(Zombie zombie, int minFrame, Obstacle player) {
        this.zombie = zombie;
        this.minFrame = minFrame;
        this.player = player;
    }
    
    @Override
    public void onStart(AnimationPlayer animation) {
        this.zombie.isAttacking2 = false;
    }
    
    @Override
    public void onFrame(AnimationPlayer animation, int frame) {
        int backward = -1;
        // Both gates must hold. Because ageTimer is reset to zero below, a later frame in the same
        // play hits again only after ageTimer climbs back above getAttackRange.
        if (frame >= minFrame && this.zombie.ageTimer > this.zombie.getAttackRange()) {
            this.zombie.isAttacking2 = true;
            if (!this.player.isDestroyed()) {
                int direction;
                // The direction is +1 when the player's centre is right of the zombie's x.
                // Otherwise it is -1, and that includes a centre exactly level with x.
                if (this.player.getCenterX() - this.zombie.getX() > 0.0F) {
                    direction = 1;
                } else {
                    direction = backward;
                }
                // When applyDamage returns -1, the collision body is dropped and containsPoint is
                // called 100 units out, with the sign taken from flippedHorizontal.
                if (this.player.applyDamage(this.zombie.blastPower, false, direction, false, 3) == -1) {
                    this.zombie.collisionBody = null;
                    int facing;
                    if (this.zombie.flippedHorizontal) {
                        facing = 1;
                    } else {
                        facing = backward;
                    }
                    
                    this.zombie.containsPoint(100.0F * RGame.SCALE_FACTOR * facing, 0.0F);
                }
            }
            
            // The timer is reset even when the player is already destroyed, so that case still
            // waits out the attack range before the next hit.
            this.zombie.ageTimer = 0.0F;
            // random(0, 6) is inclusive, so there are seven equally likely values. Values 0, 1 and
            // 2 each pick a sound, 3 plays only for zombieType 5, and 4 to 6 play nothing.
            int sound = MathUtils.random(0, 6);
            if (sound == 0) {
                AudioManager.playSoundOnce(18);
            } else if (sound == 1) {
                AudioManager.playSoundOnce(56);
            } else if (sound == 2) {
                AudioManager.playSoundOnce(57);
            } else if (sound == 3 && this.zombie.zombieType == 5) {
                AudioManager.playSoundOnce(12);
            }
        }
        
    }
    
    @Override
    public void onEnd(AnimationPlayer animation) {
    }
    
    @Override
    public void onRepeat(AnimationPlayer animation, int count) {
        this.zombie.isAttacking2 = false;
    }
}
