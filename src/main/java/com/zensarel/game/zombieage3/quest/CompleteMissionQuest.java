/*
 * Passes 1 to the Quest constructor, reports the name QuestCompleteXMission, and formats
 * RES.quest_complete_missions with the target from getTarget; progress is inherited.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class CompleteMissionQuest extends Quest
{

	public CompleteMissionQuest()
	{
		super(1);
	}

	@Override
	public String getQuestName()
	{
		return "QuestCompleteXMission";
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_complete_missions, TimeFormat.formatWithCommas(getTarget()));
	}

}
