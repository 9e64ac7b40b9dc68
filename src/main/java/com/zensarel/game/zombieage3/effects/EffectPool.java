/*
 * Keeps pools and tracking lists for blood, decal, poison, rising and plain sprites, hands out
 * reset sprites and takes them back. Each obtain or spawn method takes a sprite from its libGDX
 * Pool, makes it visible and updating, and records it in a matching Array. Each free method hides
 * the sprite, stops its updates and returns it to the pool only if it was in that Array, so
 * freeing the same sprite twice touches the pool once. Spawned effects run AndEngine modifier
 * chains whose end listeners are notified when the chain finishes. A single instance is made by
 * create and read through getInstance.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.AnimatedSprite2;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.FlyingSprite;
import com.zensarel.game.zombieage3.projectiles.SmokeEmitter;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;
import org.andengine.util.modifier.ease.EaseQuartIn;
import org.andengine.util.modifier.ease.EaseQuartOut;

/** Pools blood and effect sprites. */
public class EffectPool {
    /**
     * Set by create and replaced by each later call; getInstance returns null until create has
     * run.
     */
    private static EffectPool instance;
    /**
     * The pairings are bloodPool with the three blood lists, uncoloredPool with uncoloredSprites,
     * decalPool with activeDecals, effectPool with activeEffects, spritePool with sprites and
     * poisonPool with poisons.
     */
    private Pool<FlyingSprite> bloodPool;
    private Pool<UncoloredSprite> uncoloredPool;
    private Pool<AnimatedSprite2> decalPool;
    private Pool<BaseSprite> effectPool;
    private Pool<Sprite> spritePool;
    private Pool<SmokeEmitter> poisonPool;
    /**
     * Membership in these Arrays is what lets a free method return a sprite to its pool;
     * removeValue is called with false, so entries are matched by identity.
     */
    private Array<UncoloredSprite> uncoloredSprites = new Array<UncoloredSprite>();
    /**
     * Bloods from obtainBlood go into the front or back list by flag and must be freed through
     * freeBloodLayer with the same flag, or the removal misses and the sprite is not pooled again.
     */
    private Array<FlyingSprite> frontBloods = new Array<FlyingSprite>();
    private Array<FlyingSprite> backBloods = new Array<FlyingSprite>();
    /**
     * Bloods from obtainBloodIfRoom, capped at 30 and freed through freeBlood.
     */
    private Array<FlyingSprite> activeBloods = new Array<FlyingSprite>();
    private Array<AnimatedSprite2> activeDecals = new Array<AnimatedSprite2>();
    private Array<BaseSprite> activeEffects = new Array<BaseSprite>();
    private Array<Sprite> sprites = new Array<Sprite>();
    private Array<SmokeEmitter> poisons = new Array<SmokeEmitter>();
    /**
     * Effect and poison sprites in the order they were spawned; obtainEffect and spawnPoison
     * renumber z-indexes from this list, so its order is the draw order among them.
     */
    private Array<BaseSprite> sortedEffects = new Array<BaseSprite>();
    /**
     * Built when the instance is constructed, so TextureCache must already hold both frame
     * regions; obtainDecal applies it to each decal it hands out.
     */
    ITiledTextureRegion bloodTexture = TextureCache.createTiledRegion("exp_blood", new ITextureRegion[]{TextureCache.getRegion("exp_blood_0.png"), TextureCache.getRegion("exp_blood_1.png")});
    private ITiledTextureRegion greenBloodTexture = TextureCache.createTiledRegion("exp_green_blood", new ITextureRegion[]{TextureCache.getRegion("exp_green_blood_0.png"), TextureCache.getRegion("exp_green_blood_1.png")});
    /**
     * Package-visible counter raised by pool factories such as UncoloredSpritePool each time they
     * build a new sprite; read through getCreatedCount.
     */
    int createdCount = 0;

    /**
     * The uncolored, blood, decal and rising-sprite pools receive layer, while the effect and
     * poison pools receive blood; every pool receives this owner.
     */
    private EffectPool(IEntity layer, IEntity blood, ITextureRegion slasherTexture, ITiledTextureRegion firebaseTexture) {
        uncoloredPool = new UncoloredSpritePool(this, slasherTexture, layer);
        bloodPool = new TiledSpritePool(this, firebaseTexture, layer);
        decalPool = new EntityPool2(this, layer);
        effectPool = new BloodEntityPool(this, blood);
        poisonPool = new BloodSpritePool2(this, blood);
        spritePool = new AshSpritePool(this, layer);
    }

    /**
     * Clearing modifiers first drops any chain left from the sprite's last use. The sprite is then
     * made visible and updating and tracked in both activeEffects and sortedEffects.
     */
    private BaseSprite obtainEffect(ITextureRegion textureRegion) {
        BaseSprite effect = effectPool.obtain();
        effect.setRegion(textureRegion);
        effect.clearEntityModifiers();
        effect.setVisible(true);
        effect.setIgnoreUpdate(false);
        activeEffects.add(effect);

        sortedEffects.add(effect);

        // Renumbers every tracked effect and poison from 1 in list order, so the newest gets the
        // highest z-index; e.g. with three already present the new one gets 4. The parent re-sort
        // then applies that order, which needs the pooled sprite to have a parent.
        int len = sortedEffects.size;
        for (int i = 0; i < len; i++) {
            sortedEffects.get(i).setZIndex(i + 1);
        }
        effect.getParent().sortChildren();
        return effect;
    }

    public static EffectPool getInstance() {
        return instance;
    }

    public static EffectPool create(IEntity layer, IEntity blood, ITextureRegion slasher, ITiledTextureRegion firebase) {
        instance = new EffectPool(layer, blood, slasher, firebase);
        return instance;
    }

    /**
     * Hiding and stopping updates come first, so the sprite stops drawing whether or not it was
     * active. Pool return happens only if activeEffects held it, and the sortedEffects removal
     * runs either way.
     */
    void freeEffect(BaseSprite effect) {
        effect.setVisible(false);
        effect.setIgnoreUpdate(true);

        if (activeEffects.removeValue(effect, false)) {
            effectPool.free(effect);
        }

        sortedEffects.removeValue(effect, false);
    }

    /** Green blood that grows, waits and fades out; null when blood is disabled. */
    public BaseSprite spawnGreenBlood(float px, float py, float scale, float time) {
        // The sprite is centred on (px, py): its top-left is offset by half the unscaled size, and
        // scale and rotation pivot on the centre. Random flips vary the look of reused sprites.
        BaseSprite ge = null;
        if (GameConfig.isBloodEnabled()) {
            ge = obtainEffect(TextureCache.getRegion("blood_green_3.png"));
            ge.setPosition(px - ge.getWidth() * .5f, py - ge.getHeight() * .5f);
            ge.setAlpha(1);
            ge.setScale(.5f);
            ge.setScaleCenter(ge.getWidth() * .5f, ge.getHeight() * .5f);
            ge.setRotationCenter(ge.getWidth() * .5f, ge.getHeight() * .5f);
            ge.setRotation(0);
            ge.setFlippedHorizontal(MathUtils.randomBoolean());
            ge.setFlippedVertical(MathUtils.randomBoolean());
            // Lifetime is 0.5·scale seconds of growth from 0.25 to scale, then time seconds of
            // waiting, then a 2-second fade; e.g. scale 2 and time 3 give 1 + 3 + 2 = 6 seconds
            // before GreenBloodFreeListener frees it.
            ge.registerEntityModifier(new SequenceEntityModifier(
                    new ScaleModifier(.5f * scale, .25f, scale, EaseQuartOut.getInstance()),
                    new DelayModifier(time),
                    new AlphaModifier(2.f, 1, .0f, new GreenBloodFreeListener(this, ge), EaseQuartIn.getInstance())));
        }
        return ge;
    }

    /** Small blood that grows, waits and fades out; null when blood is disabled. */
    public BaseSprite spawnSmallBlood(float px, float py, float scale, float time) {
        // Same placement and timing as spawnGreenBlood with another region; at the end of the fade
        // BloodFreeListener calls freeEffect.
        BaseSprite ge = null;
        if (GameConfig.isBloodEnabled()) {
            ge = obtainEffect(TextureCache.getRegion("blood8.png"));
            ge.setPosition(px - ge.getWidth() * .5f, py - ge.getHeight() * .5f);
            ge.setAlpha(1);
            ge.setScale(.5f);
            ge.setScaleCenter(ge.getWidth() * .5f, ge.getHeight() * .5f);
            ge.setRotationCenter(ge.getWidth() * .5f, ge.getHeight() * .5f);
            ge.setRotation(0);
            ge.setFlippedHorizontal(MathUtils.randomBoolean());
            ge.setFlippedVertical(MathUtils.randomBoolean());
            ge.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(.5f * scale, .25f, scale,
                    EaseQuartOut.getInstance()), new DelayModifier(time), new AlphaModifier(2.f, 1, .0f,
                    new BloodFreeListener(this, ge), EaseQuartIn.getInstance())));
        }
        return ge;
    }

    /** Big blood that grows, waits and fades out; null when blood is disabled. */
    public BaseSprite spawnBigBlood(float cx, float cy, float scale, float time) {
        // Growth takes 0.25·scale seconds from 0.25 to scale, so with scale 4 full size comes
        // after 1 second. Only the horizontal flip is random, and EntityDetachListener4 is
        // notified after the 2-second fade.
        BaseSprite ge = null;
        if (GameConfig.isBloodEnabled()) {
            ge = obtainEffect(TextureCache.getRegion("blood1_big.png"));
            ge.setPosition(cx - ge.getWidth() * 0.5f, cy - ge.getHeight() * 0.5f);
            ge.setScaleCenter(ge.getWidth() * 0.5f, ge.getHeight() * 0.5f);
            ge.setRotationCenter(ge.getWidth() * 0.5f, ge.getHeight() * 0.5f);
            ge.setAlpha(1);
            ge.setScale(0.25f);
            ge.setFlippedHorizontal(MathUtils.randomBoolean());
            ge.setFlippedVertical(false);
            ge.setRotation(0);
            ge.setScaleCenter(ge.getWidth() * 0.5f, ge.getHeight() * 0.5f);
            ge.registerEntityModifier(
                    new SequenceEntityModifier(
                            new ScaleModifier(0.25f * scale, 0.25f, scale, EaseQuartOut.getInstance()),
                            new DelayModifier(time),
                            new AlphaModifier(2, 1, 0, new EntityDetachListener4(this, ge), EaseQuartIn.getInstance())));

        }
        return ge;
    }

    /**
     * The anchor sits offset pixels in from the left edge, or from the right edge when reverse
     * flips the sprite, and the sprite is placed so that the anchor lands on (px, py); rotation
     * and stretch both pivot there. The offset is 9 scaled units, or 30 when dir is 2. Unlike
     * spawnGreenBlood, spawnSmallBlood, spawnBigBlood and spawnSplash, this method does not
     * consult GameConfig and always returns a sprite.
     */
    public BaseSprite spawnDirectionalBlood(int dir, float px, float py, float scalex, float scaley, float time,
                                            boolean reverse, float rotation) {
        float offset = 9 * RGame.SCALE_FACTOR;
        if (dir == 2) {
            offset = 30 * RGame.SCALE_FACTOR;
        }
        BaseSprite ge = obtainEffect(TextureCache.getRegion("blood6.png"));
        ge.setFlippedVertical(MathUtils.randomBoolean());
        ge.setFlippedHorizontal(reverse);
        if (!reverse) {
            ge.setScaleCenter(offset, ge.getHeight() * 0.5f);
            ge.setRotationCenter(offset, ge.getHeight() * 0.5f);
            // Example: width 100, offset 9 and px 200 give x 191 here, so the anchor is at 200;
            // the reversed branch gives x 109, and its anchor, 91 in from the left, is again at
            // 200.
            ge.setPosition(px - offset, py - ge.getHeight() * 0.5f);
        } else {
            ge.setScaleCenter(ge.getWidth() - offset, ge.getHeight() * 0.5f);
            ge.setRotationCenter(ge.getWidth() - offset, ge.getHeight() * 0.5f);
            ge.setPosition(px - ge.getWidth() + offset, py - ge.getHeight() * 0.5f);
        }
        ge.clearEntityModifiers();
        ge.setRotation(rotation);
        ge.setAlpha(1);
        ge.setScale(0.25f);
        // Growth lasts 0.25 times the smaller scale and stretches x and y separately from 0.25;
        // e.g. scalex 2 and scaley 1 reach 2 by 1 after 0.25 seconds. After time seconds of
        // waiting and a 2-second fade, EntityDetachListener3 is notified.
        ge.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f * Math.min(scalex, scaley), 0.25f * scalex,
                scalex, 0.25f * scaley, scaley, EaseQuartOut.getInstance()), new DelayModifier(time),
                new AlphaModifier(2.f, 1.f, 0.f, new EntityDetachListener3(this, ge), EaseQuartIn.getInstance())));

        return ge;
    }

    /** Blood from the given region, anchored at offset and stretched by scalex/scaley. */
    public BaseSprite spawnRegionBlood(ITextureRegion region, float offset, float px, float py, float scalex, float scaley, float time,
                                       boolean reverse, float rotation) {
        // Same anchoring and timing as spawnDirectionalBlood, but the caller supplies the region
        // and the anchor offset in that region's pixels. This method also does not consult
        // GameConfig.
        BaseSprite ge = obtainEffect(region);
        ge.setFlippedVertical(MathUtils.randomBoolean());
        ge.setFlippedHorizontal(reverse);
        if (!reverse) {
            ge.setScaleCenter(offset, ge.getHeight() * 0.5f);
            ge.setRotationCenter(offset, ge.getHeight() * 0.5f);
            ge.setPosition(px - offset, py - ge.getHeight() * 0.5f);
        } else {
            ge.setScaleCenter(ge.getWidth() - offset, ge.getHeight() * 0.5f);
            ge.setRotationCenter(ge.getWidth() - offset, ge.getHeight() * 0.5f);
            ge.setPosition(px - ge.getWidth() + offset, py - ge.getHeight() * 0.5f);
        }
        ge.clearEntityModifiers();
        ge.setRotation(rotation);
        ge.setAlpha(1);
        ge.setScale(0.25f);
        ge.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f * Math.min(scalex, scaley), 0.25f * scalex,
                scalex, 0.25f * scaley, scaley, EaseQuartOut.getInstance()), new DelayModifier(time),
                new AlphaModifier(2.f, 1.f, 0.f, new EntityDetachListener2(this, ge), EaseQuartIn.getInstance())));

        return ge;
    }

    /** Blood splash that grows, waits and fades out; null when blood is disabled. */
    public BaseSprite spawnSplash(float px, float py, float scale, float time) {
        // Centred like the other blood spawns but never flipped vertically; growth takes
        // 0.25·scale seconds from 0.25 to scale, then time seconds of waiting, then a 2-second
        // fade before EntityDetachListener is notified.
        BaseSprite ge = null;
        if (GameConfig.isBloodEnabled()) {
            ge = obtainEffect(TextureCache.getRegion("blood3.png"));
            ge.setPosition(px - ge.getWidth() * .5f, py - ge.getHeight() * .5f);
            ge.setRotation(0);
            ge.setAlpha(1);
            ge.setScale(.25f);
            ge.setScaleCenter(ge.getWidth() * .5f, ge.getHeight() * .5f);
            ge.setFlippedHorizontal(MathUtils.randomBoolean());
            ge.setFlippedVertical(false);
            ge.registerEntityModifier(new SequenceEntityModifier(
                    new ScaleModifier(.25f * scale, .25f, scale, EaseQuartOut.getInstance()),
                    new DelayModifier(time),
                    new AlphaModifier(2.f, 1, .0f, new EntityDetachListener(this, ge), EaseQuartIn.getInstance())));
        }
        return ge;
    }

    /**
     * Unlike obtainBloodIfRoom this has no cap. The layer flag picks the list that slideBloods,
     * moveBloods and setBloodZIndex act on.
     */
    public FlyingSprite obtainBlood(boolean front) {
        FlyingSprite blood = bloodPool.obtain();
        blood.setVisible(true);
        blood.setIgnoreUpdate(false);
        blood.clearEntityModifiers();

        if (front) {
            frontBloods.add(blood);
        } else {
            backBloods.add(blood);
        }

        return blood;
    }

    /**
     * Centred on x with its bottom edge on y, and scaled around a point near its base, so it
     * squashes and stretches from the ground. Its z-index is y, so sprites lower on screen draw
     * over higher ones.
     */
    public Sprite spawnRisingSprite(float x, float y, float scale) {
        Sprite ash = spritePool.obtain();
        ash.setVisible(true);
        ash.setIgnoreUpdate(false);
        sprites.add(ash);

        ash.clearEntityModifiers();
        ash.setPosition(x - 0.5F * ash.getWidth(), y - ash.getHeight());
        ash.setAlpha(1);
        ash.setScaleCenter(0.5F * ash.getWidth(), 0.95F * ash.getHeight());
        ash.setZIndex((int) y);

        // sy is the resting top and dy is 10 scaled units above it.
        float sy = y - ash.getHeight();
        float dy = sy - (10 * RGame.SCALE_FACTOR);
        // The listener belongs to the whole sequence, which ends after 0.2 + 0.4 + 3 = 3.6
        // seconds, since the second parallel step lasts as long as its 0.25 + 0.15 scale sequence.
        // Scale goes from (1, 1) to (0.8, 1.4) times scale while rising, then to (1.2, 0.9) and
        // back to (1, 1) times scale while landing.
        ash.registerEntityModifier(new SequenceEntityModifier(
                new SpriteRemoveListener(this, ash),
                // rise up
                new ParallelEntityModifier(
                        new MoveYModifier(0.2f, sy, dy, EaseQuadOut.getInstance()), new ScaleModifier(
						0.2f, scale, scale * 0.8f, scale, scale * 1.4f, EaseQuadOut.getInstance())),

                // drop back and settle
                new ParallelEntityModifier(
                        new MoveYModifier(0.2f, dy, sy, EaseQuadIn.getInstance()),
                        new SequenceEntityModifier(
                                new ScaleModifier(0.25f, scale * 0.8f, scale * 1.2f, scale * 1.4f,	scale * 0.9f, EaseQuadIn.getInstance()),
                                new ScaleModifier(0.15f, scale * 1.2f, scale, scale * 0.9f, scale, EaseQuadOut.getInstance()))
                ),
                new DelayModifier(3)));
        return ash;
    }

    /** Frees blood and poison sprites whose right edge is left of the given x. */
    public void freeOutsideBlood(float xx) {
        // Walks backwards because freeEffect removes entries from activeEffects during the loop.
        // The test uses the unscaled width: a sprite at x 10 with width 50 is freed for xx 61 but
        // kept for xx 60.
        int len = activeEffects.size;
        for (int i = len - 1; i >= 0; i--) {
            BaseSprite blood = activeEffects.get(i);
            if (blood.getX() + blood.getWidth() < xx) {
                freeEffect(blood);
                DebugLog.logInfo("EffectPool::checkBloodOnGroundOutside() - BLOOD FREE!!!!!!!!");
            }
        }
        // Poison sprites get the same edge test and go through freePoison, which also drops them
        // from sortedEffects.
        len = poisons.size;
        for (int i = len - 1; i >= 0; i--) {
            SmokeEmitter poison = poisons.get(i);
            if (poison.getX() + poison.getWidth() < xx) {
                freePoison(poison);
                DebugLog.logInfo("EffectPool::checkBloodOnGroundOutside() - POISON FREE!!!!!!!!");
            }
        }
    }

    /**
     * Adds the same velocity to every blood in one layer list; bloods from obtainBloodIfRoom are
     * in neither list and are not affected.
     */
    public void slideBloods(float disX, float disY, boolean front) {
        int len;
        if (front) {
            len = frontBloods.size;
            for (int i = len - 1; i >= 0; i--) {
                frontBloods.get(i).addVelocity(disX, disY);
            }
        } else {
            len = backBloods.size;
            for (int i = len - 1; i >= 0; i--) {
                backBloods.get(i).addVelocity(disX, disY);
            }
        }
    }

    /**
     * Gives every blood in one layer the same target point.
     */
    public void moveBloods(float disX, float disY, boolean front) {
        int len;
        if (front) {
            len = frontBloods.size;
            for (int i = len - 1; i >= 0; i--) {
                frontBloods.get(i).setTarget(disX, disY);
            }
        } else {
            len = backBloods.size;
            for (int i = len - 1; i >= 0; i--) {
                backBloods.get(i).setTarget(disX, disY);
            }
        }
    }

    /**
     * Sets one z-index for the whole layer; the parent is not re-sorted here.
     */
    public void setBloodZIndex(int zIndex, boolean front) {
        int len;
        if (front) {
            len = frontBloods.size;
            for (int i = len - 1; i >= 0; i--) {
                frontBloods.get(i).setZIndex(zIndex);
            }
        } else {
            len = backBloods.size;
            for (int i = len - 1; i >= 0; i--) {
                backBloods.get(i).setZIndex(zIndex);
            }
        }
    }

    /**
     * Resets alpha and rotation before pooling because obtainDecal does not, so a reused decal
     * starts opaque and unrotated.
     */
    public void freeDecal(AnimatedSprite2 decal) {
        decal.setVisible(false);
        decal.setAlpha(1);
        decal.setRotation(0);
        decal.setIgnoreUpdate(true);
        if (activeDecals.removeValue(decal, false)) {
            decalPool.free(decal);
        }
    }

    /**
     * Only for bloods from obtainBloodIfRoom. setStopped halts the sprite and the far off-screen
     * position keeps it out of view; it goes back to the pool only if activeBloods held it.
     */
    public void freeBlood(FlyingSprite blood) {
        blood.setStopped(true);
        blood.setVisible(false);
        blood.setIgnoreUpdate(true);
        blood.setPosition(-500f, -500f);

        if (activeBloods.removeValue(blood, false)) {
            bloodPool.free(blood);
        }
    }

    /**
     * front must match the flag given to obtainBlood; with the wrong flag the sprite is hidden but
     * stays listed and is not pooled.
     */
    public void freeBloodLayer(FlyingSprite blood, boolean front) {
        blood.setStopped(true);
        blood.setVisible(false);
        blood.setIgnoreUpdate(true);
        blood.setPosition(-500f, -500f);

        if (front) {
            if (frontBloods.removeValue(blood, false)) {
                bloodPool.free(blood);
            }
        } else {
            if (backBloods.removeValue(blood, false)) {
                bloodPool.free(blood);
            }
        }
    }

    /**
     * Besides pooling, drops the poison from sortedEffects so later renumbering skips it.
     */
    public void freePoison(SmokeEmitter poison) {
        poison.setVisible(false);
        poison.setIgnoreUpdate(true);

        if (poisons.removeValue(poison, false)) {
            poisonPool.free(poison);
        }

        sortedEffects.removeValue(poison, false);
    }

    /**
     * Undoes spawnRisingSprite; the sprite goes back to the pool only if it is still in sprites.
     */
    public void freeSprite(Sprite sprite) {
        sprite.setVisible(false);
        sprite.setIgnoreUpdate(true);
        if(sprites.removeValue(sprite, false)){
            spritePool.free(sprite);
        }
    }

    /**
     * Moves the sprite off-screen as well as hiding it. obtainUncolored does not set a position,
     * so callers place the sprite after obtaining it.
     */
    public void freeUncolored(UncoloredSprite uncoloredSprite) {
        uncoloredSprite.setVisible(false);
        uncoloredSprite.setIgnoreUpdate(true);
        uncoloredSprite.setPosition(-500f, -500f);
        if (uncoloredSprites.removeValue(uncoloredSprite, false)) {
            uncoloredPool.free(uncoloredSprite);
        }

    }

    /**
     * Sets bloodTexture on every obtain because the same pool also serves obtainGreenDecal with
     * the other region; decals are returned through freeDecal.
     */
    public AnimatedSprite2 obtainDecal() {
        AnimatedSprite2 decal = decalPool.obtain();
        decal.setRegion(bloodTexture);
        decal.clearEntityModifiers();
        decal.setVisible(true);
        decal.setIgnoreUpdate(false);

        activeDecals.add(decal);
        return decal;
    }

    public AnimatedSprite2 obtainGreenDecal() {
        AnimatedSprite2 decal = decalPool.obtain();
        decal.setRegion(greenBloodTexture);
        decal.clearEntityModifiers();
        decal.setVisible(true);
        decal.setIgnoreUpdate(false);

        activeDecals.add(decal);
        return decal;
    }

    /**
     * The emitter joins sortedEffects and is re-sorted before it is reset and positioned, so it
     * draws above every earlier effect and poison. This needs the pooled emitter to have a parent
     * already.
     */
    public SmokeEmitter spawnPoison(float px, float py, float t, float time) {
        SmokeEmitter ge = poisonPool.obtain();
        ge.setRegion(TextureCache.getRegion("blood_green_3.png"));

        sortedEffects.add(ge);

        int len = sortedEffects.size;
        for (int i = 0; i < len; i++) {
            sortedEffects.get(i).setZIndex(i + 1);
        }
        ge.getParent().sortChildren();

        ge.reset();
        ge.setVisible(true);
        ge.setIgnoreUpdate(false);
        poisons.add(ge);

        ge.clearEntityModifiers();
        ge.setPosition(px - ge.getWidth() * .5f, py - ge.getHeight() * .5f);
        ge.setRotation(0);
        ge.setAlpha(1);
        ge.setScale(.25f);
        ge.setScaleCenter(ge.getWidth() * .5f, ge.getHeight() * .5f);
        ge.setFlippedHorizontal(MathUtils.randomBoolean());
        ge.setFlippedVertical(false);
        // Grows for 0.25·t seconds from 0.25 to t, and FadeOutListener is notified once the
        // time-second delay ends; unlike the blood spawns, this chain has no alpha fade.
        ge.registerEntityModifier(new SequenceEntityModifier(
                new ScaleModifier(.25f * t, .25f, t, EaseQuartOut.getInstance()),
                new DelayModifier(time, new FadeOutListener(this, ge))));
        return ge;
    }

    /**
     * Only visibility and updates are reset; region, position and modifiers keep whatever they had
     * before.
     */
    public UncoloredSprite obtainUncolored() {
        UncoloredSprite uncoloredSprite = uncoloredPool.obtain();
        uncoloredSprite.setVisible(true);
        uncoloredSprite.setIgnoreUpdate(false);
        uncoloredSprites.add(uncoloredSprite);
        return uncoloredSprite;
    }

    /**
     * Returns null once 30 bloods are active, so callers must check; freeBlood makes room again.
     */
    public FlyingSprite obtainBloodIfRoom() {
        if (activeBloods.size >= 30) {
            return null;
        }
        FlyingSprite blood = bloodPool.obtain();
        blood.setVisible(true);
        blood.setIgnoreUpdate(false);
        blood.clearEntityModifiers();

        activeBloods.add(blood);
        return blood;
    }

    public int getCreatedCount() {
        return createdCount;
    }

    /**
     * Walks backwards because freePoison removes each entry from poisons.
     */
    public void freePoisons() {
        int len = poisons.size;
        for (int i = len - 1; i >= 0; i--) {
            freePoison(poisons.get(i));
        }
    }

    /**
     * Empties every tracked list through its own free method, walking backwards because each free
     * removes the entry it handles. Every sortedEffects entry also sits in activeEffects or
     * poisons, and both free paths remove it, so sortedEffects ends up empty as well.
     */
    public void freeAll() {
        int len = uncoloredSprites.size;
        for (int i = len - 1; i >= 0; i--) {
            freeUncolored(uncoloredSprites.get(i));
        }

        len = frontBloods.size;
        for (int i = len - 1; i >= 0; i--) {
            freeBloodLayer(frontBloods.get(i), true);
        }


        len = backBloods.size;
        for (int i = len - 1; i >= 0; i--) {
            freeBloodLayer(backBloods.get(i), false);
        }

        len = activeBloods.size;
        for (int i = len - 1; i >= 0; i--) {
            freeBlood(activeBloods.get(i));
        }

        len = activeDecals.size;
        for (int i = len - 1; i >= 0; i--) {
            freeDecal(activeDecals.get(i));
        }

        len = activeEffects.size;
        for (int i = len - 1; i >= 0; i--) {
            freeEffect(activeEffects.get(i));
        }

        len = poisons.size;
        for (int i = len - 1; i >= 0; i--) {
            freePoison(poisons.get(i));
        }

        len = sprites.size;
        for (int i = len - 1; i >= 0; i--) {
            freeSprite(sprites.get(i));
        }
    }
}
