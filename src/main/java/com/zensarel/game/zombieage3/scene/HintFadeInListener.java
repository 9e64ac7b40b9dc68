/*
 * Runs when the result panel's fade-in ends. Through the PanelSlideListener it was given, it
 * reaches the GameOverPopup to show its tap hint, which HintTapCallback needs to be visible.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class HintFadeInListener implements IEntityModifier.IEntityModifierListener
{
	final PanelSlideListener owner;

	HintFadeInListener(final PanelSlideListener owner)
	{
		this.owner = owner;
	}

	@Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
	{
	}

	@Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
	{
		// The hint is made visible at alpha 0 with old modifiers cleared, then fades in over 0.2
		// s.
		owner.owner.tapToContinueText.setVisible(true);
		owner.owner.tapToContinueText.setAlpha(0f);
		owner.owner.tapToContinueText.clearEntityModifiers();
		owner.owner.tapToContinueText.registerEntityModifier(new AlphaModifier(0.2f, 0f, 1f));
	}
}
