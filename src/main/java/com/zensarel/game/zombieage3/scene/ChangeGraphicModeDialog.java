/*
 * Shows a confirmation popup for changing the graphics mode, with a message centred above a cancel
 * button and an okay button placed side by side. From initUi, and again on every onResume, both
 * buttons stay hidden and disabled until onEnterFinished, so no click or back press can act while
 * the popup is still entering. Okay runs the optional confirm callback and then restarts the
 * activity. Cancel or back runs the optional cancel callback and closes the popup through the base
 * class.
 */
package com.zensarel.game.zombieage3.scene;

import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class ChangeGraphicModeDialog extends BasePopup {

	private PressableSprite okButton;
	private Callback<Void> confirmCallback;
	private Callback<Void> cancelCallback;
	private Text messageText5;

	public ChangeGraphicModeDialog() {
		super(43, false,
				576 * SCALE_FACTOR, RES.change_graphic_mode_header1,
				RES.change_graphic_mode_header1.length());
	}

	@Override
	public FocusManager getFocusManager() {
		FocusManager controller = super.getFocusManager();
		// Initial controller focus goes to the cancel button, so a controller press defaults to
		// cancelling rather than restarting.
		controller.setFocusedObject(primaryButton);
		return controller;
	}

	/**
	 * Either callback may be null; each use checks for null first. Returns this so the call can be
	 * chained after construction.
	 */
	public ChangeGraphicModeDialog setCallbacks(Callback<Void> pOkClick,
			Callback<Void> pCancel) {
		this.confirmCallback = pOkClick;
		this.cancelCallback = pCancel;
		return this;
	}

	@Override
	public void onClick(PressableSprite pButtonSprite) {

		// Clicks are ignored while the cancel button still has entity modifiers running, which
		// blocks input during its animation.
		if (primaryButton.getEntityModifierCount() > 0) {
			return;
		}

		if (primaryButton == pButtonSprite) {
			back();
		} else if (okButton == pButtonSprite) {

			if (confirmCallback != null) {
				confirmCallback.onCallback(null);
			}
			// The restart runs whether or not a confirm callback was set, and always after it
			// returns.
			RGame.getContext().restartActivity();
		}
	}

	@Override
	protected void initUi() {
		messageText5 = UiFactory.createText(RES.change_graphic_mode_content,
				FontCache.getFont("font50.fnt"), shadowEntity, 0,
				new TextOptions(HorizontalAlign.CENTER));
		// Centres the text horizontally, and vertically within the background minus a
		// 45*SCALE_FACTOR strip left for the buttons; with a background 300 high, scale 1 and text
		// 50 high, y = (300 - 45 - 50) / 2 = 102.5.
		messageText5.setPosition((background.getWidth() - messageText5.getWidth()) * 0.5f, (background
				.getHeight() - 45 * SCALE_FACTOR - messageText5.getHeight()) * 0.5f);

		primaryButton = UiFactory.createToggle("b_cancel.png", "b_cancel_hold.png", background,
				this, this);

		okButton = setSecondaryButton(UiFactory.createToggle("b_okay.png",
				"b_okay_hold.png", background, this, this));

		// The okay button's left edge sits 6*SCALE_FACTOR right of centre and the cancel button's
		// right edge 6*SCALE_FACTOR left of it, a 12-unit gap; both are centred vertically
		// 30*SCALE_FACTOR above the bottom.
		okButton.setPosition(background.getWidth() / 2f + 6 * SCALE_FACTOR,
				background.getHeight() - 30 * SCALE_FACTOR
						- okButton.getHeight() * 0.5f);

		primaryButton.setPosition(background.getWidth() / 2f - 6
				* SCALE_FACTOR - primaryButton.getWidth(), background.getHeight()
				- 30 * SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

		// Both buttons start hidden and disabled. onEnterFinished enables them and onResume hides them
		// again.
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);

		okButton.setVisible(false);
		okButton.setEnabled(false);
	}

	public void setMessage2(String pMessage2) {
		// The text is set with clamping and then re-centred, because its width and height change
		// with the new message.
		TextUtils.setTextClamped(messageText5, pMessage2);
		messageText5.setPosition((background.getWidth() - messageText5.getWidth()) * 0.5f, (background
				.getHeight() - 45 * SCALE_FACTOR - messageText5.getHeight()) * 0.5f);
	}

	@Override
	public void back() {
		// While the buttons are disabled, back does nothing, so a back press during the enter
		// transition neither calls the cancel callback nor closes the popup.
		if (primaryButton.isEnabled()) {
			if (cancelCallback != null) {
				cancelCallback.onCallback(null);
			}
			super.back();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
		okButton.setVisible(false);
		okButton.setEnabled(false);
	}

	@Override
	public void onEnterFinished() {
		super.onEnterFinished();
		primaryButton.setVisible(true);
		primaryButton.setEnabled(true);
		okButton.setVisible(true);
		okButton.setEnabled(true);
	}
}
