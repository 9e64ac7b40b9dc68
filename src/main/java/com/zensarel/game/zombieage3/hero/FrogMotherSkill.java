/*
 * Boss zombie that eats nearby zombies to refill its recover bar and skill charge, summons minions
 * during a timed mission halt, and shouts to damage targets in a box in front of it. Each frame,
 * onManagedUpdate runs the base update, then decides from the charge level and actionTimer whether
 * to call zombies. It then spawns minions while chargeTimer counts down, and in aiState 1 or 2
 * either fires the shout or starts eating. positions holds three range rows: attack-point picking,
 * the shout box and the eating search. Listener objects keep a reference to the boss and call back
 * into it as animation frames pass.
 */
package com.zensarel.game.zombieage3.hero;

import android.graphics.Point;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;
import com.zensarel.game.zombieage3.utils.BloodEffects;

import org.andengine.entity.IEntity;

public class FrogMotherSkill extends BossZombie {
    /**
     * Animation played by resetSkill; currentSkillName is static, so every instance shares it.
     */
    public static String skillName = "skill_1";
    public static String currentSkillName = skillName;
    /**
     * Seconds between minion spawns while chargeTimer runs; it is rerolled after each spawn.
     */
    private float nextAttackDelay;
    /**
     * Shout cooldown: it counts down only while something is in the shout box and fires once below
     * zero.
     */
    private float attackTimer4;
    /**
     * Seconds accumulated toward nextAttackDelay, reset to 0 on each spawn.
     */
    private float minionTimer;
    /**
     * Seconds left in the summoning phase started by enterRageMode; zero or less means no
     * summoning.
     */
    private float chargeTimer;
    // set once the boss has started idling
    private boolean idleFlag;

    public FrogMotherSkill(SortableLayer layer, IEntity target) {
        super(layer, target);

        // Row 0 bounds attack-point picking, row 1 is the shout reach ahead and its half height,
        // and row 2 is the half width and half height of the eating search; all are scaled by
        // SCALE_FACTOR.
        positions = new float[][]{
                {1024.0f * RGame.SCALE_FACTOR, 240 * RGame.SCALE_FACTOR},
                {240 * RGame.SCALE_FACTOR, 42 * RGame.SCALE_FACTOR},
                {210 * RGame.SCALE_FACTOR, 39 * RGame.SCALE_FACTOR}};
    }

    private void spawnMinion() {
        // The spawned minion uses the boss's level and growth tier and the mission's zombie level,
        // and is given this boss as its controller.
        Zombie minion = ZombiePool.getInstance().spawnRandomZombie(7, data.getLevel(),
                data.getGrowthTier(), MissionManager.getInstance().getCurrent().getZombieLevel());
        minion.setController(this);

        // Only while the skill charge is below full is the minion turned to face the boss: flipped
        // (facing right) when it stands left of or level with the boss.
        if (overflowValue < overflowMax) {
            if (getX() - minion.getX() >= 0) {
                minion.setFlippedHorizontal2(true);
            } else {
                minion.setFlippedHorizontal2(false);
            }
        }
    }

    /**
     * Hits every target strictly inside a box that starts at the boss, runs positions[1][0] ahead
     * in the facing direction and positions[1][1] above and below. Damage is blastPower times 1.5
     * to 2.5, truncated: blastPower 40 deals 60 to 100.
     */
    protected void damageNearbyEnemies() {
        float startX = getX();
        float endX = getX() + positions[1][0];
        float y1 = getY() - positions[1][1];
        float y2 = getY() + positions[1][1];

        // Not flipped means facing left, so the box is mirrored to run from positions[1][0] behind
        // the boss up to its x.
        if (!isFlippedHorizontal()) {
            startX = getX() - positions[1][0];
            endX = getX();
        }

        Array<Target> enemies = ZombiePool.getInstance().getTargets();
        for (int idx = enemies.size - 1; idx >= 0; idx--) {
            Target target = enemies.get(idx);
            float tx = target.getPositionX();
            float ty = target.getPositionY();

            // Edges are exclusive, so a target exactly at the boss's x or at either y bound is not
            // hit.
            if (tx > startX && tx < endX && ty > y1 && ty < y2) {
                target.takeDamage((int) (blastPower * MathUtils.random(1.5f, 2.5f)), 0, 0, 0, 1);
            }
        }
    }

    /**
     * Removes the eaten zombie, then adds a tenth of the boss's max hp to the recover bar, or
     * to the skill charge once recovery is full or charge is above zero.
     */
    public void updateChargeBar(Zombie zombie) {
        zombie.removeFromWorld();

        // An eaten zombie refills the recover bar first, then the skill charge
        if (overflowValue <= 0 && gaugeValue != gaugeMax) {
            // With maxHp 500 and gaugeValue 470 of 500, this reaches 520, clamps to 500 and
            // finishes recovery.
            gaugeValue += maxHp / 10;
            if (gaugeValue >= gaugeMax) {
                gaugeValue = gaugeMax;

                finishRecover();
            }

            // Multiplying by 1.0f makes the division floating point, so 250 of 500 gives 0.5
            // rather than 0 if the values are ints.
            chargeBar.setHealth(0, gaugeValue * 1.0f / gaugeMax);
        } else {
            // Charge is clamped at overflowMax, so extra zombies eaten at full charge add nothing.
            overflowValue += maxHp / 10;
            if (overflowValue > overflowMax) {
                overflowValue = overflowMax;
            }

            chargeBar.setHealth(overflowValue * 1.0f / overflowMax, 1);
        }
    }

    @Override
    public void setAction(com.zensarel.game.zombieage3.gameplay.Zombie data, int row) {
        // Registers the rage callback for attack slots and resets every timer and the idle flag,
        // so values from an earlier setAction do not carry over.
        super.setAction(data, row);
        spawnCallbacks.add(new FrogMotherRageCallback(this));
        // First minion delay is short, 0.25 to 0.75 seconds.
        nextAttackDelay = MathUtils.random(0.25f, 0.75f);
        chargeTimer = 0;
        attackTimer4 = 0;
        minionTimer = 0;
        idleFlag = false;
    }

    @Override
    protected void updateAnimation(float pSecondsElapsed) {
        if (aiState == 0) {
            attacking = false;
        } else if (aiState == 1) { // wandering
            stateTimer -= pSecondsElapsed;

            if (stateTimer <= 0) { // stop wandering
                // Leaving the wander clears idleFlag and gives 4 to 6 seconds before a new
                // stateTimer is rolled.
                aiState = 2;
                idleFlag = false;
                idleTimer2 = MathUtils.random(4.0f, 6.0f);
            }

            // Target changes are signalled once: -1 when the target is lost, 0 for a new Backup
            // target, 1 for any other new target.
            if (canMove) {
                Target target = findTarget();
                if (target == null) {
                    if (this.target != null) { // lost target
                        sendAnimEvent(-1);
                    }
                } else {
                    if (this.target == null || target != this.target) { // new target
                        if (target instanceof Backup) {
                            sendAnimEvent(0);
                        } else {
                            sendAnimEvent(1);
                        }
                    }
                }
                this.target = target;
            }

            if (target != null) {
                // Face the target: flipped (facing right) when its x is greater, otherwise facing
                // left, including when x is equal.
                float xdiff = target.getPositionX() - getX();
                if (xdiff > 0) {
                    setFlippedHorizontal2(true);
                } else {
                    setFlippedHorizontal2(false);
                }
            }
        } else {
            // idleTimer2 counts down to zero once; on crossing zero a new stateTimer is rolled,
            // longer while active (2.5 to 5 s) than not (1.25 to 2.5 s).
            if (idleTimer2 > 0) {
                idleTimer2 -= pSecondsElapsed;

                if (idleTimer2 <= 0) {
                    if (isActive()) {
                        stateTimer = MathUtils.random(2.5f, 5.0f);
                    } else {
                        stateTimer = MathUtils.random(1.25f, 2.5f);
                    }

                    // stateDuration keeps the rolled length after stateTimer itself starts
                    // counting down.
                    stateDuration = stateTimer;

                    if (!idleFlag) {
                        idleFlag = true;
                    }
                }
            }

            if (canMove) {
                Target target = findTarget();
                if (target == null) {
                    if (this.target != null) { // lost target
                        sendAnimEvent(-1);
                    }
                } else {
                    if (this.target == null || target != this.target) { // new target
                        if (target instanceof Backup) {
                            sendAnimEvent(0);
                        } else {
                            sendAnimEvent(1);
                        }
                    }
                }
                this.target = target;
            }

            if (target != null) {
                float xdiff = target.getPositionX() - getX();
                if (xdiff > 0) {
                    setFlippedHorizontal2(true);
                } else {
                    setFlippedHorizontal2(false);
                }
            }

            // Non-zero when a target is in the shout box; 1 turns the boss right (flipped), and
            // any other non-zero value turns it left.
            int airtowerDirection = getTargetDirection(positions[1][0], positions[1][1]);

            if (airtowerDirection != 0) {
                attackTimer4 -= pSecondsElapsed;

                if (attackTimer4 < 0) { // ready to fire
                    // Shouting cancels any burn; if burnTimer2 was running, an ice-break effect
                    // and a sound mark the break.
                    if (burnTimer2 > 0) {
                        float offset = getHeight2() / 2;
                        BloodEffects.showIceBreak(getX(), getY() - offset, offset, mZIndex + 1,
                                facingLeft ? -1 : 1, true, 1.5f);

                        AudioManager.playSoundOnce(61);
                    }

                    burnTimer = 0;
                    burnFlashing = false;
                    knockbackY = 0;
                    burnTickTimer = 0;
                    burnFlashTimer = 0;
                    burnTimer2 = 0;

                    // aiState 0 leaves updateAnimation doing nothing but clearing attacking until
                    // aiState changes again.
                    aiState = 0;
                    attacking = false;
                    readyToAct = false;
                    actionTimer = 0;

                    setVelocity(0, 0);
                    if (airtowerDirection == 1) {
                        setFlippedHorizontal2(true);
                    } else {
                        setFlippedHorizontal2(false);
                    }

                    resetSkill();
                    // The next shout needs 2 to 5 seconds of in-range time.
                    attackTimer4 = MathUtils.random(2.0f, 5.0f);
                }
            } else {
                if (target != null) { // enemy in normal range
                    // Nothing in the shout box: follow the normal target and keep its x as the
                    // wander goal.
                    followTarget(target);
                    wanderTargetX = target.getPositionX();
                } else { // no target
                    if (!idleFlag) {
                        idleFlag = true;
                    }
                }
            }
        }
    }

    /**
     * Returns the first settled zombie in a box of plus or minus rangeX and rangeY around the
     * boss, or null; pool order decides which zombie wins when several fit.
     */
    protected Zombie findEnemyInRange(float rangeX, float rangeY) {
        float x1 = getX();
        float y1 = getY() - rangeY;

        float x2Min = getX() - rangeX;
        float x2Max = getX() + rangeX;
        float y2 = getY() + rangeY;

        Zombie zombie = null;
        Array<Zombie> enemies = ZombiePool.getInstance().getSettledZombies();

        int s = enemies.size;
        for (int idx = 0; idx < s; idx++) {
            zombie = enemies.get(idx);

            float zx = zombie.getX();
            float zy = zombie.getY();

            // Written as negated comparisons, so a zombie exactly on a box edge counts as inside.
            if (!(zy < y1) && !(zy > y2) && !(zx < x2Min) && !(zx > x2Max)) return zombie;
        }

        return null;
    }

    @Override
    protected Point pickRandomAttackPoint() {
        Array<Point> totalRegions = new Array<Point>();
        int targetDirection = getTargetDirection(positions[0][0], positions[0][1]);
        if (targetDirection != 0) {
            totalRegions.add(new Point(0, targetDirection));
        }

        Point result = null;
        int s = totalRegions.size;
        if (s > 0) result = totalRegions.get(MathUtils.random(0, s - 1));

        return result;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        //===================
        // Handle Zombie Calling
        //===================
        if (!callingZombies) {
            // The fuller the skill charge, the smaller the actionTimer window for calling zombies.
            // Charge at 60% of max calls only while actionTimer is under 10, and an empty charge
            // calls with no time limit.
            if (overflowValue > overflowMax * .75f) {
                if (actionTimer < 7.5f) {
                    callingZombies = true;
                }
            } else if (overflowValue > overflowMax * .5f) {
                if (actionTimer < 10.0f) {
                    callingZombies = true;
                }
            } else if (overflowValue > overflowMax * .25f) {
                if (actionTimer < 12.5f) {
                    callingZombies = true;
                }
            } else if (overflowValue > 0) {
                if (actionTimer < 15.0f) {
                    callingZombies = true;
                }
            } else {
                callingZombies = true;
            }

            // callingZombies stays true after this, so callZombies runs once until dismissal
            // clears the flag.
            if (callingZombies) {
                callZombies();
            }
        }

        //==========================
        // Handle Spawning Minions
        //==========================
        if (chargeTimer > 0) {
            chargeTimer -= pSecondsElapsed;
            if (chargeTimer <= 0) {
                // When the summoning phase ends, the mission resumes and, if any charge remains,
                // called zombies are dismissed so calling can start again next frame.
                MissionManager.getInstance().getCurrent().setHalted(false);

                if (overflowValue > 0) {
                    callingZombies = false;
                    dismissZombies();
                }
            }

            // Minions come every nextAttackDelay seconds, faster while active (0.45 to 0.9 s) than
            // not (0.6 to 1.2 s), and only while the pool is under the mission's zombie cap.
            minionTimer += pSecondsElapsed;
            if (minionTimer > nextAttackDelay) { // spawn minions
                minionTimer = 0;

                if (isActive) {
                    nextAttackDelay = MathUtils.random(0.45f, 0.9f);
                } else {
                    nextAttackDelay = MathUtils.random(0.6f, 1.2f);
                }

                boolean overLimit = ZombiePool.getInstance().getZombies().size() >= MissionManager.getInstance().getCurrent().getMaxZombies();
                if (!overLimit) {
                    spawnMinion();
                }
            }
        }


        int direction;
        if (aiState == 1 || aiState == 2) { // only skill while wandering
            // Same shout check as updateAnimation: fire once attackTimer4 drops below zero while a
            // target is in the shout box.
            direction = getTargetDirection(positions[1][0], positions[1][1]);
            if (direction != 0) {
                attackTimer4 -= pSecondsElapsed;

                if (attackTimer4 < 0) { // ready to fire
                    if (burnTimer2 > 0) {
                        float offset = getHeight2() / 2;
                        BloodEffects.showIceBreak(getX(), getY() - offset, offset, mZIndex + 1,
                                facingLeft ? -1 : 1, true, 1.5f);

                        AudioManager.playSoundOnce(61);
                    }

                    burnTimer = 0;
                    burnFlashing = false;
                    knockbackY = 0;
                    burnTickTimer = 0;
                    burnFlashTimer = 0;
                    burnTimer2 = 0;

                    aiState = 0;
                    attacking = false;
                    readyToAct = false;
                    actionTimer = 0;

                    setVelocity(0, 0);
                    if (direction == 1) {
                        setFlippedHorizontal2(true);
                    } else {
                        setFlippedHorizontal2(false);
                    }

                    resetSkill();
                    attackTimer4 = MathUtils.random(2.0f, 5.0f);
                }
            } else {
                // Nothing to shout at: look for a settled zombie within the positions[2] box to
                // eat.
                float halfAirtowerRangeX = positions[2][0];
                float airtowerRangeY = positions[2][1];

                Zombie airtowerTarget = findEnemyInRange(halfAirtowerRangeX, airtowerRangeY);
                if (airtowerTarget != null) {
                    aiState = 0;
                    attacking = false;
                    readyToAct = false;
                    actionTimer = 0;

                    setVelocity(0, 0);
                    // triggered is cleared so SkillAttackListener can consume the zombie at frame
                    // 5.
                    triggered = false;
                    if (airtowerTarget.getX() > getX()) {
                        setFlippedHorizontal2(true);
                    } else {
                        setFlippedHorizontal2(false);
                    }

                    bodyAnim.play("attack", 0);
                    // Both body layers play attack; only bodyAnim2 gets the listener, so frame
                    // callbacks come from one player.
                    bodyAnim2.play("attack", 0, new SkillAttackListener(this, airtowerTarget));
                }
            }
        }
    }

    /**
     * Makes the same choice as the frame update but ignores the cooldown. It shouts if something
     * is in the shout box, with a 1.5 to 3 s cooldown after. Failing that it eats a zombie in
     * range, and otherwise it sets aiState 1 and calls attack() to wander for 1.5 to 3 s.
     */
    protected void decideAction() {
        int direction = getTargetDirection(positions[1][0], positions[1][1]);
        if (direction != 0) {
            if (burnTimer2 > 0) {
                float offset = getHeight2() / 2;
                BloodEffects.showIceBreak(getX(), getY() - offset, offset, mZIndex + 1,
                        facingLeft ? -1 : 1, true, 1.5f);

                AudioManager.playSoundOnce(61);
            }

            burnTimer = 0;
            burnFlashing = false;
            knockbackY = 0;
            burnTickTimer = 0;
            burnFlashTimer = 0;
            burnTimer2 = 0;

            aiState = 0;
            attacking = false;
            readyToAct = false;
            actionTimer = 0;

            setVelocity(0, 0);
            if (direction == 1) {
                setFlippedHorizontal2(true);
            } else {
                setFlippedHorizontal2(false);
            }

            resetSkill();
            // Cooldown here is shorter than in the per-frame path, which rolls 2 to 5 seconds.
            attackTimer4 = MathUtils.random(1.5f, 3.0f);
        } else {
            float halfAirtowerRangeX = positions[2][0];
            float airtowerRangeY = positions[2][1];

            Zombie airtowerTarget = findEnemyInRange(halfAirtowerRangeX, airtowerRangeY);
            if (airtowerTarget != null) {
                aiState = 0;
                attacking = false;
                readyToAct = false;
                actionTimer = 0;

                setVelocity(0, 0);
                if (airtowerTarget.getX() > getX()) {
                    setFlippedHorizontal2(true);
                } else {
                    setFlippedHorizontal2(false);
                }

                // Cleared before playing so SkillLungeListener can consume the target at frame 5.
                triggered = false;
                bodyAnim.play("attack", 0);
                bodyAnim2.play("attack", 0, new SkillLungeListener(this, airtowerTarget));
            } else {// go searching for their target
                stateTimer = MathUtils.random(1.5f, 3.0f);

                attackQueued = false;

                aiState = 1;
                attack();

                // randomBoolean gives the departure sound a one-in-two chance.
                if (MathUtils.randomBoolean()) {
                    AudioManager.playSoundOnce(63);
                }
            }
        }
    }

    /**
     * Roars in both cases; only when the charge is not full does it start a 3 to 6 second
     * summoning phase and halt the mission, and onManagedUpdate resumes the mission when
     * chargeTimer runs out.
     */
    protected void enterRageMode() {
        DebugLog.logInfo("SBoss::activeSkill8_1()");

        if (overflowValue == overflowMax) { // don't callback zombies
            roar();
        } else {
            triggered = false;
            chargeTimer = MathUtils.random(3.0f, 6.0f);

            MissionManager.getInstance().getCurrent().setHalted(true);

            roar();
        }
    }

    protected void resetSkill() {
        DebugLog.logInfo("SBossFrogMother::activeSkill8_3() - ");

        // Starts the shout: the burn state is set and triggered is cleared so SkillShoutListener
        // damages once at frame 20.
        burnState = 17;

        triggered = false;
        clearEntityModifiers();
        setColor(1, 1, 1);

        if (isKnockedBack) {
            isKnockedBack = false;
        }

        // Both players are stopped before replaying, so the shout replaces whatever was playing.
        bodyAnim.stop();
        bodyAnim2.stop();

        bodyAnim.play(currentSkillName, 0);
        bodyAnim2.play(currentSkillName, 0, new SkillShoutListener(this));
    }
}
