/*
 * Popup that shows a cash reward and grants it when the popup closes. setCashItem needs the text
 * and counter that initUi builds. It writes the message, the claim label and the reward count,
 * then centers both horizontally on the background. A close through the okay button or back is
 * ignored while that button still has entity modifiers running. Otherwise the popup leaves and
 * then claims the reward, if an item was set.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.PurchaseItem;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.hud.IconLabel;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;

public class FreeCashDialog extends BasePopup
{
    private Text amountText;
    private IconLabel cashCounter;
    private PurchaseItem cash;

    public FreeCashDialog()
    {
        super(90, false, RGame.SCALE_FACTOR * 576, RES.free_cash_received, RES.free_cash_received.length());
    }

    public FreeCashDialog setCashItem(PurchaseItem cash)
    {
        this.cash = cash;
        // The message joins the item id and its subscription progress text with a single space.
        setMessage(TextUtils.format("%s %s", cash.getItemId(), this.cash.getSubscriptionProgressText()));
        TextUtils.setTextClamped(amountText, RES.subcrible_claim);
        // Centering uses the width measured after the text is set. For example, a 400-wide
        // background and 120-wide text give x = (400 - 120) * 0.5 = 140.
        amountText.setX((background.getWidth() - amountText.getWidth()) * 0.5f);
        cashCounter.setAmount(this.cash.getRewardCount());
        // The counter centers on its content width, so the icon and amount together sit in the
        // middle.
        cashCounter.setX((background.getWidth() - cashCounter.getContentWidth()) * 0.5f);
        return this;
    }

    @Override
    public void onClick(PressableSprite pSprite)
    {
        // Only the okay button closes the dialog, and only when no modifier is running on it, so a
        // press during its animation is dropped.
        if ((primaryButton.getEntityModifierCount() <= 0) && (primaryButton == pSprite))
        {
            back();
        }
    }

    @Override
    protected void initUi()
    {
        final float sf = RGame.SCALE_FACTOR;

        Sprite marker = UiFactory.createSprite("cash_1.png", background);
        UiFactory.centerOn(marker, background);
        marker.setY(50 * sf);

        IFont font = FontCache.getFont("font50.fnt");
        amountText = UiFactory.createText("", 90, font, background, 0);
        amountText.setY(175 * sf);

        cashCounter = IconLabel.createFromText("i_cash2.png", font, 0, 3 * sf, background);
        // The counter's y is the amount text's y plus 30 scaled units.
        cashCounter.setY(amountText.getY() + 30 * sf);

        primaryButton = UiFactory.createToggle("b_okay", "b_okay_hold", background, this, this);
        primaryButton.setPosition((background.getWidth() - primaryButton.getWidth()) * 0.5f, background.getHeight() - sf * 30 - primaryButton.getHeight() * 0.5f);
    }

    @Override
    public void back()
    {
        if (primaryButton.getEntityModifierCount() <= 0)
        {
            super.back();

            // The reward is claimed after super.back() returns, and the claim is skipped if
            // setCashItem was never called.
            if (cash != null)
            {
                cash.claimReward();
            }
        }
    }
}
