/*
 * Closes the reversed start animation chain. When the second body player finishes, it sets both
 * body players of the boss (owner.owner.owner) back to direction 1 and calls moveRandomly(15, 4);
 * the other callbacks do nothing.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class SkillEndListener implements AnimationListener {
    
    final SkillAnimListener owner;

    SkillEndListener(SkillAnimListener listener) {
        owner = listener;
    }

    @Override
    public void onStart(AnimationPlayer player) {

    }

    @Override
    public void onFrame(AnimationPlayer player, int frameIdx) {
    }

    @Override
    public void onEnd(AnimationPlayer player) {
        // SkillAnimListener set direction -1 for the reverse playback; without this reset, later
        // animations would also run backwards.
        owner.owner.owner.bodyAnim.setDirection(1);
        owner.owner.owner.bodyAnim2.setDirection(1);
        owner.owner.owner.moveRandomly(15f, 4f);
    }

    @Override
    public void onRepeat(AnimationPlayer player, int repeat) {
    }

}
