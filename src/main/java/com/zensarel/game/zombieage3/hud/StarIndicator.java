/*
 * Builds a star rating display: a filled-star row drawn filledCount times, a base-star row drawn
 * baseCount times over it, an optional background aligned to the end of the filled stars, and a
 * flash sprite for stars being gained. setLayout places both rows and stores the spacing and
 * offsets that the row classes read while drawing. animateStar records a pending count and plays a
 * fade-in shrink on the flash; StarFadeListener then raises baseCount to that count. With a
 * z-index, the flash lives in a separate container that copies this entity's position and
 * visibility.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.UiFactory;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.ease.EaseQuartIn;

public class StarIndicator extends Entity
{
    /**
     * The overrides below copy position and visibility into this holder, so the flash's
     * coordinates line up with this entity's.
     */
    private IEntity container;
    private Sprite background;
    private Sprite baseRow;
    private Sprite filledRow;
    private Sprite flashSprite;

    private float x;
    private float y;

    /**
     * Read by BaseStarRow while drawing and by StarFadeListener when promoting.
     */
    int baseCount;

    int filledCount;

    private float startOffset;
    float starSpacing;

    /**
     * Set by the latest animateStar; StarFadeListener copies it into baseCount when the flash
     * ends.
     */
    int pendingCount;

    /**
     * Per-star vertical shifts indexed by star position; null means none.
     */
    float[] offsets;

    private StarIndicator()
    {
    }

    public static StarIndicator create(String pBgTextureName, String pFillTextureName, String pBaseTextureName, float pStarSize)
    {
        return StarIndicator.create(pBgTextureName, pFillTextureName, pBaseTextureName, -1, null, pStarSize);
    }

    public static StarIndicator create(String pBgTextureName, String pFillTextureName, String pBaseTextureName, int pZIndex, IEntity pParent,
            float pStarSize)
    {
        StarIndicator result = new StarIndicator();
        result.initialize(pBgTextureName, pFillTextureName, pBaseTextureName, pZIndex, pParent, pStarSize);

        return result;
    }

    private void initialize(String pBgTextureName, String pFillTextureName, String pBaseTextureName, int pZIndex, IEntity pParent, float pStarSize)
    {
        if (pBgTextureName != null)
        {
            background = UiFactory.createSprite(pBgTextureName, this);
        }

        filledRow = new FilledStarRow(this, 0, 0, UiFactory.createImageOrNull(pFillTextureName),
                RGame.vbo);
        // The filled row is attached before the base row, so base stars draw over filled ones.
        this.attachChild(filledRow);

        baseRow = new BaseStarRow(this, 0, 0, UiFactory.createImageOrNull(pBaseTextureName), RGame.vbo);

        if (pStarSize > 0)
        {
            filledRow.setSize(pStarSize, pStarSize);
            baseRow.setSize(pStarSize, pStarSize);
        }

        this.attachChild(baseRow);

        if (pParent != null)
        {
            pParent.attachChild(this);
        }

        // The container is attached, and the parent re-sorted, only when a parent is given.
        if (pZIndex != -1)
        {
            container = new Entity();
            container.setZIndex(pZIndex);
            if (pParent != null)
            {
                pParent.attachChild(container);
                pParent.sortChildren(true);
            }
        }

        flashSprite = UiFactory.createSprite(pBaseTextureName, container != null ? container : this);

        // Centering the pivot makes the flash shrink in place.
        flashSprite.setScaleCenter(flashSprite.getWidth() * 0.5f, flashSprite.getHeight() * 0.5f);
    }

    private void alignBackground()
    {
        if (background != null)
        {
            // This is the right end of the last filled star, and the background is moved so its
            // right edge meets it. With x 10, startOffset 5, width 20, spacing 4 and three stars,
            // the end is 83, so a 100-wide background goes to x -17.
            float totalFilledWidth = (x + startOffset) + (filledRow.getWidth() + starSpacing) * filledCount - starSpacing;
            float deltaX = background.getWidth() - totalFilledWidth;
            background.setX(-deltaX);
        }
    }

    public int getBaseCount()
    {
        return baseCount;
    }

    /**
     * Note the argument order: y comes before x.
     */
    public void setLayout(float pY, float pX, float pStartOffset, float pStarSpacing, int pFilledCount)
    {
        setLayout(pY, pX, pStartOffset, pStarSpacing, pFilledCount, null);
    }

    public void setLayout(float pY, float pX, float pStartOffset, float pStarSpacing, int pFilledCount, float[] pOffsets)
    {
        this.y = pY;
        this.x = pX;
        this.startOffset = pStartOffset;
        this.starSpacing = pStarSpacing;
        this.offsets = pOffsets;
        filledRow.setPosition(x, y);
        baseRow.setPosition(x, y);
        // setFilledCount realigns the background; the flash is then stopped and hidden so no old
        // animation runs against the new layout.
        setFilledCount(pFilledCount);
        flashSprite.clearEntityModifiers();
        flashSprite.setVisible(false);
    }

    public void setBaseCount(int pBaseCount)
    {
        baseCount = pBaseCount;
        flashSprite.setVisible(false);
    }

    public float getTotalWidth()
    {
        return (x + startOffset) + filledCount * (filledRow.getWidth() + starSpacing) - starSpacing;
    }

    public void setFilledCount(int pFilledCount)
    {
        filledCount = pFilledCount;
        alignBackground();
        flashSprite.setVisible(false);
    }

    public void animateStar(int pCount)
    {
        pendingCount = pCount;
        flashSprite.clearEntityModifiers();
        if (pendingCount > baseCount)
        {
            // A 30-wide star on a 60-wide texture gives a bigScale of 2, which shrinks to 0.5.
            float bigScale = baseRow.getWidth() * 4.0f / baseRow.getTextureRegion().getWidth();
            float smallScale = bigScale * 0.25f;

            DebugLog.logInfo("StarIndicator::fadeTo() - bigScale = ", bigScale, " --- smallScale = ", smallScale);

            flashSprite.setVisible(true);
            flashSprite.setScale(bigScale);
            flashSprite.setAlpha(0);

            float baseX = baseRow.getX() + baseRow.getWidth() * 0.5f - flashSprite.getWidth() * 0.5f;
            // The flash is centered on the slot right after the current base stars, but its
            // vertical offset comes from the entry for star pCount - 1.
            float endX = baseX + baseCount * (baseRow.getWidth() + starSpacing);
            float baseY = baseRow.getY() + baseRow.getHeight() * 0.5f - flashSprite.getHeight() * 0.5f;

            if (offsets != null)
            {
                int tmp = pCount - 1;
                if (tmp >= 0 && tmp < offsets.length)
                {
                    baseY += offsets[tmp];
                }
            }

            flashSprite.setPosition(endX, baseY);

            // Because alpha starts at 0, the flash stays invisible through the 0.25 s delay, then
            // fades in while shrinking for 0.5 s.
            SequenceEntityModifier flashAnim = new SequenceEntityModifier(
                    new DelayModifier(0.25f), new ParallelEntityModifier(new AlphaModifier(0.5f, 0, 1), new SequenceEntityModifier(new ScaleModifier(0.5f, bigScale, smallScale, new StarFadeListener(this), EaseQuartIn
                            .getInstance()))));

            flashSprite.registerEntityModifier(flashAnim);
        }
    }

    @Override
    public void setPosition(float pX, float pY)
    {
        super.setPosition(pX, pY);
        if (container != null)
        {
            container.setPosition(pX, pY);
        }
    }

    @Override
    public void setPosition(IEntity pOther)
    {
        super.setPosition(pOther);
        if (container != null)
        {
            container.setPosition(pOther);
        }
    }

    @Override
    public void setVisible(boolean pVisible)
    {
        super.setVisible(pVisible);
        if (container != null)
        {
            container.setVisible(pVisible);
        }
    }

    @Override
    public void setX(float pX)
    {
        super.setX(pX);
        if (container != null)
        {
            container.setX(pX);
        }
    }

    @Override
    public void setY(float pY)
    {
        super.setY(pY);
        if (container != null)
        {
            container.setY(pY);
        }
    }
}
