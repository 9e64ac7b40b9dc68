/*
 * An animated sprite that, on every managed update, keeps the hero's bodySprite mirrored opposite
 * to the hero and placed at a fixed offset from the hero's position, but only while that sprite is
 * visible.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class AttachedSpriteFollower extends AnimatedSprite{
	final Hero hero;
	
	AttachedSpriteFollower(Hero hero,float pX, float pY,
							 ITiledTextureRegion pTiledtextureregion, VertexBufferObjectManager vbo){
		super(pX, pY, pTiledtextureregion, vbo);
		this.hero = hero;
	}
	
	@Override
	protected void onManagedUpdate(float arg0) {
		// The base update runs first, so this sprite's own animation advances before the
		// repositioning.
		super.onManagedUpdate(arg0);
		if(hero.bodySprite.isVisible()){
			boolean f = hero.isFlippedHorizontal();
			hero.bodySprite.setFlippedHorizontal( !f);
			// When the hero is flipped, the sprite sits fxOffsetX to the right. Otherwise it sits
			// on the left with its own scaled width subtracted, so its right edge lands at
			// hero.getX() - fxOffsetX. Both cases raise it by fxOffsetY.
			if(f){
				hero.bodySprite.setPosition( hero.getX() + Hero.fxOffsetX, 
											  hero.getY() - Hero.fxOffsetY);
			}else{
				hero.bodySprite.setPosition( hero.getX() - Hero.fxOffsetX - hero.bodySprite.getWidthScaled(),
											  hero.getY() - Hero.fxOffsetY);
			}
		}
	}
	
}
