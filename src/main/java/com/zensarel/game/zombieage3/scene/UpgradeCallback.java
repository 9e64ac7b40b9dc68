/*
 * Retry hook given to NotEnoughDialog. It reports the received amount to EventTracking under the
 * tag "upgradeGun", then calls upgrade() again, which checks the coin balance afresh.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.utils.EventTracking;

import org.andengine.util.call.Callback;

class UpgradeCallback implements Callback<Integer>
{
	final WeaponUpgradePopup owner;

	UpgradeCallback(final WeaponUpgradePopup owner)
	{
		this.owner = owner;
	}

	@Override
	public void onCallback(Integer цена)
	{
		EventTracking.onBuyCoinByCash(цена, "upgradeGun");
		owner.upgrade();
	}
}
