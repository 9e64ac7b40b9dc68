/*
 * Runs a chase mission. As the camera target moves right, getProgress fills each new camera-width
 * segment with obstacles and reports milestones 1, 2 and 3 at thirds of maxProgress; at full
 * progress a helicopter chaser is spawned. onSpawn enables input based on how far the target has
 * moved between lucky-obstacle checks. onFinish either ends at once (flagT) or runs the chase
 * through the flagQ and flagR latches until the chaser flies away.
 */
package com.zensarel.game.zombieage3.mission;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.HelicopterPool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.projectiles.Helicopter;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.scene.GameScene;

public class RunnerStage extends ZombieSpawner {

	private Helicopter chaser;

	/**
	 * stageIndex is the last segment filled; segmentCount counts segments since the last lucky
	 * obstacle.
	 */
	private int stageIndex;
	private int segmentCount;

	public RunnerStage() {
		super(6);
	}

	@Override
	public void onStart() {
		this.progress = this.maxProgress;
		this.flagT = true;
		this.setPhase(4);
	}

	@Override
	public int getProgress() {
		// Each boundary crossing fills the next segment, 150 scaled in from both edges.
		// Lucky-obstacle odds rise with segmentCount, from none at 1 to every time from 5 on.
		if (cameraTarget.getX() > stageIndex * RGame.CAMERA_WIDTH) {

			stageIndex += 1;

			segmentCount += 1;

			float xOffset = stageIndex * RGame.CAMERA_WIDTH;
			float xFirst = 150 * RGame.SCALE_FACTOR + xOffset;
			float xLast = (stageIndex + 1) * RGame.CAMERA_WIDTH - 150 * RGame.SCALE_FACTOR;
			float xMid = 0.5f * (xFirst + xLast);

			int xBoss = 0;
			if (segmentCount < 2) {
				xBoss = MathUtils.random(1, 3);
			} else if (segmentCount < 3) {
				xBoss = MathUtils.random(0, 3);
			} else if (segmentCount < 4) {
				xBoss = MathUtils.random(0, 2);
			} else if (segmentCount < 5) {
				xBoss = MathUtils.random(0, 1);
			}

			if (xBoss == 0) {
				if (ObstaclePool.getInstance().getLuckyObstacles().size > 0) {
					ObstaclePool.getInstance().obtainRandomObstacle(
							3 > MathUtils.random(0, 9), zombieLevel,
							MathUtils.random(xFirst, xLast));
				} else {
					ObstaclePool.getInstance().obtainLuckyRandom(
							zombieLevel,
							MathUtils.random(xFirst, xLast),
							Obstacle.laneY[MathUtils.random(2, Obstacle.laneY.length - 3)]
									+ MathUtils.random(-15, 15)
									* RGame.SCALE_FACTOR);

					// Resetting the count means the next segment draws from 1 to 3 again, so it
					// gets no lucky obstacle.
					this.segmentCount = 0;
				}
			} else if (3 < MathUtils.random(0, 9)) {
				ObstaclePool.getInstance().obtainRandomObstacle(
						3 > MathUtils.random(0, 9), zombieLevel,
						MathUtils.random(xFirst, xLast));
			} else {
				ObstaclePool.getInstance().obtainRandomObstacle(
						2 > MathUtils.random(0, 9), zombieLevel,
						MathUtils.random(xFirst, xMid - 120
								* RGame.SCALE_FACTOR));
				ObstaclePool.getInstance().obtainRandomObstacle(
						2 > MathUtils.random(0, 9), zombieLevel,
						MathUtils.random(xMid + 120 * RGame.SCALE_FACTOR, xLast));
			}

		}

		// Full progress is checked first. It spawns the chaser 200 scaled past the camera at a
		// random y between the screen offsets and reports 3.
		if (this.progress >= this.maxProgress) {
			this.chaser = HelicopterPool.getInstance()
					.spawn(this.cameraTarget.getValue());

			float xChaserX = stage.getCameraX() + (200 * RGame.SCALE_FACTOR);

			this.chaser.flyIn(
					xChaserX,
					MathUtils.random(screenTopOffset, screenBottomOffset));

			this.spawnDistance = RGame.CAMERA_WIDTH * 1.75F;

			this.stage.setHeroValue((xChaserX) + RGame.CAMERA_HALF_WIDTH * 1.75F);
			// bossCounter 3 blocks milestones 1 and 2 from firing afterwards.
			this.bossCounter = 3;

			return 3;

		} else if (this.bossCounter == 0 && this.progress >= this.maxProgress / 3.0F) {
			this.bossCounter = 1;

			return 1;
		} else if (this.bossCounter == 1 && this.progress >= this.maxProgress * 2.0F / 3.0F) {
			this.bossCounter = 2;

			return 2;
		} else {
			return 0;
		}

	}

	@Override
	public void onElapsed(float dtime) {
		/* not update normal spawn for this mode */
	}

	@Override
	public void onEvent(int pID, float pProgress) {

		this.progress += pProgress;

		// Shows truncated progress over max, for example 12/30.
		this.callback.showMessage(new StringBuilder(String
				.valueOf((int) this.progress)).append("/")
				.append((int) this.maxProgress).toString());
	}

	@Override
	public void setStage(GameScene pStage) {
		super.setStage(pStage);
	}

	@Override
	public void reset5() {
		super.reset5();
		this.stageIndex = 0;
		this.segmentCount = 0;

		// Half the time, an obstacle goes in the first screen, between half a width and one width
		// minus 100 scaled.
		if (MathUtils.randomBoolean()) {
			ObstaclePool.getInstance().obtainRandomObstacle(
					false,
					zombieLevel,
					MathUtils.random(RGame.CAMERA_HALF_WIDTH,
							RGame.CAMERA_WIDTH - 100f * RGame.SCALE_FACTOR));
		}
	}

	@Override
	public void onProgress(float dtime) {

	}

	@Override
	public void onStart(float dtime) {

	}

	@Override
	public void onSpawn(float dtime) {
		// Only in phase 3 before completion, once timerY passes timerZ, does the lucky-obstacle
		// check run. super.onSpawn runs on every call.
		if (!isCompleted() && this.phase == 3) {

			this.timerY += dtime;

			if (this.timerY > this.timerZ) {

				boolean xLastTake = false;
				final Array<?> xArray = ObstaclePool.getInstance()
						.getLuckyObstacles();

				// The check passes when no lucky obstacle is pooled or the first one is more than
				// 1.25 widths ahead.
				if (xArray.size == 0) {
					xLastTake = true;
				} else {
					// when the last one is kept far enough
					float xCamX = cameraTarget.getX();
					Obstacle xObstacle = (Obstacle) xArray.get(0);
					xLastTake = xObstacle.getCenterX() - xCamX > RGame.CAMERA_WIDTH * 1.25F;
				}

				if (xLastTake) {
					float xCamX = cameraTarget.getX();
					// startX moves only on passing checks, so xSeg is the forward distance since
					// the last one. Input is enabled if that distance is under 2.5 widths and
					// progress is under 90 percent.
					float xSeg = xCamX - this.startX;
					this.startX = xCamX;

					float xMin = RGame.CAMERA_WIDTH * 2.5F;

					if (xSeg > 0 && xSeg < xMin
							&& progress < (maxProgress * 0.9f) && callback != null) {
						this.callback.setInputEnabled(true);
					}
				}

				this.timerY = 0;
			}
		}

		super.onSpawn(dtime);
	}

	@Override
	public void onFinish(float dtime) {
		// flagT ends the run at once: owner and target are hidden, set to state 4 and dropped as
		// pool targets before the mission begins.
		if (this.flagT) {

			if (this.owner != null) {
				this.owner.setState(4);
				ZombiePool.getInstance().removeTarget(this.owner);
				this.owner.setVisible(false);
			}

			this.cameraTarget.setVisible(false);
			this.cameraTarget.setState(4);
			ZombiePool.getInstance().removeTarget(cameraTarget);

			this.spawnDone = true;
			this.stage.beginMission(this);
			this.setPhase(5);

		} else {

			// This branch dereferences chaser, so getProgress must have spawned it. flagQ latches
			// when the chaser reaches the target, which is then stopped and hidden, with controls
			// off.
			if (!flagQ && this.chaser.isOverlapping(this.cameraTarget)) {
				this.flagQ = true;

				this.stage.onNoop(false);

				this.cameraTarget.setVelocity(0, 0);

				this.stage.setControlsEnabled(false);

				this.cameraTarget.idle2();
				this.cameraTarget.setVisible(false);
				this.cameraTarget.setState(4);
				ZombiePool.getInstance().removeTarget(cameraTarget);

				if (!this.flagR && this.owner != null
						&& EntityFactory.getInstance().isEnabled()
						&& NetworkConstants.mode == 0) {

					this.owner.setPosition(this.chaser.getTargetX(),
							this.chaser.getTargetY());
				}
			}

			// flagR latches once the chaser reaches the owner, leaves the screen, or the factory
			// is disabled.
			if (flagQ && !this.flagR
					&& (!EntityFactory.getInstance().isEnabled()
							|| this.chaser.isOutOfScreen() || this.chaser
							.isOverlapping(this.owner))) {
				this.flagR = true;

				if (this.owner != null) {
					this.owner.setState(4);
					ZombiePool.getInstance().removeTarget(this.owner);
					this.owner.setVisible(false);
				}
			}

			// With both flags set, the chaser flies off and its callback begins the mission.
			if (this.flagR && this.flagQ) {
				ZombiePool.getInstance().removeTarget(this.owner);
				ZombiePool.getInstance().removeTarget(this.cameraTarget);

				this.spawnDone = true;

				this.chaser.flyAway(new RunnerStageCallback(this));

				this.setPhase(5);
			}

			this.onSpawn(dtime);
		}
	}
}
