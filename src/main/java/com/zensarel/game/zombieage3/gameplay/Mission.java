/*
 * Describes one playable mission: a numeric type, a target id whose meaning depends on that type,
 * an amount, a time limit, a difficulty and the map it runs on. create2 is the only way to build
 * an instance; it fills the fields and scales the time limit for protection and racing types. The
 * text getters and getIconFileName each switch on type, then on targetId, to pick a RES string or
 * an image name. A map must be set through buildMapInfo, setMapInfo or setMapInfoId before
 * getMapInfoId or getMapInfoValue is called. Counters exist only after addCounter has run at least
 * once.
 */
package com.zensarel.game.zombieage3.gameplay;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.map.MapInfo;
import com.zensarel.game.zombieage3.quest.KillBossQuest;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class Mission {
	/**
	 * Values below 100 are regular mission types and 100 and up are event types; 999 is matched by
	 * name only in getIconFileName, and create2 gives it the default name.
	 */
	public static final int NONE 					=-1;
	public static final int MISSION_SURVIVE 		=0;
	public static final int MISSION_KILL_BOSS 		=1;
	public static final int MISSION_KILL_ZOMBIE 	=2;
	public static final int MISSION_DEFENSE 		=3;
	public static final int MISSION_PROTECTION 		=4;
	public static final int MISSION_RACING 			=5;
	public static final int MISSION_COLLECT_ITEM 	=6;
	public static final int MISSION_COLLECT_COIN 	=7;
	public static final int MISSION_TNT 			=8;
	public static final int MISSION_PROTECTION_ALT 	=9;// same icon as MISSION_PROTECTION
	public static final int MISSION_SURVIVAL 		=10;
	public static final int MISSION_EXTRA 			=11;
	public static final int MISSION_BIKE_RACING 	=12;
	public static final int MISSION_TIME_ATTACK 	=999;
	
	public static final int EVENT_KILL_ZOMBIE 		=100;
	public static final int EVENT_COLLECT_CANDY 	=101;
	public static final int EVENT_PROTECTION 		=102;
	public static final int EVENT_DEFENSE 			=103;
	public static final int EVENT_KILL_BOSS 		=104;
	public static final int EVENT_BIKE_RACING 		=105;

	/**
	 * ARG_ constants have the same values as their mission types, so either name hits the same
	 * case label.
	 */
	public static final int ARG_PROTECTION			=MISSION_PROTECTION;
	public static final int ARG_RACING 			=MISSION_RACING;
	public static final int ARG_COLLECT 			=MISSION_COLLECT_ITEM;
	public static final int ARG_COLLECT_EXTRA 		=MISSION_COLLECT_COIN;
	public static final int ARG_TNT 				=MISSION_TNT;

	/**
	 * Used by the TNT branches; for other types targetId has its own numbering, such as 0 to 6 for
	 * collect items or 200 for the pumpkin events.
	 */
	public static final int TARGET_NONE =-1;
	public static final int TARGET_ZERO =0;
	public static final int TARGET_ONE =1;
	public static final int TARGET_TWO =2;
	public static final int TARGET_THREE =3;
	
	private int state;
	
	/**
	 * create2 sets progress to 0 and repeatCount to 1, and no setter here changes them.
	 */
	private float progress;
	private int repeatCount; 
	private int amount;
	private int difficulty;
	/**
	 * Meaning depends on type: kill texts pass it to Zombie.get, and the protection, collect and
	 * TNT branches use it to choose among string variants.
	 */
	private int targetId;
	private String missionName;
	/**
	 * create2 receives an int; the defense and survive detail texts multiply it by 1000 before
	 * formatting, while the fallback detail text divides it by 60.
	 */
	private long timeLimit;
	private int missionId;
	private int type;
	private int flags;
	
	/**
	 * Null until buildMapInfo, setMapInfo or setMapInfoId runs.
	 */
	private MapInfo mapInfo;
	/**
	 * Candidates filled by addMapInfo; when not empty, buildMapInfo passes them to pickRandom.
	 */
	private Array<MapInfo> mapInfos;
	/**
	 * Stays null until the first addCounter, so getCounter, getCounterCount and getTotalCounters
	 * need at least one counter first.
	 */
	private Array<int[]> counters=null;
	
	public interface MissionListener {
		void onComplete(int targetId);
		void onProgress(int current);
	}
	
	/**
	 * type is set before the switch, and every other field after it. Types not listed, including
	 * EVENT_PROTECTION, EVENT_DEFENSE, MISSION_SURVIVAL and MISSION_TIME_ATTACK, get
	 * mission_survive_name.
	 */
	public static Mission create2(int missionId, final int type,int amount,int timeLimit,int targetId,int difficulty) {
		Mission mission=new Mission(missionId);
		mission.type=type;
		switch(type) {
		case MISSION_KILL_ZOMBIE:
			mission.missionName = RES.world_mission_kill_zombie;
			break;
		case MISSION_KILL_BOSS:
			mission.missionName = RES.world_mission_kill_boss;
			break;
		case MISSION_DEFENSE:
			mission.missionName = RES.world_mission_defense;
			break;
		case MISSION_SURVIVE:
			mission.missionName = RES.world_mission_survive;
			break;
		case MISSION_PROTECTION:
			// The compound assignment narrows the product back to int before it is stored in the
			// long field; with a factor of 2, for example, 60 becomes 120.
			timeLimit *= RGame.SCALE_FACTOR;
			if (targetId == 1) {
				mission.missionName = RES.world_mission_protection_badboy;
			} else if (targetId == 0) {
				mission.missionName = RES.world_mission_protection_oldman;
			} else {
				mission.missionName = RES.world_mission_protection_hotgirl;
			}
			break;
		case MISSION_RACING:
			timeLimit *= RGame.SCALE_FACTOR;
			mission.missionName = RES.world_mission_racing1;
			break;
		case MISSION_BIKE_RACING:
		case EVENT_BIKE_RACING:
			timeLimit *= RGame.SCALE_FACTOR;
			mission.missionName = RES.world_mission_racing;
			break;
		case MISSION_COLLECT_ITEM:
			if(targetId == 0) {
				mission.missionName = RES.world_mission_collect_token;
			} else if(targetId == 2) {
				mission.missionName = RES.world_mission_collect_hamburger;
			} else {
				mission.missionName = RES.world_mission_collect_medicine;
			}
			break;
		case MISSION_TNT:
			if(targetId == TARGET_ZERO) {
				mission.missionName = RES.world_mission_kill_zombie_by_TNT1;
			} else if(targetId == TARGET_ONE) {
				mission.missionName = RES.world_mission_kill_zombie_by_TNT2;
			} else if(targetId == TARGET_TWO) {
				mission.missionName = RES.world_mission_kill_zombie_by_TNT3;
			} else {
				mission.missionName = RES.world_mission_kill_zombie_by_TNT4;
			}
			break;
			
		case Mission.EVENT_KILL_BOSS:
			// 200 picks the pumpkin event name, and both event kill types share these two strings.
			if (targetId == 200) {
				mission.missionName = RES.event_kill_pumpkin_zombie_halloween;
			} else {
				mission.missionName = RES.event_kill_zombie;
			}
			break;
		case Mission.EVENT_KILL_ZOMBIE:
			if (targetId == 200) {
				mission.missionName = RES.event_kill_pumpkin_zombie_halloween;
			} else {
				mission.missionName = RES.event_kill_zombie;
			}
			break;
			
		case EVENT_COLLECT_CANDY:
			// Ids 4 and 5 give the same candy name; every other id, including 6, falls back to the
			// token name.
			if (targetId == 4) {
				mission.missionName = RES.event_collect_candy_halloween;
			}else if (targetId == 5) {
				mission.missionName = RES.event_collect_candy_halloween;
			} else {
				mission.missionName = RES.world_mission_collect_token;
			}
			DebugLog.logInfo("Mission::create() -- targetId = ", targetId
					, " -- mName = ", mission.missionName);
			break;
		default:
			mission.missionName = RES.mission_survive_name;
			break;
		}
		// These assignments come after the switch so the stored timeLimit is the scaled value.
		mission.progress = 0f;
		mission.repeatCount = 1;
		mission.amount = amount;
		mission.timeLimit = timeLimit;
		mission.targetId = targetId;
		mission.difficulty = difficulty;
		
		return mission;
	}
	
	public static boolean isBikeRacing(int missionType){
		if(missionType == EVENT_BIKE_RACING || missionType == MISSION_BIKE_RACING){
			return true;
		}
		return false;
	}
	
	public int getState() {
		return state;
	}
	
	/**
	 * Private, so instances come only from create2; mapInfos starts empty while counters stays
	 * null.
	 */
	private Mission(int id) {
		missionId=id;
		mapInfos=new Array<MapInfo>();
	}
	
	/**
	 * Copies state, counters, candidate maps, amount, timeLimit, targetId and difficulty; type,
	 * missionId, name, flags, progress and mapInfo keep their current values. Counter arrays and
	 * MapInfo entries are added by reference, so both missions then share them. mission.counters
	 * must be non-null or the loop throws NullPointerException.
	 */
	public Mission copyFrom(Mission mission) {
		setState(mission.getState());
		// A null list is left null here and is created later by addCounter only if the source has
		// counters.
		if (counters != null) {
			counters.clear();
		}
		Array<int[]> rhsCounters=mission.counters;
		for (int i = 0, n = rhsCounters.size; i < n; i++) {
			addCounter(rhsCounters.get(i));
		}
		mapInfos.clear();
		Array<MapInfo> rhsMapInfos = mission.mapInfos; 
		for (int i = 0, n = rhsMapInfos.size; i < n; i++) {
			mapInfos.add(rhsMapInfos.get(i));
		}
		amount = mission.amount;
		timeLimit = mission.timeLimit;
		targetId = mission.targetId;
		difficulty = mission.difficulty;
		return this;
	}
	
	/**
	 * With no candidates from addMapInfo only maps goes to pickRandom; otherwise both the
	 * candidates and maps do. The result is cached in mapInfo, which getMapInfoId and
	 * getMapInfoValue read.
	 */
	public MapInfo buildMapInfo(int... maps) {
		if (mapInfos.size == 0) {
			mapInfo = MapInfo.pickRandom(maps);
		}
		else {
			mapInfo = MapInfo.pickRandom(mapInfos, maps);
		}
		return mapInfo;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public void setMapInfo(MapInfo mapInfo) {
		this.mapInfo = mapInfo;
	}
	
	public int getTargetId() {
		return targetId;
	}
	
	public void setTargetId(int value) {
		targetId = value;
	}
	/**
	 * The array is stored as given, so later writes to it show up in getCounter and
	 * getTotalCounters.
	 */
	public void addCounter(int[] counter) {
		if (counters == null) {
			counters = new Array<int[]>();
		}
		counters.add(counter);
	}
	public float getProgress() {
		return progress;
	}
	
	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}
	
	public int getRepeatCount() {
		return repeatCount;
	}
	
	public void setAmount(int value) {
		amount = value;
	}
	public int getMissionId() {
		return missionId;
	}
	public void setFlags(int value) {
		flags = value;
	}
	
	/**
	 * Matches the create2 names except for racing, candy target 6, TNT and types 7, 9, 11 and 103
	 * (named here as the types they play like). For TNT, ids other than 0, 1 and 3 give TNT3 here,
	 * where create2 gives TNT4 for ids other than 0, 1 and 2.
	 */
	public String getTitle() {
		switch (type) {
		case MISSION_KILL_ZOMBIE:
		case MISSION_EXTRA:
			return RES.world_mission_kill_zombie;
		case MISSION_KILL_BOSS:
			return RES.world_mission_kill_boss;
		case MISSION_DEFENSE:
		case EVENT_DEFENSE:
			return RES.world_mission_defense;
		case MISSION_SURVIVE:
			return RES.world_mission_survive;
		case MISSION_PROTECTION:
		case MISSION_PROTECTION_ALT:
			if (targetId == 1) {
				return RES.world_mission_protection_badboy;
			} else if (targetId == 0) {
				return RES.world_mission_protection_oldman;
			} else {
				return RES.world_mission_protection_hotgirl;
			}
		case MISSION_RACING:
			return RES.world_mission_racing1;
		case MISSION_BIKE_RACING:
		case EVENT_BIKE_RACING:
			return RES.world_mission_racing;
		case MISSION_COLLECT_ITEM:
		case MISSION_COLLECT_COIN:
			if(targetId == 0) {
				return RES.world_mission_collect_token;
			} else if(targetId == 2) {
				return RES.world_mission_collect_hamburger;
			} else {
				return RES.world_mission_collect_medicine;
			}
		case MISSION_TNT:
			if(targetId == TARGET_ZERO) {
				return RES.world_mission_kill_zombie_by_TNT1;
			} else if(targetId == TARGET_ONE) {
				return RES.world_mission_kill_zombie_by_TNT2;
			} else if(targetId == TARGET_THREE) {
				return RES.world_mission_kill_zombie_by_TNT4;
			} else {
				return RES.world_mission_kill_zombie_by_TNT3;
			}
			
		case Mission.EVENT_KILL_ZOMBIE:
			if (targetId == 200) {
				return RES.event_kill_pumpkin_zombie_halloween;
			} else {
				return RES.event_kill_zombie;
			}
			
		case Mission.EVENT_KILL_BOSS:
			if (targetId == 200) {
				return RES.event_kill_pumpkin_zombie_halloween;
			} else {
				return RES.event_kill_zombie;
			}
			
		case Mission.EVENT_COLLECT_CANDY:
			if (targetId == 4) {
				return RES.event_collect_candy_halloween;
			} else if (targetId == 5) {
				return RES.event_collect_candy_halloween;
			} else if (targetId == 6) {
				return RES.event_collect_zombie_brain;
			}
			
			return RES.world_mission_collect_token;
			
		default:
			return RES.mission_survive_name;
		}
	}
	
	/**
	 * Whatever findById returns replaces mapInfo as is.
	 */
	public void setMapInfoId(int mapId) {
		mapInfo = MapInfo.findById(mapId);
	}
	
	public int getAmount() {
		return amount;
	}
	/**
	 * Throws NullPointerException while no counter has been added.
	 */
	public int[] getCounter(int index) {
		return counters.get(index);
	}
	public int getDifficulty() {
		return difficulty;
	}
	/**
	 * Adds the findById result to the candidates that buildMapInfo draws from.
	 */
	public void addMapInfo(int id) {
		mapInfos.add(MapInfo.findById(id));
	}
	public int getType() {
		return type;
	}
	
	/**
	 * Both reward values come from RewardCalculator, keyed only by missionId and type.
	 */
	public int getRewardAmount() {
		return RewardCalculator.calcLevelReward(getMissionId(), getType());
	}
	
	public int getRewardTier() {
		return RewardCalculator.calcPrize(getMissionId(), getType());
	}
	public long getTimeLimit() {
		return timeLimit;
	}
	
	/**
	 * Kill-zombie types format the name of the zombie from Zombie.get(targetId) into the template.
	 * MISSION_SURVIVE maps to the time-attack strings here and in the two later text getters. For
	 * protection, targetId 1 gives string _1 and 0 gives _2, the reverse of the order in
	 * getDetailText and getLongDescription.
	 */
	public String getSubtitle() {
		switch (type) {
		case MISSION_KILL_ZOMBIE:
		case MISSION_EXTRA:
		case EVENT_KILL_ZOMBIE:
			return TextUtils.format(RES.mission_kill_zombie, Zombie.get(targetId).getName()); 
		case MISSION_KILL_BOSS:
		case EVENT_KILL_BOSS:
			return RES.mission_kill_boss;
		case MISSION_DEFENSE:
		case EVENT_DEFENSE:
			return RES.mission_defense;
		case MISSION_SURVIVE:
			return RES.mission_time_attack;
		case MISSION_PROTECTION:
		case MISSION_PROTECTION_ALT:
			if (targetId == 1) {
				return RES.mission_protection_1;
			} else if (targetId == 0) {
				return RES.mission_protection_2;
			} else {
				return RES.mission_protection_3;
			}
		case MISSION_RACING:
			return RES.mission_racing;
			
		case Mission.MISSION_BIKE_RACING:
		case Mission.EVENT_BIKE_RACING:
			return RES.mission_bike_racing;
			
		case MISSION_COLLECT_ITEM:
		case MISSION_COLLECT_COIN:
		case EVENT_COLLECT_CANDY:
			// Covers the candy event too; targetId 1 and any id outside 2 to 6 give item_1.
			if(targetId == 0) {
				return RES.mission_collect_item_1;
			} else if(targetId == 2) {
				return RES.mission_collect_item_2;
			} else if(targetId == 3){
				return RES.mission_collect_item_3;
			} else if(targetId == 4) {
				return RES.mission_collect_item_4;
			} else if(targetId == 5){
				return RES.mission_collect_item_5;
			} else if(targetId == 6) {
				
				return RES.mission_collect_item_6;
			} else {
				return RES.mission_collect_item_1;
			}
		case MISSION_TNT:
			if(targetId == TARGET_ZERO) {
				return RES.mission_killzombie_with_tnt_1;
			} else if(targetId == TARGET_ONE) {
				return RES.mission_killzombie_with_tnt_2;
			} else if(targetId == TARGET_THREE) {
				return RES.mission_killzombie_with_tnt_4;
			} else {
				return RES.mission_killzombie_with_tnt_3;
			}
		case MISSION_SURVIVAL:
			return RES.mission_survival;
		}
		// Types not listed fall back to the kill-zombie subtitle.
		return RES.mission_kill_zombie;		
	}

	/**
	 * Defense and survive pass timeLimit * 1000 to TimeFormat.formatDuration, so 90 becomes 90000.
	 * Kill-zombie passes timeLimit first and the zombie name second. Collect and TNT format
	 * timeLimit into the string chosen by targetId.
	 */
	public String getDetailText() {
		switch (type) {
		case MISSION_KILL_ZOMBIE:
		case MISSION_EXTRA:
			return TextUtils.format(RES.mission_kill_zombie1, timeLimit, Zombie.get(targetId).getName());
		case MISSION_KILL_BOSS:
			return TextUtils.format(RES.mission_kill_boss1, Zombie.get(targetId).getName());
		case MISSION_DEFENSE:
		case EVENT_DEFENSE:
			return TextUtils.format(RES.mission_defense1, TimeFormat.formatDuration(timeLimit * 1000));
		case MISSION_SURVIVE:
			return TextUtils.format(RES.mission_time_attack1, TimeFormat.formatDuration(timeLimit * 1000));
		case MISSION_PROTECTION:
		case MISSION_PROTECTION_ALT:
			if (targetId == 0) {
				return RES.mission_protection1;
			} else if (targetId == 1) {
				return RES.mission_protection2;
			} else {
				return RES.mission_protection3;
			}
		case MISSION_RACING:
			return RES.mission_racing1;
			
		case Mission.MISSION_BIKE_RACING:
		case Mission.EVENT_BIKE_RACING:
			return RES.mission_bike_racing1;
			
		case MISSION_COLLECT_ITEM:
		case MISSION_COLLECT_COIN:
			if(targetId == 0) {
				return TextUtils.format(RES.mission_collect_item1, timeLimit);
			} else if(targetId == 2) {
				return TextUtils.format(RES.mission_collect_item2, timeLimit);
			} else {
				return TextUtils.format(RES.mission_collect_item3, timeLimit);
			}
		case MISSION_TNT:
			if(targetId == TARGET_ZERO) {
				return TextUtils.format(RES.mission_killzombie_with_tnt1, timeLimit);
			} else if(targetId == TARGET_ONE) {
				return TextUtils.format(RES.mission_killzombie_with_tnt2, timeLimit);
			} else if(targetId == TARGET_THREE) {
				return TextUtils.format(RES.mission_killzombie_with_tnt4, timeLimit);
			} else {
				return TextUtils.format(RES.mission_killzombie_with_tnt3, timeLimit);
			}
		case MISSION_SURVIVAL:
			return RES.mission_lone_survival;
		}
		// Unlisted types use long integer division, so 150 gives 2, while the MISSION_SURVIVE
		// branch above formats a duration instead.
		return TextUtils.format(RES.mission_time_attack1, timeLimit / 60); 
	}
	
	/**
	 * Collect types give item1 for id 0, item2 for id 2 and item3 for any other id; TNT ids other
	 * than 0, 1 and 3 give tnt3.
	 */
	public String getLongDescription() {
		switch (type) {
		case MISSION_KILL_ZOMBIE:
		case MISSION_EXTRA:
			return RES.mission_kill_zombie_long_desc;
		case MISSION_KILL_BOSS:
			return RES.mission_kill_boss_long_desc;
		case MISSION_DEFENSE:
		case EVENT_DEFENSE:
			return RES.mission_defense_long_desc;
		case MISSION_SURVIVE:
			return RES.mission_time_attack_long_desc;
		case MISSION_PROTECTION:
		case MISSION_PROTECTION_ALT:
			if (targetId == 0) {
				return RES.mission_protection1_long_desc;
			} else if (targetId == 1) {
				return RES.mission_protection2_long_desc;
			} else {
				return RES.mission_protection3_long_desc;
			}
		case MISSION_RACING:
			return RES.mission_racing_long_desc;
			
		case Mission.MISSION_BIKE_RACING:
		case Mission.EVENT_BIKE_RACING:
			return RES.mission_bike_racing_long_desc;
			
		case MISSION_COLLECT_ITEM:
		case MISSION_COLLECT_COIN:
			if(targetId == 0) {
				return RES.mission_collect_item1_long_desc;
			} else if(targetId == 2) {
				return RES.mission_collect_item2_long_desc;
			} else {
				return RES.mission_collect_item3_long_desc;
			}
		case MISSION_TNT:
			if(targetId == TARGET_ZERO) {
				return RES.mission_kill_zombie_tnt1_long_desc;
			} else if(targetId == TARGET_ONE) {
				return RES.mission_kill_zombie_tnt2_long_desc;
			} else if(targetId == TARGET_THREE) {
				return RES.mission_kill_zombie_tnt4_long_desc;
			} else {
				return RES.mission_kill_zombie_tnt3_long_desc;
			}
		case MISSION_SURVIVAL:
			return RES.mission_lone_surviaval_long_desc;
		}
		return RES.mission_time_attack_long_desc; 
	}
	
	/**
	 * Returns an empty string for types not listed and for collect items whose targetId is not 0,
	 * 2 or 3. Event types reuse the image of their matching mission type.
	 */
	public String getIconFileName() {
		String fileName = "";
		switch (getType()) {
		case Mission.EVENT_KILL_ZOMBIE:
			fileName = "mission_kill_zombie.png";
			break;
			
		case Mission.MISSION_KILL_ZOMBIE:
		case Mission.MISSION_EXTRA:
			fileName = "mission_kill_zombie.png";
			break;
			
		case Mission.MISSION_SURVIVE:
			fileName = "mission_time_attack.png";
			break;
			
		case Mission.MISSION_RACING:
			fileName = "mission_racing1.png";
			break;
			
		case Mission.MISSION_BIKE_RACING:
		case Mission.EVENT_BIKE_RACING:
			fileName = "mission_racing.png";
			break;
			
		case Mission.MISSION_PROTECTION:
		case Mission.MISSION_PROTECTION_ALT:
			fileName = "mission_protection.png";
			break;
			
		case Mission.EVENT_PROTECTION:
			fileName = "mission_protection.png";
			break;
			
		case Mission.MISSION_SURVIVAL:
			fileName = "mission_survival.png";
			break;
			
		case Mission.MISSION_KILL_BOSS:
			fileName = "mission_kill_boss.png";
			break;
			
		case Mission.EVENT_KILL_BOSS:
			fileName = "mission_kill_boss.png";
			break;
			
		case Mission.MISSION_DEFENSE:
		case Mission.EVENT_DEFENSE:
			// The _1 variant is used when KillBossQuest.isBossTarget accepts targetId.
			fileName = KillBossQuest.isBossTarget(targetId) ? "mission_defense_1.png" : "mission_defense.png";
			break;
			
		case Mission.MISSION_COLLECT_ITEM:
			if (getTargetId() == 0) {
				fileName = "mission_collect_coin.png";
			}else if (getTargetId() == 2) {
				fileName = "mission_collect_hamberger.png";
			}else if (getTargetId() == 3) {
				fileName = "mission_collect_medicin.png";
			}
			break;
			
		case Mission.EVENT_COLLECT_CANDY:
			fileName = "mission_collect_coin.png";
			break;
			
		case Mission.MISSION_COLLECT_COIN:
			fileName = "mission_collect_coin.png";
			break;
			
		case Mission.MISSION_TIME_ATTACK:
			fileName = "mission_time_attack.png";
			break;
			
		case Mission.MISSION_TNT:
			// The name is built by formatting targetId into the pattern, so each TNT target needs
			// its own image file.
			fileName = TextUtils.format("mission_tnt%d.png", getTargetId());
			break;
			
		}
		
		return fileName;
	}
	
	public int getFlagsValue() {
		return flags;
	}
	
	/**
	 * Returns mapInfo.getId(). When mapInfo is null the error is logged and the next line still
	 * throws NullPointerException.
	 */
	public int getMapInfoId() {
		if (mapInfo == null) {
			DebugLog.logError("CAN KHOI GOI HAM 'refresAndCreateMapInfo' hoac 'setMapInfoId' TRUOC");
		}
		return mapInfo.getId();
	}
	
	/**
	 * Same precondition as getMapInfoId, but a null mapInfo is logged and returned rather than
	 * dereferenced.
	 */
	public MapInfo getMapInfoValue() {
		if (mapInfo == null) {
			DebugLog.logError("CAN KHOI GOI HAM 'refresAndCreateMapInfo' hoac 'setMapInfoId' TRUOC");
		}
		return mapInfo;
	}
	
	/**
	 * Throws NullPointerException while counters is still null.
	 */
	public int getCounterCount() {
		return counters.size;
	}
	
	/**
	 * Adds the counters element by element, so {1,2} and {3,4} give {4,6}. The length comes from
	 * the first counter, so at least one must exist and none may be longer than the first; shorter
	 * ones add only to the leading positions.
	 */
	public int[] getTotalCounters() {
		int[] total = new int[counters.get(0).length];
		for (int i = 0; i < counters.size; i++) {
			int[] counter = counters.get(i);
			for (int j = 0; j < counter.length; j++) {
				total[j] += counter[j];
			}
		}
		return total;
	}
}
