package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

/**
 * Adds a tenth of the boss's max hp to the gauge once per loop, after frame 11. frozen2 is the latch.
 */
class GaugeFillListener implements CharacterSprite.AnimationListener {

    final BossDracula owner;

    GaugeFillListener(BossDracula pOwner) {
        super();
        owner = pOwner;
    }

    @Override
    public void onStart(CharacterSprite.AnimationPlayer pLayeredSprite) {
        owner.frozen2 = false;
    }

    @Override
    public void onFrame(CharacterSprite.AnimationPlayer pLayeredSprite, int pFrame) {
        if (pFrame > 11 && !owner.frozen2) {
            owner.frozen2 = true;
            // This splits the same way as the chase hit. Overflow fills once the main gauge is
            // full. Otherwise the main gauge fills, and onGaugeFull is called once it is reached.
            if (owner.overflowValue > 0 || owner.gaugeValue == owner.gaugeMax) {
                owner.overflowValue += owner.maxHp / 10;
                if (owner.overflowValue > owner.overflowMax) {
                    owner.overflowValue = owner.overflowMax;
                }
                owner.chargeBar.setHealth(owner.overflowValue * 1.0f / owner.overflowMax, 1);
            } else {
                // With a max hp of 100, each loop adds 10.
                owner.gaugeValue += owner.maxHp / 10;
                if (owner.gaugeValue >= owner.gaugeMax) {
                    owner.gaugeValue = owner.gaugeMax;
                    owner.finishRecover();
                }
                owner.chargeBar.setHealth(0, owner.gaugeValue * 1.0f / owner.gaugeMax);
            }
        }
    }

    @Override
    public void onEnd(CharacterSprite.AnimationPlayer pLayeredSprite) {
        owner.frozen2 = false;
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer pLayeredSprite, int pLoop) {
        owner.frozen2 = false;
    }

}
