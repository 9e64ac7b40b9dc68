/*
 * Timer callback for ShopBikeScene. On each tick it resets its handler first, then reads
 * getTimerSecondsElapsed once for update and again for updateUpgrade, in that order.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class RefreshTimerCallback3 implements ITimerCallback {
    final ShopBikeScene scene;

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
      pTimerHandler.reset();
      scene.update(pTimerHandler.getTimerSecondsElapsed());
      scene.updateUpgrade(pTimerHandler.getTimerSecondsElapsed());
    }

  RefreshTimerCallback3(ShopBikeScene shopbikescene) {
 scene=shopbikescene;
  }
}
