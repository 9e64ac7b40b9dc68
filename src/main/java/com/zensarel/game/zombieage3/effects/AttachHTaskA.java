/*
 * Runnable that moves the owner's arrowHolder under the given entity, detaching it from any other
 * parent first and doing nothing when it is already there.
 */
package com.zensarel.game.zombieage3.effects;

import org.andengine.entity.IEntity;

class AttachHTaskA implements Runnable {
	final TutorialHelper owner;
	private final IEntity entity;

	AttachHTaskA(TutorialHelper owner, IEntity entity) {
		this.owner = owner;
		this.entity = entity;
	}

	@Override
	public void run() {
		if (owner.arrowHolder.hasParent()) {
			if (owner.arrowHolder.getParent() != entity) {
				owner.arrowHolder.detachSelf();
				entity.attachChild(owner.arrowHolder);
			}
		} else {
			entity.attachChild(owner.arrowHolder);
		}
	}
}
