/*
 * Weekly goals tab: a row of claim cards, a progress bar with milestone labels, a reward strip and
 * a time-left label. createLayer builds these once. enterScene and onQuestsChanged both call
 * reload, which on its first run fetches the quest manager and registers as its listener. If the
 * timer is not active and the time is unset or the device is offline, reload shows
 * NetworkErrorPopup and stops; otherwise it clears any child scene, offers the reward dialog and
 * refreshes everything. Claiming a card in onClick updates the manager and refreshes in place.
 * backPending, set by the popup callbacks, lets back jump to lastTag when it is 56 or 60.
 */
package com.zensarel.game.zombieage3.scene;

import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.zensarel.game.config.GameConfig;
import com.zensarel.game.controller.focus.ControllerEvent;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.fw.ui.ProgressBar;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.ItemPanel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.quest.DailyHuntQuestManager;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.quest.Quest;
import com.zensarel.game.zombieage3.ui.card.ClaimCard;
import com.zensarel.game.zombieage3.ui.card.QuestCard;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.PageGrid;
import com.zensarel.game.zombieage3.utils.PooledCollection;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.util.call.Callback;

public class GoalScene extends MissionTabBase implements
		DailyHuntQuestManager.QuestListener {
	/**
	 * Card count follows weeklyGoals.getBalance(); the cards come from GoalItemSource.
	 */
	private PageGrid<ClaimCard> goalList;

	private ProgressBar progressBar;
	private Text progressText;

	/**
	 * One label per milestone; label i is highlighted when i equals the finished count.
	 */
	private Text[] dayTexts;

	private Text timeLeftText;
	/**
	 * Pointer returned when the list is attached to the focus manager; used later to move focus
	 * back onto the list.
	 */
	private Pointer goalController;

	/**
	 * Null until the first reload; until then bindGoalItem leaves cards unbound.
	 */
	private DailyHuntQuestManager weeklyGoals;
	/**
	 * Package-private so the prev and next slot callbacks can reach its buttons.
	 */
	ItemPanel rewardBar;

	public GoalScene() {
		super(25);
	}

	/**
	 * Leaves the card untouched when the manager is not loaded yet or there is no quest at that
	 * index.
	 */
	void bindGoalItem(ClaimCard data, int index) {
		if (weeklyGoals != null) {
			Quest q1 = weeklyGoals.getQuest(index);
			if (q1 != null) {
				data.setData(q1);
			}
		}
	}

	/**
	 * Returns the delay reported by the animated progress update, or 0 when it is not animated.
	 */
	private float refreshProgress(boolean isAnim) {
		float delaySpriteTime = 0;

		int finishedCount = weeklyGoals.getFinishedCount();
		// Selects and scrolls to the last finished reward; with 3 finished that is index 2, and
		// with none it passes -1.
		rewardBar.selectIndex(finishedCount - 1, false);
		rewardBar.scrollTo(finishedCount - 1);

		// the label of the next milestone is shown in red and enlarged
		for (int i = 0; i < dayTexts.length; i++) {
			// With finishedCount 2, dayTexts[2] turns red at scale 1.2 and the others get tint 0
			// at scale 1; once finishedCount reaches dayTexts.length, no label is highlighted.
			EntityUtils.tintEntity(dayTexts[i], i == finishedCount ? 0xFF0000
					: 0);
			dayTexts[i].setScale(i == finishedCount ? 1.2f : 1);
		}
		if (isAnim) {
			delaySpriteTime = progressBar.updateProgress(
					weeklyGoals.getProgressPercent(), 0, false);
		} else {
			progressBar.setPositions(weeklyGoals.getProgressPercent(), 0);
		}

		TextUtils.setFormattedText(progressText, " (%s)",
				weeklyGoals.getProgressText());
		onRefreshed();
		return delaySpriteTime;
	}
	
	/**
	 * Does nothing when there is no timer, so the label keeps its last text. The day shown is
	 * getDaysOfWeek() + 1, so day 0 displays as 1.
	 */
	final void updateTimeLeft() {
		CountdownTimer timer = GameSession.getInstance().getDataManager()
				.getTimers().getTimer();
		if (timer != null) {
			String remain = TimeFormat.formatDuration(timer.getRemaining());

			TextUtils.setFormattedText(timeLeftText, RES.goals_day_progress,
					GameSession.getInstance().getDataManager()
							.getQuestManager().getDaysOfWeek() + 1, remain);

			// Re-aligned after each update, because the formatted text can change width.
			keepOnScreenRight(timeLeftText);
		}
	}

	/**
	 * Order: rebuild the cards, load the reward strip, then update progress without animation.
	 */
	private void refreshAll() {
		refreshItems();
		rewardBar.setGoals(weeklyGoals.getClaimRewards());
		refreshProgress(false);
	}

	private void refreshItems() {
		PooledCollection<ClaimCard> items = goalList.getItems();
		// Sets the card count, resets the grid, and then sets each card's selection from whether
		// its quest is claimed.
		int targetCount = weeklyGoals.getBalance();
		items.setTargetCount(targetCount);

		goalList.reset();

		final int size = items.size();
		for (int i = 0; i < size; i++) {
			ClaimCard claimCard = items.getItem(i);
			claimCard.moveSelection(weeklyGoals.isQuestClaimed(claimCard.getQuest()));
		}
	}

	final void reload() {
		// The null check means the scene registers as a listener only once, however often reload
		// runs.
		if (weeklyGoals == null) {
			weeklyGoals = GameSession.getInstance().getDataManager()
					.getQuestManager();
			weeklyGoals.addListener(this);
		}

		CountdownTimer timer = GameSession.getInstance().getDataManager()
				.getTimers().getTimer();
		// With an active timer, the network check is skipped entirely.
		boolean active = timer != null && timer.isActive();
		if (!active) {
			final boolean hasConnect = EntityUtils.isNetworkAvailable(RGame
					.getContext());

			if (GameSession.isTimeUnset() || !hasConnect) {
				NetworkErrorPopup dialog = SceneManager
						.findSceneByClass(NetworkErrorPopup.class);
				// If the popup scene cannot be found, reload returns without refreshing anything.
				if (dialog == null) {
					return;
				}

				dialog.setPendingText(RES.network_getting_data,
						RES.network_take_awhile_to_get_data);

				Callback<Integer> callback = null;
				// Offline: no waiting indicator, and the popup result goes back. Online but time
				// unset: waiting is shown, and the result reloads.
				if (!hasConnect) {
					dialog.setWaiting(false);
					callback = backCallback;
				} else {
					dialog.setWaiting(true);
					callback = reloadCallback;
				}

				dialog.setResultCallback(callback);
				// The popup is pushed only when it is not already the child scene, so repeated
				// reloads do not stack it.
				if (hasChildScene()) {
					if (getChildScene() != dialog) {
						dialog.pushScene(this, true, true, null);
					}
				} else {
					dialog.pushScene(this, true, true, null);
				}
				// The refresh waits until the popup's callback calls reload or back again.
				return;
			}

			// Once data can be shown, any child scene such as the network popup is removed.
			if (hasChildScene()) {
				clearChildScene();
			}
		} else {
			if (hasChildScene()) {
				clearChildScene();
			}
		}

		// Checks for a reward before refreshing the widgets.
		showRewardDialogIfComplete();

		refreshAll();

		updateTimeLeft();
	}

	private Callback<Integer> backCallback;
	private Callback<Integer> reloadCallback;

	private void onRefreshed() {

	}

	/**
	 * Returns true whenever a reward list with progress exists, even if the dialog is not shown
	 * because this scene is not the engine's current scene.
	 */
	private boolean showRewardDialogIfComplete() {
		DailyHuntQuestManager weeklyGoals = GameSession.getInstance()
				.getDataManager().getQuestManager();
		GoalList goalList = weeklyGoals.checkReward();
		boolean isOpenPopup = false;
		if (goalList != null && goalList.hasProgress()) {
			isOpenPopup = true;
			Engine engine = RGame.getContext().getEngine();
			Scene currentScene = engine.getScene();
			if (currentScene != null && currentScene == this) {
				RewardDialog rewardDialog = SceneManager
						.findSceneByClass(RewardDialog.class);
				rewardDialog
						.setReward(
								goalList,
								RES.weekly_rewards,
								TextUtils
										.format(RES.goal_complete, TimeFormat
												.formatWithCommas((long) weeklyGoals
														.getFinishedCount()),
												weeklyGoals.getProgressText()))
						.showScene(this);

			}
		}
		return isOpenPopup;
	}

	@Override
	public FocusManager getFocusManager() {
		FocusManager controller = super.getFocusManager();

		// Focus layout: the goal list group first, then a group holding only the back button;
		// controller prev and next step the reward strip.
		ItemGroup g0 = ItemGroup.create();
		goalController = controller.attach(goalList, g0, true, true, false);

		controller.addGroup(GroupList.create().addGroup(g0));

		controller.addCallback(ControllerEvent.prev(), new PrevSlotCallback(
				this));

		controller.addCallback(ControllerEvent.next(), new NextSlotCallback(
				this));

		controller.addGroup(GroupList.create()
				.addGroup(ItemGroup.create().addItem(Pointer.create(backButton))));

		return controller;
	}

	@Override
	public void onClick(PressableSprite pButtonSprite) {
		// Looks for the card whose finish button was clicked; any other click goes to the base
		// class.
		PooledCollection<ClaimCard> items = goalList.getItems();
		final int size = items.size();
		for (int i = 0; i < size; i++) {
			QuestCard questCard = items.getItem(i);
			if (questCard.isFinishButton(pButtonSprite)) {
				Quest quest = questCard.getQuest();
				if (quest != null) {
					// The button is disabled before claiming, so repeated clicks cannot claim the
					// same quest twice.
					pButtonSprite.setEnabled(false);
					weeklyGoals.claimQuest(quest);
					showRewardDialogIfComplete();

					// Progress animates first; the cards are then rebuilt so the claimed state
					// shows.
					refreshProgress(true);
					refreshItems();

					FocusManager controller = ControllerMapManager
							.getInstance().getController(getSceneId());
					controller.focusOn(goalController);
					// When no card is left to move to, for example after claiming the last
					// completable goal, focus goes to the back button instead.
					if (!goalList.moveToAvailable(true)) {
						controller.focusOnData(backButton);
					}
				}

				return;
			}
		}

		super.onClick(pButtonSprite);

	}

	@Override
	public void enterScene(boolean newScene, Callback<Void> callback) {
		// reload runs before super.enterScene, so the data is current before the base entry runs.
		clearGoalsBadge();

		backPending = false;

		reload();

		alignRight(timeLeftText);

		super.enterScene(newScene, callback);

		// Not tab switching with goals to complete: focus the list on an available card. Tab
		// switching: clear the list's current index to -1. Otherwise: focus the back button.
		if (!isTabSwitching()
				&& GameSession.getInstance().getDataManager()
						.getQuestManager().countCompletable() > 0) {
			FocusManager controller = ControllerMapManager.getInstance()
					.getController(getSceneId());
			controller.focusOn(goalController);

			goalList.moveToAvailable(true);
		} else if (isTabSwitching()) {
			goalList.setCurrentIndex(-1);
		} else {
			ControllerMapManager.getInstance().getController(getSceneId())
			.focusOnData(backButton);
		}
	}

	/**
	 * Set by the popup callbacks and cleared by the next back().
	 */
	boolean backPending;

	@Override
	public void back() {
		if (backPending) {
			// The flag is cleared even when lastTag matches neither value, and the base back()
			// then runs.
			backPending = false;
			if (lastTag == 56 || lastTag == 60) {
				SceneManager.showSceneById(lastTag);
				return;
			}
		}
		super.back();
	}

	@Override
	protected void createLayer() {
		Sprite itemPanel = new Sprite(0, 0, TextureCache.getRegion("line_3.png"), RGame.vbo);

		// This panel's right edge marks where the goal list starts.
		itemPanel.setHeight(backgroundOffsetY + 4.5f * SCALE_FACTOR);

		itemPanel.setPosition(RGame.CAMERA_HALF_WIDTH - itemPanel.getWidth()
				* 0.5f, 107 * SCALE_FACTOR);
		attachChild(itemPanel);

		IFont weeklyTitleFont = FontCache.getFont("font60.fnt");
		IFont timeLeftFont = FontCache.getFont("sfont60.fnt");
		IFont weeklyCakeFont = FontCache.getFont("font50.fnt");
		progressBar = ProgressBar.create("weekly_progress", "weekly_progress_bar",
				null, weeklyCakeFont, 0, this);

		progressBar.setPosition(
				RGame.CAMERA_HALF_WIDTH * 0.5f
						- progressBar.getBackgroundWidth() * 0.5f,
				176 * SCALE_FACTOR);

		// getMilestones() must return at least seven values, because the loop indexes it by
		// cakeXs.length.
		int[] buffDays = GameSession.getInstance().getDataManager()
				.getQuestManager().getMilestones();

		// Label x positions 45 units apart before scaling; each label is centred on its x.
		float[] cakeXs = { 47, 92f, 137f, 182f, 227f, 272f, 317f };

		float numberY = SCALE_FACTOR * 37;
		dayTexts = new Text[cakeXs.length];
		for (int i = 0; i < dayTexts.length; i++) {
			Text dayText = UiFactory.createText(String.valueOf(buffDays[i]),
					weeklyCakeFont, progressBar, 0);
			dayText.setPosition(cakeXs[i] * SCALE_FACTOR - dayText.getWidth()
					* 0.5f, numberY);
			dayTexts[i] = dayText;
		}

		Text weeklyProgressText = UiFactory.createText(
				RES.goals_weekly_progress, weeklyTitleFont, this, 0);
		weeklyProgressText.setPosition(40 * SCALE_FACTOR, 125 * SCALE_FACTOR);

		progressText = UiFactory.createText(RES.goals_weekly_progress,
				weeklyTitleFont, this, 0);
		progressText.setPosition(weeklyProgressText.getX()
				+ weeklyProgressText.getWidth(), weeklyProgressText.getY());

		Text questRewardText = UiFactory.createText(RES.quest_reward,
				weeklyTitleFont, this, 0);

		rewardBar = new ItemPanel(10f * SCALE_FACTOR, this);
		attachChild(rewardBar);

		// The strip sits 90*SCALE_FACTOR above the bottom and is centred in the left half; with
		// CAMERA_HALF_WIDTH 640 and slot width 200, x = (640 - 200) * 0.5 = 220.
		float rewardY = RGame.CAMERA_HEIGHT - rewardBar.getSlotHeight() - 90
				* SCALE_FACTOR;
		float rewardX = (RGame.CAMERA_HALF_WIDTH - rewardBar.getSlotWidth()) * 0.5f;
		rewardBar.setPosition(rewardX, rewardY);

		questRewardText.setPosition(weeklyProgressText.getX(), rewardY
				- questRewardText.getHeight() - 15 * SCALE_FACTOR);

		goalList = new GoalItemList(this, RGame.CAMERA_HALF_WIDTH,
				backgroundOffsetY + 4.5f * SCALE_FACTOR, RGame.vbo);
		goalList.setPosition(itemPanel.getX() + itemPanel.getWidth(), 105
				* SCALE_FACTOR);

		// Cards span from the panel's right edge to the right edge of the screen.
		float sourceWidth = RGame.CAMERA_WIDTH
				- (itemPanel.getX() + itemPanel.getWidth());
		GoalItemSource source = new GoalItemSource(this, sourceWidth);

		goalList.setPages(source);
		goalList.setCyclic(false);

		// Z-index -2 together with sortChildren(true) draws the list beneath the other children.
		goalList.setZIndex(-2);
		attachChild(goalList);

		// Starts empty, with room for the length of goals_time_left plus 15 characters.
		timeLeftText = UiFactory.createText("",
				RES.goals_time_left.length() + 15, timeLeftFont, this);
		timeLeftText.setX(RGame.CAMERA_WIDTH - 204 * SCALE_FACTOR);
		timeLeftText.setY(81 * SCALE_FACTOR - timeLeftText.getHeight() * 0.5f);

		updateTimeLeft();

		// One-second handler, re-armed on each tick by GoalRefreshCallback.
		timeLeftText.registerUpdateHandler(new TimerHandler(1,
				new GoalRefreshCallback(this)));

		sortChildren(true);

		// reload hands these callbacks to the network popup.
		backCallback = new GoalBackCallback(this);
		reloadCallback = new GoalReloadCallback(this);

		if (GameConfig.isShareEnabled()) {
			ToggleSprite sharedSprite = UiFactory.createToggle("b_share",
					"b_share_hold", this, this, new GoalClaimListener(this));

			sharedSprite.setPosition(RGame.CAMERA_WIDTH - 24 * SCALE_FACTOR
					- sharedSprite.getWidth(), 57 * SCALE_FACTOR);

			// The share button is placed but starts fully transparent.
			sharedSprite.setAlpha(0);
		}
	}

	@Override
	public void onQuestsChanged() {
		reload();
	}

}
