/*
 * Shows a popup with a hero card, an info panel, a close button and a train button. bindCharacter
 * stores the hero and optionally resets the panel rows. It shows the card for the type given by
 * GameSession's getTimerAValue, fills the panel from the bound hero and marks the frame when the
 * two ids match. clearChildScene rebinds the stored hero whenever a child scene is cleared. back
 * closes the popup only while the close button is enabled.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.hud.CharacterInfoDisplay;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.ui.card.CardView;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;

public class TrainPopup extends BasePopup
{
    private CharacterInfoDisplay trainPanel;
    private ToggleSprite trainButtonGroup;
    /**
     * Hero from the last bindCharacter call; stays null until then. clearChildScene uses it to
     * rebind.
     */
    private Hero currentUnit;

    public TrainPopup()
    {
        super(79);
    }

    private TrainPopup bindCharacter(Hero unit, boolean resetRows)
    {
        currentUnit = unit;

        if (resetRows)
        {
            trainPanel.resetRows();
        }

        // The card shows the hero found for getTimerAValue, which can differ from the bound unit;
        // setInfo2 fills the panel from the bound unit itself.
        trainPanel.getIcon().setUnit(Hero.findByType(GameSession.getInstance().getTimerAValue()));
        trainPanel.setInfo2(unit);

        // The frame style is true only when the bound unit's id equals getTimerAValue, so the card
        // is marked when the two are the same hero.
        if (unit.getId() == GameSession.getInstance().getTimerAValue())
        {
            trainPanel.getIcon().setFrameStyle(true);
        } else
        {
            trainPanel.getIcon().setFrameStyle(false);
        }

        // Re-centres the title on the background's middle after each bind.
        UiFactory.centerXAll(background.getWidth() * 0.5f, messageText);

        // Every bind, including the rebind from clearChildScene, leaves the train button disabled.
        trainButtonGroup.setEnabled(false);

        return this;
    }

    /**
     * Public entry point that keeps the existing panel rows.
     */
    public TrainPopup bindCharacter(Hero unit)
    {
        return bindCharacter(unit, false);
    }

    @Override
    public void onClick(PressableSprite control)
    {
        // Reacts only to the close button; clicks on the train button do nothing in this method.
        if (control == primaryButton)
        {
            back();
        }
    }

    @Override
    protected void initUi()
    {
        background = createBigBackground();

        primaryButton = UiFactory.createToggle("b_close", "b_close_hold", background, this, this);
        // This centred position is temporary; after the train button is created, the button is
        // moved to the left of it.
        primaryButton.setPosition(background.getWidth() / 2 - primaryButton.getWidth() / 2, background.getHeight() - 30
                * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

        messageText = UiFactory.createText(RES.reset_level_title, FontCache.getFont("font80.fnt"), background, 0);
        messageText.setY(12 * RGame.SCALE_FACTOR);

        trainPanel = new CharacterInfoDisplay();

        IEntity statsBg = trainPanel.getRoot();
        background.attachChild(statsBg);

        CardView cardView = trainPanel.getIcon();
        background.attachChild(cardView);
        cardView.setPosition(60 * RGame.SCALE_FACTOR, 75 * RGame.SCALE_FACTOR);
        // Places the stats panel to the right of the card with a 99 scaled unit gap, 12 units
        // lower than the card's top.
        statsBg.setPosition(cardView.getX() + cardView.getWidth() + 99 * RGame.SCALE_FACTOR, cardView.getY() + 12
                * RGame.SCALE_FACTOR);

        // The value returned by setSecondaryButton is kept as trainButtonGroup, which
        // bindCharacter later disables.
        trainButtonGroup = setSecondaryButton(UiFactory.createToggle("b_train", "b_train_hold", background, this, this));
        trainButtonGroup.setPosition(background.getWidth() / 2 + 6 * RGame.SCALE_FACTOR, background.getHeight() - 30
                * RGame.SCALE_FACTOR - trainButtonGroup.getHeight() * 0.5f);
        primaryButton.setPosition(background.getWidth() / 2 - 6 * RGame.SCALE_FACTOR - primaryButton.getWidth(),
                background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);
    }

    @Override
    public void back()
    {
        // Ignores back requests while the close button is disabled.
        if (primaryButton.isEnabled())
        {
            super.back();
        }
    }

    @Override
    public void clearChildScene()
    {
        // Refreshes the card and panel with the stored hero, without resetting rows, before the
        // child scene is cleared.
        if (currentUnit != null)
        {
            bindCharacter(currentUnit, false);
        }
        super.clearChildScene();
    }
}
