package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Builds explosion sprites from m_exp.png for a libGDX Pool, using the vertex buffer manager
 * passed in rather than the global one. Each sprite gets z-index 0, is attached to the parent, and
 * adds one to the owning ExplosionPool2's count.
 */
class ExplosionPool3 extends Pool<BaseSprite> {

	final ExplosionPool2 owner;
	private final VertexBufferObjectManager manager;
	private final IEntity parent;

	ExplosionPool3(ExplosionPool2 owner, VertexBufferObjectManager manager,
			IEntity parent) {
		this.owner = owner;
		this.manager = manager;
		this.parent = parent;
	}

	@Override
	protected BaseSprite newObject() {
		return createExplosion();
	}

	protected BaseSprite createExplosion() {
		BaseSprite explosion = new BaseSprite(0f, 0f, TextureCache.getRegion("m_exp.png"),
				manager);
		// Z-index is set before attaching; it takes effect in draw order only once the parent
		// sorts its children.
		explosion.setZIndex(0);
		parent.attachChild(explosion);

		// Tallies sprites built, not sprites in use.
		owner.count++;
		return explosion;
	}

}
