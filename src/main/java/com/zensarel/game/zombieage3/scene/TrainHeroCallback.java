/*
 * TrainHeroScene gives this callback to NotEnoughDialog. When it is called back, it logs a coin
 * purchase under "upgradeHero" with the received amount and then runs trainHero again.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.utils.EventTracking;

import org.andengine.util.call.Callback;

class TrainHeroCallback implements Callback<Integer>
{
	final TrainHeroScene scene;

	TrainHeroCallback(final TrainHeroScene scene)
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
		EventTracking.onBuyCoinByCash(pResult, "upgradeHero");
		scene.trainHero();
	}
}
