/*
 * Drives the bike rider's layered sprite: bind loads the sprite sheet, shows or hides layers from
 * hero and bike data, and starts the "rider" animation. Later calls switch between the riding,
 * "up"/"down", hit, death and revive animations. Each switch hands over a listener object that
 * moves on to the next animation when the current one ends or repeats. Package fields hitStage,
 * downQueued and reviveDone are shared with those listeners. A looping sound, keyed by the bike's
 * sound id, starts in updateSpeed and stops on pause or death.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.animation.LayeredSprite;
import com.zensarel.game.fw.animation.ParentContext;
import com.zensarel.game.fw.animation.SpriteSheetData;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.Hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.call.Callback;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

public class BikeRider extends GameEntity {

    private static final String ANIM_RIDER = "rider";
    private static final String ANIM_UP = "up";
    private static final String ANIM_DOWN = "down";
    private static final String ANIM_DEAD = "dead";
    private static final String ANIM_RIDER1 = "rider1";
    private static final String ANIM_REVIVE = "revive";
    private static final String ANIM_GET_HIT_2 = "get_hit_2";
    private static final String ANIM_GET_HIT_1 = "get_hit_1";

    private Hero config;
    private Bike riderState;

    /**
     * True once the looping sound has been started; updateSpeed starts it only while this is
     * false, so it is not restarted on every call.
     */
    private boolean engineOn;
    private int engineSoundId;
    /**
     * Set when updateIdle asks for a return to riding while "up" is still playing; StandUpListener
     * reads it when "up" ends.
     */
    boolean downQueued;
    /**
     * Death progress from 0 to 6, advanced by DeathListener2 so that each stage is reported only
     * once.
     */
    int hitStage;
    /**
     * Lets ReviveListener report the revive once, whether that happens at frame 32 or at the end
     * of the animation.
     */
    boolean reviveDone;
    private boolean paused;

    public BikeRider(ParentContext parent, IEntity parentNode) {
        super(parent);
        parentNode.attachChild(this);
    }

    /**
     * Adds a child that loops at 100 ms per frame, then hides the layer's children so the effect
     * starts unseen.
     */
    private AnimatedSprite createSprite(LayeredSprite parent, ITiledTextureRegion textureReg) {
        AnimatedSprite sprite = new AnimatedSprite(0, 0, textureReg, RGame.vbo);
        sprite.animate(100);
        parent.addChild(sprite);
        parent.setChildrenHidden(true);
        return sprite;
    }

    /**
     * Needs the nodes that load fills. It first records each hero model name's node index, then
     * disables the nodes listed in the stat values and enables those in the bonuses, skipping -1
     * entries. Because enabling runs second, a node in both lists ends up enabled.
     */
    private void syncSpriteStates() {
        if (config != null) {
            String[] modelNames = config.getModelNames();
            for (int i = 0; i < modelNames.length; i++) {
                int indexModel = EntityUtils.indexOfName(modelNames[i], this.nodes);
                config.setStatValue(modelNames[i], indexModel, i);
            }

            int[] statValues = config.getStatValues();
            for (int i = 0; i < statValues.length; i++) {
                if (statValues[i] != -1) {
                    LayeredSprite model = nodes.get(statValues[i]);
                    model.enabled = false;
                }
            }

            int[] statBonuses = config.getStatBonuses();
            for (int i = 0; i < statBonuses.length; i++) {
                if (statBonuses[i] != -1) {
                    LayeredSprite model = nodes.get(statBonuses[i]);
                    model.enabled = true;
                }
            }
        }

        // A bike effect layer is shown only when its name is among the bike's accessories; effect
        // names with no layer are skipped.
        if (riderState != null) {
            String[] accessories = riderState.getAccessories();
            for (int i = 0; i < BaseCharacter.BIKE_EFFECT_NAMES.length; i++) {
                String name = BaseCharacter.BIKE_EFFECT_NAMES[i];
                LayeredSprite model = getSprite(name);
                if (model != null) {
                    model.enabled = EntityUtils.indexOfString(name, accessories) != -1;
                }
            }
        }
    }

    @Override
    protected ITextureRegion resolveRegion(String name) {
        name = BaseCharacter.resolveSpriteName(name, config.getId(),
                Integer.valueOf(riderState.getId()));
        return super.resolveRegion(name);
    }

    @Override
    public void load(SpriteSheetData spriteSheetData, TexturePackTextureRegionLibrary textureRegionLib) {
        super.load(spriteSheetData, textureRegionLib);

        for (int i = 0; i < nodes.size; i++) {
            LayeredSprite child = nodes.get(i);

            if (child == null) {
                continue;
            }

            String childName = child.getName();

            if (EntityUtils.indexOfString(childName, BaseCharacter.EFFECT_NAMES) != -1) {
                ITiledTextureRegion tiledRegion = TextureCache.getTiledRegion(childName);
                createSprite(child, tiledRegion);
            } else {
                child.clearChildren();
                child.setChildrenHidden(false);
            }
        }
    }

    /**
     * The order of steps matters: the fields come first for region lookup, and load runs before
     * syncSpriteStates, which indexes the loaded nodes. The sound state is reset so that the next
     * updateSpeed starts the bike's sound.
     */
    public void bind(Hero heroState, Bike riderState) {
        this.config = (Hero) heroState;
        this.riderState = riderState;

        load(DataCache.get("gfx/game/bike_rider.json"), null);
        syncSpriteStates();

        setAnimation(ANIM_RIDER);

        engineOn = false;
        engineSoundId = this.riderState.getSoundId();
        paused = false;
    }

    /**
     * Stops the sound and raises the current frame rate by a factor of 1.2, for example from 10 to
     * 12 fps. It resets hitStage so DeathListener2 reports stages from the start; updateSpeed does
     * not restart the sound while "dead" plays.
     */
    public void playDeath(Callback<Integer> callback) {
        AudioManager.stopSound(engineSoundId);

        engineOn = false;

        setFps(getFps() * 1.2f);

        hitStage = 0;

        playAnimation(ANIM_DEAD, 0, new DeathListener2(this, callback));
    }

    @Override
    protected ITextureRegion resolveSecondaryRegion(String name) {
        name = BaseCharacter.resolveSpriteName(name, config.getId(),
                Integer.valueOf(riderState.getId()));
        return super.resolveSecondaryRegion(name);
    }

    /**
     * reviveDone is cleared so that ReviveListener fires the callback once for this revive.
     */
    public void playRevive(Callback<Void> callback) {
        reviveDone = false;

        setFps(getFps());

        playAnimation(ANIM_REVIVE, 0, new ReviveListener(this, callback));
    }

    /**
     * Ignored during "up", "down" and "rider1" so those animations are not cut short; HitListener
     * brings the hit animation back to riding.
     */
    public void playHit(boolean changeDirection) {
        String animName = getCurrentAnimation();

        if (animName.equals(ANIM_RIDER1) || animName.equals(ANIM_UP) || animName.equals(ANIM_DOWN)) {
            return;
        }

        playAnimation(changeDirection ? ANIM_GET_HIT_2 : ANIM_GET_HIT_1, 0, new HitListener(this));
    }

    /**
     * Only "rider" and "rider1" speed up, and only when the speed rose; the scale multiplies the
     * current fps, so successive rises build on each other. With SCALE_FACTOR 1, a rise from 200
     * to 500 gives 1 + 300/600 = 1.5, and a rise of 1200 gives 3, which is capped at 2.5.
     */
    public void updateSpeed(float speed, float oldSpeed) {
        float fps = getFps();
        final float MAX_FPS_SCALE = 2.5f;

        String anim = getCurrentAnimation();
        boolean stay = anim.equals(ANIM_RIDER);
        boolean idle = anim.equals(ANIM_RIDER1);
        boolean death = anim.equals(ANIM_DEAD);
        boolean revive = anim.equals(ANIM_REVIVE);

        if (stay || idle) {
            // Riding animations play faster as the speed rises, capped at MAX_FPS_SCALE.
            if (speed > oldSpeed) {
                float distance = speed - oldSpeed;
                float speedFactor = 600f * RGame.SCALE_FACTOR;

                float scale = 1 + distance / speedFactor;
                scale = scale > MAX_FPS_SCALE ? MAX_FPS_SCALE : scale;
                fps *= scale;
            }
            setFps(fps);
        } else {
            setFps(fps);
        }

        // Starts the loop on the first call after bind, unpause or death, except while "dead" or
        // "revive" plays.
        if (!paused && !engineOn && !death && !revive) {
            engineOn = true;
            DebugLog.logInfo("SBikeRider::updateFps() - engine sound on ");
            AudioManager.playSound(engineSoundId, true);
        }
    }

    /**
     * Unpausing only clears the flag; the sound resumes on the next updateSpeed because engineOn
     * stays false.
     */
    public void setPaused(boolean top) {
        paused = top;

        if (top) {
            DebugLog.logInfo("SBikeRider::onPause() - engine sound off ");
            AudioManager.stopSound(engineSoundId);
            engineOn = false;
        } else {
            DebugLog.logInfo("SBikeRider::onPause() - engine sound on ");
        }
    }

    public void onTick(float pTick) {

    }

    /**
     * Clears any queued return first. It returns false while "rider1", "up", "down" or "revive"
     * plays. Otherwise it plays sound 74 and "up", after which StandUpListener moves to "rider1",
     * or back down if updateIdle was called in the meantime.
     */
    public boolean tryStandUp() {
        setFps(getFps());

        downQueued = false;
        String animName = getCurrentAnimation();

        if (animName.equals(ANIM_RIDER1) || animName.equals(ANIM_DOWN) || animName.equals(ANIM_UP)
                || animName.equals(ANIM_REVIVE)) {
            return false;
        }

        AudioManager.playSound(74, false);

        playAnimation(ANIM_UP, 0, new StandUpListener(this));

        return true;
    }

    /**
     * Brings the rider back to "rider" from any state: from "rider1" through "down", during "up"
     * by queuing, and from any other animation except "rider", "revive" and "down" by switching
     * directly. Hit animations take this last path.
     */
    public void updateIdle() {
        setFps(getFps());

        downQueued = false;

        String animName = getCurrentAnimation();

        if (animName.equals(ANIM_RIDER1)) {
            playAnimation(ANIM_DOWN, 0, new RideIdleListener(this));
        } else if (animName.equals(ANIM_UP)) {
            downQueued = true;
        } else if (!animName.equals(ANIM_RIDER) && !animName.equals(ANIM_REVIVE) && !animName.equals(ANIM_DOWN)) {
            setAnimation(ANIM_RIDER);
        }
    }

    public boolean isGettingUp() {
        String animName = getCurrentAnimation();
        return animName.equals(ANIM_UP) || animName.equals(ANIM_RIDER1);
    }

    public Bike getRiderState() {
        return riderState;
    }

}
