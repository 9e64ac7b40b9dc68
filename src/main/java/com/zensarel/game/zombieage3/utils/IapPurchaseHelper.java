/*
 * Starts store purchases and credits them when they complete. purchase shows a full-screen
 * blocking overlay and hands the item title to the activity's ResultListener. The result later
 * reaches a MessageSink such as IapPurchaseCallback, which hides the overlay and calls findPackage
 * to grant cash, coins, goals and the first-purchase bonus and to push a cloud save. The overlay
 * exists only after attachOverlay, and its uses check for null first.
 */
package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.framework.MessageSink;
import com.zensarel.game.framework.ResultListener;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.PurchaseItem;
import com.zensarel.game.zombieage3.loadingtip.InfoData;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.scene.ShopBoostsScene;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Rectangle;

public class IapPurchaseHelper {
    /**
     * Holds the complimentary flag from the latest purchase call; findPackage passes it to
     * EventTracking when the purchase is credited.
     */
    private static boolean purchasing;
    private static MessageSink callback;

    static Rectangle overlay;

    public static void initCallback() {
        callback = new IapPurchaseCallback();
    }

    /**
     * Unavailable items return with nothing else done. The overlay is shown only when a
     * ResultListener exists, and the listener receives the callback argument, not the static one.
     */
    public static void purchase(PurchaseItem item, MessageSink callback, boolean complimentary) {
        if (!item.isAvailable()) {
            return;
        } else {
            PromptGate.clearSuppressed();
        }

        purchasing = complimentary;
        ResultListener listener = RGame.getContext().getResultListener();
        if (listener != null) {
            if (overlay != null) {
                overlay.setVisible(true);
            }
            listener.onDataReady(item.getTitle(), callback);
        }
    }

    public static void attachOverlay(HUD hud) {
        overlay = new TouchBlocker(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT, RGame.vbo);
        overlay.setColor(0, 0, 0);
        overlay.setAlpha(0.5f);
        hud.attachChild(overlay);
        hud.registerTouchArea(overlay);
        overlay.setVisible(false);
    }

    /**
     * Searches by title, ignoring case. The first match is credited and returned; null means
     * nothing was granted.
     */
    static PurchaseItem findPackage(String SKU, GroupValue array) {
        for (int i = 0; i < array.childCount(); i++) {
            PurchaseItem item = (PurchaseItem) array.getChildAt(i);
            if (item.getTitle().equalsIgnoreCase(SKU)) {
                GameSession.getInstance().addCash(item.getMaxPurchase());
                GameSession.getInstance().addCoins(item.getCurrentPrice());
                Array<Goal> toCheck = new Array<Goal>();
                Array<Goal> bonusGoals = item.getInventory().getGoals();
                for (int j = 0; j < bonusGoals.size; j++) {
                    Goal goal = bonusGoals.get(j);
                    // Goals of type 0 and 1 are left out of the ones applied.
                    if (goal.getType() != 0 && goal.getType() != 1)
                        toCheck.add(goal);
                }
                GameSession.getInstance().applyGoals(toCheck, true);

                AudioManager.playSoundOnce(53);

                InfoData info = GameSession.getInstance().getDataManager().getInfoData();
                // The first purchase also hands out the first-purchase bonus package.
                if (!info.hasMultiplier()) {
                    info.markBonusClaimed();
                    ShopBoostsScene boostsScene = SceneManager.findSceneByClass(ShopBoostsScene.class);
                    if (boostsScene != null)
                        boostsScene.resetBoosts();
                }

                EventTracking.onBuyCashSucceeded(item, purchasing);
                // setMultiplier comes after the hasMultiplier check above, so that check sees the
                // state from before this purchase and the bonus is handed out once.
                item.consumePurchase();
                info.setMultiplier(item);
                CloudSaveManager.getInstance().pushDataToCloud(false);
                return item;
            }
        }

        return null;
    }

    public static void hideOverlay() {
        if (overlay != null) {
            overlay.setVisible(false);
        }
    }

    public static MessageSink getCallback() {
        if (callback == null) {
            initCallback();
        }
        return callback;
    }
}
