/*
 * Keeps three persisted numbers: an attempt count and two long values set by addCooldown and
 * addBoost. Each write saves that value at once. addCooldown and addBoost replace the stored value
 * rather than add to it, so addCooldown(500) followed by addCooldown(200) leaves 200. resetTimers
 * zeroes all three values before saving each one.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.data.ScrambledLongValue;

public class RewardTimers extends GroupValue {

	private ScrambledIntValue hitCounter;
	private ScrambledLongValue cooldownTimer;
	private ScrambledLongValue boostTimer;

	public RewardTimers(int key) {
		super(key);
		hitCounter = addChild(new ScrambledIntValue(0));
		cooldownTimer = addChild(new ScrambledLongValue(1));
		boostTimer = addChild(new ScrambledLongValue(2));
	}

	/**
	 * Returns the count after incrementing it, so the first call after resetTimers returns 1.
	 */
	public int addAttempt() {
		hitCounter.addValue(1);
		hitCounter.save();

		return hitCounter.getValue();
	}

	public void addCooldown(long pCooldown) {
		cooldownTimer.setValue(pCooldown);
		cooldownTimer.save();
	}

	public void addBoost(long pDuration) {
		boostTimer.setValue(pDuration);
		boostTimer.save();
	}

	public long getCooldown() {
		return cooldownTimer.getValue();
	}

	public void resetTimers() {
		hitCounter.setValue(0);
		cooldownTimer.setValue(0L);
		boostTimer.setValue(0L);

		hitCounter.save();
		cooldownTimer.save();
		boostTimer.save();
	}

	public long getBoost() {
		return boostTimer.getValue();
	}
}
