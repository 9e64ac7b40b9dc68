/*
 * Reward cell for the daily login scene that labels each bound reward slot with its day number. It
 * runs the base binding first, then overwrites the label, so slot index 0 reads as day 1 and index
 * 6 as day 7, formatted through RES.day_format.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.hud.ItemPanel;
import com.zensarel.game.zombieage3.hud.RewardSlot;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.IFont;

class DayCell extends ItemPanel{

	final DailyLoginScene owner;
	DayCell(DailyLoginScene owner, float minWidth, boolean isHorizontal,
			IFont titleFont, IFont normalFont, int slotPerLine, float paddingX,
			float paddingY, Scene parent) {
		super(minWidth, isHorizontal, titleFont, normalFont, slotPerLine, paddingX,
				paddingY, parent);
		this.owner=owner;
	}
	

	@Override
	protected void onSlotBound(RewardSlot slot, int index){
		super.onSlotBound(slot, index);
		slot.setLabel(TextUtils.format(RES.day_format, (index+1)));
	}
}
