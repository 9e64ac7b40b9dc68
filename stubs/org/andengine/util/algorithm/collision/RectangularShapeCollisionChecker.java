// Plain stand-in for AndEngine's org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker.
package org.andengine.util.algorithm.collision;

import org.andengine.entity.shape.RectangularShape;

public class RectangularShapeCollisionChecker {
	/**
	 * Fills pVertices (8 floats) with the shape's corners in scene coordinates: top-left, top-right,
	 * bottom-right, bottom-left.
	 */
	public static void fillVertices(final RectangularShape pRectangularShape, final float[] pVertices) {
		final float width = pRectangularShape.getWidth();
		final float height = pRectangularShape.getHeight();
		pVertices[0] = 0;
		pVertices[1] = 0;
		pVertices[2] = width;
		pVertices[3] = 0;
		pVertices[4] = width;
		pVertices[5] = height;
		pVertices[6] = 0;
		pVertices[7] = height;
		pRectangularShape.getLocalToSceneTransformation().transform(pVertices);
	}
}
