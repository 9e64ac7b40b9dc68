/*
 * Runnable that puts the owner's arrowHolder under the given entity, detaching it from a different
 * parent first and leaving it alone if already attached there.
 */
package com.zensarel.game.zombieage3.effects;

import org.andengine.entity.IEntity;

class AttachHTaskB implements Runnable {
	final TutorialHelper owner;
	private final IEntity entity;

	AttachHTaskB(TutorialHelper owner, IEntity entity) {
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
