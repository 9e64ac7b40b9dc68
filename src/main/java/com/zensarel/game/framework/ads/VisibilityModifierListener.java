/*
 * When its entity modifier finishes, this listener shows the owning GameScene's content and close
 * button, resumes the button's updates, enables its input and hides the loading text. The start
 * callback does nothing.
 */
package com.zensarel.game.framework.ads;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class VisibilityModifierListener implements IEntityModifier.IEntityModifierListener {
	final GameScene owner;
	
	VisibilityModifierListener(GameScene owner) {
		this.owner = owner;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier,
			IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		owner.content.setVisible(true);
		owner.closeButton.setVisible(true);
		owner.closeButton.setIgnoreUpdate(false);
		owner.closeButton.setEnabled(true);
		owner.loadingText.setVisible(false);
	}
}
