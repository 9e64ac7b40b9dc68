/*
 * A two-button confirmation popup. setMessage fills two message lines, can swap the cancel and ok
 * images, and stores a callback that the ok button fires with the dialog itself, while the cancel
 * button closes it. Both buttons stay hidden and disabled from onResume until onEnterFinished.
 * Clicks and back are ignored while the cancel button still has entity modifiers running.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class ConfirmDialog extends BasePopup {

	/**
	 * Second message line, created in initUi with room for 150 characters and centred alignment.
	 */
	private Text messageText2;

	private ToggleSprite okButton;

	/**
	 * Called only on an ok click, and only when non-null. Closing the dialog is left to the
	 * callback.
	 */
	private Callback<BaseScene> confirmCallback;

	public ConfirmDialog() {
		super(69, false, 576 * RGame.SCALE_FACTOR,
				RES.title_continue, 50);
	}

	public ConfirmDialog setMessage(String message, String message2,
			String iconCancel, String iconOkay,
			Callback<BaseScene> confirmCallback) {
		TextUtils.setTextClamped(messageText, message);
		TextUtils.setTextClamped(messageText2, message2);
		UiFactory.centerXAll(background.getWidth() * 0.5f, messageText,
				messageText2);

		// Centres the second line vertically in the space above the button row. Example:
		// background height 400, scale 1 and text height 40 give (400 - 30 - 40) * 0.5 = 165.
		messageText2.setY((background.getHeight() - 30 * RGame.SCALE_FACTOR - messageText2.getHeight()) * 0.5f);

		this.confirmCallback = confirmCallback;
		// A null icon name keeps the current images. Otherwise the pressed image is the same name
		// with "_hold" appended.
		if (iconCancel != null) {
			primaryButton.setRegions(
					UiFactory.createImageOrNull(iconCancel),
					UiFactory.createImageOrNull(iconCancel + "_hold"));
		}
		if (iconOkay != null) {
			okButton.setRegions(UiFactory.createImageOrNull(iconOkay),
					UiFactory.createImageOrNull(iconOkay + "_hold"));
		}
		okButton.setPosition(
				background.getWidth() / 2f + RGame.SCALE_FACTOR * 6,
				background.getHeight() - 30 * RGame.SCALE_FACTOR
						- okButton.getHeight() * 0.5f);
		primaryButton.setPosition(
				background.getWidth() / 2f - RGame.SCALE_FACTOR * 6
						- primaryButton.getWidth(),
				background.getHeight() - 30 * RGame.SCALE_FACTOR
						- primaryButton.getHeight() * 0.5f);

		return this;
	}

	public ConfirmDialog setMessage(String message, String message2,
			Callback<BaseScene> confirmCallback) {
		// Passes the default cancel and okay icon names, so the buttons get those images again
		// even if an earlier call swapped them.
		return setMessage(message, message2, "b_cancel", "b_okay",
				confirmCallback);
	}

	@Override
	public void onClick(PressableSprite pPressableSprite) {
		// The cancel button's running modifiers act as the busy flag for both buttons, so neither
		// responds during an animation.
		if (primaryButton.getEntityModifierCount() <= 0) {
			if (pPressableSprite == primaryButton) {
				back();
			} else if (pPressableSprite == okButton) {
				if (confirmCallback != null) {
					confirmCallback.onCallback(this);
				}
			}

		}
	}

	@Override
	protected void initUi() {
		messageText2 = UiFactory.createText("",
				150, FontCache.getFont("font50.fnt"),
				shadowEntity, 0, new TextOptions(HorizontalAlign.CENTER));
		messageText2.setY(100 * RGame.SCALE_FACTOR);

		primaryButton = UiFactory.createToggle("b_cancel.png",
				"b_cancel_hold.png", background, this, this);

		okButton = UiFactory.createToggle("b_okay.png", "b_okay_hold.png",
				background, this, this);
		// The ok button is registered as the secondary button, and the sprite returned is the one
		// kept.
		okButton = setSecondaryButton(okButton);
		okButton.setPosition(
				background.getWidth() / 2f + RGame.SCALE_FACTOR * 6,
				background.getHeight() - 30 * RGame.SCALE_FACTOR
						- okButton.getHeight() * 0.5f);
		primaryButton.setPosition(
				background.getWidth() / 2f - RGame.SCALE_FACTOR * 6
						- primaryButton.getWidth(),
				background.getHeight() - 30 * RGame.SCALE_FACTOR
						- primaryButton.getHeight() * 0.5f);

		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
		okButton.setVisible(false);
		okButton.setEnabled(false);
	}

	@Override
	public void back() {
		if (primaryButton.getEntityModifierCount() <= 0) {
			// Disabling before super.back() lets only the first back press close the dialog. Back
			// also does nothing while the buttons are disabled, from onResume until
			// onEnterFinished.
			if (primaryButton.isEnabled()) {
				primaryButton.setEnabled(false);
				super.back();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each showing starts with both buttons hidden until onEnterFinished.
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
		okButton.setVisible(false);
		okButton.setEnabled(false);
	}

	@Override
	public void onEnterFinished() {
		super.onEnterFinished();
		// The buttons appear and accept input only once the entry animation has finished.
		primaryButton.setVisible(true);
		primaryButton.setEnabled(true);
		okButton.setVisible(true);
		okButton.setEnabled(true);
	}

}
