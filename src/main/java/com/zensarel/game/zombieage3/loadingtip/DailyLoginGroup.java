/*
 * Runs a daily login reward track made of a GoalList of coin rewards, the index of the next
 * reward, and a flag for whether today's reward was taken. The STATE_ constants serve only as the
 * three child ids. A day change either restarts the track with fresh coin amounts or just reopens
 * the claim. claimDailyReward grants the current goal through GameSession and advances the index,
 * committing each change at once.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.data.BooleanValue;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.quest.GoalList;

public class DailyLoginGroup extends GroupValue {

	private static final int STATE_NONE = 0;
	private static final int STATE_PENDING = 1;
	private static final int STATE_CLAIMED = 2;

	private GoalList rewards;
	private ScrambledIntValue rewardIndex;
	private BooleanValue rewardClaimedFlag;

	public DailyLoginGroup(int id, int extraDays) {
		super(id);
		rewards = addChild(GoalList.create(STATE_NONE));

		// Creates extraDays placeholder coin goals of 0; the amounts are filled later from
		// RewardCalculator.
		for (int i = 0; i < extraDays; i++) {
			rewards.addCoinGoal(0);
		}

		rewardIndex = addChild(new ScrambledIntValue(STATE_PENDING, 0));
		rewardClaimedFlag = addChild(new BooleanValue(STATE_CLAIMED));
	}

	private boolean isRewardClaimed() {
		return rewardClaimedFlag.getValue();
	}

	public GoalList getRewards() {
		return rewards;
	}

	public void onOneDayPassed(boolean justInstalled) {
		DebugLog.logInfo("DailyLoginGroup::onOneDayPassed() reset", justInstalled);
		if (justInstalled) {
			DebugLog.logInfo("DailyLoginGroup::onOneDayPassed() createLoginReward");
			rewardIndex.setValue(0);
			rewardClaimedFlag.setValue(false);			
			rewards.resetAll();
			
			Array<Goal> newList = RewardCalculator.buildCoinRewards();
			// Each built reward is copied into the goal at the same position, so the built list
			// must not be longer than the goals created from extraDays.
			for (int i = 0, size = newList.size; i < size; i++) {
				rewards.getGoal(i).copyFrom(newList.get(i));
			}
			
			saveAndCommit();
		} else {
			// The index is kept, so the next unclaimed reward becomes claimable.
			rewardClaimedFlag.setValue(false);
			saveAndCommit();
		}
	}

	/**
	 * A new week restarts the login rewards at day 1; any other day only opens the next reward.
	 */
	public void setNewWeek(boolean newWeek) {
		onOneDayPassed(newWeek);
	}

	@Override
	protected void onChanged() {
		super.onChanged();

		// Whenever hasProgress() is false the amounts are rebuilt, the same step onOneDayPassed
		// takes on a restart.
		if (!rewards.hasProgress()) {
			Array<Goal> newList = RewardCalculator.buildCoinRewards();
			for (int i = 0, size = newList.size; i < size; i++) {
				rewards.getGoal(i).copyFrom(newList.get(i));
			}
		}
	}

	public int checkDailyReward() {
		// Returns -1 when today's reward is claimed or hasProgress() is false, otherwise the
		// index. Example: index 2 unclaimed gives 2, and claimDailyReward then grants goal 2, sets
		// the flag and moves to 3.
		int rewardIdx = -1;
		boolean claimed = isRewardClaimed();
		if (!claimed && rewards.hasProgress()) {
			rewardIdx = rewardIndex.getValue();
		}
		
		DebugLog.logInfo("DailyLoginGroup::checkDailyReward() rewardClaimed", claimed, "rewardIdx", rewardIdx);
		return rewardIdx;
	}

	public void claimDailyReward() {
		if (checkDailyReward() >= 0) {
			int rewardIdx = rewardIndex.getValue();
			GameSession.getInstance().applyGoal(getRewards().getGoal(rewardIdx), true);
			rewardClaimedFlag.setValue(true);
			rewardIndex.addValue(1);
			saveAndCommit();

			DebugLog.logInfo("DailyLoginGroup::claimDailyReward() rewardIdx", rewardIdx);
		}
	}

}
