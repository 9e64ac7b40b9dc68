/*
 * Animation listener that decideAction uses for the eating lunge. At frame 5 or later, while
 * triggered is clear, it consumes the chosen zombie through updateChargeBar. On end it moves the
 * boss randomly for a time derived from actionTimer.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class SkillLungeListener implements AnimationListener {

    final FrogMotherSkill owner;
    private final Zombie target;

    SkillLungeListener(FrogMotherSkill owner, Zombie target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onStart(AnimationPlayer player) {
    }

    @Override
    public void onFrame(AnimationPlayer player, int frame) {
        // Early return stops the same zombie from being consumed twice.
        if (owner.triggered) return;

        if (frame >= 5) {
            owner.triggered = true;

            owner.updateChargeBar(target);
        }
    }

    @Override
    public void onEnd(AnimationPlayer player) {
        // First argument is 10 once actionTimer exceeds 7.5; otherwise actionTimer 2 gives 4.5 to
        // 7.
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
