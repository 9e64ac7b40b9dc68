/*
 * Boost-use quest that adds one for each accepted boost. An optional boost id limits which reports
 * count.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class UseBoostQuest extends Quest {

	/**
	 * Stays -1, which accepts any boost, until UseBoostByIdQuest.withBoostId sets it.
	 */
	protected int boostId = -1;
	
	public UseBoostQuest() {
		super(6);
	}
	
	/**
	 * Lets subclasses pass their own type code.
	 */
	public UseBoostQuest(int type) {
		super(type);
	}

	@Override
	public String getQuestName() {
		return "QuestUseBoost";
	}

	@Override
	public String getDescription() {
		return TextUtils.format(RES.quest_use_boost, TimeFormat.formatWithCommas((long) getTarget()));
	}
	
	@Override
	public boolean onProgress(int value) {
		// a negative boost id accepts any boost
		if (value != boostId && boostId >= 0) {
			return false;
		}
		// Each accepted boost counts as one, whatever value carried the id.
		return super.onProgress(1);
	}

}
