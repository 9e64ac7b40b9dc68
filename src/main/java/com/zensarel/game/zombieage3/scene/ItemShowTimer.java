/*
 * Timer callback for a mission item. While the item's blinking flag is set, each tick rearms the
 * timer and blinks once; once the flag is cleared, the timer stops repeating.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ItemShowTimer implements ITimerCallback {
    final GameFlagsConfig.MissionItem item;

    ItemShowTimer(GameFlagsConfig.MissionItem i) {
        this.item = i;
    }
    
    @Override
    public void onTimePassed(TimerHandler timerHandler) {
        if(item.blinking) {
            timerHandler.reset();
            item.blink();
        }
    }
}
