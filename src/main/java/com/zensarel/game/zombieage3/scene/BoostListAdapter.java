/*
 * Pooled source of WeaponShopCard items for ShopBoostsScene. Each card is built from 240 times the
 * scale factor and the scene's backgroundOffsetY, and it is filled from the session board's
 * special item at the same position.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.ui.card.WeaponShopCard;
import com.zensarel.game.zombieage3.utils.PooledCollection;

class BoostListAdapter extends PooledCollection<WeaponShopCard> {
	@Override
	protected WeaponShopCard createItem() {
		return new WeaponShopCard(240 * RGame.SCALE_FACTOR, scene.backgroundOffsetY);
	}

	@Override
	protected void bindItem(WeaponShopCard view, int pos) {
		view.setData(GameSession.getInstance().getBoard().getSpecialItemAt(pos));
	}

    final ShopBoostsScene scene;

	BoostListAdapter(ShopBoostsScene shopboostsscene) {
        scene = shopboostsscene;
	}
}
