package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.BikeUpgradePanel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.ui.card.BikeCard;
import com.zensarel.game.zombieage3.ui.card.WeaponShopCard;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;
import com.zensarel.game.zombieage3.weapon.data.GunData;

import org.andengine.entity.IEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The bike (86) and boost (47) tabs of the shop opened from the main menu: a bike is equipped, the
 * bike panel's speed row is captioned speed, an owned bike is upgraded (87, its coin shortfall
 * bought in 30) and the upgrade sped up for cash, a bike sold through a store pack ends unpaid, a
 * boost is bought (48) and put in a board slot (22), and the last of the nine boosts on offer is
 * bought and counted on its card at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class ShopBikeBoostTest {
	private final Launcher launcher = new Launcher(null);
	private GameSession session;

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		ShopDriver.toMainMenu(launcher);
		session = GameSession.getInstance();
		ShopDriver.tapOn(launcher, ShopDriver.field(launcher.getEngine().getScene(), "leftPanel"));
	}

	@After
	public void tearDown() {
		launcher.close();
		GameServerStandIn.stop();
	}

	private void openTab(int sceneId) {
		ShopDriver.tapOn(launcher, ShopDriver.tab(ShopDriver.shown(launcher), sceneId));
		assertEquals(sceneId, ShopDriver.shown(launcher).getSceneId());
	}

	private void tap(Object owner, String button) {
		ShopDriver.tapOn(launcher, ShopDriver.<IEntity> field(owner, button));
	}

	/** Taps the list card of the bike and returns it as the shop's chosen one. */
	private Bike choose(String name) {
		for (BikeCard card : ShopDriver.findAll(ShopDriver.shown(launcher), BikeCard.class)) {
			Bike bike = (Bike) ShopDriver.field(card, "bike");
			if (bike.getName().equals(name)) {
				ShopDriver.scrollTo(launcher, ShopDriver.<IEntity> field(ShopDriver.shown(launcher), "bikeList"), card);
				ShopDriver.tapOn(launcher, card);
				assertSame(bike, ShopDriver.field(ShopDriver.shown(launcher), "selectedBike"));
				return bike;
			}
		}
		throw new AssertionError("no card of " + name);
	}

	@Test
	public void equipMakesTheChosenOwnedBikeTheOneRidden() {
		openTab(86);
		Bike scooter = choose("scooter");
		assertNotSame(scooter, session.getBikeManager().getSelectedBike());

		tap(ShopDriver.shown(launcher), "btnEquip");

		assertSame(scooter, session.getBikeManager().getSelectedBike());
	}

	@Test
	public void theBikesRowsCountEachStatBesideItsCaption() {
		openTab(86);
		Bike scooter = choose("scooter");

		// The second row counts the bike's speed (bike.txt: 300 at level 1) beside its caption.
		java.util.List<String> texts = ShopDriver.texts(ShopDriver.<BikeUpgradePanel> field(ShopDriver.shown(launcher), "weaponInfoDisplay").getRoot());
		int count = texts.indexOf(String.valueOf(scooter.getCurrentSpeed()));
		assertEquals(RES.skill_speed_name, texts.get(count - 1));
		assertFalse(texts.contains(RES.hero_armor));
		// Control and acceleration are counted in their scaled units beside their own captions.
		assertEquals(String.valueOf((int) (scooter.getCurrentCtrl() / (2 * RGame.SCALE_FACTOR))), texts.get(texts.indexOf(RES.bike_ctrl) + 1));
		assertEquals(String.valueOf((int) (scooter.getCurrentAccel() / (5 * RGame.SCALE_FACTOR))), texts.get(texts.indexOf(RES.bike_accel) + 1));
	}

	@Test
	public void upgradeOpensForAnOwnedBikeAndTakesCoinsOnceItsRankIsReached() {
		openTab(86);
		Bike scooter = choose("scooter");
		assertEquals(1, scooter.getLevel());

		// Level 2 asks for rank 2 (bike.txt): at rank 1 the popup shows the note and no upgrade.
		tap(ShopDriver.shown(launcher), "btnUpgrade");
		assertEquals(87, ShopDriver.shown(launcher).getSceneId());
		assertTrue(ShopDriver.<IEntity> field(ShopDriver.shown(launcher), "noteBg").isVisible());
		assertFalse(ShopDriver.<ToggleSprite> field(ShopDriver.shown(launcher), "actionButton").isEnabled());
		tap(ShopDriver.shown(launcher), "primaryButton");
		assertEquals(86, ShopDriver.shown(launcher).getSceneId());

		// At rank 2 the upgrade costs 300 coins; the player is 10 short and buys them with cash.
		ShopDriver.rankUp();
		session.addCash(290 - session.getCoinValue());
		int cash = session.getCashValue();
		tap(ShopDriver.shown(launcher), "btnUpgrade");
		assertFalse(ShopDriver.<IEntity> field(ShopDriver.shown(launcher), "noteBg").isVisible());
		tap(ShopDriver.shown(launcher), "actionButton");
		assertEquals(30, ShopDriver.shown(launcher).getSceneId());
		tap(ShopDriver.shown(launcher), "okButton");

		// The upgrade is retried and paid, the popup closes on the shop, and level 2 comes once
		// the upgrade's 120 s have passed.
		assertEquals(86, ShopDriver.shown(launcher).getSceneId());
		assertEquals(cash - RewardCalculator.calcValueForCoins(10), session.getCashValue());
		assertEquals(0, session.getCoinValue());
		launcher.idle(118000);
		assertEquals(1, scooter.getLevel());
		launcher.idle(3000);
		assertEquals(2, scooter.getLevel());
	}

	@Test
	public void aRunningBikeUpgradeIsSpedUpForItsCashPrice() {
		openTab(86);
		Bike scooter = choose("scooter");
		ShopDriver.rankUp();
		tap(ShopDriver.shown(launcher), "btnUpgrade");
		tap(ShopDriver.shown(launcher), "actionButton");
		assertEquals(86, ShopDriver.shown(launcher).getSceneId());
		assertTrue(scooter.getBonusItem().isStarted());

		// While it trains the shop shows the speed-up button with the price of the time left.
		IEntity speedup = ShopDriver.field(ShopDriver.shown(launcher), "btnSpeedup");
		assertTrue(speedup.isVisible() && speedup.getParent().isVisible());
		int price = scooter.getBonusAmount();
		assertTrue(price > 0);
		assertTrue(ShopDriver.texts(speedup.getParent()).contains(String.valueOf(price)));
		session.addCoins(price - session.getCashValue());

		tap(ShopDriver.shown(launcher), "btnSpeedup");

		assertEquals(0, session.getCashValue());
		assertEquals(2, scooter.getLevel());
		assertFalse(speedup.getParent().isVisible());
	}

	@Test
	public void buyingABikeSoldAsAStorePackEndsUnpaid() throws Exception {
		openTab(86);
		Bike ninjas = choose("ninjas");
		assertTrue(ninjas.hasPack());
		int cash = session.getCashValue();

		tap(ShopDriver.shown(launcher), "btnBuy");

		launcher.await(() -> "Purchase failed".equals(ShadowToast.getTextOfLatestToast()), 30);
		assertEquals(0, ninjas.getLevel());
		assertEquals(cash, session.getCashValue());
	}

	@Test
	public void boughtBoostIsCountedChargedAndPutInTheChosenSlot() {
		openTab(47);
		WeaponShopCard card = ShopDriver.find(ShopDriver.shown(launcher), WeaponShopCard.class);
		GunData boost = card.getItem();
		int owned = boost.getLevel();
		assertTrue(ShopDriver.texts(card).contains(boost.getGunName()));
		assertTrue(ShopDriver.texts(card).contains(String.valueOf(owned)));
		tap(card, "buyButton");
		assertEquals(48, ShopDriver.shown(launcher).getSceneId());
		Object offer = ShopDriver.field(ShopDriver.shown(launcher), "boostSlot1");
		int price = ShopDriver.<Integer> field(offer, "totalCost");
		int quantity = ShopDriver.<Integer> field(offer, "quantity");
		assertTrue(ShopDriver.texts((IEntity) offer).contains(TimeFormat.formatWithCommas(price)));
		// The first boost (small ammo) is paid in coins.
		assertFalse(boost.isPaidByCash());
		session.addCash(price - session.getCoinValue());

		tap(offer, "buyButton");

		assertEquals(0, session.getCoinValue());
		assertEquals(owned + quantity, boost.getLevel());
		assertEquals(22, ShopDriver.shown(launcher).getSceneId());
		Object dialog = ShopDriver.shown(launcher);
		ShopDriver.tapOn(launcher, ShopDriver.<IEntity[]> field(dialog, "slots")[0]);
		tap(dialog, "okButton");
		assertEquals(47, ShopDriver.shown(launcher).getSceneId());
		assertEquals(0, session.getBoard().indexOfItem(boost.getMaxLevel2()));
	}

	@Test
	public void theLastOfTheNineBoostsIsBoughtAndCountedOnItsCardAtOnce() {
		openTab(47);
		// items.txt's shop boosts, for coins and for cash: the ammo, coin magnet, kits, air strike...
		java.util.List<WeaponShopCard> cards = ShopDriver.findAll(ShopDriver.shown(launcher), WeaponShopCard.class);
		assertEquals(9, cards.size());
		WeaponShopCard card = cards.get(8);
		GunData boost = card.getItem();
		assertEquals("war machine", boost.getGunName());
		ShopDriver.scrollTo(launcher, ShopDriver.<IEntity> field(ShopDriver.shown(launcher), "boostList"), card);
		tap(card, "buyButton");
		Object offer = ShopDriver.field(ShopDriver.shown(launcher), "boostSlot1");
		int quantity = ShopDriver.<Integer> field(offer, "quantity");

		tap(offer, "buyButton");

		// The offer to put it in a slot is closed with back: the card counts it already.
		assertEquals(22, ShopDriver.shown(launcher).getSceneId());
		launcher.key(android.view.KeyEvent.KEYCODE_BACK);
		launcher.idle(1000);
		assertEquals(47, ShopDriver.shown(launcher).getSceneId());
		assertEquals(quantity, boost.getLevel());
		assertTrue(ShopDriver.texts(card).contains(String.valueOf(quantity)));
	}
}
