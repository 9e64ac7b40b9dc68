/*
 * Shows a scrollable grid of heroes next to an info panel for the chosen hero, and lets the player
 * select, train, recruit or speed up that hero through three button groups. Choosing a hero goes
 * through showInfo2, which fills the info panel and ability bar and then calls setState4 to reveal
 * at most one button group. refreshList rebuilds the grid and runs showInfo2 again, and
 * purchaseWeapon and speedUpTraining spend balances through GameSession before refreshing.
 * updateTabs and showSpeedupPanel gate the controls by GameSession's unlock flags and lock
 * controller focus to one button, and pendingTabUpdate defers the restore until upgrading ends.
 * createLayer must run before the other methods, since it creates every field they use.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.config.GameConfig;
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
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.hud.CharacterInfoDisplay;
import com.zensarel.game.zombieage3.hud.CurrencyDiscountHud;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.hud.SkillHub;
import com.zensarel.game.zombieage3.hud.StackedTextLabel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.ui.card.CardView;
import com.zensarel.game.zombieage3.ui.card.CharacterCard;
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
 * backButton, the four tab sprites, rankBadge, optionsButton, cashFrame, livesFrame, sceneWidth
 * and backgroundOffsetY are not declared here and come from TabbedScene2 or its ancestors.
 */
public class MyTeamScene extends TabbedScene2 {

	/**
	 * setState4 switches on these three values, and each one names the button group it makes
	 * visible.
	 */
	private static final int STATE_SELECT = 0;
	private static final int STATE_RECRUIT = 1;
	private static final int STATE_SPEEDUP = 2;

	ToggleSprite btnSelect;
	ToggleSprite btnTrain;
	private CurrencyDiscountHud costLabel;
	ToggleSprite btnRecruit;
	private IconLabel speedupCost;

	ToggleSprite btnSpeedup;
	private IEntity selectGroup;
	private IEntity recruitGroup;
	private IEntity speedupGroup;

	private SkillHub abilityBar;
	PageGrid<CharacterCard> weaponList;
	private CharacterInfoDisplay weaponInfo;
	private Text nameText;
	private Text abilitiesText;
	Hero selectedWeapon;
	private StackedTextLabel timerLabel;
	private boolean isTimerRunning;
	/**
	 * Holds the last state passed to setState4. createLayer sets it to -1, so the first call
	 * always counts as a change and moves controller focus.
	 */
	private int currentState;

	/**
	 * showSpeedupPanel sets this to true. While it is true, update and speedUpTraining restore the
	 * normal tab state once weaponInfo is no longer upgrading.
	 */
	private boolean pendingTabUpdate;

	/**
	 * Controller pointer for the hero grid. getFocusManager creates it disabled, and setState4
	 * enables it only when none of the four action buttons is enabled.
	 */
	Pointer listController;

	public MyTeamScene() {
		super(50);
	}

	/**
	 * update(0) is called from setState4, and setState4 is reached from showInfo2. A true result
	 * from weaponInfo.update therefore rebuilds the whole info panel for the selected hero.
	 */
	void update(float pSecondsElapsed) {

		if (weaponInfo.update(pSecondsElapsed)) {
			showInfo2(selectedWeapon, true, true);
		}

		// While the selected hero has a positive bonus amount, the speed-up price is recomputed on
		// every pass, so its colour follows the current cash balance.
		if (selectedWeapon != null && selectedWeapon.getBonusAmount() > 0) {
			updatePrice(selectedWeapon);
		}

		// Runs the deferred tab restore once upgrading has ended, and clears the flag first so it
		// runs only once.
		if (!weaponInfo.isUpgrading() && pendingTabUpdate) {
			pendingTabUpdate = false;
			updateTabs();
		}
	}

	private void setState4(int state, Hero weapon) {
		// Every group is first hidden, disabled and moved to the far corner at (CAMERA_WIDTH,
		// CAMERA_HEIGHT). Only the group chosen below is moved back to (0,0) and shown.
		selectGroup.setVisible(false);
		recruitGroup.setVisible(false);
		speedupGroup.setVisible(false);

		btnSelect.setEnabled(false);
		btnTrain.setEnabled(false);
		btnRecruit.setEnabled(false);
		btnSpeedup.setEnabled(false);

		selectGroup.setPosition(RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		recruitGroup.setPosition(RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		speedupGroup.setPosition(RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);

		timerLabel.setVisible(false);
		isTimerRunning = false;

		DebugLog.logInfo("MyTeamScene::setState() - state = ", state);

		IEntity showedGroup = null;

		switch (state) {
		case STATE_SELECT:
			showedGroup = selectGroup;
			TextUtils.setFormattedText(nameText, RES.weapon_name_format, weapon.getName(), weapon.getLevel());

			// Train is disabled at max level. In the tutorial step where D is unlocked but B is
			// not, it stays enabled but applyState(false) puts it in its off state.
			if (weapon.isAtMaxLevel()) {
				btnTrain.setEnabled(false);
			} else {
				if (GameSession.getInstance().hasUnlockedD() && !GameSession.getInstance().hasUnlockedB()) {
					btnTrain.setEnabled(true);
					btnTrain.applyState(false);
				} else {
					btnTrain.setEnabled(true);
				}
			}

			// Select is enabled only while GameSession's getTimerAValue differs from this hero's
			// id.
			btnSelect.setEnabled(GameSession.getInstance().getTimerAValue() != weapon.getId());
			break;

		case STATE_RECRUIT:
			showedGroup = recruitGroup;
			// Heroes that can be unlocked at the current level are priced with getIncome. Others
			// are priced with getCapacity, paid in cash when isUpgradeEnabled is true and in coins
			// otherwise, and pickColor compares the price with the matching balance.
			boolean isUnlockable = weapon.canUnlockWith(GameSession.getInstance().getCurrentLevel());

			int cost;
			int costColor;

			if (isUnlockable) {
				costLabel.setLeadIconTexture("i_cash2");

				cost = weapon.getIncome();

				// An income of zero or less leaves showedGroup null, so recruitGroup stays hidden
				// off-screen and the name shows the locked format.
				if (cost <= 0) {
					TextUtils.setFormattedText(nameText, RES.locked_format, weapon.getName());

					showedGroup = null;
				} else {
					costLabel
							.setQuantity2(cost, weapon.getBonusPercent(), IconLabel.pickColor(cost, GameSession.
									getInstance().getCashValue()));

					// A negative bonus percent switches the button to the recruit artwork and
					// shows the name with the countdown total. Otherwise the unlock artwork and
					// the locked name format are used.
					if (weapon.getBonusPercent() < 0) {
						btnRecruit.setRegions(UiFactory.createImageOrNull("b_recruit"),
								UiFactory.createImageOrNull("b_recruit_hold"));
						TextUtils.setFormattedText(nameText, RES.weapon_name_format, weapon.getName(), weapon
								.getCountdown().getTotal());
					} else {
						btnRecruit
								.setRegions(UiFactory.createImageOrNull("b_unlock"),
										UiFactory.createImageOrNull("b_unlock_hold"));
						TextUtils.setFormattedText(nameText, RES.locked_format, weapon.getName());
					}
				}

				weaponInfo.getIcon().setUnlockState(isUnlockable, weapon);
			} else {
				cost = weapon.getCapacity();
				if (weapon.isUpgradeEnabled()) {
					costLabel.setLeadIconTexture("i_cash2");
					costColor = IconLabel.pickColor(cost, GameSession.getInstance().getCashValue());
				} else {
					costLabel.setLeadIconTexture("i_coin2");
					costColor = IconLabel.pickColor(cost, GameSession.getInstance().getCoinValue());
				}
				costLabel.setQuantity2(cost, weapon.getBonusPercent(), costColor);

				btnRecruit.setRegions(UiFactory.createImageOrNull("b_recruit"),
						UiFactory.createImageOrNull("b_recruit_hold"));
				TextUtils.setFormattedText(nameText, RES.recruit_format, weapon.getName());
			}
			// Centres the cost label horizontally on the button. With the button at x 800 and 200
			// wide, and content 120 wide, x = 800 + (200 - 120) * 0.5 = 840.
			costLabel.setX(btnRecruit.getX() + (btnRecruit.getWidth() - costLabel.getContentWidth()) * 0.5f);

			// Reads selectedWeapon, which showInfo2 sets to weapon before calling here. Any
			// non-zero bonus percent clears the unlock overlay on the icon and draws stars from
			// the capped countdown total.
			if (selectedWeapon.getBonusPercent() != 0) {
				weaponInfo.getIcon().setUnlockState(false, null);

				weaponInfo.getIcon().updateStars(selectedWeapon.getCappedValue(selectedWeapon.getCountdown().getTotal()),
						selectedWeapon.getMaxLevelValue());
			}

			btnRecruit.setEnabled(true);
			break;

		case STATE_SPEEDUP:
			showedGroup = speedupGroup;

			btnSpeedup.setEnabled(true);

			TextUtils.setFormattedText(nameText, RES.weapon_name_format, weapon.getName(), weapon.getLevel());

			// Runs one update pass with zero elapsed time, so the speed-up price label is filled
			// before the group is shown.
			update(0);
			break;
		}

		if (showedGroup != null) {
			showedGroup.setVisible(true);
			showedGroup.setPosition(0, 0);
		}

		// If a running countdown belongs to a hero above level 0, it is finished at once and
		// isTimerRunning is cleared, which makes updateProgress(0) do nothing. For a level 0 hero,
		// updateProgress shows the percent and time left.
		CountdownTimer2 countdownTimer = weapon.getCountdown();
		isTimerRunning = countdownTimer != null && countdownTimer.getRemaining() > 0;

		if (isTimerRunning) {
			if (weapon.getLevel() > 0) {
				countdownTimer.finish();

				isTimerRunning = false;
			}

			updateProgress(0);
		}

		// Focus moves only when the state actually changes and the grid is not swipe-locked, so
		// picking another hero in the same state leaves focus where it is. The target is the first
		// enabled button in the order select, train, speed-up, recruit, otherwise back.
		if (!weaponList.isSwipeLocked() && currentState != state) {
			currentState = state;
			ControllerMapManager.getInstance().getController(getSceneId())
					.focusOnData(btnSelect.isEnabled() ? btnSelect : btnTrain.isEnabled() ? btnTrain
							: btnSpeedup.isEnabled() ? btnSpeedup : btnRecruit.isEnabled() ? btnRecruit : backButton);
		}

		// Grid navigation is enabled only when no action button can take focus.
		listController.setEnabled(!btnSelect.isEnabled() && !btnTrain.isEnabled() && !btnRecruit.isEnabled()
				&& !btnSpeedup.isEnabled());
	}

	/**
	 * Maps a grid position to a hero by skipping heroes whose isUpgradeAvailable is false, and the
	 * loop bound grows with each one skipped. Example: heroes A (available), B (not), C
	 * (available) with index 1. At i=0 nothing is counted; at i=1 B is counted and the bound
	 * becomes 3; i=2 ends the loop; 1 + 1 = 2 picks C.
	 */
	void selectWeaponAt(CharacterCard gridItem, int index) {
		Array<Hero> weapons = Hero.getHeroes();
		int locked = 0;
		Hero weapon;
		for (int i = 0; i < index + locked + 1; i++) {
			weapon = weapons.get(i);

			if (!weapon.isUpgradeAvailable()) {
				locked++;
			}
		}

		index += locked;

		gridItem.setData(weapons.get(index));
	}

	/**
	 * Shows getBonusAmount as the speed-up price, coloured against the cash balance and centred on
	 * btnSpeedup by the same formula as costLabel.
	 */
	private void updatePrice(Hero weapon) {
		int weaponBonus = weapon.getBonusAmount();
		speedupCost.setAmountAndColor(weaponBonus, IconLabel.pickColor(weaponBonus, GameSession.getInstance()
				.getCashValue()));
		speedupCost.setX(btnSpeedup.getX() + (btnSpeedup.getWidth() - speedupCost.getContentWidth()) * 0.5f);
	}

	/**
	 * Makes weapon the selected hero, redraws the panel, picks the button state and re-marks the
	 * grid cards. refreshStars goes to setInfoPreview, and keepFocus goes to the icon's
	 * setSelectPending.
	 */
	void showInfo2(Hero weapon, boolean refreshStars, boolean keepFocus) {

		selectedWeapon = weapon;

		DebugLog.logError("MyTeamScene::showInfo() - RGame.CAMERA_RATIO = ", RGame.CAMERA_RATIO);
		// The info panel is enabled only when RGame.CAMERA_RATIO is at least 1.75.
		weaponInfo.setEnabled(RGame.CAMERA_RATIO >= 1.75f);

		weaponInfo.getIcon().setSelectPending(keepFocus);

		weaponInfo.setInfoPreview(selectedWeapon, refreshStars);

		updateAbilities(weapon);
		// Heroes that can be unlocked at the current level, or that are still at level 0, get the
		// recruit state. Other heroes get speed-up while weaponInfo reports upgrading, and select
		// otherwise.
		if (!selectedWeapon.canUnlockWith(GameSession.getInstance().getCurrentLevel()) && selectedWeapon.getLevel() != 0) {

			if (weaponInfo.isUpgrading()) {
				setState4(STATE_SPEEDUP, selectedWeapon);
			} else {
				setState4(STATE_SELECT, selectedWeapon);
			}
		} else {
			setState4(STATE_RECRUIT, selectedWeapon);
		}

		int selectedId = GameSession.getInstance().getTimerAValue();

		PooledCollection<CharacterCard> items = weaponList.getPages();
		int count = items.size();
		CharacterCard item;

		// Cards holding the selected hero get their data set again so they show its new values.
		// Every card's equip marks compare its getTimerLimit with the stored getTimerAValue and
		// with the selected hero's getTimerLimit.
		for (int i = 0; i < count; i++) {
			item = items.getItem(i);

			if (item.isSelectionValid() == selectedWeapon) {
				item.setData(weapon);
			}

			item.applyEquipState(selectedId == item.isSelectionValid().getTimerLimit(),
					selectedWeapon.getTimerLimit() == item.isSelectionValid().getTimerLimit());
		}
	}

	/**
	 * Draws the training label from the selected hero's countdown. A count of 40 gives "40%" above
	 * the time text. When nothing remains, the timer stops and refreshList(false) rebuilds the
	 * grid and the button state.
	 */
	void updateProgress(float deltaTime) {
		if (isTimerRunning && selectedWeapon != null) {
			CountdownTimer2 countdownTimer = selectedWeapon.getCountdown();
			if (countdownTimer != null) {

				if (countdownTimer.getRemaining() > 0) {
					timerLabel.setVisible(true);

					timerLabel.setLabels(TextUtils.format("%d%%", countdownTimer.getCount()),
							countdownTimer.getTimeText());
				} else {
					isTimerRunning = false;
					refreshList(false);
				}
			}
		}
	}

	private void updateAbilities(Hero bullet) {
		abilityBar.showSkills(bullet.getSkills(), bullet.getCurrentLevelValue());
	}

	/**
	 * Rebuilds the grid while keeping its scroll offset and the shown hero. The fallback is the
	 * hero whose type matches getTimerAValue, and it is used when nothing is selected or when the
	 * selected hero's isUpgradeAvailable is false.
	 */
	void refreshList(boolean refreshStars) {
		Hero hero = Hero.findByType(GameSession.getInstance().getTimerAValue());

		if (selectedWeapon != null && !selectedWeapon.isUpgradeAvailable()) {
			selectedWeapon = hero;
		}

		// The container's y is read before reset and passed back to scrollToY afterwards, so the
		// list keeps its scroll position.
		float y = weaponList.getContainer().getY();
		if (selectedWeapon != null) {
			hero = selectedWeapon;
		}
		// The card count is set to getHeroCount before reset, so the grid follows the current
		// number of heroes.
		weaponList.getPages().setTargetCount(Hero.getHeroCount());
		weaponList.reset();
		weaponList.scrollToY(y, false);
		showInfo2(hero, refreshStars, false);
		onWeaponChanged();

		PooledCollection<CharacterCard> items = weaponList.getPages();
		int count = items.size();
		// Points the grid's current index at the card holding the shown hero. If no card matches,
		// the index is left unchanged.
		for (int i = 0; i < count; i++) {
			if (items.getItem(i).isSelectionValid() == hero) {
				weaponList.setCurrentIndex(i);
				break;
			}
		}

		if (!weaponList.isSwipeLocked()) {
			weaponList.hideSelector();
		}
	}

	/**
	 * Sets one of three tiers from GameSession's flags. Before D is unlocked only btnTrain works;
	 * after D but before B only backButton works; after both, the controls are enabled again.
	 * setFocusLock(null) first drops any earlier lock and returns the FocusManager that the
	 * branches lock.
	 */
	private void updateTabs() {
		// While the tutorial is running, only the guided button stays usable
		FocusManager controller = ControllerMapManager.getInstance().getController(getSceneId()).setFocusLock(null);

		if (!GameSession.getInstance().hasUnlockedD()) {
			// Places the tutorial arrow centred above btnTrain and 10 scaled units clear of its
			// top, with offsets computed from btnTrain's size and the arrow's size.
			TutorialHelper
					.getInstance()
					.showArrowAt(
							false,
							90f,
							false,
							btnTrain.getWidth() / 2 - TutorialHelper.getInstance().getArrowWidth() / 2,
							-TutorialHelper.getInstance().getArrowHeight() - RGame.SCALE_FACTOR * 10, btnTrain);

			controller.setFocusLock(btnTrain);

			rankBadge.setEnabled(false);
			optionsButton.setEnabled(false);
			backButton.setEnabled(false);
			cashFrame.setEnabled(false);
			if (livesFrame != null) {
				livesFrame.setEnabled(false);
			}
			btnSpeedup.setEnabled(false);

			// All three branches set the same tab regions; only the enabled flags differ between
			// them.
			gunTab.setRegions(TextureCache.getRegion("tab_guns_inactive.png"),
					TextureCache.getRegion("tab_guns_inactive.png"), TextureCache.getRegion("tab_guns.png"));
			boostTab.setRegions(TextureCache.getRegion("tab_boosts_inactive.png"),
					TextureCache.getRegion("tab_boosts_inactive.png"), TextureCache.getRegion("tab_boosts.png"));
			backupTab.setRegions(TextureCache.getRegion("tab_backup_inactive.png"),
					TextureCache.getRegion("tab_backup_inactive.png"), TextureCache.getRegion("tab_backup.png"));
			bikeTab.setRegions(TextureCache.getRegion("tab_bike_inactive.png"),
					TextureCache.getRegion("tab_bike_inactive.png"), TextureCache.getRegion("tab_bike.png"));

			gunTab.setEnabled(false);
			boostTab.setEnabled(false);
			backupTab.setEnabled(false);
			bikeTab.setEnabled(false);
			weaponList.setEnabled(false);
		} else if (!GameSession.getInstance().hasUnlockedB()) {
			TutorialHelper.getInstance().showArrowAt(true, 0, true, backButton.getWidth() + RGame.SCALE_FACTOR * 10,
					backButton.getHeight() / 2 - TutorialHelper.getInstance().getArrowHeight() / 2, backButton);

			controller.setFocusLock(backButton);

			rankBadge.setEnabled(false);
			optionsButton.setEnabled(false);
			btnTrain.applyState(false);
			cashFrame.setEnabled(false);
			if (livesFrame != null) {
				livesFrame.setEnabled(false);
			}
			btnSpeedup.setEnabled(false);

			backButton.setEnabled(true);

			gunTab.setRegions(TextureCache.getRegion("tab_guns_inactive.png"),
					TextureCache.getRegion("tab_guns_inactive.png"), TextureCache.getRegion("tab_guns.png"));
			boostTab.setRegions(TextureCache.getRegion("tab_boosts_inactive.png"),
					TextureCache.getRegion("tab_boosts_inactive.png"), TextureCache.getRegion("tab_boosts.png"));
			backupTab.setRegions(TextureCache.getRegion("tab_backup_inactive.png"),
					TextureCache.getRegion("tab_backup_inactive.png"), TextureCache.getRegion("tab_backup.png"));
			bikeTab.setRegions(TextureCache.getRegion("tab_bike_inactive.png"),
					TextureCache.getRegion("tab_bike_inactive.png"), TextureCache.getRegion("tab_bike.png"));

			gunTab.setEnabled(false);
			boostTab.setEnabled(false);
			backupTab.setEnabled(false);
			bikeTab.setEnabled(false);
			weaponList.setEnabled(false);
		} else {
			rankBadge.setEnabled(true);
			optionsButton.setEnabled(true);
			backButton.setEnabled(true);
			cashFrame.setEnabled(true);
			if (livesFrame != null) {
				livesFrame.setEnabled(true);
			}

			gunTab.setRegions(TextureCache.getRegion("tab_guns_inactive.png"), TextureCache.getRegion("tab_guns_inactive.png"),
					TextureCache.getRegion("tab_guns.png"));
			boostTab.setRegions(TextureCache.getRegion("tab_boosts_inactive.png"), TextureCache.getRegion("tab_boosts_inactive.png"),
					TextureCache.getRegion("tab_boosts.png"));
			backupTab.setRegions(TextureCache.getRegion("tab_backup_inactive.png"), TextureCache.getRegion("tab_backup_inactive.png"),
					TextureCache.getRegion("tab_backup.png"));
			bikeTab.setRegions(TextureCache.getRegion("tab_bike_inactive.png"), TextureCache.getRegion("tab_bike_inactive.png"),
					TextureCache.getRegion("tab_bike.png"));

			gunTab.setEnabled(true);
			boostTab.setEnabled(true);
			backupTab.setEnabled(true);
			bikeTab.setEnabled(true);
			weaponList.setEnabled(true);

			// Speed-up and train are re-enabled only when their group is the one showing, and
			// train only below max level, so a hidden button is not made usable.
			if (speedupGroup.isVisible()) {
				btnSpeedup.setEnabled(true);
			}

			if (selectGroup.isVisible() && !selectedWeapon.isAtMaxLevel()) {
				btnTrain.applyState(true);
			}
		}
	}

	/**
	 * Pays getBonusAmount to finish the hero's bonus timer at once, and does nothing when no hero
	 * is selected or the price is zero or less. The deficit is price minus cash: a price of 50
	 * with 30 cash gives 20, which opens OutOfCashDialog for 20. A deficit of zero or less
	 * completes the speed-up.
	 */
	final void speedUpTraining() {
		if (selectedWeapon == null) {
			return;
		}

		int price = selectedWeapon.getBonusAmount();

		if (price <= 0) {
			return;
		}

		int deficit = price - GameSession.getInstance().getCashValue();

		long duration = selectedWeapon.getBonusDuration();

		if (deficit <= 0) {
			selectedWeapon.markDirty();

			GameSession.getInstance().addCoins(-price);

			CountdownTimer timer = selectedWeapon.getBonusItem();
			if (timer != null) {
				timer.finish();
			}

			EventTracking.onSpeedUp(selectedWeapon, duration, price);

			// Redraws the panel and picks the button state again after the bonus timer has been
			// finished.
			showInfo2(selectedWeapon, true, true);

			if (btnTrain.isEnabled()) {
				ControllerMapManager.getInstance().getController(getSceneId()).focusOnData(btnTrain);
			}

			// During the showSpeedupPanel tutorial step, the tabs are restored here right away
			// instead of on a later update.
			if (pendingTabUpdate) {
				updateTabs();
			}

			// Cleared after a paid speed-up so update does not run the tab update a second time.
			pendingTabUpdate = false;
		} else {
			OutOfCashDialog scene = SceneManager.findSceneByClass(OutOfCashDialog.class);
			scene.setCashAmount(deficit).showSceneWithCallback(this, false, null);
		}
	}

	/**
	 * Buys or unlocks the selected hero. Only heroes that can be unlocked at the current level, or
	 * that are still at level 0, qualify. The price is getIncome when the hero can be unlocked and
	 * getCapacity otherwise.
	 */
	final void purchaseWeapon() {
		if (selectedWeapon == null) {
			return;
		}

		int newPrice = 0;

		boolean upgradeEnabled1 = selectedWeapon.canUnlockWith(GameSession.getInstance().getCurrentLevel());

		boolean isFirstPurchase = selectedWeapon.getLevel() == 0;

		if (!upgradeEnabled1 && !isFirstPurchase) {
			return;
		}

		if (upgradeEnabled1) {
			newPrice = selectedWeapon.getIncome();
		} else {
			newPrice = selectedWeapon.getCapacity();
		}

		// Heroes that are neither unlockable nor upgrade-enabled are priced from getCapacity() and
		// checked against getCoinValue(). All others are checked against getCashValue().
		if (!selectedWeapon.isUpgradeEnabled() && !upgradeEnabled1) {
			// Cost per stars b - coins
			int deficit = newPrice - GameSession.getInstance().getCoinValue();

			// On success, the price is deducted, applyTimerLevel is applied, the hero id is
			// recorded through addTimerA, and the list is rebuilt. Then SttInfo.postSttInfo runs
			// and the data is pushed to the cloud.
			if (deficit <= 0) {
				GameSession.getInstance().addCash(-newPrice);

				selectedWeapon.applyTimerLevel();

				GameSession.getInstance().addTimerA(selectedWeapon.getId());

				refreshList(false);

				SttInfo.postSttInfo();

				CloudSaveManager.getInstance().pushDataToCloud(false);
			} else {
				// A shortfall opens NotEnoughDialog with the missing amount and a RefreshCallback
				// bound to this scene.
				NotEnoughDialog scene = SceneManager.findSceneByClass(NotEnoughDialog.class);
				scene.setAmounts(deficit, 0, new RefreshCallback(this)).showSceneWithCallback(this, false, null);
			}
		} else {
			// Cost starts a - cash
			// Check if has enough money to purchase
			int deficit = newPrice - GameSession.getInstance().getCashValue();

			if (deficit <= 0) {
				// Purchase successful
				GameSession.getInstance().addCoins(-newPrice);

				EventTracking.onHeroSold(selectedWeapon);

				selectedWeapon.applyTimerLevel();

				GameSession.getInstance().addTimerA(selectedWeapon.getId());

				refreshList(false);

				SttInfo.postSttInfo();

				CloudSaveManager.getInstance().pushDataToCloud(false);
			} else {
				// A cash shortfall opens OutOfCashDialog with the missing amount: a price of 120
				// against a balance of 100 asks for 20.
				OutOfCashDialog scene = SceneManager.findSceneByClass(OutOfCashDialog.class);
				scene.setCashAmount(deficit).showSceneWithCallback(this, false, null);
			}
		}

	}

	/**
	 * Re-marks every card's equip state, then sets btnSelect and the icon frame from whether the
	 * selected hero's id matches getTimerAValue. The highlighted frame is used only on a match
	 * while weaponInfo is not upgrading. It needs selectedWeapon to be set.
	 */
	private void refreshButtons() {
		int selectedId = GameSession.getInstance().getTimerAValue();
		PooledCollection<CharacterCard> items = weaponList.getPages();
		int count = items.size();
		CharacterCard item;

		for (int i = 0; i < count; i++) {
			item = items.getItem(i);

			item.applyEquipState(selectedId == item.isSelectionValid().getTimerLimit(),
					selectedWeapon.getTimerLimit() == item.isSelectionValid().getTimerLimit());
		}

		if (GameSession.getInstance().getTimerAValue() == selectedWeapon.getId()) {
			DebugLog.logInfo("MyTeamScene::showInfo() - mWeaponInfoDisplay.isTrainning() = ", weaponInfo.isUpgrading());
			btnSelect.setEnabled(false);

			if (weaponInfo.isUpgrading()) {
				weaponInfo.getIcon().setFrameStyle(false);
			} else {
				weaponInfo.getIcon().setFrameStyle(true);
			}
		} else {
			weaponInfo.getIcon().setFrameStyle(false);

			btnSelect.setEnabled(true);
		}
	}

	private void onWeaponChanged() {
	}

	/**
	 * Builds controller navigation on the parent's FocusManager: four single-item groups for the
	 * action buttons sharing one PurchaseListener, then the hero grid, then the back button. The
	 * decrease, increase, showNext and showGlobal events are mapped to this scene's callbacks.
	 */
	@Override
	public FocusManager getFocusManager() {
		FocusManager pointer = super.getFocusManager();

		PurchaseListener listener = new PurchaseListener(this, pointer);

		pointer.addGroup(GroupList
																											.create()
																											.addGroup(
																													ItemGroup
																															.create()
																															.addItem(
																																	Pointer.create(
																																			btnSelect)
																																			.setListener(
																																					listener)))
																											.addGroup(
																													ItemGroup
																															.create()
																															.addItem(
																																	Pointer.create(
																																			btnTrain)
																																			.setListener(
																																					listener)))
																											.addGroup(
																													ItemGroup
																															.create()
																															.addItem(
																																	Pointer.create(
																																			btnSpeedup)
																																			.setListener(
																																					listener)))
																											.addGroup(
																													ItemGroup
																															.create()
																															.addItem(
																																	Pointer.create(
																																			btnRecruit)
																																			.setListener(
																																					listener))))

		;

		ItemGroup listItems = ItemGroup.create();
		// The grid pointer starts disabled, and setState4 turns it on when no action button is
		// enabled.
		listController = pointer.attach(weaponList, listItems, false, true, false, false)
																											.setEnabled(
																													false);

		pointer.addGroup(GroupList.create().addGroup(listItems));

		pointer.addCallback(ControllerEvent.decrease(), new DecreaseCallback(this, pointer));
		pointer.addCallback(ControllerEvent.increase(), new IncreaseCallback(this, pointer));
		pointer.addCallback(ControllerEvent.showNext(), new ShowNextDialogCallback(this));
		pointer.addCallback(ControllerEvent.showGlobal(), new ShowGlobalCallback(this));

		pointer.addGroup(GroupList.create().addGroup(ItemGroup.create()

		.addItem(Pointer.create(backButton))

		));

		return pointer;
	}

	/**
	 * Scrolls the grid to the card whose hero id matches weapon's, and makes weapon the selection.
	 * A null weapon or no match scrolls to index 0. When startTimer is true, schedulePending is
	 * called on the new selection. The panel is not redrawn here; refreshList, as run by
	 * enterScene, shows the new selection. Returns this so calls can be chained.
	 */
	public MyTeamScene setWeapon(Hero weapon, boolean startTimer) {
		int sel = 0;
		if (weapon != null) {
			PooledCollection<CharacterCard> items = weaponList.getPages();
			int count = items.size();
			for (int i = 0; i < count; i++) {
				if (items.getItem(i).isSelectionValid().getId() == weapon.getId()) {
					sel = i;
					break;
				}
			}
		}

		weaponList.scrollToIndex(sel);
		selectedWeapon = weapon;

		if (startTimer) {
			selectedWeapon.schedulePending();
		}

		return this;
	}

	/**
	 * The list is rebuilt before the parent's enterScene, and updateTabs runs after it, so the
	 * tutorial tier decides the final enabled flags.
	 */
	@Override
	public void enterScene(boolean resume, Callback<Void> pCallback) {

		refreshList(false);
		weaponList.cullItems(true);

		super.enterScene(resume, pCallback);

		updateTabs();

		// When no tab switch is in progress, focus goes to the first enabled action button, in the
		// same order setState4 uses.
		if (!isTabSwitching()) {
			if (btnSelect.isEnabled() || btnTrain.isEnabled() || btnRecruit.isEnabled() || btnSpeedup.isEnabled()) {
				ControllerMapManager
						.getInstance()
						.getController(getSceneId())
						.focusOnData(
								btnSelect.isEnabled() ? btnSelect : btnTrain.isEnabled() ? btnTrain : btnSpeedup
										.isEnabled() ? btnSpeedup : btnRecruit.isEnabled() ? btnRecruit : backButton);

			}
		}

		weaponList.hideSelector();

	}

	/**
	 * Does nothing while backButton has entity modifiers running or is disabled, so during the
	 * tutorial back stays blocked unless updateTabs enabled it. Transition 20 leads to scene 10
	 * instead. Transition 17 first calls updateButtons(true) on MissionDetailScene.
	 */
	@Override
	public void back() {

		if (backButton.getEntityModifierCount() <= 0 && backButton.isEnabled()) {
			if (this.getTransition() == 20) {
				SceneManager.showSceneById(10);
			} else {
				if (getTransition() == 17) {
					MissionDetailScene scene = SceneManager.findSceneByClass(MissionDetailScene.class);
					scene.updateButtons(true);
				}

				SceneManager.showSceneById(getTransition());
			}
		}
	}

	/**
	 * Creates every entity the other methods use: the card and info panel on the left, the name
	 * and ability rows, the three button groups, the hero grid on the right edge, and the timer
	 * label.
	 */
	@Override
	protected void createLayer() {
		weaponInfo = new CharacterInfoDisplay();
		IEntity displayArea = weaponInfo.getRoot();
		displayArea.setZIndex(-5);
		attachChild(displayArea);

		CardView displayCard = weaponInfo.getIcon();
		attachChild(displayCard);

		currentState = -1;

		// Default layout. When CAMERA_RATIO is below 1.7, the card moves to x 22.5 and the gap to
		// the panel narrows from 93 to 85.5, all scaled by SCALE_FACTOR.
		displayCard.setPosition(RGame.SCALE_FACTOR * 30, 135 * RGame.SCALE_FACTOR);
		displayArea.setPosition(displayCard.getX() + displayCard.getWidth() + 93f * RGame.SCALE_FACTOR, displayCard.getY()
				+ 36 * RGame.SCALE_FACTOR);
		if (RGame.CAMERA_RATIO < 1.7) {
			displayCard.setPosition(22.5f * RGame.SCALE_FACTOR, 135 * RGame.SCALE_FACTOR);
			displayArea
					.setPosition(displayCard.getX() + displayCard.getWidth() + 85.5f * RGame.SCALE_FACTOR,
							displayCard.getY() + 36 * RGame.SCALE_FACTOR);
		}

		nameText = UiFactory.createText("", 50, FontCache.getFont("font60.fnt"), this, 0);
		nameText.setPosition(displayArea.getX() - 60f * RGame.SCALE_FACTOR, displayCard.getY() - 6 * RGame.SCALE_FACTOR);

		IFont font = FontCache.getFont("font50.fnt");

		abilitiesText = UiFactory.createText(RES.hero_abilities, font, this, 0);
		abilitiesText.setPosition(displayCard.getX() - RGame.SCALE_FACTOR * 3,
				RGame.CAMERA_HEIGHT - 138 * RGame.SCALE_FACTOR);

		abilityBar = new SkillHub(3, this);
		abilityBar.setPosition(abilitiesText.getX() + abilitiesText.getWidth(), RGame.CAMERA_HEIGHT
				- 159 * RGame.SCALE_FACTOR);
		attachChild(abilityBar);

		selectGroup = new Entity();
		attachChild(selectGroup);

		PressableSprite.ClickListener buttonListener;

		// Select and train share selectGroup at the same x, 162 and 116 scaled units above the
		// bottom. Their right edge sits 18 scaled units left of the sceneWidth-wide area on the
		// right.
		String normalFileName = "b_select.png";
		String heldFileName = "b_select_hold.png";
		buttonListener = new HeroReleaseListener(MyTeamScene.this);
		btnSelect = UiFactory.createToggle(normalFileName, heldFileName, "b_selected.png", selectGroup, this,
				buttonListener);
		btnSelect.setX(RGame.CAMERA_WIDTH - sceneWidth - 18f * RGame.SCALE_FACTOR - btnSelect.getWidth());
		btnSelect.setY(RGame.CAMERA_HEIGHT - 162 * RGame.SCALE_FACTOR);

		normalFileName = "b_train";
		heldFileName = "b_train_hold";
		String selectedFileName = "b_max";
		buttonListener = new ShowPopupListener(MyTeamScene.this);
		btnTrain = UiFactory
				.createToggle(normalFileName, heldFileName, selectedFileName, selectGroup, this, buttonListener);
		btnTrain.setX(RGame.CAMERA_WIDTH - sceneWidth - 18f * RGame.SCALE_FACTOR - btnTrain.getWidth());
		btnTrain.setY(RGame.CAMERA_HEIGHT - 116 * RGame.SCALE_FACTOR);

		recruitGroup = new Entity();
		attachChild(recruitGroup);

		buttonListener = new RefreshListener(MyTeamScene.this);
		btnRecruit = UiFactory.createToggle("b_recruit.png", "b_recruit_hold.png", recruitGroup, this, buttonListener);
		// Recruit and speed-up take train's position. They can share it because setState4 shows
		// only one group at a time.
		btnRecruit.setPosition(btnTrain);

		costLabel = CurrencyDiscountHud.createFromText("i_cash2.png", font, 0);
		costLabel.setSpacing(RGame.SCALE_FACTOR * 3);
		recruitGroup.attachChild(costLabel);
		// Cost labels sit 30 scaled units above their button; setState4 and updatePrice later
		// re-centre their x.
		costLabel.setPosition(btnRecruit.getX(), btnRecruit.getY() - 30 * RGame.SCALE_FACTOR);

		speedupGroup = new Entity();
		attachChild(speedupGroup);

		buttonListener = new UpdateListener(MyTeamScene.this);
		btnSpeedup = UiFactory.createToggle("b_speedup.png", "b_speedup_hold.png", speedupGroup, this, buttonListener);
		btnSpeedup.setPosition(btnTrain);

		speedupCost = IconLabel.createFromText("i_cash2.png", font, 0, RGame.SCALE_FACTOR * 3, speedupGroup);
		speedupCost.setPosition(btnSpeedup.getX(), btnSpeedup.getY() - 30 * RGame.SCALE_FACTOR);

		// HeroAvatarAdapter supplies the cards. Its target count starts at getHeroCount, and
		// refreshList sets it again on every rebuild.
		PooledCollection<CharacterCard> items = new HeroAvatarAdapter(this);
		items.setTargetCount(Hero.getHeroCount());

		weaponList = new HeroGridAdapter(this, sceneWidth, backgroundOffsetY + RGame.SCALE_FACTOR * 4.5f, RGame.vbo);
		weaponList.setPages(items);
		attachChild(weaponList);
		Pointer.attachMirrored(weaponList, UiFactory.createImageOrNull("corner_hl.png"), sceneWidth, TextureCache
				.getRegion("mc0_avatar_default.png").getHeight(), RGame.SCALE_FACTOR * 3, RGame.SCALE_FACTOR * 2);

		Sprite dividerKnurled = UiFactory.createSprite("line_3", (IEntity) this);
		dividerKnurled.setHeight(backgroundOffsetY + RGame.SCALE_FACTOR * 4.5f);
		dividerKnurled.setPosition(RGame.CAMERA_WIDTH - dividerKnurled.getWidth() * 0 - sceneWidth,
				107 * RGame.SCALE_FACTOR);

		weaponList.setPosition(RGame.CAMERA_WIDTH - sceneWidth + dividerKnurled.getWidth() * 0.5f,
				105 * RGame.SCALE_FACTOR);
		weaponList.setupGestures(RGame.getContext());
		weaponList.registerTouch(this);
		weaponList.setZIndex(-2);
		weaponList.setCullingEnabled(true);

		registerUpdateHandler(new TimerHandler(1f, new RefreshTimerCallback2(MyTeamScene.this)));

		timerLabel = StackedTextLabel.createDouble("red_label_1", FontCache.getFont("font50.fnt"),
				FontCache.getFont("font40.fnt"), this, 0, 85f * RGame.SCALE_FACTOR, 40f * RGame.SCALE_FACTOR);
		// The timer label is aligned with the grid's top and placed just left of its left edge.
		timerLabel.setPosition(weaponList.getX() - timerLabel.getWidth(), weaponList.getY());
		timerLabel.setZIndex(-3);

		// add share button
		if (GameConfig.isShareEnabled()) {
			ToggleSprite btnShare = UiFactory.createToggle("b_share", "b_share_hold", this, this,
					new EmptyListener(this));
			btnShare.setPosition(RGame.CAMERA_WIDTH - 24f * RGame.SCALE_FACTOR - btnShare.getWidth(),
					57f * RGame.SCALE_FACTOR);
			btnShare.setAlpha(0f);
		}

		// sortChildren applies the z indices set above (-5 info area, -3 timer label, -2 grid) to
		// the draw order.
		sortChildren(true);

		pendingTabUpdate = false;
	}

	/**
	 * Rebuilds the list and button state every time a child scene is cleared, so changed balances
	 * and levels are shown.
	 */
	@Override
	public void clearChildScene() {
		super.clearChildScene();

		refreshList(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		weaponInfo.getIcon().reset();
	}

	/**
	 * Tutorial step that locks focus to the speed-up button and disables every other control. The
	 * tabs are restored later by update or speedUpTraining, which check pendingTabUpdate.
	 */
	public void showSpeedupPanel() {
		// Centres the tutorial arrow above btnSpeedup, 10 scaled units clear of its top. The
		// coordinates are computed from the button's position because the scene itself is passed
		// as the anchor.
		TutorialHelper
				.getInstance()
				.showArrowAt(
						false,
						90f,
						false,
						btnSpeedup.getX() + btnSpeedup.getWidth() / 2 - TutorialHelper.getInstance().getArrowWidth()
								/ 2, btnSpeedup.getY() - TutorialHelper.getInstance().getArrowHeight() - 10
								* RGame.SCALE_FACTOR, this);

		ControllerMapManager.getInstance().getController(getSceneId()).setFocusLock(btnSpeedup);

		rankBadge.setEnabled(false);
		optionsButton.setEnabled(false);
		backButton.setEnabled(false);
		cashFrame.setEnabled(false);
		if (livesFrame != null) {
			livesFrame.setEnabled(false);
		}
		btnSpeedup.setEnabled(true);

		gunTab.setRegions(TextureCache.getRegion("tab_guns_inactive.png"),
				TextureCache.getRegion("tab_guns_inactive.png"), TextureCache.getRegion("tab_guns.png"));
		boostTab.setRegions(TextureCache.getRegion("tab_boosts_inactive.png"),
				TextureCache.getRegion("tab_boosts_inactive.png"), TextureCache.getRegion("tab_boosts.png"));
		backupTab.setRegions(TextureCache.getRegion("tab_backup_inactive.png"),
				TextureCache.getRegion("tab_backup_inactive.png"), TextureCache.getRegion("tab_backup.png"));
		bikeTab.setRegions(TextureCache.getRegion("tab_bike_inactive.png"),
				TextureCache.getRegion("tab_bike_inactive.png"), TextureCache.getRegion("tab_bike.png"));

		gunTab.setEnabled(false);
		boostTab.setEnabled(false);
		backupTab.setEnabled(false);
		bikeTab.setEnabled(false);
		weaponList.setEnabled(false);

		pendingTabUpdate = true;
	}

}
