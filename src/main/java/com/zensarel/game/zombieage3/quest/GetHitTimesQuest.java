/*
 * Quest subclass for type 19 that names itself QuestGetHitXTimes and builds its description from
 * RES.quest_get_hit_x_times and the formatted target value.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class GetHitTimesQuest extends Quest
{

	public GetHitTimesQuest()
	{
		super(19);
	}

	@Override
	public String getQuestName()
	{
		return "QuestGetHitXTimes";
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_get_hit_x_times, TimeFormat.formatWithCommas(getTarget()));
	}

}
