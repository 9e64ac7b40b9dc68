/*
 * Watches the boss's animation frames to make one hit check per pass, then starts a random move
 * when the animation ends.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class ReloadCallback implements CharacterSprite.AnimationListener {
    final BossBigDaddy owner;

    ReloadCallback(BossBigDaddy owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(CharacterSprite.AnimationPlayer player) {
    }

    @Override
    public void onFrame(CharacterSprite.AnimationPlayer player, int frame) {
        // frozen2 works as a latch: the first frame at or past 20 calls checkMissedHit, and later
        // frames skip it until frozen2 is cleared elsewhere.
        if (!this.owner.frozen2 && frame >= 20) {
            this.owner.frozen2 = true;
            this.owner.checkMissedHit();
        }
    }

    @Override
    public void onEnd(CharacterSprite.AnimationPlayer player) {
        // Caps the first argument at 10. Otherwise it is actionTimer plus 2.5 to 5; actionTimer 3
        // gives 5.5 to 8.
        if (this.owner.actionTimer > 7.5f) {
            this.owner.moveRandomly(10.0f, 1.0f);
        } else {
            this.owner.moveRandomly(this.owner.actionTimer + MathUtils.random(2.5f, 5.0f), 1.0f);
        }
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer player, int frame) {
    }
}
