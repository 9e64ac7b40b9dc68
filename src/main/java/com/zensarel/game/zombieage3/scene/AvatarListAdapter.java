/*
 * Supplies BikeCard items to a pooled list for ShopBikeScene. Each new card starts with the
 * default avatar region and the scene width, and the scene's bindListItem fills a card for a given
 * position.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.ui.card.BikeCard;
import com.zensarel.game.zombieage3.utils.PooledCollection;

class AvatarListAdapter extends PooledCollection<BikeCard> {	
    final ShopBikeScene scene;
	
	@Override
	protected BikeCard createItem() {
		return new BikeCard(TextureCache.getRegion("mc0_avatar_default.png"), scene.sceneWidth);
	}

	@Override
	protected void bindItem(BikeCard avatar, int pos) {
		scene.bindListItem(avatar, pos);
	}

	AvatarListAdapter(ShopBikeScene shopbikescene) {
		scene = shopbikescene;
	}
}
