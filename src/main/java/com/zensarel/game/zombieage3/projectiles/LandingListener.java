/*
 * Finishes the fly-in move that Helicopter.flyTo starts. It optionally shows the landing boundary,
 * ends transit, anchors the shake at the landed position, then plays the door opening with the
 * engine running.
 */
package com.zensarel.game.zombieage3.projectiles;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class LandingListener implements IEntityModifier.IEntityModifierListener {

	final Helicopter sHelicopter;

	private final boolean showBoundary;

	LandingListener(Helicopter sHelicopter, boolean showBoundary) {
		this.sHelicopter = sHelicopter;

		this.showBoundary = showBoundary;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		if (showBoundary) {
			sHelicopter.showBoundary();
		}

		sHelicopter.inTransit = false;
		sHelicopter.anchorX = sHelicopter.getX();
		sHelicopter.anchorY = sHelicopter.getY();

		sHelicopter.getAnimation("BODY").playTagged("engine_on", "door_open", 0, -1);
	}
}
