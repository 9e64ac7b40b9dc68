package com.zensarel.game.fw.animation;

import org.andengine.entity.shape.IShape;

/**
 * Shape that collides by a polygon mesh instead of its rectangle.
 */
public interface MeshShape extends IShape
{
    /**
     * Polygon in scene coordinates, as x, y pairs.
     */
    float[] getCollisionVertices();
}
