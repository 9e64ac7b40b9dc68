/*
 * Quest of type 25 that counts one per onProgress call whose value equals target, and names that
 * target in its description through WeaponStats.getGunTypeName.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class KillByWeaponQuest extends Quest {

	/**
	 * Starts at 0 and has no off value, unlike the -1 in KillZombiesQuest, so before setTarget
	 * only value 0 counts.
	 */
	private int target;

	public KillByWeaponQuest() {
		super(25);
	}

	@Override
	public String getQuestName() {
		return "QuestKillXZombieByWeaponY";
	}

	@Override
	public String getDescription() {
		return TextUtils.format(RES.quest_kill_x_zombie_by_y,
				TimeFormat.formatWithCommas(getTarget()),
				WeaponStats.getGunTypeName(target));
	}

	@Override
	public boolean onProgress(int value) {
		if (target != value) {
			return false;
		}
		return super.onProgress(1);
	}

	public KillByWeaponQuest setTarget(int target) {
		this.target = target;
		return this;
	}
}
