/*
 * Keeps up to three equipped guns chosen from a catalogue of GunData keyed by getMaxLevel2(), with
 * gold items also held in a second map. Equipping or clearing a slot changes the in-memory slots
 * array, tells an optional SlotListener and writes the item id, or -1 for empty, into the
 * slotState child. restoreSlots resets every item and then re-equips from those saved ids.
 * equipNewItem shifts the array without notifying or saving. Counting helpers report unequipped
 * items and unlocked gold items.
 */
package com.zensarel.game.zombieage3.gameplay;

import android.util.SparseArray;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.IntGroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.parser.ItemParser;

public class SlotManager extends GroupValue {
    public static final int SLOT_COUNT = 3;

    public interface SlotListener {
        void onSlotFilled(GunData gunData, int slotIndex);

        void onSlotCleared(int slotIndex);
    }

    /**
     * Null means empty; every method but equipNewItem keeps this in step with slotState.
     */
    private GunData[] slots = new GunData[SLOT_COUNT];
    /**
     * Persisted item id per slot, with -1 for empty; restoreSlots reads it back.
     */
    private IntGroupValue slotState;
    private GroupValue queue;
    /**
     * Keyed by getMaxLevel2(), the id every lookup in this class compares against.
     */
    private SparseArray<GunData> allItems;
    /**
     * Gold items only, under the same keys as allItems.
     */
    private SparseArray<GunData> specialItems;
    private SlotListener listener;

    public SlotManager(int flag) {
        super(flag);
        slotState = addChild(new IntGroupValue(0, -1));
        queue = addChild(new GroupValue(1));
        for (int i = 0; i < SLOT_COUNT; i++) {
            slotState.getChildAt(i);
        }
        allItems = new SparseArray<>();
        specialItems = new SparseArray<>();
        // Runs last, so both item maps already exist when the parser is given this manager.
        new ItemParser().loadItems(RGame.getContext(), this);
    }

    /**
     * True when any slot other than excludeSlot holds the item.
     */
    private boolean isEquippedElsewhere(int itemId, int excludeSlot) {
        for (int i = 0; i < slots.length; i++) {
            if (i != excludeSlot && slots[i] != null && slots[i].getMaxLevel2() == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the item is already in a slot or all three are full; otherwise it takes
     * the lowest empty index, so [A, empty, empty] puts it in slot 1.
     */
    public void equipItem(int itemId) {
        int emptySlot = -1;
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (slots[i] == null && emptySlot == -1) {
                emptySlot = i;
            }
            if (slots[i] != null && slots[i].getMaxLevel2() == itemId) {
                return;
            }
        }
        if (emptySlot >= 0) {
            equipItemInSlot(itemId, emptySlot);
        }
    }

    /**
     * Ignores out-of-range indices, unknown ids and items at level 0 or below. A filled slot is
     * overwritten without an onSlotCleared callback. The listener hears of the change before
     * slotState is written and committed.
     */
    public void equipItemInSlot(int itemId, int slotIndex) {
        if (slotIndex >= 0 && slotIndex < SLOT_COUNT) {
            GunData gunData = allItems.get(itemId);
            if (gunData != null && gunData.getLevel() > 0) {
                slots[slotIndex] = gunData;
                if (listener != null) {
                    listener.onSlotFilled(gunData, slotIndex);
                }
                slotState.updateAt(slotIndex, itemId);
                slotState.saveAndCommit();
            }
        }
    }

    /**
     * A later item with the same getMaxLevel2() replaces the earlier one in both maps, while
     * queue.addChild runs for each call.
     */
    public void addItem(GunData gunData) {
        allItems.put(gunData.getMaxLevel2(), gunData);
        if (gunData.isGold()) {
            specialItems.put(gunData.getMaxLevel2(), gunData);
        }
        queue.addChild(gunData);
    }

    public void setListener(SlotListener listener2) {
        listener = listener2;
    }

    public GunData[] getSlots() {
        return slots;
    }

    public int indexOfItem(int itemId) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (slots[i] != null && slots[i].getMaxLevel2() == itemId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * No bounds check, so an index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public boolean isSlotFilled(int slotIndex) {
        return slots[slotIndex] != null;
    }

    /**
     * Returns false only for an out-of-range index; an already empty slot still fires
     * onSlotCleared and writes -1.
     */
    public boolean unequipSlot(int slotIndex) {
        if (slotIndex < 0 || slotIndex >= SLOT_COUNT) {
            return false;
        }
        slots[slotIndex] = null;
        if (listener != null) {
            listener.onSlotCleared(slotIndex);
        }
        slotState.updateAt(slotIndex, -1);
        slotState.saveAndCommit();
        return true;
    }

    /**
     * Clears only the first slot holding the item and returns true whether or not one was found.
     * It writes -1 with updateAt but makes no saveAndCommit call, unlike unequipSlot.
     */
    public boolean unequipItem(int itemId) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (slots[i] != null && slots[i].getMaxLevel2() == itemId) {
                slots[i] = null;
                if (listener != null) {
                    listener.onSlotCleared(i);
                }
                slotState.updateAt(i, -1);
                break;
            }
        }
        return true;
    }

    /**
     * index is a position in specialItems, which SparseArray orders by ascending key, not an item
     * id; valid values run from 0 to getSpecialCount() - 1.
     */
    public GunData getSpecialItemAt(int index) {
        return specialItems.valueAt(index);
    }

    public GunData getItem(int id) {
        return allItems.get(id);
    }

    // Puts the item into slot 0 and shifts the others right; returns the id pushed out of the last slot, or -1.
    public int equipNewItem(int newItemId) {
        // slotState and the listener are not touched here. [A,B,C] becomes [D,A,B] and returns C's
        // id; [empty,B,C] becomes [D,B,C] and returns -1; [A,empty,C] becomes [D,A,C] and returns
        // -1.
        int ejectedSlot2 = -1;
        if (slots[2] != null) {
            ejectedSlot2 = slots[2].getMaxLevel2();
        }
        if (slots[1] != null) {
            if (slots[0] != null) {
                slots[2] = slots[1];
                slots[1] = slots[0];
                slots[0] = getItem(newItemId);
                return ejectedSlot2;
            }
            slots[0] = getItem(newItemId);
            return -1;
        } else if (slots[0] != null) {
            slots[1] = slots[0];
            slots[0] = getItem(newItemId);
            return -1;
        } else {
            slots[0] = getItem(newItemId);
            return -1;
        }
    }

    public int getSpecialCount() {
        return specialItems.size();
    }

    /**
     * Counts items above level 0 that sit in no slot. For each j the item is searched outside slot
     * j, and with three slots any slot holding it is outside at least one j; an item in slot 0,
     * for example, is found when j is 1.
     */
    public int countAvailable() {
        int count = 0;
        for (int i = 0; i < allItems.size(); i++) {
            GunData item = allItems.valueAt(i);
            boolean eligible = item.getLevel() > 0;
            if (eligible) {
                for (int j = 0; j < slots.length; j++) {
                    if (isEquippedElsewhere(item.getMaxLevel2(), j)) {
                        eligible = false;
                        break;
                    }
                }
            }
            if (eligible) {
                count++;
            }
        }
        return count;
    }

    public boolean hasEmptySlot() {
        boolean hasSlot = false;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                hasSlot = true;
                break;
            }
        }
        return hasSlot;
    }

    /**
     * Only gold items count. Cash-paid ones are tested against getCashValue, the rest against
     * getCoinValue.
     */
    public int countUnlocked() {
        int level2 = GameSession.getInstance().getCoinValue();
        int level1 = GameSession.getInstance().getCashValue();
        int generalCount = 0;
        for (int i = 0; i < allItems.size(); i++) {
            GunData item = allItems.valueAt(i);
            if (item.isGold()) {
                if (item.isPaidByCash()) {
                    if (item.canUseAtLevel(level1)) {
                        generalCount++;
                    }
                } else if (item.canUseAtLevel(level2)) {
                    generalCount++;
                }
            }
        }
        return generalCount;
    }

    /**
     * Each restored slot goes through equipItemInSlot, which fires onSlotFilled and commits again.
     * If the saved item is unknown or its level is not above 0, that call does nothing and the
     * slot keeps its current content.
     */
    public void restoreSlots() {
        for (int i = 0; i < allItems.size(); i++) {
            allItems.valueAt(i).reset();
        }
        for (int i2 = 0; i2 < SLOT_COUNT; i2++) {
            int savedId = slotState.getChildOfType(i2, ScrambledIntValue.class).getValue();
            if (savedId != -1) {
                equipItemInSlot(savedId, i2);
            } else {
                slots[i2] = null;
            }
        }
    }
}
