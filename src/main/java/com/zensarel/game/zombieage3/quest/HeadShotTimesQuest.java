/*
 * Type 41 quest whose only overrides are the name QuestHeadShotXTimes and a description filling
 * RES.quest_head_shot_x_times with the formatted target; counting is inherited.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class HeadShotTimesQuest extends Quest
{

	public HeadShotTimesQuest()
	{
		super(41);
	}

	@Override
	public String getQuestName()
	{
		return "QuestHeadShotXTimes";
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_head_shot_x_times, TimeFormat.formatWithCommas(getTarget()));
	}

}
