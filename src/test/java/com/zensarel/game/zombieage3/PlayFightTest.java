package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.projectiles.CoinStackSprite;

import org.andengine.entity.IEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The fight in the tutorial mission: a zombie walks to the hero and its attacks lower the health
 * the HUD shows; a killed zombie goes back to the pool and the next spawn reuses it; the coins it
 * drops are collected when the hero walks onto them; once the fight overwhelms the hero it dies
 * and the mission ends on the world map. In the map's first mission a hero with regeneration keeps
 * his full health while nothing hits him.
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
	public void heroWalksOntoTheDroppedCoinsAndCollectsThem() throws Exception {
		play.playTutorialTo(7);
		final CoinStackSprite coin = coin(play.scene);
		assertEquals(0, GameSession.getInstance().getLevelProgress());

		for (int i = 0; i < 20 && GameSession.getInstance().getLevelProgress() == 0; i++) {
			float[] at = coin.getBounds();
			float dx = (at[0] + at[1]) * 0.5f - play.hero.getX();
			float dy = (at[2] + at[3]) * 0.5f - play.hero.getY();
			float length = (float) Math.hypot(dx, dy);
			play.press("moveStick", dx / length * 40, dy / length * 40);
			play.release("moveStick");
		}
		assertTrue(GameSession.getInstance().getLevelProgress() > 0);
	}

	/** The first coin stack shown in the entity tree. */
	private static CoinStackSprite coin(IEntity entity) {
		for (int i = 0; i < entity.getChildCount(); i++) {
			IEntity child = entity.getChildByIndex(i);
			CoinStackSprite coin = child instanceof CoinStackSprite && child.isVisible() ? (CoinStackSprite) child : coin(child);
			if (coin != null) {
				return coin;
			}
		}
		return null;
	}

	@Test
	public void heroDiesAndTheMissionEndsOnTheMap() throws Exception {
		play.playTutorialTo(7);
		play.waitFor(play.hero::isDead, 90);
		assertEquals(0, play.shownHealth());

		play.waitFor(() -> ((BaseScene) play.launcher.getEngine().getScene()).getSceneId() == 17, 30);
	}

	/**
	 * Rosa at her second level (her first star), chosen, regenerates 2 hp a second: at full health
	 * she keeps it.
	 */
	@Test
	public void regenerationKeepsTheHeroAtFullHealth() throws Exception {
		for (Hero hero : GameSession.getInstance().getHeroManager().getHeroes()) {
			if (hero.getName().equals("rosa")) {
				hero.setCurrentLevel(2);
				GameSession.getInstance().getHeroManager().select(hero.getType());
			}
		}
		play.startMission(-1);
		int health = play.shownHealth();

		for (int i = 0; i < 30; i++) {
			PlayDriver.killZombies();
			play.idle(0.1f);
		}
		assertEquals(health, play.shownHealth());
	}

	/**
	 * Closed and started again in the real fight, the tutorial fights on; once the hero falls the
	 * zombies still rising there take the running mission's map, and the world map shows.
	 */
	@Test
	public void restartInTheRealFightStillEndsOnTheMap() throws Exception {
		play.playTutorialTo(7);
		play.idle(3);
		play.launcher.close();
		play.start();
		play.waitFor(play.hero::isDead, 90);

		play.waitFor(() -> ((BaseScene) play.launcher.getEngine().getScene()).getSceneId() == 17, 30);
	}
}
