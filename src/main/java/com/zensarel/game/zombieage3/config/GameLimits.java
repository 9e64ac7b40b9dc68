/*
 * Holds shared numeric limits as public static final fields of an interface. Any class can read
 * them as GameLimits.name, or implement the interface to use the names unqualified. Each field is
 * a compile-time constant, so its value is inlined into the classes that read it, and changing one
 * means rebuilding those classes.
 */
package com.zensarel.game.zombieage3.config;

public interface GameLimits
{
    public static final int timeoutLong = 1000;
    public static final int timeoutShort = 400;
    public static final int countTen = 10;
    public static final int sizeWide = 130;
    public static final int sizeNarrow = 70;
    public static final float scaleUnit = 1.0f;
    public static final int sizeMid = 80;
    /**
     * levelFirst, levelSecond, minLevel, oneValue and oneAlt are separate fields that all hold 1,
     * so editing one leaves the others at 1.
     */
    public static final int levelFirst = 1;
    public static final int percentHigh = 95;
    public static final int percentLow = 35;
    public static final int levelSecond = 1;
    /**
     * maxFps, targetFps and frameLimit each hold 60 on their own, so each must be changed
     * separately.
     */
    public static final int maxFps = 60;
    public static final int halfFps = 30;
    public static final int maxCoins = 16000;
    public static final int targetFps = 60;
    public static final int noneLevel = 0;
    public static final int sizeTiny = 20;
    public static final int maxScore = 3200;
    public static final int maxRetries = 12;
    public static final int panelWidth = 296;
    public static final int panelHeight = 236;
    public static final int minLevel = 1;
    public static final int halfSecond = 30;
    public static final int oneValue = 1;
    public static final int maxHealth = 600;
    /**
     * zeroValue, zeroIndex, zeroCount, zeroOffset, zeroAlt, zeroBase and noneLevel all hold 0.
     */
    public static final int zeroValue = 0;
    public static final int screenWidth = 640;
    public static final int stepSize = 40;
    public static final int twoValue = 2;
    public static final int frameLimit = 60;
    public static final int zeroIndex = 0;
    public static final int zeroCount = 0;
    public static final int zeroOffset = 0;
    public static final int maxDelay = 7200;
    public static final int zeroAlt = 0;
    public static final int zeroBase = 0;
    public static final int oneAlt = 1;
    public static final int twoAlt = 2;
    
}
