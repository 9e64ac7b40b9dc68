/*
 * Boost quest whose description names one boost from the session board. The inherited onProgress
 * counts only that boost once withBoostId has set it.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class UseBoostByIdQuest extends UseBoostQuest {
	
	public UseBoostByIdQuest() {
		super(7);
	}

	@Override
	public String getQuestName() {
		return "QuestUseBoostById";
	}

	@Override
	public String getDescription() {
		// boostId is passed to getItem as is; it stays -1 until withBoostId sets it.
		GameSession gs = GameSession.getInstance();
		return TextUtils.format(RES.quest_use_boost_by_id, 
				gs.getBoard().getItem(boostId).getGunName(), 
				TimeFormat.formatWithCommas((long) getTarget()));
	}

	/**
	 * Returns the base type for chaining; the id set here is what the inherited onProgress
	 * compares each reported value against.
	 */
	public UseBoostQuest withBoostId(int id) {
		boostId = id;
		return this;
	}
}
