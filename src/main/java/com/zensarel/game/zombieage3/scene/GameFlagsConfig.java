package com.zensarel.game.zombieage3.scene;

import android.graphics.PointF;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.hud.TouchLabel;
import com.zensarel.game.zombieage3.projectiles.CoinRewardSprite;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.utils.CoinRewardUtils;
import com.zensarel.game.zombieage3.utils.PromotionPopUpManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.ease.EaseBackOut;

/**
 * Scene 17, the world map every "go home" path returns to. The top bar comes from BaseGameScene;
 * the map shows one item per mission slot of World plus the primary (timed) and secondary (bike
 * racing) points, and the menu buttons that lead to the shops, the lucky slot, the achievements,
 * the multiplayer menu and Play Games. Entering it offers the daily login reward, and back asks
 * to exit. On a first visit before the tutorials are done, the menu is hidden and revealed by the
 * intro helpers (IntroStartCallback, IntroShownCallback, IntroTextModifierListener).
 */
public class GameFlagsConfig extends BaseGameScene implements ITimerCallback, TouchLabel.ClickListener {

	/**
	 * Set by CloudSaveManager when a cloud save replaced the local data; the next entry refreshes
	 * everything shown from it.
	 */
	public static boolean restoredFromCloud;

	/**
	 * Page 0 of the controller selection holds the mission items, page 1 the menu buttons.
	 */
	private static final int PAGE_MISSIONS = 0;

	Sprite banner;
	boolean missionsUnlocked;
	Array<MissionItem> missionItems;

	PressableSprite profileSprite;
	PressableSprite scoreSprite;
	PressableSprite leftPanel;
	PressableSprite avatarSprite;
	PressableSprite settingsButton;
	PressableSprite rankButton;
	TouchLabel rankLabel;
	TouchLabel extraLabel;
	PressableSprite coinBar;
	PressableSprite cashBar;
	PressableSprite livesBar;
	PressableSprite bonusBar;

	boolean signedIn;
	PressableSprite controllerButton;
	PressableSprite achievementButton;
	PressableSprite leaderboardButton;

	PointF[][] gridPoints;
	int focusRow;
	int focusCol;

	/**
	 * Blinking sign-in hint; BlinkHideCallback hides it once the account is connected.
	 */
	PressableSprite blinkTarget;
	/**
	 * The floating gift box while it is showing (null-checked by the controller listeners).
	 */
	IEntity hintTarget;
	PressableSprite focusTarget;
	CoinRewardSprite pointerTarget;
	int pageIndex;
	int itemIndex;

	private Array<PressableSprite> menuButtons;
	private boolean introPending;
	private int promotedPlayTime;

	public GameFlagsConfig() {
		super(17);
	}

	@Override
	protected void initContent() {
		final float scale = RGame.SCALE_FACTOR;

		// The top bar of BaseGameScene serves the map: the rank badge and options button make
		// the left column the intro slides in, the frames are the bars it enables.
		rankButton = rankBadge;
		settingsButton = optionsButton;
		coinBar = coinFrame;
		cashBar = cashFrame;
		livesBar = livesFrame;
		settingsButton.setPosition(20 * scale, rankButton.getY() + rankButton.getHeight() + 10 * scale);

		rankLabel = new TouchLabel(0, 0, FontCache.getFont("sfont60.fnt"), "", 20, RGame.vbo);
		rankLabel.setListener(this);
		registerTouchArea(rankLabel);
		attachChild(rankLabel);
		// The label takes over the rank text of the top bar.
		rankText.setVisible(false);

		// Mission items: one per mission slot, then the primary and the secondary point.
		missionItems = new Array<MissionItem>();
		final int slotCount = World.getInstance().getMissions().length;
		for (int i = 0; i < slotCount; i++) {
			missionItems.add(new MissionItem(this, i, "mission_box.png"));
		}
		missionItems.add(new MissionItem(this, -2, "mission_kill_boss.png"));
		missionItems.add(new MissionItem(this, -4, "mission_racing.png"));

		// Two rows across the middle of the screen: the slots above, the two points below the first
		// two slots, both rows above the gift box's spots (CoinRewardSprite's offsets from the
		// bottom right corner) and left of the right one.
		final int cols = Math.max(slotCount, 2);
		gridPoints = new PointF[2][cols];
		final float top = 140 * scale;
		final float cellWidth = RGame.CAMERA_WIDTH * 0.5f / cols;
		for (int i = 0; i < missionItems.size; i++) {
			MissionItem item = missionItems.get(i);
			int row = i < slotCount ? 0 : 1;
			int col = i < slotCount ? i : i - slotCount;
			item.setPosition(RGame.CAMERA_WIDTH * 0.25f + cellWidth * (col + 0.5f) - item.getWidth() * 0.5f,
					top + row * 100 * scale);
			gridPoints[row][col] = new PointF(item.getX() + item.getWidth() * 0.5f, item.getY() + item.getHeight() * 0.5f);
		}

		// Menu buttons
		leftPanel = UiFactory.createButton("b_upgrade.png", this, this, this);
		bonusBar = UiFactory.createButton("tab_luckyslot.png", this, this, this);
		scoreSprite = UiFactory.createButton("tab_achievement.png", this, this, this);
		profileSprite = UiFactory.createButton("b_invite.png", this, this, this);
		avatarSprite = UiFactory.createButton("mc1_avatar.png", this, this, this);

		leftPanel.setY(settingsButton.getY() + settingsButton.getHeight() + 10 * scale);
		avatarSprite.setY(110 * scale);

		// Play Games buttons, bottom right.
		controllerButton = UiFactory.createButton("gp_controller_2.png", this, this, new GameCenterOpenListener(this));
		achievementButton = UiFactory.createButton("gp_achievement_2.png", this, this, new AchievementsOpenListener(this));
		leaderboardButton = UiFactory.createButton("gp_leaderboard_2.png", this, this, new LeaderboardOpenListener(this));
		UiFactory.spaceHorizontally(RGame.CAMERA_WIDTH - 3 * (controllerButton.getWidth() + 10 * scale),
				controllerButton.getWidth() + 10 * scale, controllerButton, achievementButton, leaderboardButton);
		UiFactory.setYAll(RGame.CAMERA_HEIGHT - controllerButton.getHeight() - 20 * scale, controllerButton,
				achievementButton, leaderboardButton);
		blinkTarget = UiFactory.createButton("b_facebook_signin.png", this, this, this);
		// The menu buttons and the sign-in hint stand in a column below the shop button, clear of
		// the gift box's spots: the box takes no finger-down, so a button under it took its taps.
		UiFactory.setXAll(20 * scale, bonusBar, scoreSprite, profileSprite, blinkTarget);
		UiFactory.stackVertically(leftPanel.getY() + leftPanel.getHeight() + 6 * scale, 6 * scale, bonusBar,
				scoreSprite, profileSprite, blinkTarget);
		registerUpdateHandler(new TimerHandler(1, new BlinkHideCallback(this)));
		registerUpdateHandler(new TimerHandler(1, new SignInStatusTimer(this)));

		menuButtons = new Array<PressableSprite>();
		menuButtons.add(avatarSprite);
		menuButtons.add(leftPanel);
		menuButtons.add(bonusBar);
		menuButtons.add(scoreSprite);
		menuButtons.add(profileSprite);

		// Free gift box floating over the map, offered while CoinRewardUtils has a reward ready.
		pointerTarget = new CoinRewardSprite(RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT,
				TextureCache.getRegion("map_gift_box.png"), RGame.vbo);
		pointerTarget.attachTo(this);
		pointerTarget.setVisible(false);
		registerTouchArea(pointerTarget);
		registerUpdateHandler(new TimerHandler(2, true, this));

		banner = UiFactory.createSprite("t_za3.png", (IEntity) this);
		banner.setPosition(RGame.CAMERA_HALF_WIDTH - banner.getWidth() * 0.5f,
				RGame.CAMERA_HALF_HEIGHT - banner.getHeight() * 0.5f);
		banner.setVisible(false);

		focusTarget = missionItems.get(0);
		pageIndex = PAGE_MISSIONS;
		itemIndex = -1;
		// Nothing is hidden before the first entry decides whether the intro runs.
		missionsUnlocked = true;
		introPending = true;

		refreshLayout();
	}

	@Override
	public FocusManager getFocusManager() {
		FocusManager controller = super.getFocusManager();

		ItemGroup missions = ItemGroup.create();
		for (int i = 0; i < missionItems.size; i++) {
			missions.addItem(Pointer.create(missionItems.get(i)));
		}
		ItemGroup menu = ItemGroup.create();
		for (int i = 0; i < menuButtons.size; i++) {
			menu.addItem(Pointer.create(menuButtons.get(i)));
		}
		menu.addItem(Pointer.create(pointerTarget));
		menu.addItem(Pointer.create(blinkTarget));
		menu.addItem(Pointer.create(controllerButton));
		menu.addItem(Pointer.create(achievementButton));
		menu.addItem(Pointer.create(leaderboardButton));

		controller.addGroup(GroupList.create().addGroup(missions));
		controller.addGroup(GroupList.create().addGroup(menu));
		controller.setFocusedObject(focusTarget);

		return controller;
	}

	/**
	 * Lays the left column out from the top: rank badge with its label beside it, the settings
	 * button, the shop panel. Only Y positions are set, so a slide that starts off screen keeps
	 * its X; the avatar keeps its place at the right edge.
	 */
	void refreshLayout() {
		final float scale = RGame.SCALE_FACTOR;
		rankLabel.setY(rankButton.getY() + rankButton.getHeight() * 0.5f - rankLabel.getHeight() * 0.5f);
		settingsButton.setY(rankButton.getY() + rankButton.getHeight() + 10 * scale);
		leftPanel.setY(settingsButton.getY() + settingsButton.getHeight() + 10 * scale);
		if (extraLabel != null) {
			extraLabel.setY(rankLabel.getY() + rankLabel.getHeight());
		}
		sortChildren();
	}

	/**
	 * Pops an entity in with a short overshoot. Mission items are highlighted once they are in.
	 */
	static void slideIn(GameFlagsConfig scene, IEntity entity) {
		entity.clearEntityModifiers();
		entity.setScale(0);
		if (entity instanceof MissionItem) {
			entity.registerEntityModifier(new ScaleModifier(0.3f, 0, 1, new ItemShowModifierListener(scene,
					(MissionItem) entity), EaseBackOut.getInstance()));
		} else {
			entity.registerEntityModifier(new ScaleModifier(0.3f, 0, 1, EaseBackOut.getInstance()));
		}
	}

	/**
	 * The mission item that contains the point, or null.
	 */
	static MissionItem findItemAt(GameFlagsConfig scene, PointF point) {
		for (int i = 0; i < scene.missionItems.size; i++) {
			MissionItem item = scene.missionItems.get(i);
			if (item.isVisible() && item.contains(point.x, point.y)) {
				return item;
			}
		}
		return null;
	}

	@Override
	public void enterScene(boolean animated, Callback<Void> callback) {
		if (restoredFromCloud) {
			restoredFromCloud = false;
			refresh();
		}

		rankLabel.setText(TextUtils.format(RES.rank_format, GameSession.getInstance().getCurrentLevel()));
		rankLabel.setX(rankButton.getX() + rankButton.getWidth() + 10 * RGame.SCALE_FACTOR);
		avatarSprite.setRegion(TextureCache.getRegion("mc" + (GameSession.getInstance().getTimerAValue() + 1) + "_avatar.png"));
		avatarSprite.setX(RGame.CAMERA_WIDTH - avatarSprite.getWidth() - 20 * RGame.SCALE_FACTOR);

		super.enterScene(animated, callback);

		// The timed events start from the saved data once and are fetched from the server on each
		// visit until one is running.
		com.zensarel.game.zombieage3.utils.ItemGroup events = GameSession.getInstance().getItemGroup();
		if (introPending) {
			events.refreshAll();
		}
		events.resumeAll();

		if (introPending) {
			introPending = false;
			if (!GameSession.getInstance().canPlay()) {
				startIntro();
				return;
			}
			showBanner();
		}

		if (!GameSession.getInstance().canPlay()) {
			// A mission detail still open (Equip to My Team and back) keeps the arrow its
			// updateButtons put on it.
			if (!hasChildScene()) {
				onTutorialCancelled();
			}
		} else {
			// The day's login reward is offered on entry until it is claimed.
			int day = GameSession.getInstance().getDataManager().getDailyLogin().checkDailyReward();
			if (day >= 0) {
				SceneManager.findSceneByClass(DailyLoginScene.class).setData2(day + 1).showScene(this);
			}
			// Events that ended ask the server for their rank rewards here; rewards it sent are
			// handed out on a later entry, one dialog at a time.
			events.showAll(this, true);
			// After each game the promotions get one chance to show; PromotionPopUpManager picks
			// which by the missions played.
			int playTime = GameSession.getInstance().getDataManager().getSurvivorData().getPlayTime();
			if (!hasChildScene() && playTime != promotedPlayTime) {
				promotedPlayTime = playTime;
				PromotionPopUpManager.getInstance().showPromotionPopUp(this, playTime);
			}
		}
	}

	/**
	 * Hides the slots' mission items and the menu, shows the first map tutorial text and lets the
	 * intro helpers reveal everything: IntroStartCallback when the text ends,
	 * IntroTextModifierListener once the reveal has run. Those reveal and enable the items by the
	 * slot count, so the primary and secondary points are not hidden; taps wait for
	 * missionsUnlocked.
	 */
	private void startIntro() {
		missionsUnlocked = false;
		for (int i = 0; i < World.getInstance().getMissions().length; i++) {
			missionItems.get(i).setVisible(false);
			missionItems.get(i).setEnabled(false);
		}
		PressableSprite[] hidden = { profileSprite, scoreSprite, leftPanel, avatarSprite, settingsButton, rankButton };
		for (PressableSprite sprite : hidden) {
			sprite.setVisible(false);
			sprite.setEnabled(false);
		}
		rankLabel.setEnabled(false);
		coinBar.setEnabled(false);
		cashBar.setEnabled(false);
		livesBar.setEnabled(false);
		bonusBar.setEnabled(false);

		TutorialHelper helper = TutorialHelper.getInstance();
		helper.showTextRightFull(true, 0, RES.tutorial_text_part2[0], this, 3,
				new IntroStartCallback(this, helper));
		// The reveal starts after the 3 s text and its 0.65 s slides; the last text follows.
		registerEntityModifier(new SequenceEntityModifier(new DelayModifier(4.5f),
				new DelayModifier(3f, new IntroTextModifierListener(this, helper))));
	}

	private void showBanner() {
		banner.setVisible(true);
		banner.setAlpha(1);
		banner.clearEntityModifiers();
		banner.registerEntityModifier(new SequenceEntityModifier(new BannerHideModifierListener(this),
				new DelayModifier(1.5f), new AlphaModifier(0.5f, 1, 0)));
	}

	@Override
	public void onClick(PressableSprite clicked) {
		if (!missionsUnlocked) {
			return;
		}

		if (clicked instanceof MissionItem) {
			openMission((MissionItem) clicked);
		} else if (clicked == avatarSprite) {
			MyTeamScene team = SceneManager.findSceneByClass(MyTeamScene.class);
			team.setWeapon(GameSession.getInstance().getHeroManager().findByType(
					GameSession.getInstance().getTimerAValue()), false).setTransition(getSceneId());
			SceneManager.switchToScene(team);
		} else if (clicked == leftPanel) {
			ShopWeaponScene shop = SceneManager.findSceneByClass(ShopWeaponScene.class);
			shop.suggestGun(null, false).setTransition(getSceneId());
			SceneManager.switchToScene(shop);
		} else if (clicked == bonusBar) {
			SceneManager.switchToScene(SceneManager.findSceneByClass(LuckySlotScene.class).setTransition(getSceneId()));
		} else if (clicked == scoreSprite) {
			SceneManager.switchToScene(SceneManager.findSceneByClass(AchievementTab.class).setTransition(getSceneId()));
		} else if (clicked == profileSprite) {
			SceneManager.findSceneByClass(MultiplayerScene.class).showSceneId(getSceneId());
		} else if (clicked == blinkTarget) {
			SceneManager.findSceneByClass(ConfirmDialog.class).setMessage(RES.google_sign_in_title,
					RES.google_sign_in_content, new DialogCloseCallback(this)).showScene(this);
		} else {
			super.onClick(clicked);
		}
	}

	/**
	 * The rank label opens the quests like the rank badge beside it.
	 */
	@Override
	public void onClick(TouchLabel label) {
		if (missionsUnlocked) {
			super.onClick(rankBadge);
		}
	}

	/**
	 * Selects the mission of the item in World and opens the mission detail over the map.
	 */
	private void openMission(MissionItem item) {
		World world = World.getInstance();
		if (item.slot >= 0) {
			world.setSelectedMission(item.slot);
			// The slot keeps the id of its map; the mission has none after a restart.
			World.MissionSlot slot = world.getMissions()[item.slot];
			world.getPoint(0, slot.getPointId()).setMapInfoId(slot.pointId);
		} else if (item.slot == -2) {
			world.setSelectedMission(-2);
			world.setCurrentPoint(world.getPrimaryPoint());
			world.getPoint(1, 0);
		} else {
			world.setSelectedMission(-4);
			world.setCurrentPoint(world.getSecondaryPoint());
			world.getPoint(3, 0);
		}
		item.setHighlighted(false);
		TutorialHelper.getInstance().hideArrow();
		SceneManager.findSceneByClass(MissionDetailScene.class).showScene(this);
	}

	/**
	 * Before the tutorials are done the first mission is the only way on: the arrow points at
	 * it again when its detail is closed.
	 */
	public void onTutorialCancelled() {
		MissionItem first = missionItems.get(0);
		first.setHighlighted(true);
		TutorialHelper helper = TutorialHelper.getInstance();
		helper.showArrowAt(false, 90, false, first.getWidth() / 2 - helper.getArrowWidth() / 2,
				-helper.getArrowHeight() - RGame.SCALE_FACTOR * 10, first);
		ControllerMapManager.getInstance().getController(getSceneId()).focusOnData(first);
	}

	/**
	 * A video reward was earned (SaveCallback): it is granted and the gift box plays its coins.
	 */
	public void applyGoal(Goal goal) {
		GameSession.getInstance().applyGoal(goal, false);
		pointerTarget.applyReward(goal);
	}

	/**
	 * The video offer was closed (VideoRewardPopup): the gift box shows the goal it is given, and
	 * a zero goal only hides it.
	 */
	public void applyReward(Goal goal) {
		pointerTarget.applyReward(goal);
	}

	/**
	 * Re-reads what the map shows from the data: a new day or a cloud restore changed it.
	 */
	public void refresh() {
		World.MissionSlot[] slots = World.getInstance().getMissions();
		for (int i = 0; i < slots.length && i < missionItems.size; i++) {
			missionItems.get(i).setHighlighted(!slots[i].completed);
		}
		GameSession.getInstance().refreshListeners();
		updateRankDisplay();
	}

	/**
	 * Moves the controller selection to an item of a page (0 missions, 1 menu). Item -1 keeps
	 * the item selected last on that page, or its first one.
	 */
	void selectItem(int page, int item) {
		Array<? extends PressableSprite> items = page == PAGE_MISSIONS ? missionItems : menuButtons;
		if (item < 0) {
			item = page == pageIndex && itemIndex >= 0 ? itemIndex : 0;
		}
		pageIndex = page;
		itemIndex = Math.min(item, items.size - 1);
		focusTarget = items.get(itemIndex);
		ControllerMapManager.getInstance().getController(getSceneId()).focusOnData(focusTarget);
	}

	/**
	 * Selects the item and, for a press of the confirm action, presses it.
	 */
	void applySelection(int page, int item, boolean pressed, int action) {
		selectItem(page, item);
		refreshCurrentTab();
		if (pressed && action == FocusNode.OFF) {
			onClick(focusTarget);
		}
	}

	/**
	 * Shows the selection: the selected mission item blinks, the others do not.
	 */
	void refreshCurrentTab() {
		for (int i = 0; i < missionItems.size; i++) {
			missionItems.get(i).setHighlighted(pageIndex == PAGE_MISSIONS && i == itemIndex);
		}
	}

	/**
	 * Every 2 s: offers the gift box while a coin reward is pending.
	 */
	@Override
	public void onTimePassed(TimerHandler timerHandler) {
		if (missionsUnlocked && pointerTarget.isIdle()) {
			int pending = CoinRewardUtils.getPendingReward();
			if (pending == CoinRewardUtils.REWARD_READY || pending == CoinRewardUtils.REWARD_VIDEO) {
				pointerTarget.show2(pending == CoinRewardUtils.REWARD_READY ? 1 : 0);
			}
		}
		hintTarget = pointerTarget.isVisible() ? pointerTarget : null;
	}

	@Override
	public void back() {
		// The map has no scene to return to: back asks whether to leave the game.
		if (missionsUnlocked) {
			SceneManager.findSceneByClass(ExitConfirmDialog.class).showScene(this);
		}
	}

	/**
	 * One mission on the map: a pressable box that can blink to draw attention. slot is the
	 * World mission slot, -2 the primary point and -4 the secondary point.
	 */
	public static class MissionItem extends ToggleSprite {
		final int slot;
		boolean blinking;

		MissionItem(GameFlagsConfig scene, int slot, String region) {
			super(0, 0, TextureCache.getRegion(region), null, RGame.vbo);
			this.slot = slot;
			setListener(scene);
			// The blink of a highlighted item runs modifiers most of each second; the item still
			// takes taps meanwhile.
			setTouchDuringAnimation(true);
			scene.attachChild(this);
			scene.registerTouchArea(this);
		}

		public void setHighlighted(boolean highlighted) {
			if (highlighted == blinking) {
				return;
			}
			blinking = highlighted;
			if (highlighted) {
				registerUpdateHandler(new TimerHandler(1, new ItemShowTimer(this)));
			} else {
				setAlpha(1);
			}
		}

		/**
		 * One pulse: fades to half and back within the timer's second.
		 */
		public void blink() {
			registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.4f, 1, 0.5f),
					new AlphaModifier(0.4f, 0.5f, 1)));
		}
	}
}
