/*
 * Loads every bike from the tab-separated bike.txt asset when constructed and keeps each one both
 * in a list used for queries and in the tracker group, while the selector value picks the chosen
 * bike. Queries walk the list in file order: lookups by id, pack, unlock kind or selection; counts
 * of unlocked, available and affordable bikes; and unlock updates driven by the session's current
 * level or by mission progress. Construction reads the asset, so RGame's context and the asset key
 * must already be available.
 */
package com.zensarel.game.zombieage3.gameplay;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AssetReader;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.XorCipher;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.zombieage3.parser.IdTable;
import com.zensarel.game.zombieage3.parser.ParseUtils;

import java.util.Hashtable;

public class BikeManager extends GroupValue
{
	private ScrambledIntValue	selector;

	private GroupValue			tracker;
	private Array<Bike>			bikes;

	public BikeManager(int id)
	{
		super(id);

		selector = addChild(new ScrambledIntValue(0, -1));
		tracker = addChild(new GroupValue(1));

		bikes = new Array<Bike>();

		loadBikes();
	}

	public int getBikeCount()
	{
		return bikes.size;
	}

	/**
	 * Works in two passes: the first gathers bikes that are not active, the second resets and
	 * re-applies the timer of each one that cannot unlock at the session's current level and has
	 * no capacity. Returns true if any bike was touched.
	 */
	public boolean checkUnlocks()
	{
		boolean changed = false;

		int curLevel = GameSession.getInstance().getCurrentLevel();
		Array<Bike> newBikes = new Array<Bike>();
		int size = bikes.size;

		for (int i = 0; i < size; i++)
		{
			Bike bike = bikes.get(i);

			if (!bike.isActive())
			{
				newBikes.add(bike);
			}
		}

		size = newBikes.size;
		for (int i = 0; i < size; i++)
		{
			Bike bike = newBikes.get(i);

			if (!bike.canUnlockWith(curLevel) && bike.getCapacity() <= 0)
			{
				bike.resetTimer();
				bike.applyTimerLevel();
				changed = true;
			}
		}

		return changed;
	}

	public int countAvailable()
	{
		int count = 0;

		int size = bikes.size;

		Bike slotBike = getSelectedBike();

		// Stays -1 when no bike is selected, so no bike is left out unless its own timer limit is
		// -1.
		int masterTracker = -1;

		if (slotBike != null)
		{
			masterTracker = slotBike.getTimerLimit();
		}

		for (int i = 0; i < size; i++)
		{
			Bike bike = bikes.get(i);

			// A pending counter of -1 marks a bike as available. The selected bike is matched by
			// timer limit, not by id.
			if (bike != null && bike.getPendingCounter() == -1
					&& bike.getTimerLimit() != masterTracker)
				count++;
		}

		return count;
	}

	public int countAffordable(int helperVal, int referenceAmount)
	{
		int costVariable = 0;

		for (int i = 0; i < bikes.size; i++)
		{
			Bike bike = bikes.get(i);
			if (bike.isActive())
				continue;

			// Only inactive bikes reach here. Example: a bike with capacity 300 and upgrades
			// enabled is counted whenever referenceAmount is 300 or more, whatever helperVal
			// holds.
			int budgetRequired = (bike.getCapacity());

			// bikes with upgrades enabled are measured against referenceAmount,
			// the others against helperVal
			int useOpt1 = 0;
			if (bike.isUpgradeEnabled())
			{
				useOpt1 = 0;
			}
			else
			{
				useOpt1 = 1;
			}

			if (budgetRequired <= (useOpt1 * helperVal + (1 - useOpt1)
					* referenceAmount))
			{
				costVariable++;
			}
		}

		return costVariable;
	}

	/**
	 * Hands the stored selector value to findById, so it returns null when no bike carries that
	 * id.
	 */
	public Bike getSelectedBike()
	{
		return findById(selector.getValue());
	}

	public Bike findById(int id)
	{
		for (int i = 0; i < bikes.size; i++)
		{
			Bike bike = bikes.get(i);
			if (bike.getId() == id)
				return bike;
		}

		return null;
	}

	/**
	 * Compares packs by reference, so a bike matches only when its getPack returned that same
	 * instance; the first match in file order wins.
	 */
	public Bike findByCombo(ComboPack com)
	{
		for (int i = 0; i < bikes.size; i++)
		{
			Bike bike = bikes.get(i);
			if (bike.getPack() == com)
				return bike;
		}

		return null;
	}

	/**
	 * Does nothing unless the reward type counts as bike racing; otherwise every bike gets the
	 * same progress values.
	 */
	public void updateOwned(int rewardType, int current, int totalItemUnlock)
	{
		if (!Mission.isBikeRacing(rewardType))
			return;

		for (int i = 0; i < bikes.size; i++)
			bikes.get(i).progressUnlock(current, totalItemUnlock);
	}

	/**
	 * Stores the bike's timer limit, not its id, and saves it at once; getSelectedBike later
	 * passes that stored value to findById.
	 */
	public void select(Bike bike)
	{
		selector.setValue(bike.getTimerLimit());
		selector.saveAndCommit();
	}

	/**
	 * Each bike must come through here so it joins both the list every query walks and the tracker
	 * group that getDefault reads.
	 */
	public void addBike(Bike bike)
	{
		bikes.add(bike);
		tracker.addChild(bike);
	}

	/**
	 * Returns the first enabled bike whose unlock threshold equals kind, or null.
	 */
	public Bike findByKind(int kind)
	{
		for (int i = 0; i < bikes.size; i++)
		{
			Bike bike = bikes.get(i);

			if (bike.disabled)
				continue;

			if (bike.getUnlockThreshold() != kind)
				continue;

			return bike;
		}

		return null;
	}

	/**
	 * Touches only the selected bike, and setUpgradeCount adds level to its counter instead of
	 * replacing it; nothing happens when no bike matches the selector.
	 */
	public void setSelectedLevel(int level)
	{
		Bike selected = getSelectedBike();

		if (selected != null)
		{
			selected.setUpgradeCount(level);
		}
	}

	public Bike getDefault()
	{
		return tracker.getChildOfType(0, Bike.class);
	}

	/**
	 * Starts from the first bike, so at least one bike must be loaded.
	 */
	public int getMinUnlockThreshold()
	{
		int min = bikes.get(0).getUnlockThreshold();

		for (int i = 0; i < bikes.size; i++)
		{
			int threshold = bikes.get(i).getUnlockThreshold();

			if (threshold < min)
			{
				min = threshold;
			}
		}

		return min;
	}

	/**
	 * The first line is the header: each tab-separated column name is mapped to its index and
	 * every data row is read by name through that map, so columns may appear in any order but each
	 * name read below must be present.
	 */
	private void loadBikes()
	{
		Array<String> lines = AssetReader.readAssetLines(RGame.getContext(),
				"bike.txt", XorCipher.getInstance().getAssetKey());

		int countLine = lines.size;

		IdTable idMap = IdTable.getInstance();

		Hashtable<String, Integer> nameLookUp = new Hashtable<String, Integer>();

		String headerRow = lines.get(0);

		String[] tsvHeaders = headerRow.split("\t");
		int headerSize = tsvHeaders.length;

		for (int i = 0; i < headerSize; i++)
		{
			nameLookUp.put(tsvHeaders[i], i);
		}

		for (int lineIdx = 1; lineIdx < countLine; lineIdx++)
		{

			String line = lines.get(lineIdx);

			// Blank lines are skipped. String.split drops trailing empty fields, so a row must
			// still reach every column read below.
			if (line.length() > 0)
			{
				String[] parts = line.split("\t");

				int elemCount = parts.length;

				if (elemCount <= 0)
					continue;

				int bikeType = idMap.getId(parts[nameLookUp.get("id")]);
				String bikeTitle = ParseUtils.trimOrNull(parts[nameLookUp
						.get("name")]);

				boolean bikeUpgradeEnabled = idMap.getId(parts[nameLookUp
						.get("paidByCash")]) != 0;
				int maxImpact = ParseUtils.parseInteger(parts[nameLookUp
						.get("costToBuy")]);
				int minImpact = ParseUtils.parseInteger(parts[nameLookUp
						.get("costToUnlock")]);

				String resourcePath = ParseUtils.trimOrNull(parts[nameLookUp
						.get("image")]);
				DebugLog.logInfo("nameLookUp.get(accessories)",
						parts[nameLookUp.get("accessories")]);
				String[] accessoriesArr = ParseUtils.splitTrimmed(ParseUtils
						.removeChars(parts[nameLookUp.get("accessories")], "\""));
				// Acceleration and control are multiplied by RGame.SCALE_FACTOR; hp, speed, times,
				// costs and ranks are read with a factor of 1.
				float scaleRatio = RGame.SCALE_FACTOR;
				int[] vHp = ParseUtils.parseScaledIntAt(parts, nameLookUp
						.get("hps"), 1.0f);
				int[] vAccel = ParseUtils.parseScaledIntAt(parts, nameLookUp
						.get("accel"), scaleRatio);

				int[] vSpeed = ParseUtils.parseScaledIntAt(parts, nameLookUp
						.get("speed"), 1.0f);
				int[] vCtrl = ParseUtils.parseScaledIntAt(parts, nameLookUp
						.get("ctrl"), scaleRatio);

				int[] vUpgradeTime = ParseUtils.parseScaledIntAt(parts,
						nameLookUp.get("upgradeTime"), 1.0f);
				int[] vUpgradeCost = ParseUtils.parseScaledIntAt(parts,
						nameLookUp.get("upgradeCost"), 1.0f);
				int[] vReqRank = ParseUtils.parseScaledIntAt(parts, nameLookUp
						.get("requireRanks"), 1.0f);

				ObfuscatedInt[] persistedHp = ParseUtils.toObjects(vHp);
				ObfuscatedInt[] persistedAccel = ParseUtils.toObjects(vAccel);
				ObfuscatedInt[] persistedSpeed = ParseUtils.toObjects(vSpeed);
				ObfuscatedInt[] persistedCtrl = ParseUtils.toObjects(vCtrl);
				ObfuscatedInt[] persistedTime = ParseUtils
						.toObjects(vUpgradeTime);
				ObfuscatedInt[] persistedCost = ParseUtils
						.toObjects(vUpgradeCost);
				ObfuscatedInt[] persistedReq = ParseUtils.toObjects(vReqRank);

				boolean isVisibleInShop = idMap.getId(parts[nameLookUp
						.get("visibleInShop")]) != 0;

				int levelLimit = ParseUtils.parseInteger(parts[nameLookUp
						.get("levelAtMaxStar")]);
				int exchangeKey = ParseUtils.parseInteger(parts[nameLookUp
						.get("iapId")]);
				int soundKey = idMap.getId(parts[nameLookUp.get("engineSoundId")]);
				int thresholdKind = idMap.getId(parts[nameLookUp
						.get("unlockType")]);
				int thresholdArg = ParseUtils.parseInteger(parts[nameLookUp
						.get("unlockRequestQuantity")]);

				// costToBuy becomes the base capacity, costToUnlock the base income,
				// levelAtMaxStar the capacity limit and iapId the pack id.
				Bike bike = Bike.create(bikeType, bikeUpgradeEnabled,
						maxImpact, minImpact, bikeTitle, accessoriesArr,
						resourcePath, persistedHp, persistedAccel,
						persistedSpeed, persistedCtrl, persistedTime,
						persistedCost, persistedReq, isVisibleInShop,
						levelLimit, exchangeKey, soundKey);

				// Set after create, so the unlock requirement applies on top of the threshold that
				// configure took from the rank table.
				bike.setUnlockRequirement(thresholdKind, thresholdArg);
				addBike(bike);
			}

		}
	}

	public void reset()
	{

	}

	public int countUnlocked()
	{
		int count = 0;

		int size = bikes.size;

		for (int i = 0; i < size; i++)
		{
			Bike bike = bikes.get(i);

			if (bike.isActive())
			{
				count++;
			}
		}

		return count;
	}

	/**
	 * MathUtils.random(n) returns 0 to n inclusive, so any index can be drawn; the list must not
	 * be empty.
	 */
	public Bike getRandomBike()
	{
		return bikes.get(MathUtils.random(bikes.size - 1));
	}

	public Array<Bike> getBikes()
	{
		return bikes;
	}
}
