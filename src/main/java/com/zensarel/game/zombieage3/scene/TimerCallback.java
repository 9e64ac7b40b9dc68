/*
 * Timer callback for ShopWeaponScene. On each tick it resets its handler first, then passes
 * getTimerSecondsElapsed to the scene's update and then to updateUpgradeProgress.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class TimerCallback implements ITimerCallback {
    final ShopWeaponScene scene;

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
      pTimerHandler.reset();
      scene.update(pTimerHandler.getTimerSecondsElapsed());
      scene.updateUpgradeProgress(pTimerHandler.getTimerSecondsElapsed());
    }

  TimerCallback(ShopWeaponScene shopweaponscene) {
 scene=shopweaponscene;
  }
}
