/*
 * Page grid for SelectionBar rows owned by a DialogHost. It uses the leaderboard list's zero
 * padding and gap, rowCount 1 and orientation 1, with overscroll set to 0.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.utils.PageGrid;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

class RowList extends PageGrid<SelectionBar> {

	final DialogHost owner;


	RowList(DialogHost dialogHost,
			float mColWidth, float mRowHeight,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(mColWidth, mRowHeight,
				vertexBufferObjectManager);
		this.owner= dialogHost;
	}

	@Override
	public void onInit() {
		paddingLeft = 0;
		paddingTop = 0;
		horizontalGap = 0;
		rowCount = 1;
		orientation = 1;
		overscroll = 0;
	}
}
