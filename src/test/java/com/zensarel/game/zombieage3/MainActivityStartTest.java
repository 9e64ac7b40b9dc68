package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.mission.EndlessStage;
import com.zensarel.game.zombieage3.scene.GameFlagsConfig;
import com.zensarel.game.zombieage3.scene.GameScene;

import org.andengine.entity.scene.Scene;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * MainActivity starts, shows the splash and the loading scene, and loading ends in the scene the
 * code picks: on a first run the game scene (10) playing the tutorial mission, once the tutorial is
 * passed the main menu (17).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class MainActivityStartTest {
	private final Launcher launcher = new Launcher(null);

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		GameServerStandIn.stop();
	}

	@Test
	public void firstRunLoadsIntoTheTutorialMission() throws Exception {
		launcher.start();

		assertTrue(launcher.isLoaded());
		Scene shown = launcher.getEngine().getScene();
		assertTrue(shown instanceof GameScene);
		assertEquals(10, ((BaseScene) shown).getSceneId());
		assertTrue(MissionManager.getInstance().getCurrent() instanceof EndlessStage);
		launcher.close();
	}

	@Test
	public void playedTutorialLoadsIntoTheMainMenu() throws Exception {
		launcher.start();
		// README's example: the tutorial played through with taps and waits, then a restart.
		launcher.commands("src/test/resources/tutorial.txt");

		assertTrue(launcher.isLoaded());
		Scene shown = launcher.getEngine().getScene();
		assertTrue(shown instanceof GameFlagsConfig);
		assertEquals(17, ((BaseScene) shown).getSceneId());
		launcher.close();
	}
}
