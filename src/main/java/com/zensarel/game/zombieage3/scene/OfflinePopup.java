/*
 * Shows a modal message with an optional icon and one button whose action the caller supplies.
 * show sets both texts, the button images, the callback and whether back may close the popup, then
 * lays the texts out with or without the icon. The button is hidden and disabled each time the
 * popup resumes and only appears once the enter transition finishes. Clicks made while it is still
 * animating are ignored, and the popup never closes itself on click: the callback decides what
 * happens.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class OfflinePopup extends BasePopup {

	private BaseSprite offlineIcon;
	private Text messageText6;

	private Callback<BaseScene> callback;
	private boolean closeable;

	public OfflinePopup() {
		super(78, false, 576 * RGame.SCALE_FACTOR, RES.network_not_found1, 100);
	}

	public OfflinePopup show(String message, String message2, String buttonNormal, String buttonPressed,
			String iconTexture, Callback<BaseScene> callback, boolean closeable) {
		TextUtils.setTextClamped(messageText, message);
		TextUtils.setTextClamped(messageText6, message2);
		primaryButton.setRegions(UiFactory.createImageOrNull(buttonNormal), UiFactory.createImageOrNull(buttonPressed));
		this.callback = callback;
		this.closeable = closeable;

		if (iconTexture != null) {
			offlineIcon.setRegion(UiFactory.createImageOrNull(iconTexture));
			offlineIcon.setVisible(true);
			UiFactory.centerXAll(background.getWidth() * 0.5f, messageText, messageText6, offlineIcon);
			messageText6.setPosition(
					(background.getWidth() - messageText6.getWidth()) * 0.5f,
					offlineIcon.getY() + offlineIcon.getHeight() + 30 * RGame.SCALE_FACTOR - messageText6.getHeight()
							* 0.5f);
		} else {
			offlineIcon.setVisible(false);
			messageText6.setPosition(background.getWidth() / 2 - messageText6.getWidth() / 2,
					145 * RGame.SCALE_FACTOR - messageText6.getHeight() / 2);
			UiFactory.centerXAll(background.getWidth() * 0.5f, messageText, messageText6);
		}

		return this;
	}

	@Override
	public void onClick(PressableSprite button) {
		// Clicks are dropped while any entity modifier on the button is still running.
		if (primaryButton.getEntityModifierCount() > 0) {
			return;
		}
		// A null callback makes the button do nothing, since nothing here closes the popup.
		if (primaryButton == button) {
			if (callback != null) {
				callback.onCallback(this);
			}
		}
	}

	@Override
	protected void initUi() {
		// Reads messageText's position, so messageText must already exist before initUi runs.
		offlineIcon = UiFactory.createImage("i_offline", shadowEntity);

		offlineIcon.setY(messageText.getY() + messageText.getHeight() + 20 * RGame.SCALE_FACTOR);

		// Room for 200 characters, centred line by line.
		messageText6 = UiFactory.createText("", 200, FontCache.getFont("font50.fnt"), shadowEntity, 0, new TextOptions(
				HorizontalAlign.CENTER));
		messageText6.setPosition((background.getWidth() - messageText6.getWidth()) * 0.5f, offlineIcon.getY()
				+ offlineIcon.getHeight() + 30 * RGame.SCALE_FACTOR - messageText6.getHeight() * 0.5f);

		// The button is kept hidden and disabled while the popup is showing; onEnterFinished shows and
		// enables it again.
		primaryButton = UiFactory.createToggle("b_okay.png", "b_okay_hold.png", background, this, this);
		primaryButton.setPosition(background.getWidth() / 2 - primaryButton.getWidth() * 0.5f, background.getHeight()
				- 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);

		// Clears the scene-level touch listener, leaving the button as the only input path here.
		setOnSceneTouchListener(null);
	}

	@Override
	public void back() {
		if (closeable) {
			super.back();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
	}

	@Override
	public void onEnterFinished() {
		super.onEnterFinished();

		primaryButton.setVisible(true);
		primaryButton.setEnabled(true);
	}
}
