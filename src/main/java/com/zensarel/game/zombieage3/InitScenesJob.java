/*
 * Loading step that registers six scenes with SceneManager: survival warning, game, pause, game
 * over, mission failed and abort mission. It then fills ZombiePool and PiecePool. The
 * FloatProperty progress value is neither read nor changed. LoadingProgressJob, GameTouchListener
 * and MovementUpdateHandler fetch GameScene with SceneManager.findSceneByClass.
 */
package com.zensarel.game.zombieage3;

import com.zensarel.game.fw.core.FloatProperty;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.effects.PiecePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.scene.AbortMissionDialog;
import com.zensarel.game.zombieage3.scene.GameOverPopup;
import com.zensarel.game.zombieage3.scene.GameScene;
import com.zensarel.game.zombieage3.scene.MissionFailedScene;
import com.zensarel.game.zombieage3.scene.PauseDialog;
import com.zensarel.game.zombieage3.scene.SurvivalWarningDialog;
import com.zensarel.game.zombieage3.utils.ItemCallback;

class InitScenesJob extends ItemCallback {

	final MainActivity activity;

	InitScenesJob(MainActivity build2) {
		activity = build2;
	}

	@Override
	public void onEvent(FloatProperty propt) {
		SceneManager.registerScene(new SurvivalWarningDialog());

		SceneManager.registerScene(new GameScene());
		SceneManager.registerScene(new PauseDialog());
		SceneManager.registerScene(new GameOverPopup());
		SceneManager.registerScene(new MissionFailedScene());
		SceneManager.registerScene(new AbortMissionDialog());

		ZombiePool.getInstance().preload();
		PiecePool.getInstance().prefill();
	}
}
