/*
 * Runs the loading screen shown before a game: a tip image with optional overlay sprites, a tip
 * text, and a progress bar whose value is partly timed rather than measured. enterScene starts a
 * random 3.5–4.5 s intended time and a random 5–10% start value. prepareScene picks the tip and
 * stores a ready callback, which the first update hands to a background resource load through
 * LoadingTaskStarter. After setReady2, the bar runs up to 100 over the time left, then
 * startIfReady does the network handshake. The game scene is entered when both the handshake path
 * (readyToPlayGame) and the load task (asyncJobFinished) are done, whichever finishes second.
 */
package com.zensarel.game.zombieage3.scene;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.widget.Toast;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FloatProperty;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.core.XorCipher;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.ProgressBar;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.loadingtip.LoadingTipGroup;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.GameCommandMessage;
import com.zensarel.game.zombieage3.utils.ItemCallback;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.StreamTextureAtlasSource;
import com.zensarel.game.zombieage3.utils.UnlockRule;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.call.Callback;

@SuppressLint("NewApi")
public class LoadingScene extends BaseScene implements FloatProperty, ControllerInput {

    /**
     * Raw value from setValue; it may exceed 100, while the bar shows at most 100.
     */
    private float percentage;
    private BitmapTextureAtlas textureAtlas;

    private BaseSprite backgroundSprite;

    private ProgressBar progressBar;

    private Text percentText;

    /**
     * Seconds left of the intended loading time; onManagedUpdate counts it down while positive,
     * and startIfReady sets it to -1 to stop the countdown.
     */
    private float intendLoadingTime;
    /**
     * Percent per second that onManagedUpdate adds to the value; setReady2 sets it so the bar
     * reaches 100 as the intended time runs out.
     */
    private float percentAdd;
    /**
     * Handshake flags, cleared in enterScene; each side sets its own flag in startIfReady and the
     * peer's flag in startForHandler.
     */
    public boolean clientReady;
    public boolean serverReady;

    /**
     * Stored by prepareScene and handed to the load task by the first update after callbackSent is
     * cleared.
     */
    private ItemCallback readyCallback;
    private boolean intendTimeIsOut;
    private boolean realProgressIsFinished;

    /**
     * Starts above the 0.05 s threshold so the first update refreshes the label at once.
     */
    private float updateTimer = 1.0f;
    /**
     * Last percent written to the label; -1 forces the next timed refresh to rewrite it.
     */
    private float lastPercentage;
    /**
     * Overlay sprites for the current tip layout; LoadingSpriteLayer draws them, and prepareScene
     * rebuilds them only when the tip image changes.
     */
    Array<Sprite> loadingSprites;
    /**
     * Title of the tip image now in the atlas, compared case-insensitively so the same image is
     * not reloaded.
     */
    private String loadingImageName;
    /**
     * Makes runReadyCallback fire once per prepareScene; prepareScene clears it and the next
     * update sets it.
     */
    private boolean callbackSent;

    public LoadingScene() {
        super(26);

        // The same flag later picks the overlay scale in prepareScene: 1 with the 1024 atlas, 0.5
        // with the 512 one.
        boolean isHighRes = RGame.getContext().getGameRef().isNotificationsOn();
        int sizeTmpImage = isHighRes ? 1024 : 512;
        textureAtlas = new BitmapTextureAtlas(RGame.getContext()
                .getTextureManager(), sizeTmpImage, sizeTmpImage,
                BitmapTextureFormat.RGBA_8888,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        textureAtlas.load();

        // Background starts as a full-camera sprite over a 1x1 region of the empty atlas;
        // prepareScene swaps in the tip image and re-centres it.
        backgroundSprite = new LoadingSpriteLayer(this, 0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT,
                TextureRegionFactory.extractFromTexture(textureAtlas, 0, 0, 1, 1), RGame.vbo);
        attachChild(backgroundSprite);

        RGame ref = RGame.getContext();
        ITextureRegion borderRegion = TextureCache.loadRegion(ref,
                "game/loading_progressbar_border.png", true);
        ITextureRegion runnerRegion = TextureCache.loadRegion(ref,
                "game/loading_progressbar_runner.png", true);
        ITextureRegion orangeRegion = TextureCache.loadRegion(ref,
                "game/loading_progressbar_bg.png", true);

        progressBar = ProgressBar
                .create(borderRegion, runnerRegion, runnerRegion,
                        FontCache.getFont("sfont60.fnt"), 16777215, this).addImage(
                        orangeRegion, 0, 0);
        // Bar is centred horizontally with its centre 27 scaled units above the bottom;
        // prepareScene moves it again once a tip image is placed.
        progressBar.setX((RGame.CAMERA_WIDTH - progressBar.getBackgroundWidth()) * 0.5f);
        progressBar.setY(RGame.CAMERA_HEIGHT - 27 * RGame.SCALE_FACTOR
                - progressBar.getBackgroundHeight() * 0.5f);
        progressBar.setOrigin(0, 0);
        progressBar.setPositions(0, 0);

        percentText = UiFactory.createText("",
                40, FontCache.getFont("font80.fnt"), this);
        percentText.setX((RGame.CAMERA_WIDTH - percentText.getWidth()) * 0.5f);
        percentText.setY(27 * RGame.SCALE_FACTOR - percentText.getHeight() * 0.5f);

        // Shows 1% until enterScene sets the random start value.
        lastPercentage = 1f;
        setValue(lastPercentage);
        updatePercentText(lastPercentage);

        loadingSprites = new Array<Sprite>();
    }

    /**
     * Writes the whole-number percent into the bar's label, shifted by a language-dependent dx.
     * For example, 57.9 shows as 57, and for VI the shift is -4 × SCALE_FACTOR.
     */
    private void updatePercentText(float percentage) {
        int code = RGame.getContext().getGameRef().getLanguage().getCode();
        float dx;
        if (code == LanguageManager.Language.TH.getCode()) {
            dx = 0;
        } else if (code == LanguageManager.Language.VI.getCode()) {
            dx = -4 * RGame.SCALE_FACTOR;
        } else if (code == LanguageManager.Language.RU.getCode()) {
            dx = -3.5f * RGame.SCALE_FACTOR;
        } else {
            dx = -2.5f * RGame.SCALE_FACTOR;
        }

        progressBar.setLabelText(TextUtils.format(RES.percentage_display1, (int) percentage), dx);
    }

    private void startIfReady() {
        // These resets halt the timed progress: a negative time stops the countdown, zero
        // percentAdd stops the bar and keeps onManagedUpdate from calling this again, and -1
        // forces a label refresh.
        intendLoadingTime = -1;
        percentAdd = 0;
        lastPercentage = -1;

        // mode 1 is the server, -1 the client and 0 a local game. Each networked side marks
        // itself ready and sends the same command message to its peer.
        if (NetworkConstants.mode == 1) {
            serverReady = true;
            DebugLog.logInfo("LoadingScene::start() Server is ready! send to confirmt to client!!!!!");
            GameCommandMessage message2 = (GameCommandMessage) MessageHub.getInstance().getMessage(
                    (byte) 18);
            message2.setCommand(2);
            MessageHub.getInstance().sendMessage(message2);

        } else if (NetworkConstants.mode == -1) {
            clientReady = true;
            DebugLog.logInfo("LoadingScene::start() Client is ready! send to confirmt to server!!!!!");
            GameCommandMessage message2 = (GameCommandMessage) MessageHub.getInstance().getMessage(
                    (byte) 18);
            message2.setCommand(2);
            MessageHub.getInstance().sendMessage(message2);
        }

        // A local game goes on at once. A networked one goes on only when both flags are set; the
        // peer's flag is set in startForHandler.
        if (NetworkConstants.mode == 0 || (serverReady && clientReady)) {
            // go to game scene.
            DebugLog.logInfo("LoadingScene::start() GO!!!!!!!!!!!!!!!!!!!!!!");
            onLoadFinished();
        }
    }

    /**
     * Set when the handshake path finished before the load task;
     * LoadingTaskCallback.removeListener then switches scenes itself.
     */
    boolean readyToPlayGame;

    /**
     * Whichever of this method and LoadingTaskCallback.removeListener runs second calls
     * switchToGameScene2; the first one only leaves its flag set.
     */
    private void onLoadFinished() {
        DebugLog.logInfo("LoadingScene::onLoadFinished() asyncJobFinished",
                asyncJobFinished);

        readyToPlayGame = false;

        if (asyncJobFinished) {
            switchToGameScene2();
        } else {
            readyToPlayGame = true;
        }
    }

    /**
     * Set by LoadingTaskCallback when the load task finished before the handshake path; cleared in
     * prepareScene.
     */
    boolean asyncJobFinished;

    /**
     * Shows 100%, then after a random 1–2 s delay LoadingModifierListener enters GameScene.
     * Clearing modifiers first drops any earlier delay, so only one switch is pending.
     */
    final void switchToGameScene2() {
        DebugLog.logInfo(
                "LoadingScene::switchToGameScene() readyToPlayGame",
                readyToPlayGame, "asyncJobFinished", asyncJobFinished);

        setValue(100);
        clearEntityModifiers();
        float delay = MathUtils.random(1.0f, 2.0f);
        registerEntityModifier(new DelayModifier(delay,
                new LoadingModifierListener(this)));
    }

    /**
     * Posts LoadingTaskStarter to the UI thread, which starts the resource load; with no stored
     * callback, no load starts.
     */
    private void runReadyCallback() {
        if (readyCallback != null) {
            final ItemCallback readyCallback2 = readyCallback;
            RGame.getContext().runOnUiThread(new LoadingTaskStarter(this, readyCallback2));
        }

    }

    @Override
    public float getValue() {
        return percentage;
    }

    @Override
    public void setValue(float percentage) {
        DebugLog.logInfo("LoadingScene::setPercentage() percentage",
                percentage);
        this.percentage = percentage;
        float percentageClamped = percentage > 100 ? 100 : percentage;
        boolean hasPercentage = percentageClamped > 1;
        if (hasPercentage) {
            progressBar.updateProgress(percentageClamped, 0, false);
        } else {
            percentageClamped = 1;
            progressBar.setPositions(percentageClamped, 0);
        }

    }

    @Override
    public void setValueAnimated(float toValue, boolean animate) {
        // No animation is run; the value is applied at once whatever animate is.
        setValue(toValue);
    }

    /**
     * Chooses a tip from the active point's type, the world's max score and the current level,
     * then lays out image, overlays, text and bar for it. With no tip, only the callback is stored
     * and the earlier layout stays on screen.
     */
    public void prepareScene(ItemCallback readyCallback) {
        this.readyToPlayGame = false;
        asyncJobFinished = false;
        callbackSent = false;

        int maxPoint = World.getInstance().getActivePoint().getType();
        int maxScore = World.getInstance().getMaxScore();
        int currentLevel = GameSession.getInstance().getCurrentLevel();

        LanguageManager.Language lang = RGame
                .getContext()
                .getGameRef()
                .getLanguage();
        LoadingTipGroup group = GameSession.getInstance().getLoadingTipGroup();

        UnlockRule rule = group.getTipToShow(maxPoint, maxScore, currentLevel);
        LoadingTipGroup.TipLayout layout = group.getLayout(rule, lang);

        if (rule != null) {
            String currentImage = rule.getTitle();

            if (loadingImageName == null || !loadingImageName.equalsIgnoreCase(currentImage)) {
                loadingImageName = currentImage;
                // The old image's source is removed before the new image is placed at 0,0 of the
                // same atlas.
                textureAtlas.clearTextureAtlasSources();

                boolean hasLayout = layout != null;

                String imagePath;
                TextureRegion backgroundRegion;

                try {
                    // Path is asset base + game/loading/<code>_<title>.png. The EN code is used
                    // when the tip has a layout, and the player's language code otherwise.
                    imagePath = TextUtils.format("%sgame/loading/%s_%s.png", BitmapTextureAtlasTextureRegionFactory.getAssetBasePath(),
                            hasLayout ? LanguageManager.Language.EN.getLangCode() : lang.getLangCode(),
                            currentImage);

                    backgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(
                            textureAtlas,
                            StreamTextureAtlasSource.fromAssets(XorCipher.getInstance(), imagePath),
                            0, 0);
                } catch (Exception ex) {
                    // If the first load throws, the image is loaded with the EN code instead; a
                    // failure here propagates out of prepareScene.
                    imagePath = TextUtils.format("%sgame/loading/%s_%s.png", BitmapTextureAtlasTextureRegionFactory.getAssetBasePath(),
                            hasLayout ? LanguageManager.Language.EN.getLangCode() : LanguageManager.Language.EN.getLangCode(),
                            currentImage);

                    backgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(
                            textureAtlas,
                            StreamTextureAtlasSource.fromAssets(XorCipher.getInstance(), imagePath),
                            0, 0);
                }

                backgroundSprite.setRegion(backgroundRegion);
                // Centres the image on the camera using its new size.
                backgroundSprite.setPosition(RGame.CAMERA_HALF_WIDTH - backgroundSprite.getWidth() * 0.5f,
                        (RGame.CAMERA_HEIGHT - backgroundSprite.getHeight()) * 0.5f);

                // clear the previous layout sprites
                loadingSprites.clear();

                // add sprites at the points of the background layout
                if (hasLayout) {
                    // Point i gets image <title>_<i>.png. Points with no such image are skipped,
                    // so the list can be shorter than the points array. Positions count from the
                    // background's top-left, because LoadingSpriteLayer draws in its space.
                    PointF[] vertices = layout.getPoints();
                    if (vertices != null) {
                        final float scale = RGame.getContext().getGameRef().isNotificationsOn() ? 1f : 0.5f;

                        for (int i = 0; i < vertices.length; ++i) {
                            ITextureRegion region = UiFactory.createImageOrNull(
                                    TextUtils.format("%s_%d.png", currentImage, i));
                            if (region != null) {
                                final Sprite img = new Sprite(vertices[i].x * scale, vertices[i].y * scale,
                                        region, RGame.vbo);
                                loadingSprites.add(img);
                            }
                        }
                    }
                }
            }

            // Runs for every tip, including when the image was kept, so the text and positions
            // always follow the current tip.
            final String text = rule.getDescription();

            TextUtils.setTextClamped(percentText, text);
            percentText.setX((RGame.CAMERA_WIDTH - percentText.getWidth()) * 0.5f);

            // Centres the bar in the gap between the image's bottom and the screen's bottom, then
            // lowers it by 1.5 scaled units. For example, an image spanning y 60–660 on a 720-high
            // camera gives a gap centre of 690. The text is centred in the gap above the image.
            float yBg = ((backgroundSprite.getY() + backgroundSprite.getHeight()) + RGame.CAMERA_HEIGHT) * 0.5f - progressBar.getBackgroundHeight() * 0.5f;
            progressBar.setY(yBg + 1.5f * RGame.SCALE_FACTOR);
            percentText.setY(backgroundSprite.getY() * 0.5f - percentText.getHeight() * 0.5f);
        }

        this.readyCallback = readyCallback;
    }

    /**
     * Called when real loading is done. If the intended time is already out, it goes straight to
     * startIfReady. Otherwise it spreads the remaining percent over the remaining time: at 8% with
     * 2 s left, percentAdd is 92 / 2 = 46 per second. At or past 100 it uses 100 per second, so
     * the next update crosses 100.
     */
    public void setReady2(boolean ready) {
        DebugLog.logInfo(
                "LoadingScene::setReady() mIntendTimeIsOut",
                intendTimeIsOut, "mIntendLoadingTime", intendLoadingTime,
                "getPercentage()", getValue());

        realProgressIsFinished = true;
        percentAdd = 0;

        if (intendTimeIsOut) {
            startIfReady();
        } else if (intendLoadingTime > 0) {
            final float currentPercentage = getValue();
            if (currentPercentage < 100) {
                float remainPercentage = 100 - currentPercentage;
                percentAdd = remainPercentage / intendLoadingTime;
            } else {
                percentAdd = 100;
            }

            DebugLog.logInfo("LoadingScene::setReady() currentPercentage",
                    currentPercentage, "mPercentAdd", percentAdd);
        }
    }

    @Override
    public void enterScene(boolean showEffect, Callback<Void> completeCallback) {
        clientReady = false;
        serverReady = false;
        percentAdd = 0;

        lastPercentage = 1f;
        setValue(lastPercentage);
        updatePercentText(lastPercentage);

        float welcomeProgress = MathUtils.random(5, 10);
        percentage = welcomeProgress;
        progressBar.setPositions(welcomeProgress, 0);
        updatePercentText(percentage);

        // Drops update handlers left from an earlier visit before the scene is entered again.
        clearUpdateHandlers();

        intendTimeIsOut = false;
        realProgressIsFinished = false;

        intendLoadingTime = MathUtils.random(3.5f, 4.5f);

        super.enterScene(showEffect, completeCallback);
    }

    /**
     * Marks the peer ready: the server sets clientReady, the client serverReady. With mode 0,
     * neither flag is set here. It acts only once the intended time is out and real loading is
     * done. It then goes on if both flags are set; otherwise it shows a toast and scene 17.
     */
    public void startForHandler() {
        // -1 makes the next timed update rewrite the label.
        lastPercentage = -1;

        DebugLog.logInfo("LoadingScene::startForHandler() - mIntendTimeIsOut = ",
                intendTimeIsOut, " -- mRealProgressIsFinished = ",
                realProgressIsFinished, " -- ReadyClient = ", clientReady,
                " -- ReadyServer = ", serverReady);

        if (NetworkConstants.mode == 1) {
            // server
            clientReady = true;
            DebugLog.logInfo("LoadingScene::startForHandler() Client is ready as well GO!!!!!");
        } else if (NetworkConstants.mode == -1) {
            // client
            serverReady = true;
            DebugLog.logInfo("LoadingScene::startForHandler() Server is ready as well. GO!!!!!");
        }

        if (intendTimeIsOut && realProgressIsFinished) {
            if (clientReady && serverReady) {
                setValue(100);
                onLoadFinished();
            } else {
                RGame.getContext().toastOnUIThread("Opps! Can't start the game!",
                        Toast.LENGTH_LONG);
                SceneManager.showSceneById(17);
            }
        }
    }

    @Override
    public void back() {
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        Camera cam = RGame.getContext().getCamera();
        // Moves the scene so its top-left follows the camera's top-left.
        setPosition(cam.getCenterX() - RGame.CAMERA_WIDTH * 0.5f, cam.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);

        if (intendLoadingTime > 0) {
            intendLoadingTime -= pSecondsElapsed;
            if (intendLoadingTime <= 0) {
                intendTimeIsOut = true;
            }
        }

        if (percentAdd > 0) {
            float percentage = getValue();
            percentage += percentAdd * pSecondsElapsed;
            setValue(percentage);

            // getValue returns the raw value, so overshooting 100 in one step still triggers
            // startIfReady.
            if (getValue() >= 100) {
                startIfReady();
            }
        }

        updateTimer += pSecondsElapsed;
        if (updateTimer > 0.05f) {
            updateTimer = 0;

            if (progressBar != null) {
                // Compares the bar's own percent with the last one written, so the label changes
                // only when the bar does.
                float currentPercentage = progressBar.getPercent();
                if (lastPercentage != currentPercentage) {
                    lastPercentage = currentPercentage;
                    updatePercentText(lastPercentage);
                }
            }
        }

        // Fires once after each prepareScene, so the load task starts only once the scene is
        // updating.
        if (!callbackSent) {
            callbackSent = true;
            runReadyCallback();
        }

        super.onManagedUpdate(pSecondsElapsed);
    }
}
