/*
 * Builds the EffectSprites shared by every explosion, smoke and freeze effect in ExplosivePool.
 * The explosion9 texture is only the construction-time region, because each ExplosivePool obtain
 * method sets its own region afterwards. A new sprite is attached to the shared parent and counted
 * in the owner's createdCount.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.animation.EffectSprite;
import com.zensarel.game.fw.core.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class ExplosionEffectPool extends Pool<EffectSprite>
{

	final ExplosivePool explosion;
	private final VertexBufferObjectManager vboManager;
	private final IEntity parent;

	ExplosionEffectPool(final ExplosivePool explosivePool, final VertexBufferObjectManager vboManager, final IEntity parent) {
		super();
		this.explosion = explosivePool;
		this.vboManager = vboManager;
		this.parent = parent;
	}
	
	protected EffectSprite create()
	{
		EffectSprite p = new EffectSprite(TextureCache.getRegion("explosion9.png"), vboManager);
		parent.attachChild(p);
		explosion.createdCount++;
		return p;
	}

    @Override
    protected EffectSprite newObject() {
        return create();
    }
}
