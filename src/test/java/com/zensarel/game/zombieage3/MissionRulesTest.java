package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.utils.SttInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules a mission's end rests on: what a win pays (GameSession.finishMission) and how a won
 * map slot moves on and is saved (World.winCurrentMission).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class MissionRulesTest {
	private final Launcher launcher = new Launcher(null);

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		launcher.start();
	}

	@After
	public void tearDown() {
		launcher.close();
		GameServerStandIn.stop();
	}

	/** A win pays the mission's coins and its cash prize, the prize doubled for a healthy hero. */
	@Test
	public void winPaysTheMissionRewardWithTheCashPrizeDoubledForAHealthyHero() {
		GameSession session = GameSession.getInstance();
		Mission boss = World.getInstance().getPointByIndex(9);
		assertEquals(Mission.MISSION_KILL_BOSS, boss.getType());
		int coins = session.getCoinValue();
		int cash = session.getCashValue();

		session.resetRound();
		session.finishMission(boss, true);
		assertEquals(coins + boss.getRewardAmount(), session.getCoinValue());
		assertEquals(cash + 2 * boss.getRewardTier(), session.getCashValue());
		assertEquals(2 * boss.getRewardTier(), session.getRewardCashAmount());

		session.resetRound();
		session.finishMission(boss, false);
		assertEquals(cash + 3 * boss.getRewardTier(), session.getCashValue());
		assertTrue(boss.getRewardTier() > World.getInstance().getPointByIndex(0).getRewardTier());
	}

	/**
	 * A won slot moves to the next offset of its layout; past the layout's last one it starts the
	 * next tier and rank. The primary point's win moves no slot. The slots survive a restart.
	 */
	@Test
	public void wonSlotMovesAlongItsLayoutThenUpATierAndIsSaved() {
		World world = World.getInstance();
		World.MissionSlot slot = world.getMissions()[2];
		slot.slot = 5;

		world.setSelectedMission(2);
		world.winCurrentMission();
		assertEquals(0, slot.slot);
		assertEquals(1, slot.tier);
		assertEquals(1, slot.rank);
		assertEquals(22, slot.getPointId());

		world.setSelectedMission(2);
		world.winCurrentMission();
		world.setSelectedMission(-2);
		world.winCurrentMission();
		assertEquals(1, slot.slot);
		assertEquals(25, slot.getPointId());

		SttInfo.saveAndSyncCounters();
		launcher.close();
		launcher.start();
		slot = World.getInstance().getMissions()[2];
		assertEquals(1, slot.slot);
		assertEquals(1, slot.tier);
		assertEquals(1, slot.rank);
	}
}
