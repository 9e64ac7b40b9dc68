/*
 * Throws one knife from a zombie during its jump animation. On the first frame from 7 onward while
 * isAttacking2 is false, it takes a knife from KnifePool and launches it beside the zombie toward
 * the side set by flippedHorizontal. It then tags the knife with the zombie and its blastPower and
 * plays a sound. onStart and onRepeat clear isAttacking2, allowing one knife per play or loop, and
 * onEnd calls the zombie's attack.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.effects.KnifePool;
import com.zensarel.game.zombieage3.projectiles.KnifeSprite;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class JumpAnimationListener implements AnimationListener {
    
    final Zombie zombie;
    private final Obstacle player;
    
    JumpAnimationListener(Zombie zombie, Obstacle player) {
        this.zombie = zombie;
        this.player = player;
    }
    
    @Override
    public void onStart(AnimationPlayer animation) {
        this.zombie.isAttacking2 = false;
    }
    
    @Override
    public void onFrame(AnimationPlayer animation, int frame) {
        if (frame >= 7 && !this.zombie.isAttacking2) {
            this.zombie.isAttacking2 = true;
            KnifeSprite knife = KnifePool.getInstance().spawnZ4Knife();
            // The knife is placed five z-levels below the zombie's mZIndex.
            knife.setZIndex(this.zombie.mZIndex - 5);
            // the clamped target X is not used by the launch below
            float targetX = this.player.getCenterX();
            if (this.zombie.isFlippedHorizontal()) {
                if (targetX > this.zombie.mX + this.zombie.getWidth2()) {
                    targetX = this.zombie.mX + this.zombie.getWidth2();
                }
            } else if (targetX < this.zombie.mX - this.zombie.getWidth2()) {
                targetX = this.zombie.mX - this.zombie.getWidth2();
            }
            
            float baseX = this.zombie.mX;
            byte offset;
            if (this.zombie.flippedHorizontal) {
                offset = 60;
            } else {
                offset = -60;
            }
            
            // The knife starts 60 scaled units to one side, + when flipped and - otherwise, at mY
            // minus 100 scaled units. For example, with SCALE_FACTOR 1, mX 200 and no flip, startX
            // = 140.
            float startX = baseX + offset * RGame.SCALE_FACTOR;
            float startY = this.zombie.mY - 100.0F * RGame.SCALE_FACTOR;
            float speedX;
            if (this.zombie.flippedHorizontal) {
                speedX = 540.0F * RGame.SCALE_FACTOR;
            } else {
                speedX = -540.0F * RGame.SCALE_FACTOR;
            }
            
            // The horizontal speed is a fixed 540 scaled units, signed like the offset. The
            // vertical speed is a random 90 to 120, scaled inside the launch call.
            final float speedY = (float) MathUtils.random(90, 120);
            knife.launch(startX, 0.0F, startY, 0.0F, speedX, speedY * RGame.SCALE_FACTOR, 0.0F, 100.0F * RGame.SCALE_FACTOR);
            knife.setTarget(this.zombie);
            knife.setDamage(this.zombie.blastPower);
            AudioManager.playSoundOnce(28);
        }
        
    }
    
    @Override
    public void onEnd(AnimationPlayer animation) {
        this.zombie.attack();
    }
    
    @Override
    public void onRepeat(AnimationPlayer animation, int count) {
        this.zombie.isAttacking2 = false;
    }
}
