/*
 * Shows a credits panel that begins scrolling upward two seconds after entry and can also be
 * dragged by touch. In debug builds it adds four statistic texts that an invisible button shows
 * and hides. CreditsScrollArea writes touchY and moves creditsBackground directly, while
 * onManagedUpdate moves the same panel on a timer. The update also clamps its Y at a bottom limit
 * and wraps it once it has scrolled past the tab bar. enterScene puts the panel back at baseY and
 * restarts the delay each time.
 */
package com.zensarel.game.zombieage3.scene;

import android.graphics.Color;

import com.zensarel.game.config.GameConfig;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.utils.LanguageManager.Language;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class CreditsScene extends OptionTabScene implements ControllerInput {

    /**
     * Holds the title and credit texts as children, so moving its Y scrolls everything together.
     */
    Rectangle creditsBackground;
    /**
     * Last touch Y, written by CreditsScrollArea to compute drag distances.
     */
    float touchY;
    /**
     * Resting Y below the tab bar, computed once in createLayer and restored on every entry.
     */
    private float baseY;
    /**
     * Seconds left before automatic scrolling starts. It is reset to 2 on each entry.
     */
    private float scrollDelay;

    Text coinText, cashText, zombieText, playedText;

    public CreditsScene() {
        super(27);
    }

    @Override
    public FocusManager getFocusManager() {
        FocusManager fm = super.getFocusManager();

        GroupList gl = GroupList.create();
        ItemGroup ig = ItemGroup.create();
        ig.addItem(Pointer.create(backButton));
        gl.addGroup(ig);

        fm.addGroup(gl);

        return fm;
    }

    @Override
    public void enterScene(boolean isInit,
                           Callback<Void> onFinishedCallback) {
        super.enterScene(isInit, onFinishedCallback);

        // The statistic texts are only created in debug builds, so they are touched only under the
        // same check.
        if (GameConfig.isDebug()) {
            coinText.setText("coin: "
                    + TimeFormat.formatWithCommas(GameSession.getInstance().getCoinStat()));
            cashText.setText("cash: "
                    + TimeFormat.formatWithCommas(GameSession.getInstance().getCashStat()));
            zombieText.setText("zombie: "
                    + TimeFormat.formatWithCommas(GameSession.getInstance().getZombieHeadStat()));
            playedText.setText("played: "
                    + TimeFormat.formatWithCommas(GameSession.getInstance().getPlayedStat()));

            // Each text is right-aligned 20 * scale from the right edge after its text is set,
            // because the width depends on the new text.
            coinText.setX(RGame.CAMERA_WIDTH - coinText.getWidth() - 20
                    * RGame.SCALE_FACTOR);
            cashText.setX(RGame.CAMERA_WIDTH - cashText.getWidth() - 20
                    * RGame.SCALE_FACTOR);
            zombieText.setX(RGame.CAMERA_WIDTH - zombieText.getWidth() - 20
                    * RGame.SCALE_FACTOR);
            playedText.setX(RGame.CAMERA_WIDTH - playedText.getWidth() - 20
                    * RGame.SCALE_FACTOR);
        }

        creditsBackground.setY(baseY);
        scrollDelay = 2f;
    }

    @Override
    public void back() {
        // getTransition() is used as the id of the scene to return to, except 20, which shows
        // scene 10.
        if (getTransition() == 20) {
            SceneManager.showSceneById(10);
        } else {
            SceneManager.showSceneById(getTransition());
        }
    }

    @Override
    protected void createLayer() {
        // Created with zero size and sized later to fit its content, once the last text is placed.
        creditsBackground = new Rectangle(0, 0, 0, 0, RGame.vbo);
        attachChild(creditsBackground);

        Sprite title = UiFactory.createSprite("t_za3.png", creditsBackground);
        title.setX(RGame.CAMERA_HALF_WIDTH - title.getWidth() / 2);

        Text text = UiFactory.createText(RES.credit_copyright,
                FontCache.getFont("font50.fnt"), creditsBackground,
                android.R.color.black, new TextOptions(HorizontalAlign.CENTER));
        int lang = RGame.getContext().getGameRef().getLanguage().getCode();
        if (lang == Language.TH.getCode()) {
            text.setPosition(RGame.CAMERA_HALF_WIDTH - text.getWidth() / 2,
                    title.getHeight());
        } else if (lang == Language.VI.getCode()) {
            text.setPosition(RGame.CAMERA_HALF_WIDTH - text.getWidth() / 2,
                    title.getHeight() + 3 * RGame.SCALE_FACTOR);
        } else if (lang == Language.RU.getCode()) {
            text.setPosition(RGame.CAMERA_HALF_WIDTH - text.getWidth() / 2,
                    title.getHeight() + 6 * RGame.SCALE_FACTOR);
        } else {
            text.setPosition(RGame.CAMERA_HALF_WIDTH - text.getWidth() / 2,
                    title.getHeight() + 9 * RGame.SCALE_FACTOR);
        }

        Text teamText = UiFactory.createText(RES.credit_development_team,
                FontCache.getFont("font60.fnt"), creditsBackground,
                android.R.color.black, new TextOptions(HorizontalAlign.CENTER));
        teamText.setPosition(RGame.CAMERA_HALF_WIDTH - teamText.getWidth() / 2,
                text.getY() + text.getHeight());

        creditsBackground.setY(tabOptions.getY() + tabOptions.getHeight() + 18
                * RGame.SCALE_FACTOR);
        // The height runs to the bottom of the team text, which the wrap check in onManagedUpdate
        // relies on.
        creditsBackground.setSize(RGame.CAMERA_WIDTH, teamText.getY()
                + teamText.getHeight());
        // The negative z-index, applied by sortChildren(true) below, draws the credits behind the
        // scene's other children.
        creditsBackground.setZIndex(-5);
        baseY = creditsBackground.getY();

        if (GameConfig.isDebug()) {
            coinText = UiFactory.createText("coin:", 100,
                    FontCache.getFont("font50.fnt"), this, Color.BLACK);
            cashText = UiFactory.createText("cash:", 100,
                    FontCache.getFont("font50.fnt"), this, Color.BLACK);
            zombieText = UiFactory.createText("zombie:", 100,
                    FontCache.getFont("font50.fnt"), this, Color.BLACK);
            playedText = UiFactory.createText("played:", 100,
                    FontCache.getFont("font50.fnt"), this, Color.BLACK);

            // These positions are raw pixels and are not multiplied by the scale factor.
            coinText.setPosition(200, 350);
            cashText.setPosition(200, 400);
            zombieText.setPosition(200, 450);
            playedText.setPosition(200, 500);

            coinText.setVisible(false);
            cashText.setVisible(false);
            zombieText.setVisible(false);
            playedText.setVisible(false);

            // Invisible button that toggles the statistics texts
            ToggleSprite tStart = UiFactory.createToggle("b_ready.png",
                    "b_ready_hold.png", this, this, new CreditsToggleListener(this));
            tStart.setPosition(RGame.CAMERA_WIDTH - 24 * RGame.SCALE_FACTOR
                    - tStart.getWidth(), 57 * RGame.SCALE_FACTOR);

            // With zero alpha the button cannot be seen but still receives clicks.
            tStart.setAlpha(0);
        }

        this.sortChildren(true);

        // The drag strip spans the full width from the bottom of the tab bar to 60 * scale above
        // the screen bottom.
        Rectangle touchArea = new CreditsScrollArea(this, 0,
                tabOptions.getY() + tabOptions.getHeight(), RGame.CAMERA_WIDTH,
                RGame.CAMERA_HEIGHT - tabOptions.getY() - tabOptions.getHeight()
                        - 60 * RGame.SCALE_FACTOR, RGame.vbo);
        touchArea.setAlpha(0);
        // Registration is needed for onAreaTouched to receive events. Zero alpha keeps the strip
        // invisible.
        registerTouchArea(touchArea);
        attachChild(touchArea);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        // Guards against updates that run before createLayer has built the panel.
        if (creditsBackground != null) {
            if (scrollDelay > 0) {
                scrollDelay -= pSecondsElapsed;
            } else {
                // The panel moves up at 50 * scale pixels per second. Example: at scale 1, a 1/60
                // s frame moves it by about 0.83 pixels.
                float speed = 50 * RGame.SCALE_FACTOR;
                creditsBackground.setY(creditsBackground.getY() - speed
                        * pSecondsElapsed);
                float bottomY = RGame.CAMERA_HEIGHT - 30 * RGame.SCALE_FACTOR;

                // Once the panel's bottom edge (Y + height) rises above the bottom of the tab bar,
                // it jumps to bottomY and scrolls in again from the bottom.
                if (creditsBackground.getY() < tabOptions.getY()
                        + tabOptions.getHeight()
                        - creditsBackground.getHeight()) {
                    creditsBackground.setY(bottomY);
                }

                // Keeps a downward drag from pushing the panel below bottomY. Like the wrap, this
                // applies only after the delay has run out.
                if (creditsBackground.getY() > bottomY) {
                    creditsBackground.setY(bottomY);
                }
            }
        }
    }
}
