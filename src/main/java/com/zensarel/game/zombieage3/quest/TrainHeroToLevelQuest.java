/*
 * Hero-level quest. Activation seeds progress with the best level among unlocked heroes, and later
 * reports count only when they beat the stored value.
 */
package com.zensarel.game.zombieage3.quest;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.utils.RES;

public class TrainHeroToLevelQuest extends Quest {

	public TrainHeroToLevelQuest() {
		super(24);
	}

	@Override
	public String getQuestName() {
		return "QuestTrainHeroToLevelX";
	}

	@Override
	public String getDescription() {
		return TextUtils.format(RES.quest_train_hero_to_level, getTarget());
	}

	@Override
	public void activate() {
		super.activate();
		// After base activation, progress becomes the highest level of any unlocked hero, or 0 if
		// none is unlocked.
		Array<Hero> heroes = Hero.getHeroes();
		int maxLevel = 0;
		for (int i = 0; i < heroes.size; i++) {
			Hero h = heroes.get(i);
			if (h.isUnlocked()) {
				if (h.getLevel() > maxLevel) {
					maxLevel = h.getLevel();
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
		// A report must beat the stored level: with the best hero at 5, reporting 5 does nothing,
		// while 6 clears progress and passes 6 on.
		if (value > progress.getValue()) {
			progress.setValue(0);
			result = super.onProgress(value);
		}
		return result;
	}

}
