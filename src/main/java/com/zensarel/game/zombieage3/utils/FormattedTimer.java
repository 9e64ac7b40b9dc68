package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.ObfuscatedLong;
import com.zensarel.game.zombieage3.logic.RewardCalculator;

public class FormattedTimer extends CountdownTimer {
	/**
	 * These holders are not children of the group, so they are never saved. They have no field
	 * initializers, so the objects created by initTimers during super(id) survive the subclass
	 * constructor.
	 */
	private ObfuscatedLong durationHolder;
	private ObfuscatedInt remainingHolder;
	private ObfuscatedInt elapsedHolder;
	private boolean useShortFormat;

	public FormattedTimer(int id, long durationSeconds) {
		this(id, durationSeconds, false);
	}

	public FormattedTimer(int id, long durationSeconds,
			boolean useShortFormat) {
		super(id);
		this.useShortFormat = useShortFormat;
		applyDuration(durationSeconds);
	}

	private void applyDuration(long durationSeconds) {
		long durationMillis = durationSeconds * 1000;
		this.durationHolder.setValue(durationMillis);

		if (useShortFormat) {
			elapsedHolder.storeValue(RewardCalculator
					.calcBonusFromTime(durationMillis));
		} else {
			elapsedHolder.storeValue(RewardCalculator
					.calcRewardFromTime(durationMillis));
		}

		// A zero duration stores 0 instead of calling calcRemainingTime.
		if (durationMillis != 0) {
			remainingHolder.storeValue(RewardCalculator
					.calcRemainingTime(durationMillis,
							elapsedHolder.readValue(), durationMillis));
		} else {
			remainingHolder.storeValue(0);
		}
	}

	@Override
	protected void initTimers() {
		super.initTimers();
		durationHolder = new ObfuscatedLong();
		remainingHolder = new ObfuscatedInt();
		elapsedHolder = new ObfuscatedInt();
	}

	@Override
	protected void checkFinished() {
		super.checkFinished();
		remainingHolder.storeValue(RewardCalculator
				.calcRemainingTime(getRemaining(),
						elapsedHolder.readValue(), durationHolder.getValue()));
	}

	@Override
	public boolean start(long durationSeconds, long serverTimeSeconds,
			long clientTimeMs) {
		applyDuration(durationSeconds);
		return super.start(durationSeconds, serverTimeSeconds, clientTimeMs);
	}

	public int getRemainingValue() {
		return remainingHolder.readValue();
	}

	public boolean isStarted() {
		return isActive();
	}

	public long getRemainingTime() {
		return getRemaining();
	}

	/**
	 * Clears only the base timer; the holders keep their last values.
	 */
	public void cancel() {
		reset();
	}
}
