/*
 * Builds explosion sprites for ExplosionPool on demand, each starting with the first explosion
 * texture and kind 2 and attached to the parent at once, so reuse only toggles visibility.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.Missile;

import org.andengine.entity.IEntity;

class ExplosionSpritePool extends Pool<Missile> {
	final ExplosionPool mPool;
	private final IEntity mParent;

	ExplosionSpritePool(ExplosionPool pPool, IEntity pParent) {
		mPool = pPool;
		mParent = pParent;
	}

	@Override
	protected Missile newObject() {
		Missile item = null;

		item = new Missile(TextureCache.getRegion("explosion9.png"), RGame.vbo);
		item.setKind(2);

		mParent.attachChild(item);
		return item;
	}

}
