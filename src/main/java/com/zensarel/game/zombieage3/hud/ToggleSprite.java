/*
 * A button sprite that switches between normal, pressed and disabled texture regions and can move
 * a target entity between a resting Y and a pressed Y. The press and release hooks are guarded by
 * pressed2, so repeated calls switch only once. setEnabled and setAllRegions both pick the region
 * from the enabled state and return the target to its resting Y. A missing region leaves the
 * current texture in place.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.ui.PressableSprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ToggleSprite extends PressableSprite
{
    private float normalY;
    private float pressedY;
    /**
     * True between a press that switched to the pressed region and the matching release.
     */
    private boolean pressed2 = false;
    private IEntity target;

    private ITextureRegion pressedRegion;
    private ITextureRegion normalRegion;
    private ITextureRegion disabledRegion;

    public ToggleSprite(final float pX, final float pY, ITextureRegion object, ITextureRegion pressedTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        // Passes no disabled region, so disabling keeps whatever texture is showing.
        this(pX, pY, object, pressedTextureRegion, null, pVertexBufferObjectManager);
    }

    public ToggleSprite(final float pX, final float pY, ITextureRegion normalRegion,
            ITextureRegion pressedRegion, ITextureRegion disableRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, normalRegion, pVertexBufferObjectManager);
        this.pressedRegion = pressedRegion;
        this.normalRegion = normalRegion;
        this.disabledRegion = disableRegion;
    }

    /**
     * Does nothing until setTargetPositions supplies a target.
     */
    private void moveTarget(boolean isPressdAndDown)
    {
        if (target == null)
        {
            return;
        }

        if (isPressdAndDown)
        {
            target.setY(pressedY);
        }
        else
        {
            target.setY(normalY);
        }
    }

    public ToggleSprite setTargetPositions(IEntity target, float normalY, float pressedY)
    {
        this.target = target;
        this.normalY = normalY;
        this.pressedY = pressedY;
        return this;
    }

    public void setRegions(ITextureRegion normalRegion, ITextureRegion pressedRegion)
    {
        setAllRegions(normalRegion, pressedRegion, null);
    }

    public void setAllRegions(ITextureRegion normalRegion, ITextureRegion pressedRegion, ITextureRegion disabledRegion)
    {
        this.pressedRegion = pressedRegion;
        this.normalRegion = normalRegion;
        this.disabledRegion = disabledRegion;

        // Uses the inherited enabled flag; the target returns to its resting Y in both branches.
        if (enabled)
        {
            if (this.normalRegion != null)
            {
                this.setTextureRegion(this.normalRegion);
            }
            moveTarget(false);
        }
        else
        {
            if (this.disabledRegion != null)
            {
                this.setTextureRegion(this.disabledRegion);
            }
            moveTarget(false);
        }
    }

    @Override
    public void setEnabled(boolean pEnabled)
    {
        // The texture and the target are updated before the inherited state changes.
        if (pEnabled)
        {
            if (this.normalRegion != null)
            {
                this.setTextureRegion(this.normalRegion);
            }
        }
        else
        {
            if (this.disabledRegion != null)
            {
                this.setTextureRegion(this.disabledRegion);
            }
        }
        moveTarget(false);
        super.setEnabled(pEnabled);
    }

    @Override
    public void applyPressedScale()
    {
        // Without a pressed region, a press neither switches the texture nor moves the target, and
        // pressed2 stays false.
        if (pressed2 || pressedRegion == null)
        {
            return;
        }

        pressed2 = true;
        this.setTextureRegion(this.pressedRegion);
        moveTarget(true);
    }

    public void applyState(boolean isRelease)
    {
        // Changes only the inherited enabled state, skipping this class's texture switch and
        // target reset.
        super.setEnabled(isRelease);
    }

    @Override
    public void applyRestScale()
    {
        // Undoes only a press that applyPressedScale actually applied; with a null normal region,
        // pressed2 stays true and the target stays at its pressed Y.
        if (!pressed2 || normalRegion == null)
        {
            return;
        }

        pressed2 = false;
        this.setTextureRegion(this.normalRegion);
        moveTarget(false);
    }
}
