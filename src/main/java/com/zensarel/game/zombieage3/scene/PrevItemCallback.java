/*
 * Forwards a controller "previous" event to the reward panel's previous button. It clicks the
 * button through its own listener only when the button exists, is enabled and has a listener, and
 * it ignores the callback value.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.hud.ToggleSprite;

import org.andengine.util.call.Callback;

class PrevItemCallback implements Callback<Boolean> {

	PrevItemCallback(QuestRankScene owner){
		this.owner = owner;
	}
	
	final QuestRankScene owner;
	
	@Override
	public void onCallback(Boolean pCallbackValue) {
		ToggleSprite next = owner.rewardPanel.getPrevButton();
        if (next != null && next.isEnabled() && next.getListener() != null) {
            next.getListener().onClick(next);
        }
	}

}
