/*
 * Tunes cash-pack offers: a bonus amount and a display duration for a pack id, which pack to show
 * for a needed gold or price value, which pack comes next above a given one, and a random pack
 * level weighted by the player's spend. Spend is the multiplier read from the reward data through
 * the GameSession singleton, and higher spend shifts rolls toward higher packs and halves or
 * shrinks bonuses. The pack searches walk the CashPackShop children in index order and skip
 * unavailable and subscription items. The methods share no state and can be called in any order.
 */
package com.zensarel.game.zombieage3.promotion;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.PurchaseItem;
import com.zensarel.game.zombieage3.loadingtip.CashPackShop;

public class PremiumPromotion
{
    /**
     * Each pack id 1 to 6 has a spend threshold; below it, one of the pack's two larger values is
     * chosen at equal odds, otherwise one of two smaller ones. For example, pack 3 with spend 5
     * gives 150 or 200, and with spend 12 gives 75 or 100. Any other id returns 0.
     */
    public static int calcPromotionDiscount(int packId)
    {
        int discount = 0;

        float totalCashIn = (float) GameSession.getInstance().getDataManager().getRewardData().getMultiplier();

        switch (packId)
        {
        case 1:
        {
            if (totalCashIn < 1.99f)
            {
                boolean rate50 = MathUtils.randomBoolean();
                discount = rate50 ? 100 : 150;
            }
            else
            {
                boolean rate50 = MathUtils.randomBoolean();
                discount = rate50 ? 50 : 75;
            }

            break;
        }
        case 2:
        {
            if (totalCashIn < 4.99f)
            {
                boolean rate50 = MathUtils.randomBoolean();
                discount = rate50 ? 100 : 150;
            }
            else
            {
                boolean rate50 = MathUtils.randomBoolean();
                discount = rate50 ? 50 : 75;
            }

            break;
        }
        case 3:
        {
            if (totalCashIn < 9.99f)
            {
                boolean rate50 = MathUtils.randomBoolean();
                discount = rate50 ? 150 : 200;
            }
            else
            {
                boolean rate50 = MathUtils.randomBoolean();
                discount = rate50 ? 75 : 100;
            }

            break;
        }
        case 4:
        {
            if (totalCashIn < 19.99f)
            {
                boolean rate50 = MathUtils.randomBoolean();
                discount = rate50 ? 150 : 200;
            }
            else
            {
                boolean rate50 = MathUtils.randomBoolean();
                discount = rate50 ? 75 : 100;
            }

            break;
        }
        case 5:
        {
            if (totalCashIn < 49.99f)
            {
                boolean rate50 = MathUtils.randomBoolean();
                discount = rate50 ? 200 : 300;
            }
            else
            {
                boolean rate50 = MathUtils.randomBoolean();
                discount = rate50 ? 100 : 150;
            }

            break;
        }
        case 6:
        {
            if (totalCashIn < 99.99f)
            {
                boolean rate50 = MathUtils.randomBoolean();
                discount = rate50 ? 300 : 400;
            }
            else
            {
                boolean rate50 = MathUtils.randomBoolean();
                discount = rate50 ? 150 : 200;
            }

            break;
        }
        }

        DebugLog.logInfo("LogicPremiumPromotion::calcPromotionDiscount() - discount = ", discount,
                " - packId = ", packId);

        return discount;
    }

    // returns milliseconds
    public static int getPromotionDuration(int packId, boolean addGoldPromotion)
    {
        // Gold promotions last one hour. Otherwise packs 1 to 6 run 30, 25, 20, 15, 10 and 10
        // minutes, and unknown ids default to 30 minutes.
        if (addGoldPromotion)
            return 60 * 60 * 1000;

        else
        {
            switch (packId)
            {
            case 1:
            {
                return 30 * 60 * 1000;
            }
            case 2:
            {
                return 25 * 60 * 1000;
            }
            case 3:
            {
                return 20 * 60 * 1000;
            }
            case 4:
            {
                return 15 * 60 * 1000;
            }
            case 5:
            {
                return 10 * 60 * 1000;
            }
            case 6:
            {
                return 10 * 60 * 1000;
            }
            }
            return 30 * 60 * 1000;
        }
    }

    /**
     * Needs at least one child, because the fallbacks start as the first and last children before
     * the scan and may stay so even when those items are unavailable or subscriptions.
     */
    public static PurchaseItem findPackToPromote(int goldValue, int tickValue)
    {
        CashPackShop cashpack = GameSession.getInstance().getDataManager().getCashPackShop();

        int childCount = cashpack.childCount();
        PurchaseItem topGoldCashpack = (PurchaseItem)cashpack.getChildAt(0);
        PurchaseItem topPriceCashpack = (PurchaseItem)cashpack.getChildAt(childCount - 1);

        for (int i = 0; i < childCount; i++)
        {
            PurchaseItem item = (PurchaseItem)cashpack.getChildAt(i);
            if (!item.isAvailable() || item.isSubscription())
                continue;

            int gold = item.getMaxPurchase();

            // With a gold target, the first eligible item whose max purchase reaches it is
            // returned at once; e.g. target 500 over max purchases 100, 300 and 600 returns the
            // third. Items that fall short update the largest-gold fallback.
            if (goldValue > 0)
            {
                if (item.getMaxPurchase() >= goldValue)
                {
                    return item;
                }
                else
                {
                    if (topGoldCashpack.getMaxPurchase() < gold)
                        topGoldCashpack = item;
                }
            }

            int price = item.getCurrentPrice();
            // The price check runs after the gold check for the same item, so an early item
            // matching only the price can be returned before a later item that meets the gold
            // target.
            if (tickValue > 0)
            {
                if (item.getCurrentPrice() >= tickValue)
                {
                    return item;
                }
                else
                {
                    if (topPriceCashpack.getCurrentPrice() < price)
                    {
                        topPriceCashpack = item;
                    }
                }
            }
        }

        // When neither target was met, a gold target returns the largest-gold item; otherwise the
        // highest-priced item is returned, including when both targets are zero or less.
        if (goldValue > 0)
            return topGoldCashpack;

        return topPriceCashpack;
    }

    /**
     * Among eligible items priced strictly above origin (or all eligible items when origin is
     * null), returns the one with the largest discount percent. maxDiscount starts at 0, so an
     * item with a negative discount is never picked; null means nothing qualified.
     */
    public static PurchaseItem findNextPack(PurchaseItem origin)
    {
        CashPackShop cashpack = GameSession.getInstance().getDataManager().getCashPackShop();

        PurchaseItem nextItem = null;

        int childCount = cashpack.childCount();

        int maxDiscount = 0;
        for (int i = 0; i < childCount; i++)
        {
            PurchaseItem item = (PurchaseItem)cashpack.getChildAt(i);
            if (origin != null && item.getCurrentPrice() <= origin.getCurrentPrice())
                continue;

            if (!item.isAvailable())
                continue;
            if (item.isSubscription())
                continue;

            int discount = item.getDiscountPercent();
            // Equal discounts are not skipped, so among ties the later item replaces the earlier
            // one.
            if (maxDiscount > discount)
                continue;

            nextItem = item;
            maxDiscount = discount;
        }

        return nextItem;
    }

    // returns null when no pack is rolled
    public static Integer rollPackLevel(boolean addCash)
    {
        float totalCashIn = (float) GameSession.getInstance().getDataManager().getRewardData().getMultiplier();
        Integer value = null;

        // With addCash every tier returns a level from 1 to 6 and never null. For example, spend
        // of zero or less gives 1 at 40% odds, 2 at 40% and 3 at 20%, while spend of 500 or more
        // gives 3, 4 and 5 at 20% each and 6 at 40%.
        if (addCash)
        {
            if (totalCashIn <= 0)
            {
                int rate = MathUtils.random(0, 99);

                if (rate < 40)
                    return 1;
                else if (rate < 80)
                    return 2;
                return 3;
            }
            else if (totalCashIn < 10)
            {
                int rate = MathUtils.random(0, 99);

                if (rate < 20)
                    return 1;
                else if (rate < 60)
                    return 2;
                else if (rate < 80)
                    return 3;
                return 4;
            }
            else if (totalCashIn < 50)
            {
                int rate = MathUtils.random(0, 99);

                if (rate < 20)
                    return 2;
                else if (rate < 60)
                    return 3;
                else if (rate < 80)
                    return 4;
                return 5;
            }
            else if (totalCashIn < 100)
            {
                int rate = MathUtils.random(0, 99);

                if (rate < 20)
                    return 3;
                else if (rate < 60)
                    return 4;
                else if (rate < 80)
                    return 5;
                return 6;
            }
            else if (totalCashIn < 500)
            {
                int rate = MathUtils.random(0, 99);

                if (rate < 20)
                    return 3;
                else if (rate < 40)
                    return 4;
                else if (rate < 80)
                    return 5;
                return 6;
            }
            else
            {
                int rate = MathUtils.random(0, 99);

                if (rate < 20)
                    return 3;
                else if (rate < 40)
                    return 4;
                else if (rate < 60)
                    return 5;
                return 6;
            }
        }
        else
        {
            //normal case
            if (totalCashIn <= 0)
            {
                // Without addCash each tier hands out only rate values below 75, so 25% of rolls
                // fall through to the null return. For example, spend of zero or less gives 1 at
                // 30% odds, 2 at 30%, 3 at 15% and null for the rest.
                int rate = MathUtils.random(0, 99);

                if (rate < 30)
                    return 1;
                else if (rate < 60)
                    return 2;
                else if (rate < 75)
                    return 3;
            }
            else if (totalCashIn < 10)
            {
                int rate = MathUtils.random(0, 99);

                if (rate < 15)
                    return 1;
                else if (rate < 45)
                    return 2;
                else if (rate < 60)
                    return 3;
                else if (rate < 75)
                    return 4;
            }
            else if (totalCashIn < 50)
            {
                int rate = MathUtils.random(0, 99);

                if (rate < 15)
                    return 2;
                else if (rate < 45)
                    return 3;
                else if (rate < 60)
                    return 4;
                else if (rate < 75)
                    return 5;
            }
            else if (totalCashIn < 100)
            {
                int rate = MathUtils.random(0, 99);

                if (rate < 15)
                    return 3;
                else if (rate < 45)
                    return 4;
                else if (rate < 60)
                    return 5;
                else if (rate < 75)
                    return 6;
            }
            else if (totalCashIn < 500)
            {
                int rate = MathUtils.random(0, 99);

                if (rate < 15)
                    return 3;
                else if (rate < 30)
                    return 4;
                else if (rate < 60)
                    return 5;
                else if (rate < 75)
                    return 6;
            }
            else
            {
                int rate = MathUtils.random(0, 99);

                if (rate < 15)
                    return 3;
                else if (rate < 30)
                    return 4;
                else if (rate < 45)
                    return 5;
                else if (rate < 75)
                    return 6;
            }
        }

        // Reached only from the normal-case branch, and value is never assigned, so this returns
        // null.
        return value;
    }

    /**
     * Packs 1 to 6 map to 1, 3, 6, 9, 12 and 12 hours and any other id keeps 1 hour; the result is
     * in milliseconds and computed in long, e.g. pack 4 gives 32,400,000.
     */
    public static long getPackDuration(int cashpackId)
    {
        long hours = 1;

        switch (cashpackId)
        {
        case 1:
        {
            hours = 1;
            break;
        }

        case 2:
        {
            hours = 3;
            break;
        }

        case 3:
        {
            hours = 6;
            break;
        }

        case 4:
        {
            hours = 9;
            break;
        }

        case 5:
        {
            hours = 12;
            break;
        }

        case 6:
        {
            hours = 12;
            break;
        }
        }

        return hours * 60 * 60 * 1000;
    }
}
