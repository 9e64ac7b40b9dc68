/*
 * Abstract base for the game's characters, built on CharacterSprite and the Target interface: it
 * turns short sprite names into per-hero texture names, runs a per-frame state switch, and answers
 * reach checks against zombies and obstacles. The static distances stay zero until
 * initScreenConstants scales them. loadRegion and loadRegion2 resolve names with variant, which
 * setup takes from the hero's id, so setup comes before load (as in DummyCharacter.applyConfig).
 * Each frame, onManagedUpdate first moves the hit box and marker onto the character, then runs
 * updateAnimation or the subclass update according to state.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.LayeredSprite;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.effects.RectangleManager;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.projectiles.EmptyEffect;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

public abstract class BaseCharacter extends CharacterSprite implements Target {
    /**
     * Animation track keys; DummyCharacter plays its death clip on the TAG_BODY track.
     */
    public static final String TAG_FOOT = "FOOT";
    public static final String TAG_HAND_LEFT = "HAND_LEFT";
    public static final String TAG_HAND_RIGHT = "HAND_RIGHT";
    public static final String TAG_CHAR = "CHAR";
    public static final String TAG_BODY = "BODY";
    
    /**
     * Screen-scaled layout values, all zero until initScreenConstants runs.
     */
    public static float  BOTTOM_Y;
    public static float  TOP_Y;
    public static float  MID_Y;
    public static float  SMALL_RANGE;
    public static float  LARGE_RANGE;
    
    /**
     * Values for state. onManagedUpdate acts only on STATE_HIT, STATE_MOVE and STATE_SPECIAL, and
     * isDead tests for STATE_DEAD.
     */
    public static final int  STATE_NONE  = 0;
    public static final int  STATE_MOVE  = 1;
    public static final int  STATE_HIT   = 2;
    public static final int  STATE_DEAD  = 3;
    public static final int  STATE_SPECIAL = 4;
    
    public static final int  SIDE_LEFT      = 0;
    public static final int  SIDE_RIGHT     = 1;
    
    public static final int  FACING_BACK   = 0;
    public static final int  FACING_FRONT  = 1;
    public static final int  FACING_BOTH   = 2;
    
    public static final int  LAYER_BASE = 0;
    public static final int  LAYER_TOP = 1;

    public static final int  MOVING_AROUND = 1;
    
    public static float NEAR_RANGE;
    public static float STEP_DISTANCE;
    
    public static int ZONE_WIDTH;
    
    public static float FAR_RANGE;
    
    public static float JUMP_DISTANCE;
    
    /**
     * resolveSpriteName leaves these names unprefixed. Any other name that does not begin with "w"
     * gets the mcN_ hero prefix.
     */
    public static final String[] SPRITE_NAMES_WM = {
      "arm2_wm",
      "hand2_wm",
      "back_wm",
      "leg_wm#1",
      "foot_wm#1",
      "leg_wm",
      "foot_wm",
      "control_wm",
      "helmet_wm",
      
      "glass_wm",
      "target_wm",
      "arm1_wm",
      "hand1_wm",
      
      // HEROES
      "mc29_hair",
      "mc4_hair",
      "mc6_hair",
      "mc15_hat", // 4
      "mc28_tail",
      "mc22_wing",
      "mc16_cape",
      "mc10_wing", // 4
      "mc21_hair",
      "mc19_knife",
      "mc25_hair",
      "mc18_hair", // 4
      "mc24_hair",
      "mc28_tail",
      "mc32_hair",
      "melee",
      "flip_melee", // 5
      
      // EFFECT
      "shadow",
      "slash",
      "choem1",
      "flip_choem1", // 4
      
      // WEAPON
      "b1",
      "b2",
      "b3",
      "bow_line",
      "bow",
      "arrow",
      "boomerang", // 7
      
      // BIKE EFFECT
      "bike3_effect_11",
      "bike3_effect_21", // 2
      
      // FIRE ACCESSORY
      "mc23_fire6",
      "mc23_fire1"
      // 2
    };
    
    /**
     * When resolveSpriteName is given a bike number, these names become bike<number>_<name>.
     * loadRegion and loadRegion2 always pass null, so their loads never apply this.
     */
    protected static final String[] BIKE_SPRITE_NAMES = { "bike_1", "bike_2", "bike_3", "bike_4",
            "bike_5", "bike_6", "bike_7", };
    
    public static final String[] BIKE_EFFECT_NAMES = {"bike3_effect_11", "bike3_effect_21"};
    public static final String[] EFFECT_NAMES = {
            "mc23_fire1",
            "mc23_fire6",
            "bike3_effect_11",
            "bike3_effect_21"
    };
    public static final String[] ACCESSORY_NAMES = {// HEROES
            "mc29_hair",
            "mc4_hair",
            "mc6_hair",
            "mc15_hat", // 4
            "mc28_tail",
            "mc22_wing",
            "mc16_cape",
            "mc10_wing", // 4
            "mc21_hair",
            "mc19_knife",
            "mc25_hair",
            "mc18_hair", // 4
            "mc24_hair",
            "mc28_tail",
            "mc32_hair",
            "mc23_fire1", // 4

            "choem1#1",
            "hand12#1",
            "hand12#2",
            "melee#1",
            "melee#2",
            "mc23_fire6", // 6
    }; // total: 22 sprites

    /**
     * load marks any sprite whose name is in this list as not tintable.
     */
    public static final String[] WEAPON_NAMES = {
            "w1",
            "w12",
            "w10",
            "w6",
            "w13",
            "w4",
            "w20",
            "w3",
            "w25",
            "w1#1",
            "w22",
            "w22_1",
            "melee",
            "flip_melee",
            "w7",
            "choem1",
            "flip_choem1",
            "boomerang"
    }; // total: 18 sprites
    
    
    /**
     * Holds one of the STATE_ values. setState stores whatever it is given without checking it.
     */
    protected int             state;
    
    protected boolean         attacking;
    protected boolean         dying;
    protected boolean         moving;
    protected boolean         falling;
    
    /**
     * checkHit and checkBounds use width as forward reach and height as the vertical half-span.
     */
    protected float           width, height;
    protected boolean         paused;
    /**
     * May be null. When set, onManagedUpdate recentres it on (mX, mY) every frame.
     */
    protected Rectangle       hitBox;
    protected int             unusedIndex;
    protected int baseDamage;
    protected int level;
    protected float offsetX, offsetY;
    /**
     * Set through setMarker. releaseMarker casts it to Rectangle before returning it to the
     * RectangleManager pool.
     */
    Entity marker;
    protected boolean dirty = true;
    /**
     * setup seeds both pools with the same hero hp.
     */
    protected ObfuscatedInt primaryPool = new ObfuscatedInt();
    protected ObfuscatedInt secondaryPool = new ObfuscatedInt();
    /**
     * The hero id from setup. resolveSpriteName prefixes with variant + 1, so id 0 gives "mc1_".
     */
    protected int variant = 0;
    /**
     * Copies of flippedHorizontal (true when facing +x, so facingLeft reads inverted) and of
     * velocityX/velocityY, kept in step by setFlippedHorizontal2 and setVelocity.
     */
    protected boolean facingLeft, lookingRight;
    /**
     * IdleWalkListener reads cameraDelta together with velocityY to choose between idle and walk
     * clips.
     */
    protected float cameraDelta, cameraDeltaY;

    /**
     * A looping fire animation at 100 ms per frame. load attaches it, hidden, under the mc23_fire1
     * layer.
     */
    private AnimatedSprite fireSprite;

    public BaseCharacter(SortableLayer pSortableLayer) {
        super(pSortableLayer);

        fireSprite = new AnimatedSprite(0, 0, TextureCache.getTiledRegion("mc23_fire1"), RGame.vbo);
        fireSprite.animate(100);
    }
    
    /**
     * With SCALE_FACTOR 1 and CAMERA_HEIGHT 480, TOP_Y is 460, BOTTOM_Y is 200 and MID_Y is 330.
     * The band is therefore 260 units tall, equal to SMALL_RANGE.
     */
    public static void initScreenConstants() {
        NEAR_RANGE = 200 * RGame.SCALE_FACTOR;
        STEP_DISTANCE = 100 * RGame.SCALE_FACTOR;
        
        TOP_Y = RGame.CAMERA_HEIGHT - 20 * RGame.SCALE_FACTOR;
        BOTTOM_Y = TOP_Y - 260 * RGame.SCALE_FACTOR;
        MID_Y = (BOTTOM_Y + TOP_Y) * 0.5f;
        SMALL_RANGE = 260 * RGame.SCALE_FACTOR;
        LARGE_RANGE = 520 * RGame.SCALE_FACTOR;
        
        // The cast truncates, so a SCALE_FACTOR of 1.5 gives 150 and 0.333 gives 33.
        ZONE_WIDTH = (int) (100 * RGame.SCALE_FACTOR);
        
        FAR_RANGE = 2015 * RGame.SCALE_FACTOR;
        
        JUMP_DISTANCE = 300 * RGame.SCALE_FACTOR;
    }
    
    /**
     * Examples: ("arm", 2, null) gives "mc3_arm"; "shadow" stays as is because it is in
     * SPRITE_NAMES_WM; "w12" stays as is because it begins with "w". ("bike_1", 0, 3) gives
     * "bike3_bike_1", because the bike rule builds from pName and replaces the mc prefix.
     */
    public static String resolveSpriteName(String pName, int pVar, Integer pVar2) {
        String resolved = pName;
        // names that are not shared sprites or weapons get the hero prefix
        if (indexOfString(pName, SPRITE_NAMES_WM) == -1 && !pName.startsWith("w", 0)) {
            resolved = "mc" + (pVar + 1) + "_" + pName;
        }
        // bike parts are prefixed from the original name
        if (pVar2 != null && indexOfString(pName, BIKE_SPRITE_NAMES) != -1) {
            resolved = "bike" + pVar2 + "_" + pName;
        }
        return resolved;
    }
    
    public int getLevel() {
        return level;
    }
    
    public int getState() {
        return state;
    }
    
    public float getWidth3() {
        return width;
    }
    
    public float getHeight2() {
        return height;
    }
    
    /**
     * marker must be a Rectangle here or the cast fails. The field is cleared after release.
     */
    public void releaseMarker() {
        if (marker != null) {
            RectangleManager.getInstance().release((Rectangle) marker);
            marker = null;
        }
    }
    
    /**
     * Runs from setPosition, from setFlippedHorizontal2 and on every frame. It subtracts the
     * camera's lower-left corner to get screen coordinates, then divides by 4. Example: x 500,
     * camera centre 400, width 800 gives (500 - 0) / 4 = 125.
     */
    public void updateMarkerPosition() {
        if (!GameConfig.isMarkerEnabled() || marker == null) {
            return;
        }
        
        RGame gameRef = RGame.getContext();
        Camera pCamera = gameRef.getCamera();
        marker.setPosition(
                (getX() - (pCamera.getCenterX() - RGame.CAMERA_WIDTH * .5f)) / 4,
                (getY() - (pCamera.getCenterY() - RGame.CAMERA_HEIGHT * .5f)) / 4);
    }
    
    /**
     * Returns 1 or 0. The facing sign makes cRange positive only for targets ahead: with the flag
     * set it is target x minus mX. Example: width 100 and body offset 40 accept cRange from 0 to
     * 130. Vertically, the target counts as the single point getY, which must lie within mY -
     * height to mY + height.
     */
    public int checkHit(Zombie pTarget) {
        int check = 1;
        final float cRange = (isFlippedHorizontal() ? -1 : 1) * (mX - pTarget.getX());
        
        if (cRange < 0 || cRange > width + pTarget.getBodyOffset() * 0.75f) {
            check = 0;
        } else {
            float top = mY + height;
            float bottom = mY - height;
            
            float tTop = pTarget.getY();
            float tBottom = pTarget.getY();
            
            if (bottom > tTop || top < tBottom) {
                check = 0;
            }
        }
        
        return check;
    }

    @Override
    protected ITextureRegion loadRegion(String pName) {
        // No bike number is passed here, so names in BIKE_SPRITE_NAMES get the mc prefix like any
        // other name.
        return super.loadRegion(resolveSpriteName(pName, variant, null));
    }

    public void setState(int pState) {
        state = pState;
    }

    /**
     * Sets variant first so that later region loads resolve to this hero's sprites. It also marks
     * the character dirty.
     */
    public void setup(Hero pHero) {
        variant = pHero.getId();
        secondaryPool.storeValue(pHero.getHp());
        primaryPool.storeValue(pHero.getHp());
        dirty = true;
    }

    /**
     * After the base load: shadows go to z-index 10 and are never tinted, and weapon sprites are
     * not tinted. The mc23_fire1 layer gets fireSprite as a hidden child. Every other non-shadow
     * layer has its children cleared and shown.
     */
    @Override
    public void load(EmptyEffect pBloodEffect, TexturePackTextureRegionLibrary pTextureLib) {
        super.load(pBloodEffect, pTextureLib);

        LayeredSprite lSprite;
        String name;
        for (int i = 0; i < sprites.size; i++) {
            lSprite = sprites.get(i);

            // sprites can hold null slots, and these are skipped.
            if (lSprite == null) {
                continue;
            }
            name = lSprite.getName();

            if (name.contains("shadow")) {
                lSprite.setZIndex(10);
                lSprite.tintable = false;
            } else {
                if (indexOfString(name, WEAPON_NAMES) != -1) {
                    lSprite.tintable = false;
                }

                if (name.equals("mc23_fire1")) {
                    lSprite.addChild(fireSprite);
                    lSprite.setChildrenHidden(true);
                } else {
                    lSprite.clearChildren();
                    lSprite.setChildrenHidden(false);
                }
            }
        }
    }

    public void setMarker(Entity pMarker) {
        marker = pMarker;
    }

    /**
     * Uses the same facing test as checkHit, but the reach adds half of the obstacle's half width.
     * Vertically, Y must lie strictly between entries 2 and 3 of the hit rect, each widened by
     * half the height. Example: entries 100 and 200 with height 40 pass for Y from 80 to 220,
     * exclusive.
     */
    public int checkBounds(Obstacle pObstacle) {
        int check = 1;
        final float cRange = (isFlippedHorizontal() ? -1 : 1) * (mX - pObstacle.getCenterX());

        if (cRange < 0 || cRange > width + pObstacle.getHalfWidth() * 0.5f) {
            return 0;
        }

        final float[] rect = pObstacle.getHitRect();

        if (getY() > rect[2] - height * 0.5f && getY() < rect[3] + height * 0.5f) {
            return check;
        }

        return 0;
    }

    @Override
    protected ITextureRegion loadRegion2(String pName) {
        return super.loadRegion2(resolveSpriteName(pName, variant, null));
    }

    @Override
    public void setVelocity(float pVelocityX, float pVelocityY) {
        // The fields are copied after super runs, so they hold whatever the base stored.
        super.setVelocity(pVelocityX, pVelocityY);
        cameraDelta = velocityX;
        cameraDeltaY = velocityY;
    }

    public void setOffset(float pOffsetX, float pOffsetY) {
        offsetX = pOffsetX;
        offsetY = pOffsetY;
    }

    @Override
    public void setFlippedHorizontal2(boolean pFacingLeft) {
        super.setFlippedHorizontal2(pFacingLeft);
        facingLeft = lookingRight = flippedHorizontal;
        updateMarkerPosition();
    }

    /**
     * The step of the MOVE and SPECIAL states, run from onManagedUpdate.
     */
    public abstract void update(float pSecondsElapsed);

    /**
     * The step of the HIT state; the clip itself advances on its own.
     */
    public void updateAnimation(float pSecondsElapsed) {
    }

    public abstract void idle2();

    public abstract Hero getValue();

    public boolean isFacingRight() {
        return flippedHorizontal;
    }

    public float getBodyHeight() {
        return getBaseHeight();
    }

    /**
     * Uses integer division. baseDamage 25 gives a variation of 2 and a result from 23 to 27,
     * inclusive. Below 10 the variation is 0, so there is no spread.
     */
    public int rollDamage() {
        int variation = baseDamage / 10;
        return baseDamage + MathUtils.random(-variation, variation);
    }

    @Override
    public boolean isDead() {
        return state == STATE_DEAD;
    }

    @Override
    public float getTargetX() {
        // A dead character's aim point shifts 40 scaled units, toward +x when facingLeft is true
        // and -x otherwise. At scale 1, mX 300 gives 340 or 260.
        return isDead() ? mX + (facingLeft ? 1 : -1) * 40 * RGame.SCALE_FACTOR : mX;
    }

    @Override
    public float getTargetY() {
        return mY;
    }

    @Override
    public float getCenterX() {
        return mX;
    }

    /** The centre of the hit box, which sits on (mX, mY), as getCenterX. */
    @Override
    public float getCenterY() {
        return mY;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (hitBox != null) {
            // Centres the box on the character: a 60 by 80 box at (300, 200) lands at (270, 160).
            hitBox.setPosition(mX - hitBox.getWidth() / 2, mY - hitBox.getHeight() / 2);
        }
        updateMarkerPosition();
        super.onManagedUpdate(pSecondsElapsed);

        // STATE_NONE and STATE_DEAD run no per-state step.
        switch (state) {
            case STATE_HIT:
                updateAnimation(pSecondsElapsed);
                break;

            case STATE_MOVE:
            case STATE_SPECIAL:
                update(pSecondsElapsed);
                break;
        }
    }

    @Override
    public void setPosition(float pX, float pY) {
        super.setPosition(pX, pY);
        // Tying the z-index to the truncated Y makes draw order follow vertical position.
        setZIndex((int) mY);
        updateMarkerPosition();
    }

    @Override
    public void setX(float pX) {
        setPosition(pX, mY);
    }
}
