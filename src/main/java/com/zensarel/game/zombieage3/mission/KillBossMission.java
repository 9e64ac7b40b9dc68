/*
 * Runs a boss mission on top of ZombieSpawner. The first spawnRandom call after a reset spawns the
 * boss using the mission's target id, and onEvent adds progress for matching ids. getProgress
 * reports milestone 1 or 2 as the boss's HP falls, and 3 once progress is full, at which point a
 * helicopter flies in and spawning is enabled. onFinish then either ends at once when flagT is
 * set, or waits for the helicopter to reach cameraTarget, then for owner to be picked up or the
 * helicopter to leave the screen. After that it flies away with a KillBossListener that begins the
 * mission again.
 */
package com.zensarel.game.zombieage3.mission;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.HelicopterPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.hero.BossZombie;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.projectiles.Helicopter;
import com.zensarel.game.zombieage3.scene.GameScene;

public class KillBossMission extends ZombieSpawner
{

	/**
	 * Seven rows of six values, each value 0.1 below the one above it, from 1.7 down to 0.6.
	 * ZombieSpawnMission reads them as its base number of seconds between spawns, and uses [0][0]
	 * as the upper cap.
	 */
	protected static float[][] difficultyTable = { { 1.7f, 1.6f, 1.5f, 1.4f, 1.3f, 1.2f }, { 1.6f, 1.5f, 1.4f, 1.3f, 1.2f, 1.1f }, { 1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1.0f }, { 1.4f, 1.3f, 1.2f, 1.1f, 1.0f,
			0.9f }, { 1.3f, 1.2f, 1.1f, 1.0f, 0.9f, 0.8f }, { 1.2f, 1.1f, 1.0f, 0.9f, 0.8f, 0.7f }, { 1.1f, 1.0f, 0.9f, 0.8f, 0.7f, 0.6f } };

	/**
	 * Set in getProgress once progress is full; onFinish's waiting branch dereferences it, so that
	 * branch depends on getProgress having reached that point first.
	 */
	private Helicopter bossController;
	/**
	 * Copied from the mission data. -1 makes onEvent count every id; the same value is the type
	 * requested for the boss in spawnRandom.
	 */
	private int targetId;
	/**
	 * False until spawnRandom has requested the boss, so each reset yields exactly one boss
	 * request and later calls fall through to the normal spawner.
	 */
	private boolean bossLookedUp;
	private BossZombie boss;

	public KillBossMission()
	{
		super(1);
		// Spawning stays off until getProgress sees full progress; reset5 turns it off again.
		enabled = false;
	}

	@Override
	public void onStart()
	{
		// Filling progress and setting flagT means the next onFinish takes the immediate teardown
		// path rather than waiting for the helicopter.
		progress = maxProgress;
		flagT = true;
		setPhase(4);
	}

	@Override
	public int getProgress()
	{
		int res = 0;
		// Nothing in this branch moves progress, so it holds true on every later call until
		// progress drops again.
		if (progress >= maxProgress)
		{
			bossController = HelicopterPool.getInstance().spawn(cameraTarget.getValue());
			bossController.flyIn(RGame.CAMERA_HALF_WIDTH * 1.5f, MathUtils.random(screenTopOffset, screenBottomOffset));

			bossCounter = 3;
			enabled = true;

			res = 3;
		}
		else
		{
			if (bossCounter == 0)
			{
				// The first milestone depends on HP alone, for example with maxHP 300 it fires
				// once HP falls below 201; bossCounter then advances, so it is reported only once.
				if (boss != null && boss.getHP() < boss.getMaxHP() * 0.67f)
				{
					bossCounter = 1;
					res = 1;
				}
			}
			else if (bossCounter == 1)
			{
				// The second milestone needs both two thirds of the progress and HP under a third,
				// for example below 99 of 300.
				if (progress >= maxProgress * 2.0f / 3.0f)
				{
					if (boss != null && boss.getHP() < boss.getMaxHP() * 0.33f)
					{
						bossCounter = 2;
						res = 2;
					}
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
		DebugLog.logError("MissionKillBoss::increaseProgress", "pID = " + pID, "pProgress = " + pProgress);
		// Either any id counts (-1) or only the boss's id does.
		if (targetId == -1 || pID == targetId)
		{
			progress += pProgress;
			// Both numbers are truncated for display, so progress 2.5 of 10 shows as "2/10".
			callback.showMessage((int) progress + "/" + (int) maxProgress);
		}
	}

	@Override
	public void applyData(Mission pData)
	{
		super.applyData(pData);
		targetId = pData.getTargetId();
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
		// Clearing the flag lets the next spawnRandom call request a new boss.
		bossLookedUp = false;
		spawnDistance = 1792.0f;
		enabled = false;
	}

	@Override
	public void onProgress(float pTimeElapsed)
	{
	}

	@Override
	public void onStart(float pTimeElapsed)
	{
		// Passes the spawn distance set in reset5 (1792) to the stage.
		stage.setHeroValue(spawnDistance);
	}

	@Override
	public void onFinish(float pTimeElapsed)
	{
		// Immediate teardown: hides and removes owner if present and cameraTarget from the pool's
		// targets, then starts the mission over and moves to phase 5.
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
			// First stage: wait until the helicopter overlaps cameraTarget, then freeze it,
			// disable controls and remove it from play.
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
					// owner is moved to the helicopter's target point only when the factory is
					// enabled and the network mode is 0.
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
				// Second stage ends when the factory is disabled, the helicopter has left the
				// screen, or it reaches owner; owner is then removed.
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

			// Both stages done: hand the helicopter the listener that restarts the mission once
			// its fly-away reports back.
			if (flagR && flagQ)
			{
				ZombiePool.getInstance().removeTarget(owner);
				ZombiePool.getInstance().removeTarget(cameraTarget);
				spawnDone = true;
				bossController.flyAway(new KillBossListener(this));
				setPhase(5);
			}

			// Spawning keeps running every frame while the pickup sequence waits.
			onSpawn(pTimeElapsed);
		}
	}

	@Override
	public int getProgressPercent()
	{
		int res = 0;
		if (boss != null)
		{
			// Turns the boss's remaining HP into damage done: with 40 percent HP left this gives
			// 60, and negative results leave 0.
			int percent = 100 - (int) boss.getHPPercent();
			if (percent >= 0)
			{
				res = percent > 100 ? 100 : percent;
			}
			// In phase 4 each cycle adds 5, so with cycleCount 3 the 60 above becomes 75; this can
			// exceed 100.
			if (phase == 4)
			{
				res += cycleCount * 5;
			}
		}
		return res;
	}

	@Override
	public Zombie spawnRandom()
	{
		Zombie res = null;
		if (!bossLookedUp)
		{
			bossLookedUp = true;
			// The pool must return a BossZombie or null for the target id, or the cast throws
			// ClassCastException.
			boss = (BossZombie) ZombiePool.getInstance().spawnZombieAtFreeSpace(targetId, zombieLevel, stageNumber, missionType);
			res = boss;
		}
		else
		{
			res = super.spawnRandom();
		}
		return res;
	}

}
