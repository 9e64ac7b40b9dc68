/*
 * Runs an endless, time-driven spawn mode. onSpawn works in 10-second blocks. At the end of each
 * block it raises zombie level and cap, slides a window over spawnIntervals to choose a base
 * interval, and rolls the next wave's table. Between blocks it spawns one zombie whenever a
 * jittered wait elapses. reset5 sets the starting values that this escalation builds on.
 */
package com.zensarel.game.zombieage3.mission;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.scene.GameScene;

public class EndlessStage extends ZombieSpawner {

	/**
	 * Holds one row of nine spawn intervals in seconds, shortest last. onSpawn picks from a
	 * four-wide window of this row.
	 */
	protected static float[][] spawnIntervals = {

	{ 1.75f, 1.6f, 1.45f, 1.3f, 1.15f, 1.0f, 0.85f, 0.7f, 0.55f }

	};

	private float spawnAmount;

	private int spawnCounter;

	public EndlessStage() {
		super(999);
	}

	@Override
	public void onStart() {
		this.progress = this.maxProgress;
		this.flagT = true;
		this.setPhase(4);
	}

	public Zombie createSpawn() {
		// Spawns tag 0 at the current zombieLevel and uses the result directly, so the pool must
		// return a zombie.
		Zombie zombie = ZombiePool.getInstance().spawnRandomZombieAt(
				0, zombieLevel, this.stageNumber,
				this.missionType, 1);

		zombie.setAnimating(true);

		return zombie;
	}

	@Override
	public int getProgress() {
		return 0;
	}

	@Override
	public void onElapsed(float dtime) {

	}

	@Override
	public void applyData(Mission pMission) {
		super.applyData(pMission);
	}

	@Override
	public void setStage(GameScene pStage) {
		super.setStage(pStage);
	}

	@Override
	public void reset5() {
		super.reset5();

		this.enabled = false;
		this.spawnDistance = 1.25f * RGame.CAMERA_WIDTH;
		this.minRange = 0;
		this.maxRange = minRange + 3;
		this.rowIndex = 0;

		this.baseRate = spawnIntervals[0][0];
		this.cycleCount = 0;
		this.spawnCounter = 0;
		this.spawnAmount = 1.0f;

		this.maxZombies = 4;
		this.zombieLevel = (int) spawnAmount;

		// Starts disabled on row 0 with window 0..3 and baseRate 1.75 s. The 10 percent jitter
		// gives a first wait of 1.575..1.925 s.
		this.nextRate = baseRate + MathUtils.random(-0.10f * baseRate, 0.10f * baseRate);

		this.spawnChance = 5;
		this.spawnChanceHigh = 10;
	}

	@Override
	public void onProgress(float dtime) {

	}

	@Override
	public void onStart(float dtime) {
		this.stage.setHeroValue(spawnDistance);
	}

	@Override
	public void onSpawn(float dtime) {
		if (!this.enabled)
			return;

		float xBlock = 10.f;
		boolean xByPass = false;

		this.accumulatorB += dtime;

		// At the block boundary, difficulty steps up. Between boundaries the else branch handles
		// spawning.
		if (this.accumulatorB >= xBlock) {

			int xWalkerCount = ZombiePool.getInstance().getPooledWalkers().size;
			xByPass = xWalkerCount > 0;

			// cycleCount rises by one per block: 2, 3, 4, 5 and so on.
			cycleCount = (cycleCount > 0 ? cycleCount + 1 : 2);

			// spawnAmount is c + (c-1)(c-2)/2, giving 2, 4, 7, 11 for c = 2, 3, 4, 5.
			this.spawnAmount = cycleCount - 1 + 1 + (cycleCount - 1)
					* (cycleCount - 1 - 1) * 0.5f;

			this.zombieLevel = (int) spawnAmount;

			this.accumulatorB = 0;
			this.accumulatorA = 0;

			// maxZombies grows by one per block from 4 until it reaches
			// GameSession.getZombieCap().
			if (maxZombies < GameSession.getZombieCap()) {
				this.maxZombies++;
			}

			// Blocks that saw pooled walkers skip the counter. Every fourth counted block adds a
			// tag 10 zombie and raises spawnChance to 10, 15 and then 20, where it stops with
			// spawnChanceHigh at 25.
			if (!xByPass) {
				this.spawnCounter++;

				if (spawnCounter % 4 == 0) {
					ZombiePool.getInstance().spawnZombieAtFreeSpace(
							10, zombieLevel,
							this.stageNumber, this.missionType);

					if (spawnChance <= 15) {
						spawnChance += 5;
						spawnChanceHigh = spawnChance + 5;
					}
				}
			}

			this.minRange += 1;
			this.maxRange = minRange + 3;

			// With one row of nine, the window reaches 5..8 after five blocks. After that, each
			// step to 6..9 is pulled back to 5..8.
			if (this.maxRange >= spawnIntervals[0].length) {
				if (this.rowIndex < spawnIntervals.length - 1) {
					this.minRange = 0;
					this.maxRange = minRange + 3;
					this.rowIndex += 1;
				} else {
					this.maxRange = spawnIntervals[0].length - 1;
					this.minRange = maxRange - 3;
				}
			}

			this.waveCount++;
			rollSpawnTable();

			this.baseRate = spawnIntervals[rowIndex][MathUtils.random(minRange,
					maxRange)];

			int r = MathUtils.random(0, 99);

			// Example with spawnChance 5 and spawnChanceHigh 10: r 0..4 cuts the interval to
			// 25..50 percent, r 5..9 stretches it 1.5 to 2 times but no further than 1.75 s, and r
			// 10..99 keeps it.
			if (r < spawnChance) {
				baseRate *= MathUtils.random(0.25f, 0.50f);
			} else if (r < spawnChanceHigh) {
				baseRate *= MathUtils.random(1.50f, 2.00f);

				if (baseRate > spawnIntervals[0][0]) {
					baseRate = spawnIntervals[0][0];
				}
			}

			this.nextRate = baseRate + MathUtils.random(-0.25f * baseRate, 0.25f * baseRate);

		} else {
			// The wait is re-jittered by 25 percent after each attempt, and only zombies actually
			// returned raise spawnCount.
			this.accumulatorA += dtime;

			if (this.accumulatorA > nextRate) {
				this.accumulatorA = 0;

				this.nextRate = baseRate + MathUtils.random(-0.25f * baseRate, 0.25f * baseRate);

				Zombie xZombie = spawnRandom();

				if (xZombie != null) {
					this.spawnCount++;
				}
			}
		}

	}

	@Override
	public void onFinish(float dtime) {

	}

	@Override
	public void rollSpawnTable() {
		int xIndex = 0;

		int xLength = zombieTable.length;

		// The table and weights change only while waveCount is below the mission's counter count.
		if (waveCount < mission.getCounterCount()) {
			zombieTable = mission.getCounter(waveCount);

			xIndex = waveCount;

			weights[0] = 0;
			weights[1] = 0;
			weights[2] = 0;
			weights[3] = 0;
			weights[4] = 0;
			weights[5] = 0;

			// Each wave adds 5 to the earlier weights, up to 20, and opens the next at 5. Waves 6
			// and 7 match, and any later index keeps all six at 0.
			if (xIndex == 0) {
				weights[0] = 5;
				weights[1] = 0;
				weights[2] = 0;
				weights[3] = 0;
				weights[4] = 0;
				weights[5] = 0;
			} else if (xIndex == 1) {
				weights[0] = 10;
				weights[1] = 5;
				weights[2] = 0;
				weights[3] = 0;
				weights[4] = 0;
				weights[5] = 0;
			} else if (xIndex == 2) {
				weights[0] = 15;
				weights[1] = 10;
				weights[2] = 5;
				weights[3] = 0;
				weights[4] = 0;
				weights[5] = 0;
			} else if (xIndex == 3) {
				weights[0] = 20;
				weights[1] = 15;
				weights[2] = 10;
				weights[3] = 5;
				weights[4] = 0;
				weights[5] = 0;

			} else if (xIndex == 4) {
				weights[0] = 20;
				weights[1] = 20;
				weights[2] = 15;
				weights[3] = 10;
				weights[4] = 5;
				weights[5] = 0;

			} else if (xIndex == 5) {
				weights[0] = 20;
				weights[1] = 20;
				weights[2] = 20;
				weights[3] = 15;
				weights[4] = 10;
				weights[5] = 5;
			} else if (xIndex == 6) {
				weights[0] = 20;
				weights[1] = 20;
				weights[2] = 20;
				weights[3] = 20;
				weights[4] = 15;
				weights[5] = 10;
			} else if (xIndex == 7) {
				weights[0] = 20;
				weights[1] = 20;
				weights[2] = 20;
				weights[3] = 20;
				weights[4] = 15;
				weights[5] = 10;
			}
		}

		// Refreshes zombieTableCopy from zombieTable on every call, which restores drained
		// entries.
		for (int i = 0; i < xLength; i++) {
			zombieTableCopy[i] = zombieTable[i];
		}
	}

}
