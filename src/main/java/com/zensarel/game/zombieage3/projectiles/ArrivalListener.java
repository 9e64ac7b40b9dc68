/*
 * Finishes the landing move that Helicopter.land starts. It plays the door opening with the engine
 * still running, shows the landing boundary and calls the optional callback with null. It then
 * ends transit and re-anchors the shake at the current x and the fixed landing height.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.ui.card.AvatarCard;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ArrivalListener implements IEntityModifier.IEntityModifierListener {

	final Helicopter sHelicopter;

	private final AvatarCard.Callback2 callback;

	ArrivalListener(Helicopter sHelicopter, AvatarCard.Callback2 callback) {
		this.sHelicopter = sHelicopter;

		this.callback = callback;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		sHelicopter.getAnimation("BODY").playTagged("engine_on", "door_open", 0, -1);
		sHelicopter.showBoundary();

		if (callback != null) {
			callback.onSelect(null);
		}

		// Clearing inTransit turns the ±5 shake clamp back on. anchorY takes the same 130 scaled
		// units that land moves to, not getY(), which the shake may already have shifted.
		sHelicopter.inTransit = false;
		sHelicopter.anchorX = sHelicopter.getX();
		sHelicopter.anchorY = 130 * RGame.SCALE_FACTOR;
	}

}
