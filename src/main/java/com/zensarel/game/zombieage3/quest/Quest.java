package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.quest.SimpleQuest;
import com.zensarel.game.zombieage3.loadingtip.RewardGroup;

/**
 * Base of the quest types: counts progress toward a target. The type is the quest id of
 * QuestParser.createTask and is also the quest's child id in its group. Child 0 holds the progress.
 */
public abstract class Quest extends SimpleQuest<QuestKey, GoalList> {

	protected ScrambledIntValue progress = addChild(new ScrambledIntValue(0));

	private int type;
	private int target;
	private int countMode;
	private int goldPerClaim;
	private boolean enabled;
	private QuestKey key;

	public Quest(int type) {
		super(type);
		this.type = type;
	}

	/**
	 * The name used for tracking, e.g. "QuestKillXZombies".
	 */
	public abstract String getQuestName();

	public int getType() {
		return type;
	}

	public int getTarget() {
		return target;
	}

	/**
	 * Sets the amount to reach (the requestQuantity column, or the daily goal level).
	 */
	public Quest setRequestQuantity(int quantity) {
		target = quantity;
		return this;
	}

	/**
	 * The key's count is the cash cost to skip the quest.
	 */
	public Quest withKey(QuestKey key) {
		this.key = key;
		return this;
	}

	public QuestKey getQuestKey() {
		return key;
	}

	public Quest setCountMode(int mode) {
		countMode = mode;
		return this;
	}

	public int getCountMode() {
		return countMode;
	}

	public void setGoldPerClaim(int gold) {
		goldPerClaim = gold;
	}

	/**
	 * The description this quest gives for another target, e.g. one milestone of an event quest.
	 */
	public String describeTarget(int otherTarget) {
		int ownTarget = target;
		target = otherTarget;
		String text = getDescription();
		target = ownTarget;
		return text;
	}

	public String getSecondaryDescription() {
		return getDescription();
	}

	public String getSummary() {
		return getDescription();
	}

	public int getProgress() {
		return progress.getValue();
	}

	public void setProgress(int value) {
		progress.setValue(value);
		progress.save();
	}

	/**
	 * Progress toward the target, 0 to 1.
	 */
	public float getProgressRate() {
		return target > 0 ? Math.min(1f, getProgress() / (float) target) : 1f;
	}

	/**
	 * Adds value to the progress. Returns true when this call completes the quest.
	 */
	public boolean onProgress(int value) {
		if (isCompleted()) {
			return false;
		}
		setProgress(getProgress() + value);
		return isCompleted();
	}

	public boolean isCompleted() {
		return getProgress() >= target;
	}

	/**
	 * Restores the state that RewardGroup.loadReward saved.
	 */
	public void loadFrom(RewardGroup saved) {
		enabled = saved.isEnabled();
		progress.setValue(saved.getRewardValue());
	}

	@Override
	public void reset() {
		enabled = false;
		setProgress(0);
	}

	@Override
	public void onStart() {
	}

	/**
	 * Called when the quest becomes active; types that count from a current value record it here.
	 */
	@Override
	public void activate() {
		enabled = true;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public boolean isFinished() {
		return isCompleted();
	}

	@Override
	public String getTitle() {
		return getQuestName();
	}

	@Override
	public String getStatus() {
		return getStatusText();
	}

	@Override
	public String getStatusText() {
		return getProgress() + "/" + target;
	}
}
