/*
 * Builds the world's mission lists from two assets. load first reads posibilities_spawn.txt into
 * weights, a map from a resolved id to an integer list. It then reads world.txt, turning each row
 * after the header into a Mission through parseSpawn. parseSpawn looks its counters up in weights,
 * so the first pass must come first. Missions go into four chapters created here, or become the
 * world's current point, according to their type column and resolved type.
 */
package com.zensarel.game.zombieage3.parser;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AssetReader;
import com.zensarel.game.fw.core.XorCipher;
import com.zensarel.game.zombieage3.gameplay.ItemGroup;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.World;

public class SpawnLoader {
	private static final int COLUMN_0 = 0;
	private static final int COLUMN_1 = 1;
	private static final int COLUMN_2 = 2;
	private static final int COLUMN_3 = 3;
	private static final int COLUMN_4 = 4;
	private static final int COLUMN_5 = 5;
	private static final int COLUMN_6 = 6;
	private static final int COLUMN_7 = 7;
	private static final int COLUMN_1_ALT = 1;

	SparseArray<int[]> weights;

	/**
	 * Row layout: 0 map names, 1 value, 2 counter limit, 3 type, 4 limit, 5 smart zombie, 6 state,
	 * 7 counters. Returns null when value, type or limit is missing; smart zombie and counter
	 * limit default to 0.
	 */
	private Mission parseSpawn(int id, String[] spawn) {
		final String names[] = ParseUtils.splitTrimmed(spawn[COLUMN_0].trim());

		boolean success = true;

		// COLUMN_1_ALT is the same index as COLUMN_1.
		Integer value = ParseUtils.parseInteger(spawn[COLUMN_1_ALT]);
		if (value == null) {
			success = false;
		}

		Integer type = IdTable.getInstance().getId(spawn[COLUMN_3]);
		if (type == null) {
			success = false;
		}

		Integer limit = ParseUtils.parseInteger(spawn[COLUMN_4]);
		if (limit == null) {
			success = false;
		}

		Integer smartZombie = IdTable.getInstance().getId(spawn[COLUMN_5]);
		if (smartZombie == null) {
			smartZombie = 0;
		}

		Integer counterLimit = ParseUtils.parseInteger(spawn[COLUMN_2]);
		if (counterLimit == null) {
			counterLimit = 0;
		}

		if (!success) {
			return null;
		}

		Mission spawnInfo = Mission.create2(id, type, value, limit, smartZombie, counterLimit);
		Integer tmpInt = IdTable.getInstance().getId(spawn[COLUMN_6]); // State
		spawnInfo.setState(tmpInt);

		final String[] counters = ParseUtils.splitTrimmed(spawn[COLUMN_7]);
		for (String counter : counters) {
			int counterId = IdTable.getInstance().getId(counter);
			// An id with no entry in weights makes SparseArray.get return null, and that null is
			// passed to addCounter.
			int[] arr = weights.get(counterId);
			spawnInfo.addCounter(arr);
		}

		for (String name : names) {
			spawnInfo.addMapInfo(IdTable.getInstance().getId(name));
		}

		return spawnInfo;
	}

	public void load(World world) {
		// A fresh map is made on each call, so weights from an earlier load are dropped.
		weights = new SparseArray<int[]>();
		Array<String> lines = AssetReader.readAssetLines(RGame.getContext(), "posibilities_spawn.txt",
				XorCipher.getInstance().getAssetKey());

		int nLines = lines.size;
		for (int i = 0; i < nLines; ++i) {
			String line = lines.get(i);
			if (line.length() < 0) {
				break;
			}

			String[] items = line.split("\\t");
			if (items.length < 0)
				break;

			// This file has no header row. A row with fewer than two cells ends the whole pass,
			// and the rows after it are not read. A repeated id replaces the earlier list.
			if (items.length < 2) {
				break;
			}

			// WEIGHT
			int id = IdTable.getInstance().getId(items[0]);
			int[] arr = ParseUtils.parseScaledInts(items[COLUMN_1], 1);
			weights.put(id, arr);
		}

		lines = AssetReader.readAssetLines(RGame.getContext(), "world.txt",
				XorCipher.getInstance().getAssetKey());

		ItemGroup normalCity = new ItemGroup(0, "NORMAL-CITY");
		world.addChapter(normalCity);

		ItemGroup survivalCity = new ItemGroup(1, "SURVIVAL-CITY");
		world.addChapter(survivalCity);

		ItemGroup eventCity = new ItemGroup(2, "EVENT-CITY");
		world.addChapter(eventCity);

		ItemGroup bikeRacing = new ItemGroup(3, "BIKE RACING");
		world.addChapter(bikeRacing);

		nLines = lines.size;
		// Starts at 1 to skip the header. An empty line ends the pass, whereas GunLoader skips
		// blank lines.
		for (int i = 1; i < nLines; ++i) {
			String line = lines.get(i);
			if (line.length() <= 0) {
				break;
			}

			String[] items = line.split("\\t");
			if (items.length < 0)
				break;

			// A null result drops the row, but its id is still used up, so ids keep following row
			// positions. Event rows use id 0, as the copies below do.
			Mission spawnInfo = parseSpawn(items[3].contains("EVENT") ? 0 : i - 1, items);
			if (spawnInfo != null) {
				// Matched on the raw text of the type column, so any cell containing EVENT goes to
				// the event chapter whatever its resolved type.
				if (items[3].contains("EVENT")) {
					eventCity.addItem(spawnInfo);
				} else {
					// A type 10 row goes to survival. It also feeds two new missions, made with
					// types 12 and 105 and then filled by copyFrom, into bike racing and event.
					if (spawnInfo.getType() == 10) {
						survivalCity.addItem(spawnInfo);
						bikeRacing.addItem(Mission.create2(0, 12, 0, 0, 0, 0).copyFrom(spawnInfo));

						eventCity.addItem(Mission.create2(0, 105, 0, 0, 0, 0).copyFrom(spawnInfo));
					} else if (spawnInfo.getType() == 999) {
						// The type 999 row is not added to any chapter.
						world.setCurrentPoint(spawnInfo);
					} else if (spawnInfo.getType() == 12) {
						bikeRacing.addItem(spawnInfo);
					} else {
						normalCity.addItem(spawnInfo);
					}
				}
			}
		}
	}
}
