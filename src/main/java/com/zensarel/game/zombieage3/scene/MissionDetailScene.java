/*
 * Shows the detail popup for the world's active mission and works out, from rank and cool-down,
 * what the player may do with it. enterScene fills the header, texts, icon and stars, sets
 * needsUpdate and calls refreshMissionStatus. That method computes canPlay, shows or hides the
 * buttons and the note strip, and lays out the button row. A one-second timer registered in initUi
 * calls refreshMissionStatus again while needsUpdate stays true, so a running cool-down text keeps
 * counting down. updateButtons then narrows the enabled buttons by tutorial progress, and
 * onEnterFinished reveals the buttons hidden by initUi or onResume and picks the controller focus.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.config.GameConfig;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.SlotManager;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.gameplay.WeaponBag;
import com.zensarel.game.zombieage3.hud.NumberBadge;
import com.zensarel.game.zombieage3.hud.StarIndicator;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.loadingtip.BackUpGroup;
import com.zensarel.game.zombieage3.loadingtip.EnergyManager;
import com.zensarel.game.zombieage3.utils.CallbackRegistry;
import com.zensarel.game.zombieage3.utils.LanguageManager.Language;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

/**
 * Popup for the active mission of World.getInstance(). It shows the title, description and star
 * count, then either the Play and Equip buttons or a note giving the rank or time limit that
 * blocks the mission.
 */
public class MissionDetailScene extends BasePopup {
	/**
	 * Left-aligned texts filled in enterScene from the mission's long description and detail text;
	 * both are placed at x = 240 * SCALE_FACTOR.
	 */
	private Text titleText;
	private Text descText;

	/**
	 * Strip behind limitText, visible only while the mission cannot be played.
	 */
	private Sprite noteBg;
	private Sprite charFrame;
	private BaseSprite icon;

	/**
	 * Note text holding the needed rank, the remaining cool-down or the bike-racing lock message,
	 * chosen in refreshMissionStatus.
	 */
	private Text limitText;
	private StarIndicator starRating;
	private PressableSprite equipButton;

	/**
	 * needsUpdate is set by enterScene and cleared only when refreshMissionStatus finds the
	 * mission playable; while it is true, each timer tick rebuilds the view. canPlay keeps the
	 * last result of refreshMissionStatus for onResume and onEnterFinished.
	 */
	private boolean needsUpdate;
	private boolean canPlay;

	public MissionDetailScene() {
		super(63);
	}

	/**
	 * Closes this popup through BasePopup.back, which skips this class's guard on the Close
	 * button. It then switches to the shared LoadingScene and passes it the callback registered
	 * under id 9.
	 */
	private void openRewardScene() {
		super.back();
		final LoadingScene loadingScene = (LoadingScene) SceneManager.findSceneByClass(LoadingScene.class);
		SceneManager.switchToScene(loadingScene);

		loadingScene.prepareScene(CallbackRegistry.getInstance().getCallback(9));
	}

	@Override
	public FocusManager getFocusManager() {
		FocusManager controller = super.getFocusManager();

		// Inserts Equip at position 1 of the first group's first group so controller navigation
		// can reach it; the initial focus goes to Play.
		controller.getGroup(0).getGroup(0).insertItem(1, Pointer.create(equipButton));
		controller.setFocusedObject(secondaryButton);

		return controller;
	}

	@Override
	public void onClick(PressableSprite pSprite) {
		// Clicks are ignored while Close has entity modifiers running, so a press during a running
		// modifier does nothing.
		if (primaryButton.getEntityModifierCount() > 0) {
			return;
		}

		if (pSprite == primaryButton) {
			// While the session cannot play yet, leaving through Close cancels the tutorial in
			// GameFlagsConfig before the popup closes.
			if (!GameSession.getInstance().canPlay()) {
				SceneManager.findSceneByClass(GameFlagsConfig.class).onTutorialCancelled();
			}

			back();
		} else if (pSprite == secondaryButton) {
			final World world = World.getInstance();
			final Mission mission = world.getActivePoint();
			// A positive remaining time means the mission is still cooling down, so Play opens the
			// reset popup instead of starting the mission.
			boolean isCoolingDown = world.getRemainingTime(mission) > 0;

			if (isCoolingDown) {
				// show reset cool-down

				ResetCooldownPopup popup = (ResetCooldownPopup) SceneManager
						.findSceneByClass(ResetCooldownPopup.class);
				popup.setup(world.getSaveForPoint(mission), 10800L);
				popup.showScene(MissionDetailScene.this);
			} else {
				EnergyManager energyManager = GameSession.getInstance().getDataManager().getEnergyData()
						.getEnergyManager();
				// Bike racing missions cost no energy until the extra unlock group is finished.
				// For other missions the result of consumeEnergy decides, and false leads to the
				// no-energy popup.
				boolean isFree = Mission.isBikeRacing(mission.getType())
						&& !GameSession.getInstance().getUnlockData().getExtraGroup().isFinished();
				boolean enoughEnergy = isFree ? true : energyManager.consumeEnergy();

				if (enoughEnergy) {
					openRewardScene();
				} else {
					// show not enough energy

					NoEnergyPopup popup = (NoEnergyPopup) SceneManager.findSceneByClass(NoEnergyPopup.class);
					// If no no-energy popup is registered, the lookup gives null and this popup
					// simply stays open.
					if (popup != null) {
						popup.showSceneWithCallback(MissionDetailScene.this, false, null);
					}
				}
			}

		} else if (pSprite == equipButton) {
			// Equip opens the bike shop for bike racing missions with the current bike
			// preselected. For other missions it opens My Team with the hero whose type is
			// getTimerAValue preselected.
			boolean isEquipBike = Mission.isBikeRacing(World.getInstance().getActivePoint().getType());

			if (isEquipBike) {
				ShopBikeScene scene = (ShopBikeScene) SceneManager.findSceneByClass(ShopBikeScene.class);
				scene.setTransition(17);
				scene.selectBike(GameSession.getInstance().getBikeManager().getSelectedBike(), false);
				SceneManager.switchToScene(scene);
			} else {
				int tag = GameSession.getInstance().getTimerAValue();
				MyTeamScene scene = (MyTeamScene) SceneManager.findSceneByClass(MyTeamScene.class);
				scene.setTransition(17);
				scene.setWeapon(GameSession.getInstance().getHeroManager().findByType(tag), false);
				SceneManager.switchToScene(scene);
			}
		}
	}

	/**
	 * Sets which buttons are enabled from the tutorial state. Before the hero's first training
	 * (unlock D), only Equip is enabled, which leads to My Team. Once trained with the tutorial
	 * unfinished, only Play is enabled. With the tutorial done, all three are enabled. With
	 * animate set, the tutorial arrow and controller focus also move.
	 */
	public void updateButtons(boolean animate) {
		if (!GameSession.getInstance().hasUnlockedD()) {
			// not trained yet

			equipButton.setEnabled(true);

			primaryButton.setEnabled(false);
			secondaryButton.setEnabled(false);

			if (animate) {
				// The arrow is centred horizontally over the button and raised by its own height
				// plus 10 scaled px. For example, a 100 px button and a 40 px arrow give x = 50 -
				// 20 = 30.
				TutorialHelper.getInstance().showArrowAt(false, 90, false,
						equipButton.getWidth() / 2 - TutorialHelper.getInstance().getArrowWidth() / 2,
						-TutorialHelper.getInstance().getArrowHeight() - RGame.SCALE_FACTOR * 10, equipButton);
				ControllerMapManager.getInstance().getController(getSceneId()).focusOnData(equipButton);
			}
		} else {
			// trained

			if (!GameSession.getInstance().canPlay()) {
				equipButton.setEnabled(false);

				primaryButton.setEnabled(false);
				secondaryButton.setEnabled(true);

				if (animate) {
					// Same arrow placement as above, over Play.
					TutorialHelper.getInstance().showArrowAt(false, 90, false,
							secondaryButton.getWidth() / 2 - TutorialHelper.getInstance().getArrowWidth() / 2,
							-TutorialHelper.getInstance().getArrowHeight() - RGame.SCALE_FACTOR * 10, secondaryButton);

					ControllerMapManager.getInstance().getController(getSceneId()).focusOnData(secondaryButton);
				}
			} else {
				if (animate) {
					TutorialHelper.getInstance().hideArrow();
				}

				equipButton.setEnabled(true);

				primaryButton.setEnabled(true);
				secondaryButton.setEnabled(true);
			}

		}
	}

	@Override
	public void enterScene(boolean animate, Callback<Void> pCallback) {
		Mission mission = World.getInstance().getActivePoint();

		// Called with animate set so the tutorial arrow and the focus are placed.
		// refreshMissionStatus below rewrites the enabled states, and onEnterFinished reapplies
		// them through updateButtons(false) when the mission is playable.
		updateButtons(true);

		// Ordinary numbered missions get the formatted header with their id. The primary and
		// secondary points, and missions with an id of 0 or less, show only the plain title.
		if (mission != World.getInstance().getPrimaryPoint() && mission != World.getInstance().getSecondaryPoint()
				&& mission.getMissionId() > 0) {
			TextUtils.setFormattedText(messageText, RES.mission_header_form, mission.getMissionId(), mission.getTitle());
		} else {
			TextUtils.setTextClamped(messageText, mission.getTitle());
		}

		ITextureRegion imageOrNull = UiFactory.createImageOrNull("icon_" + mission.getIconFileName());

		DebugLog.logInfo("MissionDetailScene2::onShow()", "icon_" + mission.getIconFileName());

		// If no icon region exists for the mission's icon name, the icon keeps its previous image.
		if (imageOrNull != null) {
			icon.setRegion(imageOrNull);
		}

		titleText.setText(mission.getLongDescription());
		descText.setText(mission.getDetailText());

		// Centres the header on the background's midpoint after its text, and so its width, has
		// been set.
		UiFactory.centerXAll(background.getWidth() * 0.5f, messageText);

		final float textX = 240 * RGame.SCALE_FACTOR;
		titleText.setX(textX);
		descText.setX(textX);

		// Lays out the stars again with 7 as the last argument, where initUi used 5, and shows the
		// mission's amount as the base count. The row is then re-centred under the icon; for
		// example, an icon 200 wide and stars 120 wide give x = 40.
		starRating.setLayout(5.1f * RGame.SCALE_FACTOR, 9 * RGame.SCALE_FACTOR, 9 * RGame.SCALE_FACTOR, 0, 7);
		starRating.setBaseCount(mission.getAmount());
		starRating.setX((icon.getWidth() - starRating.getTotalWidth()) * 0.5f);

		// Forces refreshMissionStatus to run even when a previous visit left needsUpdate false.
		needsUpdate = true;

		refreshMissionStatus();

		// The base entry runs only after all content and buttons are set.
		super.enterScene(animate, pCallback);
	}

	@Override
	protected void initUi() {
		background = createBigBackground();

		// font
		IFont iFont70 = FontCache.getFont("font70.fnt");
		IFont iFont50 = FontCache.getFont("font50.fnt");
		IFont iFont40 = FontCache.getFont("font40.fnt");

		{
			// Header text, placed 12 scaled px from the top; its text and x position are set in
			// enterScene.
			messageText = UiFactory.createText("", 80, FontCache.getFont("font80.fnt"), background, 0);
			messageText.setY(12 * RGame.SCALE_FACTOR);
		}

		{
			// Title
			titleText = UiFactory.createText("", 150, iFont50, background, 0, new TextOptions(HorizontalAlign.LEFT));
			titleText.setY(90 * RGame.SCALE_FACTOR);

			// Description
			descText = UiFactory.createText("", 150, iFont50, background, 0, new TextOptions(HorizontalAlign.LEFT));
			descText.setY(190 * RGame.SCALE_FACTOR);

			// Character frame
			charFrame = UiFactory.createSprite("char_frame2", background);
			// The frame sits 50 scaled px from the left and is centred vertically in the
			// background minus a 39 scaled px bottom strip. For example, a background of 400 and a
			// frame of 200 at scale 1 give y = (400 - 39 - 200) / 2 = 80.5.
			charFrame.setPosition(50 * RGame.SCALE_FACTOR,
					(background.getHeight() - 39 * RGame.SCALE_FACTOR - charFrame.getHeight()) * 0.5f);

			// Icon
			icon = UiFactory.createImage("char_frame2", charFrame);
			// The icon is inset about 3 scaled px inside the frame; it starts with the frame's
			// region and gets the mission icon in enterScene.
			icon.setPosition(3.2f * RGame.SCALE_FACTOR, 3 * RGame.SCALE_FACTOR);

			// The star rating of the mission
			starRating = StarIndicator.create(null, "small_star_3.png", "small_star_2.png", 1, charFrame,
					21 * RGame.SCALE_FACTOR);
			// The stars sit 30 scaled px above the frame's bottom edge and start with a count of
			// three; enterScene lays them out again for each mission.
			starRating.setPosition(0, charFrame.getHeight() - 30 * RGame.SCALE_FACTOR);
			starRating.setLayout(5.1f * RGame.SCALE_FACTOR, 9 * RGame.SCALE_FACTOR, 9 * RGame.SCALE_FACTOR, 0, 5);
			starRating.setBaseCount(3);
			starRating.setX((icon.getWidth() - starRating.getTotalWidth()) * 0.5f);

			// Note background
			noteBg = UiFactory.createSprite("bg_note1", background);
			// The note strip spans the full background width.
			noteBg.setWidth(background.getWidth());
			noteBg.setY(251 * RGame.SCALE_FACTOR);

			// The Label which displays notes is on the Note Background
			limitText = UiFactory.createText(RES.mission_limit_by_rank, RES.mission_limit_by_rank.length() + 10,
					iFont70, noteBg, 0);

			// Centres the note vertically on the strip and moves it down by 1.5 scaled px for
			// every language except Vietnamese.
			int mLangCode = RGame.getContext().getGameRef().getLanguage().getCode();
			if (mLangCode == Language.TH.getCode()) {
				limitText.setY((noteBg.getHeight() - limitText.getHeight()) * 0.5f + 1.5f * RGame.SCALE_FACTOR);
			} else if (mLangCode == Language.VI.getCode()) {
				limitText.setY((noteBg.getHeight() - limitText.getHeight()) * 0.5f);
			} else if (mLangCode == Language.RU.getCode()) {
				limitText.setY((noteBg.getHeight() - limitText.getHeight()) * 0.5f + 1.5f * RGame.SCALE_FACTOR);
			} else {
				limitText.setY((noteBg.getHeight() - limitText.getHeight()) * 0.5f + 1.5f * RGame.SCALE_FACTOR);
			}
		}

		{
			// Button primary (Back, Close)
			primaryButton = UiFactory.createToggle("b_cancel.png", "b_cancel_hold.png", background, this, this);

			// Button secondary (Play)
			secondaryButton = UiFactory.createToggle("b_play.png", "b_play_hold.png", background, this, this);

			equipButton = UiFactory.createToggle("b_equip.png", "b_equip_hold.png", background, this, this);
			// Equip carries a number badge whose value updateBadgeCount sets.
			equipButton.setBadge(NumberBadge.create("notification.png", iFont40, 0, background));

			float buttonWidth = primaryButton.getWidth() + equipButton.getWidth() + secondaryButton.getWidth()
					+ 12 * 2 * RGame.SCALE_FACTOR;
			primaryButton.setPosition(background.getWidth() * 0.5f - buttonWidth * 0.5f,
					background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

			equipButton.setPosition(primaryButton.getX() + primaryButton.getWidth() + 12 * RGame.SCALE_FACTOR,
					background.getHeight() - 30 * RGame.SCALE_FACTOR - equipButton.getHeight() * 0.5f);

			secondaryButton.setPosition(equipButton.getX() + equipButton.getWidth() + 12 * RGame.SCALE_FACTOR,
					background.getHeight() - 30 * RGame.SCALE_FACTOR - secondaryButton.getHeight() * 0.5f);

			// Close and Play start hidden and disabled. refreshMissionStatus and onEnterFinished
			// reveal them.
			primaryButton.setVisible(false);
			secondaryButton.setVisible(false);

			primaryButton.setEnabled(false);
			secondaryButton.setEnabled(false);
		}

		{
			// Every second the callback resets this timer and calls refreshMissionStatus, which
			// returns at once unless needsUpdate is set.
			registerUpdateHandler(new TimerHandler(1.0F, new MissionRefreshTimerCallback(this)));
		}

		// The share button is created fully transparent in the top-right corner, and its clicks go
		// to ShareButtonCallback.
		if (GameConfig.isShareEnabled()) {
			ToggleSprite shareMissionButton = UiFactory.createToggle("b_share", "b_share_hold", background, this,
					new ShareButtonCallback(this));
			shareMissionButton.setPosition(background.getWidth() - shareMissionButton.getWidth(), 0);
			shareMissionButton.setAlpha(0);
		}

	}

	@Override
	public void back() {
		// Back is refused while Close has modifiers running or is disabled, so back() follows the
		// same lock as the Close button.
		if (primaryButton.getEntityModifierCount() > 0 || !primaryButton.isEnabled()) {
			return;
		}
		super.back();
	}

	@Override
	public void clearChildScene() {
		super.clearChildScene();
		// Close becomes usable again once a child scene is cleared, such as the reset or no-energy
		// popup this scene opens.
		primaryButton.setEnabled(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		// On resume, Close is always hidden and disabled. Play is hidden too when the mission can
		// be played. onEnterFinished shows them again.
		if (canPlay) {
			primaryButton.setVisible(false);
			primaryButton.setEnabled(false);
			secondaryButton.setVisible(false);
			secondaryButton.setEnabled(false);
		} else {
			primaryButton.setVisible(false);
			primaryButton.setEnabled(false);
		}

	}

	/**
	 * The badge counts up to three notices: a free weapon slot together with a paid unequipped
	 * weapon, an empty board slot with something available, and no backup selected while empty
	 * backup slots remain. A hidden Equip or the secondary point gives 0. For example, a free slot
	 * with a paid weapon plus an empty board slot with 2 available gives 2.
	 */
	public void updateBadgeCount() {
		Mission mission = World.getInstance().getActivePoint();
		if (!equipButton.isVisible() || mission == World.getInstance().getSecondaryPoint()) {
			equipButton.updateBadge(0);
		} else {
			GameSession gameSession = GameSession.getInstance();
			WeaponBag weaponBag = gameSession.getWeaponBag();
			boolean weaponNotice = weaponBag.hasFreeSlot() && weaponBag.hasPaidUnequipped() ? true : false;
			SlotManager slotManager = gameSession.getBoard();
			boolean slotNotice = slotManager.hasEmptySlot() && slotManager.countAvailable() > 0;
			BackUpGroup backUpGroup = gameSession.getDataManager().getBackUpGroup();
			boolean backUpNotice = backUpGroup.getSelectedBackUp() != null || backUpGroup.countEmpty() <= 0 ? false
					: true;
			equipButton.updateBadge((weaponNotice ? 1 : 0) + (slotNotice ? 1 : 0) + (backUpNotice ? 1 : 0));
		}
	}

	public void refreshMissionStatus() {
		// Once a playable state has been shown this returns at once, so the timer does no work
		// until enterScene sets needsUpdate again.
		if (!needsUpdate) {
			return;
		}

		final World world = World.getInstance();
		final Mission mission = world.getActivePoint();

		final int pointLimit = world.getPointLimit(mission);
		// Rank lock example: current level 4 with a point limit of 5 gives limitRank true, while
		// level 5 or above passes.
		final boolean limitRank = GameSession.getInstance().getCurrentLevel() < pointLimit;
		final long remainTime = world.getRemainingTime(mission);
		final boolean limitTime = remainTime > 0;
		// The mission is playable only without either lock, but the secondary point depends solely
		// on a bike being selected.
		this.canPlay = !limitRank && !limitTime;

		if (mission == world.getSecondaryPoint()) {
			canPlay = GameSession.getInstance().getBikeManager().getSelectedBike() != null;
		}

		DebugLog.logInfo("MissionDetailScene2::updateMissionStatus() mCanPlay", canPlay, "remainTime", remainTime);

		// For missions other than the secondary point, Equip and Play stay shown during a
		// cool-down so Play can open the reset popup; under a rank lock alone both are hidden.
		equipButton.setVisible(canPlay || limitTime);
		equipButton.setEnabled(canPlay || limitTime);

		secondaryButton.setVisible(canPlay || limitTime);
		secondaryButton.setEnabled(canPlay || limitTime);

		noteBg.setVisible(!canPlay);

		// Close is shown and enabled on every refresh that gets past the needsUpdate check.
		primaryButton.setVisible(true);
		primaryButton.setEnabled(true);

		// Playable: Close shows the back images and refreshing stops until enterScene runs again.
		if (canPlay) {
			primaryButton.setRegions(UiFactory.createImageOrNull("b_back.png"),
					UiFactory.createImageOrNull("b_back_hold.png"));

			needsUpdate = false;

			updateBadgeCount();
		} else {
			primaryButton.setRegions(UiFactory.createImageOrNull("b_close.png"),
					UiFactory.createImageOrNull("b_close_hold.png"));

			equipButton.updateBadge(0);

			// Locked: the secondary point shows the bike lock note and keeps Equip available for
			// choosing a bike, and a rank lock shows the needed rank. Otherwise it is a cool-down,
			// which keeps needsUpdate set so the time text changes each second.
			if (mission == World.getInstance().getSecondaryPoint()) {
				TextUtils.setTextClamped(limitText, RES.bike_racing_locked);
				equipButton.setVisible(true);
				equipButton.setEnabled(true);
			} else if (limitRank) {
				TextUtils.setFormattedText(limitText, RES.mission_limit_by_rank, pointLimit);
			} else {
				needsUpdate = true;
				TextUtils.setFormattedText(limitText, RES.mission_limit_by_time, TimeFormat.formatDuration(remainTime));
			}

			// Centres the note on the strip, then resets its y with the same per-language
			// adjustment as initUi.
			UiFactory.centerOn(limitText, noteBg);

			int mLangCode = RGame.getContext().getGameRef().getLanguage().getCode();
			if (mLangCode == Language.TH.getCode()) {
				limitText.setY((noteBg.getHeight() - limitText.getHeight()) * 0.5f + 1.5f * RGame.SCALE_FACTOR);
			} else if (mLangCode == Language.VI.getCode()) {
				limitText.setY((noteBg.getHeight() - limitText.getHeight()) * 0.5f);
			} else if (mLangCode == Language.RU.getCode()) {
				limitText.setY((noteBg.getHeight() - limitText.getHeight()) * 0.5f + 1.5f * RGame.SCALE_FACTOR);
			} else {
				limitText.setY((noteBg.getHeight() - limitText.getHeight()) * 0.5f + 1.5f * RGame.SCALE_FACTOR);
			}
		}

		// Re-centres the row for the visible buttons: all three when Play is shown, Close and
		// Equip when only Equip is, otherwise Close alone. For example, three 100 px buttons at
		// scale 1 give w = 324, so Close starts at half the background width minus 162.
		final float offset = 12 * RGame.SCALE_FACTOR;

		if (secondaryButton.isVisible()) {
			final float w = primaryButton.getWidth() + equipButton.getWidth() + secondaryButton.getWidth()
					+ 2 * offset;
			primaryButton.setX(background.getWidth() * 0.5f - w * 0.5f);
			equipButton.setX(primaryButton.getX() + primaryButton.getWidth() + offset);
			secondaryButton.setX(offset + (equipButton.getX() + equipButton.getWidth()));
		} else if (equipButton.isVisible()) {
			final float w = primaryButton.getWidth() + equipButton.getWidth() + offset;
			primaryButton.setX(background.getWidth() * 0.5f - w * 0.5f);
			equipButton.setX(offset + (primaryButton.getX() + primaryButton.getWidth()));
		} else {
			primaryButton.setX(background.getWidth() * 0.5f - primaryButton.getWidth() * 0.5f);
		}

		// The final badge value depends on Equip's visibility as set above.
		updateBadgeCount();
	}

	@Override
	public void onEnterFinished() {
		super.onEnterFinished();

		// Playable: reveals Close and Play and lets updateButtons(false) set their enabled state
		// by tutorial progress without moving the arrow. Locked: only Close is revealed and
		// enabled.
		if (canPlay) {
			primaryButton.setVisible(true);
			secondaryButton.setVisible(true);
			updateButtons(false);
		} else {
			primaryButton.setVisible(true);
			primaryButton.setEnabled(true);
		}

		// Focus goes to the first enabled button, checked in the order Play, Equip, Close.
		FocusManager controller = ControllerMapManager.getInstance().getController(getSceneId());

		if (secondaryButton.isEnabled()) {
			controller.focusOnData(secondaryButton);
		} else if (equipButton.isEnabled()) {
			controller.focusOnData(equipButton);
		} else if (primaryButton.isEnabled()) {
			controller.focusOnData(primaryButton);
		}

	}
}
