/*
 * Holds ScrollStrip children and pushes one shared scroll offset to all of them. The last offset
 * pair is cached, so repeating the same offsets does nothing, and reset() clears that cache.
 */
package com.zensarel.game.zombieage3.map;

import org.andengine.entity.Entity;

public class ScrollGroup extends Entity {

	private float offsetY;
	private float offsetX;

	public ScrollGroup() {
		this.offsetY = 0;
		this.offsetX = 0;
	}

	public void clearAll() {
		reset();
		detachChildren();
	}

	public void setOffsets(float xOffset, float yOffset) {

		// Strips are rescrolled only when either offset changes. Children that are not ScrollStrip
		// are skipped.
		if (this.offsetX != xOffset || this.offsetY != yOffset) {
			for (int i = 0; i < this.getChildCount(); i++) {
				if (this.getChildByIndex(i) instanceof ScrollStrip) {
					((ScrollStrip) this.getChildByIndex(i)).scrollTo(xOffset,
							yOffset);
				}
			}
			this.offsetX = xOffset;
			this.offsetY = yOffset;
		}
	}

	public void addStrip(ScrollStrip strip) {
		attachChild(strip);
	}

	public void addStrips(ScrollStrip... strips) {
		for (int i = 0; i < strips.length; i++) {
			addStrip(strips[i]);
		}
	}

	public void refresh() {
	}

	@Override
	public void reset() {
		super.reset();

		// These sentinel values make the next setOffsets call with ordinary offsets differ from
		// the cache, so it reaches the strips.
		this.offsetY = Integer.MIN_VALUE;
		this.offsetX = Integer.MIN_VALUE;

	}

}
