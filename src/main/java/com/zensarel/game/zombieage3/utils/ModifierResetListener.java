package com.zensarel.game.zombieage3.utils;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Clears the panel's scroll modifier when it finishes, then refreshes the arrows.
 */
class ModifierResetListener implements IEntityModifier.IEntityModifierListener {
    final PageGrid panel;

    ModifierResetListener(PageGrid panel) {
        this.panel = panel;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        // The finished modifier reference is dropped before the arrows are refreshed.
        panel.scrollModifier = null;
        panel.updateArrows();
    }
}
