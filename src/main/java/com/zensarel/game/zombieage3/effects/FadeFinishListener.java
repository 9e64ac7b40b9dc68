/*
 * When the modifier finishes, hides the owning TipBox unless keepVisible is set, clears the
 * tutorial helper's tipShowing flag and then notifies the optional callback.
 */
package com.zensarel.game.zombieage3.effects;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class FadeFinishListener implements IEntityModifier.IEntityModifierListener {
	final TutorialHelper.TipBox owner;
	private final boolean keepVisible;
	private final TutorialHelper.TutorialCallback callback;

	FadeFinishListener(TutorialHelper.TipBox owner, boolean keepVisible, TutorialHelper.TutorialCallback callback) {
		this.owner = owner;
		this.keepVisible = keepVisible;
		this.callback = callback;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		if (!keepVisible) {
			owner.setVisible(false);
		}
		// The flag is cleared before the callback runs, so a callback that checks tipShowing or
		// shows another tip already sees false.
		owner.tutorialHelper.tipShowing = false;
		if (callback != null) {
			callback.onFinished();
		}
	}
}
