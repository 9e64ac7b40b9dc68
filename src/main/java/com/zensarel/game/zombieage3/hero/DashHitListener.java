/*
 * Runs EinsteinBoss's dash animation. At frame 20 it starts a horizontal move from startX to endX,
 * and at frame 25 it strikes every target in the dash zone once. dashStarted latches the move for
 * this listener instance, while the hit latch is the owner's frozen2, which dash clears before
 * playing. If any struck target took damage and lived, a miss text is shown above the boss when
 * that option is enabled. When the animation ends, the boss resumes random movement.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.util.modifier.ease.EaseQuartOut;

class DashHitListener implements CharacterSprite.AnimationListener {
    final EinsteinBoss owner;
    private final float startX, endX;
    /**
     * This flag is per instance, so every dash needs a new listener, which dash creates.
     */
    boolean dashStarted;

    DashHitListener(EinsteinBoss pOwner, float pStartX, float pEndX) {
        super();
        owner = pOwner;
        startX = pStartX;
        endX = pEndX;
        dashStarted = false;
    }

    @Override
    public void onStart(CharacterSprite.AnimationPlayer pLayeredSprite) {
    }

    @Override
    public void onFrame(CharacterSprite.AnimationPlayer pLayeredSprite, int pFrame) {
        // The frame tests use >=, so a skipped frame still triggers the strike exactly once.
        if (!owner.frozen2 && pFrame >= 25) {

            AudioManager.playSoundOnce(28);

            owner.frozen2 = true;
            Array<Target> targets = ZombiePool.getInstance().getTargets();
            int size = targets.size;
            Target aTarget;
            boolean waitText = false;
            // Targets count within 240 scaled reach and 30 scaled gap. Each takes 5 times
            // blastPower and slides 90 to 120 scaled units.
            float effectiveRange = 240 * RGame.SCALE_FACTOR;
            float effectiveGap = 30 * RGame.SCALE_FACTOR;
            for (int i = 0; i < size; i++) {
                aTarget = targets.get(i);
                if (owner.isTargetInRange(aTarget, 0, effectiveRange, effectiveGap)) {
                    int damage = aTarget.takeDamage(owner.blastPower * 5, 0, 0, MathUtils.random(90, 120) * RGame.SCALE_FACTOR, owner.facingLeft ? 1 : -1);
                    // Only positive damage on a target still alive afterwards requests the text; a
                    // killing blow does not.
                    if (damage > 0 && aTarget.isAlive()) {
                        waitText = true;
                    }
                }
            }

            if (GameConfig.isMissTextEnabled() && waitText) {
                int languageCode = RGame.getContext().getGameRef().getLanguage().getCode();

                // Every branch shows the same message; only Vietnamese lifts it higher, at 21
                // instead of 9 scaled units above the body top.
                if (languageCode == LanguageManager.Language.TH.getCode()) {
                    // Thai
                    TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, owner.getX(), owner.getY() - owner.getBodyHeight() - 9 * RGame.SCALE_FACTOR).setColor(1,
                            1, 1);

                } else if (languageCode == LanguageManager.Language.VI.getCode()) {
                    // Vietnamese needs a larger offset
                    TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, owner.getX(), owner.getY() - owner.getBodyHeight() - 21 * RGame.SCALE_FACTOR)
                            .setColor(1, 1, 1);
                } else if (languageCode == LanguageManager.Language.RU.getCode()) {
                    // Russian
                    TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, owner.getX(), owner.getY() - owner.getBodyHeight() - 9 * RGame.SCALE_FACTOR)
                            .setColor(1, 1, 1);
                } else {
                    // other languages
                    TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, owner.getX(), owner.getY() - owner.getBodyHeight() - 9 * RGame.SCALE_FACTOR)
                            .setColor(1, 1, 1);
                }
            }
        }

        if (!dashStarted && pFrame >= 20) {
            dashStarted = true;
            // The duration scales with distance at 0.1 s per 200 scaled units. dash starts this
            // only for spans over 90 scaled, so it is at least 0.045 s; a full 200 gives 0.1 s and
            // 150 gives 0.075 s.
            float dashTime = 0.1f * Math.abs(startX - endX) / (200f * RGame.SCALE_FACTOR);
            owner.registerEntityModifier(new MoveXModifier(dashTime, startX, endX, new BossEffectListener(this), EaseQuartOut.getInstance()));
        }
    }

    @Override
    public void onEnd(CharacterSprite.AnimationPlayer pLayeredSprite) {
        owner.moveRandomly(15, 4);
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer pLayeredSprite, int pLoop) {
    }

}
