package com.zensarel.game.zombieage3.parser;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AssetReader;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.XorCipher;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.HeroManager;
import com.zensarel.game.zombieage3.gameplay.SkillInfo;

import java.util.Hashtable;

import org.andengine.ui.activity.BaseGameActivity;

public class HeroParser
{
	private static final int ZERO_INDEX = 0;

	public HeroParser()
	{
		// do nothing
	}

	public void loadHeroes(BaseGameActivity pActivity, String filename, HeroManager pHeroMgr)
	{
		Array<String> lines = AssetReader.readAssetLines(RGame.getContext(), filename, XorCipher.getInstance().getAssetKey());
		int _size = lines.size;
		IdTable idTable = IdTable.getInstance();

		String line = null;
		String split[];

		Hashtable<String, Integer> index = new Hashtable<String, Integer>();

		// Maps each header name to its column index, e.g. a header whose first two cells are
		// HeroId and male puts HeroId at 0 and male at 1.
		String key_split[] = lines.get(0).split("\t");
		for (int j = 0; j < key_split.length; j++)
		{
			index.put(key_split[j], j);
		}

		for (int i = 1; i < _size; i++)
		{
			line = lines.get(i);
			if (line.length() > 0)
			{
				split = line.split("\t");
				// A line made only of tabs splits to an empty array, because String.split drops
				// trailing empty strings, so it is skipped here.
				if (split.length <= 0)
				{
					continue;
				}

				int heroId = idTable.getId(split[index.get("HeroId")]);
				// Any id other than 0 counts as true; the same rule applies to the cash and
				// visible cells.
				boolean isMale = idTable.getId(split[index.get("male")]) == 0 ? false : true;
				int meleeType = idTable.getId(split[index.get("meleeType")]);
				boolean isCash = idTable.getId(split[index.get("paidByCash")]) == 0 ? false : true;
				// read, but the hero is configured with a purchase cost of 0
				int costToBuy = ParseUtils.parseInteger(split[index.get("costToBuy")]);
				int costToUnlock = ParseUtils.parseInteger(split[index.get("costToUnlock")]);
				String name = ParseUtils.trimOrNull(split[index.get("name")]);
				String meleeImage = ParseUtils.trimOrNull(split[index.get("meleeImage")]);
				// Quotes are stripped before splitting on commas and trimming; a cell holding the
				// literal word null yields null, which is replaced by an empty array below.
				String accessoris[] = ParseUtils.splitTrimmed(ParseUtils.removeChars(split[index.get("assessories")], "\""));
				if (accessoris == null)
				{
					accessoris = new String[0];
				}
				// Each of these cells is a quoted comma list parsed with scale 1, e.g.
				// "100,150,200" becomes {100, 150, 200}.
				int dodges[] = ParseUtils.parseScaledIntAt(split, index.get("dodge"), 1f);
				int trainningTimes[] = ParseUtils.parseScaledIntAt(split, index.get("trainningTime"), 1f);
				int upgrades[] = ParseUtils.parseScaledIntAt(split, index.get("upgrade"), 1f);
				int requireRanks[] = ParseUtils.parseScaledIntAt(split, index.get("requireRank"), 1f);
				int hp[] = ParseUtils.parseScaledIntAt(split, index.get("hp"), 1f);
				int meleeDmg[] = ParseUtils.parseScaledIntAt(split, index.get("meleeDmg"), 1f);
				int pistolGunId = ParseUtils.parseInteger(split[index.get("preEquippedGun")]);
				int speed = ParseUtils.parseInteger(split[index.get("speed")]);
				int skill1Id = idTable.getId(split[index.get("skill1Type")]);

				Array<SkillInfo> skillInfos = new Array<SkillInfo>();

				// A skill slot is added only when its type maps to an id other than -1, so up to
				// three skills are kept, in slot order.
				if (skill1Id != -1)
				{
					skillInfos.add(new SkillInfo(skill1Id, ParseUtils.parseInteger(split[index.get("skill1Value")]), ParseUtils.parseInteger(split[index.get("skill1StarUnlock")]), idTable.getId(split[index.get("skill1Target")])));
				}

				int skill2Id = idTable.getId(split[index.get("skill2Type")]);
				if (skill2Id != -1)
				{
					skillInfos.add(new SkillInfo(skill2Id, ParseUtils.parseInteger(split[index.get("skill2Value")]), ParseUtils.parseInteger(split[index.get("skill2StarUnlock")]), idTable.getId(split[index.get("skill2Target")])));
				}

				int skill3Id = idTable.getId(split[index.get("skill3Type")]);
				if (skill3Id != -1)
				{
					skillInfos.add(new SkillInfo(skill3Id, ParseUtils.parseInteger(split[index.get("skill3Value")]), ParseUtils.parseInteger(split[index.get("skill3StarUnlock")]), idTable.getId(split[index.get("skill3Target")])));
				}

				int maxLevelAtStar = ParseUtils.parseInteger(split[index.get("levelAtMaxStar")]);
				boolean isNotComingSoon = idTable.getId(split[index.get("visible")]) != 0;

				ObfuscatedInt upgradeRequires[] = ParseUtils.toObjects(upgrades);
				ObfuscatedInt hps[] = ParseUtils.toObjects(hp);
				ObfuscatedInt damages[] = ParseUtils.toObjects(meleeDmg);
				ObfuscatedInt criticals[] = ParseUtils.toObjects(dodges);
				ObfuscatedInt trainningTimesObs[] = ParseUtils.toObjects(trainningTimes);
				ObfuscatedInt requiredRankObs[] = ParseUtils.toObjects(requireRanks);

				boolean isVIP = false;
				// Heroes with ids 26 or 12 are flagged VIP; no column drives this.
				if (26 == heroId || 12 == heroId)
				{
					isVIP = true;
				}

				Hero hero = Hero.getLevelValue(heroId);
				hero.configure(isMale, meleeType, isCash, 0, costToUnlock, name, meleeImage, accessoris, hps, damages, speed, pistolGunId, criticals, skillInfos, trainningTimesObs, upgradeRequires, requiredRankObs, isNotComingSoon, maxLevelAtStar, isVIP);
				pHeroMgr.register(hero);

			}
		}
	}
}
