/*
 * Returns an animated sprite to the shared EffectPool through freeDecal when its animation
 * finishes. Start, frame-change and loop events are ignored.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.animation.AnimatedSprite2;
import com.zensarel.game.zombieage3.effects.EffectPool;

import org.andengine.entity.sprite.AnimatedSprite;

class SpriteRecycleListener implements AnimatedSprite.IAnimationListener
{
	@Override
	public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount)
	{

	}

	@Override
	public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex)
	{

	}

	@Override
	public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount)
	{

	}

	@Override
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
	{
		// The cast requires every sprite given to this listener to be an AnimatedSprite2; any
		// other type throws here.
		EffectPool.getInstance().freeDecal((AnimatedSprite2) pAnimatedSprite);
	}
}
