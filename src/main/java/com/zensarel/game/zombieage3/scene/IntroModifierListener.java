/*
 * Modifier listener that IntroShownCallback passes to the rank button's slide-in sequence. Both of
 * its callbacks are empty, so it has no effect on the animation.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class IntroModifierListener implements IEntityModifier.IEntityModifierListener {
    /**
     * Holds the callback that created this listener; neither callback reads it.
     */
    final IntroShownCallback parent;

    IntroModifierListener(IntroShownCallback p) {
        this.parent = p;
    }
    
    @Override
    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
        // Do nothing
    }

    @Override
    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
        // Do nothing
    }
}
