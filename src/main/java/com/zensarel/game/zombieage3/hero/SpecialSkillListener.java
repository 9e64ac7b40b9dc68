/*
 * Follows the SKILL2 animation started by SkillBoss.playSkillRecovery. The first frame at index 20
 * or later calls showMissMessage once, guarded by the boss's frozen2 flag that playSkillRecovery
 * clears, and when the animation ends the boss moves randomly.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class SpecialSkillListener implements AnimationListener {
    
    final SkillBoss owner;

    SpecialSkillListener(SkillBoss skill) {
        owner = skill;
    }
    
    @Override
    public void onStart(AnimationPlayer player) {
        
    }

    @Override
    public void onFrame(AnimationPlayer player, int frameIdx) {
        // The latch is not cleared on repeat here, so a looping run damages only once until
        // playSkillRecovery resets it.
        if (!owner.frozen2 && frameIdx >= 20) {
            owner.frozen2 = true;
            owner.showMissMessage();
        }
    }

    @Override
    public void onEnd(AnimationPlayer player) {
        // The first moveRandomly argument is 10 once actionTimer passes 7.5; otherwise it is
        // actionTimer plus 2.5 to 5, so actionTimer 3 with a roll of 4 gives 7.
        if (owner.actionTimer > 7.5f) {
            owner.moveRandomly(10f, 1f);
        } else {
            owner.moveRandomly(owner.actionTimer + MathUtils.random(2.5f, 5f), 1f);    
        }
    }

    @Override
    public void onRepeat(AnimationPlayer player, int arg1) {
        
    }

}
