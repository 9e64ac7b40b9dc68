/*
 * Advances LuckySlotScene's prize grid by one scroll step each time it is invoked; the Boolean it
 * receives is ignored.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.util.call.Callback;

class NextPageCallback implements Callback<Boolean>{
    final LuckySlotScene owner;
    
    NextPageCallback(LuckySlotScene scene)
    {
        this.owner = scene;
    }
	@Override
	public void onCallback(Boolean pCallbackValue) {
		moveNext(pCallbackValue);
		
	}
    private  void moveNext(Boolean state) {
        owner.priceGrid.scrollNext();
    }

}
