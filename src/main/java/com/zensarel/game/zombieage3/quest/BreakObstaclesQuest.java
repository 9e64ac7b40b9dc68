/*
 * Quest subclass that passes 31 to the Quest constructor, names itself QuestBreakXObstacles and
 * fills RES.quest_break_x_obstacles with the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class BreakObstaclesQuest extends Quest
{

	public BreakObstaclesQuest()
	{
		super(31);
	}

	@Override
	public String getQuestName()
	{
		return "QuestBreakXObstacles";
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_break_x_obstacles, TimeFormat.formatWithCommas(getTarget()));
	}

}
