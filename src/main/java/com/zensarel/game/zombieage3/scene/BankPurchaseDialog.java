/*
 * Popup with scene id 31 that shows two numbered lines of text, an ItemPanel filled from the
 * session's goal list, and one or two buttons. initUi builds the texts, the panel and both toggle
 * buttons, all hidden and disabled. enterScene then picks bank mode when the first-purchase data
 * has no multiplier: a close button beside a bank button, or else a single centered okay button.
 * onEnterFinished shows and enables the buttons and onResume hides them again, so back() does
 * nothing until the enter animation has finished. Pressing the bank button closes the popup and
 * switches to BankScene, giving it the current scene's id as its transition.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.ItemPanel;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;
import org.andengine.util.call.Callback;

public class BankPurchaseDialog extends BasePopup {

    /**
     * Goal panel, created in initUi and refilled with the session's goals on each enterScene.
     */
    private ItemPanel purchaseList;
    /**
     * True while the secondary (bank) button is part of the layout; read by enterScene, onResume
     * and onEnterFinished.
     */
    private boolean bankMode;

    public BankPurchaseDialog() {
        super(31, false, RGame.SCALE_FACTOR * 576, RES.firstpurchase_header,
                RES.firstpurchase_header.length());
    }

    /**
     * Lays out the buttons for one mode and swaps their images. The secondary button's visibility
     * follows the mode, but it is always left disabled here; onEnterFinished enables it. Outside
     * bank mode the secondary button keeps its old position and stays invisible. Returns this for
     * chaining.
     */
    private BankPurchaseDialog setBankMode(boolean ban) {
        secondaryButton.setVisible(ban);
        secondaryButton.setEnabled(false);

        bankMode = ban;

        if (bankMode) {
            secondaryButton.setPosition(
                    background.getWidth() / 2.0f + RGame.SCALE_FACTOR * 6,
                    background.getHeight() - RGame.SCALE_FACTOR * 30 - secondaryButton.getHeight()
                            * 0.5f);

            primaryButton.setPosition(
                    background.getWidth() / 2.0f - RGame.SCALE_FACTOR * 6
                            - primaryButton.getWidth(),
                    background.getHeight() - RGame.SCALE_FACTOR * 30
                            - primaryButton.getHeight() * 0.5f);

            primaryButton.setRegions(UiFactory.createImageOrNull("b_close.png"),
                    UiFactory.createImageOrNull("b_close_hold.png"));
            secondaryButton.setRegions(UiFactory.createImageOrNull("b_bank.png"),
                    UiFactory.createImageOrNull("b_bank_hold.png"));

        } else {

            primaryButton.setPosition(
                    background.getWidth() / 2.0f - primaryButton.getWidth() / 2.0f,
                    background.getHeight() - RGame.SCALE_FACTOR * 30
                            - primaryButton.getHeight() * 0.5f);

            primaryButton.setRegions(UiFactory.createImageOrNull("b_okay.png"),
                    UiFactory.createImageOrNull("b_okay_hold.png"));
        }
        return this;
    }

    @Override
    public void onClick(PressableSprite clicked) {
        // Clicks are ignored while the primary button still has an entity modifier running.
        if (primaryButton.getEntityModifierCount() > 0) {
            return;
        }

        if (clicked == primaryButton) {
            back();
        } else if (clicked == secondaryButton) {
            // Close this popup first, then read the current scene's id and hand it to the bank as
            // its transition.
            back();

            BankScene bank = SceneManager.findSceneByClass(BankScene.class);
            bank.setTransition(SceneManager.getCurrentScene2().getSceneId());

            SceneManager.switchScene(bank, false, null);
        }
    }

    @Override
    public void enterScene(boolean animated, Callback<Void> callback) {
        super.enterScene(animated, callback);

        // The mode is applied after the base enterScene: bank mode when the first purchase has no
        // multiplier.
        setBankMode(!GameSession.getInstance().getDataManager().getFirstPurchase().hasMultiplier());

        purchaseList.setGoals(GameSession.getInstance().getGoalList());

        // Controller focus starts on the bank button in bank mode and on the primary button
        // otherwise.
        ControllerMapManager.getInstance().getController(getSceneId())
                .focusOnData(bankMode ? secondaryButton : primaryButton);
    }

    @Override
    protected void initUi() {
        IFont font50 = FontCache.getFont("font50.fnt");

        Text textPurchase_desc = UiFactory.createText(
                TextUtils.format("1. %s", RES.firstpurchase_content2), font50,
                shadowEntity, 0);
        textPurchase_desc.setY(60 * RGame.SCALE_FACTOR);

        // The run of spaces before "100" leaves room for the cash icon placed below.
        String ttt = TextUtils.format("2. %s",
                "receive a bonus package worth       100 for free");
        Text tx = UiFactory.createText(ttt, font50, shadowEntity, 0);
        tx.setY(90 * RGame.SCALE_FACTOR);
        // The icon is a child of the second line, so its coordinates are relative to that text.
        Sprite x2 = UiFactory.createSprite("i_cash2", tx);
        // Fallback position, kept when "100" is not found after the start of the string.
        x2.setPosition(320 * RGame.SCALE_FACTOR, -1.5f * RGame.SCALE_FACTOR);
        // Place the cash icon in the gap right before the amount
        int x = ttt.indexOf("100");
        // indexOf gives -1 when "100" is absent and 0 only when the string starts with it; in both
        // cases the fallback x stays.
        if (x > 0) {
            // Let m be the measured width of the text before "100", which is where the number
            // starts. Then x = m - icon width + 4 scaled units, so the icon's right edge lands 4
            // units past the start of the number.
            x2.setX(FontUtils.measureText(tx.getFont(),
                    ttt.subSequence(0, x))
                    - x2.getWidthScaled() + 4 * RGame.SCALE_FACTOR);
        }

        // Both lines are centered on the background's horizontal midpoint.
        UiFactory.centerXAll(background.getWidth() * 0.5f, new RectangularShape[]{textPurchase_desc, tx});

        purchaseList = new ItemPanel(this);
        shadowEntity.attachChild(purchaseList);
        float x1 = 129 * RGame.SCALE_FACTOR;
        // y1 holds the horizontal offset that centers one slot width in the background, and x1 the
        // 129-unit vertical offset; setPosition takes them in that order.
        float y1 = (background.getWidth() - purchaseList.getSlotWidth()) * 0.5f;
        purchaseList.setPosition(y1, x1);

        // Both toggles send their clicks to this popup's onClick.
        primaryButton = UiFactory.createToggle("b_close.png", "b_close_hold.png", shadowEntity,
                this, this);

        // Starts with the "more" images; setBankMode replaces them with the bank images.
        secondaryButton = UiFactory.createToggle("b_more.png", "b_more_hold.png", shadowEntity,
                this, this);
        secondaryButton.setPosition(
                background.getWidth() / 2.0f + RGame.SCALE_FACTOR * 6,
                background.getHeight() - 30 * RGame.SCALE_FACTOR
                        - secondaryButton.getHeight() * 0.5f);

        primaryButton.setPosition(
                background.getWidth() / 2.0f - RGame.SCALE_FACTOR * 6
                        - primaryButton.getWidth(),
                background.getHeight() - 30 * RGame.SCALE_FACTOR
                        - primaryButton.getHeight() * 0.5f);

        // Both buttons start hidden and untouchable. onEnterFinished enables the primary button, and
        // the secondary button only in bank mode.
        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);
        secondaryButton.setVisible(false);
        secondaryButton.setEnabled(false);

        // Start in the single-button layout; enterScene re-applies the real mode.
        setBankMode(false);
    }

    @Override
    public void back() {
        // Back works only while the primary button is enabled, that is, after onEnterFinished and
        // before the next onResume.
        if (primaryButton.isEnabled()) {
            super.back();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);
        // Outside bank mode the secondary button is already invisible and disabled from
        // setBankMode.
        if (bankMode) {
            secondaryButton.setVisible(false);
            secondaryButton.setEnabled(false);
        }
    }

    @Override
    public void onEnterFinished() {
        super.onEnterFinished();

        primaryButton.setVisible(true);
        primaryButton.setEnabled(true);
        if (bankMode) {
            secondaryButton.setVisible(true);
            secondaryButton.setEnabled(true);
        }
    }
}
