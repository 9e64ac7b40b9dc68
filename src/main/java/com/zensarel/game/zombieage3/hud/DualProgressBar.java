/*
 * Draws a frame over two percentage bars that slide sideways inside a ClippedEntity the size of
 * the frame; the overlay bar is tinted red. setLevel is the one place that turns a percentage into
 * an x position and records the current level. setLevels and setOrigin call it directly, while the
 * animate methods store a start value, rate and duration that onManagedUpdate advances each frame
 * until the duration is reached. Fill and overlay use parallel sets of fields and animate
 * independently.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.ClippedEntity;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;

/**
 * Custom Progress bar gồm có 3 thành phần:
 *  - frame : viền
 *  - fillBar : thanh level chính
 *  - overlayBar : thanh level phụ
 */
public class DualProgressBar extends Entity
{
    private Sprite frame;
    private Sprite overlayBar;
    private Sprite fillBar;

    private float originX;
    private float originY;

    /**
     * Overlay animation state: level at time zero, change per second and seconds run so far; the
     * fill fields below mirror these.
     */
    private float overlayFrom;
    private float overlayTarget;
    private float overlayLevel;
    private float overlayRate;
    private float overlayElapsed;
    private float overlayDuration;
    private boolean overlayAnimating = false;

    private float fillFrom;
    private float fillTarget;
    private float fillLevel;
    private float fillRate;
    private float fillElapsed;
    private float fillDuration;
    private boolean fillAnimating = false;

    private DualProgressBar()
    {
    }

    public static DualProgressBar createFromTextures(String pFrameTextureName, String pFillBarTextureName, String pOverLayBarTextureName)
    {
        Sprite wFrame = UiFactory.createSprite(pFrameTextureName);
        Sprite wFillBar = UiFactory.createSprite(pFillBarTextureName);
        Sprite wOverLayBar = UiFactory.createSprite(pOverLayBarTextureName);
        return DualProgressBar.create(wFrame, wFillBar, wOverLayBar);
    }

    public static DualProgressBar create(Sprite pFrame, Sprite pFillBar, Sprite pOverlayBar)
    {
        DualProgressBar result = new DualProgressBar();
        result.init(pFrame, pFillBar, pOverlayBar);
        return result;
    }

    /**
     * Set level cho thanh progress bar (fill hoặc overlay)
     * 
     * @param pBar
     * @param pLevel phan tram
     */
    private void setLevel(Sprite pBar, float pLevel)
    {
        // Bars are told apart by identity, so any sprite other than fillBar updates overlayLevel.
        if (pBar == fillBar)
        {
            fillLevel = pLevel;
        }
        else
        {
            overlayLevel = pLevel;
        }

        // Level 100 puts the bar at originX and level 0 shifts it a full width left. With width
        // 200 and level 25, the bar sits at originX - 150. Values outside 0 to 100 are not
        // clamped.
        pBar.setX(originX + -(100 - pLevel) * pBar.getWidth() / 100.0f);
        pBar.setY(originY);
    }

    private void init(Sprite pFrame, Sprite pFillBar, Sprite pOverlayBar)
    {
        frame = pFrame;
        fillBar = pFillBar;
        overlayBar = pOverlayBar;

        fillBar.reset();
        overlayBar.reset();

        ClippedEntity clippedEntity = new ClippedEntity((int) 0, (int) 0, (int) frame.getWidth(), (int) frame.getHeight());
        // Overlay is attached before fill inside the clip, so fill draws above it; the frame is
        // attached last and sits on top of both.
        clippedEntity.attachChild(overlayBar);
        clippedEntity.attachChild(fillBar);
        attachChild(clippedEntity);

        attachChild(frame);

        overlayBar.setColor(1, 0, 0);
    }

    public float getBarWidth()
    {
        return frame.getWidth();
    }

    /**
     * Set level cho cả fillBar và overlayBar
     * 
     * @param pFillLevel (fill bar)
     * @param pOverlayLevel (overlay bar)
     */
    public void setLevels(float pFillLevel, float pOverlayLevel)
    {
        // setOrigin reuses only these targets. Animations don't change them, so a later setOrigin
        // snaps both bars back to the last setLevels values.
        fillTarget = pFillLevel;
        overlayTarget = pOverlayLevel;

        setLevel(fillBar, pFillLevel);
        setLevel(overlayBar, pOverlayLevel);
    }

    public void animateFill(float pStart, float pEnd, boolean pEnabled, float pTotalTime)
    {
        // Stopping first means that a call with pEnabled false also ends a running fill animation
        // before it jumps to pEnd.
        this.fillAnimating = false;
        fillBar.setVisible(true);
        if (!pEnabled)
        {
            setLevel(fillBar, pEnd);
            return;
        }
        // The bar shows 0 until the next update places it at pStart plus elapsed time times rate.
        // For example, start 30 and end 80 over 0.5 s give a rate of 100 per second and level 50
        // after 0.2 s.
        setLevel(fillBar, 0);
        this.fillRate = (pEnd - pStart) / pTotalTime;
        this.fillFrom = pStart;
        this.fillElapsed = 0;
        this.fillAnimating = true;
        this.fillDuration = pTotalTime;
    }

    public void fillTo(final float pPercent, final boolean pAnimate, final float pDuration)
    {
        animateFill(0.0F, pPercent, pAnimate, pDuration);
    }

    public void setOverlayVisible(boolean pVisible)
    {
        overlayBar.setVisible(pVisible);
        if (!pVisible)
        {
            this.overlayAnimating = false;
        }
    }

    public float getBarHeight()
    {
        return frame.getHeight();
    }

    public void setOrigin(float pX, float pY)
    {
        originX = pX;
        originY = pY;
        // Re-applies the stored targets so both bars are placed again relative to the new origin.
        setLevels(fillTarget, overlayTarget);
    }

    public void animateOverlay(float pStart, float pEnd, boolean pEnabled, float pTotalTime)
    {
        overlayAnimating = false;
        overlayBar.setVisible(true);
        if (!pEnabled)
        {
            setLevel(overlayBar, pEnd);
            return;
        }
        setLevel(overlayBar, 0);
        overlayRate = (pEnd - pStart) / pTotalTime;
        overlayFrom = pStart;
        overlayElapsed = 0;
        overlayAnimating = true;
        overlayDuration = pTotalTime;
    }

    public void setFillVisible(boolean pVisible)
    {
        fillBar.setVisible(pVisible);
        if (!pVisible)
        {
            fillAnimating = false;
        }
    }

    public void fillFromCurrent(float pEnd, boolean pAnimate, float pTotalTime)
    {
        // fillLevel holds the last level actually applied, so this also continues from a position
        // reached mid-animation.
        animateFill(fillLevel, pEnd, pAnimate, pTotalTime);
    }

    public void overlayTo(float pEnd, boolean pAnimate, float pTotalTime)
    {
        animateOverlay(0.0F, pEnd, pAnimate, pTotalTime);
    }

    public void overlayFromCurrent(float pEnd, boolean pAnimate, float pTotalTime)
    {
        animateOverlay(overlayLevel, pEnd, pAnimate, pTotalTime);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        if (fillAnimating)
        {
            fillElapsed += pSecondsElapsed;

            // Clamping elapsed to the duration makes the final step land exactly on the end level
            // before the animation stops.
            if (fillElapsed >= fillDuration)
            {
                fillElapsed = fillDuration;
                fillAnimating = false;
            }

            setLevel(fillBar, fillFrom + fillElapsed * fillRate);
        }

        if (overlayAnimating)
        {
            overlayElapsed += pSecondsElapsed;

            if (overlayElapsed >= overlayDuration)
            {
                overlayElapsed = overlayDuration;
                overlayAnimating = false;
            }

            setLevel(overlayBar, overlayFrom + overlayElapsed * overlayRate);
        }

        super.onManagedUpdate(pSecondsElapsed);
    }

}
