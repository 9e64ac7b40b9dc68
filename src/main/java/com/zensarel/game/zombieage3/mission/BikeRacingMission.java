/*
 * Runs the bike-racing mission. In six-second cycles it spawns zombies at delays drawn from
 * SPAWN_TABLE, and those delays shorten as cycles pass. It also drops rare reward pickups ahead of
 * the camera. Once the tutorial group in raceState is finished, each cycle may add flying zombies
 * of id 10 or 15 and bosses of id 9 or 11. getProgress measures distance from the first finished
 * frame and lays obstacle waves one screen ahead. reset5 has to run before onStart, onSpawn or
 * getProgress, because only reset5 fetches raceState and all three dereference it. setNitroBoosted
 * raises maxZombies while boosting and, when the boost ends, lowers it and briefly pauses spawns.
 */
package com.zensarel.game.zombieage3.mission;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.ItemPool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.PickupManager;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.ItemSlot;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.loadingtip.BikeTutGroup;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.quest.KillBossQuest;
import com.zensarel.game.zombieage3.utils.ProductEntry;
import com.zensarel.game.zombieage3.utils.RES;

public class BikeRacingMission extends ZombieSpawner
{
	private static final boolean SHOW_DEBUG = false;
	/**
	 * Each row holds spawn delays in seconds for one difficulty step, chosen by rowIndex; onSpawn
	 * picks a column between minRange and maxRange, which stays 0 to 4 after every adjustment.
	 */
	private static final float[][] SPAWN_TABLE = new float[][] {
	{ 1.4f, 0.2f, 1.2f, 0.1f, 1.0f },
			{ 1.3f, 0.2f, 1.1f, 0.1f, 0.9f }, { 1.2f, 0.2f, 1.0f, 0.1f, 0.8f },
			{ 1.1f, 0.2f, 0.9f, 0.1f, 0.7f }, { 1.0f, 0.2f, 0.8f, 0.1f, 0.6f },
			{ 0.9f, 0.2f, 0.7f, 0.1f, 0.5f }, { 0.8f, 0.2f, 0.6f, 0.1f, 0.4f },
			{ 0.7f, 0.2f, 0.5f, 0.1f, 0.3f }, { 0.6f, 0.2f, 0.4f, 0.1f, 0.3f },
			{ 0.5f, 0.2f, 0.4f, 0.1f, 0.3f }, };
	private static final int LEVEL_CAP = 6;

	/**
	 * Cycles counted toward the next boss attempt; reset to zero whenever the bossInterval check
	 * fires.
	 */
	private int spawnCountA;
	/**
	 * Cycles counted toward the next TNT attempt against obstacleInterval.
	 */
	private int spawnCountB;
	/**
	 * Counts boss attempts, including those where the roll spawns nothing; from the second attempt
	 * on, id 11 becomes possible.
	 */
	private int bossSpawnCount;
	private int bossInterval;
	/**
	 * Number of TNT zombies spawned; it lengthens each later obstacleInterval and unlocks id 15
	 * after the first.
	 */
	private int tntSpawnCount;
	private int obstacleInterval;
	/**
	 * Seconds spent in tutorial stage 1; past 20 the step is completed for the player.
	 */
	private float tutorialTimer;

	/**
	 * Set to 4–6 s when nitro ends; TNT and boss spawns wait until it reaches zero.
	 */
	private float spawnPauseTimer;

	private boolean nitroBoosted;
	/**
	 * Set to 1.5–2 s when nitro ends; regular spawns wait until it reaches zero.
	 */
	private float boostTimer;
	/**
	 * Amount added to maxZombies when nitro starts, so the same amount can be taken off when it
	 * ends.
	 */
	private int nitroLevelBonus;

	private Array<ProductEntry> targetQueue;
	/**
	 * Entries are handed out first-in first-out to suitable zombies in spawnRandom.
	 */
	private Array<ProductEntry> pendingTargets = new Array<ProductEntry>();

	/**
	 * Seconds until the next reward roll: 5–10 after an empty roll, 10–20 after an item is placed.
	 */
	private float spawnInterval;
	private float spawnTimer;
	/**
	 * Camera distance per check below which near spawns are enabled; it grows by 100×SCALE_FACTOR
	 * every fifth cycle until it reaches 1800×SCALE_FACTOR.
	 */
	private float nearDistanceLimit;

	/**
	 * Camera x where distance measuring began; 0 means it has not been recorded yet.
	 */
	private float startX2;
	/**
	 * x value returned by the last spawnRandomWave; the next wave spawns once the camera is a
	 * screen width past it.
	 */
	private float nextSpawnX;
	private int spawnStep;
	private BikeTutGroup raceState;
	private Array<Zombie> spawnedZombies = new Array<Zombie>();

	public BikeRacingMission()
	{
		// 12 is the key MissionManager registers this class under.
		this(12);
	}

	public BikeRacingMission(int pType)
	{
		super(pType);
	}

	private void updateSpawnPosition(float pSecondsElapsed)
	{
		float _spawnX;
		spawnTimer += pSecondsElapsed;
		// The timer resets on every roll, even an empty one, so a reroll happens only after a
		// fresh interval.
		if (spawnTimer >= spawnInterval)
		{
			spawnTimer = 0;
			ItemSlot _item = RewardCalculator.rollRareReward();
			if (_item == null || _item.getPayload() == null)
			{
				spawnInterval = MathUtils.random(5f, 10f);
				return;
			}

			spawnInterval = MathUtils.random(10f, 20f);
			_spawnX = cameraTarget.getX()
					+ MathUtils.random(-RGame.CAMERA_HALF_WIDTH,
							RGame.CAMERA_HALF_WIDTH);
			// too close to the map edges
			if (_spawnX < RGame.CAMERA_HALF_WIDTH * 0.5f)
			{
				_spawnX = RGame.CAMERA_HALF_WIDTH * 0.5f;
			}
			else if (_spawnX > stage.getWorldWidth() - RGame.CAMERA_HALF_WIDTH * 0.5f)
			{
				_spawnX = stage.getWorldWidth() - RGame.CAMERA_HALF_WIDTH * 0.5f;
			}

			// Skips the first and last entries of laneY, so pickups only land on inner lanes.
			int _rndIndex = MathUtils.random(1, Obstacle.laneY.length - 2);
			float _spawnY = Obstacle.laneY[_rndIndex];

			float _px = cameraTarget.getX();
			float _screenW = RGame.CAMERA_WIDTH;
			float _screenHalfW = RGame.CAMERA_HALF_WIDTH;

			// One to one-and-a-half screen widths ahead of the camera, so the pickup appears
			// off-screen to the right.
			float _spawnX2 = MathUtils.random(_screenW, _screenW + _screenHalfW)
					+ _px;

			final Array<Obstacle> _obstacles = ObstaclePool.getInstance()
					.getActiveObstacles();
			final int _count = _obstacles.size;
			final float mX = RGame.SCALE_FACTOR * 120;
			final float mY = RGame.SCALE_FACTOR * 45;
			// Treats aabb[0..1] as the obstacle centre and aabb[2..3] as its extents, padded by mX
			// and mY; only the first overlap found shifts the pickup.
			for (int i = _count - 1; i >= 0; i--)
			{
				Obstacle o = _obstacles.get(i);
				if (o.isDestroyed())
				{
					continue;
				}

				float[] aabb = o.getHitBounds();

				// by checking center diff first
				if (Math.abs(_spawnX2 - aabb[0]) < aabb[2] + mX
						&& Math.abs(_spawnY - aabb[1]) < aabb[3] + mY)
				{
					// move it past the obstacle plus a random gap
					_spawnX2 = aabb[0] + mX + aabb[2]
							+ MathUtils.random(45, 60) * RGame.SCALE_FACTOR;
					break;
				}
			}

			PickupManager.getInstance().spawnItemTyped(_item.getSlot(),
					_item.getPayload(), _spawnX2, _spawnY);
		}
	}

	public boolean isNitroBoosted()
	{
		return nitroBoosted;
	}

	public void spawnRacers()
	{
		final int maxSnipers = 2;
		int snipers = 0;
		boolean snipeMode;
		// Three racers, one per band (top, middle, bottom); each has a coin-flip chance of mode 1,
		// capped at two, so at least one always uses mode 0.
		for (int i = 0; i < 3; i++)
		{
			if (snipers < maxSnipers && MathUtils.randomBoolean())
			{
				snipers++;
				snipeMode = true;
			}
			else
			{
				snipeMode = false;
			}

			Zombie e = ZombiePool.getInstance().spawnRandomZombieAt(
					snipeMode ? 1 : 0, zombieLevel, stageNumber, missionType,
					-1);

			// Every racer is pushed left by up to 180×SCALE_FACTOR; the top and bottom racers get
			// an extra shift so the three don't line up.
			e.setX(e.getX() - MathUtils.random(0, 180)
					* RGame.SCALE_FACTOR);
			
			if (i == 0)
			{
				// top
				e.setY(BaseCharacter.MID_Y - MathUtils.random(60, 105)
						* RGame.SCALE_FACTOR
				);
				e.setX(e.getX()
						- MathUtils.random(60, 120)
						* RGame.SCALE_FACTOR);
			}
			else if (i == 1)
			{
				// middle
				e.setY(BaseCharacter.MID_Y - MathUtils.random(-30, 30)
						* RGame.SCALE_FACTOR
				);
			}
			else
			{
				// bottom
				e.setY(BaseCharacter.MID_Y + MathUtils.random(60, 105)
						* RGame.SCALE_FACTOR
				);
				e.setX(e.getX()
						- MathUtils.random(90, 180)
						* RGame.SCALE_FACTOR);
			}

			// They start flying and stunned for 5 s.
			e.startFlying();
			e.setStunTime(5f);
		}
	}

	public void spawnBoss()
	{
		ZombiePool.getInstance().spawnZombieRandomX(
				9, 0, zombieLevel,
				stageNumber, missionType);
	}

	@Override
	public void onStart()
	{

	}

	@Override
	public int getProgress()
	{
		float _px = cameraTarget.getX();
		// The first call after the tutorial finishes records the start x and zeroes nextSpawnX, so
		// the check below spawns a wave at once; later calls show the distance in scaled units
		// with "m".
		if (raceState.isFinished())
		{
			if (startX2 == 0)
			{
				startX2 = _px;
				nextSpawnX = 0;
			}
			progress = cameraTarget.getX() - startX2;
			int _scaledValue = RewardCalculator.scaleToUnits(progress);
			if (callback != null)
			{
				callback.showMessage(_scaledValue + "m");
			}
		}

		float _screenW = RGame.CAMERA_WIDTH * 1;
		// Runs whether or not the tutorial is finished. For example, with a screen width of 800,
		// nextSpawnX 1000 and camera x 1801, a wave of cycleCount obstacles (10–20 more under
		// nitro) goes to 2601. The method always returns 0.
		if (_px > nextSpawnX + _screenW)
		{
			float spawnX2 = _px + _screenW;

			int _waveCount = cycleCount;
			if (nitroBoosted)
			{
				_waveCount += MathUtils.random(10, 20);
			}
			nextSpawnX = ObstaclePool.getInstance().spawnRandomWave(_waveCount,
					spawnX2);
		}

		return 0;
	}

	@Override
	public void onElapsed(float pSecondsElapsed)
	{

	}

	@Override
	public void reset5()
	{
		// The parent reset runs first so the values set below override its defaults.
		super.reset5();

		flagT = false;

		startX2 = 0;

		// spawn rate
		minRange = 0;
		// Columns 0 to 4 cover the whole row; baseRate is overwritten by the first spawn pick in
		// onSpawn anyway.
		maxRange = minRange + 4;
		rowIndex = 0;
		baseRate = SPAWN_TABLE[rowIndex][0];

		// The current level decides the starting row: level 20, for example, falls in the below-30
		// band, giving rowIndex 2 and four zombies.
		int totalWins = GameSession.getInstance().getCurrentLevel();
		// Stage 1–2 gives bonusCount 0, 3–4 gives 1, 5–6 gives 2 and higher stages give 3;
		// rollSpawnTable then adds to it.
		if (stageNumber < 3)
		{
			bonusCount = 0;
		}
		else if (stageNumber < 5)
		{
			bonusCount = 1;
		}
		else if (stageNumber < 7)
		{
			bonusCount = 2;
		}
		else
		{
			bonusCount = 3;
		}
		zombieLevel = 1;

		maxZombies = 3;
		if (totalWins < 5)
		{
			maxZombies = 3;
		}
		else if (totalWins < 15)
		{
			maxZombies = 4;
			rowIndex = 1;
		}
		else if (totalWins < 30)
		{
			maxZombies = 4;
			rowIndex = 2;
		}
		else if (totalWins < 50)
		{
			maxZombies = 4;
			rowIndex = 3;
		}
		else
		{
			maxZombies = 4;
			rowIndex = 4;
		}
		// Seconds between the camera-distance checks in onSpawn.
		timerZ = 3;

		spawnCountA = 0;
		spawnCountB = 0;
		bossSpawnCount = 0;
		tntSpawnCount = 0;
		bossInterval = MathUtils.random(2, 4);
		obstacleInterval = MathUtils.random(6, 9);

		spawnChance = 10;

		nearDistanceLimit = 1500 * RGame.SCALE_FACTOR;

		spawnInterval = MathUtils.random(5f, 10f);

		// Tutorial
		if (raceState == null)
		{
			raceState = GameSession.getInstance().getUnlockData()
					.getExtraGroup();
		}
		if (!raceState.isFinished())
		{
			maxZombies = 4;
			raceState.resetCounters();
		}
		tutorialTimer = 0;
	}

	@Override
	public void onProgress(float pSecondsElapsed)
	{

	}

	@Override
	public void onStart(float pSecondsElapsed)
	{
		if (cameraTarget != null)
		{
			// The null check covers a missing cameraTarget, but raceState must already be set by
			// reset5.
			cameraTarget.setFlippedHorizontal2(true);
		}

		spawnedZombies.clear();

		pendingTargets.clear();

		spawnStep = 0;

		DebugLog.logInfo("MissionBikeRacing::onStarted() - ",
				raceState.isStepUnlocked(0), raceState.isStepUnlocked(1));
		// Spawning stays paused until both tutorial steps 0 and 1 are unlocked.
		if (!raceState.isStepUnlocked(0) || !raceState.isStepUnlocked(1))
		{
			pause();
		}
	}

	@Override
	public void onSpawn(float pSecondsElapsed)
	{
		// While disabled, every timer here is frozen as well.
		if (!enabled)
		{
			return;
		}

		if (raceState.isStage(1))
		{
			tutorialTimer += pSecondsElapsed;

			// tutorialTimer is not reset here, so it only measures time since the last reset5.
			if (tutorialTimer > 20)
			{
				DebugLog.logInfo(
						"MissionBikeRacing::onSpawning() - TIME UP!!!! ==> Finish TUT_ACCELERATE now");
				raceState.completeStep(1);

				TutorialHelper.getInstance()
						.showTextRightFull(true,
								1,
								RES.tutorial_bike_racing_5, TutorialHelper
										.getInstance().getTutorialData(), 3,
								new FadeOutListener(this));
			}
		}

		if (spawnPauseTimer > 0)
		{
			spawnPauseTimer -= pSecondsElapsed;
		}
		if (boostTimer > 0)
		{
			boostTimer -= pSecondsElapsed;
		}
		// Reward pickups and the near-spawn check only run once the tutorial is finished.
		if (GameSession.getInstance().getUnlockData().getExtraGroup().isFinished())
		{
			updateSpawnPosition(pSecondsElapsed);

			// Every timerZ seconds in phase 3, after the first cycle, compares distance driven
			// against nearDistanceLimit. For example, with a limit of 1500×SCALE_FACTOR, moving
			// 1200×SCALE_FACTOR since the last check enables near spawns and input.
			if (phase == 3 && cycleCount > 0)
			{
				timerY += pSecondsElapsed;
				if (timerY > timerZ)
				{
					float px = cameraTarget.getX();
					float dg = px - startX;
					startX = px;

					if (dg < nearDistanceLimit)
					{
						nearSpawnEnabled = true;

						if (callback != null)
						{
							callback.setInputEnabled(true);
						}
					}
					else
					{
						nearSpawnEnabled = false;
					}

					timerY = 0;
				}
			}
			else
			{
				nearSpawnEnabled = false;
			}
		}

		// Each cycle spends its first 6 s making spawn attempts every nextRate seconds, unless
		// boostTimer is running; at 6 s both accumulators reset and the cycle-level logic runs.
		accumulatorB += pSecondsElapsed;
		if (accumulatorB < 6)
		{
			accumulatorA += pSecondsElapsed;
			if (accumulatorA > nextRate && boostTimer <= 0)
			{
				accumulatorA = 0;

				// spawnChance percent of picks become a 0.05–0.15 s burst; otherwise nitro
				// quarters the table delay. Then ±25 % jitter applies, so 1.2 gives 0.9 to 1.5.
				baseRate = SPAWN_TABLE[rowIndex][MathUtils.random(minRange,
						maxRange)];
				if (MathUtils.random(0, 99) < spawnChance)
				{
					baseRate = MathUtils.random(0.05f, 0.15f);
				}
				else if (nitroBoosted)
				{
					baseRate *= 0.25f;
				}

				float variance = baseRate * 0.25f;
				nextRate = baseRate + MathUtils.random(-variance, variance);

				if (spawnRandom() != null)
				{
					// Counts only spawns that produced a zombie.
					spawnCount++;
				}
			}
		}
		else
		{
			accumulatorB = 0;
			accumulatorA = 0;

			if (raceState.isFinished())
			{
				cycleCount++;

				// Every fifth cycle minRange becomes 1 and maxRange 5, which is past the last
				// column, so the row advances and the range returns to 0–4; on the last row it is
				// clamped back to 0–4 instead.
				if (cycleCount % 5 == 0)
				{
					minRange++;
					maxRange = minRange + 4;

					if (maxRange >= SPAWN_TABLE[0].length)
					{
						if (rowIndex >= SPAWN_TABLE.length - 1)
						{
							maxRange = SPAWN_TABLE[0].length - 1;
							minRange = maxRange - 4;
						}
						else
						{
							rowIndex++;
							minRange = 0;
							maxRange = minRange + 4;
						}
					}

					if (nearDistanceLimit < 1800 * RGame.SCALE_FACTOR)
					{
						nearDistanceLimit += 100 * RGame.SCALE_FACTOR;
					}
				}

				// At these five cycles maxZombies rises by one, up to 8, and spawnChance climbs
				// from 10 by 5 per step, reaching at most 35.
				if (cycleCount == 5 || cycleCount == 15
						|| cycleCount == 30 || cycleCount == 50
						|| cycleCount == 75)
				{
					if (maxZombies < 8)
					{
						maxZombies++;

						if (spawnChance <= 35)
						{
							spawnChance += 5;
						}
					}
				}

				// A special walker already out, or an unfinished tutorial, blocks TNT for this
				// cycle.
				boolean hasBoss = ZombiePool.getInstance()
						.getSpecialWalkers().size > 0;
				if (!GameSession.getInstance().getUnlockData().getExtraGroup()
						.isFinished())
				{
					hasBoss = true;
				}

				// TNT
				if (!hasBoss && spawnPauseTimer <= 0)
				{
					spawnCountB++;
					// Only after cycle 2, and when the counter hits obstacleInterval; a failed
					// coin flip retries in 1–2 cycles.
					if (cycleCount > 2
							&& (spawnCountB % obstacleInterval == 0))
					{
						spawnCountB = 0;
						if (MathUtils.randomBoolean())
						{
							Zombie b;

							// The first TNT, or any TNT while the best score is under 51, is
							// always id 10; after that it is id 10 or 15 at random.
							if (World.getInstance().getMaxScore() < 51 ||
									tntSpawnCount == 0)
							{
								b = ZombiePool.getInstance()
										.spawnZombieRandomX(
												10,
												0,
												zombieLevel, stageNumber,
												missionType);
							}
							else
							{
								b = ZombiePool.getInstance()
										.spawnZombieRandomX(
												MathUtils.randomBoolean() ? 10
														: 15,
												0,
												zombieLevel, stageNumber,
												missionType);
							}

							b.startFlying();

							// Placed one body width left of the stage spawn x.
							b.setX(stage.getSpawnX() - b.getBaseWidth());

							tntSpawnCount++;

							// schedule the next spawn
							obstacleInterval = MathUtils.random(6, 9)
									+ tntSpawnCount;
						}
						else
						{
							obstacleInterval = MathUtils.random(1, 2);
						}
					}
				}

				// An idle walker on the field, or a tutorial group below stage 3, blocks the boss.
				hasBoss = ZombiePool.getInstance().getIdleWalkers().size > 0;
				if (GameSession.getInstance().getUnlockData().getExtraGroup()
						.getStage() < 3)
				{
					hasBoss = true;
				}
				// Boss
				if (!hasBoss && spawnPauseTimer <= 0)
				{
					spawnCountA++;
					if (cycleCount > 2 && (spawnCountA % bossInterval == 0))
					{
						spawnCountA = 0;

						// The roll range shrinks from 0–10 to 0–5 as cycles pass, so the boss
						// chance (r ≤ 3) rises from 4 in 11 before cycle 5 to 4 in 6 from cycle
						// 30.
						int r = cycleCount < 5 ? MathUtils.random(0, 10)
								: cycleCount < 10 ? MathUtils.random(0, 9)
										: cycleCount < 15 ? MathUtils
												.random(0, 8)
												: cycleCount < 20 ? MathUtils
														.random(0, 7)
														: cycleCount < 25 ? MathUtils
																.random(0, 6)
																: cycleCount < 30 ? (MathUtils
																		.randomBoolean() ? MathUtils
																		.random(0,
																				6)
																		: MathUtils
																				.random(0,
																						5))
																		: MathUtils
																				.random(0,
																						5);

						// A miss retries in 1–2 cycles; a boss spawn waits 1–3.
						if (r > 3)
						{
							bossInterval = MathUtils.random(1, 2);
							DebugLog.logInfo(
									"MissionBikeRacing::onSpawning() NO BOSS BABY - mWave = ",
									cycleCount);
						}
						else
						{
							if (World.getInstance().getMaxScore() >= 73 &&
									bossSpawnCount != 0)
							{
								int id = MathUtils.randomBoolean() ? 9
										: 11;
								ZombiePool.getInstance()
										.spawnZombieRandomX(id,
												0,
												zombieLevel, stageNumber,
												missionType);
							}
							else
							{
								ZombiePool.getInstance()
										.spawnZombieRandomX(9,
												0,
												zombieLevel, stageNumber,
												missionType);
							}
							DebugLog.logInfo(
									"MissionBikeRacing::onSpawning() NORMAL BOSS - mWave = ",
									cycleCount);

							bossInterval = MathUtils.random(1, 3);
						}

						bossSpawnCount++;
					}
				}
			}
		}
	}

	@Override
	public void onFinish(float pSecondsElapsed)
	{
	}

	public void setNitroBoosted(boolean pBoosted)
	{
		nitroBoosted = pBoosted;
		DebugLog.logInfo("MissionBikeRacing::setNitroBoosted() - mNitroBoosted = ",
				nitroBoosted);
		// Turning nitro off pauses special spawns 4–6 s and regular spawns 1.5–2 s, and takes back
		// the bonus. For example, 4 zombies become 6 during the boost and 4 again afterwards.
		if (!pBoosted)
		{
			spawnPauseTimer = MathUtils.random(4f, 6f);
			boostTimer = MathUtils.random(1.5f, 2);

			if (nitroLevelBonus > 0)
			{
				maxZombies -= nitroLevelBonus;
			}
		}
		else
		{
			// Below 7, the bonus is 2 when maxZombies is 4 or less and 1 otherwise; at 7 or more
			// there is no bonus.
			if (maxZombies < 7)
			{
				nitroLevelBonus = 1;
				if (maxZombies <= 4)
				{
					nitroLevelBonus = 2;
				}
				maxZombies += nitroLevelBonus;
			}
			else
			{
				nitroLevelBonus = 0;
			}
		}
	}

	@Override
	public void rollSpawnTable()
	{
		int size = mission.getCounterCount();
		// waveCount is clamped to the last counter row, and a row is chosen from up to five rows
		// ending there: waveCount 10 with 8 rows gives a random row from 3 to 7.
		int ix = waveCount;
		if (ix > size - 1)
		{
			ix = size - 1;
		}

		int min = ix - 4;
		if (min < 0)
		{
			min = 0;
		}

		ix = MathUtils.random(min, ix);
		int[] ar = mission.getCounter(ix);
		int _len = zombieTable.length;
		for (int i = 0; i < _len; i++)
		{
			// If the counter row is shorter than zombieTable, the extra entries keep their
			// previous values.
			if (i < ar.length)
			{
				zombieTable[i] = ar[i];
			}
		}

		{
			// Indices 6 and 7 are always zeroed; 3, 4 and 5 stay at zero until the best score
			// reaches 20, 40 and 60.
			zombieTable[6] = 0;
			zombieTable[7] = 0;

			final int _score = World.getInstance().getMaxScore();
			if (_score < 20)
			{
				zombieTable[3] = 0;
			}

			if (_score < 40)
			{
				zombieTable[4] = 0;
			}

			if (_score < 60)
			{
				zombieTable[5] = 0;
			}

		}

		// Integer division adds 0 for waveCount 0–1, 1 for 2–10 and 2 for 11–19; the total is
		// capped at 8.
		bonusCount += (7 + waveCount) / 9;

		if (bonusCount > 8)
		{
			bonusCount = 8;
		}

		// Weights rise in 2.5 steps with bonusCount; -1 zeroes them all, and 8 uses the same full
		// set as the final else, which covers any other negative value.
		if (bonusCount == -1)
		{
			weights[0] = 0;
			weights[1] = 0;
			weights[2] = 0;
			weights[3] = 0;
			weights[4] = 0;
			weights[5] = 0;
		}
		else if (bonusCount == 0)
		{
			weights[0] = 2.5f;
			weights[1] = 0;
			weights[2] = 0;
			weights[3] = 0;
			weights[4] = 0;
			weights[5] = 0;
		}
		else if (bonusCount == 1)
		{
			weights[0] = 5f;
			weights[1] = 2.5f;
			weights[2] = 0;
			weights[3] = 0;
			weights[4] = 0;
			weights[5] = 0;
		}
		else if (bonusCount == 2)
		{
			weights[0] = 7.5f;
			weights[1] = 5.0f;
			weights[2] = 2.5f;
			weights[3] = 0;
			weights[4] = 0;
			weights[5] = 0;
		}
		else if (bonusCount == 3)
		{
			weights[0] = 10f;
			weights[1] = 7.5f;
			weights[2] = 5.0f;
			weights[3] = 2.5f;
			weights[4] = 0;
			weights[5] = 0;
		}
		else if (bonusCount == 4)
		{
			weights[0] = 12.5f;
			weights[1] = 10.0f;
			weights[2] = 7.5f;
			weights[3] = 5.0f;
			weights[4] = 2.5f;
			weights[5] = 0;
		}
		else if (bonusCount == 5)
		{
			weights[0] = 15.0f;
			weights[1] = 12.5f;
			weights[2] = 10.0f;
			weights[3] = 7.5f;
			weights[4] = 5.0f;
			weights[5] = 2.5f;
		}
		else if (bonusCount == 6)
		{
			weights[0] = 15.0f;
			weights[1] = 12.5f;
			weights[2] = 10.0f;
			weights[3] = 10f;
			weights[4] = 7.5f;
			weights[5] = 5.0f;
		}
		else if (bonusCount == 7)
		{
			weights[0] = 15.0f;
			weights[1] = 12.5f;
			weights[2] = 10.0f;
			weights[3] = 10f;
			weights[4] = 10.0f;
			weights[5] = 7.5f;
		}
		else if (bonusCount == 8)
		{
			weights[0] = 15.0f;
			weights[1] = 12.5f;
			weights[2] = 10.0f;
			weights[3] = 10f;
			weights[4] = 10.0f;
			weights[5] = 10f;
		}
		else
		{
			weights[0] = 15.0f;
			weights[1] = 12.5f;
			weights[2] = 10.0f;
			weights[3] = 10f;
			weights[4] = 10.0f;
			weights[5] = 10f;
		}

		int a = 0;
		spawnBudget = 0;
		for (int i = 0, len = zombieTable.length; i < len; i++)
		{
			a = zombieTable[i];

			zombieTableCopy[i] = a;
			// Each entry adds its count rounded to the nearest ten, so 14 adds 1 and 15 adds 2;
			// zombieTableCopy keeps a snapshot of the table.
			spawnBudget += (a + 5) / 10;
		}
	}

	@Override
	public Zombie spawnRandom()
	{
		DebugLog.logInfo(
				"MissionBikeRacing::spawnZombie() - ",
				GameSession.getInstance().getUnlockData().getExtraGroup()
						.getStage());
		DebugLog.logInfo("MissionBikeRacing::spawnZombie() - !!!!!!!!!!!!!  ");

		Zombie zombie = super.spawnRandom();
		if (zombie != null)
		{
			boolean b = zombie.isBoss();
			// Only a non-boss zombie spawned right of the camera target takes the oldest pending
			// entry and is tracked in spawnedZombies.
			if (pendingTargets.size > 0 && !b && zombie.getX() > cameraTarget.getX())
			{
				ProductEntry _entry = pendingTargets.removeIndex(0);
				ItemPool.getInstance().obtainItem(zombie, _entry);

				spawnedZombies.add(zombie);
			}
		}
		return zombie;
	}

}
