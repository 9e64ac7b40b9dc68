/*
 * Quest with type 27 that overrides only getQuestName and getDescription, the latter filling
 * RES.quest_defend_x_mission with the target passed through TimeFormat.formatWithCommas.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class DefendMissionQuest extends Quest {

	public DefendMissionQuest() {
		super(27);
	}

	@Override
	public String getQuestName() {
		return "QuestDefendXMission";
	}

	@Override
	public String getDescription() {
		return TextUtils.format(RES.quest_defend_x_mission,
				TimeFormat.formatWithCommas(getTarget()));
	}

}
