package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.ui.SelectionBar;

/**
 * SelectionBar of a given size whose setData ignores its argument.
 */
class RowItem extends SelectionBar {
	final DialogHost owner;

	RowItem(DialogHost pOwner, float pWidth, float pHeight) {
		super(pWidth, pHeight);
		this.owner = pOwner;
	}

	@Override
	public void setData(Object pItem) {
	}
}
