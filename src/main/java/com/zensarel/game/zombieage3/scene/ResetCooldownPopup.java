/*
 * Shows a popup that offers to end a CountdownTimer early for a price. setup stores the timer and
 * the cooldown length and computes the price. A timer handler repeats refreshReward every half
 * second so the price follows the remaining time, and the popup closes itself once the price is no
 * longer positive. Confirm starts a GameSession purchase whose ResetCooldownCallback finishes and
 * resets the timer; cancel just closes. Both buttons stay hidden and disabled until the enter
 * transition ends.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.util.HorizontalAlign;

public class ResetCooldownPopup extends BasePopup
{
    /**
     * Price from the latest refreshReward. onClick reads it to start the purchase, and
     * ResetCooldownCallback reads it for event tracking.
     */
    int rewardAmount;
    /**
     * Package-visible so ResetCooldownCallback can finish and reset it; stays null until setup.
     */
    CountdownTimer profile;
    private IconLabel rewardCounter;
    private long cooldownSeconds;

    public ResetCooldownPopup()
    {
        super(88, false, RGame.SCALE_FACTOR * 576, RES.reset_cooldown_title,
                RES.reset_cooldown_title.length());
    }

    /**
     * Runs from setup and from every timer tick, and does nothing until a timer is set.
     * rewardCounter and background must already exist, because both are used when the price is
     * positive.
     */
    final void refreshReward()
    {
        if (profile == null)
            return;
        long remaining = profile.getRemaining();
        // Multiplies the cooldown length by 1000, so 300 seconds gives 300000. RewardCalculator
        // weighs this value against getRemaining.
        long remainingS = cooldownSeconds * 1000;
        int percent = 5;
        int baseValue = GameSession.getCostPerLevel();
        // With a cost per level of 5, the amount passed on is 25.
        int amount = baseValue * percent;
        rewardAmount = RewardCalculator.calcRemainingTime(remaining, amount, remainingS);
        // A price of zero or less means there is nothing left to buy, so the popup closes itself
        // instead of showing it.
        if (rewardAmount > 0)
        {
            rewardCounter.setAmount(rewardAmount);
            // Re-centres the counter on every refresh because its content width changes with the
            // number of digits.
            rewardCounter.setX((background.getWidth() - rewardCounter.getContentWidth()) * 0.5f);
        } else
        {
            back();
        }
    }

    /**
     * Returns this so the call can be chained. Because the price is computed immediately, the UI
     * built by initUi must already exist.
     */
    public ResetCooldownPopup setup(CountdownTimer profile, long cooldownSeconds)
    {
        this.profile = profile;
        this.cooldownSeconds = cooldownSeconds;
        refreshReward();
        return this;
    }

    @Override
    public void onClick(PressableSprite control)
    {
        // Ignores taps while the cancel button still has entity modifiers running.
        if (primaryButton.getEntityModifierCount() > 0)
        {
            return;
        }

        if (control == primaryButton)
        {
            back();
        } else if (control == secondaryButton)
        {
            // Buys only when there is a positive price. The purchase receives this popup and a
            // ResetCooldownCallback that applies the result.
            if (rewardAmount > 0)
            {
                GameSession.getInstance().purchase(rewardAmount, true, this, new ResetCooldownCallback(this));
            }
        }
    }

    @Override
    protected void initUi()
    {
        IFont mediumFont = FontCache.getFont("font50.fnt");

        Sprite sId = UiFactory.createSprite("icon_mission_timer.png", background);
        // Centres the icon horizontally 80 scaled units from the top, then enlarges it by a
        // quarter.
        sId.setPosition((background.getWidth() - sId.getWidth()) * 0.5f, 80
                * RGame.SCALE_FACTOR);
        sId.setScale(1.25f);

        Text infortmationLabel = UiFactory.createText(RES.reset_cooldown_message, mediumFont, shadowEntity, 0,
                new TextOptions(HorizontalAlign.CENTER));
        infortmationLabel.setPosition((background.getWidth() - infortmationLabel.getWidth()) * 0.5f, 180
                * RGame.SCALE_FACTOR);

        // Sets the counter's vertical position here, 30 scaled units below the top of the message;
        // refreshReward sets its horizontal position.
        rewardCounter = IconLabel.createFromText("i_cash2.png", mediumFont, 0, 3 * RGame.SCALE_FACTOR, shadowEntity);
        rewardCounter.setY(infortmationLabel.getY() + 30 * RGame.SCALE_FACTOR);

        primaryButton = UiFactory.createToggle("b_cancel.png", "b_cancel_hold.png", background, this, this);

        secondaryButton = UiFactory.createToggle("b_okay.png", "b_okay_hold.png", background, this, this);
        // Places the two buttons side by side, 12 scaled units apart around the centre line, with
        // their centres 30 units above the background's bottom.
        secondaryButton.setPosition(background.getWidth() / 2 + 6 * RGame.SCALE_FACTOR, background.getHeight() - 30
                * RGame.SCALE_FACTOR - secondaryButton.getHeight() * 0.5f);
        primaryButton.setPosition(background.getWidth() / 2 - 6 * RGame.SCALE_FACTOR - primaryButton.getWidth(),
                background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);
        // Both buttons stay hidden and disabled until onEnterFinished, so nothing can be tapped
        // during the show transition.
        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);
        secondaryButton.setVisible(false);
        secondaryButton.setEnabled(false);

        setOnSceneTouchListener(null);

        // The half-second handler repeats only because its callback resets it each time it fires.
        TimerHandler timerHandler = new TimerHandler(0.5f, new ResetCooldownTimerCallback(this));
        registerUpdateHandler(timerHandler);
    }

    @Override
    public void onResume()
    {
        // Hides the buttons again on every resume; onEnterFinished brings them back.
        super.onResume();
        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);
        secondaryButton.setVisible(false);
        secondaryButton.setEnabled(false);

    }

    @Override
    public void onEnterFinished()
    {
        super.onEnterFinished();
        primaryButton.setVisible(true);
        primaryButton.setEnabled(true);
        secondaryButton.setVisible(true);
        secondaryButton.setEnabled(true);

    }

}
