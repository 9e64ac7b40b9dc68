/*
 * Holds one unlock entry: level, texts, min and max thresholds, a count and a reward, plus a bonus
 * set later. isTriggered tests the thresholds, toKey builds a "level,bonus" key, and the count can
 * be reset to its creation value or cleared. parsePoint reads "x,y" strings into Points.
 */
package com.zensarel.game.zombieage3.utils;

import android.graphics.Point;

public class UnlockRule
{
    private int level;
    private int bonus;
    private String title;
    private String description;
    private int minValue;
    private int maxValue;
    private int count;
    private int reward;
    /**
     * The count given at creation, restored by restoreCount.
     */
    private final int initialCount;
    
    private UnlockRule(final int initialCount) {
        this.initialCount = initialCount;
    }
    
    /**
     * Only the first two parts are used, so "3,4,9" gives (3, 4); fewer parts, spaces or
     * non-numbers give null.
     */
    public static Point parsePoint(final String s) {
        Point point = null;
        try {
            final String[] split = s.split(",");
            point = new Point(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        }
        catch (Exception ex) {}
        return point;
    }
    
    /**
     * Creates a rule with reward -1.
     */
    public static UnlockRule create(final int n, final String s, final String s2, final int n2, final int n3, final int n4) {
        return create(n, s, s2, n2, n3, n4, -1);
    }
    
    public static UnlockRule create(final int n, final String s, final String s2, final int n2, final int n3, final int n4, final int n5) {
        final UnlockRule unlockRule = new UnlockRule(n4);
        unlockRule.init(n, s, s2, n2, n3, n4, n5);
        return unlockRule;
    }
    
    private void init(final int level, final String title, final String description, final int minValue, final int maxValue, final int count, final int reward) {
        this.level = level;
        this.title = title;
        this.description = description;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.count = count;
        this.reward = reward;
    }
    
    public int getLevel() {
        return this.level;
    }
    
    public void setBonus(final int bonus) {
        this.bonus = bonus;
    }
    
    /**
     * A negative minValue disables the first test and a maxValue of 0 or less disables the second.
     * For example with min 10 and max 0, (12, 99) is true and (5, 99) is false.
     */
    public boolean isTriggered(final int n, final int n2) {
        return this.isAboveMin(n) || this.isAboveMax(n2);
    }
    
    public int getMinValue() {
        return this.minValue;
    }
    
    private boolean isAboveMax(final int n) {
        return this.maxValue > 0 && n >= this.maxValue;
    }
    
    public int getCount() {
        return this.count;
    }
    
    private boolean isAboveMin(final int n) {
        return this.minValue >= 0 && n >= this.minValue;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    public String getDescription() {
        return this.description;
    }
    
    /**
     * bonus is 0 until setBonus, so a new rule has none.
     */
    public boolean hasBonus() {
        return this.bonus > 0;
    }
    
    public int getMaxValue() {
        return this.maxValue;
    }
    
    public int getReward() {
        return this.reward;
    }
    
    /**
     * For example level 3 with bonus 2 gives "3,2".
     */
    public String toKey() {
        return new StringBuilder(String.valueOf(this.level)).append(",").append(this.bonus).toString();
    }
    
    public void restoreCount() {
        this.count = this.initialCount;
    }
    
    public void clearCount() {
        this.count = 0;
    }
}
