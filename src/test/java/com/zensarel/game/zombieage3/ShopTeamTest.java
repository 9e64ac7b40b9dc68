package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.ui.card.CharacterCard;

import org.andengine.entity.IEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My team (50), opened from the main menu's hero avatar: a hero chosen in the list is selected to
 * play, trained for coins (51) with the training sped up for cash, or recruited before his rank
 * for cash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class ShopTeamTest {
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

	/** Opens the team from the menu and taps the list card of the named hero. */
	private Hero choose(String name) {
		ShopDriver.tapOn(launcher, ShopDriver.field(launcher.getEngine().getScene(), "avatarSprite"));
		assertEquals(50, ShopDriver.shown(launcher).getSceneId());
		for (CharacterCard card : ShopDriver.findAll(ShopDriver.shown(launcher), CharacterCard.class)) {
			Hero hero = card.isSelectionValid();
			if (hero != null && hero.getName().equals(name)) {
				ShopDriver.scrollTo(launcher, ShopDriver.<IEntity> field(ShopDriver.shown(launcher), "weaponList"), card);
				ShopDriver.tapOn(launcher, card);
				assertEquals(hero, ShopDriver.field(ShopDriver.shown(launcher), "selectedWeapon"));
				return hero;
			}
		}
		throw new AssertionError("no card of " + name);
	}

	private void tap(String button) {
		ShopDriver.tapOn(launcher, ShopDriver.<IEntity> field(ShopDriver.shown(launcher), button));
	}

	@Test
	public void selectMakesTheChosenHeroTheOneThatPlays() {
		Hero nicky = choose("nicky");
		assertTrue(nicky.getId() != session.getTimerAValue());

		tap("btnSelect");

		assertEquals(nicky.getId(), session.getTimerAValue());
		assertFalse(ShopDriver.<ToggleSprite> field(ShopDriver.shown(launcher), "btnSelect").isEnabled());
	}

	@Test
	public void trainingTakesCoinsAndStartsTheTimerWhichCashSpeedsUp() {
		// Jack's next level asks for rank 1, the tutorial's first training.
		Hero jack = choose("jack");
		int price = jack.getMaxUpgrades();
		int coins = session.getCoinValue();

		tap("btnTrain");
		assertEquals(51, ShopDriver.shown(launcher).getSceneId());
		tap("actionButton");

		assertEquals(50, ShopDriver.shown(launcher).getSceneId());
		assertEquals(coins - price, session.getCoinValue());
		assertTrue(jack.getBonusItem().isStarted());
		assertEquals(1, jack.getLevel());

		int speedUp = jack.getBonusAmount();
		assertTrue(speedUp > 0);
		session.addCoins(speedUp - session.getCashValue());
		tap("btnSpeedup");

		assertEquals(0, session.getCashValue());
		assertEquals(2, jack.getLevel());
	}

	@Test
	public void recruitingAHeroBeforeHisRankTakesHisCashPriceAndSelectsHim() {
		// Rosa joins for free at rank 2; at rank 1 she is unlocked for cash.
		Hero rosa = choose("rosa");
		assertEquals(0, rosa.getLevel());
		int price = rosa.getIncome();
		session.addCoins(price - session.getCashValue());
		int coins = session.getCoinValue();

		tap("btnRecruit");

		assertEquals(0, session.getCashValue());
		assertEquals(coins, session.getCoinValue());
		assertEquals(1, rosa.getLevel());
		assertEquals(rosa.getId(), session.getTimerAValue());
	}
}
