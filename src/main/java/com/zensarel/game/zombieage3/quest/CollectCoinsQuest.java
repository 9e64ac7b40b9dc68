/*
 * Quest subclass passing 9 to the Quest constructor and keeping the inherited progress counting;
 * only the name and the RES.quest_collect_coins description are its own.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class CollectCoinsQuest extends Quest
{

	public CollectCoinsQuest()
	{
		super(9);
	}

	@Override
	public String getQuestName()
	{
		return "QuestCollectXCoins";
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_collect_coins, TimeFormat.formatWithCommas(getTarget()));
	}

}
