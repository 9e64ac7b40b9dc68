package com.zensarel.game.zombieage3;

import static com.zensarel.game.zombieage3.ShopDriver.field;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.scene.ShopWeaponScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Gun upgrades bought in the gun shop: the upgrade timer raises the level when it ends; an
 * upgrade of an hour or more also sets a notification for its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class ServicesUpgradeTimerTest {
	private final ServicesDriver driver = new ServicesDriver();
	private GameSession session;
	/** The coins just before the upgrade is bought. */
	private int coins;

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		driver.toMap();
		session = GameSession.getInstance();
	}

	@After
	public void tearDown() {
		driver.launcher.close();
		GameServerStandIn.stop();
	}

	/**
	 * Opens the gun shop from the map as a player of the rank, sets the gun it shows to the level
	 * and buys its next upgrade in the upgrade popup.
	 */
	private WeaponStats upgrade(int rank, int level) {
		while (session.getCurrentLevel() < rank) {
			ShopDriver.rankUp();
		}
		driver.tap(driver.map(), "leftPanel");
		ShopWeaponScene shop = (ShopWeaponScene) driver.map();
		WeaponStats gun = field(shop, "currentGun");
		gun.setCurrentLevel(level);
		coins = session.getCoinValue();
		driver.tap(shop, "upgradeButton");
		driver.key(KeyEvent.KEYCODE_BUTTON_A);
		return gun;
	}

	@Test
	public void upgradeTimerEndsAndItsNotificationIsSet() {
		// Level 8 to 9 takes 3840 s (gun.txt) and needs rank 9.
		WeaponStats gun = upgrade(9, 8);
		long end = System.currentTimeMillis() + 3840 * 1000L;

		assertEquals(coins - gun.getMaxUpgrades(), session.getCoinValue());
		// The alarm goes off five minutes after the upgrade ends.
		assertEquals(end + 5 * 60 * 1000, driver.alarmAt(30000 + gun.getId()), 2000d);
		driver.idle(3838);
		assertEquals(8, gun.getLevel());
		driver.idle(3);
		assertEquals(9, gun.getLevel());
	}

	@Test
	public void upgradeUnderAnHourSetsNoNotification() {
		// Level 1 to 2 takes 60 s and needs rank 2.
		WeaponStats gun = upgrade(2, 1);

		assertEquals(-1, driver.alarmAt(30000 + gun.getId()));
		driver.idle(58);
		assertEquals(1, gun.getLevel());
		driver.idle(3);
		assertEquals(2, gun.getLevel());
	}
}
