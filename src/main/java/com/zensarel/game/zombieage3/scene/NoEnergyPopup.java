/*
 * Offers to refill missing energy for cash. If the session has enough cash, the okay button pays
 * the missing-energy price, pauses energy and closes. Otherwise it opens OutOfCashDialog with the
 * shortfall. LifeBarHandler, listening on the life indicator, closes the popup once energy is no
 * longer empty, and otherwise keeps cashDisplay showing the current price, centred. Both buttons
 * stay hidden and disabled from onResume until onEnterFinished, and back() only closes once cancel
 * is enabled.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.AlertIndicator;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.loadingtip.EnergyManager;
import com.zensarel.game.zombieage3.utils.EventTracking;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.util.call.Callback;

public class NoEnergyPopup extends BasePopup {
    private PressableSprite okayButton;
    private AlertIndicator lifeBar;
    /**
     * Package-private so LifeBarHandler can set the amount and recentre it.
     */
    IconLabel cashDisplay;

    public NoEnergyPopup() {
        super(76, false, RGame.SCALE_FACTOR * 576, RES.no_energy_header, RES.no_energy_header.length());
    }

    @Override
    public void onClick(PressableSprite b) {
        // Clicks are ignored while the cancel button still has entity modifiers running.
        if (primaryButton.getEntityModifierCount() > 0) {
            return;
        }

        if (b == primaryButton) { // cancel
            back();
        } else if (b == okayButton) { // okay

            // The price is read from the profile's energy manager at click time, not taken from
            // cashDisplay.
            EnergyManager energy = GameSession.getInstance().getDataManager().getProfile().getEnergyManager();
            int price = energy.getMissingEnergy();
            // cash is the shortfall, e.g. price 40 with 25 cash gives 15 and the out-of-cash
            // dialog asks for 15. Zero or less means there is enough cash.
            int cash = price - GameSession.getInstance().getCashValue();

            if (cash > 0) { // not enough cash
                SceneManager.findSceneByClass(OutOfCashDialog.class).setCashAmount(cash).showSceneWithCallback(this, false, null);
            } else { // enough cash

                // Cash is taken first, then energy is paused and the popup closed. The purchase
                // is tracked with the price paid.
                GameSession.getInstance().addCoins(-price);
                energy.pauseEnergy();
                back();
                EventTracking.onSpeedUp(energy, 0L, price);
            }
        }
    }

    @Override
    public void enterScene(boolean loadingComplete, final Callback<Void> cb) {
        // Refreshes the indicator before the base entry runs, so it starts from current energy
        // when the popup appears.
        this.lifeBar.forceRefresh();
        super.enterScene(loadingComplete, cb);
    }

    @Override
    protected void initUi() {
        IFont font = FontCache.getFont("font50.fnt");

        Text text = UiFactory.createText(RES.no_energy_message, font, shadowEntity, 0);
        cashDisplay = IconLabel.createFromText("i_cash2.png", font, 0, 3.0F * RGame.SCALE_FACTOR, shadowEntity);

        UiFactory.centerXAll(background.getWidth() * .5f, text);

        text.setY(170 * RGame.SCALE_FACTOR);
        cashDisplay.setY(205 * RGame.SCALE_FACTOR);

        // -------------

        primaryButton = UiFactory.createToggle("b_cancel.png", "b_cancel_hold.png", background, this, this);
        okayButton = setSecondaryButton(UiFactory.createToggle("b_okay.png", "b_okay_hold.png", background, this, this));

        okayButton.setPosition(background.getWidth() / 2 + RGame.SCALE_FACTOR * 6.0F, background.getHeight() - RGame.SCALE_FACTOR * 30.0F
                - okayButton.getHeight() * 0.5f);
        primaryButton.setPosition(background.getWidth() / 2 - RGame.SCALE_FACTOR * 6.0F - primaryButton.getWidth(),
                background.getHeight() - RGame.SCALE_FACTOR * 30.0F - primaryButton.getHeight() * 0.5f);

        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);
        okayButton.setVisible(false);
        okayButton.setEnabled(false);

        // --------------------

        this.lifeBar = AlertIndicator.create(new String[]{"i_b_life0", "i_b_life0", "i_b_life0", "i_b_life0", "i_b_life0", "i_b_life0"},
                FontCache.getFont("font50.fnt"), shadowEntity);

        Sprite sprite = this.lifeBar.getSprite();
        Text label = this.lifeBar.getLabel();

        sprite.setPosition((background.getWidth() * 0.5f) - (sprite.getWidth() * 0.5f), 70.0F * RGame.SCALE_FACTOR);
        label.setPosition(sprite.getX() + sprite.getWidth() + 20.0F * RGame.SCALE_FACTOR, sprite.getY() + sprite.getHeight() - label.getHeight());
        label.setVisible(false);

        // The listener reads cashDisplay and background, so it is attached only after both exist.
        this.lifeBar.setListener(new LifeBarHandler(this));
    }

    @Override
    public void back() {
        // Closing is ignored until onEnterFinished enables cancel. This also applies to back()
        // called from LifeBarHandler and from the okay branch.
        if (primaryButton.isEnabled()) {
            super.back();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);
        okayButton.setVisible(false);
        okayButton.setEnabled(false);
    }

    @Override
    public void onEnterFinished() {
        super.onEnterFinished();
        primaryButton.setVisible(true);
        primaryButton.setEnabled(true);
        okayButton.setVisible(true);
        okayButton.setEnabled(true);
    }
}
