/*
 * Holds one weapon's stats as a LevelItem, built only through create, which runs the private
 * constructor and then init. Most getters return stored fields. Min damage, max damage, clip
 * count, experience and training time are passed through GameBalance functions on each call.
 * getMinLevel and getMaxLevel are overridden to return typeId and gunId, and canUseAtLevel relies
 * on the first.
 */
package com.zensarel.game.zombieage3.weapon.data;

import com.zensarel.game.zombieage3.gameplay.LevelItem;
import com.zensarel.game.zombieage3.logic.GameBalance;

public class GunData extends LevelItem
{
    /**
     * Category codes. The numbering skips 6 and 7, and BOSS is 100. GunLevelTable builds lists
     * under keys 0 to 5, 8, 9 and 10, the same numbers as NONE through SPECIAL.
     */
    public static final int CATEGORY_NONE = 0;
    public static final int CATEGORY_MELEE = 1;
    public static final int CATEGORY_PISTOL = 2;
    public static final int CATEGORY_RIFLE = 3;
    public static final int CATEGORY_SHOTGUN = 4;
    public static final int CATEGORY_SNIPER = 5;
    public static final int CATEGORY_THROWN = 8;
    public static final int CATEGORY_EXPLOSIVE = 9;
    public static final int CATEGORY_SPECIAL = 10;
    public static final int CATEGORY_BOSS = 100;
    public static final int CATEGORY_LASER = 11;
    public static final int CATEGORY_BIKE = 12;
    public static final int CATEGORY_TURRET = 13;

    private int typeId;
    private int gunId;
    protected String iconPath;
    protected String gunName;
    protected boolean paidByCash;
    protected float offsetX;
    protected float offsetY;
    private float fireScale;
    private int burst; // default la 1
    private int rounds;
    private float accuracy;
    private int unlockCost;
    private float speedPenalty;
    private int minDamage;
    private float aiFireRate;
    private float playerFireRate;
    private int maxDamage;
    private int clipCount;
    private int expPoint;
    private int trainingTime;
    private int defaultLevel;
    private int levelAtMaxStar;
    private boolean gold;
    private int gunGroup;
    private int soundId;

    /**
     * Private, so instances come only from create, which calls init right after this.
     */
    private GunData(int id)
    {
        super(id, false);
        fireScale = 1;
        burst = 1;
        accuracy = 0.5f;
        speedPenalty = 1;
    }

    /**
     * Arguments are positional and many neighbours share a type, so a swap still compiles;
     * maxDamage comes after expPoint, not next to minDamage. gunGroup is not an argument and stays
     * 0 until setGunGroup is called.
     */
    public static GunData create(int id, String gunName, String iconPath, boolean paidByCash, float offsetX,
            float offsetY, int typeId, int gunId, float fireScale, int burst, int rounds, float accuracy,
            int unlockCost, float speedPenalty, int minDamage, float aiFireRate, float playerFireRate,
            int clipCount, int expPoint, int maxDamage, int defaultLevel, int trainingTime,
            int levelAtMaxStar, boolean gold, int soundId)
    {
        GunData data = new GunData(id);
        data.init(gunName, iconPath, paidByCash, offsetX, offsetY, typeId, gunId, fireScale, burst, rounds,
                accuracy, unlockCost, speedPenalty, minDamage, aiFireRate, playerFireRate, clipCount, expPoint, maxDamage,
                defaultLevel, trainingTime, levelAtMaxStar, gold, soundId);
        return data;
    }

    private GunData init(String gunName, String iconPath, boolean paidByCash, float offsetX, float offsetY,
            int typeId, int gunId, float fireScale, int burst, int rounds, float accuracy, int unlockCost,
            float speedPenalty, int minDamage, float aiFireRate, float playerFireRate,int clipCount, int expPoint,
            int maxDamage, int defaultLevel, int trainingTime, int levelAtMaxStar, boolean gold, int soundId)
    {
        this.gunName = gunName;
        this.iconPath = iconPath;
        this.paidByCash = paidByCash;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.typeId = typeId;
        this.gunId = gunId;
        this.fireScale = fireScale;
        this.burst = burst;
        this.rounds = rounds;
        this.accuracy = accuracy;
        this.unlockCost = unlockCost;
        this.speedPenalty = speedPenalty;
        this.minDamage = minDamage;
        this.aiFireRate = aiFireRate;
        this.playerFireRate = playerFireRate;
        this.clipCount = clipCount;
        this.expPoint = expPoint;
        this.maxDamage = maxDamage;
        this.defaultLevel = defaultLevel;
        this.trainingTime = trainingTime;
        this.levelAtMaxStar = levelAtMaxStar;
        this.gold = gold;
        this.soundId = soundId;
        return this;
    }

    public float getOffsetX()
    {
        return offsetX;
    }

    public float getOffsetY()
    {
        return offsetY;
    }

    public float getFireScale()
    {
        return fireScale;
    }

    /**
     * Returns the burst field, while the rounds field is returned by getDelay.
     */
    public int getRounds()
    {
        return burst;
    }

    public int getDelay()
    {
        return rounds;
    }

    public float getAccuracy()
    {
        return accuracy;
    }

    public int getUnlockCostValue()
    {
        return unlockCost;
    }

    public float getSpeedPenalty()
    {
        return speedPenalty;
    }

    /**
     * Returns minDamage passed through GameBalance.calcMinVehicleHp rather than the stored value.
     * getMaxDamage, getClipCount, getExpPoint and getTrainingTime below do the same with their own
     * GameBalance functions.
     */
    public int getMinDamage()
    {
        return GameBalance.calcMinVehicleHp(minDamage);
    }

    public float getAiFireRate() {
        return aiFireRate;
    }

    public float getPlayerFireRate() {
        return playerFireRate;
    }

    public int getMaxDamage()
    {
        return GameBalance.calcMinDamageScaled(this.maxDamage);
    }

    public int getClipCount()
    {
        return GameBalance.calcQuarterHp(this.clipCount);
    }

    public int getExpPoint() {
        return GameBalance.calcHalfHp(expPoint);
    }

    public int getTrainingTime() {
        return GameBalance.calcMinBarrierHp(trainingTime);
    }

    public int getDefaultLevel()
    {
        return defaultLevel;
    }

    /**
     * The item id, by which SlotManager keys its slots. It is independent of getMaxLevel, which
     * is overridden below.
     */
    public int getMaxLevel2()
    {
        return getId();
    }

    public int getLevelAtMaxStar() {
        return levelAtMaxStar;
    }

    public boolean isGold()
    {
        return gold;
    }

    public int getGunGroup() {
        return gunGroup;
    }

    public int getSoundId() {
        return soundId;
    }

    public String getGunName()
    {
        return gunName;
    }

    public String getIconPath()
    {
        return iconPath;
    }

    public boolean isPaidByCash()
    {
        return paidByCash;
    }

    /**
     * Setters return this so they can be chained after create.
     */
    public GunData setOffsetX(float offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public GunData setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    /**
     * Whether the given level reaches this item's minimum level.
     */
    public boolean canUseAtLevel(int avatarLevel)
    {
        // getMinLevel returns typeId, so the level is compared with typeId: with typeId 3, level 2
        // gives false and level 3 gives true.
        return avatarLevel >= getMinLevel();
    }

    public GunData setGunGroup(int gunGroup) {
        this.gunGroup = gunGroup;
        return this;
    }

    /**
     * Returns gunId.
     */
    @Override
    public int getMaxLevel() {
        return gunId;
    }

    /**
     * Returns typeId, which canUseAtLevel uses as the minimum.
     */
    @Override
    public int getMinLevel() {
        return typeId;
    }
}
