/*
 * Plays the tutorial mission through PlayDriver up to a saved step, so that the control under test
 * is live. Then it touches that control where the HUD placed it and checks the hero, a zombie or
 * the current gun. Engine time passes only through the driver's idle and waitFor calls, so each
 * assertion reads the state after a known stretch of time.
 */
package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.hero.Zombie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The HUD controls of the first run's tutorial mission, touched where the HUD placed them: the
 * joystick moves the hero, fire shoots (held, the machine gun keeps shooting), the melee button hits,
 * the weapon panel switches guns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class PlayControlsTest {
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
	public void joystickMovesTheHero() throws Exception {
		// Step 1 comes just before the stick step, so the stick is the next thing the tutorial
		// asks for.
		play.playTutorialTo(1);
		float x = play.hero.getX();

		play.press("moveStick", 40, 0);
		assertTrue(play.hero.getX() > x + 20);
		play.release("moveStick");
		x = play.hero.getX();
		play.idle(0.5f);
		// With the stick released the hero stays put, within half a pixel.
		assertEquals(x, play.hero.getX(), 0.5f);
	}

	@Test
	public void fireShootsTheZombie() throws Exception {
		play.playTutorialTo(4);
		// Waits up to 30 s for a zombie less than 120 px to the hero's right.
		play.waitFor(() -> play.nearestZombie() != null && play.nearestZombie().getX() - play.hero.getX() < 120, 30);
		Zombie zombie = play.nearestZombie();
		int hp = zombie.getHP();
		int ammo = PlayDriver.gun().getAmmo();

		play.tap("fireButton");
		assertTrue(PlayDriver.gun().getAmmo() < ammo);
		assertTrue(zombie.getHP() < hp);
	}

	@Test
	public void heldFireKeepsTheMachineGunShooting() throws Exception {
		play.playTutorialTo(4);
		// Gun type 1 is expected here: the machine gun that keeps firing while held.
		assertEquals(1, PlayDriver.gun().getGunType());
		int ammo = PlayDriver.gun().getAmmo();

		play.press("fireButton", 0, 0);
		// A one-second hold spends more than three rounds.
		assertTrue(PlayDriver.gun().getAmmo() < ammo - 3);
		play.release("fireButton");
		ammo = PlayDriver.gun().getAmmo();
		play.idle(1);
		// Once released, no more ammo is spent.
		assertEquals(ammo, PlayDriver.gun().getAmmo());
	}

	@Test
	public void meleeButtonHitsEachPress() throws Exception {
		play.playTutorialTo(4);
		// The closer 60 px range lets the melee swing reach.
		play.waitFor(() -> play.nearestZombie() != null && play.nearestZombie().getX() - play.hero.getX() < 60, 30);
		Zombie zombie = play.nearestZombie();
		int hp = zombie.getHP();

		play.tap("attackButton");
		assertTrue(zombie.getHP() < hp);
		hp = zombie.getHP();
		// The second tap comes a second later, checking that a later press hits as well, not only
		// the first.
		play.idle(1);
		play.tap("attackButton");
		assertTrue(zombie.getHP() < hp);
	}

	@Test
	public void weaponPanelSwitchesGuns() throws Exception {
		// Step 5 is the melee step, just before the weapon panel step.
		play.playTutorialTo(5);
		assertEquals(38, PlayDriver.gun().getId());

		play.tap("weaponPanel");
		assertEquals(39, PlayDriver.gun().getId());
		// The hero holds the gun that the weapon bag now has as current.
		assertEquals(PlayDriver.gun(), play.hero.getWeapon());
	}
}
