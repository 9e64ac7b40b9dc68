package com.zensarel.game.zombieage3;

import static com.zensarel.game.zombieage3.ShopDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.hud.TabButton;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The options (28) and its tabs: language (80), graphics mode (43), credits (27), support.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class OptionsTest {
	private final MenuDriver driver = new MenuDriver();
	private BaseScene options;

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		driver.startAtMap();
		driver.closePopups();
		driver.tap(driver.shown(), "optionsButton");
		options = driver.shown();
	}

	@After
	public void tearDown() {
		// Shut down in the reverse order of setUp.
		driver.launcher.close();
		GameServerStandIn.stop();
	}

	@Test
	public void chosenLanguageIsKeptAndShownAfterTheRestart() {
		driver.tap(options, "languageButton");
		// Flag index 1 is the one the later assertion expects to turn out as French.
		IEntity[] flags = field(driver.top(), "flagButtons");
		driver.tap(flags[1]);
		driver.tap(driver.top(), "selectButton");
		driver.tap(driver.top(), "okButton");
		assertRestarting();

		// A close and start stands in for the restart the game asked for, so the saved language
		// has to be read back.
		driver.launcher.close();
		driver.launcher.start();
		assertEquals(LanguageManager.Language.FR, driver.launcher.getActivity().getGameRef().getLanguage());
		driver.closePopups();
		driver.tap(driver.shown(), "optionsButton");
		// The options labels now come out in French.
		assertTrue(ShopDriver.texts(driver.shown()).contains("à propos"));
	}

	@Test
	public void confirmedGraphicsModeStartsInHighResolution() {
		// The tolerance of 1 absorbs float rounding; the width roughly doubles after the switch.
		assertEquals(533, driver.launcher.getEngine().getCamera().getWidth(), 1);
		driver.tap(options, "hdGraphicButton");
		driver.tap(driver.top(), "okButton");
		assertTrue(driver.launcher.getActivity().getGameRef().isNotificationsOn());
		assertRestarting();

		driver.launcher.close();
		driver.launcher.start();
		assertEquals(1067, driver.launcher.getEngine().getCamera().getWidth(), 1);
		assertEquals(17, driver.shown().getSceneId());
	}

	@Test
	public void creditsScrollUp() {
		Array<TabButton> tabs = field(options, "tabs");
		// Index 2 is the credits tab.
		driver.tap(tabs.get(2));
		IEntity credits = field(driver.shown(), "creditsBackground");
		float y = credits.getY();
		driver.idle(4);
		// After four seconds the credits background has moved up by more than 20 px.
		assertTrue(credits.getY() < y - 20);
	}

	@Test
	public void supportWritesAMailToTheSupportAddress() {
		driver.tap(options, "supportButton");
		// The support button starts a chooser, and the mail intent is wrapped in its EXTRA_INTENT.
		Intent chooser = shadowOf(driver.launcher.getActivity()).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The mailto scheme-specific part is the recipient.
		assertEquals(RES.option_email_to, mail.getData().getSchemeSpecificPart());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("100001"));
		assertEquals(RES.option_email_body, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	private void assertRestarting() {
		// The running activity must finish, and the next activity it started must be MainActivity.
		assertTrue(driver.launcher.getActivity().isFinishing());
		Intent next = shadowOf(driver.launcher.getActivity()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
