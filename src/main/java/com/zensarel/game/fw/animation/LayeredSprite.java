/*
 * A sprite whose position is given by its center and whose flips are stored as flags. The flags
 * take effect only through the scale and rotation it sets afterwards. It can tint and fade,
 * including textures with premultiplied alpha. Extra child entities can be drawn behind it
 * (negative z-index) or in front of it, in its own transformed space. resetState and
 * setTextureRegion restore a known state, and their order of steps matters because setScale and
 * setRotation read the flip flags and mirrored at call time.
 */
package com.zensarel.game.fw.animation;

import com.badlogic.gdx.utils.Array;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class LayeredSprite extends BaseSprite 
{
    private String name;
    /**
     * Last tint accepted by setColor, kept unscaled so setAlpha can multiply it again on
     * premultiplied textures.
     */
    protected Color color;
    /**
     * Texture region size, used to turn center positions into the top-left corner the base class
     * stores.
     */
    protected float width, height;
    protected float offsetX, offsetY;
    protected boolean flippedHorizontal, flippedVertical;

    /**
     * When false, setColor forces white regardless of the color passed.
     */
    public boolean tintable = true;
    public boolean enabled = true;
    /**
     * Negates horizontal scale on top of any horizontal flip; with both set the two negations
     * cancel out.
     */
    public boolean mirrored = false;
    private Array<IEntity> children;
    private boolean childrenHidden;

    public LayeredSprite(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(0, 0, pTextureRegion, pVertexBufferObjectManager);
        width = pTextureRegion.getWidth();
        height = pTextureRegion.getHeight();

        setScaleCenter(getWidth() * 0.5f, getHeight() * 0.5f);
        setRotationCenter(getWidth() * 0.5f, getHeight() * 0.5f);
        color = new Color(1.0f, 1.0f, 1.0f);
        // Goes through the override below, which always passes false, so the sprite keeps getting
        // updates.
        setIgnoreUpdate(true);
    }

    private void drawChildren(GLState pGLState, Camera camera, boolean isBack)
    {
        // Draws one side of the children: back children (zIndex < 0) when isBack is true, all
        // others otherwise. The sprite's transformations are pushed first so children are placed
        // relative to it.
        if (children == null) return;
        final int n = children.size;
        if (n <= 0) return;

        pGLState.pushModelViewGLMatrix();
        onApplyTransformations(pGLState);

        IEntity child;
        for (int i = 0; i < n; ++i)
        {
            child = children.get(i);
            if (child != null)
            {
                if (isBack)
                {
                    if (child.getZIndex() < 0)
                    {
                        child.onDraw(pGLState, camera);
                    }
                }
                else
                {
                    if (child.getZIndex() >= 0)
                    {
                        child.onDraw(pGLState, camera);
                    }
                }
            }
        }

        pGLState.popModelViewGLMatrix();
    }

    public LayeredSprite setChildrenHidden(boolean hidden)
    {
        childrenHidden = hidden;
        return this;
    }

    public String getName()
    {
        return name;
    }

    public void setOffset(float offsetX, float offsetY)
    {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Places the sprite at (x, y) plus a per-call shift (fx, fy) and the stored offset, mirroring
     * both on each flipped axis. With offset (5, 0), a horizontal flip, x = 100 and fx = 10, the
     * center goes to 100 - 10 - 5 = 85.
     */
    public void setPositionWithOffset(float x, float y, float fx, float fy)
    {
        float ox = offsetX;
        float oy = offsetY;

        if (flippedHorizontal)
        {
            fx = -fx;
            ox = -ox;
        }

        if (flippedVertical)
        {
            fy = -fy;
            oy = -oy;
        }

        setPosition(ox + (x + fx), oy + (y + fy));
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void addChild(IEntity child)
    {
        if (children == null)
        {
            children = new Array<IEntity>();
        }

        children.add(child);
    }

    @Override
    public void setTextureRegion(ITextureRegion pTextureRegion)
    {
        // Flips are cleared before setScale(1, 1) so the base scale returns to plain 1 (or -1 when
        // mirrored); the saved flags are restored afterwards and take effect only on the next
        // setScale or setRotation.
        boolean flippedH = flippedHorizontal;
        boolean flippedV = flippedVertical;
        setFlippedHorizontal(false);
        setFlippedVertical(false);
        setScale(1, 1);
        super.setTextureRegion(pTextureRegion);

        width = pTextureRegion.getWidth();
        height = pTextureRegion.getHeight();

        setScaleCenter(getWidth() * 0.5f, getHeight() * 0.5f);
        setRotationCenter(getWidth() * 0.5f, getHeight() * 0.5f);

        setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        setFlippedHorizontal(flippedH);
        setFlippedVertical(flippedV);
    }

    public float getCenterX()
    {
        // Adds back the half width that setPosition subtracted, so for width 40 and
        // setPosition(100, y) this returns 100.
        return mX + width * 0.5f;
    }

    public void translate(float tx, float ty)
    {
        // Calls the base setPosition directly because getX is already the top-left corner; the
        // centering override would shift it by another half size.
        super.setPosition(getX() + tx, getY() + ty);
    }

    public float getCenterY()
    {
        return mY + height * 0.5f;
    }

    public void resetState()
    {
        // tintable is restored before setColor so the white tint is not blocked, and flips are
        // cleared before setRotation and setScale so those apply unflipped values.
        tintable = true;
        enabled = true;
        mirrored = false;
        setFlippedHorizontal(false);
        setFlippedVertical(false);
        setColor(1, 1, 1);
        setPosition(0, 0);
        setRotation(0);
        setScale(1, 1);
        setAlpha(1);
        setOffset(0, 0);
    }

    public void clearChildren()
    {
        if (children != null)
        {
            children.clear();
        }
    }

    @Override
    public boolean isFlippedHorizontal()
    {
        return flippedHorizontal;
    }

    @Override
    public boolean isFlippedVertical()
    {
        return flippedVertical;
    }

    @Override
    protected void onManagedDraw(GLState pGLState, Camera pCamera)
    {
        // Sprites tagged 1001 are never drawn
        if (mTag == 1001)
        {
            return;
        }
        
        // Back children are drawn first, then the sprite itself unless hidden, then front
        // children, giving a three-layer order.
        drawChildren(pGLState, pCamera, true);
        if (!childrenHidden)
        {
            super.onManagedDraw(pGLState, pCamera);
        }
        drawChildren(pGLState, pCamera, false);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        // Children are updated only while the sprite is visible, so hidden sprites freeze their
        // children too.
        if (isVisible())
        {
            super.onManagedUpdate(pSecondsElapsed);

            if (children != null)
            {
                final int n = children.size;
                IEntity child;
                for (int i = 0; i < n; ++i)
                {
                    child = children.get(i);
                    if (child != null)
                    {
                        child.onUpdate(pSecondsElapsed);
                    }
                }
            }
        }
    }

    @Override
    public void reset()
    {
        tintable = true;
        setAlpha(1);
        super.reset();
    }

    @Override
    public void setAlpha(float pAlpha)
    {
        super.setAlpha(pAlpha);

        // For premultiplied textures the color channels must also be scaled by alpha; color (1,
        // 0.5, 0) at alpha 0.5 is sent as (0.5, 0.25, 0).
        if (getTextureRegion().getTexture().getTextureOptions().mPreMultiplyAlpha)
        {
            super.setColor(color.getRed() * pAlpha, color.getGreen() * pAlpha, color.getBlue() * pAlpha);
        }
    }

    @Override
    public void setColor(float pRed, float pGreen, float pBlue)
    {
        if (!tintable)
        {
            color.set(1, 1, 1);
            super.setColor(1, 1, 1);
        }
        else
        {
            super.setColor(pRed, pGreen, pBlue);
            color.set(pRed, pGreen, pBlue);
        }
    }

    @Override
    public void setFlippedHorizontal(boolean flipped)
    {
        flippedHorizontal = flipped;
    }

    @Override
    public void setFlippedVertical(boolean flipped)
    {
        flippedVertical = flipped;
    }

    @Override
    public void setIgnoreUpdate(boolean pIgnoreUpdate)
    {
        // The argument is discarded: updates are always kept on.
        super.setIgnoreUpdate(false);
    }

    @Override
    public void setPosition(float pX, float pY)
    {
        // Treats (pX, pY) as the center; for a 40 x 20 region, setPosition(100, 50) stores the
        // top-left corner (80, 40).
        super.setPosition(pX - width * 0.5f, pY - height * 0.5f);
    }

    @Override
    public void setRotation(float pRotation)
    {
        // Rotation is negated when exactly one flip is set at the time of the call.
        super.setRotation(flippedHorizontal != flippedVertical ? -pRotation : pRotation);
    }

    @Override
    public void setScale(float pScaleX, float pScaleY)
    {
        setScaleX(pScaleX);
        setScaleY(pScaleY);
    }

    @Override
    public void setScaleX(float pScaleX)
    {
        // Mirroring and horizontal flip each negate the value, so scale 2 with both set ends up as
        // +2.
        int modifier = mirrored ? -1 : 1;
        pScaleX = modifier * pScaleX;
        super.setScaleX(flippedHorizontal ? -pScaleX : pScaleX);
    }

    @Override
    public void setScaleY(float pScaleY)
    {
        super.setScaleY(flippedVertical ? -pScaleY : pScaleY);
    }

    @Override
    public void setVisible(boolean pVisible)
    {
        super.setVisible(pVisible);
    }
}
