/*
 * Shows a connection error popup that can switch into a 10-second waiting mode. setPendingText
 * stores the texts that setWaiting(true) displays. While waiting, onManagedUpdate counts down.
 * Once the session time is set and at least 3 seconds have passed, it dismisses the popup and
 * reports 0 to resultCallback. If the count reaches 0 first, it switches to the unable-to-connect
 * texts. The close button stays hidden and disabled from onResume until onEnterFinished.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.GetTimeFromServerTask;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class NetworkErrorPopup extends BasePopup {
    /**
     * True only during a waiting countdown started by setWaiting(true).
     */
    private boolean connecting;
    /**
     * Seconds left in the wait, counting down from 10 to 0.
     */
    private float countdown;
    private Callback<Integer> resultCallback;
    private Text headerText;
    private Text statusText;
    private String pendingTitle;
    private String pendingDetail;

    public NetworkErrorPopup() {
        super(33, false, RGame.SCALE_FACTOR * 576, RES.network_not_found, RES.network_not_found.length());
    }

    @Override
    public void onClick(PressableSprite b) {
        // Clicks are ignored while the close button still has entity modifiers running.
        if (primaryButton.getEntityModifierCount() > 0) {
            return;
        }

        if (primaryButton == b) { // OK
            back();
        }
    }

    public void setPendingText(String title, String detail) {
        this.pendingTitle = title;
        this.pendingDetail = detail;
    }

    /**
     * Closes through the base back() directly, so it works even while the close button is disabled
     * or animating.
     */
    protected void dismissPopup(boolean isOk) {
        super.back();
    }

    @Override
    protected void initUi() {
        IFont font = FontCache.getFont("font50.fnt");

        headerText = UiFactory.createText(RES.network_require_connection, font, shadowEntity, 0, new TextOptions(HorizontalAlign.CENTER));
        headerText.setY(115 * RGame.SCALE_FACTOR);

        font = FontCache.getFont("font60.fnt");

        statusText = UiFactory.createText(RES.network_turn_on_wifi_or_3g, font, shadowEntity, 0);
        statusText.setY(192 * RGame.SCALE_FACTOR);

        // -------------

        primaryButton = UiFactory.createToggle("b_close", "b_close_hold", background, this, this);

        primaryButton.setPosition((background.getWidth() - primaryButton.getWidth()) * 0.5f,
                background.getHeight() - 30.0F * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

        this.connecting = false;
        this.countdown = 0;

        UiFactory.centerXAll(background.getWidth() * 0.5f, headerText, statusText);

        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);
    }

    public void setWaiting(boolean isWaiting) {
        if (isWaiting) {
            // The server time fetch starts only when a session exists and its time is unset.
            if (GameSession.getInstance() != null && GameSession.isTimeUnset()) {
                GetTimeFromServerTask.fetch(GameSession.getInstance().getUserInfoData().getAccountId(), null);
            }

            connecting = true;

            countdown = 10;
            // Reads the texts stored by setPendingText, so setPendingText has to be called first.
            TextUtils.setTextClamped(this.headerText, this.pendingDetail);
            TextUtils.setFormattedText(this.statusText, RES.network_please_wait, (int) countdown);

            setMessage(this.pendingTitle);

            UiFactory.centerXAll(background.getWidth() * 0.5f, headerText, statusText);
        } else {
            connecting = false;

            countdown = 0;
            TextUtils.setTextClamped(headerText, RES.network_require_connection);
            TextUtils.setTextClamped(statusText, RES.network_turn_on_wifi_or_3g);

            setMessage(RES.network_not_found);

            UiFactory.centerXAll(background.getWidth() * 0.5f, headerText, statusText);
        }
    }

    @Override
    public void back() {
        // Closes and reports 0 only when close is enabled and has no modifiers running.
        if (primaryButton.isEnabled() && primaryButton.getEntityModifierCount() <= 0) {
            dismissPopup(true);

            if (resultCallback != null)
                resultCallback.onCallback(0);
        }
    }

    public void setResultCallback(Callback<Integer> handler) {
        this.resultCallback = handler;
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

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        // Example: after 0.7 s, countdown is 9.3 and the text shows 10 because of ceil. The text
        // shows 0 only once the count has been clamped to 0.
        if (connecting && countdown > 0) {
            countdown -= pSecondsElapsed;

            if (countdown < 0) {
                countdown = 0;
            }

            TextUtils.setFormattedText(statusText, RES.network_please_wait, (int) Math.ceil(countdown));

            if (countdown <= 0) {
                connecting = false;

                TextUtils.setTextClamped(headerText, RES.network_unable_to_connect);
                TextUtils.setTextClamped(statusText, RES.network_try_again);

                setMessage(RES.network_connection_error);

                UiFactory.centerXAll(background.getWidth() * 0.5f, headerText, statusText);
            } else if (countdown < 7 && !GameSession.isTimeUnset()) {
                dismissPopup(true);
                if (resultCallback != null) {
                    resultCallback.onCallback(0);
                }
            }
        }
    }
}
