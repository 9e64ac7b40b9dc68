/*
 * Builds the air-strike bomb sprites that ExplosivePool hands out through obtainBomb. When the
 * pool has no free sprite, libGDX Pool.obtain calls newObject, which creates a sprite with the
 * bomb texture, attaches it to the shared parent entity and increments the owner's createdCount.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.AirStrikeSprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class BombPool extends Pool<AirStrikeSprite>
{

	final ExplosivePool bomb;
	private final VertexBufferObjectManager vboManager;
	private final IEntity parent;

	BombPool(final ExplosivePool explosivePool, final VertexBufferObjectManager vboManager, final IEntity parent) {
		super();
		this.bomb = explosivePool;
		this.vboManager = vboManager;
		this.parent = parent;
	}
	
	protected AirStrikeSprite create()
	{
		AirStrikeSprite p = new AirStrikeSprite(TextureCache.getRegion("b5_bomb1.png"), vboManager);
		parent.attachChild(p);
		bomb.createdCount++;
		return p;
	}

    @Override
    protected AirStrikeSprite newObject() {
        return create();
    }
}
