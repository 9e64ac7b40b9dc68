/*
 * Quest of type 10 with inherited progress; its description and its summary are the same
 * RES.quest_melee_kill_zombie text filled with the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class MeleeKillZombiesQuest extends Quest {

	public MeleeKillZombiesQuest() {
		super(10);
	}

	@Override
	public String getQuestName() {
		return "QuestMeleeKillZombies";
	}

	@Override
	public String getDescription() {
		return TextUtils.format(RES.quest_melee_kill_zombie,
				TimeFormat.formatWithCommas((getTarget())));
	}

	/**
	 * Replaces the inherited summary with the description text.
	 */
	@Override
	public String getSummary() {
		return TextUtils.format(RES.quest_melee_kill_zombie,
				TimeFormat.formatWithCommas((getTarget())));
	}
}
