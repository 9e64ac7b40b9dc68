/*
 * Holds an ordered list of Pointers with a cursor, and answers next, previous and nearest-item
 * searches for GroupList. moveNext and movePrev walk from the cursor to the next active item,
 * wrapping when wrap is set. When the walk fails they return null if blocked and the cursor's item
 * otherwise, and a move on an axis the group does not accept also returns null. GroupList treats
 * null as its cue to try other groups. A nextIndex of ON_LOCKED reverses OFF-axis moves, and the
 * setters keep wrap and the block flags from both being on.
 */
package com.zensarel.game.controller.focus;

import com.badlogic.gdx.utils.Array;

/**
 * A group of {@link Pointer}s which can be navigated through backward and
 * forward moves. It handles blocking when wrapping is disabled and skips
 * items that are not active.
 * 
 */
public class ItemGroup extends FocusNode
{
    private Array<Pointer> items;

    private int cursor = 0;

    /**
     * When false, findNearest ignores distance and returns the first active item.
     */
    private boolean nearestMode = false;

    private boolean wrap;

    private boolean blockPrev;

    private boolean blockNext;

    private Pointer findNext(int axis, boolean group)
    {
        // Only the entry from moveNext or movePrev reverses; the reversed call passes false, so it
        // cannot reverse back.
        if (group && getNextIndex() == ON_LOCKED && axis == OFF)
        {
            return findPrev(axis, false);
        }
        clampCursor();
        // An ItemGroup defaults to the OFF axis, so moves on the ON axis return null unless
        // prevIndex was changed.
        if (accepts(axis))
        {
            int size = items.size;
            int index = cursor;
            int recursion = 0;
            // Without wrap, the walk stops at the last index. With wrap, it goes on from 0 and
            // ends on a second wrap, leaving the cursor at 0. Example: 3 items, cursor 1, none
            // active: indexes 2, 0, 1 and 2 are checked, then the second wrap stops at 0.
            while ((index < size - 1) || wrap)
            {
                index++;
                if (index >= size && wrap)
                {
                    index = 0;
                    recursion++;
                }
                if (recursion >= 2)
                {
                    cursor = index;
                    break;
                }
                Pointer item = items.get(index);
                if (item.isActive())
                {
                    cursor = index;
                    return item;
                }
            }
            // A failed walk keeps the cursor unless the wrapped walk moved it; blockNext then
            // chooses null over the cursor's item.
            return blockNext ? null : items.get(cursor);
        }
        return null;
    }

    private Pointer findPrev(int axis, boolean group)
    {
        if (group && getNextIndex() == ON_LOCKED && axis == OFF)
        {
            return findNext(axis, false);
        }
        clampCursor();
        if (accepts(axis))
        {
            int size = items.size;
            int index = cursor;
            int recursion = 0;
            // Mirrors findNext downward: a wrap goes from index 0 to the last index, and the
            // second wrap stops the walk with the cursor at the last index.
            while ((index > 0) || wrap)
            {
                index--;
                if (index < 0 && wrap)
                {
                    recursion++;
                    index = size - 1;
                }
                if (recursion >= 2)
                {
                    cursor = index;
                    break;
                }
                Pointer item = items.get(index);
                if (item.isActive())
                {
                    cursor = index;
                    return item;
                }
            }
            return blockPrev ? null : items.get(cursor);
        }
        return null;
    }

    public static ItemGroup create()
    {
        return new ItemGroup();
    }

    private ItemGroup()
    {
        items = new Array<Pointer>();
        // Overrides the ANY axis that the FocusNode constructor sets.
        applyPrevIndex(OFF);
    }

    private void clampCursor()
    {
        int size = items.size;
        if (size <= 0)
        {
            cursor = 0;
        }
        else
        {
            if (cursor >= size)
            {
                cursor = size - 1;
            }
            if (cursor < 0)
            {
                cursor = 0;
            }
        }
    }

    private Pointer findFirstEnabled()
    {
        for (int i = 0; i < items.size; i++)
        {
            Pointer item = items.get(i);
            if (item.isActive())
            {
                cursor = i;
                return item;
            }
        }
        return null;
    }

    @Override
    public FocusNode setPrevIndex(int prevIndex)
    {
        return applyPrevIndex(prevIndex);
    }

    public ItemGroup insertItem(int index, Pointer pointer)
    {
        // The cursor index is not shifted, so an insert at or before it leaves the cursor on a
        // different item.
        items.insert(index, pointer);
        return this;
    }

    public ItemGroup addItem(Pointer item)
    {
        items.add(item);
        return this;
    }

    public ItemGroup setWrap(boolean wrap)
    {
        this.wrap = wrap;
        // A set block flag keeps wrap off whatever is passed.
        if (blockPrev || blockNext)
        {
            this.wrap = false;
        }
        return this;
    }

    public Pointer findNearest(Pointer fromItem, int axis)
    {
        // Falls back to the first active item when there is no origin, the origin has no target,
        // or nearestMode is off; axis is never used.
        if (fromItem == null || fromItem.getTarget() == null || !nearestMode)
        {
            return findFirstEnabled();
        }

        Pointer first = findFirstEnabled();
        int nearestIndex;
        Pointer nearest;
        if (first != null)
        {
            nearestIndex = cursor;
            nearest = first;
            float min = Math.abs(nearest.distanceTo(fromItem));
            for (int i = 0; i < items.size; i++)
            {
                Pointer item = items.get(i);
                if (item.isActive())
                {
                    float distance = Math.abs(item.distanceTo(fromItem));
                    // Strict less-than keeps the earliest item on ties; e.g. active items at
                    // distances 5, 3 and 3 pick the second.
                    if (distance < min)
                    {
                        nearestIndex = i;
                        nearest = item;
                        min = distance;
                    }
                }
            }
            cursor = nearestIndex;
            return nearest;
        }
        // Null only when no item is active; the cursor then stays where it was.
        return null;
    }

    public Pointer findByData(Object targetData)
    {
        for (int i = 0; i < items.size; i++)
        {
            Pointer item = items.get(i);
            // Targets are compared by identity, not equals.
            if (item.getTarget() == targetData)
            {
                cursor = i;
                return item;
            }
        }
        return null;
    }

    @Override
    public FocusNode setNextIndex(int nextIndex)
    {
        // Routed to applyNextIndex, which calls the FocusNode setter directly so this override
        // does not call itself.
        return applyNextIndex(nextIndex);
    }

    public ItemGroup setNearestMode(boolean nearestOrNext)
    {
        nearestMode = nearestOrNext;
        return this;
    }

    protected Pointer findItem(Pointer findPointer)
    {
        for (int i = 0; i < items.size; i++)
        {
            Pointer pointer = items.get(i);
            if (pointer == findPointer)
            {
                cursor = i;
                return pointer;
            }
        }
        return null;
    }

    public ItemGroup setBlockPrev(boolean blockPrev)
    {
        this.blockPrev = blockPrev;
        // Turning a block on also turns wrap off; turning it off does not restore wrap.
        if (this.blockPrev)
        {
            wrap = false;
        }
        return this;
    }

    public Pointer current()
    {
        // Clamping pulls a stale cursor back inside the list; e.g. cursor 4 on 3 items becomes 2.
        clampCursor();
        return items.get(cursor);
    }

    public ItemGroup applyPrevIndex(int prevIndex)
    {
        super.setPrevIndex(prevIndex);
        return this;
    }

    public ItemGroup setBlockNext(boolean blockNext)
    {
        this.blockNext = blockNext;
        if (this.blockNext)
        {
            wrap = false;
        }
        return this;
    }

    public ItemGroup clear()
    {
        items.clear();
        return this;
    }

    public ItemGroup applyNextIndex(int nextIndex)
    {
        super.setNextIndex(nextIndex);
        return this;
    }

    public ItemGroup setBlockBoth(boolean blockPrevAndNext)
    {
        blockPrev = blockPrevAndNext;
        blockNext = blockPrevAndNext;
        if (blockPrevAndNext)
        {
            wrap = false;
        }
        return this;
    }

    public Pointer getItem(int index)
    {
        return items.get(index);
    }

    public void setAllEnabled(boolean enabled)
    {
        for (int i = 0; i < items.size; i++)
        {
            Pointer item = items.get(i);
            item.setTargetActive(enabled);
        }
    }

    /**
     * Attempts to move this {@link ItemGroup} to its next item. Will return the
     * next item if available or null otherwise.
     * 
     * @param axis
     *            direction to move
     * @return item if next item found, null otherwise
     */
    public Pointer moveNext(int axis)
    {
        // Passes true so the ON_LOCKED reversal can apply.
        return findNext(axis, true);
    }

    /**
     * Attempts to move this {@link ItemGroup} to its previous item. Will return
     * the previous item if available or null otherwise.
     *
     * @param axis
     *            direction to move
     * @return item if previous item found, null otherwise
     */
    public Pointer movePrev(int axis)
    {
        return findPrev(axis, true);
    }
}
