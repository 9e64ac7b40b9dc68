/*
 * While the countdown runs, sets EnergyManager's energy to 5 minus the refill periods still
 * pending, saving only when the value changes. It returns early once isFinished() is true.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.utils.CountdownTimer;

class EnergyTimer extends CountdownTimer {

	final EnergyManager energyOwner;

	EnergyTimer(EnergyManager this_, int key) {
		super(key);
		energyOwner = this_;
	}

	@Override
	protected void checkFinished() {
		super.checkFinished();

		if (this.isFinished()) {
			return;
		}

		// Each started refill period still pending means one missing energy.
		int newEnergy = MathUtils.ceil(getRemaining() * 1.0f
				/ 600000.0f);
		int oldEnergy = energyOwner.getEnergy();
		// Example: 900,000 ms left gives ceil(1.5) = 2 pending, so energy 3. Above 3,000,000 ms
		// the value is negative and is skipped.
		int energyValue = 5 - newEnergy;
		if (energyValue >= 0 && energyValue != oldEnergy) {
			energyOwner.energyCounter.setValue(energyValue);
			if (energyOwner.getEnergy() > 5) {
				energyOwner.energyCounter.setValue(5);
			}
			save();
		}
	}
}
