/*
 * Plays per-frame blood effects during a zombie's animation, indexed by the zombie's deathSet and
 * the frame value given at construction. When the animation ends, it schedules the zombie's return
 * to ZombiePool after a random delay. flagT and flagU on the zombie latch the two effects so each
 * fires at most once until something clears them. For zombieType 2 with frame value 4, it also
 * sets attack fields from animation frame 8 onward.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

import org.andengine.entity.modifier.DelayModifier;

class FrameEventListener implements AnimationListener {
    
    final Zombie zombie;
    /**
     * The column used in Zombie's BODY_SIZES, BODY_OFFSETS, BODY_OFFSETS_2 and WEAPON_SLOTS tables
     * for the current deathSet. A value of 7 also selects a splash instead of small blood for the
     * first effect.
     */
    private final int frame;
    
    FrameEventListener(Zombie zombie, int frame) {
        this.zombie = zombie;
        this.frame = frame;
    }
    
    @Override
    public void onStart(AnimationPlayer animation) {
    }
    
    @Override
    public void onFrame(AnimationPlayer animation, int currentFrame) {
        // Fires on the first reported frame strictly past the BODY_SIZES threshold. The
        // BODY_OFFSETS distance is subtracted from x when flippedHorizontal is set and added
        // otherwise, which mirrors the effect.
        if (!this.zombie.flagT && currentFrame > Zombie.BODY_SIZES[this.zombie.deathSet][this.frame]) {
            this.zombie.flagT = true;
            float effectX;
            if (this.zombie.flippedHorizontal) {
                effectX = this.zombie.getX() - Zombie.BODY_OFFSETS[this.zombie.deathSet][this.frame];
                if (this.frame == 7) {
                    EffectPool.getInstance().spawnSplash(effectX, this.zombie.getY(), MathUtils.random(1.0F, 1.25F), 1.5F);
                } else {
                    EffectPool.getInstance().spawnSmallBlood(effectX, this.zombie.getY(), MathUtils.random(0.7F, 0.9F), 1.5F);
                }
            } else {
                effectX = this.zombie.getX() + Zombie.BODY_OFFSETS[this.zombie.deathSet][this.frame];
                if (this.frame == 7) {
                    EffectPool.getInstance().spawnSplash(effectX, this.zombie.getY(), MathUtils.random(1.0F, 1.25F), 1.5F);
                } else {
                    EffectPool.getInstance().spawnSmallBlood(effectX, this.zombie.getY(), MathUtils.random(0.7F, 0.9F), 1.5F);
                }
            }
        }
        
        // A WEAPON_SLOTS entry of zero or less disables this second effect. Otherwise it fires
        // once, past that frame, at the mirrored BODY_OFFSETS_2 distance.
        if (Zombie.WEAPON_SLOTS[this.zombie.deathSet][this.frame] > 0 && !this.zombie.flagU && currentFrame > Zombie.WEAPON_SLOTS[this.zombie.deathSet][this.frame]) {
            this.zombie.flagU = true;
            if (this.zombie.flippedHorizontal) {
                EffectPool.getInstance().spawnSmallBlood(this.zombie.getX() - Zombie.BODY_OFFSETS_2[this.zombie.deathSet][this.frame], this.zombie.getY(), MathUtils.random(0.7F, 0.9F), 1.5F);
            } else {
                EffectPool.getInstance().spawnSmallBlood(this.zombie.getX() + Zombie.BODY_OFFSETS_2[this.zombie.deathSet][this.frame], this.zombie.getY(), MathUtils.random(0.7F, 0.9F), 1.5F);
            }
        }
        
        // These fields are set again on every frame from 8 onward, not just once.
        if (this.frame == 4 && this.zombie.zombieType == 2) {
            if (currentFrame >= 8) {
                this.zombie.isAttacking = true;
                this.zombie.attackReach = 1.0F;
                this.zombie.attackCooldown = 0;
            }
        }
        
    }
    
    @Override
    public void onEnd(AnimationPlayer animation) {
        // This uses the same delay rule as the corpse path: 1 to 1.5 s, or 0.75 to 1.25 s under
        // bike racing. Clearing modifiers first leaves this delay as the only one pending.
        this.zombie.clearEntityModifiers();
        float delay = MathUtils.random(1.0F, 1.5F);
        if (Mission.isBikeRacing(this.zombie.difficultyLevel)) {
            delay = MathUtils.random(0.75F, 1.25F);
        }
        
        this.zombie.registerEntityModifier(new DelayModifier(delay, new DelayedRespawnListener(this)));
    }
    
    @Override
    public void onRepeat(AnimationPlayer animation, int count) {
    }
}
