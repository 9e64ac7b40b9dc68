/*
 * SelectionBar tied to a DialogHost and placed at the given coordinates; its setData ignores
 * whatever is passed.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.ui.SelectionBar;

class PointItem extends SelectionBar {
	final DialogHost owner;

	PointItem(final DialogHost host, float x, float y) {
		super(x, y);
		this.owner = host;
	}

	@Override
	public void setData(Object data) {
	}
}
