package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.GameEventManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The requests the start sends to the game's server stand-in and what their answers change:
 * server time, account id from the stats post, the timed event.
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
		assertEquals(System.currentTimeMillis(), session.getCurrentServerTime(), 5000);
		CountdownTimer day = session.getDataManager().getTimerManager().getTimer();
		assertTrue(day.isActive() && day.getRemaining() <= DAY);
		assertTrue(driver.alarmAt(10001) > System.currentTimeMillis());
	}

	@Test
	public void statsPostStoresTheAccountIdTheServerHandsOut() throws Exception {
		driver.launcher.start();
		GameSession session = GameSession.getInstance();
		driver.await(() -> session.getUserInfoData().getBalance() != null, 30);

		assertEquals("100001", session.getUserInfoData().getBalance());
		assertEquals("100001", RGame.getContext().getGameRef().getPlayerName());
	}

	@Test
	public void eventFetchStartsTheWeekLongEvent() throws Exception {
		driver.toMap();
		GameEventManager event = GameSession.getInstance().getItemGroup().getRootItem();
		driver.await(() -> event.getEventId() == 1, 30);

		assertEquals(0, event.getMissionId());
		assertNotNull(event.getCurrentQuest());
		assertEquals(7 * DAY, event.getBalance().getRemaining(), 60000);
		assertTrue(driver.alarmAt(50000) > System.currentTimeMillis() + 7 * DAY);
	}
}
