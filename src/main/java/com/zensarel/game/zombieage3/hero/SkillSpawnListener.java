/*
 * Links the boss's skill start to its firing loop. When the watched animation ends, it plays
 * EinsteinBoss.SKILL1_ANIM on both body players with the same randomly chosen speed argument. Only
 * the second player gets a SkillAnimListener, so shots are triggered from one player's frames.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class SkillSpawnListener implements AnimationListener {

    final EinsteinBoss owner;

    SkillSpawnListener(EinsteinBoss boss) {
        owner = boss;
    }

    @Override
    public void onStart(AnimationPlayer player) {

    }

    @Override
    public void onFrame(AnimationPlayer player, int frameIdx) {

    }

    @Override
    public void onEnd(AnimationPlayer player) {
        // Integer ranges include both ends: 1 to 3 normally, 2 to 5 when the boss is active.
        int fast = MathUtils.random(1, 3);
        if (owner.isActive()) {
            fast = MathUtils.random(2, 5);
        }
        // Mission type 3 replaces that choice, so an active boss gets 1 to 3 instead of 2 to 5,
        // and an inactive one gets 1 to 2.
        if (MissionManager.getInstance().getCurrent().getMissionType() == 3) {
            if (owner.isActive()) {
                fast = MathUtils.random(1, 3);
            } else {
                fast = MathUtils.random(1, 2);
            }
        }
        owner.bodyAnim.play(EinsteinBoss.SKILL1_ANIM, fast);
        owner.bodyAnim2.play(EinsteinBoss.SKILL1_ANIM, fast, new SkillAnimListener(this));
    }

    @Override
    public void onRepeat(AnimationPlayer player, int repeat) {
    }

}
