/*
 * A clip-end listener set up with two animation names. Once the hero is neither attacking nor
 * moving, it plays idleAnim when velocity is zero on both axes and moveAnim otherwise. It sets the
 * body layer, and the upper layer only when the hero is armed, both from the foot layer's current
 * frame so they stay in step.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class MoveAnimListener implements AnimationListener{
	final Hero hero;
	private final String idleAnim;
	private final String moveAnim;
	
	MoveAnimListener(Hero hero, String idleAnim, String moveAnim){
		this.hero = hero;
		this.idleAnim = idleAnim;
		this.moveAnim = moveAnim;
	}

	@Override
	public void onStart(AnimationPlayer animation) {
		
		
	}

	@Override
	public void onFrame(AnimationPlayer animation, int framesPlayed) {
		
		
	}

	@Override
	public void onEnd(AnimationPlayer animation) {
		
		// While attacking or moving, no layer is touched.
		if(!hero.attacking && !hero.moving){
			if (hero.getVelocityX() == 0 && hero.getVelocityY() == 0) {
				hero.bodyAnim.play(idleAnim, hero.footAnim.getFrameIndex(), -1);
				// An unarmed hero leaves the upper layer as it is.
				if (hero.armed) {
					hero.upperAnim.play(idleAnim, hero.footAnim.getFrameIndex(), -1);
				}
			}else{
				hero.bodyAnim.play(moveAnim, hero.footAnim.getFrameIndex(), -1);
				if (hero.armed) {
					hero.upperAnim.play(moveAnim, hero.footAnim.getFrameIndex(), -1);
				}
			}
		}
		
	}

	@Override
	public void onRepeat(AnimationPlayer animation, int arg1) {
		
	}
	
	
}
