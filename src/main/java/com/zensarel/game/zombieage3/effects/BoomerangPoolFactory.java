/*
 * Builds boomerang ArcProjectiles for BoomerangPool. libGDX Pool.obtain calls newObject only when
 * its free list is empty, and create then makes a projectile with the boomerang texture, attaches
 * it to the shared parent and increments the owner's createdCount, so that count tracks
 * constructions rather than obtains.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.ArcProjectile;

import org.andengine.entity.IEntity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class BoomerangPoolFactory extends Pool<ArcProjectile>
{

	final BoomerangPool owner;
	private final VertexBufferObjectManager vboManager;
	private final IEntity parent;

	BoomerangPoolFactory(final BoomerangPool boomerangPool, final VertexBufferObjectManager vboManager, final IEntity parent) {
		super();
		this.owner = boomerangPool;
		this.vboManager = vboManager;
		this.parent = parent;
	}
	
	protected ArcProjectile create()
	{
		ArcProjectile p = new ArcProjectile(TextureCache.getRegion("boomerang.png"), vboManager);
		parent.attachChild(p);
		owner.createdCount++;
		return p;
	}

    @Override
    protected ArcProjectile newObject() {
        return create();
    }
}
