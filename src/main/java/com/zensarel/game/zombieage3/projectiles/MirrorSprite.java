/*
 * Boundary sprite that copies every change of alpha, position, scale and scale centre onto the
 * helicopter's boundaryOverlay, so the overlay stays aligned without modifiers of its own. The
 * ScaleModifiers registered on the boundary by showBoundary, TutorialListener and flyAway reach
 * the overlay through these overrides, and so do Helicopter's own setPosition calls. Visibility is
 * not forwarded here: Helicopter and HideBoundaryListener set it on both sprites themselves.
 */
package com.zensarel.game.zombieage3.projectiles;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class MirrorSprite extends Sprite {

	/**
	 * The overlay is read through this reference on every forwarded call, so the helicopter's
	 * boundaryOverlay must exist before any of these setters run.
	 */
	final Helicopter sHelicopter;

	MirrorSprite(Helicopter sHelicopter, float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

		this.sHelicopter = sHelicopter;
	}

	@Override
	public void setAlpha(float pAlpha) {
		super.setAlpha(pAlpha);

		sHelicopter.boundaryOverlay.setAlpha(pAlpha);
	}

	@Override
	public void setPosition(float pX, float pY) {
		super.setPosition(pX, pY);

		sHelicopter.boundaryOverlay.setPosition(pX, pY);
	}

	@Override
	public void setScale(float pScale) {
		super.setScale(pScale);

		sHelicopter.boundaryOverlay.setScale(pScale);
	}

	@Override
	public void setScale(float pScaleX, float pScaleY) {
		super.setScale(pScaleX, pScaleY);

		sHelicopter.boundaryOverlay.setScale(pScaleX, pScaleY);
	}

	@Override
	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
		super.setScaleCenter(pScaleCenterX, pScaleCenterY);

		sHelicopter.boundaryOverlay.setScaleCenter(pScaleCenterX, pScaleCenterY);
	}

	@Override
	public void setScaleCenterX(float pScaleCenterX) {
		super.setScaleCenterX(pScaleCenterX);

		sHelicopter.boundaryOverlay.setScaleCenterX(pScaleCenterX);
	}

	@Override
	public void setScaleCenterY(float pScaleCenterY) {
		super.setScaleCenterY(pScaleCenterY);

		sHelicopter.boundaryOverlay.setScaleCenterY(pScaleCenterY);
	}

	@Override
	public void setX(float pX) {
		super.setX(pX);

		sHelicopter.boundaryOverlay.setX(pX);
	}

	@Override
	public void setY(float pY) {
		super.setY(pY);

		sHelicopter.boundaryOverlay.setY(pY);
	}
}
