/*
 * Distance quest with a fixed type code and a name key. It has metre and kilometre descriptions
 * and a count-mode-dependent rule for applying progress.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class RideBikeQuest extends Quest {

	public RideBikeQuest() {
		super(44);
	}
	
	@Override
	public String getQuestName() {
		return "QuestRideBikeXm";
	}
	
	@Override
	public String getDescription() {
		return TextUtils.format(RES.quest_ride_bike_x_meter, TimeFormat.formatWithCommas((long) getTarget()));
	}
	
	@Override
	public String getSecondaryDescription() {
		// The second text formats the target with formatThousands and the kilometre resource.
		return TextUtils.format(RES.quest_ride_bike_x_km, TextUtils.formatThousands(getTarget()));
	}
	
	@Override
	public boolean onProgress(int value) {
		boolean result = false;
		// In count mode 0 the value is a best total: it must exceed the stored progress, which is
		// cleared before the base call. With 300 stored, 250 returns false, while 400 clears
		// progress and passes 400 on.
		if (getCountMode() == 0) {
			if (value > progress.getValue()) {
				progress.setValue(0);
				result = super.onProgress(value);
			}
		} else {
			result = super.onProgress(value);
		}
		return result;
	}
}
