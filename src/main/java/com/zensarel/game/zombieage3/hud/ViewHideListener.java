/*
 * Hides the given ComboPopup when the entity modifier it listens to finishes. The start callback
 * does nothing.
 */
package com.zensarel.game.zombieage3.hud;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ViewHideListener implements IEntityModifier.IEntityModifierListener {
    final GameHud.ComboPopup view;
    
    ViewHideListener(GameHud.ComboPopup view) {
        this.view = view;
    }

    public void onStart(final IModifier<IEntity> pEntityModifier, IEntity pEntity) {
    };

    public void hideView(final IModifier<IEntity> pEntityModifier,
            IEntity pEntity) {
        // Only visibility is changed. The popup keeps updating and keeps any other state.
        view.setVisible(false);
    };
    
    @Override
    public void onModifierFinished(
            IModifier<IEntity> arg0, IEntity arg1) {
        // The casts repeat the declared parameter types.
        hideView((IModifier<IEntity>) arg0, (IEntity) arg1);
    }

    @Override
    public void onModifierStarted(
            IModifier<IEntity> arg0, IEntity arg1) {
        onStart((IModifier<IEntity>) arg0, (IEntity) arg1);
    }
}
