/*
 * Handles the server's answer to a sent code. A result with a count detaches the options scene
 * from session events, resets the failure timers and applies the reward. It then shows the reward
 * in RewardDialog over this scene. A null result, or one without a count, is counted as a failure
 * instead.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.util.call.Callback;

class GiftCodeResultCallback implements Callback<Goal> {

	final GiftCodeScene scene;

	GiftCodeResultCallback(GiftCodeScene scene) {
		this.scene = scene;
	}

	public void onResult(Goal result) {
		// Claim is re-enabled for either outcome.
		scene.setClaimEnabled(true);
		if (result != null && result.hasCount()) {
			OptionsScene options = SceneManager.<OptionsScene>findSceneByClass(OptionsScene.class);
			if (options != null) {
				GameSession.getInstance().removeListener(options);
			}
			scene.onUnlocked();
			// Set after onUnlocked has already shown status 0, so the box animation restarts on
			// the next startBoxAnimation call rather than now.
			scene.boxAnimPending = true;
			GameSession.getInstance().applyGoal(result, true);
			SceneManager.<RewardDialog>findSceneByClass(RewardDialog.class)
					.setReward(GoalList.create(0).addGoal(result),
							RES.luckyslot_reward_header,
							RES.giftcode_successed).showScene(scene);
		} else {
			scene.onCodeFailed();
		}
	}

	@Override
	public void onCallback(Goal callbackValue) {
		onResult(callbackValue);
	}
}
