/*
 * Animation listener for FrogMotherSkill's shout. At frame 20 or later, while triggered is clear,
 * it plays one of three sounds and damages targets in the shout box through damageNearbyEnemies.
 * On end it moves the boss randomly for a time derived from actionTimer.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class SkillShoutListener implements AnimationListener {

    final FrogMotherSkill owner;

    SkillShoutListener(FrogMotherSkill owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(AnimationPlayer player) {
    }

    @Override
    public void onFrame(AnimationPlayer player, int frame) {
        if (owner.triggered) return;

        if (frame >= 20) {
            // MathUtils.random(0, 2) includes both ends, so each of the three sounds has a
            // one-in-three chance.
            int idx = MathUtils.random(0, 2);
            if (idx == 0) {
                AudioManager.playSoundOnce(18);
            } else if (idx == 1) {
                AudioManager.playSoundOnce(56);
            } else if (idx == 2) {
                AudioManager.playSoundOnce(57);
            }

            // Set before damaging so later frames cannot deal damage again.
            owner.triggered = true;
            owner.damageNearbyEnemies();
        }
    }

    @Override
    public void onEnd(AnimationPlayer player) {
        // First argument is 10 once actionTimer exceeds 7.5; otherwise actionTimer 5 gives 7.5 to
        // 10.
        if (owner.actionTimer > 7.5f) {
            owner.moveRandomly(10.0f, 1.0f);
        } else {
            owner.moveRandomly(owner.actionTimer + MathUtils.random(2.5f, 5.0f), 1.0f);
        }
    }

    @Override
    public void onRepeat(AnimationPlayer player, int frame) {

    }

}
