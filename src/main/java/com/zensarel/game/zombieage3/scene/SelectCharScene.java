/*
 * Lets the player choose backup characters from a paged list of FriendCard items. createLayer
 * builds the list, its card pool, the counter text and, off television, the share button.
 * enterScene calls refreshCards, which sizes the pool with refreshCardQuantity and then fills the
 * first slotCount cards with refreshCardStates. slotCount is shared between the two, so quantity
 * must be refreshed before states. onClick sends clicks by sprite tag to sign-in, a friends fetch,
 * a paid speed-up, a paid slot unlock or a selection toggle, and charges coins through GameSession
 * where a price applies.
 */
package com.zensarel.game.zombieage3.scene;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.zensarel.game.controller.focus.ControllerEvent;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.DisplayMode;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FacebookUtil;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.UpgradableItem;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.loadingtip.BackUpGroup;
import com.zensarel.game.zombieage3.loadingtip.InfoData;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.ui.card.FriendCard;
import com.zensarel.game.zombieage3.utils.EventTracking;
import com.zensarel.game.zombieage3.utils.FBFriendManager;
import com.zensarel.game.zombieage3.utils.PageGrid;
import com.zensarel.game.zombieage3.utils.PooledCollection;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.SttInfo;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class SelectCharScene extends TabbedScene2 implements ControllerInput {
    /**
     * Mode for setMode that hides the three tabs and turns the share button into a ready button
     * that opens the game scene.
     */
    public static final int FLAG_ON = 1;

    /**
     * Default mode, set in createLayer; it shows the tabs and the normal share images.
     */
    private static final int FLAG_OFF = 0;

    /**
     * Paged card list whose pool is the CharCardAdapter installed in createLayer; both controller
     * callbacks read its swipe lock.
     */
    PageGrid<FriendCard> cardList;
    /**
     * Focus pointer for the card list, reassigned on every getFocusManager call; confirm and
     * cancel move focus back to it.
     */
    Pointer slotController;

    /**
     * Set by SlotSelectedCallback after the friends dialog returns, and cleared in enterScene and
     * goBack; while it is set, goBack may return to lastTag instead of the transition scene.
     */
    boolean refreshPending;

    /**
     * Number of leading cards that hold backups. refreshCardStates loads exactly this many, and
     * every branch of refreshCardQuantity sizes the pool to at least this value.
     */
    private int slotCount;
    /**
     * List container X, saved at the start of each click and put back after a slot unlock, whose
     * refresh calls cardList.reset().
     */
    private float scrollX;
    /**
     * Counter text for active backups over total slots; updateFriendCount fills it.
     */
    private Text counterText;

    /**
     * SlotSelectedCallback handed to the network wait dialog for the friends fetch.
     */
    private Callback<Integer> reloadCallback;
    /**
     * Null on television displays; getFocusManager and setMode both check for null before using
     * it.
     */
    private ToggleSprite shareButton;
    /**
     * Package-private so the listeners and callbacks can post work with runOnUiThread.
     */
    MainActivity activity;
    /**
     * Current FLAG_ON or FLAG_OFF; setMode compares against it and returns early on a repeated
     * value.
     */
    private int mode;

    public SelectCharScene(MainActivity activity) {
        // Scene id 23, the same id onClick passes to OutOfCashDialog.showSceneById.
        super(23);
        this.activity = activity;
    }

    /**
     * Sizes the card pool and sets the trailing card's state. The backup branch runs only when the
     * InfoData balance is zero or less and the user is logged in. Otherwise slotCount comes from
     * getVipBackUpCount() and the extra card gets state 2. Example: 3 active backups with 4 usable
     * slots gives slotCount 3 and 4 cards, the last in state 5.
     */
    private void refreshCardQuantity() {
        if (GameSession.getInstance().getDataManager().getInfoData().getPendingReward() <= 0
                && FacebookUtil.getInstance().isLoggedIn()) {
            BackUpGroup backUps = GameSession.getInstance().getDataManager()
                    .getBackUpGroup();
            int totalBackUpAvai = backUps.countActive();
            int maxSlotUnlocked = backUps.getUsableCount();

            // isMaxSlot is true once the usable count reaches the threshold for the top rank. Both
            // outer branches treat totalBackUpAvai <= maxSlotUnlocked the same way; they differ
            // only when there are more active backups than usable slots.
            boolean isMaxSlot = GameSession.getLevelThreshold(GameSession
                    .getMaxRank()) <= maxSlotUnlocked;

            DebugLog.logInfo(
                    "SelectCharScene::updateCardQuantity() - isMaxSlot = ",
                    isMaxSlot,
                    "maxSlotUnlocked",
                    maxSlotUnlocked,
                    "totalBackUpAvai",
                    totalBackUpAvai
            );
            
            DebugLog.logInfo("SelectCharScene::updatecardQuantity() - GameData.getMaxSupportSlots(GameConstants.MAX_RANK) = ", GameSession.getLevelThreshold(GameSession.getMaxRank()));

            PooledCollection<FriendCard> cards = cardList.getPages();
            if (isMaxSlot) {
                if (totalBackUpAvai <= maxSlotUnlocked) {
                    slotCount = totalBackUpAvai;
                    cards.setTargetCount(totalBackUpAvai + 1);
                    // setTargetCount must come first, because size() - 1 has to point at the card
                    // after the resize.
                    cards.getItem(cards.size() - 1).setState3(5);
                } else {
                    slotCount = maxSlotUnlocked;
                    cards.setTargetCount(maxSlotUnlocked);
                }
            } else {
                if (totalBackUpAvai <= maxSlotUnlocked) {
                    slotCount = totalBackUpAvai;
                    cards.setTargetCount(totalBackUpAvai + 1);
                    cards.getItem(cards.size() - 1).setState3(5);
                } else {
                    slotCount = maxSlotUnlocked;
                    cards.setTargetCount(maxSlotUnlocked + 1);
                    FriendCard unlockCard = cards.getItem(cards.size() - 1);
                    unlockCard.setState3(3);
                    unlockCard.setRoomLevel(maxSlotUnlocked + 1);
                }
            }

        } else {
            slotCount = GameSession.getVipBackUpCount();
            PooledCollection<FriendCard> cards = cardList.getPages();
            cards.setTargetCount(slotCount + 1);
            cards.getItem(cards.size() - 1).setState3(2);
        }

        cardList.reset();

        int count = cardList.getPages().size();
        for (int i = 0; i < count; i++) {
            cardList.getPages().getItem(i).isSelectionValid();
        }

        // The counter is updated only after the pool is resized and each card has been checked.
        updateFriendCount(slotCount);

        DebugLog.logInfo("SelectCharScene::updateCardQuantity() - adapter.getCount() = ", cardList.getPages().size());
    }

    /**
     * Searches the whole pool in order for the card whose action button is the target. Returns
     * null when no card matches, and onClick checks for null before using the card.
     */
    private FriendCard findCardByEntity(IEntity target) {
        PooledCollection<FriendCard> cards = cardList.getPages();
        int count = cards.size();
        for (int i = 0; i < count; i++) {
            FriendCard temp = cards.getItem(i);
            if (temp.isActionButton(target)) {
                return temp;
            }
        }

        return null;
    }

    /**
     * Stores the backup's id as the group's selected index and saves the group at once;
     * refreshCardStates later compares ids against it to mark the selected card.
     */
    private void selectBackup(UpgradableItem backUp) {
        DebugLog.logInfo("SelectCharScene::selectBackup() -pData.getName() = ", backUp.getDataText());
        BackUpGroup dataGroup = GameSession.getInstance().getDataManager().getBackUpGroup();
        dataGroup.setSelectedIndex(backUp.getId());
        dataGroup.save();
    }

    /**
     * Builds one ACTION_SEND text intent for each installed activity whose lowercased package is
     * in packageToShare, then opens a chooser with the first intent as its main target and the
     * rest as extra initial intents. Example: if two listed apps are installed, the chooser gets
     * one main intent and one initial intent.
     */
    void shareToApps(List<String> packageToShare, String shareBody,
                     String subject) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent shareIntent;
        try {
            shareIntent = new Intent(Intent.ACTION_SEND);
            // This template intent only serves the query for activities that accept plain-text
            // sends.
            shareIntent.setType("text/plain");

            PackageManager pm = RGame.getContext().getPackageManager();
            List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo info : resInfos) {
                    // A fresh intent is built for each match, because each one gets its own target
                    // package.
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    if (packageToShare.contains(info.activityInfo.packageName.toLowerCase())) {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        shareIntent.setPackage(info.activityInfo.packageName.toLowerCase());
                        targetedShareIntents.add(shareIntent);
                    }
                }
                // If no listed app matched, remove(0) throws IndexOutOfBoundsException on the
                // empty list. The catch below prints it, and no chooser starts.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Using");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                RGame.getContext().startActivity(chooserIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Calls cancelUpgrade on the backup and then reloads every card so the change shows. Tag 1003
     * calls this only after the price has been paid.
     */
    private void applyBackup(UpgradableItem backUp) {
        backUp.cancelUpgrade();
        refreshCardStates();
    }

    /**
     * Counter shows active backups over the larger of getThresholdForLevel and the group balance.
     * Example: 2 active, max 4, balance 3 shows 2 and 4.
     */
    private void updateFriendCount(int slotAvai) {
        int totalSlots = Math.max(GameSession.getInstance().getThresholdForLevel(),
                GameSession.getInstance().getDataManager().getBackUpGroup()
                        .getVipSlotCount());
        int slotActive = GameSession.getInstance().getDataManager()
                .getBackUpGroup().countActive();

        TextUtils.setFormattedText(counterText,
                RES.friend_number, slotActive, totalSlots);

        // slotAvai, the slotCount from refreshCardQuantity, is only passed to
        // SttInfo.notifyLevelStart; the counter text does not use it.
        SttInfo.notifyLevelStart(slotAvai);

        FriendCard unlockSlots = findCardByEntity(counterText);
    }

    /**
     * Entries are lowercase because shareToApps lowercases each resolved package name before
     * calling contains.
     */
    final List<String> getSharePackages() {
        List<String> sharePackageList = new ArrayList<String>();
        sharePackageList.add("com.facebook.katana");
        sharePackageList.add("com.twitter.android"); // twitter
        sharePackageList.add("com.google.android.gm"); // gmail
        sharePackageList.add("com.google.android.apps.plus"); // Google+
        return sharePackageList;
    }

    /**
     * If getScene throws, the scene counts as not ready and nothing is refreshed. Otherwise any
     * child scene is closed first, and quantity is refreshed before states because
     * refreshCardStates indexes the first slotCount cards.
     */
    final void refreshCards() {
        boolean visible;
        try {
            // Only an exception counts as not visible; a null return from getScene still counts as
            // visible.
            activity.getEngine().getScene();
            visible = true;
        } catch (Exception e) {
            visible = false;
        }
        if (visible) {
            if (this.hasChildScene()) {
                this.clearChildScene();
            }
            this.refreshCardQuantity();
            this.refreshCardStates();
        }
    }

    /**
     * Clears the selection by saving a null index; onClick uses this when the already-selected
     * card is clicked again.
     */
    private void removeBackUp() {
        DebugLog.logInfo("SelectCharScene::removeBackUp()");
        BackUpGroup dataGroup = GameSession.getInstance().getDataManager().getBackUpGroup();
        dataGroup.setSelectedIndex(null);
        dataGroup.save();
    }

    /**
     * With a current, unexpired access token, the friend invite opens right away. Without one, a
     * login starts on the UI thread, unless FacebookUtil reports that a login already succeeded;
     * in that case nothing happens.
     */
    private void ensureSignedIn() {
        if (AccessToken.getCurrentAccessToken() != null
                && !AccessToken.getCurrentAccessToken().isExpired()) {
            FacebookUtil.getInstance().inviteFriends();
        } else if (!FacebookUtil.getInstance().isLoginSucceeded()) {
            activity.runOnUiThread(new SignInRunnable(this));
        }
    }

    /**
     * Transition 20 always goes to scene 10. In other cases a pending refresh is used up, and if
     * lastTag is 50, 46 or 47 that scene is shown; any other case shows the transition scene.
     * Example: refreshPending true and lastTag 46 clears the flag and opens scene 46.
     */
    private void goBack() {
        if (hasChildScene()) {
            clearChildScene();
        }

        if (getTransition() == 20) {
            SceneManager.showSceneById(10);
        } else {
            if (refreshPending) {
                // The flag is cleared before the lastTag check, so the next back press goes to the
                // transition scene.
                refreshPending = false;
                if (lastTag == 50
                        || lastTag == 46
                        || lastTag == 47) {
                    SceneManager.showSceneById(lastTag);
                    return;
                }
            }

            SceneManager.showSceneById(getTransition());
        }

    }

    /**
     * Loads the backup at each index below slotCount into the card at the same index, flagged as
     * selected when its id equals the selected backup's id. A null backup leaves its card
     * unchanged, and cards at or past slotCount are never touched here.
     */
    private void refreshCardStates() {
        BackUpGroup backUps = GameSession.getInstance().getDataManager().getBackUpGroup();
        UpgradableItem selected = backUps.getSelectedBackUp();
        PooledCollection<FriendCard> cards = cardList.getPages();

        for (int i = 0; i < slotCount; i++) {
            UpgradableItem backUp = backUps.getBackUp(i);
            if (backUp != null) {
                if (selected != null) {
                    cards.getItem(i).loadCharacter(backUp, selected.getId() == backUp.getId());
                } else {
                    cards.getItem(i).loadCharacter(backUp, false);
                }
            }
        }
    }

    /**
     * Adds two navigation groups to the inherited manager: first the card list through
     * slotController, then the back and share buttons. Confirm and cancel both return focus to the
     * list. Each call adds new groups and reassigns slotController.
     */
    @Override
    public FocusManager getFocusManager() {
        FocusManager controller = super.getFocusManager();

        ItemGroup groupControllerActionButton = ItemGroup.create();
        slotController = controller.attach(cardList, groupControllerActionButton, false, true);


        GroupList listButtonGroup = GroupList.create();
        listButtonGroup.addGroup(groupControllerActionButton);

        controller.addGroup(listButtonGroup);

        ItemGroup groupControllerActionShareButton = ItemGroup.create();

        groupControllerActionShareButton.addItem(Pointer
                .create(backButton));

        // The share button exists only off television, so this group may hold only the back
        // button.
        if (shareButton != null) {
            groupControllerActionShareButton.addItem(Pointer
                    .create(shareButton));
        }


        listButtonGroup = GroupList.create();
        listButtonGroup.addGroup(groupControllerActionShareButton);

        controller.addGroup(listButtonGroup);


        // confirm button pressed
        controller.addCallback(ControllerEvent.getConfirmEvent(),
                new FirstControllerCallback(this, controller));

        // cancel button pressed
        controller.addCallback(ControllerEvent.getCancelEvent(),
                new SecondControllerCallback(this, controller));
        return controller;
    }

    /**
     * The list's scroll position is saved before anything else, then the click is handled by
     * sprite tag; unknown tags go to the superclass.
     */
    @Override
    public void onClick(PressableSprite sprite) {
        scrollX = cardList.getContainer().getX();
        switch (sprite.getTag()) {
            case 1001:
                ensureSignedIn();
                break;
            case 1002:
                // Offline, the click does nothing. Online, the wait dialog is pushed over this
                // scene with reloadCallback, which refreshes the cards when the dialog reports a
                // result, and the login runs on the UI thread.
                if (EntityUtils.isNetworkAvailable(activity)) {
                    NetworkWaitDialog dialog = SceneManager.findSceneByClass(NetworkWaitDialog.class);
                    dialog.setPendingText(RES.network_getting_friends,
                            RES.network_take_awhile_to_get_friend);
                    dialog.startCountdown();
                    dialog.setResultCallback(reloadCallback);
                    dialog.pushScene(this, true, true, null);

                    activity.runOnUiThread(new FriendsRunnable(this));
                }
                break;
            case 1003:
                FriendCard card = findCardByEntity((IEntity) sprite);
                if (card != null) {
                    // syncItemStates returns the card's backup. Timestamp and price are read
                    // before applyBackup runs, so tracking gets the values from before the
                    // speed-up.
                    UpgradableItem pCh = card.syncItemStates();
                    long leftTime = pCh.getTimestamp();
                    int price = pCh.getCount();
                    // Zero or less means the cash balance covers the price. A positive value is the
                    // shortfall passed to OutOfCashDialog.
                    int spendStars = price - GameSession
                            .getInstance().getCashValue();

                    if (spendStars <= 0) {
                        GameSession.getInstance().addCoins(-price);
                    } else {
                        // Example: price 50 with cash 30 opens the dialog with 20 and charges
                        // nothing; the break skips the rest of the speed-up.
                        SceneManager.findSceneByClass(
                                OutOfCashDialog.class)
                                .setCashAmount(spendStars)
                                .showSceneById(23, false,
                                        null);
                        break;
                    }

                    applyBackup(pCh);

                    card.setState3(0);

                    EventTracking.onSpeedUp(pCh, leftTime, price);
                }
                break;
            case 1004:
                // The next slot is the usable count + 1, the room level the unlock card shows. The
                // slot count changes only when the charge goes through.
                int price = RewardCalculator.calcLevelBonus(GameSession.getInstance()
                        .getDataManager().getBackUpGroup().getUsableCount() + 1);
                int spendStars = price - GameSession.getInstance().getCashValue();
                if (spendStars <= 0) {
                    GameSession.getInstance().addCoins(-price);
                    // Read again after the charge; this is the same usable count + 1 that was
                    // priced, now stored as the VIP slot count.
                    int newSlots = GameSession.getInstance().getDataManager().getBackUpGroup()
                            .getUsableCount() + 1;
                    GameSession.getInstance().getDataManager().getBackUpGroup()
                            .setVipSlotCount(newSlots);
                    // Quantity is refreshed before states, in the same order refreshCards uses,
                    // and then the saved scroll is put back.
                    refreshCardQuantity();
                    refreshCardStates();
                    cardList.getContainer().setX(scrollX);
                } else {
                    SceneManager.findSceneByClass(OutOfCashDialog.class)
                            .setCashAmount(spendStars)
                            .showSceneById(23, false, null);
                }
                break;
            case 1005:
                card = findCardByEntity((IEntity) sprite);
                if (card != null) {
                    UpgradableItem pSelect = GameSession.getInstance()
                            .getDataManager().getBackUpGroup()
                            .getSelectedBackUp();
                    UpgradableItem pCh = card.syncItemStates();

                    // Clicking the card of the selected backup clears the selection; any other
                    // card becomes the selection. Ids decide, not object identity.
                    if (pSelect != null && pSelect.getId() == pCh.getId()) {
                        removeBackUp();
                    } else {
                        selectBackup(pCh);
                    }
                    refreshCardStates();
                }
                break;
            default:
                super.onClick(sprite);
                break;
        }
    }

    /**
     * refreshPending is cleared before refreshing, so a flag left from an earlier visit cannot
     * redirect goBack. The superclass is always told pushed is true, whatever the caller passed.
     */
    @Override
    public void enterScene(boolean pushed, Callback<Void> finishCallback) {
        DebugLog.logError("SelectCharScene::onShow()");
        refreshPending = false;
        this.refreshCards();

        EntityUtils.setEntityVisible(counterText, true);
        super.enterScene(true, finishCallback);
    }

    @Override
    public void back() {
        goBack();
    }

    /**
     * mode starts at FLAG_OFF here, so setMode(FLAG_OFF) on a new scene returns without changing
     * anything.
     */
    @Override
    protected void createLayer() {
        mode = FLAG_OFF;

        // Card width scales with SCALE_FACTOR; example: at 1.5 each card is 360 wide.
        float cardW = 240.0F * RGame.SCALE_FACTOR;
        // Card height follows backgroundOffsetY so the cards fill the content area.
        float cardH = backgroundOffsetY;
        CharCardAdapter adapter = new CharCardAdapter(this, cardW, cardH);
        cardList = createList();

        // The highlight image is centered on the list at the size of one card.
        Pointer.attachCentered(cardList, UiFactory.createImageOrNull("rec1_hl.png"), cardW, cardH);

        // Starting slotCount before any refreshCardQuantity; enterScene computes it again through
        // refreshCards.
        slotCount = GameSession.getVipBackUpCount();

        // Created empty, with room for RES.goals_next_in's length plus 15 characters;
        // updateFriendCount later fills it through setFormattedText.
        counterText = UiFactory.createText("", RES.goals_next_in.length() + 15,
                FontCache.getFont("sfont60.fnt"), this);
        counterText.setX(RGame.CAMERA_WIDTH - 180.0F * RGame.SCALE_FACTOR);
        counterText.setY(81.0F * RGame.SCALE_FACTOR
                - counterText.getHeight() * 0.5f);

        // The adapter is installed before reset so the list is built from this pool.
        cardList.setPages(adapter);
        cardList.reset();

        reloadCallback = new SlotSelectedCallback(
                this);
        if (!DisplayMode.isTelevision()) {
            shareButton = UiFactory.createToggle("b_share", "b_share_hold", this, this, null);
            // The button's right edge sits 24 scaled units in from the right, and it is centered
            // 30 scaled units above the bottom.
            shareButton.setPosition(RGame.CAMERA_WIDTH - 24.0F * RGame.SCALE_FACTOR - shareButton.getWidth(), RGame.CAMERA_HEIGHT - 30.0F * RGame.SCALE_FACTOR - shareButton.getHeight() * 0.5f);
            shareButton.setListener(new ShareClickListener(
                    this));
        }
        sortChildren(true);

    }

    /**
     * Returns at once when the mode is unchanged. FLAG_ON hides the hero, gun and boost tabs, sets
     * their badges to zero, and gives the share button the ready images with a
     * ShareDialogListener. Any other value shows the tabs again and puts back the share images
     * with no listener. Returns this so calls can be chained.
     */
    public SelectCharScene setMode(int mode) {
        if (this.mode == mode)
            return this;

        this.mode = mode;
        if (mode == FLAG_ON) {
            heroTab.setVisible(false);
            gunTab.setVisible(false);
            boostTab.setVisible(false);

            heroTab.updateBadge(0);
            gunTab.updateBadge(0);
            boostTab.updateBadge(0);

            layoutTabs();

            if (shareButton != null) {
                shareButton.setRegions(UiFactory.createImageOrNull("b_ready"), UiFactory.createImageOrNull("b_ready_hold"));
                shareButton.setListener(new ShareDialogListener(this));
            }

        } else {
            heroTab.setVisible(true);
            gunTab.setVisible(true);
            boostTab.setVisible(true);

            layoutTabs();

            if (shareButton != null) {
                shareButton.setRegions(UiFactory.createImageOrNull("b_share"), UiFactory.createImageOrNull("b_share_hold"));
                shareButton.setListener((PressableSprite.ClickListener) null);
            }


        }

        return this;
    }

    /**
     * Each frame the scene moves so its top-left follows the camera's visible area; example:
     * camera center X 640 with width 1280 puts X at 0.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        Camera camera = RGame.getContext().getCamera();
        this.setPosition(camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5F,
                camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5F);
        super.onManagedUpdate(pSecondsElapsed);
    }

    /**
     * Both login callbacks call this. A positive pending reward is reset and then added as coins;
     * example: pending 120 adds 120 coins and leaves 0, which lets refreshCardQuantity take the
     * backup branch while logged in.
     */
    public void onSignInSuccess() {
        DebugLog.logInfo("SelectCharScene::onSignInSuccessed()");
        // when the user has a pending resource balance, it automatically adds them to the current balance
        InfoData infoData = GameSession.getInstance().getDataManager().getInfoData();
        final int balance = infoData.getPendingReward();

        if (balance > 0) {
            infoData.resetPendingReward();
            GameSession.getInstance().addCoins(balance);
        }

        SttInfo.postSttInfo();

        // Friends are fetched with a null callback, so this scene is not told when the fetch
        // finishes.
        FBFriendManager.getInstance().fetchFriends(null);
    }

    /**
     * Only logs; the scene's state stays as it was.
     */
    public void onSignInFailed() {
        DebugLog.logInfo("SelectCharScene::onSignInFailed()");
    }
}
