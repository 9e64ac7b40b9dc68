/*
 * Builds the arrow projectiles for ExplosivePool.obtainSprite. On an empty pool, newObject creates
 * an arrow with the w6 texture and attaches it to the shared parent. It also gives the arrow the
 * rocket listener passed to init and increments the owner's createdCount. The listener is set only
 * here at construction, so every reused arrow keeps the same one.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.ArrowProjectile;
import com.zensarel.game.zombieage3.projectiles.RocketSprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class ExplosiveSpritePool extends Pool<ArrowProjectile>
{

	final ExplosivePool owner;
	private final VertexBufferObjectManager vboManager;
	private final IEntity parent;
	private final RocketSprite.RocketListener callback;

	ExplosiveSpritePool(final ExplosivePool explosivePool, final VertexBufferObjectManager vboManager, final IEntity parent, final RocketSprite.RocketListener callback) {
		super();
		this.owner = explosivePool;
		this.vboManager = vboManager;
		this.parent = parent;
		this.callback = callback;
	}
	
	protected ArrowProjectile create()
	{
		ArrowProjectile p = new ArrowProjectile(TextureCache.getRegion("w6.png"), vboManager);
		parent.attachChild(p);
		// Set once per construction and not by obtainSprite, so the listener stays with the sprite
		// across reuse.
		p.setListener(callback);
		owner.createdCount++;
		return p;
	}

    @Override
    protected ArrowProjectile newObject() {
        return create();
    }
}
