/*
 * Entity modifier listener that reports completion to a TutorialCallback: start events are
 * ignored, and when the modifier finishes the callback's onFinished runs, unless the callback is
 * null, in which case nothing happens.
 */
package com.zensarel.game.zombieage3.effects;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class CallbackOnFinishListener implements IEntityModifier.IEntityModifierListener {
	final TutorialHelper.TipBox owner;
	private final TutorialHelper.TutorialCallback callback;

	CallbackOnFinishListener(TutorialHelper.TipBox owner, TutorialHelper.TutorialCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		if (callback != null) {
			callback.onFinished();
		}
	}
}
