/*
 * Clears the grid's scrollModifier and refreshes its arrows when a move ends. It reaches the grid
 * through the GestureListener's setup field, and it does the same work as MoveEndListener.
 */
package com.zensarel.game.zombieage3.utils;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ScrollEndListener implements IEntityModifier.IEntityModifierListener {
    final GestureListener gestureListener;

    ScrollEndListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

    }

    @Override
    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
        // Clearing the field lets PageGrid.isBusy report false once animating is also false.
        gestureListener.setup.grid.scrollModifier = null;
        gestureListener.setup.grid.updateArrows();
    }
}
