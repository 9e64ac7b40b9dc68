/*
 * Passes 40 to the Quest constructor and inherits progress handling unchanged; getDescription
 * fills RES.quest_collect_x_red_token with the target formatted by TimeFormat.formatWithCommas.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class CollectRedTokenQuest extends Quest
{

	public CollectRedTokenQuest()
	{
		super(40);
	}

	@Override
	public String getQuestName()
	{
		return "QuestCollectXRedToken";
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_collect_x_red_token, TimeFormat.formatWithCommas(getTarget()));
	}

}
