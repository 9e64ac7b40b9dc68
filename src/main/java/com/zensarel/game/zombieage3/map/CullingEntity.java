/*
 * Before drawing, hides each rectangular child that lies wholly left or right of the camera's
 * horizontal range and shows it again when it comes back. Corner positions go through MapView's
 * shared static vertices array, and the normal child draw runs afterwards.
 */
package com.zensarel.game.zombieage3.map;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.util.GLState;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;

class CullingEntity extends Entity {

	final MapView mapView;

	CullingEntity(MapView wcell) {
		super();

		this.mapView = wcell;
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		int n = getChildCount();

		float minX = pCamera.getXMin();
		float maxX = pCamera.getXMax();

		// hide children lying outside the camera's horizontal range
		for (int i = 0; i < n; i++) {
			IEntity entity = getChildByIndex(i);
			// Children that are not rectangular shapes are never culled here, so their visibility
			// stays whatever it was.
			if (entity instanceof RectangularShape) {
				RectangularShape shape = (RectangularShape) entity;

				RectangularShapeCollisionChecker.fillVertices(shape, MapView.vertices);

				float sx = MapView.vertices[0];
				// vertices[0] is the first corner's x. Example with a camera from 0 to 800 and a
				// width of 100: sx -100 or 800 hides the shape, while sx -99 keeps it shown.
				if (sx <= -shape.getWidth() + minX || sx >= maxX) {
					shape.setVisible(false);
				} else {
					shape.setVisible(true);
				}
			}
		}

		super.onManagedDraw(pGLState, pCamera);
	}
}
