package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.effects.HelicopterPool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.PickupManager;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.hud.GameHud;
import com.zensarel.game.zombieage3.projectiles.CoinStackSprite;
import com.zensarel.game.zombieage3.projectiles.Helicopter;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.scene.BasePopup;
import com.zensarel.game.zombieage3.scene.GameFlagsConfig;
import com.zensarel.game.zombieage3.scene.GameScene;
import com.zensarel.game.zombieage3.scene.MissionDetailScene;
import com.zensarel.game.zombieage3.scene.NewGunScene;
import com.zensarel.game.zombieage3.scene.OutOfCashDialog;
import com.zensarel.game.zombieage3.ui.card.BikeCard;
import com.zensarel.game.zombieage3.utils.GameEventManager;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Missions entered from the world map (mission item, then Play in the mission detail, then the
 * loading scene) and played to the end their type sets out; the reward is counted in the balances
 * and kept over a restart. The hero is driven through the game's own objects: zombies take melee
 * hits, obstacles ahead take the hero's damage, the hero is moved ahead, onto mission items and
 * into a landed helicopter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class MissionPlayTest {
	private final Launcher launcher = new Launcher(null);
	private int coins;
	private int cash;

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		GameServerStandIn.stop();
	}

	/** Type 0: survive the timer, then board the helicopter; the first mission after the tutorial. */
	@Test
	public void firstMissionAfterTheTutorialIsWonBySurvivingTheTimer() throws Exception {
		startOnTheMap(false);
		winAndCheckSaved(0, 0, Mission.MISSION_SURVIVE);
	}

	/**
	 * The gun tutorial: after the first mission's win and the quests, the new-gun pop-up (71, which
	 * cannot be cancelled yet) shows the mp5 a new player holds; its check opens the gun shop on it,
	 * and equipping it there, in the middle slot, the one the tutorial leaves open, passes the
	 * tutorial.
	 */
	@Test
	public void newGunPopUpShowsAfterTheFirstWinAndTheQuestsAndItsGunIsEquippedFromTheShop() throws Exception {
		startOnTheMap(false);
		GameSession session = GameSession.getInstance();
		WeaponStats mp5 = session.getWeaponBag().getWeaponById(1);
		assertFalse(session.hasUnlockedC());

		openMission(0);
		play(240, true);
		launcher.idle(3000);
		launcher.tap(200, 200);
		launcher.idle(2000);
		BaseScene popup = ShopDriver.shown(launcher);
		assertTrue(popup instanceof NewGunScene);
		assertFalse(ShopDriver.<ToggleSprite> field(popup, "primaryButton").isEnabled());
		tap((IEntity) ShopDriver.field(popup, "checkButton"));
		launcher.idle(2000);
		assertSame(mp5, ShopDriver.field(ShopDriver.shown(launcher), "currentGun"));

		ShopDriver.tapOn(launcher, ShopDriver.<IEntity> field(ShopDriver.shown(launcher), "equipButton"));
		Object dialog = ShopDriver.shown(launcher);
		ShopDriver.tapOn(launcher, ShopDriver.<IEntity[]> field(dialog, "slots")[1]);
		ShopDriver.tapOn(launcher, ShopDriver.<IEntity> field(dialog, "okayButton"));
		assertEquals(1, session.getWeaponBag().getSlotOfGun(mp5.getId()));
		assertTrue(session.hasUnlockedC());
	}

	/** Type 1: the mission's one boss is killed. */
	@Test
	public void bossMissionIsWonByKillingTheBoss() throws Exception {
		startOnTheMap(true);
		winAndCheckSaved(0, 3, Mission.MISSION_KILL_BOSS);
	}

	/** Type 2: kills of the target zombie type count up to the goal. */
	@Test
	public void killMissionIsWonByKillingTheTargetZombies() throws Exception {
		startOnTheMap(true);
		winAndCheckSaved(1, 0, Mission.MISSION_KILL_ZOMBIE);
	}

	/** Type 3: the barriers hold until the timer ends. */
	@Test
	public void defenseIsWonWhenTheBarriersHoldUntilTheTimerEnds() throws Exception {
		startOnTheMap(true);
		winAndCheckSaved(0, 1, Mission.MISSION_DEFENSE);
	}

	/**
	 * Type 4: the survivor walks the distance with the hero, then both board the helicopter; the
	 * hero walks into its ring by the stick.
	 */
	@Test
	public void protectionIsWonWhenTheSurvivorWalksTheDistance() throws Exception {
		startOnTheMap(true);
		winAndCheckSaved(1, 1, Mission.MISSION_PROTECTION);
	}

	/** Type 5: the hero runs the distance. */
	@Test
	public void raceIsWonByRunningTheDistance() throws Exception {
		startOnTheMap(true);
		winAndCheckSaved(0, 2, Mission.MISSION_RACING);
	}

	/** Type 6: items from lucky obstacles are picked up. */
	@Test
	public void collectMissionIsWonByPickingUpTheItems() throws Exception {
		startOnTheMap(true);
		winAndCheckSaved(2, 0, Mission.MISSION_COLLECT_ITEM);
	}

	/** Type 8: TNT barrels are blown up. */
	@Test
	public void tntMissionIsWonByBlowingUpTheBarrels() throws Exception {
		startOnTheMap(true);
		winAndCheckSaved(2, 1, Mission.MISSION_TNT);
	}

	/** Type 7: coins from lucky obstacles are picked up, as the collect mission's items. */
	@Test
	public void coinMissionIsWonByPickingUpTheCoins() throws Exception {
		startOnTheMap(true);
		winAndCheckSaved(2, 2, Mission.MISSION_COLLECT_COIN);
	}

	/** Type 9: the survivor walks the distance with the hero, as in the protection mission. */
	@Test
	public void secondProtectionIsWonWhenTheSurvivorWalksTheDistance() throws Exception {
		startOnTheMap(true);
		winAndCheckSaved(1, 3, Mission.MISSION_PROTECTION_ALT);
	}

	/** Type 11: kills of the target zombie type count up to the goal, as in the kill mission. */
	@Test
	public void extraMissionIsWonByKillingTheTargetZombies() throws Exception {
		startOnTheMap(true);
		winAndCheckSaved(1, 2, Mission.MISSION_EXTRA);
	}

	/**
	 * Types 11, 9 and 7 read as the types they play like: the mission detail gives the goal, and
	 * the HUD's mission box counts toward it from the start.
	 */
	@Test
	public void extraProtectionAndCoinMissionsShowTheirGoals() throws Exception {
		startOnTheMap(true);
		World.MissionSlot[] slots = World.getInstance().getMissions();
		slots[1].slot = 2;
		assertEquals("target: kill 10 walker", detailOf(1));
		slots[1].slot = 3;
		assertEquals("target: protect the old man", detailOf(1));
		slots[2].slot = 2;
		assertEquals("target: collect 5 tokens", detailOf(2));
		openMission(2);
		launcher.idle(4000);
		GameHud hud = ((GameScene) launcher.getEngine().getScene()).getHud();
		assertEquals("0/5", ShopDriver.<Text> field(hud, "missionText").getText().toString());
	}

	/**
	 * Type 10, the primary point: it ends when the hero falls and the continue is declined, and pays
	 * for the kills. Then the point cools down: its Play opens the reset popup, whose okay pays cash
	 * to end the cooldown.
	 */
	@Test
	public void survivalEndsWhenTheHeroFallsAndPaysForTheKills() throws Exception {
		startOnTheMap(true);
		openMission(3);
		assertEquals(Mission.MISSION_SURVIVAL, MissionManager.getInstance().getCurrent().getMissionType());
		play(20, true);
		play(240, false);
		declineTheContinue();

		GameSession session = GameSession.getInstance();
		assertTrue(session.getKillCount() > 0);
		assertTrue(session.getRewardCoinAmount() > 0);
		checkBalancesCountedAndSaved();

		Mission primary = World.getInstance().getPrimaryPoint();
		assertTrue(World.getInstance().getRemainingTime(primary) > 0);
		closePopups();
		tap(missionItem(3));
		launcher.idle(1500);
		tap((IEntity) ShopDriver.field(launcher.getEngine().getScene().getChildScene(), "secondaryButton"));
		launcher.idle(1500);
		BaseScene reset = ShopDriver.shown(launcher);
		assertEquals(88, reset.getSceneId());
		int price = ShopDriver.<Integer> field(reset, "rewardAmount");
		session = GameSession.getInstance();
		session.addCoins(price - session.getCashValue());
		tap((IEntity) ShopDriver.field(reset, "secondaryButton"));
		launcher.idle(1500);
		assertEquals(0, session.getCashValue());
		assertEquals(0, World.getInstance().getRemainingTime(primary));
		assertTrue(ShopDriver.shown(launcher) instanceof MissionDetailScene);
	}

	/**
	 * The continue offered when the survival hero falls (83): okay pays its cash price, the hero
	 * stands up again and play goes on.
	 */
	@Test
	public void survivalContinueIsPaidInCashAndRevivesTheHero() throws Exception {
		startOnTheMap(true);
		openMission(3);
		play(240, false);
		launcher.idle(1500);
		BaseScene offer = ShopDriver.shown(launcher);
		assertEquals(83, offer.getSceneId());
		Hero hero = ((GameScene) launcher.getEngine().getScene()).getHero();
		assertTrue(hero.isDead());
		GameSession session = GameSession.getInstance();
		int price = Integer.parseInt(String.join("", ShopDriver.texts(ShopDriver.<IEntity> field(offer, "cashCounter"))).trim());
		assertTrue(price > 0);
		session.addCoins(price - session.getCashValue());

		tap((IEntity) ShopDriver.field(offer, "okayButton"));
		launcher.idle(1500);

		assertEquals(0, session.getCashValue());
		assertFalse(launcher.getEngine().getScene().hasChildScene());
		assertFalse(hero.isDead());
		assertTrue(hero.getStatA() > 0);
	}

	/**
	 * The continue's countdown (83) stops while the out-of-cash dialog is open over it, and closing
	 * that dialog gives the countdown half the full time back, not all of it.
	 */
	@Test
	public void closingTheOutOfCashDialogGivesTheContinueHalfItsTimeBack() throws Exception {
		startOnTheMap(true);
		openMission(3);
		play(240, false);
		BaseScene offer = ShopDriver.shown(launcher);
		assertEquals(83, offer.getSceneId());
		GameSession session = GameSession.getInstance();
		session.addCoins(-session.getCashValue());
		float full = GameSession.getReviveCooldown();
		launcher.idle((long) (full * 700));

		tap((IEntity) ShopDriver.field(offer, "okayButton"));
		launcher.idle(1500);
		BaseScene outOfCash = ShopDriver.shown(launcher);
		assertTrue(outOfCash instanceof OutOfCashDialog);
		float left = ShopDriver.<Float> field(offer, "timeLeft");
		assertTrue(left > 0 && left < full * 0.5f - 0.5f);
		tap((IEntity) ShopDriver.field(outOfCash, "primaryButton"));

		assertSame(offer, ShopDriver.shown(launcher));
		assertEquals(left + full * 0.5f, ShopDriver.<Float> field(offer, "timeLeft"), 0.2f);
	}

	/**
	 * Type 12, the secondary point: the detail's equip opens the bike shop, where a bike is
	 * equipped; the race (its tutorial passed as its steps save) ends when the rider crashes and the
	 * continue is declined, and pays for the distance, which is kept as the best.
	 */
	@Test
	public void bikeRaceEndsWhenTheRiderCrashesAndPaysForTheDistance() throws Exception {
		startOnTheMap(true);
		ShopDriver.tapOn(launcher, missionItem(4));
		launcher.idle(1500);
		ShopDriver.tapOn(launcher, ShopDriver.<IEntity> field(launcher.getEngine().getScene().getChildScene(), "equipButton"));
		equipTheScooter();
		launcher.key(KeyEvent.KEYCODE_BACK);
		launcher.idle(1500);
		openMission(4);
		assertEquals(Mission.MISSION_BIKE_RACING, MissionManager.getInstance().getCurrent().getMissionType());
		play(240, false);
		declineTheContinue();

		GameSession session = GameSession.getInstance();
		assertTrue(session.getHeroIndex() > 0);
		assertTrue(session.getRewardCoinAmount() > 0);
		int distance = session.getHeroIndex();
		checkBalancesCountedAndSaved();
		assertEquals(distance, GameSession.getInstance().getDataManager().getSurvivorData().getBestMetre());
	}

	/**
	 * Each week's event (the server stand-in's clock moved on by weeks) plays the next mission of the
	 * event chapter from the quests' event tab: week 0 the bike racing event, whose tab's equip opens
	 * the bike shop (its quest is the bike ride), where the scooter is equipped. Each ends when the
	 * hero falls (the rider crashes) and the continue is declined, and pays for the round.
	 */
	@Test
	public void eventTabPlaysTheRunningEventsMission() throws Exception {
		playTheEvent(0, Mission.EVENT_BIKE_RACING);
		// The race's metres are the event's score (its bike ride quest), on its tab after the restart.
		long metres = GameSession.getInstance().getDataManager().getSurvivorData().getBestMetre();
		assertEquals(metres, GameSession.getInstance().getItemGroup().getRootItem().getCurrentQuest().getProgress());
		closePopups();
		assertTrue(ShopDriver.<Text> field(openTheEventTab(), "scoreText").getText().toString().endsWith("  " + TimeFormat.formatWithCommas(metres)));
	}

	@Test
	public void killZombieEventIsPlayedFromTheEventTab() throws Exception {
		playTheEvent(1, Mission.EVENT_KILL_ZOMBIE);
	}

	@Test
	public void candyEventIsPlayedFromTheEventTab() throws Exception {
		playTheEvent(2, Mission.EVENT_COLLECT_CANDY);
	}

	@Test
	public void protectionEventIsPlayedFromTheEventTab() throws Exception {
		playTheEvent(3, Mission.EVENT_PROTECTION);
	}

	@Test
	public void killBossEventIsPlayedFromTheEventTab() throws Exception {
		playTheEvent(4, Mission.EVENT_KILL_BOSS);
	}

	/**
	 * Week 5, the defense event (103): won as the defense is, when the barriers hold until the timer
	 * ends; the win pays its prize and the kills at the barriers count for the event's kill quest.
	 */
	@Test
	public void defenseEventIsWonWhenTheBarriersHoldUntilTheTimerEnds() throws Exception {
		playTheEvent(5, Mission.EVENT_DEFENSE);
	}

	/** A normal mission whose hero falls is failed: no reward, the map slot stays. */
	@Test
	public void missionIsFailedWhenTheHeroFalls() throws Exception {
		startOnTheMap(false);
		openMission(0);
		play(240, false);
		launcher.idle(8000);

		assertEquals(15, ((BaseScene) launcher.getEngine().getScene().getChildScene()).getSceneId());
		assertEquals(0, GameSession.getInstance().getRewardCashAmount());
		checkBalancesCountedAndSaved();
		assertEquals(0, World.getInstance().getMissions()[0].slot);
	}

	/**
	 * A fresh start goes into the tutorial; passing it (its first unlock, as the tutorial's end
	 * saves it, and the hero's first training, which the mission detail asks for before Play; with
	 * allTutorials the map's first pickup and the gun tutorial too) and starting again shows the
	 * world map, whose pop-ups are closed with the back key.
	 */
	private void startOnTheMap(boolean allTutorials) {
		launcher.start();
		GameSession session = GameSession.getInstance();
		session.unlockFirst();
		session.getUnlockData().setFlag(10, false);
		if (allTutorials) {
			session.getUnlockData().setFlag(7, false);
			session.getUnlockData().setFlag(11, false);
		}
		session.save();
		launcher.close();
		launcher.start();
		closePopups();
		assertTrue(launcher.getEngine().getScene() instanceof GameFlagsConfig);
		coins = GameSession.getInstance().getCoinValue();
		cash = GameSession.getInstance().getCashValue();
	}

	/** Runs the map's entry, then closes the pop-ups it opens with the back key. */
	private void closePopups() {
		launcher.idle(8000);
		for (int i = 0; i < 5 && launcher.getEngine().getScene().hasChildScene(); i++) {
			launcher.key(KeyEvent.KEYCODE_BACK);
			launcher.idle(1500);
		}
	}

	/**
	 * Plays the mission at step of map slot (as winning the missions before it would leave the
	 * slot) to its win, then checks the reward and that it is saved with the slot's next mission.
	 */
	private void winAndCheckSaved(int slot, int step, int type) throws Exception {
		World.getInstance().getMissions()[slot].slot = step;
		openMission(slot);
		assertEquals(type, MissionManager.getInstance().getCurrent().getMissionType());
		Mission mission = World.getInstance().getActivePoint();
		play(240, true);
		launcher.idle(3000);

		assertEquals(16, ((BaseScene) launcher.getEngine().getScene().getChildScene()).getSceneId());
		GameSession session = GameSession.getInstance();
		assertTrue(mission.getRewardAmount() > 0);
		assertTrue(session.getRewardCoinAmount() >= mission.getRewardAmount());
		Hero hero = ((GameScene) launcher.getEngine().getScene()).getHero();
		boolean healthy = hero.getStatA() > hero.getStatB() * 75 / 100;
		assertEquals(mission.getRewardTier() * (healthy ? 2 : 1), session.getRewardCashAmount());
		checkBalancesCountedAndSaved();
		assertEquals(step + 1, World.getInstance().getMissions()[slot].slot);
	}

	/**
	 * Moves the server's clock on by the weeks, then from the map opens the quests' event tab once
	 * the server's event reply (real time) has been read, plays its mission to its end and checks
	 * the round's pay is counted and saved. The defense event is won; the others end with the fall.
	 */
	private void playTheEvent(int week, int type) throws Exception {
		GameServerStandIn.moveClock(week * 7L * 24 * 60 * 60 * 1000);
		startOnTheMap(true);
		for (long end = System.currentTimeMillis() + 30000; GameSession.getInstance().getItemGroup().getRootItem()
				.getCurrentQuest() == null && System.currentTimeMillis() < end; Thread.sleep(2)) {
			launcher.idle(16);
		}
		BaseScene tab = openTheEventTab();
		if (Mission.isBikeRacing(type)) {
			// No bike yet: the race can't be played, as on the map's bike point.
			assertFalse(ShopDriver.<PressableSprite> field(tab, "playButton").isEnabled());
			ShopDriver.tapOn(launcher, ShopDriver.<IEntity> field(tab, "equipButton"));
			equipTheScooter();
		}
		tap(ShopDriver.<IEntity> field(tab, "playButton"));
		waitForTheGameScene();
		assertEquals(type, MissionManager.getInstance().getCurrent().getMissionType());
		// A new player's event: its zombies are at the first missions' level.
		assertEquals(1, MissionManager.getInstance().getCurrent().getZombieLevel());

		if (type == Mission.EVENT_DEFENSE) {
			play(240, true);
			launcher.idle(3000);
			assertEquals(16, ((BaseScene) launcher.getEngine().getScene().getChildScene()).getSceneId());
			assertTrue(GameSession.getInstance().getRewardCashAmount() > 0);
			assertTrue(GameSession.getInstance().getItemGroup().getRootItem().getCurrentQuest().getProgress() > 0);
		} else {
			play(20, !Mission.isBikeRacing(type));
			play(240, false);
			declineTheContinue();
		}
		assertTrue(GameSession.getInstance().getRewardCoinAmount() > 0);
		checkBalancesCountedAndSaved();
	}

	/** From the map, the quests' event tab. */
	private BaseScene openTheEventTab() {
		ShopDriver.tapOn(launcher, ShopDriver.<IEntity> field(launcher.getEngine().getScene(), "rankBadge"));
		launcher.idle(1500);
		ShopDriver.tapOn(launcher, ShopDriver.tab(ShopDriver.shown(launcher), 60));
		launcher.idle(1500);
		return ShopDriver.shown(launcher);
	}

	/**
	 * In the bike shop (opened by an equip button) the scooter is equipped and the shop closed; the
	 * bike race's tutorial steps are passed.
	 */
	private void equipTheScooter() {
		for (int step = 0; step < 4; step++) {
			GameSession.getInstance().getUnlockData().getExtraGroup().completeStep(step);
		}
		for (BikeCard card : ShopDriver.findAll(ShopDriver.shown(launcher), BikeCard.class)) {
			if (((Bike) ShopDriver.field(card, "bike")).getName().equals("scooter")) {
				ShopDriver.scrollTo(launcher, ShopDriver.<IEntity> field(ShopDriver.shown(launcher), "bikeList"), card);
				ShopDriver.tapOn(launcher, card);
			}
		}
		ShopDriver.tapOn(launcher, ShopDriver.<IEntity> field(ShopDriver.shown(launcher), "btnEquip"));
		launcher.key(KeyEvent.KEYCODE_BACK);
		launcher.idle(1500);
	}

	/** The round's rewards are in the balances, and a restart keeps them. */
	private void checkBalancesCountedAndSaved() {
		GameSession session = GameSession.getInstance();
		int coinsNow = coins + session.getRewardCoinAmount();
		int cashNow = cash + session.getRewardCashAmount();
		assertEquals(coinsNow, session.getCoinValue());
		assertEquals(cashNow, session.getCashValue());
		launcher.close();
		launcher.start();
		assertEquals(coinsNow, GameSession.getInstance().getCoinValue());
		assertEquals(cashNow, GameSession.getInstance().getCashValue());
	}

	/** The goal line of the mission detail that the map's mission item opens (closed again). */
	private String detailOf(int item) {
		tap(missionItem(item));
		launcher.idle(1500);
		String goal = ShopDriver.<Text> field(launcher.getEngine().getScene().getChildScene(), "descText").getText().toString();
		launcher.key(KeyEvent.KEYCODE_BACK);
		launcher.idle(1500);
		return goal;
	}

	/** The continue offer (SurvivalWarningDialog) is declined once its buttons are shown. */
	private void declineTheContinue() {
		launcher.idle(1500);
		launcher.key(KeyEvent.KEYCODE_BACK);
		launcher.idle(8000);
	}

	/** The map's mission item: 0-2 the slots, 3 the primary point, 4 the secondary point. */
	private IEntity missionItem(int item) {
		Scene map = launcher.getEngine().getScene();
		int n = 0;
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildByIndex(i) instanceof GameFlagsConfig.MissionItem && n++ == item) {
				return map.getChildByIndex(i);
			}
		}
		return null;
	}

	/**
	 * Taps the map's mission item, then Play in the mission detail, and waits for the loading scene
	 * to open the game scene.
	 */
	private void openMission(int item) throws Exception {
		Scene map = launcher.getEngine().getScene();
		tap(missionItem(item));
		launcher.idle(1500);
		java.lang.reflect.Field play = BasePopup.class.getDeclaredField("secondaryButton");
		play.setAccessible(true);
		tap((IEntity) play.get(map.getChildScene()));
		waitForTheGameScene();
	}

	private void waitForTheGameScene() {
		long end = System.currentTimeMillis() + 60000;
		while (!(launcher.getEngine().getScene() instanceof GameScene) && System.currentTimeMillis() < end) {
			launcher.idle(16);
			Thread.yield();
		}
		assertTrue(launcher.getEngine().getScene() instanceof GameScene);
		// The spawns and the hits draw from it: each run plays the same way.
		MathUtils.random.setSeed(1);
	}

	private void tap(IEntity entity) {
		IAreaShape shape = (IAreaShape) entity;
		float[] at = entity.convertLocalToSceneCoordinates(shape.getWidth() / 2, shape.getHeight() / 2);
		launcher.tap(at[0], at[1]);
	}

	/**
	 * Runs the game until a pop-up shows or the seconds pass. Every quarter second, if kill: zombies
	 * take a killing melee hit and obstacles ahead a breaking hit (not the defense's barriers). The
	 * hero is moved into a helicopter (in the protection mission walked there by the stick), else
	 * onto a mission item in the collect missions (if kill, onto any coin in the event missions),
	 * else (if kill, and not behind the defense's barriers nor in the protection mission) a step
	 * ahead.
	 */
	private void play(float seconds, boolean kill) {
		GameScene game = (GameScene) launcher.getEngine().getScene();
		Hero hero = game.getHero();
		int type = MissionManager.getInstance().getCurrent().getMissionType();
		boolean defense = type == Mission.MISSION_DEFENSE || type == Mission.EVENT_DEFENSE;
		boolean protection = type == Mission.MISSION_PROTECTION;
		for (float t = 0; t < seconds && !game.hasChildScene(); t += 0.25f) {
			launcher.idle(250);
			Array<com.zensarel.game.zombieage3.hero.Zombie> zombies = ZombiePool.getInstance().getAliveZombies();
			for (int i = zombies.size - 1; i >= 0 && kill; i--) {
				zombies.get(i).takeMeleeHit(100000, 1, 1, false);
			}
			Array<Obstacle> obstacles = ObstaclePool.getInstance().getActiveObstacles();
			for (int i = obstacles.size - 1; i >= 0 && kill && !defense; i--) {
				if (obstacles.get(i).getX() < hero.getX() + 400) {
					obstacles.get(i).applyDamage(100000, false, 1, false, 1);
				}
			}
			Helicopter helicopter = HelicopterPool.getInstance().getActive().size > 0
					? HelicopterPool.getInstance().getActive().get(0) : null;
			CoinStackSprite item = null;
			for (int i = 0; i < PickupManager.getInstance().getCoinSprites().size(); i++) {
				CoinStackSprite coin = PickupManager.getInstance().getCoinSprites().valueAt(i);
				if (coin.isVisible() && (coin.getType() == 2
						&& (type == Mission.MISSION_COLLECT_ITEM || type == Mission.MISSION_COLLECT_COIN)
						|| kill && GameEventManager.isEventTypeSupported(type))) {
					item = coin;
				}
			}
			if (helicopter != null && protection) {
				// Until the hero is aboard (hidden): a finger after that would tap the results away.
				if (hero.isVisible()) {
					stickToward(game, helicopter.getTargetX(), helicopter.getTargetY());
				}
			} else if (helicopter != null) {
				hero.moveTo(helicopter.getTargetX(), helicopter.getTargetY());
			} else if (item != null) {
				float[] bounds = item.getBounds();
				hero.moveTo((bounds[0] + bounds[1]) / 2, (bounds[2] + bounds[3]) / 2);
			} else if (kill && !defense && !protection) {
				hero.moveTo(Math.min(hero.getX() + 40, game.getHeroWidth() - 100), hero.getY());
			}
		}
	}

	/**
	 * A fifth of a second's stroke of the HUD's stick toward the point (scene coordinates), the
	 * finger held 40 px off its centre, unless the hero is within 8 px of the point.
	 */
	private void stickToward(GameScene game, float x, float y) {
		float dx = x - game.getHero().getX();
		float dy = y - game.getHero().getY();
		float length = (float) Math.hypot(dx, dy);
		if (length > 8) {
			IAreaShape stick = ShopDriver.field(game.getHud(), "moveStick");
			float[] at = stick.convertLocalToSceneCoordinates(stick.getWidth() / 2, stick.getHeight() / 2);
			Camera camera = launcher.getEngine().getCamera();
			float fingerX = at[0] - camera.getXMin() + dx / length * 40;
			float fingerY = at[1] - camera.getYMin() + dy / length * 40;
			launcher.drag(fingerX, fingerY, fingerX, fingerY, 12);
		}
	}
}
