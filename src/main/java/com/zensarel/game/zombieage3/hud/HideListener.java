/*
 * Last step of the banner animation: this listener sits on the slide-out modifier that
 * ShowListener registers, and once the banner is off screen it passes the banner to the callback.
 * Starting does nothing, and a null callback is skipped.
 */
package com.zensarel.game.zombieage3.hud;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;

class HideListener implements IEntityModifier.IEntityModifierListener {
	final ShowListener show;
    private final Callback callback;

    HideListener(ShowListener show, Callback callback){
		this.show = show;
	    this.callback = callback;
    }

	@Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		onFinish(pModifier, pItem);
    }

	@Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		onStart(pModifier, pItem);
    }

    public void onStart(IModifier<IEntity> modifier, IEntity item) {

	}

	public void onFinish(IModifier<IEntity> modifier, IEntity item) {
		if (callback != null) {
			// The banner is reached through the ShowListener that created this listener.
			callback.onCallback(show.banner);
		}
	}
}
