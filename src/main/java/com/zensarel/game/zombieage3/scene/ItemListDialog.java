/*
 * Scene with id 39 that lists free offers as cards in a paged grid. createLayer wires a
 * CharacterCard2 pool into the grid, sizes it to the number of offers and installs an
 * ItemListRefresher as the selection callback. That refresher recounts the visible offers and
 * resets the grid whenever notifySelected fires, including at the start of each enterScene.
 * bindNextAvailable maps a grid position to the matching non-hidden offer. getFocusManager adds
 * one group for flicking the list and one for the back button, and both left and right controller
 * events move focus to the list unless swiping is locked.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerEvent;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.gameplay.FreeOffer;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.loadingtip.FreeStuffGroup;
import com.zensarel.game.zombieage3.ui.card.CharacterCard2;
import com.zensarel.game.zombieage3.utils.PageGrid;
import com.zensarel.game.zombieage3.utils.PooledCollection;

import org.andengine.util.call.Callback;

public class ItemListDialog extends ShopTabsDialog implements ControllerInput {
	private Callback<FreeOffer> selectionCallback;

	PageGrid<CharacterCard2> itemList;
	PooledCollection<CharacterCard2> itemAdapter;

	/**
	 * Pointer returned by attaching the grid to the focus manager; the left and right callbacks
	 * focus it.
	 */
	Pointer listController;

	public ItemListDialog() {
		super(39);
	}

	/**
	 * Binds the card to the localPosition-th non-hidden offer. haveShot counts the hidden offers
	 * seen so far, so the wanted offer is the first visible one at an index i >= localPosition +
	 * haveShot. Example: offers [hidden, A, hidden, B] with localPosition 1. At i=0 haveShot
	 * becomes 1, A at i=1 fails 1 >= 2, at i=2 haveShot becomes 2, and B at i=3 passes 3 >= 3, so
	 * B is bound. If no offer qualifies, the card is left as it was.
	 */
	void bindNextAvailable(CharacterCard2 card, int localPosition) {
		final FreeStuffGroup offerGroup = GameSession.getInstance().getDataManager().getFreeOffers();
		int count = offerGroup.childCount();
		int haveShot = 0;
		for (int i = 0; i < count; i++) {
			FreeOffer offer = (FreeOffer) offerGroup.getChildAt(i);
			if (offer.isHidden()) {
				haveShot++;
			} else if (!offer.isHidden()) {
				if (i >= localPosition + haveShot) {
					card.bind(offer, selectionCallback);
					return;
				}
			}
		}
	}

	/** ControllerInput **/
	@Override
	public FocusManager getFocusManager() {
		FocusManager cm = super.getFocusManager();

		// Dedicated group for flicking
		ItemGroup flicking = ItemGroup.create();
		listController = cm.attach(itemList, flicking, false, true);
		cm.addGroup(GroupList.create().addGroup(flicking));

		// Dedicated group for back action
		ItemGroup bottom = ItemGroup.create();
		bottom.addItem(Pointer.create(backButton));
		cm.addGroup(GroupList.create().addGroup(bottom));

		// Left and right share the same behaviour: refocus the list pointer.
		cm.addCallback(ControllerEvent.left(), new SelectionResultListener(this, cm));
		cm.addCallback(ControllerEvent.right(), new SelectionResultListener2(this, cm));

		return cm;
	}

	public void notifySelected(FreeOffer offer) {
		if (selectionCallback != null) {
			selectionCallback.onCallback(offer);
		}
	}

	@Override
	public void enterScene(boolean animated, Callback<Void> callback) {
		// A null selection makes the refresher recount and reset the grid before the scene enters.
		notifySelected(null);
		super.enterScene(animated, callback);
	}

	@Override
	public void back() {
		// A transition of 20 shows scene 10; any other transition id is switched to directly with
		// animation.
		int i = getTransition();
		if (i == 20) {
			SceneManager.showSceneById(10);
		} else {
			SceneManager.switchSceneById(getTransition(), true, null);
		}
	}

	@Override
	protected void createLayer() {
		// Created first because bindNextAvailable passes it to every card it binds.
		selectionCallback = new ItemListRefresher(this);

		final float w = 240 * RGame.SCALE_FACTOR;
		// The card height reuses backgroundOffsetY.
		final float h = backgroundOffsetY;
		itemAdapter = new ItemAdapter(this, w, h);

		itemList = createList();
		itemList.setPages(itemAdapter);

		// Retrieve count from the Data Manager
		itemAdapter.setTargetCount(GameSession.getInstance().getDataManager().getFreeOffers().childCount());
		itemList.reset();

		// [CONTROLLER SUPPORT] Attach Pointer
		Pointer.attachCentered(itemList, UiFactory.createImageOrNull("rec1_hl.png"), w, h);
	}
}
