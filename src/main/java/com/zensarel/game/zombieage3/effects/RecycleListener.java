package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.animation.GameEntity;

class RecycleListener implements GameEntity.AnimationListener {

	final ExplosionPool2 owner;

	RecycleListener(ExplosionPool2 owner) {
		this.owner = owner;
	}

	@Override
	public void onShow(GameEntity went) {
	}

	@Override
	public void onShowAt(GameEntity went, int idx) {
	}

	@Override
	public void onHideAt(GameEntity went, int idx) {
	}

	/**
	 * Only recycling does any work. The animation goes back to the ExplosionPool2 singleton, not
	 * to owner.
	 */
	@Override
	public void onRecycle(GameEntity went) {
		ExplosionPool2.getInstance().freeAnimation(went);
	}

}
