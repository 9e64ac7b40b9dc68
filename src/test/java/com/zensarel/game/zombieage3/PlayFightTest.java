package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.hero.Zombie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The fight in the tutorial mission: a zombie walks to the hero and its attacks lower the health
 * the HUD shows; a killed zombie goes back to the pool and the next spawn reuses it; once the
 * fight overwhelms the hero it dies and the mission ends on the world map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class PlayFightTest {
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

	@Test
	public void zombieWalksUpAndHurtsTheHero() throws Exception {
		play.playTutorialTo(4);
		play.waitFor(() -> play.nearestZombie() != null, 40);
		Zombie zombie = play.nearestZombie();
		float x = zombie.getX();
		int health = play.shownHealth();

		play.waitFor(zombie::isAttacking, 30);
		assertTrue(zombie.getX() < x);
		play.idle(2);
		assertTrue(play.shownHealth() < health);
	}

	@Test
	public void killedZombieComesBackFromThePool() throws Exception {
		play.playTutorialTo(4);
		play.waitFor(() -> play.nearestZombie() != null, 40);
		Zombie killed = play.nearestZombie();

		play.playTutorialTo(7);
		assertTrue(killed.isDead());
		play.waitFor(() -> !ZombiePool.getInstance().getLiveZombies().contains(killed, true), 10);
		play.waitFor(() -> play.nearestZombie() != null, 30);
		assertSame(killed, play.nearestZombie());
		assertFalse(killed.isDead());
	}

	@Test
	public void heroDiesAndTheMissionEndsOnTheMap() throws Exception {
		play.playTutorialTo(7);
		play.waitFor(play.hero::isDead, 90);
		assertEquals(0, play.shownHealth());

		play.waitFor(() -> ((BaseScene) play.launcher.getEngine().getScene()).getSceneId() == 17, 30);
	}
}
