/*
 * Runs a distance mission on top of ZombieSpawner. As cameraTarget moves right, getProgress places
 * obstacles in the next screen-wide segment each time it crosses into one. It reports milestones
 * at one third and two thirds of the progress, and once progress is full it flies a helicopter in
 * ahead of the camera. onEvent counts events whose id matches lastType, and onSpawn periodically
 * re-enables input while the target keeps moving forward. onFinish runs the same pickup sequence
 * as KillBossMission, ending with an ObstacleMissionListener that begins the mission again.
 */
package com.zensarel.game.zombieage3.mission;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.HelicopterPool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.projectiles.Helicopter;
import com.zensarel.game.zombieage3.scene.GameScene;

public class ObstacleMission extends ZombieSpawner
{

	/**
	 * Created once progress is full; onFinish's waiting branch relies on it being set.
	 */
	private Helicopter bossController;
	/**
	 * Index of the next segment boundary, in camera widths; reset5 zeroes it.
	 */
	private int segmentIndex;

	public ObstacleMission()
	{
		super(2);
	}

	@Override
	public void onStart()
	{
		progress = maxProgress;
		flagT = true;
		setPhase(4);
	}

	@Override
	public int getProgress()
	{
		int res = 0;
		// At most one segment is handled per call, even if the target jumped several widths.
		if (cameraTarget.getX() > segmentIndex * RGame.CAMERA_WIDTH)
		{
			segmentIndex++;
			// The range is the segment that starts at the new index, inset by 150 scaled units
			// each side: with width 800 and scale 1, crossing x = 0 gives 950 to 1450, middle
			// 1200.
			float minX = segmentIndex * RGame.CAMERA_WIDTH + 150 * RGame.SCALE_FACTOR;
			float maxX = (segmentIndex + 1) * RGame.CAMERA_WIDTH - 150 * RGame.SCALE_FACTOR;
			float middleX = (minX + maxX) * 0.5f;
			// With random(0, 9) inclusive, 60 percent of segments get one obstacle (its flag true
			// 30 percent of the time) and 40 percent get two, at least 240 scaled units apart
			// around the middle (flags true 20 percent).
			if (3 < MathUtils.random(0, 9))
			{
				ObstaclePool.getInstance().obtainRandomObstacle(3 > MathUtils.random(0, 9), zombieLevel, MathUtils.random(minX, maxX));
			}
			else
			{
				ObstaclePool.getInstance().obtainRandomObstacle(2 > MathUtils.random(0, 9), zombieLevel, MathUtils.random(minX, middleX - 120.0f * RGame.SCALE_FACTOR));
				ObstaclePool.getInstance().obtainRandomObstacle(2 > MathUtils.random(0, 9), zombieLevel, MathUtils.random(middleX + 120.0f * RGame.SCALE_FACTOR, maxX));
			}
		}

		// The helicopter appears 200 scaled units right of the camera, and the hero value is set
		// 1.75 half-widths beyond that point.
		if (progress >= maxProgress)
		{
			bossController = HelicopterPool.getInstance().spawn(cameraTarget.getValue());
			float spawnX = stage.getCameraX() + 200.0f * RGame.SCALE_FACTOR;
			bossController.flyIn(spawnX, MathUtils.random(screenTopOffset, screenBottomOffset));

			spawnDistance = RGame.CAMERA_WIDTH * 1.75f;
			stage.setHeroValue(spawnX + RGame.CAMERA_HALF_WIDTH * 1.75f);

			bossCounter = 3;
			res = 3;
		}
		else
		{
			if (bossCounter == 0)
			{
				// Milestones advance through bossCounter, so each is reported once and in order.
				if (progress >= maxProgress / 3)
				{
					bossCounter = 1;
					res = 1;
				}
			}
			else if (bossCounter == 1)
			{
				if (progress >= maxProgress * 2.0f / 3.0f)
				{
					bossCounter = 2;
					res = 2;
				}
			}
		}
		return res;
	}

	@Override
	public void onElapsed(float pSecondsElapsed)
	{
	}

	@Override
	public void onEvent(int pID, float pProgress)
	{
		// lastType comes from the mission data's target id; -1 accepts any id.
		if (lastType == -1 || pID == lastType)
		{
			progress += pProgress;
			callback.showMessage((int) progress + "/" + (int) maxProgress);
		}
	}

	@Override
	public void applyData(Mission pData)
	{
		super.applyData(pData);
		lastType = pData.getTargetId();
	}

	@Override
	public void setStage(GameScene pStage)
	{
		super.setStage(pStage);
	}

	@Override
	public void reset5()
	{
		super.reset5();
		// Restarting at 0 makes the first getProgress call after the target passes x = 0 fill
		// segment 1.
		segmentIndex = 0;
		// Half the time a flag-false obstacle is placed in the right half of the first screen,
		// kept 100 scaled units inside each edge of that half.
		if (MathUtils.randomBoolean())
		{
			ObstaclePool.getInstance().obtainRandomObstacle(false, zombieLevel, MathUtils.random(RGame.CAMERA_HALF_WIDTH + 100 * RGame.SCALE_FACTOR, RGame.CAMERA_WIDTH - 100 * RGame.SCALE_FACTOR));
		}
	}

	@Override
	public void onProgress(float pTimeElapsed)
	{
	}

	@Override
	public void onStart(float pTimeElapsed)
	{
	}

	@Override
	public void onSpawn(float pTimeElapsed)
	{
		// Only in phase 3 and before completion, and only once timerY exceeds timerZ.
		if (!isCompleted() && phase == 3)
		{
			timerY += pTimeElapsed;
			if (timerY > timerZ)
			{
				float x = cameraTarget.getX();
				// Distance moved since the previous check; startX is updated on every check, so
				// each check measures one interval.
				float thresh = x - startX;
				startX = x;
				if (thresh > 0)
				{
					// Input comes back only for forward movement under 2.5 widths (2000 at width
					// 800) and while progress is below 90 percent.
					if (thresh < RGame.CAMERA_WIDTH * 2.5f)
					{
						if (progress < maxProgress * 0.9f)
						{
							if (callback != null)
							{
								callback.setInputEnabled(true);
							}
						}
					}
				}
				// The timer restarts whether or not input was re-enabled.
				timerY = 0;
			}
		}
		// Base spawning runs on every call, whatever the checks above decided.
		super.onSpawn(pTimeElapsed);
	}

	@Override
	public void onFinish(float pTimeElapsed)
	{
		// Identical in structure to KillBossMission's onFinish; only the listener passed to
		// flyAway differs.
		if (flagT)
		{
			if (owner != null)
			{
				owner.setState(4);
				ZombiePool.getInstance().removeTarget(owner);
				owner.setVisible(false);
			}
			cameraTarget.setVisible(false);
			cameraTarget.setState(4);
			ZombiePool.getInstance().removeTarget(cameraTarget);
			spawnDone = true;
			stage.beginMission(this);
			setPhase(5);
		}
		else
		{
			if (!flagQ)
			{
				if (bossController.isOverlapping(cameraTarget))
				{
					flagQ = true;
					stage.onNoop(false);
					cameraTarget.setVelocity(0, 0);
					stage.setControlsEnabled(false);
					cameraTarget.playIdle();
					cameraTarget.setVisible(false);
					cameraTarget.setState(4);
					ZombiePool.getInstance().removeTarget(cameraTarget);
					if (!flagR && owner != null)
					{
						if (EntityFactory.getInstance().isEnabled())
						{
							if (NetworkConstants.mode == 0)
							{
								owner.setPosition(bossController.getTargetX(), bossController.getTargetY());
							}
						}
					}

				}
			}

			if (flagQ && !flagR)
			{
				if (!EntityFactory.getInstance().isEnabled() || bossController.isOutOfScreen() || (bossController.isOverlapping(owner)))
				{
					flagR = true;
					if (owner != null)
					{
						owner.setState(4);
						ZombiePool.getInstance().removeTarget(owner);
						owner.setVisible(false);
					}
				}
			}
			if (flagR && flagQ)
			{
				ZombiePool.getInstance().removeTarget(owner);
				ZombiePool.getInstance().removeTarget(cameraTarget);
				spawnDone = true;
				bossController.flyAway(new ObstacleMissionListener(this));
				setPhase(5);
			}
			onSpawn(pTimeElapsed);
		}

	}

}
