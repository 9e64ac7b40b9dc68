/*
 * Shared flight model for thrown projectiles. onManagedUpdate moves the sprite along a gravity arc
 * from startX/startY, using velocityX and velocityY with maxSpeed as downward acceleration, and
 * handles ground contact only once landingX is passed. The type field picks the behavior: TYPE_ARC
 * turns the sprite along its velocity and stretches the attached blood sprite, TYPE_FLAT spins and
 * lands once, and TYPE_NONE spins and bounces until maxBounces, then lands. Subclasses fill the
 * flight fields in launch and may override land, which here only stops flight. setVisible(false)
 * also halts flight.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.animation.BaseSprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseProjectile extends BaseSprite
{
	public static final int MAX_FALL_SPEED = 1600;
	
	public static final int TYPE_NONE  = 0;
	public static final int TYPE_ARC   = 1;
	public static final int TYPE_FLAT  = 2;
	
	protected float velocityX;
	protected float velocityY;
	
	protected float angularVelocity;

	protected float elapsedTime;
	
	protected float startX;
	protected float startY;
	
	protected float landingX;
	
	protected boolean flying;
	
	protected float groundY;
	
	protected float rotation;
	
	protected int bounceCount;
	protected int maxBounces;
	
	protected int type;
	
	protected float verticalSpeed;
	
	protected ITextureRegion flyRegion;
	protected ITextureRegion stuckRegion;
	
	/**
	 * Child sprite shown only for TYPE_ARC; its rotation and scale pivot sits 12*SCALE_FACTOR down
	 * its height, and setBloodRegion reapplies that pivot after swapping the region.
	 */
	protected BaseSprite bloodSprite = new BaseSprite(TextureCache.getRegion("p_blood_2.png"), RGame.vbo);
	
	protected float maxSpeed;

	public BaseProjectile(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) 
	{
		super(pTextureRegion, pVertexBufferObjectManager);

		attachChild(bloodSprite);
		bloodSprite.setRotationCenterY(RGame.SCALE_FACTOR * 12);	
		bloodSprite.setScaleCenterY(RGame.SCALE_FACTOR * 12);
		bloodSprite.setVisible(false);

		
		maxSpeed = MAX_FALL_SPEED * RGame.SCALE_FACTOR;
	}
	
	public int getType() {
		return type;
	}
	
	public void setMaxSpeed(float speed) {
		maxSpeed = speed;
	}
	
	public void land(float mx, float my, float angle) 
	{
		flying = false;
	}
	
	public abstract void launch(float px, float py, float launchY, float offsetY, float velocityX, float velocityY, float angularVelocity, float pFallHeight);

	
	public void setBloodRegion(ITextureRegion bloodRegion, float scale) 
	{
		bloodSprite.setRegion(bloodRegion);
		
		bloodSprite.setRotationCenterY(RGame.SCALE_FACTOR * 12);	
		bloodSprite.setScaleCenterY(RGame.SCALE_FACTOR * 12);
	}
	
	public void setType(int type) {
		this.type = type;
		if(this.type == TYPE_ARC) 
		{
			bloodSprite.setVisible(true);
		} 
		else if(this.type == TYPE_NONE) 
		{
			bloodSprite.setVisible(false);
		} 
		else 
		{
			bloodSprite.setVisible(false);
		}
		
		// This overwrites any value from setMaxSpeed or a subclass constructor, so set the type
		// before changing the speed.
		maxSpeed = MAX_FALL_SPEED * RGame.SCALE_FACTOR;
	}
	
	public void setFlyRegion(ITextureRegion region) {
		this.flyRegion = region;
	}
	
	public boolean isFlying() {
		return flying;
	}
	
	public void setStuckRegion(ITextureRegion region) {
		this.stuckRegion = region;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		if(flying) 
		{
			elapsedTime += pSecondsElapsed;
			// Position is computed in closed form from time since launch rather than stepped per
			// frame: y = startY - velocityY*t + maxSpeed*t*t/2, with y growing downward.
			float targetX = startX + velocityX * elapsedTime;
			float targetY = startY - velocityY * elapsedTime;
			targetY += 0.5f * maxSpeed * elapsedTime * elapsedTime;
			if(type == TYPE_NONE || type == TYPE_FLAT) 
			{
				rotation -= this.angularVelocity * pSecondsElapsed;
			} 
			else 
			{
				// ARC
				float tempY = velocityY - maxSpeed * elapsedTime;
				// current vertical velocity, positive downwards
				tempY = -tempY;
				// Angle of the current velocity plus 90 degrees; at the top of the arc the
				// downward speed is 0, so with velocityX 300 the rotation is 90.
				rotation = MathUtils.atan2(tempY, velocityX) * MathUtils.radDeg + 90;
				float length = (float) Math.sqrt(velocityX * velocityX + tempY * tempY);
				// Blood trail length follows speed and is clamped to 0.2..0.7; with SCALE_FACTOR
				// 1, a speed of 180 gives 0.4.
				float scaleY = length / (450 * RGame.SCALE_FACTOR);
				if(scaleY < 0.2f) {
					scaleY = 0.2f;
				}
				if(scaleY > 0.7f) {
					scaleY = 0.7f;
				}
				if(bloodSprite != null) {
					bloodSprite.setScaleY(scaleY);
				}
			}
			setRotation(rotation);
			setPosition(targetX, targetY);
			if(targetY > groundY) 
			{
				// Ground contact is ignored until landingX has been reached in the direction of
				// travel, so the frame ends here without landing.
				if((targetX >= this.landingX && velocityX > 0) || (targetX <= this.landingX && velocityX < 0)) 
				{
				} 
				else 
				{
					return;
				}
				if(type == TYPE_ARC) 
				{
					flying = false;
					// Landing tilt comes from verticalSpeed against twice the distance travelled,
					// capped at 45 degrees either way; TYPE_FLAT below uses four times the
					// distance and a 20 degree cap.
					float length = Math.abs(this.getX() - startX) * 2;
					float vAngle = MathUtils.atan2(verticalSpeed, length) * MathUtils.radDeg;
					if(vAngle > 45) 
					{
						vAngle = 45;
					} 
					else if(vAngle < -45) 
					{
						vAngle = -45;
					}
					land(getX() + getWidth() * 0.5f, getY() + getHeight() * 0.5f, vAngle);
				} 
				else if(type == TYPE_FLAT) 
				{
					flying = false;
					float length = Math.abs(this.getX() - startX) * 4;
					float vAngle = MathUtils.atan2(verticalSpeed, length) * MathUtils.radDeg;
					if(vAngle > 20) 
					{
						vAngle = 20;
					} 
					else if(vAngle < -20) 
					{
						vAngle = -20;
					}
					land(getX() + getWidth() * 0.5f, getY() + getHeight() * 0.5f, vAngle);
				} 
				else 
				{
					// The count is checked before the reset below, so the last bounce still runs
					// the reset after land.
					bounceCount++;
					if(bounceCount >= maxBounces) 
					{
						land(getX() + getWidth() * 0.5f, getY() + getHeight() * 0.5f, 0);
					}
					// bouncing on the ground
					startY = groundY;
					setY(groundY);
					// Each bounce damps the arc: velocityX 300 and velocityY 600 become 200 and
					// 400, so with maxSpeed 1200 the next landingX lies 66.7 past the bounce point
					// instead of 150.
					verticalSpeed = verticalSpeed / 2.25f;
					velocityX = velocityX / 1.5f;
					velocityY = velocityY / 1.5f;
					groundY += verticalSpeed;
					// The z-index follows the ground line, so depth ordering uses where the
					// projectile rests.
					this.setZIndex((int) groundY);
					
					angularVelocity = angularVelocity / MathUtils.random(1.0f, 2.0f);
					// Restarting time and the start point makes the closed-form arc begin again
					// from the bounce spot.
					elapsedTime = 0;
					startX = targetX;
					landingX = startX + velocityX * velocityY / (maxSpeed);
				}
			}
		}
	}

	
	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);
		if(!pVisible) 
		{
			// Hiding stops flight and clears motion, so a hidden projectile keeps no velocity or
			// rotation.
			velocityX = 0;
			velocityY = 0;
			this.setRotation(0);
			flying = false;
		} 
		else 
		{
			// Showing drops running entity modifiers and restores full opacity; the blood sprite
			// then follows the same type rule as setType.
			clearEntityModifiers();
			setAlpha(1);
			if(type == TYPE_ARC) 
			{
				bloodSprite.setVisible(true);
			} 
			else if(type == TYPE_NONE) 
			{
				bloodSprite.setVisible(false);
			} 
			else 
			{
				bloodSprite.setVisible(false);
			}
		}
	}
}
