/*
 * Quest with a fixed type code handed to its base, a name key, and a description built from the
 * target count.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class BreakIceBlockQuest extends Quest {

	public BreakIceBlockQuest() {
		super(11);
	}

	@Override
	public String getQuestName() {
		return "QuestBreakIceBlock";
	}

	@Override
	public String getDescription() {
		// The target is cast to long for formatWithCommas, then formatted into the resource text.
		return TextUtils.format(RES.quest_break_ice_block, TimeFormat.formatWithCommas((long) getTarget()));
	}

}
