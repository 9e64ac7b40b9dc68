/*
 * Builds the game's fixed set of purchasable packs as persisted children and answers shop
 * questions about them. Four bundle packs carry several goals plus base and extra bike pairs, and
 * four single-upgrade packs are created with setFixedPrice(false). Whenever the group changes,
 * refreshPacks updates availability of packs whose exchangePrice2() is false. The promotion
 * methods pick one highlighted candidate with the lowest price label and open a popup or bike
 * scene for it, and a new day resets every pack.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ValueBase;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.ComboPack;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.scene.BikePromotionScene;
import com.zensarel.game.zombieage3.scene.PromotionBankPopup;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.IntPair;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.scene.Scene;

public class ComboPackGroup extends GroupValue {
	/**
	 * Keeps the packs in creation order for the promotion scans; getPack looks them up by child id
	 * instead.
	 */
	private Array<ComboPack> packs;
	
	public ComboPackGroup(int id) {
		super(id);
		packs = new Array<ComboPack>();
		
		// Each bundle is added as a child so it saves with the group, then given two product
		// strings, two prices, a GoalList and base and extra bike lists of equal length; the value
		// returned by loadSlots() is what goes into packs.
		packs.add(addChild(ComboPack.create(7, RES.IAPName_ID_ID_CASH_COMBO1, "i_combo_icon1.png", 
				"com.zensarel.game.zombie3.cash8", 
				"com.zensarel.game.zombie3.cash7", 1.99f, 5.97f, 
				GoalList.create(0).addShotGoal(27).addTrainGoal(3).addKind2Goal(0, 10).addKind2Goal(8, 5).addKind2Goal(3, 1).addItemGoal(150)))
				.setBikes(IntPair.of(4, 10), IntPair.of(27, 15), IntPair.of(24, 20))
				.setExtraBikes(IntPair.of(3, 10), IntPair.of(4, 15), IntPair.of(36, 20)).loadSlots());
		
		packs.add(addChild(ComboPack.create(9, RES.IAPName_ID_ID_CASH_COMBO2, "i_combo_icon2.png", 
				"com.zensarel.game.zombie3.cash10", 
				"com.zensarel.game.zombie3.cash9", 9.99f, 39.96f, 
				GoalList.create(0).addShotGoal(31).addTrainGoal(9).addKind2Goal(0, 25).addKind2Goal(5, 10).addKind2Goal(3, 5).addItemGoal(750)))
				.setBikes(IntPair.of(6, 10), IntPair.of(3, 15), IntPair.of(31, 20), IntPair.of(14, 25))
				.setExtraBikes(IntPair.of(9, 10), IntPair.of(12, 15), IntPair.of(22, 20), IntPair.of(25, 25)).loadSlots());
		
		packs.add(addChild(ComboPack.create(11, RES.IAPName_ID_ID_CASH_COMBO3, "i_combo_icon3.png", 
				"com.zensarel.game.zombie3.cash12", 
				"com.zensarel.game.zombie3.cash11", 24.99f, 99.96f, 
				GoalList.create(0).addShotGoal(22).addTrainGoal(20).addKind2Goal(1, 25).addKind2Goal(9, 10).addKind2Goal(10, 5).addItemGoal(2000)))
				.setBikes(IntPair.of(12, 10), IntPair.of(9, 15), IntPair.of(22, 20), IntPair.of(17, 25))
				.setExtraBikes(IntPair.of(29, 10), IntPair.of(34, 15), IntPair.of(26, 20), IntPair.of(20, 25)).loadSlots());
		
		packs.add(addChild(ComboPack.create(13, RES.IAPName_ID_ID_CASH_COMBO4, "i_combo_icon4.png", 
				"com.zensarel.game.zombie3.cash14", 
				"com.zensarel.game.zombie3.cash13", 49.99f, 199.96f, 
				GoalList.create(0).addShotGoal(26).addTrainGoal(28).addKind2Goal(1, 25).addKind2Goal(9, 25).addKind2Goal(10, 10).addItemGoal(5000)))
				.setBikes(IntPair.of(2, 10), IntPair.of(13, 15), IntPair.of(15, 20), IntPair.of(26, 25), IntPair.of(16, 30))
				.setExtraBikes(IntPair.of(37, 10), IntPair.of(7, 15), IntPair.of(35, 20), IntPair.of(28, 25), IntPair.of(32, 30)).loadSlots());
		
		// Single-upgrade packs are built the same way but with one upgrade goal, no bike lists and
		// setFixedPrice(false).
		packs.add(addChild(ComboPack.create(15, RES.IAPName_ID_ID_CASH_BIKE_NINJAS, "i_combo_icon4.png", 
				"com.zensarel.game.zombie3.cash15", 
				"com.zensarel.game.zombie3.cash1", 1.99f, 1.99f, 
				GoalList.create(0).addUpgradeGoal(1), true, 25).setFixedPrice(false)));
		
		packs.add(addChild(ComboPack.create(16, RES.IAPName_ID_ID_CASH_BIKE_IRONHIDE, "i_combo_icon4.png", 
				"com.zensarel.game.zombie3.cash16", 
				"com.zensarel.game.zombie3.cash1", 1.99f, 1.99f, 
				GoalList.create(0).addUpgradeGoal(2), true, 25).setFixedPrice(false)));
		
		packs.add(addChild(ComboPack.create(17, RES.IAPName_ID_ID_CASH_BIKE_FIERYBIKE, "i_combo_icon4.png", 
				"com.zensarel.game.zombie3.cash17", 
				"com.zensarel.game.zombie3.cash2", 4.99f, 4.99f, 
				GoalList.create(0).addUpgradeGoal(3), true, 25).setFixedPrice(false)));
		
		packs.add(addChild(ComboPack.create(18, RES.IAPName_ID_ID_CASH_BIKE_BATBLADE, "i_combo_icon4.png", 
				"com.zensarel.game.zombie3.cash18", 
				"com.zensarel.game.zombie3.cash2", 4.99f, 4.99f, 
				GoalList.create(0).addUpgradeGoal(4), true, 25).setFixedPrice(false)));
	}
	
	/**
	 * Returns the live array, so changes made by callers affect later scans.
	 */
	public Array<ComboPack> getPacks() {
		return packs;
	}
	
	public ComboPack getPack(int packId) {
		// Returns null when no child has that id; every child added here is a ComboPack, so the
		// cast holds.
		ValueBase item = findChildById(packId);
		return item != null?(ComboPack)item : null;
	}

	public boolean showComboPromotion(Scene parent) {
		ComboPack pack = getComboPromotionPack();
		if (pack != null) {
			// The popup receives the pack through setData before it is shown over parent.
			SceneManager.findSceneByClass(PromotionBankPopup.class).setData(pack).showScene(parent);
			return true;
		} else {
			return false;
		}
	}
	
	public boolean showCashPromotion(Scene parent) {
		ComboPack pack = getCashPromotionPack();
		if (pack != null) {
			// The bike is found by pack here but by the goal value in getCashPromotionPack; if
			// none is found no scene opens, yet true is still returned.
			Bike bike = GameSession.getInstance().getBikeManager().findByCombo(pack);
			if (bike != null) {
				SceneManager.findSceneByClass(BikePromotionScene.class).setData5(bike).showScene(parent);
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		// Every change notification re-runs availability for the packs refreshPacks covers.
		refreshPacks();
	}
	
	public int countUnclaimedPacks() {
		int count = 0;
		ComboPack aPack;
		for (int i = 0, size = childCount(); i < size; i ++) {
			aPack = (ComboPack) getChildAt(i);
			// A pack counts only while exchangePrice2() is false and it has a fixed price;
			// getCount exposes the same number.
			if (!aPack.exchangePrice2() && aPack.hasFixedPrice()) {
				count++;
			}
		}
		return count;
	}
	
	public void refreshPacks() {
		ComboPack aPack;
		for (int i = 0, size = childCount(); i < size; i ++) {
			aPack = (ComboPack) getChildAt(i);
			// Packs with exchangePrice2() true keep their current availability.
			if (!aPack.exchangePrice2()) {
				aPack.updateAvailability();
			}
		}
	}
	
	/**
	 * Candidates must be highlighted, have exchangePrice2() false, and have a first goal whose
	 * balance is 4. The lowest price label (the largest discount) wins. On a tie the earlier pack
	 * stays, because the test is strict. Returns null if no pack qualifies.
	 */
	public ComboPack getComboPromotionPack() {
		ComboPack promoPack = null;
		ComboPack aPack;
		Array<ComboPack> packs = getPacks();
		for (int i = 0; i < packs.size; i ++) {
			aPack = packs.get(i);

			// Logs the first goal's type for every pack, candidate or not, so each pack needs at
			// least one goal, which every pack built above has.
			DebugLog.logInfo("ComboPackGroup::getComboPromotionPack() - rewardType = ",
					aPack.getInventory().getGoal(0).getType());
			
			if (aPack.isHighlight()
					&& !aPack.exchangePrice2()
					&& aPack.getInventory().getGoal(0).getType() == 4) {
				// Example: candidates with labels 5 then 3 end with the second pack, while labels
				// 3 then 5 keep the first.
				if (promoPack == null || aPack.getPriceLabel() < promoPack.getPriceLabel()) {
					promoPack = aPack;
				}
			}
		}
		
		return promoPack;
	}
	
	/**
	 * Candidates need a first goal whose balance is 6 and a bike that exists and is not owned.
	 * They must also be highlighted, have exchangePrice2() false, and have no purchases. The same
	 * lowest-price-label rule applies.
	 */
	public ComboPack getCashPromotionPack() {
		ComboPack promoPack = null;
		ComboPack aPack;
		Array<ComboPack> packs = getPacks();
		for (int i = 0; i < packs.size; i ++) {
			aPack = packs.get(i);

			Goal aGoal = aPack.getInventory().getGoal(0);
			if (aGoal.getType() == 6) {
				Bike aBike = GameSession.getInstance().getBikeManager().findById(aGoal.getValue());
				// A missing bike or one that isActive() already rules the pack out before the
				// other tests.
				if (aBike == null || aBike.isActive()) {
					continue;
				}
				
				if (aPack.isHighlight()
						&& !aPack.exchangePrice2()
						&& aPack.getPurchaseCount() <= 0) {
						
					if (promoPack == null || aPack.getPriceLabel() < promoPack.getPriceLabel()) {
						promoPack = aPack;
					}
				}	
			} 
		}
		
		return promoPack;
	}
	
	/**
	 * Availability is refreshed first. refreshFirstValue then runs on every pack, including those
	 * refreshPacks skipped.
	 */
	public void onNewDay() {
		resetPacks();
	}

	/**
	 * Packs are reset with the day, so the day's timer is the shop's refresh timer.
	 */
	public CountdownTimer getRefreshTimer() {
		return GameSession.getInstance().getDataManager().getSessionState().getStartCounter();
	}

	public int getCount() {
		return countUnclaimedPacks();
	}

	public void resetPacks() {
		refreshPacks();
		Array<ComboPack> packs = getPacks();
		for (int i = 0; i < packs.size; i++) {
			packs.get(i).refreshFirstValue();
		}
	}
	
}
