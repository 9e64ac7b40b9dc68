/*
 * Page grid whose onInit centres a row of items on the camera width, using an item width and
 * column count fixed at construction.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.utils.PageGrid;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

class CenteredCell extends PageGrid {

	final BaseGameScene owner;
	private final float itemWidth2;
	private final int columns;

	CenteredCell(BaseGameScene owner, float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager,
			float itemWidth2, int columns) {
		super(pX, pY, pVertexBufferObjectManager);
		this.owner = owner;
		this.itemWidth2 = itemWidth2;
		this.columns = columns;
	}

	@Override
	public void onInit() {
		// center the items horizontally on the camera width
		paddingLeft = (int) (RGame.CAMERA_WIDTH - itemWidth2 * columns) / 2;
		paddingRight = paddingLeft;
		paddingTop = 0;
		// The columns argument feeds only the padding; the grid itself is set to one column.
		columnCount = 1;
		orientation = 0;
	}
}
