package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.slot.SlotReward;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.IEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The lucky slot (18), opened from the main menu, spins its reels and pays what they show: the
 * reward popup (38, or the new hero or gun screen) names the prize and the player has it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class ShopLuckySlotTest {
	/**
	 * A new launcher for each test; setUp brings it to the main menu and tearDown closes it before
	 * the server stops.
	 */
	private final Launcher launcher = new Launcher(null);

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		ShopDriver.toMainMenu(launcher);
	}

	@After
	public void tearDown() {
		launcher.close();
		GameServerStandIn.stop();
	}

	@Test
	public void aWonHeroIsShownAndCheckItOpensTheTeamOnHim() {
		ShopDriver.tapOn(launcher, ShopDriver.field(launcher.getEngine().getScene(), "bonusBar"));
		Object slot = ShopDriver.shown(launcher);
		// Every draw comes out lowest: the free spin wins, and its prize is a hero.
		java.util.Random random = MathUtils.random;
		// MathUtils.random is a shared static, so the old Random is kept and put back in the
		// finally block; otherwise every later draw in this JVM would stay zero.
		MathUtils.random = new java.util.Random() {
			@Override
			public int nextInt(int bound) {
				return 0;
			}
		};
		try {
			ShopDriver.tapOn(launcher, ShopDriver.<IEntity> field(slot, "spinButton"));
			com.zensarel.game.zombieage3.slot.SlotView reels = ShopDriver.field(slot, "slotMachine");
			// Polls at most 20 times, 500 ms apart, so reels that never stop end the wait after
			// about 10 s instead of hanging the test.
			for (int wait = 0; wait < 20 && reels.isSpinning(); wait++) {
				launcher.idle(500);
			}
		} finally {
			MathUtils.random = random;
		}
		launcher.idle(1000);

		// 72 is the screen shown for the won hero; the hero it holds must be at level 1 and its
		// name must appear among the screen's texts.
		assertEquals(72, ShopDriver.shown(launcher).getSceneId());
		Hero won = ShopDriver.field(ShopDriver.shown(launcher), "hero");
		assertEquals(1, won.getLevel());
		assertTrue(ShopDriver.texts(ShopDriver.shown(launcher)).toString().contains(won.getName()));
		// The check button leads to My team (50) with the won hero as the selected one, compared
		// by id.
		ShopDriver.tapOn(launcher, ShopDriver.<IEntity> field(ShopDriver.shown(launcher), "checkButton"));
		assertEquals(50, ShopDriver.shown(launcher).getSceneId());
		assertEquals(won.getId(), ShopDriver.<Hero> field(ShopDriver.shown(launcher), "selectedWeapon").getId());
	}

	@Test
	public void spinPaysThePrizeTheReelsShow() throws Exception {
		GameSession session = GameSession.getInstance();
		ShopDriver.tapOn(launcher, ShopDriver.field(launcher.getEngine().getScene(), "bonusBar"));
		Object slot = ShopDriver.shown(launcher);
		// A child scene over the slot turns the expected id into -1, so this also fails when a
		// popup covers the slot.
		assertEquals(18, ((org.andengine.entity.scene.Scene) slot).hasChildScene() ? -1 : ShopDriver.shown(launcher).getSceneId());
		// After the free spin, each spin is paid in cash.
		session.addCoins(20 * GameSession.getSpinCost());
		// The reward is looked up once through the reels' spin generator and reused; the loop
		// reads its state after each spin.
		SlotReward reward = ShopDriver.field(ShopDriver.field(ShopDriver.field(slot, "slotMachine"), "spinGenerator"), "reward");
		// Ends after the first spin that leaves a prize pending, or after 20 spins, in which case
		// the assertion after the loop fails.
		for (int spin = 0; spin < 20 && !reward.isPending(); spin++) {
			ShopDriver.tapOn(launcher, ShopDriver.<IEntity> field(slot, "spinButton"));
			// The spin is paid and its prize drawn; the prize is paid when the reels stop.
			int coins = session.getCoinValue();
			int cash = session.getCashValue();
			// Only a TYPE_CASH reward is looked up on the board here, so the item level is read
			// just in that case and is 0 otherwise.
			int items = reward.getType() == SlotReward.TYPE_CASH ? session.getBoard().getItem(reward.getItemId()).getLevel() : 0;
			com.zensarel.game.zombieage3.slot.SlotView reels = ShopDriver.field(slot, "slotMachine");
			for (int wait = 0; wait < 20 && reels.isSpinning(); wait++) {
				launcher.idle(500);
			}
			launcher.idle(1000);
			if (!reward.isPending()) {
				continue;
			}
			int count = reward.getCount();
			switch (reward.getType()) {
			case SlotReward.TYPE_ITEM:
				// Type 1 is shown and paid as coins.
				assertEquals(38, ShopDriver.shown(launcher).getSceneId());
				assertTrue(ShopDriver.texts(ShopDriver.shown(launcher)).toString(),
						ShopDriver.texts(ShopDriver.shown(launcher)).toString().contains(TimeFormat.formatWithCommas(count)));
				assertEquals(coins + count, session.getCoinValue());
				break;
			case SlotReward.TYPE_COINS:
				// Type 3 is shown and paid as cash.
				assertEquals(38, ShopDriver.shown(launcher).getSceneId());
				assertTrue(ShopDriver.texts(ShopDriver.shown(launcher)).toString().contains(TimeFormat.formatWithCommas(count)));
				assertEquals(cash + count, session.getCashValue());
				break;
			case SlotReward.TYPE_CASH:
				assertEquals(38, ShopDriver.shown(launcher).getSceneId());
				// Type 2 is a boost item.
				assertEquals(items + count, session.getBoard().getItem(reward.getItemId()).getLevel());
				break;
			// Heroes and guns are checked by level against the game's own records rather than by a
			// balance.
			case SlotReward.TYPE_HERO:
				assertEquals(reward.getHero().getLevel(), Hero.findByType(reward.getHero().getId()).getLevel());
				break;
			default:
				assertEquals(reward.getGun().getLevel(),
						session.getWeaponBag().getWeaponById(reward.getGun().getId()).getLevel());
			}
		}
		assertTrue("no prize in 20 spins", reward.isPending());
	}

	@Test
	public void paidSpinsCostMoreCashThanTheyPay() {
		GameSession session = GameSession.getInstance();
		ShopDriver.tapOn(launcher, ShopDriver.field(launcher.getEngine().getScene(), "bonusBar"));
		Object slot = ShopDriver.shown(launcher);
		session.addCoins(20 * GameSession.getSpinCost());
		int cash = session.getCashValue();
		// A fixed seed makes the twenty draws repeat from run to run, so the result doesn't vary.
		com.badlogic.gdx.math.MathUtils.random.setSeed(3);
		for (int spin = 0; spin < 20; spin++) {
			ShopDriver.tapOn(launcher, ShopDriver.<IEntity> field(slot, "spinButton"));
			launcher.idle(4000);
			// Dismisses the prize popup so the next tap reaches the spin button.
			ShopDriver.closePopups(launcher);
		}
		// Cash prizes (type 3) are the small ones; the large amounts are coins (type 1).
		assertTrue(session.getCashValue() + " of " + cash, session.getCashValue() < cash);
	}
}
