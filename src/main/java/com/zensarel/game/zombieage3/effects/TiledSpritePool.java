/*
 * Builds FlyingSprite objects for a libGDX Pool from one tiled region fixed at construction, so
 * each pool instance supplies a single kind of sprite. New sprites are attached to the parent
 * entity and counted in the owning EffectPool's createdCount.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.projectiles.FlyingSprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

class TiledSpritePool extends Pool<FlyingSprite> {

	final EffectPool owner;
	private final ITiledTextureRegion region;
	private final IEntity parent;

	TiledSpritePool(EffectPool owner, ITiledTextureRegion region, IEntity parent) {
		this.owner = owner;
		this.region = region;
		this.parent = parent;
	}

	@Override
	protected FlyingSprite newObject() {
		return createTiledSprite();
	}

	protected FlyingSprite createTiledSprite() {
		// No position or blend function is set here, unlike the other pools.
		FlyingSprite sprite = new FlyingSprite(region,
				RGame.vbo);

		parent.attachChild(sprite);
		// Counts only newly built sprites; reuse through obtain leaves it unchanged.
		owner.createdCount++;

		return sprite;
	}

}
