/*
 * Acts as the Tapjoy currency handler, storing offer-wall points and a bonus as saved values.
 * onSpent records the bonus and adds the points to the pending total. getBalance later credits the
 * pending points as coins and zeroes them, or asks for a fresh balance when none are pending.
 * convertBalance adds to the saved bonus and returns the running total.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.framework.ads.TapjoyUtils;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.EventTracking;

public class OfferWallGroup extends GroupValue implements TapjoyUtils.CurrencyHandler {
    private ScrambledIntValue pendingBonus = addChild(new ScrambledIntValue(0));
    private ScrambledIntValue pendingPoints = addChild(new ScrambledIntValue(1));

    public OfferWallGroup(int id) {
        super(id);
    }

    // Pays out pending points as coins, or asks for a new balance when none are pending.
    @Override
    public int getBalance() {
        int points = pendingPoints.getValue();

        // The pending points are zeroed and saved before the coins are added, so the same points
        // are not credited twice. For example, 30 pending points give 30 coins and leave 0
        // pending.
        if (points > 0) {
            pendingPoints.setValue(0);
            pendingPoints.save();
            GameSession.getInstance().addCoins(points);
            EventTracking.onFreeStuffCollected("tapjoy", points);
        } else {
            TapjoyUtils.checkBalance(false);
        }

        return points;
    }

    @Override
    public int convertBalance(int bonus) {
        pendingBonus.addValue(bonus);
        pendingBonus.save();
        return pendingBonus.getValue();
    }

    @Override
    public void onSpent(int points, int bonus) {
        // The bonus is replaced while the points are added to the pending total; both are written
        // by one save of the group.
        pendingBonus.setValue(bonus);
        pendingPoints.addValue(points);
        this.save();
    }
}
