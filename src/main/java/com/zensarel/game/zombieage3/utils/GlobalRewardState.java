package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.data.BooleanValue;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.zombieage3.quest.GoalList;

/**
 * Saved state of the final reward of an ended event: which event, whether the server still has to
 * be asked, the rank and score it reported and the rewards it sent, until they are granted.
 */
class GlobalRewardState extends GroupValue {
	private static final int ID_NEED_CHECK = 0;
	private static final int ID_EVENT_ID = 1;
	private static final int ID_RANK = 2;
	private static final int ID_SCORE = 3;
	private static final int ID_REWARDS = 4;
	private static final int ID_REWARD_FLAG = 5;

	private BooleanValue needCheck;
	private ScrambledIntValue eventId;
	private ScrambledIntValue rank;
	private ScrambledIntValue score;
	private GoalList rewards;
	// 1 once the server has told that the reward of this event was already handed out.
	private ScrambledIntValue rewardFlag;

	GlobalRewardState(int id) {
		super(id);
		needCheck = addChild(new BooleanValue(ID_NEED_CHECK, false));
		eventId = addChild(new ScrambledIntValue(ID_EVENT_ID, -1));
		rank = addChild(new ScrambledIntValue(ID_RANK));
		score = addChild(new ScrambledIntValue(ID_SCORE));
		rewards = addChild(new GoalList(ID_REWARDS));
		rewardFlag = addChild(new ScrambledIntValue(ID_REWARD_FLAG));
	}

	/**
	 * The event's countdown ran out: its final reward is to be asked for.
	 */
	public void markEventEnded(int endedEventId) {
		eventId.setValue(endedEventId);
		needCheck.setValue(true);
		rewardFlag.setValue(0);
		saveAndCommit();
	}

	/**
	 * The server answered that the reward was already claimed: nothing is left to ask for.
	 */
	public void markClaimed() {
		needCheck.setValue(false);
		rewardFlag.setValue(1);
		saveAndCommit();
	}

	public void clearCheck() {
		needCheck.setValue(false);
	}

	public boolean isNeedCheck() {
		return needCheck.getValue();
	}

	/**
	 * Rewards sent by the server are granted only while the check is still open.
	 */
	public boolean canClaim() {
		return isNeedCheck();
	}

	public boolean hasPendingReward(int pEventId) {
		return isNeedCheck() && eventId.getValue() == pEventId;
	}

	public int getEventId() {
		return eventId.getValue();
	}

	public int getRewardFlag() {
		return rewardFlag.getValue();
	}

	public void setRank(int pRank) {
		rank.setValue(pRank);
	}

	public int getRank() {
		return rank.getValue();
	}

	public void setScore(int pScore) {
		score.setValue(pScore);
	}

	public int getScore() {
		return score.getValue();
	}

	public GoalList getRewards() {
		return rewards;
	}

	@Override
	public void load() {
		super.load();
		// The goals of an unpaid reward were saved, but the list starts empty: five are created
		// before loading, as GameEventManager.load does for its rank rewards.
		if (isNeedCheck()) {
			for (int i = rewards.childCount(); i < 5; i++) {
				rewards.addCoinGoal(0);
			}
			rewards.load();
		}
	}
}
