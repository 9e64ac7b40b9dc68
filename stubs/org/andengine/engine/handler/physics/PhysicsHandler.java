// Plain stand-in for AndEngine's org.andengine.engine.handler.physics.PhysicsHandler: registered as
// an update handler, it moves its entity by its velocity (units per second), changes the velocity
// by the acceleration and turns the entity by the angular velocity (degrees per second).
package org.andengine.engine.handler.physics;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

public class PhysicsHandler implements IUpdateHandler {
	private final IEntity mEntity;

	private float mVelocityX;
	private float mVelocityY;
	private float mAccelerationX;
	private float mAccelerationY;
	private float mAngularVelocity;

	public PhysicsHandler(final IEntity pEntity) {
		this.mEntity = pEntity;
	}

	public float getVelocityX() {
		return this.mVelocityX;
	}

	public float getVelocityY() {
		return this.mVelocityY;
	}

	public void setVelocityX(final float pVelocityX) {
		this.mVelocityX = pVelocityX;
	}

	public void setVelocityY(final float pVelocityY) {
		this.mVelocityY = pVelocityY;
	}

	public void setVelocity(final float pVelocity) {
		this.setVelocity(pVelocity, pVelocity);
	}

	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		this.mVelocityX = pVelocityX;
		this.mVelocityY = pVelocityY;
	}

	public void setAcceleration(final float pAcceleration) {
		this.setAcceleration(pAcceleration, pAcceleration);
	}

	public void setAcceleration(final float pAccelerationX, final float pAccelerationY) {
		this.mAccelerationX = pAccelerationX;
		this.mAccelerationY = pAccelerationY;
	}

	public void setAngularVelocity(final float pAngularVelocity) {
		this.mAngularVelocity = pAngularVelocity;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		// Unlike AndEngine's PhysicsHandler, which skips the whole update while it is disabled,
		// this stub has no enabled switch and so always moves its entity.
		this.mVelocityX += this.mAccelerationX * pSecondsElapsed;
		this.mVelocityY += this.mAccelerationY * pSecondsElapsed;
		if (this.mAngularVelocity != 0) {
			this.mEntity.setRotation(this.mEntity.getRotation() + this.mAngularVelocity * pSecondsElapsed);
		}
		if (this.mVelocityX != 0 || this.mVelocityY != 0) {
			this.mEntity.setPosition(this.mEntity.getX() + this.mVelocityX * pSecondsElapsed, this.mEntity.getY() + this.mVelocityY * pSecondsElapsed);
		}
	}

	/** Stops all motion. */
	@Override
	public void reset() {
		this.mVelocityX = 0;
		this.mVelocityY = 0;
		this.mAccelerationX = 0;
		this.mAccelerationY = 0;
		this.mAngularVelocity = 0;
	}
}
