/*
 * Feeds AvatarCard items to a pooled list for ShopWeaponScene. Each new card gets the default
 * avatar region and the scene width, and the scene's setCarouselItem fills it for a given
 * position.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.ui.card.AvatarCard;
import com.zensarel.game.zombieage3.utils.PooledCollection;

class AvatarSlotListAdapter extends PooledCollection<AvatarCard> {
	

	@Override
	protected AvatarCard createItem() {
		return new AvatarCard(TextureCache.getRegion("mc0_avatar_default.png"), scene.sceneWidth);
	}

	@Override
	protected void bindItem(AvatarCard avatar, int pos) {
		scene.setCarouselItem(avatar, pos);
	}

	AvatarSlotListAdapter(ShopWeaponScene shopweaponscene) {
		scene = shopweaponscene;
	}

	final ShopWeaponScene scene;
}
