/*
 * Callback that acts as a press on the reward list's next button. The press happens only when the
 * button exists, is enabled and has a listener. A callback value that is neither Boolean nor null
 * throws ClassCastException.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.hud.ToggleSprite;

import org.andengine.util.call.Callback;

class UseSecondCallback implements Callback{

	final DailyLoginScene owner;
	

	UseSecondCallback(DailyLoginScene owner) {
		super();
		this.owner = owner;
	}



	public void dispatchSecond(Boolean bundle) {
		ToggleSprite btn = owner.rewardList.getNextButton();
		if(btn!=null && btn.isEnabled() && btn.getListener()!=null){
			btn.getListener().onClick(btn);
		}
	}



	@Override
	public void onCallback(Object pCallbackValue) {
		dispatchSecond((Boolean)pCallbackValue);
		
	}
}
