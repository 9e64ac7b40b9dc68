/*
 * Builds AnimatedSprite2 objects for a libGDX Pool from the owning EffectPool's bloodTexture,
 * attaching each to the parent entity at the origin and counting it in createdCount.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.AnimatedSprite2;

import org.andengine.entity.IEntity;

class EntityPool2 extends Pool<AnimatedSprite2> {

	final EffectPool owner;
	private final IEntity parent;

	EntityPool2(EffectPool owner, IEntity parent) {
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	protected AnimatedSprite2 newObject() {
		return createEntity();
	}

	protected AnimatedSprite2 createEntity() {
		// Reads owner.bloodTexture at creation time, so that texture must be set before the first
		// obtain needs a new sprite.
		AnimatedSprite2 entity = new AnimatedSprite2(0f,
				0f,
				owner.bloodTexture,
				RGame.vbo);

		parent.attachChild(entity);
		owner.createdCount++;

		return entity;
	}
}
