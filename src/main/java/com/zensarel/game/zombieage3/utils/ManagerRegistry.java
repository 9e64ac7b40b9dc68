/*
 * Groups fourteen child values under one GroupValue. Each child is added in the constructor with
 * its own fixed id from 0 to 13, kept in a field, and handed out through getters. Many getters are
 * aliases, with several names returning the same child, as the field comments list. The id 1 child
 * gets a RegistryEventCallback, so achievements passed to that listener are shown through
 * AchievementFrameManager.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.zombieage3.loadingtip.BackUpGroup;
import com.zensarel.game.zombieage3.loadingtip.ComboPackGroup;
import com.zensarel.game.zombieage3.loadingtip.DailyLoginGroup;
import com.zensarel.game.zombieage3.loadingtip.CashPackShop;
import com.zensarel.game.zombieage3.loadingtip.FreeStuffGroup;
import com.zensarel.game.zombieage3.loadingtip.InfoData;
import com.zensarel.game.zombieage3.loadingtip.LocalPromotionGroup;
import com.zensarel.game.zombieage3.loadingtip.OfferWallGroup;
import com.zensarel.game.zombieage3.loadingtip.PlayerStats;
import com.zensarel.game.zombieage3.loadingtip.RewardTimers;
import com.zensarel.game.zombieage3.loadingtip.SettingsGroup;
import com.zensarel.game.zombieage3.quest.DailyHuntQuestManager;
import com.zensarel.game.zombieage3.quest.QuestManager;

public class ManagerRegistry extends GroupValue {

	/**
	 * Id 0 child; returned by getDailyHuntQuestManager and getQuestManager, and its
	 * getRewardBoard() backs getDailyLogin.
	 */
	private DailyHuntQuestManager sceneState;
	/**
	 * Id 1 child; returned by getCallbackRegistry, getQuests and getAchievements.
	 */
	private AchievementList callbackRegistry;
	/**
	 * Id 2 child; returned by getPlayerProfile, getFreeOffers, getFreeStuffGroup and
	 * getRatingInfo.
	 */
	private FreeStuffGroup playerProfile;
	/**
	 * Id 4 child; only getEconomyData returns it.
	 */
	private OfferWallGroup economyData;
	/**
	 * Id 5 child; returned by getRewardData, getInfoData, getPurchaseStats, getFirstPurchase and
	 * getConfig, and used by CoinRewardUtils for its ad and video counters.
	 */
	private InfoData rewardData;
	/**
	 * Id 6 child; returned by getProgressData, getPurchaseItems, getCashPackShop and getShop.
	 */
	private CashPackShop progressData;
	/**
	 * Id 7 child; returned by getStatsData and getRewardTimers.
	 */
	private RewardTimers statsData;
	/**
	 * Id 9 child; only getTutorialState returns it, and CloudSaveManager takes the rank key from
	 * its reMatchIndices2().
	 */
	private QuestManager tutorialState;
	/**
	 * Id 10 child; returned by getAchievementData, getBackUpGroup, getFriendData and getEquipment.
	 */
	private BackUpGroup achievementData;
	/**
	 * Id 11 child; only getShopData returns it.
	 */
	private SettingsGroup shopData;
	/**
	 * Id 12 child; returned by getSurvivorData, getMissionCounter, getPlayerStats, getProfile,
	 * getEnergyData and getRacingRecord; CloudSaveManager reads two save keys from it.
	 */
	private PlayerStats survivorData;
	/**
	 * Id 13 child; returned by getWeaponData, getComboPacks, getComboOffers and getComboShop.
	 */
	private ComboPackGroup weaponData;
	/**
	 * Id 8 child, built by TimeCounterManager.createManager rather than a constructor; returned by
	 * getSessionState, getTimerManager, getTimerData, getTimers and getBank.
	 */
	private TimeCounterManager sessionState;
	/**
	 * Id 3 child; only getMissionData returns it.
	 */
	private LocalPromotionGroup missionData;

	/**
	 * Ids are passed to each child explicitly, so the order of addChild calls does not set them;
	 * each value from 0 to 13 is used once.
	 */
	private static final int ID_0 = 0;
	private static final int ID_1 = 1;
	private static final int ID_2 = 2;
	private static final int ID_3 = 3;
	private static final int ID_4 = 4;
	private static final int ID_5 = 5;
	private static final int ID_6 = 6;
	private static final int ID_7 = 7;
	private static final int ID_8 = 8;
	private static final int ID_9 = 9;
	private static final int ID_10 = 10;
	private static final int ID_11 = 11;
    private static final int ID_12 = 12;
    private static final int ID_13 = 13;

	private ManagerRegistry(int pID) {
		super(pID);
		this.sceneState = this
				.<DailyHuntQuestManager> addChild(new DailyHuntQuestManager(ID_0));

		this.callbackRegistry = this
				.<AchievementList> addChild(new AchievementList(ID_1));
		// The listener holds this registry and forwards each achievement it receives to
		// AchievementFrameManager.
		this.callbackRegistry.setListener(new RegistryEventCallback(this));

		this.playerProfile = this.<FreeStuffGroup> addChild(new FreeStuffGroup(
				ID_2));
		this.missionData = this
				.<LocalPromotionGroup> addChild(new LocalPromotionGroup(ID_3));
		this.economyData = this.<OfferWallGroup> addChild(new OfferWallGroup(
				ID_4));
		this.rewardData = this.<InfoData> addChild(new InfoData(ID_5));
		this.progressData = this
				.<CashPackShop> addChild(new CashPackShop(ID_6));
		this.statsData = this.<RewardTimers> addChild(new RewardTimers(ID_7));
		this.tutorialState = this.<QuestManager> addChild(new QuestManager(
				ID_9));
		this.achievementData = this.<BackUpGroup> addChild(new BackUpGroup(
				ID_10));
		this.shopData = this.<SettingsGroup> addChild(new SettingsGroup(ID_11));
		this.survivorData = this.<PlayerStats> addChild(new PlayerStats(ID_12));
		this.weaponData = this.<ComboPackGroup> addChild(new ComboPackGroup(
				ID_13));

		sessionState = this
				.addChild(TimeCounterManager.createManager(ID_8));
        
    }

	/**
	 * The only way to build a registry, since the constructor is private.
	 */
	public static ManagerRegistry create(int pId) {
		return new ManagerRegistry(pId);
	}

	public RewardTimers getStatsData() {
		return statsData;
	}

	public TimeCounterManager getSessionState() {
		return sessionState;
	}

	public QuestManager getTutorialState() {
		return tutorialState;
	}

	public BackUpGroup getAchievementData() {
		return achievementData;
	}

	public SettingsGroup getShopData() {
		return shopData;
	}

	public PlayerStats getSurvivorData() {
		return survivorData;
	}

	public ComboPackGroup getWeaponData() {
		return weaponData;
	}

	public DailyHuntQuestManager getDailyHuntQuestManager() {
		return sceneState;
	}

	public AchievementList getCallbackRegistry() {
		return callbackRegistry;
	}

	public FreeStuffGroup getPlayerProfile() {
		return playerProfile;
	}

	public OfferWallGroup getEconomyData() {
		return economyData;
	}

	public InfoData getRewardData() {
		return rewardData;
	}

	public CashPackShop getProgressData() {
		return progressData;
	}

	public LocalPromotionGroup getMissionData() {
		return missionData;
	}

	// Callers name the children by what they use them for; each name below returns one of the
	// children above.

	public InfoData getInfoData() {
		return rewardData;
	}

	public InfoData getPurchaseStats() {
		return rewardData;
	}

	public InfoData getFirstPurchase() {
		return rewardData;
	}

	public PlayerStats getMissionCounter() {
		return survivorData;
	}

	public InfoData getConfig() {
		return rewardData;
	}

	public BackUpGroup getBackUpGroup() {
		return achievementData;
	}

	public BackUpGroup getFriendData() {
		return achievementData;
	}

	public BackUpGroup getEquipment() {
		return achievementData;
	}

	public ComboPackGroup getComboPacks() {
		return weaponData;
	}

	public ComboPackGroup getComboOffers() {
		return weaponData;
	}

	public ComboPackGroup getComboShop() {
		return weaponData;
	}

	public CashPackShop getPurchaseItems() {
		return progressData;
	}

	public CashPackShop getCashPackShop() {
		return progressData;
	}

	public CashPackShop getShop() {
		return progressData;
	}

	public PlayerStats getPlayerStats() {
		return survivorData;
	}

	public PlayerStats getProfile() {
		return survivorData;
	}

	public PlayerStats getEnergyData() {
		return survivorData;
	}

	public PlayerStats getRacingRecord() {
		return survivorData;
	}

	public TimeCounterManager getTimerManager() {
		return sessionState;
	}

	public TimeCounterManager getTimerData() {
		return sessionState;
	}

	public TimeCounterManager getTimers() {
		return sessionState;
	}

	public TimeCounterManager getBank() {
		return sessionState;
	}

	public DailyHuntQuestManager getQuestManager() {
		return sceneState;
	}

	public DailyLoginGroup getDailyLogin() {
		return sceneState.getRewardBoard();
	}

	public AchievementList getQuests() {
		return callbackRegistry;
	}

	public AchievementList getAchievements() {
		return callbackRegistry;
	}

	public FreeStuffGroup getFreeOffers() {
		return playerProfile;
	}

	public FreeStuffGroup getFreeStuffGroup() {
		return playerProfile;
	}

	public FreeStuffGroup getRatingInfo() {
		return playerProfile;
	}

	public RewardTimers getRewardTimers() {
		return statsData;
	}
}
