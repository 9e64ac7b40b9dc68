/*
 * Drives endless wave spawning on top of WaveMission. onSpawn spawns one zombie every nextRate
 * seconds inside a ten-second window, then closes the window with a cycle update. That update
 * raises the zombie level, sometimes grows the zombie cap, and at fixed periods may spawn a
 * special or the mission's target zombie and pause. It then steps through
 * KillBossMission.difficultyTable to set the next interval. spawnRandom picks a slot by a weighted
 * draw over zombieTableCopy, lowering the drawn weight and spending spawnBudget. It then maps the
 * slot to a type and may upgrade it.
 */
package com.zensarel.game.zombieage3.mission;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;

public class ZombieSpawnMission extends WaveMission
{

	/**
	 * -1 makes onEvent count every id; otherwise it is also the type spawned in the target branch.
	 */
	private int targetId;
	/**
	 * Counts target-zombie spawns; once any have happened, special spawns become less likely.
	 */
	private int specialSpawnCount;

	public ZombieSpawnMission()
	{
		super(104);
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onEvent(int pID, float pProgress)
	{
		if (targetId == -1 || pID == targetId)
		{
			progress += pProgress;
			// Shown as a bare truncated count, with no maximum.
			callback.showMessage(String.valueOf((int) progress));
		}
	}

	@Override
	public void applyData(Mission pData)
	{
		super.applyData(pData);
		targetId = pData.getTargetId();
	}

	@Override
	public void reset5()
	{
		super.reset5();
		// Resetting the count restores the higher special-spawn chance.
		specialSpawnCount = 0;
	}

	@Override
	public void onSpawn(float pTimeElapsed)
	{
		accumulatorB = accumulatorB + pTimeElapsed;
		// For ten seconds, spawn attempts follow nextRate; once accumulatorB passes 10, one cycle
		// update runs and the window restarts.
		if (accumulatorB < 10.0f)
		{
			accumulatorA += pTimeElapsed;
			if (accumulatorA > nextRate)
			{
				accumulatorA = 0;
				// Jitter of plus or minus 25 percent: baseRate 1.2 gives an interval from 0.9 up
				// to 1.5 seconds.
				nextRate = baseRate + MathUtils.random(-baseRate * 0.25f, baseRate * 0.25f);
				Zombie zombie = spawnRandom();
				if (zombie != null)
				{
					spawnCount++;
				}
			}
		}
		else
		{
			// Sampled before the cycle update; when walkers are pooled, the cap growth and special
			// spawns below are skipped for this cycle.
			boolean whiteWalkers = ZombiePool.getInstance().getPooledWalkers().size > 0;

			cycleCount++;

			// Cycles after baseWave count double: with baseWave 5 and cycleCount 8 this is 11, so
			// levelValue is 10 + 10 * 9 * 0.035 = 13.15 and the level becomes 13.
			int validCycles = baseWave + (cycleCount - baseWave) * 2;

			levelValue = (validCycles - 1) + (validCycles - 1) * (validCycles - 2) * 0.035f;

			zombieLevel = (int) levelValue;
			accumulatorB = 0;
			accumulatorA = 0;
			accumulatorA = 0;
			if (!whiteWalkers)
			{
				spawnCount2++;
				// Every ninth qualifying cycle raises the cap by one, up to the session maximum.
				if (spawnCount2 % 9 == 0)
				{
					if (maxZombies < GameSession.getMaxZombies())
					{
						maxZombies++;
					}
				}
				if (spawnCount2 % spawnPeriod == 0)
				{
					// A pending special blocks the next period's roll and is cleared instead, so
					// specials are at least two periods apart.
					if (specialPending < 1)
					{
						// random(0, 9) beats 3 for 60 percent of rolls and beats 5 for 40 percent.
						int value = specialSpawnCount > 0 ? 5 : 3;
						if (value < MathUtils.random(0, 9))
						{
							if (MathUtils.randomBoolean())
							{
								int type;
								// Each higher score bracket adds one more type to a uniform draw,
								// from type 9 alone below 18 up to eight types at 198 and above.
								int szombies = World.getInstance().getMaxScore();
								if (szombies < 18)
								{
									type = 9;
								}
								else if (szombies < 38)
								{
									type = MathUtils.randomBoolean() ? 9 : 10;
								}
								else if (szombies < 58)
								{
									int random = MathUtils.random(0, 2);
									type = random == 0 ? 9 : (random == 1 ? 10 : 11);
								}
								else if (szombies < 78)
								{
									int random = MathUtils.random(0, 3);
									type = random == 0 ? 9 : (random == 1 ? 10 : (random == 2 ? 11 : 12));
								}
								else if (szombies < 118)
								{
									int random = MathUtils.random(0, 4);
									type = random == 0 ? 9 : (random == 1 ? 10 : (random == 2 ? 11 : (random == 3 ? 12 : 13)));
								}
								else if (szombies < 158)
								{
									int random = MathUtils.random(0, 5);
									type = random == 0 ? 9 : (random == 1 ? 10 : (random == 2 ? 11 : (random == 3 ? 12 : (random == 4 ? 13 : 15))));
								}
								else if (szombies < 198)
								{
									int random = MathUtils.random(0, 6);
									type = random == 0 ? 9 : (random == 1 ? 10 : (random == 2 ? 11 : (random == 3 ? 12 : (random == 4 ? 13 : (random == 5 ? 15 : 16)))));
								}
								else
								{
									int random = MathUtils.random(0, 7);
									type = random == 0 ? 9 : (random == 1 ? 10 : (random == 2 ? 11 : (random == 3 ? 12 : (random == 4 ? 13 : (random == 5 ? 15 : (random == 6 ? 16 : 17))))));
								}
								ZombiePool.getInstance().spawnZombieAtFreeSpace(type, zombieLevel, stageNumber, missionType);
								pause();
								setSpawnDistance(RGame.CAMERA_WIDTH * 1.75f);
								// Each special raises spawnChance by 5 while it is 15 or less, so
								// it stops at 20; spawnChanceHigh stays 5 above it.
								if (spawnChance <= 15)
								{
									spawnChance += 5;
									spawnChanceHigh = spawnChance + 5;
								}
								specialPending = 1;
							}
						}
						else
						{
							// spawn the mission's own target zombie
							ZombiePool.getInstance().spawnZombieAtFreeSpace(targetId, zombieLevel, stageNumber, missionType);
							pause();
							setSpawnDistance(RGame.CAMERA_WIDTH * 1.75f);
							if (spawnChance <= 15)
							{
								spawnChance += 5;
								spawnChanceHigh = spawnChance + 5;
							}
							specialSpawnCount++;
							specialPending = 1;
						}
					}
					else
					{
						specialPending = 0;
					}
				}
			}

			// Every fourth cycle the four-column window slides right by one; when it would pass
			// the last column it moves to the next row at columns 0 to 3.
			if (cycleCount % 4 == 0)
			{
				minRange++;
				maxRange = minRange + 3;

				if (maxRange >= KillBossMission.difficultyTable[0].length)
				{
					// On the last row the window is pinned to columns 2 to 5.
					if (rowIndex >= KillBossMission.difficultyTable.length - 1)
					{
						maxRange = KillBossMission.difficultyTable[0].length - 1;
						minRange = maxRange - 3;
					}
					else
					{
						rowIndex++;

						minRange = 0;
						maxRange = minRange + 3;
					}
				}
			}

			// The column is picked uniformly, ends included, inside the current window.
			baseRate = KillBossMission.difficultyTable[rowIndex][MathUtils.random(minRange, maxRange)];

			int randomSpawn = MathUtils.random(0, 99);
			// For spawnChance percent of cycles the interval shrinks to a quarter or half; for the
			// next band up to spawnChanceHigh it grows 1.5 to 2 times, capped at 1.7.
			if (randomSpawn < spawnChance)
			{
				baseRate *= MathUtils.random(0.25f, 0.5f);
			}
			else if (randomSpawn < spawnChanceHigh)
			{
				baseRate *= MathUtils.random(1.5f, 2.0f);
				if (baseRate > KillBossMission.difficultyTable[0][0])
				{
					baseRate = KillBossMission.difficultyTable[0][0];
				}
			}

			nextRate = baseRate + MathUtils.random(-baseRate * 0.25f, baseRate * 0.25f);
		}
	}

	@Override
	public Zombie spawnRandom()
	{
		int type = 0;
		// Both early returns happen before spawnBudget is spent.
		if (NetworkConstants.mode == -1)
		{
			return null;
		}
		if (!enabled)
		{
			return null;
		}
		int nTotal = 0;
		int countAlive = ZombiePool.getInstance().countActiveZombies();
		// When walkers are pooled and halted is set, the cap check is replaced: spawning resumes
		// only below maxZombies / 2 + 1, for example below 6 alive when the cap is 10.
		boolean pause = countAlive >= maxZombies;

		if (ZombiePool.getInstance().getPooledWalkers().size > 0)
		{
			if (halted)
			{
				if (countAlive < maxZombies / 2 + 1)
				{
					pause = false;
				}
				else
				{
					pause = true;
				}
			}
		}

		int itemsInPool = zombieTableCopy.length;
		for (int i = 0; i < zombieTableCopy.length; i++)
		{
			// For the first spawns (spawnCount 3 or less), slots weighted 10 or less are left out
			// of the draw.
			if (spawnCount > 3 || zombieTableCopy[i] > 10)
			{
				nTotal += zombieTableCopy[i];
			}
		}
		if (!pause && nTotal != 0)
		{
			// Weights 30, 5, 20 at the start give a total of 50, with the 5 excluded; a draw of 35
			// passes 30 and lands in slot 2.
			int randSelection = MathUtils.random(0, nTotal - 1);
			int nAccumulator = 0;
			int j = 0;
			for (; j < itemsInPool; j++)
			{
				if (spawnCount > 3 || zombieTableCopy[j] > 10)
				{
					nAccumulator += zombieTableCopy[j];
					if (randSelection < nAccumulator)
					{
						type = j;
						// Drawing a slot lowers its weight by 10, floored at 0, so repeated slots
						// become rarer until rollSpawnTable refills the table.
						zombieTableCopy[j] -= 10;
						if (zombieTableCopy[j] < 0)
						{
							zombieTableCopy[j] = 0;
						}
						break;
					}
				}
			}
		}
		// every spawn attempt counts down towards the next spawn stage
		spawnBudget--;
		if (spawnBudget <= 0)
		{
			waveCount++;
			rollSpawnTable();
		}
		// A paused attempt still spends budget, because the countdown above runs first.
		if (pause)
		{
			return null;
		}
		// When pausing skipped the draw or the total was 0, slot 0 is used.
		int realType = spawnMap.get(type, 0);
		switch (realType)
		{
		case 0:
			// For base types 0 to 5, weights[type] is the percent chance of upgrading to 100 plus
			// the type.
			if (weights[realType] > MathUtils.random(0, 99))
			{
				realType = 100;
			}
			else
			{
				// A type-0 zombie that was not upgraded has a 4 percent chance of becoming 201
				// during the event window.
				if (GameSession.isInEventWindow())
				{
					if (4 > MathUtils.random(0, 99))
					{
						realType = 201;
					}
				}
			}
			break;
		case 1:
			if (weights[realType] > MathUtils.random(0, 99))
			{
				realType = 101;
			}
			else
			{
				// A type-1 zombie that was not upgraded has a 7 percent chance of becoming 200
				// during the promo window.
				if (GameSession.isInPromoWindow())
				{
					if (7 > MathUtils.random(0, 99))
					{
						realType = 200;
					}
				}
			}
			break;
		case 2:
			if (weights[realType] > MathUtils.random(0, 99))
			{
				realType = 102;
			}
			break;
		case 3:
			if (weights[realType] > MathUtils.random(0, 99))
			{
				realType = 103;
			}
			break;
		case 4:
			if (weights[realType] > MathUtils.random(0, 99))
			{
				realType = 104;
			}
			break;
		case 5:
			if (weights[realType] > MathUtils.random(0, 99))
			{
				realType = 105;
			}
			break;
		default:
			break;
		}
		return ZombiePool.getInstance().spawnRandomZombie(realType, zombieLevel, stageNumber, missionType);
	}

}
