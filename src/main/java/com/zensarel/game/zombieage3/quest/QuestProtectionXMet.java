/*
 * Quest of type 43 that only takes progress values larger than the progress it has stored.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class QuestProtectionXMet extends Quest {

	public QuestProtectionXMet() {
		super(43);
	}
	
	@Override
	public String getQuestName() {
		return "QuestProtectionXm";
	}

	@Override
	public String getDescription() {
		return TextUtils.format(RES.quest_protection_x_met, TimeFormat.formatWithCommas(getTarget()));
	}
	
	@Override
	public boolean onProgress(int valueA) {
		boolean complete = false;
	
		// A larger value clears the stored progress before the base class handles it; smaller or
		// equal values return false and change nothing.
		if (valueA > progress.getValue()) {
			progress.setValue(0);
			complete = super.onProgress(valueA);
		}
	
		return complete;
	}
}
