/*
 * Listener on the 2-second hold that ends the banner's slide-in sequence. When the hold starts it
 * logs and plays a sound. When the hold ends it registers a 0.5-second EaseBackIn slide from the
 * banner's current x back to the camera's right edge, with a HideListener carrying the same
 * callback so it fires once the banner is off screen.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DebugLog;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;

class ShowListener implements IEntityModifier.IEntityModifierListener {
	final NotificationBanner banner;
    private final Callback callback;

    ShowListener(NotificationBanner banner, Callback callback){
		this.banner = banner;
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
		DebugLog.logInfo("NewNotification::show() - !!!!!!!!!!!!!!!!!!!!!!!!!!!");
		AudioManager.playSoundOnce(47);
	}

	public void onFinish(IModifier<IEntity> modifier, IEntity item) {
		// HideListener reads the banner through this listener's banner field.
		HideListener hideListener = new HideListener(this, callback);
		// Starting from the current x means the slide-out begins wherever the slide-in ended.
		MoveXModifier mod = new MoveXModifier(0.5f, banner.getX(), RGame.CAMERA_WIDTH, hideListener, EaseBackIn.getInstance());
		banner.registerEntityModifier(mod);
	}
}
