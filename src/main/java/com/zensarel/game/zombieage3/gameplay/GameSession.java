package com.zensarel.game.zombieage3.gameplay;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.framework.ads.AdManager;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.PrefsStore;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.zombieage3.MainActivity;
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

import org.andengine.entity.scene.Scene;
import org.andengine.util.call.Callback;

public class GameSession extends GroupValue {
	public interface ScoreListener {
		void onCoinsChanged(int value);

		void onCashChanged(int value);

		void onRecordChanged(int value);
	}

	public interface Listener {
		void onLevelChanged(int level);

		void onLevelReset(int level, boolean started);

		void onScoreChanged(int score);

		void onStarsChanged(int stars);

		void onCoinsChanged(int coins);

		void onRoundEnd(int roundCount);

	}

	public static ObfuscatedInt statLowI;
	public static ObfuscatedInt statJ;
	public static ObfuscatedInt statLowJ3;
	public static ObfuscatedInt statLowK;
	public static ObfuscatedInt statA;
	public static ObfuscatedInt statL;
	public static ObfuscatedInt statLowL;
	public static ObfuscatedInt statM;
	public static ObfuscatedInt statLowM;
	public static ObfuscatedInt statN;
	public static ObfuscatedInt statLowN;
	public static ObfuscatedInt statLowO;
	public static ObfuscatedInt statLowP3;
	public static ObfuscatedInt statO;
	public static ObfuscatedInt statC;
	public static ObfuscatedInt statP;
	public static ObfuscatedInt statLowU;
	public static ObfuscatedInt statLowV;
	public static ObfuscatedInt statLowW;
	public static ObfuscatedInt statB;
	public static ObfuscatedInt statG;
	public static ObfuscatedInt statD;
	public static ObfuscatedInt statE;
	public static ObfuscatedInt statF;
	public static ObfuscatedInt statH;
	public static ObfuscatedInt statI;
	public static ObfuscatedInt statLowX2;
	public static ObfuscatedInt statLowY;
	public static ObfuscatedInt statLowZ;
	public static ObfuscatedInt statR;
	public static ObfuscatedInt statS;
	public static ObfuscatedInt statT;
	public static ObfuscatedInt statU;
	public static ObfuscatedInt statV;
	public static ObfuscatedInt statLowQ;
	public static ObfuscatedInt statLowR;
	public static ObfuscatedInt statLowS;
	public static ObfuscatedInt statLowT;
	public static ObfuscatedInt statK;
	public static ObfuscatedInt statQ;
	public static ObfuscatedInt statAa;
	public static ObfuscatedInt statAb;
	public static ObfuscatedInt statAc;
	public static ObfuscatedInt statAd;
	public static ObfuscatedInt maxLevel;
	public static ObfuscatedInt statAf;
	public static ObfuscatedInt statAh;
	public static ObfuscatedInt statAj;
	public static ObfuscatedInt statAk;
	public static ObfuscatedInt statAl;
	public static ObfuscatedInt statAm;
	public static ObfuscatedInt statAn;
	public static ObfuscatedInt statAo;
	public static ObfuscatedInt statAp;
	public static ObfuscatedInt statAq;
	public static ObfuscatedInt statAr;
	public static ObfuscatedInt statAs;
	public static ObfuscatedInt statAt;
	public static ObfuscatedInt statAu;
	private static ObfuscatedInt statCk;

	public static String textAH;
	public static String textAK;
	public static String textAG;
	public static String textAJ;
	public static String textAx;
	public static String textAI;
	public static String textAz;
	public static String textAA;
	public static String textAB;
	public static String textAC;
	public static String textAN;
	public static String textAD;
	public static String textAE;
	public static String textAO;
	public static String textAP;
	public static String textAQ;
	public static String textAR;
	public static String textAS;
	public static String textAT;
	public static String textAF;
	public static String textAU;
	public static String textAy;

	public static String textAv = "";
	public static String textAw = "";
	public static String textAL = "";
	public static String textAM = "";

	public static int[] valuesAV;

	public static float baseSpeed = 3.5f;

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

	public static final int NO_VALUE = -1;

	public static final int INDEX_FIRST = 0;
	public static final int INDEX_SECOND = 1;
	public static final int INDEX_THIRD = 2;

	public static float frameDelta;

	private static Array<Integer> levelThresholds;

	private static boolean ready = false;

	public static boolean isReady() {
		return ready;
	}

	public static ObfuscatedInt statY;

	public static ObfuscatedInt statW;

	public static ObfuscatedInt statX;

	public static float speedValue;

	public static ObfuscatedInt statZ;

	private static boolean flagSet = false;

	public static boolean isFlagSet() {
		return flagSet;
	}

	public static int getStatCk() {
		return statCk.getValue();
	}

	public static int getStatLowI() {
		return statLowI.getValue();
	}

	public static int getStatLowJ3() {
		return statLowJ3.getValue();
	}

	public static int getStatLowK() {
		return statLowK.getValue();
	}

	public static int getStatLowL() {
		return statLowL.getValue();
	}

	public static int getStatLowM() {
		return statLowM.getValue();
	}

	public static int getStatLowN() {
		return statLowN.getValue();
	}

	public static int getStatLowO() {
		return statLowO.getValue();
	}

	public static int getStatLowP3() {
		return statLowP3.getValue();
	}

	public static int getStatLowQ() {
		return statLowQ.getValue();
	}

	public static int getStatLowR() {
		return statLowR.getValue();
	}

	public static int getStatLowS() {
		return statLowS.getValue();
	}

	public static int getStatLowT() {
		return statLowT.getValue();
	}

	public static int getStatLowU() {
		return statLowU.getValue();
	}

	public static int getStatLowV() {
		return statLowV.getValue();
	}

	public static int getStatLowW() {
		return statLowW.getValue();
	}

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

	public boolean isAllDone() {
		return weaponsChecked && itemsChecked && heroesChecked;
	}

	private HeroManager heroManager;
	private WeaponBag weaponBag;
	private SlotManager slotManager;

	private int heroIndex;
	private int killCount;
	private int specialKillCount;
	private boolean known;
	private ItemGroup itemGroup;
	private Stats playerStats;
	private Stats sessionStats;

	private ObfuscatedInt levelProgress;
	private Array<ScoreListener> listeners;

	private int level = 1;
	private int roundCount;

	private static long serverTimeMillis;
	private static long serverTimeOffset;
	private static boolean timeUnset = true;
	private static boolean inEventWindow = false;
	private static boolean inPromoWindow = false;

	public static boolean isTimeUnset() {
		return timeUnset;
	}

	public static boolean isInPromoWindow() {
		// Both window flags read false until a server time has been set.
		return timeUnset ? false : inPromoWindow;
	}
	
	public static boolean isInEventWindow() {
		return timeUnset ? false : inEventWindow;
	}

	public static GameSession getInstance() {
		return instance;
	}

	public static GameSession create(MainActivity activity) {
		// ready stays false through initGame, load and startSession. A setServerTime call during
		// startup therefore only records the offset and skips the session-state callback.
		ready = false;
		instance = new GameSession();
		instance.initGame(activity);
		instance.load();
		instance.startSession();
		ready = true;
		return instance;
	}

	public boolean canPlay() {
		// All three of A, B and C must hold; D is not part of it.
		return hasUnlockedA() && hasUnlockedB() && hasUnlockedC();
	}

	public boolean hasUnlockedA() {
		// hasUnlockedA and hasUnlockedB consult the shop flags only at level 1 without unlock-all.
		// hasUnlockedC and hasUnlockedD consult theirs at every level.
		return !GameConfig.isUnlockAll() && getCurrentLevel() <= 1 ? !dataManager.getShopData().isPending(0) : true;
	}

	public boolean hasUnlockedB() {
		return GameConfig.isUnlockAll() || getCurrentLevel() > 1 ? true : !dataManager.getShopData().isPending(7);
	}

	public boolean hasUnlockedC() {
		return GameConfig.isUnlockAll() ? true : !dataManager.getShopData().isPending(11);
	}

	public boolean hasUnlockedD() {
		return GameConfig.isUnlockAll() ? true : !dataManager.getShopData().isPending(10);
	}

	public SettingsGroup getUnlockData() {
		return dataManager.getShopData();
	}

	public void unlockFirst() {
		boolean pending = dataManager.getShopData().isPending(0);
		if (pending) {
			dataManager.getShopData().setPending(0, false);
		}
	}

	private GoalList goalList;
	private int roundCounter;

	public int getRoundCount() {
		return roundCount;
	}

	public GoalList getGoalList() {
		return goalList;
	}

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

	private int lastState;

	public int getLastState() {
		return lastState;
	}

	public void restartLevel() {
		level = 1;
		roundTimer = 0;
		listener.onLevelReset(1, true);
	}

	public int getTotalScore() {
		// Counts only categories not yet checked. Two new weapons, checked items and three
		// affordable heroes give 2 + 0 + 3 = 5.
		return (weaponsChecked ? 0 : weaponBag.getNewCount()) + (itemsChecked ? 0 : slotManager.getNewCount())
				+ (!heroesChecked ? getBonusScore() : 0);
	}

	public int getBonusScore() {
		return heroManager.countAffordable(getCoinValue(), getCashValue());
	}

	public static void setLevelThresholds(Array<Integer> aLevelThresholds) {
		levelThresholds = aLevelThresholds;
	}

	private Listener listener;

	private float roundTimer = 0;

	private boolean weaponsChecked = false;
	private boolean itemsChecked = false;
	private boolean heroesChecked = false;

	private boolean paused;
	private float scaleFactor;
	private float speedMultiplier = 1;
	private boolean specialDisabled;

	public static final float HALF = 0.5f;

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

	public void refresh() {
		save();
	}

	public void onZombieKilled(Zombie zombie, int type) {
		// Type 3 skips the level, kill and head counters, but the mission event below is still
		// forwarded.
		if (type != 3) {
			roundTimer = baseSpeed;

			level++;

			listener.onLevelReset(level, true);
			// level has already been raised, so level - 1 is the value before this kill.
			SttInfo.notifyHeroPower(level - 1);

			killCount++;

			if (zombie.isSpecial()) {
				specialKillCount++;
			}
			addZombieHeadStat(1);
			if (listener != null) {
				listener.onRoundEnd(killCount);
			}
		}
		// Mission events are forwarded only for states 1, 2, 10, 100 and 104. startMission and
		// finishMission set lastState to -1, which stops them until resetRound reads the next
		// mission type.
		if (lastState == 2 || lastState == 1) {
			MissionManager.getInstance().getCurrent().onEvent(zombie.getKind(), 1);
		}

		if (lastState == 10) {
			MissionManager.getInstance().getCurrent().onEvent(zombie.getKind(), 1);
		}

		if (lastState == 100) {
			MissionManager.getInstance().getCurrent().onEvent(zombie.getKind(), 1);
		}

		if (lastState == 104) {
			MissionManager.getInstance().getCurrent().onEvent(zombie.getKind(), 1);
		}
	}

	private GameSession() {
		super(0);
	}

	private void initGame(MainActivity context) {
		listeners = new Array<ScoreListener>();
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

		setStorage(new PrefsStore(context, "GAME_DATA"));

		setKey("z");
		setEnabled(true);

		// Stat counters come from the game prefs, separate from the "GAME_DATA" store used for
		// this group.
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
	 * Clears per-round state. lastState is taken from the current world mission, so kill events
	 * are forwarded for it.
	 */
	public void resetRound() {
		known = false;
		heroIndex = 0;
		killCount = 0;
		specialKillCount = 0;
		weaponBag.reset();
		lastState = World.getInstance().getMission().getType();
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

	public int addScaledValue(int aValue, float aBonus) {
		// The compound assignment narrows the float product back to int, truncating toward zero.
		// 10 coins with multiplier 1.5 and bonus 0.25 gives 17.5, stored as 17.
		aValue *= (speedMultiplier + aBonus);

		levelProgress.addValue(aValue);

		addCoinStat(aValue);

		dataManager.getSurvivorData().addCoins(aValue, false);

		if (listener != null) {
			listener.onLevelChanged(levelProgress.readValue());
			listener.onStarsChanged(levelProgress.readValue());
		}

		return aValue;
	}

	public void startMission(Mission aMission) {
		refreshListeners();

		dataManager.getSurvivorData().updateRecord(killCount);

		if (aMission.getType() == 10) {
			// Mission type 10 and bike racing compute rewards from the kill counts. Any other type
			// pays no extra cash here, and the coin reward keeps its current value.
			rewardCashAmount = RewardCalculator.calcBonusCost(specialKillCount, killCount);
			rewardCoinAmount = RewardCalculator.calcTotalXp(specialKillCount, killCount);
		} else if (Mission.isBikeRacing(aMission.getType())) {
			int v = RewardCalculator.valueToLevel(MissionManager.getInstance()
					.getCurrent().getDistance());

			rewardCashAmount = RewardCalculator.calcNoBonus(v, specialKillCount, killCount);
			rewardCoinAmount = RewardCalculator.calcRewardSum(v, specialKillCount,
					killCount);

			// For bike races heroIndex holds the level derived from distance, and known tells
			// whether that level was already recorded.
			heroIndex = v;
			known = getDataManager().getSurvivorData().isRecorded((long) heroIndex);
		} else {
			rewardCashAmount = 0;
		}

		addCash(rewardCashAmount);
		addCoins(rewardCoinAmount);
		// Added only after addCoins, so progress already credited during play by addScaledValue
		// shows in the total but is not paid a second time.
		rewardCoinAmount += levelProgress.readValue();

		lastState = -1;

		slotManager.commit();

		save();
	}

	public boolean finishMission(Mission aMission, boolean aDoubleReward) {
		int oldLevel = playerStats.getLevel();
		rewardCoinAmount = aMission.getCoinReward();
		int cashReward = aMission.getCashReward();
		// Doubling applies only to the mission's cash reward, not to cash already set this round.
		// A reward of 30 doubled, plus 10 earlier, gives 70.
		rewardCashAmount = (aDoubleReward ? cashReward * 2 : cashReward) + rewardCashAmount;
		dataManager.getSurvivorData().updateRecord(killCount);
		addCash(rewardCashAmount);
		addCoins(rewardCoinAmount);
		// As in startMission, level progress joins the reported coin total without being credited
		// again.
		rewardCoinAmount += levelProgress.readValue();
		slotManager.commit();
		lastState = -1;
		// True when the player stats level differs before and after the rewards. Unlike
		// startMission, this does not call save.
		return playerStats.getLevel() != oldLevel;
	}

	public void setSpeedBonus(float aSpeedBonus) {
		// A bonus of 0.5 gives a multiplier of 1.5; resetRound sets it back to 1.
		speedMultiplier = 1 + aSpeedBonus;
	}

	public void applyGoals(Array<Goal> goals) {
		applyGoals(goals, false);
	}

	/**
	 * Coin and cash goals (balance 0 or 1) are summed so listeners hear one change per currency.
	 * Every other goal is applied on its own. A coin goal still contributes its cash amount, and
	 * the reverse.
	 */
	public void applyGoals(Array<Goal> goals, boolean useIfHero) {
		int numCash = 0;
		int numCoin = 0;
		for (int i = 0; i < goals.size; i++) {
			Goal goal = goals.get(i);
			boolean isCoin = goal.getBalance() == 0;
			boolean isCash = goal.getBalance() == 1;
			if (isCoin || isCash) {
				numCoin += goal.getCoinAmount();
				numCash += goal.getCashAmount();
			} else {
				applyGoal(goal, useIfHero);
			}
		}

		if (numCoin != 0) {
			addCoins(numCoin);
		}

		if (numCash != 0) {
			addCash(numCash);
		}
	}

	public void addCoins(int aCoins, boolean aTrack) {
		int orginalCoins = getCoinValue();
		int newCoins = dataManager.getSurvivorData().addCoins(aCoins, true);

		// Any difference between the returned balance and the original plus the delta sets the
		// PromptGate flag.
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
		// Duplicates are rejected by equals, while removeListener matches by identity.
		if (!listeners.contains(aScoreListener, false))
			listeners.add(aScoreListener);
	}

	public void applyGoal(Goal aGoal, boolean useIfHero) {
		int count = aGoal.getCount();
		// Goals with a non-positive count are ignored for every balance type.
		if (count <= 0) {
			return;
		}

		int value;
		switch (aGoal.getBalance()) {
		case 0:
			addCoins(aGoal.getCount());
			break;
		case 1:
			addCash(aGoal.getCount());
			break;
		case 2:
			if (aGoal.getCount() > 0) {
				value = aGoal.getValue();
				getBoard().getItem(value).addCount(aGoal.getCount());

				if (useIfHero) {
					getBoard().equipItem(value);
				}
			}
			break;
		case 3:
			getDataManager().getRewardData().addAmount(aGoal.getCount());
			break;
		case 4:
			// Negative ids and ids that match no hero, weapon or bike are ignored.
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
					// An unlocked bike is selected only when no bike is selected yet.
					if (getBikeManager().getSelected() == null) {
						getBikeManager().select(bike);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	public void update(float aDeltaTime) {
		// Non-positive deltas are replaced with one 60 Hz frame, for frameDelta only.
		if (aDeltaTime <= 0) {
			frameDelta = (1 / 60f);
		} else {
			frameDelta = (aDeltaTime);
		}

		// Each counted kill sets this timer to baseSpeed seconds and raises level. With baseSpeed
		// 3.5, kills at 0 s, 2 s and 4 s take level to 2, 3 and 4. A gap longer than 3.5 s drops
		// it back to 1.
		if (roundTimer > 0) {
			// Uses the raw delta, not frameDelta, so a zero delta leaves the timer where it is.
			roundTimer -= aDeltaTime;
			if (roundTimer <= 0) {
				level = 1;
				listener.onLevelReset(1, true);
			}
		}
	}

	public void removeListener(ScoreListener aListener) {
		listeners.removeValue(aListener, true);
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

	public boolean hasMoreRounds() {
		// resetRound sets the counter to 0, and incrementCounter advances it.
		return roundCounter < getDataManager().getRewardData().getMaxRounds();
	}

	public String getStatusText() {
		int missionValue = getCurrentLevel();
		Hero hero = HeroPromotion.getTopScoreHero();
		int heroLevel = hero.getLevel();
		int heroHP = hero.getHp();
		WeaponStats weapon = getWeaponBag().getMaxDpsGun();
		return MissionHandler.buildStatusText(missionValue, heroLevel, heroHP, weapon.getPower(),
				weapon.getLevel());
	}

	public boolean purchase(int aCost, boolean cash, Scene currentScene, Callback<Integer> aCallback) {
		int coinsOrCash = cash ? getCashValue() : getCoinValue();
		// An exact balance gives diff 0, and the purchase goes through. A cost of 120 against 100
		// coins gives diff 20, and the dialog is shown with that amount.
		int diff = aCost - coinsOrCash;
		if (diff > 0) {
			if (cash) {
				SceneManager.findSceneByClass(OutOfCashDialog.class)
						.setCashAmount(diff).showScene(currentScene);
			} else {
				SceneManager.findSceneByClass(NotEnoughDialog.class)
						.setAmounts(diff, NO_VALUE, aCallback).showScene(currentScene);
			}
			// On a shortfall nothing is deducted. The callback runs here only after a successful
			// deduction; for coins it is handed to the dialog instead.
			return false;
		} else {
			if (cash) {
				addCash(-aCost);
			} else {
				addCoins(-aCost);
			}

			if (aCallback != null) {
				aCallback.onCallback(aCost);
			}

			return true;
		}
	}

	public int rollSpecialIndex() {
		int specialTimerIndex = NO_VALUE;

		// Returns NO_VALUE when disabled, when the special was already used, or before ten
		// finished rounds.
		if (!specialDisabled) {
			int finishedRounds = dataManager.getRewardData().getFinishedRounds();
			int candidateIndex;
			boolean specialFlag;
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

	public int nextRoundCounter() {
		int achievCount = dataManager.getAchievementData().getCount();
		int curLevelThreshold = getThresholdForLevel();

		// Raises the stored achievement count to at least the current level's threshold and
		// returns one past the larger value. Count 3 with threshold 5 stores 5 and returns 6.
		// Count 8 returns 9 and stores nothing.
		if (achievCount < curLevelThreshold) {
			dataManager.getAchievementData().setCount(curLevelThreshold);
		} else {
			curLevelThreshold = achievCount;
		}

		return curLevelThreshold + 1;
	}

	public void endRoundWithAd() {
		addCoins(getGoalList().getRewardAmount(), true);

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
		int cashDelta = -1;
		boolean tampered = true;
		// super.load must run first so the balance probes below read the stored values.
		super.load();

		boolean flag = PromptGate.isFlagOn();
		if (!flag) {
			// Check that the stored balances change by exactly the amount added
			int value = MathUtils.randomBoolean() ? 1 : -1;
			int orginalCoin = getCoinValue();
			// The probe adds one unit and takes the same amount back on the next line.
			int newCoin = dataManager.getSurvivorData().addCoins(value, false);

			dataManager.getSurvivorData().addCoins(-value, false);

			if (newCoin != orginalCoin + value) {
				flag = true;
			}

			// The cash probe runs only when the coin probe matched. tampered becomes false only
			// when both probes returned exactly the original plus the delta; otherwise the
			// PromptGate flag is applied as true.
			if (!flag) {
				if (MathUtils.randomBoolean()) {
					cashDelta = 1;
				}
				int orginalCash = getCashValue();
				int newCash = dataManager.getSurvivorData().addCash(cashDelta);
				dataManager.getSurvivorData().addCash(-cashDelta);
				if (newCash == orginalCash + cashDelta) {
					tampered = flag;
				}
			} else {
				tampered = flag;
			}

			// Reached only when the flag was off on entry; a flag already on is left as it is.
			PromptGate.applyFlag(tampered);
		}

		// Checked after loading so the comparison sees the restored data. Any change posts stats
		// and pushes to the cloud.
		if (getWeaponBag().hasChanges() || getHeroManager().hasChanges() || getBikeManager().hasChanges()) {
			SttInfo.postSttInfo();
			CloudSaveManager.getInstance().pushDataToCloud(false);
		}
	}

	public void finishRound() {
		PromotionPopUpManager popUp = PromotionPopUpManager.getInstance();
		if (popUp != null) {
			popUp.onEndGame(false);
		}

		dataManager.getSurvivorData().updateRecord(killCount);

		ZombieSpawner current = MissionManager.getInstance().getCurrent();
		if (Mission.isBikeRacing(current.getMission().getType())) {
			SttInfo.onRideBikeMetre(RewardCalculator.valueToLevel(current.getDistance()));
		}

		SttInfo.saveAndSyncCounters();
	}

	public void startSession() {
		onChanged();
		weaponBag.init();
		slotManager.init();
		heroManager.init();
		playerStats.add(dataManager.getSurvivorData().getStatsValue());

		dataManager.getProfileData().refresh();
	}

	public void setScale(int aSpeed) {
		// Converts a percentage to a factor: 50 gives 1.5, 0 gives 1.0 and -100 gives 0.
		scaleFactor = 1.0f * aSpeed / 100f + 1.0f;
	}

	public void setItemsChecked(boolean aChecked) {
		itemsChecked = aChecked;
	}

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
		// Ignored outside debug builds.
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

	public void addCash(int aCash) {
		int orginalCash = getCashValue();
		int newCash = dataManager.getSurvivorData().addCash(aCash);

		// Same balance check as for coins: a mismatch sets the PromptGate flag.
		if (newCash != orginalCash + aCash) {
			PromptGate.applyFlag(true);
		}

		for (ScoreListener listener : listeners) {
			listener.onCashChanged(newCash);
		}
	}

	public void addCoins(int aCoins) {
		addCoins(aCoins, true);
	}

	public void updateRecord(int aValue) {
		int v = dataManager.getSurvivorData().updateRecord(aValue);

		for (ScoreListener listener : listeners) {
			listener.onRecordChanged(v);
		}
	}

	public void notifyListener(int value) {
		if (listener != null) {
			listener.onCoinsChanged(value);
		}
	}

	public long getServerTimeOffset() {
		return serverTimeOffset;
	}

	public static void setServerTime(long time) {
		serverTimeMillis = time;

		// Offset from the local clock to the server clock, added back by getCurrentServerTime. A
		// server 1000 ms ahead gives an offset of 1000.
		serverTimeOffset = serverTimeMillis - System.currentTimeMillis();

		timeUnset = false;

		GameSession gameSession = GameSession.getInstance();
		// Skipped until create has finished; the offset above is stored either way.
		if (gameSession != null && ready) {
			ManagerRegistry dataManager = gameSession.getDataManager();
			if (dataManager != null) {
				dataManager.getSessionState().onServerTimeSet();
			}
		}

		// Event check flag
		Date curDate = new Date(System.currentTimeMillis() + serverTimeOffset);
		Calendar calendar = Calendar.getInstance();
		calendar.set(2017, 10, 07);
		Date eventEndDate = calendar.getTime();
		
		calendar.set(Calendar.YEAR, 2017);
		calendar.set(Calendar.MONTH, 9);
		calendar.set(Calendar.DAY_OF_MONTH, 07);
		
		Date eventStartDate = calendar.getTime();
		// Both bounds are exclusive. The Calendar keeps the current time of day from getInstance,
		// and its month field is zero-based.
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
		// Same exclusive comparison as the event window, reusing the same Calendar.
		if (curDate.after(promoStartDate) && curDate.before(promoEndDate)) {
			inPromoWindow = true;
		} else {
			inPromoWindow = false;
		}
	}

	public long getCurrentServerTime() {
		// Returns 0, not local time, while no server time is known.
		return timeUnset ? 0 : (System.currentTimeMillis() + serverTimeOffset);
	}

	/**
	 * Every ellipsePoint call overwrites and returns this same array. Callers must copy the values
	 * before the next call and must not call from several threads at once.
	 */
	private static float[] ellipsePoint = new float[2];

	public static float[] ellipsePoint(float angle, float radiusOfxAxis) {
		return ellipsePoint(angle, radiusOfxAxis, HALF * radiusOfxAxis);
	}

	public static float[] ellipsePoint(float angle, float radiusOfxAxis, float radiusOfyAxis) {
		float sinA = MathUtils.sin(angle);
		float cosA = MathUtils.cos(angle);
		// Polar form of the ellipse radius, a*b / sqrt(a²sin² + b²cos²). With a = 10 and b = 5,
		// angle 0 gives m = 50 / 5 = 10 and point (10, 0). Angle π/2 gives m = 50 / 10 = 5 and
		// point (0, 5).
		float m = (float) (radiusOfxAxis * radiusOfyAxis / Math.sqrt(radiusOfxAxis * radiusOfxAxis * sinA * sinA
				+ radiusOfyAxis * radiusOfyAxis * cosA * cosA));
		ellipsePoint[0] = cosA * m;
		ellipsePoint[1] = sinA * m;
		return ellipsePoint;
	}

	public int getCurrentLevel() {
		// Zero completed levels means level 1.
		return dataManager.getTutorialState().getCompletedLevels() + 1;
	}

	public int getBest() {
		return dataManager.getSurvivorData().getBest();
	}

	public void addPlayed(int i) {
		// Non-positive amounts are ignored, and nothing is counted while stats are disabled. Each
		// change is written to prefs at once.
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

	public static int getStatA() {
		return statA.getValue();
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

	public static int getStatB() {
		return statB.getValue();
	}

	public static int getStatC() {
		return statC.getValue();
	}

	public static int getStatD() {
		return statD.getValue();
	}

	public static int getStatE() {
		return statE.getValue();
	}

	public static int getStatF() {
		return statF.getValue();
	}

	public static int getStatG() {
		return statG.getValue();
	}

	public static int getStatH() {
		return statH.getValue();
	}

	public static int getStatI() {
		return statI.getValue();
	}

	public static int getStatJ() {
		return statJ.getValue();
	}

	public static int getStatK() {
		return statK.getValue();
	}

	public static int getStatL() {
		return statL.getValue();
	}

	public static int getStatM() {
		return statM.getValue();
	}

	public static int getStatN() {
		return statN.getValue();
	}

	public static int getStatO() {
		return statO.getValue();
	}

	public static int getStatP() {
		return statP.getValue();
	}

	public static int getStatQ() {
		return statQ.getValue();
	}

	public static int getStatR() {
		return statR.getValue();
	}

	public static int getStatS() {
		return statS.getValue();
	}

	public static int getStatT() {
		return statT.getValue();
	}

	public static int getStatU() {
		return statU.getValue();
	}

	public static int getStatV() {
		return statV.getValue();
	}

	public static int getStatW() {
		return statW.getValue();
	}

	public static int getStatX() {
		return statX.getValue();
	}

	public static int getStatY() {
		return statY.getValue();
	}

	public static int getStatZ() {
		return statZ.getValue();
	}

	public static int getStatAa() {
		return statAa.getValue();
	}

	public static int getStatAb() {
		return statAb.getValue();
	}

	public static int getStatAc() {
		return statAc.getValue();
	}

	public static int getStatAd() {
		return statAd.getValue();
	}

	public static int getMaxLevel() {
		return maxLevel.getValue();
	}

	public static int getStatAf() {
		return statAf.getValue();
	}

	public static int getStatLowX2() {
		return statLowX2.getValue();
	}

	public static int getStatLowY() {
		return statLowY.getValue();
	}

	public static int getStatLowZ() {
		return statLowZ.getValue();
	}

	public static int getStatAr() {
		return statAr.getValue();
	}

	public static int getStatAs() {
		return statAs.getValue();
	}

	public static int getStatAt() {
		return statAt.getValue();
	}

	public static String getTextAv() {
		return textAv;
	}

	public static String getTextAw() {
		return textAw;
	}

	public static String getLocalizedAy() {
		return GameConfig.isAltBuild() ? textAy : textAx;
	}

	public static String getLocalizedAA() {
		return GameConfig.isAltBuild() ? textAA : textAz;
	}

	public static String getLocalizedAC() {
		return GameConfig.isAltBuild() ? textAC : textAB;
	}

	public static String getLocalizedAM() {
		return GameConfig.isAltBuild() ? textAM : textAL;
	}

	public static String getLocalizedAG() {
		return GameConfig.isAltBuild() ? textAG : textAF;
	}

	public static String getLocalizedAO() {
		return GameConfig.isAltBuild() ? textAO : textAN;
	}

	public static String getLocalizedAI() {
		return GameConfig.isAltBuild() ? textAI : textAH;
	}

	public static String getLocalizedAQ() {
		return GameConfig.isAltBuild() ? textAQ : textAP;
	}

	public static String getLocalizedAK() {
		return GameConfig.isAltBuild() ? textAK : textAJ;
	}

	public static String getLocalizedAS() {
		return GameConfig.isAltBuild() ? textAS : textAR;
	}

	public static String getLocalizedAU() {
		return GameConfig.isAltBuild() ? textAU : textAT;
	}

	public static float getStatAh() {
		return statAh.getValue();
	}

	private static String getLocalizedAE() {
		return GameConfig.isAltBuild() ? textAE : textAD;
	}

	public static float getSpeedValue() {
		return speedValue;
	}

	public static float getBaseSpeed() {
		return baseSpeed;
	}

	public static float getStatAj() {
		return statAj.getValue();
	}

	public static int getStatAk() {
		return statAk.getValue();
	}

	public static int getStatAl() {
		return statAl.getValue();
	}

	public static int getStatAm() {
		return statAm.getValue();
	}

	public static int getStatAn() {
		return statAn.getValue();
	}

	public static int getStatAo() {
		return statAo.getValue();
	}

	public static int getStatAp() {
		return statAp.getValue();
	}

	public static int getStatAq() {
		return statAq.getValue();
	}

	public static int getStatAu() {
		return statAu.getValue();
	}

	public static void setTimeUnset(boolean aTimeUnset) {
		timeUnset = aTimeUnset;
	}

	public static void setFlag(boolean aFlag) {
		flagSet = aFlag;
	}

	public static int getLevelThreshold(int aLevel) {
		// Levels are 1-based, so level 1 reads index 0. A level of 0 or beyond the list size makes
		// the Array throw.
		return levelThresholds.get(aLevel - 1);
	}

	public static int findLevelForValue(int aValue) {
		int n = levelThresholds.size;

		// Scans from the highest threshold down and returns the 1-based level of the first
		// threshold the value reaches. With thresholds [0, 100, 250], a value of 120 fails 250,
		// meets 100 and returns level 2; a value of 250 returns level 3.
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

	public static void resetAll() {
		ready = false;
		flagSet = false;
		// Only these three are reset; the other statics keep their values.
		statCk = new ObfuscatedInt().setValue(NO_VALUE);
	}
}
