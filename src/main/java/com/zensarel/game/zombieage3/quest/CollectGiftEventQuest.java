/*
 * Quest of type 42 whose onProgress reads its argument as a value to match and counts each match
 * as one.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class CollectGiftEventQuest extends Quest
{

	/**
	 * At -1, the default, every call counts; any value of zero or more limits counting to equal
	 * values.
	 */
	protected int target = -1;

	public CollectGiftEventQuest()
	{
		super(42);
	}

	@Override
	public String getQuestName()
	{
		return "QuestCollectXGiftEventY";
	}

	@Override
	public String getDescription()
	{
		// Target 6 picks the wording zombie brains; every other target, -1 included, uses items.
		return target == 6 ? TextUtils.format(RES.quest_collect_x_gift_event_y, TimeFormat.formatWithCommas(getTarget()), "zombie brains") : TextUtils.format(RES.quest_collect_x_gift_event_y, TimeFormat.formatWithCommas(getTarget()), "items");
	}

	@Override
	public boolean onProgress(int value)
	{
		if (value != target && target >= 0)
		{
			return false;
		}
		return super.onProgress(1);
	}

	public CollectGiftEventQuest setTarget(int target)
	{
		this.target = target;
		return this;
	}
}
