/*
 * Animation listener used after a weapon switch animation: when it ends, the owner plays "idle"
 * with a count of -1, and its other callbacks do nothing.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.GameEntity;

class ResetToIdleListener implements GameEntity.AnimationListener {

	final CharacterSprite owner;

	ResetToIdleListener(CharacterSprite vOwner) {
		owner = vOwner;
	}

	@Override
	public void onStart(GameEntity vEntity) {
	}

	@Override
	public void onFrame(GameEntity vEntity, int vFrame) {
	}

	@Override
	public void onEnd(GameEntity vEntity) {
		owner.playAnimation("idle", -1);
	}

	@Override
	public void onRepeat(GameEntity vEntity, int vCount) {
	}
}
