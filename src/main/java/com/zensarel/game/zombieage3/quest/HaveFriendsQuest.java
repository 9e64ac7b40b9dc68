package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class HaveFriendsQuest extends Quest {

	public HaveFriendsQuest() {
		super(33);
	}

	@Override
	public String getQuestName() {
		return "QuestHaveXFriends";
	}

	@Override
	public String getDescription() {
		return TextUtils.format(RES.quest_have_x_friends,
				TimeFormat.formatWithCommas(getTarget()));
	}

	/**
	 * Here value is a friend total, not an increment. A total that is equal or smaller returns
	 * false and leaves the progress untouched.
	 */
	@Override
	public boolean onProgress(int value) {
		// only a larger total replaces the stored count
		if (value > progress.getValue()) {
			progress.setValue(0);
			return super.onProgress(value);
		}
		return false;
	}
}
