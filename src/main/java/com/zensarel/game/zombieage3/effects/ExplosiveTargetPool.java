/*
 * Builds the rockets for ExplosivePool.obtainTarget. On an empty pool, newObject creates a rocket
 * with the w22_1 texture and attaches it to the shared parent. It also sets the rocket listener
 * from init and increments the owner's createdCount. obtainTarget sets the same texture again on
 * every reuse.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.RocketSprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class ExplosiveTargetPool extends Pool<RocketSprite>
{

	final ExplosivePool target;
	private final VertexBufferObjectManager vboManager;
	private final IEntity parent;
	private final RocketSprite.RocketListener callback;

	ExplosiveTargetPool(final ExplosivePool explosivePool, final VertexBufferObjectManager vboManager, final IEntity parent, final RocketSprite.RocketListener callback) {
		super();
		this.target = explosivePool;
		this.vboManager = vboManager;
		this.parent = parent;
		this.callback = callback;
	}
	
	protected RocketSprite create()
	{
		RocketSprite p = new RocketSprite(TextureCache.getRegion("w22_1.png"), vboManager);
		parent.attachChild(p);
		// Set once per construction; obtainTarget and releaseTarget do not touch the listener.
		p.setListener(callback);
		target.createdCount++;
		return p;
	}

    @Override
    protected RocketSprite newObject() {
        return create();
    }
}
