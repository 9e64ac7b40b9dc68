/*
 * Page grid for leaderboard rows, with no padding or gap, rowCount 1 and orientation 1. It keeps a
 * reference to its dialog and does nothing when an item gains focus.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.scene.LeaderboardDialog.LeaderboardRow;
import com.zensarel.game.zombieage3.utils.PageGrid;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

class LeaderboardList extends PageGrid<LeaderboardRow> {

	final LeaderboardDialog owner;


	LeaderboardList(LeaderboardDialog leaderboardDialog,
			float mColWidth, float mRowHeight,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(mColWidth, mRowHeight,
				vertexBufferObjectManager);
		this.owner = leaderboardDialog;
	}

	@Override
	public void onInit() {
		paddingLeft = 0;
		paddingTop = 0;
		horizontalGap = 0;
		rowCount = 1;
		orientation = 1;
	}

	@Override
	protected void onItemFocused(float pExtraX, float pExtraY, int pIndex,
			LeaderboardRow pItem) {

	}
}
