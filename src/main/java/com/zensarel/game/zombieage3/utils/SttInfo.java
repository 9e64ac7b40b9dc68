/*
 * Turns gameplay events into quest progress and the related side effects. Most public methods call
 * dispatchToModules with one or more quest classes and a value. It passes each class, in order, to
 * the tutorial quest manager, the daily hunt manager, the callback registry and the session's item
 * group. Weapon upgrades, hero training and game over also post a stats backup through postSttInfo
 * and push data to the cloud. Record events queue score submissions on the UI thread. The class
 * keeps no state of its own and reads everything from the GameSession singleton.
 */
package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.math.MathUtils;
import com.facebook.AccessToken;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.quest.BaseQuest;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.BikeManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.loadingtip.PlayerStats;
import com.zensarel.game.zombieage3.quest.BlowUpTntQuest;
import com.zensarel.game.zombieage3.quest.BlowUpZombiesQuest;
import com.zensarel.game.zombieage3.quest.BreakIceBlockQuest;
import com.zensarel.game.zombieage3.quest.BreakObstaclesQuest;
import com.zensarel.game.zombieage3.quest.BurnZombiesQuest;
import com.zensarel.game.zombieage3.quest.CollectCoinsQuest;
import com.zensarel.game.zombieage3.quest.CollectGiftEventQuest;
import com.zensarel.game.zombieage3.quest.CollectRedTokenQuest;
import com.zensarel.game.zombieage3.quest.CompleteDailyGoalQuest;
import com.zensarel.game.zombieage3.quest.CompleteMissionQuest;
import com.zensarel.game.zombieage3.quest.CritTimesQuest;
import com.zensarel.game.zombieage3.quest.DailyHuntQuestManager;
import com.zensarel.game.zombieage3.quest.DefendMissionQuest;
import com.zensarel.game.zombieage3.quest.DodgeAttackQuest;
import com.zensarel.game.zombieage3.quest.GetHitTimesQuest;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.quest.HaveFriendsQuest;
import com.zensarel.game.zombieage3.quest.HeadShotTimesQuest;
import com.zensarel.game.zombieage3.quest.KillBossQuest;
import com.zensarel.game.zombieage3.quest.KillByWeaponQuest;
import com.zensarel.game.zombieage3.quest.KillEnrageZombiesQuest;
import com.zensarel.game.zombieage3.quest.KillSpecZombieTypeQuest;
import com.zensarel.game.zombieage3.quest.KillZombiesQuest;
import com.zensarel.game.zombieage3.quest.MeleeKillZombiesQuest;
import com.zensarel.game.zombieage3.quest.MultiKillTimesQuest;
import com.zensarel.game.zombieage3.quest.PickCoinRewardQuest;
import com.zensarel.game.zombieage3.quest.Quest;
import com.zensarel.game.zombieage3.quest.QuestKey;
import com.zensarel.game.zombieage3.quest.QuestManager;
import com.zensarel.game.zombieage3.quest.QuestProtectXCitizen;
import com.zensarel.game.zombieage3.quest.QuestProtectionXMet;
import com.zensarel.game.zombieage3.quest.QuestReachComboX;
import com.zensarel.game.zombieage3.quest.ReachRankQuest;
import com.zensarel.game.zombieage3.quest.RemoveZombieHatQuest;
import com.zensarel.game.zombieage3.quest.RequestBackupQuest;
import com.zensarel.game.zombieage3.quest.RideBikeQuest;
import com.zensarel.game.zombieage3.quest.ShotBulletsQuest;
import com.zensarel.game.zombieage3.quest.SpinSlotQuest;
import com.zensarel.game.zombieage3.quest.SurviveQuest;
import com.zensarel.game.zombieage3.quest.TrainHeroQuest;
import com.zensarel.game.zombieage3.quest.TrainHeroToLevelQuest;
import com.zensarel.game.zombieage3.quest.UpgradeWeaponQuest;
import com.zensarel.game.zombieage3.quest.UpgradeWeaponToLevelQuest;
import com.zensarel.game.zombieage3.quest.UseBoostByIdQuest;
import com.zensarel.game.zombieage3.quest.UseBoostQuest;
import com.zensarel.game.zombieage3.quest.WinCoinSlotQuest;
import com.zensarel.game.zombieage3.quest.WinFullHpBattlesQuest;
import com.zensarel.game.zombieage3.quest.WinItemSlotQuest;
import com.zensarel.game.zombieage3.slot.SlotReward;

public class SttInfo {

	public static void postSttInfo() {
		GameSession game = GameSession.getInstance();
		int bikeCount = game.getCoinValue();
		int metreCount = game.getCashValue();
		// This value is 2 while the PromptGate flag is on and 1 otherwise.
		int levelCount = PromptGate.isFlagOn() ? 2 : 1;
		// The reward multiplier is rounded up, so 1.2 gives 2 and 3.0 stays 3.
		int scoreCount = MathUtils.ceil(game.getDataManager().getRewardData().getMultiplier());
		String statusText = game.getStatusText();

		String userId;
		AccessToken token = AccessToken.getCurrentAccessToken();
		// The user id comes from a current, unexpired access token when there is one. It is also
		// saved to user info, so later posts made without a token reuse it.
		if (token != null && !token.isExpired()) {
			userId = token.getUserId();
			game.getUserInfoData().setUserId(userId);
		} else {
			userId = game.getUserInfoData().getUserId();
		}

		// With no token and no stored id, the user id is sent as "0".
		if (userId == null || userId.length() <= 0) {
			userId = "0";
		}

		DebugLog.logInfo("SttInfo::postInfoToBackupTable() POST", userId, statusText);

		// Arguments fill the request by position. The coin value goes in as coinCount, the cash
		// value as levelCount, the rounded-up multiplier as scoreCount and the 1-or-2 flag value
		// as heroCount. The callback may store the returned account id for the next post.
		new BackupPostRequest(new BackupPostCallback(), game, userId, statusText, bikeCount, metreCount, scoreCount, levelCount).start();
	}

	public static void notifyHeroEvent(int value) {
		dispatchToModules(new Class[] {
				CollectCoinsQuest.class,
		}, value);
	}

	/**
	 * One kill: kill quests get the zombie type, then at most one kill-kind quest gets 1, then
	 * kill-by-weapon quests get the gun's damage kind (the DMG_ ids). The enrage quest counts only
	 * enraged kills, and bike unlocks count kills in bike racing last.
	 */
	public static void onLevelComplete(int zombieType, int killKind, int gunKind, boolean enraged, int missionType) {
		// The progress value here is the zombie type, not a count.
		dispatchToModules(
				new Class[] {
						KillZombiesQuest.class,
						KillSpecZombieTypeQuest.class,
						KillBossQuest.class,
				},
				zombieType);

		// Kill kinds 0 to 3 (blown up, burned, melee, frozen) each add one to a different quest.
		// Any other kind (a shot) adds nothing here.
		switch (killKind) {
		case 0:
			dispatchToModules(new Class[] { BlowUpZombiesQuest.class }, 1);
			break;
		case 1:
			dispatchToModules(new Class[] { BurnZombiesQuest.class }, 1);
			break;
		case 2:
			dispatchToModules(new Class[] { MeleeKillZombiesQuest.class }, 1);
			break;
		case 3:
			dispatchToModules(new Class[] { BreakIceBlockQuest.class }, 1);
			break;
		default:
			break;
		}

		dispatchToModules(
				new Class[] {
						KillByWeaponQuest.class,
				},
				gunKind);

		if (enraged) {
			dispatchToModules(new Class[] { KillEnrageZombiesQuest.class }, 1);
		}

		GameSession.getInstance().getBikeManager().updateOwned(missionType, 2, 1);
	}

	public static void onStartCountdown(int value, boolean isPeace) {
		dispatchToModules(new Class[] { SurviveQuest.class }, value);

		// PlayerStats turns the survival value into seconds, and the result is scaled to
		// milliseconds for the score: 90 s becomes 90000.
		PlayerStats survivorData = GameSession.getInstance().getDataManager().getSurvivorData();
		long timeSeconds = survivorData.getDurationSeconds(value);
		long timeMillis = timeSeconds * 1000;

		// Score submission goes through the activity, so it is posted to the UI thread.
		RGame.getContext().runOnUiThread(new TimeRecordRunnable(timeMillis));
		EventTracking.onCompleteMissionSurvival(isPeace, value, GameSession.getInstance().getCurrentLevel());
	}

	public static void onUnusedEvent(Bike bike) {
	}

	public static void reportRankUpdate(
			BaseQuest<QuestKey, GoalList> quest) {
		// Tracking reads the tutorial progress before completeQuest runs, so the event carries the
		// value from before the quest is completed.
		EventTracking.onQuestSkipped(quest, GameSession.getInstance().getDataManager().getTutorialState().getProgress());
		GameSession.getInstance().getDataManager().getTutorialState().completeQuest(quest);
	}

	public static void onSecondaryItemUnlocked(Hero hero) {
		// SecondaryCountdownListener calls this after advanceLevel, so the level quest gets the
		// new level. The training count quest then gets 1.
		dispatchToModules(new Class[] { TrainHeroToLevelQuest.class }, hero.getLevel());
		dispatchToModules(new Class[] { TrainHeroQuest.class }, 1);
		// The stats post is made before the cloud push.
		postSttInfo();
		CloudSaveManager.getInstance().pushDataToCloud(false);
	}

	public static void onPurchaseResult(SlotReward result) {
		// The pending item id is set first, for every reward type, so it is in place when the
		// dispatch below runs.
		WinItemSlotQuest.setPendingItemId(result.getItemId());

		// Type 1 adds its count to the coin-slot quest and type 2 to the item-slot quest. Any
		// other type dispatches nothing.
		if (result.getType() == 1) {
			dispatchToModules(new Class[] { WinCoinSlotQuest.class }, result.getCount());
		} else if (result.getType() == 2) {
			dispatchToModules(new Class[] { WinItemSlotQuest.class }, result.getCount());
		}
	}

	public static void onItemUnlocked(WeaponStats weapon) {
		// ItemCountdownListener calls this after advanceLevel, so the level quest gets the
		// weapon's new level.
		dispatchToModules(new Class[] { UpgradeWeaponToLevelQuest.class }, weapon.getLevel());
		dispatchToModules(new Class[] { UpgradeWeaponQuest.class }, 1);
		postSttInfo();
		CloudSaveManager.getInstance().pushDataToCloud(false);
	}

	public static void onRewardReady(boolean isNormalItem) {
		// Every reward counts one broken obstacle. Only a normal item also counts one TNT blow-up.
		dispatchToModules(new Class[] { BreakObstaclesQuest.class }, 1);
		if (isNormalItem) {
			dispatchToModules(new Class[] { BlowUpTntQuest.class }, 1);
		}
	}

	public static void onWinMission(boolean isHalfHp, int missionType, int level) {
		DebugLog.logInfo("SttInfo::onWinMission() fullHp", isHalfHp, "missionType", missionType, "missionIdx", level);

		dispatchToModules(new Class[] { CompleteMissionQuest.class }, 1);
		// Only a true isHalfHp adds to WinFullHpBattlesQuest, which the log line above labels
		// fullHp.
		if (isHalfHp) {
			dispatchToModules(new Class[] { WinFullHpBattlesQuest.class }, 1);
		}

		// Mission types 3 and 4 each add one to their own quest. Any other type counts only as a
		// completed mission.
		if (missionType == 3) {
			dispatchToModules(new Class[] { DefendMissionQuest.class }, 1);
		}
		if (missionType == 4) {
			dispatchToModules(new Class[] { QuestProtectXCitizen.class }, 1);
		}

		PromotionPopUpManager ppm = PromotionPopUpManager.getInstance();
		// With no popup manager instance, the end-of-game popup step is skipped.
		if (ppm != null) {
			ppm.onEndGame(true);
		}

		CloudSaveManager.getInstance().pushDataToCloud(false);

		EventTracking.onMissionCompleted(missionType, true);
		// The level goes to LevelAchievementRunnable, which submits it plus one.
		RGame.getContext().runOnUiThread(new LevelAchievementRunnable(level));
	}

	/**
	 * Managers are fetched once per call from the current session, then each quest class receives
	 * the same value from all four receivers in a fixed order. For example, {UseBoostQuest,
	 * UseBoostByIdQuest} with 3 runs eight calls, the four for UseBoostQuest first. An empty array
	 * does nothing.
	 */
	private static <T extends Quest> void dispatchToModules(Class<T>[] questTypes, int progressValue) {
		ManagerRegistry mEntityManager = GameSession.getInstance().getDataManager();
		QuestManager mTutorial = mEntityManager.getTutorialState();
		DailyHuntQuestManager mBalance = mEntityManager.getDailyHuntQuestManager();
		AchievementList mCallbackRegistry = mEntityManager.getCallbackRegistry();
		ItemGroup mItemGroup = GameSession.getInstance().getItemGroup();

		for (int i = 0; i < questTypes.length; i++) {
			Class<T> questType = questTypes[i];

			mTutorial.trigger(questType, progressValue);
			mBalance.tryCompleteQuest(questType, progressValue);
			mCallbackRegistry.unlockMatching(questType, progressValue);
			mItemGroup.applyToActive(questType, progressValue);
		}
	}

	public static void saveSttInfo() {
		DebugLog.logInfo("SttInfo::save()");
		GameSession game = GameSession.getInstance();

		// With no session, nothing is saved.
		if (game != null) {
			// Autosave is switched on only for this one commit, and the caller's previous setting
			// is put back afterwards.
			boolean attrOld = game.isAutoSave();
			game.setAutoSave(true);
			game.saveAndCommit();
			game.setAutoSave(attrOld);
		}
	}

	public static void notifyStatusA(int value) {
		dispatchToModules(new Class[] { CollectGiftEventQuest.class }, value);
	}

	public static void resetCounters() {
		GameSession.getInstance().getDataManager().getTutorialState().refreshQuests();
	}

	public static void notifyTrophy(int value) {
		dispatchToModules(new Class[] { QuestProtectionXMet.class }, value);
	}

	public static void saveAndSyncCounters() {
		saveSttInfo();

		// The item group's entries are deactivated only after the save has run.
		GameSession.getInstance().getItemGroup().deactivateAll();
	}

	public static void onLoseMission(int missionId) {
		// A loss sends no quest progress. It only ends the popup game as lost, pushes to the cloud
		// and tracks the mission as failed.
		PromotionPopUpManager ppm = PromotionPopUpManager.getInstance();
		if (ppm != null) {
			ppm.onEndGame(false);
		}

		CloudSaveManager.getInstance().pushDataToCloud(false);

		EventTracking.onMissionCompleted(missionId, false);
	}

	/**
	 * Sets energy to exactly 5 rather than adding to it: ending the refill timer fills it up.
	 */
	public static void onEnergyFull() {
		GameSession.getInstance().getDataManager().getSurvivorData().getEnergyManager().pauseEnergy();
	}

	public static void notifyCoinEvent(int value) {
		// Both boost quest classes get the same value, the plain one first.
		dispatchToModules(new Class[] { UseBoostQuest.class, UseBoostByIdQuest.class }, value);
	}

	public static void notifyGameStart() {
		dispatchToModules(new Class[] { RequestBackupQuest.class }, 1);
	}

	public static void onPlayTime(int value) {
		// The play time is stored on the survivor data before the quest dispatch.
		GameSession.getInstance().getDataManager().getSurvivorData().setPlayTime(value);
		dispatchToModules(new Class[] { CollectRedTokenQuest.class }, value);
	}

	public static void notifyIdle() {
		dispatchToModules(new Class[] { SpinSlotQuest.class }, 1);
	}

	public static void onSetLevel(int level) {
		GameSession game = GameSession.getInstance();
		// The session listener is notified before the multi-kill quest gets the value.
		game.notifyListener(level);

		dispatchToModules(new Class[] { MultiKillTimesQuest.class }, level);
	}

	/**
	 * An explosion that hit count zombies counts as a multi-kill, like a multi-hit.
	 */
	public static void onSecondaryRewardCount(int count) {
		onSetLevel(count);
	}

	public static void onSpin() {
		notifyIdle();
	}

	public static void notifyDailyGoalChanged() {
		// This behaves the same as notifyDailyGoalA, including its log line.
		notifyDailyGoalA();
	}

	public static void notifyDeath() {
		dispatchToModules(new Class[] { CritTimesQuest.class }, 1);
	}

	public static void notifyHeroPower(int value) {
		dispatchToModules(new Class[] { QuestReachComboX.class }, value);
	}

	public static void notifyReward() {
		dispatchToModules(new Class[] { GetHitTimesQuest.class }, 1);
	}

	public static void notifyItemUse(int value) {
		dispatchToModules(new Class[] { ShotBulletsQuest.class }, value);
	}

	/**
	 * Order: rank quest with the current level, then weapon, hero and bike housekeeping, then
	 * stats post and cloud push, then rank-up tracking. Achievement data is finished last.
	 */
	public static void onGameOver() {
		int level = GameSession.getInstance().getCurrentLevel();
		dispatchToModules(new Class[] { ReachRankQuest.class }, level);

		GameSession.getInstance().getWeaponBag().resetForNewRun();
		GameSession.getInstance().getHeroManager().hasChanges();
		GameSession.getInstance().getBikeManager().checkUnlocks();

		postSttInfo();
		CloudSaveManager.getInstance().pushDataToCloud(false);

		EventTracking.onRankUp(level, World.getInstance().getMaxScore());

		GameSession.getInstance().getDataManager().getAchievementData().reloadVipBackUp();
	}

	public static void notifyLevelStart(int level) {
		dispatchToModules(new Class[] { HaveFriendsQuest.class }, level);
	}

	public static void notifyLevelEnd() {
		dispatchToModules(new Class[] { RemoveZombieHatQuest.class }, 1);
	}

	public static void onRideBikeMetre(int metre) {
		dispatchToModules(new Class[] { RideBikeQuest.class }, metre);

		// Whether this run counts as a record comes from GameSession.isKnown().
		boolean isBestMetre = GameSession.getInstance().isKnown();
		DebugLog.logInfo("SttInfo::onRideBikeXMetre() metre", metre, "newRecord", isBestMetre);

		if (isBestMetre) {
			// The submitted value is the stored best distance, not the metre value passed to this
			// method.
			long metreData = GameSession.getInstance().getDataManager().getSurvivorData().getBestMetre();

			DebugLog.logInfo("SttInfo::onRideBikeXMetre() postMetre", metreData);

			RGame.getContext().runOnUiThread(new MetreRecordRunnable(metreData));
		}

		BikeManager bm = GameSession.getInstance().getBikeManager();
		bm.updateOwned(12, 3, metre);
		// Bike data is updated on every call, whether or not a record was set.
		bm.setSelectedLevel(metre);
	}

	public static void notifyDailyGoalA() {
		DebugLog.logInfo("SttInfo::onCompleteDailyGoal()");
		dispatchToModules(new Class[] { CompleteDailyGoalQuest.class }, 1);
	}

	public static void notifyDailyGoalB() {
		dispatchToModules(new Class[] { PickCoinRewardQuest.class }, 1);
	}

	public static void notifyDailyGoalC() {
		dispatchToModules(new Class[] { DodgeAttackQuest.class }, 1);
	}

	public static void notifyDailyGoalD() {
		dispatchToModules(new Class[] { HeadShotTimesQuest.class }, 1);
	}
}
