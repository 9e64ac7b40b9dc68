package com.zensarel.game.zombieage3.effects;

import org.andengine.entity.sprite.AnimatedSprite;

/**
 * Frees the gun-fire sprite given at construction back to ExplosionPool2 when its animation has
 * played; the other callbacks are left empty.
 */
class AnimateEndListener implements AnimatedSprite.IAnimationListener {

	final ExplosionPool2 owner;
	private final AnimatedSprite gunfire;

	AnimateEndListener(ExplosionPool2 owner, AnimatedSprite gunfire) {
		this.owner = owner;
		this.gunfire = gunfire;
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
		owner.freeGunFire(gunfire);
	}
}
