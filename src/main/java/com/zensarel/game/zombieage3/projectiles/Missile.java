/*
 * Sprite moved by a PhysicsHandler registered at construction. Four timed tracks (scale, rotate,
 * hold, fade) are stepped by a fixed rate in onManagedUpdate, and a track set with its recycle
 * flag releases the sprite to ExplosionPool when its time runs out. The X velocity can instead be
 * driven as base plus accelX times elapsed time. setRegion resets look and motion for reuse, so
 * velocities and tracks are set after it; only resetMotion clears the timed tracks, and
 * setVisible(false) freezes updates and zeroes motion.
 */
package com.zensarel.game.zombieage3.projectiles;

import android.opengl.GLES20;

import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.zombieage3.effects.ExplosionPool;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Missile extends BaseSprite {
	public static final int KIND_0 = 0;
	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	public static final int KIND_3 = 3;
	public static final int KIND_4 = 4;
	public static final int KIND_5 = 5;
	public static final int KIND_6 = 6;
	public static final int KIND_7 = 7;
	public static final int KIND_8 = 8;
	public static final int KIND_9 = 9;

	private PhysicsHandler physics = new PhysicsHandler(this);

	private float velocityX, velocityY; // Simple mirrors of physics velocity
	private float accelX, accelY; // Acceleration config
	private boolean accelerating = false; // Acceleration switch
	private float accelElapsed; // Elapsed time since acceleration was set

	/* Scale / Rotate / Hold / Fade modifiers */
	private float scaleTime, scaleXStart, scaleXEnd, scaleYStart, scaleYEnd, scaleRateX, scaleRateY;
	private boolean recycleOnScaleEnd;
	private float rotateTime, rotateStart, rotateEnd, rotateRate;
	private boolean recycleOnRotateEnd;
	private float holdTime;
	private boolean recycleOnHoldEnd;
	private float alphaTime, alphaStart, alphaEnd, alphaRate, alphaValue;
	private boolean recycleOnAlphaEnd;
	private int kind;

	public Missile(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		// Placed at (-500, -500) until positioned; the handler is registered so velocity and
		// acceleration take effect each frame.
		super(-500, -500, pTextureRegion, pVertexBufferObjectManager);
		setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		registerUpdateHandler(physics);
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setVelocity(float pVelocityX, float pVelocityY) {
		this.velocityX = pVelocityX;
		this.velocityY = pVelocityY;
		// While accelerating, a new velocity restarts accelElapsed so the X ramp begins again from
		// the new base.
		if (accelerating) {
			physics.setVelocity(velocityX, velocityY);
			accelElapsed = 0f;
		} else {
			physics.setVelocity(velocityX, velocityY);
		}
	}

	public void setVelocityX(float pVelocityX) {
		this.velocityX = pVelocityX;
		if (accelerating) {
			accelElapsed = 0f; // restart accel integral
			physics.setVelocityX(velocityX);
		} else {
			physics.setVelocityX(velocityX);
		}
	}

	public void setVelocityY(float pVelocityY) {
		this.velocityY = pVelocityY;
		physics.setVelocityY(velocityY);
	}

	/**
	 * This does not switch on the X ramp; setAccelerating(true) does that, and the handler
	 * receives the acceleration either way.
	 */
	public void setAcceleration(float pAccelerationX, float pAccelerationY) {
		this.accelX = pAccelerationX;
		this.accelY = pAccelerationY;
		accelElapsed = 0f;
		physics.setAcceleration(accelX, accelY);
	}

	public void scaleUniformTo(float duration, float start, float end, boolean recycleOnEnd) {
		scaleTo(duration, start, end, start, end, recycleOnEnd);
	}

	public void scaleTo(float duration, float startX, float endX, float startY, float endY, boolean recycleOnEnd) {
		scaleTime = duration;
		scaleXStart = startX;
		scaleXEnd = endX;
		scaleYStart = startY;
		scaleYEnd = endY;
		recycleOnScaleEnd = recycleOnEnd;
		// Rates are per second: 0.5 s from 1 to 2 gives 2 per second. The start scale is written
		// straight into the fields so it shows on the next frame.
		scaleRateX = (scaleXEnd - scaleXStart) / scaleTime;
		scaleRateY = (scaleYEnd - scaleYStart) / scaleTime;
		// Scale around the current centre
		this.mScaleCenterX = this.mWidth * 0.5f;
		this.mScaleCenterY = this.mHeight * 0.5f;
		this.mScaleX = scaleXStart;
		this.mScaleY = scaleYStart;
	}

	public void rotateTo(float duration, float startRotation, float endRotation, boolean recycleOnEnd) {
		rotateTime = duration;
		rotateStart = startRotation;
		rotateEnd = endRotation;
		recycleOnRotateEnd = recycleOnEnd;
		// Rate is in degrees per second, so 0 to 360 over 2 s gives 180; the rotation jumps to the
		// start value at once.
		rotateRate = (rotateEnd - rotateStart) / rotateTime;
		this.mRotation = rotateStart;
	}

	public void setHold(float duration, boolean recycleOnEnd) {
		holdTime = duration;
		recycleOnHoldEnd = recycleOnEnd;
	}

	public void fadeTo(float duration, float startAlpha, float endAlpha, boolean recycleOnEnd) {
		alphaTime = duration;
		alphaStart = startAlpha;
		alphaEnd = endAlpha;
		recycleOnAlphaEnd = recycleOnEnd;
		// Fading 1 to 0 over 0.25 s gives -4 per second. Alpha is applied at once so the start
		// value shows before the first update.
		alphaRate = (alphaEnd - alphaStart) / alphaTime;
		alphaValue = alphaStart;
		setAlpha(alphaValue);
	}

	@Override
	public void setRegion(ITextureRegion region) {
		super.setRegion(region);

		// Reset state
		this.clearEntityModifiers();
		setAlpha(1);
		setRotation(0);
		setScaleCenter(getWidth() * 0.5f, getHeight() * 0.5f);
		setRotationCenter(getWidth() * 0.5f, getHeight() * 0.5f);
		setVelocity(0, 0);
		setAcceleration(0, 0);
		setScale(1);
	}

	@Override
	protected void onManagedUpdate(float dt) {
		super.onManagedUpdate(dt);

		// Overrides the handler's X velocity each frame with base plus accelX times elapsed time:
		// base 100 and accelX 50 give 200 after 2 s.
		if (accelerating) {
			if (accelerating) {
				accelElapsed += dt;
				// Use only vX + aX * t
				physics.setVelocityX(velocityX + accelX * accelElapsed);
			}
		}
		// Each track steps by rate times dt with no clamp, so the final frame can pass the end
		// value by up to one frame's step. A track with its recycle flag releases the sprite in
		// the frame its time reaches zero.
		if (scaleTime > 0) {
			scaleTime -= dt;
			mScaleX += scaleRateX * dt;
			mScaleY += scaleRateY * dt;
			if (scaleTime <= 0 && recycleOnScaleEnd) {
				ExplosionPool.getInstance().release(this);
			}
		}
		if (rotateTime > 0) {
			rotateTime -= dt;
			mRotation += rotateRate * dt;
			if (rotateTime <= 0 && recycleOnRotateEnd) {
				ExplosionPool.getInstance().release(this);
			}
		}
		if (holdTime > 0) {
			holdTime -= dt;
			if (holdTime <= 0 && recycleOnHoldEnd) {
				ExplosionPool.getInstance().release(this);
			}
		}
		if (alphaTime > 0) {
			alphaTime -= dt;
			alphaValue += alphaRate * dt;
			setAlpha(alphaValue);
			if (alphaTime <= 0 && recycleOnAlphaEnd) {
				ExplosionPool.getInstance().release(this);
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			this.setIgnoreUpdate(false);
			super.setVisible(true);
		} else {
			// Hidden sprites skip updates, and both the handler motion and the mirrored fields are
			// zeroed so a pooled sprite does not move when shown again.
			this.setIgnoreUpdate(true);
			super.setVisible(false);
			physics.setVelocity(0);
			physics.setAngularVelocity(0);
			physics.setAcceleration(0);
			accelerating = false;
			velocityX = 0;
			velocityY = 0;
			accelX = 0;
			accelY = 0;
		}
	}

	public float getCenterX() {
		return mX + mWidth * 0.5f;
	}

	public float getCenterY() {
		return mY + mHeight * 0.5f;
	}

	public void setAccelerating(boolean accelerating) {
		this.accelerating = accelerating;
	}

	public void setAngularVelocity(float pAngularVelocity) {
		physics.setAngularVelocity(pAngularVelocity);
	}

	/**
	 * Like hiding, this zeroes motion; it also stops all four timed tracks but leaves visibility
	 * and updates as they are.
	 */
	public void resetMotion() {
		physics.setVelocity(0);
		physics.setAcceleration(0);
		physics.setAngularVelocity(0);
		velocityX = 0;
		velocityY = 0;
		accelX = 0;
		accelY = 0;
		accelerating = false;
		scaleTime = rotateTime = holdTime = alphaTime = 0;
	}
}
