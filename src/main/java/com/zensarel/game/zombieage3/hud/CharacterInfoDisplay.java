/*
 * Fills a four-row upgrade panel with a hero's health, melee, armor and dodge stats. Each stat is
 * mapped onto a percentage bar by a static scaling helper built on
 * RewardCalculator.calcAverageLevel. setInfo2 runs each bar from the level-0 value toward the next
 * level and labels the gain. setInfoPreview shows base-to-chosen-level values with the gain labels
 * set to zero. Both first call bindCharacter, which points the icon at the hero and keeps the
 * hero's bonus item in timer only while it still has time remaining.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.utils.RES;

public class CharacterInfoDisplay extends UpgradePanel
{
    /**
     * Row indices follow the order of the addRow calls in initRows; changing one means changing
     * the other.
     */
    private static final int ROW_HEALTH = 0;
    private static final int ROW_MELEE = 1;
    private static final int ROW_ARMOR = 2;
    private static final int ROW_DODGE = 3;
    static int[] levelThresholds = { 15, 45, 87, 139, 200, 267, 341, 419, 501, 587, 676, 767, 860, 955, 1051, 1150, 1249, 1350, 1451,
            1554, 1657, 1762, 1867, 1972, 2078, 2185, 2293, 2401, 2509, 2618, 2727, 2836, 2946, 3057, 3167, 3278, 3389, 3501, 3612, 3724,
            3836, 3949, 4061, 4174, 4287, 4400, 4514, 4627, 4741, 4855, 4969, 5083, 5197, 5311, 5426, 5541, 5655, 5770, 5885, 6000 };

    public static float getCounter(int pDamage)
    {
        // Each scale helper multiplies the calcAverageLevel result by 100 to get the bar
        // percentage; the helpers differ only in the constants they pass.
        return 100 * RewardCalculator.calcAverageLevel(pDamage, 16000, 60, 60, 0);
    }

    public static float getMaxLabel(int accuracy)
    {
        return 100 * RewardCalculator.calcAverageLevel(accuracy, 3200, 12, 60, 0);
    }

    private void bindCharacter(Hero pHero)
    {
        icon.setUnit(pHero);

        // Starting inactive ensures that a hero without a running bonus item never keeps the
        // previous hero's active state.
        icon.setActive(false);
        timer = pHero.getBonusItem();
        if (timer != null)
        {
            if (timer.getRemaining() > 0)
            {
                icon.setActive(true);
                icon.setSubtitle(RES.train_character_ready_in);
            }
            else
            {
                // An expired bonus item is dropped, so timer is non-null only while time remains.
                timer = null;
            }
        }
    }

    public static float armorScale(int baseAdd)
    {
        return 100 * RewardCalculator.calcAverageLevel(baseAdd, 296, 236, 60, 1);
    }

    public static float dodgeScale(int dodgeChance)
    {
        return 100 * RewardCalculator.calcAverageLevel(dodgeChance, 30, 0, 30, 1);
    }

    @Override
    void initRows()
    {
        addRow(RES.hero_heath);
        addRow(RES.hero_melee);
        addRow(RES.hero_armor);
        addRow(RES.hero_dodge_chance);
        icon.setMode(0);
    }

    public void setInfo2(Hero pHero)
    {
        bindCharacter(pHero);

        int currLevel = pHero.getLevel();
        int nextLevel = currLevel + 1;

        int currDamage = pHero.getHpAt(currLevel);
        int preDamage = pHero.getHpAt(0);
        int nextDamage = pHero.getHpAt(nextLevel);
        float value1 = getCounter(preDamage);
        float value2 = getCounter(nextDamage);
        // Both positions start at the level-0 value and the progress runs to the next level's
        // value, so the bar spans base to next level rather than current to next.
        getRow(ROW_HEALTH).setPositions(value1, value1);
        getRow(ROW_HEALTH).updateProgress(value1, value2, false);
        // =============
        int currMelee = pHero.getMeleeDamage();
        int preMelee = pHero.getMeleeDamageAt(0);
        int nextMelee = pHero.getMeleeDamageAt(nextLevel);
        value1 = getMaxLabel(preMelee);
        value2 = getMaxLabel(nextMelee);
        getRow(ROW_MELEE).setPositions(value1, value1);
        getRow(ROW_MELEE).updateProgress(value1, value2, false);
        // =============
        int currArmor = pHero.getSpeed() * 4 / 3;
        int preArmor = pHero.getSpeed() * 4 / 3;
        int nextArmor = pHero.getSpeed() * 4 / 3;
        value1 = armorScale(preArmor);
        value2 = armorScale(nextArmor);
        getRow(ROW_ARMOR).setPositions(value1, value1);
        getRow(ROW_ARMOR).updateProgress(value1, value2, false);
        // =============
        int currDodge = pHero.getDodge();
        int preDodge = pHero.getDodgeAt(0);
        int nextDodge = pHero.getDodgeAt(nextLevel);
        value1 = dodgeScale(preDodge);
        value2 = dodgeScale(nextDodge);
        getRow(ROW_DODGE).setPositions(value1, value1);
        getRow(ROW_DODGE).updateProgress(value1, value2, false);

        updateCounter(ROW_HEALTH, currDamage);
        updateCounter(ROW_MELEE, currMelee);
        updateCounter(ROW_ARMOR, currArmor);
        updateCounter(ROW_DODGE, currDodge);

        // The labels carry the gain from the current level to the next: health of 120 now and 135
        // next gives 15.
        updateMaxLabel(ROW_HEALTH, nextDamage - currDamage);
        updateMaxLabel(ROW_MELEE, nextMelee - currMelee);
        updateMaxLabel(ROW_ARMOR, nextArmor - currArmor);
        updateMaxLabel(ROW_DODGE, nextDodge - currDodge);
    }

    public void setInfoPreview(Hero pHero, boolean doPreview)
    {
        bindCharacter(pHero);

        int level;

        // A non-zero bonus percent switches the previewed level to the countdown's total instead
        // of the hero's current level.
        if (pHero.getBonusPercent() != 0)
        {
            level = pHero.getCountdown().getTotal();
        }
        else
        {
            level = pHero.getLevel();
        }

        int deamageValue = pHero.getHpAt(level);
        int accuracyValue = pHero.getMeleeDamageAt(level);
        int speedValue = pHero.getSpeed() * 4 / 3;
        DebugLog.logInfo("CharacterInfoDisplay::setInfo() - speedValue = ", speedValue);
        int reloadValue = pHero.getDodgeAt(level);
        int baseDamage = pHero.getHpAt(0);
        int baseAccuracy = pHero.getMeleeDamageAt(0);
        int baseReload = pHero.getDodgeAt(0);
        int scaleBaseValue = pHero.getSpeed() * 4 / 3;
        DebugLog.logInfo("CharacterInfoDisplay::setInfo() - speedValue1 = ", scaleBaseValue);
        // Read from the panel's enabled flag and passed to every updateRow call.
        boolean showPreview = this.enabled;

        // Each row runs from the scaled level-0 value to the scaled value at the chosen level,
        // with the raw value as its counter.
        updateRow(ROW_HEALTH, getCounter(baseDamage), getCounter(deamageValue), deamageValue, doPreview, showPreview);
        updateRow(ROW_MELEE, getMaxLabel(baseAccuracy), getMaxLabel(accuracyValue), accuracyValue, doPreview, showPreview);
        updateRow(ROW_ARMOR, armorScale(scaleBaseValue), armorScale(speedValue), speedValue, doPreview, showPreview);
        updateRow(ROW_DODGE, dodgeScale(baseReload), dodgeScale(reloadValue), reloadValue, doPreview, showPreview);
        // The gain labels are zeroed because the preview shows no next-level step.
        updateMaxLabel(ROW_HEALTH, 0);
        updateMaxLabel(ROW_MELEE, 0);
        updateMaxLabel(ROW_ARMOR, 0);
        updateMaxLabel(ROW_DODGE, 0);
    }

}
