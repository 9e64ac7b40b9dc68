/*
 * Tracks up to five energy units that refill over time. energyCounter holds the count, and one
 * EnergyTimer holds the time until energy is full, 600 seconds per missing unit. consumeEnergy
 * spends a unit and starts or lengthens that timer, and EnergyTimer recomputes the count from the
 * remaining time while it runs. EnergyTimerListener sets energy to five when the timer ends, or
 * when startCountDown finds no time left.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.UpdateManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class EnergyManager extends GroupValue {

	private static final int REFILL_SECONDS = 10 * 60;
	private static final int MIN_ENERGY = 0;

	private static final int MAX_ENERGY = 5;
	private static final int ONE_ENERGY = 1;
	private static final int TWO_ENERGY = 2;

	/**
	 * Package-private because EnergyTimer and EnergyTimerListener write it directly.
	 */
	ScrambledIntValue energyCounter;
	private CountdownTimer energyTimer;

	public EnergyManager(int key) {
		super(key);
		energyCounter = addChild(new ScrambledIntValue(0, MAX_ENERGY));
		energyTimer = addChild(new EnergyTimer(this, 1));

		energyTimer.setListener(new EnergyTimerListener(this));
	}

	/**
	 * A duration of zero or less means the refill is due, so the listener runs at once. Otherwise
	 * an idle timer is started, an active timer keeps its own remaining time, and in both cases
	 * the timer is registered with UpdateManager.
	 */
	private void startCountDown(long duration) {
		DebugLog.logInfo("GameEnergy::startCountDown() duration", duration);
		if (duration <= 0) {
			// Call event manually.
			energyTimer.getListener().onTimerEvent(energyTimer, -duration);
		} else {
			UpdateManager manager = UpdateManager.getInstance();
			if (!energyTimer.isActive()) {
				energyTimer.start(duration, GameSession.getInstance()
						.getCurrentServerTime(), UpdateManager.currentTime());
			}
			manager.add(energyTimer, true);
		}
	}

	/**
	 * Stops the energy timer and commits the current state.
	 */
	public void pauseEnergy() {
		energyTimer.finish();
		this.saveAndCommit();
	}

	public long getRemainTime() {
		return energyTimer.getRemaining();
	}

	public int getEnergy() {
		return energyCounter.getValue();
	}

	@Override
	public void load() {
		super.load();

		DebugLog.logInfo("GameEnergy::load() getCurrentEnergy()",
				getEnergy(), "isFullEnergy()", isFullEnergy());
		DebugLog.logInfo("GameEnergy::load() mEngeryTimer.getRemainTime()",
				energyTimer.getRemaining(), "mEngeryTimer.isRunning()",
				energyTimer.isActive());
		if (!isFullEnergy()) {
			// Remaining time is stored in milliseconds and passed on as seconds, for example
			// 1,500,000 gives 1500. A value of 0 takes the immediate-refill branch.
			startCountDown(energyTimer.getRemaining() / 1000);
		}
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		GameSession.getInstance().getDataManager().getSessionState()
				.trackCounter(energyTimer);
	}

	public String getEnergyText() {
		String result;
		if (isFullEnergy()) {
			result = RES.max_energy;
		} else {

			long remain = energyTimer.getRemaining();
			// This is the time left in the current refill period: 900,000 ms remaining gives
			// 900,000 mod 600,000 = 300,000 ms. An exact multiple such as 1,200,000 gives 0, so
			// the full 600,000 ms is shown instead.
			long perEnergy = remain % (REFILL_SECONDS * 1000);

			UpdateManager.getInstance().add(energyTimer, true);
			// case energy fully refill then show a certain value
			if (remain > 0 && perEnergy == 0) {
				result = TimeFormat.formatDuration(REFILL_SECONDS * 1000);
			} else {
				result = TimeFormat.formatDuration(perEnergy);
			}
		}
		return result;
	}

	public boolean isFullEnergy() {
		return getEnergy() >= MAX_ENERGY;
	}

	public boolean isEmpty() {
		return getEnergy() <= MIN_ENERGY;
	}

	public boolean isEnough() {
		return !isEmpty();
	}

	public int getMissingEnergy() {
		return RewardCalculator.calcCoinsForUnits(MAX_ENERGY - getEnergy());
	}

	/**
	 * Returns true without spending when the session has energy turned off, and false when energy
	 * is empty. Example: energy 5 with an idle timer becomes 4 with a 600-second countdown; a
	 * second call makes it 3 and adds 600,000 ms to the running timer.
	 */
	public boolean consumeEnergy() {
		boolean result = true;
		if (!GameSession.getInstance().isEnergyEnabled()) {
			return result;
		}
		if (getEnergy() <= MIN_ENERGY) {
			result = false;
		} else {

			if (getEnergy() > MAX_ENERGY) {
				energyCounter.setValue(MAX_ENERGY);
			}

			energyCounter.addValue(-ONE_ENERGY);

			if (!energyTimer.isActive()) {
				startCountDown(REFILL_SECONDS);
			} else {
				energyTimer.addTime(REFILL_SECONDS * 1000);
			}
			this.saveAndCommit();
			DebugLog.logInfo("GameEnergy::onPlayGame() getCurrentEnergy()",
					getEnergy(), "mEngeryTimer", energyTimer.getRemaining());
		}
		return result;
	}

	public void skipCountDown() {
		long remainTime = energyTimer.getRemaining();
		long timePerEnergy = -REFILL_SECONDS * 1000;
		long range = remainTime + timePerEnergy;
		// Remove one refill period, but never go below zero remaining time.
		long time = range < 0 ? -remainTime : timePerEnergy;

		// Example: with 900,000 ms left the timer drops to 300,000. With 400,000 ms left it drops
		// to 0, and startCountDown then refills energy at once.
		energyTimer.addTime(time);

		startCountDown(energyTimer.getRemaining());
	}
}
