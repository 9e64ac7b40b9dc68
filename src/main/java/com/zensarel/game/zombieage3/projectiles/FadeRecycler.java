/*
 * Listener that behaves like DebrisRecycler, returning its Debris to PiecePool when the modifier
 * finishes. land attaches it to the 0.1 s fade used for types other than 1 and 2. onStart does
 * nothing.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.zombieage3.effects.PiecePool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class FadeRecycler implements IEntityModifier.IEntityModifierListener {
	final Debris debris;

	FadeRecycler(Debris debris) {
		this.debris = debris;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		onStart(pModifier, pItem);
	}

	public void onStart(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		recycle(pModifier, pItem);
	}

	public void recycle(IModifier<IEntity> pModifier, IEntity pItem) {
		PiecePool.getInstance().freePiece(debris);
	}
}
