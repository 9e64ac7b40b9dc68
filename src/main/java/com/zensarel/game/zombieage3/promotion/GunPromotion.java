/*
 * Picks a locked weapon to put on sale, the discount for it, how long the offer lasts and how long
 * to wait before the next one, reading game state through the GameSession singleton.
 * getGunToSaleOff builds a range threshold from the best owned weapon, keeps a few locked weapons
 * above it, picks one and sets it to the lowest level that beats the threshold, or returns null
 * when nothing qualifies. calcPromotionDiscount either searches for the deepest discount whose
 * price stays above a level-based floor or falls back to a weighted random discount. The duration
 * and cooldown methods are plain lookups with no required call order.
 */
package com.zensarel.game.zombieage3.promotion;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;

public class GunPromotion
{
    /**
     * Returns a negative percentage. The tiered search runs only when the multiplier read as
     * paidQuantity is zero or less and a coin flip also passes; otherwise, or when no tier clears
     * the floor, control falls through to the weighted random pick.
     */
    public static int calcPromotionDiscount(int guidId, int level)
    {
        int paidQuantity = (int) GameSession.getInstance().getDataManager().getRewardData().getMultiplier();
        int currentLevel = GameSession.getInstance().getCurrentLevel();

        DebugLog.logInfo("LogicGunPromotion::calcPromotionDiscount() - paidQuantity = ", paidQuantity);

        if (paidQuantity <= 0 && MathUtils.randomBoolean())
        {
            WeaponStats gun = GameSession.getInstance().getWeaponBag().getWeaponById(guidId);
            int costStandard = gun.getCost(level);
            int milestone = GameSession.getInstance().getMilestoneBonus();

            int[] discount_level = { -50, -65, -75, -85, -90, -95 };

            // minimum discounted price, by player level
            int minsalesUseGold = 50;

            // Bounds are strict: level 9 gets 50, level 10 gets 75, and level 30 or more gets 250.
            if (currentLevel < 10)
            {
                minsalesUseGold = 50;
            }
            else if (currentLevel < 15)
            {
                minsalesUseGold = 75;
            }
            else if (currentLevel < 20)
            {
                minsalesUseGold = 100;
            }
            else if (currentLevel < 25)
            {
                minsalesUseGold = 150;
            }
            else if (currentLevel < 30)
            {
                minsalesUseGold = 200;
            }
            else
            {
                minsalesUseGold = 250;
            }
            // A larger milestone bonus raises the floor, which rules out the deeper cuts.
            minsalesUseGold += milestone;

            // Walks from -95 toward -50 and returns the first discount whose price still reaches
            // the floor, so the largest allowed cut wins. Example: cost 1000, player level 12 and
            // milestone 0 give a floor of 75; -95 prices at about 50 and fails, and -90 prices at
            // about 100 and is returned.
            for (int i = discount_level.length - 1; i >= 0; i--)
            {
                int p = (int)(costStandard * (1.0f + discount_level[i] / 100.0f));

                DebugLog.logInfo("LogicGunPromotion::calcPromotionDiscount() - cost[", discount_level[i],
                        "] = ", p);

                if (p >= minsalesUseGold)
                {
                    return discount_level[i];
                }
            }
        }

        // Random discount
        int discount;
        // rate spans 0 to 99 inclusive, so -50 has 70% odds, -25 has 25% and -75 has the last 5%.
        int rate = MathUtils.random(0, 99);
        if (rate < 70)
        {
            discount = -50;
        }
        else if (rate < 95)
        {
            discount = -25;
        }
        else
        {
            discount = -75;
        }

        return discount;
    }

    // returns milliseconds
    public static int getPromotionDuration(int guidId, int level, boolean addGoldPromotion)
    {
        // Gold promotions last one hour (3,600,000 ms). Otherwise higher levels get shorter
        // windows, with each tier choosing between its two lengths at equal odds, and levels above
        // 75 always get 15 minutes.
        if (addGoldPromotion)
            return 60 * 60 * 1000;

        else
        {
            if (level <= 25)
                return MathUtils.randomBoolean() ? 60 * 60 * 1000 : 45 * 60 * 1000;

            else if (level <= 50)
                return (MathUtils.randomBoolean() ? 45 * 60 * 1000 : 30 * 60 * 1000);

            else if (level <= 75)
                return (MathUtils.randomBoolean() ? 30 * 60 * 1000 : 15 * 60 * 1000);

            else
                return 15 * 60 * 1000;
        }
    }

    /**
     * A missing weapon gets the one-hour default. Unlock thresholds 3 to 7 map to 2, 3, 6, 9 and
     * 12 hours, and any other value keeps 1 hour; because hours is a long, the product is computed
     * in long, e.g. threshold 7 gives 43,200,000 ms.
     */
    public static long getCooldownMillis(int guidId)
    {
        WeaponStats gun = GameSession.getInstance().getWeaponBag().getWeaponById(guidId);

        if (gun == null)
        {
            return 60 * 60 * 1000;
        }

        long hours = 1;

        switch (gun.getUnlockThreshold())
        {
        case 3:
            hours = 2;
            break;
        case 4:
            hours = 3;
            break;
        case 5:
            hours = 6;
            break;
        case 6:
            hours = 9;
            break;
        case 7:
            hours = 12;
            break;
        }

        return hours * 60 * 60 * 1000;
    }

    public static WeaponStats getGunToSaleOff()
    {
        Array<WeaponStats> originalLockedGuns = GameSession.getInstance().getWeaponBag().getAllWeapons();
        WeaponStats gun;

        int triggerRangeBase = 0;
        int size = originalLockedGuns.size;

        // Only owned weapons (level above zero) set the baseline, so with none owned the threshold
        // stays 0.
        for (int i = 0; i < size; i++)
        {
            gun = originalLockedGuns.get(i);

            if (gun.getLevel() > 0)
            {
                int r = gun.getRangeBonus();

                if (r > triggerRangeBase)
                    triggerRangeBase = r;
            }
        }

        // The result is truncated: a best bonus of 50 becomes 70.
        triggerRangeBase = (int)(triggerRangeBase * 1.40f);

        int rate = MathUtils.random(0, 99);
        // total caps how many candidates are kept: 1 at 15% odds, 2 or 3 at 30% each, and 0 at
        // 25%, in which case the filter loop never runs and null is returned.
        int total = rate < 15 ? 1 : (rate < 45 ? 2 : (rate < 75 ? 3 : 0));


        // ------------------------------------------------------
        // 1. Filter all qualified gun with trigger damage condition
        // ------------------------------------------------------

        int damage;
        Array<WeaponStats> filterGuns = new Array<WeaponStats>();

        // The scan follows bag order and stops at total matches, so earlier locked weapons win
        // over later ones.
        for (int i = 0, found = 0; i < size && found < total; i++)
        {
            gun = originalLockedGuns.get(i);

            if (!gun.isLocked())
                continue;

            damage = gun.getMaxRangeValue();
            DebugLog.logInfo("LogicGunPromotion::getGunToSaleOff() gun.getId() = ", gun.getId() + " -- gun.getMaxDamagePerSecond() = ",
                    damage);

            if (damage > triggerRangeBase)
            {
                filterGuns.add(gun);
                found++;
            }
        }


        // ------------------------------------------------------
        // 2. Get a gun by random or by top-view
        // ------------------------------------------------------

        size = filterGuns.size;

        DebugLog.logInfo("LogicGunPromotion::getGunToSaleOff() lockSize = ", size);

        if (size > 0)
        {

            // With one candidate the random branch is always taken. With more, a coin flip chooses
            // between the most-viewed candidate and a uniform pick.
            if (!MathUtils.randomBoolean() && size != 1)
            {
                int maxView = 0;
                int indexView = -1;
                // pick the most viewed gun in the list

                for (int i = 0; i < size; i++)
                {
                    WeaponStats g = filterGuns.get(i);

                    DebugLog.logInfo("LogicGunPromotion::getPromoteGun() - g[", g.getGunName(),
                            "].getViewCount() = ", g.getPendingCounter());

                    // The strict comparison keeps the first of tied counters; if no counter is
                    // above zero, indexView stays -1 and a random index is used.
                    if (g.getPendingCounter() > maxView)
                    {
                        maxView = g.getPendingCounter();
                        indexView = i;
                    }
                }

                if (indexView < 0)
                {
                    indexView = MathUtils.random(0, size - 1);
                }

                gun = filterGuns.get(indexView);
                // The level is then set on the object that copyGun returns, not on the filterGuns
                // entry.
                gun = gun.copyGun();
                DebugLog.logInfo("LogicGunPromotion::getPromoteGun() - best View = ", gun.getGunName());
            }
            else
            {
                int randomIndex = MathUtils.random(0, size - 1);
                gun = filterGuns.get(randomIndex);
                gun = gun.copyGun();
                DebugLog.logInfo("LogicGunPromotion::getPromoteGun() - Random -->> ", gun.getGunName());
            }

            if (gun != null)
            {
                // first level whose damage exceeds the trigger
                int levelNextDamage = -1;

                // This loop finds the lowest level whose range bonus beats the threshold. If no
                // level up to getMaxLevel does, null is returned even though a weapon was chosen.
                for (int l = 1; l <= gun.getMaxLevel(); l++)
                {
                    int d = gun.getRangeBonusAt(l);

                    if (d > triggerRangeBase)
                    {
                        levelNextDamage = l;
                        DebugLog.logInfo("LogicGunPromotion::getPromoteGun() - level gun promoted = ", l);
                        break;
                    }
                }

                if (levelNextDamage > 0)
                {
                    gun.setCurrentLevel(levelNextDamage);
                    return gun;
                }
            }
        }

        return null;
    }
}
