/*
 * Quest with a fixed type code handed to its base, a name key, and a description showing the
 * target count.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class WinCoinSlotQuest extends Quest {

	public WinCoinSlotQuest() {
		super(36);
	}

	@Override
	public String getQuestName() {
		return "QuestWinXCoinFromLuckySlot";
	}

	@Override
	public String getDescription() {
		// The target is cast to long for formatWithCommas, then formatted into the resource text.
		return TextUtils.format(RES.quest_win_x_coin_from_lucky_slot, TimeFormat.formatWithCommas((long) getTarget()));
	}
}
