package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.loadingtip.EnergyManager;
import com.zensarel.game.zombieage3.scene.LoadingScene;
import com.zensarel.game.zombieage3.scene.NoEnergyPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Energy: 5 points, one spent on each mission start, each given back 10 minutes after it was
 * spent, in turn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class ServicesEnergyTest {
	private final ServicesDriver driver = new ServicesDriver();
	private EnergyManager energy;

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		driver.toMap();
		energy = GameSession.getInstance().getDataManager().getEnergyData().getEnergyManager();
	}

	@After
	public void tearDown() {
		driver.launcher.close();
		GameServerStandIn.stop();
	}

	@Test
	public void missionStartSpendsEnergyAndItsTimerRefillsIt() {
		assertEquals(5, energy.getEnergy());
		driver.startFirstMission();

		assertTrue(driver.map() instanceof LoadingScene);
		assertEquals(4, energy.getEnergy());
		// 598 idle seconds stay under the 600-second refill and 3 more reach 601, so the refill
		// boundary is checked from both sides.
		driver.idle(598);
		assertEquals(4, energy.getEnergy());
		driver.idle(3);
		assertEquals(5, energy.getEnergy());
	}

	@Test
	public void eachPointSpentWaitsTenMinutesAfterTheOneBefore() {
		energy.consumeEnergy();
		energy.consumeEnergy();
		assertEquals(3, energy.getEnergy());
		// Two points spent together leave 20 minutes until full, because the second point's 10
		// minutes start only after the first's.
		assertEquals(20 * 60 * 1000, energy.getRemainTime());

		// 601 seconds pass the first refill at 600; another 600 reach 1201 and pass the second
		// refill at 1200.
		driver.idle(601);
		assertEquals(4, energy.getEnergy());
		driver.idle(600);
		assertEquals(5, energy.getEnergy());
	}

	@Test
	public void noEnergyStopsTheStartAndLeavingSchedulesTheFullNotification() {
		for (int i = 0; i < 5; i++) {
			energy.consumeEnergy();
		}
		// With all 5 points spent, the start shows the pop-up and no point is taken, so the count
		// stays at 0.
		driver.startFirstMission();

		assertTrue(driver.top() instanceof NoEnergyPopup);
		assertEquals(0, energy.getEnergy());
		// The wall-clock time in ms when all 5 points are back, taken before leaving.
		long full = System.currentTimeMillis() + energy.getRemainTime();
		// The alarm is read after the launcher is closed, since the test expects leaving the game
		// to schedule it.
		driver.launcher.close();
		// The alarm goes off five minutes after the energy is full.
		assertEquals(full + 5 * 60 * 1000, driver.alarmAt(40000), 2000d);
		// Started again, so that tearDown has a running launcher to close.
		driver.launcher.start();
	}
}
