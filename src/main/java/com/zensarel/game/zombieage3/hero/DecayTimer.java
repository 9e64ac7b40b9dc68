/*
 * A timer callback that counts a zombie's animState down by one per tick. It ticks only while the
 * zombie is alive, neither burn timer is running and knockbackY is not positive. While the count
 * stays above zero it may call activate and can show the new count as red floating text. On
 * reaching zero it notifies ZombiePool's listener and calls attackNearby.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class DecayTimer implements ITimerCallback {
    
    final Zombie zombie;
    
    DecayTimer(Zombie zombie) {
        this.zombie = zombie;
    }
    
    @Override
    public void onTimePassed(TimerHandler handler) {
        Zombie current = this.zombie;
        // If any condition fails, the whole tick is skipped. animState therefore never drops below
        // zero and never changes while the zombie is burning, knocked back or dead.
        if (!current.isDead() && !(current.burnTimer2 > 0.0F) && !(current.burnTimer > 0.0F) && !(current.knockbackY > 0.0F) && this.zombie.animState > 0) {
            current = this.zombie;
            --current.animState;
            current = this.zombie;
            if (current.animState > 0) {
                current = this.zombie;
                // The chance grows as the count drops. animState 3 gives (4 - 3) * 3 + 3 = 6
                // chances in 100, 2 gives 9 and 1 gives 12. Values of 4 and above never trigger.
                if (current.animState < 4 && (4 - this.zombie.animState) * 3 + 3 > MathUtils.random(0, 99)) {
                    this.zombie.activate();
                }
                
                if (GameConfig.isDamageTextEnabled()) {
                    // The text is shifted 30 scaled units sideways, negated when flipped, and
                    // placed at mY minus getTopOffset plus 60 scaled units.
                    float offset = 30.0F * RGame.SCALE_FACTOR;
                    if (this.zombie.isFlippedHorizontal()) {
                        offset = -offset;
                    }
                    
                    TextAlertPool.getInstance().showText(2, String.valueOf(this.zombie.animState), offset + this.zombie.mX, this.zombie.mY - this.zombie.getTopOffset() + 60.0F * RGame.SCALE_FACTOR).setColor(1.0F, 0.0F, 0.0F);
                }
            } else {
                // Only the tick that brings animState to exactly zero reaches this branch. Later
                // ticks fail the animState > 0 check above.
                ZombiePool.getInstance().notifyListener();
                this.zombie.attackNearby();
            }
        }
        
    }
}
