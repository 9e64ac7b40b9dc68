/*
 * Listener that SurvivorBase.onManagedUpdate attaches to the body's "dead" animation when a drain
 * tick brings hp to zero or below; its four callbacks have empty bodies, so no animation event
 * triggers any action.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class ReviveAnimListener implements AnimationListener{

	final SurvivorBase owner;
	ReviveAnimListener(SurvivorBase owner) {
		this.owner = owner;
	}

	@Override
	public void onStart(AnimationPlayer pPlayer) {
		
	}

	@Override
	public void onFrame(AnimationPlayer pPlayer, int frameIndex) {
		
	}

	@Override
	public void onEnd(AnimationPlayer pPlayer) {
		
	}

	@Override
	public void onRepeat(AnimationPlayer pPlayer, int repeatCount) {
		
	}

}
