/*
 * Second step of the mission-failed entrance. When the overlay's slide ends, it fades the result
 * panel from 0 to 1 alpha over 0.2 s and makes the title label visible. It hands itself to
 * TapTextFadeInListener, which reveals the tap text after the fade and reaches the scene through
 * this listener's field.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class MoveInListener implements IEntityModifier.IEntityModifierListener
{

    final MissionFailedScene scene;

    MoveInListener(MissionFailedScene scene)
    {
        this.scene = scene;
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
        scene.overlay.registerEntityModifier(
                new AlphaModifier(0.2f, 0, 1,
                        new TapTextFadeInListener(
                                this)));
        scene.pausedLabel.setVisible(true);
    }
}
