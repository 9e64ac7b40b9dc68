/*
 * Shows a timed bank promotion that offers two premium purchase packs, with a red label counting
 * down the promotion that ends first. setData must run after initUi has built the cards. It fills
 * both cards, picks the pack whose timer is watched, and picks the header text from the minutes
 * left. Each frame, onManagedUpdate refreshes the label and asks to close once that timer runs
 * out. The close and more buttons stay hidden and disabled from onResume until onEnterFinished,
 * and back() does nothing while close is disabled.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.hud.StackedTextLabel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.ui.card.PurchaseItem;
import com.zensarel.game.zombieage3.utils.CountdownTimer2;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;

public class BankPromotionPopup extends BasePopup {

    /**
     * setData fills bankTwo from its first argument and bankOne from its second, and the focus
     * group lists bankTwo's buy button first.
     */
    private PurchaseItem bankOne;
    private PurchaseItem bankTwo;
    private StackedTextLabel redLabel;
    /**
     * Data of the pack whose bonus timer drives the red label and the closing of the popup.
     */
    private com.zensarel.game.zombieage3.gameplay.PurchaseItem promoHolder;
    private boolean promoActive;
    /**
     * The larger discount percent of the two packs, shown both in the red label and in the note
     * text.
     */
    private int maxDiscount;
    private Text noteText;

    private ToggleSprite moreButton;
    /**
     * When false, onResume and onEnterFinished leave the more button alone.
     */
    private boolean expanded;

    public BankPromotionPopup() {
        super(68);
    }

    /**
     * Acts only when a promotion is watched and its timer exists: while time remains it shows the
     * discount and the time text, and otherwise it requests back(), which has no effect until the
     * close button is enabled.
     */
    private void updatePromoLabel() {
        if (promoActive && promoHolder != null) {
            CountdownTimer2 promotion = promoHolder.getBonusTimer();
            if (promotion != null) {
                long remaining = promotion.getRemainingTime();
                if (remaining > 0) {
                    redLabel.setVisible(true);
                    redLabel.setLabels(TextUtils.format(RES.percentage_display1, maxDiscount),
                            promotion.getTimeText());
                } else {
                    back();
                }
            }
        }
    }

    @Override
    public FocusManager getFocusManager() {
        // Inserts a group holding the two buy buttons, bankTwo then bankOne, at index 0 of the
        // base manager's first group, so the cards come ahead of that group's other entries.
        FocusManager pointer = super.getFocusManager();

        ItemGroup group = ItemGroup.create().addItem(Pointer.create(bankTwo.getBuyButton()))
                .addItem(Pointer.create(bankOne.getBuyButton()));

        pointer.getGroup(0).insertGroup(0, group);

        return pointer;
    }


    public BankPromotionPopup setData(com.zensarel.game.zombieage3.gameplay.PurchaseItem bankOneData,
                                      com.zensarel.game.zombieage3.gameplay.PurchaseItem bankTwoData) {
        // Expanded shows the more button but leaves it disabled. onEnterFinished enables it.
        setExpanded(true);

        bankTwo.setData(bankOneData);
        bankOne.setData(bankTwoData);

        // If the bankTwo card is hidden after getting its data, bankOne is centred alone and
        // bankTwo is moved to x equal to the camera width.
        if (bankTwo.isVisible()) {
            UiFactory.arrangeRow(background.getWidth(), 20.0F * RGame.SCALE_FACTOR, bankTwo, bankOne);
        } else {
            bankTwo.setX(RGame.CAMERA_WIDTH);
            bankOne.setX(background.getWidth() * 0.5f - bankOne.getBoundsWidth() * 0.5f);
        }

        maxDiscount = bankOneData.getDiscountPercent();

        // Keeps the larger of the two discounts, e.g. 30 and 50 give 50.
        if (bankTwoData.getDiscountPercent() > maxDiscount) {
            maxDiscount = bankTwoData.getDiscountPercent();
        }

        // A pack with no bonus timer counts as 0 ms, the same as an ended promotion.
        long t1 = 0;
        long t2 = 0;

        CountdownTimer2 countdown1 = bankOneData.getBonusTimer();
        if (countdown1 != null) {
            t1 = countdown1.getRemainingTime();
        }

        CountdownTimer2 countdown2 = bankTwoData.getBonusTimer();
        if (countdown2 != null) {
            t2 = countdown2.getRemainingTime();
        }

        // pick the pack whose promotion ends first, skipping one that has already ended
        long t = 0;
        if (t1 > t2) {
            t = t2;
            promoHolder = bankTwoData;
        } else {
            t = t1;
            promoHolder = bankOneData;
        }

        // Example: t1 = 300000 and t2 = 120000 pick pack two with t = 120000. If t2 is 0 instead,
        // this block and the next switch back to pack one with t1. When both are 0, pack one is
        // kept with t = 0.
        if (t1 <= 0) {
            t = t2;
            promoHolder = bankTwoData;
        }

        if (t2 <= 0) {
            t = t1;
            promoHolder = bankOneData;
        }

        DebugLog.logInfo("BankPromotion::setData() - t = ", t);
        DebugLog.logInfo("BankPromotion::setData() - mUpdatePack.getDiscount() = ", promoHolder.getBonusTimer());

        CountdownTimer2 promotion = promoHolder.getBonusTimer();
        // This check only decides whether the note text is filled with the discount.
        if (promotion != null && promotion.getRemainingTime() > 0) {
            promoActive = true;
        } else {
            promoActive = false;
        }

        if (promoActive) {
            TextUtils.setFormattedText(noteText, RES.promotion_bank_note, Math.abs(maxDiscount));
            UiFactory.centerXAll(background.getWidth() * 0.5f, noteText);
        }

        // Set to true before updatePromoLabel whatever the check above found, so the label shows
        // if the chosen timer still has time, and back() is requested if it has none.
        promoActive = true;

        updatePromoLabel();

        // Integer division truncates, e.g. 599999 ms gives 9 minutes.
        final long minutes = t / (60 * 1000);

        // Example: 4 minutes gives header3. At 7 minutes, a 60 percent discount gives header3 and
        // a 40 percent discount gives header2. 10 minutes or more give header1.
        if (minutes < 5 || (minutes < 10 && promoHolder.getDiscountPercent() > 50)) {
            TextUtils.setTextClamped(messageText, RES.promotion_bank_popup_header3);
            UiFactory.centerXAll(background.getWidth() * 0.5f, messageText);
        } else if (minutes < 10) {
            TextUtils.setTextClamped(messageText, RES.promotion_bank_popup_header2);
            UiFactory.centerXAll(background.getWidth() * 0.5f, messageText);
        } else {
            TextUtils.setTextClamped(messageText, RES.promotion_bank_popup_header1);
            UiFactory.centerXAll(background.getWidth() * 0.5f, messageText);
        }

        return this;
    }

    @Override
    public void onClick(PressableSprite b) {
        if (b == primaryButton) { // close

            back();

        } else if (b == moreButton) { // more

            // The more button first goes back, then opens BankScene and passes the current scene's
            // id to setTransition.
            back();

            BankScene shop = SceneManager.findSceneByClass(BankScene.class);
            shop.setTransition(SceneManager.getCurrentScene2().getSceneId());

            SceneManager.switchScene(shop, false, null);
        }
    }

    /**
     * Expanded places close and more side by side, 6 scaled units either side of the centre.
     * Collapsed centres the close button alone and hides more.
     */
    public void setExpanded(boolean b) {
        moreButton.setVisible(b);
        moreButton.setEnabled(!b);

        expanded = b;

        if (expanded) {
            moreButton.setPosition(background.getWidth() / 2 + RGame.SCALE_FACTOR * 6.0F, background.getHeight() - RGame.SCALE_FACTOR * 30.0F
                    - moreButton.getHeight() * 0.5f);
            primaryButton.setPosition(background.getWidth() / 2 - RGame.SCALE_FACTOR * 6.0F - primaryButton.getWidth(),
                    background.getHeight() - RGame.SCALE_FACTOR * 30.0F - primaryButton.getHeight() * 0.5f);
        } else {
            primaryButton.setPosition(background.getWidth() / 2 - primaryButton.getWidth() / 2, background.getHeight()
                    - RGame.SCALE_FACTOR * 30.0F - primaryButton.getHeight() * 0.5f);
        }
    }

    @Override
    protected void initUi() {
        IFont font1 = FontCache.getFont("font70.fnt");
        IFont font2 = FontCache.getFont("font50.fnt");
        IFont font3 = FontCache.getFont("font40.fnt");

        background = createBigBackground();

        messageText = UiFactory.createText(RES.promotion_bank_popup_header3, 50, FontCache.getFont("font80.fnt"), background, 0);
        messageText.setText(RES.promotion_bank_popup_header3);
        messageText.setY(12.0F * RGame.SCALE_FACTOR);
        UiFactory.centerXAll(background.getWidth() * 0.5f, messageText);

        bankOne = PurchaseItem.createPremium(this);
        bankTwo = PurchaseItem.createPremium(this);

        background.attachChild(bankOne);
        background.attachChild(bankTwo);

        // One CloseCallback instance serves as the listener for both cards.
        CloseCallback handler = new CloseCallback(this);

        bankOne.setListener(handler);
        bankTwo.setListener(handler);

        UiFactory.setYAll(90.0F * RGame.SCALE_FACTOR, bankOne, bankTwo);

        UiFactory.arrangeRow(background.getWidth(), 20.0F * RGame.SCALE_FACTOR, bankOne, bankTwo);

        // -------------

        primaryButton = UiFactory.createToggle("b_close.png", "b_close_hold.png", background, this, this);
        moreButton = setSecondaryButton(UiFactory.createToggle("b_more.png", "b_more_hold.png", background, this, this));

        moreButton.setPosition(background.getWidth() / 2 + RGame.SCALE_FACTOR * 6.0F,
                background.getHeight() - 30.0F * RGame.SCALE_FACTOR - moreButton.getHeight() * 0.5f);
        primaryButton.setPosition(background.getWidth() / 2 - RGame.SCALE_FACTOR * 6.0F - primaryButton.getWidth(),
                background.getHeight() - 30.0F * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

        // Both buttons start hidden and disabled. They appear only when the show animation ends,
        // in onEnterFinished.
        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);
        moreButton.setVisible(false);
        moreButton.setEnabled(false);

        expanded = true;

        Sprite bottomNote = UiFactory.createSprite("bg_note", background);
        bottomNote.setWidth(background.getWidth());
        bottomNote.setY(251.0F * RGame.SCALE_FACTOR);

        noteText = UiFactory.createText(RES.note, 50, font1, bottomNote, 0);

        int langCode = RGame.getContext().getGameRef().getLanguage().getCode();

        // Vietnamese gets a Y offset of 6 scaled units. Every other language, Thai and Russian
        // included, gets 9.
        if (langCode == LanguageManager.Language.TH.getCode()) {
            noteText.setY(RGame.SCALE_FACTOR * 9);
        } else if (langCode == LanguageManager.Language.VI.getCode()) {
            noteText.setY(RGame.SCALE_FACTOR * 6);
        } else if (langCode == LanguageManager.Language.RU.getCode()) {
            noteText.setY(RGame.SCALE_FACTOR * 9);
        } else {
            noteText.setY(RGame.SCALE_FACTOR * 9);
        }

        redLabel = StackedTextLabel.createDouble("red_label_1", font2, font3, this, 0, RGame.SCALE_FACTOR * 85,
                RGame.SCALE_FACTOR * 40);
        UiFactory.alignTo(redLabel, background, 2);
    }

    @Override
    public void back() {
        // Back requests made while close is disabled are dropped, including those from
        // updatePromoLabel during the show animation.
        if (primaryButton.isEnabled()) {
            super.back();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);

        // The more button is reset only when expanded, so a collapsed popup keeps it hidden.
        if (expanded) {
            moreButton.setVisible(false);
            moreButton.setEnabled(false);
        }
    }

    @Override
    public void onEnterFinished() {
        super.onEnterFinished();
        primaryButton.setVisible(true);
        primaryButton.setEnabled(true);

        if (expanded) {
            moreButton.setVisible(true);
            moreButton.setEnabled(true);
        }
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // Calls updatePromoLabel every frame, so the countdown text stays current and the popup
        // closes once the watched timer reaches 0.
        super.onManagedUpdate(pSecondsElapsed);

        updatePromoLabel();
    }
}
