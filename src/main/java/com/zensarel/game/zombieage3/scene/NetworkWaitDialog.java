/*
 * Popup with scene id 74 shown while waiting for a network connection. setPendingText stores a
 * title and message, and startCountdown applies them and starts a 10-second countdown.
 * onManagedUpdate ticks that countdown each frame and shows the whole seconds left, rounded up.
 * When the countdown reaches zero, or the close button is pressed, back() dismisses the popup and
 * reports 0 to the result callback. It does this only while the close button is enabled and not
 * animating. The button is hidden and disabled from onResume until onEnterFinished.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class NetworkWaitDialog extends BasePopup {
    /**
     * Held until startCountdown puts them on screen.
     */
    private String pendingTitle, pendingMessage;
    private Text messageText4, countdownText;
    /**
     * True from startCountdown until the countdown hits zero.
     */
    private boolean connecting;
    /**
     * Seconds left, never below 0.
     */
    private float countdownSeconds;
    private Callback<Integer> resultCallback;

    public NetworkWaitDialog() {
        super(74, false, RGame.SCALE_FACTOR * 576, RES.network_not_found,
                RES.network_not_found.length());
    }

    @Override
    public void onClick(PressableSprite clicked) {
        // Clicks are ignored while the close button has an entity modifier running.
        if (primaryButton.getEntityModifierCount() > 0) {
            return;
        }

        if (primaryButton == clicked) {
            back();
        }
    }

    public void setPendingText(String pendingTitle, String pendingMessage) {
        this.pendingTitle = pendingTitle;
        this.pendingMessage = pendingMessage;
    }

    /**
     * Closes through BasePopup.back(), skipping this class's guard and result callback.
     */
    protected void dismiss(boolean animated) {
        super.back();
    }

    @Override
    protected void initUi() {
        IFont font50 = FontCache.getFont("font50.fnt");
        IFont font60 = FontCache.getFont("font60.fnt");

        // Create message text
        messageText4 = UiFactory.createText(RES.network_require_connection,
                100,
                font50, shadowEntity, 0,
                new TextOptions(HorizontalAlign.CENTER));
        messageText4.setY(115 * RGame.SCALE_FACTOR);

        // Create countdown text
        countdownText = UiFactory.createText(
                RES.network_turn_on_wifi_or_3g, 50, font60,
                shadowEntity, 0);
        countdownText.setY(192 * RGame.SCALE_FACTOR);

        // Create close button
        primaryButton = UiFactory.createToggle("b_close", "b_close_hold", background, this, this);
        primaryButton.setPosition((background.getWidth() - primaryButton.getWidth()) * 0.5f,
                background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

        // Countdown stays idle until startCountdown()
        connecting = false;
        countdownSeconds = 0;

        // Align all components
        UiFactory.centerXAll(background.getWidth() * 0.5f, new RectangularShape[]{messageText4, countdownText});

        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);
    }

    @Override
    public void back() {
        // If the countdown ends while the button is still disabled or animating, nothing closes,
        // and the countdown is not re-armed because connecting is already false.
        if (primaryButton.isEnabled() && primaryButton.getEntityModifierCount() <= 0) {
            dismiss(true);
            if (resultCallback != null) {
                // 0 is the only value this class ever reports.
                resultCallback.onCallback(0);
            }
        }
    }

    public void setResultCallback(Callback<Integer> resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResume() {
        super.onResume();

        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);
    }

    public void startCountdown() {
        connecting = true;
        // Sets a 10-second countdown; the first text drawn shows 10.
        countdownSeconds = 10f;
        TextUtils.setTextClamped(messageText4, pendingMessage);
        TextUtils.setFormattedText(countdownText, RES.network_please_wait,
                (int) countdownSeconds);
        // The stored title becomes the popup message.
        setMessage(pendingTitle);

        // Re-center, since the new texts may have different widths.
        UiFactory.centerXAll(background.getWidth() * 0.5f, new RectangularShape[]{messageText4, countdownText});
    }

    @Override
    public void onEnterFinished() {
        super.onEnterFinished();

        primaryButton.setVisible(true);
        primaryButton.setEnabled(true);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        if (connecting) {
            // Example: with 0.01 s left and a 0.016 s frame the value goes negative and is clamped
            // to 0. The text then shows ceil(0) = 0, and back() runs. With 9.984 s left the text
            // shows 10.
            if (countdownSeconds > 0) {
                countdownSeconds -= pSecondsElapsed;
                if (countdownSeconds < 0) {
                    countdownSeconds = 0;
                }

                TextUtils.setFormattedText(countdownText, RES.network_please_wait,
                        (int) Math.ceil(countdownSeconds));
                if (countdownSeconds <= 0) {
                    connecting = false;
                    back();
                }
            }
        }
    }
}
