/*
 * Builds a loading screen with several parts: a background scaled to the camera height and
 * centred, a progress bar near the bottom with a percentage label, a localized caption above the
 * bar, the app version at the bottom left and the player name at the bottom right. startLoading
 * posts a LoadingRunnable to the UI thread, and that runnable starts the resource task. setValue
 * and setValueAnimated move the bar. onManagedUpdate polls the bar's percent on a short timer and
 * rebuilds the label text only when the value has changed. Caption spacing and the label's
 * adjustment value both depend on the current language.
 */
package com.zensarel.game.zombieage3.scene;

import android.annotation.SuppressLint;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FloatProperty;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.ProgressBar;
import com.zensarel.game.zombieage3.utils.ItemCallback;
import com.zensarel.game.zombieage3.utils.LanguageManager.Language;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;

@SuppressLint("NewApi")
public class LoadingScene2 extends BaseScene implements FloatProperty, ControllerInput
{
    /**
     * Seconds gathered since the last label check. Starting above the 0.05 threshold makes the
     * first frame refresh the label at once.
     */
    private float updateTimer = 1;
    private ProgressBar progressBar;
    /**
     * Percent currently written in the label, compared with the bar's percent to skip redundant
     * text rebuilds.
     */
    private float displayedPercent;

    public LoadingScene2()
    {
        super(45);

        if (true)
        {

            ITextureRegion bg = TextureCache.loadRegion(RGame.getContext(), "game/bg_home.png", true);
            float bgH = RGame.CAMERA_HEIGHT;
            // Keeps the image's aspect ratio at full camera height. For example, a 1024x512 image
            // on a 480-high camera becomes 960 wide, and the next line centres it by subtracting
            // 480 from the half width.
            float bgW = bg.getWidth() * bgH / bg.getHeight();
            UncoloredSprite bgSprite = new UncoloredSprite(0, 0, bgW, bgH, bg, RGame.vbo);
            bgSprite.setX(RGame.CAMERA_HALF_WIDTH - bgSprite.getWidth() * 0.5f);
            attachChild(bgSprite);
        }

        Language lang = RGame.getContext().getGameRef().getLanguage();

        RGame activity = RGame.getContext();
        ITextureRegion borderReg = TextureCache.loadRegion(activity, "game/loading_progressbar_border.png", true);
        ITextureRegion runnerReg = TextureCache.loadRegion(activity, "game/loading_progressbar_runner.png", true);
        ITextureRegion barImage = TextureCache.loadRegion(activity, "game/loading_progressbar_bg.png", true);

        IFont percentFont = FontCache.getFont("sfont60.fnt", lang);
        IFont nameFont = FontCache.getFont("ssfont80.fnt", lang);

        progressBar = ProgressBar.create(borderReg, runnerReg, runnerReg,
                percentFont, 0xFFFFFF, this).addImage(barImage, 0, 0);
        progressBar.setX((RGame.CAMERA_WIDTH - progressBar.getBackgroundWidth()) * 0.5f);
        // Places the bar's centre 27 scaled units above the bottom edge, which is why half the
        // background height is subtracted.
        progressBar.setY(RGame.CAMERA_HEIGHT - 27 * RGame.SCALE_FACTOR - progressBar.getBackgroundHeight() * 0.5f);
        progressBar.setOrigin(0, 0);
        // Starts the bar empty before setValue below moves it to its 1 percent floor.
        progressBar.setPositions(0, 0);

        Text loading = UiFactory.createText(RES.highscore_loading, nameFont, this);
        int langLoading = RGame.getContext().getGameRef().getLanguage().getCode();

        // The gap between the caption and the bar depends on the language: 10 scaled units for TH,
        // 27 for VI, 15 for RU and 10 for all others.
        if (langLoading == Language.TH.getCode())
        {
            loading.setPosition((RGame.CAMERA_WIDTH - loading.getWidth()) * 0.5f, progressBar.getY()
                    - loading.getHeight() - 10 * RGame.SCALE_FACTOR);
        } else if (langLoading == Language.VI.getCode())
        {
            loading.setPosition((RGame.CAMERA_WIDTH - loading.getWidth()) * 0.5f, progressBar.getY()
                    - loading.getHeight() - 27 * RGame.SCALE_FACTOR);
        } else if (langLoading == Language.RU.getCode())
        {
            loading.setPosition((RGame.CAMERA_WIDTH - loading.getWidth()) * 0.5f, progressBar.getY()
                    - loading.getHeight() - 15 * RGame.SCALE_FACTOR);
        } else
        {
            loading.setPosition((RGame.CAMERA_WIDTH - loading.getWidth()) * 0.5f, progressBar.getY()
                    - loading.getHeight() - 10 * RGame.SCALE_FACTOR);
        }

        // Starts at 1, the floor setValue clamps to, so the bar and label agree from the first
        // frame.
        displayedPercent = 1;
        setValue(displayedPercent);
        updateProgressText(displayedPercent);

        float scaler = RGame.SCALE_FACTOR;

        String version = "";
        try
        {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        }
        catch (Exception e)
        {
            // without a version the label is simply not shown
        }
        // PackageInfo.versionName may be null, so both null and the empty default skip the version
        // label.
        if (version != null && version.length() > 0)
        {
            Text charV = UiFactory.createText("v", FontCache.getFont("sfont50.fnt", lang), this);
            Text labelVersion = UiFactory.createText(version, percentFont, this);

            charV.setPosition(15 * scaler, RGame.CAMERA_HEIGHT - charV.getHeight() - 10 * scaler);
            // Places the version text directly after the "v" glyph, on the same baseline offset
            // from the bottom.
            labelVersion.setPosition(charV.getX() + charV.getWidth(), RGame.CAMERA_HEIGHT - labelVersion.getHeight()
                    - 10 * scaler);
        }

        String playerName = activity.getGameRef().getPlayerName();
        if (playerName == null)
        {
            playerName = "";
        }
        // Player name
        Text playerNameLabel = UiFactory.createText(playerName, percentFont, this);
        // Right-aligns the name 15 scaled units from the right edge, mirroring the version label
        // on the left.
        playerNameLabel.setPosition(RGame.CAMERA_WIDTH - playerNameLabel.getWidth() - 15 * scaler, RGame.CAMERA_HEIGHT
                - playerNameLabel.getHeight() - 10 * scaler);

        updateTimer = 1;

    }

    /**
     * Writes the truncated percent into the bar's label; 37.9 is shown as 37. The second argument
     * is an adjustment scaled by SCALE_FACTOR: 0 for TH, -4 for VI, -3 for RU and -2.5 for others.
     */
    void updateProgressText(float pPercentageValue)
    {
        int currLang = RGame.getContext().getGameRef().getLanguage().getCode();
        float adjust = 0;
        if (currLang == Language.TH.getCode())
        {
            adjust = 0;
        } else if (currLang == Language.VI.getCode())
        {
            adjust = -4 * RGame.SCALE_FACTOR;
        } else if (currLang == Language.RU.getCode())
        {
            adjust = -3 * RGame.SCALE_FACTOR;
        } else
        {
            adjust = -2.5f * RGame.SCALE_FACTOR;
        }
        progressBar.setLabelText(TextUtils.format(RES.percentage_display1, (int) pPercentageValue), adjust);

    }

    @Override
    public float getValue()
    {
        return progressBar.getPercent();
    }

    @Override
    public void setValue(float pPercentageValue)
    {
        DebugLog.logInfo("ResourceLoadingScene::setPercentage() percentage", pPercentageValue);

        boolean animated_ = true;

        // Clamps to the range 1 to 100. At either bound the bar jumps there without animation, for
        // example 150 becomes 100 and 0 becomes 1. Values strictly between the bounds go through
        // updateProgress.
        if (pPercentageValue >= 100)
        {
            pPercentageValue = 100;
            animated_ = false;
        }

        if (pPercentageValue <= 1)
        {
            pPercentageValue = 1;
            animated_ = false;
        }

        if (animated_)
        {
            progressBar.updateProgress(pPercentageValue, 0, false);
        } else
        {
            progressBar.setPositions(pPercentageValue, 0);
        }
    }

    @Override
    public void setValueAnimated(float pPercentageValue, boolean animated)
    {
        progressBar.setPositions(pPercentageValue, 0);
    }

    /**
     * Sets the label marker to -1 so that the next poll, which finds the bar at its floor of 1 or
     * higher, rewrites the label. Loading is posted to the UI thread because AsyncTask's
     * executeOnExecutor must be called there.
     */
    public void startLoading(ItemCallback onHomeShow)
    {
        displayedPercent = -1;
        RGame.getContext().runOnUiThread(new LoadingRunnable(this, onHomeShow));
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        updateTimer += pSecondsElapsed;

        // Limits label checks to roughly 20 per second. The timer is reset to zero rather than
        // reduced, so leftover time is dropped.
        if (updateTimer > 0.05f)
        {
            updateTimer = 0;

            if (progressBar != null)
            {
                float valueProgress = progressBar.getPercent();
                float newValue = valueProgress;
                // Rebuilds the text only on a change, because formatting and setting label text on
                // every tick would be wasted work.
                if (displayedPercent != newValue)
                {
                    displayedPercent = newValue;
                    updateProgressText(newValue);
                }
            }
        }

        // The super call keeps children, modifiers and update handlers running after the throttled
        // label check.
        super.onManagedUpdate(pSecondsElapsed);
    }

}
