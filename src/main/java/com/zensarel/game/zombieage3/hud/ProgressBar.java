/*
 * A frame sprite whose child fill shows a value from 0 to 1, set at once or animated toward a
 * target. setProgress clamps the value and either applies it or starts an animation.
 * onManagedUpdate then advances the animation each frame, speeding up until it reaches the target.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.animation.ProgressSprite;

import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ProgressBar extends UncoloredSprite
{
    /**
     * Jumps to full and stops any running animation.
     */
    public void resetProgress()
    {
        animating = false;
        bar.setProgress(1f);
        progress = targetProgress = 1f;
    }

    private float progress;

    private float targetProgress;
    private float speed;
    private boolean animating;

    public ProgressBar(float pX, float pY, ITextureRegion pTextureRegion, ITextureRegion fill,
            VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        bar = new ProgressBarFill(this, 0f, 0f, fill, 2, 0, pVertexBufferObjectManager);
        attachChild(bar);
    }

    ProgressSprite bar;

    /**
     * Values outside 0 to 1 are clamped. An animated change starts at a tenth of the gap per
     * second, so going from 0.2 to 0.8 begins at 0.06 per second. If the target equals the current
     * value, speed is zero and each frame leaves the value as it is.
     */
    public void setProgress(float progress, boolean animate)
    {
        setVisible(true);
        setAlpha(1.0f);
        if (progress < 0)
        {
            progress = 0;
        }

        if (progress > 1)
        {
            progress = 1;
        }

        animating = false;

        if (!animate)
        {
            bar.setProgress(progress);
            this.progress = targetProgress = progress;
        }
        else
        {
            animating = true;
            targetProgress = progress;
            speed = (targetProgress - this.progress) / 10f;
        }
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        super.onManagedUpdate(pSecondsElapsed);
        if (animating)
        {
            // Speed grows by 2 per second each second in the direction of travel; passing the
            // target snaps to it and stops.
            progress += speed * pSecondsElapsed;
            bar.setProgress(progress);
            if (speed > 0)
            {
                speed += pSecondsElapsed * 2f;
                if (progress >= targetProgress)
                {
                    progress = targetProgress;
                    animating = false;
                    bar.setProgress(targetProgress);
                }
            }
            else if (speed < 0)
            {
                speed -= pSecondsElapsed * 2f;
                if (progress <= targetProgress)
                {
                    progress = targetProgress;
                    animating = false;
                    bar.setProgress(targetProgress);
                }
            }
        }

    }
}
