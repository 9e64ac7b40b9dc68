/*
 * Quest of type 18 counting one per onProgress call whose value reaches the threshold held in
 * target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class MultiKillTimesQuest extends Quest
{

	private int target;

	public MultiKillTimesQuest()
	{
		super(18);
	}

	@Override
	public String getQuestName()
	{
		return "QuestMultiKillXTimes";
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_multi_kill_x_times, TimeFormat.formatWithCommas(getTarget()));
	}

	@Override
	public boolean onProgress(int value)
	{
		// Example: with target 3, value 2 is ignored and returns false, while values 3 and 5 each
		// add one; target defaults to 0.
		if (value < target)
		{
			return false;
		}
		return super.onProgress(1);
	}

	public MultiKillTimesQuest setTarget(int target)
	{
		this.target = target;
		return this;
	}
}
