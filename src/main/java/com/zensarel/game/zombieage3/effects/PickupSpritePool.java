/*
 * Pool that builds item sprites for PickupManager. Each starts with the coin0.png region and type
 * 0 until a spawn method sets its real type and texture, and every construction raises the owner's
 * createdCount.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.ItemSprite;

import org.andengine.entity.IEntity;

class PickupSpritePool extends Pool<ItemSprite> {

	final PickupManager owner;

	private final IEntity parent;

	PickupSpritePool(PickupManager owner, IEntity parent) {
		this.owner = owner;
		this.parent = parent;
	}
	
	@Override
	protected ItemSprite newObject() {
		ItemSprite item = new ItemSprite(TextureCache.getRegion("coin0.png"),owner.vertexBufferManager);
		item.attachTo(parent);
		item.setType(0);
		owner.createdCount++;
		return item;
	}
}
