/*
 * Weapon-level quest. Activation seeds progress with the best level among unlocked weapons in the
 * bag, and later reports count only when they beat that value.
 */
package com.zensarel.game.zombieage3.quest;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;

public class UpgradeWeaponToLevelQuest extends Quest {

	public UpgradeWeaponToLevelQuest() {
		super(22);
	}

	@Override
	public String getQuestName() {
		return "QuestUpgradeWeaponToLevelX";
	}

	@Override
	public String getDescription() {
		return TextUtils.format(RES.quest_upgrade_weapon_to_level, getTarget());
	}

	@Override
	public void activate() {
		super.activate();
		// Reads every weapon, not only owned ones, but only unlocked weapons set the maximum; with
		// none unlocked, progress starts at 0.
		Array<WeaponStats> weapons = GameSession.getInstance().getWeaponBag().getAllWeapons();
		int maxLevel = 0;
		for (int i = 0; i < weapons.size; i++) {
			WeaponStats w = weapons.get(i);
			if (w.isUnlocked()) {
				if (w.getLevel() > maxLevel) {
					maxLevel = w.getLevel();
				}
			}
		}
		progress.setValue(maxLevel);
	}
	
	/**
	 * return the quest is completed or not
	 */
	@Override
	public boolean onProgress(int value) {
		boolean result = false;
		// A report must beat the stored level: with the best weapon at 4, reporting 4 does
		// nothing, while 5 clears progress and passes 5 on.
		if (value > progress.getValue()) {
			progress.setValue(0);
			result = super.onProgress(value);
		}
		return result;
	}
}
