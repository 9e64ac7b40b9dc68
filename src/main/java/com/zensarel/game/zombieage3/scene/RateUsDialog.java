/*
 * Rating prompt popup with a cancel button (primaryButton) and an okay button. Cancel records that
 * rating was declined and closes the dialog. Okay closes it, marks the game as rated and calls
 * rateMe() on RGame's context. Both buttons stay hidden and disabled until the entry transition
 * finishes, including after a resume.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class RateUsDialog extends BasePopup {
    private PressableSprite okayButton;

    public RateUsDialog() {
        super(34, false, 576 * RGame.SCALE_FACTOR, RES.rate_us_enjoy_yet, RES.rate_us_enjoy_yet.length());
    }

    @Override
    public void onClick(PressableSprite button) {
        // Clicks are dropped while primaryButton still has any entity modifier registered.
        if (primaryButton.getEntityModifierCount() > 0 ) {
            return;
        }

        if (primaryButton == button) {
            GameSession.getInstance().setRateCancelled(true);
            back();
        } else if (okayButton == button) {
            // The dialog closes before the rating is marked and rateMe() runs.
            back();
            GameSession.getInstance().getDataManager().getRatingInfo().markRated();
            RGame.getContext().rateMe();
        }
    }

    /**
     * The okay button sits 6 scaled pixels right of the centre and cancel sits 6 to the left. Both
     * are centred 30 scaled pixels above the bottom of the background.
     */
    @Override
    protected void initUi() {
        // create texts
        Text tRate = UiFactory.createText(RES.rate_us_on_market, FontCache.getFont("font50.fnt"), shadowEntity, 0,
                new TextOptions(HorizontalAlign.CENTER));
        tRate.setPosition((background.getWidth() - tRate.getWidth()) * 0.5f, 145
                * RGame.SCALE_FACTOR - tRate.getHeight() * 0.5f);

        // buttons
        primaryButton = UiFactory.createToggle("b_cancel.png", "b_cancel_hold.png", background, this, this);
        okayButton = setSecondaryButton(UiFactory.createToggle("b_okay.png", "b_okay_hold.png", background, this, this));

        okayButton.setPosition(background.getWidth() / 2f + 6 * RGame.SCALE_FACTOR, background.getHeight()
                - 30 * RGame.SCALE_FACTOR - okayButton.getHeight() * 0.5f);
        primaryButton.setPosition(background.getWidth() / 2f - 6 * RGame.SCALE_FACTOR - primaryButton.getWidth(),
                background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);
        okayButton.setVisible(false);
        okayButton.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hidden and disabled again on resume; onEnterFinished brings them back.
        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);
        okayButton.setVisible(false);
        okayButton.setEnabled(false);
    }

    /**
     * The buttons become usable only here, after the entry finishes, so they cannot be pressed
     * while the dialog is still entering.
     */
    @Override
    public void onEnterFinished() {
        super.onEnterFinished();

        primaryButton.setVisible(true);
        primaryButton.setEnabled(true);
        okayButton.setVisible(true);
        okayButton.setEnabled(true);
    }
}
