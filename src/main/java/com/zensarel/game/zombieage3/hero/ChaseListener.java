/*
 * Listens to the suck-in animation of BossDracula's chase. After frame 16 it halts the boss and
 * grabs the target if it lies within 60 by 30 scaled units of the boss offset point. At the end it
 * either gives up and roars, or starts the SKILL_2 bite loop handled by ChaseHitListener with a
 * fresh 4 to 6 second skill timer.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.LayeredSprite;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class ChaseListener implements CharacterSprite.AnimationListener {

    final BossDracula owner;

    ChaseListener(BossDracula pOwner) {
        super();
        owner = pOwner;
    }

    @Override
    public void onStart(CharacterSprite.AnimationPlayer pLayeredSprite) {
    }

    @Override
    public void onFrame(CharacterSprite.AnimationPlayer pLayeredSprite, int pFrame) {
        // Every frame past 16 repeats the stop and the range test, so a target that walks in late
        // is still caught. Example at scale 1: dX 50 and dY 25 catch it, but dY 35 does not.
        if (pFrame > 16) {
            owner.setVelocity(0, 0);
            if (owner.mTarget.shouldFlee() || owner.mTarget.isStopped()) {
                // do nothing
            } else {
                float dX = owner.mTarget.getX() - owner.getOffsetX();
                float dY = owner.mTarget.getY() - owner.getOffsetY();
                if (Math.abs(dX) < 60 * RGame.SCALE_FACTOR && Math.abs(dY) < 30 * RGame.SCALE_FACTOR) {
                    owner.mTarget.setBeingSucked(true);
                }
            }

        }
    }

    @Override
    public void onEnd(CharacterSprite.AnimationPlayer pLayeredSprite) {
        owner.attackQueued = true;
        owner.mDamageWhileSucking = 0;
        // A fleeing or stopped target falls through to the relaunch below just like a caught one;
        // only an out-of-range target ends the chase.
        if (owner.mTarget.shouldFlee() || owner.mTarget.isStopped()) {
            // do nothing
        } else {
            float dX = owner.mTarget.getX() - owner.getOffsetX();
            float dY = owner.mTarget.getY() - owner.getOffsetY();
            if (Math.abs(dX) < 60 * RGame.SCALE_FACTOR && Math.abs(dY) < 30 * RGame.SCALE_FACTOR) {
                owner.mTarget.setBeingSucked(true);
            } else {
                // restore the normal head texture
                if (owner.mHeadDamaged) {
                    owner.mHeadDamaged = false;
                    LayeredSprite head = owner.getSprite("b9_head2");
                    if (head != null) {
                        head.setTextureRegion(TextureCache.getRegion("b9_head2.png"));
                    }
                }
                owner.roar();
                return;
            }
        }

        // relaunch another successive chase
        owner.bodyAnim2.play(BossDracula.SKILL_2, -1);
        owner.bodyAnim.play(BossDracula.SKILL_2, -1, new ChaseHitListener(ChaseListener.this));

        owner.mSkillTimer = MathUtils.random(4f, 6f);
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer pLayeredSprite, int pLoop) {
    }

}
