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

/**
 * aiState 0 covers the dash and skill cast, 1 is a timed phase counted down by stateTimer, and 2
 * chases or wanders. Difficulty 3 swaps chasing for wandering.
 */
public class SkillBoss extends BossZombie {
    public static String SKILL_START1 = "skill_start1";
    public static String SKILL_START2 = "skill_start2";
    public static String SKILL_END = "skill_end";
    public static String SKILL = "skill";
    public static String SKILL2 = "skill2";

    int castIndex;
    int castCount;
    private boolean attacked;
    private float nextX;
    private float nextY;
    
    private float attackTimer3;
    private float minX3;
    private float minY3;
    private float maxX3;
    private float maxY3;
    private boolean hasTarget = false;
    private boolean moving;

    public SkillBoss(SortableLayer gameScreen, IEntity skillLayer) {
        super(gameScreen, skillLayer);

        attacked = false;

        // ranges[0] is the x/y reach for attack points, ranges[1] the lock-on and hit box, and
        // ranges[2] the three values for findTargetDirection.
        ranges = new float[][] { { 480 * RGame.SCALE_FACTOR, 30 * RGame.SCALE_FACTOR }, { 210 * RGame.SCALE_FACTOR, 39 * RGame.SCALE_FACTOR },
                { 720 * RGame.SCALE_FACTOR, 240 * RGame.SCALE_FACTOR, 240 * RGame.SCALE_FACTOR } };
    }

    private void playSkillAttack(int fast, Array<Integer> path, boolean bi3, boolean debug) {
        // dir is +1 when flipped (facing right). The spawn point is 100 scaled units ahead and 100
        // above.
        int dir = isFlippedHorizontal() ? 1 : -1;
        float x = getX() + (flippedHorizontal ? 1 : -1) * 100 * RGame.SCALE_FACTOR;
        float w = 100 * RGame.SCALE_FACTOR;
        float y = getY() - w;
        basePlayer.play(SKILL, fast);
        basePlayer.setMode(1);
        leadPlayer.play(SKILL, fast, new SpawnAttackListener(this, debug, x, y, dir, w, path, bi3));
        leadPlayer.setMode(1);
    }
    
    /**
     * Both players start SKILL_START1 at speed 0. delay, fast, path and the flags only reach
     * SkillCastListener.
     */
    private void playSkillStart(int delay, int fast, Array<Integer> path, boolean c1, boolean bi3) {
        leadPlayer.setDirection(leadPlayer.getDefaultSpeed());
        basePlayer.setDirection(basePlayer.getDefaultSpeed());
        basePlayer.play(SKILL_START1, 0);
        leadPlayer.play(SKILL_START1, 0, new SkillCastListener(this, delay, fast, path, c1, bi3));
    }

    /**
     * Aims a dash at the nearest target and cancels the skill when there are no targets.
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
            px = zombies.get(i).getCenterX() - getBaseX();
            py = zombies.get(i).getCenterY() - getBaseY();
            // Squared distance is enough for comparison. Because the test is <=, a later target
            // wins ties.
            dist = px * px + py * py;
            if (dist <= minDist) {
                nextY = zombies.get(i).getPositionY();
                // nextX ignores the target's X: it is 120–210 scaled units ahead in the current
                // facing. Only nextY comes from the target.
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
            cancelSkill();
        } else {
            frozen2 = false;
            basePlayer.setDirection(1);
            leadPlayer.setDirection(1);
            basePlayer.setDirection(basePlayer.getDefaultSpeed());
            leadPlayer.setDirection(leadPlayer.getDefaultSpeed());
            clearEntityModifiers();
            setColor(1f, 1f, 1f);
            if (knockedBack) knockedBack = false;
            
            currentAnim = "run";
            if (running) {
                speedX = MathUtils.random(2.0f, 2.5f) * walkSpeedX;
            } else {
                speedX = MathUtils.random(2.0f, 2.5f) * walkSpeedX;
            }
            // Vertical speed is half the horizontal. For example, walkSpeedX 100 gives speedX
            // 200–250 and speedY 100–125, a flattened ellipse.
            speedY = speedX * 0.5f;
            
            float dx = nextX - getBaseX();
            // atan2 aims at the dash point, and ellipsePoint turns that angle into a velocity on
            // the speed ellipse.
            float angle = MathUtils.atan2(nextY - getBaseY(), dx);
            float[] ellipse = GameSession.ellipsePoint(angle, speedX, speedY);
            super.applyVelocity(ellipse[0], ellipse[1]);
            
            basePlayer.playLoop(currentAnim);
            leadPlayer.playLoop(currentAnim);

            DebugLog.logInfo("SBossBigDaddy::prepareSkill1_3() - mNextX = ", nextX, " mNextY = ", nextY);
        }
    }
    
    @Override
    public void followTarget(Target t) {
        // At difficulty 3 the boss never chases; movement comes from pickWanderTarget and
        // seekTarget.
        if (MissionManager.getInstance().getCurrent().getDifficulty() != 3) {
            super.followTarget(t);
        }
    }
    
    @Override
    public void setAction(Zombie owner, int id) {
        super.setAction(owner, id);
        // Every call appends both callbacks.
        spawnCallbacks.add(new SpawnPlanCallback(this));
        spawnCallbacks.add(new PhaseFiveCallback(this));
        
        if (MissionManager.getInstance().getCurrent().getDifficulty() == 3) {
            Hero hero = EntityFactory.getInstance().getHero();
            // X bounds come from the hero's getSkillProgress and getEffectiveRange. Y bounds are
            // kept 30 scaled units inside BOTTOM_Y and TOP_Y.
            maxX3 = hero.getEffectiveRange();
            minX3 = hero.getSkillProgress();
            minY3 = BaseCharacter.BOTTOM_Y + RGame.SCALE_FACTOR * 30F;
            maxY3 = BaseCharacter.TOP_Y - RGame.SCALE_FACTOR * 30F;
            pickWanderTarget();
        } 
        
        // First countdown before the lock-on special in onManagedUpdate can fire.
        attackTimer3 = MathUtils.random(1.5f, 3.0f);
    }
    
    /**
     * State 1 counts down, then moves to 2 with a 4–6 s idle timer. State 2 returns to 1 and
     * attacks when that timer runs out or the target is in range.
     */
    @Override
    protected void updateAnimation(float dt) {
        if (Mission.isBikeRacing(levelType) && riding) {
            updateRacing(dt);
        } else if (aiState == 0) {
            aiActive = false;
        } else if (aiState == 1) {
            stateTimer -= dt;
            if (stateTimer <= 0) {
                aiState = 2;
                idleTimer2 = MathUtils.random(4.0f, 6.0f);
            }
            if (autoTarget) {
                Target t = findTarget();
 
                if (t == null) {
                    if (currentTarget != null) {
                        // The callback fires only on a change: -1 when the target is lost, 0 for a
                        // Backup, 1 otherwise.
                        onTargetChanged(-1);
                    }
                } else {
                    if (currentTarget == null || t != currentTarget) {
                        if (t instanceof Backup) {
                            onTargetChanged(0);
                        } else {
                            onTargetChanged(1);
                        }
                    }
                }
                currentTarget = t;
            }
            if (currentTarget != null) {
                // Flipped means facing right, toward a target with larger X.
                if (currentTarget.getPositionX() - getX() > 0) {
                    setFlippedHorizontal2(true);
                } else {
                    setFlippedHorizontal2(false);
                }
            } 
        } else if (aiState == 2) {
            // idleTimer2 ticks only while positive, so it fires once until the next 1→2 transition
            // resets it.
            if (idleTimer2 > 0) {
                idleTimer2 -= dt;
                if (idleTimer2 <= 0) {
                    if (isEnraged()) {
                        stateTimer = MathUtils.random(2.5f, 5.0f);
                    } else {
                        stateTimer = MathUtils.random(1.25f, 2.5f);
                    }
                    stateDuration = stateTimer;
                    aiState = 1;
                    attack();
                    // Returning here keeps the same frame from also following the target.
                    return;
                }
            }
            if (autoTarget) {
                Target t = findTarget();
                if (t == null) {
                    if (currentTarget != null) {
                        onTargetChanged(-1);
                    }
                } else {
                    if (currentTarget == null || t != currentTarget) {
                        if (t instanceof Backup) {
                            onTargetChanged(0);
                        } else {
                            onTargetChanged(1);
                        }
                    }
                }
                currentTarget = t;
            }
            if (currentTarget != null) {
                if (isInAttackRange(currentTarget)) {
                    if (isEnraged()) {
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
                // With no target, attack() runs on every such frame; aiState is left unchanged.
                attack();
            }
        }
    }
    
    /**
     * Same state 1 as updateAnimation, but expiry picks a wander point. Any other nonzero state
     * steers toward that point.
     */
    @Override
    protected void seekTarget(float dt) {
        if (aiState == 0) {
            aiActive = false;
        } else if (aiState == 1) {
            stateTimer -= dt;
            if (stateTimer <= 0) {
                aiState = 2;
                pickWanderTarget();
            }
            if (autoTarget) {
                Target t = findTarget();
                if (t == null) {
                    if (currentTarget != null) {
                        onTargetChanged(-1);
                    }
                } else {
                    if (currentTarget == null || t != currentTarget) {
                        if (t instanceof Backup) {
                            onTargetChanged(0);
                        } else {
                            onTargetChanged(1);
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
            // Knockback pauses steering without clearing moving, so travel resumes afterwards.
            if (moving && !knockedBack) {
                final float dx = nextX - getBaseX();
                final float dy = nextY - getBaseY();
                // Arrival is a per-axis box, within 20 scaled units on each axis, not a radius.
                if (Math.abs(dx) < 20 * RGame.SCALE_FACTOR && Math.abs(dy) < 20 * RGame.SCALE_FACTOR) {
                        stateTimer = MathUtils.random(1.5f, 4.5f);
                        moving = false;
                        aiState = 1;
                        attack();
                        return;
                }
  
                final float angle = MathUtils.atan2(dy, dx);
                final float[] ellipse = GameSession.ellipsePoint(angle, speedX, speedY);
                applyVelocity(ellipse[0], ellipse[1]);
            }
        }
    }
    
    @Override
    protected void pickWanderTarget() {
        if (MissionManager.getInstance().getCurrent().getDifficulty() == 3) {
            Hero hero = EntityFactory.getInstance().getHero();
            moving = true;
            // nextX lands 150–450 scaled units left of getEffectiveRange in whole scaled-unit
            // steps, and is not clamped.
            nextX = hero.getEffectiveRange() - MathUtils.random(150, 450) * RGame.SCALE_FACTOR;
            nextY = MathUtils.random(minY3, maxY3);

            DebugLog.logInfo("SBossEinstein::getNextPoint() - hero.getStartCamera() = ", hero.getSkillProgress(), " -- hero.getEndCamera() = ", hero.getEffectiveRange());
            DebugLog.logInfo("SBossEinstein::getNextPoint() - mNextX = ", nextX, " -- mNextY = ", nextY);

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
            // The point goes 300–450 from the hero on the boss's side, unless that side leaves
            // under 450 units. For example, with the hero at 1000, the boss to the right and a
            // range of 2000, 1000 < 1550 gives nextX 1300–1450.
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

        Array<Point> cons = new Array<Point>();

        if (MissionManager.getInstance().getCurrent().getDifficulty() == 3) {
            dir = getMoveDirectionX(ranges[0][0] + 60 * RGame.SCALE_FACTOR);
            if (dir != 0) {
                cons.add(new Point(0, dir));
            }
        } else {
            dir = getTargetDirection(ranges[0][0], ranges[0][1]);
            if (dir != 0) {
                cons.add(new Point(0, dir));
            }
            dir = findTargetDirection(ranges[2][0], ranges[2][1], ranges[2][2]);

            if (dir != 0) {
                cons.add(new Point(1, dir));
            }
        }

        final int size = cons.size;
        if (size > 0) {
            point = cons.get(MathUtils.random(0, size - 1));
        }
        return point;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        // Racing skips all boss AI below, but super still runs.
        if (Mission.isBikeRacing(levelType)) {
            return;
        }

        if (aiState == 0) {
            // The dash runs only in burnState 5. The attacked latch makes the cast start once per
            // prepareSkill.
            if (burnState == 5 && !attacked && hasTarget) {
                DebugLog.logInfo("SBossFatLady::onManagedUpdate() - ", velocityX, mX, nextX, velocityY, mY, nextY);
                // The dash ends once the position passes the goal on any axis that is moving, so
                // reaching Y first also stops it.
                if ((velocityX > 0 && mX >= nextX) || (velocityX < 0 && mX <= nextX) || (velocityY > 0 && mY >= nextY)
                        || (velocityY < 0 && mY <= nextY)) {
                    setVelocity(0f, 0f);
                    
                    if (running) {
                        currentAnim = "run";
                    } else {
                        currentAnim = "walk";
                    }
                    attacked = true;
                    
                    if (running) {
                        speedX = runSpeedX;
                        speedY = runSpeedY;
                    } else {
                        speedX = walkSpeedX;
                        speedY = walkSpeedY;
                    }

                    // The path holds indices 0 to length-2 of BLOOD_PIECE_PAIRS. For example,
                    // length 5 gives 0..3, and length 1 or less gives an empty path.
                    Array<Integer> path = new Array<>();
                    for (int i = 0; i < BloodEffects.BLOOD_PIECE_PAIRS.length - 1; i++) {
                        path.add(i);
                    }

                    // random(0, 9) is inclusive, so the first variant (delay 3–4, fast 2–4, bi3)
                    // has a 1-in-10 chance.
                    int type = MathUtils.random(0, 9);
                    if (1 > type) {
                        playSkillStart(MathUtils.random(3, 4), MathUtils.random(2, 4), path, true, true);
                    } else {
                        playSkillStart(MathUtils.random(2, 3), MathUtils.random(3, 5), path, true, false);
                    }
                } else {
                    float dx = nextX - getBaseX();
                    float angle = MathUtils.atan2(nextY - getBaseY(), dx);
                    float[] ellipse = GameSession.ellipsePoint(angle, speedX, speedY);

                    DebugLog.logInfo("SBossBigDaddy::onManagedUpdate() - ", ellipse[0], ellipse[1], speedX, speedY);
                    super.applyVelocity(ellipse[0], ellipse[1]);
                }
            }
        } else if (aiState == 1 || aiState == 2) {
            // attackTimer3 counts down only while a target sits inside ranges[1] and pauses
            // otherwise.
            int locked = getTargetDirection(ranges[1][0], ranges[1][1]);
            if (locked != 0) {
                attackTimer3 -= pSecondsElapsed;
                if (attackTimer3 < 0) {
                    if (freezeTimer > 0) {
                        float offsetY = getBodyHeight() / 2;
                        // Ice shards spawn at mid-body height.
                        BloodEffects.showIceBreak(getX(), getY() - offsetY, offsetY, mZIndex + 1, flippedHorizontal ? -1 : 1, true, 1.5f);
                        AudioManager.playSoundOnce(61);
                    }

                    effectTimer = 0;
                    effectActive = false;
                    effectStrength = 0;
                    effectElapsed = 0;
                    effectTick = 0;
                    freezeTimer = 0;
                    // aiState 0 with burnState 4 from playSkillRecovery keeps the dash branch
                    // above from running during the special.
                    aiState = 0;
                    aiActive = false;
                    readyToAct = false;
                    actionTimer = 0f;
                    setVelocity(0f, 0f);

                    // locked == 1 means the target is to the right.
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
        
        // Enters the cast state at once with no start delay.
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
    protected boolean hasSpecialAttack() {
        return burnState == 5;
    }

    protected void playSkillRecovery() {
        // burnState 4 turns hasSpecialAttack off and blocks the dash branch until something sets
        // it back to 5.
        burnState = 4;
        frozen2 = false;

        clearEntityModifiers();
        setColor(1f, 1f, 1f);
        if (knockedBack) knockedBack = false;
        
        basePlayer.setDirection(basePlayer.getDefaultSpeed());
        leadPlayer.setDirection(leadPlayer.getDefaultSpeed());

        basePlayer.play(SKILL2, 0);
        leadPlayer.play(SKILL2, 0, new SpecialSkillListener(this));
    }

    /**
     * Deals damage*2 to every target inside a strictly bounded box in front of the boss. At scale
     * 1, facing right at (500, 300), that box is x 500–770 and y 261–339.
     */
    protected void showMissMessage() {
        float dx1 = getX();
        float dx2 = getX() + ranges[1][0] + 60 * RGame.SCALE_FACTOR;
        if (!isFlippedHorizontal()) {
            dx1 = getX() - ranges[1][0] - 60 * RGame.SCALE_FACTOR;
            dx2 = getX();
        }

        float dy1 = getY() - ranges[1][1];
        float dy2 = getY() + ranges[1][1];

        boolean isHit = false;
        final Array<Target> targets = ZombiePool.getInstance().getTargets();
        final int size = targets.size;
        for (int i = size - 1; i >= 0; i--) {
            Target t = targets.get(i);
            
            float x = t.getPositionX();
            float y = t.getPositionY();
            if (x > dx1 && x < dx2 && y > dy1 && y < dy2) {
                if (t.takeDamage(damage * 2, 0, 0, 0f, isFlippedHorizontal() ? 1 : -1) > 0) {
                    if (t.isAlive()) {
                        // The text appears only when some target in the box returned positive
                        // damage while evading.
                        isHit = true;
                    }
                }
            }
        }

        // One of three sounds plays whether or not anything was hit.
        int random = MathUtils.random(0, 2);
        if (random == 0) {
            AudioManager.playSoundOnce(18);
        } else if (random == 1) {
            AudioManager.playSoundOnce(56);
        } else if (random == 2) {
            AudioManager.playSoundOnce(57);
        }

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
