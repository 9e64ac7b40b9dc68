/*
 * Idle-loop listener for BossDracula. It plays the idle sound at the start and on each repeat,
 * counts repeats in mIdleCounter, and after enough of them swaps the damaged head back to its
 * normal texture.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.animation.LayeredSprite;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class DraculaIdleListener implements CharacterSprite.AnimationListener {

    final BossDracula owner;

    DraculaIdleListener(BossDracula pOwner) {
        super();
        owner = pOwner;
    }

    @Override
    public void onStart(CharacterSprite.AnimationPlayer pLayeredSprite) {
        AudioManager.playSoundOnce(64);
        // The random volume of 75 to 125 is set only on start, not on repeats.
        AudioManager.setSoundVolume(64, MathUtils.random(75, 125));
    }

    @Override
    public void onFrame(CharacterSprite.AnimationPlayer pLayeredSprite, int pFrame) {
    }

    @Override
    public void onEnd(CharacterSprite.AnimationPlayer pLayeredSprite) {
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer pLayeredSprite, int pLoop) {
        AudioManager.playSoundOnce(64);
        owner.mIdleCounter++;

        DebugLog.logInfo("SBossDracula::idle1() - pLoop = ", pLoop, " - mTrueFace = ", owner.mHeadDamaged, " - mSecondsInSkill = ", owner.actionTimer);

        // restore the normal head texture after a few idle loops
        if (owner.mIdleCounter > 2 && owner.mHeadDamaged && owner.actionTimer > 2) {
            owner.mHeadDamaged = false;
            LayeredSprite head = owner.getSprite("b9_head2");
            if (head != null) {
                head.setTextureRegion(TextureCache.getRegion("b9_head2.png"));
            }
        }
    }

}
