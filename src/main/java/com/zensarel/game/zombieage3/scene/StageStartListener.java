/*
 * At the end of the stage-start animation, updates the owning GameScene's fade state and may play
 * the result sound. fadeTime is reset to 0 in every case; fading is set only when
 * NetworkConstants.mode is 0. The sound for index plays only when showDialog is false.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class StageStartListener implements IEntityModifier.IEntityModifierListener
{

    final GameScene owner;
    private final boolean showDialog;
    private final int index;

    StageStartListener(GameScene owner, boolean showDialog, int index)
    {
        this.owner = owner;
        this.showDialog = showDialog;
        this.index = index;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier,
            IEntity pItem)
    {
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier,
            IEntity pItem)
    {
        // In any other mode, fading keeps whatever value it already had, although fadeTime is
        // still reset.
        if (NetworkConstants.mode == 0)
        {
            owner.fading = true;
        }
        owner.fadeTime = 0;
        // When a dialog follows, the sound is left out here.
        if (!showDialog)
        {
            owner.hud.playResultSound(index);
        }
    }
}
