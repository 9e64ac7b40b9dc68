/*
 * Popup with scene id 58 that asks for confirmation before leaving, with a centered message and
 * two buttons. initUi builds a cancel button whose listener calls back(), and an exit button
 * registered as the secondary button whose listener finishes the activity. The dialog's own
 * onClick does nothing, because each button carries its own listener. onResume hides and disables
 * both buttons and onEnterFinished shows and enables them again, so back() only closes the dialog
 * once the enter animation is done. getFocusManager starts controller focus on the cancel button.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class ExitConfirmDialog extends BasePopup {
    /**
     * Exit button, also passed to setSecondaryButton; kept here so the lifecycle hooks can toggle
     * it.
     */
    private ToggleSprite exitButton;

    public ExitConfirmDialog() {
        super(58, false, RGame.SCALE_FACTOR * 576,
                RES.exit_confirmation_header, RES.exit_confirmation_header.length());
    }

    @Override
    public FocusManager getFocusManager() {
        FocusManager cm = super.getFocusManager();
        // Controller focus starts on cancel rather than exit.
        cm.setFocusedObject(primaryButton);
        return cm;
    }

    @Override
    public void onClick(PressableSprite clicked) {
    }

    @Override
    protected void initUi() {
        IFont font = FontCache.getFont("font50.fnt");
        Text mText = UiFactory.createText(RES.exit_confirmation_content, font,
                shadowEntity);
        mText.setColor(Color.BLACK);
        mText.setTextOptions(new TextOptions(HorizontalAlign.CENTER));
        mText.setText(RES.exit_confirmation_content);
        mText.setPosition(background.getWidth() / 2.0f - mText.getWidth() / 2.0f,
                RGame.SCALE_FACTOR * 145 - mText.getHeight() / 2.0f);

        // create cancel button
        primaryButton = UiFactory.createToggle("b_cancel.png", "b_cancel_hold.png", background, this,
                new CancelClickListener(this));
        // Cancel sits left of center with a 6-unit margin, centered vertically 30 scaled units
        // above the bottom edge.
        primaryButton
                .setPosition(background.getWidth() / 2.0f - RGame.SCALE_FACTOR * 6 - primaryButton.getWidth(),
                        background.getHeight() - RGame.SCALE_FACTOR * 30 - primaryButton.getHeight() * 0.5f);

        // create exit button

        exitButton = setSecondaryButton(UiFactory.createToggle("b_exit.png",
                "b_exit_hold.png", background, this, new ExitClickListener(this)));

        // Exit mirrors cancel on the right side of center, leaving a 12-unit gap between the two
        // buttons.
        exitButton
                .setPosition(background.getWidth() / 2.0f + RGame.SCALE_FACTOR * 6, background.getHeight()
                        - RGame.SCALE_FACTOR * 30 - exitButton.getHeight() * 0.5f);
    }

    @Override
    public void back() {
        // Back is ignored while the buttons are disabled, that is between onResume and onEnterFinished.
        if (primaryButton.isEnabled()) {
            super.back();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both buttons stay hidden and untouchable from resume until onEnterFinished re-enables them.
        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);
        exitButton.setVisible(false);
        exitButton.setEnabled(false);
    }

    @Override
    public void onEnterFinished() {
        super.onEnterFinished();

        // From here on, back() and both buttons respond again.
        primaryButton.setVisible(true);
        primaryButton.setEnabled(true);
        exitButton.setVisible(true);
        exitButton.setEnabled(true);
    }
}
