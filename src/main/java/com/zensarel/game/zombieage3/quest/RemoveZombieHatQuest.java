/*
 * Quest with a fixed type code handed to its base, a name key, and a description showing the
 * target count.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class RemoveZombieHatQuest extends Quest {

	public RemoveZombieHatQuest() {
		super(28);
	}

	@Override
	public String getQuestName() {
		return "QuestRemoveXZombieHat";
	}

	@Override
	public String getDescription() {
		// The target is cast to long for formatWithCommas, then formatted into the resource text.
		return TextUtils.format(RES.quest_remove_x_zombie_hat, TimeFormat.formatWithCommas((long) getTarget()));
	}
}
