/*
 * Runs a boss through the numbered states in aiState. In state 0, once burnState is 5, it dashes
 * toward a point (nextX, nextY) picked near the nearest target; when its velocity carries it to or
 * past that point on either axis, it starts the SKILL_START1 cast chain. In states 1 and 2 it
 * faces the nearest target and alternates timed attack phases with idle or wander phases.
 * Meanwhile attackTimer3 counts down; at zero it clears burn and action state and plays SKILL2
 * through playSkillRecovery, whose SpecialSkillListener calls showMissMessage to damage a box in
 * front of the boss. When the current mission's type is 3, the boss does not chase and instead
 * wanders between clamped points.
 */
package com.zensarel.game.zombieage3.hero;

import android.graphics.Point;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.Zombie;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;
import com.zensarel.game.zombieage3.utils.BloodEffects;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;

public class SkillBoss extends BossZombie {
    /**
     * Animation keys passed to bodyAnim and bodyAnim2; SKILL_START1, SKILL and SKILL2 are played
     * by this class.
     */
    public static String SKILL_START1 = "skill_start1";
    public static String SKILL_START2 = "skill_start2";
    public static String SKILL_END = "skill_end";
    public static String SKILL = "skill";
    public static String SKILL2 = "skill2";

    int castIndex;
    int castCount;
    /**
     * Set once the dash reaches its point, so the skill cast starts only once per prepareSkill
     * until prepareSkill clears it.
     */
    private boolean attacked;
    /**
     * Destination used by the state 0 dash and by the wander movement in updateMovement;
     * prepareSkill and pickWanderTarget overwrite it.
     */
    private float nextX;
    private float nextY;
    
    /**
     * Seconds until the next recovery skill; starts at 1.5 to 3.0 in setAction and is re-rolled to
     * 2.0 to 5.0 after each recovery.
     */
    private float attackTimer3;
    /**
     * Wander bounds, set in setAction only when the mission type is 3; pickWanderTarget clamps
     * nextX and nextY into them.
     */
    private float minX3;
    private float minY3;
    private float maxX3;
    private float maxY3;
    /**
     * True when prepareSkill found at least one target; the dash branch of onManagedUpdate runs
     * only while it is true.
     */
    private boolean hasTarget = false;
    /**
     * True while a wander point is pending; cleared on arrival in updateMovement.
     */
    private boolean moving;

    public SkillBoss(SortableLayer gameScreen, IEntity skillLayer) {
        super(gameScreen, skillLayer);

        attacked = false;

        // positions[0] is the x/y reach for attack points, positions[1] the lock-on and hit box, and
        // positions[2] the three values for findTargetDirection.
        positions = new float[][] { { 480 * RGame.SCALE_FACTOR, 30 * RGame.SCALE_FACTOR }, { 210 * RGame.SCALE_FACTOR, 39 * RGame.SCALE_FACTOR },
                { 720 * RGame.SCALE_FACTOR, 240 * RGame.SCALE_FACTOR, 240 * RGame.SCALE_FACTOR } };
    }

    /**
     * Plays SKILL on both players with the given speed argument in mode 1. The second player's
     * SpawnAttackListener gets a point 100 scaled units to the right when flipped (left otherwise)
     * and 100 units less in y, the facing sign dir, and the path and flags.
     */
    void playSkillAttack(int fast, Array<Integer> path, boolean bi3, boolean debug) {
        int dir = isFlippedHorizontal() ? 1 : -1;
        float x = getX() + (flippedHorizontal ? 1 : -1) * 100 * RGame.SCALE_FACTOR;
        float w = 100 * RGame.SCALE_FACTOR;
        float y = getY() - w;
        bodyAnim.play(SKILL, fast);
        bodyAnim.setMode(1);
        bodyAnim2.play(SKILL, fast, new SpawnAttackListener(this, debug, x, y, dir, w, path, bi3));
        bodyAnim2.setMode(1);
    }
    
    /**
     * Speeds are reset to the defaults before SKILL_START1, so slowed or sped-up playback from
     * earlier phases does not carry into the cast. SkillCastListener on the second player carries
     * delay, fast, path and the flags onward.
     */
    void playSkillStart(int delay, int fast, Array<Integer> path, boolean c1, boolean bi3) {
        bodyAnim2.setSpeed(bodyAnim2.getDefaultSpeed());
        bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
        bodyAnim.play(SKILL_START1, 0);
        bodyAnim2.play(SKILL_START1, 0, new SkillCastListener(this, delay, fast, path, c1, bi3));
    }

    /**
     * Picks the target nearest to the boss's offset point by squared distance; because the test is
     * <=, a tie goes to the later target in the array. nextY copies that target's y, but nextX is
     * 120 to 210 scaled units ahead of the boss in its facing direction, whatever the target's x.
     * For example, a flipped boss at x 500 with a roll of 150 gets nextX 650.
     */
    final void prepareSkill() {
        // init 
        hasTarget = false;
        attacked = false;
        
        final Array<Target> zombies = ZombiePool.getInstance().getTargets();
        float px;
        float py;
        float dist;
        float minDist = Float.MAX_VALUE;
        for (int i = 0; i < zombies.size; i++) {
            px = zombies.get(i).getCenterX() - getOffsetX();
            py = zombies.get(i).getCenterY() - getOffsetY();
            // Squared distance skips the square root; the ordering of distances is the same.
            dist = px * px + py * py;
            if (dist <= minDist) {
                nextY = zombies.get(i).getPositionY();
                if (isFlippedHorizontal()) {
                    nextX = getX() + MathUtils.random(120 * RGame.SCALE_FACTOR, 210 * RGame.SCALE_FACTOR);
                } else {
                    nextX = getX() - MathUtils.random(120 * RGame.SCALE_FACTOR, 210 * RGame.SCALE_FACTOR);
                }
                hasTarget = true;
                minDist = dist;
            }
        }

        DebugLog.logInfo("SBossFatLady::prepareSkill2_3() - ", nextX, nextY, getX(), getY(), isFlippedHorizontal());

        if (!hasTarget) {
            // With no target, hasTarget stays false, so onManagedUpdate does not start a dash.
            roar();
        } else {
            frozen2 = false;
            bodyAnim.setDirection(1);
            bodyAnim2.setDirection(1);
            bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
            bodyAnim2.setSpeed(bodyAnim2.getDefaultSpeed());
            // Clears modifiers, tint and knockback so leftover hit reactions do not interfere with
            // the dash that starts here.
            clearEntityModifiers();
            setColor(1f, 1f, 1f);
            if (isKnockedBack) isKnockedBack = false;
            
            animName = "run";
            if (isActive) {
                attackWidth = MathUtils.random(2.0f, 2.5f) * sizeWidth;
            } else {
                attackWidth = MathUtils.random(2.0f, 2.5f) * sizeWidth;
            }
            // Vertical speed is half the horizontal. For example, sizeWidth 100 gives attackWidth
            // 200–250 and attackHeight 100–125, a flattened ellipse.
            attackHeight = attackWidth * 0.5f;
            
            // The angle from the offset point toward the destination is turned by
            // GameSession.ellipsePoint into a point on an ellipse with radii attackWidth and
            // attackHeight. That point goes to the parent's containsPoint, the same step
            // onManagedUpdate repeats each frame while the dash continues.
            float dx = nextX - getOffsetX();
            float angle = MathUtils.atan2(nextY - getOffsetY(), dx);
            float[] ellipse = GameSession.ellipsePoint(angle, attackWidth, attackHeight);
            super.containsPoint(ellipse[0], ellipse[1]);
            
            bodyAnim.play(animName, false);
            bodyAnim2.play(animName, false);

            DebugLog.logInfo("SBossBigDaddy::prepareSkill1_3() - mNextX = ", nextX, " mNextY = ", nextY);
        }
    }
    
    @Override
    public void followTarget(Target t) {
        // At difficulty 3 the boss never chases; movement comes from pickWanderTarget and
        // updateMovement.
        if (MissionManager.getInstance().getCurrent().getMissionType() != 3) {
            super.followTarget(t);
        }
    }
    
    @Override
    public void setAction(Zombie owner, int id) {
        // The parent's setup runs first; the two callbacks are then appended to spawnCallbacks.
        super.setAction(owner, id);
        spawnCallbacks.add(new SpawnPlanCallback(this));
        spawnCallbacks.add(new PhaseFiveCallback(this));
        
        if (MissionManager.getInstance().getCurrent().getMissionType() == 3) {
            // At mission type 3, the x bounds come from the hero's getSkillProgress and
            // getEffectiveRange, and the y bounds are 30 scaled units inside BOTTOM_Y and TOP_Y.
            // The first wander point is picked right away.
            Hero hero = EntityFactory.getInstance().getHero();
            maxX3 = hero.getEffectiveRange();
            minX3 = hero.getSkillProgress();
            minY3 = BaseCharacter.BOTTOM_Y + RGame.SCALE_FACTOR * 30F;
            maxY3 = BaseCharacter.TOP_Y - RGame.SCALE_FACTOR * 30F;
            pickWanderTarget();
        } 
        
        attackTimer3 = MathUtils.random(1.5f, 3.0f);
    }
    
    @Override
    protected void updateAnimation(float dt) {
        // In bike racing with canHit set, updateAi takes over, and none of the state logic below
        // runs.
        if (Mission.isBikeRacing(difficultyLevel) && canHit) {
            updateAi(dt);
        } else if (aiState == 0) {
            attacking = false;
        } else if (aiState == 1) {
            // State 1 is a timed attack phase; when stateTimer reaches zero it switches to state 2
            // with a 4 to 6 second idleTimer2.
            stateTimer -= dt;
            if (stateTimer <= 0) {
                aiState = 2;
                idleTimer2 = MathUtils.random(4.0f, 6.0f);
            }
            if (canMove) {
                // sendAnimEvent fires only on a change: -1 when the target is lost, 0 for a new
                // Backup target, and 1 for any other new target. currentTarget is then replaced,
                // possibly with null.
                Target t = findTarget();
 
                if (t == null) {
                    if (currentTarget != null) {
                        sendAnimEvent(-1);
                    }
                } else {
                    if (currentTarget == null || t != currentTarget) {
                        if (t instanceof Backup) {
                            sendAnimEvent(0);
                        } else {
                            sendAnimEvent(1);
                        }
                    }
                }
                currentTarget = t;
            }
            if (currentTarget != null) {
                // A target to the right sets flipped to true, matching the positive x offsets used
                // elsewhere when flipped.
                if (currentTarget.getPositionX() - getX() > 0) {
                    setFlippedHorizontal2(true);
                } else {
                    setFlippedHorizontal2(false);
                }
            } 
        } else if (aiState == 2) {
            if (idleTimer2 > 0) {
                idleTimer2 -= dt;
                // When the idle time runs out, a new attack phase starts: 2.5 to 5 seconds when
                // isActive() is true, 1.25 to 2.5 otherwise. stateDuration keeps the starting
                // length.
                if (idleTimer2 <= 0) {
                    if (isActive()) {
                        stateTimer = MathUtils.random(2.5f, 5.0f);
                    } else {
                        stateTimer = MathUtils.random(1.25f, 2.5f);
                    }
                    stateDuration = stateTimer;
                    aiState = 1;
                    attack();
                    return;
                }
            }
            if (canMove) {
                Target t = findTarget();
                if (t == null) {
                    if (currentTarget != null) {
                        sendAnimEvent(-1);
                    }
                } else {
                    if (currentTarget == null || t != currentTarget) {
                        if (t instanceof Backup) {
                            sendAnimEvent(0);
                        } else {
                            sendAnimEvent(1);
                        }
                    }
                }
                currentTarget = t;
            }
            if (currentTarget != null) {
                // A target already in reach skips the rest of the idle and starts the attack phase
                // immediately.
                if (canAttackTarget(currentTarget)) {
                    if (isActive()) {
                        stateTimer = MathUtils.random(2.5f, 5.0f);
                    } else {
                        stateTimer = MathUtils.random(1.25f, 2.5f);
                    }
                    stateDuration = stateTimer;
                    aiState = 1;
                    attack();
                    return;
                }
                
                if (currentTarget.getPositionX() - getX() > 0) {
                    setFlippedHorizontal2(true);
                } else {
                    setFlippedHorizontal2(false);
                }

                // follow target
                followTarget(currentTarget);
            } else {
                // With no target, attack() is called on every update this branch is reached.
                attack();
            }
        }
    }
    
    @Override
    protected void updateMovement(float dt) {
        if (aiState == 0) {
            attacking = false;
        } else if (aiState == 1) {
            // Same attack phase as in updateAnimation, except that expiry picks a new wander point
            // instead of starting an idle timer.
            stateTimer -= dt;
            if (stateTimer <= 0) {
                aiState = 2;
                pickWanderTarget();
            }
            if (canMove) {
                Target t = findTarget();
                if (t == null) {
                    if (currentTarget != null) {
                        sendAnimEvent(-1);
                    }
                } else {
                    if (currentTarget == null || t != currentTarget) {
                        if (t instanceof Backup) {
                            sendAnimEvent(0);
                        } else {
                            sendAnimEvent(1);
                        }
                    }
                }
                currentTarget = t;
            }
            if (currentTarget != null) {
                if (currentTarget.getPositionX() - getX() > 0) {
                    setFlippedHorizontal2(true);
                } else {
                    setFlippedHorizontal2(false);
                }
            } 
        } else {
            // Any non-zero state other than 1 steers toward the wander point while moving and not
            // knocked back.
            if (moving && !isKnockedBack) {
                final float dx = nextX - getOffsetX();
                final float dy = nextY - getOffsetY();
                // Arrival needs both axes within 20 scaled units; at scale 1 an offset of (15,
                // -10) counts as arrived. The new attack phase lasts 1.5 to 4.5 seconds, and
                // stateDuration is not updated here.
                if (Math.abs(dx) < 20 * RGame.SCALE_FACTOR && Math.abs(dy) < 20 * RGame.SCALE_FACTOR) {
                        stateTimer = MathUtils.random(1.5f, 4.5f);
                        moving = false;
                        aiState = 1;
                        attack();
                        return;
                }
  
                final float angle = MathUtils.atan2(dy, dx);
                final float[] ellipse = GameSession.ellipsePoint(angle, attackWidth, attackHeight);
                containsPoint(ellipse[0], ellipse[1]);
            }
        }
    }
    
    @Override
    protected void pickWanderTarget() {
        if (MissionManager.getInstance().getCurrent().getMissionType() == 3) {
            Hero hero = EntityFactory.getInstance().getHero();
            moving = true;
            // The random integer is scaled after it is rolled, so at scale 1 with an effective
            // range of 2000 and a roll of 300, nextX is 1700.
            nextX = hero.getEffectiveRange() - MathUtils.random(150, 450) * RGame.SCALE_FACTOR;
            nextY = MathUtils.random(minY3, maxY3);

            DebugLog.logInfo("SBossEinstein::getNextPoint() - hero.getStartCamera() = ", hero.getSkillProgress(), " -- hero.getEndCamera() = ", hero.getEffectiveRange());
            DebugLog.logInfo("SBossEinstein::getNextPoint() - mNextX = ", nextX, " -- mNextY = ", nextY);

            // Clamping to the maximum first and then the minimum means minY3 wins if the bounds
            // cross.
            if (nextY > maxY3) {
                nextY = maxY3;
            }

            if (nextY < minY3) {
                nextY = minY3;
            }
        } else {
            Hero dude = EntityFactory.getInstance().getHero();
            moving = true;
            dude.getAimOffsetY();
            // The boss stays on its current side of the hero, 300 to 450 scaled units away. It
            // crosses to the other side only when the hero is within 450 units of
            // getEffectiveRange (boss on the right) or of getSkillProgress (boss on the left).
            if (getX() > dude.getX()) {
                if (dude.getX() < (dude.getEffectiveRange() - 450 * RGame.SCALE_FACTOR)) {
                    nextX = dude.getX() + MathUtils.random(300, 450) * RGame.SCALE_FACTOR;
                
                    DebugLog.logInfo("SBossEinstein::getNextPoint() - move right");
                } else {
                    nextX = dude.getX() - MathUtils.random(300, 450) * RGame.SCALE_FACTOR;

                    DebugLog.logInfo("SBossEinstein::getNextPoint() - move left");
                }
            } else {
                if (dude.getX() > (dude.getSkillProgress() + 450 * RGame.SCALE_FACTOR)) {
                    nextX = dude.getX() - MathUtils.random(300, 450) * RGame.SCALE_FACTOR;

                    DebugLog.logInfo("SBossEinstein::getNextPoint() - move left");
                } else {
                    nextX = dude.getX() + MathUtils.random(300, 450) * RGame.SCALE_FACTOR;

                    DebugLog.logInfo("SBossEinstein::getNextPoint() - move right");
                }
            }
            nextY = MathUtils.random(minY3, maxY3);

            // These clamps use the mission type 3 bounds, in the same order as above, so minX3
            // wins if minX3 exceeds maxX3.
            if (nextX > maxX3) {
                nextX = maxX3;
            }

            if (nextX < minX3) {
                nextX = minX3;
            }
            
            if (nextY > maxY3) {
                nextY = maxY3;
            }

            if (nextY < minY3) {
                nextY = minY3;
            }
        }        
    }

    @Override
    protected Point pickRandomAttackPoint() {
        int dir;
        Point point = null;

        // Each candidate Point stores an attack kind in x (0 or 1) and a direction in y; a
        // direction of 0 means no candidate of that kind.
        Array<Point> cons = new Array<Point>();

        if (MissionManager.getInstance().getCurrent().getMissionType() == 3) {
            // At mission type 3 only kind 0 is offered, with a reach of positions[0][0] plus 60
            // scaled units, which is 540 at scale 1.
            dir = getMoveDirectionX(positions[0][0] + 60 * RGame.SCALE_FACTOR);
            if (dir != 0) {
                cons.add(new Point(0, dir));
            }
        } else {
            dir = getTargetDirection(positions[0][0], positions[0][1]);
            if (dir != 0) {
                cons.add(new Point(0, dir));
            }
            dir = findTargetDirection(positions[2][0], positions[2][1], positions[2][2]);

            if (dir != 0) {
                cons.add(new Point(1, dir));
            }
        }

        final int size = cons.size;
        if (size > 0) {
            // MathUtils.random with ints includes both ends, so each candidate is equally likely;
            // with no candidates the method returns null.
            point = cons.get(MathUtils.random(0, size - 1));
        }
        return point;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        // In bike racing, the dash and recovery logic below is skipped, and only the parent update
        // runs.
        if (Mission.isBikeRacing(difficultyLevel)) {
            return;
        }

        if (aiState == 0) {
            if (burnState == 5 && !attacked && hasTarget) {
                DebugLog.logInfo("SBossFatLady::onManagedUpdate() - ", velocityX, mX, nextX, velocityY, mY, nextY);
                // The dash ends once any axis with non-zero velocity has reached or passed its
                // target coordinate. For example, velocityX 3 with mX 652 and nextX 650 stops the
                // dash even if y is still short.
                if ((velocityX > 0 && mX >= nextX) || (velocityX < 0 && mX <= nextX) || (velocityY > 0 && mY >= nextY)
                        || (velocityY < 0 && mY <= nextY)) {
                    setVelocity(0f, 0f);
                    
                    if (isActive) {
                        animName = "run";
                    } else {
                        animName = "walk";
                    }
                    attacked = true;
                    
                    // Restores the normal attack ellipse in place of the enlarged one prepareSkill
                    // set for the dash.
                    if (isActive) {
                        attackWidth = normalWidth;
                        attackHeight = normalHeight;
                    } else {
                        attackWidth = sizeWidth;
                        attackHeight = sizeHeight;
                    }

                    // path holds the indices 0 to BLOOD_PIECE_PAIRS.length - 2; a length of 5
                    // gives 0, 1, 2, 3.
                    Array<Integer> path = new Array<>();
                    for (int i = 0; i < BloodEffects.BLOOD_PIECE_PAIRS.length - 1; i++) {
                        path.add(i);
                    }

                    // A roll of 0 out of 0 to 9, so a 10% chance, picks delay 3 to 4, speed 2 to 4
                    // and a true last flag; otherwise delay 2 to 3, speed 3 to 5 and false.
                    int type = MathUtils.random(0, 9);
                    if (1 > type) {
                        playSkillStart(MathUtils.random(3, 4), MathUtils.random(2, 4), path, true, true);
                    } else {
                        playSkillStart(MathUtils.random(2, 3), MathUtils.random(3, 5), path, true, false);
                    }
                } else {
                    // Still travelling: the steering point is recomputed from the current position
                    // on every update.
                    float dx = nextX - getOffsetX();
                    float angle = MathUtils.atan2(nextY - getOffsetY(), dx);
                    float[] ellipse = GameSession.ellipsePoint(angle, attackWidth, attackHeight);

                    DebugLog.logInfo("SBossBigDaddy::onManagedUpdate() - ", ellipse[0], ellipse[1], attackWidth, attackHeight);
                    super.containsPoint(ellipse[0], ellipse[1]);
                }
            }
        } else if (aiState == 1 || aiState == 2) {
            // attackTimer3 counts down only while a target sits inside positions[1] and pauses
            // otherwise.
            int locked = getTargetDirection(positions[1][0], positions[1][1]);
            // locked is non-zero while a target sits inside the positions[1] box; 1 turns the boss
            // to flipped, and any other non-zero value turns it back.
            if (locked != 0) {
                attackTimer3 -= pSecondsElapsed;
                if (attackTimer3 < 0) {
                    // The ice-break effect and sound run only while burnTimer2 is positive, before
                    // the reset below clears it.
                    if (burnTimer2 > 0) {
                        float offsetY = getBodyHeight() / 2;
                        BloodEffects.showIceBreak(getX(), getY() - offsetY, offsetY, mZIndex + 1, flippedHorizontal ? -1 : 1, true, 1.5f);
                        AudioManager.playSoundOnce(61);
                    }

                    // Burn, knockback and action state are zeroed and the boss is stopped, so the
                    // recovery starts neutral. Setting aiState to 0 returns control to the dash
                    // branch once burnState is 5 again.
                    burnTimer = 0;
                    burnFlashing = false;
                    knockbackY = 0;
                    burnFlashTimer = 0;
                    burnTickTimer = 0;
                    burnTimer2 = 0;
                    aiState = 0;
                    attacking = false;
                    readyToAct = false;
                    actionTimer = 0f;
                    setVelocity(0f, 0f);

                    if (locked == 1) {
                        setFlippedHorizontal2(true);
                    } else {
                        setFlippedHorizontal2(false);
                    }

                    playSkillRecovery();
                    attackTimer3 = MathUtils.random(2.0f, 5.0f);
                }
            }
        }
    }
    
    @Override
    protected void onIdle() {
        super.onIdle();
        
        // After the parent's idle handling, the boss goes to state 0, stops, and starts a cast
        // with no delay, speed 3 to 5 and both flags false.
        aiState = 0;
        
        setVelocity(0f, 0f);

        Array<Integer> path = new Array<>();
        for (int i = 0; i < BloodEffects.BLOOD_PIECE_PAIRS.length - 1; i++) {
            path.add(i);
        }
        int type = MathUtils.random(3, 5);
        playSkillStart(0, type, path, false, false);
    }

    @Override
    protected boolean isAttackable2() {
        return burnState == 5;
    }

    /**
     * Resets tint, knockback and playback speeds, then plays SKILL2 on both players.
     * SpecialSkillListener on the second player calls showMissMessage at frame 20 and moves the
     * boss when the animation ends.
     */
    protected void playSkillRecovery() {
        // burnState 4 turns isAttackable2 off and blocks the dash branch until something sets
        // it back to 5.
        burnState = 4;
        // Clears the shared latch so SpecialSkillListener fires once in this run.
        frozen2 = false;

        clearEntityModifiers();
        setColor(1f, 1f, 1f);
        if (isKnockedBack) isKnockedBack = false;
        
        bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
        bodyAnim2.setSpeed(bodyAnim2.getDefaultSpeed());

        bodyAnim.play(SKILL2, 0);
        bodyAnim2.play(SKILL2, 0, new SpecialSkillListener(this));
    }

    /**
     * Deals blastPower*2 to every target inside a strictly bounded box in front of the boss. At scale
     * 1, facing right at (500, 300), that box is x 500–770 and y 261–339.
     */
    protected void showMissMessage() {
        float dx1 = getX();
        float dx2 = getX() + positions[1][0] + 60 * RGame.SCALE_FACTOR;
        // Facing left mirrors the box: at scale 1 and x 500 it spans x 230 to 500.
        if (!isFlippedHorizontal()) {
            dx1 = getX() - positions[1][0] - 60 * RGame.SCALE_FACTOR;
            dx2 = getX();
        }

        float dy1 = getY() - positions[1][1];
        float dy2 = getY() + positions[1][1];

        boolean isHit = false;
        final Array<Target> targets = ZombiePool.getInstance().getTargets();
        final int size = targets.size;
        for (int i = size - 1; i >= 0; i--) {
            Target t = targets.get(i);
            
            float x = t.getPositionX();
            float y = t.getPositionY();
            if (x > dx1 && x < dx2 && y > dy1 && y < dy2) {
                // The last argument passes the facing sign, 1 when flipped and -1 otherwise; only
                // a positive return on a living target counts as a hit.
                if (t.takeDamage(blastPower * 2, 0, 0, 0f, isFlippedHorizontal() ? 1 : -1) > 0) {
                    if (t.isAlive()) {
                        // The text appears only when some target in the box returned positive
                        // damage while alive.
                        isHit = true;
                    }
                }
            }
        }

        // One of three sounds, each with a one-in-three chance, plays whether or not anything was
        // hit.
        int random = MathUtils.random(0, 2);
        if (random == 0) {
            AudioManager.playSoundOnce(18);
        } else if (random == 1) {
            AudioManager.playSoundOnce(56);
        } else if (random == 2) {
            AudioManager.playSoundOnce(57);
        }

        // The text is shown only when damage text is enabled and something was hit; Vietnamese
        // places it 21 scaled units above the body, and every other language uses 9.
        if (GameConfig.isDamageTextEnabled()) {
            if (isHit) {
                int languageCode = RGame.getContext().getGameRef().getLanguage().getCode();
                if (languageCode == LanguageManager.Language.TH.getCode()) {
                    TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getBodyHeight() - 9 * RGame.SCALE_FACTOR).setColor(1f, 1f, 1f);
                } else if (languageCode == LanguageManager.Language.VI.getCode()) {
                    TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getBodyHeight() - 21 * RGame.SCALE_FACTOR).setColor(1f, 1f, 1f);
                } else if (languageCode == LanguageManager.Language.RU.getCode()) {
                    TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getBodyHeight() - 9 * RGame.SCALE_FACTOR).setColor(1f, 1f, 1f);
                } else {
                    TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getBodyHeight() - 9 * RGame.SCALE_FACTOR).setColor(1f, 1f, 1f);
                }
            }
        }
    }
}
