package com.zensarel.game.zombieage3;

import static com.zensarel.game.zombieage3.ShopDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.loadingtip.EnergyManager;
import com.zensarel.game.zombieage3.scene.NetworkErrorPopup;
import com.zensarel.game.zombieage3.scene.NewVersionPopup;
import com.zensarel.game.zombieage3.scene.NoEnergyPopup;
import com.zensarel.game.zombieage3.scene.OfflinePopup;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The game's system popups: no energy (76), offline (78), new version (77), network (33).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class SystemPopupsTest {
	/**
	 * Owns the launcher that tearDown closes; each test starts it through the driver.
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
	public void emptyEnergyIsBoughtBackFromTheLivesFrame() {
		driver.startAtMap();
		driver.closePopups();
		GameSession session = GameSession.getInstance();
		EnergyManager energy = session.getDataManager().getProfile().getEnergyManager();
		// Five mission starts spend it all.
		for (int i = 0; i < 5; i++) {
			// Each call takes one mission start's energy; after five the manager reports empty.
			energy.consumeEnergy();
		}
		assertTrue(energy.isEmpty());
		driver.idle(1);
		int price = energy.getMissingEnergy();
		// Adds exactly the buy-back price to the cash, so the purchase can go through and the
		// balance must drop by that price.
		session.addCoins(price);
		int cash = session.getCashValue();

		// The lives frame opens the no-energy popup, whose okay button buys the energy back.
		driver.tap(driver.shown(), "livesFrame");
		assertTrue(driver.top() instanceof NoEnergyPopup);
		driver.tap(driver.top(), "okayButton");
		assertTrue(energy.isFullEnergy());
		assertEquals(cash - price, session.getCashValue());
		assertFalse(driver.top() instanceof NoEnergyPopup);
	}

	@Test
	public void startingOfflineAsksForTheNetwork() {
		driver.launcher.start();
		MenuDriver.passTutorial();
		driver.launcher.close();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the next start run offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		driver.launcher.start();

		assertEquals(45, driver.shown().getSceneId());
		OfflinePopup popup = (OfflinePopup) driver.top();
		assertEquals(RES.network_not_found2, ((Text) field(popup, "messageText")).getText().toString());
		// Back leaves scene 45 showing; only the primary button moves on, to scene 17.
		driver.back();
		assertEquals(45, driver.shown().getSceneId());
		driver.tap(popup, "primaryButton");
		assertEquals(17, driver.shown().getSceneId());
	}

	@Test
	public void anOlderVersionIsSentToTheStore() throws Exception {
		driver.launcher.start();
		MenuDriver.passTutorial();
		driver.launcher.close();
		Context app = RuntimeEnvironment.getApplication();
		// Set before the second start, so the version check on that start sees 0.9.0.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
		driver.launcher.start();

		// The popup follows the time reply, which comes on the request's own thread.
		driver.waitFor(() -> driver.top() instanceof NewVersionPopup);
		driver.back();
		assertTrue(driver.top() instanceof NewVersionPopup);
		driver.tap(driver.top(), "primaryButton");
		// The primary button starts an activity whose data names this package, and the game
		// activity then finishes.
		Intent market = shadowOf(driver.launcher.getActivity()).getNextStartedActivity();
		assertTrue(market.getDataString().contains(app.getPackageName()));
		assertTrue(driver.launcher.getActivity().isFinishing());
	}

	@Test
	public void goalsWaitForTheServerTime() throws Exception {
		// The server is out from the first start on, so the week's timer never started (a new
		// process knows no server time; the statics outlive a test in this JVM).
		GameServerStandIn.stop();
		// Marks the server time as unknown, so this run can't reuse a time left in the statics by
		// an earlier test.
		GameSession.setTimeUnset(true);
		driver.launcher.start();
		MenuDriver.passTutorial();
		driver.launcher.close();
		driver.launcher.start();
		driver.closePopups();

		driver.tap(driver.shown(), "rankBadge");
		driver.idle(2);
		Array<IEntity> tabs = field(driver.shown(), "tabs");
		driver.tap(tabs.get(1));
		BaseScene goals = driver.shown();
		// Without a server time, tab 1 opens the goals scene with a network error popup over it.
		NetworkErrorPopup popup = (NetworkErrorPopup) driver.top();
		driver.idle(11);
		assertEquals(RES.network_connection_error, ((Text) field(popup, "messageText")).getText().toString());

		// Closed still without a time, it leads back to the quests; once the server is back the
		// goals show.
		driver.tap(popup, "primaryButton");
		assertEquals(56, driver.shown().getSceneId());
		// The server is back before the tab is tapped again, so the time can now be fetched.
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		tabs = field(driver.shown(), "tabs");
		driver.tap(tabs.get(1));
		// Waits until the goals scene is on top; by then the time is set and the time-left text is
		// filled.
		driver.waitFor(() -> driver.top() == goals);
		assertFalse(GameSession.isTimeUnset());
		assertTrue(((Text) field(goals, "timeLeftText")).getText().length() > 0);
	}
}
