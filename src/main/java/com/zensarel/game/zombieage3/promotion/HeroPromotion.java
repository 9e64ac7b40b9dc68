/*
 * Picks a locked hero to promote, a discount for it, the offer duration and the cooldown, reading
 * game state through the GameSession singleton and Hero's static lookups. getPromoteHero takes the
 * best getMaxUpgrades value among owned heroes, scales it into a threshold, keeps a random-sized
 * handful of locked heroes whose getNextUpgradeCost beats it, picks one and sets it to the first
 * level whose total cost beats the threshold. calcPromotionDiscount repeats the weapon logic: a
 * floor-bounded search for the deepest discount, or a weighted random fallback. getTopScoreHero
 * uses the same owned-hero scoring to return a single hero.
 */
package com.zensarel.game.zombieage3.promotion;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;

public class HeroPromotion
{
    /**
     * Returns a negative percentage. The search below runs only when the multiplier read as
     * paidQuantity is zero or less and a coin flip passes. The floor is 50 to 250 by player level
     * plus the milestone bonus, and the first discount from -95 upward whose price reaches it is
     * returned; e.g. cost 2000 and floor 150 give -95 at about 100 (fails), then -90 at about 200
     * (returned). If no tier passes, the random pick gives -50 at 70% odds, -25 at 25% and -75 at
     * 5%.
     */
    public static int calcPromotionDiscount(int heroID, int level)
    {
        int paidQuantity = (int) GameSession.getInstance().getDataManager().getRewardData().getMultiplier();
        int currentLevel = GameSession.getInstance().getCurrentLevel();

        DebugLog.logInfo("LogicHeroPromotion::calcPromotionDiscount() - paidQuantity = ", paidQuantity);

        if (paidQuantity <= 0 && MathUtils.randomBoolean())
        {
            Hero hero = GameSession.getInstance().getHeroManager().findByType(heroID);
            int costStandard = hero.getCost(level);
            int milestone = GameSession.getInstance().getMilestoneBonus();

            int[] discount_level = { -50, -65, -75, -85, -90, -95 };

            // minimum discounted price, by player level
            int minsalesUseGold = 50;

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
            minsalesUseGold += milestone;

            for (int i = discount_level.length - 1; i >= 0; i--)
            {
                int p = (int)(costStandard * (1.0f + discount_level[i] / 100.0f));

                DebugLog.logInfo("LogicHeroPromotion::calcPromotionDiscount() - cost[", discount_level[i],
                        "] = ", p);

                if (p >= minsalesUseGold)
                {
                    return discount_level[i];
                }
            }
        }

        // Random discount
        int discount;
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
        // Debug builds short-circuit every case to 5 minutes, ahead of the gold check.
        if (GameConfig.isDebug())
        {
            return 5 * 60 * 1000;
        }

        // Outside debug, gold promotions last one hour, and the level tiers give 60 or 45, 45 or
        // 30, and 30 or 15 minutes at equal odds; levels above 75 get 15 minutes.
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
     * Looks up the hero through Hero.findByType rather than the hero manager. A null hero or an
     * unlock threshold outside 3 to 7 yields 1 hour; thresholds 3 to 7 yield 2, 3, 6, 9 or 12
     * hours, e.g. 4 gives 10,800,000 ms.
     */
    public static long getCooldownMillis(int guidId)
    {
        Hero hero = Hero.findByType(guidId);

        if (hero == null)
        {
            return 60 * 60 * 1000;
        }

        long hours = 1;

        switch (hero.getUnlockThreshold())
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

    public static Hero getPromoteHero()
    {

        // ------------------------------------------------------
        // 1. Find the top score among owned heroes
        // ------------------------------------------------------

        Array<Hero> originalLockedHeroes = Hero.getHeroes();
        Hero hero;

        int maxHeroScore = 0;
        int temp;
        int size = originalLockedHeroes.size;

        // With no owned hero the threshold stays 0.
        for (int i = 0; i < size; i++)
        {
            hero = originalLockedHeroes.get(i);

            if (hero.getLevel() > 0)
            {
                temp = hero.getMaxUpgrades();

                DebugLog.logInfo("LogicHeroPromotion::getPromoteHero() - hero[", hero.getName(),
                        "].getHeroScore = ", temp);

                if (temp > maxHeroScore)
                    maxHeroScore = temp;
            }
        }

        // The 1.2 scale truncates, so a best score of 100 gives a threshold of 120 and 7 gives 8.
        maxHeroScore = (int)(maxHeroScore * 1.2f);
        DebugLog.logInfo("LogicHeroPromotion::getPromoteHero() - maxScore = ", maxHeroScore);

        int rate = MathUtils.random(0, 99);
        // total is 1 at 15% odds, 2 or 3 at 30% each, and 0 at 25%, which skips the filter and
        // leads to null.
        int total = rate < 15? 1 :(rate < 45 ? 2 : (rate < 75 ? 3 : 0));

        // ------------------------------------------------------
        // 2. Filter high power hero in list hero locked
        // ------------------------------------------------------

        int maxScore;

        size = originalLockedHeroes.size;
        Array<Hero> filterHeroes = new Array<Hero>();

        // The scan follows list order and stops once total heroes match, so earlier locked heroes
        // take precedence.
        for (int i = 0, found = 0; i < size && found < total; i++)
        {
            hero = originalLockedHeroes.get(i);

            // Do not filter a hero which is unlocked yet.
            if (hero.isUnlocked())
                continue;

            // A locked hero is kept only when this value is strictly above the threshold; equal
            // values are rejected.
            maxScore = hero.getNextUpgradeCost();
            DebugLog.logInfo("LogicHeroPromotion::getPromoteHero() hero.getID() = ", hero.getId() + " -- hero.getMaxHeroScore() = ",
                    maxScore);

            if (maxScore > maxHeroScore)
            {
                filterHeroes.add(hero);
                found++;
            }
        }

        size = filterHeroes.size;

        DebugLog.logInfo("LogicHeroPromotion::getPromoteHero() - lockSize = ", size);

        if (size > 0)
        {

            hero = null;

            // A single candidate always goes through the random branch. Otherwise a coin flip
            // decides between the highest pending counter and a uniform pick.
            if (!MathUtils.randomBoolean() && size != 1)
            {
                int maxView = 0;
                int indexView = -1;
                // pick the most viewed hero in the list

                for (int i = 0; i < size; i++)
                {
                    Hero g = filterHeroes.get(i);

                    DebugLog.logInfo("LogicHeroPromotion::getPromoteHero() - g[", g.getName(),
                            "].getViewCount() = ", g.getPendingCounter());

                    // Ties keep the first hero. If every counter is zero or less, indexView stays
                    // -1 and a random candidate is used.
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

                hero = filterHeroes.get(indexView);
                // The level is set on the object that createNextLevel returns, not on the
                // filterHeroes entry.
                hero = hero.createNextLevel();
                DebugLog.logInfo("LogicHeroPromotion::getPromoteHero() - best View = ", hero.getName());
            }
            else
            {
                int randomIndex = MathUtils.random(0, size - 1);
                hero = filterHeroes.get(randomIndex);
                hero = hero.createNextLevel();
                DebugLog.logInfo("LogicHeroPromotion::getPromoteHero() - Random a hero -->> ",
                        hero.getName());
            }

            if (hero != null)
            {
                // get next level maxScore
                int levelNextScore = -1;

                // Picks the lowest level whose total cost is strictly above the threshold. If no
                // level up to getMaxLevel qualifies, null is returned.
                for (int l = 1; l <= hero.getMaxLevel(); l++)
                {
                    maxScore = hero.getTotalCostAt(l);
                    DebugLog.logInfo("LogicHeroPromotion::getPromoteHero() - score = ", maxScore,
                            " --- at level = 0", l);

                    if (maxScore > maxHeroScore)
                    {
                        levelNextScore = l;
                        DebugLog.logInfo("LogicHeroPromotion::getPromoteHero() - level hero promoted = ",
                                l);
                        break;
                    }
                }

                if (levelNextScore > 0)
                {
                    hero.setCurrentLevel(levelNextScore);
                    return hero;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first owned hero with the highest getMaxUpgrades value. If no owned hero scores
     * above zero, it returns the first hero in the list, so the list must hold at least one hero
     * before get(0) is read.
     */
    public static Hero getTopScoreHero()
    {
        Array<Hero> allHeroes = Hero.getHeroes();
        Hero hero;

        int maxHeroScore = 0;
        int temp;
        int size = allHeroes.size;
        Hero top = allHeroes.get(0);

        for (int i = 0; i < size; i++)
        {
            hero = allHeroes.get(i);

            if (hero.getLevel() > 0)
            {
                temp = hero.getMaxUpgrades();

                if (temp > maxHeroScore)
                {
                    maxHeroScore = temp;

                    top = hero;
                }
            }
        }

        return top;
    }
}
