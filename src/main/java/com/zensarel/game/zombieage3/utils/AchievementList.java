/*
 * Loads achievements from an encrypted asset into a persisted group and drives them from quest
 * progress. The constructor fills the children once from achievements.txt, so child indexes follow
 * the file's line order. unlockMatching offers each quest update to every achievement; for each
 * one that accepts it, the group is saved and the optional listener is told. syncAchievements
 * pushes every achievement online at most once per instance, and only after the player has signed
 * in.
 */
package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AssetReader;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.XorCipher;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.zombieage3.quest.Quest;

import org.andengine.util.call.Callback;

public class AchievementList extends GroupValue {
	/**
	 * Receives each achievement that a quest update changed. It may stay null, in which case
	 * changes are still saved but not reported.
	 */
	private Callback<Achievement> listener;
	/**
	 * Set only when a sync has actually run. If the player is not signed in it stays false, so a
	 * later call can retry.
	 */
	private boolean syncedOnline = false;

	public AchievementList(int holderId) {
		super(holderId);
		loadAchievements();
	}

	private void addAchievement(Achievement achievement) {
		addChild(achievement);
	}

	private void notifyListener(Achievement achievement) {
		if (listener != null) {
			listener.onCallback(achievement);
		}
	}

	private void loadAchievements() {
		Array<String> textData = AssetReader.readAssetLines(
				RGame.getContext(), "achievements.txt", XorCipher.getInstance()
						.getAssetKey());
		int lines = textData.size;
		// the first line is skipped
		for (int i = 1; i < lines; i++) {
			// Lines that parse rejects come back null and are skipped, so the child count can be
			// lower than the number of data lines.
			Achievement achievement = Achievement.parse(textData.get(i));
			if (achievement != null) {
				addAchievement(achievement);
			}
		}
	}

	public Achievement getAchievement(int index) {
		return (Achievement) getChildAt(index);
	}

	/**
	 * Sums current levels against maximum values over all achievements. For example, levels 1 and
	 * 2 with maxima 3 and 5 give current 3 and max 8.
	 */
	public String getSummary() {
		int max = 0;
		int current = 0;
		for (int i = 0; i < childCount(); i++) {
			Achievement achiev = this.getAchievement(i);
			current += achiev.getLevel();
			max += achiev.getMaxValue();
		}

		return TextUtils.format(RES.ACHIEVEMENT_UNLOCK_FORM, current, max);
	}

	public <T extends Quest> void unlockMatching(Class<T> questClass,
			int counter) {
		for (int i = 0; i < childCount(); i++) {
			Achievement achieve = getAchievement(i);
			// Saving inside the loop writes the whole group once for each matching achievement,
			// before that achievement is reported.
			if (achieve.applyQuest(questClass, counter)) {
				save();
				notifyListener(achieve);
			}
		}
	}

	public void setListener(Callback<Achievement> listener) {
		this.listener = listener;
	}

	public int getTotalValue() {
		int total = 0;

		int count = childCount();
		for (int i = 0; i < count; i++) {
			Achievement achievement = getAchievement(i);
			if (achievement != null) {
				total += achievement.getPoints();
			}
		}

		return total;
	}

	public void syncAchievements() {
		if (syncedOnline) {
			return;
		}

		// RGame.getContext() must be a GSActivity here, or the cast throws.
		if (((GSActivity) RGame.getContext()).isSignedIn()) {
			syncedOnline = true;
			for (int i = 0; i < childCount(); i++) {
				Achievement achievement = getAchievement(i);
				achievement.sync();
			}
		}
	}
}
