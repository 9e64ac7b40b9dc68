/*
 * Modifier listener that, when its modifier finishes, hides the HUD's bloodOverlay, but only if it
 * was built with a delay of exactly 0. With any other delay the finish leaves the overlay visible.
 */
package com.zensarel.game.zombieage3.hud;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class HideOnFinishListener implements IEntityModifier.IEntityModifierListener {
    final GameHud screen;
    private final float delay;

    HideOnFinishListener(GameHud parent, float hideDelay) {
        screen = parent;
        delay = hideDelay;
    }

    public void handleStart(IModifier<IEntity> iModifier, IEntity iEntity) {
    }

    public void handleFinish(IModifier<IEntity> iModifier, IEntity iEntity) {
        // This is an exact float comparison, so 0.0f matches but a small value such as 0.001f does
        // not.
        if (delay == 0.0f) {
            screen.bloodOverlay.setVisible(false);
        }

    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        handleFinish((IModifier) pModifier, (IEntity) pItem);
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        handleStart((IModifier) pModifier, (IEntity) pItem);
    }
}
