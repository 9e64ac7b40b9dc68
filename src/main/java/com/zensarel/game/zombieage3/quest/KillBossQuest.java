/*
 * Quest of type 14 that counts one step for each onProgress value that isBossTarget accepts.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class KillBossQuest extends Quest {

	/**
	 * True only for 9 through 17 inclusive; every other value, negative ones included, is
	 * rejected.
	 */
	public static boolean isBossTarget(int target) {
		// @formatter:off
		return target == 9 
				|| target == 10 
				|| target == 11 
				|| target == 12 
				|| target == 13 
				|| target == 14
				|| target == 15 
				|| target == 16
				|| target == 17;
		// @formatter:on
	}

	public KillBossQuest() {
		super(14);
	}

	@Override
	public String getQuestName() {
		return "QuestKillXBoss";
	}

	@Override
	public String getDescription() {
		return TextUtils.format(RES.quest_kill_x_boss,
				TimeFormat.formatWithCommas(getTarget()));
	}

	@Override
	public boolean onProgress(int value) {
		// The value is checked as an id, not an amount: value 12 adds one and returns the result
		// from super, while value 8 returns false with progress untouched.
		if (!isBossTarget(value)) {
			return false;
		}
		return super.onProgress(1);
	}
}
