/*
 * A shop dialog that lists claimable combo packs as pooled, paged cards and shows a bank note that
 * counts down to the next combo refresh. createLayer builds the shared pick callback, the note
 * with a one-second timer, and the card list backed by a CardAdapter. The adapter asks pickCard to
 * bind each card to a pack. enterScene refreshes the packs and runs the pick callback to rebuild
 * the list. getFocusManager wires controller focus between the cards and the back button, and
 * page-left and page-right return focus to the cards.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerEvent;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.gameplay.ComboPack;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.loadingtip.ComboPackGroup;
import com.zensarel.game.zombieage3.ui.card.BundleView;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.PageGrid;
import com.zensarel.game.zombieage3.utils.PooledCollection;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.call.Callback;

public class CardPickScene extends ShopTabsDialog implements ControllerInput
{
    /**
     * The note's width changes with its text, so it is re-anchored to the right edge after every
     * update.
     */
    private Text bankNoteText;

    PageGrid<BundleView> cardList;
    /**
     * Its target count is set by CardPickCallback. Cards created by it share pickCallback, which
     * therefore must exist before any card is made.
     */
    PooledCollection<BundleView> cardAdapter;

    Callback<ComboPack> pickCallback;
    /**
     * The pointer created when the card list is attached to the focus manager. The page callbacks
     * refocus on it.
     */
    Pointer actionControl;

    public CardPickScene() {
        super(81);
    }

    // The index i counts only the packs that are not skipped
    void pickCard(BundleView card, int i)
    {
        // Walks every pack in the group and maps the visible index i to a real child index. k
        // counts the skipped packs seen so far, so the first unskipped pack with j >= i + k is the
        // i-th unskipped one. Example: packs [A skipped, B, C] and i = 1. At j = 0, A is skipped
        // and k = 1. At j = 1, 1 >= 2 fails. At j = 2, 2 >= 2 holds, so the card gets C. If i is
        // past the last unskipped pack, the card is left unchanged.
        final ComboPackGroup packGroup = GameSession.getInstance().getDataManager().getComboPacks();
        final int pickedCount = packGroup.childCount();
        int k = 0;
        for (int j = 0; j < pickedCount; j++)
        {
            ComboPack pack = (ComboPack)packGroup.getChildAt(j);
            // A pack is skipped when exchangePrice2() is true or it has no fixed price.
            boolean skipped = pack.exchangePrice2() || !pack.hasFixedPrice();
            if (skipped) {
                k++;
                continue;
            }

            if (skipped == false && j >= i + k)
            {
                card.setBundle(pack, pickCallback);
                return;
            }
        }
    }

    final void updateBankNote()
    {
        final CountdownTimer timeout = GameSession.getInstance().getDataManager().getComboShop().getRefreshTimer();
        // With no refresh timer, or an inactive one, the plain bank note is shown instead of a
        // countdown.
        if (timeout == null || !timeout.isActive()) {
            TextUtils.setTextClamped(bankNoteText, RES.bank_note);
            keepOnScreenRight(bankNoteText);
            return;
        }
        // The remaining time is formatted on every one-second tick, so the displayed countdown
        // moves in whole-second steps.
        final String recNewTimeout = TimeFormat.formatDuration(timeout.getRemaining());

        TextUtils.setFormattedText(bankNoteText, RES.new_combo_in, recNewTimeout);
        keepOnScreenRight(bankNoteText);
    }

    @Override
    public FocusManager getFocusManager() {
        FocusManager fm = super.getFocusManager();

        ItemGroup cardCtrl = ItemGroup.create();
        // Attaching the card list returns the pointer that the page-left and page-right callbacks
        // later focus on, so it is stored in actionControl.
        actionControl = fm.attach(cardList, cardCtrl, false, true);

        GroupList groups = GroupList.create();
        groups.addGroup(cardCtrl);
        fm.addGroup(groups);

        // The card group is added before the back-button group, so the cards form the first focus
        // group.
        groups = GroupList.create();
        groups.addGroup(ItemGroup.create().addItem(Pointer.create(backButton)));
        fm.addGroup(groups);

        fm.addCallback(ControllerEvent.pageLeft(), new StateCallback(this, fm));
        fm.addCallback(ControllerEvent.pageRight(), new StatusCallback(this, fm));

        return fm;
    }

    @Override
    public void enterScene(boolean backNow, Callback<Void> onFinishedCallback)
    {
        // Packs are refreshed before the pick callback runs. With a null value the callback
        // rebuilds the list, or it switches to the bank scene when nothing is left unclaimed.
        // pickCallback stays null until createLayer has run.
        GameSession.getInstance().getDataManager().getComboPacks().refreshPacks();

        if (pickCallback != null)
        {
            pickCallback.onCallback(null);
        }

        updateBankNote();

        // Runs after updateBankNote, so the alignment uses the width of the text just set.
        alignRight(bankNoteText);

        super.enterScene(backNow, onFinishedCallback);
    }

    @Override
    public void back()
    {
        // getTransition() is used as a scene id. The value 20 is handled apart and shows scene 10
        // instead.
        if (getTransition() == 20) {
            SceneManager.showSceneById(10);
        } else {
            SceneManager.switchSceneById(getTransition(), true, null);
        }
    }

    @Override
    protected void createLayer()
    {
        // Created first because createCard hands this callback to every card, and enterScene only
        // rebuilds the list when it is non-null.
        pickCallback = new CardPickCallback(this);

        bankNoteText = UiFactory.createText(RES.bank_note, 50, FontCache.getFont("sfont60.fnt"), this);
        // Right-aligns the note with a 24 * scale margin. Its Y centres the text vertically on
        // itemSpacing * scale.
        bankNoteText.setX(RGame.CAMERA_WIDTH - (bankNoteText.getWidth() + 24 * RGame.SCALE_FACTOR));
        bankNoteText.setY(itemSpacing * RGame.SCALE_FACTOR - bankNoteText.getHeight() * 0.5f);

        updateBankNote();

        // Timer handlers stop after one run unless reset. BankNoteTimer resets this one, so the
        // note refreshes every second for as long as the text entity is updated.
        bankNoteText.registerUpdateHandler(new TimerHandler(1, new BankNoteTimer(this)));

        final float itemWidth = 360 * RGame.SCALE_FACTOR;
        // Each card is 360 * scale wide and as tall as backgroundOffsetY. The highlight pointer
        // below uses the same size, so it covers exactly one card.
        final float itemHeight = backgroundOffsetY;

        cardAdapter = new CardAdapter(this, itemWidth, itemHeight);

        cardList = createItemList(itemWidth, 2);
        cardList.setPages(cardAdapter);

        // Attach pointer
        ITextureRegion ptrRegion = UiFactory.createImageOrNull("rec2_hl.png");
        Pointer.attachCentered(cardList, ptrRegion, itemWidth, itemHeight);
    }
}
