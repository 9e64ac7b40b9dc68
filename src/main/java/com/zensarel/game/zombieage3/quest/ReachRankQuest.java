package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.RES;

/**
 * Completion is judged against the player's current level, recorded on activate, not against a
 * running total.
 */
public class ReachRankQuest extends Quest {

	public ReachRankQuest() {
		 super(20);
	}

	@Override
	public String getQuestName() {
		return "QuestReachRankX";
	}

	@Override
	public String getDescription() {
		return TextUtils.format(RES.quest_reach_rank_x , getTarget());
	}

	@Override
	public void activate() {
		super.activate();
		progress.setValue(GameSession.getInstance().getCurrentLevel());
	}
	
	/**
	 * return the quest is completed or not
	 */
	@Override
	public boolean onProgress(int value) {
		boolean result = false;
		// Values at or below the recorded level are ignored; the record is cleared before the base
		// call.
		if (value > progress.getValue()) {
			progress.setValue(0);
			result = super.onProgress(value);
		}
		return result;
	}
}
