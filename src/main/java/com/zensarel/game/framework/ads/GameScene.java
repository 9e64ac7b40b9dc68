/*
 * Full-screen promo dialog for one app. It shows a dimmed backdrop, a large image on the left, and
 * a white side panel on the right holding a second image, title, rating image, subtitle and store
 * button, plus a close button. The constructor builds the elements once and uses row 0 of the
 * table only for the starting images. show swaps in one row's images and texts, lays them out and
 * fades the backdrop in. Closing, or tapping either image, goes through back, which runs the
 * dismiss callback, clears the showing flag and may bring the banner back.
 */
package com.zensarel.game.framework.ads;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.scene.GameFlagsConfig;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.call.Callback;
import org.andengine.util.color.Color;

public class GameScene extends BaseScene implements IOnAreaTouchListener {

    private Rectangle sidePanel;
    private Rectangle divider;
    private BaseSprite iconSprite;
    private BaseSprite bannerSprite;
    Entity content;
    private Text titleLabel;
    private Text subtitleLabel;
    private BaseSprite ratingSprite;
    Text loadingText;
    private PressableSprite storeButton;
    ToggleSprite closeButton;
    private Rectangle background;
    /**
     * Blocks a second show until back clears it.
     */
    private boolean showing;
    /**
     * Set by show from the row's package name and used by openStore.
     */
    private String marketUrl;
    /**
     * back does not clear this, so it stays the last callback set by show.
     */
    private Callback<Void> dismissCallback;
    /**
     * Scene the dialog was opened over; back checks its type to decide whether to show the banner
     * again.
     */
    private Scene parentScene;

    public GameScene(String[][] data) {
        super(2);
        setBackgroundEnabled(false);
        showing = false;

        // Init background
        background = new Rectangle(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT, RGame.vbo);
        // Half-transparent black backdrop over the scene behind. show resets its alpha to 0 and
        // fades it in.
        background.setColor(0, 0, 0);
        background.setAlpha(0.5f);
        attachChild(background);

        // Loading
        loadingText = UiFactory.createText(RES.highscore_loading, FontCache.getFont("font60.fnt"),
                background);
        UiFactory.centerOn(loadingText, background);

        // Content
        content = new Entity();
        attachChild(content);

        // Textures
        TextureCache.loadRegion(RGame.getContext(), "apppromote2/b_close1.png", true);
        TextureCache.loadRegion(RGame.getContext(), "apppromote2/b_close1_hold.png", true);
        TextureCache.loadRegion(RGame.getContext(), "apppromote2/b_get_it_on_google_play.png", true);

        // Row 0 only supplies the starting texture; show replaces it with the chosen row's image.
        iconSprite = UiFactory.createImage("apppromote2/" + data[0][1], content);
        // Registered so that onAreaTouched can open the store when this image is tapped.
        registerTouchArea(iconSprite);

        // 280 units scaled by SCALE_FACTOR and pinned to the right edge, so at SCALE_FACTOR 1.5
        // the panel is 420 wide.
        float sideWidth = 280 * RGame.SCALE_FACTOR;
        sidePanel = new Rectangle(0, 0, sideWidth, RGame.CAMERA_HEIGHT, RGame.vbo);
        sidePanel.setColor(1, 1, 1);
        sidePanel.setX(RGame.CAMERA_WIDTH - sidePanel.getWidth());
        content.attachChild(sidePanel);

        // Image/banner of app
        bannerSprite = UiFactory.createImage("apppromote2/" + data[0][4], sidePanel);
        // Registered for the same store-opening tap as the left image.
        registerTouchArea(bannerSprite);

        // Title
        titleLabel = UiFactory.createText("", 50, FontCache.getFont("font80.fnt"), sidePanel, 0);

        // Detail
        subtitleLabel = UiFactory.createText("", 50, FontCache.getFont("font60.fnt"), sidePanel, 0);

        // Rating
        ratingSprite = UiFactory.createImage("apppromote2/" + data[0][7], sidePanel);

        // Close button
        closeButton = UiFactory.createToggle("apppromote2/b_close1.png",
                "apppromote2/b_close1_hold.png", content, this, new CloseClickListener(this));

        // Store button
        storeButton = UiFactory.createButton("apppromote2/b_get_it_on_google_play.png",
                sidePanel, this, new ActionListenerBridge(this));

        // Both scales are 1, so the store button keeps its size when pressed.
        storeButton.setRestScale(1);
        storeButton.setPressedScale(1);

        // Divider
        divider = new Rectangle(0, 0, 4 * RGame.SCALE_FACTOR, RGame.CAMERA_HEIGHT,
                RGame.vbo);
        // Thin black line that show places on the panel's left edge.
        content.attachChild(divider);
        divider.setColor(Color.BLACK);

        // Register listener
        setOnAreaTouchListener(this);
    }

    /**
     * Closes the dialog first, so the dismiss callback runs and this visit counts as a dismissal,
     * then opens the store link.
     */
    final void openStore() {
        back();
        RGame.getContext().gotoLink(marketUrl);
    }

    /**
     * Fetch image from the assets then update UI
     *
     * @return true if the popup is showing
     */
    public boolean show(Scene refScene, String baseAsset, String[] appData,
            Callback<Void> pDismissCallback) {
        // A second show while the dialog is visible returns false and changes nothing, and
        // AdManager then reports no promo.
        if (!showing) {
            showing = true;
            this.parentScene = refScene;
            super.showSceneAnimated(refScene, true);

            dismissCallback = pDismissCallback;
            // Update UI
            marketUrl = AdManager.buildMarketUrl(appData[2]);
            iconSprite.setTextureRegion(
                    UiFactory.createImageOrNull(baseAsset + appData[1]));
            bannerSprite.setTextureRegion(UiFactory.createImageOrNull(baseAsset + appData[4]));
            TextUtils.setTextClamped(titleLabel, appData[5]);
            ratingSprite.setTextureRegion(UiFactory.createImageOrNull(baseAsset + appData[7]));
            TextUtils.setTextClamped(subtitleLabel, appData[6]);

            // Align all elements
            iconSprite.setPosition(0, 0);
            float margin = 15 * RGame.SCALE_FACTOR;
            // Five items are stacked with four gaps between them. Example at SCALE_FACTOR 1: items
            // 500 high in total with a margin of 15 give 560. On a 720-high camera the stack then
            // starts at (720 - 560) / 2 = 80, so it is centred vertically.
            float totalHeight = UiFactory.sumHeights(bannerSprite, titleLabel,
                    ratingSprite, subtitleLabel, storeButton)
                    + margin * 4;
            float startY = (RGame.CAMERA_HEIGHT - totalHeight) * 0.5f;
            UiFactory.stackVertically(startY, margin, bannerSprite, titleLabel,
                    ratingSprite, subtitleLabel, storeButton);
            // These items are the panel's children, so they are centred on the panel's middle in
            // panel coordinates.
            UiFactory.centerXAll(sidePanel.getWidth() * 0.5f, bannerSprite, titleLabel,
                    ratingSprite, subtitleLabel, storeButton);

            // Visual adjustment
            subtitleLabel.setY(subtitleLabel.getY() - 8 * RGame.SCALE_FACTOR);
            // The close button sits 20 scaled units in from the screen's top-left corner.
            closeButton.setPosition(20 * RGame.SCALE_FACTOR, 20 * RGame.SCALE_FACTOR);
            divider.setPosition(RGame.CAMERA_WIDTH - sidePanel.getWidth(), 0);
            // The content stays hidden and the close button inert while the loading text shows.
            // The fade's VisibilityModifierListener receives this scene.
            content.setVisible(false);
            closeButton.setVisible(false);
            closeButton.setIgnoreUpdate(true);
            closeButton.setEnabled(false);
            loadingText.setVisible(true);

            // Fade in modifier
            background.setAlpha(0);
            // Fades the backdrop from 0 to 0.6 over half a second.
            background
                    .registerEntityModifier(new AlphaModifier(0.5f, 0, 0.6f, new VisibilityModifierListener(this)));

            // The banner is hidden while the dialog covers the screen; back may show it again.
            AdManager.hideBanner();
            return true;
        }
        return false;
    }

    /**
     * Once show has set a callback, it runs before super.back on each close, whether from the
     * close button or a store tap.
     */
    @Override
    public void back() {
        // Invoke close callback
        if (dismissCallback != null)
            dismissCallback.onCallback(null);

        super.back();
        // Cleared after super.back so that the next show can open the dialog again.
        showing = false;
        // Closing brings the banner back, at the bottom centre, only when the dialog was opened
        // over a GameFlagsConfig scene.
        if (parentScene != null && parentScene instanceof GameFlagsConfig) {
            // For bottom center
            AdManager.showBanner(AdMobBanner.POSITION_BOTTOM_CENTER);
        }
    }

    /**
     * Only a touch-down on the left image or the panel image opens the store. All other touches
     * return false, meaning not handled.
     */
    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, ITouchArea touchArea,
            float tx, float ty) {
        if (touchEvent.isActionDown()) {
            if (touchArea == iconSprite || touchArea == bannerSprite) {
                openStore();
                return true;
            }
        }
        return false;
    }
}
