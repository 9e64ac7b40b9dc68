/*
 * Runs a wave mission that places obstacles ahead of the camera target and hands out zombies from
 * a weighted table. getProgress places one or two obstacles each time the target enters a new
 * camera-width segment, and it always reports 0. onEvent adds collected amounts to progress.
 * spawnRandom draws a row from zombieTableCopy, drains that row, spends spawn budget and may
 * upgrade the chosen tag.
 */
package com.zensarel.game.zombieage3.mission;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.utils.SttInfo;

public class CollectItemStage extends WaveMission {

	/**
	 * Counts the segments filled since the last lucky obstacle. The higher it is, the likelier the
	 * next segment gets one; it goes back to 0 when one is placed.
	 */
	private int segmentIndex;

	public CollectItemStage() {
		super(101);
	}

	@Override
	public void onStart() {
	}

	@Override
	public int getProgress() {
		// Example: with stepCount 1, once x passes one camera width, stepCount becomes 2.
		// Obstacles then go between 2 widths plus 150 scaled and 3 widths minus 150 scaled.
		if (cameraTarget.getX() > stepCount * RGame.CAMERA_WIDTH) {

			stepCount += 1;

			segmentIndex += 1;

			float xFirst = stepCount * RGame.CAMERA_WIDTH;
			float xLeft = 150 * RGame.SCALE_FACTOR + xFirst;
			float xRight = (stepCount + 1) * RGame.CAMERA_WIDTH - 150 * RGame.SCALE_FACTOR;
			float xMid = 0.5F * (xLeft + xRight);

			int xBoss = 0;
			// A zero draw means a lucky-obstacle attempt. The first segment never gets one (range
			// 1 to 3), the next three get odds of 1 in 4, 1 in 3 and 1 in 2, and from the fifth on
			// xBoss stays 0.
			if (segmentIndex < 2) {
				xBoss = MathUtils.random(1, 3);
			} else if (segmentIndex < 3) {
				xBoss = MathUtils.random(0, 3);
			} else if (segmentIndex < 4) {
				xBoss = MathUtils.random(0, 2);
			} else if (segmentIndex < 5) {
				xBoss = MathUtils.random(0, 1);
			}

			if (xBoss == 0) {
				// While a lucky obstacle is still pooled, a plain one goes in instead, and the
				// counter keeps rising.
				if (ObstaclePool.getInstance().getLuckyObstacles().size > 0) {
					ObstaclePool.getInstance().obtainRandomObstacle(
							3 > MathUtils.random(0, 9), zombieLevel,
							MathUtils.random(xLeft, xRight));
				} else {
					ObstaclePool.getInstance().obtainLuckyRandom(
							zombieLevel,
							MathUtils.random(xLeft, xRight),
							Obstacle.laneY[MathUtils.random(2, Obstacle.laneY.length - 3)]
									+ MathUtils.random(-15, 15) * RGame.SCALE_FACTOR);

					this.segmentIndex = 0;
				}
			} else {
				// Draws 4 to 9 (6 in 10) give one obstacle anywhere. Otherwise two go in, one on
				// each side of a 240-scaled gap around the middle.
				if (3 < MathUtils.random(0, 9)) {
					ObstaclePool.getInstance().obtainRandomObstacle(
							3 > MathUtils.random(0, 9), zombieLevel,
							MathUtils.random(xLeft, xRight));
				} else {
					ObstaclePool.getInstance().obtainRandomObstacle(
							2 > MathUtils.random(0, 9), zombieLevel,
							MathUtils.random(xLeft, xMid - 120
									* RGame.SCALE_FACTOR));
					ObstaclePool.getInstance().obtainRandomObstacle(
							2 > MathUtils.random(0, 9), zombieLevel,
							MathUtils.random(xMid + 120 * RGame.SCALE_FACTOR, xRight));
				}
			}

		}

		return 0;
	}

	@Override
	public void onEvent(int pID, float pProgress) {
		DebugLog.logInfo("MissionCollectItem::increaseProgress() - pID = ",
				pID, " - pProgress = ", pProgress);

		// Adds the amount and shows progress truncated to an int, then passes the event id to
		// SttInfo.
		this.progress += pProgress;

		this.callback.showMessage(String.valueOf((int) this.progress));

		SttInfo.notifyStatusA(pID);
	}

	@Override
	public void reset5() {
		super.reset5();

		this.segmentIndex = 0;
	}

	@Override
	public Zombie spawnRandom() {
		if (NetworkConstants.mode == -1 || !this.enabled) {
			return null;
		}

		boolean xByPass = false;

		int xAmount = ZombiePool.getInstance().countActiveZombies();
		// Spawning is skipped once active zombies reach maxZombies. With pooled walkers while
		// halted, the limit drops to maxZombies/2+1, for example 5 when maxZombies is 8.
		xByPass = xAmount >= this.maxZombies;

		int xWalkerCount = ZombiePool.getInstance().getPooledWalkers().size;

		if (xWalkerCount > 0 && halted) {
			xByPass = xAmount < maxZombies / 2 + 1 ? false : true;
		}

		int xIndex = 0;

		int xLength = this.zombieTableCopy.length;
		int xSum = 0;

		// For the first spawns (spawnCount up to 3), rows of 10 or less are left out. Example:
		// {25, 8, 15} gives xSum 40, where draws 0..24 pick row 0 and 25..39 pick row 2.
		for (int i = 0; i < this.zombieTableCopy.length; i++) {
			if (spawnCount > 3 || zombieTableCopy[i] > 10) {
				xSum += zombieTableCopy[i];
			}
		}

		// If bypassed or every row is excluded, xIndex stays 0.
		if (!xByPass && xSum != 0) {
			int xRand = MathUtils.random(0, xSum - 1);

			int xSum2 = 0;

			for (int j = 0; j < xLength; j++) {

				if (spawnCount > 3 || zombieTableCopy[j] > 10) {
					xSum2 += zombieTableCopy[j];
					if (xRand < xSum2) {
						xIndex = j;
						// The chosen row loses 10, floored at 0, so repeated picks make it rarer.
						zombieTableCopy[j] -= 10;

						if (zombieTableCopy[j] < 0) {
							zombieTableCopy[j] = 0;
						}

						break;
					}
				}
			}
		}

		// Budget is spent even on a bypassed call, and running out rolls the next wave's table.
		this.spawnBudget--;

		if (this.spawnBudget <= 0) {
			this.waveCount++;

			rollSpawnTable();
		}

		if (xByPass) {
			return null;
		}

		int xTag = spawnMap.get(xIndex, 0);

		switch (xTag) {
		case 0:
			// Tags 0 to 5 become 100 plus the tag with a chance of weights[tag] percent. Tag 0 can
			// otherwise become 201 (4 in 100, only in the event window), and tag 1 can become 200
			// (7 in 100, only in the promo window).
			if (weights[xTag] > MathUtils.random(0, 99)) {
				xTag = 100;
			} else {
				if (!GameSession.isInEventWindow() || 4 <= MathUtils.random(0, 99)) {
					break;
				}

				xTag = 201;
			}
			break;

		case 1:
			if (weights[xTag] > MathUtils.random(0, 99)) {
				xTag = 101;
			} else {
				if (!GameSession.isInPromoWindow() || 7 <= MathUtils.random(0, 99)) {
					break;
				}

				xTag = 200;
			}
			break;

		case 2:
			if (weights[xTag] > MathUtils.random(0, 99)) {
				xTag = 102;
			}
			break;
		case 3:
			if (weights[xTag] > MathUtils.random(0, 99)) {
				xTag = 103;
			}
			break;
		case 4:
			if (weights[xTag] > MathUtils.random(0, 99)) {
				xTag = 104;
			}
			break;
		case 5:
			if (weights[xTag] > MathUtils.random(0, 99)) {
				xTag = 105;
			}
			break;

		default:
			break;
		}

		return ZombiePool.getInstance().spawnRandomZombie(xTag, zombieLevel,
				this.stageNumber, this.missionType);
	}
}
