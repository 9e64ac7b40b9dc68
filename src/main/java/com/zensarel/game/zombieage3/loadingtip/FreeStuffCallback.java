/*
 * Attached to the ITEM_TAPJOY offer. Whichever FreeOffer is passed, onItemSelected only asks
 * TapjoyUtils to show rewarded content, and objects of any other type fail the cast.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.framework.ads.TapjoyUtils;
import com.zensarel.game.zombieage3.gameplay.FreeOffer;

import org.andengine.util.call.Callback;

class FreeStuffCallback implements Callback {

	final FreeStuffGroup freeStuff;

	FreeStuffCallback(FreeStuffGroup this_) {
		freeStuff = this_;
	}

	@Override
	public void onCallback(Object pObject) {
		onItemSelected((FreeOffer) pObject);
	}

	public void onItemSelected(FreeOffer pItem) {
		TapjoyUtils.showRewardedContent();
	}
}
