/*
 * Shows the cash-pack shop as a paged card list and, on entry, scrolls to the buyable pack with
 * the largest discount. createLayer builds the card adapter, the list, its focus highlight and the
 * optional share toggles. enterScene then sizes the adapter from the shop's item count, attaches
 * it to the list on first use and resets the list before the superclass entry runs.
 * getFocusManager puts the list and the back button in separate focus rows and maps both shoulder
 * buttons to callbacks; it reads bankList and backButton, so createLayer must have run first.
 * bindItem fills one card from the shop item at its index.
 */
package com.zensarel.game.zombieage3.scene;

import static com.zensarel.game.fw.activity.RGame.CAMERA_WIDTH;
import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.zensarel.game.config.GameConfig;
import com.zensarel.game.controller.focus.ControllerEvent;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.core.DisplayMode;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.PurchaseItem;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.loadingtip.CashPackShop;
import com.zensarel.game.zombieage3.utils.PageGrid;
import com.zensarel.game.zombieage3.utils.PooledCollection;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class BankScene extends ShopTabsDialog implements
        ControllerInput {

    /**
     * Card list created in createLayer by createList; its pages come from bankAdapter once
     * refreshBankList attaches it.
     */
    PageGrid<com.zensarel.game.zombieage3.ui.card.PurchaseItem> bankList;
    /**
     * Focus pointer for the list returned by attach in getFocusManager; enterScene focuses it on
     * the TV layout.
     */
    Pointer bankController;
    /**
     * Card pool whose target count is set to the shop's item count on every refresh.
     */
    private PooledCollection<com.zensarel.game.zombieage3.ui.card.PurchaseItem> bankAdapter;

    public static void onBankUpdated(int bIdx, boolean ft) {
    }

    /**
     * Fills one card from the shop entry at the same index; the cast assumes each shop entry is a
     * gameplay PurchaseItem, and the index is used as given.
     */
    void bindItem(com.zensarel.game.zombieage3.ui.card.PurchaseItem bankItem, final int index) {
        PurchaseItem newItem = (PurchaseItem) GameSession
                .getInstance().getDataManager().getCashPackShop()
                .getItem(index);

        bankItem.setData(newItem);
    }

    private void refreshBankList() {
        int count = GameSession
                .getInstance().getDataManager().getCashPackShop().getItems().size;
        // The card count follows the shop size, so a shop holding 6 packs asks the pool for 6
        // cards.
        bankAdapter.setTargetCount(count);
        // The adapter is attached only when the list has no pages yet, so the first refresh wires
        // it and later refreshes reuse it.
        if (bankList.getPages() == null) {
            bankList.setPages(bankAdapter);
        }
        // Reset makes the list rebuild its pages from the count set just above.
        bankList.reset();
    }

    public BankScene() {
        super(29);
    }

    @Override
    public FocusManager getFocusManager() {
        FocusManager controller = super.getFocusManager();
        ItemGroup g = ItemGroup.create();
        // The returned pointer is kept so enterScene can move focus straight to the list; the
        // list's items go into group g.
        bankController = controller.attach(bankList, g, false, true);

        // The list row is added before the back-button row.
        controller.addGroup(GroupList.create().addGroup(g));

        controller.addGroup(GroupList.create().addGroup(
                ItemGroup.create().addItem(Pointer.create(backButton))));

        controller.addCallback(ControllerEvent.leftShoulder(),
                new DeferredActionCallback(this, controller));

        controller.addCallback(ControllerEvent.rightShoulder(),
                new DeferredRetryCallback(this, controller));

        return controller;
    }

    @Override
    public void enterScene(boolean playTransition, Callback<Void> callback) {
        // pendingRefresh and the list refresh are both set before the superclass entry, so the
        // list already holds the current count when the transition starts.
        pendingRefresh = true;
        clearEntityModifiers();
        this.refreshBankList();

        super.enterScene(playTransition, callback);

        // Both start at 0, so only a pack with a discount above 0 can win, and on a tie the
        // earlier index stays. With all packs buyable and discounts 0, 10, 25, 25, best ends as 2.
        int best = 0;
        int bestDis = 0;
        CashPackShop bank = GameSession.getInstance().getDataManager()
                .getCashPackShop();
        int itemCount = bank.getItemCount();

        // find the buyable pack with the highest discount
        for (int i = 0; i < itemCount; i++) {
            PurchaseItem item = (PurchaseItem) bank.getItem(i);

            if (item.canBuyNow() && item.getDiscountPercent() > bestDis) {
                bestDis = item.getDiscountPercent();
                best = i;
            }
        }

        // The list only scrolls when best is not 0; otherwise it stays where reset left it.
        if (best != 0) {
            // On the TV layout the controller first moves focus to the bank list. Otherwise the
            // list scrolls and the selector is hidden.
            if (DisplayMode.isLayoutTv()) {
                ControllerMapManager.getInstance()
                        .getController(getSceneId())
                        .focusOn(bankController);
                bankList.scrollToIndex(best);
            } else {
                bankList.scrollToIndex(best);
                bankList.hideSelector();
            }
        }
    }

    @Override
    public void back() {
        // Transition 20 leads to scene 10 via showSceneById; any other stored transition is
        // switched to directly.
        if (getTransition() == 20) {
            SceneManager.showSceneById(10);
        } else {
            SceneManager.switchSceneById(getTransition(), true, null);
        }
    }

    @Override
    protected void createLayer() {

        Text note = UiFactory.createText(RES.bank_note,
                FontCache.getFont("sfont60.fnt"), this);
        // The note is right-aligned 24 scaled pixels from the screen's right edge and centred
        // vertically on the itemSpacing line.
        note.setX(CAMERA_WIDTH - note.getWidth() - 24 * SCALE_FACTOR);
        note.setY(itemSpacing * SCALE_FACTOR - note.getHeight() * 0.5f);

        float bw = 240 * SCALE_FACTOR;
        float bh = this.backgroundOffsetY;

        // Cards are built at 240 scaled pixels wide by backgroundOffsetY tall, and the highlight below
        // uses the same size.
        bankAdapter = new ItemListAdapter(this, bw, bh);
        bankList = createList();

        // The highlight is centred on the list's focused card at the card size bw by bh.
        Pointer.attachCentered(bankList, UiFactory.createImageOrNull("rec1_hl.png"), bw,
                bh);
        // The share toggles are made only when sharing is enabled; both start at alpha 0, and the
        // second sits 24 scaled pixels left of the first at the same height.
        if (GameConfig.isShareEnabled()) {
            ToggleSprite twiSharing = UiFactory.createToggle("b_share",
                    "b_share_hold", this, this, new EmptyListener2(this));
            twiSharing.setPosition(CAMERA_WIDTH - 24 * SCALE_FACTOR
                    - twiSharing.getWidth(), 57 * SCALE_FACTOR);
            twiSharing.setAlpha(0);

            ToggleSprite fbSharing = UiFactory.createToggle("b_share",
                    "b_share_hold", this, this, new OwnerBoundListener(this));
            fbSharing.setPosition(twiSharing.getX() - 24 * SCALE_FACTOR
                    - fbSharing.getWidth(), 57 * SCALE_FACTOR);
            fbSharing.setAlpha(0);
        }

        // Re-sorts the children after all attachments so draw order follows their z-indices.
        sortChildren();
    }
}
