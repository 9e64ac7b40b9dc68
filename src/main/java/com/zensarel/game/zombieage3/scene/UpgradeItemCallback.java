/*
 * UpgradeItemScene gives this callback to NotEnoughDialog. On any result it reruns
 * UpgradeItemScene.upgradeItem, and the received integer is not used.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.util.call.Callback;

class UpgradeItemCallback implements Callback<Integer>
{
	final UpgradeItemScene scene;

	UpgradeItemCallback(final UpgradeItemScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void onCallback(Integer cash)
	{
		onUpgraded(cash);
	}

	public void onUpgraded(Integer pResult)
	{
		scene.upgradeItem();
	}
}
