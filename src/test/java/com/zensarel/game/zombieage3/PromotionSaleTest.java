package com.zensarel.game.zombieage3;

import static com.zensarel.game.zombieage3.ShopDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import android.util.SparseArray;
import android.view.KeyEvent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.PickupManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.LevelUpgrade;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.projectiles.ItemSprite;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.scene.MissionFailedScene;
import com.zensarel.game.zombieage3.scene.SurvivalWarningDialog;

import org.andengine.engine.camera.Camera;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The local hot deals: once ten missions have been started, a load fetches them when the server
 * time is in (FetchGate), a gun tried in a mission or a hero goes on sale, and the map offers it
 * after a lost game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class PromotionSaleTest {
	private final PlayDriver play = new PlayDriver();

	@After
	public void tearDown() {
		play.launcher.close();
		GameServerStandIn.stop();
	}

	@Test
	public void heroSaleIsCheckedInTheTeam() throws Exception {
		BaseScene offer = saleAfterALostGame(false);
		assertEquals(66, offer.getSceneId());
		Hero hero = field(offer, "hero");
		assertTrue(hero.getCountdown().getRemaining() > 0);

		ShopDriver.tapOn(play.launcher, field(offer, "confirmButton"));
		BaseScene team = ShopDriver.shown(play.launcher);
		assertEquals(50, team.getSceneId());
		assertSame(hero, field(team, "selectedWeapon"));
		play.launcher.key(KeyEvent.KEYCODE_BACK);
		assertEquals(17, ((BaseScene) play.launcher.getEngine().getScene()).getSceneId());
	}

	@Test
	public void gunSaleIsCheckedInTheShop() throws Exception {
		BaseScene offer = saleAfterALostGame(true);
		assertEquals(67, offer.getSceneId());
		WeaponStats gun = field(offer, "gun");
		assertTrue(gun.getCountdown().getRemaining() > 0);

		ShopDriver.tapOn(play.launcher, field(offer, "confirmButton"));
		BaseScene shop = ShopDriver.shown(play.launcher);
		assertEquals(46, shop.getSceneId());
		assertSame(gun, field(shop, "currentGun"));
		play.launcher.key(KeyEvent.KEYCODE_BACK);
		assertEquals(17, ((BaseScene) play.launcher.getEngine().getScene()).getSceneId());
	}

	/**
	 * The tutorial passed with ten missions started, a mission starts with the server out of reach
	 * (no time, so no fetch yet); for a gun sale the hero picks up the gun a broken obstacle drops.
	 * The server back, the time comes on focus and the fetch's coin flip tries the hero (false) or
	 * the gun (true) deal, the first candidate each draw allows. Then the mission is lost.
	 */
	private BaseScene saleAfterALostGame(boolean gun) throws Exception {
		play.start();
		GameSession.getInstance().getDataManager().getSurvivorData().setPlayTime(10);
		play.startMission(-1);
		Random random = MathUtils.random;
		if (gun) {
			// The obstacles near the hero are broken with the drop roll at its top: a gun.
			ItemSprite drop = null;
			for (float t = 0; drop == null; t += 0.25f) {
				assertTrue("no gun drop", t < 30);
				PlayDriver.killZombies();
				MathUtils.random = highest();
				try {
					for (Obstacle obstacle : new Array<>(ObstaclePool.getInstance().getActiveObstacles())) {
						if (obstacle.getX() < play.hero.getX() + 400) {
							obstacle.applyDamage(100000, false, 1, false, 1);
						}
					}
				} finally {
					MathUtils.random = random;
				}
				SparseArray<ItemSprite> items = PickupManager.getInstance().getItemSprites();
				for (int i = 0; i < items.size(); i++) {
					drop = items.valueAt(i).getType() == ItemSprite.TYPE_SKILL ? items.valueAt(i) : drop;
				}
				play.press("moveStick", 40, 0, 0.25f);
				play.release("moveStick");
			}
			ItemSprite item = drop;
			play.walkTo(() -> {
				float[] at = item.getBounds();
				return new float[] { (at[0] + at[1]) * 0.5f, (at[2] + at[3]) * 0.5f };
			}, item::isCollected, 10);
		}

		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		MathUtils.random = lowest(gun);
		try {
			play.launcher.getActivity().onWindowFocusChanged(true);
			Iterable<? extends LevelUpgrade> items = gun ? GameSession.getInstance().getWeaponBag().getAllWeapons() : Hero.getHeroes();
			play.launcher.await(() -> hasSale(items), 30);
		} finally {
			MathUtils.random = random;
		}

		// The hero stands still until the zombies have him; a continue offered is declined.
		play.launcher.await(() -> ShopDriver.shown(play.launcher) instanceof MissionFailedScene
				|| ShopDriver.shown(play.launcher) instanceof SurvivalWarningDialog, 60);
		if (ShopDriver.shown(play.launcher) instanceof SurvivalWarningDialog) {
			play.idle(1.5f);
			play.launcher.key(KeyEvent.KEYCODE_BACK);
			play.launcher.await(() -> ShopDriver.shown(play.launcher) instanceof MissionFailedScene, 20);
		}
		play.idle(2);
		Camera camera = play.launcher.getEngine().getCamera();
		play.launcher.tap(camera.getWidth() / 2, camera.getHeight() / 2);
		play.launcher.key(KeyEvent.KEYCODE_BACK);
		play.idle(0.5f);
		// Back from the quests on the map, the day's reward (due now that the time is in) takes
		// the entry; closed, the next entry (back from the quests again) offers the promotion, its
		// draw passing.
		BaseScene map = (BaseScene) play.launcher.getEngine().getScene();
		assertEquals(17, map.getSceneId());
		assertEquals(85, ShopDriver.shown(play.launcher).getSceneId());
		play.launcher.key(KeyEvent.KEYCODE_BACK);
		play.idle(0.5f);
		ShopDriver.tapOn(play.launcher, field(map, "rankBadge"));
		MathUtils.random = lowest(true);
		try {
			play.launcher.key(KeyEvent.KEYCODE_BACK);
			play.idle(0.5f);
		} finally {
			MathUtils.random = random;
		}
		assertSame(map, play.launcher.getEngine().getScene());
		return ShopDriver.shown(play.launcher);
	}

	private static boolean hasSale(Iterable<? extends LevelUpgrade> items) {
		for (LevelUpgrade item : items) {
			if (item.getCountdown() != null && item.getCountdown().getRemaining() > 0) {
				return true;
			}
		}
		return false;
	}

	/** Draws that come out highest. */
	private static Random highest() {
		return new Random() {
			@Override
			public int nextInt(int bound) {
				return bound - 1;
			}
		};
	}

	/** Draws that come out lowest, and coin flips that come out as given. */
	private static Random lowest(boolean flip) {
		return new Random() {
			@Override
			public int nextInt(int bound) {
				return 0;
			}

			@Override
			public boolean nextBoolean() {
				return flip;
			}
		};
	}
}
