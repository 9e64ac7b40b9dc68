/*
 * Quest with a fixed type code and a name key. Its two descriptions combine the target count with
 * a health percentage.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class WinFullHpBattlesQuest extends Quest {

	/**
	 * Passed as the second format argument to both descriptions.
	 */
	public static final int FULL_HP_PERCENT = 75;

	public WinFullHpBattlesQuest() {
		super(17);
	}

	@Override
	public String getQuestName() {
		return "QuestWinXBattlesFullHp";
	}

	@Override
	public String getDescription() {
		return TextUtils.format(RES.quest_win_x_battle_full_hp, TimeFormat.formatWithCommas((long) getTarget()),
				FULL_HP_PERCENT);
	}
	
	@Override
	public String getSecondaryDescription() {
		// Uses the same arguments as getDescription with a second resource text.
		return TextUtils.format(RES.quest_win_x_battle_full_hp2, TimeFormat.formatWithCommas((long) getTarget()), FULL_HP_PERCENT);
	}
	
}
