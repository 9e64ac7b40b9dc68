/*
 * Holds per-map settings read from the mapinfo.txt asset and picks maps at random. load must run
 * before the static lookups: it fills maps and positions in step, one entry per row, then moves
 * the last row out as the boss map and boss position. pickRandom and findById read the static maps
 * list, while resolveVariant turns a map's weights into a variant for MapView.
 */
package com.zensarel.game.zombieage3.map;

import android.graphics.PointF;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AssetReader;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.XorCipher;
import com.zensarel.game.zombieage3.parser.IdTable;
import com.zensarel.game.zombieage3.parser.ParseUtils;

import org.andengine.ui.activity.BaseGameActivity;

public class MapInfo {

	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	public static final int KIND_3 = 3;
	public static final int KIND_4 = 4;
	public static final int KIND_5 = 5;
	public static final int KIND_6 = 6;
	public static final int KIND_7 = 7;
	public static final int KIND_8 = 8;

	/**
	 * Reused by each pickRandom call; it is cleared at the start, so its contents are valid only
	 * until the next pick.
	 */
	private static Array<MapInfo> candidates = new Array<MapInfo>();
	/**
	 * Index-aligned with maps, so entry i comes from the same row; values are already multiplied
	 * by RGame.SCALE_FACTOR.
	 */
	public static Array<PointF> positions;
	private static Array<MapInfo> maps;

	public static MapInfo bossMap;
	public static PointF bossPosition;

	private static int currentMapId;

	private int id;
	private int count;
	/**
	 * The count given to create; resetCount copies it back after setCount has changed count.
	 */
	private int defaultCount;
	private String name;
	private int[] weights;
	private float scale;

	private MapInfo() {
	}

	public static final MapInfo create(int id, int count, int[] weights, String name, float scale) {
		MapInfo mapInfo = new MapInfo();
		mapInfo.id = id;
		mapInfo.count = count;
		mapInfo.defaultCount = count;
		mapInfo.weights = weights;
		mapInfo.name = name;
		mapInfo.scale = scale;
		return mapInfo;
	}

	/**
	 * Picks uniformly among maps whose id is not in exceptions; if every map is excluded, it picks
	 * from the whole given list instead. Example: ids 1, 2 and 3 with exception 2 give candidates
	 * 1 and 3, each with even odds.
	 */
	public static MapInfo pickRandom(Array<MapInfo> maps, int... exceptions) {
		MapInfo pickedMap;

		candidates.clear();
		int len = maps.size;
		for (int i = 0; i < len; i++) {
			MapInfo map = maps.get(i);
			if (!contains(exceptions, map.getId())) {
				candidates.add(map);
			}
		}

		len = candidates.size;

		if (len > 1) {
			pickedMap = candidates.get(MathUtils.random(0, len - 1));
		} else if (len == 1) {
			pickedMap = candidates.get(0);
		} else {
			len = maps.size;
			if (len > 1) {
				pickedMap = maps.get(MathUtils.random(0, len - 1));
			} else if (len == 1) {
				pickedMap = maps.get(0);
			} else {
				pickedMap = MapInfo.maps.get(MathUtils.random(1, MapInfo.maps.size - 1));
			}
		}

		return pickedMap;
	}

	public static MapInfo pickRandom(int... ids) {
		return pickRandom(maps, ids);
	}

	public static void load(BaseGameActivity ctx) {
		MapInfo mapInfo;
		positions = new Array<PointF>();
		maps = new Array<MapInfo>();
		Array<String> dataByLine = AssetReader.readAssetLines(RGame.getContext(), "mapinfo.txt",
				XorCipher.getInstance().getAssetKey());

		int len = dataByLine.size;

		PointF position;
		// Lines 0 and 1 are skipped. Parsing stops at the first empty line or line with fewer than
		// eight tab-separated fields.
		for (int i = 2; i < len; i++) {
			if (dataByLine.get(i).length() <= 0) {
				break;
			}

			// Columns are id name, count, two weights, x, y, map name and scale; the scale is
			// parsed as an integer before it is multiplied by the scale factor.
			String[] data = dataByLine.get(i).split("\\t");
			if (data.length < 8) {
				break;
			}

			int id = IdTable.getInstance().getId(data[0]);
			int count = ParseUtils.parseInteger(data[1]);
			int[] weight = ParseUtils.parseIntArray(new String[] { data[2], data[3] });
			position = new PointF(ParseUtils.parseFloat(data[4]) * RGame.SCALE_FACTOR, ParseUtils.parseFloat(data[5]) * RGame.SCALE_FACTOR);
			mapInfo = MapInfo.create(id, count, weight, data[6], ParseUtils.parseInteger(data[7]) * RGame.SCALE_FACTOR);

			DebugLog.logInfo("MapInfo::parse() - id = ", id);

			positions.add(position);
			maps.add(mapInfo);
		}

		// the last parsed line describes the boss map
		if (maps.size > 0) {
			// Popping takes the boss out of maps, so the boss row is never a pickRandom candidate
			// and findById reaches it only as its fallback.
			bossMap = maps.pop();
			bossPosition = positions.pop();
		}
	}

	/**
	 * Linear scan; an empty array returns false, so no map is excluded.
	 */
	private static boolean contains(int[] data, int value) {
		int len = data.length;

		boolean check = false;

		for (int i = 0; i < len; i++) {
			if (data[i] == value) {
				check = true;
				break;
			}
		}

		return check;
	}

	public static void setCurrentMapId(int currentMapId) {
		MapInfo.currentMapId = currentMapId;
	}

	/**
	 * Linear search over maps; any id not found returns bossMap.
	 */
	public static MapInfo findById(int id) {
		for (int i = 0; i < maps.size; i++) {
			if (maps.get(i).getId() == id) {
				return maps.get(i);
			}
		}
		return bossMap;
	}

	public static int getCurrentMapId() {
		return currentMapId;
	}

	public int getId() {
		return id;
	}

	/**
	 * A negative variant is replaced by a weighted roll from 0 to 99 tested against running sums
	 * of weights starting at index 1, and each band that contains the roll sets the variant to i -
	 * 2. With the two weights load reads, only weights[1] is tested: for {40, 30}, a roll of 12
	 * gives -1 and a roll of 50 returns the input unchanged. A variant of zero or more is returned
	 * as is.
	 */
	public int resolveVariant(int variant) {
		if (variant <= -1) {
			int random = MathUtils.random(0, 99);

			int sum = 0;
			int len = weights.length;
			for (int i = 1; i < len; i++) {
				if (random < sum + weights[i]) {
					variant = i - 2;
				}
				sum += weights[i];
			}
		}

		return variant;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public MapInfo setCount(int count) {
		this.count = count;

		return this;
	}

	public String getName() {
		return name;
	}

	public float getScale() {
		return scale;
	}

	public void resetCount() {
		this.count = this.defaultCount;
	}
}
