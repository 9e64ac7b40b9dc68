/*
 * Keeps a persisted set of slots as a GroupValue: two ints, a string, a deprecated goal list and a
 * nested group of per-slot goal lists. apply sets the ints and per-slot counts from an IntTuple,
 * refills the slot goals from weekly or daily packs, clears extra and marks the group dirty. The
 * counts are not a child value. save writes them into store2 as a comma-separated string before
 * the children are saved. load parses them back after the children are loaded, then moves any
 * progress left in extra into the slots.
 */
package com.zensarel.game.zombieage3.parser;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.data.StringValue;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.quest.KillBossQuest;
import com.zensarel.game.zombieage3.utils.IntTuple;

public class SquadSlots extends GroupValue {
    private static final int ID_PRIMARY = 0;
    private static final int ID_SECONDARY = 1;
    private static final int ID_STORE = 2;
    private static final int ID_EXTRA = 3;
    /**
     * The slot lists are children of this nested group with ids 0 to size-1, so they are kept
     * apart from ids 0 to 3 above.
     */
    private static final int ID_GROUP = 4;

    private ScrambledIntValue primary;
    private ScrambledIntValue secondary;
    private StringValue store2;
    @Deprecated
    private GoalList extra;
    private Array<GoalList> slots;

    /**
     * Per-slot thresholds checked by canSpawn; they are saved only through store2.
     */
    private int counts[];

    /**
     * Builds size slots with 5 coin goals each, a size-long counts array, and the deprecated extra
     * list, which load still reads.
     */
    public SquadSlots(int id, int size) {
        super(id);
        primary = addChild(new ScrambledIntValue(ID_PRIMARY));
        secondary = addChild(new ScrambledIntValue(ID_SECONDARY));
        store2 = addChild(new StringValue(ID_STORE));
        extra = addChild(GoalList.create(ID_EXTRA));
        for (int i = 0; i < size; i++) {
            extra.addCoinGoal(0);
        }
        slots = new Array<GoalList>();
        GroupValue group = addChild(new GroupValue(ID_GROUP));
        for (int i = 0; i < size; i++) {
            GoalList item = group.addChild(GoalList.create(i));
            for (int j = 0; j < 5; j++) {
                item.addCoinGoal(0);
            }
            slots.add(item);
        }
        counts = new int[size];
    }

    private int[] getCounts() {
        return counts;
    }

    public int getPrimary() {
        return primary.getValue();
    }

    public GoalList getSlot(int slotId) {
        return slots.get(slotId);
    }

    /**
     * An out-of-range slot gives false. With counts[2] = 5, canSpawn(5, 2) is true and canSpawn(4,
     * 2) is false.
     */
    public boolean canSpawn(int count, int slot) {
        if (slot < 0 || slot >= counts.length) {
            return false;
        }

        return count >= counts[slot];
    }

    public void apply(IntTuple newPrimary) {
        primary.setValue(newPrimary.index);
        secondary.setValue(newPrimary.size);

        // The values are copied element by element into the existing array, which keeps its size.
        // A longer data array throws ArrayIndexOutOfBoundsException, and a shorter one leaves the
        // later counts as they were.
        int[] counts = newPrimary.data;
        for (int i = 0; i < counts.length; i++) {
            this.counts[i] = counts[i];
        }

        // Because && binds tighter than ||, this is weekly when index is 14, or when index is 3
        // and size is a boss target.
        boolean isWeekly = newPrimary.index == 14
                || newPrimary.index == 3 && KillBossQuest.isBossTarget(newPrimary.size);

        Array<GoalList> packs;
        if (isWeekly) {
            packs = RewardCalculator.buildWeeklyPacks();
        } else {
            packs = RewardCalculator.buildDailyPacks();
        }

        // Only the first packs.size slots are refilled, and the rest keep their goals, so packs
        // must not outnumber slots.
        for (int i = 0; i < packs.size; i++) {
            GoalList slot = slots.get(i);
            slot.resetAll();
            slot.copyGoalsFrom(packs.get(i));
        }

        // Clearing extra stops load from migrating its goals again.
        extra.resetAll();
        setDirty(true);
    }

    public int getSecondaryCount() {
        return secondary.getValue();
    }

    public int getCapacity() {
        return getCounts().length;
    }

    public int getCountAt(int idx) {
        if (idx < 0 || idx >= counts.length) {
            return 0;
        }
        return counts[idx];
    }

    @Override
    public void save() {
        // For example, counts {3, 0, 7} become the text 3,0,7.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < counts.length; i++) {
            sb.append(counts[i]);
            if (i < counts.length - 1) {
                sb.append(",");
            }
        }

        String data = store2.getValue();
        // store2 is rewritten only when the text differs, so an unchanged group leaves it
        // untouched.
        if (data == null || !data.equalsIgnoreCase(sb.toString())) {
            store2.setValue(sb.toString());
        }
        // Runs last, so the updated store2 is included in the save.
        super.save();
    }

    @Override
    public void load() {
        // super.load must run first so store2 and extra hold their loaded values. If the item
        // count differs from counts.length, counts keeps its current values. A non-numeric item
        // makes Integer.parseInt throw NumberFormatException.
        super.load();

        String data = store2.getValue();
        if (data != null) {
            String[] items = data.split(",");
            if (items.length == counts.length) {
                for (int i = 0; i < counts.length; i++) {
                    counts[i] = Integer.parseInt(items[i]);
                }
            }
        }

        // After each slot is reset, goal i of extra replaces the first goal of slot i, so extra
        // must not hold more goals than there are slots.
        if (extra.hasProgress()) {
            Array<Goal> goals = extra.getGoals();
            int size = goals.size;
            for (int i = 0; i < size; i++) {
                GoalList slot = getSlot(i);
                slot.resetAll();
                slot.getGoal(0).copyFrom(goals.get(i));
            }
        }
    }
}
