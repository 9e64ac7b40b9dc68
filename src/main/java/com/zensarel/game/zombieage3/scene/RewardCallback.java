/*
 * Forwards each SlotReward from a spin to LuckySlotScene and then marks the scene ready.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.slot.SlotReward;

import org.andengine.util.call.Callback;

/**
 * Passes spin results to the {@link LuckySlotScene}.
 */
class RewardCallback implements Callback<SlotReward> {
    final LuckySlotScene owner;

    RewardCallback(LuckySlotScene scene) {
        owner = scene;
    }

    public void onReward(SlotReward reward) {
        // The reward is handled before sceneReady is set, so the flag turns true only after
        // handleReward has returned.
        owner.handleReward(reward);
        owner.sceneReady = true;
    }

	@Override
	public void onCallback(SlotReward pCallbackValue) {
		onReward(pCallbackValue);
		
	}
}
