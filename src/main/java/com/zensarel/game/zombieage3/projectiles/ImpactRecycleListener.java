/*
 * Returns a drop smoke puff to ExplosivePool when the fade registered by ImpactFadeOutListener
 * finishes; pItem is the faded entity and is cast to EffectSprite.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.fw.animation.EffectSprite;
import com.zensarel.game.zombieage3.effects.ExplosivePool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

	class ImpactRecycleListener implements IEntityModifier.IEntityModifierListener {
		final ImpactFadeOutListener owner;

		ImpactRecycleListener(ImpactFadeOutListener owner) {
			this.owner = owner;
		}
		
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		}

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			// Recycle the effect
			ExplosivePool.getInstance().releaseEffect((EffectSprite) pItem);
		}
	}
