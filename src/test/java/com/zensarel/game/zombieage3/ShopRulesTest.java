package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.ui.card.AvatarCard;

import org.andengine.entity.IEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shops' price and balance rules: a cash shortfall opens the out-of-cash dialog (55) for the
 * missing amount, its "more" button the bank and its pack a purchase that ends unpaid; a coin shortfall is offered for cash (30) and the
 * purchase retried; an upgrade below its rank is refused; the lucky slot's free spin costs nothing
 * and a paid one its cash price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class ShopRulesTest {
	private final Launcher launcher = new Launcher(null);
	private GameSession session;

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		ShopDriver.toMainMenu(launcher);
		session = GameSession.getInstance();
	}

	@After
	public void tearDown() {
		launcher.close();
		GameServerStandIn.stop();
	}

	private void tap(Object owner, String button) {
		ShopDriver.tapOn(launcher, ShopDriver.<IEntity> field(owner, button));
	}

	/** Opens the weapon shop from the menu and taps the card of the first gun at that level. */
	private WeaponStats chooseGun(int level) {
		// Starts from the menu scene, so chooseGun works only while the main menu is showing, as
		// setUp leaves it.
		tap(launcher.getEngine().getScene(), "leftPanel");
		for (AvatarCard card : ShopDriver.findAll(ShopDriver.shown(launcher), AvatarCard.class)) {
			if (card.getItem().getLevel() == level) {
				ShopDriver.scrollTo(launcher, ShopDriver.<IEntity> field(ShopDriver.shown(launcher), "weaponCarousel"), card);
				ShopDriver.tapOn(launcher, card);
				return card.getItem();
			}
		}
		// Reached only when no card has the level, failing the test before any shop button is
		// tapped.
		throw new AssertionError("no gun of level " + level);
	}

	@Test
	public void cashShortfallAsksForTheMissingCashAndMoreOpensTheBank() {
		WeaponStats gun = chooseGun(0);
		int cash = session.getCashValue();
		// Precondition: the gun's cash price is above the balance, so buying must hit the
		// shortfall.
		assertTrue(gun.getIncome() > cash);

		tap(ShopDriver.shown(launcher), "buyButton");

		assertEquals(55, ShopDriver.shown(launcher).getSceneId());
		// The message names the difference: a price of 50 with 20 cash reads "you need 30 more
		// cash".
		assertTrue(ShopDriver.texts(ShopDriver.shown(launcher)).contains("you need " + (gun.getIncome() - cash) + " more cash"));
		// Nothing is charged, and the gun stays at level 0.
		assertEquals(cash, session.getCashValue());
		assertEquals(0, gun.getLevel());

		tap(ShopDriver.shown(launcher), "okButton");
		assertEquals(29, ShopDriver.shown(launcher).getSceneId());
		// Back from the bank returns to the weapon shop (46), not to the main menu.
		launcher.key(android.view.KeyEvent.KEYCODE_BACK);
		launcher.idle(1000);
		assertEquals(46, ShopDriver.shown(launcher).getSceneId());
	}

	@Test
	public void outOfCashPackPurchaseEndsUnpaidAndClosesTheDialog() throws Exception {
		WeaponStats gun = chooseGun(0);
		int cash = session.getCashValue();
		tap(ShopDriver.shown(launcher), "buyButton");
		assertEquals(55, ShopDriver.shown(launcher).getSceneId());
		com.zensarel.game.zombieage3.ui.card.PurchaseItem pack = ShopDriver.field(ShopDriver.shown(launcher), "suggestedPackSprite");
		// The suggested pack covers the missing cash.
		assertTrue(pack.getOffer().getCurrentPrice() >= gun.getIncome() - cash);

		ShopDriver.tapOn(launcher, pack.getBuyButton());

		// Waits until the latest toast reads "Purchase failed", with 30 as the limit, then idles
		// so the dialog can close.
		launcher.await(() -> "Purchase failed".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 30);
		launcher.idle(1000);
		assertEquals(46, ShopDriver.shown(launcher).getSceneId());
		// The failed purchase leaves the cash balance and the gun's level as they were.
		assertEquals(cash, session.getCashValue());
		assertEquals(0, gun.getLevel());
	}

	@Test
	public void coinShortfallIsBoughtWithCashAndThePurchaseRetried() {
		// One rank up, so the level-1 gun's upgrade is no longer refused for rank as in
		// upgradeBelowItsRankIsRefused.
		ShopDriver.rankUp();
		WeaponStats gun = chooseGun(1);
		int price = gun.getMaxUpgrades();
		// The player is 10 coins short of the upgrade.
		session.addCash(price - 10 - session.getCoinValue());
		int cash = session.getCashValue();
		int cashPrice = RewardCalculator.calcValueForCoins(10);
		assertTrue(cashPrice > 0 && cashPrice <= cash);
		// The first tap opens the upgrade popup; the second, on that popup, tries the upgrade and
		// meets the coin shortfall.
		tap(ShopDriver.shown(launcher), "upgradeButton");
		tap(ShopDriver.shown(launcher), "upgradeButton");
		assertEquals(30, ShopDriver.shown(launcher).getSceneId());
		assertFalse(gun.getBonusItem().isStarted());

		tap(ShopDriver.shown(launcher), "okButton");

		// Confirming pays the cash price of the 10 coins; the upgrade then spends every coin, and
		// its timer starts.
		assertEquals(cash - cashPrice, session.getCashValue());
		assertEquals(0, session.getCoinValue());
		assertTrue(gun.getBonusItem().isStarted());
	}

	@Test
	public void upgradeBelowItsRankIsRefused() {
		WeaponStats gun = chooseGun(1);
		// Precondition: the rank that the next level asks for is above the player's current rank.
		assertTrue(gun.getNextLevelValue() > session.getCurrentLevel());
		int coins = session.getCoinValue();
		tap(ShopDriver.shown(launcher), "upgradeButton");
		Object popup = ShopDriver.shown(launcher);
		assertEquals(53, ((com.zensarel.game.fw.scene.BaseScene) popup).getSceneId());
		assertFalse(ShopDriver.<ToggleSprite> field(popup, "upgradeButton").isEnabled());
		assertTrue(ShopDriver.texts((IEntity) popup).contains(
				"to upgrade this gun, you need to reach rank " + gun.getNextLevelValue() + "!"));

		// Tapping the disabled button must change nothing.
		tap(popup, "upgradeButton");

		assertEquals(coins, session.getCoinValue());
		assertFalse(gun.getBonusItem().isStarted());
	}

	@Test
	public void freeSpinCostsNothingAndThenASpinCostsItsCashPrice() {
		tap(launcher.getEngine().getScene(), "bonusBar");
		Object slot = ShopDriver.shown(launcher);
		com.zensarel.game.zombieage3.slot.SlotView reels = ShopDriver.field(slot, "slotMachine");
		// The free spin is counted by the remaining videos: one left before the spin, none after
		// it.
		assertEquals(1, session.getDataManager().getInfoData().getRemainingVideos());
		int cash = session.getCashValue();
		int coins = session.getCoinValue();

		tap(slot, "spinButton");

		assertTrue(reels.isSpinning());
		assertEquals(0, session.getDataManager().getInfoData().getRemainingVideos());
		assertEquals(cash, session.getCashValue());
		assertEquals(coins, session.getCoinValue());
		// Lets the reels stop, then dismisses the prize popup before the paid spins.
		launcher.idle(5000);
		ShopDriver.closePopups(launcher);
		// One cash short of a spin.
		int cost = GameSession.getSpinCost();
		// Brings cash to one below the spin price: with a price of 10 and 4 cash it adds 5,
		// leaving 9.
		session.addCoins(cost - 1 - session.getCashValue());

		tap(slot, "spinButton");

		// The refused spin opens the out-of-cash dialog for the missing 1, doesn't start the reels
		// and charges nothing.
		assertEquals(55, ShopDriver.shown(launcher).getSceneId());
		assertTrue(ShopDriver.texts(ShopDriver.shown(launcher)).contains("you need 1 more cash"));
		assertFalse(reels.isSpinning());
		assertEquals(cost - 1, session.getCashValue());
		ShopDriver.closePopups(launcher);
		// Cash now equals the price exactly, so the spin runs and leaves 0.
		session.addCoins(1);

		tap(slot, "spinButton");

		assertTrue(reels.isSpinning());
		assertEquals(0, session.getCashValue());
	}
}
