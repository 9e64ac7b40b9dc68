package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.loadingtip.ChoiceGroup;
import com.zensarel.game.zombieage3.quest.DailyHuntQuestManager;
import com.zensarel.game.zombieage3.quest.Quest;
import com.zensarel.game.zombieage3.quest.KillZombiesQuest;
import com.zensarel.game.zombieage3.utils.AchievementList;
import com.zensarel.game.zombieage3.utils.ManagerRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Kills in the map's first mission: each counts for the rank quests, the weekly goals and the
 * achievements by its zombie and its kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class PlayKillsTest {
	private final PlayDriver play = new PlayDriver();

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		play.start();
	}

	@After
	public void tearDown() {
		play.launcher.close();
		GameServerStandIn.stop();
	}

	/**
	 * Zombies killed by the hero's swing count for the rank quest and the weekly goal of kills and
	 * for the kill and melee-kill achievements, and not for the blow-up one.
	 */
	@Test
	public void meleeKillsCountForQuestsGoalsAndAchievements() throws Exception {
		play.startMission(-1);
		ManagerRegistry data = GameSession.getInstance().getDataManager();
		Quest rank = (Quest) data.getTutorialState().getQuestGroup().getQuest(0);
		// The first goal is the first of its pool (kills), not the day's random pick.
		DailyHuntQuestManager goals = data.getBalance();
		((ChoiceGroup) ((GroupValue) PlayDriver.field(goals, "questSlots")).getChildAt(0)).setSelectedIndex(0);
		goals.load2();
		Quest goal = goals.getQuest(0);
		AchievementList achievements = data.getCallbackRegistry();
		assertTrue(rank instanceof KillZombiesQuest && goal instanceof KillZombiesQuest);
		// goals count once the server time is in (real time)
		for (long end = System.currentTimeMillis() + 10000; !data.getSessionState().getTimer().isActive(); Thread.sleep(2)) {
			assertTrue("server time", System.currentTimeMillis() < end);
			play.launcher.idle(16);
		}

		while (GameSession.getInstance().getKillCount() < 3) {
			play.waitFor(() -> play.nearestZombie() != null, 30);
			PlayDriver.killZombies();
		}
		int kills = GameSession.getInstance().getKillCount();
		assertEquals(kills, rank.getProgress());
		assertEquals(kills, goal.getProgress());
		assertEquals(kills, achievements.getAchievement(0).getProgress());
		assertEquals(kills, achievements.getAchievement(5).getProgress());
		assertEquals(0, achievements.getAchievement(3).getProgress());
	}
}
