/*
 * Final link of bike stage 3: when the box step finishes, it spawns the boss. This happens only if
 * the current mission is a BikeRacingMission; for any other type, or null, instanceof is false and
 * nothing happens.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.mission.BikeRacingMission;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.game.ZombieSpawner;

class RacingStageTwoEndCallback implements TutorialHelper.TutorialCallback {
    final RacingStageTwoCallback parent;

    RacingStageTwoEndCallback(RacingStageTwoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        ZombieSpawner currentMission = MissionManager.getInstance().getCurrent();
        if (currentMission instanceof BikeRacingMission) {
            ((BikeRacingMission) currentMission).spawnBoss();
        }
    }
}
