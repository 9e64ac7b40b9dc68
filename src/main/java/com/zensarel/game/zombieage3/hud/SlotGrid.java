/*
 * PageGrid set up for ItemPanel's reward strip: a single column, the panel's spacing as the
 * horizontal gap, and no vertical gap.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.utils.PageGrid;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

class SlotGrid extends PageGrid<RewardSlot> {
	final ItemPanel owner;
    private final float gap;

    SlotGrid(ItemPanel owner, float width, float height, VertexBufferObjectManager vbo, float gap) {
		super(width, height, vbo);
		this.owner = owner;
		this.gap = gap;
	}

	@Override
	public void onInit() {
		verticalGap = 0;
		horizontalGap = gap;
		orientation = 0;
		columnCount = 1;
	}
}
