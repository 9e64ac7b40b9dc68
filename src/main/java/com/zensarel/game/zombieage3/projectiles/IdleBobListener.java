/*
 * Starts a looping idle hop on the owner once its entry hop ends: wait 2s, rise while squashing,
 * then fall and settle, repeated until the item's modifiers are cleared.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.fw.activity.RGame;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

class IdleBobListener implements IEntityModifier.IEntityModifierListener {

	final ItemSprite owner;

	IdleBobListener(ItemSprite item) {
		owner = item;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Captured once, this Y is the rest height for every loop, because MoveYModifier writes
		// absolute Y values.
		final float y = owner.getY();
		// The peak sits 10 units above rest, scaled by RGame.SCALE_FACTOR; with a factor of 1.5 it
		// is 15 above y.
		final float jumpY = y - 10 * RGame.SCALE_FACTOR;

		IEntityModifier[] mds = new IEntityModifier[3];

		mds[0] = new DelayModifier(2f);

		mds[1] = new ParallelEntityModifier(new MoveYModifier(.25f, y, jumpY,
				EaseQuadOut.getInstance()), new ScaleModifier(
				.25f, 1f, .85f, 1f, 1.2f, EaseQuadOut.getInstance()));
		
		// The fall takes 0.25s, but its scale sequence takes 0.45s (0.3 + 0.15), so the settle
		// runs 0.2s past the landing before the loop restarts.
		mds[2] = new ParallelEntityModifier(new MoveYModifier(.25f, jumpY, y,
				EaseQuadIn.getInstance()), new SequenceEntityModifier(
				new ScaleModifier(.3f, .85f, 1.2f, 1.2f, .9f, EaseQuadIn
				.getInstance()), new ScaleModifier(
				.15f, 1.2f, 1f, 0.9f, 1f, EaseQuadOut.getInstance())));

		SequenceEntityModifier se = new SequenceEntityModifier(mds);

		LoopEntityModifier t = new LoopEntityModifier(se);

		owner.registerEntityModifier(t);
	}

}
