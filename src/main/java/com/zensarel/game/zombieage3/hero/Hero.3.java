package com.zensarel.game.zombieage3.hero;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.LayeredSprite;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.WeaponBag;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.mission.Spawner;
import com.zensarel.game.zombieage3.mission.BikeRacingMission;
import com.zensarel.game.zombieage3.effects.ExplosivePool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.projectiles.BlinkSprite;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.RocketSprite;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.util.adt.list.SmartList;

public class Hero extends BaseCharacter implements WeaponBag.GunChangeListener
{

    public static interface HeroListener
    {
        public void onFinish();

        public void onAnimStep(int level);

        public void onFinish2();

        public void onStage(int level);

        public boolean isReady();

        public void setPaused(boolean paused);

        public void onAimChanged(boolean aiming);

        public void setSpeed(float speed);

        public void setMoving(boolean moving);

        public void onHit(GunData gun, boolean showText);

        public void onWeaponChanged(WeaponStats weapon);

        public float computeDamage(float baseDamage);

        public void onAttack(int primary, int secondary, boolean simulate, boolean updateStats,
                boolean upgradable);

        public float getEnergy();
    }

    protected static final int   STATE_HIT3              = 3;
    private ObfuscatedInt        ammoCounter             = new ObfuscatedInt();
    protected WeaponStats        weapon;
    Rectangle                    shadow;

    protected static final String ANIM_FIRE_GUN          = "fire_gun";
    protected static final String ANIM_IDLE              = "idle";

    protected LayeredSprite      attachment;

    protected Camera             camera;

    protected BlinkSprite        armor;

    protected AnimatedSprite     bodySprite;
    protected AnimatedSprite     frontSprite;

    protected float              fireTimer;
    protected float              flashTimer;
    protected float              delaySeconds;
    protected float              attackScale             = 1;
    protected int                attackCounter;
    protected float              comboTimer;
    protected float              fireCooldown;
    protected float              outOfAmmoTimer;
    protected float              hitFlashTimer;

    protected com.zensarel.game.zombieage3.gameplay.Hero stats;
    protected int                heroType;
    protected float              aimAngle;
    protected float              slowTimer;
    protected float              bonusTimer;
    protected float              burnTime;
    protected float              bonusDamage             = 0;
    protected float              bonusDamage2            = 1;
    private float                fireCooldown2;
    protected boolean            dying2                  = false;
    protected boolean            attacking2;
    protected int                blockSide;

    protected boolean            armed;
    protected boolean            dashing;
    protected float              knockbackTimer;

    protected Obstacle           animSet;
    private float                airstrikeTimer;
    private float                airstrikeElapsed;
    private float                airstrikeInterval;

    private float                armedTime;
    private boolean              active2;
    protected float              frenzyDamage;
    protected float              frenzyTick;
    protected int                frenzyRange;

    private DialogClickListener  aimRig;

    protected boolean            forceRefresh;

    protected int                level2;

    private float                offset;

    private float                aheadX;
    private float                behindX;
    protected IEntityModifier    currentModifier         = null;
    private float                maxFireRate;
    private float                fireRateStep;
    private float                stunTimer;
    private boolean              aiming2;
    protected int                lastState;
    private float                fireDelay;
    protected boolean            aiming;
    static float                 bikeX;
    boolean                      hasTargetInRange;
    private SmartList<Tunable>   hitTargets;
    private float                aimDelay                = 0;
    boolean                      cooldownDone            = false;
    private float                pendingReset;
    private float                baseTime;
    HeroListener                 listener;
    protected int                lastDamageSource;
    int                          index;

    // Zombies and obstacles crossed by the given segment, optionally sorted by distance to the hero
    protected SmartList<Tunable> findTargets(float x, float y, float width, float height,
            boolean semiCircle)
    {
        // hitTargets is one list shared by every call and cleared here, so a list returned by an
        // earlier call is emptied and refilled. Callers must finish with it before calling again.
        hitTargets.clear();

        SparseArray<Zombie> zombies = ZombiePool.getInstance().getActive();
        SparseArray<Zombie> zombies2 = zombies;
        int size2 = zombies2.size();

        for (int i = 0; i < size2; i++)
        {
            Zombie z = zombies2.valueAt(i);

            if (!z.isAlive())
            {
                continue;
            }

            if (z.isTargetable() && z.intersects(x, y, width, height, offset))
            {
                if (semiCircle)
                {
                    // The sort key is the squared distance with the vertical gap halved before
                    // squaring, so targets above or below count as nearer than ones at the same
                    // horizontal gap. For example, dx 30 and dy 40 give 900 + 400 = 1300. The key
                    // is only written when semiCircle is set; otherwise the target keeps whatever
                    // sort value it had before.
                    float dis = (z.getX() - getX()) * (z.getX() - getX());
                    float h = z.getY() - getY();
                    dis += h * h * 0.5f * 0.5f;

                    z.setSortValue(dis);
                }
                
                hitTargets.add(z);
            }
        }

        Array<Obstacle> obstacles = ObstaclePool.getInstance().getActive();
        size2 = obstacles.size;

        for (int i = 0; i < size2; i++)
        {
            Obstacle o = obstacles.get(i);

            if (o.isDestroyed())
            {
                continue;
            }

            // Obstacles must be both not destroyed and hittable before the intersection test is
            // run.
            if (!o.isHittable())
            {
                continue;
            }

            if (o.intersects(x, y, width, height, offset))
            {
                if (semiCircle)
                {
                    // Obstacles are measured from their hit point rather than their position,
                    // using the same halved-vertical key as zombies.
                    float dis = (o.getHitX() - getX()) * (o.getHitX() - getX());
                    float h = o.getHitY() - getY();
                    dis += h * h * 0.5f * 0.5f;

                    o.setSortValue(dis);
                }
                
                hitTargets.add(o);
            }
        }

        // Sorting runs only for semiCircle queries with at least two hits. Plain queries come back
        // in pool order: zombies first, then obstacles.
        if (semiCircle && hitTargets.size() > 1)
        {
            EntitySorter.getInstance().sort(hitTargets);
        }
        
        return hitTargets;
    }

    @Override
    public void update(float dt)
    {
        if (fireDelay > 0)
        {
            fireDelay -= dt;
        }
        
        baseTime += dt;

        // Movement and pending damage run even on frames where shouldFlee ends the update early.
        // Everything below is skipped on those frames.
        updateMove(dt);
        applyPendingDamage();

        if (shouldFlee())
        {
            return;
        }

        if ((isActive() && aiming) || isInCombat())
        {
            // aiming2 clears once aimDelay runs out, but the countdown only advances while the
            // hero is aiming and active, or in combat.
            if (aimDelay > 0 && aiming2)
            {
                aimDelay -= dt;

                if (aimDelay <= 0)
                {
                    aiming2 = false;
                }
            }
        }

        if (comboTimer > 0)
        {
            // Once the combo window expires, blockSide is reset to 0.
            comboTimer -= dt;
            if (comboTimer <= 0)
            {
                blockSide = 0;
            }
        }
        if (hitFlashTimer > 0)
        {
            hitFlashTimer -= dt;
        }

        fireTimer += dt;
        if (flashTimer > 0)
        {
            flashTimer -= dt;
            if (flashTimer <= 0)
            {
                frontSprite.setVisible(false);
            }
            else
            {
                // While the flash lasts, it copies the attachment's position, facing and rotation,
                // but only while the attachment is visible. Otherwise it stays where it was last
                // placed.
                if (attachment.isVisible())
                {
                    frontSprite.setPosition(attachment.getX(), attachment.getY());
                    frontSprite.setFlippedHorizontal(facingLeft);
                    frontSprite.setRotation(attachment.getRotation());
                }
            }
        }

        if (delaySeconds > 0)
        {
            delaySeconds -= dt;
        }

        if (knockbackTimer > 0)
        {
            knockbackTimer -= dt;
            // applyMove runs once, on the frame the knockback timer drops below zero, and only if
            // some camera delta remains.
            if (knockbackTimer < 0)
            {
                if (cameraDelta != 0 || cameraDeltaY != 0)
                {
                    applyMove();
                }
            }
        }

        hasTargetInRange = false;
        // The scan stops at the first targetable living zombie, because only the hasTargetInRange
        // flag is needed. When the hero is not armed, the shadow is hidden instead.
        if (armed)
        {
            float x = getX();
            float y = getY();

            float offset = this.offset;
            float width = facingLeft ? x + this.width : x - this.width;
            float height = y;

            SparseArray<Zombie> zombies = ZombiePool.getInstance().getActive();
            SparseArray<Zombie> zombies2 = zombies;
            int size2 = zombies2.size();

            for (int i = 0; i < size2; i++)
            {
                Zombie z = zombies2.valueAt(i);

                if (!z.isAlive())
                {
                    continue;
                }

                if (z.isTargetable() && z.intersects(x, y, width, height, offset))
                {
                    hasTargetInRange = true;
                    break;
                }
            }
        }
        else
        {
            shadow.setVisible(false);
            hasTargetInRange = false;
        }

        if (forceRefresh)
        {
            frenzyDamage -= dt;
            frenzyTick += dt;
            // Frenzy deals frenzyRange damage once per full second of frenzyTick. The tick is
            // reset to 0 rather than reduced by 1, so any overshoot past one second is dropped.
            // The VI text is drawn without the 15-unit scaled offset used by the other languages.
            if (frenzyTick >= 1)
            {
                frenzyTick = 0;

                int langCode = RGame.getContext().getGameRef().getCurrentLanguage().getCode();

                if (langCode == LanguageManager.Language.TH.getCode())
                {
                    TextAlertPool
                            .getInstance()
                            .showText(2, frenzyRange + "", getX(),
                                    getY() - getHeight() + 15 * RGame.SCALE_FACTOR)
                            .setColor(16f / 255, 192f / 255, 0);
                }
                else if (langCode == LanguageManager.Language.VI.getCode())
                {
                    TextAlertPool
                            .getInstance()
                            .showText(2, frenzyRange + "", getX(), getY() - getHeight())
                            .setColor(16f / 255, 192f / 255, 0);
                }
                else if (langCode == LanguageManager.Language.RU.getCode())
                {
                    TextAlertPool
                            .getInstance()
                            .showText(2, frenzyRange + "", getX(),
                                    getY() - getHeight() + 15 * RGame.SCALE_FACTOR)
                            .setColor(16f / 255, 192f / 255, 0);
                }
                else
                {
                    TextAlertPool
                            .getInstance()
                            .showText(2, frenzyRange + "", getX(),
                                    getY() - getHeight() + 15 * RGame.SCALE_FACTOR)
                            .setColor(16f / 255, 192f / 255, 0);
                }

                applyHit(frenzyRange, lastDamageSource, 0, false, false);
            }

            if (frenzyDamage <= 0)
            {
                frenzyDamage = 0;
                forceRefresh = false;

                // When the frenzy ends, its modifier is removed. forceRefresh is already false at
                // this point, so the listener receives false as its last argument.
                if (currentModifier != null)
                {
                    unregisterEntityModifier(currentModifier);
                    currentModifier = null;
                }

                int ammoLeft = secondaryPool.getCount();

                if (listener != null)
                {
                    listener.onAttack(primaryPool.getCount(), ammoLeft, false, false, forceRefresh);
                }

                applyMinSpeedY(-1);
                if (cameraDelta != 0 || cameraDeltaY != 0)
                {
                    applyMove();
                }
            }
        }

        if (slowTimer > 0)
        {
            slowTimer -= dt;

            // When the slow expires, bonusDamage2 returns to 1 and baseDamage is rebuilt from
            // stats or from the weapon level. Any other unusedIndex leaves baseDamage as it is.
            if (slowTimer <= 0)
            {
                bonusDamage2 = 1;

                if (unusedIndex == 1)
                {
                    baseDamage = stats.getAccuracy();
                }
                else if (unusedIndex == 0)
                {
                    baseDamage = (int) (weapon.getDamageAtLevel(stats
                            .getSecondaryBonus(weapon.getSkillBonus())) * attackScale);
                }
            }
        }

        // Air strike: drops rockets at random intervals near a zombie or a random spot
        if (airstrikeTimer > 0)
        {
            // On the frame the strike timer expires, the mission is resumed once. The rocket step
            // below still runs in that same frame, so one last rocket can still launch.
            airstrikeTimer -= dt;
            if (airstrikeTimer <= 0)
            {
                MissionManager.getInstance().getCurrent().resume(3.0f);
            }

            airstrikeElapsed += dt;
            if (airstrikeElapsed > airstrikeInterval)
            {
                // A new random gap of 0.2 to 0.6 seconds is drawn after every rocket.
                airstrikeInterval = MathUtils.random(0.2f, 0.6f);
                airstrikeElapsed = 0;

                RocketSprite sprite = ExplosivePool.getInstance().obtain();
                sprite.setFlippedHorizontal(true);

                float cameraX = RGame.getContext().getCamera().getCenterX();

                float minY = BaseCharacter.GROUND_MIN_Y + 25 * RGame.SCALE_FACTOR;
                float maxY = BaseCharacter.GROUND_MAX_Y - 25 * RGame.SCALE_FACTOR;

                float minX = cameraX - RGame.CAMERA_HALF_WIDTH;
                float maxX = cameraX + RGame.CAMERA_HALF_WIDTH;

                // Spawn type 3 replaces the camera-centred bounds with a fixed range that does not
                // follow the camera.
                if (MissionManager.getInstance().getCurrent().getSpawnType() == 3)
                {
                    maxX = RGame.CAMERA_WIDTH * 1.5f;
                    minX = RGame.CAMERA_HALF_WIDTH + 150 * RGame.SCALE_FACTOR;
                }

                float zombieChance = 60;

                if (MissionManager.getInstance().getCurrent().getSpawnDistance() > 0)
                {
                    zombieChance = 50;
                }

                // The roll picks the target. Values 0 and 1 aim near a random active zombie, or at
                // a random spot if none are active. Values 2 and 3 aim at a random spot. Value 4
                // aims near the hero, or at a random spot under spawn type 3.
                int type = MathUtils.random(0, 4);

                float desX = 0;
                float desY = 0;

                if (type < 2)
                {
                    SparseArray<Zombie> zombies = ZombiePool.getInstance().getActive();
                    SparseArray<Zombie> zombies2 = zombies;
                    int size = zombies2.size();

                    if (size > 0)
                    {
                        // The zombie is picked from the whole active array without checking
                        // isAlive, and the ±150 scaled scatter can land off-screen. The clamp
                        // below pulls it back.
                        Zombie z = zombies2.valueAt(MathUtils.random(0, size - 1));

                        desX = z.getX() + MathUtils.random(-150, 150) * RGame.SCALE_FACTOR;
                        desY = z.getY() + MathUtils.random(-150, 150) * RGame.SCALE_FACTOR;
                    }
                    else
                    {
                        // The left half, from minX to cameraX, is chosen only when the roll
                        // exceeds zombieChance. With 60, only a roll of 61 or more picks the left
                        // half. Lowering the value to 50 when spawnDistance is positive shifts
                        // more rockets to the left.
                        if (zombieChance < MathUtils.random(0, 99))
                        {
                            desX = MathUtils.random(minX, cameraX);
                        }
                        else
                        {
                            desX = MathUtils.random(cameraX, maxX);
                        }

                        desY = MathUtils.random(minY, maxY);
                    }
                }
                else if (type < 4)
                {
                    if (zombieChance < MathUtils.random(0, 99))
                    {
                        desX = MathUtils.random(minX, cameraX);
                    }
                    else
                    {
                        desX = MathUtils.random(cameraX, maxX);
                    }

                    desY = MathUtils.random(minY, maxY);
                }
                else if (MissionManager.getInstance().getCurrent().getSpawnType() == 3)
                {
                    if (zombieChance < MathUtils.random(0, 99))
                    {
                        desX = MathUtils.random(minX, cameraX);
                    }
                    else
                    {
                        desX = MathUtils.random(cameraX, maxX);
                    }

                    desY = MathUtils.random(minY, maxY);
                }
                else
                {
                    if (zombieChance < MathUtils.random(0, 99))
                    {
                        desX = mX + MathUtils.random(-100, 0) * RGame.SCALE_FACTOR;
                    }
                    else
                    {
                        desX = mX + MathUtils.random(0, 200) * RGame.SCALE_FACTOR;
                    }

                    desY = mY + MathUtils.random(-100, 100) * RGame.SCALE_FACTOR;
                }

                // Every branch ends inside the box minX..maxX and minY..maxY. This includes the
                // zombie branch and the hero branch, which can otherwise fall outside it.
                if (desX < minX)
                {
                    desX = minX;
                }
                else if (desX > maxX)
                {
                    desX = maxX;
                }

                if (desY < minY)
                {
                    desY = minY;
                }
                else if (desY > maxY)
                {
                    desY = maxY;
                }

                // The rocket starts up and to the left of its target. It is offset twice as far
                // horizontally as vertically, which is the same 2:1 ratio as the 1200:600 launch
                // speeds below.
                float startY = desY - BaseCharacter.GROUND_MAX_Y;
                float startX = desX - (2 * BaseCharacter.GROUND_MAX_Y);

                sprite.setPosition(startX, startY);

                int slotValue = GameSession.getInstance().getBoard().getSlot(9).getValue();

                sprite.configure(slotValue, 480 * RGame.SCALE_FACTOR, 5, level2);

                float velocityX = 1200 * RGame.SCALE_FACTOR;
                float velocityY = 600 * RGame.SCALE_FACTOR;

                sprite.launchAtAngle(desX, desY, velocityX, velocityY);

                // The z-index comes from the landing Y, so rockets draw in ground-depth order with
                // characters.
                sprite.setZIndex((int) desY);

                launchRocket(slotValue, 0, startX, startY, desX, desY, velocityX, velocityY, 2);
            }
        }

        if (bonusTimer > 0)
        {
            bonusTimer -= dt;

            if (bonusTimer <= 0)
            {
                bonusDamage = 0;
            }
        }

        if (lastState > 0 && !dying2)
        {
            pendingReset += dt;

            // Once per second while lastState is positive, lastState is consumed from primaryPool.
            // The result is then capped to secondaryPool's count, and the listener is told with
            // updateStats set.
            if (pendingReset >= 1)
            {
                primaryPool.consume(lastState);

                int ammoLeft = secondaryPool.getCount();

                if (primaryPool.getCount() > ammoLeft)
                {
                    primaryPool.setCount(ammoLeft);
                }

                if (listener != null)
                {
                    listener.onAttack(primaryPool.getCount(), ammoLeft, false, true, forceRefresh);
                }

                pendingReset = 0f;
            }
        }

        if (burnTime > 0)
        {
            burnTime -= dt;
        }

        if (isActive())
        {
            if (attacking2)
            {
                if (dying2)
                {
                    // In this mode, firing uses ammoCounter and fireCooldown2 instead of the
                    // weapon's own ammo and cooldown.
                    if (fireTimer >= fireCooldown2)
                    {
                        if (ammoCounter.readValue() > 0)
                        {
                            fire();

                            // After a shot, leftover time carries over but is capped at half a
                            // cooldown, and ±20% jitter is added. With a cooldown of 0.5 and
                            // fireTimer 0.9, this gives 0.4, capped to 0.25, then somewhere
                            // between 0.15 and 0.35. A long frame therefore never fires a burst.
                            fireTimer -= fireCooldown2;
                            if (fireTimer >= fireCooldown2 * 0.5f)
                            {
                                fireTimer = fireCooldown2 * 0.5f;
                            }
                            fireTimer += MathUtils.random(-fireCooldown2 * 0.2f, fireCooldown2 * 0.2f);
                        }
                        else
                        {
                            int langCode = RGame.getContext().getGameRef().getCurrentLanguage().getCode();

                            if (langCode == LanguageManager.Language.TH.getCode())
                            {
                                TextAlertPool
                                        .getInstance()
                                        .showText(2, RES.ingame_msg_out_of_ammo, mX,
                                                mY - getHeight() + 25 * RGame.SCALE_FACTOR)
                                        .setColor(1, 1, 1);
                            }
                            else if (langCode == LanguageManager.Language.VI.getCode())
                            {
                                TextAlertPool
                                        .getInstance()
                                        .showText(2, RES.ingame_msg_out_of_ammo, mX,
                                                mY - getHeight()).setColor(1, 1, 1);
                            }
                            else if (langCode == LanguageManager.Language.RU.getCode())
                            {
                                TextAlertPool
                                        .getInstance()
                                        .showText(2, RES.ingame_msg_out_of_ammo, mX,
                                                mY - getHeight() + 25 * RGame.SCALE_FACTOR)
                                        .setColor(1, 1, 1);
                            }
                            else
                            {
                                TextAlertPool
                                        .getInstance()
                                        .showText(2, RES.ingame_msg_out_of_ammo, mX,
                                                mY - getHeight() + 25 * RGame.SCALE_FACTOR)
                                        .setColor(1, 1, 1);
                            }

                            outOfAmmoTimer = 0f;
                            if (weapon.getAmmoType() == 18)
                            {
                                AudioManager.playSoundOnce(60);
                            }
                            else
                            {
                                AudioManager.playSoundOnce(17);
                            }
                            attacking2 = false;
                            fireTimer = 0;

                            // Hero types 3 and 103 explode when they run dry in this mode.
                            if (heroType == 3 || heroType == 103)
                            {
                                explode();
                            }
                        }
                    }
                }
                else
                {
                    if (fireTimer >= fireCooldown)
                    {
                        if (weapon.getAmmoLeft() > 0)
                        {
                            fire();

                            // Same carry-over, cap and jitter as above, using fireCooldown.
                            fireTimer -= fireCooldown;
                            if (fireTimer >= fireCooldown * 0.5f)
                            {
                                fireTimer = fireCooldown * 0.5f;
                            }
                            fireTimer += MathUtils.random(-fireCooldown * 0.2f, fireCooldown * 0.2f);
                        }
                        else
                        {
                            int langCode = RGame.getContext().getGameRef().getCurrentLanguage().getCode();

                            if (langCode == LanguageManager.Language.TH.getCode())
                            {
                                TextAlertPool
                                        .getInstance()
                                        .showText(2, RES.ingame_msg_out_of_ammo, mX,
                                                mY - getHeight() + 25 * RGame.SCALE_FACTOR)
                                        .setColor(1, 1, 1);
                            }
                            else if (langCode == LanguageManager.Language.VI.getCode())
                            {
                                TextAlertPool
                                        .getInstance()
                                        .showText(2, RES.ingame_msg_out_of_ammo, mX,
                                                mY - getHeight()).setColor(1, 1, 1);
                            }
                            else if (langCode == LanguageManager.Language.RU.getCode())
                            {
                                TextAlertPool
                                        .getInstance()
                                        .showText(2, RES.ingame_msg_out_of_ammo, mX,
                                                mY - getHeight() + 25 * RGame.SCALE_FACTOR)
                                        .setColor(1, 1, 1);
                            }
                            else
                            {
                                TextAlertPool
                                        .getInstance()
                                        .showText(2, RES.ingame_msg_out_of_ammo, mX,
                                                mY - getHeight() + 25 * RGame.SCALE_FACTOR)
                                        .setColor(1, 1, 1);
                            }

                            outOfAmmoTimer = 0f;
                            if (weapon.getAmmoType() == 18)
                            {
                                AudioManager.playSoundOnce(60);
                            }
                            else
                            {
                                AudioManager.playSoundOnce(17);
                            }
                            attacking2 = false;
                            attackCounter = 0;

                            // Running dry also resets attackCounter, hides the body sprite, and
                            // scales the armor from 1.2 to 0 over 0.2 seconds before
                            // HideFadeListener runs.
                            bodySprite.setVisible(false);
                            armor.clearEntityModifiers();
                            armor.registerEntityModifier(new ScaleModifier(0.2f, 1.2f, 1.2f, 1, 0,
                                    new HideFadeListener(this)));

                            fireTimer = 0;

                            // endFiring is called only when there is no current target and the
                            // weapon uses ammo type 18.
                            if (GameSession.getInstance().getHandlerV().getCurrentTarget() == null)
                            {
                                if (weapon.getAmmoType() == 18)
                                {
                                    endFiring();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Camera follows the hero, clamped to the level bounds and to a maximum speed
        if (isActive())
        {
            float camX = 0, camY = 0;

            float newX = getX();

            float newY = getY();

            if (facingLeft)
            {
                // While active2 and cameraDelta exceeds 540 scaled, the camera leads further by
                // half the excess, capped at 60 scaled. At scale 1, a delta of 600 adds 30, and a
                // delta of 700 adds 60 rather than 80.
                if (active2 && cameraDelta > 540 * RGame.SCALE_FACTOR)
                {
                    float delta = (cameraDelta - 540 * RGame.SCALE_FACTOR) / 2f;

                    if (delta > 60 * RGame.SCALE_FACTOR)
                    {
                        delta = 60 * RGame.SCALE_FACTOR;
                    }

                    camX = newX + aheadX + delta;
                }
                else
                {
                    camX = newX + aheadX;
                }
            }
            else
            {
                camX = newX - behindX;
            }

            // The target centre is shifted so the view stays between getSkillProgress() on the
            // left and getEffectiveRange() on the right. The left bound wins if both are violated.
            if (camX - RGame.CAMERA_HALF_WIDTH < getSkillProgress())
            {
                camX += getSkillProgress() - (camX - RGame.CAMERA_HALF_WIDTH);
            }
            else if (camX + RGame.CAMERA_HALF_WIDTH > getEffectiveRange())
            {
                camX += getEffectiveRange() - (camX + RGame.CAMERA_HALF_WIDTH);
            }

            // The vertical target sits 80 scaled above the hero, never below CAMERA_HALF_HEIGHT
            // and never more than 100 scaled above it.
            camY = Math.min(newY - 80 * RGame.SCALE_FACTOR, RGame.CAMERA_HALF_HEIGHT);
            camY = Math.max(camY, RGame.CAMERA_HALF_HEIGHT - 100 * RGame.SCALE_FACTOR);

            float currentX = camera.getCenterX();
            float currentY = camera.getCenterY();
            currentX = camX - currentX;
            currentY = camY - currentY;

            float nextX = 0;

            // Horizontal camera travel per frame is limited to (240 scaled + |cameraDelta|) * dt
            // each way. At scale 1, with a delta of 0 and dt of 1/60, that is 4 units per frame.
            nextX = 240 * RGame.SCALE_FACTOR + Math.abs(cameraDelta);
            nextX *= dt;
            float nextY = -nextX;

            if (active2)
            {
                // While active2, the window becomes asymmetric: from (cameraDelta − 240) * dt up
                // to (cameraDelta + 240) * dt. A positive cameraDelta therefore also raises the
                // lower limit.
                nextX = 240 * RGame.SCALE_FACTOR + cameraDelta;
                nextX *= dt;
                nextY = -240 * RGame.SCALE_FACTOR + cameraDelta;
                nextY *= dt;
            }

            if (currentX > nextX)
            {
                currentX = nextX;
            }
            else if (currentX < nextY)
            {
                currentX = nextY;
            }

            // Vertical travel has no per-frame limit, so the camera snaps to the new Y in a single
            // frame.
            camX = camera.getCenterX() + currentX;
            camY = camera.getCenterY() + currentY;

            camera.setCenter(camX, camY);

            if (listener != null)
            {
                listener.setSpeed(camera.getCenterX());
            }
        }

        if (dashing || armed)
        {
            armedTime += dt;
        }

        if (active2)
        {
            if (stunTimer > 0)
            {
                stunTimer -= dt;

                if (stunTimer <= 0)
                {
                    // When the stun ends, bikeX drops to 75% and the aim rig is dismissed, unless
                    // cooldownDone is set. The nitro boost is then cleared on a bike racing
                    // mission, and the listener is told aiming resumed.
                    if (!cooldownDone)
                    {
                        bikeX *= 0.75f;
                        aimRig.dismiss();
                    }

                    Spawner mission = MissionManager.getInstance().getCurrent();

                    if (mission instanceof BikeRacingMission)
                    {
                        ((BikeRacingMission) mission).setNitroBoosted2(false);
                    }

                    if (listener != null)
                    {
                        listener.onAimChanged(true);
                    }
                }
            }

            // bikeX is static, so every Hero instance reads and changes the same value.
            float previous = bikeX;
            boolean isStun = stunTimer > 0;
            boolean isAim = aimRig.isShowing() || isStun;

            if (!isStun)
            {
                // Above maxFireRate, bikeX decays by half of FAR_RANGE per second and is not
                // clamped during that decay.
                if (bikeX > maxFireRate)
                {
                    bikeX -= FAR_RANGE * dt / 2f;
                }
                else
                {
                    float ageDelta = 0;

                    // Otherwise bikeX rises at fireRateStep per second while the rig shows, and
                    // falls at half that rate when it does not. The floor at 0 applies only while
                    // falling, so a negative bikeX stays where it is when not aiming.
                    if (isAim)
                    {
                        ageDelta = 1;
                    }
                    else
                    {
                        if (bikeX >= 0)
                        {
                            ageDelta = -0.5f;
                        }
                    }

                    bikeX += ageDelta * dt * fireRateStep;

                    if (bikeX > maxFireRate)
                    {
                        bikeX = maxFireRate;
                    }
                    else if (bikeX < 0 && ageDelta < 0)
                    {
                        bikeX = 0;
                    }
                }

                // applyMove runs only on frames where bikeX actually changed.
                if (previous != bikeX)
                {
                    applyMove();
                }
            }
            else
            {
                // During a stun, bikeX ramps up at FAR_RANGE per second and stops at FAR_RANGE. It
                // is left alone if it is already above FAR_RANGE.
                if (bikeX <= FAR_RANGE)
                {
                    bikeX += FAR_RANGE * dt;

                    if (bikeX >= FAR_RANGE)
                    {
                        bikeX = FAR_RANGE;
                    }

                    if (previous != bikeX)
                    {
                        applyMove();
                    }
                }
            }

            // The rig is only angled while cooldownDone is false and no stun is running. In every
            // other case it is hidden, but aim() still runs every frame.
            if (!cooldownDone && stunTimer <= 0)
            {
                aimRig.setAngle(aimAngle);
            }
            else
            {
                aimRig.hide();
            }

            aimRig.aim(getAimDirection(), playIdle);
        }
    }
}
