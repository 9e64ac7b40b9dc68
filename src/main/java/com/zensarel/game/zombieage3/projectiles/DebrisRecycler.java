/*
 * Modifier listener that hands its Debris back to PiecePool when the modifier finishes. land
 * attaches it to the closing delay of the resting-piece scale sequence. onStart is an empty hook
 * run when the modifier starts.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.zombieage3.effects.PiecePool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class DebrisRecycler implements IEntityModifier.IEntityModifierListener {
	final Debris debris;

	DebrisRecycler(Debris debris) {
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
