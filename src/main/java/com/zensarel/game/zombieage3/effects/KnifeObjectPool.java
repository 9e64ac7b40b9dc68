/*
 * Pool that constructs knife sprites when none are free and attaches each to the parent once. The
 * z4_knife1.png region set here is only the starting image; KnifePool's spawn methods set the fly
 * and stuck regions on every obtain.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.KnifeSprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class KnifeObjectPool extends Pool<KnifeSprite> {

	final KnifePool owner;
	
	private final VertexBufferObjectManager vertexBufferManager;
	private final IEntity parent;

	KnifeObjectPool(KnifePool owner, VertexBufferObjectManager vertexBufferManager, IEntity parent) {
		this.owner = owner;
		this.vertexBufferManager = vertexBufferManager;
		this.parent = parent;
	}
	
	@Override
	protected KnifeSprite newObject() {
		KnifeSprite knife = new KnifeSprite(TextureCache.getRegion("z4_knife1.png"), vertexBufferManager);
		knife.attachTo(parent);
		return knife;
	}
}
