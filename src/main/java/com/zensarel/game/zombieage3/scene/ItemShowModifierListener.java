/*
 * Modifier listener tied to one mission item. When the entity modifier finishes, it highlights
 * that item, and its start callback routes to an empty hook.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ItemShowModifierListener implements IEntityModifier.IEntityModifierListener {
    final GameFlagsConfig screen;
    /**
     * The item is fixed at construction, so each listener highlights only that single item.
     */
    private final GameFlagsConfig.MissionItem item;

    ItemShowModifierListener(GameFlagsConfig s, GameFlagsConfig.MissionItem i) {
        this.screen = s;
        this.item = i;
    }
    
    @Override
    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
        onShow(pModifier, pItem);
    }
    
    /**
     * Start hook with no body.
     */
    public void onShow(IModifier<IEntity> pModifier, IEntity pItem) {
        
    }
    
    @Override
    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
        markItemDone(pModifier, pItem);
    }
    
    public void markItemDone(IModifier<IEntity> pModifier, IEntity pItem) {
        // Highlight the item once the modifier finishes
        item.setHighlighted(true);
    }
}
