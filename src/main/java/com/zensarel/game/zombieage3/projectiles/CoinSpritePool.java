/*
 * Builds coin sprites lazily for one CoinRewardSprite. Each coin gets its own copy of the shared
 * coin frames and is attached to that sprite's parent.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

class CoinSpritePool extends Pool<CoinSprite> {

	final CoinRewardSprite owner;

	private final ITiledTextureRegion coinRegion;

	CoinSpritePool(CoinRewardSprite owner, ITiledTextureRegion coinTiledRegion) {
		this.owner = owner;
		coinRegion = coinTiledRegion;
	}

	@Override
	protected CoinSprite newObject() {
		return createCoin();
	}

	protected CoinSprite createCoin() {
		// The deep copy lets each coin change its frame without affecting the others. The owner
		// must already be attached, since getParent() is used.
		CoinSprite coin = new CoinSprite(coinRegion.deepCopy(), RGame.vbo);
		coin.attachTo(owner.getParent());
		owner.getParent().sortChildren();
		return coin;
	}
}
