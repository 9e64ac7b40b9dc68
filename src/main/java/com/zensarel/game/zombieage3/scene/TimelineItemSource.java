/*
 * The generic createItem and bindItem hooks forward to the typed create and bindClaimItem, casting
 * each pooled item to ClaimItem. The pool therefore expects only items made by create. Each item
 * is built from the tab and the width and height fixed at construction, and each index is passed
 * unchanged to applyReward.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.ui.card.ClaimItem;
import com.zensarel.game.zombieage3.utils.PooledCollection;

/**
 * Pool of fixed-size claim items for an achievement tab. Binding each index is left to the tab's
 * applyReward.
 */
class TimelineItemSource extends PooledCollection {
	final AchievementTab scene;

	private final float itemWidth;
	private final float itemHeight;

	TimelineItemSource(AchievementTab pScene, float pWidth, float pHeight) {
		this.scene = pScene;
		this.itemWidth = pWidth;
		this.itemHeight = pHeight;
	}

	@Override
	protected SelectionBar createItem() {
		return create();
	}

	@Override
	protected void bindItem(SelectionBar item, int index) {
		bindClaimItem((ClaimItem) item, index);
	}

	protected ClaimItem create() {
		return ClaimItem.create(scene, itemWidth, itemHeight);
	}

	protected void bindClaimItem(ClaimItem item, int index) {
		scene.applyReward(item, index);
	}

}
