/*
 * Reuses the filtered onProgress of KillZombiesQuest under type 3, so after setTarget only equal
 * values count; Zombie.get(target) supplies the name in the description.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.gameplay.Zombie;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class KillSpecZombieTypeQuest extends KillZombiesQuest
{

	public KillSpecZombieTypeQuest()
	{
		super(3);
	}

	@Override
	public String getQuestName()
	{
		return "QuestKillSpecZombieType";
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_kill_spec_zombie_type, TimeFormat.formatWithCommas(getTarget()), Zombie.get(target).getName());
	}

	/**
	 * Declared to return KillZombiesQuest, so chained calls see the base type.
	 */
	public KillZombiesQuest setTarget(int target)
	{
		this.target = target;
		return this;
	}

}
