/*
 * Passes 32 to the Quest constructor and supplies the name QuestKillXEnrageZombies plus a
 * description that formats RES.quest_kill_x_enrage_zombies with the target from getTarget.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class KillEnrageZombiesQuest extends Quest
{

	public KillEnrageZombiesQuest()
	{
		super(32);
	}

	@Override
	public String getQuestName()
	{
		return "QuestKillXEnrageZombies";
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_kill_x_enrage_zombies, TimeFormat.formatWithCommas(getTarget()));
	}

}
