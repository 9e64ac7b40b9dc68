/*
 * Decides which promotion, if any, to open on a scene: a weapon or hero offer, a bike-race cash
 * offer, or one of three bank offers (combo pack, first-purchase dialog, cash-pack popup).
 * onEndGame records the game result, and showPromotionPopUp combines it with a defeat-driven
 * chance roll and weighted random picks, falling back to showBankPromotion. Each offer kind has a
 * PromotionState whose shown and excluded flags block it; once all five non-bike kinds are
 * blocked, a countdown in play time clears every state. Weapon and hero ids already offered are
 * kept across those resets, so each one is offered at most once per manager instance.
 */
package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.gameplay.ComboPack;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.PurchaseItem;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.scene.BankPromotionPopup;
import com.zensarel.game.zombieage3.scene.BankPurchaseDialog;
import com.zensarel.game.zombieage3.scene.GunPromotionScene;
import com.zensarel.game.zombieage3.scene.HeroPromotionScene;

import org.andengine.entity.scene.Scene;

public class PromotionPopUpManager {

	/**
	 * Replaced by each create(); getInstance() returns null before the first call.
	 */
	private static PromotionPopUpManager instance;

	/**
	 * Hero ids already offered; this class only adds to it and the state reset leaves it intact.
	 */
	private Array<Integer> excludedHeroIds = new Array<Integer>();

	/**
	 * Weapon ids already offered, kept in the same way as excludedHeroIds.
	 */
	private Array<Integer> shownGunIds = new Array<Integer>();

	/**
	 * defeatCount counts lost games, and lastDefeatCount is its value at the last passing chance
	 * roll, so their difference is the number of defeats since then.
	 */
	private int defeatCount = 0;
	private int lastDefeatCount = 0;

	/**
	 * Null until onEndGame is first called; showPromotionPopUp reads null as no game played yet
	 * and tries only the bank offers.
	 */
	private Boolean lastPlayWin = null;

	/**
	 * bikeState is left out of the all-blocked test that starts a reset, but the reset still
	 * clears it.
	 */
	private PromotionState heroState;

	private PromotionState gunState;

	private PromotionState bikeState;

	private PromotionState comboState;

	private PromotionState firstPurchaseState;

	private PromotionState bankState;

	private PromotionPopUpManager() {
		heroState = new PromotionState();
		gunState = new PromotionState();
		bikeState = new PromotionState();

		comboState = new PromotionState();
		firstPurchaseState = new PromotionState();
		bankState = new PromotionState();
	}

	public static PromotionPopUpManager create() {
		instance = new PromotionPopUpManager();
		return getInstance();
	}

	/**
	 * -1 means no pending weapon; the win branch of showPromotionPopUp reads it and clears it back
	 * to -1.
	 */
	private int pendingItemId = -1;

	/**
	 * Set the pending item id to be checked.
	 * 
	 * @param itemId Wep Id
	 */
	public void setPendingItemId(int itemId) {
		this.pendingItemId = itemId;
	}

	public static PromotionPopUpManager getInstance() {
		return instance;
	}

	/**
	 * lastPlayTime is the play time seen at the previous countdown step; resetCountdown is the
	 * play time still to pass before all states reset, with 0 or below meaning no countdown is
	 * running.
	 */
	private int lastPlayTime = -1;
	private int resetCountdown = 0;

	public void onEndGame(boolean win) {
		this.lastPlayWin = win;
		DebugLog.logInfo("PromotionPopUpManager::onEndGame() - mLastPlayWin = ", this.lastPlayWin);
	}

	/**
	 * Gives false both after a loss and before any game has ended.
	 */
	public boolean isLastPlayWin() {
		return this.lastPlayWin == null ? false : this.lastPlayWin.booleanValue();
	}

	/**
	 * Picks one bank offer by weight, marks it shown and opens it, returning whether anything
	 * opened; index 0 is the combo pack, 1 the first-purchase dialog and anything else the
	 * cash-pack popup.
	 */
	private boolean showBankPromotion(Scene pScene, boolean pHotDealOnly) {

		DebugLog.logInfo("PromotionPopUpManager::showBankPromotion", "mBankShown",
				bankState.shown, "hotOnly", pHotDealOnly);

		ComboPack comboPack = GameSession.getInstance().getDataManager().getWeaponData()
				.getComboPromotionPack();
		// Combo and first-purchase availability is refreshed from game data on each call; a reward
		// multiplier also marks first purchase as shown, so it stays blocked until a reset.
		comboState.excluded = comboPack == null;

		firstPurchaseState.excluded = GameSession.getInstance().getDataManager()
				.getRewardData().hasMultiplier();
		if (firstPurchaseState.excluded) {
			firstPurchaseState.shown = true;
		}

		boolean b1 = comboState.isAvailable();
		boolean b2 = firstPurchaseState.isAvailable();
		boolean b3 = bankState.isAvailable();

		DebugLog.logInfo("PromotionPopUpManager::showBankPromotion() canViewCombo ", b1,
				" canViewFirstPurchase ", b2, "canViewBank", b3);

		// Weights are 4 for combo, 1 for first purchase and 2 for cash packs, each 0 when that
		// offer is unavailable.
		int[] status = {
				b1 ? 4 : 0, b2 ? 1 : 0, b3 ? 2 : 0
		};

		// Before any game has ended, first purchase is dropped, and combo and cash packs are
		// weighted 2 and 1.
		if (this.lastPlayWin == null) {
			status[0] = b1 ? 2 : 0;
			status[1] = 0;
			status[2] = b3 ? 1 : 0;
		}

		// lastValidIndex is used directly when total is 1, which needs a single weight of 1. When
		// total is 0 it stays at -1, which reaches the default branch.
		int total = 0;
		int lastValidIndex = -1;
		for (int i = 0; i < status.length; i++) {
			total += status[i];
			if (status[i] != 0) {
				lastValidIndex = i;
			}
		}

		DebugLog.logInfo("PromotionPopUpManager::showBankPromotion total", total, "status",
				status[0], status[1], status[2]);

		if (total < 0) {
			return false;
		}

		int viewType = lastValidIndex;
		// Draws rand in 1..total and walks the cumulative weights; with weights {4,1,2}, rand 1-4
		// gives combo, 5 gives first purchase and 6-7 gives cash packs.
		if (total > 1) {
			viewType = 0;
			int rand = MathUtils.random(1, total);
			int p = 0;
			for (int i = 0; i < status.length; i++) {
				if (rand <= p + status[i]) {
					break;
				}
				p += status[i];
				viewType++;
			}
			DebugLog.logInfo("PromotionPopUpManager::showBankPromotion rand", rand);
		}

		DebugLog.logInfo("PromotionPopUpManager::showBankPromotion viewType", viewType);

		switch (viewType) {
			case 0:
				comboState.shown = true;

				// Combo is marked shown before the promotion's own result is returned, so a false
				// result still blocks it.
				return GameSession.getInstance().getDataManager().getWeaponData().showComboPromotion(pScene);
			case 1:
				firstPurchaseState.shown = true;
				BankPurchaseDialog bankPurchaseDialog = (BankPurchaseDialog) SceneManager
						.findSceneByClass(BankPurchaseDialog.class);
				bankPurchaseDialog.showScene(pScene);
				return true;
			default:

				// Cash packs are offered at most once until a reset; any later visit here returns
				// false.
				if (!bankState.shown) {
					Array<PurchaseItem> items = new Array<PurchaseItem>();
					Array<PurchaseItem> normalPacks = new Array<PurchaseItem>();
					Array<PurchaseItem> all = GameSession.getInstance().getDataManager()
							.getProgressData().getCashPacks();
					PurchaseItem pack;

					CountdownTimer2 countdownTimer;
					// Hot-deal mode uses one-time hot-deal packs as the offer list and gives up if
					// there are none; the pairing list then holds one-time packs without a running
					// bonus timer.
					if (pHotDealOnly) {
						// only hot deal
						for (int i = 0; i < all.size; i++) {
							pack = all.get(i);
							if (pack.isOneTimeAvailable()) {
								if (pack.isHotDeal()) {
									items.add(pack);
								}
							}
						}

						if (items.size <= 0) {
							return false;
						}

						for (int i = 0; i < all.size; i++) {
							pack = all.get(i);
							if (pack.isOneTimeAvailable()) {
								countdownTimer = pack.getBonusTimer();
								boolean isEvent = countdownTimer != null
										&& countdownTimer.getRemaining() > 0;
								if (!isEvent) {
									normalPacks.add(pack);
								}
							}
						}
					} else {
						// default
						for (int i = 0; i < all.size; i++) {
							// In default mode, each one-time pack goes to the offer list when its
							// bonus timer is running and to the pairing list otherwise.
							pack = all.get(i);

							if (pack.isOneTimeAvailable()) {
								countdownTimer = pack.getBonusTimer();
								boolean isEvent = countdownTimer != null
										&& countdownTimer.getRemaining() > 0;
								if (isEvent) {
									// event
									items.add(pack);
								} else {
									// normal
									normalPacks.add(pack);
								}

							}
						}
					}

					int size = items.size;

					DebugLog.logInfo("PromotionPopUpManager::showBankPromotion eventPackList.size", size);

					// A popup needs two packs: either two offer packs, or one offer pack and one
					// pairing pack.
					if (size > 1 || (size > 0 && normalPacks.size > 0)) {
						if (size > 1) {
							// After sorting, the top two offer packs are those with the largest
							// running bonus counts. The cheaper of them goes first in setData, and
							// on equal base prices the second-ranked pack goes first.
							items.sort(new PackValueComparator());
							if (items.get(1).getBasePrice() > items.get(0).getBasePrice()) {
								BankPromotionPopup popup = (BankPromotionPopup) SceneManager
										.findSceneByClass(BankPromotionPopup.class);
								popup.setData(items.get(0),
										items.get(1)).showScene(pScene);
							} else {
								BankPromotionPopup popup = (BankPromotionPopup) SceneManager
										.findSceneByClass(BankPromotionPopup.class);
								popup.setData(items.get(1),
										items.get(0)).showScene(pScene);
							}
						} else {
							PurchaseItem event = items.get(0);
							// The pairing pack is the first one after sorting by discount gap;
							// again the cheaper pack goes first, and the pairing pack goes first
							// on equal prices.
							normalPacks.sort(new PackPriceComparator());
							pack = normalPacks.get(0);
							if (pack.getBasePrice() > event.getBasePrice()) {
								((BankPromotionPopup) SceneManager
										.findSceneByClass(BankPromotionPopup.class))
										.setData(event, pack).showScene(pScene);
							} else {
								((BankPromotionPopup) SceneManager
										.findSceneByClass(BankPromotionPopup.class))
										.setData(pack, event).showScene(pScene);
							}

						}

						bankState.shown = true;
						return true;
					}
					// With no event pack, or one with no normal pack to pair it with, the bank offer
					// stays excluded until the next reset.
					bankState.excluded = true;
				}
				return false;
		}
	}

	/**
	 * Returns whether a promotion scene was opened; playTime only drives the reset countdown.
	 */
	public boolean showPromotionPopUp(Scene pScene, int playTime) {
		// check reset
		DebugLog.logInfo("PromotionPopUpManager::showPromotionPopUp() - status bank ",
				bankState.isBlocked(), "hero", heroState.isBlocked(), "gun", gunState.isBlocked(),
				"bike", bikeState.isBlocked(), "combo", comboState.isBlocked(), "first",
				firstPurchaseState.isBlocked());

		// bikeState takes no part here, so an available bike offer never holds back a reset.
		boolean needReset = bankState.isBlocked() && heroState.isBlocked()
				&& gunState.isBlocked()
				&& comboState.isBlocked() && firstPurchaseState.isBlocked();
		if (needReset) {
			// The first call that finds everything blocked only starts a countdown of 6 to 12 and
			// shows nothing.
			if (resetCountdown <= 0) {
				resetCountdown = MathUtils.random(6, 12);
				lastPlayTime = playTime;

				return false;
			}

			// For example, a countdown of 8 started at play time 100 drops to 3 at 105 and to -2
			// at 110, when all six states are cleared and this call goes on to try offers.
			int deltaTime = playTime - lastPlayTime;
			lastPlayTime = playTime;
			resetCountdown -= deltaTime;

			if (resetCountdown <= 0) {

				bankState.reset();
				heroState.reset();
				gunState.reset();
				bikeState.reset();

				comboState.reset();
				firstPurchaseState.reset();
			}
		}

		DebugLog.logInfo("PromotionPopUpManager::showPromotionPopUp() - needReset = ", needReset,
				" - playTime = ", playTime);

		DebugLog.logInfo("PromotionPopUpManager::showPromotionPopUp() - mLastPlayWin = ",
				this.lastPlayWin,
				" - mBankPromotionShown = ", bankState.shown);

		// With no recorded game result, only the bank offers are tried.
		if (lastPlayWin == null) {
			return showBankPromotion(pScene, false);
		}

		if (lastPlayWin) {
			// After a win, the pending weapon comes first if it has a running countdown and has
			// not been offered before; pendingItemId is cleared either way.
			if (!gunState.shown) {
				WeaponStats newWep = GameSession.getInstance().getWeaponBag().getWeaponById(pendingItemId);
				pendingItemId = -1;
				boolean isShown = false;
				if (newWep != null) {
					for (int i = 0, size = shownGunIds.size; i < size; i++) {
						isShown |= shownGunIds.get(i) == newWep.getId();
					}

					if (!isShown) {
						// get wep
						CountdownTimer2 countdownTimer = newWep.getCountdown();
						if (countdownTimer != null && countdownTimer.getRemaining() > 0) {
							GunPromotionScene gunPromotionScene = (GunPromotionScene) SceneManager
									.findSceneByClass(GunPromotionScene.class);
							if (gunPromotionScene != null) {
								shownGunIds.add(newWep.getId());
								gunPromotionScene.setData(newWep).showScene(pScene);
								gunState.shown = true;
								return true;
							}
						}
					}
				}
			}
		} else {
			// Only losses raise the count that drives the chance roll below.
			defeatCount++;
		}

		DebugLog.logInfo("PromotionPopUpManager::showPromotionPopUp() - mDefeatCount = ",
				this.defeatCount);

		// random(0,2) is inclusive, so 0 defeats never pass, 1 defeat passes one time in three, 2
		// pass two times in three and 3 or more always pass.
		int luckPoint = defeatCount - lastDefeatCount;
		boolean tryShow = luckPoint > MathUtils.random(0, 2);

		if (tryShow) {
			// The tally restarts only on a passing roll, so defeats from failed rolls keep adding
			// up.
			lastDefeatCount = defeatCount;

			// A missing current mission counts as type -1. During bike racing only the cash
			// promotion pack is offered, and when it is missing or already shown a coin flip
			// decides whether to try the bank offers.
			if (Mission.isBikeRacing(
					MissionManager.getInstance().getCurrent() != null
							? MissionManager.getInstance().getCurrent()
									.getMission().getType()
							: -1)) {
				ComboPack comboPack = GameSession.getInstance().getDataManager().getWeaponData()
						.getCashPromotionPack();

				bikeState.excluded = comboPack == null;
				if (bikeState.isAvailable()) {
					bikeState.shown = true;

					return GameSession.getInstance().getDataManager().getWeaponData()
							.showCashPromotion(pScene);
				}

				return MathUtils.randomBoolean() ? showBankPromotion(pScene, false) : false;
			}

			// Weapon candidates are any weapon with a running countdown that has not been offered,
			// plus the pending weapon under the same test; on a win the pending id was already
			// cleared above.
			Array<Integer> guns = new Array<Integer>();
			boolean found;

			if (!gunState.shown) {
				Array<WeaponStats> weapons = GameSession.getInstance().getWeaponBag()
						.getAllWeapons();
				WeaponStats wep;
				CountdownTimer2 countdownTimer;
				for (int i = 0, size = weapons.size; i < size; i++) {
					wep = weapons.get(i);

					countdownTimer = wep.getCountdown();
					if (countdownTimer != null && countdownTimer.getRemaining() > 0) {
						found = false;
						for (int j = 0, size2 = shownGunIds.size; j < size2; j++) {
							if (wep.getId() == shownGunIds.get(j)) {
								found = true;
								break;
							}
						}
						if (!found) {
							guns.add(wep.getId());
						}
					}
				}

				WeaponStats newWep = GameSession.getInstance().getWeaponBag().getWeaponById(pendingItemId);
				if (newWep != null) {
					countdownTimer = newWep.getCountdown();
					if (countdownTimer != null && countdownTimer.getRemaining() > 0) {
						found = false;
						for (int j = 0, size2 = shownGunIds.size; j < size2; j++) {
							if (pendingItemId == shownGunIds.get(j)) {
								found = true;
								break;
							}
						}
						if (!found) {
							guns.add(pendingItemId);
						}
					}
				}
			}

			// Hero candidates are heroes with a running countdown whose id is not yet in
			// excludedHeroIds.
			Array<Integer> heroes = new Array<Integer>();
			if (!heroState.shown) {
				Array<Hero> items = Hero.getHeroes();
				Hero hero;
				CountdownTimer2 countdownTimer;
				for (int i = 0, size = items.size; i < size; i++) {
					hero = items.get(i);
					countdownTimer = hero.getCountdown();
					if (countdownTimer != null && countdownTimer.getRemaining() > 0) {

						found = false;
						for (int j = 0, size2 = excludedHeroIds.size; j < size2; j++) {
							if (hero.getId() == excludedHeroIds.get(j)) {
								found = true;
								break;
							}
						}
						if (!found) {
							heroes.add(hero.getId());
						}

					}
				}
			}

			// Each non-empty candidate list gets weight 50 and an empty one -1, and the -1 also
			// marks that kind excluded.
			int gunRate = -1;
			int heroRate = -1;

			if (guns.size > 0) {
				gunRate = 50;
			}

			if (heroes.size > 0) {
				heroRate = 50;
			}

			int rateTotal = gunRate + heroRate;

			gunState.excluded = gunRate < 0;
			heroState.excluded = heroRate < 0;

			DebugLog.logInfo("PromotionPopUpManager::showPromotionPopUp() - gunRatio = ",
					gunRate,
					" -- heroRatio = ", heroRate,
					" -- totalRatio = ", rateTotal);

			if (rateTotal <= 0) {
				return MathUtils.randomBoolean() ? showBankPromotion(pScene, false) : false;
			}

			// random(rateTotal) is inclusive. With both lists filled, rand runs 0..100 and 0-50
			// picks a gun, 51 chances in 101. With guns only, the total is 49 and a gun is always
			// picked; with heroes only, gunRate -1 never wins.
			int rand = MathUtils.random(rateTotal);
			boolean willShowGun = rand <= gunRate;

			DebugLog.logInfo("PromotionPopUpManager::showPromotionPopUp() - willShowGun = ",
					willShowGun);

			if (willShowGun) {
				// The chosen id is recorded as offered only when the gun scene exists and is
				// shown.
				int id = guns.get(0);
				if (guns.size > 1) {
					id = guns.get(MathUtils.random(0, guns.size - 1));
				}

				GunPromotionScene gunPromotionScene = (GunPromotionScene) SceneManager
						.findSceneByClass(GunPromotionScene.class);
				if (gunPromotionScene != null) {
					shownGunIds.add(id);
					gunPromotionScene.setData(GameSession.getInstance().getWeaponBag().getWeaponById(id))
							.showScene(pScene);
					gunState.shown = true;
					return true;
				}
				return false;
			}

			// Getting here means heroes is non-empty, because with guns alone the gun branch is
			// always taken.
			int id = heroes.get(0);
			if (heroes.size > 1) {
				id = heroes.get(MathUtils.random(0, heroes.size - 1));
			}

			HeroPromotionScene heroPromotionScene = (HeroPromotionScene) SceneManager
					.findSceneByClass(HeroPromotionScene.class);
			if (heroPromotionScene != null) {
				excludedHeroIds.add(id);
				heroPromotionScene.setData(Hero.findByType(id))
						.showScene(pScene);
				heroState.shown = true;
				return true;
			}
			return false;

		} else {

			DebugLog.logInfo(
					"PromotionPopUpManager::showPromotionPopUp() - BAD LUCK!!!!!!!! luck = ",
					luckPoint);

			// A failed roll still gives the bank offers a coin-flip chance.
			return MathUtils.randomBoolean() ? showBankPromotion(pScene, false) : false;
		}

	}

	/**
	 * shown is set once the offer has been displayed, and excluded while nothing can be offered.
	 * Either flag blocks the offer until reset clears both.
	 */
	class PromotionState {

		private boolean shown;
		private boolean excluded;

		private void reset() {
			this.excluded = false;
			this.shown = false;
		}

		private boolean isBlocked() {
			return shown || excluded;
		}

		private boolean isAvailable() {
			return !shown && !excluded;
		}
	}
}
