/*
 * Entity that, on every managed update, follows whichever of the owner's scene or controller is
 * set and keeps its z-index two above that target.
 */
package com.zensarel.game.zombieage3.effects;

import org.andengine.entity.Entity;

class AnchorEntity extends Entity {
	final TutorialHelper owner;

	AnchorEntity(TutorialHelper owner) {
		this.owner = owner;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (owner.scene != null) {
			setPosition(owner.scene.getX(), owner.scene.getY() - owner.scene.getBaseHeight());
			setZIndex(owner.scene.getZIndex() + 2);
		}
		// When both are set, this check runs last, so the controller's position and z-index win.
		if (owner.controller != null) {
			setPosition(owner.controller.getX() + owner.controller.getWidth() / 2, owner.controller.getY());
			setZIndex(owner.controller.getZIndex() + 2);
		}
	}
}
