package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.ui.card.BundleView;
import com.zensarel.game.zombieage3.utils.PooledCollection;

/**
 * Pools BundleView cards for the grid. The bind index counts only unskipped packs and is resolved
 * in CardPickScene.pickCard.
 */
class CardAdapter extends PooledCollection {
	final CardPickScene scene;
	private final float width;
	private final float height;

	CardAdapter(CardPickScene cardPickScene, float width, float height) {
		this.scene = cardPickScene;
		this.width = width;
		this.height = height;
	}

	protected void pickCard(BundleView card, int index) {
		scene.pickCard(card, index);
	}

	@Override
	protected void bindItem(SelectionBar item, int index) {
		pickCard((BundleView) item, index);
	}

	protected BundleView createCard() {
		final BundleView selBar = new BundleView(width, height);
		// Every card shares the scene's pick callback, so one callback handles all cards.
		selBar.setCallback(scene.pickCallback);
		// The card's buy button takes touches through the scene.
		selBar.onAttach(scene);
		return selBar;
	}

	@Override
	protected SelectionBar createItem() {
		return createCard();
	}
}
