/*
 * Listener that SurvivorBase.takeDamage attaches to the body's "dead" animation when a hit brings
 * hp to zero or below; its four callbacks have empty bodies, so no frame, repeat or end event
 * causes any action.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class DeadAnimListener implements AnimationListener{

	final SurvivorBase owner;
	DeadAnimListener(SurvivorBase owner) {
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
