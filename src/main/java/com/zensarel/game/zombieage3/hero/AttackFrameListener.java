/*
 * Drives a melee swing from its animation callbacks. onStart clears the hero's dying flag. onFrame
 * turns the hero toward faceDir early in the clip and calls fireAtTargets once a threshold frame
 * is passed. onEnd either chains attack2 or finishes. Because fireAtTargets sets dying and only
 * runs while it is false, it fires at most once between onStart calls.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class AttackFrameListener implements AnimationListener{
	final Hero hero;

	AttackFrameListener(Hero hero){
		this.hero = hero;
	}
	
	@Override
	public void onStart(AnimationPlayer animation) {
		hero.dying = false;
	}

	@Override
	public void onFrame(AnimationPlayer animation, int framesPlayed) {
		// Steps with attackCount below 3 hit from frame 6 on and may turn during frames 0-3. Later
		// steps hit from frame 8 on and may turn during frames 0-5. At frame 5 with attackCount 1,
		// for example, neither happens. A positive faceDir passes true, a negative one false and
		// zero passes nothing; no turn happens while flipped is set.
		if(hero.attackCount<3){	
			if(framesPlayed >= 6 && !hero.dying){
				hero.dying = true;
				hero.fireAtTargets(hero.rollDamage());
			}else if(framesPlayed < 4){
				if(!hero.flipped){
					if(hero.faceDir>0){
						hero.setFlippedHorizontal2(true);
					}else if(hero.faceDir<0){
						hero.setFlippedHorizontal2(false);
					}
				}
			}
		}else{
			if(framesPlayed >= 8 && !hero.dying){
				hero.dying = true;
				hero.fireAtTargets(hero.rollDamage());
			}else if(framesPlayed < 6){
				if(!hero.flipped){
					if(hero.faceDir>0){
						hero.setFlippedHorizontal2(true);
					}else if(hero.faceDir<0){
						hero.setFlippedHorizontal2(false);
					}
				}
			}
		}
	}

	@Override
	public void onEnd(AnimationPlayer animation) {
		// Chains the next step only if one is pending and attackCount is not exactly 3; otherwise
		// the swing ends with its "_over" clip, which gives control back.
		if(hero.attackPending && hero.attackCount != 3){
			hero.attack2();
		}else{
			hero.onAttackFinish();
		}
	}

	@Override
	public void onRepeat(AnimationPlayer animation, int arg1) {
		
	}

}
