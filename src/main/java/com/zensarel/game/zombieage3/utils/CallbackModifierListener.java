/*
 * Entity-modifier listener that runs its callback with a null argument when the modifier finishes
 * and ignores the start event.
 */
package com.zensarel.game.zombieage3.utils;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;

final class CallbackModifierListener implements IEntityModifier.IEntityModifierListener {
    final PageGrid panel;
    private final Callback callback;

    CallbackModifierListener(PageGrid panel, Callback callback) {
        this.panel = panel;
        this.callback = callback;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        // A null callback is accepted and turns the finish event into a no-op.
        if (callback != null) {
            callback.onCallback(null);
        }
    }
}
