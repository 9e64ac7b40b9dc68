/*
 * Runs a bike shop screen: a paged grid of bike cards and, for the shown bike, a detail panel plus
 * one of three action layers (equip and upgrade, buy, or speed-up). Most refreshes follow one
 * path: reloadList rebuilds the grid and calls showInfo3, which picks a state for setState5 and
 * then calls refreshButtons. Purchases, equipping and speed-ups change the session's balances or
 * chosen bike, then re-run part of that path. The package-visible fields are read by the
 * controller callbacks, and most methods rely on the widgets built in createLayer.
 */
package com.zensarel.game.zombieage3.scene;

import static com.zensarel.game.fw.activity.RGame.CAMERA_HEIGHT;
import static com.zensarel.game.fw.activity.RGame.CAMERA_WIDTH;
import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;
import static com.zensarel.game.fw.activity.RGame.vbo;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.focus.ControllerEvent;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.ComboPack;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.BikeUpgradePanel;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.hud.StackedTextLabel;
import com.zensarel.game.zombieage3.hud.TextPair;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.CountdownTimer2;
import com.zensarel.game.zombieage3.utils.EventTracking;
import com.zensarel.game.zombieage3.utils.IapPurchaseHelper;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.PageGrid;
import com.zensarel.game.zombieage3.utils.PooledCollection;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;
import com.zensarel.game.zombieage3.ui.card.BikeCard;
import com.zensarel.game.zombieage3.ui.card.CardView;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.util.call.Callback;

public class ShopBikeScene extends TabbedScene2
{
    /**
     * Values passed to setState5 and remembered in currentState; showInfo3 decides which one
     * applies.
     */
    private static final int STATE_OWNED = 0;
    private static final int STATE_FOR_SALE = 1;
    private static final int STATE_TRAINING = 2;

    /**
     * Package-private so the focus callbacks can pick a focus target from whichever buttons are
     * enabled; setState5 and refreshButtons toggle them.
     */
    ToggleSprite btnEquip;
    ToggleSprite btnUpgrade;
    ToggleSprite btnBuy;
    ToggleSprite btnSpeedup;

    /**
     * btnEquip and btnUpgrade live in equipLayer, btnBuy in buyLayer and btnSpeedup in extraLayer;
     * after setState5 at most one of these layers is visible.
     */
    private IEntity equipLayer;
    private IEntity buyLayer;
    private IEntity extraLayer;

    /**
     * Grid of bike cards filled through AvatarListAdapter; its swipe lock decides whether
     * setState5 and the controller callbacks move focus.
     */
    PageGrid<BikeCard> bikeList;

    private BikeUpgradePanel weaponInfoDisplay;

    private Text nameText;
    /**
     * The bike whose details are shown, which can differ from the session's chosen bike; it must
     * be non-null whenever refreshButtons or updateSpeedupCost runs.
     */
    Bike selectedBike;

    private StackedTextLabel upgradeLabel;
    /**
     * True while the shown bike's countdown still has time left; setState5 sets it and
     * updateUpgrade clears it once the countdown ends.
     */
    private boolean upgrading;
    /**
     * Last state applied by setState5 while the list was not swipe-locked; only a change of this
     * value moves focus.
     */
    private int currentState;

    private TextPair priceLabel;
    private TextPair costLabel;
    private IconLabel speedupCostLabel;
    /**
     * Red bar behind the price label on the buy button, sized and placed in setState5.
     */
    private Rectangle highlightRect;

    /**
     * Focus pointer for the bike grid, created in getFocusManager and enabled by setState5.
     */
    Pointer listController;

    public ShopBikeScene()
    {
        super(86);
    }

    /**
     * Runs each second, as the weapon shop's update: the view is re-applied once the bike's
     * upgrade ends, and the speed-up price follows the time left.
     */
    void update(float dt)
    {
        // A true result from the panel's update rebuilds the whole detail view for the same bike,
        // with updateBikeCard set.
        if (weaponInfoDisplay.update(dt))
        {
            showInfo3(selectedBike, false, true);
        }
        // The null check also guards updateSpeedupCost, which reads selectedBike directly.
        if (selectedBike != null && selectedBike.getBonusAmount() > 0)
        {
            updateSpeedupCost();
        }
    }

    /**
     * Shows the shown bike's countdown in upgradeLabel; for example, a count of 40 appears as
     * "40%" above the time text. When no time is left, it clears upgrading and calls reloadList,
     * so the layout is chosen again for the finished bike. Nothing happens unless upgrading is set
     * and the bike has a countdown.
     */
    void updateUpgrade(float dt)
    {
        if (upgrading && selectedBike != null)
        {
            CountdownTimer2 timer = selectedBike.getCountdown();

            if (timer == null)
            {
                return;
            }

            if (timer.getRemaining() > 0)
            {
                upgradeLabel.setVisible(true);
                upgradeLabel.setLabels(TextUtils.format("%d%%", timer.getCount()), timer.getTimeText());
            } else
            {
                upgrading = false;
                reloadList(false);
            }
        }
    }

    /**
     * Resets everything first: all three layers are hidden and parked at (CAMERA_WIDTH,
     * CAMERA_HEIGHT), the action buttons are disabled and all labels are hidden. Only what the
     * state needs is turned back on, and the chosen layer is moved back to (0, 0).
     */
    private void setState5(final int state, Bike bike)
    {
        IEntity toToggle = null;
        equipLayer.setVisible(false);
        buyLayer.setVisible(false);
        extraLayer.setVisible(false);

        // Because everything starts off, a state that never names a button leaves it disabled; for
        // example, the for-sale state never enables upgrade or speed-up.
        btnEquip.setEnabled(false);
        btnUpgrade.setEnabled(false);
        btnBuy.setEnabled(false);
        btnSpeedup.setEnabled(false);

        equipLayer.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
        buyLayer.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
        extraLayer.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);

        upgradeLabel.setVisible(false);
        // Cleared here and recomputed from the bike's countdown after the switch.
        upgrading = false;

        costLabel.setVisible(false);
        priceLabel.setVisible(false);

        highlightRect.setVisible(false);

        DebugLog.logInfo("ShopBikeScene::setState() - state = ", state);

        // Each case picks the layer to show and re-enables only its own buttons and labels.
        switch (state)
        {

        case STATE_OWNED:

            toToggle = equipLayer;

        	TextUtils.setTextClamped(nameText, bike.getName());
            weaponInfoDisplay.getIcon().getRankText().setVisible(true);

            // The rank line shows the upgrade count with thousands separators inside
            // RES.metreFormat; for example, 12345 becomes "12,345".
            weaponInfoDisplay.getIcon().setRank(TextUtils.format(RES.metreFormat, TimeFormat.formatWithCommas(bike.getUpgradeCount())));
            // An owned bike below its max level can be upgraded (UpgradeItemScene).
            btnUpgrade.setEnabled(!bike.isAtMaxLevel());

            // Compares against selectedBike, which showInfo3 sets to this same bike just before
            // calling; with no chosen bike in the session the id compares as -1.
            Bike selected = GameSession.getInstance().getBikeManager().getSelectedBike();
            if ((selected != null ? selected.getId() : -1) == this.selectedBike.getId())
            {
                btnEquip.setEnabled(false);
            }
            else
            {
                btnEquip.setEnabled(true);
            }

            break;

        // Reached for a bike the current level can unlock, or for a level-0 bike (see showInfo3).
        case STATE_FOR_SALE:

            toToggle = buyLayer;

            boolean available = bike.canUnlockWith(GameSession.getInstance().getCurrentLevel());
            if (available)
            {
                // An unlockable bike with a pack is sold by in-app purchase, so the buy button
                // gets the purchase textures, with a separate set for Language.DE.
                if (bike.hasPack())
                {
                    ComboPack pack = bike.getPack();
                    final int currentLanguage = RGame.getContext().getGameRef().getLanguage().getCode();
                    if (currentLanguage == LanguageManager.Language.DE.getCode())
                    {
                        btnBuy.setPressedTextureRegion(TextureCache.getRegion("b_purchase_hl.png"));
                        btnBuy.setAllRegions(TextureCache.getRegion("b_purchase.png"), TextureCache.getRegion("b_purchase_hold.png"), TextureCache.getRegion("b_purchase_disable.png"));
                    } else
                    {
                        btnBuy.setPressedTextureRegion(TextureCache.getRegion("b_purchase1_hl.png"));
                        btnBuy.setAllRegions(TextureCache.getRegion("b_purchase1.png"), TextureCache.getRegion("b_purchase1_hold.png"), TextureCache.getRegion("b_purchase1_disable.png"));
                    }

                    nameText.setText(bike.getName());

                    costLabel.setVisible(true);

                    // A nonzero price label on the pack shows the percentage badge and the second
                    // price line; with zero, only the cost line is filled and shown.
                    if (pack.getPriceLabel() != 0)
                    {
                        upgradeLabel.setVisible(true);
                        upgradeLabel.setLabel(TextUtils.format(RES.percentage_display1, pack
                                .getPriceLabel()));

                        priceLabel.setVisible(true);

                        pack.applyTo(priceLabel);
                        pack.fillPanel(costLabel);
                    } else
                    {
                        upgradeLabel.setVisible(false);
                        priceLabel.setVisible(false);
                        pack.fillPanel(costLabel);
                    }

                    // center the labels on the buy button
                    costLabel.setX((btnBuy.getWidth() - costLabel.getTextWidth()) * 0.5f);
                    // Centred across the button's width like the cost line, then moved to y =
                    // -getMaxHeight(). For example, a 200-wide button with 80-wide text puts x at
                    // 60.
                    priceLabel.setX((btnBuy.getWidth() - priceLabel.getTextWidth()) * 0.5f);
                    priceLabel.setY(-priceLabel.getMaxHeight());

                    // align and adjust width
                    highlightRect.setVisible(priceLabel.isVisible());
                    if (highlightRect.isVisible())
                    {
                        // Example with SCALE_FACTOR 1 and a 40-wide price text: the width becomes
                        // 52 and x becomes priceLabel.getX() - 6, so the bar reaches 6 past the
                        // text on each side.
                        highlightRect.setWidth(priceLabel.getTextWidth() + 12f * SCALE_FACTOR);
                        highlightRect.setX(priceLabel.getX()
                                + (priceLabel.getTextWidth() - highlightRect.getWidth()) * 0.5f);
                        // Centres the bar on the price label's height. Only Language.VI adds 8 *
                        // SCALE_FACTOR inside the halved term, a shift of 4 * SCALE_FACTOR. The
                        // TH, RU and default branches compute the same value.
                        if (currentLanguage == LanguageManager.Language.TH.getCode())
                        {
                            highlightRect.setY(priceLabel.getY()
                                    + (priceLabel.getMaxHeight() - highlightRect.getHeight()) * 0.5f);
                        } else if (currentLanguage == LanguageManager.Language.VI.getCode())
                        {
                            highlightRect.setY(priceLabel.getY()
                                    + (priceLabel.getMaxHeight() - highlightRect.getHeight() + 8
                                            * SCALE_FACTOR) * 0.5f);
                        } else if (currentLanguage == LanguageManager.Language.RU.getCode())
                        {
                            highlightRect.setY(priceLabel.getY()
                                    + (priceLabel.getMaxHeight() - highlightRect.getHeight()) * 0.5f);
                        } else
                        {
                            highlightRect.setY(priceLabel.getY()
                                    + (priceLabel.getMaxHeight() - highlightRect.getHeight()) * 0.5f);
                        }
                    }

                    btnBuy.setEnabled(true);
                } else
                {
                    // Unlockable without a pack: the name takes the locked format, buy stays off,
                    // and toToggle is cleared so no action layer is shown.
                    TextUtils.setFormattedText(nameText, RES.locked_format, bike.getName());
                    btnBuy.setEnabled(false);
                    toToggle = null;
                }

                weaponInfoDisplay.getIcon().setUnlockState(true, bike);
            } else
            {
                // A level-0 bike the current level cannot unlock: plain buy textures, the recruit
                // name format, buy enabled, and buyLayer stays the layer to show.
                btnBuy.setRegions(TextureCache.getRegion("b_buy.png"), TextureCache.getRegion("b_buy_hold.png"));
                TextUtils.setFormattedText(nameText, RES.recruit_format, bike.getName());
                btnBuy.setEnabled(true);

            }

            // A nonzero bonus percent is taken to mean getCountdown() returns a timer, since
            // its total feeds the star display.
            if(selectedBike.getBonusPercent()!=0)
            {
            	 weaponInfoDisplay.getIcon().setUnlockState(false, null);
                 weaponInfoDisplay.getIcon().updateStars(
                		 selectedBike.getCappedValue(selectedBike.getCountdown().getTotal()),
                         selectedBike.getMaxLevelValue() );
            }
           
            break;

        // Training shows the speed-up layer: its button and the cash price of the time left.
        case STATE_TRAINING:
            toToggle = extraLayer;
            TextUtils.setTextClamped(nameText, bike.getName());
            btnSpeedup.setEnabled(true);
            updateSpeedupCost();
            break;
        }

        if (toToggle != null)
        {
            toToggle.setVisible(true);
            toToggle.setPosition(0, 0);
        }

        // For a level-0 bike the countdown keeps running, and updateUpgrade(0f) shows its percent
        // and time at once instead of waiting for a tick. For higher levels, finish() and the
        // cleared flag make updateUpgrade return without doing anything.
        CountdownTimer2 timer = bike.getCountdown();
        upgrading = timer != null && timer.getRemaining() > 0;
        if (upgrading)
        {
            if (bike.getLevel() > 0)  // an owned bike finishes its running timer at once
            {
                timer.finish();
                upgrading = false;
            }

            updateUpgrade(0f);
        }

        // Re-placed on every call, after the buy textures may have been swapped, so its right edge
        // sits 18 * SCALE_FACTOR short of CAMERA_WIDTH - sceneWidth, where the divider line
        // stands.
        btnBuy.setX(CAMERA_WIDTH - sceneWidth - 18 * SCALE_FACTOR - btnBuy.getWidth());

        // Focus moves only on a state change with the list not swipe-locked, so repeated refreshes
        // of one state keep the user's focus. The first enabled of equip, buy and speed-up takes
        // focus, otherwise the back button.
        if (!bikeList.isSwipeLocked() && currentState != state)
        {
            currentState = state;
            final FocusManager manager = ControllerMapManager.getInstance().getController(
                    getSceneId());
            final IEntity data = btnEquip.isEnabled() ? btnEquip : btnBuy.isEnabled() ? btnBuy
                    : btnSpeedup.isEnabled() ? btnSpeedup : backButton;
            manager.focusOnData(data);
        }

        // The list's pointer is active only when no action button can take focus.
        listController.setEnabled(!(btnEquip.isEnabled() || btnBuy
                .isEnabled() || btnSpeedup.isEnabled()));
    }

    /**
     * Maps a visible card index to the bike array, skipping bikes whose isUpgradeAvailable() is
     * false. Example with bikes [A, B, C], only B skipped, and index 1: loop 0 checks A, loop 1
     * finds B so offset becomes 1, loop 2 checks C, and the card gets weapons.get(2), which is C.
     * Each skipped bike at or before the target pushes the search one further.
     */
    void bindListItem(final BikeCard card, final int index)
    {
        Array<Bike> weapons = GameSession.getInstance().getBikeManager().getBikes();
        int loop = 0;

        // skip bikes that are not available
        int offset = 0;
        while (loop <= index + offset)
        {
            if (!weapons.get(loop).isUpgradeAvailable())
            {
                offset++;
            }

            loop++;
        }

        card.setData(weapons.get(index + offset));
    }

    /**
     * Makes bike the shown one and derives its layout. A bike the current level cannot unlock
     * whose level is not 0 counts as owned, or as training while the panel reports an upgrade; any
     * other bike goes to the for-sale layout. changeBuyButton is only passed on to updatePreview,
     * and updateBikeCard sets the icon's pending-select flag.
     */
    void showInfo3(final Bike bike, final boolean changeBuyButton,
            final boolean updateBikeCard)
    {
        selectedBike = bike;
        DebugLog.logDebug("ShopBikeScene::showInfo() - RGame.CAMERA_RATIO = ", RGame.CAMERA_RATIO);

        // The detail panel is enabled only when CAMERA_RATIO is at least 1.75, so a ratio of 1.6
        // disables it.
        weaponInfoDisplay.setEnabled(RGame.CAMERA_RATIO >= 1.75f);

        weaponInfoDisplay.getIcon().setSelectPending(updateBikeCard);
        weaponInfoDisplay.updatePreview(selectedBike, changeBuyButton);

        if (!selectedBike.canUnlockWith(GameSession.getInstance().getCurrentLevel())
                && selectedBike.getLevel() != 0)
        {
            if (weaponInfoDisplay.isUpgrading())
            {
                setState5(STATE_TRAINING, selectedBike);
            } else
            {
                setState5(STATE_OWNED, selectedBike);
            }
        } else
        {
            setState5(STATE_FOR_SALE, selectedBike);
        }

        // Cards holding this same Bike instance (matched by identity, not id) are re-bound so they
        // pick up its new data.
        for (int i = 0, count = bikeList.getPages().size(); i < count; i++)
        {
            final BikeCard card = bikeList.getPages().getItem(i);
            if (card.isSelectionValid() == bike)
            {
                card.setData(bike);
            }
        }

        // Runs last because it reads equipLayer's visibility, which setState5 has just set.
        refreshButtons();
    }

    /**
     * Rebuilds the grid and the detail view while keeping the scroll position. The shown bike
     * falls back to the session's chosen bike, or the manager's default, once it stops being
     * available; the same fallback applies when no bike is shown yet. The container's y is read
     * before reset() and restored afterwards without animation, so a rebuild does not jump the
     * list. setTargetCount uses the full bike count.
     */
    void reloadList(boolean changeBuyButton)
    {
        PageGrid<BikeCard> list = bikeList;

    	Bike selected = GameSession.getInstance().getBikeManager().getSelectedBike();
        if (selected == null)
        {
            selected = GameSession.getInstance().getBikeManager().getDefault();
        }

        // fall back when the selected bike is no longer available
        if (selectedBike != null && !selectedBike.isUpgradeAvailable())
        {
            selectedBike = selected;
        }

        float offset = list.getContainer().getY();
        final Bike data = selectedBike != null ? selectedBike : selected;
        bikeList.getPages().setTargetCount(GameSession.getInstance().getBikeManager().getBikeCount());
        list.reset();
        list.scrollToY(offset, false);
        showInfo3(data, changeBuyButton, false);
        afterRefresh();
    }

    /**
     * The speed-up price centred over its button, tinted by whether the cash balance covers it.
     */
    private void updateSpeedupCost()
    {
        int cost = selectedBike.getBonusAmount();
        speedupCostLabel.setAmountAndColor(cost, IconLabel.pickColor(cost, GameSession.getInstance().getCashValue()));
        // Example: a button at x 500 that is 200 wide, with content 80 wide, gives 500 + (200 -
        // 80) * 0.5 = 560.
        speedupCostLabel.setX(btnSpeedup.getX() + (btnSpeedup.getWidth() - speedupCostLabel.getContentWidth()) * 0.5f);
    }

    /**
     * Pays for finishing a running upgrade at once (the speed-up button). With price 50 and
     * balance 30 the out-of-cash dialog asks for 20, and nothing is charged.
     */
    final void speedUpUpgrade()
    {
        if (selectedBike != null)
        {
            int price = selectedBike.getBonusAmount();
            // A price of 0 or less makes the button do nothing.
            if (price > 0)
            {
                int extra = price - GameSession.getInstance().getCashValue();
                // Read before markDirty so the tracking event reports the time that was
                // skipped.
                long remaining = selectedBike.getBonusDuration();
                // A shortfall of zero or less means the cash balance covers the price.
                if (extra <= 0)
                {
                    // The bike is marked dirty, the price is taken through addCoins, its bonus
                    // timer is finished if it has one, and the view is rebuilt with
                    // changeBuyButton and updateBikeCard both true.
                    selectedBike.markDirty();
                    GameSession.getInstance().addCoins(-price);
                    CountdownTimer upgradeTimer = selectedBike.getBonusItem();
                    if (upgradeTimer != null)
                    {
                        upgradeTimer.finish();
                    }
                    EventTracking.onSpeedUp(selectedBike, remaining, price);
                    showInfo3(selectedBike, true, true);
                } else
                {
                    SceneManager.findSceneByClass(OutOfCashDialog.class).setCashAmount(extra)
                            .showSceneWithCallback(this, false, null);
                }
            }
        }
    }

    /**
     * Three paths. A bike with a pack goes through in-app purchase. A bike that is unlockable or
     * upgradeable is paid from the cash balance. Anything else is paid from the coin
     * balance. Level 0 bikes are let through even when not unlockable.
     */
    void purchaseBike()
    {
        if (selectedBike != null)
        {
            boolean available = selectedBike.canUnlockWith(GameSession.getInstance()
                    .getCurrentLevel());
            boolean firstTimePurchase = selectedBike.getLevel() == 0;

            if (available || firstTimePurchase)
            {
                if (selectedBike.hasPack())
                {
                    // A pack purchase continues in PurchaseResultCallback; nothing is charged or
                    // selected here.
                    IapPurchaseHelper.purchase(selectedBike.getPack(),
                            new PurchaseResultCallback(this), false);
                } else
                {
                    // Unlockable bikes cost getIncome(); level-0 bikes that cannot be unlocked
                    // cost getMaxUpgrades().
                    int cost = available ? selectedBike.getIncome() : selectedBike
                            .getMaxUpgrades();
                    if (selectedBike.isUpgradeEnabled() || available)
                    {
                        // Example: a cost of 120 with cash 100 gives extra 20 for the dialog and
                        // charges nothing; with cash 150, the 120 is deducted through addCoins.
                        int extra = cost - GameSession.getInstance().getCashValue();
                        if (extra > 0)
                        {
                            SceneManager.findSceneByClass(OutOfCashDialog.class).setCashAmount(extra)
                                    .showSceneWithCallback(this, false, null);
                        } else
                        {
                            GameSession.getInstance().addCoins(-cost);

                            com.zensarel.game.zombieage3.utils.EventTracking.onBikeSold(selectedBike);

                            // After payment the bike is upgraded, marked pending and made the
                            // session's chosen bike, then buttons and list are rebuilt so the new
                            // state is shown.
                            selectedBike.applyUpgrade();
                            selectedBike.refreshPending();
                            GameSession.getInstance().getBikeManager().select(selectedBike);
                            refreshButtons();
                            reloadList(false);
                        }
                    } else
                    {
                        // This path checks getCoinValue and, on success, deducts through addCash.
                        // The dialog gets the shortfall, 0 as its second amount and a refresh
                        // callback.
                        int extra = cost - GameSession.getInstance().getCoinValue();
                        if (extra > 0)
                        {
                            SceneManager.findSceneByClass(NotEnoughDialog.class).setAmounts(extra, 0,
                                    new IntegerRefreshCallback(this))
                                    .showSceneWithCallback(this, false, null);
                        } else
                        {
                            GameSession.getInstance().addCash(-cost);
                            selectedBike.applyUpgrade();
                            GameSession.getInstance().getBikeManager().select(selectedBike);
                            refreshButtons();
                            reloadList(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-derives equip state from the session's chosen bike, matched by id. Each card gets two
     * flags: whether its bike is the equipped one, and whether it is the shown selectedBike. An
     * already equipped bike gets equip off, and setFrameStyle(true) only while no upgrade runs;
     * any other bike gets equip on and setFrameStyle(false). Needs selectedBike and every card's
     * bike to be non-null.
     */
    final void refreshButtons()
    {
    	Bike selected = GameSession.getInstance().getBikeManager().getSelectedBike();
        int selectedId = selected != null ? selected.getId() : -1;

        {
            final int count = bikeList.getPages().size();
            for (int i = 0; i < count; i++)
            {
                final BikeCard card = bikeList.getPages().getItem(i);
                card.applyEquipState(selectedId == card.isSelectionValid().getId(),
                        selectedBike.getId() == card.isSelectionValid().getId());
            }
        }

        if (selectedId == selectedBike.getId())
        {

            DebugLog.logInfo("ShopBikeScene::showInfo() - mWeaponInfoDisplay.isTrainning() = ", weaponInfoDisplay.isUpgrading());
            btnEquip.setEnabled(false);
            if (weaponInfoDisplay.isUpgrading())
            {
                weaponInfoDisplay.getIcon().setFrameStyle(false);
            } else
            {
                weaponInfoDisplay.getIcon().setFrameStyle(true);
            }

        } else
        {
            weaponInfoDisplay.getIcon().setFrameStyle(false);
            btnEquip.setEnabled(true);
        }

        // the equip button only works while the equip layer is shown
        if (!equipLayer.isVisible())
        {
            btnEquip.setEnabled(false);
        }
    }

    private void afterRefresh()
    {
    }

    /**
     * Extends the base scene's focus map. The four action buttons each get their own group with
     * one pointer, all sharing one BoostPurchaseHandler; the grid's group and then the back
     * button's group are added after them. Decrement and increment step the list through the
     * scroll callbacks, while showBoost and showBoostDetail go to the release and cancel
     * callbacks, which read bikeList's swipe lock.
     */
    @Override
    public FocusManager getFocusManager()
    {
        final FocusManager manager = super.getFocusManager();
        final BoostPurchaseHandler handler = new BoostPurchaseHandler(this, manager);

        manager.addGroup(GroupList
                .create()
                .addGroup(
                        ItemGroup.create().addItem(Pointer.create(btnEquip).setListener(handler)))
                .addGroup(
                        ItemGroup.create().addItem(Pointer.create(btnUpgrade).setListener(handler)))
                .addGroup(ItemGroup.create().addItem(Pointer.create(btnBuy).setListener(handler)))
                .addGroup(
                        ItemGroup.create().addItem(Pointer.create(btnSpeedup).setListener(handler))));

        final ItemGroup item = ItemGroup.create();
        // Starts disabled. setState5 enables it only when no action button is enabled.
        listController = manager.attach(bikeList, item, false, true, false, false).setEnabled(false);

        manager.addGroup(GroupList.create().addGroup(item));

        manager.addCallback(ControllerEvent.decrement(), new ScrollPreviousCallback(this, manager));
        manager.addCallback(ControllerEvent.increment(), new ScrollNextCallback(this, manager));

        manager.addCallback(ControllerEvent.showBoost(), new ReleaseCallback(this));
        manager.addCallback(ControllerEvent.showBoostDetail(), new CancelCallback(this));

        manager.addGroup(GroupList.create().addGroup(
                ItemGroup.create().addItem(Pointer.create(backButton))));

        return manager;
    }

    /**
     * Scrolls the grid to the card whose bike has the same id as entity, using page 0 when entity
     * is null or not found, and makes entity the shown bike. upgraded calls schedulePending on
     * entity, so it must only be true with a non-null entity. Returns this so calls can be
     * chained.
     */
    public ShopBikeScene selectBike(Bike entity, boolean upgraded)
    {
        int select = 0;
        if (entity != null)
        {
            PooledCollection<BikeCard> array = bikeList.getPages();
            for (int i = 0, count = array.size(); i < count; i++)
            {
                if (array.getItem(i).isSelectionValid().getId() == entity.getId())
                {
                    select = i;
                    break;
                }
            }
        }
        bikeList.scrollToIndex(select);
        selectedBike = entity;
        if (upgraded)
        {
            selectedBike.schedulePending();
        }
        return this;
    }

    /**
     * reloadList runs before super.enterScene so the buttons reflect the current state when the
     * scene appears. Unless a tab is being switched, focus goes to equip, or else buy, when either
     * is enabled. The grid's selector is hidden last.
     */
    @Override
    public void enterScene(boolean reset, Callback<Void> callback)
    {
        reloadList(false);

        bikeList.cullItems(true);

        super.enterScene(reset, callback);

        if (!isTabSwitching() && (btnEquip.isEnabled() || btnBuy.isEnabled()))
        {
            final FocusManager manager = ControllerMapManager.getInstance().getController(
                    getSceneId());
            final IEntity data = btnEquip.isEnabled() ? btnEquip : btnBuy.isEnabled() ? btnBuy
                    : backButton;
            manager.focusOnData(data);
        }
        bikeList.hideSelector();
    }

    @Override
    public void back()
    {
        // Presses are dropped while the back button is still animating or disabled.
        if (backButton.getEntityModifierCount() > 0 || !backButton.isEnabled())
        {
            return;
        }

        final int transition = getTransition();
        // Transition 20 opens scene 10 instead; transition 17 first refreshes the
        // MissionDetailScene buttons and then opens that scene.
        if (transition == 20)
        {
            SceneManager.showSceneById(10);
        } else
        {
            if (transition == 17)
            {
                final MissionDetailScene detailScene = SceneManager
                        .findSceneByClass(MissionDetailScene.class);
                detailScene.updateButtons(true);
            }
            SceneManager.showSceneById(transition);
        }
    }

    /**
     * Builds all widgets, with positions scaled by SCALE_FACTOR. The card sits at (30, 135) and
     * the panel starts 93 past the card's right edge; with SCALE_FACTOR 1 and a 200-wide card the
     * panel starts at x 323. Below CAMERA_RATIO 1.7 these values become 22.5 and 85.5.
     * currentState is set to -1 here so the first setState5 counts as a change.
     */
    @Override
    protected void createLayer()
    {
        final float mScaleFactor = RGame.SCALE_FACTOR;
        weaponInfoDisplay = new BikeUpgradePanel();
        final IEntity panel = weaponInfoDisplay.getRoot();
        panel.setZIndex(-5);
        this.attachChild(panel);

        CardView card = weaponInfoDisplay.getIcon();
        this.attachChild(card);

        currentState = -1;
        card.setPosition(30 * RGame.SCALE_FACTOR, 135 * RGame.SCALE_FACTOR);
        panel.setPosition(card.getX() + card.getWidth() + 93 * RGame.SCALE_FACTOR,
                card.getY() + mScaleFactor * 36);

        if (RGame.CAMERA_RATIO < 1.7)
        {
            card.setPosition(22.5f * RGame.SCALE_FACTOR, 135 * RGame.SCALE_FACTOR);
            panel.setPosition(card.getX() + card.getWidth() + 85.5f * RGame.SCALE_FACTOR,
                    card.getY() + mScaleFactor * 36);
        }

        nameText = UiFactory.createText("", 50, FontCache.getFont("font60.fnt"), this, 0);
        nameText.setPosition(panel.getX() - 60 * RGame.SCALE_FACTOR, card.getY() - 6
                * RGame.SCALE_FACTOR);

        IFont costFont = FontCache.getFont("font60.fnt");

        // MAIN LAYER
        // equip 
        {
            equipLayer = new Entity();
            attachChild(equipLayer);

            btnEquip = UiFactory.createToggle("b_equip.png", "b_equip_hold.png", "b_equipped.png",
                    equipLayer, this, new EquipCallback(this));
            // Right-aligned 18 * SCALE_FACTOR short of CAMERA_WIDTH - sceneWidth; the buy and
            // speed-up buttons copy this position.
            btnEquip.setX(CAMERA_WIDTH - sceneWidth - 18 * SCALE_FACTOR - btnEquip.getWidth());
            btnEquip.setY(CAMERA_HEIGHT - 116 * SCALE_FACTOR);

            // Upgrade sits above equip, as in the weapon shop.
            btnUpgrade = UiFactory.createToggle("b_upgrade.png", "b_upgrade_hold.png", "b_max",
                    equipLayer, this, new ShowUpgradeItemListener(this));
            btnUpgrade.setPosition(btnEquip.getX(), CAMERA_HEIGHT - 162 * SCALE_FACTOR);
        }

        // buy
        {
            buyLayer = new Entity();
            attachChild(buyLayer);

            btnBuy = UiFactory.createToggle("b_buy.png", "b_buy_hold.png", buyLayer, this,
                    new RefreshClickListener2(this));
            btnBuy.setPosition(btnEquip);

            final IFont priceFont = FontCache.getFont("currency60.fnt");
            priceLabel = TextPair.create(priceFont, costFont, btnBuy, 0xFFFFFF);
            costLabel = TextPair.create(FontCache.getFont("currency50s.fnt"),
                    FontCache.getFont("sfont50.fnt"), btnBuy, 0xFFFFFF);

            // Gaps between the buy button and its two labels; Language.VI uses 1.5 and 3.5 instead
            // of 5 and 7, times SCALE_FACTOR.
            float priceOffsetY = 5 * mScaleFactor;
            float costOffsetY = 7 * mScaleFactor;
            final int currentLanguage = RGame.getContext().getGameRef().getLanguage().getCode();
            if (currentLanguage == LanguageManager.Language.VI.getCode())
            {
                priceOffsetY = 1.5f * mScaleFactor;
                costOffsetY = 3.5f * mScaleFactor;
            }

            btnBuy.setTargetPositions(costLabel, priceOffsetY, costOffsetY);

            // Starts 10 wide and 3 * SCALE_FACTOR high; setState5 resizes its width around the
            // price text.
            highlightRect = new Rectangle(0, 0, 10, 3 * mScaleFactor, vbo);
            highlightRect.setColor(1, 0, 0);
            highlightRect.setAlpha(0.6f);
            btnBuy.attachChild(highlightRect);
        }

        // speed up: shown while the bike's upgrade runs, in the buy button's place
        extraLayer = new Entity();
        attachChild(extraLayer);
        btnSpeedup = UiFactory.createToggle("b_speedup.png", "b_speedup_hold.png", extraLayer, this,
                new BikeSpeedUpListener(this));
        btnSpeedup.setPosition(btnEquip);
        speedupCostLabel = IconLabel.createFromText("i_cash2.png", FontCache.getFont("font50.fnt"), 0,
                3 * SCALE_FACTOR, extraLayer);
        // Placed 30 * SCALE_FACTOR off the speed-up button's y; updateSpeedupCost recentres it
        // horizontally for each price.
        speedupCostLabel.setPosition(btnSpeedup.getX(), btnSpeedup.getY() - 30 * SCALE_FACTOR);
        
        final PooledCollection<BikeCard> cardAdapter = new AvatarListAdapter(this);
        // The adapter's target count is the total bike count, as in reloadList.
        cardAdapter.setTargetCount(GameSession.getInstance().getBikeManager().getBikeCount());

        bikeList = new AvatarListPanel(this, sceneWidth, backgroundOffsetY + 4.5f * SCALE_FACTOR,
                vbo);
        bikeList.setPages(cardAdapter);
        attachChild(bikeList);

        Pointer.attachMirrored(bikeList, TextureCache.getRegion("corner_hl.png"), sceneWidth, TextureCache
                .getRegion("mc0_avatar_default.png").getHeight(), 3.0f * SCALE_FACTOR,
                2 * SCALE_FACTOR);

        final Sprite speedLine = UiFactory.createSprite("line_3", this);
        speedLine.setHeight(backgroundOffsetY + 4.5f * mScaleFactor);
        // Multiplying the width by 0f leaves the divider at x = CAMERA_WIDTH - sceneWidth; the
        // grid below is placed half a divider width to its right.
        speedLine.setPosition(CAMERA_WIDTH - speedLine.getWidth() * 0f - sceneWidth, 109
                * mScaleFactor);

        bikeList.setPosition(CAMERA_WIDTH - sceneWidth + speedLine.getWidth() * 0.5f, 107
                * mScaleFactor);
        bikeList.setupGestures(RGame.getContext());

        bikeList.registerTouch(this);
        bikeList.setZIndex(-2);
        bikeList.setCullingEnabled(true);

        registerUpdateHandler(new TimerHandler(1, new RefreshTimerCallback3(this)));

        upgradeLabel = StackedTextLabel.createDouble("red_label_1", FontCache.getFont("font70.fnt"),
                FontCache.getFont("font40.fnt"), this, 0, 75f * SCALE_FACTOR, 45f * SCALE_FACTOR);

        // Flush against the grid's left edge, at the grid's top y.
        upgradeLabel.setPosition(
                bikeList.getX() - upgradeLabel.getWidth(),
                bikeList.getY());
        upgradeLabel.setZIndex(-3);

        // The share button is created only when GameConfig enables sharing, and it starts fully
        // transparent.
        if (GameConfig.isShareEnabled())
        {
            {
                final ToggleSprite share = UiFactory.createToggle(
                        "b_share", "b_share_hold", this,
                        this, new EmptyClickListener(this));
                share.setPosition(CAMERA_WIDTH - 24 * SCALE_FACTOR
                        - share.getWidth(), 57 * SCALE_FACTOR);
                share.setAlpha(0f);
            }
        }

        // Sorts children by the z-indices set above (panel -5, upgrade label -3, grid -2), so the
        // panel draws behind the others.
        sortChildren(true);
    }

    @Override
    public void clearChildScene()
    {
        super.clearChildScene();
        // Once a child scene is cleared, the grid and detail view are rebuilt so changes made
        // while it was open are shown.
        reloadList(false);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // After the base pause handling, the detail panel's icon is reset.
        weaponInfoDisplay.getIcon().reset();
    }
}
