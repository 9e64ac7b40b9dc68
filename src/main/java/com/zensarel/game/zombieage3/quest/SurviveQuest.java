/*
 * Survival quest whose target is a number of seconds. Its description picks a minutes or duration
 * text, and it keeps only the best value reported.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class SurviveQuest extends Quest {

	public SurviveQuest() {
		super(23);
	}

	@Override
	public String getQuestName() {
		return "QuestSurviveXTimes";
	}
	
	@Override
	public String getDescription() {
		String description;
		long second = getTarget();
		// Seconds become milliseconds for TimeFormat; when getSecondOfMinute is zero the text
		// shows target/60, e.g. 180 gives 3, otherwise the formatted duration.
		if (TimeFormat.getSecondOfMinute(second * 1000) <= 0) {
			description = TextUtils.format(RES.quest_survive_x_times , second/60);
		} else {
			description = TextUtils.format(RES.quest_survive_x_times2 , TimeFormat.formatDuration(second*1000));
		}
		return description;
	}
	
	@Override
	public boolean onProgress(int value) {
		boolean result = false;
		// Only a value above the stored progress counts, and progress is cleared before the base
		// call.
		if (value > progress.getValue()) {
			progress.setValue(0);
			result = super.onProgress(value);
		}
		return result;
	}
}
