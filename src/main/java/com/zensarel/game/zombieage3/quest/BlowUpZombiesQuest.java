/*
 * Quest with a fixed type code handed to its base, a name key, and a description that shows the
 * target count.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class BlowUpZombiesQuest extends Quest {

	public BlowUpZombiesQuest() {
		super(4);
	}

	@Override
	public String getQuestName() {
		return "QuestBlowUpXZombies";
	}
	
	@Override
	public String getDescription() {
		// The target goes through formatWithCommas as a long and then into the resource text.
		return TextUtils.format(RES.quest_blowup_zombies, TimeFormat.formatWithCommas((long) getTarget()));
	}
	
}
