/*
 * Handles a ranged attack clip. onStart reads the weapon's gun type and, for most types, shows a
 * muzzle effect and fires through one of the hero's fire methods with a fresh rollDamage value.
 * With shootOnFrame set, onFrame also launches one pooled ArrowProjectile per clip from a point on
 * the current sprite, and onEnd switches weapons. Without it, onEnd clears attacking and moving
 * and refreshes the movement animation.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.effects.ExplosivePool;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.projectiles.ArrowProjectile;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class AttackShootListener implements AnimationListener{
	final Hero hero;
	/**
	 * Enables both the onFrame launch and the weapon switch in onEnd.
	 */
	private final boolean shootOnFrame;

	AttackShootListener(Hero hero, boolean shootOnFrame){
		this.hero = hero;
		this.shootOnFrame = shootOnFrame;
	}
	
	@Override
	public void onStart(AnimationPlayer animation) {
		// Clearing hasAlternate arms the single launch in onFrame for this clip.
		if (shootOnFrame) {
			hero.hasAlternate = false;
		}
		
		// Gun type 8 only shows effect 6 and type 12 only reads the muzzle value, so neither fires
		// from here. Types not listed skip the switch entirely.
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
		// Gun type 6 reuses effect 3, the same as type 3.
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
		// Waits until at least one frame has played. Setting hasAlternate after the launch stops
		// later frames of the same clip from launching again.
		if (shootOnFrame && !hero.hasAlternate && framesPlayed >= 1) {
			// The local offset (8, -6), scaled by SCALE_FACTOR, is transformed in place into scene
			// coordinates on the next line to give the launch point.
			float[] point = new float[] { 8 * RGame.SCALE_FACTOR, -6 * RGame.SCALE_FACTOR };
			hero.getSprite(hero.animName).getLocalToSceneTransformation().transform(point);
			ArrowProjectile arrow = ExplosivePool.getInstance().obtainSprite();
			arrow.setFlyRegion(TextureCache.getRegion(hero.weapon.getFallbackName()));
			arrow.setSlot(hero.pendingSkill, 0, hero.pendingTime, hero.level2);
			
			float baseSpeed;
			// Mission type 3 uses a base speed of 240 scaled units instead of 210.
			if (MissionManager.getInstance().getCurrent().getMissionType() == 3) {
				baseSpeed = 240 * RGame.SCALE_FACTOR; 
			} else {
				baseSpeed = 210 * RGame.SCALE_FACTOR;
			}
			// The sixth launch argument is a random value from 350 to 450, scaled.
			float ttl = MathUtils.random(350, 450) * RGame.SCALE_FACTOR;
			// Horizontal speed is positive when facingLeft and negative otherwise. The last
			// argument is the vertical gap from the launch point to hero.mY.
			arrow.launch(point[0], 0,
					point[1], 0,
					hero.facingLeft ? baseSpeed : -baseSpeed, ttl,
					0, hero.mY - point[1]);
			// Drawn one layer below the hero.
			arrow.setZIndex(hero.mZIndex - 1);
			hero.hasAlternate = true;
		}
	}
	
	@Override
	public void onEnd(AnimationPlayer action) {
		if (!shootOnFrame) {
			hero.attacking = false;
			hero.moving = false;
			hero.updateMovementAnimation();
		} else {
			// With no pending hits, the hero goes back to alternateWeapon: index 1 equips it
			// directly and re-enters the attacking state, while other indices go through
			// onGunChanged. Otherwise the first pending hit is removed and weapon 10 from the bag
			// is equipped with its ammo set to 100.
			if (hero.pendingHits.isEmpty()) {
				// nothing queued: go back to the alternate weapon
				
				if (!hero.attacking4) {
					hero.attacking4 = hero.interrupted;
					hero.invulnerable = hero.attackQueued;
				}
				if (hero.index == 1) {
					hero.weapon = hero.alternateWeapon;
					hero.attacking = true;
					hero.moving = false;
					hero.equipWeapon(true);
				} else {
					hero.onGunChanged(hero.alternateWeapon);	
				}
			} else {
				hero.pendingHits.get(0);
				hero.pendingHits.removeIndex(0);
				WeaponStats item = GameSession.getInstance().getWeaponBag().getWeaponById(10);
				item.setAmmo(100);
				hero.onGunChanged(item);
			}
		}

	}

	@Override
	public void onRepeat(AnimationPlayer action, int repeatCount) {
		
	}

}
