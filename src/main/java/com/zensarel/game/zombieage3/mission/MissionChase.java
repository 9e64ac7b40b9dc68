/*
 * Runs an escort stage in which a pooled survivor walks ahead from a random start and the hero
 * must keep up until the survivor has covered maxProgress, after which a helicopter flies in to
 * collect everyone. setStage places the survivor and records its start x, and reset5 re-reads that
 * start and clears the obstacle band counter. getProgress is polled to lay obstacles one camera
 * width ahead and to return a status code from the survivor's distance; at the goal it spawns the
 * helicopter into trackPath. onFinish then steps through the pickup with flagS (survivor aboard),
 * flagQ (hero aboard) and flagR (partner done) before flying away and handing control back through
 * ChaseCallback.
 */
package com.zensarel.game.zombieage3.mission;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.HelicopterPool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.SurvivorPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.SurvivorBase;
import com.zensarel.game.zombieage3.hero.Target;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.projectiles.Helicopter;
import com.zensarel.game.zombieage3.scene.GameScene;

public class MissionChase extends ZombieSpawner
{
	/**
	 * Assigned only in getProgress once the goal is reached; the pickup branch of onFinish reads
	 * it.
	 */
	private Helicopter trackPath;
	/**
	 * Taken from SurvivorPool in setStage and given back in onStart.
	 */
	private SurvivorBase chaser;
	/**
	 * Index of the last camera-width band that received obstacles; 0 after reset5.
	 */
	private int segment;
	private float chaserStartX;

	public MissionChase()
	{
		super(4);
	}

	@Override
	public void onStart()
	{
		// flagT routes onFinish to the immediate teardown branch instead of the helicopter pickup.
		flagT = true;
		SurvivorPool.getInstance().release(chaser);

		setPhase(4);
	}

	public SurvivorBase getChaser()
	{
		return chaser;
	}

	@Override
	public int getProgress()
	{
		// for to fill obstacles
		float cameraX = cameraTarget.getX();
		// Fires once per call at most, so obstacles stay one band ahead: with segment 0 any x > 0
		// fills band 1, and the next fill needs x > CAMERA_WIDTH.
		if (cameraX > segment * RGame.CAMERA_WIDTH)
		{
			segment++;

			float xFrom = segment * RGame.CAMERA_WIDTH + 150 * RGame.SCALE_FACTOR;
			float xTo = (segment + 1) * RGame.CAMERA_WIDTH - 150 * RGame.SCALE_FACTOR;
			float xAt = (xFrom + xTo) * 0.5f;

			// About 60% of the time (draws 4..9 out of 0..9) one obstacle lands anywhere in the
			// band; otherwise two are placed, each at least 120 scaled units from the band's
			// midpoint.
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
		// Progress follows the survivor, not the hero.
		progress = chaser.getX() - this.chaserStartX;
		// Status is 3 at the goal, 2 when the second third is crossed, 1 only on the call that
		// crosses the first third, and 0 otherwise.
		int status = 1;
		if (progress >= maxProgress)
		{
			callback.showMessage("0m");
			// The partner is set to protect the hero only in mode 0 with an active partner.
			if (owner != null && EntityFactory.getInstance().isPartnerActive() && NetworkConstants.mode == 0)
			{
				owner.setProtectTarget(cameraTarget);
			}
			callback.moveHero(this.maxProgress, this.maxProgress);

			trackPath = HelicopterPool.getInstance().spawn(cameraTarget.getValue());

			// The helicopter aims 200 scaled units ahead of the survivor at a random height
			// between the screen offsets, and the survivor is sent toward that point.
			float targetX = this.chaser.getX() + 200f * RGame.SCALE_FACTOR;
			float targetY = MathUtils.random(screenTopOffset, screenBottomOffset);
			trackPath.flyIn(targetX, targetY);
			this.spawnDistance = RGame.CAMERA_WIDTH * 1.75f;
			this.chaser.setState(3);
			this.chaser.setVelocity2(trackPath.getTargetX(), trackPath.getTargetY());

			status = 3;

			bossCounter = 3;
		}
		else
		{

			// The remaining distance is truncated to int before the division: maxProgress 3000,
			// progress 1000 and a ZONE_WIDTH of 100 show "20m".
			callback.showMessage(((int) (this.maxProgress - progress) / BaseCharacter.ZONE_WIDTH) + "m");
			// With maxProgress 3000, bossCounter goes 0 to 1 at 1000 and 1 to 2 at 2000; the
			// else-if allows one step per call.
			if (bossCounter == 0 && progress >= this.maxProgress / 3)
			{
				bossCounter = 1;
			}
			else if (bossCounter == 1 && progress >= this.maxProgress * 2 / 3)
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
		// The survivor type comes from the target id of the world's active point.
		this.chaser = SurvivorPool.getInstance().obtain(World.getInstance().getActivePoint().getTargetId());

		// x falls in 310..350 and y in BOTTOM_Y + 105..145, both scaled.
		float x = (300 + MathUtils.random(10, 50)) * RGame.SCALE_FACTOR;
		float y = BaseCharacter.BOTTOM_Y + (125 + MathUtils.random(-20, 20)) * RGame.SCALE_FACTOR;
		this.chaser.setPosition(x, y);
		this.chaser.reset4(null);
		// reset4 clears the ready timer SurvivorPool.obtain set; without it the survivor never
		// starts walking.
		this.chaser.setReadyForBattle(true);

		this.stage.setPartner(this.chaser);

		// Recorded after positioning so progress starts at 0.
		this.chaserStartX = this.chaser.getX();
	}

	@Override
	public void reset5()
	{
		super.reset5();

		// Cleared so onFinish runs the pickup branch unless onStart sets it again.
		flagT = false;

		if (this.chaser != null)
		{
			this.chaserStartX = this.chaser.getX();
		}

		segment = 0;

		// Interval that timerY must exceed before onSpawn compares hero and survivor positions.
		timerZ = 5;

		callback.moveHero(0.0f, maxProgress);
	}

	@Override
	public void onElapsed(float timeSinceStart)
	{
	}

	@Override
	public void onStart(float elapsedTime)
	{
		// Sets the value past the goal by the helicopter's 200-unit lead plus 1.75 half camera
		// widths.
		this.stage.setHeroValue(this.chaserStartX + maxProgress + 200 * RGame.SCALE_FACTOR + RGame.CAMERA_HALF_WIDTH * 1.75f);
	}

	@Override
	public void onSpawn(float elapsedTime)
	{
		if (!isCompleted() && phase == 3)
		{
			timerY += elapsedTime;

			if (timerY > timerZ)
			{
				// Positive when the hero is ahead of the survivor.
				float diffX = cameraTarget.getX() - this.chaser.getX();

				// Only before 90% of the goal: with maxProgress 3000 the check stops at 2700.
				if (progress < maxProgress * 0.9f)
				{
					// The hero more than a screen ahead disables input and the survivor more than
					// a screen ahead enables it; timerY resets only when one of these fires.
					if (diffX > RGame.CAMERA_WIDTH)
					{
						if (callback != null)
						{
							callback.setInputEnabled(false);
						}

						timerY = 0.0f;
					}
					else if (diffX < -RGame.CAMERA_WIDTH)
					{
						if (callback != null)
						{
							callback.setInputEnabled(true);
						}

						timerY = 0.0f;
					}
				}
			}
		}

		super.onSpawn(elapsedTime);
	}

	@Override
	public void onFinish(float elapsedTime)
	{
		// Teardown after onStart: hides and removes the partner and hero, stops spawning and
		// returns the mission to the stage at once.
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

			stage.beginMission(MissionChase.this);

			setPhase(5);
		}
		else
		{
			// Order matters: the hero can board only after the survivor has (flagS).
			if (!flagS && this.trackPath.isOverlapping(this.chaser))
			{
				flagS = true;

				ZombiePool.getInstance().removeTarget(this.chaser);
				this.chaser.setVelocity2(0, 0);
				this.chaser.setState(2);
				this.chaser.setVisible(false);
			}

			if (!flagQ && this.trackPath.isOverlapping(cameraTarget) && flagS)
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
				// The partner counts as done when no partner is active, the helicopter has left
				// the screen, or it touches the partner.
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
			// ChaseCallback calls stage.beginMission once the fly-away finishes.
			if (flagR && flagQ)
			{
				ZombiePool.getInstance().removeTarget(owner);
				ZombiePool.getInstance().removeTarget(cameraTarget);
				spawnDone = true;
				trackPath.flyAway(new ChaseCallback(this));
				setPhase(5);
			}

			// Zombie spawning continues during the pickup.
			onSpawn(elapsedTime);
		}
	}
}
