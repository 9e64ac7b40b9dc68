/*
 * Arrow-type projectile that rides BaseProjectile's gravity arc and ground bounces, then
 * detonates. launch centers the sprite on the launch point and sets a random spin and two or three
 * bounces. After the first bounce, each frame sweeps the ground line for an attackable zombie. The
 * first hit, like the final landing, calls explode and hands the sprite back to ExplosivePool.
 * explode spawns a delayed explosion, reports to the listener from setListener with the slot and
 * damage from setSlot, and signals the current mission unless it is bike racing.
 */
package com.zensarel.game.zombieage3.projectiles;

import android.util.SparseArray;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.ExplosivePool;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.hero.Zombie;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ArrowProjectile extends BaseProjectile
{
	private RocketSprite.RocketListener listener;
	private int slotX;
	private int slotY;

	/**
	 * Horizontal start of the current flight, set only in launch; the zombie sweep runs from here
	 * to the sprite's right edge.
	 */
	private float lastX;
	private int damage;

	public ArrowProjectile(ITextureRegion pTextureRegion,VertexBufferObjectManager pVertexBufferObjectManager) 
	{
		super(pTextureRegion, pVertexBufferObjectManager);
		type = TYPE_NONE;
		// Downward acceleration for the base arc formula, replacing the base class default; a
		// later setType call resets it to MAX_FALL_SPEED times SCALE_FACTOR.
		maxSpeed = 1200 * RGame.SCALE_FACTOR;
	}
	
	@Override
	public void land(float mx, float my, float angle) 
	{
		super.land(mx, my, angle);

		explode();
		ExplosivePool.getInstance().releaseSprite(this);
	}

	
	@Override
	public void launch(float px, float py, float launchY, float offsetY, float velocityX, float velocityY, float angularVelocity, float pFallHeight)
	{
		flying = true;
		elapsedTime = 0;
		startX = px - this.getWidth() * 0.5f;
		startY = launchY - this.getHeight() * 0.5f;
		lastX = startX;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.angularVelocity = angularVelocity;
		groundY = launchY + pFallHeight - this.getHeight();
		this.setVisible(true);
		this.setAlpha(1);
		this.setRotation(0);

		if(velocityX > 0) 
		{
			this.setFlippedHorizontal(true);
		} 
		else 
		{
			this.setFlippedHorizontal(false);
		}

		this.setRotationCenter(getWidth() * 0.5f, getHeight() * 0.5f);
		this.setScaleCenter(getWidth() * 0.5f, getHeight() * 0.5f);
		rotation = 0;
		bounceCount = 0;
		verticalSpeed = 0;
		// MathUtils.random with ints includes both ends, so the arrow bounces two or three times.
		maxBounces = MathUtils.random(2, 3);
		// The angularVelocity argument is overwritten here, with a sign opposite to velocityX;
		// since the base class subtracts it each frame, rotation grows when moving right and
		// shrinks when moving left.
		if(this.velocityX > 0) 
		{
			this.angularVelocity = -MathUtils.random(540, 900);
		} 
		else 
		{
			this.angularVelocity = MathUtils.random(540, 900);
		}

		setPosition(startX, startY);
		// Horizontal position at the top of the arc, reached at time velocityY/maxSpeed; velocityX
		// 300, velocityY 600 and maxSpeed 1200 give startX + 150. The base class ignores ground
		// contact before this point.
		landingX = startX + velocityX * velocityY / (maxSpeed);
		
	}

	public void setSlot(int slotX, int slotY, float offsetX, int damage) {
		this.slotX = slotX;
		this.slotY = slotY;
		this.damage = damage;
	}
	
	public void setListener(RocketSprite.RocketListener listener) {
		this.listener = listener;
	}

	public void explode() 
	{
 		// The effect is placed at the arrow's bottom center, one z-index above the arrow.
 		ExplosionPool2.getInstance().spawnDelayedExplosion(true, MathUtils.random(1.25f, 1.5f), this.mX + this.getWidth() * 0.5f, this.mY + this.getHeight(), this.mZIndex + 1);

		if(listener != null) 
		{
			listener.onExplode(this.slotX, this.slotY, this.mX + mWidth * 0.5f, this.mY + this.mHeight, 800 * RGame.SCALE_FACTOR, 0, 0, false, this.damage, 3);
		}
		if(!Mission.isBikeRacing(MissionManager.getInstance().getCurrent().getMissionType())) 
		{
			MissionManager.getInstance().getCurrent().onEvent(0, 3.0f);
		}
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// The sweep is a horizontal segment at the arrow's ground line. A zombie counts if its x
		// lies inside the segment and its band of four hit radii above and below its offset y
		// contains that line.
		if(flying && bounceCount > 0) 
		{
			float x1 = lastX;
			float x2 = getX() + getWidth();
			float y1 = groundY + this.getHeight();
			float y2 = groundY + this.getHeight();
			SparseArray<Zombie> zombies = ZombiePool.getInstance().getZombies();
			int n = zombies.size();
			Zombie zombie;
			float zx, zy1, zy2;
			for(int i = 0; i < n; i++) {
				zombie = zombies.valueAt(i);
				if(!zombie.isAttackable()) {
					continue;
				}
				zx = zombie.getOffsetX();
				zy1 = zombie.getOffsetY() - zombie.getHitRadius() * 4;
				zy2 = zombie.getOffsetY() + zombie.getHitRadius() * 4;
				if(Math.min(x1, x2) > zx || Math.max(x1, x2) < zx || zy1 > y1 || zy2 < y2) 
				{
					continue;
				}
				this.explode();
				ExplosivePool.getInstance().releaseSprite(this);
				break;
			}
		}
	}
}
