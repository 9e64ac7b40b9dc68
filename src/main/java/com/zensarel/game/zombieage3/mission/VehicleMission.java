/*
 * Runs a driving mission on top of ZombieSpawner, using the stage's hero as the vehicle. Each time
 * the vehicle crosses a screen-wide segment, getProgress places obstacles ahead. It raises the
 * chance of a TNT obstacle the longer none has been placed, and allows only one TNT at a time.
 * Progress counts every event, milestones fire at one third and two thirds, and full progress
 * brings in the helicopter. onSpawn re-enables input only when no walkers are pooled and any TNT
 * is well ahead. onFinish runs the pickup sequence on the vehicle and ends with a
 * VehicleMissionListener.
 */
package com.zensarel.game.zombieage3.mission;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.HelicopterPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.projectiles.Helicopter;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.scene.GameScene;

public class VehicleMission extends ZombieSpawner
{

	/**
	 * Taken from the stage in setStage; every method here that reads its position or state needs
	 * setStage called first.
	 */
	private Hero vehicle;
	private Helicopter bossController;
	private int segmentIndex;
	/**
	 * Segments crossed since the last TNT was placed; only a TNT placement resets it.
	 */
	private int segmentsSinceSpawn;

	public VehicleMission()
	{
		super(8);
	}

	@Override
	public void onStart()
	{
		// Unlike the other missions, progress is left as it is; only flagT selects the immediate
		// teardown in onFinish.
		setPhase(4);
		flagT = true;
	}

	@Override
	public int getProgress()
	{
		int res = 0;
		// Segment crossing works as in ObstacleMission but follows the vehicle, handling at most
		// one segment per call.
		if (vehicle.getX() > segmentIndex * RGame.CAMERA_WIDTH)
		{
			segmentIndex++;
			segmentsSinceSpawn++;
			float minX = segmentIndex * RGame.CAMERA_WIDTH + 150 * RGame.SCALE_FACTOR;
			float maxX = (segmentIndex + 1) * RGame.CAMERA_WIDTH - 150 * RGame.SCALE_FACTOR;
			float middleX = (minX + maxX) * 0.5f;
			// The TNT roll (0) grows likelier with distance: impossible for the first 2 segments,
			// 1 in 4 at 3, 1 in 3 at 4, 1 in 2 at 5, and certain from 6 on.
			int random = segmentsSinceSpawn < 3 ? MathUtils.random(1, 3) : 
				(segmentsSinceSpawn < 4 ? MathUtils.random(0, 3) : 
				(segmentsSinceSpawn < 5 ? MathUtils.random(0, 2) : 
				(segmentsSinceSpawn < 6 ? MathUtils.random(0, 1) : 0)));
			if (random == 0)
			{
				// While a TNT obstacle still exists, a normal single obstacle is placed instead
				// and the counter is not reset, so the next segment rolls TNT again.
				if (ObstaclePool.getInstance().getTntObstacles().size > 0)
				{
					ObstaclePool.getInstance().obtainRandomObstacle(3 > MathUtils.random(0, 9), zombieLevel, MathUtils.random(minX, maxX));
				}
				else
				{
					float x = MathUtils.random(minX, maxX);
					// The lane index skips the first two and last two entries of laneY, so laneY
					// needs at least five entries; the height is jittered by whole steps of -15 to
					// 15, times the scale.
					ObstaclePool.getInstance().obtainTnt(zombieLevel, x, Obstacle.laneY[MathUtils.random(2, Obstacle.laneY.length - 3)] + MathUtils.random(-15, 15)
							* RGame.SCALE_FACTOR);
					// Only here is the pacing counter reset, so the next two segments cannot roll
					// TNT.
					segmentsSinceSpawn = 0;
				}
			}
			else
			{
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
			
		}
		// Same helicopter arrival and milestone logic as ObstacleMission, with the vehicle's value
		// handed to the helicopter pool.
		if (progress >= maxProgress)
		{
			bossController = HelicopterPool.getInstance().spawn(vehicle.getValue());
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
		// No id filter: every event counts towards progress.
		progress += pProgress;
		callback.showMessage((int) progress + "/" + (int) maxProgress);
	}

	@Override
	public void setStage(GameScene pStage)
	{
		// The vehicle is stored before the base setStage runs.
		vehicle = pStage.getHero();
		super.setStage(pStage);
	}

	@Override
	public void reset5()
	{
		super.reset5();
		segmentIndex = 0;
		segmentsSinceSpawn = 0;
		// Cleared here so the pickup sequence can mark spawning done again on the next run.
		spawnDone = false;
		if (MathUtils.randomBoolean())
		{
			// Like ObstacleMission's reset, but the range starts right at the half width with no
			// 100-unit inset.
			ObstaclePool.getInstance().obtainRandomObstacle(false, zombieLevel, MathUtils.random(RGame.CAMERA_HALF_WIDTH, RGame.CAMERA_WIDTH - 100 * RGame.SCALE_FACTOR));
		}
	}

	@Override
	public void onProgress(float pTimeElapsed)
	{
	}

	@Override
	public void onStart(float pTimeElapsed)
	{
		// Do nothing
	}

	@Override
	public void onSpawn(float pTimeElapsed)
	{
		if (!isCompleted() && phase == 3)
		{
			timerY += pTimeElapsed;
			if (timerY > timerZ)
			{
				boolean allow = false;
				// Input may return only with no pooled walkers, and with either no TNT or the
				// first TNT more than 1.25 widths ahead of the vehicle.
				if (ZombiePool.getInstance().getPooledWalkers().size == 0)
				{
					Array<Obstacle> tnt = ObstaclePool.getInstance().getTntObstacles();
					if (tnt.size == 0)
					{
						allow = true;
					}
					else
					{
						float x = vehicle.getX();
						// Only the first TNT in the array is checked; at width 800, a centre 1200
						// ahead passes the 1000 limit.
						allow = tnt.get(0).getCenterX() - x> RGame.CAMERA_WIDTH * 1.25f;
					}
				}
				if (allow)
				{
					float x = vehicle.getX();
					float thresh = x - startX;
					// startX moves only on allowed checks, so the distance then spans every
					// interval since the last allowed one.
					startX = x;
					if (thresh > 0)
					{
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
				}
				timerY = 0;
			}
		}
		super.onSpawn(pTimeElapsed);
	}

	@Override
	public void onFinish(float pTimeElapsed)
	{
		// Same pickup sequence as the other missions, applied to the vehicle in place of
		// cameraTarget.
		if (flagT)
		{
			if (owner != null)
			{
				owner.setState(4);
				ZombiePool.getInstance().removeTarget(owner);
				owner.setVisible(false);
			}
			vehicle.setVisible(false);
			vehicle.setState(4);
			ZombiePool.getInstance().removeTarget(vehicle);
			spawnDone = true;
			stage.beginMission(this);
			setPhase(5);
		}
		else
		{
			if (!flagQ)
			{
				if (bossController.isOverlapping(vehicle))
				{
					flagQ = true;
					stage.onNoop(false);
					vehicle.setVelocity(0, 0);
					stage.setControlsEnabled(false);
					vehicle.playIdle();
					vehicle.setVisible(false);
					vehicle.setState(4);
					ZombiePool.getInstance().removeTarget(vehicle);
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
				ZombiePool.getInstance().removeTarget(vehicle);
				spawnDone = true;
				bossController.flyAway(new VehicleMissionListener(this));
				setPhase(5);
			}
			onSpawn(pTimeElapsed);
		}
	}

}
