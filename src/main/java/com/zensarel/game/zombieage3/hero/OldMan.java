/*
 * A survivor that idles near a navigator, sometimes rests to regain health, and walks short legs
 * between chosen points. updateTimers counts down readyTimer while idle or restTimer while
 * resting; when either runs out it sets direction and calls onAttackTick, which picks
 * targetX/targetY and an estimatedArrivalTime. updateMovement then steps toward that target each
 * frame until it arrives, exceeds twice the estimate, or detours around blockingObstacle.
 * setVelocity2 and takeDamage interrupt this cycle: the first halts him and arms readyTimer, the
 * second ends a rest early.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.logic.GameBalance;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.entity.IEntity;

public class OldMan extends SurvivorBase {

    /**
     * direction selects the branch in onAttackTick: DIR_RIGHT wanders close to the navigator or
     * pauses, DIR_LEFT takes a long leg of 240 to 480 scaled units toward +x.
     */
    public static final int DIR_LEFT = 0;
    public static final int DIR_RIGHT = 1;

    /**
     * Health added per half-second tick of rest, set by reset4 from GameBalance.
     */
    protected float regenRate;

    protected boolean active;

    /**
     * Seconds of rest left; a positive value means he is resting and regenerating.
     */
    protected float restTimer;

    /**
     * Rest time gathered since the last heal tick, drained in 0.5 s steps.
     */
    protected float regenAccum;

    /**
     * Time spent on the current leg, reset by onAttackTick and by each obstacle detour.
     */
    protected float moveElapsed;
    /**
     * Expected seconds to reach the target at full speed; zero or less makes updateMovement stop
     * at once.
     */
    private float estimatedArrivalTime = 0;

    /**
     * Stays -1 until reset4 or the first decision sets it.
     */
    private int direction = -1;

    public OldMan(SortableLayer layer, IEntity owner) {
        super(layer, owner);
    }

    @Override
    public int takeDamage(int dmg, int delay, int penType, float x, int y) {
        int ret = super.takeDamage(dmg, delay, penType, x, y);
        if (restTimer > 0) {
            // A hit during rest wakes him at once. More than 240 scaled units right of the
            // navigator gives DIR_RIGHT, otherwise DIR_LEFT, and a new leg starts immediately.
            restTimer = 0;
            DebugLog.logInfo("SOldMan::getHit() dang regen bi an don thi di tiep!!!");
            // find dir
            if (getX() - navigator.getX() > 240 * RGame.SCALE_FACTOR) {
                direction = DIR_RIGHT;
            } else {
                direction = DIR_LEFT;
            }
            onAttackTick();
        }
        return ret;
    }

    @Override
    public void updateTimers(float dt) {

        super.updateTimers(dt);

        // Only one countdown advances per frame, and readyTimer is checked first.
        if (readyTimer > 0) {
            // if I'm not moving
            // -> decrease  timer for next action
            readyTimer -= dt;
            if (readyTimer <= 0) {
                // In state 3 onAttackTick heads for the point held in velX/velY instead of
                // choosing one.
                if (state == 3) {
                    direction = DIR_LEFT;
                    onAttackTick();
                } else if (hp >= 0.75f * maxHp) {
                    DebugLog.logInfo("SOldMan::onAction() It's time! Go baby!!!");

                    // find dir
                    if (getX() - navigator.getX() > 240 * RGame.SCALE_FACTOR) {
                        direction = DIR_RIGHT;
                    } else {
                        direction = DIR_LEFT;
                    }
                    onAttackTick();

                } else if (1 > MathUtils.random(0, 2)) {
                    DebugLog.logInfo("SOldMan::onAction() It's time for a rest baby!!!");

                    restTimer = MathUtils.random(4.0f, 8.0f);
                    sleep();

                } else {
                    DebugLog.logInfo("SOldMan::onAction() I don't need a rest! GO!!!!");
                    // MOVING_ARROUND
                    // find dir
                    if (getX() - navigator.getX() > 240 * RGame.SCALE_FACTOR) {
                        direction = DIR_RIGHT;
                    } else {
                        direction = DIR_LEFT;
                    }
                    onAttackTick();
                }
            }
        } else if (restTimer > 0) {
            // if I'm regening
            //update hp
            // update sleep
            // -> decrease timer for next turn
            restTimer -= dt; // next action
            // Healing comes in fixed ticks. Subtracting 0.5 rather than zeroing keeps the leftover
            // fraction, so a 6 s rest with regenRate 5 gives about 12 ticks, roughly 60 hp, capped
            // at maxHp.
            regenAccum += dt; // update hp
            if (regenAccum > 0.5f) {
                regenAccum -= 0.5f;

                hp += regenRate;
                if (hp > maxHp) {
                    hp = maxHp;
                }
                // The bar is given the health fraction, from 0 to 1.
                healthBar.setHealth(0, hp * 1f / maxHp);
            }
            if (restTimer <= 0) {
                DebugLog.logInfo("SOldMan::onAction() mRegenTime < 0 =>> find new pos");

                // find dir
                if (getX() - navigator.getX() > 240 * RGame.SCALE_FACTOR) {
                    direction = DIR_RIGHT;
                } else {
                    direction = DIR_LEFT;
                }
                onAttackTick();
            }
        }
    }

    @Override
    public void reset4(Hero heroStats) {
        super.reset4(heroStats);
        // Health and regen both come from GameBalance, and he starts at full health.
        maxHp = GameBalance.calcBarrelMaxHp();
        regenRate = GameBalance.calcMinBarrelDamageDiv60();
        hp = maxHp;
        active = true;
        restTimer = 0;
        // With both timers at zero, updateTimers does nothing until setVelocity2 arms readyTimer
        // or a leg starts.
        readyTimer = 0;
        regenAccum = 0;
        direction = DIR_RIGHT;
    }

    @Override
    public void setVelocity2(float velX, float velY) {
        super.setVelocity2(velX, velY);
        // A velocity set here halts him instead of moving him and starts a 2 to 4 s idle
        // countdown. In state 3, onAttackTick later reads velX/velY as the destination.
        moving = false;
        readyTimer = MathUtils.random(2.0f, 4.0f);
        stopMoving();
    }

    @Override
    public void updateMovement(float dt) {
        // Nothing happens while idle, resting or dead.
        if (!moving || isDead()) {
            return;
        }

        // check time if bump into something
        if (estimatedArrivalTime <= 0) {
            // A zero-length leg ends at once.
            moving = false;
            stopMoving();
        } else {
            moveElapsed += dt;
            // An obstacle is checked only after the expected time has passed without arrival.
            if (moveElapsed > estimatedArrivalTime) {
                // check if there is an obstacle
                if (blockingObstacle != null) {
                    // update targetX, targetY
                    float deltaX = hitHalfWidth * 2;
                    float deltaY = hitHalfHeight * 2;
                    // bBox is used as a centre (0, 1) with half extents (2, 3); the target counts
                    // as blocked when it lies within one body size plus those extents.
                    float[] bBox = blockingObstacle.getHitBounds();
                    // obstacle is near target pos
                    if ((Math.abs(targetX - bBox[0]) < deltaX + bBox[2])
                            && (Math.abs(targetY - bBox[1]) < deltaY + bBox[3])) {
                        DebugLog.logInfo("SOldMan::moveToNextPos() - there is an obstacle in next pos -> try to avoid!!!");
                        // get mTarget pos
                        if (direction == DIR_LEFT) {
                            // On a DIR_LEFT leg the detour always goes past the +x edge. Otherwise
                            // it goes to whichever side the target already lies on. Example: box
                            // centre 500, half width 40, hitHalfWidth 10 gives deltaX 20, so
                            // target 510 becomes 560 and target 480 becomes 440.
                            targetX = deltaX + bBox[0] + bBox[2];
                        } else {
                            if (targetX >= bBox[0]) {
                                targetX = deltaX + bBox[0] + bBox[2];
                            } else {
                                targetX = bBox[0] - deltaX - bBox[2];
                            }
                        }

                        // update time
                        deltaX = targetX - getTargetX();
                        deltaY = targetY - getTargetY();
                        float angle = MathUtils.atan2(deltaY, deltaX);
                        float[] s = GameSession.ellipsePoint(angle, maxSpeedX, maxSpeedY);
                        // Dividing by the x component only when there is horizontal distance
                        // avoids using a near-zero s[0] on a purely vertical leg.
                        if (deltaX != 0) {
                            // s[0] -> deltaX
                            estimatedArrivalTime = Math.abs(deltaX / s[0]);
                        } else {
                            estimatedArrivalTime = Math.abs(deltaY / s[1]);
                        }
                        DebugLog.logInfo("SOldMan::moveToNextPos() mEsimatedTimeToArriveNextPos = ",
                                estimatedArrivalTime);
                        moveElapsed = 0;
                        return;
                    }
                }
            }
            // A leg that takes more than twice its estimate is dropped for a fresh one.
            if (moveElapsed > 2 * estimatedArrivalTime) {
                // onAction to other position anyway
                DebugLog.logInfo("SOldMan::moveToNextPos() - > 2 * mEsimatedTimeToArriveNextPos -> WTF -> I move to other pos anyway!");
                onAttackTick();
                return;
            }

            // move toward target
            float deltaX = targetX - getTargetX();
            float deltaY = targetY - getTargetY();
            float angle = MathUtils.atan2(deltaY, deltaX);
            float[] s = GameSession.ellipsePoint(angle, maxSpeedX, maxSpeedY);
            // s is used directly as the x and y step toward the target.
            moveBy(s[0], s[1]);

            // offset condition to quit moving
            float dx = maxSpeedX * 1.5f;
            float dy = maxSpeedY * 1.5f;

            // He arrives once he is within 1.5 × max speed × dt on both axes. With maxSpeedX 100
            // and dt 0.016 that is 2.4 units.
            if (Math.abs(deltaX) < dx * dt && Math.abs(deltaY) < dy * dt) {

                // find next pos
                readyTimer = MathUtils.random(3.0f, 6.0f);

                moving = false;
                stopMoving();

            }
        }
    }

    @Override
    protected void onAttackTick() {
        // moving is set first; the idle branch below clears it, which skips the clamp and the
        // timing step.
        moving = true;
        moveElapsed = 0;
        if (state == 3) {
            // In state 3 the y target is not clamped to the lane.
            targetX = velX;
            targetY = velY;
            // update time
            float deltaX = targetX - getTargetX();
            float deltaY = targetY - getTargetY();
            float angle = MathUtils.atan2(deltaY, deltaX);
            float[] s = GameSession.ellipsePoint(angle, maxSpeedX, maxSpeedY);
            if (deltaX != 0) {
                // s[0] -> deltaX
                estimatedArrivalTime = Math.abs(deltaX / s[0]);
            } else {
                estimatedArrivalTime = Math.abs(deltaY / s[1]);
            }
            DebugLog.logInfo("SOldMan::findNextPosition() mEsimatedTimeToArriveNextPos = ",
                    estimatedArrivalTime);
        } else {
            if (direction == DIR_RIGHT) {
                // On a coin flip he either stays, turning to face the other way for 2 to 4 s, or
                // makes a short hop.
                if (MathUtils.randomBoolean()) {
                    DebugLog.logInfo(
                            "SOldMan::findNextPosition() -  MOVING_ARROUNDI'm stay!!!!!!!!!!");

                    moving = false;
                    setFlippedHorizontal2(!isFlippedHorizontal());
                    readyTimer = MathUtils.random(2.0f, 4.0f);
                } else {
                    DebugLog.logInfo(
                            "SOldMan::findNextPosition() -  MOVING_ARROUND I move a bit!!!!!!!!!!!!");
                    float dx = getX() - navigator.getX();
                    // Horizontal band: beyond 480 scaled units right of the navigator he drifts up
                    // to 120 back. More than 120 left of it he drifts up to 120 forward. Otherwise
                    // he moves up to ±120.
                    if (dx > 480 * RGame.SCALE_FACTOR) {
                        // back off
                        targetX = getX() + MathUtils.random(-120, 0) * RGame.SCALE_FACTOR;
                    } else if (dx < -120 * RGame.SCALE_FACTOR) {
                        // go in, getting closer to navigator
                        targetX = getX() + MathUtils.random(0, 120) * RGame.SCALE_FACTOR;
                    } else {
                        // wander around
                        targetX = getX() + MathUtils
                                .random(-120, 120) * RGame.SCALE_FACTOR;
                    }
                    // The same idea vertically keeps him within about 60 scaled units of MID_Y.
                    dx = getY() - BaseCharacter.MID_Y;
                    if (dx > 60 * RGame.SCALE_FACTOR) {
                        // get lower
                        targetY = getY() + MathUtils.random(-60, 0) * RGame.SCALE_FACTOR;
                    } else if (dx < -60 * RGame.SCALE_FACTOR) {
                        // get higher
                        targetY = getY() + MathUtils.random(0, 60) * RGame.SCALE_FACTOR;
                    } else {
                        // I want to stay middle
                        targetY = getY() + MathUtils
                                .random(-60, 60) * RGame.SCALE_FACTOR;
                    }
                }
            } else {

                //MOVING_AWAY
                // find new pos

                targetX = getX() + MathUtils.random(240, 480)
                        * RGame.SCALE_FACTOR;

                targetY = BaseCharacter.MID_Y + MathUtils.random(-60, 60)
                        * RGame.SCALE_FACTOR;

                // Once too far right of the navigator he switches to DIR_RIGHT. The recursive call
                // takes that branch, so it recurses only once.
                if (navigator != null && getX() - navigator.getX() > 480 * RGame.SCALE_FACTOR) {
                    DebugLog.logInfo("SOldMan::findNextPosition() - too far from hero");

                    direction = DIR_RIGHT;
                    onAttackTick();
                    return;
                }
            }
            if (moving) {
                // Targets are clamped into the lane between BOTTOM_Y and TOP_Y before timing the
                // leg.
                if (targetY < BaseCharacter.BOTTOM_Y) {
                    targetY = BaseCharacter.BOTTOM_Y;
                } else if (targetY > BaseCharacter.TOP_Y) {
                    targetY = BaseCharacter.TOP_Y;
                }
                // update time
                float deltaX = targetX - getTargetX();
                float deltaY = targetY - getTargetY();
                float angle = MathUtils.atan2(deltaY, deltaX);
                float[] s = GameSession.ellipsePoint(angle, maxSpeedX, maxSpeedY);
                if (deltaX != 0) {
                    // s[0] -> deltaX
                    estimatedArrivalTime = Math.abs(deltaX / s[0]);
                } else {
                    estimatedArrivalTime = Math.abs(deltaY / s[1]);
                }
                DebugLog.logInfo("SOldMan::findNextPosition() mEsimatedTimeToArriveNextPos = ",
                        estimatedArrivalTime);
            }
        }

    }

    public void sleep() {
        // stop and play the sleep animation while regenerating
        setVelocity(0, 0);
        bodyAnimator.play("sleep", true);
        footAnimator.play("sleep", true);
    }

}
