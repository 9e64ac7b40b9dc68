package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.LayeredSprite;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.effects.BoomerangPool;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.ExplosivePool;
import com.zensarel.game.zombieage3.effects.ShellPool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.gameplay.GunChangeListener;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.projectiles.ArcProjectile;
import com.zensarel.game.zombieage3.projectiles.BlinkSprite;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.Projectile;
import com.zensarel.game.zombieage3.projectiles.RocketSprite;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

public class Hero extends BaseCharacter implements GunChangeListener {
    protected static final String ANIM_WALK_START2 = "walk_start2";

    protected static final int STATE_HIT3 = 3;
    protected static final int STATE_HIT4 = 4;

    protected WeaponStats weapon;
    protected float flashTimer;
    protected LayeredSprite attachment;
    protected boolean armed;
    protected String currentAnim;
    protected String animName;
    protected Boolean facingRight;
    protected CharacterSprite.AnimationPlayer bodyAnim;
    protected CharacterSprite.AnimationPlayer footAnim;
    protected CharacterSprite.AnimationPlayer upperAnim;
    protected CharacterSprite.AnimationPlayer armAnim;
    private float cooldown;
    private int damage;
    protected int level2;
    protected boolean aiming;
    protected Obstacle obstacle;
    protected float stateTime;
    private boolean active2;
    HeroListener listener;
    private RocketSprite.ExplodeListener callback;
    int index;

    protected float[] firePoint = new float[2];
    protected float[] aimOffset = new float[2];

    protected float attackScale2 = 1f;
    boolean active = true;
    protected boolean dying2 = false;
    boolean attacking3 = false;
    private boolean beingSucked = false;
    protected float attackScale = 1f;
    private ObfuscatedInt ammoCounter = new ObfuscatedInt();
    protected AnimatedSprite effectSprite;
    protected BlinkSprite blinkSprite;
    protected AnimatedSprite thrownSprite;
    protected Sprite overlaySprite;

    public void fire() {
        DebugLog.logInfo("SHero::fire() - mAttacking = ", attacking);
        // Any of these flags makes firing a no-op, and moving is left untouched.
        if (attacking || attacking3 || beingSucked || shouldFlee() || active2) {
            return;
        }

        moving = true;

        // && binds tighter than ||, so aim is refreshed when walking while aiming, or whenever
        // isFacingRight() is true. Weapon types 5, 4, 15 and 16 never refresh aim here.
        if (!weapon.hasType(5)
                && !weapon.hasType(4)
                && !weapon.hasType(15)
                && !weapon.hasType(16)
                && (isWalking2() && aiming || isFacingRight())) {
            updateAimState();
        }

        if (dying2) {
            active = true;
            // This local shadows the damage field. The cast truncates, so 10 × 1.5 × 1.5 = 22.5
            // becomes 22.
            int damage = (int) (this.damage * attackScale2 * attackScale);
            // transform() writes scene coordinates back into the same array, so both scratch
            // arrays must be refilled with local offsets before every transform.
            aimOffset[0] = -3 * RGame.SCALE_FACTOR;
            aimOffset[1] = 32 * RGame.SCALE_FACTOR;

            getPart("hand1_wm").getLocalToSceneTransformation().transform(aimOffset);

            // fire gun eff
            AnimatedSprite bullet = ExplosionPool2.getInstance().spawnGunFire(
                    aimOffset[0],
                    aimOffset[1], 70, 0.9f, facingLeft, mZIndex
                            + (int) (10 * RGame.SCALE_FACTOR));

            // hitY is the vertical centre of the muzzle flash sprite and is passed on to the hand
            // listener.
            float hitY = bullet.getY() + bullet.getHeight() * 0.5f;

            // eject shell
            firePoint[0] = 75 * RGame.SCALE_FACTOR;
            firePoint[1] = 15 * RGame.SCALE_FACTOR;

            // When the pool returns null, no shell is ejected, but the shot still happens.
            Projectile projectile = ShellPool.getInstance().obtain(0);

            getPart("hand1_wm").getLocalToSceneTransformation().transform(firePoint);

            if (projectile != null) {
                // The shell is drawn at ten times the hero's z index.
                projectile.setZIndex(getZIndex()*10);
                projectile.launch(firePoint[0],
                        firePoint[1], !facingLeft, mY
                                + (facingRight ? 20 : -20)
                                * RGame.SCALE_FACTOR
                                - firePoint[1]);
            }

            HandAttachListener attachListener = new HandAttachListener(this, damage, hitY);

            armAnim.play("fire_gun", true, 0, null);
            upperAnim.play("fire_gun", true, 0, attachListener);
            bodyAnim.play("fire_gun", true, 0);

            // Feet already in an idle or walk cycle keep it, so firing does not restart the leg
            // animation.
            if (!footAnim.isCurrent("idle") && !footAnim.isCurrent("idle2") && !footAnim.isCurrent("walk") && !footAnim.isCurrent("walk2") && !footAnim.isCurrent("idle3") && !footAnim.isCurrent("walk3")) {
                footAnim.play(currentAnim, true, 0);
            }

            pickRandomIndex();

            if (listener != null) {
                listener.onAnimStep(ammoCounter.readValue());
            }

            playSoundOrId(null, 6);
        } else {
            boolean flipNow = facingLeft;
            // multiple is +1 when facing left and -1 when facing right. For example, with mX 100
            // and width 50, facing left puts a default point at 150.
            int multiple = flipNow ? 1 : -1;
            currentAnim = weapon.getToggleText();
            animName = weapon.getModeText();
            getCurrentDamage();

            if (listener != null) {
                listener.onWeaponChanged(weapon);
            }

            playSoundOrId(weapon, -1);

            Target target;

            float tx;

            switch (weapon.getGunType()) {
                case 0:
                case 1:
                case 3:
                case 6:
                    if (weapon.getGunType() == 6) {
                        // leave a copy of the held item where the attachment is
                        thrownSprite.setVisible(true);
                        // The copy is positioned only when the attachment is visible. Otherwise it
                        // appears wherever it was last placed.
                        if (attachment.isVisible()) {
                            thrownSprite.setPosition(attachment.getX(), attachment.getY());
                            thrownSprite.setFlippedHorizontal(facingLeft);
                            thrownSprite.setRotation(attachment.getRotation());
                        }
                        flashTimer = 0.75f;
                    }
                    effectSprite.setVisible(false);
                    blinkSprite.setVisible(false);
                    overlaySprite.setVisible(false);
                    break;

                case 2:
                case 9:
                    effectSprite.setVisible(false);
                    blinkSprite.setVisible(false);
                    overlaySprite.setVisible(false);
                    break;

                case 4:
                    shootProjectiles(getWorld(),
                            4, animName);
                    getMuzzleY(animName);
                    showEffect(animName, 4);
                    effectSprite.setVisible(false);
                    blinkSprite.setVisible(false);
                    overlaySprite.setVisible(false);
                    break;

                case 5:
                    fireAt(getWorld(), animName);
                    break;

                case 7:
                    playEntranceFx(5);
                    break;

                case 8:
                    target = findTarget();

                    // With no target, or a target that is neither a Zombie nor an Obstacle, the
                    // blast lands one width away from the hero.
                    if (target == null) {
                        tx = mX + multiple * width;
                    } else if (target instanceof Zombie) {
                        tx = ((Zombie) target).getX() - multiple * 10 * RGame.SCALE_FACTOR;
                    } else if (target instanceof Obstacle) {
                        tx = ((Obstacle) target).getHitX() - multiple
                                * 10 * RGame.SCALE_FACTOR;
                    } else {
                        tx = mX + multiple * width;
                    }

                    ExplosionPool2.getInstance().spawnDelayedExplosion(true, 1f,
                            tx, mY, mZIndex + 1);

                    if (callback != null) {
                        float power = 420 * RGame.SCALE_FACTOR;
                        callback.onExplode(getWorld(),
                                level, tx, mY, power, 0, 0, false, level2, weapon.getSkillBonus());
                    }

                    break;

                case 10:
                    showHit(animName);
                    break;

                case 12:
                    float[] pt = {0, 9 * RGame.SCALE_FACTOR};

                    getPart(animName).getLocalToSceneTransformation().transform(pt);

                    RocketSprite rocket = ExplosivePool.getInstance().obtainTarget();
                    // When facing left, the rocket is shifted by its width so its far edge sits on
                    // the hand point.
                    rocket.setPosition(pt[0] - (facingLeft ? rocket.getWidth() : 0.0F), pt[1]);
                    rocket.launchDefault(getWorld(), level, level2);

                    float x = mX + multiple * width;
                    float y = mY;
                    // The range is 1200 scaled units, signed the same way as multiple.
                    float range = multiple * 1200 * RGame.SCALE_FACTOR;

                    rocket.launchHorizontal(x, y, range);
                    rocket.setZIndex(mZIndex);

                    if (weapon.getGunType2() == 25) {
                        rocket.setRegion(TextureCache.getRegion("w22_1.png"));
                    } else if (weapon.getGunType2() == 32) {
                        rocket.setRegion(TextureCache.getRegion("w29_1.png"));
                    }

                    // Both flips are cleared first so a flip set on an earlier launch of a pooled
                    // rocket cannot carry over.
                    rocket.setFlippedHorizontal(false);
                    rocket.setFlippedVertical(false);
                    if (facingLeft) {
                        // A rotated atlas region has its axes swapped, so the vertical flip is
                        // what mirrors it left to right.
                        if (rocket.getTextureRegion().isRotated()) {
                            rocket.setFlippedVertical(true);
                        } else {
                            rocket.setFlippedHorizontal(true);
                        }
                    }
                    break;

                case 15:
                    shootProjectiles(getWorld(), 4,
                            animName);
                    effectSprite.setVisible(false);
                    blinkSprite.setVisible(false);
                    overlaySprite.setVisible(false);
                    break;

                case 16:
                    ArcProjectile projectile = BoomerangPool.getInstance().obtain();
                    float velX = 600;
                    // Speed grows with cooldown and is capped at one extra 600. For example,
                    // cooldown 0.5 gives 600 + 300 = 900 before the sign and scale are applied,
                    // and any cooldown above 1 gives 1200.
                    if (cooldown > 1) {
                        velX += 600;
                    } else {
                        velX += cooldown * 600;
                    }

                    // The throw goes negative when facing right, which matches the sign of
                    // multiple below.
                    if (!facingLeft) {
                        velX = -velX;
                    }

                    velX *= RGame.SCALE_FACTOR;

                    float yBias = -70 * RGame.SCALE_FACTOR;
                    projectile.setup(getWorld(), velX,
                            level, level2, this, yBias);

                    x = getX();
                    y = getY();

                    // When facing right, the projectile is offset by its own width.
                    float px = facingLeft ? 0 : -projectile.getWidth();

                    projectile.launch(x + px,
                            y + yBias);
                    effectSprite.setVisible(false);
                    blinkSprite.setVisible(false);
                    overlaySprite.setVisible(false);
                    break;

                default:
                    break;
            }

            // Gun type 5 skips this reset back to idle and the weapon animation.
            if (weapon.getGunType() != 5) {
                playIdleAnimation();

                // A running get_hit1 or get_hit3 reaction, or fleeing, keeps the body animation
                // from being overwritten.
                if (!shouldFlee() && !bodyAnim.getCurrentName().equals("get_hit1")
                        && !bodyAnim.getCurrentName().equals("get_hit3")) {
                    bodyAnim.play(currentAnim, true, 0);
                    if (!footAnim.isCurrent("walk") && !footAnim.isCurrent("walk2") && !footAnim.isCurrent("walk3")) {
                        footAnim.play(currentAnim, true, 0);
                    }
                }
            }
        }
    }

    /**
     * When armed, the idle is idle2, or idle3 for weapon type 16. The feet are played without the
     * looping flag the other layers get.
     */
    public void playIdle() {
        if (armed) {
            String name = "idle2";
            if (weapon != null && weapon.hasType(16)) {
                name = "idle3";
            }

            footAnim.play(name);
            bodyAnim.play(name, true);
            upperAnim.play(name, true);
            armAnim.play(name, true);
        } else {
            footAnim.play("idle");
            bodyAnim.play("idle", true);
            upperAnim.play("idle", true);
            armAnim.play("idle", true);
        }
    }

    /**
     * The upper layer's direction is reset to forward on every call, before any branch.
     */
    protected void updateMovementAnimation() {
        upperAnim.setDirection(1);
        // Running out of ammo takes precedence. When it happens, only the handler is told, and
        // neither the animations nor the position change.
        if (weapon != null && weapon.usesAmmo() && weapon.getAmmo() <= 0) {
            GameSession.getInstance().getHandlerV().onOutOfAmmo();
        } else {
            if (getVelocityX() == 0 && getVelocityY() == 0) {
                // After a grenade or bazooka shot, or while dying2 is set, idle restarts directly
                // instead of through the fire_end transition.
                if (dying2 || bodyAnim.getCurrentName().equals("fire_grenade") || bodyAnim.getCurrentName().equals("fire_bazooka")) {
                    armAnim.play("idle", true, -1);
                    upperAnim.play("idle", true, -1);
                    bodyAnim.play("idle", true, -1);
                } else {
                    armAnim.playTagged("idle", "fire_end", 0);
                    upperAnim.playTagged("idle", "fire_end", 0);
                    bodyAnim.playTagged("idle", "fire_end", 0);
                    // playTagged may leave another name current, so the body is marked idle
                    // explicitly for later name checks.
                    bodyAnim.setCurrentName("idle");
                }
            } else {
                // Reads as (not on any walk cycle) OR (foot cycle finished). Either case restarts
                // the walk through the walk_start transition.
                if (!footAnim.isCurrent("walk") && !footAnim.isCurrent("walk2") && !footAnim.isCurrent("walk3") || footAnim.isFinished()) {
                    // Clamps the foot frame into 0..frame count so a negative index becomes 0
                    // before the upper layers start walking from it.
                    int frame = Math.min(
                            Math.max(footAnim.getFrameIndex(), 0),
                            footAnim.getFrameCount());

                    bodyAnim.playTagged("walk", "walk_start", frame);
                    upperAnim.playTagged("walk", "walk_start", frame);
                    armAnim.playTagged("walk", "walk_start", frame);
                    bodyAnim.setCurrentName("walk");
                } else {
                    // The upper layers restart walk at the foot's frame so legs and body stay in
                    // step.
                    bodyAnim.play("walk", true, footAnim.getFrameIndex(), -1);
                    armAnim.play("walk", true, footAnim.getFrameIndex(), -1);
                    upperAnim.play("walk", true, footAnim.getFrameIndex(), -1);
                }
                applyMove();
            }
        }
    }

    public interface HeroListener {

        void setPaused(boolean paused);

        boolean isReady();

        void setSpeed(float speed);

        float computeDamage(float damage);

        void onHit(GunData damageData, boolean high);

        void onAttack(int dmg, int shots, boolean melee, boolean player, boolean heal);

        void onAnimStep(int stage);

        void onStateChanged(int state);

        void onFinish();

        void onWeaponChanged(WeaponStats weapon);

        float getEnergy();

        void setMoving(boolean moving);

        void onAimChanged(boolean aim);

        void onFinish2();
    }

    /**
     * frames starts as numFrames zeros.
     */
    class AnimSequence {
        public String name;
        public int[] frames;

        public boolean looping;

        public AnimSequence(String name, int numFrames, boolean looping) {
            this.name = name;
            this.looping = looping;
            this.frames = new int[numFrames];
        }
    }
}
