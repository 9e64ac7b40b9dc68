package com.zensarel.game.zombieage3.gameplay.weapon;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.LevelUpgrade;
import com.zensarel.game.zombieage3.gameplay.WeaponBag;
import com.zensarel.game.zombieage3.gameplay.WeaponData;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.quest.GoalBundle;
import com.zensarel.game.zombieage3.quest.Quest;
import com.zensarel.game.zombieage3.quest.QuestManager;
import com.zensarel.game.zombieage3.utils.FormattedTimer;
import com.zensarel.game.zombieage3.utils.RES;

import java.util.Hashtable;

public class WeaponStats extends LevelUpgrade
{
    public static final int CODE_7 = 7;

    public static final int CODE_8 = 8;

    public static final int CODE_9 = 9;

    public static final int CODE_10 = 10;

    public static final int CODE_11 = 11;

    public static final int CODE_12 = 12;

    public static final int CODE_13 = 13;

    public static final int CODE_14 = 14;

    public static final int CODE_15 = 15;

    public static final int CODE_16 = 16;

    public static final int CODE_17 = 17;

    public static final int CODE_18 = 18;

    public static final int CODE_19 = 19;

    public static final int CODE_20 = 20;

    public static final int CODE_21 = 21;

    public static final int CODE_22 = 22;

    public static final int CODE_23 = 23;

    public static final int CODE_24 = 24;

    public static final int CODE_25 = 25;

    public static final int CODE_26 = 26;

    public static final int CODE_27 = 27;

    public static final int CODE_28 = 28;

    public static final int CODE_29 = 29;

    public static final int CODE_31 = 31;

    public static final int CODE_32 = 32;

    public static final int CODE_33 = 33;

    public static final int CODE_34 = 34;

    public static final int CODE_35 = 35;

    public static final int CODE_36 = 36;

    public static final int CODE_37 = 37;

    public static final int CODE_38 = 38;

    public static final int CODE_39 = 39;

    public static final int CODE_40 = 40;

    public static final int CODE_41 = 41;

    /**
     * KIND_0 to KIND_8 are the type ids that getGunTypeName turns into a label; any other id,
     * KIND_9 to KIND_16 included, gets null there.
     */
    public static final int KIND_0 = 0;

    public static final int KIND_1 = 1;

    public static final int KIND_2 = 2;

    public static final int KIND_3 = 3;

    public static final int KIND_4 = 4;

    public static final int KIND_5 = 5;

    public static final int KIND_6 = 6;

    public static final int KIND_7 = 7;

    public static final int KIND_8 = 8;

    public static final int KIND_9 = 9;

    public static final int KIND_10 = 10;

    public static final int KIND_11 = 11;

    public static final int KIND_12 = 12;

    public static final int KIND_13 = 13;

    public static final int KIND_14 = 14;

    public static final int KIND_15 = 15;

    public static final int KIND_16 = 16;
    
    public static final int MODE_0 = 0;
    
    public static final int MODE_1 = 1;
    
    public static final int MODE_2 = 2;
    
    public static final int MODE_3 = 3;
    
    public static final int MODE_4 = 4;
    
    public static final int MODE_5 = 5;
    
    public static final int MODE_6 = 6;

    protected String nameKey;

    /**
     * Divisor of 60 in getShotsPerMinute and getFireIntervalFor; types 4, 15 and 16 add 0.25 to it
     * first.
     */
    private float fireInterval;

    /**
     * Divides rangeTable entries in setCurrentLevel and in the methods whose names end in Value or
     * Bonus, with the result truncated to int.
     */
    protected float reloadTime;

    protected boolean upgraded = false;

    /**
     * Recomputed on every setCurrentLevel from rangeTable at the clamped level.
     */
    protected int currentRange;

    /**
     * When true, nextFireAnim and getActiveName alternate between two variants using altMode.
     */
    protected boolean reloading;

    /**
     * Multiplies rangeTable entries in getRangeAt and getDamageFor before they are truncated.
     */
    private float rateMultiplier;

    /**
     * Starting level, applied by setCurrentLevel at the end of configure.
     */
    private int maxLevel2;

    private int upgradeLevel;

    /**
     * configure copies it entry by entry, and its length becomes the maximum level.
     */
    private ObfuscatedInt[] priceTable;
    
    /**
     * Read at index getLevel() by getCost(), and at indexes 1 to level-1 by getValueForLevel.
     */
    private ObfuscatedInt[] costTable;
    
    protected int gunType;
    
    protected int typeIndex;
    
    /**
     * Its length is also the upper bound pickTableValue uses for every table.
     */
    private ObfuscatedInt[] rangeTable;
    
    private ObfuscatedInt[] reloadTable;
    
    protected int baseDamage;
    
    protected int baseRange;
    
    protected float damageScale;
    
    protected int bonusDamage;
    
    protected int bonusRange;
    
    private int skillBonus;
    
    protected String gunName;
    
    protected String displayName;
    
    protected boolean altMode;
    
    private int ownedCount;
    
    private int index;
    
    protected ObfuscatedInt[] damageTable;
    
    /**
     * A reference into WeaponBag.WEAPON_DEFS chosen by typeIndex, so setPartLevel writes reach
     * every WeaponStats with the same typeIndex.
     */
    protected WeaponData displayInfo;
    
    protected int[] soundIds;
    
    protected float spreadValue;
    
    protected boolean locked;

    protected boolean unlockedFlag;

    protected String fallbackName;
    
    protected int[] imageIds;

    /**
     * Stored count after speed scaling; it is not passed along by copyGun.
     */
    private ObfuscatedInt ammo = new ObfuscatedInt();
   
    
    /**
     * Private, so instances come from create or copyGun and stay unconfigured until configure
     * runs.
     */
    private WeaponStats(int pLimitTimer)
    {
        super(pLimitTimer);
    }
    
    @Override
    public int getMaxUpgrades()
    {
        // At level 0 or below this is the capacity; above that it reads priceTable at index level
        // itself, one slot past the level-1 index used by the other tables.
        return isAtMaxLevel() ? 0 : getLevel() <= 0 ? getCapacity() : (priceTable[getLevel()]).readValue();
    }

    
    /**
     * Level 0 or below gives entry 0, level n up to rangeTable.length gives entry n-1, and
     * anything higher gives the last entry; e.g. with 5 range entries, level 3 reads tbl[2] and
     * level 7 reads tbl[tbl.length-1].
     */
    private int pickTableValue(int plevel, ObfuscatedInt[] tbl)
    {
        // the upper bound is checked against the range table for every table
        return (plevel <= 0) ?
            ( tbl[0].getValue()) :
            ( (plevel <= rangeTable.length) ? 
                ( tbl[plevel-1].getValue()) :
                ( tbl[tbl.length - 1].getValue()));
    }

    public static WeaponStats create(int limitTime)
    {
        return new WeaponStats(limitTime);
    }
  
    public float getReloadTime()
    {
        return reloadTime;
    }

    public float getSpreadBase()
    {
        return spreadValue;
    }

    public int getDamage()
    {
        return getDamageWithBonus(0);
    }

    public int getDamageWithBonus(int percent)
    {
        int damage =  getRangeAt(getLevel());
        // Scales by 1 + percent/100 and truncates; e.g. 120 with percent 50 gives 180, and percent
        // -100 gives 0.
        return (int)(damage * ((float)1 + (float)percent * 0.01F));
    }

    public int getNextDamage()
    {
        return getRangeAt(getLevel()+1);
    }

    public int getMaxRange()
    {
        return (rangeTable[rangeTable.length - 1].getValue());
    }

    /**
     * Level n reads entry n-1 (0 or below reads entry 0), times rateMultiplier; e.g. entry 40 with
     * multiplier 1.5 gives 60.
     */
    public int getRangeAt(int pLevel)
    {
        return (int)(((pLevel > 0) ? (rangeTable[pLevel - 1].getValue()) : (rangeTable[0].getValue())) * rateMultiplier);
    }
    /**
     * Returns the reloadTable entry for the current level, which the ammo methods multiply by
     * session speed to get their cap.
     */
    public int getCurrentRange()
    {
        return getReloadAt(getLevel());
    }
    
    public int getReloadAt(int plevel)
    {
        return (plevel > 0) ? (reloadTable[plevel - 1].getValue()) : (reloadTable[0].getValue());
    }
    
    public int getRangeStep()
    {
        // Gain from the current entry to the next, e.g. reloadTable entries 30 and 36 give 6.
        return (isAtMaxLevel()) ? 0 : (reloadTable[getLevel()].getValue() - reloadTable[getLevel() - 1].getValue());
    }

    public int getNextRange()
    {
        return getReloadAt(getLevel()+1);
    }

    public float getBaseDamage()
    {
        return baseDamage;
    }

    public float getBaseRange()
    {
        return baseRange;
    }

    public int getClampedLevel()
    {
        // Keeps the result in 0 to getMaxLevel()-1 so that setCurrentLevel can use it as an index;
        // e.g. with max level 5, level 7 gives 4 and level -1 gives 0.
        return getLevel() <= 0 ? 0 : (getLevel() >= getMaxLevel() ? getMaxLevel() - 1 : getLevel());
    }

    /**
     * This getter and the ones below read the shared WeaponData entry, not the soundIds and
     * imageIds fields, which getSoundArray and getImageArray return.
     */
    public int[] getSoundIds() {
        return displayInfo.getPartLevels();
    }

    public int[] getImageIds() {
        return displayInfo.getLevelArray();
    }

    public String getDisplayName() {
        return displayInfo.getModelName();
    }

    public String getGunName()
    {
        return displayInfo.getName();
    }

    public String getNameKey()
    {
        // Returns gunName, while getFallbackName returns displayName.
        return gunName;
    }
    
    public String getFallbackName()
    {
        return displayName;
    }

    public String[] getDescriptions() {
        return displayInfo.getPartNames();
    }

    public boolean isUpgraded() {
        return displayInfo.isPurchasable();
    }

    public String getReadyAnim() {
        return displayInfo.getReadyAnim();
    }
    
    public String getSwitchAnim() {
        return displayInfo.getSwitchAnim();
    }

    public int getIndex() {
        return index;
    }

    public void setPartLevel(int part, int level)
    {
        displayInfo.setPartLevel(part, level);
    }

    public String getShortName()
    {
        // Uses RES.gun_name_unknown when nameKey is null or empty.
        return nameKey != null && nameKey.length() != 0 ? nameKey : RES.gun_name_unknown;
    }

    public String getFullName()
    {
        // The default built here is stored in fallbackName, so later calls and copyGun pass it on.
        if(fallbackName == null || fallbackName.length() == 0)
        {
            fallbackName = RES.gun_name_unknown + " " + RES.gun_type_gun;
        }
        return fallbackName;
    }

    /** ammo handling  **/
    public int addAmmo(float percent)
    {
        // Adds percent as a fraction of the cap, then clamps to the cap; e.g. reload entry 30,
        // speed 1 and percent 0.5 add 15, up to at most 30.
        int range = (getCurrentRange());
        ammo.addValue((int)(range * percent * GameSession.getInstance().getSpeed()));
        if(ammo.readValue() > range * GameSession.getInstance().getSpeed())
        {
            ammo.storeValue((int)(range * GameSession.getInstance().getSpeed()));
        }
        return ammo.readValue();
    }
    
    public int addAmmoPercent(int percent)
    {
        // Same as addAmmo, but percent is a whole number; e.g. entry 30, speed 2 and percent 50
        // add 30, capped at 60.
        int range = (getCurrentRange());
        ammo.addValue((int)(range * GameSession.getInstance().getSpeed() * percent / 100f));
        if(ammo.readValue() > range * GameSession.getInstance().getSpeed())
        {
            ammo.storeValue(((int)(range * GameSession.getInstance().getSpeed())));
        }
        return ammo.readValue();
    }
    
    /**
     * Spends percent shots (refillAmmoOnce spends one) and returns what is left. An empty or
     * negative count becomes 1 when starter ammo is enabled, and 0 otherwise.
     */
    private int refillAmmo(int percent)
    {
        ammo.addValue(-percent);
        if(ammo.readValue() <= 0)
        {
            if(GameConfig.isStarterAmmoEnabled())
            {
                ammo.storeValue(1);
            }
            else
            {
                ammo.storeValue(0);
            }
        }
        return ammo.readValue();
    }
    
    public void setAmmo(int ammo)
    {
        // Multiplies by speed, so passing getAmmo() back in scales the count a second time; e.g.
        // 20 at speed 1.5 stores 30.
        this.ammo.storeValue((int)(ammo * GameSession.getInstance().getSpeed()));
    }
    
    public int getAmmo()
    {
        return ammo.readValue();
    }
    
    public void fillAmmo()
    {
        ammo.storeValue((int)(getCurrentRange() * GameSession.getInstance().getSpeed()));
    }
    
    public int refillAmmoOnce()
    {
        return refillAmmo(1);
    }
    
    public float getFireRate() {
        return fireInterval;
    }

    public int getShotsPerMinute() {
        // 60 divided by the interval, with 0.25 added for types 4, 15 and 16; e.g. interval 0.5
        // gives 120, or 80 for those types.
        return !hasType(4) && !hasType(15) && !hasType(16) ? (int)(60F / getFireRate())
                : ((int)(60F / (getFireRate() + 0.25f)));
    }

    public static String getGunTypeName(int ptypeID)
    {
        String s = null;
        switch (ptypeID) {
        case KIND_8:
            s = RES.gun_type_chainsaw;
            break;

        case KIND_7:
            s = RES.gun_type_shotgun;
            break;

        case KIND_6:
            s = RES.gun_type_lazer;
            break;

        case KIND_5:
            s = RES.gun_type_flame;
            break;

        case KIND_4:
            s = RES.gun_type_melee;
            break;

        case KIND_3:
            s = RES.gun_type_grenade;
            break;

        case KIND_2:
            s = RES.gun_type_sniper;
            break;

        case KIND_1:
            s = RES.gun_type_rifle;
            break;

        case KIND_0:
            s = RES.gun_type_pistol;
            break;
        }

        return s;
    }
    
    public int getBonusDamage() {
        return this.bonusDamage;
    }

    public int getBonusRange() {
        return bonusRange;
    }
    public int getOwned()
    {
        return ownedCount;
    }
    public boolean isLocked() {
        return locked;
    }
    public int getSkillBonus(){
        return skillBonus;
    }

    public float getDamageScale()
    {
        return damageScale;
    }
        
    public void configure(int pgunType, int ptypeIndex, String pNameKey,
            String pFallbackName, final String pDisplayName, String pGunName,
            boolean pAltMode, float pReloadTime, float pFireInterval,
            boolean pUpgradeEnabled, boolean pReloading,
            int pGunIncome, int pGunCapacity, float pSpreadValue,
            float pRateMultiplier,
            ObfuscatedInt[] pRangeTable,
            ObfuscatedInt[] pReloadTable, int pUpgradeLevel,
            ObfuscatedInt[] pPriceTable, int pBonusDamage,
            int pBonusRange, int[] pSoundIds,int[] pImageIds,
            int pBaseDamage, int pBaseRange,
            float pDamageScale,
            ObfuscatedInt[] pDamageTable, int pMaxLevel, 
            boolean pUnlockedFlag, int pOwnedCount,
            ObfuscatedInt[] pCostTable,
            ObfuscatedInt[] pPriceTable2,
            int pSkillBonus, boolean pDisabled, boolean pAutoEnabled, int pCapValue,
            int pIndex) 
    {
        // Only priceTable is copied; every other array is kept by reference, so a copy from
        // copyGun shares those tables with its source.
        gunType = pgunType;
        typeIndex = ptypeIndex;
        nameKey = pNameKey;
        fallbackName = pFallbackName;
        displayName = pDisplayName;
        gunName = pGunName;
        altMode = pAltMode;
        reloadTime = pReloadTime;
        fireInterval = pFireInterval;
        setUpgradeEnabled(pUpgradeEnabled);
        reloading = pReloading;
        setBaseCapacity(pGunCapacity);
        setBaseIncome(pGunIncome);
        spreadValue = pSpreadValue;
        rateMultiplier = pRateMultiplier;
        rangeTable = pRangeTable;
        reloadTable = pReloadTable;
        upgradeLevel = pUpgradeLevel;
        // each copy gets its own price entries
        priceTable = new ObfuscatedInt[pPriceTable.length];
        for(int i=0;i<priceTable.length;i++)
        {
            priceTable[i] = new ObfuscatedInt().storeValue(pPriceTable[i].readValue());
        }
        bonusDamage = pBonusDamage;
        bonusRange = pBonusRange;
        soundIds = pSoundIds;
        imageIds = pImageIds;
        baseDamage = pBaseDamage;
        baseRange = pBaseRange;
        damageScale = pDamageScale;
        damageTable = pDamageTable;
        maxLevel2 = pMaxLevel;
        unlockedFlag = pUnlockedFlag;
        ownedCount = pOwnedCount;
        costTable = pCostTable;
        // levelValues is inherited, and its entry 0 becomes the unlock threshold below.
        levelValues = pPriceTable2;

        displayInfo = WeaponBag.WEAPON_DEFS[typeIndex];

        // This must precede setCurrentLevel at the end of configure, because that override calls
        // getClampedLevel, which reads getMaxLevel; rangeTable and reloadTime are already set by
        // then.
        setMaxLevel(priceTable.length);
        setCapacityLimit(pCapValue);
        
        skillBonus = pSkillBonus;
        
        disabled = pDisabled;
        
        autoEnabled = pAutoEnabled;
        
        // getValueForLevel reads unlockThreshold as the stage where its quest count stops.
        setUnlockThreshold(levelValues[0].getValue());
        setCurrentLevel(maxLevel2);
        index = pIndex;
    }
    
    public WeaponStats copyGun()
    {
        // The copy keeps this gun's current fields, but configure puts it at maxLevel2 instead of
        // this gun's level, and locked, upgraded and ammo keep their defaults.
        WeaponStats newStats = new WeaponStats(getTimerLimit());
        newStats.configure(gunType, typeIndex, nameKey, fallbackName, displayName, gunName, altMode, reloadTime, fireInterval, upgradeEnabled, reloading, getBaseIncome(), getBaseCapacity(), spreadValue, rateMultiplier, rangeTable, reloadTable, upgradeLevel, priceTable, bonusDamage, bonusRange, soundIds, imageIds, baseDamage, baseRange, damageScale, damageTable, maxLevel2, unlockedFlag, ownedCount, costTable, levelValues, skillBonus, disabled, autoEnabled, getCapacityLimit(), index);
        return newStats;
    }

    @Override
    public void setCurrentLevel(int level)
    {
        super.setCurrentLevel(level);
        // Divides the rangeTable entry at the clamped index by reloadTime and truncates; e.g.
        // entry 90 and reloadTime 1.5 give 60.
        currentRange = (int)(rangeTable[getClampedLevel()].getValue() / reloadTime);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setUnlockedFlag(boolean unlockedFlag) {
        this.unlockedFlag = unlockedFlag;
    }
    
    /**
     * The next nextFireAnim of a two-hand gun plays the first hand's animation again.
     */
    public void resetFireInterval()
    {
        altMode = false;
    }

    public boolean hasUpgradeFlag()
    {
        return upgraded;
    }
    
    public void setUpgraded(boolean upgraded)
    {
        this.upgraded = upgraded;
    }
    
    public WeaponStats setGunType(int ptype)
    {
        gunType = ptype;
        return this;
    }

    public boolean hasType(int type)
    {
        return getGunType() == type;
    }

    public int getDamageLevel() {
       return getDamageAt(getLevel());
    }

    public int getNextDamageLevel() {
       return getDamageAt(getLevel()+1);
    }
    
    public int getDamageAt(int level)
    {
         // Level n reads damageTable[n-1]; level 0 or below reads entry 0.
         return level > 0 ? damageTable[level - 1].getValue() : (damageTable[0].getValue());
    }
    /**
     * Goes through pickTableValue, so levels past the table's end read the last entry; e.g. entry
     * 100, multiplier 1.0 and bonuses summing to 20 give 120.
     */
    public int getDamageFor(Hero hero, int level)
    {
        // flat bonus 5 plus the hero's bonus for this gun's skill, both in percent
        int damage = (int)(pickTableValue(level, rangeTable) * rateMultiplier * ((hero.getFlatBonus(5) + hero.getSkillBonus(getSkillBonus())) / 100.0F + 1.0F));
        return damage;
    }


    public int getGunType() {
        return gunType;
    }

    public int getDamageFor(Hero hero) {
         return getDamageFor(hero, getLevel());
    }
    public int getNextDamageFor(Hero hero) {
        return  getDamageFor(hero, getLevel()+1);
    }

    public int getFirstRange(){
        return (rangeTable[0].getValue());
    }
    
    public int getFirstReload(){
        return (reloadTable[0].getValue());
    }

    public int getFirstDamage(){
        return (damageTable[0].getValue());
    }

    public int getMaxPrice()
    {
        return priceTable[priceTable.length - 1].readValue();
    }
    
    public int getMaxRangeValue(){
        return (int)(rangeTable[rangeTable.length-1].getValue() / reloadTime);
    }

    public int getBaseRangeValue()
    {
        return (int)(rangeTable[0].getValue() / reloadTime);
    }
    
    /**
     * Each value is truncated before subtracting; e.g. entries 100 and 130 with reloadTime 3 give
     * 33 and 43, so the result is 10.
     */
    public int getRangeStepValue(){
        
        if(isAtMaxLevel()) return 0;
        return (int)(rangeTable[getLevel()].getValue() / reloadTime) - (int)(rangeTable[getLevel()-1].getValue() / reloadTime);
    }
    
    public int getRangeValue(){
        return (int)(rangeTable[getLevel()].getValue() / reloadTime);
    }
   
    public int getRangeBonus()
    {
        int baseRange = (getLevel() > 0) ? (rangeTable[getLevel() - 1].getValue()) : (rangeTable[0].getValue());
        int currentDam = getDamageLevel();
        // Adds levelBonusRate times base times damage level over 100 to the base, then divides by
        // reloadTime; e.g. base 50, rate 2, damage 10 and reloadTime 1 give 60.
        int bonus = (int)((baseRange + GameSession.getLevelBonusRate() * baseRange * currentDam / 100) / reloadTime);
        return bonus;
    }

    public int getRangeBonusAt(int level)
    {
        // Unlike pickTableValue, a level past the end of rangeTable falls back to entry 0, not the
        // last entry.
        int baseRange = (level > 0 && level <= rangeTable.length) ? (rangeTable[level - 1].getValue()) : (rangeTable[0].getValue());
        return (int)((baseRange + GameSession.getLevelBonusRate() * baseRange * getDamageAt(level) / 100) / reloadTime);
    }
    
    public float getBaseBonus()
    {
        return GameSession.getBonusBaseRate();
    }
    
    public float getBonusReload()
    {
        return GameSession.getReloadBonusRate();
    }
    public boolean isReloading() {
        return reloading;
    }

    public int getQuarterRange()
    {
        // Level n reads entry n-1, clamped at both ends, then takes a quarter and truncates; e.g.
        // entry 80 gives 20.
        int level = getLevel()-1;
        if(level <= 0) return (int)(rangeTable[0].getValue()*0.25f);
        if(level >= rangeTable.length) return (int)(rangeTable[rangeTable.length - 1].getValue()*0.25f);
        
        return (int)(rangeTable[level].getValue()*0.25f);
    }

    // flips between the two animations when the gun alternates, otherwise always the first
    public String nextFireAnim()
    {
        String anim;
        if(reloading)
        {
            // Toggling before choosing means the first call after resetFireInterval returns
            // getFireAnim, the next one getSecondFireAnim, and so on.
            altMode = !altMode;
            anim = altMode ? displayInfo.getFireAnim() : displayInfo.getSecondFireAnim();
        }
        else
        {
            anim = displayInfo.getFireAnim();
        }
        return anim;
    }

    public String getActiveName()
    {
        // For alternating guns this follows the hand last picked by nextFireAnim: getName while
        // altMode is true, getModelName otherwise.
        return reloading ? (altMode ? displayInfo.getName() : displayInfo.getModelName()) : displayInfo.getName();
    }

    public boolean isAltMode()
    {
        return altMode;
    }
    
    public boolean isUnlocked()
    {
        return unlockedFlag;
    }
    
    /**
     * Price entry at a level, read as getMaxUpgrades reads it for the current level: the buy price
     * at level 0 or below, else the price entry (the last one past the table's end).
     */
    public int getCost(int level)
    {
        // e.g. with four price entries, level 9 reads priceTable[3].
        return level <= 0 ? getCapacity() : priceTable[Math.min(level, priceTable.length - 1)].readValue();
    }

    public int getCost()
    {
        // At max level this is 0; otherwise it reads costTable at index level, and startUpgrade
        // passes the value to the session state.
        return isAtMaxLevel() ? 0 : costTable[getLevel()].getValue();
    }

    public void startUpgrade()
    {
        GameSession.getInstance().getDataManager().getSessionState().addItem(this, getCost());
    }
    
    public boolean canUnlock(int ptotalCoin, int pcost)
    {
        // True only when canUnlockWith(pcost) is false, the gun is at level 0 and ptotalCoin
        // covers getMaxUpgrades, which at level 0 reads getCapacity unless isAtMaxLevel holds.
        return !canUnlockWith(pcost) && getLevel() == 0 && ptotalCoin >= getMaxUpgrades();
    }
    
    public int[] getSoundArray()
    {
        return soundIds;
    }
    
    public int[] getImageArray()
    {
        return imageIds;
    }

    public int getReloadFor(Hero hero){
        return getReloadFor(hero, getLevel());
    }
    
    public int getReloadFor(Hero hero, int layer){
        // Raises the table value by hero flat bonus 7 in percent; e.g. 40 with bonus 25 gives 50.
        return (int)(pickTableValue(layer, reloadTable) * (hero.getFlatBonus(7) / 100.0F + 1.0F));
    }
    public int getNextReloadFor(Hero hero) {
        return getReloadFor(hero, getLevel()+1);
    }

    public int getFireIntervalFor(Hero hero) {
        return getFireIntervalFor(hero, getLevel());
    }
    public int getFireIntervalFor(Hero hero, int layer) {
        // Computes 60 over the interval (plus 0.25 for types 4, 15 and 16) times 1 minus bonus 8
        // over 100; e.g. interval 0.5 with bonus 20 gives 60/0.4, which is 150.
        return (int)(60F/(((hasType(4) || hasType(15) || hasType(16)) ? (fireInterval + 0.25f) : fireInterval)*(1F - hero.getFlatBonus(8)/100.0F)));
    }
    public int getNextFireIntervalFor(Hero hero) {
        return getFireIntervalFor(hero, getLevel()+1);
    }

    public int getDamageCost(Hero hero) {
        return getDamageCost(hero, getLevel());
    }
    
    public int getDamageCost(Hero hero, int plevel) {
        // Hero flat bonus 6 is added as a plain amount here, not as a percentage.
        return pickTableValue(plevel, damageTable) + hero.getFlatBonus(6);
    }

    public int getNextDamageCost(Hero hero) {
        return getDamageCost(hero, getLevel()+1);
    }

    @Override
    public int getValueForLevel(int level)
    {
        // For levels 2 to maxLevel it adds calcValueForCoins of priceTable[i] and
        // calcRewardFromTime of costTable[i]*1000 for i from 1 to level-1 to the starting amount;
        // level 3 adds entries 1 and 2. Any other level returns the starting amount alone.
        int value = 0;
        int bonus = getBaseIncome();
        int reward = 0;
        if(bonus == 0)
        {
            // without a base income the value starts from the rewards of the quests not yet completed
            int questBonus = 0;
            // Visits stage indexes from currentStage-1 up to unlockThreshold-2; e.g. stage 2 with
            // threshold 5 visits 1, 2 and 3, and if the stage has reached the threshold no stage
            // is counted.
            int index = GameSession.getInstance().getCurrentStage() -1 ;
            int last = unlockThreshold - 1;
            Hashtable<Integer, GoalBundle> questList = QuestManager.stages;
            while(index < last ){
                Array<Quest> quests = questList.get(index).quests;
                int size = quests.size;
                int nowBonus = 0;
                for(int i=0;i<size;i++){
                    Quest quest = quests.get(i);
                    if(!quest.isCompleted()){
                        nowBonus += quest.getReward().sumCoins();
                    }
                }
                questBonus +=nowBonus;
                index++;
            }
            if(level <= 1 || level > maxLevel)
            {
                return (int)(questBonus);
            }
            for (int i=1;i<level;i++) {
                value += RewardCalculator.calcValueForCoins((priceTable[i]).readValue());
                reward +=RewardCalculator.calcRewardFromTime((long)(costTable[i].getValue() * 1000));
            }
            
            return (int)(questBonus + value + reward);
        }
        
        if(level <= 1 || level > maxLevel)
        {
            return (int)(bonus);
        }
        
        for (int i=1;i<level;i++) {
            value += RewardCalculator.calcValueForCoins(priceTable[i].readValue());
            reward +=RewardCalculator.calcRewardFromTime((long)(costTable[i].getValue() * 1000));
        }
        return (int)(value + reward + bonus);
    }
    
    @Override
    public FormattedTimer getBonusItem() {
        if(bonusItem == null)
        {
            // Created on the first call and kept in the inherited bonusItem field, so later calls
            // return the same timer.
            bonusItem = GameSession.getInstance().getDataManager().getSessionState().createTimer(WeaponStats.this);
        }
        return bonusItem;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    /**
     * The level the gun starts at (defaultLevel of gun.txt).
     */
    public int getMaxLevel2() {
        return maxLevel2;
    }

    /**
     * Levels gained above the starting level, counted only while the gun is owned.
     */
    public int getUpgradeCount(int currentLevel) {
        // A starting level of 0 counts as 1; e.g. start 2 at level 5 gives 3, and an inactive gun
        // gives 0.
        return isActive() ? Math.max(0, getLevel() - Math.max(1, maxLevel2)) : 0;
    }
    
}
