/*
 * Returns one blood splat to its BloodPool once its fade-out ends; BloodPool.spawn creates one
 * listener per splat and passes it to the final alpha modifier.
 */
package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.animation.BaseSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class BloodFadeListener implements IEntityModifier.IEntityModifierListener {
	final BloodPool mPool;
	private final BaseSprite mSprite;

	BloodFadeListener(BloodPool pPool, BaseSprite pSprite) {
		mPool = pPool;
		mSprite = pSprite;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {

	}

	@Override
	public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
		// Releases the sprite captured at construction, not the entity the callback passes in.
		mPool.release(mSprite);
	}
}
