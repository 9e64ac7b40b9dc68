/*
 * Quest with a fixed type code handed to its base, a name key, and a description built from the
 * target count.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class BlowUpTntQuest extends Quest {

	public BlowUpTntQuest() {
		super(39);
	}

	@Override
	public String getQuestName() {
		return "QuestBlowUpXTNT";
	}
	
	@Override
	public String getDescription() {
		// The target is cast to long for formatWithCommas before being placed into the resource
		// text.
		return TextUtils.format(RES.quest_blow_up_x_tnt, TimeFormat.formatWithCommas((long) getTarget()));
	}
}
