/*
 * Runnable that puts the owner's arrow under the given entity, detaching it from a different
 * parent first and leaving it alone if already attached there.
 */
package com.zensarel.game.zombieage3.effects;

import org.andengine.entity.IEntity;

class AttachETaskB implements Runnable {
	final TutorialHelper owner;
	private final IEntity entity;

	AttachETaskB(TutorialHelper owner, IEntity entity) {
		this.owner = owner;
		this.entity = entity;
	}

	@Override
	public void run() {
		if (owner.arrow.hasParent()) {
			if (owner.arrow.getParent() != entity) {
				owner.arrow.detachSelf();
				entity.attachChild(owner.arrow);
			}
		} else {
			entity.attachChild(owner.arrow);
		}
	}
}
