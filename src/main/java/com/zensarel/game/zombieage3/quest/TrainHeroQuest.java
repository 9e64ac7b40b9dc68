/*
 * Quest with a fixed type code handed to its base, a name key, and a description built from the
 * target count.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class TrainHeroQuest extends Quest {

	public TrainHeroQuest() {
		super(35);
	}

	@Override
	public String getQuestName() {
		return "QuestTrainXTimes";
	}

	@Override
	public String getDescription() {
		// The target is cast to long for formatWithCommas before formatting.
		return TextUtils.format(RES.quest_train_hero_x_times, TimeFormat.formatWithCommas((long) getTarget()));
	}
}
