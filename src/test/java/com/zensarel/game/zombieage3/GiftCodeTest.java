package com.zensarel.game.zombieage3;

import static com.zensarel.game.zombieage3.ShopDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.CodeInputField;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.scene.GiftCodeScene;
import com.zensarel.game.zombieage3.scene.RewardDialog;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Gift codes redeemed in the options' redeem popup (40) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class GiftCodeTest {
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
		driver.launcher.close();
		GameServerStandIn.stop();
	}

	@Test
	public void knownCodesPayOnceAndOthersAreRefused() throws Exception {
		GameSession session = GameSession.getInstance();
		int cash = session.getCashValue();
		int coins = session.getCoinValue();

		// 1234567 pays 50 cash and 7777777 pays 1000 coins, measured from the totals read before.
		assertTrue(redeem("1234567") instanceof RewardDialog);
		assertEquals(cash + 50, session.getCashValue());
		assertTrue(redeem("7777777") instanceof RewardDialog);
		assertEquals(coins + 1000, session.getCoinValue());

		// A paid code used again is refused like an unknown one, and neither refusal changes the
		// totals.
		assertTrue(redeem("1234567") instanceof GiftCodeScene);
		assertEquals(RES.giftcode_failed, status());
		assertTrue(redeem("1111111") instanceof GiftCodeScene);
		assertEquals(RES.giftcode_failed, status());
		assertEquals(cash + 50, session.getCashValue());
		assertEquals(coins + 1000, session.getCoinValue());
	}

	@Test
	public void sixRefusedCodesLockTheClaim() throws Exception {
		// Five refusals still leave the claim button enabled; only the sixth disables it.
		for (int i = 0; i < 5; i++) {
			redeem("1111111");
		}
		ToggleSprite claim = field(MenuDriver.scene(GiftCodeScene.class), "claimButton");
		assertTrue(claim.isEnabled());
		redeem("1111111");
		assertFalse(claim.isEnabled());

		// Reopening the popup must keep the lock and show the out-of-tries status.
		driver.back();
		driver.tap(options, "redeemButton");
		driver.waitFor(() -> field(MenuDriver.scene(GiftCodeScene.class), "inputEnabled"));
		assertFalse(claim.isEnabled());
		// Only the first five characters of RES.giftcode_outtry are compared with the status.
		assertTrue(status().startsWith(RES.giftcode_outtry.substring(0, 5)));
	}

	/** Opens the redeem popup, types the code, claims and waits for the answer; the popup on top. */
	private BaseScene redeem(String code) throws Exception {
		// Backs out to options first, closing a reward dialog or a popup left by the previous
		// call.
		while (driver.top() != options) {
			driver.back();
		}
		driver.tap(options, "redeemButton");
		GiftCodeScene gift = (GiftCodeScene) driver.top();
		CodeInputField.CodeKey[] keys = ((CodeInputField) field(gift, "codeInput")).getKeys();
		for (char digit : code.toCharArray()) {
			// Keypad keys run 1 to 9, then 0: '1' maps to index 0, '9' to 8 and '0' to 9.
			driver.tap(keys[digit == '0' ? 9 : digit - '1']);
		}
		driver.tap(gift, "claimButton");
		// inputEnabled turns true once the server's answer is handled; the extra half second lets
		// a reward dialog appear on top.
		driver.waitFor(() -> field(gift, "inputEnabled"));
		driver.idle(0.5f);
		return driver.top();
	}

	private String status() {
		return ((Text) field(MenuDriver.scene(GiftCodeScene.class), "statusText")).getText().toString();
	}
}
