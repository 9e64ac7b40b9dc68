/*
 * Quest of type 21 for reaching a combo; a reported combo only counts when it is above the stored
 * progress.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class QuestReachComboX extends Quest {
	
	protected int bonusCount;
	
	public QuestReachComboX() {
		super(21);
	}
	
	@Override
	public String getQuestName() {
		return "QuestReachComboX";
	}

	@Override
	public String getDescription() {
		return TextUtils.format(RES.quest_reach_combo_x, TimeFormat.formatWithCommas(getTarget()));
	}
	
	@Override
	public boolean onProgress(int valueA) {
		boolean complete = false;

		int maxComboScore = getProgress();
		// Progress is cleared before the base class sees the higher value; lower or equal combos
		// leave it unchanged and return false.
		if (valueA > maxComboScore) {
			progress.setValue(0);
			complete = super.onProgress(valueA);
		}

		return complete;
	}
}
