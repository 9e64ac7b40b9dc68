/*
 * Reacts to the end of a clip by choosing the next animation for the hero's body, upper and arm
 * layers from the hero's attacking and moving flags and its velocity.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class AnimStateListener implements AnimationListener{
	final Hero hero;
	
	AnimStateListener(Hero hero){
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
		
		// Idle is chosen only when velocity is zero on both axes; any nonzero component picks
		// walk, started at the foot layer's current frame so the layers stay in step. While
		// attacking or moving, only the body layer is set to idle.
		if(!hero.attacking && !hero.moving){
			if (hero.getVelocityX() == 0 && hero.getVelocityY() == 0) {
				hero.bodyAnim.play("idle",-1);
				hero.upperAnim.play("idle",-1);
				hero.armAnim.play("idle",-1);
			}else{
				hero.bodyAnim.play("walk", hero.footAnim.getFrameIndex(),-1);
				hero.upperAnim.play("walk", hero.footAnim.getFrameIndex(),-1);
				hero.armAnim.play("walk", hero.footAnim.getFrameIndex(),-1);
			}
		}else{
			hero.bodyAnim.play("idle",-1);
		}
		
	}

	@Override
	public void onRepeat(AnimationPlayer animation, int arg1) {
		
	}
	
}
