/*
 * Modifier listener that returns its knife to KnifePool when the modifier finishes.
 * KnifeSprite.land() registers it on a one-second DelayModifier, so a landed knife stays visible
 * briefly before release.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.zombieage3.effects.KnifePool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class KnifeModifierListener implements IEntityModifier.IEntityModifierListener {

	final KnifeSprite knife;

	KnifeModifierListener(KnifeSprite knife) {
		this.knife = knife;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		KnifePool.getInstance().release(knife);
	}
}
