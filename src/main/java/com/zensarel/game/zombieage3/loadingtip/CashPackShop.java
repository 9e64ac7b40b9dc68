/*
 * Keeps the game's cash-pack catalogue as a persisted group. The constructor builds eight
 * PurchaseItem packs, registers each one with addChild and also keeps it in cashPacks, and holds
 * one more pack, hiddenPack, in a field only. Callers reach the listed packs by child id through
 * getCashPack, or by list position through getItem, getItems and getCashPacks. hasActiveBoost,
 * getFirstReadyPack and refreshPacks walk cashPacks in insertion order, and onNewDay just forwards
 * to refreshPacks.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ValueBase;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.PurchaseItem;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.utils.CountdownTimer2;
import com.zensarel.game.zombieage3.utils.RES;

public class CashPackShop extends GroupValue {

	public static final int PACK_SLOT_3 = 3;
	public static final int PACK_SLOT_4 = 4;
	public static final int PACK_SLOT_5 = 5;
	public static final int PACK_SLOT_6 = 6;
	public static final int PACK_SLOT_7 = 7;
	public static final int PACK_SLOT_7B = 7;
	public static final int PACK_SLOT_9 = 9;
	public static final int PACK_SLOT_11 = 11;
	public static final int PACK_SLOT_13 = 13;
	public static final int PACK_SLOT_15 = 15;
	public static final int PACK_SLOT_16 = 16;
	public static final int PACK_SLOT_17 = 17;
	public static final int PACK_SLOT_18 = 18;

	public static final String CASH_PACK_0 = "com.zensarel.game.zombie3.cash0";
	public static final String CASH_PACK_1 = "com.zensarel.game.zombie3.cash1";
	public static final String CASH_PACK_2 = "com.zensarel.game.zombie3.cash2";
	public static final String CASH_PACK_3 = "com.zensarel.game.zombie3.cash3";
	public static final String CASH_PACK_4 = "com.zensarel.game.zombie3.cash4";
	public static final String CASH_PACK_5 = "com.zensarel.game.zombie3.cash5";
	public static final String CASH_PACK_6 = "com.zensarel.game.zombie3.cash6";
	public static final String CASH_PACK_20 = "com.zensarel.game.zombie3.cash20";
	public static final String CASH_PACK_7 = "com.zensarel.game.zombie3.cash7";
	public static final String CASH_PACK_8 = "com.zensarel.game.zombie3.cash8";
	public static final String CASH_PACK_9 = "com.zensarel.game.zombie3.cash9";
	public static final String CASH_PACK_10 = "com.zensarel.game.zombie3.cash10";
	public static final String CASH_PACK_11 = "com.zensarel.game.zombie3.cash11";
	public static final String CASH_PACK_12 = "com.zensarel.game.zombie3.cash12";
	public static final String CASH_PACK_13 = "com.zensarel.game.zombie3.cash13";
	public static final String CASH_PACK_14 = "com.zensarel.game.zombie3.cash14";
	public static final String CASH_PACK_19 = "com.zensarel.game.zombie3.cash19";
	public static final String CASH_PACK_15 = "com.zensarel.game.zombie3.cash15";
	public static final String CASH_PACK_16 = "com.zensarel.game.zombie3.cash16";
	public static final String CASH_PACK_17 = "com.zensarel.game.zombie3.cash17";
	public static final String CASH_PACK_18 = "com.zensarel.game.zombie3.cash18";

	public static final int PACK_SLOT_0 = 0;
	public static final int PACK_SLOT_1 = 1;
	public static final int PACK_SLOT_2 = 2;

	/**
	 * Holds the packs in insertion order, not slot order: slot 0, then slot 7, then slots 1 to 6.
	 * So getItem(1) returns the slot 7 pack, while getCashPack(1) searches the children for id 1.
	 */
	private Array<PurchaseItem> cashPacks;
	private PurchaseItem hiddenPack;

	public CashPackShop(int key) {
		super(key);

		cashPacks = new Array<PurchaseItem>();

		// The first pack is the only one given the extra GameSession.getCashBonusPercent()
		// argument and marked dollar-priced. What cashPacks receives is the value addChild
		// returns, after any setter chained on it.
		cashPacks.add(addChild(new PurchaseItem(PACK_SLOT_0,
				RES.IAPName_ID_CASH_PACK0, CASH_PACK_0,
				"cash_13.png", "cash_14.png",
				0.99f, "b_199", GoalList.create(0).addItemGoal(100),
				50, GameSession.getCashBonusPercent())).setDollarPriced(true));

		// The only subscription pack; it sits second in cashPacks although its id is PACK_SLOT_7.
		cashPacks.add(addChild(new PurchaseItem(PACK_SLOT_7,
				RES.IAPName_ID_CASH_PACK7, CASH_PACK_20,
				"cash_5.png", "cash_11.png",
				4.99f, "b_499", GoalList.create(0).addItemGoal(
						500), 0)).setSubscription(250, 7));

		cashPacks.add(addChild(new PurchaseItem(PACK_SLOT_1,
				RES.IAPName_ID_CASH_PACK1, CASH_PACK_1,
				"cash_1.png", "cash_7.png",
				1.99f, "b_199", GoalList.create(0).addItemGoal(
						200), 0)));

		cashPacks.add(addChild(new PurchaseItem(PACK_SLOT_2,
				RES.IAPName_ID_CASH_PACK2, CASH_PACK_2,
				"cash_2.png", "cash_8.png",
				4.99f, "b_499", GoalList.create(0).addItemGoal(
						500), 10)));

		cashPacks.add(addChild(new PurchaseItem(PACK_SLOT_3,
				RES.IAPName_ID_CASH_PACK3, CASH_PACK_3,
				"cash_3.png", "cash_9.png",
				9.99f, "b_999", GoalList.create(0).addItemGoal(1000), 20)));

		cashPacks.add(addChild(new PurchaseItem(PACK_SLOT_4,
				RES.IAPName_ID_CASH_PACK4, CASH_PACK_4,
				"cash_4.png", "cash_10.png",
				19.99f, "b_1999", GoalList.create(0).addItemGoal(
						2000), 30)));

		cashPacks.add(addChild(new PurchaseItem(PACK_SLOT_5,
				RES.IAPName_ID_CASH_PACK5, CASH_PACK_5,
				"cash_5.png", "cash_11.png",
				49.99f, "b_4999", GoalList.create(0).addItemGoal(
						5000), 40)));

		cashPacks.add(addChild(new PurchaseItem(PACK_SLOT_6,
				RES.IAPName_ID_CASH_PACK6, CASH_PACK_6,
				"cash_6.png", "cash_12.png",
				99.99f, "b_9999", GoalList.create(0).addItemGoal(
						10000), 50)));

		// Built without addChild and never added to cashPacks, so it is not one of this group's
		// children and no loop here touches it. getHiddenPack and getDollarCashItem both return
		// this same object.
		hiddenPack = new PurchaseItem(PACK_SLOT_0, "", CASH_PACK_19,
				"", "",
				0.99f, "", GoalList.create(0).addItemGoal(100),
				0);
	}

	/**
	 * Returns the live array itself, the same one getItems returns, so a caller that adds or
	 * removes entries changes what every loop in this class sees.
	 */
	public Array<PurchaseItem> getCashPacks() {
		return cashPacks;
	}
	
	/**
	 * Looks up a child id such as a PACK_SLOT_ value, not a list position, and returns null when
	 * findChildById does. The cast assumes any child found is a PurchaseItem.
	 */
	public PurchaseItem getCashPack(int id) {
		ValueBase result = this.findChildById(id);
		return result != null ? (PurchaseItem) result : null;
	}
	
	/**
	 * True as soon as one pack has a bonus timer with time remaining. Packs whose getBonusTimer()
	 * is null are skipped, and an empty list gives false.
	 */
	public boolean hasActiveBoost() {
		boolean result = false;
		
		PurchaseItem item;
		int size = cashPacks.size;
		
		for (int i = 0; i < size; i++) {
			item = cashPacks.get(i);
			
			CountdownTimer2 timer = item.getBonusTimer();
			if (timer != null && timer.getRemaining() > 0) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	public PurchaseItem getHiddenPack() {
		return hiddenPack;
	}

	/**
	 * The hidden pack sets the rate of coins per dollar for dollar-priced packs.
	 */
	public PurchaseItem getDollarCashItem() {
		return hiddenPack;
	}

	public Array<PurchaseItem> getItems() {
		return cashPacks;
	}

	public int getItemCount() {
		return cashPacks.size;
	}

	/**
	 * Indexes cashPacks in insertion order, so 0 is the slot 0 pack and 1 is the slot 7 pack. An
	 * index outside 0 to getItemCount()-1 makes libGDX Array.get throw.
	 */
	public PurchaseItem getItem(int index) {
		return cashPacks.get(index);
	}

	public void onNewDay() {
		refreshPacks();
	}
	
	/**
	 * Calls resetChances on every listed pack; the hidden pack is not in the list and is left as
	 * it is.
	 */
	public void refreshPacks() {
		int size = cashPacks.size;
		for (int i = 0; i < size; i++) {
			cashPacks.get(i).resetChances();
		}
	}

	/**
	 * Returns the earliest pack in list order whose getRewardCount() is positive, so the slot 0
	 * pack wins over the slot 7 pack when both qualify. Returns null when none does.
	 */
	public PurchaseItem getFirstReadyPack() {
		PurchaseItem result = null;
		PurchaseItem item;

		int size = cashPacks.size;
		for (int i = 0; i < size; i++) {
			item = cashPacks.get(i);

			if (item.getRewardCount() > 0) {
				result = item;
				break;
			}
		}

		return result;
	}

}
