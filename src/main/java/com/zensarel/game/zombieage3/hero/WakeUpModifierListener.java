/*
 * Modifier listener for BossDracula. When the modifier finishes while bodyAnim is still on
 * wake_up, it plays the smoke effect and then roars.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class WakeUpModifierListener implements IEntityModifier.IEntityModifierListener {

    final BossDracula owner;

    WakeUpModifierListener(BossDracula pOwner) {
        super();
        owner = pOwner;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        // The animation name is checked at finish time, so a wake_up already replaced by another
        // animation produces no smoke or roar.
        if (owner.bodyAnim.getCurrentName().equals("wake_up")) {
            owner.playSmokeEffect();
            owner.roar();
        }
    }

}
