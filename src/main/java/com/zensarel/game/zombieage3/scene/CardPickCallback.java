/*
 * Runs when a combo pack is chosen or when the card pick scene is entered. It refreshes the pack
 * group, then either resizes and rewinds the card list and scrolls to the card holding the chosen
 * pack, or switches to the bank scene when no unclaimed pack remains.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.gameplay.ComboPack;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.loadingtip.ComboPackGroup;
import com.zensarel.game.zombieage3.ui.card.BundleView;

import org.andengine.util.call.Callback;

class CardPickCallback implements Callback {
	final CardPickScene scene;

	CardPickCallback(CardPickScene scene) {
		this.scene = scene;
	}

	@Override
	public void onCallback(Object pCallbackValue) {
		handleCardChosen((ComboPack) pCallbackValue);
	}

	public void handleCardChosen(ComboPack pCallbackValue) {
		final ComboPackGroup group = GameSession.getInstance()
				.getDataManager().getComboPacks();
		group.refreshPacks();
		final int unclaimedCards = group.countUnclaimedPacks();
		if (unclaimedCards > 0) {
			// Resizing the adapter to the unclaimed count must come before the reset, so the
			// rebuilt list has exactly one card per unclaimed pack.
			scene.cardAdapter.setTargetCount(unclaimedCards);
			scene.cardList.reset();
			for (int i = 0; i < unclaimedCards; i++) {
				final BundleView selBar = (BundleView) scene.cardAdapter
						.getItem(i);
				ComboPack combo = selBar.isSelectionValid();
				// Packs are compared as the same object, not by equal values. The loop stops at
				// the first match; if no card matches, the list stays where reset left it.
				if (combo == pCallbackValue) {
					scene.cardList.scrollToIndex(i);
					break;
				}
			}
		} else {
			BankScene scene = SceneManager.findSceneByClass(BankScene.class);
			scene.setTransition(17);

			SceneManager.switchToScene(scene);
		}
	}
}
