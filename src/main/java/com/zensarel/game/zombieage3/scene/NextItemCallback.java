/*
 * Controller callback that forwards a "next" event to the reward panel's next button. It fires the
 * button's own click listener only when the button exists, is enabled and has a listener.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.hud.ToggleSprite;

import org.andengine.util.call.Callback;

class NextItemCallback implements Callback<Boolean> {

	NextItemCallback(QuestRankScene owner){
		this.owner = owner;
	}
	
	final QuestRankScene owner;
	
	@Override
	public void onCallback(Boolean pCallbackValue) {
		ToggleSprite prev = owner.rewardPanel.getNextButton();
        if (prev != null && prev.isEnabled() && prev.getListener() != null) {
            prev.getListener().onClick(prev);
        }
	}

}
