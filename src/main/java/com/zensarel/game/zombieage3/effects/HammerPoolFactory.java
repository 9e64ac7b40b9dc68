/*
 * Builds hammer BlinkingSprites for HammerPool. libGDX Pool.obtain calls newObject only when no
 * free sprite is left. create then makes a sprite at (0, 0) with the hammer texture and attaches
 * it to the shared parent entity, and HammerPool positions it after obtaining it.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.BlinkingSprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class HammerPoolFactory extends Pool<BlinkingSprite>
{

	final HammerPool spool;
	private final VertexBufferObjectManager vboManager;
	private final IEntity parent;

	HammerPoolFactory(final HammerPool hammerPool, final VertexBufferObjectManager vboManager, final IEntity parent) {
		super();
		this.spool = hammerPool;
		this.vboManager = vboManager;
		this.parent = parent;
	}
	
	protected BlinkingSprite create()
	{
		BlinkingSprite p = new BlinkingSprite(0.f, 0.f, TextureCache.getRegion("hammer.png"), vboManager);
		parent.attachChild(p);
		return p;
	}

    @Override
    protected BlinkingSprite newObject() {
        return create();
    }
}
