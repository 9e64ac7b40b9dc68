package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.WeaponBag;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.ui.card.AvatarCard;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The weapon shop (46), opened from the main menu's upgrade button: the list shows each owned gun's
 * level; a gun chosen in the list is
 * bought (unlocked before its rank for cash) and its upgrade opened in the same run, equipped and
 * unequipped (54), upgraded for coins (53) and its upgrade sped up for cash; a restart at rank 3
 * hands over no gun that was neither bought nor won.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class ShopWeaponTest {
	private final Launcher launcher = new Launcher(null);
	private GameSession session;

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		ShopDriver.toMainMenu(launcher);
		session = GameSession.getInstance();
		ShopDriver.tapOn(launcher, ShopDriver.field(launcher.getEngine().getScene(), "leftPanel"));
		assertEquals(46, ShopDriver.shown(launcher).getSceneId());
	}

	@After
	public void tearDown() {
		launcher.close();
		GameServerStandIn.stop();
	}

	/** Taps the list card of the first gun at that level and returns the gun the shop then shows. */
	private WeaponStats choose(int level) {
		for (AvatarCard card : ShopDriver.findAll(ShopDriver.shown(launcher), AvatarCard.class)) {
			if (card.getItem().getLevel() == level) {
				ShopDriver.scrollTo(launcher, ShopDriver.<IEntity> field(ShopDriver.shown(launcher), "weaponCarousel"), card);
				ShopDriver.tapOn(launcher, card);
				WeaponStats shown = ShopDriver.field(ShopDriver.shown(launcher), "currentGun");
				assertEquals(card.getItem(), shown);
				return shown;
			}
		}
		throw new AssertionError("no gun of level " + level + " in the list");
	}

	private void tap(Object owner, String button) {
		ShopDriver.tapOn(launcher, ShopDriver.<IEntity> field(owner, button));
	}

	/** Picks the slot in the open equip dialog and confirms. */
	private void equipInSlot(int slot) {
		assertEquals(54, ShopDriver.shown(launcher).getSceneId());
		Object dialog = ShopDriver.shown(launcher);
		ShopDriver.tapOn(launcher, ShopDriver.<IEntity[]> field(dialog, "slots")[slot]);
		tap(dialog, "okayButton");
		assertEquals(46, ShopDriver.shown(launcher).getSceneId());
	}

	@Test
	public void buyingAGunBeforeItsRankTakesItsCashPriceOffersTheSlotsAndItsUpgrade() {
		WeaponStats gun = choose(0);
		int price = gun.getIncome();
		assertTrue(ShopDriver.texts(ShopDriver.shown(launcher)).contains(String.valueOf(price)));
		// The player has just the price in cash.
		session.addCoins(price - session.getCashValue());
		int coins = session.getCoinValue();

		tap(ShopDriver.shown(launcher), "buyButton");

		assertEquals(0, session.getCashValue());
		assertEquals(coins, session.getCoinValue());
		assertEquals(1, gun.getLevel());
		equipInSlot(2);
		assertEquals(2, session.getWeaponBag().getSlotOfGun(gun.getId()));

		// The gun bought in this run has its upgrade timer: upgrade opens its pop-up.
		tap(ShopDriver.shown(launcher), "upgradeButton");
		assertEquals(53, ShopDriver.shown(launcher).getSceneId());
	}

	@Test
	public void theListShowsTheLevelOfEachOwnedGun() {
		int owned = 0;
		for (AvatarCard card : ShopDriver.findAll(ShopDriver.shown(launcher), AvatarCard.class)) {
			if (card.getItem().getLevel() > 0) {
				owned++;
				assertTrue(ShopDriver.texts(card).toString(), ShopDriver.texts(card)
						.contains(TextUtils.format(RES.level_format, card.getItem().getLevel())));
			}
		}
		assertTrue(owned > 0);
	}

	@Test
	public void equipButtonEquipsAnOwnedGunAndThenUnequipsIt() {
		WeaponStats gun = choose(1);
		WeaponBag bag = session.getWeaponBag();
		assertEquals(-1, bag.getSlotOfGun(gun.getId()));

		tap(ShopDriver.shown(launcher), "equipButton");
		equipInSlot(2);
		assertEquals(2, bag.getSlotOfGun(gun.getId()));

		tap(ShopDriver.shown(launcher), "equipButton");
		assertEquals(-1, bag.getSlotOfGun(gun.getId()));
	}

	@Test
	public void aRestartAtRank3HandsOverNoGun() {
		ShopDriver.rankUp();
		ShopDriver.rankUp();
		assertEquals(3, session.getCurrentLevel());
		Map<Integer, Integer> levels = new HashMap<Integer, Integer>();
		for (WeaponStats gun : session.getWeaponBag().getAllWeapons()) {
			levels.put(gun.getId(), gun.getLevel());
		}
		// The revolver's rank (2) is reached and it was neither bought nor won.
		assertEquals(Integer.valueOf(0), levels.get(5));
		int coins = session.getCoinValue();
		int cash = session.getCashValue();

		launcher.command(new String[] { "restart" });
		launcher.idle(9000);
		ShopDriver.closePopups(launcher);
		session = GameSession.getInstance();

		assertEquals(3, session.getCurrentLevel());
		for (WeaponStats gun : session.getWeaponBag().getAllWeapons()) {
			assertEquals(gun.getShortName(), levels.get(gun.getId()), Integer.valueOf(gun.getLevel()));
		}
		assertEquals(coins, session.getCoinValue());
		assertEquals(cash, session.getCashValue());
	}

	@Test
	public void upgradeTakesCoinsAndStartsTheTimerWhichCashSpeedsUp() {
		// The glock's next level asks for rank 2.
		ShopDriver.rankUp();
		WeaponStats gun = choose(1);
		int price = gun.getMaxUpgrades();
		int coins = session.getCoinValue();

		tap(ShopDriver.shown(launcher), "upgradeButton");
		assertEquals(53, ShopDriver.shown(launcher).getSceneId());
		tap(ShopDriver.shown(launcher), "upgradeButton");

		assertEquals(46, ShopDriver.shown(launcher).getSceneId());
		assertEquals(coins - price, session.getCoinValue());
		assertTrue(gun.getBonusItem().isStarted());
		assertEquals(1, gun.getLevel());

		int speedUp = gun.getBonusAmount();
		assertTrue(speedUp > 0);
		session.addCoins(speedUp - session.getCashValue());
		tap(ShopDriver.shown(launcher), "speedupButton");

		assertEquals(0, session.getCashValue());
		assertEquals(2, gun.getLevel());
	}
}
