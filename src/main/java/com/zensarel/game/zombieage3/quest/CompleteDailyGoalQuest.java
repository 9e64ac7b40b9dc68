/*
 * Quest subclass with type value 29 that only supplies its name, QuestCompleteXDailyGoal, and a
 * description built from RES.quest_complete_x_daily_goals and the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class CompleteDailyGoalQuest extends Quest
{
	public CompleteDailyGoalQuest()
	{
		super(29);
	}

	@Override
	public String getQuestName()
	{
		return "QuestCompleteXDailyGoal";
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_complete_x_daily_goals, TimeFormat.formatWithCommas(getTarget()));
	}
}
