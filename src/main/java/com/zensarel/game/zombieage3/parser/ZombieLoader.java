/*
 * Reads the zombies.txt asset, decoded with the asset key, as tab-separated rows and turns each
 * non-empty row into a Zombie. The Zombie is stored in the given map under the id that IdTable
 * gives for the row's first column. Health, speed, reward and both radii are multiplied by the
 * game scale factor, while attack, size and the factor array are used as read. The mutation column
 * is mapped through IdTable in the same way as the key.
 */
package com.zensarel.game.zombieage3.parser;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AssetReader;
import com.zensarel.game.fw.core.XorCipher;
import com.zensarel.game.zombieage3.gameplay.Zombie;
import com.zensarel.game.zombieage3.utils.LanguageManager;

import org.andengine.ui.activity.BaseGameActivity;

public class ZombieLoader {
	private static final int ONE = 1;
	private static final int ZERO = 0;
	private static final int UNIT = 1;
	private static final int TWO = 2;
	private static final int THREE = 3;
	private static final int FOUR = 4;
	private static final int FIVE = 5;
	private static final int SIX = 6;
	private static final int SEVEN = 7;
	private static final int EIGHT = 8;
	private static final int NINE = 9;
	private static final int TEN = 10;
	private static final int ELEVEN = 11;

	public void loadZombies(BaseGameActivity activity, SparseArray<Zombie> enemyMap) {
		Array<String> lineList = AssetReader.readAssetLines(RGame.getContext(), "zombies.txt",
				XorCipher.getInstance().getAssetKey());
		int size = lineList.size;
		IdTable table = IdTable.getInstance();
		// the first line holds the column headers
		for (int i = ONE; i < size; i++) {
			String line = lineList.get(i);
			if (line.length() > ZERO) {
				// Each non-empty row must have at least 12 fields, since indexes 0 to 11 are read
				// and a shorter row throws.
				String[] param = line.split("\t");
				if (param.length > ZERO) {
					int id = table.getId(param[ZERO]);
					String str = LanguageManager.getStringRes("ZombieName_" + param[ZERO]);
					// Uses the localized name for the row key when one exists; otherwise it falls
					// back to the trimmed second column.
					if (str == null || str.trim().length() <= ZERO) {
						str = ParseUtils.trimOrNull(param[ONE]);
					}
					// Column 3 holds the factor list and column 2 the size, both with quote
					// characters stripped before they are parsed as floats.
					float[] factor = ParseUtils.parseFloats(ParseUtils.removeChars(param[THREE], "\""));
					int health = ParseUtils.parseInteger(param[FOUR]);
					int speed = ParseUtils.parseInteger(param[FIVE]);
					float attack = ParseUtils.parseFloat(param[SIX]);
					int reward = ParseUtils.parseInteger(param[SEVEN]);
					int attackRadius = ParseUtils.parseInteger(param[EIGHT]);
					int visionRadius = ParseUtils.parseInteger(param[NINE]);
					float[] size2D = ParseUtils.parseFloats(ParseUtils.removeChars(param[TWO], "\""));
					int mutation = table.getId(param[ELEVEN]);
					String[] tags = ParseUtils.splitTrimmed(param[TEN]);
					// Rows with no tags get an empty array, so setTags never receives null.
					if (tags == null) {
						tags = new String[ZERO];
					}
					Zombie zombie = Zombie.create(id, str, size2D, factor, health * RGame.SCALE_FACTOR, speed
							* RGame.SCALE_FACTOR, attack, reward * RGame.SCALE_FACTOR, attackRadius * RGame.SCALE_FACTOR, visionRadius
							* RGame.SCALE_FACTOR);
					zombie.setTags(tags);
					zombie.setMutation(mutation);
					// A later row with the same id replaces the earlier entry in the map.
					enemyMap.append(id, zombie);
				}
			}
		}
	}
}
