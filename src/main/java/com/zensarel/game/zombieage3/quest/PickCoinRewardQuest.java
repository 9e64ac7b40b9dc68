/*
 * Quest subclass of type 30 naming itself QuestPickCoinRewardXTimes; getDescription fills
 * RES.quest_pick_coin_reward_x_time with the target passed through TimeFormat.formatWithCommas,
 * and progress is inherited.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class PickCoinRewardQuest extends Quest
{

	public PickCoinRewardQuest()
	{
		super(30);
	}

	@Override
	public String getQuestName()
	{
		return "QuestPickCoinRewardXTimes";
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_pick_coin_reward_x_time, TimeFormat.formatWithCommas(getTarget()));
	}
}
