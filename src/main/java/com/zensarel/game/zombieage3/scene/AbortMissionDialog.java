/*
 * Popup with the abort mission header, a centered message, a cancel toggle on the left and a quit
 * toggle on the right. initUi lays these out on background. onResume hides and disables both
 * toggles and onEnterFinished restores them, and back() is ignored in between. Each frame
 * onManagedUpdate pins the popup to the camera view.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class AbortMissionDialog extends BasePopup
{
	private ToggleSprite quitButton;

	public AbortMissionDialog()
	{
		super(57, false, 576 * RGame.SCALE_FACTOR, RES.abort_mission_header, RES.abort_mission_header.length());
	}

	@Override
	public FocusManager getFocusManager()
	{
		FocusManager focusManager = super.getFocusManager();
		// Focus starts on primaryButton, the cancel toggle, rather than on quit.
		focusManager.setFocusedObject(primaryButton);
		return focusManager;
	}

	@Override
	public void onClick(PressableSprite pressed)
	{

	}

	@Override
	protected void initUi()
	{
		Text content = UiFactory.createText(RES.abort_mission_content, FontCache.getFont("font50.fnt"), shadowEntity);
		content.setColor(Color.BLACK);
		content.setTextOptions(new TextOptions(HorizontalAlign.CENTER));
		content.setText(RES.abort_mission_content);
		// Centers the text horizontally and puts its vertical middle at 145 scaled units.
		content.setPosition(background.getWidth() / 2f - content.getWidth() / 2f, 145 * RGame.SCALE_FACTOR - content.getHeight() / 2f);

		primaryButton = UiFactory.createToggle("b_cancel.png", "b_cancel_hold.png", background, this, new OverlayBackListener(this));
		// The right edge of cancel sits 6 scaled units left of center and quit starts 6 units
		// right of it, leaving a 12-unit gap, with both centered 30 units above the bottom. E.g.
		// at scale 1 with a 576-wide background and 200-wide buttons, cancel x is 82 and quit x is
		// 294.
		primaryButton.setPosition(background.getWidth() / 2f - 6 * RGame.SCALE_FACTOR - primaryButton.getWidth(), background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

		// The return value of setSecondaryButton is kept so onResume and onEnterFinished can
		// switch quit off and on.
		quitButton = setSecondaryButton(UiFactory.createToggle("b_quit.png", "b_quit_hold.png", background, this, new BackClickListener(this)));
		quitButton.setPosition(background.getWidth() / 2f + 6 * RGame.SCALE_FACTOR, background.getHeight() - 30 * RGame.SCALE_FACTOR - quitButton.getHeight() * 0.5f);
	}

	@Override
	public void back()
	{
		// While the buttons are disabled (from onResume until onEnterFinished), back presses are
		// swallowed.
		if (primaryButton.isEnabled())
		{
			super.back();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Both buttons stay hidden and disabled after resume. They come back only in onEnterFinished,
		// and until then back() does nothing.
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
		quitButton.setVisible(false);
		quitButton.setEnabled(false);
	}

	@Override
	public void onEnterFinished()
	{
		super.onEnterFinished();

		primaryButton.setVisible(true);
		primaryButton.setEnabled(true);
		quitButton.setVisible(true);
		quitButton.setEnabled(true);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		Camera camera = RGame.getContext().getCamera();
		// Puts the popup origin at the top-left corner of the camera view before calling super, so
		// it follows camera movement every frame.
		setPosition(camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f, camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);

		super.onManagedUpdate(pSecondsElapsed);
	}
}
