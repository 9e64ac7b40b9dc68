/*
 * Moves LuckySlotScene's prize grid back by one scroll step each time it is invoked; the Boolean
 * passed in is not used.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.util.call.Callback;

class PrevPageCallback implements Callback<Boolean> {
    final LuckySlotScene owner;

    PrevPageCallback(LuckySlotScene scene) {
        owner = scene;
    }
	@Override
	public void onCallback(Boolean pCallbackValue) {
		movePrev(pCallbackValue);
		
	}
    private void movePrev(Boolean state) {
        owner.priceGrid.scrollPrev();
    }
}
