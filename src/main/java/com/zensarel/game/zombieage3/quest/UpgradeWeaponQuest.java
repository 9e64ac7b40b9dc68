/*
 * Quest with a fixed type code handed to its base, a name key, and a description showing the
 * target count.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class UpgradeWeaponQuest extends Quest {

	public UpgradeWeaponQuest() {
		super(34);
	}

	@Override
	public String getQuestName() {
		return "QuestUpgradeXTimes";
	}
	
	@Override
	public String getDescription() {
		// The target is cast to long for formatWithCommas, then formatted into the resource text.
		return TextUtils.format(RES.quest_upgrade_weapon_x_time, TimeFormat.formatWithCommas((long) getTarget()));
	}
}
