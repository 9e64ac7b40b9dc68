/*
 * On any selection, ignoring the tag, begins the wrapped RunnerStage's mission through its scene.
 */
package com.zensarel.game.zombieage3.mission;

import com.zensarel.game.zombieage3.ui.card.AvatarCard;

class RunnerStageCallback implements AvatarCard.Callback2 {
	final RunnerStage stage;

	RunnerStageCallback(RunnerStage pStage) {
		stage = pStage;
	}

	@Override
	public void onSelect(Object pTag) {
		stage.stage.beginMission(stage);
	}
}
