/*
 * Animation listener that acts only when an animation ends. It then hands the finished entity back
 * to ExplosionPool2 through getInstance(), not the owner field.
 */
package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.animation.GameEntity;

class RecycleListener implements GameEntity.AnimationListener {

	final ExplosionPool2 owner;

	RecycleListener(ExplosionPool2 owner) {
		this.owner = owner;
	}

	@Override
	public void onStart(GameEntity went) {
	}

	@Override
	public void onFrame(GameEntity went, int idx) {
	}

	@Override
	public void onRepeat(GameEntity went, int idx) {
	}

	@Override
	public void onEnd(GameEntity went) {
		ExplosionPool2.getInstance().freeAnimation(went);
	}

}
