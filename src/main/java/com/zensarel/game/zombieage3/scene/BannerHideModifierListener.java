/*
 * Modifier listener that hides the screen's banner when the entity modifier it is attached to
 * finishes. Its start callback forwards to an empty hook.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class BannerHideModifierListener implements IEntityModifier.IEntityModifierListener {
    final GameFlagsConfig screen;

    BannerHideModifierListener(GameFlagsConfig s) {
        this.screen = s;
    }
    
    @Override
    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
        onShow(pModifier, pItem);
    }

    @Override
    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
        hideBanner(pModifier, pItem);
    }

    /**
     * Runs when the modifier starts and has no body, so starting the modifier changes nothing on
     * screen.
     */
    public void onShow(IModifier<IEntity> pModifier, IEntity pItem) {
    }
    
    public void hideBanner(IModifier<IEntity> pModifier, IEntity pItem) {
        // Hide the banner once the modifier finishes
        screen.banner.setVisible(false);
    }
}
