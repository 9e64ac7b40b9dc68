/*
 * Quest subclass for type 15 whose description is RES.quest_crit_x_times filled with the formatted
 * target; name and description are its only overrides.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class CritTimesQuest extends Quest
{

	public CritTimesQuest()
	{
		super(15);
	}

	@Override
	public String getQuestName()
	{
		return "QuestCritXTimes";
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_crit_x_times, TimeFormat.formatWithCommas(getTarget()));
	}

}
