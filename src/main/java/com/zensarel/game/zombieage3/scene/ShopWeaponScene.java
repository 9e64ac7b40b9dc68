/*
 * Runs the weapon shop tab. A card and detail panel on the left preview the selected weapon, and a
 * scrolling carousel of weapons sits on the right. Below them one of three button groups is shown
 * (equip and upgrade, buy, or speed-up), chosen from the selected weapon's state. setGun is the
 * central path: it stores currentGun, refreshes the preview, picks a state through applyState,
 * redraws matching cards and calls refreshButtons. refreshCarousel rebuilds the pages and then
 * calls setGun, and the purchase methods change session balances before going through one of these
 * two. createLayer builds every field, so it has to run before any other method.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.focus.ControllerEvent;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.WeaponBag;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hud.CurrencyDiscountHud;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.hud.StackedTextLabel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.hud.WeaponUpgradePanel;
import com.zensarel.game.zombieage3.ui.card.AvatarCard;
import com.zensarel.game.zombieage3.ui.card.CardView;
import com.zensarel.game.zombieage3.utils.CloudSaveManager;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.CountdownTimer2;
import com.zensarel.game.zombieage3.utils.EventTracking;
import com.zensarel.game.zombieage3.utils.PageGrid;
import com.zensarel.game.zombieage3.utils.PooledCollection;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.SttInfo;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.util.call.Callback;

/**
 * currentGun is null until setGun or suggestGun runs. refreshButtons and refreshTutorial read it
 * without a null check, so enterScene selects a gun through refreshCarousel before either of them
 * runs.
 */
public class ShopWeaponScene extends TabbedScene2 {

	/**
	 * State codes passed to applyState. lastState remembers the last one applied so that focus
	 * moves only when the state actually changes.
	 */
	private static final int STATE_EQUIP = 0;
	private static final int STATE_BUY = 1;
	private static final int STATE_SPEEDUP = 2;

	private CurrencyDiscountHud costLabel;
	private IconLabel recruitCostLabel;
	/**
	 * Only one of these groups is visible at a time. applyState parks the hidden ones off-screen
	 * at the camera's far corner and moves the active one to the origin.
	 */
	private IEntity equipGroup, buyGroup, speedupGroup;
	PageGrid<AvatarCard> weaponCarousel;
	private WeaponUpgradePanel weaponDetail;
	private Text nameText;
	ToggleSprite equipButton, upgradeButton, speedupButton, buyButton;
	private StackedTextLabel redLabel;
	WeaponStats currentGun;
	/**
	 * True only while the selected gun's countdown has time left and the gun is still level 0.
	 * applyState sets it, and updateUpgradeProgress clears it once the countdown reaches zero.
	 */
	private boolean upgrading;
	private int lastState;
	/**
	 * Focus entry for the carousel. applyState enables it only when all four action buttons are
	 * disabled, so the controller never lands on the carousel while a button is usable.
	 */
	Pointer carouselController;

	/**
	 * refreshTutorial compares this with 71. createLayer and onPause both reset it to 17.
	 */
	int tutorialStep;

	public ShopWeaponScene() {
		super(46);
	}

	@Override
	public FocusManager getFocusManager() {
		// Reads equipButton, weaponCarousel and the other widgets, so it only works after
		// createLayer has built them. Each action button gets its own single-item group, and all
		// four share one CashPurchaseHandler; the carousel and the back button get separate
		// groups.
		final FocusManager pointer = super.getFocusManager();
		CashPurchaseHandler handler = new CashPurchaseHandler(this, pointer);

		pointer.addGroup(GroupList.create()
				.addGroup(ItemGroup.create()
						.addItem(Pointer.create(equipButton)
								.setListener(handler)))
				.addGroup(ItemGroup.create()
						.addItem(Pointer.create(upgradeButton)
								.setListener(handler)))
				.addGroup(ItemGroup.create()
						.addItem(Pointer.create(speedupButton)
								.setListener(handler)))
				.addGroup(ItemGroup.create()
						.addItem(Pointer.create(buyButton)
								.setListener(handler)))
		);

		final ItemGroup carouselGroup = ItemGroup.create();
		// The carousel's focus item starts disabled; applyState later switches it on or off to
		// match the buttons.
		carouselController = pointer.attach(weaponCarousel, carouselGroup, false, true, false, false)
				.setEnabled(false);

		pointer.addGroup(GroupList.create()
				.addGroup(carouselGroup));

		// Decrement and increment take the focus manager, which lets them act on the current
		// focus. The two boost callbacks only need this scene.
		pointer.addCallback(ControllerEvent.decrement(), new DecrementCallback(this, pointer));
		pointer.addCallback(ControllerEvent.increment(), new IncrementCallback(this, pointer));
		pointer.addCallback(ControllerEvent.showBoost(), new ShowBoostCallback(this));
		pointer.addCallback(ControllerEvent.showBoostDetail(), new ShowBoostDetailCallback(this));

		pointer.addGroup(GroupList.create()
				.addGroup(ItemGroup.create().addItem(Pointer.create(backButton)))
		);

		return pointer;
	}

	void update(float pSecondsElapsed) {
		// A true result from update re-applies the current gun with the forced check set.
		if (weaponDetail.update(pSecondsElapsed)) {
			setGun(currentGun, false, true);
		}

		// Only a positive speed-up price refreshes the label, so a gun with no price keeps the
		// label text it already has.
		if (currentGun != null && currentGun.getBonusAmount() > 0) {
			updateRecruitCost(currentGun);
		}
	}

	/**
	 * Resets everything first: it hides all groups, disables all buttons, parks the groups
	 * off-screen, hides the red label and clears upgrading. Each case then turns on only what its
	 * state needs, so nothing from the previous state can leak through. After the switch it checks
	 * the upgrade countdown, may move controller focus, and sets whether the carousel can take
	 * focus.
	 */
	private void applyState(int pState, WeaponStats pGun) {
		IEntity activEntity = null;

		equipGroup.setVisible(false);
		buyGroup.setVisible(false);
		speedupGroup.setVisible(false);

		equipButton.setEnabled(false);
		upgradeButton.setEnabled(false);
		buyButton.setEnabled(false);
		speedupButton.setEnabled(false);

		equipGroup.setPosition(RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		buyGroup.setPosition(RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		speedupGroup.setPosition(RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);

		redLabel.setVisible(false);
		upgrading = false;

		switch (pState) {
		case STATE_EQUIP: {
			activEntity = equipGroup;

			TextUtils.setFormattedText(nameText, RES.weapon_name_format, pGun.getShortName(),
					pGun.getLevel());

			// A gun at max level gets no upgrade button. Otherwise the button's look follows
			// whether the carousel is enabled, and refreshTutorial disables the carousel while the
			// tutorial runs.
			if (!pGun.isAtMaxLevel()) {
				upgradeButton.setEnabled(true);

				if (!weaponCarousel.isEnabled()) {
					upgradeButton.applyState(false);
				}
				else {
					upgradeButton.applyState(true);
				}

			}
			else {
				upgradeButton.setEnabled(false);
			}

			equipButton.setEnabled(true);
			break;
		}
		case STATE_SPEEDUP: {
			activEntity = speedupGroup;

			TextUtils.setFormattedText(nameText, RES.weapon_name_format, pGun.getShortName(),
					pGun.getLevel());

			speedupButton.setEnabled(true);
			// Refreshes the speed-up price label right away with zero elapsed time, instead of
			// waiting for the next tick.
			update(0);
			break;
		}
		case STATE_BUY: {
			activEntity = buyGroup;
			// In this branch the price comes from getIncome and is always shown against the cash
			// balance. In the other branch the price comes from getCapacity and its currency
			// depends on isUpgradeEnabled.
			boolean unlocked = pGun.canUnlockWith(GameSession.getInstance().getCurrentLevel());

			if (unlocked) {
				costLabel.setLeadIconTexture("i_cash2");
				int cost = pGun.getIncome();

				DebugLog.logInfo("ShopWeaponScene::setState() - costToUnlock = ", cost);

				// A non-positive price shows the locked name and leaves activEntity null, so the
				// buy group stays hidden and parked off-screen.
				if (cost <= 0) {
					TextUtils.setFormattedText(nameText, RES.locked_format, pGun.getShortName());
					activEntity = null;
				}
				else {
					DebugLog.logInfo("ShopWeaponScene::setState() - gun.getDiscountPercentage() = ",
							pGun.getBonusPercent());
					costLabel.setQuantity2(cost,
							pGun.getBonusPercent(),
							IconLabel.pickColor(cost, GameSession.getInstance()
									.getCashValue()));

					// A negative bonus percent gets buy art and a name showing the countdown
					// total. Any other value gets unlock art and the locked name.
					if (pGun.getBonusPercent() < 0) {
						buyButton.setRegions(UiFactory.createImageOrNull("b_buy"),
								UiFactory.createImageOrNull("b_buy_hold"));
						TextUtils.setFormattedText(nameText, RES.weapon_name_format, pGun.getShortName(),
								pGun.getCountdown().getTotal());
					}
					else {
						buyButton.setRegions(UiFactory.createImageOrNull("b_unlock"),
								UiFactory.createImageOrNull("b_unlock_hold"));
						TextUtils.setFormattedText(nameText, RES.locked_format, pGun.getShortName());
					}

				}

				weaponDetail.getIcon().setUnlockState(unlocked, pGun);
			}
			else {
				int cost = pGun.getCapacity();
				int color;
				// The icon and the affordability colour follow the same currency split that
				// unlockOrBuyGun uses when it charges, so the label matches the balance that gets
				// checked.
				if (pGun.isUpgradeEnabled()) {
					costLabel.setLeadIconTexture("i_cash2");
					color = IconLabel.pickColor(cost,
							GameSession.getInstance().getCashValue());
				}
				else {
					costLabel.setLeadIconTexture("i_coin2");
					color = IconLabel.pickColor(cost,
							GameSession.getInstance().getCoinValue());
				}
				costLabel.setQuantity2(pGun.getCapacity(),
						pGun.getBonusPercent(),
						color);

				buyButton.setRegions(UiFactory.createImageOrNull("b_buy"),
						UiFactory.createImageOrNull("b_buy_hold"));

				TextUtils.setFormattedText(nameText, RES.recruit_format, pGun.getShortName());
			}
			// Centres the label under the buy button with x = buttonX + (buttonWidth -
			// contentWidth) / 2. For example, a button at x 1000 that is 200 wide, with 120 of
			// content, puts the label at 1040.
			costLabel.setX(buyButton.getX() +
					(buyButton.getWidth() - costLabel.getContentWidth()) *
					0.5f);

			// Any non-zero bonus percent switches the card icon out of its normal unlock display.
			// The stars are then drawn from the capped countdown total against the gun's max level
			// value.
			if (currentGun.getBonusPercent() != 0) {
				weaponDetail.getIcon().setUnlockState(false, null, true);
				weaponDetail.getIcon()
						.updateStars(currentGun.getCappedValue(currentGun.getCountdown().getTotal()),
								currentGun.getMaxLevelValue());
			}

			buyButton.setEnabled(true);
			break;
		}
		}

		// The group's children are laid out in scene coordinates, so placing the group at the
		// origin shows them where createLayer put them.
		if (activEntity != null) {
			activEntity.setVisible(true);
			activEntity.setPosition(0, 0);
		}

		CountdownTimer2 ctm = pGun.getCountdown();
		// A countdown still running on a gun above level 0 is finished at once. Only level-0 guns
		// keep upgrading true, and updateUpgradeProgress(0) shows their red label immediately.
		upgrading = ctm != null && ctm.getRemaining() > 0;

		if (upgrading) {
			if (pGun.getLevel() > 0) {
				ctm.finish();
				upgrading = false;
			}
			updateUpgradeProgress(0);
		}

		// Focus goes to the first enabled button in the order equip, upgrade, speed-up, buy,
		// falling back to back. This happens only when the state differs from lastState and the
		// carousel is not swipe-locked.
		if (!weaponCarousel.isSwipeLocked() && lastState != pState) {
			lastState = pState;
			ControllerMapManager.getInstance().getController(getSceneId())
					.focusOnData(equipButton.isEnabled() ? equipButton
							: upgradeButton.isEnabled() ? upgradeButton
							: speedupButton.isEnabled() ? speedupButton
							: buyButton.isEnabled() ? buyButton
							: backButton
					);
		}

		carouselController.setEnabled(!(equipButton.isEnabled() ||
				upgradeButton.isEnabled() ||
				speedupButton.isEnabled() ||
				buyButton.isEnabled()));
	}

	/**
	 * Maps a page index onto the owned weapons, skipping any gun where isUpgradeAvailable is
	 * false. The loop bound pIndex + offset is re-read on each pass, so each skip extends the
	 * scan. Example: for [A, B unavailable, C] and pIndex 1, i=1 finds B and sets offset to 1, the
	 * bound grows to 2, i=2 finds C, and C is returned. There must be enough available guns at or
	 * after the position reached.
	 */
	void setCarouselItem(AvatarCard pEntity, int pIndex) {
		Array<WeaponStats> wList = GameSession.getInstance().getWeaponBag().getOwnedWeapons();

		// skip unavailable guns when mapping the page index to a gun
		int offset = 0;
		for (int i = 0; i <=
				pIndex + offset; i++) {
			if (!wList.get(i).isUpgradeAvailable()) {
				offset++;
			}
		}

		pEntity.setItem(wList.get(pIndex + offset));
	}

	/**
	 * Shows the speed-up price, coloured by the cash balance, and centres it under speedupButton
	 * with the same half-difference formula used for costLabel.
	 */
	private void updateRecruitCost(WeaponStats pGun) {
		int cost = pGun.getBonusAmount();
		int color = IconLabel.pickColor(cost,
				GameSession.getInstance().getCashValue());

		recruitCostLabel.setAmountAndColor(cost, color);
		recruitCostLabel.setX(speedupButton.getX() +
				(speedupButton.getWidth() - recruitCostLabel.getContentWidth()) *
				0.5f);
	}

	/**
	 * The detail panel is enabled only on screens wider than 1.75:1. A gun that fails
	 * canUnlockWith and is not level 0 goes to equip, or to speed-up while the panel reports an
	 * upgrade in progress. Every other gun goes to buy. refreshButtons runs last because it reads
	 * equipGroup's visibility, which applyState has just set.
	 */
	void setGun(WeaponStats pGun, boolean pAnim, boolean pForceCheck) {
		currentGun = pGun;

		weaponDetail.setEnabled(RGame.CAMERA_RATIO > 1.75f);
		weaponDetail.getIcon().setSelectPending(pForceCheck);
		weaponDetail.updatePreview(currentGun, pAnim);

		if (!currentGun.canUnlockWith(GameSession.getInstance().getCurrentLevel()) &&
				currentGun.getLevel() != 0) {
			if (weaponDetail.isUpgrading()) {
				applyState(STATE_SPEEDUP, currentGun);
			}
			else {
				applyState(STATE_EQUIP, currentGun);
			}
		}
		else {
			applyState(STATE_BUY, currentGun);
		}

		// Cards are matched by reference, and setting the same gun again makes each matching card
		// redraw from the gun's new data.
		for (int i = 0; i < weaponCarousel.getPages().size(); i++) {
			final AvatarCard cardView = weaponCarousel.getPages().getItem(i);
			if (cardView.getItem() == pGun) {
				cardView.setItem(pGun);
			}
		}

		refreshButtons();
	}

	/**
	 * Does nothing unless applyState left upgrading true. While time remains, the red label shows
	 * the count as a percentage (40 becomes "40%") and the time text. At zero it clears upgrading
	 * and rebuilds the carousel, and the rebuild re-selects the gun through setGun.
	 */
	void updateUpgradeProgress(float pSecondsElapsed) {
		if (upgrading && currentGun != null) {
			CountdownTimer2 ctm = currentGun.getCountdown();
			if (ctm != null) {
				if (ctm.getRemaining() > 0) {
					redLabel.setVisible(true);
					redLabel.setLabels(TextUtils.format("%d%%", ctm.getCount()), ctm.getTimeText());
				}
				else {
					upgrading = false;
					refreshCarousel(true);
				}
			}
		}
	}

	/**
	 * A selected gun whose isUpgradeAvailable is false falls back to the bag's active gun, and a
	 * null selection falls back the same way. The container's y is read before reset() and
	 * scrolled back to afterwards, so the list keeps its place when it is rebuilt. The page
	 * showing the chosen gun becomes the current index, and the first reference match wins.
	 */
	private void refreshCarousel(boolean pAnim) {
		WeaponStats active = GameSession.getInstance().getWeaponBag().getActiveGun();

		if (currentGun != null && !currentGun.isUpgradeAvailable()) {
			currentGun = active;
		}

		WeaponStats chosen = currentGun != null ? currentGun : active;

		float yDiff = weaponCarousel.getContainer().getY();
		weaponCarousel.getPages().setTargetCount(
				GameSession.getInstance().getWeaponBag().getPaidCount());
		weaponCarousel.reset();
		// The second argument is false, so the list returns to its saved offset without any
		// animation.
		weaponCarousel.scrollToY(yDiff, false);

		setGun(chosen, pAnim, false);

		final PooledCollection<AvatarCard> pages = weaponCarousel.getPages();
		for (int i = 0, length = pages.size(); i < length; i++) {
			final AvatarCard card = pages.getItem(i);
			if (card.getItem() == chosen) {
				weaponCarousel.setCurrentIndex(i);
				break;
			}
		}

		if (!weaponCarousel.isSwipeLocked()) {
			weaponCarousel.hideSelector();
		}
	}

	/**
	 * Acts only when the selected gun has a positive speed-up price. When the balance covers it,
	 * the method charges, finishes the bonus timer, tracks the event and re-selects the gun with
	 * animation and forced check, then moves focus to upgrade if that button came back enabled.
	 * Otherwise it opens OutOfCashDialog for the shortfall.
	 */
	final void speedUpUpgrade() {
		if (currentGun != null) {
			int cashPrice = currentGun.getBonusAmount();
			if (cashPrice > 0) {
				// The shortfall check and the dialog both use the cash balance. A price of 50 against a
				// balance of 30 asks for 20 more.
				boolean canPurchase = GameSession.getInstance().getCashValue() -
						cashPrice >= 0;

				if (canPurchase) {

					// Read before markDirty() so the tracked event gets the value from before the
					// unlock.
					long startTime = currentGun.getBonusDuration();

					currentGun.markDirty();
					GameSession.getInstance().addCoins(-cashPrice);

					CountdownTimer bonus = currentGun.getBonusItem();
					if (bonus != null) {
						bonus.finish();
					}

					EventTracking.onSpeedUp(currentGun, startTime, cashPrice);
					// setGun runs before the focus check below, because it is setGun (through
					// applyState) that decides whether the upgrade button ends up enabled.
					setGun(currentGun, true, true);

					if (upgradeButton.isEnabled()) {
						ControllerMapManager.getInstance().getController(getSceneId())
								.focusOnData(upgradeButton);
					}

				}
				else {
					SceneManager.<OutOfCashDialog> findSceneByClass(OutOfCashDialog.class)
							.setCashAmount(cashPrice - GameSession.getInstance().getCashValue())
							.showSceneWithCallback(this, false, null);
				}
			}
		}
	}

	/**
	 * Acts only on a gun that passes canUnlockWith or is at level 0. The first kind is priced with
	 * getIncome and the second with getCapacity. A successful purchase applies the timer level,
	 * rebuilds the carousel so the gun shows in its new state, offers EquipGunDialog, posts stats
	 * and pushes the save to the cloud.
	 */
	final void unlockOrBuyGun() {
		if (currentGun != null) {
			boolean unlocked = currentGun.canUnlockWith(GameSession.getInstance().getCurrentLevel());
			boolean recruited = currentGun.getLevel() == 0;

			if (unlocked || recruited) {
				int cost = unlocked ?
						currentGun.getIncome() :
						currentGun.getCapacity();

				// Unlocks and cash-priced recruits are checked against the cash balance and charged
				// in cash. Other recruits are checked against the coin balance and charged
				// in coins.
				if (currentGun.isUpgradeEnabled() || unlocked) {
					// The shortfall is the price minus the balance. A price of 300 with 250 on
					// hand gives 50 and opens the dialog; with 300 on hand it gives 0 and the
					// purchase goes through.
					int starsNeeded = cost - GameSession.getInstance().getCashValue();
					if (starsNeeded > 0) {
						SceneManager.<OutOfCashDialog> findSceneByClass(OutOfCashDialog.class)
								.setCashAmount(starsNeeded)
								.showSceneById(46, false, null);
					}
					else {
						GameSession.getInstance().addCoins(-cost);

						EventTracking.onGunSold(currentGun);

						currentGun.applyTimerLevel();
						refreshCarousel(false);
						SceneManager.<EquipGunDialog> findSceneByClass(EquipGunDialog.class)
								.setGun(currentGun)
								.showScene(this);
						SttInfo.postSttInfo();
						CloudSaveManager.getInstance().pushDataToCloud(false);
					}
				}
				else {
					// Coin-priced recruits get their shortfall the same way, but it is reported
					// through NotEnoughDialog, whose second amount is fixed at 0, with
					// IntegerCallback as the callback.
					int starsNeeded = cost - GameSession.getInstance().getCoinValue();
					if (starsNeeded > 0) {
						SceneManager.<NotEnoughDialog> findSceneByClass(NotEnoughDialog.class)
								.setAmounts(starsNeeded, 0, new IntegerCallback(this))
								.showSceneById(46, false, null);
					}
					else {
						GameSession.getInstance().addCash(-cost);
						currentGun.applyTimerLevel();
						refreshCarousel(false);
						SceneManager.<EquipGunDialog> findSceneByClass(EquipGunDialog.class)
								.setGun(currentGun)
								.showScene(this);
						SttInfo.postSttInfo();
						CloudSaveManager.getInstance().pushDataToCloud(false);
					}
				}
			}
		}
	}

	/**
	 * Meant to be chained before the scene is shown. A null suggestion scrolls to index 0 and
	 * leaves currentGun null, and refreshCarousel in enterScene then falls back to the active gun.
	 * The bonus is scheduled only for a non-null suggestion.
	 */
	public ShopWeaponScene suggestGun(WeaponStats gunSuggest, boolean showBonus) {
		int idx = 0;

		if (gunSuggest != null) {
			idx = GameSession.getInstance().getWeaponBag().getPaidIndex(gunSuggest.getId());
		}

		DebugLog.logError("ShopWeaponScene::suggest(Gun pGun)", idx);

		weaponCarousel.scrollToIndex(idx);
		currentGun = gunSuggest;
		if (showBonus && currentGun != null) {
			currentGun.schedulePending();
		}

		return this;
	}

	/**
	 * The order matters. refreshCarousel picks the gun and the state, and refreshTutorial may then
	 * disable buttons and lock focus. Focus is placed last, only when this is not a tab switch and
	 * some action button is still enabled.
	 */
	@Override
	public void enterScene(boolean pAnim, Callback<Void> pCb) {
		weaponDetail.getIcon().setUnit(Hero.findByType(GameSession.getInstance().getTimerAValue()));
		refreshCarousel(false);
		weaponCarousel.cullItems(true);

		super.enterScene(pAnim, pCb);

		refreshTutorial();

		if (!isTabSwitching() &&
				(equipButton.isEnabled() ||
						upgradeButton.isEnabled() ||
						speedupButton.isEnabled() ||
						buyButton.isEnabled())) {
			ControllerMapManager.getInstance().getController(getSceneId())
					.focusOnData(equipButton.isEnabled() ? equipButton
							: upgradeButton.isEnabled() ? upgradeButton
							: speedupButton.isEnabled() ? speedupButton
							: buyButton.isEnabled() ? buyButton
							: backButton
					);
		}

		weaponCarousel.hideSelector();
	}

	/**
	 * When the transition is 20 the scene goes straight to scene 10. Otherwise leaving needs the
	 * back button to be enabled, which the tutorial prevents; the tutorial arrow is hidden before
	 * the switch.
	 */
	@Override
	public void back() {
		if (getTransition() == 20) {
			SceneManager.showSceneById(10);
		}
		else if (backButton.isEnabled()) {
			TutorialHelper.getInstance().getArrow().clearEntityModifiers();
			TutorialHelper.getInstance().getArrow().setVisible(false);
			SceneManager.showSceneById(getTransition());
		}
	}

	/**
	 * Builds every widget and lays it out from the screen scale factor. Screens narrower than
	 * 1.7:1 pull the card and detail panel slightly left. The buy and speed-up buttons reuse the
	 * upgrade button's position, and they never clash because only one group is visible at a time.
	 * The cost labels sit 30 units (scaled) above their buttons. lastState starts at -1, so the
	 * first applied state always counts as a change.
	 */
	@Override
	protected void createLayer() {
		weaponDetail = new WeaponUpgradePanel();
		CardView card = weaponDetail.getIcon();
		IEntity detail = weaponDetail.getRoot();
		detail.setZIndex(-5);

		attachChild(detail);
		attachChild(card);
		lastState = -1;
		card.setPosition(30 * RGame.SCALE_FACTOR, 135 * RGame.SCALE_FACTOR);
		detail.setPosition(card.getX() + card.getWidth() + 93 * RGame.SCALE_FACTOR,
				card.getY() + 36 * RGame.SCALE_FACTOR);
		if (RGame.CAMERA_RATIO < 1.7) {
			card.setPosition(22.5f * RGame.SCALE_FACTOR, 135 * RGame.SCALE_FACTOR);
			detail.setPosition(card.getX() + card.getWidth() + 85.5f * RGame.SCALE_FACTOR,
					card.getY() + 36 * RGame.SCALE_FACTOR);
		}
		nameText = UiFactory
				.createText("", 50,
						FontCache.getFont("font60.fnt"),
						this, 0);
		nameText.setPosition(detail.getX() - 60 * RGame.SCALE_FACTOR, card.getY() -
				6 * RGame.SCALE_FACTOR);
		nameText.setZIndex(-5);

		equipGroup = new Entity();
		attachChild(equipGroup);
		equipButton = UiFactory.createToggle("b_equip.png", "b_equip_hold.png",
				"b_equipped.png", equipGroup, this, new BuyButtonClickListener(this));
		// Right-aligns the buttons 18 scaled units left of the carousel column, which is
		// sceneWidth wide at the right edge of the camera.
		equipButton.setX(RGame.CAMERA_WIDTH - sceneWidth -
				18.0f * RGame.SCALE_FACTOR - equipButton.getWidth());
		equipButton.setY(RGame.CAMERA_HEIGHT -
				162.0f * RGame.SCALE_FACTOR);

		upgradeButton = UiFactory
				.createToggle("b_upgrade.png", "b_upgrade_hold.png", "b_max",
						equipGroup, this, new ShowBoostInfoListener(this));
		upgradeButton.setX(RGame.CAMERA_WIDTH - sceneWidth -
				18.0f * RGame.SCALE_FACTOR - upgradeButton.getWidth());
		upgradeButton.setY(RGame.CAMERA_HEIGHT - 116 * RGame.SCALE_FACTOR);

		buyGroup = new Entity();
		attachChild(buyGroup);
		buyButton = UiFactory.createToggle("b_buy.png", "b_buy_hold.png", buyGroup, this,
				new ShowDetailClickListener(this));

		buyButton.setPosition(upgradeButton);

		IFont font = FontCache.getFont("font50.fnt");
		costLabel = CurrencyDiscountHud.createFromText("i_cash2.png", font, 0);
		costLabel.setSpacing(3 * RGame.SCALE_FACTOR);
		buyGroup.attachChild(costLabel);
		costLabel.setPosition(buyButton.getX(),
				buyButton.getY() - 30 * RGame.SCALE_FACTOR);

		/**
		 * speed up part
		 */
		speedupGroup = new Entity();
		attachChild(speedupGroup);
		speedupButton = UiFactory.createToggle("b_speedup.png", "b_speedup_hold.png", speedupGroup,
				this, new ShowDetailClickListener2(this));
		speedupButton.setPosition(upgradeButton);
		recruitCostLabel = IconLabel.createFromText("i_cash2.png", font, 0,
				3 * RGame.SCALE_FACTOR, speedupGroup);
		recruitCostLabel.setPosition(speedupButton.getX(),
				speedupButton.getY() - 30 * RGame.SCALE_FACTOR);

		// The page adapter starts with the bag's paid count, and refreshCarousel resets that count
		// on every rebuild.
		AvatarSlotListAdapter carousel = new AvatarSlotListAdapter(this);
		carousel.setTargetCount(GameSession.getInstance().getWeaponBag()
				.getPaidCount());
		weaponCarousel = new ItemListPanel(this,
				sceneWidth, backgroundOffsetY + 4.5f *
				RGame.SCALE_FACTOR, RGame.vbo);
		weaponCarousel.setPages(carousel);
		attachChild(weaponCarousel);
		Pointer.attachMirrored(weaponCarousel,
				UiFactory.createImageOrNull("corner_hl.png"), sceneWidth,
				TextureCache.getRegion("mc0_avatar_default.png").getHeight(), 3 *
						RGame.SCALE_FACTOR, 2 *
						RGame.SCALE_FACTOR);
		Sprite sprLine3 = UiFactory.createSprite("line_3", (IEntity) this);
		sprLine3.setHeight(backgroundOffsetY + 4.5f *
				RGame.SCALE_FACTOR);
		sprLine3.setPosition(RGame.CAMERA_WIDTH - 0 *
				sprLine3.getWidth() - sceneWidth, 107 *
				RGame.SCALE_FACTOR);
		weaponCarousel
				.setPosition(
						RGame.CAMERA_WIDTH - sceneWidth + sprLine3
								.getWidth() * 0.5f, 105 * RGame.SCALE_FACTOR);
		weaponCarousel.setupGestures(RGame.getContext());
		weaponCarousel.registerTouch(this);
		weaponCarousel.setZIndex(-2);
		weaponCarousel.setCullingEnabled(true);

		// Registers the scene's timed TimerCallback, with a one-second interval.
		registerUpdateHandler(new TimerHandler(1, new TimerCallback(this)));

		redLabel = StackedTextLabel.createDouble("red_label_1",
				FontCache.getFont("font50.fnt"),
				FontCache.getFont("font40.fnt"),
				this, 0, 81 * RGame.SCALE_FACTOR,
				40 * RGame.SCALE_FACTOR);
		// The red progress label hangs just left of the carousel, aligned with its top.
		redLabel.setPosition(weaponCarousel.getX() -
				redLabel.getWidth(), weaponCarousel.getY());
		redLabel.setZIndex(-3);

		if (com.zensarel.game.config.GameConfig.isShareEnabled()) {
			ToggleSprite share = UiFactory.createToggle("b_share", "b_share_hold", this, this,
					new EmptyClickListener2(this));
			share.setPosition(RGame.CAMERA_WIDTH - 24.0F * RGame.SCALE_FACTOR - share.getWidth(),
					57.0F * RGame.SCALE_FACTOR);
			share.setAlpha(0.0f);
		}

		// Applies the z-indices set above: detail and name at -5, red label at -3, carousel at -2.
		sortChildren(true);

		// The tutorial in refreshTutorial shows only when the step is 71. It is reset to 17 here
		// and in onPause, so a set value lasts only until the scene pauses.
		tutorialStep = 17;
	}

	/**
	 * Rebuilds the carousel when a child scene is cleared, so purchases or equips made in a dialog
	 * show up in the buttons and cards.
	 */
	@Override
	public void clearChildScene() {
		super.clearChildScene();
		refreshCarousel(false);
	}

	public void setTutorialStep(int pTutorialStep) {
		this.tutorialStep = pTutorialStep;
	}

	@Override
	public void onPause() {
		super.onPause();
		weaponDetail.getIcon().reset();
		tutorialStep = 17;
	}

	/**
	 * For a gun in a slot, the button becomes unequip and is disabled when at most one gun is
	 * equipped, so the last equipped gun cannot be removed; above one slot it keeps the state
	 * applyState gave it. An unslotted gun always re-enables equip, which is why the final check
	 * disables it again whenever the equip group is hidden. Each card is marked as selected by id
	 * match and as equipped by slot membership.
	 */
	public void refreshButtons() {

		WeaponBag bag = GameSession.getInstance().getWeaponBag();
		int numSlot = bag.countEquippedGuns();
		// equip button
		if (bag.getSlotOfGun(currentGun.getId()) != -1) {
			if (numSlot <= 1) {
				equipButton.setEnabled(false);
			}
			equipButton.setAllRegions(UiFactory.createImageOrNull("b_unequip"),
					UiFactory.createImageOrNull("b_unequip_hold"),
					UiFactory.createImageOrNull("b_equipped.png"));

			if (weaponDetail.isUpgrading()) {
				weaponDetail.getIcon().setFrameStyle(false);
			}
			else {
				weaponDetail.getIcon().setFrameStyle(true);
			}

		}
		else {
			equipButton.setEnabled(true);
			equipButton.setAllRegions(UiFactory.createImageOrNull("b_equip"),
					UiFactory.createImageOrNull("b_equip_hold"),
					UiFactory.createImageOrNull("b_equipped.png"));

			weaponDetail.getIcon().setFrameStyle(false);
		}

		// refresh equiped highlight

		final int amount = weaponCarousel.getPages().size();
		for (int i = 0; i < amount; i++) {
			final AvatarCard cardView = weaponCarousel.getPages().getItem(i);

			if (bag.getSlotOfGun(cardView.getItem().getId()) == -1) {
				cardView.setEquipped(currentGun.getId() == cardView.getItem()
						.getId(),
						false,
						false);
			}
			else {
				cardView.setEquipped(currentGun.getId() == cardView.getItem()
						.getId(),
						true,
						false);
			}

		}

		if (!equipGroup.isVisible()) {
			equipButton.setEnabled(false);
		}
	}

	/**
	 * The tutorial shows only when the first two session flags are set, the third is not, and
	 * tutorialStep is 71. Its arrow sits centred above equip: for a 200-wide button and a 40-wide
	 * arrow, x is 80, and y is the arrow height plus 10 scaled units above the button. Focus is
	 * locked to equip and all other input is disabled. The else branch re-enables input, but turns
	 * speed-up and upgrade back on only where their group is visible and the gun is not at max
	 * level.
	 */
	public void refreshTutorial() {
		boolean tutorialShow = GameSession.getInstance().hasUnlockedD() &&
				GameSession.getInstance().hasUnlockedB() &&
				!GameSession.getInstance().hasUnlockedC() &&
				tutorialStep == 71;

		final FocusManager pointer = ControllerMapManager.getInstance().getController(getSceneId());

		if (tutorialShow) {
			DebugLog.logError("ShopWeaponScene::refreshTutorial() pTutorialShow = ", false);

			TutorialHelper.getInstance()
					.showArrowAt(false, 90, false,
							equipButton.getWidth() / 2 - TutorialHelper.getInstance().getArrowWidth() /
									2,
							-TutorialHelper.getInstance().getArrowHeight() - 10 * RGame.SCALE_FACTOR,
							equipButton);
			pointer.setFocusLock(equipButton);
			// disable buttons
			rankBadge.setEnabled(false);
			optionsButton.setEnabled(false);
			backButton.setEnabled(false);

			cashFrame.setEnabled(false);
			if (livesFrame != null) {
				livesFrame.setEnabled(false);
			}

			speedupButton.setEnabled(false);
			upgradeButton.applyState(false);

			// Sets the tab art in addTab's order: inactive art while enabled, the tab's own art
			// while disabled. The else branch sets the same order back.
			heroTab.setRegions(TextureCache.getRegion("tab_hero_inactive.png"),
					TextureCache.getRegion("tab_hero_inactive.png"),
					TextureCache.getRegion("tab_hero.png"));
			boostTab.setRegions(TextureCache.getRegion("tab_boosts_inactive.png"),
					TextureCache.getRegion("tab_boosts_inactive.png"),
					TextureCache.getRegion("tab_boosts.png"));
			backupTab.setRegions(TextureCache.getRegion("tab_backup_inactive.png"),
					TextureCache.getRegion("tab_backup_inactive.png"),
					TextureCache.getRegion("tab_backup.png"));
			bikeTab.setRegions(TextureCache.getRegion("tab_bike_inactive.png"),
					TextureCache.getRegion("tab_bike_inactive.png"),
					TextureCache.getRegion("tab_bike.png"));

			// tabs
			heroTab.setEnabled(false);
			boostTab.setEnabled(false);
			backupTab.setEnabled(false);
			bikeTab.setEnabled(false);

			// weapon carousel
			weaponCarousel.setEnabled(false);

		}
		else {
			rankBadge.setEnabled(true);
			optionsButton.setEnabled(true);
			backButton.setEnabled(true);

			cashFrame.setEnabled(true);
			if (livesFrame != null) {
				livesFrame.setEnabled(true);
			}

			heroTab.setRegions(TextureCache.getRegion("tab_hero_inactive.png"),
					TextureCache.getRegion("tab_hero_inactive.png"),
					TextureCache.getRegion("tab_hero.png"));
			boostTab.setRegions(TextureCache.getRegion("tab_boosts_inactive.png"),
					TextureCache.getRegion("tab_boosts_inactive.png"),
					TextureCache.getRegion("tab_boosts.png"));
			backupTab.setRegions(TextureCache.getRegion("tab_backup_inactive.png"),
					TextureCache.getRegion("tab_backup_inactive.png"),
					TextureCache.getRegion("tab_backup.png"));
			bikeTab.setRegions(TextureCache.getRegion("tab_bike_inactive.png"),
					TextureCache.getRegion("tab_bike_inactive.png"),
					TextureCache.getRegion("tab_bike.png"));

			// tabs
			heroTab.setEnabled(true);
			boostTab.setEnabled(true);
			backupTab.setEnabled(true);
			bikeTab.setEnabled(true);

			// weapon carousel
			weaponCarousel.setEnabled(true);

			if (speedupGroup.isVisible()) {
				speedupButton.setEnabled(true);
			}

			if (equipGroup.isVisible() && !currentGun.isAtMaxLevel()) {
				upgradeButton.applyState(true);
			}

			TutorialHelper.getInstance().getArrow().clearEntityModifiers();
			TutorialHelper.getInstance().getArrow().setVisible(false);
		}
	}

	/**
	 * Points the arrow just right of the back button, vertically centred on it, and locks
	 * controller focus there. Everything else is disabled, and back is enabled last so it stays
	 * usable even if the tutorial had disabled it before.
	 */
	public void showUpgradePopup() {
		TutorialHelper.getInstance().showArrowAt(true, 0, true,
				backButton.getWidth() + 10 * RGame.SCALE_FACTOR,
				backButton.getHeight() / 2 - TutorialHelper.getInstance().getArrowHeight() /
						2,
				backButton);

		ControllerMapManager.getInstance().getController(getSceneId()).setFocusLock(backButton);

		// disable all buttons except back
		rankBadge.setEnabled(false);
		optionsButton.setEnabled(false);
		equipButton.setEnabled(false);

		cashFrame.setEnabled(false);
		if (livesFrame != null) {
			livesFrame.setEnabled(false);
		}

		speedupButton.setEnabled(false);
		upgradeButton.applyState(false);

		heroTab.setRegions(TextureCache.getRegion("tab_hero_inactive.png"),
				TextureCache.getRegion("tab_hero_inactive.png"),
				TextureCache.getRegion("tab_hero.png"));
		boostTab.setRegions(TextureCache.getRegion("tab_boosts_inactive.png"),
				TextureCache.getRegion("tab_boosts_inactive.png"),
				TextureCache.getRegion("tab_boosts.png"));
		backupTab.setRegions(TextureCache.getRegion("tab_backup_inactive.png"),
				TextureCache.getRegion("tab_backup_inactive.png"),
				TextureCache.getRegion("tab_backup.png"));
		bikeTab.setRegions(TextureCache.getRegion("tab_bike_inactive.png"),
				TextureCache.getRegion("tab_bike_inactive.png"),
				TextureCache.getRegion("tab_bike.png"));

		heroTab.setEnabled(false);
		boostTab.setEnabled(false);
		backupTab.setEnabled(false);
		bikeTab.setEnabled(false);

		weaponCarousel.setEnabled(false);
		backButton.setEnabled(true);

	}

}
