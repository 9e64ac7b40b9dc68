/*
 * Fires the hero's current weapon when an attack clip starts and restores movement when it ends.
 * onStart switches on gun type to choose a muzzle effect and a fire method, each fed a fresh
 * rollDamage value. onEnd clears attacking and moving, re-enables the w22_1 sprite for weapons 25
 * and 32 while they have ammo, and then calls updateMovementAnimation.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class HeroAttackListener implements AnimationListener{
	final Hero hero;
	
	HeroAttackListener(Hero hero){
		this.hero = hero;
	}

	@Override
	public void onStart(AnimationPlayer action) {
		
		
		// Gun types 8 and 12 fire nothing here, and types not listed skip the switch.
		switch(hero.weapon.getGunType()){
			
		case 0:
			float ix = hero.getMuzzleY(hero.animName);
			
			hero.showEffect(hero.animName,0);
			
			// type 14 fires a burst, types 34 and 35 spread three projectiles
			if (hero.weapon.getId() == 14) {
				hero.fireBurst(hero.rollDamage(), hero.animName);
			}  

			else if(hero.weapon.getId() == 34 || hero.weapon.getId() == 35){
				hero.shootProjectiles(hero.rollDamage(), 3, hero.animName);
			}

			else {
				hero.fireWithDamage(hero.rollDamage(), hero.animName, ix);
			}
			
			
			
			break;
		
		case 1:
			float iy = hero.getMuzzleY(hero.animName);
			
			hero.showEffect(hero.animName,1);
			
			hero.fireWithDamage(hero.rollDamage(), hero.animName, iy);
			
			break;
		
		case 2:
			hero.getMuzzleY(hero.animName);
			
			hero.showEffect(hero.animName,2);
			
			hero.fireAtBone(hero.rollDamage(), hero.animName);
			
			break;
		
		case 3:
			float ib = hero.getMuzzleY(hero.animName);
			
			hero.showEffect(hero.animName,3);
			
			hero.fireWithDamage(hero.rollDamage(), hero.animName, ib);
			break;
		// Type 6 shows effect 3, like type 3.
		case 6:
			float ic = hero.getMuzzleY(hero.animName);
			
			hero.showEffect(hero.animName,3);
			
			hero.fireWithDamage(hero.rollDamage(), hero.animName, ic);
			break;
		case 8:
			hero.getMuzzleY(hero.animName);
			
			hero.showEffect(hero.animName,6);
			break;
		case 9:
			hero.getMuzzleY(hero.animName);
			hero.fireAtNearest(hero.rollDamage(), hero.animName);
			break;
		case 12: 
			hero.getMuzzleY(hero.animName);
			break;
			
		
		}
		
	}

	@Override
	public void onFrame(AnimationPlayer action, int framesPlayed) {
		
	}

	@Override
	public void onEnd(AnimationPlayer action) {
		
		hero.attacking = false;
		
		hero.moving = false;
		
		// w22_1 is turned on only when ammo is above zero; at zero it keeps its current enabled
		// state.
		if((hero.weapon.getId() == 25 || hero.weapon.getId() == 32)&&
				hero.weapon.getAmmo()>0){
			hero.sprites.get(hero.indexOfSprite("w22_1")).enabled = true;
		}
		
		// Called last so the chosen animation sees attacking and moving already cleared.
		hero.updateMovementAnimation();

	}

	@Override
	public void onRepeat(AnimationPlayer action, int repeatCount) {
		
	}

}
