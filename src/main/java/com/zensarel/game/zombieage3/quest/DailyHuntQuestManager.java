/*
 * Runs a daily set of six quests and a weekly milestone track as a persisted value group. Quest
 * definitions come from an encrypted goals table split into pools. refresh() starts each day by
 * picking one quest per slot (slot i draws from pool i % 3) and storing the picks, targets and
 * rewards in child values, which load() turns back into the live quest list. tryCompleteQuest
 * feeds progress, claimQuest pays a finished quest and counts it toward the week, and checkReward
 * pays each newly reached milestone once, while per-pool recent-pick lists travel through string
 * children in save() and load().
 */
package com.zensarel.game.zombieage3.quest;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AssetReader;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.XorCipher;
import com.zensarel.game.fw.data.BooleanValue;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.IntGroupValue;
import com.zensarel.game.fw.data.IntListValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.data.ScrambledLongValue;
import com.zensarel.game.fw.data.StringValue;
import com.zensarel.game.zombieage3.loadingtip.ChoiceGroup;
import com.zensarel.game.zombieage3.loadingtip.DailyLoginGroup;
import com.zensarel.game.zombieage3.loadingtip.InfoData;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.parser.IdTable;
import com.zensarel.game.zombieage3.parser.ParseUtils;
import com.zensarel.game.zombieage3.parser.QuestParser;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.utils.EventTracking;
import com.zensarel.game.zombieage3.utils.RewardTable;
import com.zensarel.game.zombieage3.utils.SttInfo;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.ManagerRegistry;

import org.andengine.util.call.Callback;

public class DailyHuntQuestManager extends GroupValue {
	public interface QuestListener {
		void onQuestsChanged();
	}

	public static final boolean ENABLED = true;

	/**
	 * Length of the week cycle: the daily login board has this many days, refresh starts a new
	 * week once daysOfWeek reaches it, and load uses it as the modulus of the streak.
	 */
	private static final int DAYS_PER_WEEK = 7;
	/**
	 * Cap for bonusChance; refresh adds one per completed week only while the value is below it.
	 */
	private static final int MAX_BONUS_COUNT = 52;
	private static final int SLOT_0 = 0;
	private static final int SLOT_1 = 1;
	private static final int SLOT_2 = 2;
	private static final int SLOT_3 = 3;
	private static final int COUNT_3 = 3;
	private static final int COUNT_2 = 2;
	private static final int COUNT_6 = 6;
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
	/**
	 * Ids continue past ID_13 as 14, 15 and 16, so every child added in the constructor has its
	 * own id.
	 */
	private static final int WEEK_REWARD_ID = ID_8 + 6;
	private static final int DAILY_LOGIN_ID = WEEK_REWARD_ID + 1;
	private static final int CLAIMED_MILESTONES_ID = DAILY_LOGIN_ID + 1;

	/**
	 * One list of quest definitions per pool index read from the first goals column; selection
	 * only draws from pools 0 to 2.
	 */
	private Array<RewardTable>[] questPools;
	/**
	 * Minimum mission level for each entry, kept at the same index as its definition in
	 * questPools.
	 */
	private Array<Integer>[] questWeights;
	/**
	 * Per-pool indexes already offered, oldest first; selectQuestIndex moves each pick to the end,
	 * and only the first three lists are persisted.
	 */
	private Array<Integer>[] usedIndices;

	private Callback<Quest> completeCallback;

	// progress
	private BooleanValue resetFlag;
	/**
	 * Count of consecutive days on which all six quests were claimed; refresh raises it when
	 * resetFlag is set and zeroes it otherwise, and load derives the day of the week from it.
	 */
	private ScrambledIntValue resetCount;
	/**
	 * Six slot groups, one per daily quest, each holding the chosen pool index and quest and a
	 * done flag that claimQuest sets.
	 */
	private GroupValue questSlots;
	/**
	 * Start of the current quest day in milliseconds, moved back to the day boundary by refresh;
	 * zero before the first refresh.
	 */
	private ScrambledLongValue lastResetTime;
	/**
	 * Comma-separated copies of usedIndices for pools 0, 1 and 2, filled only by save().
	 */
	private StringValue usedIdsPart0;
	private StringValue usedIdsPart1;
	private StringValue usedIdsPart2;
	/**
	 * Persisted reward of each slot, copied into the quest's reward list on refresh and load.
	 */
	private GroupValue rewardSlots;
	/**
	 * One reward per milestone for the current week, rebuilt at each new week and read by
	 * checkReward.
	 */
	private GoalList weekRewards;
	private ScrambledIntValue bonusChance;
	/**
	 * Target chosen for each slot on refresh; zero means none was stored and the pool default
	 * stays.
	 */
	private IntGroupValue questCounters;
	/**
	 * Days counted since the week started; refresh adds one per elapsed day and resets it to zero
	 * after seven.
	 */
	private ScrambledIntValue daysOfWeek;
	/**
	 * Quests claimed this week, compared against the milestone thresholds.
	 */
	private ScrambledIntValue finishedQuests;
	private BooleanValue weekRewardClaimed;
	/**
	 * Scratch list that checkReward fills with newly reached milestone rewards, pays out and then
	 * empties.
	 */
	private GoalList claimRewards;
	/**
	 * Milestone values already paid this week; cleared when a new week starts.
	 */
	private IntListValue claimedMilestones;
	private DailyLoginGroup dailyHuntBoard;

	// other
	private Array<Quest> currentQuests;
	private Array<QuestListener> listeners;
	private MilestoneTracker milestones;

	public static long getDaySeconds() {
		return 86400;
	}

	/**
	 * Builds the fixed child layout of six slots, six reward goals and seven-entry milestone
	 * lists, then parses the quest pools that refresh and load index into.
	 */
	public DailyHuntQuestManager(int id) {
		super(id);

		milestones = new MilestoneTracker();

		resetFlag = addChild(new BooleanValue(ID_0));
		resetCount = addChild(new ScrambledIntValue(ID_1));
		{
			questSlots = addChild(new GroupValue(ID_2));
			for (int i = 0; i < 6; i++) {
				questSlots.addChild(new ChoiceGroup(i));
			}
		}
		lastResetTime = addChild(new ScrambledLongValue(ID_3));

		usedIdsPart0 = addChild(new StringValue(ID_4));
		usedIdsPart1 = addChild(new StringValue(ID_5));
		usedIdsPart2 = addChild(new StringValue(ID_6));
		rewardSlots = addChild(new GroupValue(ID_7));
		weekRewards = addChild(new GoalList(ID_8));
		bonusChance = addChild(new ScrambledIntValue(ID_9));
		questCounters = addChild(new IntGroupValue(ID_10, 0));

		daysOfWeek = addChild(new ScrambledIntValue(ID_11));
		finishedQuests = addChild(new ScrambledIntValue(ID_12));

		weekRewardClaimed = addChild(new BooleanValue(ID_13, false));

		claimRewards = addChild(new GoalList(WEEK_REWARD_ID));
		claimedMilestones = addChild(new IntListValue(CLAIMED_MILESTONES_ID));

		for (int i = 0; i < 6; i++) {
			rewardSlots.addChild(Goal.createKind0(i, 0));
			questCounters.getChildAt(i);
		}
		// One coin goal per milestone in both lists, so goal i lines up with milestone i in
		// checkReward.
		for (int i = 0; i < milestones.getMilestoneCount(); i++) {
			weekRewards.addCoinGoal(0);
			claimRewards.addCoinGoal(0);
		}

		dailyHuntBoard = addChild(new DailyLoginGroup(DAILY_LOGIN_ID, DAYS_PER_WEEK));

		currentQuests = new Array<>();
		listeners = new Array<>();

		// Lists start empty here; load() fills the first three from the stored strings.
		usedIndices = new Array[6];
		for (int i = 0; i < usedIndices.length; i++) {
			usedIndices[i] = new Array<>();
		}
		loadGoals();
	}

	private int getQuestCount() {
		return currentQuests.size;
	}

	/**
	 * Resets every quest in every pool and restores its default target, the last of its five
	 * levels, so only the six quests picked next carry a level-based target.
	 */
	private void resetQuestProgress() {
		for (int i = 0; i < questPools.length; i++) {
			Array<RewardTable> tables = questPools[i];
			for (int j = 0; j < tables.size; j++) {
				RewardTable reward = tables.get(j);
				Quest quest = reward.getOwner();
				quest.reset();

				int[] levels = reward.getLevels();
				int maxLevel = levels[levels.length - 1];
				quest.setRequestQuantity(maxLevel);
			}
		}
	}

	/**
	 * Reads goals.txt with the cipher's asset key and parses each data row into questPools and
	 * questWeights; both are rebuilt from empty, so a second call drops earlier definitions.
	 */
	private void loadGoals() {
		questPools = new Array[6];
		for (int i = 0; i < questPools.length; i++) {
			questPools[i] = new Array<>();
		}
		questWeights = new Array[questPools.length];
		for (int i = 0; i < questWeights.length; i++) {
			questWeights[i] = new Array<>();
		}

		String path = "goals.txt";
		byte[] key = XorCipher.getInstance().getAssetKey();
		Array<String> lines = AssetReader.readAssetLines(RGame.getContext(), path, key);

		// the first line is the table header
		int size = lines.size;
		for (int i = 1; i < size; i++) {
			parseGoalLine(lines.get(i));
		}
	}

	/**
	 * Picks one index into a pool for today and records it as the newest entry of usedIndices.
	 * Eligible entries are unused, need a minimum level of at most maxLevel and pass the bike
	 * rule; one is drawn uniformly. If none remain, a used entry is reused without rechecking the
	 * level or bike rule.
	 */
	private int selectQuestIndex(Array<RewardTable> tables, Array<Integer> usedIndices, Array<Integer> weights, int maxLevel) {
		Array<Integer> candidates = new Array<>();
		int total = tables.size;

		DebugLog.logInfo("DailyHuntQuestManager::selectQuestIdx() usedIndices.size", usedIndices.size, usedIndices,
				" -- totalQuest = ", total);
		for (int i = 0; i < total; i++) {
			boolean isNew = true;
			for (int j = 0; j < usedIndices.size; j++) {
				if (i == usedIndices.get(j)) {
					isNew = false;
					break;
				}
			}
			if (!isNew) {
				continue;
			}

			int minRequiredLevel = weights.get(i);

			boolean isEligible = minRequiredLevel <= maxLevel;

			if (isEligible) {
				RewardTable reward = tables.get(i);

				Quest q = reward.getOwner();

				// Type 44 (ride a bike) is offered only once the player owns a bike.
				if (q.getType() == 44) {
					if (GameSession.getInstance().getBikeManager().countUnlocked() <= 0) {
						isEligible = false;
					}
				}
			}

			if (isEligible) {
				candidates.add(i);

				DebugLog.logInfo("DailyHuntQuestManager::selectQuestIdx() - missionIdRequire = ", minRequiredLevel,
						" -- maxCurrentMissionIdx = ", maxLevel);
			}
		}

		int selectedIndex;
		int candidateCount = candidates.size;
		if (candidateCount > 0) {
			if (candidateCount == 1) {
				selectedIndex = candidates.get(0);
			} else {
				// MathUtils.random(n) includes n, so count - 1 covers every candidate: with three
				// candidates, positions 0 to 2.
				selectedIndex = candidates.get(MathUtils.random(candidateCount - 1));
			}
		} else {
			int usedCount = usedIndices.size;

			// nothing new left: reuse one of the oldest used quests
			if (usedCount > 0) {
				// With three or fewer used, the oldest is taken; with more, positions 0 to
				// usedCount - 3 are drawn, keeping the two newest out: for five used, random(2)
				// picks among the three oldest.
				if (usedCount <= COUNT_3) {
					selectedIndex = usedIndices.get(0);
				} else {
					selectedIndex = usedIndices.get(MathUtils.random(usedCount - COUNT_3));
				}
			} else {
				// No candidates and no history: falls back to entry 0 of the pool.
				selectedIndex = 0;
			}
		}

		// Moving the pick to the end keeps usedIndices ordered from least to most recently
		// offered, which the fallback above relies on.
		int index = usedIndices.indexOf(selectedIndex, false);
		if (index != -1) {
			usedIndices.removeIndex(index);
		}

		usedIndices.add(selectedIndex);

		return selectedIndex;
	}

	/**
	 * Rebuilds a list from its comma-separated form; null or blank gives an empty list, and a bad
	 * number stops parsing but keeps the entries read so far, so "3,7,x" gives 3 and 7.
	 */
	private void loadUsedIndices(Array<Integer> out, StringValue source) {
		out.clear();
		try {
			String data = source.getValue();
			if (data != null && data.trim().length() > 0) {
				String[] parts = data.split(",");
				for (int i = 0; i < parts.length; i++) {
					out.add(Integer.parseInt(parts[i]));
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reports one quest's completion, then a daily completion once every current quest is
	 * completed, claimed or not; slotIndex is passed on as given, and tryCompleteQuest passes the
	 * column 0 to 2.
	 */
	private void onQuestCompleted(Quest quest, int slotIndex) {
		if (completeCallback != null) {
			completeCallback.onCallback(quest);
		}
		EventTracking.onGoalCompleted(slotIndex, quest);
		int totalCompleted = 0;
		int total = currentQuests.size;
		for (int i = 0; i < total; i++) {
			Quest qe = currentQuests.get(i);
			if (qe != null && qe.isCompleted()) {
				totalCompleted++;
			}
		}
		if (totalCompleted >= total) {
			EventTracking.onDailyGoalCompleted(daysOfWeek.getValue(), bonusChance.getValue());
		}
		SttInfo.notifyDailyGoalChanged();
	}

	/**
	 * Inverse of loadUsedIndices: [3, 7, 1] becomes "3,7,1" and an empty list an empty string.
	 */
	private void saveUsedIndices(Array<Integer> indices, StringValue target) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < indices.size; i++) {
			sb.append(indices.get(i));
			if (i < indices.size - 1) {
				sb.append(",");
			}
		}
		target.setValue(sb.toString());
	}

	/**
	 * Matches by identity; slot i belongs to currentQuests position i because refresh and load
	 * both add quests in slot order.
	 */
	private ChoiceGroup findSlot(Quest quest) {
		for (int i = 0; i < currentQuests.size; i++) {
			if (quest == currentQuests.get(i)) {
				return (ChoiceGroup) questSlots.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Parses one tab-separated row: pool name, quest type, quest id, five level targets, gold per
	 * claim and minimum mission level. The default target is the fifth level, and the definition
	 * and its level requirement are appended together so their indexes stay aligned. A row with
	 * fewer than ten columns throws.
	 */
	private void parseGoalLine(String line) {
		String[] parts = line.split("\t");
		IdTable table = IdTable.getInstance();
		if (parts.length > 0) {
			int poolIndex = table.getId(parts[0]);
			int questType = table.getId(parts[1]);

			// A numeric third column is used as the id directly; otherwise it is looked up by
			// name.
			Integer questId = ParseUtils.parseInteger(parts[SLOT_2]);
			if (questId == null) {
				questId = table.getId(parts[SLOT_2]);
			}

			Quest quest = QuestParser.createTask(questType, questId);
			int[] levels = new int[5];
			levels[0] = ParseUtils.parseInteger(parts[3]);
			levels[1] = ParseUtils.parseInteger(parts[4]);
			levels[COUNT_2] = ParseUtils.parseInteger(parts[5]);
			levels[SLOT_3] = ParseUtils.parseInteger(parts[6]);
			levels[4] = ParseUtils.parseInteger(parts[7]);

			int goldPerClaim = table.getId(parts[8]);
			int maxLevel = levels[levels.length - 1];

			quest.setRequestQuantity(maxLevel);
			quest.setGoldPerClaim(goldPerClaim);

			int requiredMissionLevel = ParseUtils.parseInteger(parts[9]);

			RewardTable reward = RewardTable.create(quest, levels);
			questPools[poolIndex].add(reward);
			questWeights[poolIndex].add(requiredMissionLevel);
		}
	}

	/**
	 * Reports the weekly completion only when bonus is true; no state changes here.
	 */
	private void grantWeekBonus(boolean bonus) {
		if (bonus) {
			EventTracking.onWeeklyGoalCompleted(finishedQuests.getValue(), bonusChance.getValue());
		}
	}

	/**
	 * Out-of-range indexes count as unclaimed.
	 */
	private boolean isClaimed(int index) {
		return index >= 0 && index < getQuestCount() ? ((ChoiceGroup) questSlots
				.getChildAt(index)).isDone() : false;
	}

	public int getDaysOfWeek() {
		return daysOfWeek.getValue();
	}

	/**
	 * Returns how many milestones the week's claimed count has reached, not the count itself: 20
	 * claimed reaches 6, 12 and 18, giving 3.
	 */
	public int getFinishedCount() {
		int completed = finishedQuests.getValue();
		int reached = milestones.countReached(completed);
		return reached;
	}

	/**
	 * Repairs rewards after load. If any weekly goal has a count of zero or less, the whole weekly
	 * list is rebuilt and its claimed flag cleared. Each empty slot reward is regenerated (tier 1
	 * for slots 0 to 2, tier 2 for 3 to 5) and attached to its quest, so currentQuests must
	 * already be filled by load or refresh.
	 */
	public void restore() {
		DebugLog.logInfo("DailyHuntQuestManager::restore(), mWeekRewardClaimed", weekRewardClaimed.getValue());
		Array goals = weekRewards.getGoals();
		for (int i = 0; i < goals.size; i++) {
			if (((Goal) goals.get(i)).getCount() <= 0) {
				DebugLog.logInfo("DailyHuntQuestManager::restore() reCreateWeekReward");
				Array<Goal> videoRewards = RewardCalculator.buildVideoRewards();
				for (int j = 0; j < videoRewards.size; j++) {
					weekRewards.getGoal(j).copyFrom(videoRewards.get(j));
				}
				weekRewardClaimed.setValue(false);
				weekRewardClaimed.save();
				break;
			}
		}
		DebugLog.logInfo("DailyHuntQuestManager::restore(), mWeekRewardClaimed", weekRewardClaimed.getValue());
		for (int i = 0; i < 6; i++) {
			int poolIdx = i % 3;
			Goal slotGoal = (Goal) rewardSlots.getChildAt(i);
			if (slotGoal.getCount() <= 0) {
				DebugLog.logInfo("DailyHuntQuestManager::restore() reCreateQuestReward");
				slotGoal.copyFrom(RewardCalculator.createRewardItem(poolIdx, i < 3 ? 1 : 2));
				Goal item = Goal.createKind0(0, 0).copyFrom(slotGoal);
				GoalList questRewards = GoalList.create(0).addGoal(item);
				currentQuests.get(i).setReward(questRewards);
			}
		}
	}

	public int getBalance() {
		return ID_3;
	}

	// Starts a new day of quests; returns the milliseconds left until the next refresh
	public long refresh(long currentTimeMillis) {
		// daySeconds holds a day in milliseconds, 86,400,000.
		long daySeconds = getDaySeconds() * 1000;
		long lastTime = lastResetTime.getValue();
		long elapsed = currentTimeMillis - lastTime;

		// A clock earlier than the last reset leaves everything unchanged and returns no wait.
		if (elapsed < 0) {
			return 0;
		}
		// A gap of two days or more breaks the streak.
		if (elapsed >= 2 * daySeconds) {
			resetCount.setValue(0);
		}

		// At least one day is counted even when called early. Example: 30 hours elapsed adds one
		// day and leaves a 6-hour remainder, so the next refresh is due in 18 hours and
		// lastResetTime moves back 6 hours to the day boundary; 10 hours elapsed counts a full day
		// with remainder 0.
		long periods = Math.max(elapsed, daySeconds);
		long remainder;
		if (lastTime > 0) {
			remainder = periods;
			while (remainder >= daySeconds) {
				remainder -= daySeconds;
				daysOfWeek.addValue(1);
			}
		} else {
			// The first refresh, with no stored time, starts the week at day 0 and anchors the day
			// at now.
			remainder = 0;
			daysOfWeek.setValue(0);
		}

		long nextRefresh = daySeconds - remainder;
		long roundedTime = currentTimeMillis - remainder;

		lastResetTime.setValue(roundedTime);

		currentQuests.clear();

		// claimQuest sets resetFlag once all six slots are claimed, so the streak grows only after
		// a fully claimed day, and the flag is cleared for the new one.
		if (!resetFlag.getValue()) {
			resetCount.setValue(0);
		} else {
			resetCount.addValue(1);
		}
		resetFlag.setValue(false);
		resetQuestProgress();

		int maxMission = World.getInstance().getMaxScore();

		int[] selectedIndices = new int[6];
		for (int i = 0; i < selectedIndices.length; i++) {
			selectedIndices[i] = 0;
		}

		// Slots i and i + 3 share pool i % 3 and its used list, so they get different quests while
		// unused eligible ones remain.
		for (int i = 0; i < selectedIndices.length; i++) {
			int poolIdx = i % 3;
			int qIndex = selectQuestIndex(questPools[poolIdx], usedIndices[poolIdx], questWeights[poolIdx],
					maxMission);
			selectedIndices[i] = qIndex;
		}
		{
			int level = GameSession.getInstance().getCurrentLevel();
			for (int i = 0; i < COUNT_6; i++) {
				int qIndex = selectedIndices[i];
				int poolIdx = i % COUNT_3;
				RewardTable reward = questPools[poolIdx].get(qIndex);
				Quest quest = reward.getOwner();

				// The target follows the player's current level through the definition's five
				// levels.
				int goalValue = reward.rewardFor(level);
				quest.setRequestQuantity(goalValue);

				// The chosen target is stored per slot so load can restore it.
				ScrambledIntValue counter = questCounters
						.getChildOfType(i, ScrambledIntValue.class);
				counter.setValue(goalValue);

				GoalList goals = GoalList.create(0);

				// Slots 0 to 2 get tier 1 rewards and slots 3 to 5 tier 2; the copy in rewardSlots
				// is what load restores.
				Goal reward1 = RewardCalculator.createRewardItem(poolIdx, i < COUNT_3 ? 1 : COUNT_2);
				Goal goal1 = (Goal) rewardSlots.getChildAt(i);
				goal1.copyFrom(reward1);

				goals.addGoal(reward1);
				quest.setReward(goals);

				ChoiceGroup slot = (ChoiceGroup) questSlots.getChildAt(i);
				// The slot is reset and records the pool index and the quest, which load uses to
				// find the quest again.
				slot.reset().setSelectedIndex(qIndex).setData(quest);

				currentQuests.add(quest);
			}
		}

		// A new week starts on the first refresh (day 0) or once seven or more days are counted;
		// days 1 to 6 continue the week.
		int days = daysOfWeek.getValue();
		boolean refreshed = true;
		if (days != 0) {
			refreshed = false;
			if (days >= DAYS_PER_WEEK) {
				refreshed = true;

				if (bonusChance.getValue() < MAX_BONUS_COUNT) {
					bonusChance.addValue(1);
				}

				grantWeekBonus(true);

				daysOfWeek.setValue(0);
				finishedQuests.setValue(0);

				DebugLog.logInfo("SMReward::createTodayQuests() - more chance to win weapon or hero!!!!");
				// On a coin flip, either the weapon or the hero rewarded flag is cleared, each
				// with equal chance.
				if (MathUtils.randomBoolean()) {
					InfoData rewardData = GameSession.getInstance().getDataManager().getRewardData();
					if (MathUtils.randomBoolean()) {
						rewardData.setWeaponRewarded(false);
						refreshed = true;
					} else {
						rewardData.setHeroRewarded(false);
						refreshed = true;
					}
				}
			}
		}

		// New week: milestone payments, streak and weekly rewards all start over.
		if (refreshed) {
			claimedMilestones.clear();
			claimedMilestones.save();

			resetCount.setValue(0);

			weekRewardClaimed.setValue(false);
			weekRewardClaimed.save();
			Array<Goal> videoRewards = RewardCalculator.buildVideoRewards();
			for (int i = 0; i < videoRewards.size; i++) {
				Goal src = videoRewards.get(i);
				Goal dest = weekRewards.getGoal(i);
				dest.copyFrom(src);
			}
		}

		dailyHuntBoard.setNewWeek(refreshed);

		ManagerRegistry dataManager = GameSession.getInstance().getDataManager();
		dataManager.getProgressData().onNewDay();
		dataManager.getWeaponData().onNewDay();
		dataManager.getRewardData().onNewDay();

		// State is saved before listeners run, so they see the new day.
		save();

		for (int i = 0; i < listeners.size; i++) {
			QuestListener l = listeners.get(i);
			if (l != null) {
				l.onQuestsChanged();
			}
		}

		return nextRefresh;
	}

	/**
	 * Returns what the UI shows for a column: slotIndex % 3 selects it, and the first unclaimed
	 * quest of slots k and k + 3 is returned, or the last one if both are claimed. Example: index
	 * 4 checks slot 1, then slot 4.
	 */
	public Quest getQuest(int slotIndex) {
		if (slotIndex >= 0 && slotIndex < getQuestCount()) {
			Quest quest = null;
			int k = slotIndex % COUNT_3;

			for (int j = k; j < currentQuests.size; j += COUNT_3) {
				quest = currentQuests.get(j);
				if (!isClaimed(j)) {
					break;
				}
			}
			return quest;
		}
		return null;
	}

	/**
	 * Null and already registered listeners, compared by identity, are ignored.
	 */
	public void addListener(QuestListener l) {
		if (l != null && !listeners.contains(l, true)) {
			listeners.add(l);
		}
	}

	public void setCompleteCallback(Callback<Quest> callback) {
		completeCallback = callback;
	}

	public boolean isQuestClaimed(Quest quest) {
		if (quest != null) {
			for (int i = 0; i < currentQuests.size; i++) {
				if (quest == currentQuests.get(i)) {
					return isClaimed(i);
				}
			}
		}
		return false;
	}

	/**
	 * Feeds a progress value to at most one quest per column, and only while the session timer is
	 * active. The class must match exactly, so subclasses are not fed. Callers always get false;
	 * completion is reported through onQuestCompleted.
	 */
	public <T extends Quest> boolean tryCompleteQuest(Class<T> clazz, int valueA) {
		CountdownTimer timer = GameSession.getInstance().getDataManager().getSessionState().getTimer();
		if (timer == null || !timer.isActive()) {
			return false;
		}

		for (int i = 0; i < COUNT_3; i++) {
			// walks the slots of one column; a claimed slot passes on to the next one
			boolean found = true;
			for (int j = i; j < currentQuests.size && found; j += COUNT_3) {
				Quest quest = currentQuests.get(j);
				boolean claimed = isClaimed(j);
				// Only the first unclaimed slot in a column is considered; a completed but
				// unclaimed slot stops the walk, so the tier 2 quest gets no progress until tier 1
				// is claimed.
				if (!quest.isCompleted() && !claimed) {
					if (quest.getClass() == clazz
							&& quest.onProgress(valueA)) {
						found = false;

						onQuestCompleted(quest, i);
					} else {
						found = false;
					}
				} else if (claimed) {
					found = true;
				} else {
					found = false;
				}
			}
		}
		return false;
	}

	/**
	 * Claims only a completed, unclaimed quest of today's list: marks its slot done, counts it
	 * toward the week, saves that count at once and applies its reward goals.
	 */
	public void claimQuest(Quest quest) {
		ChoiceGroup slot = findSlot(quest);
		if (slot != null) {
			Quest q = slot.getData();
			if (q.isCompleted() && !slot.isDone()) {
				slot.complete();
				finishedQuests.addValue(1);
				finishedQuests.save();
				GoalList goals = (GoalList) q.getReward();
				GameSession.getInstance().applyGoals(goals.getGoals());

				boolean allClaimed = isAllClaimed();
				DebugLog.logInfo("DailyHuntQuestManager::claim() isClaimedAll", allClaimed);

				// Once all six are claimed, resetFlag lets the next refresh extend the streak.
				if (allClaimed) {
					resetFlag.setValue(true);
					save();

					int days = daysOfWeek.getValue();
					// True on days 6, 13 and so on: daysOfWeek 6 gives 6 % 7 == 6.
					boolean isLastDayOfWeek = days > 0 && days % DAYS_PER_WEEK == DAYS_PER_WEEK - 1;

					DebugLog.logInfo("DailyHuntQuestManager::claim() isLastDayOfWeek",
							isLastDayOfWeek,
							"daysOfWeek", daysOfWeek.getValue());

					grantWeekBonus(isLastDayOfWeek);
				}
			}
		}
	}

	@Override
	public void save() {
		// Lists become strings first so super.save() writes them with the other children.
		saveUsedIndices(usedIndices[0], usedIdsPart0);
		saveUsedIndices(usedIndices[1], usedIdsPart1);
		saveUsedIndices(usedIndices[2], usedIdsPart2);

		super.save();

		DebugLog.logInfo("DailyHuntQuestManager::save() finishedQuests", finishedQuests.getValue());
	}

	@Override
	public void load() {
		// super.load() restores all child values before they are read below.
		super.load();
		currentQuests.clear();
		for (int i = 0; i < COUNT_6; i++) {
			int poolIdx = i % COUNT_3;
			ChoiceGroup group = (ChoiceGroup) questSlots.getChildAt(i);

			// The slot turns its stored data into a quest from this slot's pool.
			Quest quest = group.loadData(questPools[poolIdx]);

			ScrambledIntValue counter = questCounters.getChildOfType(i, ScrambledIntValue.class);
			int goalValue = counter.getValue();
			// Zero means no target was stored, so the default set at parse time remains.
			if (goalValue != 0) {
				quest.setRequestQuantity(goalValue);
			}
			currentQuests.add(quest);

			Goal goal1 = (Goal) rewardSlots.getChildAt(i);
			Goal item = Goal.createKind0(0, 0).copyFrom(goal1);
			quest.setReward(GoalList.create(0).addGoal(item));
		}

		loadUsedIndices(usedIndices[SLOT_0], usedIdsPart0);
		loadUsedIndices(usedIndices[SLOT_1], usedIdsPart1);
		loadUsedIndices(usedIndices[SLOT_2], usedIdsPart2);

		// rebuilds the weekly counters from the streak and today's claimed quests
		int dayOfWeek = resetCount.getValue() % DAYS_PER_WEEK;
		int weeklyQuests = countClaimed();
		int loadFinishQuests = dayOfWeek * COUNT_6 + weeklyQuests;
		int fq = finishedQuests.getValue();

		if (loadFinishQuests > fq) {
			finishedQuests.setValue(loadFinishQuests);
		}
		if (dayOfWeek > daysOfWeek.getValue()) {
			daysOfWeek.setValue(dayOfWeek);
		}

		DebugLog.logInfo("DailyHuntQuestManager::load() finishedQuests", loadFinishQuests,
				"mWeekRewardClaimed",
				weekRewardClaimed.getValue(),
				"loadFinishQuests", fq, "dayOfWeek", dayOfWeek, "claimed", weeklyQuests);
	}

	/**
	 * Counts quests completed but not yet claimed; 0 while the session timer is inactive.
	 */
	public int countCompletable() {
		int count = 0;
		CountdownTimer timer = GameSession.getInstance().getDataManager().getSessionState().getTimer();
		boolean active = timer != null && timer.isActive();
		if (active) {
			int total = currentQuests.size;
			for (int i = 0; i < total; i++) {
				Quest q = currentQuests.get(i);
				if (q.isCompleted() && !isClaimed(i)) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Counts slots whose quest is both completed and claimed; load uses it for today's share of
	 * finishedQuests.
	 */
	public int countClaimed() {
		int total = currentQuests.size;
		int claimedCount = 0;
		for (int i = 0; i < total; i++) {
			Quest q = currentQuests.get(i);
			if (q.isCompleted() && isClaimed(i)) {
				claimedCount++;
			}
		}
		return claimedCount;
	}

	/**
	 * Formats claimed quests against the top milestone, for example "20/42".
	 */
	public String getProgressText() {
		int finished = finishedQuests.getValue();
		return milestones.formatProgress(finished);
	}

	/**
	 * Example: 20 claimed gives ceil(2000 / 42) = 48.
	 */
	public int getProgressPercent() {
		int finished = finishedQuests.getValue();
		return milestones.getPercent(finished);
	}

	/**
	 * Returns weekRewards, the per-milestone list checkReward copies from, not the scratch
	 * claimRewards list.
	 */
	public GoalList getClaimRewards() {
		return weekRewards;
	}

	/**
	 * Checks all six slot groups directly, independent of currentQuests.
	 */
	public boolean isAllClaimed() {
		boolean isClaimedAll = true;
		for (int i = 0; i < questSlots.childCount(); i++) {
			if (!((ChoiceGroup) questSlots.getChildAt(i)).isDone()) {
				isClaimedAll = false;
			}
		}
		return isClaimedAll;
	}

	public DailyLoginGroup getRewardBoard() {
		return dailyHuntBoard;
	}

	/**
	 * Returns the tracker's own array, so a caller's writes change the thresholds.
	 */
	public int[] getMilestones() {
		return milestones.milestoneValues;
	}

	/**
	 * Pays every reached milestone not yet paid this week, once. Example: 13 claimed reaches
	 * milestones 6 and 12; if 6 was paid earlier, only goal 1 of weekRewards goes into
	 * claimRewards slot 0. The collected goals are applied, a copy is returned and the scratch
	 * list is emptied; null means nothing new.
	 */
	public GoalList checkReward() {
		int finished = getFinishedCount();

		DebugLog.logInfo("DailyHuntQuestManager::checkReward() finishedQuests", finishedQuests.getValue(),
				"reached", finished);

		if (finished > 0) {
			claimRewards.resetAll();
			int rewardIndex = 0;
			for (int i = 0; i < finished; i++) {
				int milestoneValue = milestones.getMilestone(i);
				boolean already = claimedMilestones.contains(milestoneValue);

				DebugLog.logInfo("DailyHuntQuestManager::checkReward() mClaimedMilestones",
						claimedMilestones.asString());

				if (!already) {
					Goal src = getClaimRewards().getGoal(i);
					claimRewards.getGoal(rewardIndex).copyFrom(src);
					rewardIndex++;
					claimedMilestones.addValue(milestoneValue);
				}
			}
			save();
		}

		GoalList result = null;
		if (claimRewards.hasProgress()) {
			GameSession.getInstance().applyGoals(claimRewards.getGoals(), true);
			result = claimRewards.copy();
			claimRewards.resetAll();
			claimRewards.save();
		}
		return result;
	}

	/**
	 * Weekly thresholds; the top one, 42, equals six quests a day for seven days.
	 */
	class MilestoneTracker {
		private int[] milestoneValues = new int[]{6, 12, 18, 24, 30, 36, 42};

		public MilestoneTracker() {
		}

		private int getMaxMilestone() {
			return milestoneValues[milestoneValues.length - 1];
		}

		public int getMilestoneCount() {
			return milestoneValues.length;
		}

		public boolean isReached(int value) {
			int maxMilestone = getMaxMilestone();
			boolean isComplete = value >= maxMilestone;

			return isComplete;
		}

		public int getPercent(int value) {
			int maxMilestone = getMaxMilestone();
			// Rounds up: 1 claimed gives ceil(100 / 42) = 3.
			int percent = MathUtils.ceil(value * 100.0F / maxMilestone);

			if (percent > 100) {
				percent = 100;
			}

			return percent;
		}

		public int countReached(int value) {
			int count = 0;
			for (int i = 0; i < milestoneValues.length; i++) {
				if (value >= milestoneValues[i]) {
					count++;
				}
			}
			return count;
		}

		public int getMilestone(int index) {
			return milestoneValues[index];
		}

		public String formatProgress(int counter) {
			return TextUtils.format("%d/%d", counter, getMaxMilestone());
		}
	}
}
