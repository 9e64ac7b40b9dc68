package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.ComboPack;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.ui.card.BundleView;
import com.zensarel.game.zombieage3.ui.card.PurchaseItem;

import org.andengine.entity.IEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The bank (29) opened from the main menu's cash frame lists the cash packs with their prices, its
 * combo tab (81) the combo packs; buying one as a new user would ends in the game's own "Purchase
 * failed" handling, since the store answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class ShopBankTest {
	private final Launcher launcher = new Launcher(null);

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		ShopDriver.toMainMenu(launcher);
		ShopDriver.tapOn(launcher, ShopDriver.field(launcher.getEngine().getScene(), "cashFrame"));
	}

	@After
	public void tearDown() {
		launcher.close();
		GameServerStandIn.stop();
	}

	@Test
	public void bankCardsShowTheCashPacksAndPrices() {
		assertEquals(29, ShopDriver.shown(launcher).getSceneId());
		List<PurchaseItem> cards = ShopDriver.findAll(ShopDriver.shown(launcher), PurchaseItem.class);
		// One visible card per shop item: findAll skips hidden entities, so a hidden card also
		// fails this count.
		assertEquals(GameSession.getInstance().getDataManager().getCashPackShop().getItems().size, cards.size());
		for (PurchaseItem card : cards) {
			List<String> texts = ShopDriver.texts(card);
			assertTrue(texts.toString(), texts.contains(card.getOffer().getItemId()));
			// AmountText draws the quantity's leading "x" and any "(...)" part itself.
			String quantity = card.getOffer().getQuantityText().replaceFirst("^x", "").replaceFirst("\\(.*", "").trim();
			// For a quantity text such as "x1,200 (+20%)", the stripped form is "1,200", which
			// must equal one trimmed text on the card.
			boolean shown = false;
			for (String text : texts) {
				// The |= keeps the result true once any text matches, and the loop never stops
				// early.
				shown |= text.trim().equals(quantity);
			}
			assertTrue(texts + " " + quantity, shown);
			// String.matches needs the whole text to match, so "$4.99" passes while "$5" or "Buy
			// $4.99" fail.
			assertTrue(texts.toString(), matchesAny(ShopDriver.texts(card.getBuyButton()), "\\$\\d+\\.\\d\\d"));
		}
	}

	@Test
	public void bankPurchaseEndsUnpaid() throws Exception {
		int cash = GameSession.getInstance().getCashValue();
		IEntity buy = null;
		for (PurchaseItem card : ShopDriver.findAll(ShopDriver.shown(launcher), PurchaseItem.class)) {
			// tapOn taps the button's middle, so only an enabled button whose middle is on screen
			// is taken; if there is none, buy stays null and the tap fails.
			if (buy == null && card.getBuyButton().isEnabled() && ShopDriver.onScreen(card.getBuyButton())) {
				buy = card.getBuyButton();
			}
		}
		ShopDriver.tapOn(launcher, buy);

		launcher.await(() -> "Purchase failed".equals(ShadowToast.getTextOfLatestToast()), 30);
		assertEquals(cash, GameSession.getInstance().getCashValue());
		assertEquals(29, ShopDriver.shown(launcher).getSceneId());
		// The purchase overlay (IapPurchaseHelper's TouchBlocker) is gone again.
		for (IEntity shown : ShopDriver.findAll(launcher.getEngine().getCamera().getHUD(), IEntity.class)) {
			// A TouchBlocker that is still visible on the HUD fails here; a hidden one is skipped
			// by findAll.
			assertFalse(shown.getClass().getSimpleName().equals("TouchBlocker"));
		}
	}

	@Test
	public void comboTabShowsThePacksAndBuyingEndsUnpaid() throws Exception {
		ShopDriver.tapOn(launcher, ShopDriver.tab(ShopDriver.shown(launcher), 81));
		assertEquals(81, ShopDriver.shown(launcher).getSceneId());
		List<BundleView> cards = ShopDriver.findAll(ShopDriver.shown(launcher), BundleView.class);
		assertTrue(cards.size() > 0);
		int cash = GameSession.getInstance().getCashValue();
		IEntity buy = null;
		for (BundleView card : cards) {
			// isSelectionValid returns the card's ComboPack, whose item id must appear among the
			// card's texts.
			ComboPack pack = card.isSelectionValid();
			assertTrue(ShopDriver.texts(card).toString(), ShopDriver.texts(card).contains(pack.getItemId()));
			IEntity button = ShopDriver.field(card, "buyButton");
			assertTrue(matchesAny(ShopDriver.texts(button), "\\$\\d+\\.\\d\\d"));
			// Unlike the bank test, this pick does not check whether the button is enabled.
			if (buy == null && ShopDriver.onScreen(button)) {
				buy = button;
			}
		}
		ShopDriver.tapOn(launcher, buy);

		launcher.await(() -> "Purchase failed".equals(ShadowToast.getTextOfLatestToast()), 30);
		assertEquals(cash, GameSession.getInstance().getCashValue());
	}

	/**
	 * Returns true on the first full match; an empty list gives false.
	 */
	private static boolean matchesAny(List<String> texts, String regex) {
		for (String text : texts) {
			if (text.matches(regex)) {
				return true;
			}
		}
		return false;
	}
}
