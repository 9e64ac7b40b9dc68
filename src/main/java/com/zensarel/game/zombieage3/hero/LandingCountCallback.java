/*
 * Callback that damps the shared static bike velocity on each landing, then pushes it into the
 * owner's velocity. Counts 1 to 4 scale bikeX by two thirds and divide bikeY by 3. Counts 5 and 6
 * zero both; blood spawns on 1 and 5, and 6 also sets airborne. Any other count leaves the statics
 * unchanged but still reapplies them.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.EffectPool;

import org.andengine.util.call.Callback;

class LandingCountCallback implements Callback {
    final Hero owner;

    LandingCountCallback(final Hero pHero) {
        owner = pHero;
    }

    public void applyLandingCount(Integer pLandingCount) {
        if (pLandingCount == 1) {
            // Example: bikeX 90 and bikeY 30 become 60 and 10.
            Hero.bikeX = Hero.bikeX * 2 / 3f;
            Hero.bikeY /= 3;
            EffectPool.getInstance().spawnSmallBlood(owner.getX(), owner.getY(), 1, 4);
        } else if (pLandingCount == 2) {
            Hero.bikeX = Hero.bikeX * 2 / 3f;
            Hero.bikeY /= 3;
        } else if (pLandingCount == 3) {
            Hero.bikeX = Hero.bikeX * 2 / 3f;
            Hero.bikeY /= 3;
        } else if (pLandingCount == 4) {
            Hero.bikeX = Hero.bikeX * 2 / 3f;
            Hero.bikeY /= 3;
        } else if (pLandingCount == 5) {
            Hero.bikeX = 0;
            Hero.bikeY = 0;
            EffectPool.getInstance().spawnSmallBlood(owner.getX(), owner.getY(), 1, 4);
        } else if (pLandingCount == 6) {
            Hero.bikeX = 0;
            Hero.bikeY = 0;
            owner.airborne = true;
        }

        owner.setVelocity(Hero.bikeX, Hero.bikeY);
        DebugLog
          .logInfo("SHero::getKilled() - getVelocityY() = ", owner.getVelocityY(), " - pLandingCount = ", pLandingCount);
    }

    @Override
    public void onCallback(Object pCallbackValue) {
        applyLandingCount((Integer) pCallbackValue);
    }

}
