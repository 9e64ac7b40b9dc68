/*
 * When a clip ends, chooses the body, upper and arm animations from the hero's flags and velocity:
 * idle when standing still, walk when moving, and body idle alone while attacking or moving.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class LocomotionAnimListener implements AnimationListener{
	final Hero hero;
	
	LocomotionAnimListener(Hero hero){
		this.hero = hero;
	}

	@Override
	public void onStart(AnimationPlayer animation) {
		
		
	}

	@Override
	public void onFrame(AnimationPlayer animation, int framesPlayed) {
		
		
	}

	@Override
	public void onEnd(AnimationPlayer animation) {
		
		if(!hero.attacking && !hero.moving){
			if (hero.getVelocityX() == 0 && hero.getVelocityY() == 0) {
				hero.bodyAnim.play("idle",-1);
				hero.upperAnim.play("idle",-1);
				hero.armAnim.play("idle",-1);
			}else{
				// Walk starts at the foot layer's current frame index so the upper layers stay in
				// step with the legs.
				hero.bodyAnim.play("walk", hero.footAnim.getFrameIndex(),-1);
				hero.upperAnim.play("walk", hero.footAnim.getFrameIndex(),-1);
				hero.armAnim.play("walk", hero.footAnim.getFrameIndex(),-1);
			}
		}else{
			// While attacking or moving, only the body layer is reset; upper and arm keep whatever
			// is playing.
			hero.bodyAnim.play("idle",-1);
		}
		
	}

	@Override
	public void onRepeat(AnimationPlayer animation, int arg1) {
		
	}
	
	
}
