/*
 * Runs the timed event: its state is kept as child values of this GroupValue, its quest is built
 * from the static table filled by loadEventTable, and a countdown tracks its end. The server reply
 * arrives through FetchEventCallback, and parseServerData applies it only once both that reply and
 * local data (onDataLoaded) are present. startEvent then either begins a new event, resetting
 * claim flags and scores, or resumes the stored one. Scores are posted and the leaderboard fetched
 * through EventPostScoreUtil. The end-of-event reward flows from checkEventReward through
 * ScoreSubmitCallback and ClaimRewardCallback to checkGlobalReward.
 */
package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AssetReader;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UpdateManager;
import com.zensarel.game.fw.core.XorCipher;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.IntGroupValue;
import com.zensarel.game.fw.data.IntListValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.data.ScrambledLongValue;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.loadingtip.RewardGroup;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.parser.IdTable;
import com.zensarel.game.zombieage3.parser.ParseUtils;
import com.zensarel.game.zombieage3.parser.QuestParser;
import com.zensarel.game.zombieage3.parser.SquadSlots;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.quest.KillZombiesQuest;
import com.zensarel.game.zombieage3.quest.Quest;
import com.zensarel.game.zombieage3.scene.RewardDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.andengine.util.call.Callback;
import org.json.JSONArray;
import org.json.JSONObject;

public class GameEventManager extends GroupValue {
	public final static int ID_NONE = 0;
	public final static int ID_ACTIVE = 1;

	private final static int ID_QUEST_LIST = 5;

	private final static int ID_MISSION = 0;
	private final static int ID_EVENT_TIME = 1;
	private final static int ID_QUEST_SAVE = 2;

	// per quest progress flag data
	private final static int ID_PROGRESS = 3;

	/**
	 * Data of current spawn quest in event.<br>
	 * Each quest has challenge count for 5 claimable rewards.
	 */
	private final static int ID_QUEST_DATA = 4;

	private final static int ID_COUNTDOWN = 5;
	private final static int ID_EVENT_ID = 6;

	private final static int ID_PLAY_TIME = 10;
	private final static int ID_CLAIM_FLAG = 11;
	private final static int ID_CURRENT_SCORE = 12;
	private final static int ID_GLOBAL_REWARD = 13;

	private final static int ID_RANK_TYPE = 14;
	private final static int ID_BEST_SCORE = 15;

	private ScrambledIntValue lastMissionId;
	private CountdownTimer countDownTask;
	private ScrambledLongValue eventEndTime;
	private RewardGroup questSaver;
	private IntGroupValue progressFlags;

	private SquadSlots eventData;

	private Quest quest;

	/**
	 * Guards parseServerData and fetchEvent so event data is applied at most once until load
	 * clears it.
	 */
	private boolean dataFetched;

	/**
	 * Set by onDataLoaded; parsing a server reply waits for it.
	 */
	boolean dataLoaded;

	public GameEventManager(final int id, String urlFetch, String urlClaim,
			String urlFetchRank, String urlLeaderboard) {
		super(id);
		lastMissionId = new ScrambledIntValue(ID_MISSION);
		addChild(lastMissionId);
		eventEndTime = new ScrambledLongValue(ID_EVENT_TIME);
		addChild(eventEndTime);
		questSaver = new RewardGroup(ID_QUEST_SAVE);
		addChild(questSaver);
		progressFlags = new IntGroupValue(ID_PROGRESS, 0);
		addChild(progressFlags);

		// Touches flag children 0 to 4 so that isProgressClaimed, which reads them with
		// getChildOfType, finds one flag per claimable reward.
		int max = 5;
		for (int i = 0; i < max; i++) {
			progressFlags.getChildAt(i); // init childs
		}

		eventData = new SquadSlots(ID_QUEST_DATA, ID_QUEST_LIST);
		addChild(eventData);

		countDownTask = new CountdownTimer(ID_COUNTDOWN);
		addChild(countDownTask);
		currentEventId = new ScrambledIntValue(ID_EVENT_ID, -1);
		addChild(currentEventId);

		eventPlayTime = new ScrambledIntValue(ID_PLAY_TIME);
		addChild(eventPlayTime);

		GroupValue claimFlags = new GroupValue(ID_CLAIM_FLAG);
		addChild(claimFlags);
		// Inside the claim-flag group, ID_NONE and ID_ACTIVE serve as child ids for the rank list
		// and the per-rank reward lists.
		rankList = new IntListValue(ID_NONE);
		claimFlags.addChild(rankList);

		rewardList = new GroupValue(ID_ACTIVE);
		claimFlags.addChild(rewardList);

		currentScore = new ScrambledIntValue(ID_CURRENT_SCORE);
		addChild(currentScore);
		globalReward = new GlobalRewardState(ID_GLOBAL_REWARD);
		addChild(globalReward);

		rankType = new ScrambledIntValue(ID_RANK_TYPE);
		addChild(rankType);
		bestScore = new ScrambledIntValue(ID_BEST_SCORE);
		addChild(bestScore);
		// Unlike the values above, these two counters are not added with addChild.
		questPlayCount = new ObfuscatedInt();
		serverScore = new ObfuscatedInt();

		dataFetched = false;
		dataLoaded = false;
		serverJson = null; // reset
		leaderboard = new EventPostScoreUtil(this, urlFetchRank, urlLeaderboard);

		// Both requests are built here and triggered later with sendData2: the fetch request from
		// fetchEvent, the claim request from ScoreSubmitCallback. Cheat checks are skipped on
		// both.
		fetchRequest = FetchTask.send(new FetchEventCallback(this), urlFetch)
				.setSkipCheatCheck(true);

		leaderboardRequest = FetchTask.send(new ClaimRewardCallback(this),
				urlClaim).setSkipCheatCheck(true);

		countDownTask.setListener(new CountDownListener(this));
	}

	/**
	 * True for the event mission types, Mission.EVENT_KILL_ZOMBIE (100) to EVENT_BIKE_RACING (105).
	 */
	public static boolean isEventTypeSupported(int missionType) {
		return missionType >= Mission.EVENT_KILL_ZOMBIE && missionType <= Mission.EVENT_BIKE_RACING;
	}

	private boolean isCountDownRunning() {
		return countDownTask.isActive();
	}

	public Quest getCurrentQuest() {
		return quest;
	}

	/**
	 * Raw fetch reply; it stays set, so a later fetchEvent or onDataLoaded can parse it without
	 * resending.
	 */
	String serverJson;

	/**
	 * Without a quest it returns true. With a quest it returns false until server time is synced;
	 * then it returns true when the stored end time is zero or less. With an end time set, it
	 * needs the end to have passed. It is true once 86400000 ms (24 hours) have elapsed, or while
	 * the countdown is stopped if globalReward holds a pending reward for the current event id.
	 * Example: ended 2 hours ago, timer stopped, nothing pending gives false.
	 */
	public boolean isEventAvailable() {
		if (quest != null) {
			long lastEventEndTime = eventEndTime.getValue();
			long currentServerTime = GameSession.getInstance()
					.getCurrentServerTime();

			if (currentServerTime <= 0) // no time sync, dont fetch
				return false;

			if (lastEventEndTime > 0) {
				long timeDiff = currentServerTime - lastEventEndTime;
				if (timeDiff >= 0) {
					if (timeDiff >= 86400000l)
						return true;
					if (isCountDownRunning())
						return false;
					if (globalReward.hasPendingReward(getEventId()))
						return true;
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Id of the event's mission (the event table row), which is also its place in World's event
	 * chapter.
	 */
	public int getMissionId() {
		return lastMissionId.getValue();
	}

	public int getEventId() {
		return currentEventId.getValue();
	}

	ScrambledIntValue currentEventId;

	private ScrambledIntValue eventPlayTime;

	final void parseServerData() {
		if (dataFetched)
			return;

		// A null reply leaves dataFetched false, so a later call made after the reply arrives can
		// still parse.
		if (serverJson != null)
			dataFetched = true;

		try {
			JSONObject body = new JSONObject(serverJson);
			if (HttpConnectionTask.isCodeOk(body.getString("code"))) {
				JSONObject result = body.getJSONObject("result");

				int eventId = result.getInt("event_id");
				long eventEndTime = GetTimeFromServerTask.parseServerTime(result
						.getString("end_time"));
				int mission = result.getInt("mission_id");

				DebugLog.logInfo(
						"GameEventManager::parserDataFromServer() eventId",
						eventId, "missionId", mission,
						"mCurrentGlobalRank", getCurrentGlobalRank());

				// Only a positive parsed end time replaces the rank and reward tables and starts
				// the event; otherwise stored state is kept.
				boolean isExpired = eventEndTime > 0;
				if (isExpired) {
					JSONArray rewards = result.getJSONArray("rewards");
					// remove adapt reward
					final IntListValue ranks = rankList;

					// Clears old ranks and resets every stored reward list before refilling, so
					// lists beyond the new reward count stay empty instead of keeping earlier
					// goals.
					ranks.clear();
					int max = rewardList.childCount();
					for (int i = 0; i < max; i++) {
						rewardList.getChildOfType(i, GoalList.class)
								.resetAll();
					}
					JSONArray ranks_array = result.getJSONArray("ranks");
					for (int i = 0; i < ranks_array.length(); i++) {
						ranks.addValue(ranks_array.getInt(i));
					}

					int rewardSize = rewards.length();

					for (int i = 0; i < rewardSize; i++) {
						GoalList goalList;
						// Lists missing for higher indexes are created with five zero coin goals,
						// as load pads them, then overwritten by fillRewards.
						if (i >= rewardList.childCount()) {
							goalList = new GoalList(rewardList.childCount());
							for (int num = 0; num < 5; num++) {
								goalList.addCoinGoal(0);
							}
							goalList = rewardList.addChild(goalList);
						} else {
							goalList = rewardList.getChildOfType(i,
									GoalList.class);
						}
						fillRewards(goalList, rewards.getJSONArray(i));
					}

					DebugLog.logInfo(
							"GameEventManager::parserDataFromServer() mGlobalReward",
							rewardList.childCount());

					currentEventId.setValue(eventId);
					rankType.setValue(result.getInt("rank_type"));

					long currentTime = GameSession.getInstance()
							.getCurrentServerTime();
					// Set before startEvent, so without a synced server time the event is not
					// started and fetchEvent returns early until load clears the flag.
					dataFetched = true;
					// Duration is end minus now in milliseconds: end 10,000,000 and now 9,000,000
					// gives 1,000,000 ms, which startEvent turns into 1000 s.
					if (currentTime > 0)
						startEvent(mission, eventEndTime - currentTime,
								eventEndTime, true);
				}
			}
		} catch (Exception e) {
			if (GameConfig.isDebug()) {
				e.printStackTrace();
			}
			isEventAvailable();
		}
	}

	/**
	 * Writes rewards with positive quantity into consecutive goals, overwriting existing goals
	 * first and appending new ones past the current size; skipped entries use no slot. Example:
	 * quantities 5, 0, 3 on a list of five goals set goals 0 and 1 and leave goals 2 to 4 reset. A
	 * JSON error stops the loop, keeping goals already written. ClaimRewardCallback also uses it
	 * for the previous event's rewards.
	 */
	void fillRewards(GoalList goalList, final JSONArray rewards) {
		goalList.resetAll();
		int mSize = goalList.childCount();
		int rSize = rewards.length();
		if (rSize > 0) {
			try {
				int goalIndex = 0;

				for (int i = 0; i < rSize; i++) {
					final JSONObject rObj = rewards.getJSONObject(i);
					int type = rObj.getInt("type");
					int quantity = rObj.getInt("quantity");

					if (quantity <= 0)
						continue;

					int id = rObj.getInt("id");

					if (goalIndex < mSize) {
						final Goal goal = goalList.getGoal(goalIndex);
						goal.setValues(type, id, quantity);
					} else {
						final Goal goal = Goal.create(goalIndex, type, id,
								quantity);
						goalList.addGoal(goal);
					}

					goalIndex++;

				}

			} catch (Exception e) {
				if (GameConfig.isDebug()) {
					e.printStackTrace();
				}
			}
		}
	}

	EventPostScoreUtil leaderboard;

	private ObfuscatedInt questPlayCount;
	private ObfuscatedInt serverScore;

	private GroupValue rewardList;

	private IntListValue rankList;

	public IntListValue getRankList() {
		return rankList;
	}

	public GroupValue getRewardList() {
		return rewardList;
	}

	public CountdownTimer getCountdownTimer() {
		return countDownTask;
	}

	/**
	 * Starts a new run: counts one more play and persists it, then zeroes the per-run counter. It
	 * records the baseline score as quest progress for type 44 quests, the best score for rank
	 * type 1, and -1 otherwise.
	 */
	protected void resetProgress() {
		eventPlayTime.addValue(1);
		
		eventPlayTime.saveAndCommit();
		questPlayCount.setValue(0);
		serverScore
				.setValue(isQuestActive() ? quest.getProgress() : (rankType.getValue() == 1 ? bestScore
						.getValue() : -1));
	}

	private ScrambledIntValue currentScore;

	private ScrambledIntValue bestScore;

	GlobalRewardState globalReward;

	private ScrambledIntValue rankType;

	public int getServerScore() {
		return serverScore.getValue();
	}

	/**
	 * Type 44 quests (bike rides) use the run's distance level. Otherwise rank type 1 uses the
	 * per-run counter and other rank types the accumulated counter.
	 */
	public int getEventScore() {
		boolean isQuest = quest != null && quest.getType() == 44;
		return isQuest ? GameSession.getInstance().getHeroIndex()
				: rankType.getValue() == 1 ? questPlayCount.getValue()
						: currentScore.getValue();
	}

	/**
	 * Picks the same value postEventScore submits. Rank type 0 selects currentScore here, while
	 * getEventScore selects currentScore for any rank type other than 1.
	 */
	public int getRankScore() {
		return isQuestActive() ? quest.getProgress()
				: rankType.getValue() == 0 ? currentScore.getValue()
						: bestScore.getValue();
	}

	private boolean isQuestActive() {
		boolean isQuest = quest != null
				&& quest.getType() == 44;
		return isQuest;
	}

	public long getCurrentGlobalRank() {
		long t = leaderboard.getRank();
		return t;
	}

	public boolean isLeaderboardLoaded() {
		return leaderboard.isLoaded();
	}

	/**
	 * With createQuest set, copies the table row for the mission into eventData, falling back to
	 * the row keyed 0 for unknown missions. It then rebuilds the quest from eventData, counting in
	 * mode 0 for type 44 and 1 otherwise. The quest's target comes from claimable index 4, the
	 * last of the five. Progress is restored from questSaver only when resuming, after the target
	 * is set.
	 */
	private void loadEventData(int missionId, boolean createQuest) {
		if (createQuest) {
			IntTuple eventRecord = eventRecords.get(missionId);
			if (eventRecord != null) {
				eventData.apply(eventRecord);
			} else {
				eventData.apply(eventRecords.get(0));
			}
		}

		if (getEventData() != null) {
			DebugLog.logInfo("GameEventManager::loadEventData() createQuest",
					getEventData().getPrimary(),
					getEventData().getSecondaryCount());
			quest = QuestParser.createTask(getEventData().getPrimary(),
					getEventData().getSecondaryCount());

			if (quest != null) {
				quest.setCountMode(quest.getType() == 44 ? 0 : 1);
				quest.setRequestQuantity(getQuestTarget(4));

				if (quest == null) {
					DebugLog.logInfo("GameEventManager::loadEventData() nullQuest");
				} else {
					if (!createQuest) {
						quest.loadFrom(questSaver);
					}
					DebugLog.logInfo("GameEventManager::loadEventData() mQuest",
							quest.getProgress(), quest.getTarget());
				}
			}
		}
	}

	/**
	 * @param missionId
	 * @param millisDuration
	 * @param eventEndTime
	 *            its value set by server
	 * @param createNewEvent
	 */
	private void startEvent(int missionId, long millisDuration,
			long eventEndTime, boolean createNewEvent) {
		// Missions without a table row are not started; otherwise both a positive end time and a
		// positive duration are needed.
		boolean isEventExistInData = eventRecords.get(missionId) != null;
		DebugLog.logInfo("GameEventManager::startEvent() isEventExistInData",
				isEventExistInData, "missionId", missionId, "endTime",
				eventEndTime, "newQuest", createNewEvent, "millisDuration",
				millisDuration);

		if (!isEventExistInData) {
			isEventAvailable();
		} else if (eventEndTime > 0 && millisDuration > 0) {
			dataFetched = true;
			DebugLog.logInfo(
					"GameEventManager::startEvent() missionId",
					missionId, "endTime",
					eventEndTime, "newQuest", createNewEvent);

			if (createNewEvent) {
				this.eventEndTime.setValue(eventEndTime);
			} else {
				// When resuming, the passed end time is replaced by the stored one, so only a new
				// event writes eventEndTime.
				eventEndTime = this.eventEndTime.getValue();
			}

			// Milliseconds are truncated to whole seconds: 1500 ms gives 1 s, and anything under
			// 1000 ms gives 0, which skips the event.
			long remainSeconds = (long) (millisDuration / 1000f);
			DebugLog.logInfo(
					"GameEventManager::startEvent() remainSeconds",
					remainSeconds);
			if (remainSeconds > 0) {
				loadEventData(missionId, createNewEvent);

				if (getEventData() != null) {
					UpdateManager updateManager = UpdateManager.getInstance();
					if (createNewEvent) {
						// Only a new event restarts the countdown, anchored to both server time
						// and the local update clock; a resumed timer keeps its stored state and
						// is only re-registered below.
						countDownTask.start(remainSeconds, GameSession
								.getInstance().getCurrentServerTime(),
								UpdateManager.currentTime());
					}

					updateManager.add(countDownTask, true);
					if (createNewEvent) {

						lastMissionId.setValue(missionId);
						this.eventEndTime.setValue(eventEndTime);
						if (quest != null) {
							questSaver.loadReward(quest);
						}

						// Resets the five claim flags and all scores, then persists everything in
						// one saveAndCommit before resetting the leaderboard and scheduling the
						// end notification.
						int flagMax = 5;
						for (int i = 0; i < flagMax; i++) {
							progressFlags.updateAt(i, 0);
						}
						eventPlayTime.setValue(0);
						currentScore.setValue(0);
						bestScore.setValue(0);
						
						saveAndCommit();
						leaderboard.reset();
						
						NotificationCenter.addEventEndNotification(millisDuration);
						
						questPlayCount.setValue(0);
					} else {
						// A resumed event refreshes the leaderboard, which first posts the current
						// score.
						fetchLeaderboard(false);
					}

					leaderboard.setRankType(rankType.getValue());
					leaderboard.setReady(isQuestActive());
				}
			} else {
				isEventAvailable();
			}
		}
	}

	private FetchTask fetchRequest;
	FetchTask leaderboardRequest;

	/**
	 * Does nothing once event data is fetched. With time left on the persisted countdown, it
	 * resumes the stored mission. Otherwise it parses a reply that has already arrived, but only
	 * after local data is loaded. If no reply exists, it sends the fetch request, whose callback
	 * stores the reply.
	 */
	public void fetchEvent() {
		if (dataFetched) {
			return;
		}
		long lastEventEndTime = eventEndTime.getValue();
		long remainTime = countDownTask.getRemaining();
		DebugLog.logInfo(
				"GameEventManager::fetchEvent() lastEventEndTime",
				lastEventEndTime, "remainTime", remainTime);
		DebugLog
				.logInfo(
						"GameEventManager::fetchEvent() lastEventEndTime",
						new SimpleDateFormat("dd/MM/yyyy hh-mm-ss")
								.format(new Date(lastEventEndTime)),
						"remainTime", remainTime);

		if (remainTime > 0) { // remain event time, check our timer
			DebugLog.logInfo(
					"GameEventManager::fetchEvent() loadOldEvent mCountDownTask.isRunning()",
					countDownTask.isActive());
			startEvent(lastMissionId.getValue(), remainTime,
					lastEventEndTime, false);
		} else {
			// try fetch new event from server
			if (serverJson != null) {
				boolean isDataLoaded = dataLoaded;
				if (isDataLoaded) {
					parseServerData();
				}
			} else {
				fetchRequest.sendData2(null);
			}
		}
	}

	/**
	 * Marks local data ready and parses any server reply received before it; if none has arrived,
	 * FetchEventCallback parses it on arrival.
	 */
	public void onDataLoaded() {
		DebugLog.logInfo(
				"GameEventManager::onDataLoadedFinished() mDataFetchedFromServer",
				serverJson, "mFetched", dataFetched);
		dataLoaded = true;
		parseServerData();

	}

	@Override
	protected void onChanged() {
		super.onChanged();

		// On every change, the countdown is passed to the session state's trackCounter.
		GameSession.getInstance().getDataManager().getSessionState()
				.trackCounter(countDownTask);
	}

	public SquadSlots getEventData() {
		return eventData;
	}

	/**
	 * Returns 0 when there is no quest or event data; otherwise the target count stored for that
	 * claimable index.
	 */
	public int getQuestTarget(int claimableIndex) {
		return quest != null && getEventData() != null ? getEventData()
				.getCountAt(claimableIndex) : 0;
	}

	public boolean canClaimProgress(int progressIndex) {
		return quest != null && getEventData() != null ? getEventData()
				.canSpawn(quest.getProgress(), progressIndex) : false;
	}

	public boolean isProgressClaimed(int claimableIndex) {
		return progressFlags.getChildOfType(claimableIndex, ScrambledIntValue.class)
				.getValue() > 0;
	}

	/**
	 * Sets and persists the claimed flag before the goals are applied. It does not check
	 * canClaimProgress; callers do.
	 */
	public GoalList claimReward(int claimableIndex) {
		progressFlags.updateAt(claimableIndex, 1);
		progressFlags.saveAndCommit();

		GoalList slot = getEventData().getSlot(claimableIndex);

		GameSession.getInstance().applyGoals(slot.getGoals(), true);

		return slot;
	}

	/**
	 * Claims only the lowest-index reward that is reached and not yet claimed, then stops, so each
	 * call shows at most one dialog; the message numbers the milestone from 1.
	 */
	public void claimProgressReward(BaseScene requester) {
		SquadSlots eventData = getEventData();
		if (eventData != null) {
			int count = eventData.getCapacity();
			for (int i = 0; i < count; i++) {
				if (canClaimProgress(i) && !isProgressClaimed(i)) {
					GoalList rewards = claimReward(i);
					EventTracking.onEventReward(getEventId(),
							i + 1);
					SceneManager
							.findSceneByClass(RewardDialog.class)
							.setReward(
									rewards,
									RES.event_progress_reward,
									TextUtils.format(
											RES.event_target_complete,
											TimeFormat
													.formatWithCommas((long) (i + 1)),
											getCurrentQuest().getType() == 44 ? getCurrentQuest()
													.describeTarget(getQuestTarget(i))
													: getCurrentQuest().describeTarget(
															getQuestTarget(i)))).showScene(requester);

					break;
				}
			}
		}
	}

	/**
	 * Runs when the global reward holds goals or force is set. Goals are granted only if
	 * globalReward.canClaim, and the check flag is cleared and saved before granting. Either way
	 * the goals are reset afterwards and checkEventReward runs, which may start a fresh claim.
	 */
	public void checkGlobalReward(BaseScene requester, boolean force) {
		GoalList rewards = globalReward.getRewards();
		boolean check = rewards.hasProgress() || force;
		DebugLog.logInfo(
				"GameEventManager::postEventScore() checkEventReward() check",
				check);
		if (check) {
			if (rewards.hasProgress()) {
				if (globalReward.canClaim()) {
					globalReward.clearCheck();
					globalReward.saveAndCommit();
					RewardCalculator.convertOwnedRewards(rewards);
					GameSession.getInstance().applyGoals(rewards.getGoals());
					SceneManager
							.findSceneByClass(RewardDialog.class)
							.setReward(
									rewards,
									RES.event_complete_header,
									TextUtils.format(
											RES.event_complete_message,
											TimeFormat
													.formatWithCommas((long) globalReward.getRank()),
											Integer.valueOf(globalReward.getScore()))).showScene(requester);
				}
				rewards.resetAll();
				checkEventReward();
			} else {
				checkEventReward();
			}
		}
	}

	/**
	 * Counts milestones that are reached but not yet claimed; 0 without event data.
	 */
	public int getClaimableCount() {
		int count = 0;
		SquadSlots eventData = getEventData();

		if (eventData != null) {
			int capacity = eventData.getCapacity();
			for (int i = 0; i < capacity; i++) {
				boolean canClaim = canClaimProgress(i);
				boolean isClaimed = isProgressClaimed(i);
				count += canClaim && !isClaimed ? 1 : 0;
			}
		}
		return count;
	}

	/**
	 * Scans from the top for the highest reached milestone and returns it 1-based: with five
	 * milestones and the first three reached it returns 3; with none, 0.
	 */
	public int getLastUnlockedIndex() {
		SquadSlots eventData = getEventData();
		if (eventData != null) {
			for (int i = eventData.getCapacity() - 1; i >= 0; i--) {
				if (canClaimProgress(i)) {
					return i + 1;
				}
			}
		}
		return 0;
	}

	private static Hashtable<Integer, IntTuple> eventRecords;

	/**
	 * Fills the static mission table that startEvent and loadEventData read, from the
	 * tab-separated events.txt whose first line names the columns. Empty lines and rows with an
	 * unparseable id are skipped. questId goes through IdTable, and requestId is read as a number
	 * or else through IdTable. requestQuantity becomes the count array. A later row with the same
	 * id replaces an earlier one.
	 */
	public static void loadEventTable() {
		eventRecords = new Hashtable<Integer, IntTuple>();

		Array<String> lines = AssetReader.readAssetLines(RGame.getContext(),
				"events.txt", XorCipher.getInstance().getAssetKey());

		int nLine = lines.size;

		IdTable idTable = IdTable.getInstance();
		Hashtable<String, Integer> columns = new Hashtable<String, Integer>();
		String line = lines.get(0);
		int lineLength;
		String[] columnNames = line.split("\t");
		int i;
		for (i = 0; i < columnNames.length; i++) {
			columns.put(columnNames[i], i);
		}

		for (i = 1; i < nLine; i++) {
			line = lines.get(i);
			lineLength = line.length();
			if (lineLength > 0) {
				String[] columnValues = line.split("\t");
				if (columnValues.length > 0) {
					Integer id = ParseUtils.parseInteger(columnValues[columns
							.get("id")]);
					if (id != null) {
						int questType = idTable
								.getId(columnValues[columns.get("questId")]);

						// Quest requestId, it can be a type of squad
						Integer requestId = ParseUtils
								.parseInteger(columnValues[columns
										.get("requestId")]);
						if (requestId == null) {
							requestId = idTable
									.getId(columnValues[columns.get("requestId")]);
						}

						int[] countArray = ParseUtils.parseScaledInts(
								columnValues[columns.get("requestQuantity")], 1.0f);

						eventRecords.put(id,
								IntTuple.create(questType, requestId, countArray));
					}
				}
			}
		}
	}

	/**
	 * Posts the current score first; LeaderboardCallback then fetches the leaderboard, also when
	 * no score is posted. The sign-in state is only logged.
	 */
	public EventPostScoreUtil fetchLeaderboard(boolean importProfile) {
		boolean isSignIn = ((MainActivity) RGame.getContext()).isSignedIn();
		DebugLog
				.logInfo(
						"GameEventManager::fetchLeaderboard() mCurrentEventId.getValue()",
						currentEventId.getValue(), "autoSignIn",
						importProfile, "isSignIn", isSignIn);

		postEventScore(new LeaderboardCallback(this, importProfile), importProfile);

		return leaderboard;
	}

	/**
	 * Only raises local values: when the server score beats getRankScore, it lifts the counter
	 * getRankScore reads in the current mode and takes the server play time. Example: rank type 0,
	 * local 40, server 55 sets currentScore to 55; server 30 changes nothing.
	 */
	public void updateServerScoreInfo(int scoreOnServer, int playTimeOnServer) {
		int score = getRankScore();
		DebugLog.logInfo(
				"GameEventManager::updateServerScoreInfo()#0 currentScore",
				score, "serverScore", scoreOnServer, "serverPlayTime",
				playTimeOnServer);
		if (score < scoreOnServer) {
			if (isQuestActive()) {
				if (quest.getProgress() < scoreOnServer) {
					quest.setProgress(scoreOnServer);
				}
			} else if (rankType.getValue() == 0) {
				if (currentScore.getValue() < scoreOnServer) {
					currentScore.setValue(scoreOnServer);
				}
			} else if (bestScore.getValue() < scoreOnServer) {
				bestScore.setValue(scoreOnServer);
			}
			eventPlayTime.setValue(playTimeOnServer);
			saveAndCommit();
		}
		DebugLog.logInfo(
				"GameEventManager::updateServerScoreInfo()#1 currentScore",
				getRankScore(), "mEventPlayTime", eventPlayTime.getValue());
	}

	/**
	 * Each KillZombiesQuest update adds 1 to the counters whatever count is, and bestScore keeps
	 * the highest per-run count. Quest progress moves only while the countdown runs and the class
	 * matches exactly. True when this call completes the quest.
	 */
	public <T extends Quest> boolean updateQuestProgress(Class<T> questClass,
			int count) {
		boolean isEventQuest = false;
		if (questClass == KillZombiesQuest.class) {
			currentScore.addValue(1);
			questPlayCount.addValue(1);
			if (questPlayCount.getValue() > bestScore.getValue()) {
				bestScore.setValue(questPlayCount.getValue());
			}
		}

		if (isCountDownRunning() && quest != null
				&& quest.getClass() == questClass) {
			isEventQuest = quest.onProgress(count);
		}

		return isEventQuest;
	}

	/**
	 * A non-null callback is called with null when no countdown runs or the score is 0 or less, so
	 * fetchLeaderboard's chain continues without a post.
	 */
	public void postEventScore(Callback<Void> callback, boolean autoSignIn) {
		DebugLog
				.logInfo(
						"GameEventManager::postEventScore() hasEventRunning()",
						isCountDownRunning(), "postScoreCallback != null",
						callback != null);

		if (!isCountDownRunning()) {
			// no event, callback
			if (callback != null) {
				callback.onCallback(null);
			}
			return;
		}

		boolean isUseQuestProgress = isQuestActive();
		int currentScore = isUseQuestProgress ? quest.getProgress()
				: (rankType.getValue() == 0 ? this.currentScore.getValue()
						: this.bestScore.getValue());

		DebugLog
				.logInfo(
						"GameEventManager::postEventScore() score",
						currentScore,
						"isUseQuestProgress " + isUseQuestProgress);

		if (currentScore > 0) {
			// Extra data sent with the score: the session status text and counter joined as
			// status;counter.
			String userStr = TextUtils.format("%s;%d", GameSession.getInstance()
					.getStatusText(), Integer.valueOf(GameSession.getInstance().getCounter()));
			leaderboard.postEventScore3(currentScore,
					getEventId(), eventPlayTime.getValue(), callback,
					autoSignIn, userStr);
		} else {
			// no score, callback
			if (callback != null) {
				callback.onCallback(null);
			}
		}
	}

	/**
	 * Starts the claim chain only when globalReward needs a check and either belongs to another
	 * event id or the countdown has stopped. ScoreSubmitCallback then receives the string from
	 * requestAccountId and sends the claim request.
	 */
	public void checkEventReward() {
		boolean didEventOver = globalReward.isNeedCheck();
		boolean isOldEventReward = globalReward.getEventId() != getEventId();
		boolean isOldEventEnded = didEventOver && (isOldEventReward || !isCountDownRunning());

		boolean willCheck = didEventOver && isOldEventEnded;
		DebugLog.logInfo(
				"GameEventManager::checkEventReward() willCheck", willCheck,
				"mEventGlobalReward.isNeedCheck()", globalReward.isNeedCheck());
		if (willCheck) {
			GameSession.getInstance().getUserInfoData()
					.requestAccountId(new ScoreSubmitCallback(this), false);
		}
	}

	@Override
	public void save() {
		// Copies quest progress into questSaver before super.save, so the persisted group includes
		// it.
		if (quest != null) {
			questSaver.loadReward(quest);
		}
		if (quest != null) {
			DebugLog.logInfo("GameEventManager::save() mQuest",
					quest.getProgress(), quest.getTarget());
		}
		DebugLog.logInfo("GameEventManager::save() mQuestData",
				questSaver.getRewardValue(), questSaver.isEnabled());

		super.save();
	}

	@Override
	public void load() {
		DebugLog.logInfo("GameEventManager::load()");
		// Clearing dataFetched lets fetchEvent and parseServerData run again after a load.
		dataFetched = false;
		super.load();
		DebugLog.logInfo(
				"GameEventManager::load() lastEventEndTime",
				eventEndTime.getValue(), "remainTime",
				countDownTask.getRemaining());

		// correct rewards
		int requiredSize = rankList.size();

		for (int i = rewardList.childCount(); i < requiredSize; i++) {
			// one set per rank
			GoalList goalList = new GoalList(i);
			for (int j = 0; j < 5; j++) {
				goalList.addCoinGoal(0);
			}
			rewardList.addChild(goalList);
		}
		rewardList.load();
		// Rebuilds the quest from the stored mission without applying a table row, restoring its
		// progress from questSaver.
		loadEventData(lastMissionId.getValue(), false);
	}
}
