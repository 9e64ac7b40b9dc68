/*
 * Returns a combo text to its TextAlertPool once the entity modifier animating that text finishes.
 * onModifierFinished forwards to handleFinish, which calls releaseText with the slot index and
 * Text captured at construction. The start callback does nothing, so one listener serves a single
 * text and slot pair for the life of its modifier.
 */
package com.zensarel.game.zombieage3.effects;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;

class ComboTextListener implements IEntityModifier.IEntityModifierListener
{
	private final Text text;
	private final int index;

	final TextAlertPool outer;
	
	ComboTextListener(final TextAlertPool textAlertPool, final int index, final Text text) {
		this.outer = textAlertPool;
		this.index = index;
		this.text = text;
	}
	
	public void handleFinish(IModifier<IEntity> pModifier, IEntity pItem)
	{
		outer.releaseText(index, text);
	}

	public void handleStart(IModifier<IEntity> pModifier, IEntity pItem)
	{
	}

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        handleFinish(pModifier, pItem);
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        handleStart(pModifier, pItem);
    }
}
