/*
 * Draws a horizontal health bar from four sprites stacked as background, red trail, green fill and
 * frame. attachTo attaches these to an outside parent, not to this entity. The overridden
 * position, alpha, colour, visibility and z-index setters therefore push each change to the
 * sprites themselves. Each fill is shifted right by frameWidth * (1 - fraction), so the bar
 * empties from its left side. setHealth shows the bar at full opacity, and onManagedUpdate then
 * fades and hides it unless it is held.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.animation.ProgressSprite;
import com.zensarel.game.fw.core.TextureCache;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HealthBar extends Entity {

    protected Sprite background, frame;
    private ProgressSprite trailFill, healthFill;
    /**
     * Fractions are clamped to [0, 1]. setPosition and setX read them, so they must already be
     * current when the bar is moved.
     */
    private float trailFraction;
    private float healthFraction;
    /**
     * Seconds since the bar was last shown. setHealth and hiding reset it to 0.
     */
    private float fadeTimer;
    /**
     * While held is true, onManagedUpdate leaves the bar fully visible.
     */
    private boolean held;
    /**
     * When false, setVisible changes only this entity's own flag and leaves the four sprites as
     * they are.
     */
    private boolean visibilityEnabled = true;

    public HealthBar(VertexBufferObjectManager vbom) {
        super();
        background = new Sprite(0, 0, TextureCache.getRegion("hp_bg.png"), vbom);
        trailFill = new ProgressSprite(0, 0, TextureCache.getRegion("hp_red.png"), 2,
                0, vbom);
        healthFill = new ProgressSprite(0, 0, TextureCache.getRegion("hp_green.png"), 2,
                0, vbom);
        frame = new Sprite(0, 0, TextureCache.getRegion("hp_frame.png"), vbom);
        // Starts at full health, which also places both fills at the frame's x.
        setHealth(1, 1);
    }

    public float getFrameWidth() {
        return frame.getWidth();
    }
    
    public void setBasePosition(float x, float y) {
        super.setPosition(x, y);
    }
    
    public void attachTo(IEntity parentSprite) {
        parentSprite.attachChild(background);
        parentSprite.attachChild(trailFill);
        parentSprite.attachChild(healthFill);
        parentSprite.attachChild(frame);
    }

    public void setHeld(boolean value) {
        held = value;
    }

    public float getFrameHeight() {
        return frame.getHeight();
    }

    /**
     * health sets the green fill and lastHealth sets the red trail. Showing a lower health over a
     * higher lastHealth leaves a red strip for the lost portion.
     */
    public void setHealth(float health, float lastHealth) {
        boolean toShow = true;
        setVisible(toShow);
        this.setAlpha(1f);
        
        fadeTimer = 0;
        if (health < 0)
            health = 0;
        if (health > 1)
            health = 1;
        if (lastHealth < 0)
            lastHealth = 0;
        if (lastHealth > 1)
            lastHealth = 1;

        trailFraction = lastHealth;
        trailFill.setProgress(this.trailFraction);
        // Worked example: frame x 10, width 100 and lastHealth 0.25 put the trail at x = 10 + 100
        // * 0.75 = 85.
        trailFill.setX(frame.getX() + frame.getWidth()
                * (1 - this.trailFraction));
        this.healthFraction = health;

        this.healthFill.setProgress(this.healthFraction);
        this.healthFill.setX(this.frame.getX() + this.frame.getWidth()
                * (1 - this.healthFraction));
    }

    /**
     * Turning auto-hide off first hides the sprites through the normal path and then stops
     * setVisible from reaching them. Turning it on re-enables that path and reapplies the current
     * visibility.
     */
    public void setAutoHide(boolean visible) {
        if(visible == false) {
            setVisible(false);
        } else {
            visibilityEnabled = true;
            setVisible(isVisible());
        }
        visibilityEnabled = visible;
    }

    @Override
    public void onManagedUpdate(float deltaTime) {
        if (isVisible() && !held) {
            fadeTimer += deltaTime;
            // Between 1.5 s and 1.75 s the alpha is multiplied by 0.8 every frame. At 1.75 s the
            // bar is hidden and the timer reset.
            if (fadeTimer > 1.5f) {
                this.setAlpha(this.getAlpha() * 0.8f);
            }
            if (fadeTimer >= 1.75f) {
                fadeTimer = 0;
                setVisible(false);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        // reset restores standard alpha blending on all four sprites.
        background.setBlendFunction(GL10.GL_SRC_ALPHA,
                GL10.GL_ONE_MINUS_SRC_ALPHA);
        frame.setBlendFunction(GL10.GL_SRC_ALPHA,
                GL10.GL_ONE_MINUS_SRC_ALPHA);
        trailFill.setBlendFunction(GL10.GL_SRC_ALPHA,
                GL10.GL_ONE_MINUS_SRC_ALPHA);
        healthFill.setBlendFunction(GL10.GL_SRC_ALPHA,
                GL10.GL_ONE_MINUS_SRC_ALPHA);
    }
    
    @Override
    public void setAlpha(float pAlpha) {
        // Negative alpha is clamped to 0. The same value then goes to the entity and to all four
        // sprites.
        if(pAlpha < 0) { 
            pAlpha = 0;
        }
        super.setAlpha(pAlpha);
        background.setAlpha(pAlpha);
        trailFill.setAlpha(pAlpha);
        frame.setAlpha(pAlpha);
        healthFill.setAlpha(pAlpha);
    }

    @Override
    public void setColor(float red, float green, float blue) {
        super.setColor(red, green, blue);
        background.setColor(red, green, blue);
        trailFill.setColor(red, green, blue);
        healthFill.setColor(red, green, blue);
        frame.setColor(red, green, blue);
    }

    @Override
    public void setPosition(float pX, float pY) {
        // Only the sprites move, and the fills are offset by their current fractions. Call
        // setHealth before setPosition so the offsets are right.
        background.setPosition(pX, pY);
        frame.setPosition(pX, pY);
        trailFill.setPosition(pX + frame.getWidth() * (1 - trailFraction), pY);
        healthFill.setPosition(
                pX + frame.getWidth() * (1 - healthFraction), pY);
    }

    @Override
    public void setVisible(boolean pVisible) {
        if(!visibilityEnabled) {
            super.setVisible(pVisible);
        } else {
            background.setVisible(pVisible);
            background.setIgnoreUpdate(!pVisible);
            
            frame.setVisible(pVisible);
            frame.setIgnoreUpdate(!pVisible);
            
            trailFill.setVisible(pVisible);
            trailFill.setIgnoreUpdate(!pVisible);
            
            healthFill.setVisible(pVisible);
            healthFill.setIgnoreUpdate(!pVisible);       
            
            // Showing resets alpha to 1 and resumes updates. Hiding zeroes the fade timer and
            // alpha and stops updates, so no fade runs while hidden.
            if(pVisible) {
                setIgnoreUpdate(false);
                super.setVisible(true);        
                setAlpha(1);
            } else {
                fadeTimer = 0f;
                super.setVisible(false);
                setAlpha(0);
                setIgnoreUpdate(true);
            }
        }
    }
    
    @Override
    public void setX(float x) {
        // Like setPosition, but only along x.
        background.setX(x);
        frame.setX(x);
        trailFill.setX(x + frame.getWidth() * (1 - trailFraction));
        healthFill.setX(x + frame.getWidth() * (1 - healthFraction));
    }
    
    @Override
    public void setY(float y) {
        background.setY(y);
        frame.setY(y);
        trailFill.setY(y);
        healthFill.setY(y);
    }
    
    @Override
    public void setZIndex(int pZIndex) {
        background.setZIndex(pZIndex);
        trailFill.setZIndex(pZIndex);
        healthFill.setZIndex(pZIndex);
        frame.setZIndex(pZIndex);
    }
}
