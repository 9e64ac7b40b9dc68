/*
 * When the tutorial finishes, shows the tutorial box and tells the bike racing mission to spawn
 * its racers.
 */
package com.zensarel.game.zombieage3.mission;

import com.zensarel.game.zombieage3.effects.TutorialHelper;

class FadeOutListener implements TutorialHelper.TutorialCallback {

	final BikeRacingMission stage;

	FadeOutListener(BikeRacingMission pStage) {
		stage = pStage;
	}

	@Override
	public void onFinished() {
		TutorialHelper.getInstance().showBox(true, 1.0f, null);

		stage.spawnRacers();
	}
}
