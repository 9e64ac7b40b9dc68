/*
 * Quest of type 26 whose description fills its text template with the target formatted by
 * TimeFormat.formatWithCommas; progress handling is inherited.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class QuestProtectXCitizen extends Quest {

	public QuestProtectXCitizen() {
		super(26);
	}
	
	@Override
	public String getQuestName() {
		return "QuestProtectXCitizen";
	}

	@Override
	public String getDescription() {
		return TextUtils.format(RES.quest_protect_x_citizen, TimeFormat.formatWithCommas(getTarget()));
	}
}
