/*
 * Keeps one mission object for each mission type number and switches the game scene to the one a
 * Mission asks for. create builds the singleton, and the constructor fills the registry once;
 * getInstance returns null until create has run. start looks the mission up by Mission.getType(),
 * makes it the scene's only update handler and hands it the mission data. onSceneEvent gives one
 * scene callback to every registered mission. Each type key gets its own new instance, so types
 * that share a class still keep separate state.
 */
package com.zensarel.game.zombieage3.game;

import android.util.SparseArray;

import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.mission.BikeRacingMission;
import com.zensarel.game.zombieage3.mission.CollectItemStage;
import com.zensarel.game.zombieage3.mission.EndlessStage;
import com.zensarel.game.zombieage3.mission.HardSurvivalStage;
import com.zensarel.game.zombieage3.mission.KillBossMission;
import com.zensarel.game.zombieage3.mission.MissionChase;
import com.zensarel.game.zombieage3.mission.MissionDefense;
import com.zensarel.game.zombieage3.mission.MissionDistance;
import com.zensarel.game.zombieage3.mission.MissionKillZombie;
import com.zensarel.game.zombieage3.mission.MissionRacing;
import com.zensarel.game.zombieage3.mission.MissionSurvival;
import com.zensarel.game.zombieage3.mission.MissionTimed;
import com.zensarel.game.zombieage3.mission.ObstacleMission;
import com.zensarel.game.zombieage3.mission.RunnerStage;
import com.zensarel.game.zombieage3.mission.VehicleMission;
import com.zensarel.game.zombieage3.mission.ZombieSpawnMission;
import com.zensarel.game.zombieage3.scene.GameScene;

public class MissionManager
{
	/**
	 * Replaced on every create call, so any earlier manager is dropped.
	 */
	private static MissionManager instance;
	/**
	 * Keyed by mission type number; put replaces an existing key, so a type registered twice keeps
	 * only its last object.
	 */
	private SparseArray<ZombieSpawner> missions;
	private GameScene scene;
	/**
	 * The last mission start found; null until a registered type is started.
	 */
	private ZombieSpawner current;

	public MissionManager(GameScene pScene)
	{
		this.scene = pScene;
		missions = new SparseArray<ZombieSpawner>();

		registerMissions();
	}

	public static MissionManager getInstance()
	{
		return instance;
	}

	public static MissionManager create(GameScene pScene)
	{
		instance = new MissionManager(pScene);
		return instance;
	}

	public ZombieSpawner start(Mission pMission)
	{
		// An unregistered type skips the whole block and returns the previous current mission, or
		// null if there is none.
		ZombieSpawner _mission = missions.get(pMission.getType());
		if (_mission != null)
		{
			current = _mission;
			// Clearing before registering stops the old mission's updates, so only one mission
			// runs per frame.
			scene.clearUpdateHandlers();
			scene.registerUpdateHandler(_mission);
			scene.setWeaponMode(pMission.getRepeatCount(),
					pMission.getProgress());
			// Data is applied after setWeaponMode and before setStage, so the mission has its
			// settings when the stage is attached.
			_mission.applyData(pMission);
			_mission.setStage(scene);
		}

		return current;
	}

	public void onSceneEvent(GameScene.SceneListener pCallback)
	{
		// Only reaches missions already in the registry; because the constructor registers them
		// all, calling this after create covers every type.
		for (int i = 0; i < missions.size(); i++)
		{
			missions.valueAt(i).setCallback(pCallback);
		}
	}

	public ZombieSpawner getCurrent()
	{
		return current;
	}

	/**
	 * Public, so calling it again replaces each entry with a fresh instance, and those instances
	 * lose any callback set through onSceneEvent.
	 */
	public void registerMissions()
	{
		missions.put(6, new RunnerStage());
		missions.put(3, new MissionDefense());
		missions.put(2, new ObstacleMission());
		missions.put(4, new MissionChase());
		missions.put(5, new MissionRacing());
		missions.put(0, new MissionTimed());
		missions.put(8, new VehicleMission());
		missions.put(1, new KillBossMission());
		missions.put(10, new MissionSurvival());
		missions.put(999, new EndlessStage());
		missions.put(101, new CollectItemStage());
		missions.put(100, new MissionKillZombie());
		missions.put(104, new ZombieSpawnMission());
		missions.put(102, new MissionDistance());

		missions.put(12, new BikeRacingMission());
		missions.put(105, new HardSurvivalStage());

		// The other types play like the type they stand beside: collect coins (7) like collect
		// items, protection alt (9) like protection, extra (11) like kill zombies, and the event
		// defense (103, treated as type 3 by GameScene and the hero) like defense.
		missions.put(7, new RunnerStage());
		missions.put(9, new MissionChase());
		missions.put(11, new ObstacleMission());
		missions.put(103, new MissionDefense());
	}
}
