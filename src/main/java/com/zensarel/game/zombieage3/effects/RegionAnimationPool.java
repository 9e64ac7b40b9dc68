package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.animation.AnimatedSprite2;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Creates the region animations for ExplosionPool2. Each is tagged TYPE_8, the tag that
 * freeRegionAnimation pools again, and attached to the parent once at creation.
 */
class RegionAnimationPool extends Pool<AnimatedSprite2> {

	final ExplosionPool2 owner;
	private final ITiledTextureRegion region;
	private final VertexBufferObjectManager manager;
	private final IEntity parent;

	RegionAnimationPool(ExplosionPool2 owner, ITiledTextureRegion region, VertexBufferObjectManager manager, IEntity parent) {
		this.owner = owner;
		this.region = region;
		this.manager = manager;
		this.parent = parent;
	}

	@Override
	protected AnimatedSprite2 newObject() {
		AnimatedSprite2 anim = new AnimatedSprite2(0f, 0f, region, manager);
		anim.setTag(ExplosionPool2.TYPE_8);
		parent.attachChild(anim);
		owner.count++;
		return anim;
	}
}
