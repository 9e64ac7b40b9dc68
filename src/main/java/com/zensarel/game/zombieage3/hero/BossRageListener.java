/*
 * Animation listener for a MummyBoss rage move. On the first frame past 20, while triggered is
 * clear, it sizes the attack box, stops the boss, plays a sound, spawns a skill effect and hits
 * the nearby area. When the animation ends it roars and shows the charge bar. Unlike the charge
 * listener, onEnd has no impact fallback.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class BossRageListener implements AnimationListener {

    final MummyBoss owner;

    BossRageListener(MummyBoss owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(AnimationPlayer player) {

    }

    @Override
    public void onFrame(AnimationPlayer player, int frame) {
        if (frame > 20 && !owner.triggered) {
            // The active boss uses normalWidth and normalHeight, otherwise sizeWidth and
            // sizeHeight; both are set in the same call, just before hitNearArea.
            if (owner.isActive) {
                owner.attackWidth = owner.normalWidth;
                owner.attackHeight = owner.normalHeight;
            } else {
                owner.attackWidth = owner.sizeWidth;
                owner.attackHeight = owner.sizeHeight;
            }

            owner.setVelocity(0, 0);

            AudioManager.playSoundOnce(55);

            ExplosionPool2.getInstance()
                    .spawnSkillEffect(MathUtils.random(2.0f, 2.75f),
                            owner.mX, owner.mY, owner.mZIndex + (int) (5 * RGame.SCALE_FACTOR),
                            owner.isFacingRight());

            // Set before hitNearArea so a later frame cannot repeat the hit.
            owner.triggered = true;
            owner.hitNearArea(owner.getX(), owner.getY());
        }
    }

    @Override
    public void onEnd(AnimationPlayer player) {
        owner.roar();

        owner.chargeBar.setVisible(true);
    }

    @Override
    public void onRepeat(AnimationPlayer player, int frame) {

    }
}
