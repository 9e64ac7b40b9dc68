/*
 * Runs an endless survival mission on top of ZombieSpawner. reset5 seeds the difficulty from the
 * session's current level, and onSpawn, which onFinish also calls, does the per-frame work. Each
 * time accumulatorB passes 10 units of delta, a cycle ends: cycleCount and zombieLevel rise, the
 * spawn-gap window in speedFactors may shift, and after enough quiet cycles one special zombie is
 * placed. spawnPickup runs on its own random timer to drop reward items near the camera target.
 * rollSpawnTable fills zombieTable and weights from a mission template and World's max score,
 * while getProgressPercent and getProgress report cycles and elapsed time.
 */
package com.zensarel.game.zombieage3.mission;

import android.util.SparseArray;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.PickupManager;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.ItemSlot;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.quest.KillBossQuest;
import com.zensarel.game.zombieage3.scene.GameScene;
import com.zensarel.game.zombieage3.utils.TimeFormat;

public class MissionSurvival extends ZombieSpawner
{

    /**
     * Rows are tiers picked by rowIndex, and minRange..maxRange is a four-column window within a
     * row. baseRate is drawn from that window and is the mean gap between spawn attempts, so
     * columns further right and lower rows spawn more often.
     */
    protected static float[][] speedFactors = {
            { 1.3F, 1.2F, 1.1F, 1.0F, 0.9F, 0.8F },
            { 1.2F, 1.1F, 1.0F, 0.9F, 0.8F, 0.7F },
            { 1.1F, 1.0F, 0.9F, 0.8F, 0.7F, 0.6F }
    };

    /**
     * timer accumulates delta for spawnPickup until it reaches nextInterval.
     */
    private float    timer, nextInterval;
    /**
     * spawnCounter counts cycles that end with no pooled walkers. startValue2 is cycleCount at
     * reset, used as a floor and as the progress baseline. waveIndex counts special zombies placed
     * so far. waveInterval is the number of counted cycles between them.
     */
    private int      spawnCounter, startValue2, waveIndex, waveInterval;
    /**
     * Quadratic in cycleCount and truncated into zombieLevel; for example, cycleCount 11 gives 12
     * + 10 + 10*9*0.035 = 25.15, so the level is 25.
     */
    private float    maxCount;

    public MissionSurvival()
    {
        super(10);
    }

    /**
     * Once the accumulated delta reaches nextInterval, draws the next interval (10 to 15 in phase
     * 4, otherwise 8 to 12) and drops the reward from RewardCalculator at a random x within half a
     * camera width of the target, on a random lane.
     */
    private void spawnPickup(float delta)
    {
        timer += delta;
        if (timer < nextInterval) {
            return;
        }

        // Resetting to zero rather than subtracting drops any overshoot, so the next drop waits a
        // full interval.
        timer = 0;
        if (phase == 4) {
            nextInterval = MathUtils.random(10, 15);
        }
        else {
            nextInterval = MathUtils.random(8, 12);
        }
        float x;
        x = cameraTarget.getX() + MathUtils.random(-RGame.CAMERA_HALF_WIDTH, RGame.CAMERA_HALF_WIDTH);

        // Keeps the pickup a quarter camera width inside each world edge; with a half width of 400
        // and the target at 100, a drawn x of -50 becomes 200.
        if (x < RGame.CAMERA_HALF_WIDTH * 0.5f)
        {
            x = RGame.CAMERA_HALF_WIDTH * 0.5f;
        }
        else if (x > stage.getWorldWidth() - RGame.CAMERA_HALF_WIDTH * 0.5f)
        {
            x = stage.getWorldWidth() - RGame.CAMERA_HALF_WIDTH * 0.5f;
        }

        // The index range excludes the first and last entries of laneY.
        float y = Obstacle.laneY[MathUtils.random(1, Obstacle.laneY.length - 2)];

        ItemSlot reward = RewardCalculator.rollDropReward();
        // A null reward means nothing drops this interval; a payload selects the payload overload,
        // otherwise the item count is passed.
        if (reward != null) {
            if (reward.getPayload() != null) {
                PickupManager.getInstance().spawnItemTyped(reward.getSlot(),reward.getPayload(), x, y);
            } else {
                PickupManager.getInstance().spawnItemTyped(reward.getSlot(), reward.getCount(), x, y);
            }
        }
    }

    @Override
    public void onStart()
    {
        flagT = true;
        setPhase(4);
    }

    /**
     * Eases difficulty. It drops cycleCount by 9, but not below startValue2 + 1. It moves the
     * speed window one column toward longer gaps, recomputes zombieLevel and the spawn gap, and
     * pushes the new level onto every zombie in the pool.
     */
    public void updateDifficulty()
    {
        cycleCount -= 9;
        if (cycleCount < startValue2 + 1) {
            cycleCount = startValue2 + 1;
        }
        if (minRange > 0)
        {
            minRange--;
            maxRange = minRange + 3;
            if (maxRange >= speedFactors[0].length)
            {
                // If the window ran past the last column, it is pinned to the last four columns on
                // the final row, or moved to the start of the next row.
                if (rowIndex >= speedFactors.length - 1)
                {
                    maxRange = speedFactors[0].length - 1;
                    minRange = maxRange - 3;
                }
                else
                {
                    rowIndex++;
                    minRange = 0;
                    maxRange = minRange + 3;
                }
            }
        }

        maxCount = 12f + (cycleCount - 1) + (cycleCount - 1) * (cycleCount - 2) * 0.035f;

        zombieLevel  = (int) maxCount;
        // Clearing both accumulators starts a fresh 10-unit cycle.
        accumulatorB = 0;
        accumulatorA = 0;

        baseRate     = speedFactors[rowIndex][MathUtils.random(minRange, maxRange)];
        // Jitter of plus or minus 25%; a baseRate of 1.0 gives a nextRate between 0.75 and 1.25.
        float nxt    = baseRate * 0.25f;
        nextRate     = baseRate + MathUtils.random(-nxt, nxt);

        SparseArray<Zombie> zombies = ZombiePool.getInstance().getZombies();
        int size = zombies.size();
        for (int i = 0; i < size; i++)
        {
            Zombie zombie = zombies.valueAt(i);
            zombie.setLevelValue(zombieLevel);
        }
    }

    /**
     * Shows the elapsed progress, truncated to whole units and scaled by 1000, through the
     * callback, and returns 0 on every call.
     */
    @Override
    public int getProgress()
    {
        if (callback != null)
        {
            callback.showMessage(TimeFormat.formatDuration(((int)progress) * 1000));
        }

        return 0;
    }

    @Override
    public void onElapsed(float delta)
    {

    }

    @Override
    public void onEvent(int event, float value)
    {
        // Defeating a boss target moves to the next row of shorter gaps and resets the window to
        // columns 0 to 3. On the last row, rowIndex stays at 2.
        if (KillBossQuest.isBossTarget(event)) {
            rowIndex++;
            minRange = 0;
            maxRange = minRange + 3;
            if (rowIndex > speedFactors.length - 1) {
                rowIndex = speedFactors.length - 1;
            }
            DebugLog.logInfo("MissionSurvival::increaseProgress() - mPart = ", rowIndex);
        }
    }


    @Override
    public void setStage(GameScene gameStage)
    {
        super.setStage(gameStage);
    }

    @Override
    public void reset5()
    {
        super.reset5();
        // Passed to the stage by onStart(float).
        spawnDistance = 2048f;
        minRange = 0;
        maxRange = minRange + 3;
        rowIndex = 0;
        baseRate = speedFactors[rowIndex][0];

        int index = GameSession.getInstance().getCurrentLevel();
        // Integer division; level 6 gives 54 / 4 = 13.
        cycleCount   = index * 9 / 4;
        startValue2  = cycleCount;

        // With maxProgress at 54, getProgressPercent reaches 100 after 54 cycles past startValue2.
        maxProgress = 54f;
        // rollSpawnTable uses this to choose its template range and the bonusCount step; level 10
        // gives 2, and levels below 5 give 0.
        waveCount    = (index - 5) / 2;
        if (waveCount < 0)
        {
            waveCount = 0;
        }

        // bonusCount is 0, 1, 2 or 3 for stage numbers below 3, below 5, below 7, or higher.
        // rollSpawnTable then adds to it on every call.
        if (stageNumber < 3)
        {
            bonusCount = 0;
        }
        else if (stageNumber < 5)
        {
            bonusCount = 1;
        }
        else if (stageNumber < 7)
        {
            bonusCount = 2;
        }
        else
        {
            bonusCount = 3;
        }

        spawnCounter = 0;
        maxCount = 12f + (cycleCount - 1) + (cycleCount - 1) * (cycleCount - 2) * 0.035f;
        zombieLevel = (int) maxCount;

        maxZombies = 5;

        // Levels below 5, 10, 15 and 25 cap at 4, 5, 6 and 7 zombies, and higher levels cap at 8;
        // level 12 gives 6.
        if (index < 5)
        {
            maxZombies = 4;
        }
        else if (index < 10)
        {
            maxZombies = 5;
        }
        else if (index < 15)
        {
            maxZombies = 6;
        }
        else if (index < 25)
        {
            maxZombies = 7;
        }
        else
        {
            maxZombies = 8;
        }

        // The first gap gets a narrower jitter of plus or minus 10%, against 25% later.
        float nxt = baseRate * 0.1f;
        nextRate = baseRate + MathUtils.random(-nxt, nxt);

        resumeDefault();

        // These are percent thresholds for the 0 to 99 roll at each cycle end. A roll below
        // spawnChance shortens the gap, and a roll below spawnChanceHigh lengthens it.
        spawnChance = 5;
        spawnChanceHigh = 10;
        nextInterval = MathUtils.random(8, 12);
        waveIndex = 0;
        // The first special-zombie interval is 9 to 15 counted cycles; later intervals are 9 to
        // 12.
        waveInterval = MathUtils.random(9, 15);
    }

    @Override
    public void onProgress(float delta)
    {

    }

    @Override
    public void onStart(float delta)
    {
        stage.setHeroValue(spawnDistance);
    }

    /**
     * While a cycle is under 10 units, tries a spawn each time accumulatorA passes nextRate. At
     * the cycle boundary it raises the difficulty, may place a special zombie, and draws a fresh
     * spawn gap.
     */
    @Override
    public void onSpawn(float delta)
    {
        spawnPickup(delta);

        // getProgress shows this total.
        progress += delta;
        accumulatorB += delta;

        if (accumulatorB < 10.0F)
        {
            accumulatorA += delta;

            if (accumulatorA > nextRate)
            {
                accumulatorA = 0;
                float base = baseRate * 0.25f;
                nextRate = baseRate + MathUtils.random(-base, base);

                if (spawnRandom() != null)
                {
                    // Only spawns that return a zombie are counted.
                    spawnCount++;
                }
            }
        }
        else
        {
            // Checked first, because only cycles that end with an empty walker pool advance
            // spawnCounter.
            boolean walkersLeft = ZombiePool.getInstance().getPooledWalkers().size > 0;

            // For example, going from 13 to 14 gives 12 + 13 + 13*12*0.035 = 30.46, so zombieLevel
            // becomes 30.
            cycleCount++;
            maxCount = 12f + (cycleCount - 1) + (cycleCount - 1) * (cycleCount - 2) * 0.035f;

            zombieLevel  = (int) maxCount;
            accumulatorB = 0;
            accumulatorA = 0;

            if (!walkersLeft)
            {
                spawnCounter++;

                // Every 9 counted cycles allows one more zombie, up to GameSession.getZombieCap().
                if (spawnCounter % 9 == 0 && maxZombies < GameSession.getZombieCap())
                {
                    maxZombies++;
                }

                // Every four counted cycles, the window moves one column toward shorter gaps and
                // stops at columns 2 to 5; minRange 3 gives maxRange 6, which is pinned back to 5
                // with minRange 2.
                if (spawnCounter % 4 == 0)
                {
                    minRange++;
                    maxRange = minRange + 3;
                    if (maxRange >= speedFactors[0].length)
                    {
                        maxRange = speedFactors[0].length - 1;
                        minRange = maxRange - 3;
                    }

                    DebugLog.logInfo("MissionSurvival::onSpawning() - mFromIdx = ", minRange, " -- mToIdx = ", maxRange);
                }

                // Resetting spawnCounter to 0 also restarts the every-9 and every-4 schedules
                // above.
                if (spawnCounter % waveInterval == 0)
                {
                    spawnCounter = 0;
                    waveInterval = MathUtils.random(9, 12);
                    int maxLevel = World.getInstance().getMaxScore();

                    int zombieId;
                    // waveIndex sets how many ids are unlocked, and the max-score thresholds 18,
                    // 38, 58, 78, 118, 158 and 198 cap the id. Id 14 is never chosen. For example,
                    // waveIndex 3 with a max score of 50 gives 11.
                    if (waveIndex < 1)
                    {
                        zombieId = 9;
                    }
                    else if (waveIndex == 1)
                    {
                        zombieId = maxLevel < 18 ? 9 : 10;
                    }
                    else if (waveIndex == 2)
                    {
                        zombieId = maxLevel < 18 ? 9 : (maxLevel < 38) ? 10 : 11;
                    }
                    else if (waveIndex == 3)
                    {
                        zombieId = maxLevel < 18 ? 9 : (maxLevel < 38) ? 10 : (maxLevel < 58) ? 11 : 12;
                    }
                    else if (waveIndex == 4)
                    {
                        zombieId = maxLevel < 18 ? 9 : (maxLevel < 38) ? 10 : (maxLevel < 58) ? 11 : (maxLevel < 78) ? 12 : 13;
                    }
                    else if (waveIndex == 5)
                    {
                        zombieId = maxLevel < 18 ? 9 : (maxLevel < 38) ? 10 : (maxLevel < 58) ? 11 : (maxLevel < 78) ? 12 : (maxLevel < 118) ? 13 : 15;
                    }
                    else if (waveIndex == 6)
                    {
                        zombieId = maxLevel < 18 ? 9 : (maxLevel < 38) ? 10 : (maxLevel < 58) ? 11 : (maxLevel < 78) ? 12 : (maxLevel < 118) ? 13 : (maxLevel < 158) ? 15 : 16;
                    }
                    else if (waveIndex == 7)
                    {
                        zombieId = maxLevel < 18 ? 9 : (maxLevel < 38) ? 10 : (maxLevel < 58) ? 11 : (maxLevel < 78) ? 12 : (maxLevel < 118) ? 13 : (maxLevel < 158) ? 15 : (maxLevel < 198) ? 16 : 17;
                    }
                    else
                    {
                        // From the ninth wave onward, the id is drawn uniformly from every id the
                        // max score unlocks; a score of 60 draws from 9 to 12.
                        if (maxLevel < 18)
                        {
                            zombieId = 9;
                        }
                        else if (maxLevel < 38)
                        {
                            zombieId = MathUtils.randomBoolean() ? 9 : 10;
                        }
                        else if (maxLevel < 58)
                        {
                            int rand = MathUtils.random(0, 2);
                            zombieId = (rand == 0) ? 9 : (rand == 1) ? 10 : 11;
                        }
                        else if (maxLevel < 78)
                        {
                            int rand = MathUtils.random(0, 3);
                            zombieId = (rand == 0) ? 9 : (rand == 1) ? 10 : (rand == 2) ? 11 : 12;
                        }
                        else if (maxLevel < 118)
                        {
                            int rand = MathUtils.random(0, 4);
                            zombieId = (rand == 0) ? 9 : (rand == 1) ? 10 : (rand == 2) ? 11 : (rand == 3) ? 12 : 13;
                        }
                        else if (maxLevel < 158)
                        {
                            int rand = MathUtils.random(0, 5);
                            zombieId = (rand == 0) ? 9 : (rand == 1) ? 10 : (rand == 2) ? 11 : (rand == 3) ? 12 : (rand == 4) ? 13 : 15;
                        }
                        else if (maxLevel < 198)
                        {
                            int rand = MathUtils.random(0, 6);
                            zombieId = (rand == 0) ? 9 : (rand == 1) ? 10 : (rand == 2) ? 11 : (rand == 3) ? 12 : (rand == 4) ? 13 : (rand == 5) ? 15 : 16;
                        }
                        else
                        {
                            int rand = MathUtils.random(0, 7);
                            zombieId = (rand == 0) ? 9 : (rand == 1) ? 10 : (rand == 2) ? 11 : (rand == 3) ? 12 : (rand == 4) ? 13 : (rand == 5) ? 15 : (rand == 6) ? 16 : 17;
                        }
                    }

                    ZombiePool.getInstance().spawnZombieAtFreeSpace(zombieId, zombieLevel,
                            stageNumber, missionType);

                    waveIndex++;
                    pause();

                    // Rises by 5 per wave and stops at 20, leaving spawnChanceHigh at 25.
                    if (spawnChance <= 15)
                    {
                        spawnChance += 5;
                        spawnChanceHigh = spawnChance + 5;
                    }
                }
            }

            // setup spawning rate
            baseRate = speedFactors[rowIndex][MathUtils.random(minRange, maxRange)];

            // With spawnChance 10 and spawnChanceHigh 15, rolls 0 to 9 cut the gap to a quarter or
            // half, rolls 10 to 14 stretch it by 1.5 to 2 times up to speedFactors[0][0], and
            // other rolls keep it.
            int roll = MathUtils.random(0, 99);
            if (roll < spawnChance)
            {
                baseRate *= MathUtils.random(0.25F, 0.5F);
            }
            else if (roll < spawnChanceHigh)
            {
                baseRate *= MathUtils.random(1.5F, 2F);

                if (baseRate > speedFactors[0][0])
                {
                    baseRate = speedFactors[0][0];
                }
            }

            float base = baseRate * 0.25f;
            nextRate = baseRate + MathUtils.random(-base, base);
        }
    }

    @Override
    public void onFinish(float delta)
    {
        // Once finished, spawning continues unchanged.
        onSpawn(delta);
    }

    @Override
    public int getProgressPercent()
    {
        // For example, cycleCount 40 with startValue2 13 gives 27 * 100 / 54 = 50%. The result is
        // clamped to the range 0 to 100.
        int percent = (int)((cycleCount - startValue2) * 100 / maxProgress);
        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }
        return percent;
    }

    /**
     * Picks one of up to five templates ending at min(waveCount, count - 1); with 10 templates,
     * waveCount 20 draws an index from 5 to 9, and waveCount 2 from 0 to 2.
     */
    @Override
    public void rollSpawnTable()
    {
        int endPercentages = mission.getCounterCount();

        int endIndex = waveCount > endPercentages - 1 ? endPercentages - 1 : waveCount;
        int startIndex = endIndex - 4;
        if (startIndex < 0)
        {
            startIndex = 0;
        }

        int index = MathUtils.random(startIndex, endIndex);
        int[] array = mission.getCounter(index);

        // apply the chosen template.
        for (int i = 0, n = zombieTable.length; i < n; i++)
        {
            // Slots beyond the template's length keep their previous values.
            if (i < array.length)
            {
                zombieTable[i] = array[i];
            }
        }

        // The max score unlocks slots 3 to 7 at 20, 40, 60, 80 and 100; a score of 45 keeps slots
        // 3 and 4 and zeroes slots 5 to 7.
        int levelNumber = World.getInstance().getMaxScore();
        if (levelNumber < 20)
        {
            zombieTable[3] = 0;
        }

        if (levelNumber < 40)
        {
            zombieTable[4] = 0;
        }

        if (levelNumber < 60)
        {
            zombieTable[5] = 0;
        }

        if (levelNumber < 80)
        {
            zombieTable[6] = 0;
        }

        if (levelNumber < 100)
        {
            zombieTable[7] = 0;
        }

        // When a heavy slot is large, a roll below specialCounter replaces the whole table with
        // one slot of 50 to 100. The chance is doubled while pooled walkers remain. The slot is
        // the highest of 7, 6 and 5 that holds at least 10, otherwise slot 4.
        if (zombieTable[7] >= 5 || zombieTable[6] >= 5 || zombieTable[5] >= 5 || zombieTable[4] >= 10)
        {
            int rand = MathUtils.random(0, 99);

            boolean remain = ZombiePool.getInstance().getPooledWalkers().size > 0;

            int multiplier = remain ? specialCounter * 2 : specialCounter;

            if (rand < multiplier)
            {
                int zombieIndex = 4;
                if (zombieTable[7] >= 10)
                {
                    zombieIndex = 7;
                }
                else if (zombieTable[6] >= 10)
                {
                    zombieIndex = 6;
                }
                else if (zombieTable[5] >= 10)
                {
                    zombieIndex = 5;
                }

                for (int i = 0, n = zombieTable.length; i < n; i++)
                {
                    zombieTable[i] = 0;
                }

                zombieTable[zombieIndex] = 10 * MathUtils.random(5,10);
                // A negative value makes the next rolls fail, because rand is never below it. The
                // value then climbs by one per call, as at the end of this method.
                specialCounter = MathUtils.random(-4, -2);
            }
        }

        // bonusCount accumulates across calls; waveCount 2 adds 1 each call, waveCount 1 adds
        // nothing, and the total is capped at 8.
        bonusCount += ((waveCount + 7) / 9);
        if (bonusCount > 8)
        {
            bonusCount = 8;
        }

        // Up to level 5, each step slides the 2.5-unit ladder one slot right; level 3 gives 10,
        // 7.5, 5, 2.5, 0, 0. Levels 6 to 8 then raise slots 3 to 5 toward 10.
        if (bonusCount == -1)
        {
            weights[0] = 0;
            weights[1] = 0;
            weights[2] = 0;
            weights[3] = 0;
            weights[4] = 0;
            weights[5] = 0;
        }
        else if (bonusCount == 0)
        {
            weights[0] = 2.5f;
            weights[1] = 0;
            weights[2] = 0;
            weights[3] = 0;
            weights[4] = 0;
            weights[5] = 0;
        }
        else if (bonusCount == 1)
        {
            weights[0] = 5f;
            weights[1] = 2.5f;
            weights[2] = 0;
            weights[3] = 0;
            weights[4] = 0;
            weights[5] = 0;
        }
        else if (bonusCount == 2)
        {
            weights[0] = 7.5f;
            weights[1] = 5f;
            weights[2] = 2.5f;
            weights[3] = 0;
            weights[4] = 0;
            weights[5] = 0;
        }
        else if (bonusCount == 3)
        {
            weights[0] = 10f;
            weights[1] = 7.5f;
            weights[2] = 5f;
            weights[3] = 2.5f;
            weights[4] = 0;
            weights[5] = 0;
        }
        else if (bonusCount == 4)
        {
            weights[0] = 12.5f;
            weights[1] = 10f;
            weights[2] = 7.5f;
            weights[3] = 5f;
            weights[4] = 2.5f;
            weights[5] = 0;
        }
        else if (bonusCount == 5)
        {
            weights[0] = 15f;
            weights[1] = 12.5f;
            weights[2] = 10f;
            weights[3] = 7.5f;
            weights[4] = 5f;
            weights[5] = 2.5f;
        }
        else if (bonusCount == 6)
        {
            weights[0] = 15f;
            weights[1] = 12.5f;
            weights[2] = 10f;
            weights[3] = 10f;
            weights[4] = 7.5f;
            weights[5] = 5f;
        }
        else if (bonusCount == 7)
        {
            weights[0] = 15f;
            weights[1] = 12.5f;
            weights[2] = 10f;
            weights[3] = 10f;
            weights[4] = 10f;
            weights[5] = 7.5f;
        }
        else if (bonusCount == 8)
        {
            weights[0] = 15f;
            weights[1] = 12.5f;
            weights[2] = 10f;
            weights[3] = 10f;
            weights[4] = 10f;
            weights[5] = 10f;
        }
        else
        {
            weights[0] = 15f;
            weights[1] = 12.5f;
            weights[2] = 10f;
            weights[3] = 10f;
            weights[4] = 10f;
            weights[5] = 10f;
        }

        spawnBudget = 0;
        for (int i = 0, n = zombieTable.length; i < n; i++)
        {
            zombieTableCopy[i] = zombieTable[i];
            // Each slot is rounded to the nearest ten; 50 adds 5, 14 adds 1 and 15 adds 2.
            spawnBudget += ((zombieTable[i] + 5) / 10);
        }

        // Raises the special-table chance by one percent per call, up to stageNumber.
        if (specialCounter < stageNumber)
        {
            specialCounter++;
        }
    }
}
