/*
 * Bundles the player's persisted values into one group: integer counters, two long values that
 * only rise, vibrate and sound flags, and the EnergyManager. Most writes save at once: the cash,
 * gem, power and score setters use saveAndCommit, the others use save, and addCoins saves only on
 * request. The sound flag is copied into NotificationCenter at construction, on load and in
 * setNotificationEnabled.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.fw.data.BooleanValue;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.data.ScrambledLongValue;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.NotificationCenter;

public class PlayerStats extends GroupValue {

	private static final int CASH_KEY = 0;
	private static final int GEMS_KEY = 1;
	private static final int POWER_KEY = 2;
	private static final int SCORE_KEY = 3;
	private static final int VIBRATE_KEY = 4;
	private static final int PLAY_COUNT_KEY = 5;
	private static final int ENERGY_TIMER_KEY = 6;
	private static final int ENERGY_MANAGER_KEY = 7;
	private static final int REFILL_TIMER_KEY = 8;
	private static final int SOUND_KEY = 9;

	private ScrambledIntValue cashCounter;
	private ScrambledIntValue gemCounter;
	private ScrambledIntValue powerCounter;
	private ScrambledIntValue scoreCounter;
	private BooleanValue vibrateToggle;
	// missions started, counted by GameScene through getMissionCounter
	private ScrambledIntValue playCount;

	/**
	 * Holds the largest duration ever passed to getDurationSeconds; it is separate from
	 * EnergyManager's own timer even though both are named energyTimer.
	 */
	private ScrambledLongValue energyTimer;
	private EnergyManager energyManager;
	/**
	 * Holds the largest value passed to isRecorded; getBestMetre reads it back.
	 */
	private ScrambledLongValue refillTimer;

	private BooleanValue soundToggle;

	public PlayerStats(int key) {
		super(key);

		cashCounter = addChild(new ScrambledIntValue(CASH_KEY,
				GameSession.getDefaultCash()));
		gemCounter = addChild(new ScrambledIntValue(GEMS_KEY,
				GameSession.getDefaultGems()));
		powerCounter = addChild(new ScrambledIntValue(POWER_KEY));
		scoreCounter = addChild(new ScrambledIntValue(SCORE_KEY));
		vibrateToggle = addChild(new BooleanValue(VIBRATE_KEY, true));
		playCount = addChild(new ScrambledIntValue(PLAY_COUNT_KEY));

		energyTimer = addChild(new ScrambledLongValue(ENERGY_TIMER_KEY));
		energyManager = addChild(new EnergyManager(ENERGY_MANAGER_KEY));

		refillTimer = addChild(new ScrambledLongValue(REFILL_TIMER_KEY));
		soundToggle = addChild(new BooleanValue(SOUND_KEY, true));

		// NotificationCenter follows the sound flag. load pushes it again once the stored value
		// is read.
		NotificationCenter.setEnabled(soundToggle.getValue());
	}

	private long getEnergyTimerValue() {
		return energyTimer.getValue();
	}

	/**
	 * The best bike-racing distance recorded by isRecorded.
	 */
	public long getBestMetre() {
		return refillTimer.getValue();
	}

	public boolean isNotificationEnabled() {
		return soundToggle.getValue();
	}

	public int getBalance() {
		return cashCounter.getValue();
	}

	public int getCoins() {
		return getBalance();
	}

	/**
	 * Reads gemCounter, the value that addCash and setGems change; the cash counter is read by
	 * getBalance and getCoins.
	 */
	public int getCash() {
		return gemCounter.getValue();
	}

	/**
	 * Adds to the play count and saves it; a negative argument lowers the count.
	 */
	public void add(int missions) {
		playCount.addValue(missions);
		playCount.save();
	}

	public int getPlayTime() {
		return playCount.getValue();
	}

	public void setPlayTime(int missions) {
		playCount.setValue(missions);
		playCount.save();
	}

	/**
	 * With pSave false the new balance stays in memory only; with true it is written back through
	 * setCash, which saves and commits. Example: balance 100 and addCoins(50, false) returns 150,
	 * unsaved.
	 */
	public int addCoins(int pAmount, boolean pSave) {
		int newCash = cashCounter.addValue(pAmount).getValue();

		if (pSave) {
			setCash(newCash);
		}

		return getBalance();
	}

	/**
	 * The best survival time: only ever raises the stored value. Example: stored 300 with
	 * pDuration 200 stays 300. Returns the resulting value.
	 */
	public long getDurationSeconds(long pDuration) {
		if (getEnergyTimerValue() < pDuration) {
			energyTimer.setValue(pDuration);
			energyTimer.save();
		}

		return getEnergyTimerValue();
	}

	public void setCash(int pCash) {
		cashCounter.setValue(pCash);
		cashCounter.saveAndCommit();
	}

	/**
	 * Raises the best metre to pDuration if it is lower. True only when it changed.
	 */
	public boolean isRecorded(long pDuration) {
		boolean changed = false;
		if (getBestMetre() < pDuration) {
			refillTimer.setValue(pDuration);
			refillTimer.save();
			changed = true;
		}

		return changed;
	}

	/**
	 * Saves with save rather than saveAndCommit, then applies the flag to NotificationCenter
	 * immediately.
	 */
	public void setNotificationEnabled(boolean pEnabled) {
		soundToggle.setValue(pEnabled);
		soundToggle.save();

		NotificationCenter.setEnabled(pEnabled);
	}

	public int addCash(int pAmount) {
		// pAmount is added to the gems and saved; negative amounts spend. Returns the new gems.
		setGems(gemCounter.addValue(pAmount).getValue());
		return getCash();
	}

	@Override
	public void load() {
		super.load();

		NotificationCenter.setEnabled(soundToggle.getValue());
	}

	public void setGems(int gems) {
		gemCounter.setValue(gems);
		gemCounter.saveAndCommit();
	}

	public int addStats(int amount) {
		// Adds to power and saves it through setPower, then returns the new power. Example: power
		// 10 and addStats(-4) gives 6.
		setPower(powerCounter.addValue(amount).getValue());
		return getStatsValue();
	}

	public void setPower(int amount) {
		powerCounter.setValue(amount);
		powerCounter.saveAndCommit();
	}

	public void setRecord(int pScore) {
		scoreCounter.setValue(pScore);
		scoreCounter.saveAndCommit();
	}

	/**
	 * Raises the record to pValue if it is lower and returns the record.
	 */
	public int updateRecord(int pValue) {
		if (getBest() < pValue) {
			setRecord(pValue);
		}
		return getBest();
	}

	public int getMaxCash() {
		// A fixed constant, not stored or loaded with the other values.
		return 999888;
	}

	public int getStatsValue() {
		return powerCounter.getValue();
	}

	public int getBest() {
		return scoreCounter.getValue();
	}

	public String getCashText() {
		// Returns the counter's key string from getKey(), not the amount it holds.
		return cashCounter.getKey();
	}

	public String getGemsText() {
		// Same as getCashText, but for gemCounter.
		return gemCounter.getKey();
	}

	public EnergyManager getEnergyManager() {
		return energyManager;
	}
}
