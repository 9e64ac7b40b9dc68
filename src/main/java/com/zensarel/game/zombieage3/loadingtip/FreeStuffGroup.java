/*
 * Holds the free-offer list as children of a persisted group and lets the UI track one selected
 * offer. The constructor adds nine FreeOffer entries, each with an ITEM_ id, and every lookup by
 * id, findChildById included, goes through getItem. setCurrentItem records the offer that
 * checkCurrentItem later verifies with checkPurchase, while markRated verifies the rate-us offer
 * directly. refreshSortOrder, which load always triggers, reorders the children only when the
 * number of done offers changes.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ValueBase;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.gameplay.FreeOffer;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.scene.ItemListDialog;
import com.zensarel.game.zombieage3.utils.RES;

/**
 * Holds the free-offer entries, keyed by the ITEM_ ids, and keeps them sorted so that offers whose
 * isDone() is false come before those where it is true.
 */
public class FreeStuffGroup extends GroupValue {

	private static final int ITEM_NINJA_REVENGE = 1;
	private static final int ITEM_PANDA_RUN = 2;
	private static final int ITEM_MYTH_OF_PIRATES = 3;
	private static final int ITEM_PANDA_JUMP = 4;
	public static final int ITEM_DEVELOPER_PAGE = 5;
	private static final int ITEM_ZOMBIE_AGE = 6;
	public static final int ITEM_RATE_US = 7;
	public static final int ITEM_TAPJOY = 8;
	public static final int ITEM_HEROES_INFINITY = 9;

	/**
	 * The number of done offers at the last sort. load sets it to -1, which forces the next
	 * refreshSortOrder to sort, since a real count is never negative.
	 */
	private int ownedCount;
	/**
	 * Set only through setCurrentItem and never cleared by checkCurrentItem, so repeated calls
	 * check the same offer.
	 */
	private FreeOffer currentItem;

	public FreeStuffGroup(int key) {
		super(key);

		// Offers are added in this order, not by id. Done offers move only when refreshSortOrder
		// sees a changed count.
		addChild(FreeOffer.create(ITEM_TAPJOY, RES.freestuff_tapjoy,
				RES.freestuff_tapjoy_des,
				"cash_6.png", 0, null, null, null,
				new FreeStuffCallback(this), "b_get",
				"b_get_hold", "b_get_hold", false));

		// The five install offers all take their goal reward from getInstallReward, and the two
		// like offers take theirs from getLikeReward. The rate-us offer gets neither a goal nor a
		// callback.
		addChild(FreeOffer.create(ITEM_HEROES_INFINITY, "heroes infinity",
				RES.freestuff_install_to_receive,
				"i_heroes_reborn.png", 2,
				Goal.createKind1(0, GameSession.getInstallReward()), null,
				"com.divmob.heroesinfinity",
				null, "b_install",
				"b_install_hold", "b_install_hold", true));

		addChild(FreeOffer.create(ITEM_NINJA_REVENGE, RES.freestuff_install_ninja_revenge,
				RES.freestuff_install_to_receive,
				"i_ninja_revenge.png", 2,
				Goal.createKind1(0, GameSession.getInstallReward()), null,
				"com.zensarel.game.ninja",
				null, "b_install",
				"b_install_hold", "b_install_hold", true));

		addChild(FreeOffer.create(ITEM_PANDA_RUN, RES.freestuff_install_panda_run,
				RES.freestuff_install_to_receive,
				"i_pandarun.png", 2,
				Goal.createKind1(0, GameSession.getInstallReward()), null,
				"com.zensarel.game.pandarun",
				null, "b_install",
				"b_install_hold", "b_install_hold", true));

		addChild(FreeOffer.create(ITEM_MYTH_OF_PIRATES, RES.freestuff_install_mop,
				RES.freestuff_install_to_receive,
				"i_myth_of_pirates.png", 2,
				Goal.createKind1(0, GameSession.getInstallReward()), null,
				"com.zensarel.game.gmop",
				null, "b_install",
				"b_install_hold", "b_install_hold", true));

		addChild(FreeOffer.create(ITEM_PANDA_JUMP,
				RES.freestuff_install_panda_jump_season,
				RES.freestuff_install_to_receive,
				"i_panda_jump.png", 2,
				Goal.createKind1(0, GameSession.getInstallReward()), null,
				"com.zensarel.game.jump2",
				null, "b_install",
				"b_install_hold", "b_install_hold", true));

		addChild(FreeOffer.create(ITEM_DEVELOPER_PAGE, RES.freestuff_zensarel,
				RES.freestuff_zensarel_des,
				"i_zensarel.png", 1,
				Goal.createKind1(0, GameSession.getLikeReward()),
				RGame.getContext().getFacebookLink(GameSession.getDeveloperFacebookPageId()),
				null, null, "b_like",
				"b_like_hold", "b_liked", false));

		addChild(FreeOffer.create(ITEM_ZOMBIE_AGE, RES.freestuff_zombie_age,
				RES.freestuff_zombie_age_des,
				"i_rate_us.png", 1,
				Goal.createKind1(0, GameSession.getLikeReward()),
				RGame.getContext().getFacebookLink("YOUR_FACEBOOK_PAGE_ID"),
				null, null, "b_like",
				"b_like_hold", "b_liked", true));

		addChild(FreeOffer.create(ITEM_RATE_US, RES.freestuff_rate_us,
				RES.freestuff_rate_us_des,
				"i_rate_us1.png", 1,
				null, RGame.getContext().getMarketLink(), null, null,
				"b_rate", "b_rate_hold",
				"b_rate", false));

		ownedCount = 0;
	}

	/**
	 * The argument goes to findChildOfType together with FreeOffer.class; markRated and
	 * findChildById both pass it an ITEM_ id.
	 */
	public FreeOffer getItem(int index) {
		return findChildOfType(index, FreeOffer.class);
	}

	/**
	 * Does nothing without a current item; the dialog is notified only when checkPurchase() is
	 * true and an ItemListDialog scene exists.
	 */
	public void checkCurrentItem() {
		if (currentItem == null) {
			return;
		}

		if (currentItem.checkPurchase()) {
			ItemListDialog itemDialog = SceneManager
					.findSceneByClass(ItemListDialog.class);
			if (itemDialog != null) {
				itemDialog.notifySelected(currentItem);
			}
		}
	}

	/**
	 * Rating from the rate-us dialog marks the rate offer of this list done, as rating from the
	 * list does.
	 */
	public void markRated() {
		FreeOffer rate = getItem(ITEM_RATE_US);
		if (rate != null) {
			rate.checkPurchase();
		}
	}

	public void setCurrentItem(FreeOffer freestufid) {
		this.currentItem = freestufid;
	}

	@Override
	public ValueBase findChildById(int id) {
		return this.getItem(id);
	}

	@Override
	public void load() {
		super.load();
		// Forces a sort once the stored state is read, because the constructor's order does not
		// account for which offers are done.
		ownedCount = -1;
		refreshSortOrder();
	}

	/**
	 * Counts done offers and sorts with FreeStuffComparator, which puts unfinished offers first,
	 * only when the count differs from ownedCount. Example: ownedCount 2 and 3 now done means sort
	 * and store 3. Still 2 keeps the old order even if a different set of offers is done. Returns
	 * this so calls can be chained.
	 */
	public FreeStuffGroup refreshSortOrder() {
		int newOwnedCount = 0;
		// Each child is cast to FreeOffer; any other child type would throw ClassCastException.
		for (int i = 0; i < this.childCount(); i++) {
			FreeOffer item = (FreeOffer) getChildAt(i);
			if (item.isDone()) {
				newOwnedCount++;
			}
		}

		// Re-sort only when the number of owned items changed.
		if (ownedCount != newOwnedCount) {
			ownedCount = newOwnedCount;
			getChildren().sort(new FreeStuffComparator(this));
		}
		return this;
	}
}
