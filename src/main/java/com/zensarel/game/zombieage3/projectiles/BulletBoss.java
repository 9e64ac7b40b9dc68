/*
 * A pooled boss projectile sprite. launch resets it and computes a random start offset, vertical
 * drift, ground line and spin for the variant in type (0 bouncing and spinning, 1 aimed along its
 * velocity, anything else a tumbling piece). While it flies, onManagedUpdate tests a hit area at
 * that ground line against heroes and barrier obstacles, and land decides how it leaves the scene.
 * Every path ends in DebrisPool.release, either at once or from a modifier listener after a fade
 * or a pop and wait. With damage set and no target, the shot deals that damage once; with a target
 * set, it hands the Target to the first hero it reaches and is released.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.DebrisPool;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.hero.Hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Boss projectile that flies in one of three variants. While flying it can damage
 * the heroes and obstacles it passes over, or deliver a target hit to a hero.
 */
public class BulletBoss extends BaseProjectile 
{
    
    /**
     * Identifies what a targeted shot delivers: both fields go unchanged to
     * the hero's absorbDamage when it reaches a hero.
     */
    public static class Target 
    {
        public int groupId; public int index;
        public Target(int groupId, int index) 
        { 
            this.groupId = groupId; 
            this.index = index; 
        }
    }
    
    /**
     * Passed unchanged as the last argument of takeDamage when an untargeted shot hits a hero.
     */
    private int hitMode;
    /**
     * Damage still to deal, set to 0 after the first hero or obstacle hit so a nonzero amount
     * lands only once; with it at 0 and no target, onManagedUpdate skips all hit tests on later
     * frames.
     */
    private int damage;
    /**
     * When non-null, a hero hit calls absorbDamage instead of dealing damage, and obstacles are
     * never tested.
     */
    private Target target;
    
    public BulletBoss(ITextureRegion flyRegion, VertexBufferObjectManager vertexBufferObjectManager)
    {
        super(flyRegion, vertexBufferObjectManager);
    }
    
    public static Target createTarget(int groupId, int index)
    {
        return new Target(groupId, index);
    }
    
    /**
     * Ends the flight according to type. Variant 1 and pieces without a flyRegion go
     * straight back to DebrisPool, while other pieces stay stuck and return later. Variant 0 fades
     * out first.
     */
    @Override
    public void land(float landingX, float landingY, float angle)
    {
        super.land(landingX, landingY, angle);
        // Captured after super.land so the blood splat and the pop animation are sized from the
        // scale the sprite lands with.
        final float finalScale = getScaleX();
        
        if (type == 1)
        {
            if (stuckRegion != null)
            {
                // The splat is squashed by landing angle: at 0 degrees x scale is finalScale and y
                // is half of it, at 90 the reverse, at 45 both are 0.75 times finalScale; it is
                // mirrored with the angle negated unless velocityX is positive.
                EffectPool.getInstance().spawnRegionBlood(stuckRegion, 12f *  RGame.SCALE_FACTOR, getX() + getWidth() * 0.5f, getY() + getHeight()* 0.5f, finalScale * (1f - 0.5f * Math.abs(angle) / 90f) , finalScale * (1f - 0.5f * (90f - Math.abs(angle)) / 90f), 3, !(velocityX > 0), velocityX > 0 ? angle : -angle);
            }
            // Released even when stuckRegion is null, so variant 1 never stays on the ground.
            DebrisPool.getInstance().release(this);
        }
        else if (type == 2) // piece
        {
            if (stuckRegion != null)
            {
                // Same angle-squashed splat as variant 1, but at size 30 instead of 12 scaled
                // units.
                EffectPool.getInstance().spawnRegionBlood(stuckRegion, 30f *  RGame.SCALE_FACTOR, getX() + getWidth() * 0.5f, getY() + getHeight()* 0.5f, finalScale * (1f - 0.5f * Math.abs(angle) / 90f) , finalScale * (1f - 0.5f * (90f - Math.abs(angle)) / 90f), 3, !(velocityX > 0), velocityX > 0 ? angle : -angle);
            }
            
            // Stick piece to ground
            if (flyRegion != null)
            {
                // Back to the flight image with centred pivots, so the rotation and flip below
                // turn the resting piece about its middle.
                setRegion(flyRegion);
                setRotationCenter(getWidth() * 0.5f, getHeight() * 0.5f);
                setScaleCenter(getWidth() * 0.5f, getHeight() * 0.5f);
                setRotation(velocityX > 0 ? angle : -angle);
                setFlippedHorizontal(!(velocityX > 0));
                // Z order follows the piece's centre Y, so it sorts with other ground objects by
                // vertical position.
                setZIndex((int) (getY() + getHeight()* 0.5f));
                
                // Remove pieces that land under an obstacle
                final Array<Obstacle> obstacles = ObstaclePool.getInstance().getActiveObstacles();
                int size = obstacles.size;
                float halfWidth = getWidth() * 0.5f;
                float halfHeight = getHeight() * 0.25f;
                Obstacle obs;
                // The landing point counts as under an obstacle when it lies within hitBound[2]
                // plus half the piece width of hitBound[0], and within hitBound[3] plus a quarter
                // of its height of hitBound[1]. Example: hitBound[0] 100, hitBound[2] 40, width 30
                // qualifies for landing x strictly between 45 and 155.
                for (int i = size - 1; i >= 0; --i)
                {
                    obs = obstacles.get(i);
                    if (obs.isDestroyed()) continue;
                    float[] hitBound = obs.getHitBounds();
                    if (Math.abs(landingX - hitBound[0]) < hitBound[2] + halfWidth )
                    {
                        if (Math.abs(landingY - hitBound[1]) < hitBound[3] + halfHeight )
                        {
                            DebrisPool.getInstance().release(this);
                            DebugLog.logInfo("SBulletBoss::onGround() - remove piece under obstacle!!!!!!!!!!!!!!!!!!");
                            // Returning skips the pop animation, because the piece is already back
                            // in the pool.
                            return;                                    
                        }
                    }
                }
                
                // Apply pop animation and schedule recycle
                registerEntityModifier(new SequenceEntityModifier(
                        new ScaleModifier(0.075f, 1f * finalScale, 1.15f * finalScale, 1f * finalScale, 0.8f * finalScale), 
                        new ScaleModifier(0.125f, 1.15f * finalScale, 1f * finalScale, 0.8f * finalScale, 1f * finalScale),
                        new DelayModifier(3, new BulletRecycleListener(this))));
            }
            else
            {
                // Without a flyRegion nothing is left on the ground, so the piece is released at
                // once.
                DebrisPool.getInstance().release(this);
            }
        }
        else
        {
            // Variant 0 and any type other than 1 or 2 fade from opaque to transparent over 0.1 s,
            // then BulletFadeListener releases them.
            registerEntityModifier(new AlphaModifier(0.1f, 1, 0, new BulletFadeListener(this)));
        }
    }
    
    @Override
    public void launch(float startX, float groundY, float startY, float distance, float velocityX, float velocityY, float angularVelocity, float groundDistance)
    {
        flying = true;
        elapsedTime = 0;
        // Shifts the start by half the size so the given point becomes the sprite's centre.
        this.startX = startX - getWidth() * 0.5f;
        this.startY = startY - getHeight() * 0.5f;
        
        // Random horizontal offset of the start X
        float minX = 0;
        float maxX = 0;
        // The groundY argument only caps the random start-X offset; the ground line itself comes
        // from groundDistance below.
        float del = Math.abs(groundY);
        
        // The offset takes the sign of velocityX and is capped at both abs(velocityX)/30 and
        // abs(groundY). With groundY 20: velocityX 300 gives 0 to 10, 900 gives 0 to 20, -300
        // gives -10 to 0, -900 gives -20 to 0, and 0 gives no offset.
        if (velocityX > 0)
        {
            maxX = velocityX / 30;
            if (maxX > del)
            {
                minX = 0;
            }
            else
            {
                del = maxX;
            }
        }
        else if (velocityX < 0)
        {
            minX = velocityX / 30;
            if (minX < -del)
            {
                minX = -del;
                del = 0;
            }
            else
            {
                del = maxX;
            }
        }
        else
        {
            del = maxX;
        }
        this.startX += MathUtils.random(minX, del);
        
        // Set velocities
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        // Kept as given for variant 1 only; variant 0 and pieces overwrite it below with a random
        // spin.
        this.angularVelocity = angularVelocity;
        
        // Landing Y
        this.groundY = this.startY + groundDistance;
        
        // Reset display properties
        setVisible(true);
        setAlpha(1f);
        setRotation(0);
        setFlippedHorizontal(false);
        if (type == 1)
        {
            // Variant 1 pivots 12 scaled units below its top edge instead of at its centre.
            setRotationCenter(getWidth() * 0.5f, 12f * RGame.SCALE_FACTOR);
            setScaleCenter(getWidth() * 0.5f, 12f * RGame.SCALE_FACTOR);
        }
        else
        {
            setRotationCenter(getWidth() * 0.5f, getHeight() * 0.5f);
            setScaleCenter(getWidth() * 0.5f, getHeight() * 0.5f);
        }
        rotation = 0;
        
        // Throw variant specific settings
        if (type == 0) // bouncing, spinning variant
        {
            bounceCount = 0;
            // The int overload of MathUtils.random is inclusive, giving a whole number from -30 to
            // 30 scaled units; under 20 in magnitude allows 2 or 3 bounces, otherwise 3.
            verticalSpeed = MathUtils.random(-30, 30) * RGame.SCALE_FACTOR;
            if (Math.abs(verticalSpeed) < 20 * RGame.SCALE_FACTOR)
            {
                maxBounces = MathUtils.random(2, 3);
            }
            else
            {
                maxBounces = 3;
            }
            // Drift grows with distance and moves the start, the speed, and the ground line by
            // both. Example at scale 1, verticalSpeed 10, distance 120: offset 20, startY +20,
            // verticalSpeed becomes 30, groundY +50.
            float tmpOffset = verticalSpeed * Math.abs(distance)/(60 * RGame.SCALE_FACTOR);
            this.startY += tmpOffset;
            verticalSpeed += tmpOffset;
            this.groundY += tmpOffset + verticalSpeed;
            
            // Spin opposes horizontal direction: 360 to 720 when moving left or still, negative
            // when moving right.
            if (this.velocityX <= 0)
            {
                this.angularVelocity = MathUtils.random(360, 720);
            }
            else
            {
                this.angularVelocity = -MathUtils.random(360, 720);
            }
        }
        else if (type == 1) // rotated along the flight direction
        {
            // Converts the atan2 angle from radians to degrees and adds 90, so velocityX positive
            // with velocityY 0 gives 90.
            rotation = MathUtils.atan2(-this.velocityY, this.velocityX) * 57.295776f + 90;
            setRotation(rotation);
            
            bounceCount = 0;
            maxBounces = 0;
            float tmpVelX = Math.abs(velocityX);
            // Drift spread widens with abs(velocityX) in bands at 400, 600, 800 and 1000 scaled
            // units, from ±6 up to ±30, with no bounces.
            if ( tmpVelX < 400 * RGame.SCALE_FACTOR)
            {
                verticalSpeed = MathUtils.random(-6, 6)*RGame.SCALE_FACTOR;
            }
            else if ( tmpVelX < 600 * RGame.SCALE_FACTOR)
            {
                verticalSpeed = MathUtils.random(-12, 12)*RGame.SCALE_FACTOR;
            }
            else if ( tmpVelX < 800 * RGame.SCALE_FACTOR)
            {
                verticalSpeed = MathUtils.random(-18, 18)*RGame.SCALE_FACTOR;
            }
            else if ( tmpVelX < 1000 * RGame.SCALE_FACTOR)
            {
                verticalSpeed = MathUtils.random(-24, 24)*RGame.SCALE_FACTOR;
            }
            else
            {
                verticalSpeed = MathUtils.random(-30, 30)*RGame.SCALE_FACTOR;
            }
            // Divisor 30, half of variant 0's 60, so the same distance doubles the drift.
            float tmpOffset = verticalSpeed * Math.abs(distance)/(30 * RGame.SCALE_FACTOR);
            this.startY += tmpOffset;
            verticalSpeed += tmpOffset;
            this.groundY += tmpOffset + verticalSpeed;
        }
        else // piece
        {
            bounceCount = 0;
            maxBounces = 0;
            float tmpVelX = Math.abs(velocityX);
            // Pieces use the same speed bands with a narrower spread of ±4 to ±20, but divisor 20
            // lets distance amplify it the most.
            if ( tmpVelX < 400 * RGame.SCALE_FACTOR)
            {
                verticalSpeed = MathUtils.random(-4, 4)*RGame.SCALE_FACTOR;
            }
            else if ( tmpVelX < 600 * RGame.SCALE_FACTOR)
            {
                verticalSpeed = MathUtils.random(-8, 8)*RGame.SCALE_FACTOR;
            }
            else if ( tmpVelX < 800 * RGame.SCALE_FACTOR)
            {
                verticalSpeed = MathUtils.random(-12, 12)*RGame.SCALE_FACTOR;
            }
            else if ( tmpVelX < 1000 * RGame.SCALE_FACTOR)
            {
                verticalSpeed = MathUtils.random(-16, 16)*RGame.SCALE_FACTOR;
            }
            else
            {
                verticalSpeed = MathUtils.random(-20, 20)*RGame.SCALE_FACTOR;
            }
            float tmpOffset = verticalSpeed * Math.abs(distance)/(20 * RGame.SCALE_FACTOR);
            this.startY += tmpOffset;
            verticalSpeed += tmpOffset;
            this.groundY += tmpOffset + verticalSpeed;
            
            if (this.velocityX <= 0)
            {
                this.angularVelocity = MathUtils.random(360, 720);
            }
            else
            {
                this.angularVelocity = -MathUtils.random(360, 720);
            }
        }
        setPosition(this.startX, this.startY);
        // Predicted landing X from the velocities and the inherited maxSpeed. Example: startX 100,
        // velocityX 200, velocityY -300, maxSpeed 600 gives 100 + 100 = 200.
        landingX = this.startX - this.velocityY * this.velocityX / maxSpeed;
    }
    
    public void setDamage(int damage)
    {
        this.damage = damage;
    }
    
    public void setTarget(Target target)
    {
        // Read every frame by onManagedUpdate; null returns the shot to damage mode.
        this.target = target;
    }
    
    public void attachTo(IEntity parent)
    {
        parent.attachChild(this);
    }
    
    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        super.onManagedUpdate(pSecondsElapsed);
        
        // After an untargeted hit zeroes damage, this condition fails and later frames do no
        // tests.
        if (flying && (damage > 0 || target != null))
        {
        	// Check the heroes first
            
            final Array<com.zensarel.game.zombieage3.hero.Target> targets = ZombiePool.getInstance().getTargets();
            // The area spans 0.75 of the width either side of getX(). Its height test uses the
            // ground line plus half the height, not the current Y, so what counts is where the
            // shot will land.
            float left = getX() - getWidth()* 0.75f;
            float hitY = groundY + getHeight() * 0.5f;
            float right = getX() + getWidth()* 0.75f;
            float top;
            float bot;
            // This loop variable shadows the target field, which is why the field is read as
            // this.target inside.
            for (com.zensarel.game.zombieage3.hero.Target target : targets)
            {
            	
            	if (target.isDead()) continue;
            	float targetX = target.getPositionX();
            	// A hero matches when the hit line falls within 2.5 Hero.halfHeight above or below
            	// its position.
            	top = target.getPositionY() - 2.5f * Hero.halfHeight;
                bot = target.getPositionY() + 2.5f * Hero.halfHeight;
                if (left <= targetX && right >= targetX)
                {
                	if (top <= hitY && bot >= hitY)
                	{
                		DebugLog.logInfo("SBulletBoss::onManagedUpdate() - hit MC!!!!!");
                		// hit MC                		
                		if (this.target == null)
                		{
                			target.takeDamage(damage, 0, 2, 0, this.hitMode);
                    		// Once zeroed, any further hero in range this frame, and any obstacle
                    		// after it, is passed 0.
                    		damage = 0;
                    		// still continue, maybe hit more targets
                		}
                		else
                		{
                			// Only the first live hero found is affected; the return stops testing
                			// an entity that is already back in the pool.
                			target.absorbDamage(this.target.groupId, this.target.index);
                			DebrisPool.getInstance().release(this);
                    		return;                			
                		}                		
                	}
                }
                
            }
            // Targeted shots never touch obstacles.
            if (this.target != null) return;
            
            // hit obstacle
            final Array<Obstacle> obstacles = ObstaclePool.getInstance().getBarrierObstacles();
            
            float offsetY = getHeight() * 0.5f;
            
            for (Obstacle obst : obstacles)
            {
            	if (obst.isDestroyed()) continue;
                
                // No tracking - attack any obstacle
                float obsCX = obst.getCenterX();
                // The obstacle band is topY plus or minus its half height, tested against the same
                // hit line as the heroes.
                top = obst.getTopY() - obst.getHalfHeight();
                bot = obst.getTopY() + obst.getHalfHeight();
                
                if (left <= obsCX && right >= obsCX)
                {
                    if (top <= groundY + offsetY && bot >= groundY + offsetY)
                    {
                    	// Direction is 1 when the obstacle centre is right of getX(), otherwise
                    	// -1, including when they are equal.
                    	obst.applyDamage(damage, false, obst.getCenterX() - getX() > 0 ? 1 : -1, false, 3);
                		damage = 0;
                    }
                }
            }
        }
    }
}
