/*
 * Sets energy to 5 and saves the manager, ignoring its arguments; startCountDown also calls it
 * directly for non-positive durations.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.zombieage3.utils.CountdownTimer;

class EnergyTimerListener implements CountdownTimer.TimerListener {

	final EnergyManager energyOwner;

	EnergyTimerListener(EnergyManager this_) {
		energyOwner = this_;
	}

	@Override
	public void onTimerEvent(CountdownTimer pTimer, long pRemaining) {
		energyOwner.energyCounter.setValue(5);
		energyOwner.save();
	}
}
