/*
 * Reads the encrypted items.txt asset and turns every non-empty data row into a GunData that is
 * registered with the slot manager. Unlike the hero and quest parsers, it reads cells by fixed
 * position, so the COLUMN constants must match the file layout. The first line is skipped as a
 * header. Symbolic cells are resolved through the loaded IdTable, display text comes from
 * LanguageManager keyed by the item's first cell, and numbers come from ParseUtils.
 */
package com.zensarel.game.zombieage3.parser;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AssetReader;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.XorCipher;
import com.zensarel.game.zombieage3.gameplay.SlotManager;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.utils.LanguageManager;

import org.andengine.ui.activity.BaseGameActivity;

public class ItemParser
{
	private static final int COLUMN_0  = 0;
	private static final int COLUMN_1  = 1;
	/**
	 * Same position as COLUMN_1; it is the cell read as the fallback item name.
	 */
	private static final int COLUMN_1_ALT  = 1;
	private static final int COLUMN_2  = 2;
	private static final int COLUMN_3  = 3;
	private static final int COLUMN_4  = 4;
	private static final int COLUMN_5  = 5;
	private static final int COLUMN_6  = 6;
	private static final int COLUMN_7  = 7;
	private static final int COLUMN_8  = 8;
	private static final int COLUMN_9  = 9;
	private static final int COLUMN_10 = 10;
	private static final int COLUMN_11 = 11;
	private static final int COLUMN_12 = 12;
	private static final int COLUMN_13 = 13;
	private static final int COLUMN_14 = 14;
	private static final int COLUMN_15 = 15;
	private static final int COLUMN_16 = 16;
	private static final int COLUMN_17 = 17;
	private static final int COLUMN_18 = 18;
	private static final int COLUMN_19 = 19;
	private static final int COLUMN_20 = 20;
	private static final int COLUMN_21 = 21;
	private static final int COLUMN_22 = 22;
	private static final int COLUMN_23 = 23;
	private static final int COLUMN_24 = 24;

	public ItemParser()
	{
		// do nothing
	}

	public void loadItems(BaseGameActivity pActivity, SlotManager pSlotMgr)
	{
		Array<String> lines = AssetReader.readAssetLines(RGame.getContext(), "items.txt", XorCipher.getInstance().getAssetKey());
		int _size = lines.size;
		IdTable idTable = IdTable.getInstance();

		String line = null;
		String split[];

		// Starting at 1 skips the header line.
		for (int i = 1; i < _size; i++)
		{
			line = lines.get(i);
			if (line.length() > 0)
			{
				split = line.split("\t");
				DebugLog.logInfo("ItemParse::parse() - line = ", line);
				// An all-tab line splits to an empty array and is skipped.
				if (split.length <= 0)
				{
					continue;
				}

				int id = idTable.getId(split[COLUMN_0]);
				// The localized name is looked up under ItemName_ plus the first cell, e.g. a
				// first cell of GUN_A gives the key ItemName_GUN_A; when that yields null or empty
				// text, the trimmed second cell is used instead.
				String name = LanguageManager.getStringRes("ItemName_" + split[COLUMN_0]);
				if(name == null || name.length() <= 0)
				{
					name = ParseUtils.trimOrNull(split[COLUMN_1_ALT]);
				}
				// The description uses the ItemDes_ prefix and has no fallback.
				String nameToRelease = LanguageManager.getStringRes("ItemDes_" + split[COLUMN_0]);
				// Column 2 is never read. The cash, laser and pair-gun cells are symbolic and
				// resolved through the id table, and for the booleans any id other than 0 counts
				// as true.
				boolean isCash = idTable.getId(split[COLUMN_3]) == 0 ? false : true;
				// Numeric cells are parsed by ParseUtils, whose boxed results are unboxed into
				// these primitives.
				float initialDamage = ParseUtils.parseFloat(split[COLUMN_4]);
				float initialRate = ParseUtils.parseFloat(split[COLUMN_5]);
				int initialMagazineSize = ParseUtils.parseInteger(split[COLUMN_6]);
				int initialPrice = ParseUtils.parseInteger(split[COLUMN_7]);
				float damageIncrement = ParseUtils.parseFloat(split[COLUMN_8]);
				int priceIncrement = ParseUtils.parseInteger(split[COLUMN_9]);
				int slotPrice = ParseUtils.parseInteger(split[COLUMN_10]);
				float xSkinGunSlotDamageBonus = ParseUtils.parseFloat(split[COLUMN_11]);
				int xSkinGunSlotDamageBonusPrice = ParseUtils.parseInteger(split[COLUMN_12]);
				float criticalChance = ParseUtils.parseFloat(split[COLUMN_13]);
				int criticalChancePrice = ParseUtils.parseInteger(split[COLUMN_14]);
				float criticalDamage = ParseUtils.parseFloat(split[COLUMN_15]);
				float sizeFactor = ParseUtils.parseFloat(split[COLUMN_16]);
				int xSkinCriticalDamagePrice = ParseUtils.parseInteger(split[COLUMN_17]);
				// Star thresholds for levels 2 to 6 sit in five separate columns rather than in
				// one comma list.
				int starAtLevel2 = ParseUtils.parseInteger(split[COLUMN_18]);
				int starAtLevel3 = ParseUtils.parseInteger(split[COLUMN_19]);
				int starAtLevel4 = ParseUtils.parseInteger(split[COLUMN_20]);
				int starAtLevel5 = ParseUtils.parseInteger(split[COLUMN_21]);
				int starAtLevel6 = ParseUtils.parseInteger(split[COLUMN_22]);
				boolean laserable = idTable.getId(split[COLUMN_23]) == 0 ? false : true;
				int pairGunId = idTable.getId(split[COLUMN_24]);

				GunData gunData = GunData.create(id
						, name
						, nameToRelease
						, isCash
						, initialDamage
						, initialRate
						, initialMagazineSize
						, initialPrice
						, damageIncrement
						, priceIncrement
						, slotPrice
						, xSkinGunSlotDamageBonus
						, xSkinGunSlotDamageBonusPrice
						, criticalChance
						, criticalChancePrice 
						, criticalDamage
						, sizeFactor
						, xSkinCriticalDamagePrice
						, starAtLevel2
						, starAtLevel3
						, starAtLevel4
						, starAtLevel5
						, starAtLevel6
						, laserable
						, pairGunId);

				pSlotMgr.addItem(gunData);
			}
		}
	}
}
