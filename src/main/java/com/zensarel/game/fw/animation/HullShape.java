package com.zensarel.game.fw.animation;

import org.andengine.entity.shape.IShape;

/**
 * Shape that collides by a convex outline instead of its rectangle.
 */
public interface HullShape extends IShape
{
    /**
     * Outline in scene coordinates, as x, y pairs.
     */
    float[] getCollisionVertices();
}
