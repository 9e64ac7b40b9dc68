/*
 * Maps an index to a per-block value from an int array held for a Quest.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.quest.Quest;

public class RewardTable
{
    int[] levels;
    private Quest owner;
    
    private RewardTable() {
    }
    
    public static RewardTable create(final Quest quest, final int[] array) {
        final RewardTable rewardTable = new RewardTable();
        rewardTable.init(quest, array);
        return rewardTable;
    }
    
    private void init(final Quest owner, final int[] levels) {
        this.owner = owner;
        // The array is stored as given, so changes made through getLevels affect rewardFor.
        this.levels = levels;
    }
    
    // every block of 5 shares one entry; exact multiples of 5 still belong to the previous block
    public int rewardFor(final int index) {
        // For example 7 gives slot 1, both 5 and 0 give slot 0, and 10 gives slot 1; a slot past
        // the end uses the last entry, so levels must not be empty.
        int slot = index / 5;
        if (index % 5 == 0) {
            slot--;
            slot = Math.max(0, slot);
        }
        return slot < this.levels.length ? this.levels[slot] : this.levels[this.levels.length - 1];
    }
    
    public int[] getLevels() {
        return this.levels;
    }
    
    public Quest getOwner() {
        return this.owner;
    }
}
