/*
 * Runs a flying boss enemy that roams to points near the hero, hovers in its fly animation, lunges
 * at the nearest hero with SKILL_1 to suck it, and falls asleep while minions are summoned and the
 * current mission is halted. updateAnimation moves it between roaming and hovering,
 * pickRandomAttackPoint chooses a ground or air attack once it has hovered a second, and
 * onManagedUpdate counts down the suck, sleep and summoning timers. The damage handlers add
 * incoming damage to per-state counters and break a suck or sleep once a share of maxHp is passed.
 * mSkillTimer and mSleepTimer are shared by all of them: a positive value means sucking or
 * sleeping, and moveRandomly clears both.
 */
package com.zensarel.game.zombieage3.hero;

import android.graphics.Point;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.animation.LayeredSprite;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Zombie;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;
import com.zensarel.game.zombieage3.utils.BloodEffects;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;

/**
 * The inherited aiState steers the behaviour here: in 0 updateAnimation does nothing, the damage
 * handlers use their aiState-0 limits and shouldCallZombies returns true; in 1 the boss hovers
 * while stateTimer runs down; in 2, as set in updateAnimation, it travels to wanderTargetX/Y.
 */
public class BossDracula extends BossZombie
{
    /**
     * True while the head sprite shows b9_head4; set in onManagedUpdate and cleared, with b9_head2
     * restored, whenever a damage handler breaks a suck or sleep.
     */
    boolean mHeadDamaged;

    /**
     * Animation names played on both bodyAnim layers; isWalking and the early returns in the
     * damage handlers compare bodyAnim's current name with SKILL_1.
     */
    public static String SKILL_1 = "skill_1";
    public static String SKILL_2 = "skill_2";

    Hero mTarget; // dracula's target in skill 1

    /**
     * Animation names for sleeping, waking and hovering; STATE_FLY is the hover that attack and
     * resetState start.
     */
    public static final String STATE_SLEEPING = "sleeping";
    public static final String STATE_WAKE_UP = "wake_up";
    public static final String STATE_FLY = "fly";

    /**
     * Hits received while asleep, compared against a share of maxHp. It is reset after every
     * wake.
     */
    private int mDamageWhileSleeping;
    /**
     * Damage counted during a suck, compared with 20% of maxHp; zeroed by moveRandomly and after
     * each break.
     */
    int mDamageWhileSucking; // skill 1
    /**
     * Positive while a hero is being sucked, which is all isSucking checks; onManagedUpdate counts
     * it down and releases the hero when it runs out, and -1 means no suck.
     */
    float mSkillTimer = -1; // skill 1
    /**
     * Zeroed whenever the hover starts, in attack and in resetState.
     */
    int mIdleCounter;
    /**
     * Positive while asleep, which is all isSleeping checks; counted down in onManagedUpdate,
     * which starts the wake-up animation in its last second.
     */
    float mSleepTimer = -1;
    float mWaitTimer = -1;

    /**
     * Fills the positions table: row 0 holds the ground reach as x and y distances, passed to
     * getTargetDirection in pickRandomAttackPoint, and row 1 keeps row 0's y distance with a
     * shorter x distance. With SCALE_FACTOR 1 these are 480 by 120 and 360 by 120.
     */
    public BossDracula(SortableLayer pSortableLayer, IEntity pModelBody)
    {
        super(pSortableLayer, pModelBody);

        positions = new float[2][2];
        positions[0][0] = 480 * RGame.SCALE_FACTOR; // distance x
        positions[0][1] = 120 * RGame.SCALE_FACTOR; // distance y
        positions[1][0] = 360 * RGame.SCALE_FACTOR; // distance x
        positions[1][1] = positions[0][1]; // distance y
    }

    /**
     * Seconds since the last summon attempt; compared with mSummonInterval in onManagedUpdate.
     */
    private float mSummonAccumulator;
    /**
     * Length of the summoning window: sleep() sets it to the sleep length, and while it is
     * positive onManagedUpdate summons minions, lifting the mission halt when it runs out.
     */
    private float mEffectTimer;
    /**
     * Random gap between summon attempts, redrawn after each one: 0.25-0.75 s while isActive,
     * 0.3-0.9 s otherwise.
     */
    private float mSummonInterval;

    /**
     * Spawns one zombie through the pool at the current level, growth tier and mission type, then
     * calls setAttackLock(true) on it.
     */
    private void summonMinion()
    {
        ZombiePool.getInstance()
                .spawnZombieAtFreeSpace(6, data.getLevel(),
                        data.getGrowthTier(),
                        MissionManager.getInstance().getCurrent().getMissionType())
                .setAttackLock(true);
    }

    /**
     * Starts the SKILL_1 lunge at the nearest hero that neither shouldFlee nor isFrenzy, or roars
     * when none qualifies. Distances are compared squared, and because of <= a later hero at the
     * same distance replaces an earlier one. mSkillTimer is cleared to -1 here, so isSucking stays
     * false during the flight itself.
     */
    protected void castSkill1()
    {
        DebugLog.logInfo("SZombie::activeSkill9_1() - ");
        mSkillTimer = -1;
        frozen2 = false;

        Array<Target> targets = ZombiePool.getInstance().getTargets();
        mTarget = null;
        float closestDist = Float.MAX_VALUE;

        for (int i = 0; i < targets.size; i++)
        {
            Target target = targets.get(i);
            if (target instanceof Hero)
            {
                Hero hero = (Hero) target;
                if (!hero.shouldFlee() && !hero.isFrenzy())
                {
                    float dx = hero.getX() - getOffsetX();
                    float dy = hero.getY() - getOffsetY();
                    float distsq = dx * dx + dy * dy;
                    if (distsq <= closestDist)
                    {
                        mTarget = hero;
                        closestDist = distsq;
                    }
                }
            }
        }

        if (mTarget == null)
        {
            roar();
        }
        else
        {
            wanderTargetX = mTarget.getX();
            wanderTargetY = mTarget.getY();
            // canMove false keeps the aiState-1 target search in updateAnimation from running
            // during the lunge.
            canMove = false;

            // Animation speeds go back to default, undoing the 1.25 times speed that attack sets
            // while isActive.
            bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
            bodyAnim2.setSpeed(bodyAnim2.getDefaultSpeed());
            // The lunge velocity is the point ellipsePoint gives for the heading, rescaled to
            // length extendedDist, which is 24/17 of the straight distance. Example: a hero 170 px
            // away gives extendedDist 240, so the velocity points the way of that ellipse point
            // with length 240.
            float dx = wanderTargetX - getOffsetX();
            float dy = wanderTargetY - getOffsetY();
            float angle = MathUtils.atan2(dy, dx);
            float[] centerEllipse = GameSession.ellipsePoint(angle,
                    attackWidth, attackHeight);
            float baseDist = (float) Math.sqrt(centerEllipse[0]
                    * centerEllipse[0] + centerEllipse[1] * centerEllipse[1]);
            float extendedDist = (float) Math.sqrt(dx * dx + dy * dy) * 24 / 17;
            float vx = centerEllipse[0] * extendedDist / baseDist;
            float vy = extendedDist * centerEllipse[1] / baseDist;
            setVelocity(vx, vy);

            // Facing follows velocityX rather than the target's side.
            setFlippedHorizontal2(velocityX > 0);
            bodyAnim2.play(SKILL_1, 0);
            // Clears modifiers, tint and knockback left by earlier hits, the same reset steps
            // sleep() takes, before SKILL_1 plays once with ChaseListener on bodyAnim.
            clearEntityModifiers();
            setColor(1f, 1f, 1f);
            if (isKnockedBack)
                isKnockedBack = false;
            bodyAnim.play(SKILL_1, 0, new ChaseListener(this));
        }
    }

    /**
     * Puts the boss to sleep and halts the mission. Unlike enterSleep it also starts the summoning
     * window in mEffectTimer, and it resets speed, velocity, modifiers, tint and knockback before
     * looping STATE_SLEEPING on both layers; only bodyAnim gets GaugeFillListener.
     */
    protected void sleep()
    {
        // Sleeps 6-9 s. The summoning window gets the same length, and the summoning flag
        // stays on until that window ends in onManagedUpdate.
        mSleepTimer = MathUtils.random(6.0f, 9.0f);
        mEffectTimer = mSleepTimer;
        MissionManager.getInstance().getCurrent().setHalted(true);

        frozen2 = false;
        playSmokeEffect();
        setVelocity(0, 0);
        bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
        bodyAnim2.setSpeed(bodyAnim2.getDefaultSpeed());
        clearEntityModifiers();
        setColor(1f, 1f, 1f);
        if (isKnockedBack)
            isKnockedBack = false;
        bodyAnim2.play(STATE_SLEEPING, -1);
        bodyAnim.play(STATE_SLEEPING, -1, new GaugeFillListener(this));
    }

    /**
     * False while bodyAnim is in STATE_FLY or SKILL_1, the same two animations in which
     * getShotWithoutDelay, getBurnedByFire and getPoisoned drop hits.
     */
    @Override
    public boolean isWalking()
    {
        return !(bodyAnim.getCurrentName().equals(STATE_FLY) || bodyAnim.getCurrentName()
                .equals(SKILL_1));
    }

    /**
     * Plays one smoke puff from the explosion pool at the boss's offset position, mirrored to its
     * flip, with random scale 1.25-1.5 and alpha 0.5-0.75. Its z index is the boss's plus
     * 5*SCALE_FACTOR, truncated to int.
     */
    protected void playSmokeEffect()
    {
        GameEntity model = ExplosionPool2.getInstance().spawnAnimation(
                "gfx/game/smoke3.json");
        model.playAnimation("explosion", 0, new OwnerCastListener(this));
        model.setFlipped(isFlippedHorizontal());
        model.setScale(MathUtils.random(1.25f, 1.5f));
        model.setPosition(getOffsetX(), getOffsetY());
        model.setAlpha(MathUtils.random(.5f, .75f));
        model.setZIndex((int) (getZIndex() + 5 * RGame.SCALE_FACTOR));
        model.setVisible(true);
        model.clearEntityModifiers();
    }

    /**
     * Sets up the boss as it enters play: health bar offset above baseHeight, spawn callbacks and
     * the roaming bounds. The bounds are read from the hero before pickWanderTarget runs, because
     * it clamps the first wander target to them. Both timers start at -1 and mEffectTimer at 0, so
     * the boss starts neither sucking, sleeping nor summoning.
     */
    @Override
    public void setAction(Zombie pZombie, int pAction)
    {
        super.setAction(pZombie, pAction);
        barOffsetX = 0;
        barOffsetY = baseHeight + 10 * RGame.SCALE_FACTOR;
        spawnCallbacks.add(new ArSkillCallback(this));
        spawnCallbacks.add(new BossPhaseCallback(this));

        Hero hero = EntityFactory.getInstance().getHero();
        maxX = hero.getEffectiveRange();
        minX = hero.getSkillProgress();
        minY = BaseCharacter.BOTTOM_Y + 45 * RGame.SCALE_FACTOR;
        maxY = BaseCharacter.TOP_Y - 45 * RGame.SCALE_FACTOR;
        pickWanderTarget();
        mSkillTimer = -1;
        mSleepTimer = -1;
        mWaitTimer = -1;
        // The first summon interval is drawn now, so the first summoning window has one ready.
        mSummonInterval = MathUtils.random(.25f, .75f);
        mEffectTimer = 0;
        mSummonAccumulator = 0;
    }

    /**
     * Bomb damage goes to the suck counter while sucking in aiState 0, otherwise to the sleep
     * counter while sleeping. Crossing a limit always breaks a suck here, a sleep in aiState 0
     * breaks with no coin flip, and a sleep in other states also needs randomBoolean.
     */
    @Override
    public boolean getShotByBomb(int pDamage, float pKbPower,
            float pPositionX, int lastHitedSegY, boolean pCritical, int pMinus)
    {
        // Sucking interrupt: more than 20% of maxHp, with no coin flip on this path. With
        // maxHp 1000 the limits are 200 here, 250 for a sleep in aiState 0, and 25 for a sleep
        // in any other state.
        if (aiState == 0 && isSucking())
        {
            // Critical hits count pDamage times GameSession.getCriticalMultiplier(); for example
            // 40 damage with a multiplier of 2 adds 80.
            mDamageWhileSucking += (pCritical ? GameSession.getCriticalMultiplier() : 1)
                    * pDamage;
            DebugLog.logInfo("SBossDracula::getShotByBomb() -"
                    + " 1 pDamageTakenWhileSucking = ", mDamageWhileSucking);
            if (mDamageWhileSucking > 0.2f * maxHp)
            {
                // Restores the normal head texture if onManagedUpdate had swapped it.
                if (mHeadDamaged)
                {
                    mHeadDamaged = false;
                    LayeredSprite s = getSprite("b9_head2");
                    if (s != null)
                        s.setTextureRegion(TextureCache
                                .getRegion("b9_head2.png"));
                }

                // moveRandomly ends the suck by setting mSkillTimer to -1 and zeroing both
                // counters; the held hero is then freed and pushed 30-60 units times SCALE_FACTOR
                // with blastPower, in direction +1 when the boss is flipped and -1 otherwise.
                moveRandomly(10, 0);
                mTarget.setBeingSucked(false);
                float pushMove = MathUtils.random(30, 60) * RGame.SCALE_FACTOR;
                mTarget.takeDamage(blastPower, 0, 0, pushMove,
                        isFlippedHorizontal() ? 1 : -1);
                mDamageWhileSucking = 0;
            }
        }
        else if (aiState == 0 && isSleeping())
        {
            mDamageWhileSleeping += (pCritical ? GameSession.getCriticalMultiplier() : 1)
                    * pDamage;
            DebugLog.logInfo("SBossDracula::getShotByBomb() -"
                            + " 2 mDamageTakenWhileSleeping = ",
                    mDamageWhileSleeping);

            if (mDamageWhileSleeping > maxHp * 0.25f)
            {
                if (mHeadDamaged)
                {
                    mHeadDamaged = false;
                    LayeredSprite s = getSprite("b9_head2");
                    if (s != null)
                        s.setTextureRegion(TextureCache
                                .getRegion("b9_head2.png"));
                }

                // The counter is zeroed before the wake-up starts; mSleepTimer is not touched
                // here, and the rest of the wake is left to WakeUpEndListener, run by a one-second
                // DelayModifier.
                mDamageWhileSleeping = 0;
                bodyAnim2.advanceTo(STATE_WAKE_UP);
                bodyAnim.advanceTo(STATE_WAKE_UP);
                registerEntityModifier(new DelayModifier(1,
                        new WakeUpEndListener(this)));
            }
        }
        else if (isSleeping())
        {
            // Outside aiState 0 the limit is only 2.5% of maxHp but needs a coin flip, and a
            // failed flip keeps the total, so once past the limit each further hit has a
            // one-in-two chance to wake the boss.
            mDamageWhileSleeping += (pCritical ? GameSession.getCriticalMultiplier() : 1)
                    * pDamage;
            DebugLog.logInfo("SBossDracula::getShotWithoutDelay() 3 - "
                            + "mDamageTakenWhileSleeping = ",
                    mDamageWhileSleeping, " -- ", maxHp * 0.025f);
            if (mDamageWhileSleeping > maxHp * 0.025f
                    && MathUtils.randomBoolean())
            {
                if (mHeadDamaged)
                {
                    mHeadDamaged = false;
                    LayeredSprite s = getSprite("b9_head2");
                    if (s != null)
                        s.setTextureRegion(TextureCache
                                .getRegion("b9_head2.png"));
                }

                mDamageWhileSleeping = 0;
                bodyAnim2.advanceTo(STATE_WAKE_UP);
                bodyAnim.advanceTo(STATE_WAKE_UP);
                registerEntityModifier(new DelayModifier(1,
                        new WakeUpStartListener(this)));

            }
        }
        // The base handler still applies the damage in every branch, including after a break.
        return super.getShotByBomb(pDamage, pKbPower, pPositionX,
                lastHitedSegY,
                pCritical, pMinus);
    }

    /**
     * Same counter logic for hits that land at once, but while flying or lunging the hit is
     * dropped: false is returned and the base handler is not called. Here every break, a suck
     * included, needs randomBoolean, and a broken sleep zeroes burnTimer2 and roars at once
     * instead of playing the wake-up animation.
     */
    @Override
    public boolean getShotWithoutDelay(int pDamage, float pKbPower,
            int lastHitedSegY, int pMinus, boolean pCritical, int pEffType)
    {
        if (bodyAnim.getCurrentName().equals(STATE_FLY)
                || bodyAnim.getCurrentName().equals(SKILL_1))
            return false;

        if (aiState == 0 && isSucking())
        {
            mDamageWhileSucking += (pCritical ? GameSession.getCriticalMultiplier() : 1)
                    * pDamage;
            DebugLog.logInfo("SBossDracula::getFreeze() 1 -"
                            + " pDamageTakenWhileSucking = ",
                    mDamageWhileSucking);
            if (mDamageWhileSucking > maxHp * 0.2f
                    && MathUtils.randomBoolean())
            {
                if (mHeadDamaged)
                {
                    mHeadDamaged = false;
                    LayeredSprite s = getSprite("b9_head2");
                    if (s != null)
                        s.setTextureRegion(TextureCache
                                .getRegion("b9_head2.png"));
                }

                moveRandomly(10, 0);
                mTarget.setBeingSucked(false);
                float pushMove = MathUtils.random(30, 60) * RGame.SCALE_FACTOR;
                mTarget.takeDamage(blastPower, 0, 0, pushMove,
                        isFlippedHorizontal() ? 1 : -1);
                mDamageWhileSucking = 0;
            }
        }
        else if (aiState == 0 && isSleeping())
        {
            mDamageWhileSleeping += (pCritical ? GameSession.getCriticalMultiplier() : 1)
                    * pDamage;
            DebugLog.logInfo("SBossDracula::getFreeze() 2 -"
                            + " mDamageTakenWhileSleeping = ",
                    mDamageWhileSleeping);
            if (mDamageWhileSleeping > maxHp * 0.25f
                    && MathUtils.randomBoolean())
            {
                if (mHeadDamaged)
                {
                    mHeadDamaged = false;
                    LayeredSprite s = getSprite("b9_head2");
                    if (s != null)
                        s.setTextureRegion(TextureCache
                                .getRegion("b9_head2.png"));
                }

                mDamageWhileSleeping = 0;
                // burnTimer2 is cleared before roar, as the timed end of sleep in onManagedUpdate
                // also does.
                burnTimer2 = 0;
                roar();
            }
        }
        else if (isSleeping())
        {
            mDamageWhileSleeping += (pCritical ? GameSession.getCriticalMultiplier() : 1)
                    * pDamage;
            DebugLog.logInfo("SBossDracula::getShotWithoutDelay() 3 - "
                            + "mDamageTakenWhileSleeping = ",
                    mDamageWhileSleeping, " --- ", maxHp * 0.025f);
            if (mDamageWhileSleeping > maxHp * 0.025f
                    && MathUtils.randomBoolean())
            {
                if (mHeadDamaged)
                {
                    mHeadDamaged = false;
                    LayeredSprite s = getSprite("b9_head2");
                    if (s != null)
                        s.setTextureRegion(TextureCache
                                .getRegion("b9_head2.png"));
                }

                mDamageWhileSleeping = 0;
                burnTimer2 = 0;
                roar();
            }
        }
        // Reached by every hit not dropped by the STATE_FLY or SKILL_1 check.
        return super.getShotWithoutDelay(pDamage, pKbPower, lastHitedSegY,
                pMinus, pCritical, pEffType);
    }

    /**
     * Bullet damage with the same three branches; here pBazooka, not a critical flag, selects the
     * multiplied damage, and there is no early return for STATE_FLY or SKILL_1. Sleep breaks play
     * the wake-up animation, with WakeUpFinishListener in aiState 0 and WakeUpModifierListener
     * otherwise.
     */
    @Override
    public boolean getShotWithDamage(int pDamage, int pYSegment,
            float pAnglePerRound, int pXSegment, int pEffectSpeed,
            int pEffectDuration, float pBulletScale, int pUnfreeze,
            boolean pBazooka, int pBulletId)
    {
        if (aiState == 0 && isSucking())
        {
            mDamageWhileSucking += (pBazooka ? GameSession.getCriticalMultiplier() : 1)
                    * pDamage;
            DebugLog.logInfo("SBossDracula::getShotWithoutDelay() 1 -"
                    + " pDamageTakenWhileSucking = ", mDamageWhileSucking);
            // With maxHp 1000 the suck breaks once the counter passes 200 and randomBoolean is
            // true; a failed flip keeps the total, so the next hit tries again.
            if (mDamageWhileSucking > maxHp * 0.2f
                    && MathUtils.randomBoolean())
            {
                if (mHeadDamaged)
                {
                    mHeadDamaged = false;
                    LayeredSprite s = getSprite("b9_head2");
                    if (s != null)
                        s.setTextureRegion(TextureCache
                                .getRegion("b9_head2.png"));
                }

                moveRandomly(10, 0);
                mTarget.setBeingSucked(false);
                float pushMove = MathUtils.random(30, 60) * RGame.SCALE_FACTOR;
                mTarget.takeDamage(blastPower, 0, 0, pushMove,
                        isFlippedHorizontal() ? 1 : -1);
                mDamageWhileSucking = 0;
            }
        }
        else if (aiState == 0 && isSleeping())
        {
            mDamageWhileSleeping += (pBazooka ? GameSession.getCriticalMultiplier() : 1)
                    * pDamage;
            DebugLog.logInfo("SBossDracula::getShotWithoutDelay() 2 -"
                            + " mDamageTakenWhileSleeping = ",
                    mDamageWhileSleeping);
            if (mDamageWhileSleeping > maxHp * 0.25f
                    && MathUtils.randomBoolean())
            {
                if (mHeadDamaged)
                {
                    mHeadDamaged = false;
                    LayeredSprite s = getSprite("b9_head2");
                    if (s != null)
                        s.setTextureRegion(TextureCache
                                .getRegion("b9_head2.png"));
                }

                mDamageWhileSleeping = 0;
                bodyAnim2.advanceTo(STATE_WAKE_UP);
                bodyAnim.advanceTo(STATE_WAKE_UP);
                registerEntityModifier(new DelayModifier(1,
                        new WakeUpFinishListener(this)));
            }
        }
        else if (isSleeping())
        {
            mDamageWhileSleeping += (pBazooka ? GameSession.getCriticalMultiplier() : 1)
                    * pDamage;
            DebugLog.logInfo("SBossDracula::getShotWithoutDelay() 3 - "
                            + "mDamageTakenWhileSleeping = ",
                    mDamageWhileSleeping, " --- ", maxHp * 0.025f);
            if (mDamageWhileSleeping > maxHp * 0.025f
                    && MathUtils.randomBoolean())
            {
                if (mHeadDamaged)
                {
                    mHeadDamaged = false;
                    LayeredSprite s = getSprite("b9_head2");
                    if (s != null)
                        s.setTextureRegion(TextureCache
                                .getRegion("b9_head2.png"));
                }

                mDamageWhileSleeping = 0;
                bodyAnim2.advanceTo(STATE_WAKE_UP);
                bodyAnim.advanceTo(STATE_WAKE_UP);
                registerEntityModifier(new DelayModifier(1,
                        new WakeUpModifierListener(this)));
            }
        }
        return super.getShotWithDamage(pDamage, pYSegment, pAnglePerRound,
                pXSegment, pEffectSpeed, pEffectDuration, pBulletScale,
                pUnfreeze, pBazooka, pBulletId);
    }

    /**
     * Fire damage is dropped while flying or lunging; otherwise it uses the same counters and
     * coin-flip limits as getShotWithoutDelay. Each break adds a smoke puff, and a broken sleep
     * ends in roar without the wake-up animation.
     */
    @Override
    public boolean getBurnedByFire(int pDamage, int pEffectDuration, float zTemp,
            int pDamagePerRound, int pBulletFlySpeed, boolean pCritical)
    {
        if (bodyAnim.getCurrentName().equals(STATE_FLY)
                || bodyAnim.getCurrentName().equals(SKILL_1))
            return false;

        if (aiState == 0 && isSucking())
        {
            mDamageWhileSucking += (pCritical ? GameSession.getCriticalMultiplier() : 1)
                    * pDamage;
            DebugLog.logInfo("SBossDracula::getShotWithoutDelay() 1 -"
                    + " pDamageTakenWhileSucking = ", mDamageWhileSucking);
            if (mDamageWhileSucking > maxHp * 0.2f
                    && MathUtils.randomBoolean())
            {
                if (mHeadDamaged)
                {
                    mHeadDamaged = false;
                    LayeredSprite s = getSprite("b9_head2");
                    if (s != null)
                        s.setTextureRegion(TextureCache
                                .getRegion("b9_head2.png"));
                }

                playSmokeEffect();
                moveRandomly(10, 0);
                mTarget.setBeingSucked(false);
                float pushMove = MathUtils.random(30, 60) * RGame.SCALE_FACTOR;
                mTarget.takeDamage(blastPower, 0, 0, pushMove,
                        isFlippedHorizontal() ? 1 : -1);
                mDamageWhileSucking = 0;
            }
        }
        else if (aiState == 0 && isSleeping())
        {
            mDamageWhileSleeping += (pCritical ? GameSession.getCriticalMultiplier() : 1)
                    * pDamage;
            DebugLog.logInfo("SBossDracula::getShotWithoutDelay() 2 -"
                    + " mDamageTakenWhileSleeping = ",
                    mDamageWhileSleeping);
            if (mDamageWhileSleeping > maxHp * 0.25f
                    && MathUtils.randomBoolean())
            {
                if (mHeadDamaged)
                {
                    mHeadDamaged = false;
                    LayeredSprite s = getSprite("b9_head2");
                    if (s != null)
                        s.setTextureRegion(TextureCache
                                .getRegion("b9_head2.png"));
                }

                mDamageWhileSleeping = 0;
                playSmokeEffect();
                roar();
            }
        }
        else if (isSleeping())
        {
            mDamageWhileSleeping += (pCritical ? GameSession.getCriticalMultiplier() : 1)
                    * pDamage;
            DebugLog.logInfo("SBossDracula::getShotWithoutDelay() 3 "
                            + "- mDamageTakenWhileSleeping = ",
                    mDamageWhileSleeping, " --- ", maxHp * 0.025f);
            if (mDamageWhileSleeping > maxHp * 0.025f
                    && MathUtils.randomBoolean())
            {
                if (mHeadDamaged)
                {
                    mHeadDamaged = false;
                    LayeredSprite s = getSprite("b9_head2");
                    if (s != null)
                        s.setTextureRegion(TextureCache
                                .getRegion("b9_head2.png"));
                }

                mDamageWhileSleeping = 0;
                playSmokeEffect();
                roar();
            }
        }
        return super.getBurnedByFire(pDamage, pEffectDuration, zTemp,
                pDamagePerRound, pBulletFlySpeed, pCritical);
    }

    /**
     * Poison uses the same early return, branches, limits and smoke-and-roar breaks as
     * getBurnedByFire.
     */
    @Override
    public boolean getPoisoned(int pDamage, int pEffectDuration,
            int pDamagePerRound, boolean pCritical)
    {
        if (bodyAnim.getCurrentName().equals(STATE_FLY)
                || bodyAnim.getCurrentName().equals(SKILL_1))
            return false;

        if (aiState == 0 && isSucking())
        {
            mDamageWhileSucking += (pCritical ? GameSession.getCriticalMultiplier() : 1)
                    * pDamage;
            DebugLog.logInfo("SBossDracula::getShotWithoutDelay() 1 -"
                            + " pDamageTakenWhileSucking = ",
                    mDamageWhileSucking);
            if (mDamageWhileSucking > maxHp * 0.2f
                    && MathUtils.randomBoolean())
            {
                if (mHeadDamaged)
                {
                    mHeadDamaged = false;
                    LayeredSprite s = getSprite("b9_head2");
                    if (s != null)
                        s.setTextureRegion(TextureCache
                                .getRegion("b9_head2.png"));
                }

                playSmokeEffect();
                moveRandomly(10, 0);
                mTarget.setBeingSucked(false);
                float pushMove = MathUtils.random(30, 60) * RGame.SCALE_FACTOR;
                mTarget.takeDamage(blastPower, 0, 0, pushMove,
                        isFlippedHorizontal() ? 1 : -1);
                mDamageWhileSucking = 0;
            }
        }
        else if (aiState == 0 && isSleeping())
        {
            mDamageWhileSleeping += (pCritical ? GameSession.getCriticalMultiplier() : 1)
                    * pDamage;
            DebugLog.logInfo("SBossDracula::getShotWithoutDelay() 2 -"
                    + " mDamageTakenWhileSleeping = ",
                    mDamageWhileSleeping);
            if (mDamageWhileSleeping > maxHp * 0.25f
                    && MathUtils.randomBoolean())
            {
                if (mHeadDamaged)
                {
                    mHeadDamaged = false;
                    LayeredSprite s = getSprite("b9_head2");
                    if (s != null)
                        s.setTextureRegion(TextureCache
                                .getRegion("b9_head2.png"));
                }

                mDamageWhileSleeping = 0;
                playSmokeEffect();
                roar();
            }
        }
        else if (isSleeping())
        {
            mDamageWhileSleeping += (pCritical ? GameSession.getCriticalMultiplier() : 1)
                    * pDamage;
            DebugLog.logInfo("SBossDracula::getShotWithoutDelay() 3 "
                            + "- mDamageTakenWhileSleeping = ",
                    mDamageWhileSleeping, " --- ", maxHp * 0.025f);
            if (mDamageWhileSleeping > maxHp * 0.025f
                    && MathUtils.randomBoolean())
            {
                if (mHeadDamaged)
                {
                    mHeadDamaged = false;
                    LayeredSprite s = getSprite("b9_head2");
                    if (s != null)
                        s.setTextureRegion(TextureCache
                                .getRegion("b9_head2.png"));
                }

                mDamageWhileSleeping = 0;
                playSmokeEffect();
                roar();
            }
        }
        return super.getPoisoned(pDamage, pEffectDuration, pDamagePerRound,
                pCritical);
    }

    /**
     * In aiState 0 nothing happens here. In aiState 1 stateTimer counts down to roaming, which is
     * aiState 2 with a new wander target, and, when canMove, the boss retargets and faces its
     * target. In aiState 2 it checks whether it has reached the queued wander target.
     */
    @Override
    protected void updateAnimation(float pSecondsElapsed)
    {
        if (aiState == 0)
            return;

        if (aiState == 1)
        {
            stateTimer -= pSecondsElapsed;

            if (stateTimer <= 0)
            {
                aiState = 2;
                pickWanderTarget();
            }

            if (canMove)
            {
                // Animation events: -1 when the target is lost, 0 when a Backup becomes the new
                // target, 1 for any other new target; an unchanged target sends none.
                Target result = findTarget();
                if (result == null)
                {
                    if (target != null)
                    {
                        sendAnimEvent(-1);
                    }
                }
                else if (target == null || result != target)
                {
                    if (result instanceof Backup)
                    {
                        sendAnimEvent(0);
                    }
                    else
                    {
                        sendAnimEvent(1);
                    }
                }

                target = result;
            }

            if (target != null)
            {
                // Flipped when the target's centre lies right of the boss's x, unflipped
                // otherwise.
                if (target.getCenterX() - getX() > 0)
                    setFlippedHorizontal2(true);
                else
                    setFlippedHorizontal2(false);
            }
        }
        else
        {
            if (attackQueued && !isKnockedBack)
            {
                float dx = wanderTargetX - getOffsetX();
                float dy = wanderTargetY - getOffsetY();

                // Arrival means within 20*SCALE_FACTOR on both axes; with SCALE_FACTOR 1, being 15
                // px off in x and 25 px off in y does not count yet.
                if (Math.abs(dx) < RGame.SCALE_FACTOR * 20
                        && Math.abs(dy) < RGame.SCALE_FACTOR * 20)
                {
                    // stateDuration keeps the starting length, so pickRandomAttackPoint can tell
                    // how long the hover has lasted.
                    stateTimer = MathUtils.random(1.5f, 4.5f);
                    stateDuration = stateTimer;
                    attackQueued = false;
                    aiState = 1;
                    attack();
                }
                else
                {
                    float angle = MathUtils.atan2(dy, dx);

                    float[] centerEllipse = GameSession.ellipsePoint(angle,
                            attackWidth, attackHeight);

                    float x = centerEllipse[0];
                    float y = centerEllipse[1];

                    containsPoint(x, y);
                }
            }
        }
    }

    // idle
    @Override
    public void attack()
    {
        // Here attack starts the hover rather than a strike: velocity stops, the fly animation
        // plays at 1.25 times default speed while isActive, and a running get_hit1 or get_hit2
        // animation is left to finish with no fly started.
        DebugLog.logInfo("SZombie::idle()");
        if (!dead)
        {
            mIdleCounter = 0;
            setVelocity(0, 0);
            if (isActive)
            {
                bodyAnim2.setSpeed(bodyAnim2.getDefaultSpeed() * 1.25f);
                bodyAnim.setSpeed(bodyAnim.getDefaultSpeed() * 1.25f);
            }
            else
            {
                bodyAnim2.setSpeed(bodyAnim2.getDefaultSpeed());
                bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
            }
            if (!bodyAnim2.getCurrentName().equals("get_hit1")
                    && !bodyAnim2.getCurrentName().equals("get_hit2"))
            {
                bodyAnim2.advanceTo(STATE_FLY);
                bodyAnim.play(STATE_FLY, new DraculaIdleListener(this));
            }
        }
    }

    /**
     * Any forced move also ends a suck or sleep, since both timers become -1 and both damage
     * counters are zeroed; the damage handlers rely on this when they break a suck.
     */
    @Override
    protected void moveRandomly(float pX, float pY)
    {
        super.moveRandomly(pX, pY);
        mSkillTimer = -1;
        mSleepTimer = -1;
        mDamageWhileSucking = 0;
        mDamageWhileSleeping = 0;
    }

    /**
     * Chooses the next roaming point and sets attackQueued for updateAnimation. In mission type 3,
     * x is 150-420 scaled units short of the hero's getEffectiveRange, with no x clamp; otherwise
     * x is 300-450 scaled units from the hero, clamped to minX..maxX. y is random between minY and
     * maxY either way.
     */
    @Override
    protected void pickWanderTarget()
    {
        if (MissionManager.getInstance().getCurrent().getMissionType() == 3)
        {
            Hero hero = EntityFactory.getInstance().getHero();
            attackQueued = true;
            float randomDist = MathUtils.random(150, 420) * RGame.SCALE_FACTOR;
            wanderTargetX = hero.getEffectiveRange() - randomDist;
            wanderTargetY = MathUtils.random(minY, maxY);
            if (wanderTargetY > maxY)
                wanderTargetY = maxY;
            if (wanderTargetY < minY)
                wanderTargetY = minY;
        }
        else
        {
            Hero hero = EntityFactory.getInstance().getHero();
            attackQueued = true;

            hero.getAimOffsetY();
            float randomDist = 0;

            // dracula on right of hero
            if (getX() > hero.getX())
            {
                // Example with SCALE_FACTOR 1: boss at 900, hero at 600, getEffectiveRange 1280;
                // 600 < 830, so the offset is +300..+450 and x lands at 900..1050 before the maxX
                // clamp. A hero past 830 makes the offset negative, placing the point left of the
                // hero.
                if (hero.getX() < hero.getEffectiveRange() - 450
                        * RGame.SCALE_FACTOR)
                    randomDist = MathUtils.random(300, 450) * RGame.SCALE_FACTOR;
                else
                    randomDist = -MathUtils.random(300, 450) * RGame.SCALE_FACTOR;
            }
            else
            {
                // Mirror case for a boss left of the hero: a hero more than 450 units past
                // getSkillProgress gets a point to its left, otherwise one to its right.
                if (hero.getX() > hero.getSkillProgress() + 450
                        * RGame.SCALE_FACTOR)
                    randomDist = -MathUtils.random(300, 450) * RGame.SCALE_FACTOR;
                else
                    randomDist = MathUtils.random(300, 450) * RGame.SCALE_FACTOR;
            }
            wanderTargetX = hero.getX() + randomDist;
            wanderTargetY = MathUtils.random(minY, maxY);

            // The clamp comes after the offset, so near a bound the point can end closer to the
            // hero than 300 units.
            if (wanderTargetX > maxX)
                wanderTargetX = maxX;

            if (wanderTargetX < minX)
                wanderTargetX = minX;

            if (wanderTargetY > maxY)
                wanderTargetY = maxY;

            if (wanderTargetY < minY)
                wanderTargetY = minY;
        }
    }

    /**
     * Returns a Point whose x is 0 for the ground attack or 1 for the air attack and whose y is
     * the facing direction, or null. Only aiState 1 may attack, and only after the hover has
     * lasted a second.
     */
    @Override
    protected Point pickRandomAttackPoint()
    {
        Point result = null;

        if (aiState != 1)
        {
            DebugLog.logInfo("SBossDracula::aiCastSkill() - "
                    + "dang bay ko cast skill - mStatus = ", aiState);
            return null;
        }

        // idle được trên 1s mới bắt đầu tấn công
        if (stateDuration >= stateTimer + 1)
        {
            float[][] positions = this.positions;

            Array<Point> selected = new Array<Point>();
            final int DRACULA_SELECT_GROUND = 0;
            final int DRACULA_SELECT_AIR = 1;
            // getTargetDirection gets the ground reach from row 0 of positions; 0 means no target
            // in reach.
            int dir = getTargetDirection(positions[DRACULA_SELECT_GROUND][0],
                    positions[DRACULA_SELECT_GROUND][1]);

            // only a target on the side dracula is facing counts
            if (dir != 0)
            {
                if (isFlippedHorizontal() && dir == 1)
                    selected.add(new Point(DRACULA_SELECT_GROUND, 1));
                else if (!isFlippedHorizontal() && dir == -1)
                    selected.add(new Point(DRACULA_SELECT_GROUND, -1));
            }

            // The air choice only needs a nonzero getBlockDirection and takes its direction from
            // the boss's current flip.
            dir = getBlockDirection(0, 0);
            if (dir != 0)
            {
                selected.add(new Point(DRACULA_SELECT_AIR, isFlippedHorizontal() ? 1 : -1));
            }

            // One choice is returned as is, two are picked between with MathUtils.random(0, 1),
            // and none leaves the result null.
            int size = selected.size;
            if (size > 1)
                result = selected.get(MathUtils.random(0, size - 1));
            else if (size > 0)
                result = selected.get(0);
        }
        else
        {
            DebugLog.logInfo("SBossDracula::aiCastSkill() - "
                    + "chua idle dc 1s ko cast skill - mStatus = ", aiState);
        }

        return result;
    }

    /**
     * Per-frame update after the base class: swaps the head texture, runs the summoning window and
     * counts down the suck or sleep timer. In aiState 0 the suck timer takes precedence over
     * sleep; in aiState 1 a sleep counts down only while stateTimer is positive.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        super.onManagedUpdate(pSecondsElapsed);

        // The head swaps to b9_head4 once actionTimer is under 2 and readyToAct is false;
        // mHeadDamaged stops the swap repeating each frame.
        if (!mHeadDamaged && actionTimer < 2.0f
                && !readyToAct)
        {
            mHeadDamaged = true;
            LayeredSprite s = getSprite("b9_head2");
            if (s != null)
                s.setTextureRegion(TextureCache.getRegion("b9_head4.png"));
        }

        if (mEffectTimer > 0)
        {
            // The halt lifts in the frame the window ends, and summoning still runs for that
            // frame.
            mEffectTimer -= pSecondsElapsed;
            if (mEffectTimer <= 0)
            {
                MissionManager.getInstance().getCurrent().setHalted(false);
            }

            mSummonAccumulator += pSecondsElapsed;

            // Example: mSummonInterval 0.5 at 60 frames per second gives a summon attempt about
            // every 31 frames; each attempt draws a new interval, and no zombie spawns while the
            // pool holds getMaxZombies or more.
            if (mSummonAccumulator > mSummonInterval)
            {
                mSummonAccumulator = 0;
                if (isActive)
                    mSummonInterval = MathUtils.random(.25f, .75f);
                else
                    mSummonInterval = MathUtils.random(.3f, .9f);

                boolean stopSummon = ZombiePool.getInstance().getZombies().size() >= MissionManager
                        .getInstance().getCurrent().getMaxZombies();
                if (!stopSummon)
                {
                    summonMinion();
                }
            }
        }

        if (aiState == 0)
        {
            if (mSkillTimer > 0)
            {
                mSkillTimer -= pSecondsElapsed;
                // A suck that no damage broke ends here: the hero is released and pushed 45-90
                // units, farther than the 30-60 of a damage break, and the boss roars even if
                // mTarget is null.
                if (mSkillTimer <= 0)
                {

                    if (mTarget != null)
                    {
                        mTarget.setBeingSucked(false);
                        float pushMove = MathUtils.random(45, 90)
                                * RGame.SCALE_FACTOR;
                        mTarget.takeDamage(blastPower, 0, 0, pushMove,
                                isFlippedHorizontal() ? 1 : -1);
                    }
                    roar();
                }
            }
            else if (mSleepTimer > 0)
            {
                mSleepTimer -= pSecondsElapsed;
                // The wake-up animation starts in the last second of sleep, only while
                // STATE_SLEEPING still plays and burnTimer, knockbackY and burnTimer2 are all at
                // or below zero.
                if (mSleepTimer <= 1
                        && bodyAnim.getCurrentName().equals(STATE_SLEEPING)
                        && burnTimer <= 0 && knockbackY <= 0
                        && burnTimer2 <= 0)
                {
                    bodyAnim2.advanceTo(STATE_WAKE_UP);
                    bodyAnim.advanceTo(STATE_WAKE_UP);
                }

                // At the end, leftover burn and knockback are cleared with a smoke puff, a pending
                // burnTimer2 is cleared with an ice-break effect at mid-height, and otherwise only
                // smoke plays; every path then roars.
                if (mSleepTimer <= 0)
                {
                    if (burnTimer > 0 || knockbackY > 0)
                    {
                        burnTimer = 0;
                        knockbackY = 0;
                        burnFlashing = false;
                        burnTickTimer = 0;
                        playSmokeEffect();
                    }
                    else if (burnTimer2 > 0)
                    {
                        burnTimer2 = 0;
                        boolean f = true;
                        float halfHeight = getHeight2() / 2;
                        BloodEffects
                                .showIceBreak(
                                        getX(),
                                        getY() - halfHeight,
                                        halfHeight,
                                        mZIndex,
                                        (facingLeft ? -1 : 1),
                                        f, 1.5f);
                    }
                    else
                        playSmokeEffect();

                    roar();
                }
            }
        }
        // Same countdown and end handling as the aiState-0 sleep above, for sleeps running while
        // aiState is 1, such as those from enterSleep.
        if (aiState == 1 && stateTimer > 0 && mSleepTimer > 0)
        {
            mSleepTimer -= pSecondsElapsed;
            if (mSleepTimer <= 1 && bodyAnim.getCurrentName().equals(STATE_SLEEPING)
                    && burnTimer <= 0 && knockbackY <= 0
                    && burnTimer2 <= 0)
            {
                bodyAnim2.advanceTo(STATE_WAKE_UP);
                bodyAnim.advanceTo(STATE_WAKE_UP);
            }

            if (mSleepTimer <= 0)
            {
                if (burnTimer > 0 || knockbackY > 0)
                {
                    burnTimer = 0;
                    knockbackY = 0;
                    burnFlashing = false;
                    burnTickTimer = 0;
                    playSmokeEffect();
                }
                else if (burnTimer2 > 0)
                {
                    burnTimer2 = 0;
                    boolean f = true;
                    float halfHeight = getHeight2() / 2;
                    BloodEffects.showIceBreak(getX(), getY() - halfHeight,
                            halfHeight,
                            mZIndex,
                            (facingLeft ? -1 : 1), f,
                            1.5f);
                }
                else
                    playSmokeEffect();

                roar();
            }
        }
    }
    
    /**
     * True in aiState 0; other states defer to the base class.
     */
    @Override
    protected boolean shouldCallZombies()
    {
        if (aiState == 0) {
            return true;
        }
        
        return super.shouldCallZombies();
    }

    /**
     * Restarts the looping fly animation on both layers with ArHitListener on bodyAnim; a dead
     * boss is left as it is.
     */
    @Override
    public void resetState()
    {
        if (dead)
            return;

        mIdleCounter = 0;

        ArHitListener pEndListener = new ArHitListener(this);
        bodyAnim2.play(STATE_FLY, true);
        bodyAnim.play(STATE_FLY, true, pEndListener);
    }

    /**
     * Short sleep: smoke, a 3-4.5 s mSleepTimer and the looping sleep animation on both layers,
     * with no mission halt and no speed, velocity or modifier reset, unlike sleep().
     */
    public void enterSleep()
    {
        playSmokeEffect();
        // stateTimer 10 outlasts the 3-4.5 s sleep, so the aiState-1 countdown above runs to the
        // end. Unlike sleep(), this sets no summoning window and no summoning flag.
        stateTimer = 10;
        mSleepTimer = MathUtils.random(3.0f, 4.5f);
        bodyAnim.play(STATE_SLEEPING, -1);
        bodyAnim2.play(STATE_SLEEPING, -1);
    }

    /**
     * The hero got free on its own (it transformed): a running suck ends and the boss moves on.
     */
    public void onRoundStart()
    {
        // moveRandomly sets mSkillTimer to -1 and zeroes the counters, ending the suck; outside a
        // suck nothing happens.
        if (isSucking())
        {
            moveRandomly(10, 0);
        }
    }

    /**
     * Derived only from mSkillTimer, so whatever sets it to -1 or lets it run out ends the suck.
     */
    public boolean isSucking()
    {
        return mSkillTimer > 0;
    }

    /**
     * Derived only from mSleepTimer; playing the wake-up animation alone does not make this false.
     */
    public boolean isSleeping()
    {
        return mSleepTimer > 0;
    }
}
