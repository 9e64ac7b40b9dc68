package com.zensarel.game.fw.animation;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;

/**
 * Pooled effect sprite (explosion, smoke, freeze puff) that can spin while it lives.
 */
public class EffectSprite extends BaseSprite
{
    private float rotationSpeed;
    private final float[] collisionVertices = new float[8];

    public EffectSprite(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pTextureRegion, pVertexBufferObjectManager);
    }

    /**
     * A new region starts a new puff, unrotated and not spinning.
     */
    @Override
    public void setTextureRegion(ITextureRegion pTextureRegion)
    {
        super.setTextureRegion(pTextureRegion);
        rotationSpeed = 0;
        setRotation(0);
    }

    /**
     * Degrees per second.
     */
    public void setRotationSpeed(int degreesPerSecond)
    {
        rotationSpeed = degreesPerSecond;
    }

    /**
     * The four scene corners as x, y pairs; the array is reused by the next call.
     */
    public float[] getCollisionVertices()
    {
        RectangularShapeCollisionChecker.fillVertices(this, collisionVertices);
        return collisionVertices;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        if (rotationSpeed != 0)
        {
            setRotation(getRotation() + rotationSpeed * pSecondsElapsed);
        }
        super.onManagedUpdate(pSecondsElapsed);
    }
}
