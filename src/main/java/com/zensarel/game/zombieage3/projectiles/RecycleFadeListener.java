/*
 * Returns a rising bomb's smoke puff to ExplosivePool when the fade started by FadeOutListener2
 * ends; pItem is the faded entity, cast to EffectSprite.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.fw.animation.EffectSprite;
import com.zensarel.game.zombieage3.effects.ExplosivePool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

	class RecycleFadeListener implements IEntityModifier.IEntityModifierListener {
		final FadeOutListener2 parent;

		RecycleFadeListener(FadeOutListener2 parent) {
			this.parent = parent;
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
