/*
 * Last step of the mission-failed entrance: once the result panel has faded in, makes the tap text
 * visible and fades it from 0 to 1 alpha over 0.2 s, reaching the scene through the MoveInListener
 * that created it.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class TapTextFadeInListener implements IEntityModifier.IEntityModifierListener
{

    final MoveInListener move;

    TapTextFadeInListener(MoveInListener moveListener)
    {
        move = moveListener;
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
        // Becoming visible is what lets touch and the confirm key leave the scene, even while this
        // fade is still running.
        move.scene.tapText.setVisible(true);
        move.scene.tapText.setAlpha(0);
        // Clears any fade left from an earlier entry, so it cannot run alongside this one.
        move.scene.tapText.clearEntityModifiers();
        move.scene.tapText.registerEntityModifier(new AlphaModifier(
                0.2f, 0, 1));
    }
}
