/*
 * Quest with a fixed type code, a name key and a description showing the target count. It also
 * overrides quest lookup.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.quest.BaseQuest;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class RequestBackupQuest extends Quest {

	public RequestBackupQuest() {
		super(8);
	}
	
	@Override
	public String getQuestName() {
		return "QuestRequestXBackUp";
	}

	/**
	 * Ignores questId and always asks the base for quest 1.
	 */
	@Override
	public BaseQuest<QuestKey, GoalList> getQuest(int questId) {
		return super.getQuest(1);
	}

	@Override
	public String getDescription() {
		// The target goes through formatWithCommas as a long.
		return TextUtils.format(RES.quest_request_backup , TimeFormat.formatWithCommas((long) getTarget()));
	}
}
