/*
 * Pool for a DialogHost whose createItem always returns the host's one selectionBar, so every slot
 * shares that bar; bindItem does nothing.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.utils.PooledCollection;

class ItemPool extends PooledCollection<SelectionBar> {
	final DialogHost owner;

	ItemPool(final DialogHost host) {
		this.owner = host;
	}

	@Override
	protected void bindItem(SelectionBar i, int index) {
	}

	@Override
	protected SelectionBar createItem() {
		// Every slot is served by the host's own bar
		return this.owner.selectionBar;
	}
}
