/*
 * Each constructor passes its arguments to Sprite, and the two-argument one places the sprite at
 * 0, 0. Swapping a region goes through the setTextureRegion override, which sets the size from the
 * new region.
 */
package com.zensarel.game.fw.animation;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Sprite whose region can be swapped after construction, as pooled sprites and buttons do. A new
 * region also gives the sprite that region's size.
 */
public class BaseSprite extends Sprite
{
    public BaseSprite(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(0, 0, pTextureRegion, pVertexBufferObjectManager);
    }

    public BaseSprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
    }

    public BaseSprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
    }

    public BaseSprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager,
            ShaderProgram pShaderProgram)
    {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager, pShaderProgram);
    }

    @Override
    public void setTextureRegion(ITextureRegion pTextureRegion)
    {
        super.setTextureRegion(pTextureRegion);
        // Resizing after the swap stops a 32 by 16 region from being drawn stretched to 64 by 64,
        // the size of an earlier region. A width and height given at construction are overwritten
        // by the first swap.
        setSize(pTextureRegion.getWidth(), pTextureRegion.getHeight());
    }

    public void setRegion(ITextureRegion pTextureRegion)
    {
        // Delegating keeps one path, so subclass overrides of setTextureRegion also run here.
        setTextureRegion(pTextureRegion);
    }
}
