package com.zensarel.game.zombieage3;

import static com.zensarel.game.zombieage3.ShopDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.ProgressBar;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.TabButton;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.quest.KillZombiesQuest;
import com.zensarel.game.zombieage3.quest.Quest;
import com.zensarel.game.zombieage3.quest.QuestManager;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.scene.HeroPromotionScene2;
import com.zensarel.game.zombieage3.scene.ItemInfoPopup;
import com.zensarel.game.zombieage3.scene.LeaderboardDialog;
import com.zensarel.game.zombieage3.scene.MaxRankScreen;
import com.zensarel.game.zombieage3.scene.RewardDialog;
import com.zensarel.game.zombieage3.ui.Bounded;
import com.zensarel.game.zombieage3.ui.card.QuestCard;
import com.zensarel.game.zombieage3.utils.GameEventManager;
import com.zensarel.game.zombieage3.utils.PageGrid;
import com.zensarel.game.zombieage3.utils.PooledCollection;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rank quests (56) with their skip popup (59), the weekly goals (25), the event tab (60) with
 * its leaderboard (84), milestone rewards and equip button, and the achievements (49).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class QuestsTest {
	private final MenuDriver driver = new MenuDriver();
	private BaseScene map;

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		// The server's second week: its event's quest is a kill quest (the first week's is the bike
		// ride, equipped for in the bike shop: MissionPlayTest).
		GameServerStandIn.moveClock(7L * 24 * 60 * 60 * 1000);
		driver.startAtMap();
		driver.closePopups();
		map = driver.shown();
	}

	@After
	public void tearDown() {
		driver.launcher.close();
		GameServerStandIn.stop();
	}

	@Test
	public void skippingTheRanksQuestsForCashRaisesTheRank() {
		GameSession session = GameSession.getInstance();
		session.addCoins(500);
		driver.tap(map, "rankBadge");
		driver.idle(2);
		PooledCollection<QuestCard> cards = ((PageGrid<QuestCard>) field(driver.shown(), "rewardList")).getPages();
		for (int i = 0; i < 3; i++) {
			int cash = session.getCashValue();
			Quest quest = cards.getItem(i).getQuest();
			driver.tap(cards.getItem(i), "finishButton");
			assertTrue(driver.top() instanceof ItemInfoPopup);
			driver.tap(driver.top(), "okayButton");
			assertTrue(quest.isCompleted());
			if (i == 0) {
				assertEquals(cash - quest.getQuestKey().getCount(), session.getCashValue());
			}
		}
		driver.idle(3);
		assertEquals(2, session.getCurrentLevel());
		assertTrue(driver.top() instanceof RewardDialog);
	}

	@Test
	public void aRankThatUnlocksAHeroShowsHimAfterItsReward() {
		// The rank's quests reached in play; the quest screen claims the rank and rosa comes at rank 2.
		QuestManager quests = GameSession.getInstance().getDataManager().getTutorialState();
		for (int i = 0; i < quests.getQuestGroup().childCount(); i++) {
			Quest quest = (Quest) quests.getQuestGroup().getQuest(i);
			quest.setProgress(quest.getTarget());
		}
		driver.tap(map, "rankBadge");
		driver.idle(3);
		assertEquals(2, GameSession.getInstance().getCurrentLevel());
		assertTrue(driver.top() instanceof RewardDialog);
		driver.tap(driver.top(), "primaryButton");
		driver.idle(2);

		assertTrue(driver.top() instanceof HeroPromotionScene2);
		assertEquals("rosa", ShopDriver.<Hero> field(driver.top(), "hero").getName());
		driver.tap(driver.top(), "primaryButton");
		assertEquals(56, driver.top().getSceneId());
	}

	@Test
	public void theLastRankShowsTheMaxRankNoteOnce() {
		// Every rank's quests reached and claimed, as the quest screen claims them.
		QuestManager quests = GameSession.getInstance().getDataManager().getTutorialState();
		while (!quests.isAllDone()) {
			for (int i = 0; i < quests.getQuestGroup().childCount(); i++) {
				Quest quest = (Quest) quests.getQuestGroup().getQuest(i);
				quest.setProgress(quest.getTarget());
			}
			assertTrue(quests.tryClaim());
		}
		driver.tap(map, "rankBadge");
		assertEquals(56, driver.shown().getSceneId());
		assertTrue(driver.top() instanceof MaxRankScreen);
		driver.tap(driver.top(), "primaryButton");
		assertSame(driver.shown(), driver.top());

		driver.back();
		driver.closePopups();
		driver.tap(map, "rankBadge");
		assertSame(driver.shown(), driver.top());
	}

	@Test
	public void aReachedGoalIsClaimedForItsReward() throws Exception {
		// The week runs once the server time is in; then the first goal is reached in play.
		driver.waitFor(() -> GameSession.getInstance().getDataManager().getSessionState().getTimer().isActive());
		Quest goal = GameSession.getInstance().getDataManager().getDailyHuntQuestManager().getQuest(0);
		goal.setProgress(goal.getTarget());
		int coins = GameSession.getInstance().getCoinValue();
		int cash = GameSession.getInstance().getCashValue();

		driver.tap(map, "rankBadge");
		driver.idle(2);
		driver.tap(tab(1));
		PooledCollection<QuestCard> cards = ((PageGrid<QuestCard>) field(driver.shown(), "goalList")).getPages();
		driver.tap(cards.getItem(0), "finishButton");
		assertTrue(GameSession.getInstance().getCoinValue() + GameSession.getInstance().getCashValue() > coins + cash);
	}

	@Test
	public void anAchievedAchievementIsClaimedForItsReward() {
		// 100 kills (of walkers, type 0) reported as a mission reports them.
		for (int i = 0; i < 100; i++) {
			GameSession.getInstance().getDataManager().getCallbackRegistry().unlockMatching(KillZombiesQuest.class, 0);
		}
		int cash = GameSession.getInstance().getCashValue();
		driver.tap(map, "scoreSprite");
		assertEquals(49, driver.shown().getSceneId());
		PooledCollection<?> cards = ((PageGrid<?>) field(driver.shown(), "pager")).getPages();
		driver.tap(cards.getItem(0), "claimButton");
		assertEquals(cash + 5, GameSession.getInstance().getCashValue());
	}

	@Test
	public void theAchievementsListIsDraggedWhileACardIsClaimable() {
		// 100 walkers killed: the first card is claimable, and the list opens with the focus on it.
		for (int i = 0; i < 100; i++) {
			GameSession.getInstance().getDataManager().getCallbackRegistry().unlockMatching(KillZombiesQuest.class, 0);
		}
		driver.tap(map, "scoreSprite");
		PageGrid<?> pager = field(driver.shown(), "pager");
		IEntity first = pager.getPages().getItem(0);
		float x = first.convertLocalToSceneCoordinates(0, 0)[0];
		ShopDriver.drag(driver.launcher, ShopDriver.find(pager, IAreaShape.class), -300, 0);
		assertTrue(first.convertLocalToSceneCoordinates(0, 0)[0] < x);
	}

	@Test
	public void aFlingPastTheAchievementsListsStartLeavesItsFirstCardInView() {
		driver.tap(map, "scoreSprite");
		PageGrid<?> pager = field(driver.shown(), "pager");
		ShopDriver.drag(driver.launcher, ShopDriver.find(pager, IAreaShape.class), 300, 0);
		assertTrue(ShopDriver.onScreen(pager.getPages().getItem(0)));
	}

	@Test
	public void questAndAchievementBarsShowProgressTowardTheirTargets() {
		// A quarter of the first rank quest's target is reached in play.
		Quest quest = (Quest) GameSession.getInstance().getDataManager().getTutorialState().getQuestGroup().getQuest(0);
		quest.setProgress(quest.getTarget() / 4);
		driver.tap(map, "rankBadge");
		driver.idle(2);
		QuestCard card = ((PageGrid<QuestCard>) field(driver.shown(), "rewardList")).getPages().getItem(0);
		ProgressBar bar = field(card, "progressBar");
		assertEquals(100f * (quest.getTarget() / 4) / quest.getTarget(), bar.getPercent(), 1f);
		assertEquals(quest.getTarget() / 4 + "/" + quest.getTarget(), ((Text) field(bar, "label")).getText().toString());
		driver.tap(driver.shown(), "backButton");
		driver.closePopups();

		// 120 walkers killed: the first achievement's level (100) is claimed, and its bar shows the
		// 120 of the next level's 1,000.
		for (int i = 0; i < 120; i++) {
			GameSession.getInstance().getDataManager().getCallbackRegistry().unlockMatching(KillZombiesQuest.class, 0);
		}
		driver.tap(map, "scoreSprite");
		PooledCollection<?> cards = ((PageGrid<?>) field(driver.shown(), "pager")).getPages();
		driver.tap(cards.getItem(0), "claimButton");
		assertEquals(12f, ((ProgressBar) field(cards.getItem(0), "progressBar")).getPercent(), 1f);
	}

	@Test
	public void eventTabShowsTheRunningEventAndItsLeaderboard() throws Exception {
		driver.waitFor(() -> GameSession.getInstance().getItemGroup().getRootItem().getCurrentQuest() != null);
		driver.tap(map, "rankBadge");
		driver.idle(2);
		driver.tap(tab(2));
		BaseScene event = driver.shown();
		assertEquals(60, event.getSceneId());
		assertTrue(((Text) field(event, "timeText")).getText().toString().endsWith("7d"));
		// The title is the quest's text; each milestone row lies inside the tab, its claim button
		// clear of the play and equip buttons.
		Quest quest = GameSession.getInstance().getItemGroup().getRootItem().getCurrentQuest();
		assertEquals(quest.getDescription(), ((Text) field(event, "titleText")).getText().toString());
		Bounded bar = field(event, "selectionBar");
		float top = ((IEntity) bar).convertLocalToSceneCoordinates(0, 0)[1];
		for (Object row : (Object[]) field(event, "milestones")) {
			float[] box = box(field(row, "claimButton"));
			assertTrue(box[1] >= top && box[3] <= top + bar.getBoundsHeight());
			assertTrue(!overlap(box, box(field(event, "playButton"))) && !overlap(box, box(field(event, "equipButton"))));
		}

		// The first opening asks for Play Games sign-in, which fails here; the next one loads.
		IEntity more = ((IEntity) field(event, "leaderboardItem")).getChildByIndex(0);
		driver.tap(more);
		assertTrue(driver.top() instanceof LeaderboardDialog);
		driver.back();
		driver.tap(more);
		LeaderboardDialog leaderboard = (LeaderboardDialog) driver.top();
		driver.waitFor(() -> ((Integer) field(leaderboard, "mode")) == 2);
		assertEquals(RES.leaderboard_no_score, ((Text) field(leaderboard, "emptyText")).getText().toString());
	}

	@Test
	public void eventTabPaysAReachedMilestoneAndEquipOpensTheTeam() throws Exception {
		GameEventManager event = GameSession.getInstance().getItemGroup().getRootItem();
		driver.waitFor(() -> event.getCurrentQuest() != null);
		// The event's quest (kill the Halloween zombies) reaches its first milestone, whose reward is coins.
		event.getCurrentQuest().setProgress(event.getQuestTarget(0));
		int reward = event.getEventData().getSlot(0).getGoals().get(0).getCoins();
		int coins = GameSession.getInstance().getCoinValue();
		driver.tap(map, "rankBadge");
		driver.idle(2);
		driver.tap(tab(2));
		BaseScene tab = driver.shown();

		// The tab hands out the reached milestone once its score has shown.
		driver.idle(2);
		assertTrue(driver.top() instanceof RewardDialog);
		assertEquals(coins + reward, GameSession.getInstance().getCoinValue());
		assertTrue(event.isProgressClaimed(0));
		driver.tap(driver.top(), "primaryButton");
		assertFalse(((ToggleSprite) field(((Object[]) field(tab, "milestones"))[0], "claimButton")).isEnabled());

		// A quest other than bike riding (type 44) is equipped for in the team.
		driver.tap(tab, "equipButton");
		assertEquals(50, driver.shown().getSceneId());
		driver.back();
		assertSame(tab, driver.shown());
	}

	/** Left, top, right and bottom of the shape on the screen. */
	private static float[] box(IAreaShape shape) {
		float[] at = shape.convertLocalToSceneCoordinates(0, 0);
		return new float[] { at[0], at[1], at[0] + shape.getWidth(), at[1] + shape.getHeight() };
	}

	private static boolean overlap(float[] a, float[] b) {
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	private TabButton tab(int index) {
		Array<TabButton> tabs = field(driver.shown(), "tabs");
		return tabs.get(index);
	}
}
