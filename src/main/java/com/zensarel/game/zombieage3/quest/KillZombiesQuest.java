/*
 * Quest of type 2 whose onProgress passes 1 to Quest.onProgress for each accepted value,
 * optionally filtered by target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class KillZombiesQuest extends Quest
{

	/**
	 * Example: at -1, values 4 and 7 both count; at 4, only 4 does.
	 */
	protected int target = -1;

	public KillZombiesQuest()
	{
		super(2);
	}

	/**
	 * Lets subclasses choose the type value.
	 */
	public KillZombiesQuest(int type)
	{
		super(type);
	}

	@Override
	public String getQuestName()
	{
		return "QuestKillXZombies";
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_kill_zombies, TimeFormat.formatWithCommas(getTarget()));
	}

	@Override
	public boolean onProgress(int value)
	{
		if (value != target && target >= 0)
		{
			return false;
		}
		return super.onProgress(1);
	}
}
