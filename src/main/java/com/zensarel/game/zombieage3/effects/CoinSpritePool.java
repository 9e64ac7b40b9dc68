/*
 * Pool of coin stack sprites for PickupManager. Each new coin gets its own deep copy of the shared
 * tiled region rather than the region itself, and is attached to the parent. Each one also raises
 * the owner's createdCount, which counts constructions, not spawns.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.zombieage3.projectiles.CoinStackSprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

class CoinSpritePool extends Pool<CoinStackSprite> {

	final PickupManager owner;

	private final ITiledTextureRegion region;
	private final IEntity parent;

	CoinSpritePool(PickupManager owner, ITiledTextureRegion region,IEntity parent) {
		this.owner = owner;
		this.region = region;
		this.parent = parent;
	}
	
	@Override
	protected CoinStackSprite newObject() {
		CoinStackSprite coin = new CoinStackSprite(region.deepCopy(),owner.vertexBufferManager);
		coin.attachTo(parent);
		owner.createdCount++;
		return coin;
	}
}
