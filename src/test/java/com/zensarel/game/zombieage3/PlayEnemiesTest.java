package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.effects.ExplosivePool;
import com.zensarel.game.zombieage3.effects.KnifePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.hero.BossDracula;
import com.zensarel.game.zombieage3.hero.BossZombie;
import com.zensarel.game.zombieage3.hero.FrogMotherSkill;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.projectiles.AirStrikeSprite;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.projectiles.KnifeSprite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Bosses and throwing zombies in missions started from the map (a slot at a later step and tier,
 * as winning the missions before it leaves it): the boss of a kill-boss mission walks up and
 * strikes, knives of the knife zombie and of the butcher boss fly and hit, the Einstein boss's bomb
 * climbs, falls on its mark and blasts, the frog mother's shout hits a hero on its left, Dracula
 * relaunches its chase on both layers of its rig while the hero stays caught. Zombies
 * that would end the run first take the hero's killing swing where a test waits on something else.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class PlayEnemiesTest {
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
	 * Slot 0's fourth mission at tier 2: its boss, the butcher, is there from the start, walks up
	 * to the hero and swings at him on its left.
	 */
	@Test
	public void bossWalksUpAndStrikesTheHero() throws Exception {
		play.startMission(-1, 0, 3, 2);
		BossZombie boss = boss();
		assertNotNull(boss);
		float x = boss.getX();
		int health = play.shownHealth();

		play.waitFor(() -> play.shownHealth() < health, 20);
		assertTrue(boss.getX() < x - 50);
		assertFalse(boss.isDead());
	}

	/**
	 * The butcher boss (tier 2), hurt by the hero's pistol, regains no more hp in a second than its
	 * regen rate, a three-hundredth of its damage.
	 */
	@Test
	public void hurtBossRegainsNoMoreHpInASecondThanItsRegenRate() throws Exception {
		play.startMission(-1, 0, 3, 2);
		BossZombie boss = boss();
		for (float t = 0; boss.getHP() == boss.getMaxHP(); t += 0.15f) {
			assertTrue("boss never seen hurt", t < 30);
			PlayDriver.killZombies();
			play.press("fireButton", 0, 0, 0.1f);
			play.release("fireButton");
		}
		int hp = boss.getHP();
		play.idle(1);
		assertTrue(boss.getHP() - hp <= boss.getZombieData().getDamage2() / 300);
	}

	/** A knife zombie (type 3) of a tier-12 kill mission stops short of the hero and its knife flies into him. */
	@Test
	public void knifeZombieThrowsAKnifeThatHitsTheHero() throws Exception {
		play.startMission(-1, 1, 0, 12);
		int health = play.shownHealth();
		Array<KnifeSprite> knives = ShopDriver.field(KnifePool.getInstance(), "active");
		for (float t = 0; knives.size == 0; t += 0.25f) {
			assertTrue("no knife", t < 60);
			for (Zombie zombie : new Array<>(ZombiePool.getInstance().getLiveZombies())) {
				if (zombie.getZombieData().getType() != 3) {
					zombie.takeMeleeHit(100000, 1, 1, false);
				}
			}
			play.idle(0.25f);
		}
		KnifeSprite knife = knives.first();
		float x = knife.getX();
		assertTrue(x > play.hero.getX());
		assertTrue(play.shownHealth() == health);

		play.waitFor(() -> !knives.contains(knife, true), 2);
		assertTrue(play.shownHealth() < health);
	}

	/**
	 * The butcher boss (tier 2) throws its knife at a hero 500 px away on its lane (the skill-2
	 * range; nearer it swings or charges): the hero goes round it below its swing and stands there.
	 */
	@Test
	public void butcherBossThrowsAKnifeThatHitsTheHero() throws Exception {
		play.startMission(-1, 0, 3, 2);
		BossZombie boss = boss();
		Array<KnifeSprite> knives = ShopDriver.field(KnifePool.getInstance(), "active");
		for (float t = 0; knives.size == 0; t += 0.25f) {
			assertTrue("no knife", t < 60);
			PlayDriver.killZombies();
			float x = boss.getX() + 500;
			float y = boss.getY() + 20;
			if (play.hero.getX() < boss.getX() + 250) {
				y = boss.getY() + 90;
				x = Math.abs(play.hero.getY() - y) > 15 ? play.hero.getX() : x;
			}
			play.stepToward(x, y);
		}
		KnifeSprite knife = knives.first();
		float x = knife.getX();
		int health = play.shownHealth();

		play.waitFor(() -> !knives.contains(knife, true), 3);
		assertTrue(play.shownHealth() < health);
		assertTrue(play.hero.getX() - x > 200);
	}

	/**
	 * The Einstein boss (tier 4) fires a bomb up while the hero keeps out of its shot (300 px to
	 * its left, below its lane); the bomb comes down on the point it marks and blasts the hero who
	 * walks onto the mark.
	 */
	@Test
	public void einsteinBombFallsOnTheMarkAndBlasts() throws Exception {
		play.startMission(-1, 0, 3, 4);
		BossZombie boss = boss();
		Array<AirStrikeSprite> bombs = ShopDriver.field(ExplosivePool.getInstance(), "activeBombs");
		AirStrikeSprite bomb = null;
		float[] mark = null;
		// The mark falls at random within a screen of the hero, and the fight before it (drops,
		// kills, spawns) draws from the same random numbers: a mark too far to reach before the
		// bomb comes down is let fall, and the boss's next bomb is taken.
		for (int n = 0; mark == null || Math.hypot(mark[0] - play.hero.getX(), mark[1] - play.hero.getY()) > 180; n++) {
			assertTrue("no mark within reach", n < 8);
			if (bomb != null) {
				AirStrikeSprite fallen = bomb;
				play.waitFor(() -> {
					PlayDriver.killZombies();
					return ShopDriver.field(fallen, "marker") == null;
				}, 10);
			}
			for (float t = 0; bombs.size == 0; t += 0.25f) {
				assertTrue("no bomb", t < 60);
				PlayDriver.killZombies();
				play.stepToward(boss.getX() - 300, boss.getY() + 90);
			}
			AirStrikeSprite launched = bombs.first();
			play.waitFor(() -> !launched.isVisible(), 1);
			assertTrue(launched.getY() < play.launcher.getEngine().getCamera().getYMin());
			for (float t = 0; ShopDriver.field(launched, "marker") == null; t += 0.25f) {
				assertTrue("no mark", t < 10);
				PlayDriver.killZombies();
				play.idle(0.25f);
			}
			bomb = launched;
			mark = new float[] { ShopDriver.field(bomb, "targetX"), ShopDriver.field(bomb, "targetY") };
		}
		AirStrikeSprite bomb0 = bomb;
		float[] mark0 = mark;
		int health = play.shownHealth();

		play.walkTo(() -> mark0, () -> {
			PlayDriver.killZombies();
			return !bombs.contains(bomb0, true) || Math.hypot(mark0[0] - play.hero.getX(), mark0[1] - play.hero.getY()) < 10;
		}, 5);
		assertTrue(bombs.contains(bomb0, true));
		assertEquals(health, play.shownHealth());
		// The pooled bomb may be launched again as soon as it has blasted, so the blast is seen in
		// the hero's health.
		play.waitFor(() -> play.shownHealth() < health, 5);
	}

	/**
	 * The frog mother (tier 7, the mission's first spawn) shouts at the hero who walks up to it
	 * from its left and stands inside its shout box (240 px ahead, 42 px up or down): the shout
	 * hurts him.
	 */
	@Test
	public void frogMotherShoutHitsTheHeroOnItsLeft() throws Exception {
		play.startMission(-1, 0, 3, 7);
		ZombieSpawner mission = MissionManager.getInstance().getCurrent();
		play.waitFor(() -> ShopDriver.field(mission, "boss") != null, 20);
		BossZombie boss = ShopDriver.field(mission, "boss");
		assertTrue(boss instanceof FrogMotherSkill);
		// triggered is cleared when a shout starts and set when it lands
		boolean before = true;
		boolean after = true;
		int health = 0;
		for (float t = 0; before || !after; t += 0.25f) {
			assertTrue("no shout", t < 60);
			before = ShopDriver.field(boss, "triggered");
			PlayDriver.killZombies();
			health = play.shownHealth();
			play.stepToward(boss.getX() - 150, boss.getY());
			after = ShopDriver.field(boss, "triggered");
		}
		assertTrue(play.hero.getX() < boss.getX());
		assertTrue(play.shownHealth() < health);
	}

	/**
	 * Dracula (tier 8) flies at the hero who stands still, catches him in its box and, with him still
	 * caught as the chase ends, relaunches it on both layers of its rig.
	 */
	@Test
	public void draculaRelaunchesTheChaseOnBothLayers() throws Exception {
		play.startMission(-1, 0, 3, 8);
		BossZombie boss = boss();
		assertTrue(boss instanceof BossDracula);
		CharacterSprite.AnimationPlayer body = ShopDriver.field(boss, "bodyAnim");
		CharacterSprite.AnimationPlayer foot = ShopDriver.field(boss, "bodyAnim2");
		for (float t = 0; !body.getCurrentName().equals(BossDracula.SKILL_2); t += 0.1f) {
			assertTrue("no chase relaunched", t < 90);
			PlayDriver.killZombies();
			play.idle(0.1f);
		}
		assertEquals(BossDracula.SKILL_2, foot.getCurrentName());
	}

	private static BossZombie boss() {
		for (Zombie zombie : ZombiePool.getInstance().getLiveZombies()) {
			if (zombie instanceof BossZombie) {
				return (BossZombie) zombie;
			}
		}
		return null;
	}
}
