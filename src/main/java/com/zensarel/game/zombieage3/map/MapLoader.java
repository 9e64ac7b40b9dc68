/*
 * Parses comma-separated map assets into MapData and caches each result by path, so repeat loads
 * of one path return the same MapData object without reading the asset again. The first line lists
 * tile names after its first field, and each later non-empty line becomes one layer with its
 * items.
 */
package com.zensarel.game.zombieage3.map;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AssetReader;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.parser.ParseUtils;

import java.util.Hashtable;

@SuppressWarnings("unchecked")
public class MapLoader {

	private Hashtable<String, MapData> cache;

	public MapLoader() {
		cache = new Hashtable<String, MapData>();
	}

	private MapData parseMap(Array<String> data) {
		MapData mapData = new MapData();

		String[] fields = data.get(0).split(",");

		// Field 0 of the header is skipped, so tile kind k refers to header field k + 1.
		for (int i = 1; i < fields.length; i++) {
			mapData.getTileNames().add(fields[i]);
		}

		for (int idx = 1; idx < data.size; idx++) {
			String line = data.get(idx);
			if (line.length() <= 0) {
				continue;
			}

			fields = line.split(",");
			if (fields.length <= 0) {
				continue;
			}

			// Fields 0 to 4 are the layer's type, group, active flag (nonzero means active), x and
			// y.
			MapLayer<SpriteState> segment = new MapLayer<SpriteState>();
			segment.setType(Integer.parseInt(fields[0]));
			segment.setGroup(Integer.parseInt(fields[1]));
			segment.setActive(Integer.parseInt(fields[2]) != 0);
			segment.setX(Float.parseFloat(fields[3]));
			segment.setY(Float.parseFloat(fields[4]));

			int offset = 5;
			// Each following group of five fields is one item: kind, x, y, scale and rotation.
			// Example: 15 fields give two items, starting at 5 and 10.
			for (int i = offset; i < fields.length; i += 5) {
				SpriteState state = new SpriteState();
				state.setKind(ParseUtils.parseInteger(fields[i + 0]));
				state.setPosX(ParseUtils.parseFloat(fields[i + 1]));
				state.setPosY(ParseUtils.parseFloat(fields[i + 2]));
				state.setScale(ParseUtils.parseFloat(fields[i + 3]));
				state.setRotation(ParseUtils.parseFloat(fields[i + 4]));

				segment.getItems().add(state);
			}

			mapData.getLayers().add(segment);
		}

		return mapData;
	}

	public MapData load(String path) {
		DebugLog.logInfo("MapLoader::load() fileName", path);

		MapData mapData = cache.get(path);

		// A failed read caches nothing, so the call returns null and the next load of that path
		// tries the asset again.
		if (mapData == null) {
			Array<String> data = AssetReader.readAssetLines(RGame.getContext(), path);
			if (data != null) {
				mapData = parseMap(data);
				cache.put(path, mapData);
			}
		}

		return mapData;
	}
}
