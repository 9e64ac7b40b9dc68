/*
 * Quest with a fixed type code, a name key and a description built from the target count. It also
 * holds an item id per instance and one shared static item id.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class WinItemSlotQuest extends Quest {
	
	public static void setPendingItemId(int id) {
		pendingItemId = id;
	}
	
	/**
	 * Static, so one value is shared by every instance, unlike the per-instance itemId that starts
	 * at -1.
	 */
	private static int pendingItemId = -1;
	
	private int itemId;

	public WinItemSlotQuest() {
		super(37);
		itemId = -1;
	}

	@Override
	public String getQuestName() {
		return "QuestWinXItemsFromLuckySlot";
	}

	@Override
	public String getDescription() {
		return TextUtils.format(RES.quest_win_x_item_from_lucky_slot, TimeFormat.formatWithCommas((long) getTarget()));
	}
	
	public WinItemSlotQuest setItemId(int id) {
		itemId = id;
		return this;
	}
	
}
