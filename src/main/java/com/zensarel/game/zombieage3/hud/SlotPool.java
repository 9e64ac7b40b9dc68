/*
 * Pool that builds RewardSlot entries for ItemPanel from frame names, fonts and display settings
 * fixed at construction. It reports each bound entry back to the panel through onSlotBound.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.utils.PooledCollection;

import org.andengine.opengl.font.IFont;

class SlotPool extends PooledCollection<RewardSlot> {
    final ItemPanel owner;
    private final String frame1;
    private final String frame2;
    private final IFont smallFont;
    private final IFont largeFont;
	/**
	 * Receives ItemPanel's layoutId.
	 */
	private final int color;
    /**
     * Receives ItemPanel's shadowScale.
     */
    private final float scale;
	private final boolean compact;

    SlotPool(ItemPanel owner, String frame1, String frame2, IFont smallFont, IFont largeFont, int color, float scale, boolean compact) {
		this.owner = owner;
		this.frame1 = frame1;
		this.frame2 = frame2;
		this.smallFont = smallFont;
		this.largeFont = largeFont;
		this.color = color;
		this.scale = scale;
		this.compact = compact;
	}

	@Override
	protected void bindItem(RewardSlot item, int index) {
		owner.onSlotBound(item, index);
	}

	@Override
	protected RewardSlot createItem() {
		return new RewardSlot(frame1, frame2, smallFont, largeFont, color, scale, compact);
	}
}
