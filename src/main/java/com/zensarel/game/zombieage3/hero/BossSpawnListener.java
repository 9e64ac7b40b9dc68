/*
 * Animation listener for a MummyBoss sweep. At frame 26 or later, while triggered is clear, it
 * spawns drifting smoke in front of the boss and calls sweepAttack. When the animation ends it
 * moves the boss randomly for a time derived from actionTimer.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class BossSpawnListener implements AnimationListener {

    final MummyBoss owner;

    BossSpawnListener(MummyBoss owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(AnimationPlayer player) {

    }

    @Override
    public void onFrame(AnimationPlayer player, int frame) {
        if (!owner.triggered && frame >= 26) {
            owner.triggered = true;

            // Show skill vfx
            float dx = owner.getX() + (owner.isFacingRight() ? 150 * RGame.SCALE_FACTOR : -150 * RGame.SCALE_FACTOR);
            // The smoke starts 150 scaled units ahead of the boss in its facing direction, with 30
            // scaled units added to its y.
            float dy = owner.getY() + (30 * RGame.SCALE_FACTOR);

            // The smoke drifts at 60 scaled units in the facing direction; it has no fade-in,
            // lasts 1.1 to 1.25 and fades out over 0.6 to 0.9.
            float speedX = owner.isFacingRight() ? 60 * RGame.SCALE_FACTOR : -60 * RGame.SCALE_FACTOR;

            float vfxDur = MathUtils.random(1.1f, 1.25f);

            float fadeInDur = 0;
            float fadeOutDur = MathUtils.random(.6f, .9f);

            ExplosionPool2.getInstance()
                    .spawnSmokeWithDrift(fadeInDur, vfxDur,
                            fadeOutDur, dx, dy, speedX, owner.mZIndex + 1, !owner.facingLeft);

            owner.sweepAttack();
        }
    }

    @Override
    public void onEnd(AnimationPlayer player) {
        // First moveRandomly argument is 10 once actionTimer exceeds 7.5; otherwise it is
        // actionTimer plus 2.5 to 5, so actionTimer 3 gives 5.5 to 8.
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
