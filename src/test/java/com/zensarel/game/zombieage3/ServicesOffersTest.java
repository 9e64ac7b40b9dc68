package com.zensarel.game.zombieage3;

import static com.zensarel.game.zombieage3.ShopDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;

import android.view.KeyEvent;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.projectiles.CoinRewardSprite;
import com.zensarel.game.zombieage3.scene.BankPurchaseDialog;
import com.zensarel.game.zombieage3.scene.LoadingScene;
import com.zensarel.game.zombieage3.scene.MissionFailedScene;
import com.zensarel.game.zombieage3.utils.CoinRewardUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.VideoAdsManager;

import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the map and the mission start offer around a game: the gift box (the day's first offers
 * coins though the ad stand-in has a video ready), the loading tip, a promotion after a game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class ServicesOffersTest {
	private final ServicesDriver driver = new ServicesDriver();

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		driver.toMap();
	}

	@After
	public void tearDown() {
		driver.launcher.close();
		GameServerStandIn.stop();
	}

	@Test
	public void giftBoxFirstOffersCoinsThoughAVideoIsReady() throws Exception {
		CoinRewardSprite box = field(driver.map(), "pointerTarget");
		driver.await(box::isVisible, 30);

		assertTrue(VideoAdsManager.isVideoAvailable());
		// The video count starts below the range that offers videos (the -2 marker).
		assertEquals(CoinRewardUtils.REWARD_VIDEO, CoinRewardUtils.getPendingReward());
		// Kind 1 would offer a video for the coins.
		assertEquals(0, box.getRewardKind());
	}

	@Test
	public void loadingTipShowsWhileAMissionLoads() throws Exception {
		driver.startFirstMission();

		assertTrue(driver.map() instanceof LoadingScene);
		Text tip = field(driver.map(), "percentText");
		assertTrue(tip.isVisible() && isLoadingTip(tip.getText().toString()));
	}

	private static boolean isLoadingTip(String text) throws Exception {
		for (Field f : RES.class.getFields()) {
			if (f.getName().startsWith("loading_tip_") && text.equals(f.get(null))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void firstPurchaseOfferAfterALostGameOpensTheBank() throws Exception {
		driver.startFirstMission();
		driver.await(() -> driver.top() instanceof MissionFailedScene, 60);
		driver.idle(2);
		driver.launcher.tap(driver.launcher.getEngine().getCamera().getWidth() / 2,
				driver.launcher.getEngine().getCamera().getHeight() / 2);

		// An offer shows after the loss (draw 0 of 0..2), no gun or hero has a bonus, the bank
		// offers' coin flip passes, and of combo (weight 4), first purchase (1) and bank (2) the
		// draw lands on the first purchase.
		Random random = MathUtils.random;
		MathUtils.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return bound >= 5 ? 4 : 0;
			}

			@Override
			public boolean nextBoolean() {
				return true;
			}
		};
		try {
			driver.key(KeyEvent.KEYCODE_BACK);
		} finally {
			MathUtils.random = random;
		}

		assertTrue(driver.top() instanceof BankPurchaseDialog);
		driver.tap(driver.top(), "secondaryButton");
		assertEquals(29, driver.map().getSceneId());
		driver.key(KeyEvent.KEYCODE_BACK);
		assertEquals(17, driver.map().getSceneId());
	}
}
