/*
 * Launches a zombie's special projectile partway through its attack animation and goes back into
 * attack() when the animation ends. zombieType 3 throws a knife from KnifePool at frame 8 or
 * later, zombieType 8 throws a bullet from DebrisPool at frame 9 or later, and other types launch
 * nothing. isAttacking2 limits each type to one launch per loop: it is cleared on start and repeat
 * and set as soon as a launch begins.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.effects.DebrisPool;
import com.zensarel.game.zombieage3.effects.KnifePool;
import com.zensarel.game.zombieage3.projectiles.BulletBoss;
import com.zensarel.game.zombieage3.projectiles.KnifeSprite;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class SpecialEffectListener implements AnimationListener
{
    final Zombie owner;
    
    SpecialEffectListener(Zombie owner)
    {
        this.owner = owner;
    }

    @Override
    public void onStart(AnimationPlayer player)
    {
        owner.isAttacking2 = false;
    }

    @Override
    public void onFrame(AnimationPlayer player, int frame)
    {
        if(owner.zombieType == 3)
        {
            if(frame >= 8 && !owner.isAttacking2)
            {
                owner.isAttacking2 = true;
                // The knife is drawn 5 z-levels behind the zombie, receives the owner itself
                // through setTarget and deals twice blastPower.
                KnifeSprite aBullet = KnifePool.getInstance().spawnZ4Knife();
                aBullet.setZIndex(owner.mZIndex - 5);

                // The clamped position is computed but not used
                float tmpTargetX = owner.target.getPositionX();
                if(owner.isFlippedHorizontal())
                {
                    if(tmpTargetX > owner.mX + owner.getWidth2())
                    {
                        float posX = owner.mX + owner.getWidth2();
                    }
                }
                else
                {
                    if(tmpTargetX < owner.mX - owner.getWidth2())
                    {
                        float posX = owner.mX - owner.getWidth2();
                    }
                }

                float x, y, accY, angularX, angularY;
                // The spawn point is 60 scaled units right of mX when facingLeft, left otherwise,
                // and 100 above mY; with SCALE_FACTOR 2, mX 300 and facing left, x is 420 and y is
                // mY minus 200.
                x = owner.mX
                        + (owner.facingLeft ? 60
                                : -60)
                        * RGame.SCALE_FACTOR;
                y = owner.mY - 100 * RGame.SCALE_FACTOR;

                accY = 100f * RGame.SCALE_FACTOR;
                // angularX takes the same sign as the side offset, at 540 scaled; v is drawn
                // inclusively from 90 to 120 and scaled before launch.
                angularX = (owner.facingLeft ? 540f * RGame.SCALE_FACTOR
                        : -540f * RGame.SCALE_FACTOR);
                angularY = 0f;
                float v = MathUtils.random(90, 120);
                aBullet.launch(x, 0f, y, 0f,
                        angularX, v * RGame.SCALE_FACTOR,
                        angularY, accY);
                
                aBullet.setTarget(owner);
                aBullet.setDamage(2 * owner.blastPower);

                AudioManager.playSoundOnce(28);
            }
        }
        else if(owner.zombieType == 8)
        {
        	if(frame >= 9 && !owner.isAttacking2)
        	{
        		owner.isAttacking2 = true;
        		String heartName1 = "p_heart_green1.png";
        		String heartName2 = "p_heart_green2.png";
        		// If the pool has nothing to give, the frame returns early with isAttacking2
        		// already set, so no bullet is launched for the rest of this loop.
        		BulletBoss bullet = DebrisPool.getInstance().obtainNamed(heartName1, heartName2);
        		if (bullet == null)
        		{
        			return;
        		}
        		bullet.setZIndex(owner.mZIndex - 5);
        		
        		// The clamped position is computed but not used
        		float tmpTargetX = owner.target.getPositionX();
                if(owner.isFlippedHorizontal())
                {
                    if(tmpTargetX > owner.mX + owner.getWidth2())
                    {
                        float posX = owner.mX + owner.getWidth2();
                    }
                }
                else
                {
                    if(tmpTargetX < owner.mX - owner.getWidth2())
                    {
                        float posX = owner.mX - owner.getWidth2();
                    }
                }
        		
        		float x, y, accY, angularX, angularY;
                // Laid out like the knife but closer and faster: 50 scaled units to the side, 75
                // above, angularX of 650 and v from 200 to 250.
                x = owner.mX
                        + (owner.facingLeft ? 50 : -50)
                        * RGame.SCALE_FACTOR;
                y = owner.mY - 75 * RGame.SCALE_FACTOR;

                accY = 100f * RGame.SCALE_FACTOR;
                angularX = (owner.facingLeft ? 650f * RGame.SCALE_FACTOR
                        : -650f * RGame.SCALE_FACTOR);
                angularY = 0f;
                float v = MathUtils.random(200, 250);
                bullet.launch(x, 0f, y, 0f,
                        angularX, v * RGame.SCALE_FACTOR,
                        angularY, accY);
                // Integer division drops the remainder: blastPower 10 gives 2, and anything below
                // 4 gives 0.
                int customDamage = owner.blastPower / 4;
                bullet.setTarget(BulletBoss.createTarget(customDamage, 5));
        	}
        }
    }

    @Override
    public void onEnd(AnimationPlayer player)
    {
        // Every finished play goes straight back into attack(); a repeat only clears the flag so
        // the next loop can launch again.
        owner.attack();
    }

    @Override
    public void onRepeat(AnimationPlayer player, int frame)
    {
        owner.isAttacking2 = false;
    }
}
