/*
 * Returns an entity to ExplosionPool2.freeAnimation when its animation ends, leaving start, frame
 * and repeat callbacks empty.
 */
package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.animation.GameEntity.AnimationListener;

class RecycleListener22 implements AnimationListener {

	final ExplosionPool2 owner;

	RecycleListener22(ExplosionPool2 owner) {
		this.owner = owner;
	}

	@Override
	public void onStart(GameEntity ge) {
	}

	@Override
	public void onEnd(GameEntity ge) {
		// The entity passed in is freed through the singleton; the owner field is not read here.
		ExplosionPool2.getInstance().freeAnimation(ge);
	}

	@Override
	public void onFrame(GameEntity ge, int frame) {
	}

	@Override
	public void onRepeat(GameEntity ge, int frame) {
	}

}
