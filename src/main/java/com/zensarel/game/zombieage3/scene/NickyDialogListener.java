/*
 * When the GameScene animation it listens to ends, shows a tutorial tip with the nicky.png
 * portrait and the stored nickname text on the HUD. NickyDialogCallback then decides whether the
 * helper is hidden once the text is finished.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.effects.TutorialHelper;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class NickyDialogListener implements IEntityModifier.IEntityModifierListener
{

    final GameScene owner;
    private final String nickname;

    NickyDialogListener(GameScene owner, String nickname)
    {
        this.owner = owner;
        this.nickname = nickname;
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
        // The tip box texture is replaced before the text is shown, so the text appears with this
        // portrait rather than whatever the box last held.
        TutorialHelper.getInstance().getTipBox()
                .setTextureRegion(TextureCache.getRegion("nicky.png"));
        // The nickname is fixed when the listener is built; the HUD is passed as the parent, and
        // the callback receives this listener.
        TutorialHelper
                .getInstance()
                .showTextRightFull(true,
                        0, nickname, SceneManager.getHud(),
                        3f,
                        new NickyDialogCallback(this));

    }
}
