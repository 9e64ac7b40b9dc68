package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.effects.ExplosivePool;
import com.zensarel.game.zombieage3.effects.HelicopterPool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.projectiles.ArrowProjectile;
import com.zensarel.game.zombieage3.projectiles.Helicopter;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.scene.GameOverPopup;
import com.zensarel.game.zombieage3.scene.MissionFailedScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The world of a mission started from the map: the helicopter comes for the hero and takes him
 * away, obstacles break under the hero's fire, pickups are collected, an arrow thrown over a zombie
 * blows up on him, the zombies end the run of a hero who stands still. Zombies that would end the run first take the hero's killing swing where a
 * test waits on something else.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class PlayWorldTest {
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
	 * The first mission's timer runs out: the helicopter flies in, the hero walks aboard, it flies
	 * off; the result popup's tap leads through the quests to the map.
	 */
	@Test
	public void helicopterFliesInForTheHeroAndAway() throws Exception {
		play.startMission(-1);
		for (float t = 0; HelicopterPool.getInstance().getActive().size == 0; t += 0.25f) {
			assertTrue("no helicopter", t < 60);
			PlayDriver.killZombies();
			play.idle(0.25f);
		}
		Helicopter helicopter = HelicopterPool.getInstance().getActive().get(0);
		float top = play.launcher.getEngine().getCamera().getYMin();
		assertTrue(helicopter.getY() < top);
		IEntity boarding = ShopDriver.field(helicopter, "boundarySprite");
		play.waitFor(boarding::isVisible, 5);
		assertTrue(helicopter.getY() > top);

		play.walkTo(() -> new float[] { helicopter.getTargetX(), helicopter.getTargetY() }, () -> !play.hero.isVisible(), 20);
		float y = helicopter.getY();
		play.idle(2);
		assertTrue(helicopter.getY() < y);
		play.waitFor(() -> !helicopter.isVisible(), 5);
		assertFalse(boarding.isVisible());

		// The won mission's result (16): a tap goes on to the quests (56), back to the map.
		play.waitFor(() -> play.scene.getChildScene() instanceof GameOverPopup, 10);
		play.idle(1);
		Camera camera = play.launcher.getEngine().getCamera();
		play.launcher.tap(camera.getWidth() / 2, camera.getHeight() / 2);
		play.idle(1);
		assertEquals(56, ((BaseScene) play.launcher.getEngine().getScene()).getSceneId());
		play.launcher.key(KeyEvent.KEYCODE_BACK);
		play.idle(1);
		assertEquals(17, ((BaseScene) play.launcher.getEngine().getScene()).getSceneId());
	}

	/**
	 * The hero stands still until the zombies have him: on the lost mission's result (15), whose
	 * focus has no groups, the gamepad's stick pushed up leaves the game running and A goes on to
	 * the quests (56).
	 */
	@Test
	public void stickPushedUpOnALostMissionsResultLeavesTheGameRunning() throws Exception {
		play.startMission(-1);
		play.launcher.await(() -> ShopDriver.shown(play.launcher) instanceof MissionFailedScene, 60);
		play.idle(2);
		play.launcher.stick(0, -1);
		play.launcher.stick(0, 0);
		play.launcher.key(KeyEvent.KEYCODE_BUTTON_A);
		play.idle(1);
		assertEquals(56, ((BaseScene) play.launcher.getEngine().getScene()).getSceneId());
	}

	/** In the first mission the hero walks on until an obstacle stands ahead, steps into its lane and shoots it to pieces. */
	@Test
	public void obstacleBreaksUnderTheHerosFire() throws Exception {
		play.startMission(-1);
		Obstacle crate = null;
		for (float t = 0; crate == null; t += 0.25f) {
			assertTrue("no obstacle", t < 30);
			play.press("moveStick", 40, 0, 0.25f);
			PlayDriver.killZombies();
			for (Obstacle o : ObstaclePool.getInstance().getActiveObstacles()) {
				crate = o.getX() > play.hero.getX() + 200 ? o : crate;
			}
		}
		play.release("moveStick");
		final Obstacle target = crate;
		float[] lane = { target.getHitBounds()[0] - 150, target.getHitBounds()[1] };
		play.walkTo(() -> lane, () -> {
			PlayDriver.killZombies();
			return Math.abs(play.hero.getY() - lane[1]) < 4 && Math.abs(play.hero.getX() - lane[0]) < 30;
		}, 20);
		int ammo = PlayDriver.gun().getAmmo();

		for (float t = 0; ObstaclePool.getInstance().getActiveObstacles().contains(target, true); t += 1) {
			assertTrue("still standing", t < 30);
			PlayDriver.killZombies();
			play.tap("fireButton");
		}
		assertTrue(target.getHitPoints() <= 0);
		assertTrue(PlayDriver.gun().getAmmo() < ammo);
	}

	/**
	 * An arrow thrown to the left, from 100 px right of a zombie on his ground line, explodes at
	 * its first bounce past him, as one thrown to the right does.
	 */
	@Test
	public void arrowThrownLeftExplodesAtItsFirstBouncePastAZombie() throws Exception {
		play.startMission(-1);
		play.waitFor(() -> play.nearestZombie() != null && play.nearestZombie().isAttackable(), 30);
		Zombie zombie = play.nearestZombie();
		ArrowProjectile arrow = ExplosivePool.getInstance().obtainSprite();
		arrow.launch(zombie.getOffsetX() + 100, 0, zombie.getOffsetY(), 0, -400, 300, 0, 0);

		play.waitFor(() -> !arrow.isFlying() || ShopDriver.<Integer>field(arrow, "bounceCount") > 0, 3);
		assertFalse(arrow.isFlying());
		assertEquals(1, (int) ShopDriver.<Integer>field(arrow, "bounceCount"));
	}
}
