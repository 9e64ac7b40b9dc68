/*
 * Shop scene that lists special boost items in a paged list of WeaponShopCard. createLayer builds
 * the list from a BoostListAdapter sized to the board's special count and attaches every card to
 * the scene. getFocusManager then wires the list and the back button into controller groups and
 * registers select and back callbacks that refocus the list. Entering the scene resyncs the cards,
 * suggestItem scrolls to a card matched by getMaxLevel2, and back picks the next scene from the
 * transition value.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerEvent;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.ui.card.WeaponShopCard;
import com.zensarel.game.zombieage3.utils.PageGrid;
import com.zensarel.game.zombieage3.utils.PooledCollection;

import org.andengine.util.call.Callback;

public class ShopBoostsScene extends TabbedScene2 {
	PageGrid<WeaponShopCard> boostList;
	Pointer boostGroup;

	public ShopBoostsScene() {
		super(47);
	}

	@Override
	public FocusManager getFocusManager() {
		FocusManager shopController = super.getFocusManager();
		ItemGroup listGroup = ItemGroup.create();
		// boostList must already exist from createLayer. boostGroup is stored here because both
		// registered callbacks refocus on it.
		boostGroup = shopController.attach(boostList, listGroup, false, true);
		// The list group and the back button go into separate GroupList entries, the list first.
		shopController.addGroup(GroupList.create().addGroup(listGroup));
		shopController.addGroup(GroupList.create().addGroup(ItemGroup.create().addItem(Pointer.create(backButton))));
		shopController.addCallback(ControllerEvent.getSelectEvent(), new BoostListCallback(this, shopController));
		shopController.addCallback(ControllerEvent.getBackEvent(), new BoostListSecondCallback(this, shopController));
		return shopController;
	}

    @Override
    public void onClick(PressableSprite pSprite)
    {
        super.onClick(pSprite);
    }

    /**
     * Resyncs only the first card whose item has the same getMaxLevel2 as card. Cards with no item
     * are skipped, and when nothing matches, no card changes. card must be non-null.
     */
    public void refreshCard(GunData card)
	{
        PooledCollection<WeaponShopCard> pages;
        pages = boostList.getPages();
        int size = pages.size();
        for (int i = 0; i < size; i++)
        {
            WeaponShopCard page = pages.getItem(i);
            GunData data = page.getItem();
            if (data != null && data.getMaxLevel2() == card.getMaxLevel2())
            {
                page.syncItemStates();
                break;
            }
        }
	}

	@Override
	public void enterScene(boolean sceneTransition, final Callback<Void> onFinished) {
		// Every card is resynced before the base class runs its enter logic.
		resetBoosts();
		super.enterScene(sceneTransition, onFinished);
	}

	/**
	 * Refreshes and scrolls to the first card matching data by getMaxLevel2 (after a purchase or an
	 * equip changed it). If data is null or nothing matches, it scrolls to index 0. Both paths
	 * clear the current index to -1.
	 */
	public void suggestItem(GunData data)
	{
		int index;
		index = 0;

        if(data != null)
        {
            // refreshCard resyncs the matching card before the same search here finds its index.
            // For example, a match at position 3 scrolls to 3, while no match falls through to
            // index 0.
            refreshCard(data);
            PooledCollection<WeaponShopCard> pages;
            pages = boostList.getPages();
            int size = pages.size();
            for (int i = 0; i < size; i++)
            {
                WeaponShopCard page = pages.getItem(i);
                GunData match = page.getItem();
                if (match != null && match.getMaxLevel2() == data.getMaxLevel2())
                {
                    index = i;
                    DebugLog.logError("ShopBoostsScene::suggest", index);
                    boostList.scrollToIndex(index);
                    boostList.setCurrentIndex(-1);
                    return;
                }
            }
        }
		
		DebugLog.logError("ShopBoostsScene::suggest", index);
		boostList.scrollToIndex(index);
		boostList.setCurrentIndex(-1);
	}

    @Override
    public void back()
    {
        // A transition value of 20 sends the player to scene 10. Any other value is used directly
        // as the target scene id.
        if (getTransition() == 20)
        {
            SceneManager.showSceneById(10);
        }
        else
        {
            SceneManager.showSceneById(getTransition());
        }
    }

    @Override
	protected void createLayer() {
		PooledCollection<WeaponShopCard> adapter = new BoostListAdapter(this);
        // The adapter is sized from the board before the list takes it, and the loop below
        // attaches every card the adapter then holds.
        adapter.setTargetCount(GameSession.getInstance().getBoard().getSpecialCount());
		boostList = createList();
		boostList.setPages(adapter);
		// The highlight, or null if its image is absent, is centered with the same 240-scaled
		// width and offset that the cards are built with.
		Pointer.attachCentered(boostList, UiFactory.createImageOrNull("rec1_hl.png"), 240 * RGame.SCALE_FACTOR, backgroundOffsetY);
		
		for (int i = 0; i < adapter.size(); i++) {
			WeaponShopCard card = adapter.getItem(i);
			card.onAttach(this);
		}
	}

	public void resetBoosts() {
		WeaponShopCard card;
		// The loop runs to the board's current special count, not the list size, so the list must
		// hold at least that many cards.
		int size = GameSession.getInstance().getBoard().getSpecialCount();
		for (int i = 0; i < size; i++) {
			
			card = boostList.getPages().getItem(i);
			
			card.syncItemStates();
			
		}
	}
}
