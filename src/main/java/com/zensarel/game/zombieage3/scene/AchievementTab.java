/*
 * Shows the achievements from the session's data manager as claim cards in a scrolling, culled
 * page grid, with a summary line right-aligned near the top. createLayer builds the grid and the
 * text. enterScene resyncs the card count and scrolls to the first completed but unclaimed
 * achievement; when one exists, it also gives the grid controller focus. Touches go through
 * handleInput, which finds the card whose claim button was hit and claims that achievement.
 * getFocusManager stores the pager's focus handle in pageHandle, which enterScene then focuses.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerEvent;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.ui.card.ClaimItem;
import com.zensarel.game.zombieage3.utils.AchievementList;
import com.zensarel.game.zombieage3.utils.PageGrid;
import com.zensarel.game.zombieage3.utils.PooledCollection;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class AchievementTab extends TabbedScene {

	/**
	 * Supplies the achievement data, count and summary text; it is assigned only in createLayer,
	 * so every method reading it depends on createLayer having run.
	 */
	private AchievementList rewardProvider;

	PageGrid<ClaimItem> pager;
	Pointer pageHandle;
	private Text countdownText;

	public AchievementTab() {
		super(49);
	}

	/**
	 * Binds the card at a grid position to the achievement with the same index in rewardProvider.
	 */
	void applyReward(final ClaimItem setting, final int index) {
		setting.setData(rewardProvider.getAchievement(index));
	}

	private void handleInput(PressableSprite touched) {
		ClaimItem setting;
		PooledCollection<ClaimItem> settings = pager.getPages();

		final int count = settings.size();

		// Scans every pooled card and stops at the first whose claim button matches the touched
		// sprite, so at most one achievement is handled per touch.
		for (int i = 0; i < count; i++) {
			setting = settings.getItem(i);
			if (setting.isClaimButton(touched)) {
				// The reward is claimed, the card redrawn and the balance updated only when its
				// state reports complete; otherwise the touch does nothing.
				if (setting.getAchievement().isCompleted()) {
					setting.getAchievement().claim();
					setting.refresh();
					updateCountdown();
				}
				break;
			}
		}
	}

	/**
	 * Resets the target count to the provider's current achievement count before reset, so the
	 * grid matches the list each time the scene is entered.
	 */
	private void refreshPage() {
		updateCountdown();
		pager.getPages().setTargetCount(rewardProvider.childCount());
		pager.reset();
		onPageReset();
	}

	private void onPageReset() {

	}

	private void updateCountdown() {
		TextUtils.setTextClamped(countdownText, rewardProvider.getSummary());
		// Re-aligns the text after each change with a right margin of 21 scaled units; e.g. camera
		// width 800, text width 200 and scale 1 give x = 579.
		countdownText.setX(RGame.CAMERA_WIDTH - countdownText.getWidth() - RGame.SCALE_FACTOR * 21);
	}

	@Override
	public FocusManager getFocusManager() {
		FocusManager fm = super.getFocusManager();

		com.zensarel.game.controller.focus.ItemGroup pages = ItemGroup.create();

		// pageHandle is the pager's focus pointer; enterScene focuses it when it finds a card to
		// scroll to.
		pageHandle = fm.attach(pager, pages, false, true);
		fm.addGroup(GroupList.create().addGroup(pages));

		fm.addGroup(GroupList.create().addGroup(ItemGroup.create().addItem(Pointer.create(backButton))));

		fm.addCallback(ControllerEvent.getConfirmEvent(), new SpinResultCallback(this, fm));
		fm.addCallback(ControllerEvent.getCancelEvent(), new RankResultCallback(this, fm));
		return fm;
	}

	@Override
	public void onClick(PressableSprite touched) {
		super.onClick(touched);
		handleInput(touched);
	}

	@Override
	protected void initViews() {

	}

	@Override
	public void back() {
		SceneManager.switchSceneById(17, true, null);
	}

	@Override
	public void enterScene(boolean forward, Callback<Void> callback) {
		refreshPage();

		// If no card is both completed and unclaimed, index ends equal to count, and the check
		// after super.enterScene uses that to skip focusing.
		int index = 0;
		final PooledCollection<ClaimItem> items = pager.getPages();
		final int count = items.size();

		ClaimItem item;
		for (; index < count; index++) {
			item = items.getItem(index);
			if (item.getAchievement().isCompleted() && !item.getAchievement().isClaimed()) {
				pager.scrollToIndex(index);
				break;
			}
		}

		pager.cullItems(true);

		super.enterScene(forward, callback);

		// Runs only when a completed, unclaimed card was found: the grid gets controller focus,
		// and the scroll to that card is applied again after the base scene has entered.
		if (index < count) {
			ControllerMapManager.getInstance().getController(getSceneId()).focusOn(pageHandle);
			pager.scrollToIndex(index);
		}

	}

	@Override
	protected void createLayer() {
		addTab("tab_achievement", "tab_achievement", getSceneId());
		rewardProvider = GameSession.getInstance().getDataManager().getAchievements();

		// Create pager grid
		final float width = 240 * RGame.SCALE_FACTOR;
		// Cards are 240 scaled units wide and as tall as backgroundOffsetY; the highlight pointer
		// is given the same size.
		final float height = this.backgroundOffsetY;
		PooledCollection<ClaimItem> items = new TimelineItemSource(this, width, height);
		pager = createList();
		pager.setPages(items);
		pager.setLocked(false);
		pager.setCullingEnabled(true);
		items.setTargetCount(rewardProvider.childCount());
		pager.reset();
		Pointer.attachCentered(pager, UiFactory.createImageOrNull("rec1_hl.png"), width, height);

		// Countdown
		countdownText = UiFactory.createText("", RES.luckyslot_next_free_spin.length() + 15,
				FontCache.getFont("sfont60.fnt"), this);
		countdownText.setX(RGame.CAMERA_WIDTH - 160 * RGame.SCALE_FACTOR);
		// Subtracting half the text height puts the text's vertical middle at 81 scaled units;
		// updateCountdown recomputes only x.
		countdownText.setY(81 * RGame.SCALE_FACTOR - countdownText.getHeight() * 0.5f);

		// Sort
		sortChildren(true);
	}
}
