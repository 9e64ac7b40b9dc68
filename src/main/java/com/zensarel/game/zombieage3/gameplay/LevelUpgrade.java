/*
 * Keeps a saved upgrade level for an item that starts locked at level 0 and can be opened up to
 * maxLevel, along with a pending counter, an unlock condition and a countdown whose count serves
 * as a bonus percent. The children registered with addChild (ids 0 to 3) are what GroupValue load
 * and save cover. setCurrentLevel and schedulePending save single counters, while selectLevel
 * commits the whole group. Subclasses supply the level values, getValueForLevel, getMaxUpgrades
 * and getBonusItem, and set the limits through the protected setters.
 */
package com.zensarel.game.zombieage3.gameplay;

import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.UpdateManager;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.zombieage3.parser.Countdown;
import com.zensarel.game.zombieage3.utils.CountdownTimer2;
import com.zensarel.game.zombieage3.utils.FormattedTimer;

public abstract class LevelUpgrade extends GroupValue {
	protected static final int BASE_LEVEL = 0;
	protected int maxLevel;
	protected int unlockThreshold;
	/**
	 * Stored level: 0 (BASE_LEVEL) means locked, and any higher value means opened.
	 */
	protected ScrambledIntValue levelCounter = addChild(new ScrambledIntValue(
			0));
	protected ScrambledIntValue pendingCounter = addChild(new ScrambledIntValue(
			1));
	private UnlockCondition unlockCondition = addChild(UnlockCondition
			.create(2));
	private int capacityLimit;

	protected boolean upgradeEnabled;

	protected FormattedTimer bonusItem;
	protected GroupValue extraCounter = addChild(new GroupValue(3));

	private CountdownTimer2 countdown;

	private boolean dirty2;

	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVE = 1;
	private static final int STATE_PENDING = 2;
	private static final int STATE_DONE = 3;

	protected boolean disabled = false;

	protected boolean autoEnabled = true;

	protected ObfuscatedInt[] levelValues;

	private ObfuscatedInt baseCapacity;

	private ObfuscatedInt baseIncome;

	public LevelUpgrade(int id) {
		super(id);

		// getTimerLimit can be overridden and is called here, before any subclass field
		// initialisers have run; by default it returns the group id.
		countdown = new CountdownTimer2(getTimerLimit());

		baseCapacity = new ObfuscatedInt();
		baseIncome = new ObfuscatedInt();
	}

	/**
	 * Level n reads index n-1, and any level of 0 or less reads index 0, so level 3 reads
	 * levelValues[2]; the array must hold at least that many entries.
	 */
	private int getLevelValue(int level) {
		return level <= 0 ? levelValues[0].getValue() : levelValues[level - 1]
				.getValue();
	}

	private void clearPendingLevel() {
		pendingCounter.setValue(-1);
	}

	/**
	 * Acts only while the item is locked. An out-of-range level falls back to 1 (with maxLevel 5,
	 * level 7 becomes 1). The countdown is then stopped, the pending counter set to -1 and the
	 * whole group saved and committed.
	 */
	public void selectLevel(int level) {
		if (!isActive()) {
			setCurrentLevel(level > BASE_LEVEL && level <= getMaxLevel() ? level
					: 1);
			getCountdown().stop();
			clearPendingLevel();
			saveAndCommit();
		}
	}

	/**
	 * Returns 0 when capacity is below the first value. Otherwise it takes the index of the first
	 * value above capacity, or the array length if there is none, and returns its distance from
	 * the current level. With {10,20,30} at level 1, capacity 25 stops at index 2 and gives 1;
	 * capacity 40 gives 3 - 1 = 2.
	 */
	public int getLevelsToReach(int capacity) {
		int current = 0;
		if (capacity >= levelValues[0].getValue()) {
			int levels = levelValues.length;
			current = levels;
			// first level whose value is above the capacity
			for (int i = 0; i < levels; i++) {
				if (levelValues[i].getValue() > capacity) {
					current = i;
					break;
				}
			}
			return Math.abs(current - getLevel());
		}
		return current;
	}

	/**
	 * The price to buy (level 0) or the cost of the next level.
	 */
	public abstract int getMaxUpgrades();

	public boolean isUpgradeAvailable() {
		boolean isAvailable = !disabled
				&& (getLevel() >= BASE_LEVEL + 1 ? true : autoEnabled
						|| countdown.isRunning());
		return isAvailable;
	}

	/**
	 * Only a locked, enabled item starts its countdown, from server time and the update clock.
	 * Removing the timer from UpdateManager first keeps a rebind from registering it twice.
	 */
	public void bindTimer(Countdown timer) {
		if (getLevel() <= BASE_LEVEL && !disabled) {
			UpdateManager.getInstance().remove(countdown);
			countdown.start(timer, GameSession.getInstance()
					.getCurrentServerTime(), UpdateManager.currentTime());
			UpdateManager.getInstance().add(countdown);
		}
	}

	public boolean isDirty2() {
		return dirty2;
	}

	public void markDirty() {
		dirty2 = true;
	}

	/**
	 * True for a locked item whose game level is below unlockThreshold by at most the hint range,
	 * and only while no countdown runs; canTriggerPrompt is the same test without the countdown
	 * check.
	 */
	public boolean canPromptUpgrade() {
		boolean canPrompt = false;
		if (getLevel() < BASE_LEVEL + 1) {
			int cl = GameSession.getInstance().getCurrentLevel();
			if (canUnlockWith(cl)) {
				int delta = unlockThreshold - cl;
				if (delta <= GameSession.getUnlockHintRange()
						&& !countdown.isRunning()) {
					canPrompt = true;
				}
			}
		}
		return canPrompt;
	}

	public boolean canTriggerPrompt() {
		boolean canTrigger = false;
		if (getLevel() < BASE_LEVEL + 1) {
			int cl = GameSession.getInstance().getCurrentLevel();
			if (canUnlockWith(cl)) {
				int delta = unlockThreshold - cl;
				if (delta <= GameSession.getUnlockHintRange()) {
					canTrigger = true;
				}
			}
		}
		return canTrigger;
	}

	public int getBaseIncome() {
		return baseIncome.getValue();
	}

	public int getBaseCapacity() {
		return baseCapacity.getValue();
	}

	/**
	 * With a bonus the value comes from getValueForLevel(countdown total), otherwise from the base
	 * income; it is then scaled by (1 + bonus/100) and rounded, so a level value of 300 with bonus
	 * 50 gives 450. canUnlockWith needs level 0, so an opened item takes the else branch, which
	 * stops the countdown and returns 0.
	 */
	public int getIncome() {
		int income;
		int value;
		if (canUnlockWith(GameSession.getInstance().getCurrentLevel())) {
			value = getBaseIncome();
			int currentBonus = getBonusPercent();
			income = Math
					.round((currentBonus != 0 ? getValueForLevel(countdown
							.getTotal()) : value)
							* (currentBonus / 100f + 1));
		} else {
			getCountdown().stop();
			income = 0;
		}
		return income;
	}

	/**
	 * When canUnlockWith fails, the bonus is dropped and the countdown stopped. Otherwise base 100
	 * gives 120 with bonus 20 and 75 with bonus -25.
	 */
	public int getCapacity() {
		int value = baseCapacity.getValue();
		int currentBonus = getBonusPercent();
		if (currentBonus != 0
				&& !canUnlockWith(GameSession.getInstance().getCurrentLevel())) {
			getCountdown().stop();
			currentBonus = 0;
		}
		int applyBonusCapacity = Math.round(value
				* (currentBonus / 100f + 1));
		return applyBonusCapacity;
	}

	public boolean isActive() {
		return getLevel() > BASE_LEVEL;
	}

	/**
	 * Opens a locked item at level 1; an open item keeps its level.
	 */
	public void unlock() {
		if (!isActive()) {
			setCurrentLevel(1);
		}
	}

	public void resetTimer() {
		getCountdown().stop();
	}

	public CountdownTimer2 getCountdown() {
		return countdown;
	}

	/**
	 * Uses the countdown total while time remains, otherwise 1, and never less than 1; selectLevel
	 * then applies its own range check and ignores an opened item.
	 */
	public void applyTimerLevel() {
		CountdownTimer2 timer = getCountdown();
		selectLevel(Math.max(1, timer != null && timer.getRemainingTime() > 0 ? timer.getTotal()
				: 1));
	}

	public int getBonusPercent() {
		return countdown.getCount();
	}

	public boolean isHotBonus() {
		return !isActive() && hasBonus() && Math.abs(getBonusPercent()) >= 75
				&& getCountdown().getRemainingTime() <= 300000L;
	}

	public boolean hasBonus() {
		return countdown.getCount() != 0
				&& canUnlockWith(GameSession.getInstance().getCurrentLevel());
	}

	public int getBonusAmount() {
		FormattedTimer timer;
		return (timer = getBonusItem()) != null && timer.isStarted() ? timer
				.getRemainingValue() : 0;
	}

	public int getBonusQuantity() {
		FormattedTimer timer;
		return (timer = getBonusItem()) != null && timer.isStarted() ? timer
				.getRemainingValue() : 0;
	}

	public long getBonusDuration() {
		FormattedTimer timer;
		return (timer = getBonusItem()) != null && timer.isStarted() ? timer.getRemainingTime() : 0;
	}

	public int getNextLevelValue() {
		return getLevelValue(getLevel() + 1);
	}

	public void refreshPending() {
		schedulePending();
	}

	public UnlockCondition getUnlockCondition() {
		return unlockCondition;
	}

	/**
	 * Values outside 0..maxLevel are ignored without error; only the level counter is saved, and
	 * nothing is committed.
	 */
	public void setCurrentLevel(int level) {
		if (level >= BASE_LEVEL && level <= maxLevel) {
			levelCounter.setValue(level);
			levelCounter.save();
		}
	}

	protected void clearLevel() {
		levelCounter.load();
	}

	public int getDisplayLevel() {
		return isAtMaxLevel() ? getLevel() : getLevel() + 1;
	}

	public int getTimerLimit() {
		return getId();
	}

	public boolean isUpgradeEnabled() {
		return upgradeEnabled;
	}
	
	public int getLevel() {
		return levelCounter.getValue();
	}
	
	public boolean isAtMaxLevel() {
		return getLevel() == maxLevel;
	}
	
	/**
	 * The rank that unlocks this item.
	 */
	public int getUnlockThreshold() {
		return unlockThreshold;
	}

	/**
	 * At maxLevel the increment falls out of range, so the level stays where it is while the flag
	 * is still cleared.
	 */
	public void advanceLevel() {
		dirty2 = false;
		setCurrentLevel(getLevel() + 1);
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public int getCurrentLevelValue() {
		return getCappedValue(getLevel());
	}

	public int getMaxLevelValue() {
		return getCappedValue(getMaxLevel());
	}

	public int getCapacityLimit() {
		return capacityLimit;
	}

	public int getPendingCounter() {
		return pendingCounter.getValue();
	}

	/**
	 * For a locked, unlockable item, a negative counter rises by one, and a result of exactly -1
	 * is then pushed to -2. So -3 becomes -2, -2 passes through -1 back to -2, and -1 becomes 0.
	 * When the first test fails, -1 still becomes -2.
	 */
	public void schedulePending() {
		if (getLevel() <= BASE_LEVEL
				&& canUnlockWith(GameSession.getInstance().getCurrentLevel())
				&& pendingCounter.getValue() < 0) {
			pendingCounter.addValue(1);
			pendingCounter.save();
		}
		if (pendingCounter.getValue() == -1) {
			pendingCounter.setValue(-2);
			pendingCounter.save();
		}
	}

	/**
	 * Only a locked item with an unmet condition is advanced; once advance reports the target
	 * reached, applyTimerLevel opens the item through selectLevel.
	 */
	public void progressUnlock(int event2, int amount) {
		if (!isActive()) {
			UnlockCondition unlockCondition1 = unlockCondition;
			if (unlockCondition1 != null && !unlockCondition1.isTargetReached()) {
				if (unlockCondition1.advance(event2, amount)) {
					applyTimerLevel();
				}
			}
		}

	}

	protected void setUpgradeEnabled(boolean enabled) {
		upgradeEnabled = enabled;
	}

	public LevelUpgrade setUnlockRequirement(int type, int value) {
		unlockCondition.init(type, value);
		return this;
	}

	@Override
	public void load() {
		dirty2 = false;
		super.load();
	}

	public abstract int getValueForLevel(int level);

	/**
	 * Passes only while the item is locked and the given level is strictly below unlockThreshold:
	 * a threshold of 10 accepts 9 and rejects 10.
	 */
	public boolean canUnlockWith(int level) {
		return getLevel() < BASE_LEVEL + 1 && level < unlockThreshold;
	}

	public abstract FormattedTimer getBonusItem();

	protected void setUnlockThreshold(int unlockThreshold) {
		this.unlockThreshold = unlockThreshold;
	}

	public void setCapacityLimit(int capacity) {
		capacityLimit = capacity;
	}

	protected void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	/**
	 * Clamps to capacityLimit, then divides by the session scale with integer division: level 7,
	 * limit 5 and scale 2 give 2.
	 */
	public int getCappedValue(int level) {
		return Math.min(level, capacityLimit)
				/ GameSession.getValueScale();
	}

	protected void setBaseIncome(int baseIncome2) {
		this.baseIncome.setValue(baseIncome2);
	}

	protected void setBaseCapacity(int baseCapacity2) {
		this.baseCapacity.setValue(baseCapacity2);
	}
}
