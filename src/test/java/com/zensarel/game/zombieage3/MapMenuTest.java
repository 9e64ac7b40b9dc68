package com.zensarel.game.zombieage3;

import static com.zensarel.game.zombieage3.ShopDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Random;

import android.content.Intent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.FreeOffer;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.PurchaseItem;
import com.zensarel.game.zombieage3.hud.TabButton;
import com.zensarel.game.zombieage3.loadingtip.FreeStuffGroup;
import com.zensarel.game.zombieage3.loadingtip.InfoData;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.projectiles.CoinRewardSprite;
import com.zensarel.game.zombieage3.scene.DailyLoginScene;
import com.zensarel.game.zombieage3.scene.ExitConfirmDialog;
import com.zensarel.game.zombieage3.scene.MissionDetailScene;
import com.zensarel.game.zombieage3.ui.card.CharacterCard2;
import com.zensarel.game.zombieage3.ui.card.FriendCard;
import com.zensarel.game.zombieage3.utils.PageGrid;
import com.zensarel.game.zombieage3.utils.PooledCollection;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the world map (17) opens: the daily login (85), the exit confirm (58), the mission detail
 * (63), the free stuff of the bank (39), the backups of the team (23) with their friends' wait
 * dialog (74), and the hot-deal offer (68) on a later return; its gift box pays, or offers a video
 * (73) whose watch pays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class MapMenuTest {
	private final MenuDriver driver = new MenuDriver();
	private BaseScene map;

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		driver.startAtMap();
		map = driver.shown();
	}

	@After
	public void tearDown() {
		driver.launcher.close();
		GameServerStandIn.stop();
	}

	@Test
	public void dailyRewardIsClaimedOncePerDay() {
		DailyLoginScene daily = (DailyLoginScene) driver.top();
		assertTrue(((Text) field(daily, "messageText")).getText().toString().endsWith("(1/7)"));
		int coins = GameSession.getInstance().getCoinValue();
		driver.tap(daily, "primaryButton");
		assertSame(map, driver.top());
		assertTrue(GameSession.getInstance().getCoinValue() > coins);

		driver.launcher.close();
		driver.launcher.start();
		assertFalse(driver.top() instanceof DailyLoginScene);
	}

	@Test
	public void thePadsPageKeysStepTheWeeksRewardsOneDayEachWay() {
		// The week's seven days show three at a time, from day 1: page right (R1) brings day 2 to
		// the first place, page left (L1) brings day 1 back.
		DailyLoginScene daily = (DailyLoginScene) driver.top();
		PooledCollection<?> days = ((com.zensarel.game.zombieage3.hud.ItemPanel) field(daily, "rewardList")).getPageGrid().getPages();
		IEntity day1 = (IEntity) days.getItem(0);
		IEntity day2 = (IEntity) days.getItem(1);
		float first = day1.convertLocalToSceneCoordinates(0, 0)[0];
		driver.key(android.view.KeyEvent.KEYCODE_BUTTON_R1);
		driver.idle(1);
		assertEquals(first, day2.convertLocalToSceneCoordinates(0, 0)[0], 0.5f);
		driver.key(android.view.KeyEvent.KEYCODE_BUTTON_L1);
		driver.idle(1);
		assertEquals(first, day1.convertLocalToSceneCoordinates(0, 0)[0], 0.5f);
	}

	@Test
	public void exitConfirmedClosesTheGame() {
		driver.closePopups();
		driver.back();
		ExitConfirmDialog exit = (ExitConfirmDialog) driver.top();
		driver.tap(exit, "exitButton");
		assertTrue(driver.launcher.getActivity().isFinishing());
	}

	@Test
	public void missionDetailShowsTheMissionAndEquipOpensTheTeam() {
		driver.closePopups();
		Array<IEntity> missions = field(map, "missionItems");
		driver.tap(missions.get(0));
		MissionDetailScene detail = (MissionDetailScene) driver.top();
		String title = ((Text) field(detail, "messageText")).getText().toString();
		assertTrue(title.endsWith(com.zensarel.game.zombieage3.gameplay.World.getInstance().getActivePoint().getTitle()));
		driver.tap(detail, "equipButton");
		assertEquals(50, driver.shown().getSceneId());
		driver.back();
		assertSame(map, driver.shown());
	}

	@Test
	public void giftBoxPaysCoinsThenOffersAVideoWhoseWatchPaysTheReward() {
		driver.closePopups();
		CoinRewardSprite box = field(map, "pointerTarget");
		GameSession session = GameSession.getInstance();
		// The day's first box pays coins, though the ad stand-in has a video ready.
		awaitGiftBox(box);
		int coins = session.getCoinValue();
		int reward = RewardCalculator.rollCoinReward(false);
		driver.tap(box);
		assertFalse(box.isVisible());
		assertEquals(coins + reward, session.getCoinValue());
		float firstX = box.getX();

		// The next, at the other spot, offers the video (73): the draw that may take the offer
		// back and the reward's draw come out lowest (offer kept, coins).
		awaitGiftBox(box);
		assertNotEquals(firstX, box.getX(), 1);
		tapWithDraws(box, 0);
		BaseScene offer = driver.top();
		assertEquals(73, offer.getSceneId());
		List<String> shown = ShopDriver.texts(offer);
		coins = session.getCoinValue();
		driver.tap(offer, "watchButton");
		assertSame(map, driver.top());
		int paid = session.getCoinValue() - coins;
		assertTrue(paid + " of " + shown, paid > 0 && shown.contains(TimeFormat.formatWithCommas(paid)));
	}

	@Test
	public void watchedVideoThatDrawsASpinGivesTheLuckySlotAFreeSpin() {
		driver.closePopups();
		CoinRewardSprite box = field(map, "pointerTarget");
		GameSession session = GameSession.getInstance();
		InfoData info = session.getDataManager().getInfoData();
		awaitGiftBox(box);
		driver.tap(box);
		awaitGiftBox(box);
		// The offer is kept (lowest draw); the reward's draw of 1..1000 comes out highest: a spin.
		tapWithDraws(box, 999);
		int credits = info.getRemainingVideos();
		driver.tap(driver.top(), "watchButton");
		assertEquals(credits + 1, info.getRemainingVideos());

		driver.tap(map, "bonusBar");
		BaseScene slot = driver.shown();
		assertEquals(18, slot.getSceneId());
		assertTrue(ShopDriver.texts((IEntity) field(slot, "notificationBadge")).contains(String.valueOf(credits + 1)));
		int cash = session.getCashValue();
		driver.tap(slot, "spinButton");
		assertEquals(cash, session.getCashValue());
		assertEquals(credits, info.getRemainingVideos());
	}

	/** Runs the map until the gift box shows: a claim starts the next box's countdown (at most 4 minutes). */
	private void awaitGiftBox(CoinRewardSprite box) {
		for (int s = 0; s < 250 && !box.isVisible(); s++) {
			driver.idle(1);
		}
		driver.idle(1);
		assertTrue(box.isVisible());
	}

	/** Taps the box while each draw of MathUtils comes out lowest, but a draw of 1000 values gives thousandth. */
	private void tapWithDraws(CoinRewardSprite box, final int thousandth) {
		Random random = MathUtils.random;
		MathUtils.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return bound == 1000 ? thousandth : 0;
			}
		};
		try {
			driver.tap(box);
		} finally {
			MathUtils.random = random;
		}
	}

	@Test
	public void likedPageIsRewardedOnTheReturnToTheGame() {
		driver.closePopups();
		driver.tap(map, "cashFrame");
		assertEquals(29, driver.shown().getSceneId());
		Array<TabButton> tabs = field(driver.shown(), "tabs");
		driver.tap(tabs.get(2));
		assertEquals(39, driver.shown().getSceneId());

		FreeOffer like = GameSession.getInstance().getDataManager().getFreeOffers().getItem(FreeStuffGroup.ITEM_DEVELOPER_PAGE);
		PooledCollection<CharacterCard2> cards = field(driver.shown(), "itemAdapter");
		CharacterCard2 card = null;
		for (int i = 0; i < cards.size(); i++) {
			if (cards.getItem(i).isSelectionValid() == like) {
				card = cards.getItem(i);
			}
		}
		GameSession session = GameSession.getInstance();
		int balance = session.getCoinValue() + session.getCashValue();
		driver.tap(card, "watchButton");
		Intent link = shadowOf(driver.launcher.getActivity()).getNextStartedActivity();
		assertTrue(link.getDataString().contains(GameSession.getDeveloperFacebookPageId()));

		driver.launcher.getActivity().onWindowFocusChanged(false);
		driver.launcher.getActivity().onWindowFocusChanged(true);
		driver.idle(1);
		assertTrue(like.isRewarded());
		assertEquals(balance + GameSession.getLikeReward(), session.getCoinValue() + session.getCashValue());
	}

	@Test
	public void backupIsSelectedAndClearedOnItsCard() {
		driver.closePopups();
		driver.tap(map, "avatarSprite");
		Array<TabButton> tabs = field(driver.shown(), "tabs");
		driver.tap(tabs.get(4));
		assertEquals(23, driver.shown().getSceneId());
		PooledCollection<FriendCard> cards = ((PageGrid<FriendCard>) field(driver.shown(), "cardList")).getPages();

		driver.tap(cards.getItem(0), "selectButton");
		assertSame(cards.getItem(0).syncItemStates(), GameSession.getInstance().getDataManager().getBackUpGroup().getSelectedBackUp());
		driver.tap(cards.getItem(0), "selectButton");
		assertNull(GameSession.getInstance().getDataManager().getBackUpGroup().getSelectedBackUp());
	}

	@Test
	public void hotDealOfferOnTheReturnToTheMapOpensTheBank() throws Exception {
		driver.closePopups();
		// The server's hot-deal packs run their timers once their reply is in.
		driver.waitFor(() -> {
			for (PurchaseItem pack : GameSession.getInstance().getDataManager().getProgressData().getCashPacks()) {
				if (pack.isOneTimeAvailable() && pack.getBonusTimer() != null && pack.getBonusTimer().getRemaining() > 0) {
					return true;
				}
			}
			return false;
		});
		// The map's entry after the first (the daily reward's) offers the promotion; with no game
		// played only the bank's hot deals (68) are on offer.
		driver.tap(map, "rankBadge");
		driver.back();
		assertSame(map, driver.shown());
		BaseScene offer = driver.top();
		assertEquals(68, offer.getSceneId());
		driver.tap(offer, "moreButton");
		assertEquals(29, driver.shown().getSceneId());
		driver.back();
		assertSame(map, driver.shown());
	}

	@Test
	public void friendsButtonWaitsForTheFriendsUntilItsCountdownEnds() {
		driver.closePopups();
		driver.tap(map, "avatarSprite");
		Array<TabButton> tabs = field(driver.shown(), "tabs");
		driver.tap(tabs.get(4));
		BaseScene backups = driver.shown();
		IEntity friends = null;
		for (IEntity button : ShopDriver.findAll(backups, IEntity.class)) {
			friends = button.getTag() == 1002 ? button : friends;
		}
		// The button ends the card row: the row is scrolled to it.
		IEntity row = ShopDriver.find((IEntity) field(backups, "cardList"), IAreaShape.class);
		for (int i = 0; i < 10 && !ShopDriver.onScreen(friends); i++) {
			ShopDriver.drag(driver.launcher, row, -120, 0);
		}
		assertTrue(ShopDriver.onScreen(friends));
		driver.tap(friends);
		assertEquals(74, driver.top().getSceneId());

		// The Facebook stand-in refuses the login; the dialog's 10 s run out.
		driver.idle(11);
		assertSame(backups, driver.top());
	}
}
