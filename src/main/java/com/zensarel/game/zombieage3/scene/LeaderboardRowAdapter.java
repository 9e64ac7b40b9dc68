/*
 * Pool that makes LeaderboardRow instances with a 1.5*scale divider. Binding is empty because
 * populate fills each row itself through setRowData after taking it from the pool.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.scene.LeaderboardDialog.LeaderboardRow;
import com.zensarel.game.zombieage3.utils.PooledCollection;

class LeaderboardRowAdapter extends
		PooledCollection<LeaderboardRow> {

	final LeaderboardDialog owner;
	private final float scale;

	LeaderboardRowAdapter(LeaderboardDialog owner, float scale) {
		this.owner = owner;
		this.scale = scale;
	}

	@Override
	protected void bindItem(LeaderboardRow pItem, int pIndex) {
		bindRow(pItem, pIndex);
	}

	protected void bindRow(final LeaderboardRow rd, int pIndex) {
		
	}

	protected LeaderboardRow createRow() {
		return owner.new LeaderboardRow(1.5f * scale, 0xFF0000);
	}

	@Override
	protected LeaderboardRow createItem() {
		return createRow();
	}
}
