/*
 * Boundary ring sprite that applies each alpha, position, scale and scale-center change it
 * overrides to its owner's boundaryOverlay as well, so the overlay follows the ring without
 * modifiers of its own. Each override calls the Sprite method first and then passes the same value
 * on.
 */
package com.zensarel.game.zombieage3.projectiles;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class ItemBoundarySprite extends Sprite {
	
	final ItemSprite owner;
	
	/**
	 * boundaryOverlay is created after this sprite in ItemSprite's constructor, so the forwarding
	 * setters only work once that constructor has finished.
	 */
	ItemBoundarySprite(ItemSprite item, float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		
		owner = item;
	}
	
	@Override
	public void setAlpha(float pAlpha) {
		super.setAlpha(pAlpha);
		
		owner.boundaryOverlay.setAlpha(pAlpha);
	}
	
	/**
	 * setScaleX and setScaleY are not overridden, so single-axis calls such as showBoundary's
	 * setScaleX(0f) reach only the ring.
	 */
	@Override
	public void setPosition(float pX, float pY) {
		super.setPosition(pX, pY);
		
		owner.boundaryOverlay.setPosition(pX, pY);
		
	}
	
	@Override
	public void setScale(float pScale) {
		super.setScale(pScale);
		
		owner.boundaryOverlay.setScale(pScale);
		
	}
	
	@Override
	public void setScale(float pScaleX, float pScaleY) {
		super.setScale(pScaleX, pScaleY);
		
		owner.boundaryOverlay.setScale(pScaleX, pScaleY);
		
	}
	
	@Override
	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
		super.setScaleCenter(pScaleCenterX, pScaleCenterY);
		
		owner.boundaryOverlay.setScaleCenter(pScaleCenterX, pScaleCenterY);
		
	}
	
	@Override
	public void setScaleCenterX(float pScaleCenterX) {
		super.setScaleCenterX(pScaleCenterX);
		
		owner.boundaryOverlay.setScaleCenterX(pScaleCenterX);
		
	}
	
	@Override
	public void setScaleCenterY(float pScaleCenterY) {
		super.setScaleCenterY(pScaleCenterY);
		
		owner.boundaryOverlay.setScaleCenterY(pScaleCenterY);
		
	}

	@Override
	public void setX(float pX) {
		super.setX(pX);

		owner.boundaryOverlay.setX(pX);
	}
	
	@Override
	public void setY(float pY) {
		super.setY(pY);

		owner.boundaryOverlay.setY(pY);
	}
	
	
}
