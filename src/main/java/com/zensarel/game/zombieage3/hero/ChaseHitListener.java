/*
 * Drives the repeating chase-bite animation. Once per pass, from frame 7 on, it hurts the owner's
 * target, plays one of three hit sounds and feeds the charge gauge. If the target should flee, it
 * then releases the suck and roars. The owner's frozen2 is the once-per-pass latch, and onStart,
 * onEnd and onRepeat clear it so the next pass can hit again. Blood drips are rolled on every
 * frame, whether or not a hit landed.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.utils.BloodEffects;

class ChaseHitListener implements CharacterSprite.AnimationListener {

    final ChaseListener chaseListener;

    ChaseHitListener(ChaseListener pListener) {
        super();
        chaseListener = pListener;
    }

    @Override
    public void onStart(CharacterSprite.AnimationPlayer pLayeredSprite) {
        chaseListener.owner.frozen2 = false;
    }

    @Override
    public void onFrame(CharacterSprite.AnimationPlayer pLayeredSprite, int pFrame) {
        if (!chaseListener.owner.frozen2 && pFrame >= 7) {
            chaseListener.owner.frozen2 = true;
            if (chaseListener.owner.mTarget != null) {
                // Damage is half of blastPower by integer division, so 25 becomes 12; the
                // direction is 1 when the owner faces left, else -1.
                chaseListener.owner.mTarget.applyDamage(chaseListener.owner.blastPower / 2, 0,
                        chaseListener.owner.facingLeft ? 1 : -1, false, true);

                // play a random hit sound
                int rand = MathUtils.random(0, 2);
                if (rand == 0) {
                    AudioManager.playSoundOnce(18);
                } else if (rand == 1) {
                    AudioManager.playSoundOnce(56);
                } else if (rand == 2) {
                    AudioManager.playSoundOnce(57);
                }

                // update gauge
                if (chaseListener.owner.overflowValue > 0 || chaseListener.owner.gaugeValue == chaseListener.owner.gaugeMax) {
                    chaseListener.owner.overflowValue += chaseListener.owner.blastPower;
                    if (chaseListener.owner.overflowValue > chaseListener.owner.overflowMax) {
                        chaseListener.owner.overflowValue = chaseListener.owner.overflowMax;
                    }
                    chaseListener.owner.chargeBar.setHealth(chaseListener.owner.overflowValue * 1.0f / chaseListener.owner.overflowMax, 1);
                } else {
                    chaseListener.owner.gaugeValue += chaseListener.owner.blastPower;
                    if (chaseListener.owner.gaugeValue >= chaseListener.owner.gaugeMax) {
                        chaseListener.owner.gaugeValue = chaseListener.owner.gaugeMax;
                        // This fires when a hit reaches or passes gaugeMax. Example: max 100, value
                        // 90, hit 15 gives 105, which clamps to 100 and calls onGaugeFull.
                        chaseListener.owner.finishRecover();
                    }
                    chaseListener.owner.chargeBar.setHealth(0, chaseListener.owner.gaugeValue * 1.0f / chaseListener.owner.gaugeMax);
                }

                // This is checked after the gauge update, so the last bite still charges the gauge
                // before the target is let go.
                if (chaseListener.owner.mTarget.shouldFlee()) {
                    chaseListener.owner.mTarget.setBeingSucked(false);
                    chaseListener.owner.roar();
                }
            }
        }

        // A coin flip on each frame, independent of the hit latch; the drip origin is 120 to 150
        // scaled units above mY.
        if (MathUtils.randomBoolean()) {
            float randomY = MathUtils.random(120, 150) * RGame.SCALE_FACTOR;
            BloodEffects.showDrips(chaseListener.owner.mX, chaseListener.owner.mY - randomY, randomY, chaseListener.owner.mZIndex,
                    chaseListener.owner.facingLeft ? 1 : -1);
        }
    }

    @Override
    public void onEnd(CharacterSprite.AnimationPlayer pLayeredSprite) {
        chaseListener.owner.frozen2 = false;
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer pLayeredSprite, int pLoop) {
        chaseListener.owner.frozen2 = false;
    }

}
