package com.zensarel.game.zombieage3.hud;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Hides the dim overlay when the attached modifier finishes. Ignoring updates as well stops the
 * hidden overlay from being ticked each frame.
 */
class PanelHideListener implements IEntityModifier.IEntityModifierListener  {
    final GameHud owner;
    
    PanelHideListener(GameHud owner) {
        this.owner = owner;
    }
    
    public void onStart(IModifier<IEntity> arg0, IEntity arg1) {
    };
    
    public void hidePanel(IModifier<IEntity> modifier, IEntity item){
        owner.dimOverlay.setVisible(false);
        owner.dimOverlay.setIgnoreUpdate(true);
    };

    @Override
    public void onModifierFinished(
            org.andengine.util.modifier.IModifier arg0, Object arg1) {
        // The raw listener signatures are cast down to the typed helpers. Start does nothing.
        hidePanel((IModifier<IEntity>) arg0, (IEntity) arg1);
    }

    @Override
    public void onModifierStarted(
            org.andengine.util.modifier.IModifier arg0, Object arg1) {
        onStart((IModifier<IEntity>) arg0, (IEntity) arg1);
    }
}
