/*
 * Keeps no sprite of its own, so one listener can serve any number of region animations and frees
 * whichever sprite reports that it finished.
 */
package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.animation.AnimatedSprite2;

import org.andengine.entity.sprite.AnimatedSprite;

/**
 * Frees a region animation back to ExplosionPool2 when it has played; the other callbacks are
 * left empty.
 */
class RegionEndListener implements AnimatedSprite.IAnimationListener {

	final ExplosionPool2 owner;

	RegionEndListener(ExplosionPool2 owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
	}

	@Override
	public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
	}

	@Override
	public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
	}

	@Override
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
		// The cast requires the listener to be registered only on AnimatedSprite2 instances, such
		// as those RegionAnimationPool creates; any other sprite would throw ClassCastException
		// here.
		owner.freeRegionAnimation((AnimatedSprite2) pAnimatedSprite);
	}
}
