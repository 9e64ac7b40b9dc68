/*
 * Runs a race stage in which the hero alone must cover maxProgress from the x where the first
 * getProgress call finds him. getProgress lays obstacles one camera width ahead, shows the
 * shrinking distance and spawns the helicopter at the goal. onSpawn checks every timerZ seconds
 * whether the hero has stalled, and onFinish handles the hero boarding and the partner, then flies
 * away through RacingCallback. reset5 must run first, as it zeroes heroStartX and sets minMeters
 * high enough for the first countdown message to show.
 */
package com.zensarel.game.zombieage3.mission;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.HelicopterPool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.projectiles.Helicopter;
import com.zensarel.game.zombieage3.scene.GameScene;

public class MissionRacing extends ZombieSpawner
{
	private Helicopter trackPath;

	/**
	 * 0 means unset; the first getProgress after reset5 takes the hero's x.
	 */
	private float heroStartX;
	private int segment;
	/**
	 * Smallest meter count shown so far; the message updates only when it shrinks.
	 */
	private int minMeters;
	/**
	 * Counts filled bands to shape the obstacle choice.
	 */
	private int spawnRound;

	public static int sharedCount;

	public MissionRacing()
	{
		super(5);
	}

	@Override
	public void onStart()
	{
		// onFinish will take its teardown branch.
		this.flagT = true;
		setPhase(4);
	}

	@Override
	public int getProgress()
	{
		int status = 1;
		float cameraX = cameraTarget.getX();

		if (heroStartX == 0)
		{
			heroStartX = cameraX;
		}

		// for to fill obstacles
		if (cameraX > segment * RGame.CAMERA_WIDTH)
		{
			segment++;
			float xFrom = segment * RGame.CAMERA_WIDTH + 150 * RGame.SCALE_FACTOR;
			float xTo = (segment + 1) * RGame.CAMERA_WIDTH - 150 * RGame.SCALE_FACTOR;
			float xAt = (xFrom + xTo) * 0.5f;

			int randomID = 0;

			// Rounds 0-1 pick 0 with 1/3 odds, round 2 with 1/2, round 3 with 3/4, and from round
			// 4 randomID stays 0.
			if (spawnRound < 2)
			{
				randomID = MathUtils.random(0, 2);
			}
			else if (spawnRound < 3)
			{
				randomID = MathUtils.random(0, 1);
			}
			else if (spawnRound < 4)
			{
				randomID = MathUtils.randomBoolean() ? 0 : MathUtils.random(0, 1);
			}
			spawnRound++;

			if (randomID == 0)
			{
				// A barrier while more than 20 m remain; closer to the goal, a random obstacle
				// instead.
				if (minMeters > 20)
				{
					ObstaclePool.getInstance().spawnBarrier(zombieLevel, MathUtils.random(xFrom, xTo));
				}
				else
				{
					ObstaclePool.getInstance().obtainRandomObstacle(3 > MathUtils.random(0, 9), zombieLevel, MathUtils.random(xFrom, xTo));
				}
			}
			else
			{

				// Otherwise 60% one obstacle, else two kept 120 scaled units off the midpoint.
				if (3 < MathUtils.random(0, 9))
				{
					ObstaclePool.getInstance().obtainRandomObstacle(3 > MathUtils.random(0, 9), zombieLevel, MathUtils.random(xFrom, xTo));
				}
				else
				{
					ObstaclePool.getInstance().obtainRandomObstacle(2 > MathUtils.random(0, 9), zombieLevel, MathUtils.random(xFrom, xAt - 120 * RGame.SCALE_FACTOR));
					ObstaclePool.getInstance().obtainRandomObstacle(2 > MathUtils.random(0, 9), zombieLevel, MathUtils.random(xAt + 120 * RGame.SCALE_FACTOR, xTo));
				}
			}
		}

		// Progress is the hero's own distance.
		progress = cameraTarget.getX() - heroStartX;

		if (progress >= maxProgress)
		{
			callback.showMessage("0m");

			trackPath = HelicopterPool.getInstance().spawn(cameraTarget.getValue());

			// The helicopter aims 200 scaled units past the camera x at a random height.
			float targetX = stage.getCameraX() + 200f * RGame.SCALE_FACTOR;
			float targetY = MathUtils.random(screenTopOffset, screenBottomOffset);
			trackPath.flyIn(targetX, targetY);

			spawnDistance = RGame.CAMERA_WIDTH * 1.75f;

			this.stage.setHeroValue(targetX + RGame.CAMERA_HALF_WIDTH * 1.75f);
			bossCounter = 3;
			status = 3;
		}
		else
		{
			// Rounded up: 1250 remaining with a ZONE_WIDTH of 100 shows 13m.
			int meters = (int) Math.ceil((this.maxProgress - progress) / BaseCharacter.ZONE_WIDTH);
			if (meters < minMeters)
			{
				minMeters = meters;
				callback.showMessage(minMeters + "m");
			}

			// Same thirds as the escort stages: statuses 1 then 2 on the crossing calls, 0
			// otherwise.
			if (bossCounter == 0 && this.progress >= this.maxProgress / 3)
			{

				bossCounter = 1;
			}
			else if (bossCounter == 1 && this.progress >= this.maxProgress * 2 / 3)
			{
				bossCounter = 2;
				status = 2;
			}
			else
			{
				status = 0;
			}
		}

		return status;
	}

	@Override
	public void onProgress(float timeSinceStart)
	{
	}

	@Override
	public void setStage(GameScene stage)
	{
		super.setStage(stage);
	}

	@Override
	public void reset5()
	{
		super.reset5();

		spawnRound = 0;
		flagT = false;
		heroStartX = 0;

		segment = 0;

		if (MathUtils.randomBoolean())
		{
			ObstaclePool.getInstance().obtainRandomObstacle(false, zombieLevel, MathUtils.random(RGame.CAMERA_HALF_WIDTH, RGame.CAMERA_WIDTH - 100 * RGame.SCALE_FACTOR));
		}

		// Larger than any real count, so the first computed distance is always shown.
		minMeters = 100000;

		// Stall checks run every 3 seconds of accumulated elapsedTime.
		timerZ = 3;
	}

	@Override
	public void onElapsed(float timeSinceStart)
	{
	}

	@Override
	public void onStart(float distanceDelta)
	{
	}

	@Override
	public void onSpawn(float elapsedTime)
	{
		if (!isCompleted())
		{
			if (phase == 3)
			{
				timerY += elapsedTime;

				if (timerY > timerZ)
				{
					float cameraX = cameraTarget.getX();

					// Distance covered since the previous check; startX is then moved up to the
					// current x.
					float dis = cameraX - this.startX;
					this.startX = cameraX;

					// the hero barely moved since the last check
					if (dis < 320.0f)
					{
						if (progress < maxProgress)
						{
							DebugLog.logInfo("MissionRacing:: show Go message!!!!, mEstimatedTime = ", timerZ);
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
					}
					else
					{
						nearSpawnEnabled = false;
					}

					timerY = 0.0f;
				}
			}
			else
			{
				// nearSpawnEnabled is cleared outside phase 3.
				nearSpawnEnabled = false;
			}
		}

		super.onSpawn(elapsedTime);
	}

	@Override
	public void onFinish(float elapsedTime)
	{
		// Teardown after onStart: partner and hero are removed, spawning stops and the stage takes
		// the mission back.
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

			stage.beginMission(MissionRacing.this);

			setPhase(5);
		}
		else
		{
			// With no survivor to collect, the hero boards as soon as the helicopter touches him.
			if (!flagQ && this.trackPath.isOverlapping(cameraTarget))
			{
				flagQ = true;
				stage.onNoop(false);
				cameraTarget.setState(4);
				cameraTarget.setVelocity(0, 0);
				stage.setControlsEnabled(false);
				cameraTarget.setVisible(false);
				ZombiePool.getInstance().removeTarget(cameraTarget);
				
				if (!flagR && owner != null && EntityFactory.getInstance().isPartnerActive() && NetworkConstants.mode == 0)
				{
					owner.setOffset(trackPath.getTargetX(), trackPath.getTargetY());
				}
			}
			if (flagQ && !flagR)
			{
				// The partner is settled when no partner is active, the helicopter leaves the
				// screen, or it touches the partner.
				if (!EntityFactory.getInstance().isPartnerActive() || this.trackPath.isOutOfScreen() || this.trackPath.isOverlapping(owner))
				{
					flagR = true;
					if (owner != null)
					{
						ZombiePool.getInstance().removeTarget(owner);
						owner.setState(4);
						owner.setVisible(false);
					}
				}
			}
			// RacingCallback returns the mission to the stage after the fly-away.
			if (flagR && flagQ)
			{
				ZombiePool.getInstance().removeTarget(owner);
				ZombiePool.getInstance().removeTarget(cameraTarget);
				spawnDone = true;
				trackPath.flyAway(new RacingCallback(this));
				setPhase(5);
			}

			onSpawn(elapsedTime);
		}
	}
}
