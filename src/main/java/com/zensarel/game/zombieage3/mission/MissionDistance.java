/*
 * Runs an open-ended escort stage: a pooled survivor is placed near the left of the screen, and
 * progress is the distance it has walked from its recorded start, shown in meters and passed to
 * SttInfo.notifyTrophy on each getProgress call. getProgress also lays obstacles one camera width
 * ahead as the hero advances, and reset5 may drop one extra obstacle in the first screen. onSpawn
 * toggles input when hero and survivor drift more than a screen apart. onFinish either tears the
 * stage down when onStart has set flagT, or steps through a helicopter pickup that ends in
 * DistanceCallback.
 */
package com.zensarel.game.zombieage3.mission;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.SurvivorPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.SurvivorBase;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.projectiles.Helicopter;
import com.zensarel.game.zombieage3.scene.GameScene;
import com.zensarel.game.zombieage3.utils.SttInfo;

public class MissionDistance extends ZombieSpawner
{
	private Helicopter trackPath;
	/**
	 * Obtained in setStage, released to SurvivorPool in onStart.
	 */
	private SurvivorBase chaser;
	/**
	 * Last camera-width band filled with obstacles; reset to 0 in reset5.
	 */
	private int segment;
	private float chaserStartX;

	public MissionDistance()
	{
		super(102);
	}

	@Override
	public void onStart()
	{
		// Makes onFinish take its teardown branch on the next call.
		flagT = true;
		SurvivorPool.getInstance().release(chaser);
		this.setPhase(4);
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
		// At most one band is filled per call; with segment 0, the first x > 0 fills band 1, from
		// CAMERA_WIDTH + 150 to 2 * CAMERA_WIDTH - 150 scaled.
		if (cameraX > segment * RGame.CAMERA_WIDTH)
		{
			segment++;

			float xFrom = segment * RGame.CAMERA_WIDTH + 150 * RGame.SCALE_FACTOR;
			float xTo = (segment + 1) * RGame.CAMERA_WIDTH - 150 * RGame.SCALE_FACTOR;
			float xAt = (xFrom + xTo) * 0.5f;

			// A draw of 4..9 places one obstacle; 0..3 places two, each kept 120 scaled units off
			// the band's midpoint.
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

		progress = chaser.getX() - chaserStartX;
		// There is no goal here, so the status is always 0.
		int status = 0;
		// Truncated meters walked: a progress of 1234 with a ZONE_WIDTH of 100 gives 12.
		int distance = (int) progress / BaseCharacter.ZONE_WIDTH;

		callback.showMessage(distance + "m");
		SttInfo.notifyTrophy(distance);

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

		// The survivor type comes from the active world point's target id.
		this.chaser = SurvivorPool.getInstance().obtain(World.getInstance().getActivePoint().getTargetId());

		// Random start at x 310..350 and y BOTTOM_Y + 105..145, scaled.
		float x = (300 + MathUtils.random(10, 50)) * RGame.SCALE_FACTOR;
		float y = BaseCharacter.BOTTOM_Y + (125 + MathUtils.random(-20, 20)) * RGame.SCALE_FACTOR;
		this.chaser.setPosition(x, y);
		this.chaser.reset4(null);
		// reset4 clears the ready timer SurvivorPool.obtain set; without it the survivor never
		// starts walking.
		this.chaser.setReadyForBattle(true);

		this.stage.setPartner(this.chaser);

		// Taken after placement so the first distance reads 0m.
		this.chaserStartX = this.chaser.getX();
	}

	@Override
	public void reset5()
	{
		super.reset5();

		// Cleared so onFinish runs the pickup branch.
		flagT = false;

		if (this.chaser != null)
		{
			// Progress restarts from wherever the survivor stands at reset.
			this.chaserStartX = this.chaser.getX();
		}

		segment = 0;

		// Seconds timerY must exceed between position checks in onSpawn.
		timerZ = 5;

		// Banding starts at band 1, so this 50% roll is the only way the first screen gets an
		// obstacle, placed between half and full camera width minus 100 scaled.
		if (MathUtils.randomBoolean())
		{
			ObstaclePool.getInstance().obtainRandomObstacle(false, zombieLevel, MathUtils.random(RGame.CAMERA_HALF_WIDTH, RGame.CAMERA_WIDTH - 100 * RGame.SCALE_FACTOR));
		}

		callback.moveHero(0.0f, maxProgress);
	}

	@Override
	public void onElapsed(float timeSinceStart)
	{
	}

	@Override
	public void onStart(float elapsedTime)
	{
		// Puts the value beyond the start plus maxProgress by a 200-unit lead and 1.75 half camera
		// widths.
		this.stage.setHeroValue(this.chaserStartX + maxProgress + 200 * RGame.SCALE_FACTOR + RGame.CAMERA_HALF_WIDTH * 1.75f);
	}

	@Override
	public void onSpawn(float elapsedTime)
	{
		if (!isCompleted() && phase == 3)
		{
			timerY += elapsedTime;

			// Checked every timerZ seconds in phase 3. A hint shows when the hero is over a
			// screen away from the chaser.
			if (timerY > timerZ)
			{
				// Positive when the hero leads the survivor.
				float diffX = cameraTarget.getX() - this.chaser.getX();

				// Suppressed from 90% of maxProgress onward.
				if (progress < maxProgress * 0.9f)
				{
					// More than one screen ahead disables input and more than one behind enables
					// it; otherwise timerY keeps its value and the test repeats on later calls.
					if (diffX > RGame.CAMERA_WIDTH)
					{
						if (callback != null)
							callback.setInputEnabled(false);

						timerY = 0.0f;
					}
					else if (diffX < -RGame.CAMERA_WIDTH)
					{
						if (callback != null)
							callback.setInputEnabled(true);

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

		// Teardown after onStart: partner and hero are hidden and removed as targets, spawning
		// stops and the stage takes the mission back.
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

			stage.beginMission(MissionDistance.this);

			setPhase(5);
		}
		else
		{
			// The survivor must board (flagS) before the hero can.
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
				// The partner is done when no partner is active, the helicopter is off screen, or
				// it touches the partner.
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
			// Once hero and partner are both settled, the helicopter leaves and DistanceCallback
			// restarts the mission on the stage.
			if (flagR && flagQ)
			{
				ZombiePool.getInstance().removeTarget(owner);
				ZombiePool.getInstance().removeTarget(cameraTarget);
				spawnDone = true;
				trackPath.flyAway(new DistanceCallback(this));
				setPhase(5);
			}
			onSpawn(elapsedTime);
		}
	}
}
