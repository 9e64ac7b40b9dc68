/*
 * Drives a mummy boss built on BossZombie: it wanders to points clamped around the hero, chases
 * the nearest target from ZombiePool, and casts two skills that play as animations. The
 * destination lives in targetX/targetY and the moving flag, beside the inherited aiState and
 * stateTimer; pickWanderTarget and chaseNearestZombie write it, and updateAnimation and
 * onManagedUpdate steer toward it each frame. When Mission.isBikeRacing holds, updateAnimation
 * runs its own wander-and-charge loop and onManagedUpdate skips its skill logic. The area and
 * sweep attacks apply banded damage and knockback to targets in range, then may float the
 * localized ingame_msg_miss text above the boss.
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
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.Zombie;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;
import com.zensarel.game.zombieage3.utils.BloodEffects;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;

public class MummyBoss extends BossZombie {
    /**
     * Animation names passed to both body animators: SKILL_1 by startSkill and the bike-racing
     * charge, SKILL_2 only by startSkillTwo.
     */
    public static String SKILL_1 = "skill_1";
    public static String SKILL_2 = "skill_2";

    /**
     * Destination shared by wandering, chasing and charging. chaseNearestZombie, pickWanderTarget
     * and the bike-racing idle branch each overwrite it, and the update methods measure the
     * remaining distance against it.
     */
    private float targetX, targetY;
    /**
     * True while heading for targetX/targetY; the non-bike move branch of updateAnimation returns
     * at once while it is false.
     */
    private boolean moving;
    /**
     * Seconds left to stand still in the bike-racing wander loop before the next coin flip.
     */
    private float idleTimer;
    /**
     * Vertical band for destinations, set in setAction 30 scaled units inside
     * BaseCharacter.BOTTOM_Y and TOP_Y. Every clamp tests the max before the min, so the min wins
     * if the two cross.
     */
    private float maxY4;
    private float minY4;
    /**
     * Horizontal limits for non-mission-3 wander targets: maxX4 comes from the hero's
     * getEffectiveRange and minX4 from its getSkillProgress.
     */
    private float maxX4;
    /**
     * Countdown to the next skill-two cast or bike-racing charge, refilled with 2 to 5 seconds
     * after each, or 1.5 to 3 in setAction.
     */
    private float attackTimer5;
    private float minX4;
    /**
     * Wander picks since setAction. At 0, pickWanderTarget uses the near-hero placement and may
     * open with skill two instead.
     */
    private int moveCount;

    /**
     * Target chosen by chaseNearestZombie. Together with skillCasted it lets onManagedUpdate call
     * startSkill at most once per chase.
     */
    private Target targetZombie = null;
    private boolean skillCasted = false;

    public MummyBoss(SortableLayer sortableLayer, IEntity entity) {
        super(sortableLayer, entity);
        // positions[0] holds the three values passed to findTargetDirection in
        // pickRandomAttackPoint. positions[1] is the reach and half-height, 240 and 45 scaled,
        // read by getTargetDirection and sweepAttack.
        positions = new float[][]{
                {720 * RGame.SCALE_FACTOR, 240 * RGame.SCALE_FACTOR, 240 * RGame.SCALE_FACTOR},
                {240 * RGame.SCALE_FACTOR, 45 * RGame.SCALE_FACTOR}
        };
    }

    /**
     * Casts SKILL_1 from a clean state: both animators stop, entity modifiers and tint are
     * cleared, knockback ends and the health bar is hidden. A BossRageListener is attached to the
     * second animator's play.
     */
    protected void startSkill() {

        bodyAnim.stop();
        bodyAnim2.stop();

        clearEntityModifiers();
        setColor(1f, 1f, 1f);

        if (isKnockedBack) {
            isKnockedBack = false;
        }

        healthBar.setVisible(false);
        bodyAnim.play(SKILL_1, 0);
        bodyAnim2.play(SKILL_1, 0, new BossRageListener(this));

    }

    /**
     * Picks the target closest to the boss's offset point by squared distance, so no square root
     * is needed. Because the test is <=, a later target at the same distance replaces an earlier
     * one. With no targets, targetZombie stays null and the boss roars instead. Distance is
     * measured to the target's center, but the stored destination is its getX/getY.
     */
    protected void chaseNearestZombie() {

        // Re-arms the chase skill so onManagedUpdate can cast it once for this new chase.
        skillCasted = false;
        targetZombie = null;

        Array<Target> targets = ZombiePool.getInstance().getTargets();
        float minDist = Float.MAX_VALUE;

        for (int i = 0; i < targets.size; i++) {
            float dx = targets.get(i).getCenterX() - getOffsetX();
            float dy = targets.get(i).getCenterY() - getOffsetY();
            float dist = dx * dx + dy * dy;
            if (dist <= minDist) {

                targetZombie = targets.get(i);
                targetX = targetZombie.getX();
                targetY = targetZombie.getY();
                minDist = dist;
            }
        }

        if (targetZombie == null) {

            roar();

        } else {

            frozen2 = false;
            bodyAnim.stop();
            bodyAnim2.stop();

            clearEntityModifiers();
            setColor(1f, 1f, 1f);

            if (isKnockedBack) {
                isKnockedBack = false;
            }

            // The chase always uses the "run" animation, whatever isActive says; isActive only
            // picks the speed band below.
            animName = "run";

            if (isActive) {
                // The chase speed scales with sizeWidth, and the vertical speed is half of it. With
                // sizeWidth 10, the boss moves 40 to 45 across and 20 to 22.5 up or down, or 50 to
                // 55 and 25 to 27.5 when isActive.
                attackWidth = MathUtils.random(5f, 5.5f) * sizeWidth;
            } else {
                attackWidth = MathUtils.random(4f, 4.5f) * sizeWidth;
            }

            // The vertical radius is always half the horizontal one, so the path is a 2:1 ellipse.
            attackHeight = attackWidth * 0.5f;

            float dx = targetX - getOffsetX();
            // Heading angle from the offset point to the destination. ellipsePoint receives it
            // with the two radii, and the resulting point goes to containsPoint.
            float l = MathUtils.atan2(targetY - getOffsetY(), dx);

            float[] point = GameSession.ellipsePoint(l, attackWidth, attackHeight);
            super.containsPoint(point[0], point[1]);

            bodyAnim.advanceTo(animName);
            bodyAnim2.advanceTo(animName);
        }
    }

    @Override
    public void attackOrMoveWithStep(int minStep, int maxStep, int minDash, int maxDash, int cooldown) {
        // On missions with reward tier 8, the hero's setValue gets Float.MAX_VALUE before the base
        // step logic runs.
        if (MissionManager.getInstance().getCurrent().getMission().getRewardTier() == 8) {
            EntityFactory.getInstance().getHero().setValue(Float.MAX_VALUE, false);
        }
        super.attackOrMoveWithStep(minStep, maxStep, minDash, maxDash, cooldown);
    }

    @Override
    public void setAction(Zombie zombie, int action) {
        super.setAction(zombie, action);

        barOffsetX = 0f;
        // Health bar centered horizontally and placed 10 scaled units beyond baseHeight.
        barOffsetY = baseHeight + 10 * RGame.SCALE_FACTOR;
        spawnCallbacks.add(new BossCallback(this));

        Hero barricade = EntityFactory.getInstance().getHero();

        // The bounds must be set before pickWanderTarget, which clamps its destination against
        // them.
        maxX4 = barricade.getEffectiveRange();
        minX4 = barricade.getSkillProgress();
        minY4 = BaseCharacter.BOTTOM_Y + 30 * RGame.SCALE_FACTOR;
        maxY4 = BaseCharacter.TOP_Y - 30 * RGame.SCALE_FACTOR;
        pickWanderTarget();
        attackTimer5 = MathUtils.random(1.5f, 3f);
        // Reset after pickWanderTarget has already incremented it, so the next pick again takes
        // the first-move branch.
        moveCount = 0;
    }


    @Override
    protected void updateAnimation(float pSecondsElapsed) {


        // Bike-racing AI, used only while canHit is true; stateTimer here only counts down toward
        // zero.
        if (Mission.isBikeRacing(difficultyLevel) && canHit) {

            if (stateTimer > 0f) {
                stateTimer -= pSecondsElapsed;
            }

            if (aiState == 0) {
                attacking = false;
            } else if (aiState == 1 || aiState == 2) {

                target = findTarget();

                // With no live target, the boss runs its own wander loop: walk to a point, stand
                // for a random idle time, then flip a coin between moving and idling.
                if (target == null || target.isDead()) {
                    if (moving) {
                        if (!moving || isKnockedBack) {
                            return;
                        }

                        float dx = targetX - getX();
                        float dy = targetY - getY();

                        // Arrival tolerance is 12 scaled units across and 6 vertically. On arrival
                        // the boss attacks and idles 0.3 to 1.2 seconds.
                        if (Math.abs(dx) < 12 * RGame.SCALE_FACTOR && Math.abs(dy) < 6 * RGame.SCALE_FACTOR) {
                            idleTimer = MathUtils.random(0.3f, 1.2f);
                            moving = false;
                            attack();
                        } else {
                            float l = MathUtils.atan2(dy, dx);
                            float a = sizeWidth;
                            float b = sizeHeight;
                            // Here the steering ellipse uses sizeWidth and sizeHeight rather than
                            // the chase radii.
                            float[] point = GameSession.ellipsePoint(l, a, b);
                            containsPoint(point[0], point[1]);
                        }
                    } else {

                        idleTimer -= pSecondsElapsed;

                        if (idleTimer <= 0) {

                            if (MathUtils.randomBoolean()) {
                                moving = true;
                                // The next point is 60 to 180 scaled units ahead in the current
                                // direction of travel; a stopped boss picks a side at random.
                                if (velocityX > 0) {
                                    targetX = getX() + MathUtils.random(60 * RGame.SCALE_FACTOR, 180 * RGame.SCALE_FACTOR);
                                } else if (velocityX < 0) {
                                    targetX = getX() - MathUtils.random(180 * RGame.SCALE_FACTOR, 60 * RGame.SCALE_FACTOR);
                                } else {
                                    if (MathUtils.randomBoolean()) {
                                        targetX = getX() + MathUtils.random(60 * RGame.SCALE_FACTOR, 180 * RGame.SCALE_FACTOR);
                                    } else {
                                        targetX = getX() - MathUtils.random(180 * RGame.SCALE_FACTOR, 60 * RGame.SCALE_FACTOR);
                                    }
                                }

                                // Only Y is clamped in this branch, to minY4..maxY4. X is left as
                                // chosen.
                                targetY = getY() + MathUtils.random(-60 * RGame.SCALE_FACTOR, 60 * RGame.SCALE_FACTOR);

                                if (targetY > maxY4) {
                                    targetY = maxY4;
                                }

                                if (targetY < minY4) {
                                    targetY = minY4;
                                }
                            } else {
                                moving = false;
                                idleTimer = MathUtils.random(0.3f, 1.5f);

                                // A stopped boss may turn to face a random side while idling.
                                if (MathUtils.randomBoolean() && velocityX == 0 && velocityY == 0) {
                                    setFlippedHorizontal2(MathUtils.randomBoolean());
                                }

                                // If the current animation is already "idle", any leftover
                                // velocity is zeroed; otherwise attack() runs.
                                if (bodyAnim2.getCurrentName().equals("idle")) {
                                    if (velocityX != 0 || velocityY != 0) {
                                        setVelocity(0, 0);
                                    }
                                } else {
                                    attack();
                                }
                            }
                        } else {

                            if (bodyAnim2.getCurrentName().equals("idle")) {
                                if (velocityX != 0 || velocityY != 0) {
                                    setVelocity(0, 0);
                                }
                            } else {
                                attack();
                            }
                        }
                    }
                } else {
                    // getTargetDirection returning 0 means the target is outside the positions[1]
                    // zone, and the boss simply follows it.
                    if (getTargetDirection(positions[1][0], positions[1][1]) == 0) {
                        followTarget(target);
                    } else {
                        attackTimer5 -= pSecondsElapsed;
                        // A charge starts when the cooldown expires or when the target's x is less
                        // than 150 scaled units ahead of the offset point. The difference is
                        // signed, so a target behind the boss also passes.
                        if (attackTimer5 < 0f || (target.getX() - getOffsetX()) < 150 * RGame.SCALE_FACTOR) {
                            attackTimer5 = MathUtils.random(2f, 5f);

                            // If burnTimer2 is still running, an ice-break effect and sound 61
                            // play before every burn, freeze and action timer is cleared. The same
                            // reset appears in pickWanderTarget and onManagedUpdate.
                            if (burnTimer2 > 0f) {
                                float posY = getHeight2() / 2f;
                                BloodEffects.showIceBreak(getX(), getY() - posY, posY, mZIndex + 1, facingLeft ? -1 : 1, true, 1.5f);
                                AudioManager.playSoundOnce(61);
                            }

                            burnTimer = 0f;
                            burnFlashing = false;
                            knockbackY = 0f;
                            burnTickTimer = 0f;
                            burnFlashTimer = 0f;
                            burnTimer2 = 0f;
                            aiState = 0;
                            attacking = false;
                            readyToAct = false;
                            actionTimer = 0f;

                            bodyAnim.stop();
                            bodyAnim2.stop();
                            clearEntityModifiers();
                            setColor(1f, 1f, 1f);

                            if (isKnockedBack) {
                                isKnockedBack = false;
                            }
                            frozen2 = false;
                            healthBar.setVisible(false);

                            // prepare for the charge
                            float dx = (target.getX() - getOffsetX() + target.getBaseWidth() * 20f / 24f - MathUtils.random(90, 120) * RGame.SCALE_FACTOR) * 24f / 20f;
                            float dy = (target.getY() - getOffsetY()) * 24f / 20f;

                            setVelocity(dx, dy);

                            bodyAnim.play(SKILL_1, 0);
                            // BossChargeListener is attached to this SKILL_1 play, unlike
                            // startSkill's BossRageListener.
                            bodyAnim2.play(SKILL_1, 0, new BossChargeListener(this));
                        } else {
                            followTarget(target);
                        }
                    }
                }
            }
        } else if (aiState == 0) {
            attacking = false;
        } else if (aiState == 1) {
            // State 1, standing: when stateTimer runs out, the boss switches to state 2 and picks
            // a new wander destination.
            stateTimer -= pSecondsElapsed;

            if (stateTimer <= 0f) {
                aiState = 2;
                pickWanderTarget();
            }

            if (canMove) {
                Target found = findTarget();

                // sendAnimEvent fires only when the target changes: -1 when it is lost, 0 for a
                // Backup, 1 for any other target. An unchanged target sends nothing.
                if (found == null) {
                    if (target != null) {
                        sendAnimEvent(-1);
                    }
                } else if (target == null || found != target) {
                    if (found instanceof Backup) {
                        sendAnimEvent(0);
                    } else {
                        sendAnimEvent(1);
                    }
                }
                target = found;
            }

            if (target != null) {
                // Flips to face the target: flipped when the target lies to the right.
                if (target.getX() - getX() > 0.0F) {
                    setFlippedHorizontal2(true);
                } else {
                    setFlippedHorizontal2(false);
                }
            }
        } else {
            // State 2, moving: the boss steers toward targetX/targetY until it arrives or is
            // knocked back.
            if (!moving || isKnockedBack) {
                return;
            }

            float dx = targetX - getOffsetX();
            float dy = targetY - getOffsetY();

            // Arriving within 20 scaled units on both axes returns the boss to state 1 with 1.5 to
            // 3 seconds of standing and an attack.
            if (Math.abs(dx) < 20f * RGame.SCALE_FACTOR && Math.abs(dy) < 20f * RGame.SCALE_FACTOR) {
                stateTimer = MathUtils.random(1.5f, 3f);
                moving = false;
                aiState = 1;
                attack();
            } else {
                float l = MathUtils.atan2(dy, dx);
                // The radii come from the last chaseNearestZombie call, so they stay zero or stale
                // until that method has run.
                float a = attackWidth;
                float b = attackHeight;
                float[] point = GameSession.ellipsePoint(l, a, b);
                containsPoint(point[0], point[1]);
            }

        }
    }

    /**
     * Hits every target inside an ellipse around (x, y) with a 300 scaled-unit horizontal radius
     * and a 150 vertical radius, in five damage bands. The loop runs from the end of the list
     * backward.
     */
    protected void hitFrontArea(float x, float y) {
        boolean miss = false;
        Array<Target> targets = ZombiePool.getInstance().getTargets();
        int length = targets.size;

        // Squared radius, truncated to int; 90000 at scale 1.
        int attackRangeX = (int) (300 * 300 * (RGame.SCALE_FACTOR * RGame.SCALE_FACTOR));
        for (int i = length - 1; i >= 0; i--) {
            Target target = targets.get(i);
            float px = target.getX();
            float py = target.getY();

            float dx = px - x;
            float dy = py - y;
            // elliptical falloff: vertical distance counts double
            float l = dx * dx / attackRangeX + dy * (4 * dy) / attackRangeX;

            // The negated test also skips a NaN l.
            if (!(l <= 1f)) {
                continue;
            }

            int damage;
            float knockBack;

            // The band limits are 0.2², 0.4², 0.6² and 0.8² of the normalized squared distance.
            // Example at scale 1: a target 150 across and 0 up gives 22500/90000 = 0.25, which
            // lands in the 4× band with 120 knockback.
            if (l <= 0.04f) {
                damage = blastPower * 10;
                knockBack = 180f * RGame.SCALE_FACTOR;
            } else if (l <= 0.16f) {
                damage = blastPower * 6;
                knockBack = 150f * RGame.SCALE_FACTOR;
            } else if (l <= 0.36f) {
                damage = blastPower * 4;
                knockBack = 120f * RGame.SCALE_FACTOR;
            } else if (l <= 0.64) {
                damage = blastPower * 2;
                knockBack = 90f * RGame.SCALE_FACTOR;
            } else {
                damage = blastPower;
                knockBack = 60f * RGame.SCALE_FACTOR;
            }
            // Knockback pushes away from the boss: +1 if the target's x is right of the boss,
            // otherwise -1.
            int result = target.takeDamage(damage, 0, 0, knockBack, target.getX() - getX() > 0 ? 1 : -1);
            // Set when takeDamage returns a positive result and the target is still alive
            // afterward; it enables the floating ingame_msg_miss text below.
            if (result > 0 && target.isAlive()) {
                miss = true;
            }
        }

        if (GameConfig.isMissTextEnabled() && miss) {
            // Vietnamese raises the text 21 scaled units above getHeight2; Thai, Russian and every
            // other language use 9.
            int languageCode = RGame.getContext().getGameRef().getLanguage().getCode();
            if (languageCode == LanguageManager.Language.TH.getCode()) {
                float deltaY = 9 * RGame.SCALE_FACTOR;
                TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getHeight2() - deltaY).setColor(1f, 1f, 1f);
            } else if (languageCode == LanguageManager.Language.VI.getCode()) {
                float deltaY = 21 * RGame.SCALE_FACTOR;
                TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getHeight2() - deltaY).setColor(1f, 1f, 1f);
            } else if (languageCode == LanguageManager.Language.RU.getCode()) {
                float deltaY = 9 * RGame.SCALE_FACTOR;
                TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getHeight2() - deltaY).setColor(1f, 1f, 1f);
            } else {
                float deltaY = 9 * RGame.SCALE_FACTOR;
                TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getHeight2() - deltaY).setColor(1f, 1f, 1f);
            }
        }
    }

    /**
     * Same banded ellipse as hitFrontArea, with a 200 scaled-unit radius (100 vertically).
     */
    protected void hitNearArea(float x, float y) {
        boolean miss = false;
        Array<Target> targets = ZombiePool.getInstance().getTargets();
        int length = targets.size;

        // Example at scale 1: a target 60 across gives 3600/40000 = 0.09, which lands in the 6×
        // band with 150 knockback.
        int attackRangeX = (int) (200 * 200 * (RGame.SCALE_FACTOR * RGame.SCALE_FACTOR));
        for (int i = length - 1; i >= 0; i--) {
            Target target = targets.get(i);
            float px = target.getX();
            float py = target.getY();

            float dx = px - x;
            float dy = py - y;
            // elliptical falloff: vertical distance counts double
            float l = dx * dx / attackRangeX + dy * (4 * dy) / attackRangeX;

            if (!(l <= 1f)) {
                continue;
            }

            int damage;
            float knockBack;

            if (l <= 0.04f) {
                damage = blastPower * 10;
                knockBack = 180f * RGame.SCALE_FACTOR;
            } else if (l <= 0.16f) {
                damage = blastPower * 6;
                knockBack = 150f * RGame.SCALE_FACTOR;
            } else if (l <= 0.36f) {
                damage = blastPower * 4;
                knockBack = 120f * RGame.SCALE_FACTOR;
            } else if (l <= 0.64) {
                damage = blastPower * 2;
                knockBack = 90f * RGame.SCALE_FACTOR;
            } else {
                damage = blastPower;
                knockBack = 60f * RGame.SCALE_FACTOR;
            }
            int result = target.takeDamage(damage, 0, 0, knockBack, target.getX() - getX() > 0 ? 1 : -1);
            if (result > 0 && target.isAlive()) {
                miss = true;
            }
        }

        if (GameConfig.isMissTextEnabled() && miss) {
            int languageCode = RGame.getContext().getGameRef().getLanguage().getCode();
            if (languageCode == LanguageManager.Language.TH.getCode()) {
                float deltaY = 9 * RGame.SCALE_FACTOR;
                TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getHeight2() - deltaY).setColor(1f, 1f, 1f);
            } else if (languageCode == LanguageManager.Language.VI.getCode()) {
                float deltaY = 21 * RGame.SCALE_FACTOR;
                TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getHeight2() - deltaY).setColor(1f, 1f, 1f);
            } else if (languageCode == LanguageManager.Language.RU.getCode()) {
                float deltaY = 9 * RGame.SCALE_FACTOR;
                TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getHeight2() - deltaY).setColor(1f, 1f, 1f);
            } else {
                float deltaY = 9 * RGame.SCALE_FACTOR;
                TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getHeight2() - deltaY).setColor(1f, 1f, 1f);
            }
        }
    }

    /**
     * Chooses the next destination and sets moving. Mission type 3 uses a simpler band near the
     * hero's effective range and skips the X clamp and moveCount.
     */
    @Override
    protected void pickWanderTarget() {
        if (MissionManager.getInstance().getCurrent().getMissionType() == 3) {
            Hero hero = EntityFactory.getInstance().getHero();
            moving = true;
            // 150 to 420 scaled units inside getEffectiveRange, with Y drawn from the band.
            targetX = hero.getEffectiveRange() - MathUtils.random(150, 420) * RGame.SCALE_FACTOR;
            targetY = MathUtils.random(minY4, maxY4);

            if (targetY > maxY4) {
                targetY = maxY4;
            }

            if (targetY < minY4) {
                targetY = minY4;
            }

        } else {

            Hero hero = EntityFactory.getInstance().getHero();

            moving = true;

            hero.getAimOffsetY();

            // The first pick stays close to the hero (150 to 210 scaled units). If the boss is
            // already in the positions[1] zone, it casts skill two instead.
            if (moveCount == 0) {
                int direction = getTargetDirection(positions[1][0], positions[1][1]);

                if (direction != 0) {
                    if (burnTimer2 > 0f) {
                        float posY = getHeight2() / 2f;
                        BloodEffects.showIceBreak(getX(), getY() - posY, posY, mZIndex + 1, facingLeft ? -1 : 1, true, 1.5f);
                        AudioManager.playSoundOnce(61);
                    }

                    burnTimer = 0f;
                    burnFlashing = false;
                    knockbackY = 0f;
                    burnTickTimer = 0f;
                    burnFlashTimer = 0f;
                    burnTimer2 = 0f;
                    aiState = 0;
                    attacking = false;
                    readyToAct = false;
                    actionTimer = 0f;

                    setVelocity(0, 0);
                    // Faces right when the direction is 1 and left otherwise before casting.
                    if (direction == 1) {
                        setFlippedHorizontal2(true);
                    } else {
                        setFlippedHorizontal2(false);
                    }

                    startSkillTwo();
                    attackTimer5 = MathUtils.random(2f, 5f);

                    // This early return skips the moveCount increment and the clamps, so the next
                    // call is again a first pick.
                    return;
                }

                // A boss right of the hero stays on that side unless the hero is within 210 of
                // getEffectiveRange, in which case it crosses to the left. A boss left of the hero
                // mirrors this against getSkillProgress.
                if (getX() > hero.getX()) {
                    if (hero.getX() < hero.getEffectiveRange() - 210 * RGame.SCALE_FACTOR) {
                        targetX = hero.getX() + MathUtils.random(150, 210) * RGame.SCALE_FACTOR;
                    } else {
                        targetX = hero.getX() - MathUtils.random(150, 210) * RGame.SCALE_FACTOR;
                    }
                } else {
                    if (hero.getX() > hero.getSkillProgress() + 210 * RGame.SCALE_FACTOR) {
                        targetX = hero.getX() - MathUtils.random(150, 210) * RGame.SCALE_FACTOR;
                    } else {
                        targetX = hero.getX() + MathUtils.random(150, 210) * RGame.SCALE_FACTOR;
                    }
                }

                // Y drifts ±45 from the current position, then is clamped below.
                targetY = getY() + MathUtils.random(-45, 45) * RGame.SCALE_FACTOR;

            } else {

                // Later picks spread 150 to 450 scaled units from the hero with the same side
                // rules and a Y drawn anywhere in the band.
                if (getX() > hero.getX()) {
                    if (hero.getX() < hero.getEffectiveRange() - 450 * RGame.SCALE_FACTOR) {
                        targetX = hero.getX() + MathUtils.random(150, 450) * RGame.SCALE_FACTOR;
                    } else {
                        targetX = hero.getX() - MathUtils.random(150, 450) * RGame.SCALE_FACTOR;
                    }
                } else {
                    if (hero.getX() > hero.getSkillProgress() + 450 * RGame.SCALE_FACTOR) {
                        targetX = hero.getX() - MathUtils.random(150, 450) * RGame.SCALE_FACTOR;
                    } else {
                        targetX = hero.getX() + MathUtils.random(150, 450) * RGame.SCALE_FACTOR;
                    }
                }

                targetY = MathUtils.random(minY4, maxY4);
            }

            moveCount++;

            // Final clamp to the hero-derived box. Because min is applied last, it wins if minX4
            // exceeds maxX4.
            if (targetX > maxX4) {
                targetX = maxX4;
            }

            if (targetX < minX4) {
                targetX = minX4;
            }

            if (targetY > maxY4) {
                targetY = maxY4;
            }

            if (targetY < minY4) {
                targetY = minY4;
            }
        }
    }

    @Override
    protected Point pickRandomAttackPoint() {
        float[][] pos = positions;
        Array<Point> attackPoints = new Array<Point>();

        int attackPos = findTargetDirection(pos[0][0], pos[0][1], pos[0][2]);

        if (attackPos != 0) {
            attackPoints.add(new Point(0, attackPos));
        }

        Point point = null;
        int length = attackPoints.size;
        if (length > 0) {
            point = attackPoints.get(MathUtils.random(0, length - 1));
        }

        return point;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {

        // The base update runs first. Bike racing then returns early, because updateAnimation
        // handles its own charge there.
        super.onManagedUpdate(pSecondsElapsed);

        if (Mission.isBikeRacing(difficultyLevel)) {
            return;
        }

        if (aiState == 0) {
            // While a chase is running (burnState 14) and the skill has not been cast, the boss
            // casts SKILL_1 once the target is close enough.
            if (burnState == 14 && !skillCasted) {
                if (targetZombie != null) {

                    float dx = targetX - getOffsetX();
                    float dy = targetY - getOffsetY();
                    float l = MathUtils.atan2(dy, dx);
                    float a = attackWidth;
                    float b = attackHeight;

                    float[] point = GameSession.ellipsePoint(l, a, b);
                    super.containsPoint(point[0], point[1]);

                    // Remaining distance from the offset point to the chased target's position.
                    float length = (float) Math.sqrt(dx * dx + dy * dy);

                    // The trigger distance is 1.25 times the ellipse point's length. Example:
                    // point (40, 0) gives 40 × 1.5 × 20/24 = 50, so the skill fires once the boss
                    // is within 50.
                    float chaseLength = (float) Math.sqrt(point[0] * point[0] + point[1] * point[1]) * 1.5f * 20f / 24f;

                    if (length < chaseLength) {
                        DebugLog.logInfo("SBossMummy::aiBossDefault() [SKILL] - mVelocityX = ", velocityX, " - mVelocityY = ", velocityY, " l = ", chaseLength);

                        // Speeds the current velocity up by half just before startSkill plays its
                        // animation.
                        setVelocity(velocityX * 1.5f, velocityY * 1.5f);
                        if (isActive) {
                            animName = "run";
                        } else {
                            animName = "walk";
                        }

                        skillCasted = true;
                        startSkill();
                    }
                }
            }
        }

        // While standing or wandering inside the positions[1] zone, attackTimer5 counts down; on
        // expiry, state is reset and skill two is cast facing the zone side.
        if (aiState == 1 || aiState == 2) {
            int direction = getTargetDirection(positions[1][0], positions[1][1]);
            if (direction != 0) {
                attackTimer5 -= pSecondsElapsed;
                if (attackTimer5 < 0f) {

                    if (burnTimer2 > 0f) {
                        float posY = getHeight2() / 2f;
                        BloodEffects.showIceBreak(getX(), getY() - posY, posY, mZIndex + 1, facingLeft ? -1 : 1, true, 1.5f);
                        AudioManager.playSoundOnce(61);
                    }

                    burnTimer = 0f;
                    burnFlashing = false;
                    knockbackY = 0f;
                    burnTickTimer = 0f;
                    burnFlashTimer = 0f;
                    burnTimer2 = 0f;
                    aiState = 0;
                    attacking = false;
                    readyToAct = false;
                    actionTimer = 0f;

                    setVelocity(0, 0);
                    if (direction == 1) {
                        setFlippedHorizontal2(true);
                    } else {
                        setFlippedHorizontal2(false);
                    }

                    startSkillTwo();
                    attackTimer5 = MathUtils.random(2f, 5f);
                }
            }
        }
    }

    @Override
    protected boolean isAttackable2() {
        // Only action 14, the chase skill, counts as special. startSkillTwo switches burnState to
        // 15.
        return burnState == 14;
    }

    /**
     * Public entry into the standing state: the boss attacks now and waits 1.5 to 3 seconds before
     * wandering.
     */
    public void startAttackSequence() {
        aiState = 1;
        stateTimer = MathUtils.random(1.5f, 3f);
        attack();
    }

    /**
     * Marks burnState 15, which clears isAttackable2, then plays SKILL_2 from a clean visual state
     * with a BossSpawnListener attached to the second animator.
     */
    protected void startSkillTwo() {
        burnState = 15;

        frozen2 = false;

        clearEntityModifiers();
        setColor(1f, 1f, 1f);

        if (isKnockedBack) {
            isKnockedBack = false;
        }

        bodyAnim.stop();
        bodyAnim2.stop();

        bodyAnim.play(SKILL_2, 0);
        bodyAnim2.play(SKILL_2, 0, new BossSpawnListener(this));

    }

    /**
     * Hits targets in a rectangle in front of the boss for 3× blastPower. It reaches
     * positions[1][0] plus 60 scaled units (300 at scale 1) and spans ±positions[1][1] vertically.
     */
    protected void sweepAttack() {
        boolean hit = false;
        boolean killed = false;

        float minx = getX();
        float maxx = getX() + positions[1][0] + 60 * RGame.SCALE_FACTOR;

        // When not flipped, the box extends left, so maxx ends up less than minx, and the
        // unflipped test below compares in reverse.
        if (!isFlippedHorizontal()) {
            maxx = getX() - positions[1][0] - 60 * RGame.SCALE_FACTOR;
        }

        float miny = getY() - positions[1][1];
        float maxy = getY() + positions[1][1];

        Array<Target> targets = ZombiePool.getInstance().getTargets();
        int length = targets.size;

        for (int i = length - 1; i >= 0; i--) {
            Target target = targets.get(i);
            float px = target.getX();
            float py = target.getY();

            if (isFlippedHorizontal()) {
                if (px > minx && px < maxx && py > miny && py < maxy) {
                    // Knockback shrinks with distance. Example: reach 240 plus a random 30 gives
                    // 270; a target 200 away gets 70, and the result is clamped to 0..120 scaled
                    // units.
                    float cd = positions[1][0] + MathUtils.random(15, 60) * RGame.SCALE_FACTOR;
                    float subKnockBack = cd - Math.abs(target.getX() - getX());
                    if (subKnockBack < 0f) {
                        subKnockBack = 0f;
                    } else if (subKnockBack > 120f * RGame.SCALE_FACTOR) {
                        subKnockBack = 120f * RGame.SCALE_FACTOR;
                    }

                    int result = target.takeDamage(blastPower * 3, 0, 0, subKnockBack, 1);
                    hit = true;

                    // killed is set under the same condition as miss in the area attacks: a
                    // positive result on a target that is still alive.
                    if (result > 0 && target.isAlive()) {
                        killed = true;
                        hit = true;
                    }
                }
            } else {
                if (px < minx && px > maxx && py > miny && py < maxy) {
                    float cd = positions[1][0] + MathUtils.random(15, 60) * RGame.SCALE_FACTOR;
                    float subKnockBack = cd - Math.abs(target.getX() - getX());
                    if (subKnockBack < 0f) {
                        subKnockBack = 0f;
                    } else if (subKnockBack > 120f * RGame.SCALE_FACTOR) {
                        subKnockBack = 120f * RGame.SCALE_FACTOR;
                    }

                    int result = target.takeDamage(blastPower * 3, 0, 0, subKnockBack, -1);
                    hit = true;

                    if (result > 0 && target.isAlive()) {
                        killed = true;
                        hit = true;
                    }
                }
            }
        }

        // Sound 55 plays only when something was hit and the killed flag stayed false; every other
        // outcome, including no hit at all, plays 28.
        if (hit && !killed) {
            AudioManager.playSoundOnce(55);
        } else {
            AudioManager.playSoundOnce(28);
        }

        // Uses the same language offsets as the area attacks, keyed on the killed flag.
        if (GameConfig.isMissTextEnabled() && killed) {
            int languageCode = RGame.getContext().getGameRef().getLanguage().getCode();
            if (languageCode == LanguageManager.Language.TH.getCode()) {
                float deltaY = 9 * RGame.SCALE_FACTOR;
                TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getHeight2() - deltaY).setColor(1f, 1f, 1f);
            } else if (languageCode == LanguageManager.Language.VI.getCode()) {
                float deltaY = 21 * RGame.SCALE_FACTOR;
                TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getHeight2() - deltaY).setColor(1f, 1f, 1f);
            } else if (languageCode == LanguageManager.Language.RU.getCode()) {
                float deltaY = 9 * RGame.SCALE_FACTOR;
                TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getHeight2() - deltaY).setColor(1f, 1f, 1f);
            } else {
                float deltaY = 9 * RGame.SCALE_FACTOR;
                TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, getX(), getY() - getHeight2() - deltaY).setColor(1f, 1f, 1f);
            }
        }
    }
}
