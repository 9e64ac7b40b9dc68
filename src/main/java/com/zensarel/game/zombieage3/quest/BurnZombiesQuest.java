/*
 * Quest subclass passing 5 to the Quest constructor; it reports the name QuestBurnXZombies and
 * fills RES.quest_burn_zombies with the target run through TimeFormat.formatWithCommas.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class BurnZombiesQuest extends Quest
{

	public BurnZombiesQuest()
	{
		super(5);
	}

	@Override
	public String getQuestName()
	{
		return "QuestBurnXZombies";
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_burn_zombies, TimeFormat.formatWithCommas(getTarget()));
	}

}
