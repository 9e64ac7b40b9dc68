/*
 * Delay listener for SplashScene. When the delay finishes it runs the callback first, while the
 * splash is still intact, and then has the scene release its logo and dispose itself.
 */
package com.zensarel.game.fw.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;

class SplashDelayListener implements IEntityModifier.IEntityModifierListener {

	private final Callback	callback;
	final SplashScene owner;
	
	SplashDelayListener(SplashScene owner, Callback callback){
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, final IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, final IEntity pItem) {
		callback.onCallback(null);
		owner.releaseLogo();
	}
}
