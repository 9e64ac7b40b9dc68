/*
 * When the GameScene animation it listens to ends, finds the SurvivalWarningDialog scene, sets its
 * stage to the owner's missionType and pushes it over the owner.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class OpenNextScreenListener implements IEntityModifier.IEntityModifierListener
{

    final GameScene owner;

    OpenNextScreenListener(GameScene owner)
    {
        this.owner = owner;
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
        // The looked-up scene is used without a null check, so SceneManager must already hold a
        // SurvivalWarningDialog.
        SceneManager.findSceneByClass(SurvivalWarningDialog.class)
                .setStage(owner.missionType).pushScene(owner, false, true, null);
    }
}
