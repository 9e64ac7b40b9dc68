/*
 * Popup that shows one reward as an icon and a formatted line of text. setRewardBundle feeds a
 * SlotReward through setReward2, which picks icon and text by reward type, then re-centres both.
 * initUi builds the OK button, icon and text. The button stays hidden and disabled from onResume
 * until onEnterFinished, and clicks do nothing while the button is still animating.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.slot.SlotReward;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;
import com.zensarel.game.zombieage3.weapon.data.GunData;

import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class LuckyRewardScene extends BasePopup {
    private BaseSprite rewardIcon;
    private Text rewardText;

    public LuckyRewardScene() {
        super(38, false, 576 * RGame.SCALE_FACTOR,
                RES.luckyslot_reward_header, RES.luckyslot_reward_header.length());
    }

    private void applyRewardBundle(final SlotReward bundle, final boolean isSpecialCode) {
        // Reached only from setRewardBundle with false, so slot rewards always use the luckyslot
        // texts.
        setReward2(bundle.getType(), bundle.getCount(), bundle.getItemId(), isSpecialCode);
    }

    /**
     * Type 3 shows cash and type 1 coins, each with the count comma-formatted; type 2 looks up
     * item idex on the session board. isFromID picks the gift-code text over the slot text. Any
     * other type, or an item that is not found, keeps the earlier icon and text but still re-lays
     * them out.
     */
    public void setReward2(final int type, final int number, final int idex,
                           final boolean isFromID) {
        switch (type) {
            case 3:
                rewardIcon.setRegion(TextureCache.getRegion("cash_1.png"));
                TextUtils.setFormattedText(
                        rewardText,
                        isFromID ? RES.received_from_gifcode_cash
                                : RES.luckyslot_reward_cash, TimeFormat
                                .formatWithCommas(number));
                break;
            case 1:
                rewardIcon.setRegion(TextureCache.getRegion("coin_1.png"));
                TextUtils.setFormattedText(
                        rewardText,
                        isFromID ? RES.received_from_gifcode_coin
                                : RES.luckyslot_reward_coin, TimeFormat
                                .formatWithCommas(number));
                break;
            case 2:
                GameSession session = GameSession.getInstance();
                GunData itemData = session.getBoard().getItem(idex);
                DebugLog.logError("LuckyRewardScene::setReward() itemReward", idex);

                if (itemData != null) {
                    // Icon name comes from the item's getMaxLevel2; for example, 3 gives
                    // i_b_3.png.
                    rewardIcon.setRegion(TextureCache.getRegion("i_b_" + itemData.getMaxLevel2() + ".png"));
                    TextUtils.setFormattedText(rewardText, RES.luckyslot_reward_item, number,
                            itemData.getGunName());
                }
                break;
        }
        // Icon is centred in the background area minus the bottom 60 scaled units; the text is
        // centred horizontally with its bottom 90 scaled units above the background's bottom.
        EntityUtils.centerInArea(rewardIcon, background.getWidth(),
                background.getHeight() - 60 * RGame.SCALE_FACTOR);
        rewardText.setX((background.getWidth() - rewardText.getWidth()) * 0.5f);
        rewardText.setY(background.getHeight() - 90 * RGame.SCALE_FACTOR
                - rewardText.getHeight());
    }

    @Override
    public void onClick(PressableSprite source) {
        // Taps are ignored while the button still has entity modifiers running.
        if (primaryButton.getEntityModifierCount() > 0) {
            return;
        }
        if (primaryButton == source) {
            back();
        }
    }

    public void setRewardBundle(SlotReward reward) {
        applyRewardBundle(reward, false);
    }

    @Override
    public void onShown(Callback<Void> completeCallback) {
        // The caller's completeCallback is not passed on; super receives a LuckyRewardCallback
        // instead.
        super.onShown(new LuckyRewardCallback(this));
    }

    @Override
    protected void initUi() {
        primaryButton = UiFactory.createToggle("b_okay", "b_okay_hold",
                background, this, this);
        UiFactory.centerXAll(background.getWidth() * 0.5f, primaryButton);
        primaryButton
                .setY(background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton
                        .getHeight() * 0.5f);

        // Icon and text sit under shadowEntity, which starts fully transparent.
        rewardIcon = UiFactory.createImage("coin_1", shadowEntity);
        EntityUtils.centerInArea(rewardIcon, background.getWidth(),
                background.getHeight() - 60 * RGame.SCALE_FACTOR);
        rewardText = UiFactory.createText("", 50,
                FontCache.getFont("font60.fnt"), shadowEntity, 0);
        rewardText.setY(rewardIcon.getY() + rewardIcon.getHeight() + 10
                * RGame.SCALE_FACTOR);

        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);

        shadowEntity.setAlpha(0);
        // Records the background's y as baseY and the button's y as hudOffset for the popup base
        // class.
        baseY = background.getY();
        hudOffset = primaryButton.getY();
    }

    @Override
    public void back() {
        // Back closes the popup only after onEnterFinished has enabled the button.
        if (primaryButton.isEnabled()) {
            super.back();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides and disables the button on every resume, until onEnterFinished shows it again.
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
