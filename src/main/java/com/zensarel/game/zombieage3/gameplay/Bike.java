/*
 * Holds one bike's per-level stat tables (hp, acceleration, speed, control, upgrade time, upgrade
 * cost and required rank) on top of LevelUpgrade's level, capacity and income state. BikeManager
 * builds each bike through create, which runs configure on a new instance, and configure must run
 * before any stat getter because it fills the tables those getters index. The current-stat getters
 * turn the level into a table index through clampIndex, while upgrade time and cost index by the
 * level itself. The combo pack is fetched from GameSession on first use and kept.
 */
package com.zensarel.game.zombieage3.gameplay;

import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.zombieage3.utils.FormattedTimer;

public class Bike extends LevelUpgrade
{
	private String				imageName;
	private String				name;
	private ComboPack			pack;
	private ObfuscatedInt[]	hpValues;
	private ObfuscatedInt[]	accelValues;
	private ObfuscatedInt[]	speedValues;
	private ObfuscatedInt[]	ctrlValues;
	private ObfuscatedInt[]	upgradeTimeValues;
	private ObfuscatedInt[]	upgradeCostValues;

	private int					soundId;
	private int					packId;
	private String[]			accessories;
	private ScrambledIntValue	upgradeCounter;

	private Bike(int id)
	{
		super(id);

		// upgradeCounter is registered as a child of the inherited extraCounter group rather than
		// held on its own.
		upgradeCounter = extraCounter
				.addChild(new ScrambledIntValue(0));
	}

	public static Bike create(int id, boolean isUpgradeEnabled,
			int valueAtZero, int incomePerSecond, String bikeName,
			String[] accessories, String imageName, ObfuscatedInt[] vHp,
			ObfuscatedInt[] vAccel, ObfuscatedInt[] vSpeed, ObfuscatedInt[] vCtrl,
			ObfuscatedInt[] levelTimeBoost, ObfuscatedInt[] vUpgradeCost,
			ObfuscatedInt[] vReqRank, boolean isVisibleInShop, int levelLimit,
			int packId, int soundId)
	{
		Bike bike = new Bike(id);
		bike.configure(isUpgradeEnabled, valueAtZero, incomePerSecond,
				bikeName, imageName, accessories, vHp, vAccel,
				vSpeed, vCtrl, levelTimeBoost, vUpgradeCost, vReqRank,
				isVisibleInShop, levelLimit, packId, soundId);
		return bike;
	}

	/**
	 * Turns a 1-based level into a table index: level 3 gives index 2, and level 1, 0 or any
	 * negative level gives index 0.
	 */
	private int clampIndex(int i)
	{
		return i - 1 < 0 ? 0 : i - 1;
	}

	public int getUpgradeTime()
	{
		return isAtMaxLevel() ? 0 : getUpgradeTimeAt(getLevel());
	}

	public String[] getAccessories()
	{
		return accessories;
	}

	/**
	 * Looks the pack up by packId on the first call and keeps it; a null result is not kept, so
	 * the lookup repeats on every call until a pack is found.
	 */
	public ComboPack getPack()
	{
		if (pack == null)
		{
			pack = GameSession.getInstance().getDataManager().getComboPacks().getPack(packId);
		}
		return pack;
	}

	public boolean hasPack()
	{
		return getPack() != null;
	}

	/**
	 * Returns 0 once maxed; otherwise it reads the cost entry at the level itself, not through
	 * clampIndex, so level 2 reads upgradeCostValues[2].
	 */
	@Override
	public int getMaxUpgrades()
	{
		return isAtMaxLevel() ? 0 :
			// below level 1 the capacity is used instead of an upgrade cost
			getLevel() <= 0 ? getCapacity() : upgradeCostValues[getLevel()]
					.readValue();
	}

	/**
	 * Registers this bike with the session state together with its current upgrade time, which is
	 * 0 when maxed.
	 */
	public void applyUpgrade()
	{
		GameSession.getInstance().getDataManager().getSessionState().addC2Item(this,
				getUpgradeTime());
	}

	public int getUpgradeCount()
	{
		return upgradeCounter.getValue();
	}

	public int getSoundId()
	{
		return soundId;
	}

	public int getLevelValue(int level)
	{
		level = clampIndex(level);
		return hpValues[level].getValue();
	}

	public void configure(boolean isUpgradeEnabled, int valueAtZero,
			int incomePerSecond, String bikeName, String imageName,
			String[] accessories, ObfuscatedInt[] persistedHp, ObfuscatedInt[] persistedAccel,
			ObfuscatedInt[] persistedSpeed, ObfuscatedInt[] persistedCtrl,
			ObfuscatedInt[] persistedTime, ObfuscatedInt[] persistedCost,
			ObfuscatedInt[] persistedReq, boolean isVisibleInShop,
			int uncheckedMaxUpgradeCount, int packId, int soundId)
	{
		setUpgradeEnabled(isUpgradeEnabled);
		setBaseCapacity(valueAtZero);
		setBaseIncome(incomePerSecond);

		this.name = bikeName;
		this.imageName = imageName;
		this.accessories = EntityUtils.copyStrings(accessories);

		this.hpValues = EntityUtils.copyObfuscatedInts(persistedHp);
		this.accelValues = EntityUtils.copyObfuscatedInts(persistedAccel);
		this.speedValues = EntityUtils.copyObfuscatedInts(persistedSpeed);
		this.ctrlValues = EntityUtils.copyObfuscatedInts(persistedCtrl);
		this.upgradeTimeValues = EntityUtils.copyObfuscatedInts(persistedTime);
		this.upgradeCostValues = EntityUtils.copyObfuscatedInts(persistedCost);
		this.levelValues = EntityUtils.copyObfuscatedInts(persistedReq);

		this.autoEnabled = isVisibleInShop;
		this.packId = packId;
		
		// A bike tied to a pack gets every required-rank entry raised to 10 above
		// GameSession.getMaxRank(); this must come before setUnlockThreshold, which reads entry 0,
		// so the rank table must not be empty.
		if(packId >= 0)
		{
			for(int i = 0; i < levelValues.length; i++)
			{
				levelValues[i].setValue(GameSession.getMaxRank() + 10);
			}
		}

		this.soundId = soundId;
		this.setUnlockThreshold(levelValues[0].getValue());

		// The level cap equals the number of upgrade cost entries.
		setMaxLevel(upgradeCostValues.length);

		setCapacityLimit(uncheckedMaxUpgradeCount);

		// A bike with no capacity and an unlock threshold of at most 1 starts at level 1.
		if (getCapacity() <= 0 && getUnlockThreshold() <= 1)
		{
			setCurrentLevel(1);
		}
	}

	public int getSpeedAt(int level)
	{
		level = clampIndex(level);
		return speedValues[level].getValue();
	}

	public int getAccelAt(int level)
	{
		level = clampIndex(level);
		return accelValues[level].getValue();
	}

	public int getCtrlAt(int level)
	{
		level = clampIndex(level);
		return ctrlValues[level].getValue();
	}

	/**
	 * Level 0 or below reads entry 0 and any other level reads the entry at that level, so levels
	 * 0 and 1 read different entries, unlike the stat getters.
	 */
	public int getUpgradeTimeAt(int level)
	{
		return level <= 0 ? upgradeTimeValues[0].getValue() : upgradeTimeValues[level]
				.getValue();
	}

	/**
	 * Ignores level and returns the base income set by configure.
	 */
	@Override
	public int getValueForLevel(int level)
	{
		return getBaseIncome();
	}

	/**
	 * Adds count through addValue rather than replacing the counter: a count of 3 on a counter at
	 * 2 leaves 5.
	 */
	public void setUpgradeCount(int count)
	{
		upgradeCounter.addValue(count);
	}

	public int getCurrentHp()
	{
		return getLevelValue(getLevel());
	}

	public int getCurrentSpeed()
	{
		return getSpeedAt(getLevel());
	}

	public int getCurrentAccel()
	{
		return getAccelAt(getLevel());
	}

	public int getCurrentCtrl()
	{
		return getCtrlAt(getLevel());
	}

	/**
	 * Fetches this bike's entry from the session state once and keeps it in the inherited
	 * bonusItem field.
	 */
	@Override
	public FormattedTimer getBonusItem()
	{
		if (bonusItem == null)
			bonusItem = GameSession.getInstance().getDataManager().getSessionState()
					.getC2Entry(this);
		return bonusItem;
	}

	public String getName()
	{
		return name;
	}
}
