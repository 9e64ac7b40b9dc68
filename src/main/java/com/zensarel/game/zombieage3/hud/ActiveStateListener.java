/*
 * Listens to an entity modifier and, when that modifier finishes, starts the "active" animation on
 * the HUD's readySprite. The stored state id goes into a new StateListener, which follows that
 * animation.
 */
package com.zensarel.game.zombieage3.hud;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ActiveStateListener implements IEntityModifier.IEntityModifierListener {
    final GameHud screen;
    private final int stateId;

    ActiveStateListener(GameHud parent, int id) {
        screen = parent;
        stateId = id;
    }

    public void handleStart(IModifier<IEntity> iModifier, IEntity iEntity) {
    }

    public void handleFinish(IModifier<IEntity> iModifier, IEntity iEntity) {
        screen.readySprite.playAnimation("active", 0, new StateListener(this, stateId));
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        // Both overrides only forward to the handle methods; the casts leave the already typed
        // arguments unchanged.
        handleFinish((IModifier) pModifier, (IEntity) pItem);
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        handleStart((IModifier) pModifier, (IEntity) pItem);
    }
}
