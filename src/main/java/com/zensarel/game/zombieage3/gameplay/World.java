/*
 * Holds the saved progress of three mission slots and the chapter tables of missions those slots
 * point into. The whole slot state is written as one comma-separated string child. The constructor
 * attaches the child values and runs the map and spawn loaders. load then rebuilds missions[] from
 * the saved string, or fresh from chapter 0, and winCurrentMission moves the slot chosen by
 * setSelectedMission on to its next point. getPoint and selectChapter set the chapter/stage pair
 * that getActivePoint and getCurrentChapter read back, and cost lookups share two rolled counters
 * that getCost refreshes.
 */
package com.zensarel.game.zombieage3.gameplay;

import android.util.SparseArray;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.UpdateManager;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.data.StringValue;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.map.MapInfo;
import com.zensarel.game.zombieage3.parser.SpawnLoader;
import com.zensarel.game.zombieage3.utils.CountdownTimer;

/**
 * Persistent record of the three mission slots and the chapter tables they draw points from; load
 * must run before the slot methods, which index missions[0..2] without null checks.
 */
public class World extends GroupValue {

	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_ELITE = 1;
	public static final int TYPE_BOSS = 2;
	public static final int TYPE_BONUS = 3;
	
	/**
	 * Point id stride per tier: a slot's id is tier * 20 plus its layout offset, and every offset
	 * in MISSION_LAYOUT is below 20, so each tier owns its own block of ids.
	 */
	public static final int ITEM_STEP = 20;
	private static final int MAP_NORMAL = 0;
	private static final int MAP_ELITE = 1;
	private static final int MAP_BOSS = 2;
	private static final int MAP_BONUS = 3;

	private static final int MAP_DEFAULT = MAP_NORMAL;
	/**
	 * winCurrentMission treats tier MAX_LEVEL - 1 (29) at the last offset of a row as the end of
	 * the track and sends the slot back to tier 24.
	 */
	public static final int MAX_LEVEL = 30;

	// Point offsets, indexed by layout and then by slot
	private static int[][] MISSION_LAYOUT = {
			{ 0, 3, 6, 9, 12, 15, 18 },
			{ 1, 4, 7, 10, 13, 16, 19 },
			{ 2, 5, 8, 11, 14, 17 }
	};

	/**
	 * One of the three progress tracks. layoutIndex picks a row of MISSION_LAYOUT, slot walks
	 * along that row, and tier counts finished rows but can be reset, while rank only grows.
	 * pointId holds the id of the map actually built, which can differ from getPointId.
	 */
	public static class MissionSlot {
		public int tier;
		public int slot;
		public int rank;
		public int pointId;
		public boolean completed;
		public boolean locked;

		public int layoutIndex;

		public MissionSlot(int slotI, int rankI, int tierI, int layoutIndexI, int pointId) {
			this.pointId = pointId;
			this.layoutIndex = layoutIndexI;
			this.slot = slotI;
			this.rank = rankI;
			this.completed = false;
			this.locked = false;
			this.tier = tierI;
		}

		public MissionSlot(int slotI, int rankI, int tierI, int layoutIndexI, int pointId, boolean pLocked) {
			this.pointId = pointId;
			this.layoutIndex = layoutIndexI;
			this.slot = slotI;
			this.rank = rankI;
			this.completed = false;
			this.locked = pLocked;
			this.tier = tierI;
		}

		public int getPointId() {
			// Example: tier 2, layout 1, slot 3 gives 2 * 20 + 10 = 50, the chapter-0 item that
			// winCurrentMission and load look up.
			return tier * ITEM_STEP + MISSION_LAYOUT[layoutIndex][slot];
		}

		/**
		 * Same scheme as getPointId but keyed by rank, which keeps rising after tier is reset in
		 * winCurrentMission.
		 */
		public int getScore() {
			return rank * ITEM_STEP + MISSION_LAYOUT[layoutIndex][slot];
		}
	}

	/**
	 * Set only by createInstance, so getInstance returns null until that has run.
	 */
	private static World instance;

	public static World getInstance() {
		return instance;
	}

	public static World createInstance(int pId) {
		instance = new World(pId);
		return instance;
	}

	// state
	private int chapter;
	private int stage;

	private SparseArray<ItemGroup> chapters;
	private GroupValue chapterList;
	private StringValue saveData;
	private ScrambledIntValue specialCounter;
	private ScrambledIntValue typeCounter;

	private Mission fallbackPoint;

	private MissionSlot[] missions;

	private int selectedMission;

	/**
	 * Child ids 0 to 3 are the keys of these values within this group. Both counters start at -1,
	 * which getCost treats as empty and rolls on first use.
	 */
	private World(int pId) {
		super(pId);
		chapters = new SparseArray<>();

		chapterList = this.addChild(new GroupValue(0));
		saveData = this.addChild(new StringValue(1));
		specialCounter = this.addChild(new ScrambledIntValue(2, -1));
		typeCounter = this.addChild(new GroupValue(3)).addChild(new ScrambledIntValue(0, -1));
		missions = new MissionSlot[3];

		MapInfo.load(RGame.getContext());
		SpawnLoader sl = new SpawnLoader();
		sl.load(this);
	}

	/**
	 * Reads the cost without forcing a reroll; a counter that is still at or below 0 is rolled
	 * anyway.
	 */
	private int getCostOf(Mission pMission) {
		return getCost(pMission, false);
	}

	public void winCurrentMission() {
		DebugLog.logError("World::winCurrentMission() mMissionSelectCurrent = ", this.selectedMission);

		// Selections -1 to -4 name no slot; the call only resets the selection to -1 and leaves
		// every slot unchanged.
		if (this.selectedMission == -2 || this.selectedMission == -1 || this.selectedMission == -3
				|| this.selectedMission == -4) {
			this.selectedMission = -1;
			return;
		}

		MissionSlot currMission = missions[selectedMission];
		// Normal advance unless the slot is locked or already at the last offset of tier 29.
		// Example: tier 3, layout 0, slot 2 moves to slot 3 and looks up item 3 * 20 + 9 = 69.
		if (!currMission.locked && (currMission.tier != MAX_LEVEL - 1 || currMission.slot < MISSION_LAYOUT[currMission.layoutIndex].length - 1)) {
			currMission.slot++;
			// Passing the end of the row wraps to slot 0 of the next tier. Layout 2 has six
			// offsets, so its slot 5 wraps, while layouts 0 and 1 wrap after slot 6.
			if (currMission.slot > MISSION_LAYOUT[currMission.layoutIndex].length - 1) {
				currMission.slot = 0;
				currMission.rank++;
				currMission.tier++;
			}
			Mission mIsNew = chapters.get(0).getItem(currMission.getPointId());
			if (mIsNew == null) {
				DebugLog.logError("World::winCurrentMission() Create == NULL ");
			}
			// The point ids of all three slots, including this slot's old id, are passed to
			// buildMapInfo as the used set.
			int[] usedMap = new int[3];

			int i = 0;
			for (int ii = 0; ii < 3; ii++) {
				usedMap[i] = missions[ii].pointId;
				i++;
			}
			// A missing point keeps the slot's current point id.
			if (mIsNew != null) {
				currMission.pointId = mIsNew.buildMapInfo(usedMap).getId();
			}
		} else {
			currMission.locked = false;
			currMission.tier = 24;
			currMission.rank = currMission.rank + 1;
			currMission.slot = 0;

			int[] usedMap = new int[3];

			int i = 0;
			for (int ii = 0; ii < 3; ii++) {
				usedMap[i] = missions[ii].pointId;
				i++;
			}
			currMission.pointId = chapters.get(0).getItem(currMission.getPointId()).buildMapInfo(usedMap).getId();
		}

		// completed is never stored by save, so slots rebuilt by load start with completed false
		// again.
		currMission.completed = true;
		missions[selectedMission] = currMission;

		this.selectedMission = -1;
	}

	/**
	 * Highest getScore among the non-null slots, or 0 when none is positive. Example: rank 2,
	 * layout 1, slot 3 scores 50.
	 */
	public int getMaxScore() {
		int result = 0;
		for (MissionSlot slot : missions) {
			if (slot != null && slot.getScore() > result) {
				result = slot.getScore();
			}
		}
		return result;
	}

	public MissionSlot[] getMissions() {
		return missions;
	}

	/**
	 * Type 10 reads specialCounter and bike-racing types read typeCounter, a rolled count kept
	 * between calls. Every other type returns the mission's own amount. With result true the
	 * counter is rolled again even while still positive, which onPointFinished does after each
	 * finished point.
	 */
	public int getCost(Mission pMapInfo, boolean result) {
		ScrambledIntValue counter = null;

		if (pMapInfo.getType() == 10) {
			counter = specialCounter;
		} else if (Mission.isBikeRacing(pMapInfo.getType())) {
			counter = typeCounter;
		}

		int totalPayment = 0;

		if (counter != null) {
			// Values of 0 or below, including the initial -1, count as empty, so they are rolled
			// and saved at once.
			if (counter.getValue() <= 0 || result) {
				counter.setValue(RewardCalculator.rollItemCount());
				counter.save();
			}

			totalPayment = counter.getValue();
		} else {
			totalPayment = pMapInfo.getAmount();
		}

		return totalPayment;
	}

	/**
	 * Also stores pChapter and pId as the current chapter and stage, so getActivePoint and
	 * getCurrentChapter follow the last lookup.
	 */
	public Mission getPoint(int pChapter, int pId) {
		this.chapter = pChapter;
		this.stage = pId;

		return chapters.get(this.chapter).getItem(this.stage);
	}

	/**
	 * Keyed by getChapterId for lookups, and also added as a child of chapterList in the saved
	 * group.
	 */
	public void addChapter(ItemGroup pChapter) {
		chapters.put(pChapter.getChapterId(), pChapter);
		chapterList.addChild(pChapter);
	}

	/**
	 * Kept as the point that getActivePoint returns until hasUnlockedA is true. Its map is built
	 * with no ids marked as used.
	 */
	public void setCurrentPoint(Mission pPoint) {
		this.fallbackPoint = pPoint;

		this.fallbackPoint.buildMapInfo(new int[] {});
	}

	public void onPointFinished(ZombieSpawner pSpawner) {
		// Progress is reset before the null check, so a spawner with no mission is still cleared.
		pSpawner.setProgress(0);

		Mission point = pSpawner.getMission();
		if (point == null) {
			return;
		}
		// Finishing the primary point starts the shared group countdown with a length of 10800 and
		// registers it with the update manager. The getCost call after this rerolls the counter
		// for counter-based types.
		if (point == getPrimaryPoint()) {
			CountdownTimer limit = GameSession.getInstance().getDataManager().getSessionState().getGroupCounter();
			limit.start(10800L, GameSession.getInstance().getCurrentServerTime(), UpdateManager.currentTime());
			UpdateManager.getInstance().add(limit, true);
		}

		getCost(point, true);
	}

	/**
	 * Flat position of pPoint across all chapters, counting every item before the match. A match
	 * needs the chapter id to equal the point's flags value and the mission ids to be equal.
	 * Example: 5 items in chapter 0 and a match at index 2 of chapter 1 give 7; with no match the
	 * total item count comes back.
	 */
	public int getPointIndex(Mission pPoint) {
		int result = 0;
		boolean found = false;

		int flagsValue = pPoint.getFlagsValue();
		int size = chapters.size();

		// chapters.get(j) looks up by key, so this walks chapter keys 0 to size - 1.
		for (int j = 0; j < size && !found; j++) {
			ItemGroup chapter = chapters.get(j);

			for (int i = 0; i < chapter.size(); i++) {
				if (chapter.getChapterId() == flagsValue && chapter.getItem(i).getMissionId() == pPoint.getMissionId()) {
					found = true;
					break;
				}

				result++;
			}
		}

		return result;
	}

	/**
	 * Only the primary and secondary points have a limit; any other point, or null, gives 0.
	 */
	public int getPointLimit(Mission mission) {
		int result = 0;
		if (mission != null) {
			if (mission == getPrimaryPoint()) {
				result = GameSession.getPrimaryPointLimit();
			} else if (mission == getSecondaryPoint()) {
				// The secondary limit applies only while no bike is selected; otherwise 0.
				if (GameSession.getInstance().getBikeManager().getSelectedBike() == null) {
					result = GameSession.getInstance().getBikeManager().getMinUnlockThreshold();
				}
			}
		}
		return result;
	}

	@Override
	public void save() {
		// Six fields per slot: slot, rank, tier, layout, point id, locked (1/0). Example slot:
		// "3,2,2,1,50,0". The order must match the parse in load.
		String pSave = "";
		MissionSlot mission = null;
		for (int i = 0; i < 3; i++) {
			mission = missions[i];
			// The separator is added only after the first two slots, giving 18 values with no
			// trailing comma.
			pSave += String.valueOf(mission.slot) + "," + String.valueOf(mission.rank) +
					"," + String.valueOf(mission.tier) + "," + String.valueOf(mission.layoutIndex) + "," + String.valueOf(mission.pointId) + "," + (mission.locked ? 1 : 0) + (i < 2 ? "," : "");
		}
		DebugLog.logError("World::save()  = mListMissionCurrentString", pSave);

		saveData.setValue(pSave);
		super.save();
	}

	public long getRemainingTime(Mission pPoint) {
		int limit = getPointLimit(pPoint);
		// Nonzero only for the primary point once the current level has reached its limit. Below
		// the limit, or for any other point, the result is 0.
		return pPoint != null && pPoint == getPrimaryPoint()
				&& !(GameSession.getInstance().getCurrentLevel() < limit) ? GameSession.getInstance().getDataManager().getSessionState()
						.getGroupCounter().getRemaining() : 0L;
	}

	public ItemGroup selectChapter(int chapterId) {
		this.chapter = chapterId;
		return chapters.get(this.chapter);
	}

	public CountdownTimer getSaveForPoint(Mission pPoint) {
		// Only the primary point has a countdown; other points and null give null.
		return pPoint != null && pPoint == getPrimaryPoint() ? GameSession.getInstance().getDataManager().getSessionState().getGroupCounter() : null;
	}

	@Override
	public void load() {
		// super.load() runs first so that saveData holds the stored string before it is read.
		super.load();

		String pSave1 = saveData.getValue();
		DebugLog.logError("World::load() pSave1 = ", pSave1);
		// With no save, slot i starts at tier 0, slot 0 of layout i, so its point is chapter-0
		// item i (0, 1 or 2). Its map is built with the ids of the slots already made, so slot 0
		// passes none and slot 2 passes two.
		if (pSave1 == null || pSave1.length() <= 0) {
			MissionSlot mission = null;
			for (int i = 0; i < 3; i++) {
				mission = new MissionSlot(0, 0, 0, i, 0);

				int[] mapinfoUse = new int[i];
				for (int ii = 0; ii < i; ii++) {
					mapinfoUse[ii] = missions[ii].pointId;
				}

				Mission pMission = chapters.get(0).getItem(mission.getPointId());

				DebugLog.logError("World::load() pMission = ", pMission);
				pMission.buildMapInfo(mapinfoUse);
				DebugLog.logError("World::load() pMission.getMapInfo() = ", pMission.getMapInfoValue());

				mission.pointId = pMission.getMapInfoValue().getId();
				missions[i] = mission;
			}
		} else {
			// Reads six fields per slot in the order save writes them. Fewer than 18 values throw
			// ArrayIndexOutOfBoundsException, and a non-numeric field throws
			// NumberFormatException.
			String[] pValues = pSave1.split(",");

			for (int i = 0; i < 3; i++) {
				missions[i] = new MissionSlot(
						Integer.parseInt(pValues[i * 6 + 0]), Integer.parseInt(pValues[i * 6 + 1]), Integer.parseInt(pValues[i * 6 + 2]),
						Integer.parseInt(pValues[i * 6 + 3]), Integer.parseInt(pValues[i * 6 + 4]),
						Integer.parseInt(pValues[i * 6 + 5]) == 1 ? true : false);
			}

			MissionSlot pPoint = null;
			int[] pMapInfo = new int[missions.length];
			for (int i = 0; i < pMapInfo.length; i++) {
				pMapInfo[i] = missions[i].pointId;
			}

			for (int i = 0; i < missions.length; i++) {
				pPoint = missions[i];
				if (pPoint != null) {
					DebugLog.logInfo("World::load() pPoint.TypeMapInfo = ", pPoint.pointId, (pPoint.pointId == 4));

					// Only slots whose stored point id equals 4 get a new map, built from
					// getPointId with all three loaded ids as the used set.
					if (pPoint.pointId == 4) {
						Mission pMission = chapters.get(0).getItem(pPoint.getPointId());
						pMission.buildMapInfo(pMapInfo);
						pPoint.pointId = pMission.getMapInfoValue().getId();
						DebugLog.logInfo("World::load() pPoint.TypeMapInfo = ", pPoint.pointId);
					}
				}
			}
		}
	}

	public ItemGroup getChapterAt(int idx) {
		return chapters.get(idx);
	}

	public Mission getPointByIndex(int i) {
		return chapters.get(0).getItem(i);
	}

	public void setSelectedMission(int selectedMission) {
		this.selectedMission = selectedMission;
	}

	public int getChapterIndex() {
		return chapter;
	}

	public ItemGroup getCurrentChapter() {
		return chapters.get(chapter);
	}

	public Mission getPrimaryPoint() {
		// First item of the chapter keyed 1. Each call rewrites its amount through getCostOf,
		// which may roll a counter that is still empty.
		Mission chapterABos = getChapterAt(1).getItem(0);
		chapterABos.setAmount(getCostOf(chapterABos));
		return chapterABos;
	}

	public Mission getSecondaryPoint() {
		// Same as getPrimaryPoint, but for the first item of the chapter keyed 3.
		Mission chapterBBos = getChapterAt(3).getItem(0);
		chapterBBos.setAmount(getCostOf(chapterBBos));
		return chapterBBos;
	}

	public Mission getActivePoint() {
		// Before hasUnlockedA this returns the point given to setCurrentPoint, or null if none was
		// set. After that it uses the chapter and stage last set by getPoint, or by selectChapter,
		// which changes only the chapter.
		if (!GameSession.getInstance().hasUnlockedA()) {
			return this.fallbackPoint;
		}

		ItemGroup chapter = chapters.get(this.chapter);
		return chapter.getItem(stage);
	}

	public int getTotalCount() {
		int result = 0;
		int size = chapters.size();

		// Sums item counts over chapter keys 0 to size - 1, the same walk getPointIndex uses.
		for (int i = 0; i < size; i++) {
			result += chapters.get(i).size();
		}

		return result;
	}

}
