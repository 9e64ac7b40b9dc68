/*
 * Spawns zombies in ten-second cycles whose zombie level and spawn speed rise over time. reset5
 * derives the starting wave, level and zombie cap from the player level. onSpawn, also run by
 * onFinish, spawns at a jittered interval within each cycle. At a cycle's end it raises the level,
 * may raise the cap or release one special zombie, and shifts the window of spawn intervals in
 * levelMultipliers. advanceWave steps back nine cycles and applies the new level to every live
 * zombie. getProgress places obstacles one screen ahead of the target, and rollSpawnTable sets the
 * type table and per-type weights.
 */
package com.zensarel.game.zombieage3.mission;

import android.util.SparseArray;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.game.ZombieSpawner;

public abstract class WaveMission extends ZombieSpawner {
    /**
     * Wave number at reset. cycleCount minus baseWave is the number of completed cycles, used for
     * level growth and getProgressPercent.
     */
    protected int baseWave;
    /**
     * Counts completed cycles that ended with no pooled walkers; it drives the cap increase and
     * the special spawns.
     */
    protected int spawnCount2;
    /**
     * Set to 1 after a special zombie spawns. The next due period is then skipped and clears it
     * back to 0.
     */
    protected int specialPending;
    protected float levelValue;
    /**
     * Screens already passed by cameraTarget; getProgress places obstacles for the next one.
     */
    protected int stepCount;
    /**
     * Number of counted cycles between special-zombie attempts, rolled 3 to 9 at reset.
     */
    protected int spawnPeriod;
    /**
     * Seconds between spawns, falling from 1.3 to 0.6. A window of four adjacent indices, minRange
     * to maxRange, supplies baseRate, so moving the window right spawns faster.
     */
    protected static float[][] levelMultipliers = new float[][] {
        {
            1.3f, 1.2f, 1.1f, 1.0f, 0.9f, 0.8f, 0.7f, 0.6f
        }
    };

    public WaveMission(int idMission) {
        super(idMission);
    }

    public void advanceWave() {
        // Steps back nine cycles, floored one above baseWave. Example: with baseWave 10 and
        // cycleCount 15, the result 6 is raised to 11.
        cycleCount -= 9;
        if (cycleCount < baseWave + 1) {
            cycleCount = baseWave + 1;
        }
        // The rate window also moves one index left, toward slower spawns; the overflow handling
        // mirrors the one in onSpawn.
        if (minRange > 0) {
            minRange--;
            maxRange = minRange + 3;
            if (maxRange >= levelMultipliers[0].length) {
                if (rowIndex < levelMultipliers.length - 1) {
                    rowIndex++;
                    minRange = 0;
                    maxRange = minRange + 3;
                } else {
                    maxRange = levelMultipliers[0].length - 1;
                    minRange = maxRange - 3;
                }
            }
        }

        int userLevel = GameSession.getInstance().getCurrentLevel();
        // Growth factor, capped at 2.5. Example: userLevel 5, baseWave 10 and cycleCount 11 give c
        // of about 1.14, w = 11 and levelValue 10 + 10*9*0.05 = 14.5, so zombieLevel is 14.
        float c = 1 + userLevel / 60f + (cycleCount - baseWave) / 18f;
        float maxC = 2.5f;
        if (c > maxC) {
            c = maxC;
        }

        int w = (int) (baseWave + (cycleCount - baseWave) * c);
        levelValue = (w - 1) + (w - 1) * (w - 2) * 0.05f;
        zombieLevel = (int) levelValue;
        DebugLog
            .logInfo(
                "MissionHandlerEvent::onHeroRevived() - mZombieLevel = ",
                zombieLevel, " - mWave = ", cycleCount, " - c = ", c, " - w = ",
                w);

        // Both timers restart, so a new cycle begins with a base rate drawn from the window and a
        // 25 percent jitter.
        accumulatorB = 0;
        accumulatorA = 0;
        baseRate = levelMultipliers[rowIndex][MathUtils.random(minRange,
            maxRange)];
        float delta = 0.25f * baseRate;
        nextRate = baseRate + MathUtils.random(-delta, delta);

        // every zombie will be accept new level;
        SparseArray<Zombie> zombies = ZombiePool.getInstance().getZombies();
        int size = zombies.size();
        DebugLog.logInfo("MissionHandlerEvent::onHeroRevived() - size = ",
            size);
        // Zombies already alive are raised to the new level, not only later spawns.
        for (int i = 0; i < size; i++) {
            DebugLog.logInfo("MissionHandlerEvent::onHeroRevived() - i = ", i);
            zombies.valueAt(i).setLevelValue(zombieLevel);
        }
    }

    @Override
    public int getProgress() {
        // Only one screen is handled per call, even if the target moved further. Placement covers
        // the next screen and keeps 150 scaled units clear at each end.
        if (cameraTarget.getX() > stepCount * RGame.CAMERA_WIDTH) {
            stepCount++;

            float around = stepCount * RGame.CAMERA_WIDTH;
            float minX = around + 150 * RGame.SCALE_FACTOR;
            float maxX = (stepCount + 1) * RGame.CAMERA_WIDTH - 150
                * RGame.SCALE_FACTOR;
            float midX = 0.5f * (minX + maxX);
            // Six times in ten, one obstacle goes anywhere in the range, its flag true three times
            // in ten. Otherwise two go on either side of the middle, at least 240 scaled units
            // apart, each flagged true two times in ten.
            if (3 < MathUtils.random(0, 9)) {
                ObstaclePool.getInstance().obtainRandomObstacle(
                    3 > MathUtils.random(0, 9),
                    zombieLevel,
                    MathUtils.random(minX, maxX));
            } else {
                ObstaclePool.getInstance().obtainRandomObstacle(
                    2 > MathUtils.random(0, 9),
                    zombieLevel,
                    MathUtils.random(minX, midX - 120 * RGame.SCALE_FACTOR));
                ObstaclePool.getInstance().obtainRandomObstacle(
                    2 > MathUtils.random(0, 9),
                    zombieLevel,
                    MathUtils.random(midX + 120 * RGame.SCALE_FACTOR, maxX));
            }

        }

        return 0;
    }

    @Override
    public void onElapsed(float dt) {
    }

    @Override
    public void reset5() {
        super.reset5();

        // The rate window starts at indices 0 to 3, the slowest intervals.
        stepCount = 0;
        minRange = 0;
        maxRange = minRange + 3;
        rowIndex = 0;
        baseRate = levelMultipliers[rowIndex][0];

        int userLevel = GameSession.getInstance().getCurrentLevel();

        // Random from 1 to the world chapter index + 2. bonusCount starts from the same value.
        stageNumber = MathUtils.random(1, World.getInstance().getChapterIndex() + 2);
        bonusCount = stageNumber;

        // Integer math: level 5 gives 40 / 4 = 10 for both cycleCount and baseWave.
        cycleCount = (userLevel * 8) / 4;
        baseWave = cycleCount;

        // With 36, getProgressPercent reaches 100 after 36 cycles past baseWave.
        maxProgress = 36;

        // waveCount bounds the rows rollSpawnTable may pick; level 13 gives 2.
        waveCount = userLevel / 6;

        if (waveCount < 0) {
            waveCount = 0;
        }

        spawnCount2 = 0;

        // For baseWave 0, -1 + (-1)(-2)*0.05 = -0.9, which the cast truncates to zombieLevel 0.
        levelValue = (baseWave - 1) + (baseWave - 1) * (baseWave - 2) * 0.05f;
        zombieLevel = (int) levelValue;
        DebugLog
            .logInfo(
                "MissionHandlerEvent::onHeroRevived() - mZombieLevel = ",
                zombieLevel, " - mWave = ", cycleCount);

        // Starting cap by player level: 4 below level 5, then one more per five levels, up to 8
        // from level 20.
        maxZombies = 5;
        if (userLevel < 5) {
            maxZombies = 4;
        } else if (userLevel < 10) {
            maxZombies = 5;
        } else if (userLevel < 15) {
            maxZombies = 6;
        } else if (userLevel < 20) {
            maxZombies = 7;
        } else {
            maxZombies = 8;
        }

        // The first interval jitters by only 10 percent; later ones use 25.
        float delta = 0.1f * baseRate;
        nextRate = baseRate + MathUtils.random(-delta, delta);

        resumeDefault();

        // Roll thresholds used at each cycle's end: a roll below spawnChance shortens the base
        // rate, and a roll below spawnChanceHigh lengthens it.
        spawnChance = 5;
        spawnChanceHigh = spawnChance + 5;

        specialPending = 0;

        spawnPeriod = MathUtils.random(3, 9);
    }

    @Override
    public void onProgress(float dt) {

    }

    @Override
    public void onStart(float dt) {
    }

    @Override
    public void onSpawn(float dt) {
        // accumulatorB times the ten-second cycle; accumulatorA times the gap to the next spawn.
        accumulatorB += dt;

        if (accumulatorB < 10f) {
            accumulatorA += dt;

            if (accumulatorA > nextRate) {
                accumulatorA = 0;
                float delta = 0.25f * baseRate;
                nextRate = baseRate + MathUtils.random(-delta, delta);

                // spawnCount rises only for spawns that return a zombie.
                if (spawnRandom() != null) {
                    spawnCount++;
                }
            }
        } else {
            // Checked as the cycle ends. When walkers are pooled, the cap and special-zombie steps
            // are skipped for this cycle.
            boolean pursuing = ZombiePool.getInstance().getPooledWalkers().size > 0 ? true
                : false;

            cycleCount++;
            // Same level formula as advanceWave, now one cycle further on.
            float c = 1 + GameSession.getInstance().getCurrentLevel()
                / 60f + (cycleCount - baseWave)
                / 18f;
            float maxC = 2.5f;
            if (c > maxC) {
                c = maxC;
            }

            int w = (int) (baseWave + (cycleCount - baseWave) * c);
            levelValue = (w - 1) + (w - 1) * (w - 2) * 0.05f;
            zombieLevel = (int) levelValue;

            accumulatorB = 0;
            accumulatorA = 0;

            DebugLog.logInfo(
                "MissionHandlerEvent::onSpawning() - mZombieLevel = ",
                zombieLevel, " - mWave = ", cycleCount, " - c = ", c, " - w = ",
                w);

            if (!pursuing) {
                // increase max zombie
                spawnCount2++;

                // Every ninth counted cycle raises the cap by one, up to GameSession's limit.
                if (spawnCount2 % 9 == 0
                    && maxZombies < GameSession.getMaxZombieLimit()) {
                    maxZombies++;
                }

                // When a period falls due and nothing is pending, a coin flip decides the special
                // spawn. A failed flip leaves specialPending at 0, so the next due period tries
                // again.
                if (spawnCount2 % spawnPeriod == 0) {
                    if (specialPending < 1) {
                        if (MathUtils.randomBoolean()) {
                            int score = World.getInstance().getMaxScore();

                            int type;

                            // Each score band adds one candidate type, drawn evenly: below 18 only
                            // type 9, and from 198 any of 9 to 13 or 15 to 17.
                            if (score < 18) {
                                type = 9;
                            } else if (score < 38) {
                                type = MathUtils.randomBoolean() ? 9
                                    : 10;
                            } else if (score < 58) {
                                int r = MathUtils.random(0, 2);
                                type = r == 0 ? 9
                                    : r == 1 ? 10
                                    : 11;
                            } else if (score < 78) {
                                int r = MathUtils.random(0, 3);
                                type = r == 0 ? 9
                                    : r == 1 ? 10
                                    : r == 2 ? 11
                                    : 12;
                            } else if (score < 118) {
                                int r = MathUtils.random(0, 4);
                                type = r == 0 ? 9
                                    : r == 1 ? 10
                                    : r == 2 ? 11
                                    : r == 3 ? 12
                                    : 13;
                            } else if (score < 158) {
                                int r = MathUtils.random(0, 5);
                                type = r == 0 ? 9
                                    : r == 1 ? 10
                                    : r == 2 ? 11
                                    : r == 3 ? 12
                                    : r == 4 ? 13
                                    : 15;
                            } else if (score < 198) {
                                int r = MathUtils.random(0, 6);
                                type = r == 0 ? 9
                                    : r == 1 ? 10
                                    : r == 2 ? 11
                                    : r == 3 ? 12
                                    : r == 4 ? 13
                                    : r == 5 ? 15
                                    : 16;
                            } else {
                                int r = MathUtils.random(0, 7);
                                type = r == 0 ? 9
                                    : r == 1 ? 10
                                    : r == 2 ? 11
                                    : r == 3 ? 12
                                    : r == 4 ? 13
                                    : r == 5 ? 15
                                    : r == 6 ? 16
                                    : 17;
                            }

                            ZombiePool.getInstance()
                                .spawnZombieAtFreeSpace(type,
                                    zombieLevel,
                                    stageNumber,
                                    missionType);

                            // After the special spawn the spawner pauses. setSpawnDistance(1792)
                            // then sets the hero value to hero width plus 1344.
                            pause();
                            setSpawnDistance(1792.0f);

                            // spawnChance climbs by 5 only while it is at most 15, so it tops out
                            // at 20, with spawnChanceHigh at 25.
                            if (spawnChance <= 15) {
                                spawnChance += 5;
                                spawnChanceHigh = spawnChance + 5;
                            }

                            specialPending = 1;
                        }
                    } else {
                        specialPending = 0;
                    }
                }
            }

            // Every fourth cycle shifts the window one index right, toward shorter intervals. Past
            // the last index it moves to the next row if there is one; otherwise it stays pinned
            // at the last four indices.
            if (cycleCount % 4 == 0) {
                minRange++;
                maxRange = minRange + 3;
                if (maxRange >= levelMultipliers[0].length) {
                    if (rowIndex < levelMultipliers.length - 1) {
                        rowIndex++;
                        minRange = 0;
                        maxRange = minRange + 3;
                    } else {
                        maxRange = levelMultipliers[0].length - 1;
                        minRange = maxRange - 3;
                    }
                }
            }

            baseRate = levelMultipliers[rowIndex][MathUtils.random(minRange,
                maxRange)];

            // Example with spawnChance 5: rolls 0 to 4 cut baseRate to a quarter or a half; rolls
            // 5 to 9 multiply it by 1.5 to 2, capped at the slowest value 1.3; rolls 10 to 99
            // leave it unchanged.
            int roll = MathUtils.random(0, 99);
            if (roll < spawnChance) {
                baseRate *= MathUtils.random(0.25f, 0.5f);
            } else if (roll < spawnChanceHigh) {
                baseRate *= MathUtils.random(1.5f, 2f);

                if (baseRate > levelMultipliers[0][0]) {
                    baseRate = levelMultipliers[0][0];
                }
            }

            float delta = 0.25f * baseRate;
            nextRate = baseRate + MathUtils.random(-delta, delta);
        }
    }

    @Override
    public void onFinish(float dt) {
        // Spawning and cycle advancement keep running through the finish phase.
        onSpawn(dt);
    }

    @Override
    public void setSpawnDistance(float d) {
        super.setSpawnDistance(d);

        // A negative distance sets the hero value to Float.MAX_VALUE; otherwise it is the hero
        // width plus three quarters of d.
        if (d < 0) {
            stage.setHeroValue(Float.MAX_VALUE);
        } else {
            stage.setHeroValue(stage.getHeroWidth() + 0.75f
                * d);
        }
    }

    @Override
    public int getProgressPercent() {
        // Example: 18 cycles past baseWave gives 1800 / 36 = 50. Values are clamped to 0 to 100.
        int percent = (int) ((cycleCount - baseWave) * 100 / maxProgress);
        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }
        return percent;
    }

    @Override
    public void rollSpawnTable() {
        // The row is drawn from up to five rows ending at min(waveCount, rows - 1). Example:
        // waveCount 7 with 5 rows picks among rows 0 to 4.
        int w = mission.getCounterCount();
        int x = waveCount > w - 1 ? w - 1 : waveCount;
        int y = x - 4;
        if (y < 0) {
            y = 0;
        }

        int row = MathUtils.random(y, x);
        int[] zombieData = mission.getCounter(row);

        // copy the chosen row into the table
        int length = zombieTable.length;
        // Entries past the chosen row's length keep their previous values.
        for (int i = 0; i < length; i++) {
            if (i < zombieData.length) {
                zombieTable[i] = zombieData[i];
            }
        }

        // keep the later zombie types locked until the score is high enough
        int maxScore = World.getInstance().getMaxScore();
        // Types at indices 3 to 7 unlock at max scores of 20, 40, 60, 80 and 100.
        if (maxScore < 20) {
            zombieTable[3] = 0;
        }

        if (maxScore < 40) {
            zombieTable[4] = 0;
        }

        if (maxScore < 60) {
            zombieTable[5] = 0;
        }

        if (maxScore < 80) {
            zombieTable[6] = 0;
        }

        if (maxScore < 100) {
            zombieTable[7] = 0;
        }

        // When a later type is strong, a roll under specialCounter percent (doubled when walkers
        // are pooled) turns the table into that single type with a value of 50 to 100.
        // specialCounter then resets to -4 to -2, and while it is negative no roll can pass.
        if (zombieTable[7] >= 5 || zombieTable[6] >= 5
            || zombieTable[5] >= 5 || zombieTable[4] >= 10) {
            int dice = MathUtils.random(0, 99);
            boolean spawnRanger = ZombiePool.getInstance()
                .getPooledWalkers().size > 0 ? true
                : false;
            if (dice < (spawnRanger ? specialCounter * 2 : specialCounter)) {
                int index = zombieTable[7] >= 10 ? 7 : zombieTable[6] >= 10 ? 6
                    : zombieTable[5] >= 10 ? 5 : 4;
                // clear zombieTable data
                length = zombieTable.length;
                for (int i = 0; i < length; i++) {
                    zombieTable[i] = 0;
                }

                // lay lai index
                zombieTable[index] = MathUtils.random(5, 10) * 10;
                specialCounter = MathUtils.random(-4, -2);
            }
        }

        // Grows by (waveCount + 5) / 7 on each roll, capped at 8. Example: waveCount 2 adds 1, and
        // waveCount 9 adds 2.
        bonusCount += (waveCount + 5) / 7;

        if (bonusCount > 8) {
            bonusCount = 8;
        }

        // weights hold one value per base type index 0 to 5, in steps of 2.5. Each bonus step
        // raises the lower types first; bonusCount 2 gives 7.5, 5 and 2.5.
        if (bonusCount == -1) {
            weights[0] = 0;
            weights[1] = 0;
            weights[2] = 0;
            weights[3] = 0;
            weights[4] = 0;
            weights[5] = 0;
        } else if (bonusCount == 0) {
            weights[0] = 25 * 0.1f;
            weights[1] = 0;
            weights[2] = 0;
            weights[3] = 0;
            weights[4] = 0;
            weights[5] = 0;
        } else if (bonusCount == 1) {
            weights[0] = 50 * 0.1f;
            weights[1] = 25 * 0.1f;
            weights[2] = 0;
            weights[3] = 0;
            weights[4] = 0;
            weights[5] = 0;
        } else if (bonusCount == 2) {
            weights[0] = 75 * 0.1f;
            weights[1] = 50 * 0.1f;
            weights[2] = 25 * 0.1f;
            weights[3] = 0;
            weights[4] = 0;
            weights[5] = 0;
        } else if (bonusCount == 3) {
            weights[0] = 100 * 0.1f;
            weights[1] = 75 * 0.1f;
            weights[2] = 50 * 0.1f;
            weights[3] = 25 * 0.1f;
            weights[4] = 0;
            weights[5] = 0;
        } else if (bonusCount == 4) {
            weights[0] = 125 * 0.1f;
            weights[1] = 100 * 0.1f;
            weights[2] = 75 * 0.1f;
            weights[3] = 50 * 0.1f;
            weights[4] = 25 * 0.1f;
            weights[5] = 0;
        } else if (bonusCount == 5) {
            weights[0] = 150 * 0.1f;
            weights[1] = 125 * 0.1f;
            weights[2] = 100 * 0.1f;
            weights[3] = 75 * 0.1f;
            weights[4] = 50 * 0.1f;
            weights[5] = 25 * 0.1f;
        } else if (bonusCount == 6) {
            weights[0] = 150 * 0.1f;
            weights[1] = 125 * 0.1f;
            weights[2] = 100 * 0.1f;
            weights[3] = 100 * 0.1f;
            weights[4] = 75 * 0.1f;
            weights[5] = 50 * 0.1f;
        } else if (bonusCount == 7) {
            weights[0] = 150 * 0.1f;
            weights[1] = 125 * 0.1f;
            weights[2] = 100 * 0.1f;
            weights[3] = 100 * 0.1f;
            weights[4] = 100 * 0.1f;
            weights[5] = 75 * 0.1f;
        } else if (bonusCount == 8) {
            weights[0] = 150 * 0.1f;
            weights[1] = 125 * 0.1f;
            weights[2] = 100 * 0.1f;
            weights[3] = 100 * 0.1f;
            weights[4] = 100 * 0.1f;
            weights[5] = 100 * 0.1f;
        } else {
            weights[0] = 150 * 0.1f;
            weights[1] = 125 * 0.1f;
            weights[2] = 100 * 0.1f;
            weights[3] = 100 * 0.1f;
            weights[4] = 100 * 0.1f;
            weights[5] = 100 * 0.1f;
        }

        // spawnBudget becomes the table total in tens, each entry rounded half up. Example: 30, 25
        // and 4 give 3 + 3 + 0 = 6.
        spawnBudget = 0;
        length = zombieTable.length;
        for (int i = 0; i < length; i++) {
            zombieTableCopy[i] = zombieTable[i];
            // calculate spawn budget
            spawnBudget += (zombieTable[i] + 5) / 10;
        }

        // increase special zombie spawn probability up to the stage number
        if (specialCounter < stageNumber) {
            // One step per roll, so after a reset to -3 several rolls pass before another takeover
            // is possible.
            specialCounter++;
        }
    }
}
