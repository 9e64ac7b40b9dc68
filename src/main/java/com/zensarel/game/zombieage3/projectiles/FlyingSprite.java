/*
 * Animated sprite moved by an AndEngine PhysicsHandler whose velocity is the sum of a base
 * component and an extra component. init can give it a lifetime over which it scales linearly,
 * fades in its last 0.1 seconds and is then returned to EffectPool. setHitParams clears that
 * lifetime, so call init after it. Unless stopped, each update past 0.1 seconds scans non-dormant
 * zombies and burns every attackable, not-yet-hit one lying on the horizontal strip between
 * setTarget's point and the sprite's center.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.hero.Zombie;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FlyingSprite extends AnimatedSprite
{
	protected PhysicsHandler physicsHandler;
	protected float accelerationX;
	protected float accelerationY;
	protected float baseVelocityX;
	protected float baseVelocityY;
	protected boolean stopped;
	private float targetX;
	private float targetY;
	private int damage;
	private int hitType;
	private float knockback;
	private float extraVelocityX;
	private float extraVelocityY;
	protected float hitCheckTimer;

	private float lifetime;
	private float startScale;
	private float endScale;
	private float scaleStep;
	protected int removeMode;
	private float fadeSpeed;
	private float alpha;
	private int hitEffect;
	private int critChance;

	public FlyingSprite(ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, pTiledTextureRegion, pVertexBufferObjectManager);
		
		physicsHandler = new PhysicsHandler(this);
		
		this.registerUpdateHandler(physicsHandler);
		animate(100);
	}
	
	/**
	 * A negative target y disables hits. The strip runs from the smaller to the larger of target x
	 * and sprite center x (target 100 and center 40 test 40 to 100), at target y with a
	 * 20*SCALE_FACTOR extent.
	 */
	private boolean isInRange(Zombie zombie)
	{
		boolean isHit = false;
		if(targetY < 0)
		{
			return false;
		}
		float sx = targetX;
		float sy = targetY;
		
		float fx = getX() + getWidth() * 0.5f;
		
		if(sx < fx) 
		{
			isHit = zombie.hitTestRect(sx, fx, sy, 20 * RGame.SCALE_FACTOR);
		}
		else
		{
			isHit = zombie.hitTestRect(fx, sx, sy, 20 * RGame.SCALE_FACTOR);
		}
		 
		return isHit;
	}
	
	public float getVelocityX()
	{
		return baseVelocityX + extraVelocityX;
	}
	
	public void setTarget(float px, float py) 
	{
		this.targetY = py;
		this.targetX = px;
	}

	public void init(float lifetime, float startScale, float endScale, int removeMode)
	{
		this.removeMode = removeMode;
		this.lifetime = lifetime;
		this.startScale = startScale;
		this.endScale = endScale;
		
		// Scale change per second; start 1, end 2 and lifetime 0.5 give 2 per second.
		scaleStep = (this.endScale - this.startScale)/this.lifetime;
		mScaleCenterX = mWidth * 0.5f;
		mScaleCenterY = mHeight * 0.5f;
		mScaleX = startScale;
		mScaleY = startScale;
		
		// At -10 per second, alpha drops from 1 to 0 in 0.1 seconds, the same window in which
		// onManagedUpdate fades the sprite.
		this.fadeSpeed = -10f;
		this.alpha = 1.0f;
		this.setAlpha(alpha);
	}
	
	public void onSpawn(int reuseCount) {
	}
	
	public void setHitParams(int damage, float knockback, int hitType, int hitEffect, int critChance) {
		this.damage = damage;
		this.knockback = knockback;
		this.hitType = hitType;
		// The velocity fields are zeroed here, but the physics handler only receives them on the
		// next setBaseVelocity or addVelocity call.
		this.baseVelocityX = 0;
		this.baseVelocityY = 0;
		this.extraVelocityX = 0;
		this.extraVelocityY = 0;
		
		stopped = false;
		
		this.hitEffect = hitEffect;
		this.critChance = critChance;
		
		lifetime = 0;
	}
	
	public void setStopped(boolean isStopped) {
		this.stopped = isStopped;
	}
	
	public float getVelocityY() {
		return this.baseVelocityY + extraVelocityY;
	}
	
	public void addVelocity(float pVX, float pVY)
	{

		// This replaces the previous extra velocity instead of adding to it; the handler then gets
		// base plus extra.
		extraVelocityX = pVX;
		extraVelocityY = pVY;
		physicsHandler.setVelocity(this.getVelocityX(), this.getVelocityY());  		
	}
	
	public void setBaseVelocity(float pVX, float pVY) 
	{
		this.baseVelocityX = pVX;
		this.baseVelocityY = pVY;

		physicsHandler.setVelocity(this.getVelocityX(), this.getVelocityY());  
	}
	public boolean isStopped() {
		return stopped;
	}
	
	public void setAcceleration(float pAX, float pAY) {
		this.accelerationX = pAX;
		this.accelerationY = pAY;
		physicsHandler.setAcceleration(pAX, pAY);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) 
	{
		super.onManagedUpdate(pSecondsElapsed);

		if(lifetime > 0)
		{
			lifetime -= pSecondsElapsed;
			mScaleX += scaleStep * pSecondsElapsed;
			mScaleY += scaleStep * pSecondsElapsed;
			// removeMode 1 and 2 free through freeBloodLayer with false and true respectively, and
			// anything else through freeBlood; the hit scan below still runs after the free.
			if(lifetime <= 0)
			{
				if (removeMode == 1)
				{
					EffectPool.getInstance().freeBloodLayer(this, false);
				}
				else if (removeMode == 2)
				{
					EffectPool.getInstance().freeBloodLayer(this, true);
				}
				else
				{
					EffectPool.getInstance().freeBlood(this);
				}
			}
			else if(lifetime <= 0.1f)
			{
				alpha += fadeSpeed * pSecondsElapsed;
				if(alpha < 0) {
					alpha = 0;
				}
				setAlpha(alpha);
			}
			else
			{
				alpha = 1;
				setAlpha(alpha);
			}
		}
		
		if(stopped)
		{
			return;
		}
		
		// Hit scans are throttled: the timer must exceed 0.1 seconds and then resets to zero, so
		// any time past the threshold is dropped.
		hitCheckTimer+= pSecondsElapsed;
			if(hitCheckTimer> 0.1f)
			{
				hitCheckTimer = 0f;
			}
			else
			{
				return;
			}
			Array<Zombie> zombies = ZombiePool.getInstance().getNonDormantZombies();
			
			int n = zombies.size; 
			
			Zombie zombie;
			
			for (int i = 0; i < n; ++i) {
				zombie = zombies.get(i);
				
				if(!zombie.isAttackable()) {
					continue;
				}
				if (zombie.isHit()) {
					continue;
				}
				
				if(!isInRange(zombie)) 
				{
					continue;
				}

				
				// Knockback direction is -1 when the target lies right of the zombie's x,
				// otherwise 1.
				float dX = (targetX - zombie.getX());
				boolean crit = false;
				if (critChance > 0)
				{
					// random(0, 99) includes both ends, so critChance 25 matches 25 of 100 values,
					// and 100 or more always crits.
					crit = MathUtils.random(0, 99) < critChance; 
				}
				zombie.getBurnedByFire(damage, hitType, knockback, dX > 0 ? -1 : 1, hitEffect, crit);
			}
		
	}
}
