package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.World;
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
 * code picks: on a first run the game scene (10) playing the tutorial mission, after which the same
 * run goes on to the main menu (17) and its tutorial steps.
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

	/**
	 * README's example: the tutorial played through with taps and waits, then, in the same run, the
	 * map's intro and its steps by taps (the hero trained at rank 1 from the first mission's Equip,
	 * the first mission won and left by the helicopter, a gun equipped): the map ends with its full
	 * menu, its slots and both points shown, no tutorial flag set by the test.
	 */
	@Test
	public void tutorialPlaysOnIntoTheMainMenuAndItsTutorialSteps() throws Exception {
		launcher.start();
		launcher.commands("src/test/resources/tutorial.txt");

		Scene shown = launcher.getEngine().getScene();
		assertTrue(shown instanceof GameFlagsConfig);
		assertFalse(shown.hasChildScene());
		GameSession session = GameSession.getInstance();
		assertEquals(1, session.getCurrentLevel());
		assertTrue(session.hasUnlockedD());
		assertEquals(2, session.getHeroManager().findByType(session.getTimerAValue()).getLevel());
		assertTrue(session.canPlay());
		// Every slot's item and the primary and secondary points are shown.
		assertEquals(World.getInstance().getMissions().length + 2,
				ShopDriver.findAll(shown, GameFlagsConfig.MissionItem.class).size());
		for (String button : new String[] { "avatarSprite", "leftPanel", "settingsButton" }) {
			assertTrue(ShopDriver.<PressableSprite> field(shown, button).isVisible());
			assertTrue(ShopDriver.<PressableSprite> field(shown, button).isEnabled());
		}
		launcher.close();
	}
}
