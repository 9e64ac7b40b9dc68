package com.zensarel.game.fw.animation;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

/**
 * Layered entity drawn from a sprite sheet: one LayeredSprite per bitmap of the sheet, taken from
 * the ParentContext, and one named animation at a time moving them frame by frame. The sprites
 * live on the context's parent, so the entity should be attached to that same parent; its
 * position, scale, alpha and flip are applied to the sprites on every update.
 */
public class GameEntity extends Entity
{
    /**
     * Repeat count of a stopped animation. -1 plays forever, 0 once, n gives n + 1 passes.
     */
    private static final int STOPPED = -2;

    protected ParentContext context;
    protected TexturePackTextureRegionLibrary textureLibrary;
    protected Array<LayeredSprite> nodes = new Array<LayeredSprite>();

    private SpriteSheetData sheet;
    private AnimationData2 current;
    private String currentName = "";
    private AnimationListener listener;
    private int repeatCount = STOPPED;
    private int frameIndex;
    private float elapsed;
    private float fps = 24;
    private float scaleFactor = 1;
    private boolean flipped;

    public GameEntity(ParentContext context)
    {
        this.context = context;
    }

    /**
     * Looks a sprite name up in the texture library, or in the texture cache when there is none.
     */
    protected ITextureRegion resolveRegion(String name)
    {
        if (textureLibrary != null)
        {
            return textureLibrary.get(name + ".png");
        }
        return TextureCache.getRegion(name + ".png");
    }

    /**
     * Looks a sprite name up in the texture cache only; the first bitmap's region found here sets
     * the scale of the frame offsets.
     */
    protected ITextureRegion resolveSecondaryRegion(String name)
    {
        return TextureCache.getRegion(name + ".png");
    }

    public void load(SpriteSheetData sheet, TexturePackTextureRegionLibrary textureLibrary)
    {
        this.textureLibrary = textureLibrary;
        this.sheet = sheet;
        stop();
        current = null;
        currentName = "";
        releaseNodes();

        for (int i = 0; i < sheet.bitmaps.length; i++)
        {
            String name = sheet.bitmaps[i];
            LayeredSprite sprite = context.obtainSprite();
            nodes.add(sprite);

            sprite.enabled = true;
            sprite.setTextureRegion(resolveRegion(CharacterSprite.textureNameOf(name)));
            sprite.setName(name);
            sprite.resetState();
            sprite.mirrored = name.startsWith("flip_");
            sprite.tintable = !name.contains("shadow");
            sprite.setZIndex(getZIndex());
            sprite.setVisible(false);
        }

        fps = sheet.fps;
        ITextureRegion first = sheet.bitmaps.length > 0
                ? resolveSecondaryRegion(CharacterSprite.textureNameOf(sheet.bitmaps[0])) : null;
        scaleFactor = first != null && sheet.baseWidth > 0 ? first.getWidth() / sheet.baseWidth : 1;

        setFlipped(flipped);
        context.refresh();
    }

    private void releaseNodes()
    {
        for (int i = nodes.size - 1; i >= 0; i--)
        {
            context.releaseSprite(nodes.get(i));
        }
        nodes.clear();
    }

    public LayeredSprite getSprite(String name)
    {
        for (int i = 0; i < nodes.size; i++)
        {
            if (name.equals(nodes.get(i).getName()))
            {
                return nodes.get(i);
            }
        }
        return null;
    }

    // --------------------------------------------------------------------------------
    // playback
    // --------------------------------------------------------------------------------

    /**
     * Plays forever without a listener.
     */
    public void setAnimation(String name)
    {
        playAnimation(name, -1, null);
    }

    public void playAnimation(String name, int repeatCount)
    {
        playAnimation(name, repeatCount, null);
    }

    /**
     * An unknown name reports start and end at once, so a caller waiting for the end goes on.
     */
    public void playAnimation(String name, int repeatCount, AnimationListener listener)
    {
        AnimationData2 set = findAnimation(name);
        if (set == null || set.frames.length == 0)
        {
            if (listener != null)
            {
                listener.onStart(this);
                listener.onEnd(this);
            }
            return;
        }

        current = set;
        currentName = name;
        this.listener = listener;
        this.repeatCount = repeatCount;
        frameIndex = 0;
        elapsed = 0;
        showFrame(0);

        if (listener != null)
        {
            listener.onStart(this);
        }
    }

    private AnimationData2 findAnimation(String name)
    {
        if (sheet == null || sheet.animations == null)
        {
            return null;
        }
        for (int i = 0; i < sheet.animations.length; i++)
        {
            if (sheet.animations[i].name.equals(name))
            {
                return sheet.animations[i];
            }
        }
        return null;
    }

    /**
     * Keeps the current frame on screen and fires no listener.
     */
    public void stop()
    {
        repeatCount = STOPPED;
    }

    public String getCurrentAnimation()
    {
        return currentName;
    }

    /**
     * The rate the sheet was made for.
     */
    public float getFps()
    {
        return sheet != null ? sheet.fps : fps;
    }

    public float getCurrentFps()
    {
        return fps;
    }

    public void setFps(float fps)
    {
        this.fps = fps;
    }

    /**
     * Seconds per frame at the current rate.
     */
    public float getDuration()
    {
        return 1 / fps;
    }

    public void setDuration(float duration)
    {
        fps = 1 / duration;
    }

    /**
     * Steps at most one frame per update; the rest of the time carries over.
     */
    private void advance(float pSecondsElapsed)
    {
        if (repeatCount == STOPPED || current == null || fps <= 0)
        {
            return;
        }

        elapsed += pSecondsElapsed;
        float frameInterval = 1 / fps;
        if (elapsed < frameInterval)
        {
            return;
        }
        elapsed -= frameInterval;

        int last = current.frames.length - 1;
        frameIndex = Math.min(frameIndex + 1, last);
        showFrame(frameIndex);
        if (listener != null)
        {
            listener.onFrame(this, frameIndex);
        }

        if (frameIndex == last)
        {
            if (repeatCount == 0)
            {
                repeatCount = STOPPED;
                if (listener != null)
                {
                    listener.onEnd(this);
                }
                return;
            }
            if (repeatCount > 0)
            {
                repeatCount--;
            }
            if (listener != null)
            {
                listener.onRepeat(this, repeatCount);
            }
            frameIndex = -1;
        }
    }

    /**
     * Hides every sprite, then places the sprites named in the frame. Disabled sprites stay hidden.
     */
    private void showFrame(int index)
    {
        if (current == null || index < 0 || index >= current.frames.length)
        {
            return;
        }

        for (int i = 0; i < nodes.size; i++)
        {
            nodes.get(i).setVisible(false);
        }

        FrameNode[] frame = current.frames[index];
        for (int i = 0; i < frame.length; i++)
        {
            FrameNode node = frame[i];
            if (node == null || node.spriteIndex < 0 || node.spriteIndex >= nodes.size)
            {
                continue;
            }
            LayeredSprite sprite = nodes.get(node.spriteIndex);
            if (!sprite.enabled || !isVisible())
            {
                continue;
            }
            sprite.setVisible(true);
            sprite.setPositionWithOffset(mX, mY, node.offsetX * scaleFactor * getScaleX(), node.offsetY * scaleFactor * getScaleY());
            sprite.setRotation(node.rotation);
            sprite.setScaleX(node.scaleX * getScaleX());
            sprite.setScaleY(node.scaleY * getScaleY());
            sprite.setAlpha(getAlpha() * node.alpha);
        }
    }

    // --------------------------------------------------------------------------------
    // entity
    // --------------------------------------------------------------------------------

    public void setFlipped(boolean flipped)
    {
        this.flipped = flipped;
        for (int i = 0; i < nodes.size; i++)
        {
            nodes.get(i).setFlippedHorizontal(flipped);
        }
        showFrame(frameIndex);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        super.onManagedUpdate(pSecondsElapsed);
        // A frame index of -1 means the pass just wrapped; the next step shows frame 0.
        showFrame(Math.max(frameIndex, 0));
        advance(pSecondsElapsed);
    }

    /**
     * Hiding also hides the sprites, stops the animation and the updates; showing turns updates
     * back on.
     */
    @Override
    public void setVisible(boolean pVisible)
    {
        super.setVisible(pVisible);
        setIgnoreUpdate(!pVisible);
        if (!pVisible)
        {
            stop();
            for (int i = 0; i < nodes.size; i++)
            {
                nodes.get(i).setVisible(false);
            }
        }
    }

    @Override
    public void setZIndex(int pZIndex)
    {
        super.setZIndex(pZIndex);
        for (int i = 0; i < nodes.size; i++)
        {
            nodes.get(i).setZIndex(pZIndex);
        }
        context.refresh();
    }

    @Override
    public void setColor(float pRed, float pGreen, float pBlue)
    {
        super.setColor(pRed, pGreen, pBlue);
        for (int i = 0; i < nodes.size; i++)
        {
            nodes.get(i).setColor(pRed, pGreen, pBlue);
        }
    }

    public interface AnimationListener
    {
        void onStart(GameEntity entity);

        void onFrame(GameEntity entity, int frameIndex);

        void onEnd(GameEntity entity);

        void onRepeat(GameEntity entity, int repeatCount);
    }
}
