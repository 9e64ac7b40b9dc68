/*
 * Runs a timed mission in which onSpawn adds delta to progress until it reaches maxProgress.
 * getProgress places random obstacles as the camera target crosses each camera-width segment, and
 * shows the remaining whole time. It also returns a state code: 1 at one third, 2 at two thirds, 3
 * once time is up, otherwise 0. When time runs out and NetworkConstants.mode is not -1, a
 * HelicopterPool effect flies in ahead of the players. onFinish then waits for the target, and in
 * mode 0 the backup, to reach the effect before it flies away and the phase becomes 5.
 */
package com.zensarel.game.zombieage3.mission;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.DeadBodyPool;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.HelicopterPool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.hero.Backup;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.GameCommandMessage;
import com.zensarel.game.zombieage3.scene.GameScene;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class MissionTimed extends ZombieSpawner
{
    /**
     * sfxTimer and sfxInterval pace tryRandomSpawn.
     */
    private float    sfxTimer, sfxInterval;
    /**
     * segmentCount counts the camera widths crossed. segmentIndex holds the last remaining time
     * shown, so the message only changes with the whole number.
     */
    private int      segmentCount, segmentIndex;
    public MissionTimed() {
        super(0);
    }

    /**
     * Runs only while effects are enabled and no dead bodies are active, and obtains one dead body
     * from the pool each time the timer reaches sfxInterval.
     */
    private void tryRandomSpawn(float delta)
    {
        if (!GameConfig.isEffectsEnabled()
                || DeadBodyPool.getInstance().getActiveBodies().size > 0) return;

        sfxTimer += delta;

        if (sfxTimer < sfxInterval) {
            return;
        }

        sfxTimer -= sfxInterval;
        sfxInterval = 0f;
        DeadBodyPool.getInstance().obtain();
        if (spawnCount < getMaxZombies()) {
            MathUtils.randomBoolean();
        }
    }

    @Override
    public void onStart()
    {
        flagT = true;
        setPhase(4);
    }

    @Override
    public int getProgress()
    {
        int state = 1;
        float x = cameraTarget.getX();

        boolean isMultiplayer = NetworkConstants.mode != -1;

        // At most one segment is counted per call. Obstacles go into the next segment, inset 150
        // scaled units from each edge.
        if (x > segmentCount * RGame.CAMERA_WIDTH)
        {
            segmentCount++;
            float left = segmentCount * RGame.CAMERA_WIDTH + 150 * RGame.SCALE_FACTOR;
            float right = (segmentCount + 1) * RGame.CAMERA_WIDTH - 150
                    * RGame.SCALE_FACTOR;
            float mid = (left + right) * 0.5f;

            if (isMultiplayer)
            {
                // Six draws in ten place one obstacle anywhere in the segment. Otherwise, two
                // obstacles go on either side of a 240-unit scaled gap around the middle.
                if (3 < MathUtils.random(0, 9))
                {
                    ObstaclePool.getInstance().obtainRandomObstacle(3 > MathUtils.random(0, 9), zombieLevel, MathUtils.random(left, right));
                }
                else
                {
                    ObstaclePool.getInstance().obtainRandomObstacle(2 > MathUtils.random(0, 9), zombieLevel, MathUtils.random(left, mid - 120 * RGame.SCALE_FACTOR));
                    ObstaclePool.getInstance().obtainRandomObstacle(2 > MathUtils.random(0, 9), zombieLevel, MathUtils.random(mid + 120 * RGame.SCALE_FACTOR, right));
                }
            }
        }

        if (progress >= maxProgress)
        {
            if (isMultiplayer)
            {
                effect = HelicopterPool.getInstance().spawn(cameraTarget.getValue());
                // By default the effect appears 200 scaled units past the stage's right edge.
                float effectX = stage.getRightEdge() + 200f * RGame.SCALE_FACTOR;
                // With mode 1, the effect goes 200 units past the farther of the target and a
                // living backup.
                if (NetworkConstants.mode == 1)
                {
                    effectX = cameraTarget.getX();
                    Backup backup = EntityFactory.getInstance().getBackup();

                    // A missing or dead backup counts as x 0, so the target's position decides.
                    effectX = Math.max(effectX, backup != null && !backup.isDead() ? backup.getX() : 0f);
                    effectX += 200f * RGame.SCALE_FACTOR;
                }

                float baseY = screenTopOffset;
                float offsetY = screenBottomOffset;
                effect.flyIn(effectX, MathUtils.random(baseY, offsetY));

                // Moves the spawn distance and the hero value past the effect.
                spawnDistance = RGame.CAMERA_WIDTH * 1.75f;
                stage.setHeroValue(effectX + RGame.CAMERA_HALF_WIDTH * 1.75f);
            }

            // Returned on every call once progress reaches maxProgress.
            bossCounter = 3;
            state = 3;
        }
        else
        {
            // Remaining time is truncated, so 59.7 and 59.2 both show 59 and only trigger one
            // message.
            int time = (int) (maxProgress - progress);
            if (time != segmentIndex)
            {
                segmentIndex = time;
                if (callback != null)
                {
                    callback.showMessage(TimeFormat.formatDuration(segmentIndex * 1000));
                }
            }

            // Each mark is reported once, on the call where bossCounter steps.
            if (bossCounter == 0 && progress >= maxProgress / 3f)
            {
                bossCounter = 1;
            }
            else if (bossCounter == 1 && progress >= maxProgress * 2
                    / 3f)
            {
                bossCounter = 2;
                state = 2;
            }
            else
            {
                state = 0;
            }
        }

        return state;
    }

    @Override
    public void onElapsed(float delta)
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
        // With segmentCount at 0, the first segment is counted as soon as the target's x passes 0.
        segmentCount = 0;

        // Half the time, one obstacle is placed within the first screen.
        if (MathUtils.randomBoolean()) {
            ObstaclePool.getInstance().obtainRandomObstacle(3 > MathUtils.random(0, 9), zombieLevel, MathUtils.random(RGame.CAMERA_HALF_WIDTH, RGame.CAMERA_WIDTH - 100 * RGame.SCALE_FACTOR));
        }
        sfxTimer = 0f;
    }

    @Override
    public void onProgress(float delta)
    {

    }

    @Override
    public void onStart(float delta)
    {

    }

    @Override
    public void onSpawn(float delta)
    {
        // Progress advances only while the mission is not completed. In phase 3, every timerZ
        // units input is re-enabled if the target moved forward by less than 2.5 camera widths and
        // less than 90% of the time has passed.
        if (!isCompleted())
        {
            progress += delta;
            if (phase == 3)
            {
                timerY += delta;
                if (timerY > timerZ)
                {
                    float x = cameraTarget.getX();
                    float dx = x - startX;
                    startX = x;

                    if (dx > 0 && dx < RGame.CAMERA_WIDTH * 2.5f
                            && progress < maxProgress * 0.9f && callback != null)
                    {
                        callback.setInputEnabled(true);
                    }

                    timerY = 0f;
                }

                tryRandomSpawn(delta);
            }
        }

        // The base spawner update runs on every call, whether or not the mission is completed.
        super.onSpawn(delta);
    }

    @Override
    public void onFinish(float delta)
    {
        // With flagT set, onFinish hides and removes the owner and the target, hands this mission
        // to the stage and enters phase 5 straight away.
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
            if (effect != null)
            {
                if (!flagQ)
                {
                    // flagQ makes the boarding steps run only on the first overlap of the effect
                    // and the target.
                    if (effect.isOverlapping(cameraTarget))
                    {
                        flagQ = true;
                        stage.setControlsEnabled(false);
                        cameraTarget.setState(4);
                        cameraTarget.setVelocity(0, 0);
                        stage.setCameraFollow(false);
                        cameraTarget.setVisible(false);
                        cameraTarget.setActive(false);
                        ZombiePool.getInstance().removeTarget(cameraTarget);

                        // Only with mode 0 and a backup is the partner sent to the boarding
                        // point; otherwise a command message is sent.
                        if (!flagR && owner != null && EntityFactory.getInstance().hasBackup() && NetworkConstants.mode == 0)
                        {
                            owner.moveTo(effect.getTargetX(), effect.getTargetY());
                        }

                        if (NetworkConstants.mode != 0)
                        {
                            GameCommandMessage cmd = (GameCommandMessage) MessageHub.getInstance().getMessage((byte) 18);
                            cmd.setCommand(1);
                            MessageHub.getInstance().sendMessage(cmd);
                        }
                    }
                }

                // In mode 0, the partner counts as aboard when there is no backup, the effect has
                // left the screen, or the effect overlaps the owner.
                if (NetworkConstants.mode == 0 && flagQ && !flagR
                        && (!EntityFactory.getInstance().hasBackup() || effect.isOutOfScreen() || effect
                        .isOverlapping(owner)))
                {
                    flagR = true;
                    if (owner != null)
                    {
                        owner.setState(4);
                        ZombiePool.getInstance().removeTarget(owner);
                        owner.setVisible(false);
                    }
                }

                // Both flags must be set before the effect flies away with a MissionCallback.
                if (flagR && flagQ)
                {
                    spawnDone = true;
                    effect.flyAway(new MissionCallback(this));
                    setPhase(5);
                }

                // Spawning keeps running while the boarding completes.
                onSpawn(delta);
            }
        }
    }
}
