/*
 * Supplies pooled claim cards for GoalScene's goal list. Each card is created from the width given
 * at construction and the scene's tabWidth, with the scene passed in twice. Binding an index
 * forwards to GoalScene.bindGoalItem, which fills the card with that index's quest. The generic
 * createItem and bindItem hooks forward to these typed methods, casting each item to ClaimCard.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.ui.card.ClaimCard;
import com.zensarel.game.zombieage3.utils.PooledCollection;

class GoalItemSource extends PooledCollection {
	final GoalScene scene;
	private final float availableWidth;

	GoalItemSource(GoalScene pScene, float pWidth) {
		this.scene = pScene;
		this.availableWidth = pWidth;
	}

	@Override
	protected SelectionBar createItem() {
		return create();
	}

	@Override
	protected void bindItem(SelectionBar item, int index) {
		bindClaimCard((ClaimCard) item, index);
	}

	protected ClaimCard create() {
		return ClaimCard.create(availableWidth, scene.tabWidth, scene,
				scene);
	}

	protected void bindClaimCard(ClaimCard item, int index) {
		scene.bindGoalItem(item, index);
	}

}
