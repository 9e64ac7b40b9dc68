/*
 * Runs a wave stage whose progress is damage dealt: onEvent adds the damage from the zombie id set
 * by applyData, or from any zombie when that id is -1, and shows the total. spawnRandom picks a
 * zombie slot by weighted draw from zombieTableCopy, lowering the picked weight by 10, then may
 * turn it into a boss-form id or into the targeted id before ZombiePool spawns it.
 */
package com.zensarel.game.zombieage3.mission;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;

public class MissionKillZombie extends WaveMission
{
	private int target;

	public MissionKillZombie()
	{
		super(100);
	}

	@Override
	public void onStart()
	{

	}

	@Override
	public void onEvent(int zombieId, float damage)
	{
		if (this.target == -1 || zombieId == target)
		{
			progress += damage;
			callback.showMessage(String.valueOf((int) progress));
		}
	}

	@Override
	public void applyData(Mission mission)
	{
		super.applyData(mission);

		target = mission.getTargetId();
		DebugLog.logInfo("MissionKillZombieEvent::setData() - mIdZombieTarget = ", this.target);
	}

	@Override
	public void onFinish(float timeSinceStart)
	{
		onSpawn(timeSinceStart);
	}

	@Override
	public Zombie spawnRandom()
	{
		// Nothing spawns in mode -1 or while disabled.
		if (NetworkConstants.mode == -1 || !enabled)
		{
			return null;
		}
		int spawnIdx = 0;
		int count = ZombiePool.getInstance().getZombies().size();
		boolean maxExceeded = count >= maxZombies;

		// When walkers are pooled and spawning is halted, the cap drops to half plus one:
		// maxZombies 10 gives 6.
		if (ZombiePool.getInstance().getPooledWalkers().size > 0 && halted)
		{
			maxExceeded = count >= maxZombies / 2 + 1;
		}

		int total = 0;
		int len = zombieTableCopy.length;

		for (int i = 0; i < zombieTableCopy.length; i++)
		{
			// Until spawnCount passes 3, only weights above 10 take part.
			if (spawnCount > 3 || zombieTableCopy[i] > 10)
			{
				total += zombieTableCopy[i];
			}
		}

		if (!maxExceeded && total != 0)
		{
			// Roulette over the cumulative weights: with weights [30, 0, 20], total 50; a rand of
			// 35 passes 30, then 30, then reaches 50 at slot 2, whose weight drops to 10.
			int rand = MathUtils.random(0, total - 1);
			int currentTotal = 0;

			for (int i = 0; i < len; i++)
			{
				if (spawnCount > 3 || zombieTableCopy[i] > 10)
				{
					currentTotal += zombieTableCopy[i];

					if (rand < currentTotal)
					{
						zombieTableCopy[i] -= 10;

						if (zombieTableCopy[i] < 0)
						{
							zombieTableCopy[i] = 0;
						}

						spawnIdx = i;
						break;
					}
				}
			}
		}

		// The budget falls even when the cap blocks the spawn; at zero a new wave table is rolled.
		spawnBudget--;

		if (spawnBudget <= 0)
		{
			waveCount++;
			rollSpawnTable();
		}

		if (maxExceeded)
		{
			return null;
		}

		// Slot 0 is used when no draw happened (total 0).
		int zombieId = spawnMap.get(spawnIdx, 0);
		Zombie zombie = null;

		// by weight the zombie may turn into its boss form, otherwise into the targeted boss
		switch (zombieId)
		{
		case 0:
			// weights[id] is the percent chance of the 100+ form; otherwise a matching target
			// gives a 50% chance of that targeted id for each candidate in turn.
			zombieId = weights[zombieId] > MathUtils.random(0, 99) ? 100 : target == 201 && 50 > MathUtils.random(0, 99) ? 201 : target == 202 && 50 > MathUtils.random(0, 99) ? 202 : zombieId;
			break;
		case 1:
			zombieId = weights[zombieId] > MathUtils.random(0, 99) ? 101 : target == 200 && 50 > MathUtils.random(0, 99) ? 200 : target == 203 && 50 > MathUtils.random(0, 99) ? 203 : target == 204 && 50 > MathUtils.random(0, 99) ? 204 : zombieId;
			break;
		case 2:
			zombieId = weights[zombieId] > MathUtils.random(0, 99) ? 102 : zombieId;
			break;
		case 3:
			zombieId = weights[zombieId] > MathUtils.random(0, 99) ? 103 : zombieId;
			break;
		case 4:
			zombieId = weights[zombieId] > MathUtils.random(0, 99) ? 104 : zombieId;
			break;
		case 5:
			zombieId = weights[zombieId] > MathUtils.random(0, 99) ? 105 : zombieId;
			break;
		default:
			break;
		}

		zombie = ZombiePool.getInstance().spawnRandomZombie(zombieId, zombieLevel, stageNumber, missionType);

		return zombie;
	}
}
