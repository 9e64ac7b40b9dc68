package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.animation.GameEntity.AnimationListener;

/**
 * Animation listener that recycles an entity when its animation ends by calling freeAnimation on
 * the ExplosionPool2 singleton; start, frame and repeat events are ignored.
 */
class RecycleListener2 implements AnimationListener {

	final ExplosionPool2 owner;

	RecycleListener2(ExplosionPool2 owner) {
		this.owner = owner;
	}

	@Override
	public void onStart(GameEntity ge) {

	}

	@Override
	public void onEnd(GameEntity ge) {
		// Goes through getInstance, not the owner field, and frees ge, the entity whose animation
		// ended.
		ExplosionPool2.getInstance().freeAnimation(ge);
	}

	@Override
	public void onFrame(GameEntity ge, int frame) {
	}

	@Override
	public void onRepeat(GameEntity ge, int frame) {
	}

}
