/*
 * Hides the owner's dimOverlay and stops its updates when the entity modifier it listens to
 * finishes. The start callback does nothing.
 */
package com.zensarel.game.zombieage3.hud;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class PanelHideListener implements IEntityModifier.IEntityModifierListener  {
    final GameHud owner;
    
    PanelHideListener(GameHud owner) {
        this.owner = owner;
    }
    
    public void onStart(IModifier<IEntity> arg0, IEntity arg1) {
    };
    
    public void hidePanel(IModifier<IEntity> modifier, IEntity item){
        owner.dimOverlay.setVisible(false);
        // Turning off updates as well keeps the hidden overlay from ticking while it is out of
        // view.
        owner.dimOverlay.setIgnoreUpdate(true);
    };

    @Override
    public void onModifierFinished(
            IModifier<IEntity> arg0, IEntity arg1) {
        // The casts repeat the declared parameter types.
        hidePanel((IModifier<IEntity>) arg0, (IEntity) arg1);
    }

    @Override
    public void onModifierStarted(
            IModifier<IEntity> arg0, IEntity arg1) {
        onStart((IModifier<IEntity>) arg0, (IEntity) arg1);
    }
}
