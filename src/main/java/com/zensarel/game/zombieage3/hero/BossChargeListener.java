/*
 * Animation listener that lands a MummyBoss charge. The impact comes on the first frame past 20,
 * or in onEnd if no such frame was reported. The impact stops the boss, plays a sound, spawns a
 * skill effect and hits the area around it. The owner's triggered flag keeps the impact from
 * repeating while it stays set. onEnd also shows the charge bar, calls attack() and sets aiState
 * to 1.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class BossChargeListener implements AnimationListener {

    final MummyBoss owner;

    BossChargeListener(MummyBoss owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(AnimationPlayer player) {
    }

    @Override
    public void onFrame(AnimationPlayer player, int frame) {
        if (frame > 20 && !owner.triggered) {
            owner.setVelocity(0, 0);

            AudioManager.playSoundOnce(55);

            // Effect scale is random between 2.0 and 2.75, and its z-index is 5 scaled units above
            // the boss's own.
            ExplosionPool2.getInstance()
                    .spawnSkillEffect(MathUtils.random(2.0f, 2.75f),
                            owner.mX, owner.mY, owner.mZIndex + (int) (5 * RGame.SCALE_FACTOR),
                            owner.isFacingRight());

            // Set before hitNearArea, so later frames and onEnd skip the impact.
            owner.triggered = true;
            owner.hitNearArea(owner.getX(), owner.getY());
        }
    }

    @Override
    public void onEnd(AnimationPlayer player) {
        // Fallback for an animation that ended before any frame above 20 was reported, so the
        // impact still lands once.
        if (!owner.triggered) {
            owner.setVelocity(0, 0);

            AudioManager.playSoundOnce(55);

            ExplosionPool2.getInstance()
                    .spawnSkillEffect(MathUtils.random(2.0f, 2.75f),
                            owner.mX, owner.mY, owner.mZIndex + (int) (5 * RGame.SCALE_FACTOR),
                            owner.isFacingRight());

            owner.triggered = true;
            owner.hitNearArea(owner.getX(), owner.getY());
        }

        owner.chargeBar.setVisible(true);

        owner.attack();
        // aiState 1 is set after attack(), so it holds even if attack() changed it.
        owner.aiState = 1;
    }

    @Override
    public void onRepeat(AnimationPlayer player, int frame) {
    }

}
