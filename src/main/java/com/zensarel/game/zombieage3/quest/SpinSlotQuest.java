/*
 * Quest with a fixed type code handed to its base, a name key, and a description showing the
 * target count.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class SpinSlotQuest extends Quest {

	public SpinSlotQuest() {
		super(12);
	}
	
	@Override
	public String getQuestName() {
		return "QuestSpinXTimes";
	}
	
	@Override
	public String getDescription() {
		// The target goes through formatWithCommas as a long, then into the resource text.
		return TextUtils.format(RES.quest_spin_luckyslot, TimeFormat.formatWithCommas((long) getTarget()));
	}

}
