/*
 * When its modifier finishes, takes a blood FlyingSprite from EffectPool and launches it from
 * beside the hero as flying debris. index scales the speed and timings, while slot, angle and kind
 * go straight to setHitParams with the hero's level values. Direction, start offset, tilt and flip
 * all mirror on facingLeft, and the hero's own velocity is added so the piece moves with it.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.projectiles.FlyingSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class DebrisSpawnListener implements IEntityModifier.IEntityModifierListener{
	final Hero hero;
	private final int index;
	private final int slot;
	private final float angle;
	private final int kind;

	DebrisSpawnListener(Hero hero,int pI,int pMSK,float pA,int pK){
		this.hero = hero;
		index = pI;
		slot = pMSK;
		angle = pA;
		kind = pK;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier,
			IEntity pItem) {
		
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier,
			IEntity pItem) {
		spawnDebris(pModifier,pItem);
	}

	public void spawnDebris(IModifier<IEntity> pModifier,
				IEntity pItem){
		FlyingSprite df = EffectPool.getInstance().obtainBlood(!hero.isFacingRight());
		df.setScale(0.25f);
		
		float ref_rot = 0;
		float vInactiveX = 0;
		float vInactiveY = 0;
		float vBaseX = 0;
		float vBaseY = 0;
		
		if(hero.facingLeft){
			// A lower index gives more speed. Index 0 gives 350 + 6*25 = 500 scaled units; index 6
			// gives 350.
			vInactiveX = (350 + (6-index)*25)*RGame.SCALE_FACTOR;
			
			vBaseX = hero.getX() + MathUtils.random(45,70)*RGame.SCALE_FACTOR;
			vBaseY = hero.getY() - 123*RGame.SCALE_FACTOR;
			
			ref_rot = MathUtils.random(1f,2f);
			
		}else{
			vInactiveX = -(350 + (6-index)*25)*RGame.SCALE_FACTOR;
			
			// On this side the sprite's width is subtracted, so its near edge sits 45 to 70 scaled
			// units from the hero, mirroring the other branch.
			vBaseX = hero.getX() - MathUtils.random(45,70)*RGame.SCALE_FACTOR - df.getWidth();
			vBaseY = hero.getY() - 123*RGame.SCALE_FACTOR;
			
			ref_rot = MathUtils.random(-2f,-1f);
		}
		df.setFlippedHorizontal(!hero.facingLeft);

		df.setHitParams(slot, angle, kind, hero.level2, hero.level);

		df.setAlpha(1f);
		df.setRotationCenter(df.getWidth()*0.5f, df.getHeight()*0.5f);
		df.setPosition(vBaseX,vBaseY);
		df.setRotation(ref_rot);

		df.setTarget( hero.getX(), hero.getY());
		df.setZIndex(hero.getZIndex());

		df.addVelocity(hero.getVelocityX(), hero.getVelocityY());
		
		// The speed is split along the random tilt in degrees. The sine is taken first because the
		// next line overwrites vInactiveX, so both use the unrotated speed.
		vInactiveY = MathUtils.sinDeg(ref_rot) * vInactiveX;
		vInactiveX = MathUtils.cosDeg(ref_rot) * vInactiveX;
		df.setBaseVelocity(vInactiveX, vInactiveY);
		df.setAcceleration(0, 
				MathUtils.random(-700,-500)*RGame.SCALE_FACTOR);
			
		// vBaseX and vBaseY are reused as timing values for init. For index 6 the first is 0.1
		// plus 0.35-0.40 and the third is 0.7-0.9; each step down in index adds 0.01 and 0.025
		// respectively.
		vBaseY = 0.1f + (6-index)*0.01f;
		vBaseX = vBaseY + MathUtils.random(0.35f,0.40f);
		vBaseY = (6-index)*0.025f;
		vBaseY += MathUtils.random(0.7f,0.9f);
		
		// The last argument is 1 when the hero faces right and 2 otherwise.
		df.init(vBaseX, 
				MathUtils.random(0.3f,0.4f),
				vBaseY,
				(hero.isFacingRight())?1:2);
	}
	

}
