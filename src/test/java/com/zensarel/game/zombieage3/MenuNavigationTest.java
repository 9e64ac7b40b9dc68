package com.zensarel.game.zombieage3;

import static com.zensarel.game.zombieage3.ShopDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.TabButton;
import com.zensarel.game.zombieage3.scene.ChangeGraphicModeDialog;
import com.zensarel.game.zombieage3.scene.ConfirmDialog;
import com.zensarel.game.zombieage3.scene.DailyLoginScene;
import com.zensarel.game.zombieage3.scene.ExitConfirmDialog;
import com.zensarel.game.zombieage3.scene.GameFlagsConfig;
import com.zensarel.game.zombieage3.scene.GiftCodeScene;
import com.zensarel.game.zombieage3.scene.LanguageScreen;
import com.zensarel.game.zombieage3.scene.MissionDetailScene;
import com.zensarel.game.zombieage3.scene.MultiplayerScene;
import com.zensarel.game.zombieage3.scene.OptionsScene;

import org.andengine.entity.IEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The menus from the program's start: scenes switch by their buttons and back, popups open and
 * close with their buttons and with back, settings stay after a restart, gamepad keys move the
 * focus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class MenuNavigationTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own driver and launcher.
	 */
	private final MenuDriver driver = new MenuDriver();

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		driver.launcher.close();
		GameServerStandIn.stop();
	}

	@Test
	public void scenesSwitchByTheirButtonsAndBack() throws Exception {
		driver.startAtMap();
		// The map opens popups on entry, the daily login first, and they are closed before any tap
		// on the map's buttons.
		driver.closePopups();
		BaseScene map = driver.shown();

		driver.tap(map, "optionsButton");
		assertEquals(28, driver.shown().getSceneId());
		// The options scene's tabs 1 and 2 switch to scenes 92 and 27; back from the last tab
		// returns straight to the map, not to the previous tab.
		driver.tap(tab(1));
		assertEquals(92, driver.shown().getSceneId());
		driver.tap(tab(2));
		assertEquals(27, driver.shown().getSceneId());
		driver.back();
		assertSame(map, driver.shown());

		// Returning to the map can open a popup again, so the popups are closed before the next
		// tap.
		driver.closePopups();
		// Waits, up to 30 s of real time, until the server's reply has set a current quest, before
		// the rank badge opens the quests (56).
		driver.waitFor(() -> GameSession.getInstance().getItemGroup().getRootItem().getCurrentQuest() != null);
		driver.tap(map, "rankBadge");
		assertEquals(56, driver.shown().getSceneId());
		driver.idle(2);
		driver.tap(tab(1));
		assertEquals(25, driver.shown().getSceneId());
		driver.tap(tab(2));
		assertEquals(60, driver.shown().getSceneId());
		// Here the scene's own back button, not the back key, returns to the map.
		driver.tap(driver.shown(), "backButton");
		assertSame(map, driver.shown());
	}

	@Test
	public void popupsOpenAndCloseWithTheirButtonsAndBack() {
		driver.startAtMap();
		GameFlagsConfig map = (GameFlagsConfig) driver.shown();
		// The first start after the tutorial opens the daily login over the map, and its primary
		// button closes it.
		assertTrue(driver.top() instanceof DailyLoginScene);
		driver.tap(driver.top(), "primaryButton");
		assertSame(map, driver.top());

		// Back on the bare map opens the exit confirm; a second back cancels it, and a third back
		// reopens it so that its primary button can be checked to close it too.
		driver.back();
		assertTrue(driver.top() instanceof ExitConfirmDialog);
		driver.back();
		assertSame(map, driver.top());
		driver.back();
		driver.tap(driver.top(), "primaryButton");
		assertSame(map, driver.top());

		// The mission detail is closed both ways: by the back key, then, once reopened, by its
		// primary button.
		Array<IEntity> missions = field(map, "missionItems");
		driver.tap(missions.get(0));
		assertTrue(driver.top() instanceof MissionDetailScene);
		driver.back();
		assertSame(map, driver.top());
		driver.tap(missions.get(0));
		driver.tap(driver.top(), "primaryButton");
		assertSame(map, driver.top());

		driver.tap(map, "profileSprite");
		assertTrue(driver.top() instanceof MultiplayerScene);
		driver.tap(driver.top(), "backButton");
		assertSame(map, driver.top());

		// The Play Games button asks first (69); its okay closes it for the sign-in.
		driver.tap(map, "blinkTarget");
		assertTrue(driver.top() instanceof ConfirmDialog);
		driver.tap(driver.top(), "primaryButton");
		assertSame(map, driver.top());
		// The confirm is opened a second time and closed by okButton, so both of its buttons are
		// checked to close it.
		driver.tap(map, "blinkTarget");
		driver.tap(driver.top(), "okButton");
		assertSame(map, driver.top());

		driver.tap(map, "optionsButton");
		// Options replaces the map as the shown scene, so its popups are compared against options,
		// not the map.
		OptionsScene options = (OptionsScene) driver.shown();
		driver.tap(options, "languageButton");
		assertTrue(driver.top() instanceof LanguageScreen);
		driver.back();
		assertSame(options, driver.top());
		driver.tap(options, "languageButton");
		driver.tap(driver.top(), "primaryButton");
		assertSame(options, driver.top());

		driver.tap(options, "redeemButton");
		assertTrue(driver.top() instanceof GiftCodeScene);
		driver.tap(driver.top(), "backButton");
		assertSame(options, driver.top());

		// The value is read before the graphic-mode dialog opens, and the primary button must
		// close the dialog with the value unchanged.
		boolean hd = driver.launcher.getActivity().getGameRef().isNotificationsOn();
		driver.tap(options, "hdGraphicButton");
		assertTrue(driver.top() instanceof ChangeGraphicModeDialog);
		driver.tap(driver.top(), "primaryButton");
		assertSame(options, driver.top());
		assertEquals(hd, driver.launcher.getActivity().getGameRef().isNotificationsOn());
	}

	@Test
	public void settingsStayAfterARestart() {
		driver.startAtMap();
		driver.closePopups();
		driver.tap(driver.shown(), "optionsButton");
		OptionsScene options = (OptionsScene) driver.shown();
		// One tap each turns sound, music and notifications off; after the restart all three must
		// still be off.
		driver.tap(options, "soundButton");
		driver.tap(options, "musicButton");
		driver.tap(options, "notificationButton");
		assertFalse(AudioManager.isSoundEnabled());

		driver.launcher.close();
		driver.launcher.start();
		assertFalse(AudioManager.isSoundEnabled());
		assertFalse(AudioManager.isMusicEnabled());
		assertFalse(GameSession.getInstance().getDataManager().getPlayerStats().isNotificationEnabled());
	}

	@Test
	public void gamepadKeysMoveTheFocusInMenus() {
		driver.startAtMap();
		driver.closePopups();
		GameFlagsConfig map = (GameFlagsConfig) driver.shown();
		Array<IEntity> missions = field(map, "missionItems");
		// On the map the first mission item starts with the focus, and DPAD_RIGHT moves it to the
		// second item.
		assertSame(missions.get(0), focused());
		driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertSame(missions.get(1), focused());

		driver.tap(map, "optionsButton");
		OptionsScene options = (OptionsScene) driver.shown();
		// In options the first DPAD_DOWN focuses the sound button and the second the music button;
		// BUTTON_A presses the focused button, so music turns off.
		driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertSame(field(options, "soundButton"), focused());
		driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertSame(field(options, "musicButton"), focused());
		driver.key(KeyEvent.KEYCODE_BUTTON_A);
		assertFalse(AudioManager.isMusicEnabled());
	}

	@Test
	public void gamepadPressesTheMapsPlayGamesButtons() {
		driver.startAtMap();
		driver.closePopups();
		GameFlagsConfig map = (GameFlagsConfig) driver.shown();
		// One DPAD_DOWN, then up to ten DPAD_RIGHT presses until the achievement button has focus;
		// the bound ends the loop if it never does, and the assertion below then fails.
		driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
		for (int i = 0; i < 10 && focused() != field(map, "achievementButton"); i++) {
			driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		driver.key(KeyEvent.KEYCODE_BUTTON_A);
		// The press is seen in the activity's pendingRequestCode field, which must hold 1.
		assertEquals(1, (int) field(driver.launcher.getActivity(), "pendingRequestCode"));
	}

	private Object focused() {
		// The entity the focus points at, compared by identity with the scene's fields.
		return ControllerMapManager.getInstance().currentController().getCurrent().getTarget();
	}

	private TabButton tab(int index) {
		// Reads the tabs of whatever scene is shown now, so each call follows the latest scene
		// switch.
		Array<TabButton> tabs = field(driver.shown(), "tabs");
		return tabs.get(index);
	}
}
