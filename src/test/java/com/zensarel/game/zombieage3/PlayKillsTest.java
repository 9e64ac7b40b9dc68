package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.PickupManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.loadingtip.ChoiceGroup;
import com.zensarel.game.zombieage3.projectiles.CoinStackSprite;
import com.zensarel.game.zombieage3.projectiles.ItemSprite;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.quest.CollectCoinsQuest;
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
 * The fight in the map's first mission: each kill counts for the rank quests, the weekly goals and
 * the achievements by its zombie and its kind; the drops of broken obstacles (a gun, an ammo
 * chest) are picked up by the hero walking onto them.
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
		DailyHuntQuestManager goals = data.getDailyHuntQuestManager();
		((ChoiceGroup) ((GroupValue) ShopDriver.field(goals, "questSlots")).getChildAt(0)).setSelectedIndex(0);
		goals.load();
		Quest goal = goals.getQuest(0);
		AchievementList achievements = data.getCallbackRegistry();
		assertTrue(rank instanceof KillZombiesQuest && goal instanceof KillZombiesQuest);
		// goals count once the server time is in (real time)
		for (long end = System.currentTimeMillis() + 30000; !data.getSessionState().getTimer().isActive(); Thread.sleep(2)) {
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
		// an achievement's progress is the percent of its goal
		assertEquals(kills * 100 / achievements.getAchievement(0).getGoal(), achievements.getAchievement(0).getProgress());
		assertEquals(kills * 100 / achievements.getAchievement(5).getGoal(), achievements.getAchievement(5).getProgress());
		assertEquals(0, achievements.getAchievement(3).getProgress());
	}

	/**
	 * Obstacles broken by the hero's hits roll their drops: a gun comes (the first of the run),
	 * and the hero who walks onto it holds it. An ammo chest, the roll's other kind, spawned as an
	 * obstacle spawns its drop, refills the gun the hero fired before.
	 */
	@Test
	public void heroPicksUpTheDroppedGunAndAmmoChest() throws Exception {
		play.startMission(-1);
		WeaponStats gun = PlayDriver.gun();
		play.press("fireButton", 0, 0, 1);
		play.release("fireButton");
		int ammo = gun.getAmmo();
		assertTrue(ammo < gun.getCurrentRange());
		ItemSprite drop = null;
		for (float t = 0; drop == null; t += 0.25f) {
			assertTrue("no gun drop", t < 30);
			PlayDriver.killZombies();
			for (Obstacle obstacle : new Array<>(ObstaclePool.getInstance().getActiveObstacles())) {
				obstacle.applyDamage(100000, false, 1, false, 1);
			}
			SparseArray<ItemSprite> items = PickupManager.getInstance().getItemSprites();
			for (int i = 0; i < items.size(); i++) {
				drop = items.valueAt(i).getType() == ItemSprite.TYPE_SKILL ? items.valueAt(i) : drop;
			}
			play.press("moveStick", 40, 0, 0.25f);
			play.release("moveStick");
		}
		pickUp(drop);
		assertEquals(((WeaponStats) drop.getData()).getId(), play.hero.getWeapon().getId());

		pickUp(PickupManager.getInstance().spawnItemTyped(ItemSprite.TYPE_ITEM, 50, play.hero.getX() + 150, play.hero.getY()));
		assertTrue(gun.getAmmo() > ammo);
	}

	/**
	 * Coins from the broken obstacles, picked up by the hero walking onto them, count for the rank
	 * quest "collect 100 coins" as the round's coins add up.
	 */
	@Test
	public void pickedUpCoinsCountForTheCoinQuest() throws Exception {
		play.startMission(-1);
		Quest quest = (Quest) GameSession.getInstance().getDataManager().getTutorialState().getQuestGroup().getQuest(2);
		assertTrue(quest instanceof CollectCoinsQuest);
		for (float t = 0; GameSession.getInstance().getLevelProgress() == 0; t += 0.25f) {
			assertTrue("no coin picked up", t < 30);
			for (Obstacle obstacle : new Array<>(ObstaclePool.getInstance().getActiveObstacles())) {
				obstacle.applyDamage(100000, false, 1, false, 1);
			}
			SparseArray<CoinStackSprite> coins = PickupManager.getInstance().getCoinSprites();
			if (coins.size() > 0) {
				float[] at = coins.valueAt(0).getBounds();
				play.stepToward((at[0] + at[1]) * 0.5f, (at[2] + at[3]) * 0.5f);
			} else {
				play.press("moveStick", 40, 0, 0.25f);
				play.release("moveStick");
			}
		}
		assertEquals(GameSession.getInstance().getLevelProgress(), quest.getProgress());
	}

	/** Walks the hero onto the item with the stick until he has collected it. */
	private void pickUp(ItemSprite item) throws Exception {
		play.walkTo(() -> {
			float[] at = item.getBounds();
			return new float[] { (at[0] + at[1]) * 0.5f, (at[2] + at[3]) * 0.5f };
		}, item::isCollected, 10);
	}
}
