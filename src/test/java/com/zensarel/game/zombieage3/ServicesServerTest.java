package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.scene.LeaderboardDialog;
import com.zensarel.game.zombieage3.scene.RewardDialog;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.EventPostScoreUtil;
import com.zensarel.game.zombieage3.utils.GameEventManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The requests the start sends to the game's server stand-in and what their answers change:
 * server time, account id from the stats post, the timed event with its score, rank, board and
 * end-of-event reward.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class ServicesServerTest {
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private final ServicesDriver driver = new ServicesDriver();

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		driver.launcher.close();
		GameServerStandIn.stop();
	}

	@Test
	public void serverTimeStartsTheDayTimer() throws Exception {
		driver.launcher.start();
		driver.await(() -> !GameSession.isTimeUnset(), 30);

		GameSession session = GameSession.getInstance();
		// The reply carries whole seconds.
		assertEquals(System.currentTimeMillis(), session.getCurrentServerTime(), 5000d);
		CountdownTimer day = session.getDataManager().getTimerManager().getTimer();
		assertTrue(day.isActive() && day.getRemaining() <= DAY);
		assertTrue(driver.alarmAt(10001) > System.currentTimeMillis());
	}

	@Test
	public void statsPostStoresTheAccountIdTheServerHandsOut() throws Exception {
		driver.launcher.start();
		GameSession session = GameSession.getInstance();
		driver.await(() -> session.getUserInfoData().getAccountId() != null, 30);

		assertEquals("100001", session.getUserInfoData().getAccountId());
		assertEquals("100001", RGame.getContext().getGameRef().getPlayerName());
	}

	@Test
	public void eventFetchStartsTheWeekLongEvent() throws Exception {
		driver.toMap();
		GameEventManager event = GameSession.getInstance().getItemGroup().getRootItem();
		driver.await(() -> event.getEventId() == 1, 30);

		assertEquals(0, event.getMissionId());
		assertNotNull(event.getCurrentQuest());
		assertEquals(7 * DAY, event.getCountdownTimer().getRemaining(), 60000);
		assertTrue(driver.alarmAt(50000) > System.currentTimeMillis() + 7 * DAY);
	}

	@Test
	public void eventTabShowsTheRankTheServerAnswered() throws Exception {
		rideAndRestart();
		BaseScene tab = openEventTab();

		assertTrue(ShopDriver.<Text> field(tab, "scoreText").getText().toString().startsWith(RES.rank + ": 1  "));
	}

	@Test
	public void rideEventsBoardShowsTheDistanceColumn() throws Exception {
		rideAndRestart();
		BaseScene tab = openEventTab();
		ShopDriver.tapOn(driver.launcher, ShopDriver.<IEntity> field(tab, "leaderboardItem").getChildByIndex(0));

		LeaderboardDialog board = (LeaderboardDialog) driver.top();
		assertEquals(RES.total_ride, ShopDriver.<Text> field(ShopDriver.field(board, "header"), "scoreText").getText().toString());
	}

	/**
	 * The server's clock moved past the end of the event the player has the best score of: an entry
	 * of the map asks for the event's reward, the next one pays the first tier (5000 coins, 100
	 * cash) with the rank and score the server kept, and later entries and starts pay nothing more.
	 */
	@Test
	public void endedEventsRewardIsClaimedAndPaidOnce() throws Exception {
		claimAfterTheEnd();
		GameSession session = GameSession.getInstance();
		int coins = session.getCoinValue();
		int cash = session.getCashValue();

		enterMapAgain();
		assertTrue(driver.top() instanceof RewardDialog);
		assertEquals(TextUtils.format(RES.event_complete_message, "1", Integer.valueOf(300)),
				ShopDriver.<Text> field(driver.top(), "subtitleText").getText().toString());
		assertEquals(coins + 5000, session.getCoinValue());
		assertEquals(cash + 100, session.getCashValue());
		ShopDriver.closePopups(driver.launcher);
		enterMapAgain();
		driver.launcher.command(new String[] { "restart" });
		driver.idle(3);
		ShopDriver.closePopups(driver.launcher);
		enterMapAgain();
		assertFalse(driver.top() instanceof RewardDialog);
		assertEquals(coins + 5000, GameSession.getInstance().getCoinValue());
		assertEquals(cash + 100, GameSession.getInstance().getCashValue());
	}

	/**
	 * The game is closed and started again between the claim and the payment: the rewards the claim
	 * brought are kept with the save and paid on the first entry of the map after the start, once.
	 */
	@Test
	public void endedEventsRewardClaimedBeforeARestartIsPaidAfterIt() throws Exception {
		claimAfterTheEnd();
		int coins = GameSession.getInstance().getCoinValue();
		int cash = GameSession.getInstance().getCashValue();

		driver.launcher.command(new String[] { "restart" });
		driver.idle(3);
		assertTrue(driver.top() instanceof RewardDialog);
		ShopDriver.closePopups(driver.launcher);
		enterMapAgain();
		ShopDriver.closePopups(driver.launcher);
		enterMapAgain();
		assertEquals(coins + 5000, GameSession.getInstance().getCoinValue());
		assertEquals(cash + 100, GameSession.getInstance().getCashValue());
	}

	/**
	 * On the map the first week's event, the bike ride, gets a distance of 300 ridden; the next
	 * start resumes it, posts its score and loads its board.
	 */
	private void rideAndRestart() throws Exception {
		driver.toMap();
		GameEventManager ridden = GameSession.getInstance().getItemGroup().getRootItem();
		driver.await(() -> ridden.getCurrentQuest() != null, 30);
		ridden.getCurrentQuest().setProgress(300);
		driver.launcher.command(new String[] { "restart" });
		EventPostScoreUtil board = ShopDriver.field(GameSession.getInstance().getItemGroup().getRootItem(), "leaderboard");
		driver.await(() -> board.hasLeaderboard(), 30);
		ShopDriver.closePopups(driver.launcher);
	}

	/**
	 * The server's clock moved past the event's end, a start and an entry of the map: the claim
	 * brings the rewards, which the game holds.
	 */
	private void claimAfterTheEnd() throws Exception {
		rideAndRestart();
		GameServerStandIn.moveClock(7 * DAY);
		driver.launcher.command(new String[] { "restart" });
		GameEventManager event = GameSession.getInstance().getItemGroup().getRootItem();
		driver.await(() -> event.getEventId() == 2 || !event.getCountdownTimer().isActive(), 30);
		ShopDriver.closePopups(driver.launcher);
		enterMapAgain();
		GoalList stored = ShopDriver.field(ShopDriver.field(event, "globalReward"), "rewards");
		driver.await(() -> stored.hasProgress(), 30);
		ShopDriver.closePopups(driver.launcher);
	}

	/** The quests (the map's rank badge), then their event tab. */
	private BaseScene openEventTab() {
		driver.tap(driver.map(), "rankBadge");
		ShopDriver.tapOn(driver.launcher, ShopDriver.tab(driver.top(), 60));
		return driver.top();
	}

	/** Into the quests (the map's rank badge) and back: the map is entered again. */
	private void enterMapAgain() {
		driver.tap(driver.map(), "rankBadge");
		driver.key(KeyEvent.KEYCODE_BACK);
		driver.idle(2);
	}
}
