/*
 * At the end of its clip, marks the hero dirty and active again and restarts idle on all four
 * layers (foot, arm, upper and body) with identical play arguments, so the layers restart
 * together.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class IdleResetListener implements AnimationListener{
	final Hero hero;
	
	IdleResetListener(Hero hero){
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
		// Logs at error level on every clip end, not only when something fails.
		DebugLog.logError("SHero::onAttackFinish() onAnimationFinished ");
		hero.dirty = true;
		hero.active = true;
		
		hero.footAnim.play("idle",true,0,-1);
		hero.armAnim.play("idle",true,0,-1);
		hero.upperAnim.play("idle",true,0,-1);
		hero.bodyAnim.play("idle",true,0,-1);
	}

	@Override
	public void onRepeat(AnimationPlayer animation, int arg1) {
		
	}
	
}
