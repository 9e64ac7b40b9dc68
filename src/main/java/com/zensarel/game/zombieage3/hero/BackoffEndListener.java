/*
 * Runs when a backoff modifier on a Zombie finishes. It calls resetState only if the zombie is
 * alive, no blind or burn timer is running, knockbackY is not positive and the type is not 17. It
 * clears isKnockedBack in every case.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.core.DebugLog;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Reset the backoff flag
 *
 */
  class BackoffEndListener implements IEntityModifier.IEntityModifierListener {
    final Zombie owner;

    BackoffEndListener(Zombie zombie) {
        this.owner = zombie;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity entity) {
        // skip
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
        DebugLog.logInfo("SBossButcher::getShotWithoutDelay() - backoff END!");
        // Any one failing check keeps the current state. For example, blindTimer 0.3 skips
        // resetState, but the flag below is still cleared.
        if (owner.hp > 0
                && owner.blindTimer <= 0
                && owner.burnTimer2 <= 0
                && owner.burnTimer <= 0
                && owner.knockbackY <= 0
                && owner.zombieType != 17) {
            owner.resetState();
        }
        owner.isKnockedBack = false;
    }
}
