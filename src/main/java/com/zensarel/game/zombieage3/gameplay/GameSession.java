/*
 * Holds the player's saved data and the state of the current round, and is built once through
 * create as a single shared instance. create adds the data groups as numbered children and
 * attaches a preferences store in initGame, reads saved values and probes the two balances in
 * load, then restores loadouts in startSession; ready is true only after all three steps. During a
 * round, resetRound clears the counters, onZombieKilled and addScaledValue raise the kill combo
 * and coin progress, and update counts down the combo window. startMission or finishMission then
 * pays rewards and sets lastState to -1. Balance changes notify the registered ScoreListeners, and
 * round events go to a single Listener.
 */
package com.zensarel.game.zombieage3.gameplay;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.framework.ads.AdManager;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.PrefsStore;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.loadingtip.CloudSaveGroup;
import com.zensarel.game.zombieage3.loadingtip.LoadingTipGroup;
import com.zensarel.game.zombieage3.loadingtip.LogInfoGroup;
import com.zensarel.game.zombieage3.loadingtip.SettingsGroup;
import com.zensarel.game.zombieage3.loadingtip.UserInfoData;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.promotion.HeroPromotion;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.scene.NotEnoughDialog;
import com.zensarel.game.zombieage3.scene.OutOfCashDialog;
import com.zensarel.game.zombieage3.utils.CloudSaveManager;
import com.zensarel.game.zombieage3.utils.EventTracking;
import com.zensarel.game.zombieage3.utils.GameEventManager;
import com.zensarel.game.zombieage3.utils.ItemGroup;
import com.zensarel.game.zombieage3.utils.ManagerRegistry;
import com.zensarel.game.zombieage3.utils.PromotionPopUpManager;
import com.zensarel.game.zombieage3.utils.PromptGate;
import com.zensarel.game.zombieage3.utils.SttInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.scene.Scene;
import org.andengine.util.call.Callback;

/**
 * A tree of saved values rooted at id 0; the child groups added in initGame are loaded and saved
 * through the store set there.
 */
public class GameSession extends GroupValue {
	/**
	 * Receives balance and record changes; any number can be registered through
	 * setListener(ScoreListener), and every balance-changing method of this class walks them.
	 */
	public interface ScoreListener {
		void onCoinsChanged(int value);

		void onCashChanged(int value);

		void onRecordChanged(int value);
	}

	/**
	 * Single receiver of round events, set by setListener(Listener) and replaced on each call.
	 * Several callers check it for null before use.
	 */
	public interface Listener {
		void onLevelChanged(int level);

		void onLevelReset(int level, boolean started);

		void onScoreChanged(int score);

		void onStarsChanged(int stars);

		void onCoinsChanged(int coins);

		void onRoundEnd(int roundCount);

	}

	/**
	 * Tuning values read only through the static getters below; this class never assigns them, so
	 * each must be set before its getter runs.
	 */
	public static ObfuscatedInt gameValue0;
	public static ObfuscatedInt gameValue27;
	public static ObfuscatedInt gameValue1;
	public static ObfuscatedInt gameValue2;
	public static ObfuscatedInt gameValue18;
	public static ObfuscatedInt gameValue29;
	public static ObfuscatedInt gameValue3;
	public static ObfuscatedInt gameValue30;
	public static ObfuscatedInt gameValue4;
	public static ObfuscatedInt gameValue31;
	public static ObfuscatedInt gameValue5;
	public static ObfuscatedInt gameValue6;
	public static ObfuscatedInt gameValue7;
	public static ObfuscatedInt gameValue32;
	public static ObfuscatedInt gameValue20;
	public static ObfuscatedInt gameValue33;
	public static ObfuscatedInt gameValue12;
	public static ObfuscatedInt gameValue13;
	public static ObfuscatedInt gameValue14;
	public static ObfuscatedInt gameValue19;
	public static ObfuscatedInt gameValue24;
	public static ObfuscatedInt gameValue21;
	public static ObfuscatedInt gameValue22;
	public static ObfuscatedInt gameValue23;
	public static ObfuscatedInt gameValue25;
	public static ObfuscatedInt gameValue26;
	public static ObfuscatedInt gameValue15;
	public static ObfuscatedInt gameValue16;
	public static ObfuscatedInt gameValue17;
	public static ObfuscatedInt gameValue35;
	public static ObfuscatedInt gameValue36;
	public static ObfuscatedInt gameValue37;
	public static ObfuscatedInt gameValue38;
	public static ObfuscatedInt gameValue39;
	public static ObfuscatedInt gameValue8;
	public static ObfuscatedInt gameValue9;
	public static ObfuscatedInt gameValue10;
	public static ObfuscatedInt gameValue11;
	public static ObfuscatedInt gameValue28;
	public static ObfuscatedInt gameValue34;
	public static ObfuscatedInt gameValue44;
	public static ObfuscatedInt gameValue45;
	public static ObfuscatedInt gameValue46;
	public static ObfuscatedInt gameValue47;
	public static ObfuscatedInt gameValue48;
	public static ObfuscatedInt gameValue49;
	public static ObfuscatedInt gameValue51;
	public static ObfuscatedInt gameValue53;
	public static ObfuscatedInt gameValue54;
	public static ObfuscatedInt gameValue55;
	public static ObfuscatedInt gameValue56;
	public static ObfuscatedInt gameValue57;
	public static ObfuscatedInt gameValue58;
	public static ObfuscatedInt gameValue59;
	public static ObfuscatedInt gameValue60;
	public static ObfuscatedInt gameValue61;
	public static ObfuscatedInt gameValue62;
	public static ObfuscatedInt gameValue63;
	public static ObfuscatedInt gameValue64;
	/**
	 * Created with NO_VALUE by resetAll and changed by setCounterValue; getStatCk and
	 * setCounterValue need resetAll to have run first.
	 */
	private static ObfuscatedInt statCk;

	public static String gameValue77;
	public static String gameValue80;
	public static String gameValue76;
	public static String gameValue79;
	public static String gameValue67;
	public static String gameValue78;
	public static String gameValue69;
	public static String gameValue70;
	public static String gameValue71;
	public static String gameValue72;
	public static String gameValue83;
	public static String gameValue73;
	public static String gameValue74;
	public static String gameValue84;
	public static String gameValue85;
	public static String gameValue86;
	public static String gameValue87;
	public static String gameValue88;
	public static String gameValue89;
	public static String gameValue75;
	public static String gameValue90;
	public static String gameValue68;

	/**
	 * Unlike the strings above, these four start empty rather than null, so their getters return a
	 * usable string before anything is assigned.
	 */
	public static String gameValue65 = "";
	public static String gameValue66 = "";
	public static String gameValue81 = "";
	public static String gameValue82 = "";

	public static int[] gameValue91;

	/**
	 * Length of the kill-combo window in seconds; onZombieKilled sets roundTimer to it and
	 * getBaseSpeed returns it.
	 */
	public static float gameValue50 = 3.5f;

	public static final int SECONDS_DAY = 86400;
	public static final int SECONDS_HOUR = 3600;
	public static final int SECONDS_45M = 45 * 60;
	public static final int SECONDS_30M = 30 * 60;
	public static final int SECONDS_15M = 15 * 60;
	public static final int SECONDS_10M = 10 * 60;
	public static final int SECONDS_5M = 5 * 60;
	public static final int SECONDS_MIN = 60;
	public static final int SECONDS_3M = 3 * 60;
	public static final int SECONDS_6M = 6 * 60;
	public static final int SECONDS_12M = 12 * 60;
	public static final int SECONDS_HALF_DAY = SECONDS_DAY / 2;
	public static final int SECONDS_HALF_MIN = 30;
	public static final int SECONDS_3H = SECONDS_HOUR * 3;
	public static final int SECONDS_6H = SECONDS_HOUR * 6;

	private static final int SLOT_0 = 0;
	private static final int SLOT_1 = 1;
	private static final int SLOT_2 = 2;
	private static final int SLOT_3 = 3;
	private static final int SLOT_4 = 4;
	private static final int SLOT_5 = 5;
	private static final int SLOT_6 = 6;
	private static final int SLOT_7 = 7;
	private static final int SLOT_8 = 8;
	private static final int SLOT_9 = 9;
	private static final int SLOT_10 = 10;
	private static final int SLOT_11 = 11;

	/**
	 * Sentinel for "none", returned by rollSpecialIndex and used as the starting value of statCk
	 * and serverStatus.
	 */
	public static final int NO_VALUE = -1;

	public static final int INDEX_FIRST = 0;
	public static final int INDEX_SECOND = 1;
	public static final int INDEX_THIRD = 2;

	/**
	 * Last frame's delta in seconds as update stored it, with 1/60 substituted for a zero or
	 * negative delta.
	 */
	public static float frameDelta;

	/**
	 * Index i holds the threshold for level i + 1; getLevelThreshold, findLevelForValue and
	 * getStageCount all need it to be set first through setLevelThresholds.
	 */
	private static Array<Integer> levelThresholds;

	/**
	 * False while create runs and true once startSession has finished; setServerTime resyncs
	 * session state only when it is true.
	 */
	private static boolean ready = false;

	public static boolean isReady() {
		return ready;
	}

	public static ObfuscatedInt gameValue42;

	public static ObfuscatedInt gameValue40;

	public static ObfuscatedInt gameValue41;

	public static float gameValue52;

	public static ObfuscatedInt gameValue43;

	private static boolean flagSet = false;

	public static boolean isFlagSet() {
		return flagSet;
	}

	public static int getStatCk() {
		return statCk.getValue();
	}

	public static int getZombieCap() {
		return gameValue0.getValue();
	}

	public static int getMaxZombieLimit() {
		return gameValue1.getValue();
	}

	public static int getMaxZombies() {
		return gameValue2.getValue();
	}

	public static int getFreezeDuration() {
		return gameValue3.getValue();
	}

	public static int getShieldFactor() {
		return gameValue4.getValue();
	}

	public static int getEliteShieldFactor() {
		return gameValue5.getValue();
	}

	public static int getEliteShieldFactorSpecial() {
		return gameValue6.getValue();
	}

	public static int getEliteShieldFactorAlt() {
		return gameValue7.getValue();
	}

	public static int getCriticalMultiplier() {
		return gameValue8.getValue();
	}

	public static int getVideoCoinBase() {
		return gameValue9.getValue();
	}

	public static int getDailyPackCoinBase() {
		return gameValue10.getValue();
	}

	public static int getDailyPackGunCount() {
		return gameValue11.getValue();
	}

	public static int getDailyPackItemBase() {
		return gameValue12.getValue();
	}

	public static int getWeeklyPackCoinBase() {
		return gameValue13.getValue();
	}

	public static int getWeeklyPackGunCount() {
		return gameValue14.getValue();
	}

	/**
	 * Set only by create; getInstance returns null before the first create.
	 */
	private static GameSession instance;

	private ManagerRegistry dataManager;
	private CloudSaveGroup cloudSaveGroup;
	private LoadingTipGroup loadingTipGroup;
	private UserInfoData userInfoData;
	private BikeManager bikeManager;
	private LogInfoGroup logInfoGroup;

	public int getStatsValue() {
		return playerStats.getValue();
	}

	public int getStatsLevel() {
		return playerStats.getLevel();
	}

	/**
	 * True once the weapon, item and hero lists have all been marked checked; getTotalScore counts
	 * only the lists that are still unchecked.
	 */
	public boolean isAllDone() {
		return weaponsChecked && itemsChecked && heroesChecked;
	}

	private HeroManager heroManager;
	private WeaponBag weaponBag;
	private SlotManager slotManager;

	/**
	 * Distance reached in the last bike race, as converted by RewardCalculator.scaleToUnits; known
	 * tells whether that distance is already recorded.
	 */
	private int heroIndex;
	private int killCount;
	private int specialKillCount;
	private boolean known;
	private ItemGroup itemGroup;
	private Stats playerStats;
	private Stats sessionStats;

	/**
	 * Coins earned in the current round through addScaledValue; resetRound stores 0 and the
	 * mission payouts add it to the reported coin reward.
	 */
	private ObfuscatedInt levelProgress;
	private CopyOnWriteArrayList<ScoreListener> listeners;

	/**
	 * Current combo level: 1 at rest, raised by each counted kill and set back to 1 when
	 * roundTimer runs out, by restartLevel or by resetRound.
	 */
	private int level = 1;
	private int roundCount;

	/**
	 * Difference between the server clock and the local clock in milliseconds, set by
	 * setServerTime.
	 */
	private static long serverTimeMillis;
	private static long serverTimeOffset;
	private static boolean timeUnset = true;
	private static boolean inEventWindow = false;
	private static boolean inPromoWindow = false;

	public static boolean isTimeUnset() {
		return timeUnset;
	}

	public static boolean isInPromoWindow() {
		// Both window flags read false until a server time has been received, whatever they last
		// held.
		return timeUnset ? false : inPromoWindow;
	}
	
	public static boolean isInEventWindow() {
		return timeUnset ? false : inEventWindow;
	}

	public static GameSession getInstance() {
		return instance;
	}

	/**
	 * The order matters: load needs the children and store set up by initGame, and startSession
	 * needs the loaded values. ready stays false the whole time, so setServerTime won't resync a
	 * half-built session.
	 */
	public static GameSession create(MainActivity activity) {
		ready = false;
		instance = new GameSession();
		instance.initGame(activity);
		instance.load();
		instance.startSession();
		ready = true;
		return instance;
	}

	public boolean canPlay() {
		// True only when all three tutorial gates below are open.
		return hasUnlockedA() && hasUnlockedB() && hasUnlockedC();
	}

	public boolean hasUnlockedA() {
		// Open when unlock-all is on or the current level is above 1; otherwise open only after
		// shop flag 0 has been cleared, which unlockFirst does.
		return !GameConfig.isUnlockAll() && getCurrentLevel() <= 1 ? !dataManager.getShopData().getFlag(0) : true;
	}

	public boolean hasUnlockedB() {
		// Same rule as hasUnlockedA, but with shop flag 7.
		return GameConfig.isUnlockAll() || getCurrentLevel() > 1 ? true : !dataManager.getShopData().getFlag(7);
	}

	public boolean hasUnlockedC() {
		return GameConfig.isUnlockAll() ? true : !dataManager.getShopData().getFlag(11);
	}

	public boolean hasUnlockedD() {
		return GameConfig.isUnlockAll() ? true : !dataManager.getShopData().getFlag(10);
	}

	public SettingsGroup getUnlockData() {
		return dataManager.getShopData();
	}

	/**
	 * Clears shop flag 0 if it is still set, which opens hasUnlockedA and therefore
	 * isEnergyEnabled.
	 */
	public void unlockFirst() {
		boolean pending = dataManager.getShopData().getFlag(0);
		if (pending) {
			dataManager.getShopData().setFlag(0, false);
		}
	}

	private GoalList goalList;
	/**
	 * Rounds played in this session; incrementCounter raises it, resetRound clears it, and
	 * hasMoreRounds compares it against the reward data's limit.
	 */
	private int roundCounter;

	public int getRoundCount() {
		return roundCount;
	}

	public GoalList getGoalList() {
		return goalList;
	}

	/**
	 * After a payout, rewardCashAmount is the cash that was paid and rewardCoinAmount is the coins
	 * paid plus the coins earned during the round.
	 */
	private int rewardCoinAmount;
	private int rewardCashAmount;

	public int getRewardCoinAmount() {
		return rewardCoinAmount;
	}

	public int getRewardCashAmount() {
		return rewardCashAmount;
	}

	private boolean trackingEnabled;

	public boolean isTrackingEnabled() {
		return trackingEnabled;
	}

	/**
	 * Mission type of the world's active point, read by resetRound; set to -1 once a mission has
	 * paid out.
	 */
	private int lastState;
	private int questStage = 1;

	public int getLastState() {
		return lastState;
	}

	/**
	 * Ends the combo at once and sends onLevelReset with started true, which is the same signal as
	 * a combo timing out in update.
	 */
	public void restartLevel() {
		level = 1;
		roundTimer = 0;
		if (listener != null) {
			listener.onLevelReset(1, true);
		}
	}

	public int getTotalScore() {
		// Badge count over the lists not yet checked. For example, with weapons checked, 2 free
		// slots and 3 affordable heroes the result is 0 + 2 + 3 = 5.
		return (weaponsChecked ? 0 : weaponBag.countUsableWeapons()) + (itemsChecked ? 0 : slotManager.countAvailable())
				+ (!heroesChecked ? getBonusScore() : 0);
	}

	public int getBonusScore() {
		// Heroes that the current coin and cash balances can pay for, as counted by HeroManager.
		return heroManager.countAffordable(getCoinValue(), getCashValue());
	}

	public static void setLevelThresholds(Array<Integer> aLevelThresholds) {
		levelThresholds = aLevelThresholds;
	}

	private Listener listener;

	/**
	 * Seconds left in the combo window; 0 means no combo is running.
	 */
	private float roundTimer = 0;

	private boolean weaponsChecked = false;
	private boolean itemsChecked = false;
	private boolean heroesChecked = false;

	/**
	 * Set through setOutsideMenu: true on every scene except the game scene.
	 */
	private boolean paused;
	private float scaleFactor;
	/**
	 * Coin multiplier for addScaledValue; setSpeedBonus sets it to 1 plus the bonus and resetRound
	 * puts it back to 1.
	 */
	private float speedMultiplier = 1;
	private boolean specialDisabled;

	public static final float HALF = 0.5f;

	/**
	 * Pushes both balances to every ScoreListener; startMission calls this because addScaledValue
	 * changes coins without notifying them.
	 */
	public void refreshListeners() {
		int coinValue = getCoinValue();
		for (ScoreListener listener : listeners) {
			listener.onCoinsChanged(coinValue);
		}

		int cashValue = getCashValue();
		for (ScoreListener listener : listeners) {
			listener.onCashChanged(cashValue);
		}
	}

	/**
	 * Only saves; the listeners are not notified.
	 */
	public void refresh() {
		save();
	}

	/**
	 * killKind is the kind of kill for the quests (Zombie.ZombieListener): 0 blown up, 1 burned,
	 * 2 melee, 3 frozen, -1 shot.
	 */
	public void onZombieKilled(com.zensarel.game.zombieage3.hero.Zombie zombie, int type, int killKind) {
		// Type 3 kills skip the combo, the kill counts and the head stat, but still reach the
		// mission event forwarding below.
		if (type != 3) {
			roundTimer = gameValue50;

			level++;

			// Sent with the raised level; update and restartLevel send 1 through the same
			// callback.
			listener.onLevelReset(level, true);
			// Receives the combo level as it was before this kill, since level has already been
			// raised.
			SttInfo.notifyHeroPower(level - 1);
			boolean special = zombie.isBoss() || zombie.getZombieData().isElite();
			// the gun's damage kind is that of the gun in the hero's hands; bosses and elites count
			// as enraged
			SttInfo.onLevelComplete(zombie.getTypeId(), killKind,
					EntityFactory.getInstance().getHero().getWeapon().getOwned(), special, lastState);

			// Total counted kills this round; startMission and finishMission record it and pass it
			// into the reward formulas.
			killCount++;

			if (special) {
				specialKillCount++;
			}
			addZombieHeadStat(1);
			if (listener != null) {
				listener.onRoundEnd(killCount);
			}
		}
		// Mission events are forwarded only for states 1, 2, 10, 11, 100 and 104. startMission
		// and finishMission set lastState to -1, which stops them until resetRound reads the next
		// mission type.
		if (lastState == 2 || lastState == 1 || lastState == 11) {
			MissionManager.getInstance().getCurrent().onEvent(zombie.getTypeId(), 1);
		}

		if (lastState == 10) {
			MissionManager.getInstance().getCurrent().onEvent(zombie.getTypeId(), 1);
		}

		if (lastState == 100) {
			MissionManager.getInstance().getCurrent().onEvent(zombie.getTypeId(), 1);
		}

		if (lastState == 104) {
			MissionManager.getInstance().getCurrent().onEvent(zombie.getTypeId(), 1);
		}
	}

	/**
	 * Private so that create, which runs the required setup steps in order, is the only way to
	 * build an instance.
	 */
	private GameSession() {
		super(0);
	}

	/**
	 * Child ids run from 0 to 11 in the order they are added. GameEventManager is created before
	 * ItemGroup because ItemGroup takes it as an argument.
	 */
	private void initGame(MainActivity context) {
		listeners = new CopyOnWriteArrayList<ScoreListener>();
		heroManager = addChild(new HeroManager(0));

		weaponBag = addChild(new WeaponBag(1));
		slotManager = addChild(new SlotManager(2));
		dataManager = addChild(ManagerRegistry.create(3));
		cloudSaveGroup = addChild(new CloudSaveGroup(4));

		// world
		addChild(World.createInstance(5));

		GameEventManager eventManager = addChild(new GameEventManager(6, getLocalizedAE(), getLocalizedAU(),
				getLocalizedAI(), getLocalizedAK()));
		loadingTipGroup = addChild(new LoadingTipGroup(7));
		userInfoData = addChild(new UserInfoData(8, context));
		bikeManager = addChild(new BikeManager(9));
		logInfoGroup = addChild(new LogInfoGroup(10));
		itemGroup = addChild(new ItemGroup(11, eventManager));

		levelProgress = new ObfuscatedInt();
		scaleFactor = 1f;
		killCount = 0;
		heroIndex = 0;
		specialKillCount = 0;

		playerStats = new Stats();
		sessionStats = new Stats();
		known = false;

		roundCount = 0;

		// goal
		goalList = GoalList.create(0);
		goalList.addKind2Goal(0, 10);
		goalList.addKind2Goal(8, 5);
		goalList.addKind2Goal(3, 1);

		// The store and key are set after the children so that load, which create calls next,
		// reads every child from this store.
		setStore(new PrefsStore(context, "GAME_DATA"));

		setKey("z");
		setSavingEnabled(true);

		// Lifetime counters come from the game-wide store, not from GAME_DATA; the matching
		// add*Stat methods write back under the same keys.
		coinStat = RGame.getContext().getGameRef().getStore().getInt("CoinStt", 0);
		cashStat = RGame.getContext().getGameRef().getStore().getInt("CashStt", 0);
		zombieHeadStat = RGame.getContext().getGameRef().getStore().getInt("ZombieHeadStt", 0);
		playedStat = RGame.getContext().getGameRef().getStore().getInt("PlayedStt", 0);
	}

	private int coinStat;
	private int cashStat;
	private int zombieHeadStat;
	private int playedStat;

	public int getCoinStat() {
		return coinStat;
	}

	public int getPlayedStat() {
		return playedStat;
	}

	public int getCashStat() {
		return cashStat;
	}

	public int getZombieHeadStat() {
		return zombieHeadStat;
	}

	public boolean isKnown() {
		return known;
	}

	/**
	 * Call at the start of each round. lastState is read from the world's active point here, so
	 * World must already have one.
	 */
	public void resetRound() {
		known = false;
		heroIndex = 0;
		killCount = 0;
		specialKillCount = 0;
		weaponBag.resetForNewRun();
		lastState = World.getInstance().getActivePoint().getType();
		// Clears the round's coin progress and reports 0 to the listener.
		levelProgress.storeValue(0);
		if (listener != null) {
			listener.onLevelChanged(0);
		}
		rewardCashAmount = 0;
		rewardCoinAmount = 0;
		
		level = 1;
		roundTimer = 0;
		speedMultiplier = 1;

		roundCounter = 0;
		if (listener != null) {
			// started is false here, unlike a combo timing out, so the listener can tell a new
			// round apart from a lost combo.
			listener.onLevelReset(1, false);
		}
	}

	public SlotManager getBoard() {
		return slotManager;
	}

	public int getCashValue() {
		return dataManager.getSurvivorData().getCash();
	}

	public int getCoinValue() {
		return dataManager.getSurvivorData().getCoins();
	}

	public int getLevelProgress() {
		return levelProgress.readValue();
	}

	public void setListener(Listener aListener) {
		listener = aListener;
	}

	public LogInfoGroup getTimerManager() {
		return logInfoGroup;
	}

	public BikeManager getBikeManager() {
		return bikeManager;
	}

	public UserInfoData getUserInfoData() {
		return userInfoData;
	}

	public ItemGroup getItemGroup() {
		return itemGroup;
	}

	public LoadingTipGroup getLoadingTipGroup() {
		return loadingTipGroup;
	}

	public CloudSaveGroup getCloudSaveGroup() {
		return cloudSaveGroup;
	}

	public ManagerRegistry getDataManager() {
		return dataManager;
	}

	public HeroManager getHeroManager() {
		return heroManager;
	}

	public WeaponBag getWeaponBag() {
		return weaponBag;
	}

	public int getKillCount() {
		return killCount;
	}

	public int getSpecialKillCount() {
		return specialKillCount;
	}

	public int getHeroIndex() {
		return heroIndex;
	}

	/**
	 * Pays coins scaled by speedMultiplier plus aBonus. The compound assignment truncates: 10 ×
	 * (1.25 + 0) = 12.5 gives 12, and 10 × (1.5 + 0.5) = 20. Coins are credited straight to the
	 * survivor data, so the ScoreListeners aren't told until refreshListeners runs. The scaled
	 * amount is returned.
	 */
	public int addScaledValue(int aValue, float aBonus) {
		aValue *= (speedMultiplier + aBonus);

		levelProgress.addValue(aValue);

		addCoinStat(aValue);

		dataManager.getSurvivorData().addCoins(aValue, false);
		SttInfo.notifyHeroEvent(aValue);

		if (listener != null) {
			listener.onLevelChanged(levelProgress.readValue());
			listener.onStarsChanged(levelProgress.readValue());
		}

		return aValue;
	}

	/**
	 * Payout for the endless missions. Survival (type 10) and bike racing use kill- and
	 * distance-based formulas. Any other type pays no cash, and its coin reward keeps whatever
	 * value it already held, which resetRound sets to 0.
	 */
	public void startMission(Mission aMission) {
		refreshListeners();

		// The record keeps the best kill count; the survivor data decides whether killCount beats
		// it.
		dataManager.getSurvivorData().updateRecord(killCount);

		if (aMission.getType() == 10) {
			rewardCashAmount = RewardCalculator.calcBonusCost(specialKillCount, killCount);
			rewardCoinAmount = RewardCalculator.calcTotalXp(specialKillCount, killCount);
		} else if (Mission.isBikeRacing(aMission.getType())) {
			int v = RewardCalculator.scaleToUnits(MissionManager.getInstance()
					.getCurrent().getProgress2());

			rewardCashAmount = (int) RewardCalculator.calcNoneBonus(v);
			rewardCoinAmount = RewardCalculator.calcRewardCoins(v, specialKillCount,
					killCount);

			// The raced distance is kept so callers can read it with getHeroIndex and see through
			// isKnown whether it was already recorded.
			heroIndex = v;
			known = getDataManager().getSurvivorData().isRecorded((long) heroIndex);
		} else {
			rewardCashAmount = 0;
		}

		// addCoins moves cash and addCash moves coins (see addCash), so each reward reaches its
		// own balance.
		addCoins(rewardCashAmount);
		addCash(rewardCoinAmount);
		// Round coins were already credited by addScaledValue, so they are added only to the
		// reported amount and are not paid a second time.
		rewardCoinAmount += levelProgress.readValue();

		// Stops mission event forwarding in onZombieKilled and makes isEndlessMode false until the
		// next resetRound.
		lastState = -1;

		slotManager.commit();

		save();
	}

	/**
	 * Payout for missions with a fixed reward. It returns true when the player's stats level
	 * differs after the payout from the level read before it.
	 */
	public boolean finishMission(Mission aMission, boolean aDoubleReward) {
		int oldLevel = playerStats.getLevel();
		rewardCoinAmount = aMission.getRewardAmount();
		int cashReward = aMission.getRewardTier();
		// Cash is the mission tier, doubled on request, plus any cash already set for this round:
		// a tier of 3 doubled, with 2 already set, gives 8.
		rewardCashAmount = (aDoubleReward ? cashReward * 2 : cashReward) + rewardCashAmount;
		dataManager.getSurvivorData().updateRecord(killCount);
		addCoins(rewardCashAmount);
		addCash(rewardCoinAmount);
		rewardCoinAmount += levelProgress.readValue();
		slotManager.commit();
		lastState = -1;
		return playerStats.getLevel() != oldLevel;
	}

	public void setSpeedBonus(float aSpeedBonus) {
		// A bonus of 0.5 makes addScaledValue pay 1.5 times the base amount.
		speedMultiplier = 1 + aSpeedBonus;
	}

	public void applyGoals(Array<Goal> goals) {
		applyGoals(goals, false);
	}

	/**
	 * Type 0 and 1 goals are summed and paid at the end, so each balance changes once and its
	 * listeners get one notification. getCoins sums go to the coin balance through addCash, and
	 * getItems sums go to the cash balance through addCoins.
	 */
	public void applyGoals(Array<Goal> goals, boolean useIfHero) {
		int numCash = 0;
		int numCoin = 0;
		for (int i = 0; i < goals.size; i++) {
			Goal goal = goals.get(i);
			boolean isCoin = goal.getType() == 0;
			boolean isCash = goal.getType() == 1;
			if (isCoin || isCash) {
				numCoin += goal.getCoins();
				numCash += goal.getItems();
			} else {
				applyGoal(goal, useIfHero);
			}
		}

		if (numCoin != 0) {
			addCash(numCoin);
		}

		if (numCash != 0) {
			addCoins(numCash);
		}
	}

	/**
	 * Changes the coin balance, reporting the change for tracking when aTrack is set. addCash(int)
	 * is the same with tracking.
	 */
	public void grantCoins(int aCoins, boolean aTrack) {
		// Compares the new balance with the expected one. If the survivor data returns anything
		// other than the old balance plus aCoins, PromptGate's flag is set.
		int orginalCoins = getCoinValue();
		int newCoins = dataManager.getSurvivorData().addCoins(aCoins, true);

		if (newCoins != orginalCoins + aCoins) {
			PromptGate.applyFlag(true);
		}

		for (ScoreListener listener : listeners) {
			listener.onCoinsChanged(newCoins);
		}

		if (aTrack) {
			EventTracking.onCoinChange(aCoins);
		}

	}

	public void addScore(int aScore) {
	}

	public void setListener(
			ScoreListener aScoreListener) {
		// Duplicates are rejected by equals. The loading thread adds and notifies while the main
		// thread notifies: each walk goes over a copy of the list.
		listeners.addIfAbsent(aScoreListener);
	}

	/**
	 * Applies one goal by type: 0 adds coins, 1 adds cash, 2 levels up the board item with id
	 * getValue and can equip it, 3 adds to the reward data, and 4 to 6 unlock a hero, weapon or
	 * bike. Goals with a count of 0 or less do nothing, and so do negative or unknown ids.
	 */
	public void applyGoal(Goal aGoal, boolean useIfHero) {
		int count = aGoal.getCount();
		if (count <= 0) {
			return;
		}

		int value;
		switch (aGoal.getType()) {
		case 0:
			addCash(aGoal.getCount());
			break;
		case 1:
			addCoins(aGoal.getCount());
			break;
		case 2:
			if (aGoal.getCount() > 0) {
				value = aGoal.getValue();
				getBoard().getItem(value).addLevel(aGoal.getCount());

				if (useIfHero) {
					getBoard().equipItem(value);
				}
			}
			break;
		case 3:
			getDataManager().getRewardData().addAmount(aGoal.getCount());
			break;
		case 4:
			if (aGoal.getValue() >= 0) {
				Hero hero = getHeroManager().findByType(aGoal.getValue());
				if (hero != null) {
					hero.unlock();
				}
			}
			break;
		case 5:
			if (aGoal.getValue() >= 0) {
				WeaponStats weapon = getWeaponBag().getWeaponById(aGoal.getValue());
				if (weapon != null) {
					weapon.unlock();
				}
			}
			break;
		case 6:
			if (aGoal.getValue() >= 0) {
				Bike bike = getBikeManager().findById(aGoal.getValue());
				if (bike != null) {
					bike.unlock();
					// The first bike unlocked while none is selected becomes the selected one.
					if (getBikeManager().getSelectedBike() == null) {
						getBikeManager().select(bike);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * frameDelta receives the substituted value, but the combo timer is decremented by the raw
	 * delta, so a zero delta leaves it unchanged.
	 */
	public void update(float aDeltaTime) {
		if (aDeltaTime <= 0) {
			frameDelta = (1 / 60f);
		} else {
			frameDelta = (aDeltaTime);
		}

		// Each counted kill sets this timer to getBaseSpeed() seconds and raises level. With
		// 3.5, kills at 0 s, 2 s and 4 s take level to 2, 3 and 4. A gap longer than 3.5 s drops
		// it back to 1.
		if (roundTimer > 0) {
			roundTimer -= aDeltaTime;
			if (roundTimer <= 0) {
				level = 1;
				if (listener != null) {
					listener.onLevelReset(1, true);
				}
			}
		}
	}

	public void removeListener(ScoreListener aListener) {
		listeners.remove(aListener);
	}

	public void incrementCounter() {
		roundCounter++;
	}

	public int getCounter() {
		return roundCounter;
	}

	public boolean canStart() {
		return true;
	}

	/**
	 * True while fewer rounds have been played than the reward data's maximum; with a maximum of 0
	 * it is always false.
	 */
	public boolean hasMoreRounds() {
		return roundCounter < getDataManager().getRewardData().getMaxRounds();
	}

	/**
	 * Comma-separated summary: current level, top hero's level and HP, and the best-DPS gun's
	 * range bonus and level, for example "3,12,450,20,5". The top hero and gun must exist, since
	 * both are dereferenced.
	 */
	public String getStatusText() {
		int missionValue = getCurrentLevel();
		Hero hero = HeroPromotion.getTopScoreHero();
		int heroLevel = hero.getLevel();
		int heroHP = hero.getHp();
		WeaponStats weapon = getWeaponBag().getMaxDpsGun();
		return TextUtils.format("%d,%d,%d,%d,%d", missionValue, heroLevel, heroHP, weapon.getRangeBonus(),
				weapon.getLevel());
	}

	/**
	 * With cash true it compares and debits the cash balance, otherwise the coin balance. A
	 * shortfall opens the matching dialog with the missing amount (cost 50 against 30 shows 20)
	 * and returns false, leaving the callback to the coin dialog. On success it debits the cost
	 * and then passes it to the callback.
	 */
	public boolean purchase(int aCost, boolean cash, Scene currentScene, Callback<Integer> aCallback) {
		int coinsOrCash = cash ? getCashValue() : getCoinValue();
		int diff = aCost - coinsOrCash;
		if (diff > 0) {
			if (cash) {
				SceneManager.findSceneByClass(OutOfCashDialog.class)
						.setCashAmount(diff).showScene(currentScene);
			} else {
				SceneManager.findSceneByClass(NotEnoughDialog.class)
						.setAmounts(diff, NO_VALUE, aCallback).showScene(currentScene);
			}
			return false;
		} else {
			if (cash) {
				addCoins(-aCost);
			} else {
				addCash(-aCost);
			}

			if (aCallback != null) {
				aCallback.onCallback(aCost);
			}

			return true;
		}
	}

	/**
	 * Returns 1 when a special is rolled, otherwise NO_VALUE; it always returns NO_VALUE while
	 * specials are disabled.
	 */
	public int rollSpecialIndex() {
		int specialTimerIndex = NO_VALUE;

		if (!specialDisabled) {
			int finishedRounds = dataManager.getRewardData().getFinishedRounds();
			int candidateIndex;
			boolean specialFlag;
			// A special becomes available only after at least 10 finished rounds and while the
			// reward data's special is unused.
			if (!dataManager.getRewardData().isSpecialUsed() && finishedRounds >= 10) {
				candidateIndex = 1;
				specialFlag = true;
			} else {
				candidateIndex = NO_VALUE;
				specialFlag = false;
			}

			// 4 in 11 chance once the special is available
			if (specialFlag && MathUtils.random(0, 10) < 4 && candidateIndex >= 0) {
				specialTimerIndex = candidateIndex;
			}
		}

		return specialTimerIndex;
	}

	public int getThresholdForLevel() {
		return getLevelThreshold(getCurrentLevel());
	}

	/**
	 * Raises the stored VIP slot count to at least the current level's threshold and returns that
	 * count plus 1: stored 4 with threshold 6 stores 6 and returns 7, while stored 9 returns 10.
	 */
	public int nextRoundCounter() {
		int achievCount = dataManager.getAchievementData().getVipSlotCount();
		int curLevelThreshold = getThresholdForLevel();

		if (achievCount < curLevelThreshold) {
			dataManager.getAchievementData().setVipSlotCount(curLevelThreshold);
		} else {
			curLevelThreshold = achievCount;
		}

		return curLevelThreshold + 1;
	}

	/**
	 * Pays the goal list's coins with tracking, then turns off ads and vibration.
	 */
	public void endRoundWithAd() {
		grantCoins(getGoalList().sumCoins(), true);

		AdManager.disableAds();
		RGame.getContext().getGameRef().setVibrationOn(false);
	}

	public boolean reachedMaxLevel() {
		return getCurrentLevel() >= getMaxLevel();
	}

	public void setWeaponsChecked(boolean aChecked) {
		weaponsChecked = aChecked;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isWeaponsChecked() {
		return weaponsChecked;
	}

	public boolean isItemsChecked() {
		return itemsChecked;
	}

	public boolean isHeroesChecked() {
		return heroesChecked;
	}

	@Override
	public void load() {
		// cashDelta starts at -1 and becomes +1 half the time; tampered starts true and is cleared
		// only when both probes below pass.
		int cashDelta = -1;
		boolean tampered = true;
		super.load();

		// The probes run only while PromptGate's flag is off, so a session that is already flagged
		// is not re-checked.
		boolean flag = PromptGate.isFlagOn();
		if (!flag) {
			// Check that the stored balances change by exactly the amount added
			int value = MathUtils.randomBoolean() ? 1 : -1;
			int orginalCoin = getCoinValue();
			// The coin probe adds ±1 and takes it back, leaving the balance as it was. If the
			// balance didn't move by exactly that amount, the cash probe is skipped and the flag
			// is set.
			int newCoin = dataManager.getSurvivorData().addCoins(value, false);

			dataManager.getSurvivorData().addCoins(-value, false);

			if (newCoin != orginalCoin + value) {
				flag = true;
			}

			if (!flag) {
				if (MathUtils.randomBoolean()) {
					cashDelta = 1;
				}
				int orginalCash = getCashValue();
				int newCash = dataManager.getSurvivorData().addCash(cashDelta);
				dataManager.getSurvivorData().addCash(-cashDelta);
				// Both probes passed, so tampered takes flag's value, which is false at this
				// point.
				if (newCash == orginalCash + cashDelta) {
					tampered = flag;
				}
			} else {
				tampered = flag;
			}

			PromptGate.applyFlag(tampered);
		}

		// Short-circuit ||: once one check returns true the later ones are not run. Any change
		// found posts stats and pushes a cloud save.
		if (getWeaponBag().unlockAvailableWeapons() || getHeroManager().hasChanges() || getBikeManager().checkUnlocks()) {
			SttInfo.postSttInfo();
			CloudSaveManager.getInstance().pushDataToCloud(false);
		}
	}

	/**
	 * End-of-round bookkeeping: closes the promotion pop-up flow, records the kill count, logs the
	 * bike distance for race missions and saves the counters. It needs MissionManager to have a
	 * current spawner.
	 */
	public void finishRound() {
		PromotionPopUpManager popUp = PromotionPopUpManager.getInstance();
		if (popUp != null) {
			popUp.onEndGame(false);
		}

		dataManager.getSurvivorData().updateRecord(killCount);

		ZombieSpawner current = MissionManager.getInstance().getCurrent();
		if (Mission.isBikeRacing(current.getMission().getType())) {
			SttInfo.onRideBikeMetre(RewardCalculator.scaleToUnits(current.getProgress2()));
		}

		SttInfo.saveAndSyncCounters();
	}

	/**
	 * Runs after load so that the loadout, slots and heroes are restored from saved data.
	 * playerStats starts from a new Stats object, so adding the stored value brings it up to the
	 * saved total.
	 */
	public void startSession() {
		onChanged();
		weaponBag.restoreLoadout();
		slotManager.restoreSlots();
		heroManager.init();
		playerStats.add(dataManager.getSurvivorData().getStatsValue());

		dataManager.getWeaponData().refreshPacks();
	}

	/**
	 * Percent to factor: 50 gives 1.5, 0 gives 1.0 and -100 gives 0.
	 */
	public void setScale(int aSpeed) {
		scaleFactor = 1.0f * aSpeed / 100f + 1.0f;
	}

	public void setItemsChecked(boolean aChecked) {
		itemsChecked = aChecked;
	}

	/**
	 * Changes the in-memory stats and the saved survivor stats together, so they stay equal.
	 */
	public void addStats(int delta) {
		playerStats.add(delta);
		dataManager.getSurvivorData().addStats(delta);
	}

	public void setHeroesChecked(boolean aChecked) {
		heroesChecked = aChecked;
	}

	public void setRoundCount(int aRoundCount) {
		roundCount = aRoundCount;
	}

	public void setTrackingEnabled(boolean aEnabled) {
		trackingEnabled = aEnabled;
	}

	public GunData getSlot(int aSlotIndex) {
		return slotManager.getItem(aSlotIndex);
	}

	public void setSpecialDisabled(boolean aDisabled) {
		specialDisabled = aDisabled;
	}

	public void setKillCount(int aKillCount) {
		// Has an effect only in debug builds.
		if (GameConfig.isDebug()) {
			killCount = aKillCount;
		}
	}

	public void setRecord(int aRecord) {
		dataManager.getSurvivorData().setRecord(aRecord);

		for (ScoreListener listener : listeners) {
			listener.onRecordChanged(aRecord);
		}
	}

	/**
	 * Changes the coin balance. Callers pay coin-priced items with addCash (NotEnoughDialog covers a
	 * coin shortfall) and cash-priced items with addCoins (OutOfCashDialog covers a cash
	 * shortfall), so in this class addCash moves coins and addCoins moves cash; getCoinValue and
	 * getCashValue read the two balances.
	 */
	public void addCash(int aCoins) {
		grantCoins(aCoins, true);
	}

	/**
	 * Changes the cash balance; see addCash.
	 */
	public void addCoins(int aCash) {
		// Same balance check as grantCoins, applied to cash; unlike addCash, it does no tracking.
		int orginalCash = getCashValue();
		int newCash = dataManager.getSurvivorData().addCash(aCash);

		if (newCash != orginalCash + aCash) {
			PromptGate.applyFlag(true);
		}

		for (ScoreListener listener : listeners) {
			listener.onCashChanged(newCash);
		}
	}

	/**
	 * Listeners receive the value the survivor data returns, not aValue.
	 */
	public void updateRecord(int aValue) {
		int v = dataManager.getSurvivorData().updateRecord(aValue);

		for (ScoreListener listener : listeners) {
			listener.onRecordChanged(v);
		}
	}

	/**
	 * Sends a coin value to the round listener only; ScoreListeners aren't told.
	 */
	public void notifyListener(int value) {
		if (listener != null) {
			listener.onCoinsChanged(value);
		}
	}

	public long getServerTimeOffset() {
		return serverTimeOffset;
	}

	/**
	 * The offset is server minus local time, so a server 1000 ms ahead gives 1000, and
	 * getCurrentServerTime adds it back to the local clock.
	 */
	public static void setServerTime(long time) {
		serverTimeMillis = time;

		serverTimeOffset = serverTimeMillis - System.currentTimeMillis();

		timeUnset = false;

		GameSession gameSession = GameSession.getInstance();
		// Resyncs only on a fully built session; a time that arrives during create is still
		// stored, only without the resync.
		if (gameSession != null && ready) {
			ManagerRegistry dataManager = gameSession.getDataManager();
			if (dataManager != null) {
				dataManager.getSessionState().resync2();
			}
		}

		// Event check flag
		Date curDate = new Date(System.currentTimeMillis() + serverTimeOffset);
		// Only year, month and day are set on the calendar, so each boundary keeps the current
		// time of day; MONTH is zero-based. Both comparisons are strict, so a time equal to a
		// boundary is outside the window.
		Calendar calendar = Calendar.getInstance();
		calendar.set(2017, 10, 07);
		Date eventEndDate = calendar.getTime();
		
		calendar.set(Calendar.YEAR, 2017);
		calendar.set(Calendar.MONTH, 9);
		calendar.set(Calendar.DAY_OF_MONTH, 07);
		
		Date eventStartDate = calendar.getTime();
		// These window flags are recomputed only here, so they keep the state they had when the
		// server time was last received.
		if (curDate.after(eventStartDate) && curDate.before(eventEndDate)) {
			inEventWindow = true;
		} else {
			inEventWindow = false;
		}

		// Promo check flag
		calendar.set(Calendar.YEAR, 2017);
		calendar.set(Calendar.MONTH, 00);
		calendar.set(Calendar.DAY_OF_MONTH, 31);
		Date promoEndDate = calendar.getTime();
		
		calendar.set(Calendar.YEAR, 2016);
		calendar.set(Calendar.MONTH, 11);
		calendar.set(Calendar.DAY_OF_MONTH, 01);
		Date promoStartDate = calendar.getTime();
		if (curDate.after(promoStartDate) && curDate.before(promoEndDate)) {
			inPromoWindow = true;
		} else {
			inPromoWindow = false;
		}
	}

	public long getCurrentServerTime() {
		// Returns 0 until a server time has been received.
		return timeUnset ? 0 : (System.currentTimeMillis() + serverTimeOffset);
	}

	/**
	 * Shared result buffer: every ellipsePoint call overwrites it and returns the same array, so a
	 * caller must copy the values before calling again.
	 */
	private static float[] ellipsePoint = new float[2];

	public static float[] ellipsePoint(float angle, float radiusOfxAxis) {
		// The y radius is half the x radius.
		return ellipsePoint(angle, radiusOfxAxis, HALF * radiusOfxAxis);
	}

	public static float[] ellipsePoint(float angle, float radiusOfxAxis, float radiusOfyAxis) {
		float sinA = MathUtils.sin(angle);
		float cosA = MathUtils.cos(angle);
		// Polar radius of an ellipse, ab / √(a² sin² + b² cos²). With a = 2 and b = 1, angle 0
		// gives m = 2 and the point (2, 0), and angle π/2 gives m = 1 and the point (0, 1). If
		// both radii are 0 the result is NaN.
		float m = (float) (radiusOfxAxis * radiusOfyAxis / Math.sqrt(radiusOfxAxis * radiusOfxAxis * sinA * sinA
				+ radiusOfyAxis * radiusOfyAxis * cosA * cosA));
		ellipsePoint[0] = cosA * m;
		ellipsePoint[1] = sinA * m;
		return ellipsePoint;
	}

	public int getCurrentLevel() {
		// Levels are 1-based: tutorial progress 0 is level 1.
		return dataManager.getTutorialState().getProgress() + 1;
	}

	public int getBest() {
		return dataManager.getSurvivorData().getBest();
	}

	public void addPlayed(int i) {
		// Lifetime counters grow only by positive amounts while stats are enabled, and each
		// increase is written to the store right away.
		if (i > 0 && GameConfig.isStatEnabled()) {
			playedStat += i;
			RGame.getContext().getGameRef().getStore().putInt("PlayedStt", playedStat, true);
		}
	}

	public void addCoinStat(int i) {
		if (i > 0 && GameConfig.isStatEnabled()) {
			coinStat += i;
			RGame.getContext().getGameRef().getStore().putInt("CoinStt", coinStat, true);
		}
	}

	public void addCashStat(int i) {
		if (i > 0 && GameConfig.isStatEnabled()) {
			cashStat += i;
			RGame.getContext().getGameRef().getStore().putInt("CashStt", cashStat, true);
		}
	}

	public void addZombieHeadStat(int i) {
		if (i > 0 && GameConfig.isStatEnabled()) {
			zombieHeadStat += i;
			RGame.getContext().getGameRef().getStore().putInt("ZombieHeadStt", zombieHeadStat, true);
		}
	}

	public static int getVideoPackCoinBase() {
		return gameValue18.getValue();
	}

	public Stats getPlayerStats() {
		return playerStats;
	}

	public Stats getSessionStats() {
		return sessionStats;
	}

	public float getSpeed() {
		return scaleFactor;
	}

	public static int getVideoPackItemCount() {
		return gameValue19.getValue();
	}

	public static int getCoinPackCoinBase() {
		return gameValue20.getValue();
	}

	public static int getCoinPackItemCount() {
		return gameValue21.getValue();
	}

	public static int getMinDropCoins() {
		return gameValue22.getValue();
	}

	public static int getMaxDropCoins() {
		return gameValue23.getValue();
	}

	public static int getLevelLimit() {
		return gameValue24.getValue();
	}

	public static int getSmallBoxValue() {
		return gameValue25.getValue();
	}

	public static int getMediumBoxValue() {
		return gameValue26.getValue();
	}

	public static int getLargeBoxValue() {
		return gameValue27.getValue();
	}

	public static int getBonusPerLevel() {
		return gameValue28.getValue();
	}

	public static int getCostPerLevel() {
		return gameValue29.getValue();
	}

	public static int getSpecialPrize() {
		return gameValue30.getValue();
	}

	public static int getNormalPrize() {
		return gameValue31.getValue();
	}

	public static int getCoinsPerUnit() {
		return gameValue32.getValue();
	}

	public static int getPremiumCoinCap() {
		return gameValue33.getValue();
	}

	public static int getBaseCoinCap() {
		return gameValue34.getValue();
	}

	public static int getLevelRewardBase() {
		return gameValue35.getValue();
	}

	public static int getLevelRewardCap() {
		return gameValue36.getValue();
	}

	public static int getMaxRank() {
		return gameValue37.getValue();
	}

	public static int getRankLimit() {
		return gameValue38.getValue();
	}

	public static int getMaxTier() {
		return gameValue39.getValue();
	}

	public static int getStarsPerLevel() {
		return gameValue40.getValue();
	}

	public static int getUnlockHintRange() {
		return gameValue41.getValue();
	}

	public static int getValueScale() {
		return gameValue42.getValue();
	}

	public static int getLevelBonusRate() {
		return gameValue43.getValue();
	}

	public static int getBonusBaseRate() {
		return gameValue44.getValue();
	}

	public static int getReloadBonusRate() {
		return gameValue45.getValue();
	}

	public static int getDamageMultiplier() {
		return gameValue46.getValue();
	}

	public static int getBurnDuration() {
		return gameValue47.getValue();
	}

	public static int getMaxLevel() {
		return gameValue48.getValue();
	}

	public static int getRepairShieldDuration() {
		return gameValue49.getValue();
	}

	public static int getWeeklyPackItemBase() {
		return gameValue15.getValue();
	}

	public static int getOfferCoinBase() {
		return gameValue16.getValue();
	}

	public static int getOfferItemCount() {
		return gameValue17.getValue();
	}

	public static int getVipBackUpCount() {
		return gameValue61.getValue();
	}

	public static int getLevelCap() {
		return gameValue62.getValue();
	}

	public static int getDefaultCash() {
		return gameValue63.getValue();
	}

	public static String getDeveloperFacebookPageId() {
		return gameValue65;
	}

	public static String timerB() {
		return gameValue66;
	}

	/**
	 * Each paired getter picks the alternate-build string when GameConfig reports an alternate
	 * build.
	 */
	public static String getTimeServerAddress() {
		return GameConfig.isAltBuild() ? gameValue68 : gameValue67;
	}

	public static String getListener() {
		return GameConfig.isAltBuild() ? gameValue70 : gameValue69;
	}

	public static String getServerAddress() {
		return GameConfig.isAltBuild() ? gameValue72 : gameValue71;
	}

	public static String getGiftCodeServerAddress() {
		return GameConfig.isAltBuild() ? gameValue82 : gameValue81;
	}

	public static String getPackToken() {
		return GameConfig.isAltBuild() ? gameValue76 : gameValue75;
	}

	public static String level() {
		return GameConfig.isAltBuild() ? gameValue84 : gameValue83;
	}

	public static String getLocalizedAI() {
		return GameConfig.isAltBuild() ? gameValue78 : gameValue77;
	}

	public static String getLoginUrl() {
		return GameConfig.isAltBuild() ? gameValue86 : gameValue85;
	}

	public static String getLocalizedAK() {
		return GameConfig.isAltBuild() ? gameValue80 : gameValue79;
	}

	public static String getFriendsRequestParam() {
		return GameConfig.isAltBuild() ? gameValue88 : gameValue87;
	}

	public static String getLocalizedAU() {
		return GameConfig.isAltBuild() ? gameValue90 : gameValue89;
	}

	public static float getReviveCooldown() {
		return gameValue51.getValue();
	}

	private static String getLocalizedAE() {
		return GameConfig.isAltBuild() ? gameValue74 : gameValue73;
	}

	public static float getBoostValue() {
		return gameValue52;
	}

	public static float getBaseSpeed() {
		return gameValue50;
	}

	public static float getReviveProtection() {
		return gameValue53.getValue();
	}

	public static int getDrainAmount() {
		return gameValue54.getValue();
	}

	public static int getSpawnDelay() {
		return gameValue55.getValue();
	}

	public static int getMadnessChance() {
		return gameValue56.getValue();
	}

	public static int getSpinCost() {
		return gameValue57.getValue();
	}

	public static int getInstallReward() {
		return gameValue58.getValue();
	}

	public static int getLikeReward() {
		return gameValue59.getValue();
	}

	public static int getFriendRewardAmount() {
		return gameValue60.getValue();
	}

	public static int getDefaultGems() {
		return gameValue64.getValue();
	}

	public static void setTimeUnset(boolean aTimeUnset) {
		timeUnset = aTimeUnset;
	}

	public static void setFlag(boolean aFlag) {
		flagSet = aFlag;
	}

	public static int getLevelThreshold(int aLevel) {
		// aLevel is 1-based; a level of 0 or above the list size makes the libGDX Array throw
		// IndexOutOfBoundsException.
		return levelThresholds.get(aLevel - 1);
	}

	/**
	 * Searches from the highest threshold down. With thresholds [0, 100, 250], a value of 120
	 * gives level 2 and 0 gives level 1. A value below the first threshold matches nothing and
	 * falls back to getMaxLevel.
	 */
	public static int findLevelForValue(int aValue) {
		int n = levelThresholds.size;

		for (int i = n - 1; i >= 0; i--) {
			int currentThreshold = levelThresholds.get(i);
			int previousThreshold = i > 0 ? levelThresholds.get(i - 1) : NO_VALUE;
			if (aValue >= currentThreshold) {
				if (aValue > previousThreshold) {
					return i + 1;
				}
			}
		}

		return getMaxLevel();
	}

	public static void setCounterValue(int aPram) {
		statCk.setValue(aPram);
	}

	/**
	 * Clears the ready and flag states and recreates statCk, which getStatCk and setCounterValue
	 * need before use.
	 */
	public static void resetAll() {
		ready = false;
		flagSet = false;
		statCk = new ObfuscatedInt().setValue(NO_VALUE);
	}

	/**
	 * Type of the hero the player plays.
	 */
	public int getTimerAValue() {
		return heroManager.getSelectedType();
	}

	/**
	 * Selects the hero the player plays.
	 */
	public void addTimerA(int heroType) {
		heroManager.select(heroType);
	}

	/**
	 * How strong the guns are expected to be at the current level, relative to their base power.
	 */
	public float getPowerScale() {
		// The level's bonus rate is applied per level as a percentage: level 3 with a rate of 10
		// gives 1 + 2 × 10 / 100 = 1.2.
		return 1f + (getCurrentLevel() - 1) * getBonusBaseRate() / 100f;
	}

	/**
	 * Quest stage the player is on, counted from 1.
	 */
	public int getCurrentStage() {
		return questStage;
	}

	public void setQuestStage(int stage) {
		questStage = stage;
	}

	/**
	 * One quest stage per set of quests.txt.
	 */
	public static int getStageCount() {
		return levelThresholds.size;
	}

	/**
	 * Endless missions (survival and the bike races) pay from kills and distance instead of a
	 * fixed reward.
	 */
	public boolean isEndlessMode() {
		// Reads lastState, so it is false after startMission or finishMission until the next
		// resetRound.
		return lastState == 10 || Mission.isBikeRacing(lastState);
	}

	/**
	 * Rank from which the primary point (survival) counts its cooldown; it is open from the first
	 * rank.
	 */
	public static int getPrimaryPointLimit() {
		return 1;
	}

	// Store values the utils part reads; gamedata.txt has no slot for them.

	/**
	 * Cash of the first-purchase bonus package (BankPurchaseDialog: "worth 100 for free").
	 */
	public static int getBonusCash() {
		return 100;
	}

	/**
	 * Purchases a day of the daily dollar cash pack (CashPackShop slot 0).
	 */
	public static int getCashBonusPercent() {
		return 1;
	}

	/**
	 * Coin multiplier of a player who has bought something (InfoData.getCoinMultiplier).
	 */
	public static int getCoinMultiplierValue() {
		return 2;
	}

	/**
	 * Added to the level's lowest sale price when a gun or hero promotion picks its deepest
	 * discount; none.
	 */
	public int getMilestoneBonus() {
		return 0;
	}

	private boolean flagA;
	private boolean flagC;

	/**
	 * Set before a cloud save (CloudSaveManager.toJson); nothing reads them.
	 */
	public void setFlagA(boolean aFlag) {
		flagA = aFlag;
	}

	public void setFlagC(boolean aFlag) {
		flagC = aFlag;
	}

	private static boolean counterFlag;
	/**
	 * NO_VALUE until setServerStatus stores a status; getStoredSessionCount returns it.
	 */
	private static int serverStatus = NO_VALUE;
	/**
	 * Reused by getTimerAObject, so every call returns this same object with its fields
	 * overwritten.
	 */
	private Stats localStats = new Stats();

	/**
	 * Set once the session's data is loaded; the account name and cloud pushes wait for it.
	 */
	public static void setCounterFlag(boolean aFlag) {
		counterFlag = aFlag;
	}

	public static boolean getCounterA() {
		return counterFlag;
	}

	/**
	 * Account status sent by the time server; NO_VALUE until one arrives.
	 */
	public static void setServerStatus(int aStatus) {
		serverStatus = aStatus;
	}

	public static int getStoredSessionCount() {
		return serverStatus;
	}

	/**
	 * The local player's data for a co-op game: speed holds the selected hero type and accel its
	 * level, as the peer reads them. getSessionStats holds the peer's.
	 */
	public Stats getTimerAObject() {
		Hero hero = heroManager.findByType(getTimerAValue());
		localStats.setSpeed(getTimerAValue());
		// Uses level 0 when no hero of the selected type is found.
		localStats.setAccel(hero != null ? hero.getLevel() : 0);
		return localStats;
	}

	/**
	 * Energy is spent on missions only once the first tutorial step is passed.
	 */
	public boolean isEnergyEnabled() {
		return hasUnlockedA();
	}

	private Goal videoGoal;

	/**
	 * False while the game scene (10) is shown, true on every other scene (MainActivity.onChangeScene);
	 * isPaused reads it.
	 */
	public void setOutsideMenu(boolean aOutside) {
		paused = aOutside;
	}

	private boolean rateCancelled;

	/**
	 * Set when the player turns the rate-us dialog down (RateUsDialog).
	 */
	public void setRateCancelled(boolean aCancelled) {
		rateCancelled = aCancelled;
	}

	/**
	 * The goal last rolled for a watched video (SaveCallback).
	 */
	public void setGoal(Goal aGoal) {
		videoGoal = aGoal;
	}

	private boolean autoPlay;
	private int checkpoint;

	/**
	 * Cleared when a round's heroes are placed (GameScene.placeHeroes).
	 */
	public void setAutoPlay(boolean aAutoPlay) {
		autoPlay = aAutoPlay;
	}

	/**
	 * Set back to 0 when a failed first-tutorial mission sends the player home (GameScene.onMissionFailed).
	 */
	public void setCheckpoint(int aCheckpoint) {
		checkpoint = aCheckpoint;
	}

	/**
	 * The friends request limit held in the getFriendsRequestParam string.
	 */
	public static int buildFriendsRequest(String aParam) {
		// Leading and trailing spaces are trimmed; text that is not an integer throws
		// NumberFormatException, and a null argument throws NullPointerException.
		return Integer.parseInt(aParam.trim());
	}
}
