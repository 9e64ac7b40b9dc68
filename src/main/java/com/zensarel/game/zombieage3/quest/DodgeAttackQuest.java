/*
 * Passes 38 to the Quest constructor; the name is QuestDodgeAttackXTimes and the description fills
 * RES.quest_dodge_x_zombie_attack with the formatted target, while progress stays inherited.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class DodgeAttackQuest extends Quest
{

	public DodgeAttackQuest()
	{
		super(38);
	}

	@Override
	public String getQuestName()
	{
		return "QuestDodgeAttackXTimes";
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_dodge_x_zombie_attack, TimeFormat.formatWithCommas(getTarget()));
	}

}
