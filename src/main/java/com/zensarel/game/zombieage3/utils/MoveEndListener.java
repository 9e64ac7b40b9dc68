/*
 * Listens to the snap moves from PageGrid.snapToNearest. When one finishes, it clears the grid's
 * scrollModifier so isBusy can turn false, then re-enables the arrows to match the position.
 */
package com.zensarel.game.zombieage3.utils;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class MoveEndListener implements IEntityModifier.IEntityModifierListener {
    final PageGrid grid;

    MoveEndListener(PageGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
        grid.scrollModifier = null;
        grid.updateArrows();
    }
}
