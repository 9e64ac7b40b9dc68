package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Creates the muzzle-flash sprites for ExplosionPool2, each attached to the parent once at
 * creation and counted in the owner's count.
 */
class GunFirePool extends Pool<AnimatedSprite> {

	final ExplosionPool2 owner;
	private final TiledTextureRegion region;
	private final VertexBufferObjectManager manager;
	private final IEntity parent;

	GunFirePool(ExplosionPool2 owner, TiledTextureRegion region, VertexBufferObjectManager manager, IEntity parent) {
		this.owner = owner;
		this.region = region;
		this.manager = manager;
		this.parent = parent;
	}

	@Override
	protected AnimatedSprite newObject() {
		AnimatedSprite gunfire = new AnimatedSprite(0f, 0f, region, manager);
		parent.attachChild(gunfire);
		owner.count++;
		return gunfire;
	}
}
