/*
 * Popup that offers a video in return for a reward. initUi builds a video icon, hint text, reward
 * icon label and side-by-side cancel and watch buttons on the small background, and applyReward
 * fills them for a given goal. Both buttons end in back(); the watch path sets adWatched first and
 * starts the video after calling back().
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.utils.CoinRewardUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.VideoAdsManager;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.util.HorizontalAlign;

/**
 * Popup that offers a video ad in return for a reward. Closing it always runs claimReward(true).
 * Closing it without watching also sends a zero goal to GameFlagsConfig.
 */
public class VideoRewardPopup extends BasePopup
{
    private BaseSprite videoIcon;
    private IconLabel rewardIcon;
    private PressableSprite watchButton;
    private boolean adWatched;

    public VideoRewardPopup()
    {
        super(73, false, 576 * RGame.SCALE_FACTOR, RES.freecoin_video_ads2, RES.freecoin_video_ads2.length());
    }

    /**
     * Needs initUi to have run, since it writes to rewardIcon and messageText. Goal type 0 shows
     * the coin icon, 1 the cash icon and any other type the red token; the message is the same in
     * every branch. Icons are recentred after the changes, and adWatched resets so an earlier
     * watch does not carry over.
     */
    public VideoRewardPopup applyReward(Goal goal)
    {
        if (goal.getType() == 0)
        {
            messageText.setText(RES.freecoin_video_ads2);
            rewardIcon.setLeadIconTexture("i_coin2");
        }
        else if (goal.getType() == 1)
        {
            messageText.setText(RES.freecoin_video_ads2);
            rewardIcon.setLeadIconTexture("i_cash2");
        }
        else
        {
            messageText.setText(RES.freecoin_video_ads2);
            rewardIcon.setLeadIconTexture("i_red_token");
        }

        messageText.setX(background.getWidth() / 2f - messageText.getWidth() / 2);

        UiFactory.centerOn(videoIcon, background);
        videoIcon.setY(60 * RGame.SCALE_FACTOR);

        rewardIcon.setAmount(goal.getCount());
        // Centred from the content width, which changes with the amount just set.
        rewardIcon.setX(background.getWidth() * .5f - rewardIcon.getContentWidth() * .5f);

        adWatched = false;

        return this;
    }

    @Override
    public void onClick(PressableSprite clicked)
    {
        // Clicks are ignored while the cancel button still has entity modifiers attached, matching
        // the guard in back().
        if (primaryButton.getEntityModifierCount() > 0)
        {
            return;
        }

        if (primaryButton == clicked)
        {
            back();
        }
        else if (clicked == watchButton)
        {
            // Set before back() because back() reads it to decide whether to send the zero goal.
            adWatched = true;
            back();

            VideoAdsManager.playVideoAndRefresh();
        }
    }

    @Override
    protected void initUi()
    {
        videoIcon = UiFactory.createImage("i_video.png", background);
        UiFactory.centerOn(videoIcon, background);
        videoIcon.setY(60 * RGame.SCALE_FACTOR);

        final IFont miniFont = FontCache.getFont("font50.fnt");

        // The x set here is then adjusted by centerXAll around the background's middle.
        Text hintText = UiFactory.createText(RES.sponsored_videos_suggest, miniFont, background, 0, new TextOptions(
                HorizontalAlign.CENTER));
        hintText.setPosition(185 * RGame.SCALE_FACTOR, 155 * RGame.SCALE_FACTOR);
        UiFactory.centerXAll(background.getWidth() * 0.5f, hintText);

        // Placed 30 scaled units below the hint; its x is set in applyReward once the amount is
        // known.
        rewardIcon = IconLabel.createFromText("coin2", miniFont, 0, 5 * RGame.SCALE_FACTOR, background);
        rewardIcon.setY(hintText.getY() + 30 * RGame.SCALE_FACTOR);

        // Registering watch as the secondary button puts it in the controller focus group that
        // getFocusManager builds after initUi.
        watchButton = setSecondaryButton(UiFactory.createToggle("b_watch", "b_watch_hold", background, this, this));
        primaryButton = UiFactory.createToggle("b_cancel", "b_cancel_hold", background, this, this);

        // Watch sits 6 scaled units right of centre and cancel 6 units left of it, both centred 30
        // scaled units above the background's bottom.
        watchButton.setPosition(background.getWidth() / 2f + 6 * RGame.SCALE_FACTOR,
                background.getHeight() - 30 * RGame.SCALE_FACTOR - watchButton.getHeight() * .5f);
        primaryButton.setPosition(background.getWidth() / 2f - 6 * RGame.SCALE_FACTOR - primaryButton.getWidth(),
                background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * .5f);

        adWatched = false;
    }

    @Override
    public void back()
    {
        // Same guard as onClick: while the cancel button has modifiers attached, back() does
        // nothing, so no reward is claimed.
        if (primaryButton.getEntityModifierCount() > 0)
        {
            return;
        }

        super.back();

        CoinRewardUtils.claimReward(true);

        if (!adWatched)
        {
            // When no GameFlagsConfig scene is found, the zero goal is skipped.
            GameFlagsConfig gameFlagsConfig = SceneManager.findSceneByClass(GameFlagsConfig.class);
            if (gameFlagsConfig != null)
            {
                gameFlagsConfig.applyReward(Goal.createKind0(0, 0));
            }
        }
    }
}
