/*
 * Runs after the bike stage-2 text. It shows the tutorial box with no follow-up, then spawns
 * racers if the current mission is a BikeRacingMission.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.mission.BikeRacingMission;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.game.ZombieSpawner;

class RacingStageOneCallback implements TutorialHelper.TutorialCallback {
    final TutorialSequenceListener parent;

    RacingStageOneCallback(TutorialSequenceListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        TutorialHelper.getInstance().showBox(true, 1.0F, null);
        ZombieSpawner currentMission = MissionManager.getInstance().getCurrent();
        // For any other mission type, or null, instanceof is false and the spawn is skipped; the
        // box is still shown.
        if (currentMission instanceof BikeRacingMission) {
            ((BikeRacingMission) currentMission).spawnRacers();
        }
    }
}
