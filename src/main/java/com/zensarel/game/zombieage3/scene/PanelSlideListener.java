/*
 * Runs when GameOverPopup's overlay finishes sliding in. The result panel then fades from 0 to 1
 * over 0.2 s, handing the next step to HintFadeInListener, and the result label is shown.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class PanelSlideListener implements IEntityModifier.IEntityModifierListener
{
	final GameOverPopup owner;

	PanelSlideListener(final GameOverPopup owner)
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
		owner.resultPanel.registerEntityModifier(new AlphaModifier(0.2f, 0f, 1f, new HintFadeInListener(this)));
		owner.pausedLabel.setVisible(true);
	}
}
