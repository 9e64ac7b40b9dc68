package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.utils.CallbackRegistry;
import com.zensarel.game.zombieage3.utils.GameEventManager;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.util.call.Callback;

/**
 * Scene 60, the event tab beside the quests and the weekly goals. It shows the running event of
 * GameSession's event group: its quest, the time left, the score and rank, one row per milestone
 * with a claim button, the leaderboard, and play and equip buttons. Playing the event makes it the
 * active event and starts its mission through the loading scene, as MissionDetailScene does for
 * the map.
 */
public class DialogHost extends MissionTabBase {

	/**
	 * One bar holds the whole tab content; ItemPool serves it for every index.
	 */
	SelectionBar selectionBar;
	GameEventManager reward;
	boolean leaderboardShown;

	private Text titleText;
	private Text timeText;
	private Text scoreText;
	private HostItemA[] milestones;
	private HostItemB leaderboardItem;
	private ToggleSprite playButton;
	private ToggleSprite equipButton;

	public DialogHost() {
		super(60);
	}

	@Override
	protected void createLayer() {
		final float scale = RGame.SCALE_FACTOR;
		final IFont font60 = FontCache.getFont("sfont60.fnt");
		final IFont font50 = FontCache.getFont("font50.fnt");

		selectionBar = new PointItem(this, RGame.CAMERA_WIDTH - 40 * scale, backgroundOffsetY);
		selectionBar.setPosition(20 * scale, 109 * scale);
		attachChild(selectionBar);

		titleText = UiFactory.createText("", 60, font60, selectionBar, 0);
		titleText.setPosition(20 * scale, 10 * scale);
		timeText = UiFactory.createText("", 40, font50, selectionBar, 0);
		timeText.setPosition(20 * scale, titleText.getY() + titleText.getHeight() + 4 * scale);
		scoreText = UiFactory.createText("", 40, font50, selectionBar, 0);
		scoreText.setPosition(selectionBar.getBoundsWidth() * 0.3f, timeText.getY());

		// Five milestones, the count GameEventManager keeps claim flags for.
		milestones = new HostItemA[5];
		float rowY = timeText.getY() + timeText.getHeight() + 12 * scale;
		for (int i = 0; i < milestones.length; i++) {
			milestones[i] = new HostItemA(i, font50);
			milestones[i].setPosition(20 * scale, rowY);
			selectionBar.attachChild(milestones[i]);
			rowY += milestones[i].claimButton.getHeight() + 3 * scale;
		}

		leaderboardItem = new HostItemB(this, font50);
		leaderboardItem.setPosition(selectionBar.getBoundsWidth() * 0.5f, 10 * scale);
		selectionBar.attachChild(leaderboardItem);

		playButton = UiFactory.createToggle("b_play", "b_play_hold", selectionBar, this, new PurchaseCheckListener(this));
		equipButton = UiFactory.createToggle("b_equip", "b_equip_hold", selectionBar, this, new ReceiveRewardListener(this));
		playButton.setPosition(selectionBar.getBoundsWidth() - playButton.getWidth() - 20 * scale,
				selectionBar.getBoundsHeight() - playButton.getHeight() - 20 * scale);
		equipButton.setPosition(playButton.getX(), playButton.getY() - equipButton.getHeight() - 12 * scale);

		// The time left counts down while the tab is shown.
		registerUpdateHandler(new TimerHandler(1, new RefreshTimerCallback(this)));
	}

	@Override
	public void enterScene(boolean animated, Callback<Void> callback) {
		reward = GameSession.getInstance().getItemGroup().getRootItem();
		refreshContent();

		super.enterScene(animated, callback);

		// The score pops once; rewards that are waiting are handed out after it.
		scoreText.clearEntityModifiers();
		scoreText.registerEntityModifier(new ScaleModifier(0.4f, 1.3f, 1f, new ModifierAnimationListener(this)));
	}

	/**
	 * Re-reads the event: quest, score, milestones and buttons. TimerTickListener calls it when a
	 * new day started.
	 */
	public void refreshContent() {
		if (reward == null) {
			return;
		}
		boolean hasQuest = reward.getCurrentQuest() != null;
		TextUtils.setTextClamped(titleText, hasQuest ? reward.getCurrentQuest().getDescription() : RES.event_completed);
		TextUtils.setTextClamped(scoreText, TextUtils.format("%s: %s", RES.rank,
				reward.isLeaderboardLoaded() ? TimeFormat.formatWithCommas(reward.getCurrentGlobalRank()) : "-")
				+ "  " + TimeFormat.formatWithCommas(reward.getRankScore()));
		for (int i = 0; i < milestones.length; i++) {
			milestones[i].refresh();
		}
		// As on the map's bike point (MissionDetailScene), a bike race plays only with a bike selected.
		boolean needsBike = Mission.isBikeRacing(World.getInstance().getChapterAt(2).getItem(getMissionIndex()).getType());
		playButton.setEnabled(hasQuest && reward.getCountdownTimer().isActive()
				&& (!needsBike || GameSession.getInstance().getBikeManager().getSelectedBike() != null));
		equipButton.setEnabled(hasQuest);
		refresh();
	}

	/**
	 * Once a second: the time left of the event.
	 */
	public void refresh() {
		if (reward != null && reward.getCountdownTimer().isActive()) {
			TextUtils.setTextClamped(timeText, TextUtils.format("%s: %s", RES.goals_time_left,
					TimeFormat.formatDuration(reward.getCountdownTimer().getRemaining())));
		} else {
			TextUtils.setTextClamped(timeText, RES.event_completed);
		}
	}

	/**
	 * The score pop has ended: milestone and rank rewards that are waiting are handed out, one
	 * dialog at a time.
	 */
	public void onAnimationFinished() {
		if (reward != null && !hasChildScene()) {
			reward.claimProgressReward(this);
			if (!hasChildScene()) {
				reward.checkGlobalReward(this, false);
			}
			refreshContent();
		}
	}

	/**
	 * Plays the event mission (energy was checked by PurchaseCheckListener): the event becomes the
	 * active one, its mission in the event chapter of World is selected and the loading scene runs
	 * callback 9.
	 */
	public void proceed() {
		if (!GameSession.getInstance().getDataManager().getEnergyData().getEnergyManager().consumeEnergy()) {
			return;
		}
		GameSession.getInstance().getItemGroup().setActiveItem(reward);
		World world = World.getInstance();
		world.setSelectedMission(-1);
		// The event point gets a map picked, as the map's primary and secondary points do.
		world.getPoint(2, getMissionIndex()).buildMapInfo();

		LoadingScene loadingScene = SceneManager.findSceneByClass(LoadingScene.class);
		SceneManager.switchToScene(loadingScene);
		loadingScene.prepareScene(CallbackRegistry.getInstance().getCallback(9));
	}

	/**
	 * The event's mission: its place in the event chapter of World, 0 when out of range.
	 */
	private int getMissionIndex() {
		int missionId = reward.getMissionId();
		return missionId >= 0 && missionId < World.getInstance().getChapterAt(2).size() ? missionId : 0;
	}

	@Override
	public void onClick(PressableSprite clicked) {
		for (int i = 0; i < milestones.length; i++) {
			if (clicked == milestones[i].claimButton) {
				reward.claimProgressReward(this);
				refreshContent();
				return;
			}
		}
		super.onClick(clicked);
	}

	/**
	 * What an entity of the tab shows: whether it is visible and whether it can be pressed.
	 */
	public static class ItemStateResult {
		final boolean visible;
		final boolean enabled;

		ItemStateResult(boolean visible, boolean enabled) {
			this.visible = visible;
			this.enabled = enabled;
		}
	}

	/**
	 * Keeps one entity in the state createState gives; apply reads it again.
	 */
	public abstract class ItemState {
		final IEntity entity;

		public ItemState(IEntity entity) {
			this.entity = entity;
		}

		protected abstract ItemStateResult createState();

		void apply() {
			ItemStateResult result = createState();
			entity.setVisible(result.visible);
			if (entity instanceof PressableSprite) {
				((PressableSprite) entity).setEnabled(result.enabled);
			}
		}
	}

	/**
	 * One milestone row: the target to reach and a claim button, pressable once the quest has
	 * reached the target and the reward is still unclaimed.
	 */
	public class HostItemA extends Entity {
		final int index;
		final Text targetText;
		final ToggleSprite claimButton;
		private final ItemState claimState;

		HostItemA(int index, IFont font) {
			this.index = index;
			targetText = UiFactory.createText("", 60, font, this, 0);
			claimButton = UiFactory.createToggle("b_claim", "b_claim_hold", "b_claim_disable", this, DialogHost.this,
					DialogHost.this);
			claimButton.setX(RGame.CAMERA_HALF_WIDTH - 40 * RGame.SCALE_FACTOR);
			claimState = new EntityStateBridge(this, DialogHost.this, claimButton);
		}

		ItemStateResult getStateResult() {
			boolean claimed = reward.isProgressClaimed(index);
			return new ItemStateResult(!claimed, reward.canClaimProgress(index) && !claimed);
		}

		void refresh() {
			boolean hasQuest = reward.getCurrentQuest() != null;
			setVisible(hasQuest);
			if (hasQuest) {
				TextUtils.setTextClamped(targetText, TextUtils.format(RES.event_target_complete, index + 1,
						reward.getCurrentQuest().describeTarget(reward.getQuestTarget(index))));
				targetText.setY(claimButton.getHeight() * 0.5f - targetText.getHeight() * 0.5f);
				claimState.apply();
			}
		}
	}

	/**
	 * The leaderboard entry of the tab: its button opens the event leaderboard.
	 */
	public static class HostItemB extends Entity {
		final DialogHost host;

		HostItemB(DialogHost host, IFont font) {
			this.host = host;
			ToggleSprite button = UiFactory.createToggle("b_more", "b_more_hold", this, host, new PlayRewardListener(this));
			Text label = UiFactory.createText(RES.leaderboard, font, this, 0);
			button.setX(label.getWidth() + 10 * RGame.SCALE_FACTOR);
		}
	}
}
