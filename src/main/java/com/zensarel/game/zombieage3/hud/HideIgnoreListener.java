/*
 * Modifier listener that, when its modifier finishes, hides the HUD's goSprite and makes it skip
 * updates. The sprite then stays hidden and frozen until other code turns it back on.
 */
package com.zensarel.game.zombieage3.hud;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class HideIgnoreListener implements IEntityModifier.IEntityModifierListener {
    final GameHud screen;

    HideIgnoreListener(GameHud parent) {
        screen = parent;
    }

    public void handleStart(IModifier<IEntity> iModifier, IEntity iEntity) {
    }

    public void handleFinish(IModifier<IEntity> iModifier, IEntity iEntity) {
        screen.goSprite.setVisible(false);
        // Because updates are ignored, the sprite's own modifiers and animations stop advancing as
        // well.
        screen.goSprite.setIgnoreUpdate(true);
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
