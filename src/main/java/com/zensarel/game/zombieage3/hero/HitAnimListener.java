/*
 * Listener that SurvivorBase.takeDamage attaches to the body's "get_hit" animation; only its end
 * callback acts, handing the body layer back to whatever the foot layer is playing.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class HitAnimListener implements AnimationListener{

	final SurvivorBase owner;
	HitAnimListener(SurvivorBase owner) {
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
		// Restarts the foot's current animation on the body at the foot's current frame, so once
		// the hit ends both layers show the same animation in step.
		owner.bodyAnimator.play(owner.footAnimator.getCurrentName(), owner.footAnimator.getFrameIndex(),-1);
	}

	@Override
	public void onRepeat(AnimationPlayer pPlayer, int repeatCount) {
		
	}

}
