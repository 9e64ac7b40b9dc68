/*
 * Boss that alternates between standing to attack and walking to a chosen wander point. In aiState
 * 1 it counts down stateTimer while tracking and facing the nearest target. When the timer runs
 * out it picks a new point; on reaching that point it sets a new timer, returns to aiState 1 and
 * attacks. setAction registers one attack callback for skill 1 and one for the dash, and
 * pickRandomAttackPoint chooses between the matching slots in positions.
 */
package com.zensarel.game.zombieage3.hero;

import android.graphics.Point;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Zombie;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.entity.IEntity;

public class EinsteinBoss extends BossZombie {

    public static String SKILL1_START_ANIM = "skill1_start";

    public static String SKILL1_ANIM = "skill1";

    public static String SKILL2_ANIM = "skill2";

    float[] offset;
    /**
     * Wander bounds: x runs from the hero's getSkillProgress to getEffectiveRange, captured once
     * in setAction; y stays 60 scaled units inside BOTTOM_Y and TOP_Y.
     */
    private float maxX2, minX2;
    private float maxY2, minY2;
    /**
     * True while heading to nextX, nextY; it is cleared when the boss arrives within 20 scaled
     * units on both axes.
     */
    private boolean hasMoveTarget;
    private float nextX, nextY;

    public EinsteinBoss(SortableLayer pLayer, IEntity pCamera) {
        super(pLayer, pCamera);

        // These are the per-slot values passed to getTargetDirection. Slot 0 uses 640 by 240 and
        // slot 1 uses 405 by 30, both scaled.
        positions = new float[][] { new float[] { 640 * RGame.SCALE_FACTOR, 240 * RGame.SCALE_FACTOR }, new float[] { 405 * RGame.SCALE_FACTOR, 30 * RGame.SCALE_FACTOR } };
    }

    /**
     * This does nothing. target is chosen in updateAnimation instead.
     */
    @Override
    public void followTarget(Target pTarget) {
    }

    @Override
    public void setAction(Zombie pZombie, int pActionId) {
        super.setAction(pZombie, pActionId);

        barOffsetX = 30 * RGame.SCALE_FACTOR;
        barOffsetY = baseHeight - 75 * RGame.SCALE_FACTOR;
        offset = new float[] { 33 * RGame.SCALE_FACTOR, -18 * RGame.SCALE_FACTOR };
        // Skill1Callback is added before Skill2Callback2, the same order as slots 0 and 1 in
        // positions and in pickRandomAttackPoint.
        spawnCallbacks.add(new Skill1Callback(this));
        spawnCallbacks.add(new Skill2Callback2(this));

        // horizontal bounds for wandering
        Hero hero = EntityFactory.getInstance().getHero();
        maxX2 = hero.getEffectiveRange();
        minX2 = hero.getSkillProgress();

        minY2 = BaseCharacter.BOTTOM_Y + 60 * RGame.SCALE_FACTOR;
        maxY2 = BaseCharacter.TOP_Y - 60 * RGame.SCALE_FACTOR;

        // This runs last because it clamps against the bounds set just above, and it gives the
        // boss a move target from the start.
        pickWanderTarget();
    }

    @Override
    protected void updateAnimation(float pSecondsElapsed) {
        Target closest;
        if (aiState == 0) {
            attacking = false;
        } else if (aiState == 1) {
            stateTimer -= pSecondsElapsed;
            if (stateTimer <= 0) {
                aiState = 2;
                pickWanderTarget();
            }
            if (canMove) {
                closest = findTarget();
                if (closest == null) {
                    // Events fire only on a change: -1 when the target is lost, 0 for a new Backup
                    // target, and 1 for any other new target.
                    if (target != null) {
                        sendAnimEvent(-1);
                    }
                } else {
                    if (target == null || closest != target) {
                        if (closest instanceof Backup) {
                            sendAnimEvent(0);
                        } else {
                            sendAnimEvent(1);
                        }
                    }
                }
                target = closest;
            }
            if (target != null) {
                float dx = target.getPositionX() - getX();

                if (dx > 0) {
                    setFlippedHorizontal2(true);
                } else {
                    setFlippedHorizontal2(false);
                }
            }

        } else if (hasMoveTarget) {
            if (!isKnockedBack) {
                float dX = nextX - getOffsetX();
                float dY = nextY - getOffsetY();

                // The arrival test is a 20 scaled box, not a circle. Example at scale 1: dX 10 and
                // dY -15 count as arrived, but dX 25 does not.
                if (Math.abs(dX) < 20 * RGame.SCALE_FACTOR && Math.abs(dY) < 20 * RGame.SCALE_FACTOR) {
                    stateTimer = MathUtils.random(1.5f, 4.5f);
                    hasMoveTarget = false;
                    aiState = 1;
                    attack();
                } else {
                    float vectorX = dX;
                    float vectorY = dY;
                    // The angle points toward the wander point; the point at that angle on the
                    // attackWidth by attackHeight ellipse goes to containsPoint.
                    float[] pt = GameSession.ellipsePoint(MathUtils.atan2(vectorY, vectorX), attackWidth, attackHeight);

                    containsPoint(pt[0], pt[1]);
                }
            }
        }
    }

    @Override
    protected void updateMovement(float pSecondsElapsed) {
        updatePhysics(pSecondsElapsed);
    }

    @Override
    protected void pickWanderTarget() {
        // Stage 3 places the point 150 to 420 scaled units left of the hero's effective range, and
        // this branch does not clamp x to minX2 or maxX2.
        if (MissionManager.getInstance().getCurrent().getStageNumber() == 3) {
            final Hero hero = EntityFactory.getInstance().getHero();

            hasMoveTarget = true;
            nextX = hero.getEffectiveRange() - MathUtils.random(150, 420) * RGame.SCALE_FACTOR;
            nextY = MathUtils.random(minY2, maxY2);
            DebugLog.logInfo("SBossEinstein::getNextPoint() - hero.getStartCamera() = ", hero.getSkillProgress(), " -- hero.getEndCamera() = ",
                    hero.getEffectiveRange());
            DebugLog.logInfo("SBossEinstein::getNextPoint() - mNextX = ", nextX, " -- mNextY = ", nextY);
            if (nextY > maxY2) {
                nextY = maxY2;
            }

            if (nextY < minY2) {
                nextY = minY2;
            }
        } else {
            final Hero hero = EntityFactory.getInstance().getHero();

            hasMoveTarget = true;
            hero.getAimOffsetY();

            // Elsewhere the point lands 300 to 450 scaled units from the hero: on the boss's side
            // when at least 450 units of room remain there, otherwise on the other side. Example
            // at scale 1: range 2000, hero at 1700 and boss at 1800 give 1250 to 1400.
            if (getX() > hero.getX()) {
                if (hero.getX() < hero.getEffectiveRange() - 450 * RGame.SCALE_FACTOR) {
                    nextX = hero.getX() + MathUtils.random(300, 450) * RGame.SCALE_FACTOR;
                    DebugLog.logInfo("SBossEinstein::getNextPoint() - move right");
                } else {
                    nextX = hero.getX() - MathUtils.random(300, 450) * RGame.SCALE_FACTOR;
                    DebugLog.logInfo("SBossEinstein::getNextPoint() - move left");
                }

            } else {
                if (hero.getX() > hero.getSkillProgress() + 450 * RGame.SCALE_FACTOR) {
                    nextX = hero.getX() - MathUtils.random(300, 450) * RGame.SCALE_FACTOR;
                    DebugLog.logInfo("SBossEinstein::getNextPoint() - move left");
                } else {
                    nextX = hero.getX() + MathUtils.random(300, 450) * RGame.SCALE_FACTOR;
                    DebugLog.logInfo("SBossEinstein::getNextPoint() - move right");
                }
            }

            nextY = MathUtils.random(minY2, maxY2);

            // clamp

            if (nextX > maxX2) {
                nextX = maxX2;
            }
            if (nextX < minX2) {
                nextX = minX2;
            }

            if (nextY > maxY2) {
                nextY = maxY2;
            }

            if (nextY < minY2) {
                nextY = minY2;
            }
        }
    }

    @Override
    protected Point pickRandomAttackPoint() {
        final float[][] attackPoints = positions;
        Array<Point> availableAttackPoints = new Array<>();
        int total;

        // add skill 1 attack point
        total = getTargetDirection(attackPoints[0][0], attackPoints[0][1]);
        if (total != 0) {
            availableAttackPoints.add(new Point(0, total));
            DebugLog.logInfo("SBossEinstein::aiCastKill() - Skill 1 in range OK");
        }

        // add skill 2 attack point except in stage 3
        if (MissionManager.getInstance().getCurrent().getStageNumber() != 3) {
            total = getTargetDirection(attackPoints[1][0], attackPoints[1][1]);
            if (total != 0) {
                availableAttackPoints.add(new Point(1, total));
                DebugLog.logInfo("SBossEinstein::aiCastKill() - Skill 2 in range OK");
            }
        }

        int sz = availableAttackPoints.size;
        DebugLog.logInfo("SBossEinstein::aiCastKill() - size = ", sz);
        Point pt;
        // With both slots, a random 0 to 99 below 67 picks the dash slot, 67 times in 100. A
        // single candidate is taken as is, and no candidate returns null.
        if (sz > 1) {
            if (MathUtils.random(0, 99) < 67) {
                pt = availableAttackPoints.get(1);
            } else {
                pt = availableAttackPoints.get(0);
            }
        } else if (sz > 0) {
            int index = MathUtils.random(0, sz - 1);
            pt = availableAttackPoints.get(index);

        } else {
            pt = null;
        }

        return pt;
    }

    protected void dash() {
        float startX = getX();
        // The dash moves 200 scaled units toward larger x when facingLeft and toward smaller x
        // otherwise. Only the side being moved toward is clamped, inset from the hero's range by
        // 30 percent of the base width.
        float endX = startX + (facingLeft ? 1 : -1) * 200 * RGame.SCALE_FACTOR;

        final Hero hero = EntityFactory.getInstance().getHero();
        final float minX = hero.getSkillProgress() + getBaseWidth() * 0.3f;
        final float maxX = hero.getEffectiveRange() - getBaseWidth() * 0.3f;

        if (facingLeft) {
            if (endX > maxX) {
                endX = maxX;
            }
        } else {
            if (endX < minX) {
                endX = minX;
            }
        }

        // Example at scale 1: a start of 1000 facing left with maxX 1150 clamps endX to 1150, a
        // 150 span, so the boss dashes; a span of 90 or less makes it roar instead.
        if (Math.abs(startX - endX) > 90f * RGame.SCALE_FACTOR) {
            // This clears the hit latch that DashHitListener checks; that listener's hit and move
            // are driven by bodyAnim2's frames.
            frozen2 = false;
            bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
            bodyAnim2.setSpeed(bodyAnim2.getDefaultSpeed());
            bodyAnim.play(SKILL2_ANIM, 0);
            bodyAnim2.play(SKILL2_ANIM, 0, new DashHitListener(this, startX, endX));
        } else {
            roar();
        }
    }

    protected void castSkill1() {
        // Same reset as dash, plus direction 1 on both layers; SkillSpawnListener on bodyAnim2
        // receives the frame callbacks.
        frozen2 = false;
        bodyAnim.setDirection(1);
        bodyAnim2.setDirection(1);
        bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
        bodyAnim2.setSpeed(bodyAnim2.getDefaultSpeed());
        bodyAnim.play(SKILL1_START_ANIM, 0);
        bodyAnim2.play(SKILL1_START_ANIM, 0, new SkillSpawnListener(this));
    }
}
