/*
 * Runs a timed defense mission. The character in cameraTarget is locked in place and made
 * invincible, zombies spawn to its right, and a helicopter effect flies in for pickup.
 * onStart(float) places the helicopter and anchors both characters. onSpawn grows progress by
 * frame time, drops timed free rewards and defers to the base spawner, which uses spawnRandom.
 * getProgress turns progress into a countdown and sets bossCounter so spawnRandom releases one
 * special zombie. onFinish boards the target and then the backup, after which the helicopter flies
 * away and ResultCallback2 calls stage.beginMission.
 */
package com.zensarel.game.zombieage3.mission;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.HelicopterPool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.PickupManager;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.ItemSlot;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.scene.GameScene;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class MissionDefense extends ZombieSpawner {
    /**
     * Static, so it is shared by all instances. The initializer gives 0.6 of the camera width, but
     * the constructor overwrites it with 0.75; spawnRandom adds it to every spawn x, and onStart
     * anchors both characters 105 scaled units left of it.
     */
    public static float spawnOffsetX = RGame.CAMERA_WIDTH * 0.6f;
    /**
     * Last whole-second countdown value sent, so getProgress posts a message only when the
     * displayed second changes.
     */
    private int lastSecondsLeft;
    /**
     * Set once the one-time special zombie has been considered, whether or not lastType qualified.
     */
    private boolean specialSpawned;
    /**
     * Seconds since the last reward drop, compared with the randomly rolled spawnInterval.
     */
    private float spawnTimer2;
    private float spawnInterval;
    /**
     * Barrier obstacles obtained from the pool in reset5. A size of three or more lets the mission
     * continue, and exactly three allows boarding in onFinish.
     */
    private Array<Obstacle> trackedItems;

    /**
     * Called from onSpawn each frame. When the timer passes the interval, it restarts at zero,
     * rolls a new whole-second interval (10 to 15 in phase 4, 8 to 12 otherwise) and drops a free
     * reward if RewardCalculator yields one.
     */
    private void updateSpawnTimer(float dt) {
        spawnTimer2 += dt;
        if (spawnTimer2 >= spawnInterval) {
            spawnTimer2 = 0;
            if (phase == 4) {
                spawnInterval = MathUtils.random(10, 15);
            } else {
                spawnInterval = MathUtils.random(8, 12);
            }
            // x lies 0 to 200 scaled units left of screen centre; y picks a lane from index 3 to
            // the last and shifts it by -30 to 0 scaled units.
            float x = RGame.CAMERA_WIDTH * 0.5f - MathUtils.random(0, 200)
                * RGame.SCALE_FACTOR;
            float y = Obstacle.laneY[MathUtils.random(3,
                Obstacle.laneY.length - 1)]
                + MathUtils.random(-30, 0) * RGame.SCALE_FACTOR;

            ItemSlot item = RewardCalculator.rollFreeReward();
            if (item != null) {
                // A reward with a payload is spawned with that payload; otherwise its count is
                // passed.
                if (item.getPayload() != null) {
                    PickupManager.getInstance().spawnItemTyped(
                        item.getSlot(),
                        item.getPayload(), x, y);
                } else {
                    PickupManager.getInstance().spawnItemTyped(
                        item.getSlot(),
                        item.getCount(), x, y);
                }

                // Input is switched off through the callback after each reward that is actually
                // dropped.
                if (callback != null) {
                    callback.setInputEnabled(false);
                }
            }
        }
    }

    public MissionDefense() {
        super(3);
        // Overwrites the shared static, so once any MissionDefense is built, every user of
        // spawnOffsetX sees 0.75 of the camera width.
        spawnOffsetX = RGame.CAMERA_WIDTH * 0.75f;
    }

    /**
     * Forces full progress and sets flagT, so onFinish removes both characters and
     * completes the mission without the pickup sequence.
     */
    @Override
    public void onStart() {
        progress = maxProgress;
        flagT = true;
        // Phase 4 also selects the longer 10 to 15 second reward interval in updateSpawnTimer.
        setPhase(4);
    }

    @Override
    public int getProgress() {
        // The default 3 is kept both when progress has reached maxProgress and on the branch that
        // calls stage.onStage(2); the countdown branch replaces it with 0, 1 or 2.
        int progressX = 3;

        // The mission carries on while boarding has started, at least three barriers exist, or
        // session tracking is on; otherwise the stage receives onStage(2) and phase 5 is set.
        if (flagQ || trackedItems.size >= 3 || GameSession.getInstance().isTrackingEnabled()) {
            if (progress >= maxProgress) {
                // Once time runs out the helicopter lands, and its callback disables input through
                // the mission callback. bossCounter 3 keeps the threshold checks below from firing
                // again.
                effect.land(new HideHintCallback(this));
                bossCounter = 3;
            } else {
                // Truncates the remaining time. Example: with maxProgress 60 and progress 20.4,
                // 39.6 becomes 39, and formatDuration receives 39000 milliseconds.
                int secondsLeft = (int) (maxProgress - progress);
                if (secondsLeft != lastSecondsLeft) {
                    lastSecondsLeft = secondsLeft;

                    if (callback != null) {
                        callback.showMessage(TimeFormat.formatDuration(1000 * lastSecondsLeft));
                    }
                }

                // Each threshold fires once, because bossCounter must hold the previous step: one
                // third of the way returns 1, two thirds returns 2, and every other call returns
                // 0. A nonzero bossCounter lets spawnRandom release its special zombie.
                if (bossCounter == 0 && progress >= maxProgress / 3.0f) {
                    bossCounter = 1;
                    progressX = 1;
                } else if (bossCounter == 1 && progress >= maxProgress * 2.0f / 3.0f) {
                    bossCounter = 2;
                    progressX = 2;
                } else {
                    progressX = 0;
                }
            }
        } else {
            stage.onStage(2);
            setPhase(5);
        }

        return progressX;
    }

    @Override
    public void onElapsed(float dt) {
    }

    @Override
    public void applyData(Mission mission) {
        super.applyData(mission);
        // spawnRandom spawns this target id once as the special zombie, but only if it is 10, 11
        // or 13.
        lastType = mission.getTargetId();
    }

    @Override
    public void setStage(GameScene stage) {
        super.setStage(stage);
    }

    @Override
    public void reset5() {
        super.reset5();
        specialSpawned = false;
        trackedItems = ObstaclePool.getInstance().getBarrierObstacles();
        spawnTimer2 = 0;
        spawnInterval = MathUtils.random(8, 12);
        // Later passed to stage.setHeroValue in onStart.
        spawnDistance = 1792.0f;
    }

    @Override
    public void onProgress(float dt) {

    }

    @Override
    public void onStart(float dt) {
        // All character setup is skipped when cameraTarget is null, but stage.setHeroValue still
        // runs.
        if (cameraTarget != null) {
            // The helicopter comes from a pool keyed by the target's value and starts at the
            // target's position.
            effect = HelicopterPool.getInstance().spawn(cameraTarget.getValue());
            effect.setVisible(true);
            effect.setPosition(cameraTarget.getX(), cameraTarget.getY());

            // bottom is the camera height minus 640 when SCALE_FACTOR is exactly 1.33 and minus
            // 320 otherwise. The helicopter then flies to x = 200 scaled units and y = bottom plus
            // 225 to 250 scaled units.
            int bottom = (int) (RGame.CAMERA_HEIGHT - 640 * (RGame.SCALE_FACTOR == 1.33f ? 1 : 0.5f));

            effect.flyTo(200 * RGame.SCALE_FACTOR, bottom + MathUtils.random(225f, 250f) * RGame.SCALE_FACTOR,
                false, false);
            cameraTarget.move(75 * RGame.SCALE_FACTOR * 4,
                -75 * RGame.SCALE_FACTOR * 2);
            cameraTarget.setX(50 * RGame.SCALE_FACTOR);
            cameraTarget.setControlLocked(true);
            // Both characters get this same anchor, and the barrier wave below sits 52 scaled
            // units left of spawnOffsetX.
            cameraTarget.setAnchor(0, spawnOffsetX - RGame.SCALE_FACTOR * 105);
            cameraTarget.setInvincible(true);

            float dimen = spawnOffsetX - 52 * RGame.SCALE_FACTOR;
            ObstaclePool.getInstance().spawnBarrierWave(
                cameraTarget, dimen);
        }
        if (owner != null) {
            owner.setAnchor(0, spawnOffsetX - RGame.SCALE_FACTOR * 105);
        }
        stage.setHeroValue(spawnDistance);
    }

    @Override
    public void onSpawn(float dt) {
        // onFinish also calls this method, so reward drops, progress and base spawning keep
        // running during the pickup.
        updateSpawnTimer(dt);

        this.progress += dt;

        super.onSpawn(dt);
    }

    @Override
    public void onFinish(float dt) {
        // flagT, set by onStart(), skips the pickup. Both characters are hidden and removed from
        // the pool's targets, and the mission is begun on the stage at once.
        if (flagT) {
            if (owner != null) {
                owner.setState(4);
                ZombiePool.getInstance().removeTarget(owner);
                owner.setVisible(false);
            }

            cameraTarget.setVisible(false);
            cameraTarget.setState(4);
            ZombiePool.getInstance().removeTarget(cameraTarget);
            stage.beginMission(this);

            setPhase(5);
        } else if (flagQ || trackedItems.size >= 3 || GameSession.getInstance().isTrackingEnabled()) {
            // Boarding starts when there are exactly three barriers, boarding has not started yet,
            // and the helicopter overlaps the target. Controls and buttons go off, the target
            // stops, and it leaves the pool.
            if (trackedItems.size == 3 && !flagQ
                && effect.isOverlapping(cameraTarget)) {
                flagQ = true;
                stage.setControlsEnabled(false);
                cameraTarget.setVelocity(0, 0);

                stage.setButtonsVisible(false);
                cameraTarget.idle2();
                cameraTarget.setVisible(false);
                cameraTarget.setState(4);
                ZombiePool.getInstance().removeTarget(cameraTarget);
                // The backup walks to the helicopter door only when backup is enabled and
                // mode is 0.
                if (!flagR && owner != null) {
                    // Without backup, or in another mode, the backup stays put, and the check
                    // below completes it at once.
                    if (EntityFactory.getInstance().isBackupEnabled()
                        && NetworkConstants.mode == 0) {
                        owner.moveTo(effect.getTargetX(),
                            effect.getTargetY());
                    }
                }
            }

            // The backup counts as done once boarding has started and either backup is disabled,
            // the helicopter is off screen, or the helicopter overlaps the backup; the backup is
            // then hidden and removed.
            if (flagQ
                && !flagR
                && (!EntityFactory.getInstance().isBackupEnabled() || effect
                .isOutOfScreen() || effect.isOverlapping(owner))) {
                flagR = true;

                DebugLog
                    .logInfo("MissionDefense::onCompleted() - mBackUpSafe == TRUE ");

                if (owner != null) {
                    owner.setState(4);
                    ZombiePool.getInstance().removeTarget(owner);
                    owner.setVisible(false);
                }
            }

            // With both steps done, the helicopter flies away and ResultCallback2 calls
            // stage.beginMission. Phase 5 is set at once, not when the flight ends.
            if (flagR && flagQ) {
                ZombiePool.getInstance().removeTarget(owner);
                ZombiePool.getInstance().removeTarget(cameraTarget);
                effect.flyAway(new ResultCallback2(this));
                setPhase(5);
            }

            onSpawn(dt);
        } else {
            stage.onStage(2);
            setPhase(5);
        }
    }

    /**
     * Returns null when mode is -1, when spawning is disabled, or when the zombie cap is
     * reached.
     */
    @Override
    public Zombie spawnRandom() {
        if (NetworkConstants.mode == -1 || !enabled) {
            return null;
        }

        // At most one special spawn per reset, after getProgress first sets bossCounter. Any other
        // type only uses up the chance and falls through to normal spawning.
        if (!specialSpawned && bossCounter > 0) {
            specialSpawned = true;
            if (lastType == 10
                || lastType == 11
                || lastType == 13) {

                return ZombiePool.getInstance()
                    .spawnZombieAtFreeSpace(lastType, zombieLevel, stageNumber, missionType);
            }
        }

        // Measured before rolling, so with a full pool no type is rolled, yet the call still
        // counts toward spawnBudget.
        boolean limitReach = ZombiePool.getInstance().getZombies().size() >= maxZombies ? true
            : false;

        int zombieTypeIndex = 0;
        int maxCount = zombieTableCopy.length;
        // An entry counts toward the weight only after more than three spawns, or when it is above
        // 10. Example: table {30, 10, 0} with spawnCount 2 gives totalWeight 30, so index 0 is
        // always chosen and drops to 20.
        int totalWeight = 0;
        int type;
        for (int i = 0; i < zombieTableCopy.length; i++) {
            if (spawnCount > 3 || zombieTableCopy[i] > 10) {
                totalWeight += zombieTableCopy[i];
            }
        }

        if (!limitReach && totalWeight != 0) {
            // Each pick lowers its entry by 10, floored at 0, so frequent types thin out. With
            // zero weight or a full pool, index 0 is used.
            int rand = MathUtils.random(0, totalWeight - 1);
            int zSum = 0;

            for (int i = 0; i < maxCount; i++) {
                if (spawnCount > 3 || zombieTableCopy[i] > 10) {
                    zSum += zombieTableCopy[i];
                    if (rand < zSum) {
                        zombieTableCopy[i] -= 10;

                        if (zombieTableCopy[i] < 0) {
                            zombieTableCopy[i] = 0;
                        }

                        zombieTypeIndex = i;
                        break;
                    }
                }
            }
        }

        // Every tenth call, full pool or not, resets the budget, increments waveCount and rerolls
        // the spawn table.
        spawnBudget++;

        if (spawnBudget >= 10) {
            spawnBudget = 0;
            waveCount++;
            rollSpawnTable();
        }

        if (limitReach) {
            return null;
        }

        // a rolled base type may turn into its special variant
        type = spawnMap.get(zombieTypeIndex, 0);

        // weights[type] acts as a percent chance. Example: weight 12.5 beats the rolls 0 to 12, so
        // 13 of 100 rolls add 100 to the type.
        switch (type) {
            case 0:
                if (weights[type] > MathUtils.random(0, 99)) {
                    type = 100;
                }
                break;

            case 1:
                if (weights[type] > MathUtils.random(0, 99)) {
                    type = 101;
                }
                break;

            case 2:
                if (weights[type] > MathUtils.random(0, 99)) {
                    type = 102;
                }
                break;

            case 3:
                if (weights[type] > MathUtils.random(0, 99)) {
                    type = 103;
                }
                break;

            case 4:
                if (weights[type] > MathUtils.random(0, 99)) {
                    type = 104;
                }
                break;

            case 5:
                if (weights[type] > MathUtils.random(0, 99)) {
                    type = 105;
                }
                break;
        }

        float x = spawnOffsetX + MathUtils.random(
            RGame.CAMERA_HALF_WIDTH - 150 * RGame.SCALE_FACTOR,
            RGame.CAMERA_WIDTH);
        // 40 percent of spawns land between half the camera width minus 150 scaled units and the
        // camera width minus 210; the rest land in the last 250 scaled units. All are offset by
        // spawnOffsetX.
        int dice = MathUtils.random(0, 99);
        if (dice < 40) {
            x = spawnOffsetX
                + MathUtils.random(
                RGame.CAMERA_HALF_WIDTH - 150
                    * RGame.SCALE_FACTOR,
                RGame.CAMERA_WIDTH - 210 * RGame.SCALE_FACTOR);
        } else {
            x = spawnOffsetX
                + MathUtils
                .random(RGame.CAMERA_WIDTH - 250
                    * RGame.SCALE_FACTOR,
                    RGame.CAMERA_WIDTH);
        }

        // These base types always enter at the far edge, a full camera width past spawnOffsetX;
        // variants of 100 and up keep the random x.
        if (type == 5
            || type == 9
            || type == 10
            || type == 11
            || type == 12
            || type == 13
            || type == 14) {
            x = spawnOffsetX + RGame.CAMERA_WIDTH;
        }

        // y stays 20 scaled units inside both the bottom and top limits of the character band.
        float y = MathUtils.random(BaseCharacter.BOTTOM_Y + (20)
                * RGame.SCALE_FACTOR,
            BaseCharacter.TOP_Y - 20 * RGame.SCALE_FACTOR);

        Zombie zombie = ZombiePool.getInstance()
            .spawnZombieAt(type, zombieLevel, stageNumber,
                missionType, x, y, 0, 0);

        return zombie;
    }
}
