/*
 * Tracks saved progress toward an unlock target of a given type. Progress lives in child counter
 * 0; the type and target are kept in memory and set by init. advance counts only events whose type
 * matches: TYPE_FREE_AT keeps the largest amount seen, and the other types add amounts up.
 * LevelUpgrade calls advance through progressUnlock and opens its item when it returns true.
 */
package com.zensarel.game.zombieage3.gameplay;

import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class UnlockCondition extends GroupValue {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_FREE_AT = 1;
	public static final int TYPE_KILLS = 2;
	public static final int TYPE_RIDE = 3;

	private static final int MODE_MAX = 0;
	private static final int MODE_SUM = 1;

	private ScrambledIntValue progressCounter = addChild(new ScrambledIntValue(0));
	private ObfuscatedInt target = new ObfuscatedInt();
	private int type;
	private int mode;

	private UnlockCondition(int id) {
		super(id);
	}

	/**
	 * Type 0 makes isUnlockable false, so advance ignores every event until init sets a type.
	 */
	public static UnlockCondition create(int id) {
		return create(id, 0, 0);
	}

	public static UnlockCondition create(int id, int type, int target) {
		UnlockCondition unlock = new UnlockCondition(id);
		unlock.init(type, target);
		return unlock;
	}

	public boolean isIncomplete() {
		return getProgress() < getTarget();
	}

	public int getType() {
		return type;
	}

	/**
	 * Each matching event is saved and committed. With a target of 100 and summed progress 90, an
	 * amount of 15 gives 105 and returns true. In max mode, progress 7 with amount 5 stays 7. True
	 * is returned on every matching event once the target is met, not only the first.
	 */
	public boolean advance(int event2, int amount) {
		boolean success = false;
		if (!isUnlockable()) {

		} else if (getType() == event2) {
			int progress = mode == MODE_MAX ? Math.max(
					progressCounter.getValue(), amount) : progressCounter
					.getValue() + amount;
			progressCounter.setValue(progress);
			progressCounter.saveAndCommit();
			success = getProgress() >= getTarget();
		}
		return success;
	}

	/**
	 * Stored progress is left untouched, so re-initialising keeps what has been counted.
	 */
	public void init(int type2, int target) {
		this.type = type2;
		this.target.setValue(target);
		mode = this.type == TYPE_FREE_AT ? MODE_MAX : MODE_SUM;
	}

	public int getTarget() {
		return target.getValue();
	}

	public int getProgress() {
		return progressCounter.getValue();
	}

	public boolean isTargetReached() {
		return progressCounter.getValue() >= getTarget();
	}

	public boolean isUnlockable() {
		return type != 0;
	}

	public String getUnlockText() {
		String text;
		switch (type) {
		case TYPE_FREE_AT:
			text = RES.unlocked_free_at;
			break;
		case TYPE_KILLS:
			text = RES.kill_to_unlock;
			break;
		case TYPE_RIDE:
			text = RES.ride_to_unlock;
			break;
		default:
			text = "";
			break;
		}
		return text;
	}

	public String getProgressText() {
		String text;
		switch (type) {
		case TYPE_FREE_AT:
			text = TextUtils.format(RES.rank_format, getTarget());
			break;
		case TYPE_KILLS:
			text = TextUtils.format(RES.fractionFormat,
					TimeFormat.formatWithCommas(getProgress()),
					TimeFormat.formatWithCommas(getTarget()));
			break;
		case TYPE_RIDE:
			// Both figures use integer division by 1000, so 2500 shows as 2.
			text = TextUtils.format(RES.fractionKm,
					TimeFormat.formatWithCommas((getProgress() / 1000)),
					TimeFormat.formatWithCommas(getTarget() / 1000));
			break;
		default:
			text = "";
			break;
		}
		return text;
	}
}
