package com.zensarel.game.controller.focus;

import com.badlogic.gdx.utils.Array;

/**
 * A list of one or more {@link ItemGroup}s which can be navigated through
 * backward and forward moves. It changes to another {@link ItemGroup} if the
 * currently selected has no further item.
 * 
 */
public class GroupList extends FocusNode
{
    private int cursor = 0;

    private Array<ItemGroup> groups;

    /**
     * No applyPrevIndex here, so a list keeps FocusNode's ANY and accepts every axis, while its
     * groups default to OFF.
     */
    private GroupList()
    {
        groups = new Array<ItemGroup>();
    }

    public static GroupList create()
    {
        return new GroupList();
    }

    private void clampCursor()
    {
        int size = groups.size;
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

    @Override
    public FocusNode setPrevIndex(int prevIndex)
    {
        return applyPrevIndex(prevIndex);
    }

    public GroupList insertGroup(int index, ItemGroup group)
    {
        groups.insert(index, group);
        return this;
    }

    public GroupList addGroup(ItemGroup group)
    {
        groups.add(group);
        return this;
    }

    /**
     * The first group holding the pointer wins and becomes the cursor.
     */
    protected Pointer findItem(Pointer findPointer)
    {
        for (int i = 0; i < groups.size; i++)
        {
            ItemGroup itemGroup = groups.get(i);
            Pointer pointer = itemGroup.findItem(findPointer);
            if (pointer != null)
            {
                cursor = i;
                return pointer;
            }
        }
        return null;
    }

    /**
     * Each group's findNearest moves that group's own cursor, even for groups that are not chosen.
     */
    public Pointer findNearest(Pointer fromItem, int axis)
    {
        int nearestIndex = cursor;
        Pointer nearest = null;

        // Ties keep the earlier group, because only a strictly smaller distance replaces the
        // current pick.
        for (int i = 0; i < groups.size; i++)
        {
            ItemGroup group = groups.get(i);
            Pointer next = group.findNearest(fromItem, axis);
            if (next != null)
            {
                if (nearest == null)
                {
                    nearest = next;
                    nearestIndex = i;
                }
                else if (Math.abs(nearest.distanceTo(fromItem)) > Math.abs(next
                        .distanceTo(fromItem)))
                {
                    nearest = next;
                    nearestIndex = i;
                }
            }
        }
        if (nearest != null)
        {
            cursor = nearestIndex;
            return nearest;
        }
        return null;
    }

    public Pointer findByData(Object targetData)
    {
        for (int i = 0; i < groups.size; i++)
        {
            ItemGroup itemGroup = groups.get(i);
            Pointer pointer = itemGroup.findByData(targetData);
            if (pointer != null)
            {
                cursor = i;
                return pointer;
            }
        }
        return null;
    }

    public void setAllEnabled(boolean enabled)
    {
        for (int i = 0; i < groups.size; i++)
        {
            ItemGroup group = groups.get(i);
            group.setAllEnabled(enabled);
        }
    }

    /**
     * Attempts to move this {@link GroupList} to its next item, due to the fact
     * it can contain more than one {@link ItemGroup} a start item must be
     * provided for searching next available items. Will return the next item if
     * available or null otherwise. It will search for the next item on all the
     * {@link ItemGroup}s starting from the currently selected. On some
     * {@link ItemGroup}s it must block with no available next items accordingly
     * to the axis used, notice that each {@link ItemGroup} can be blocked on
     * next or previous given a combination or its config accepts and wrap.
     * 
     * @param item
     *            from which to start finding the next item from.
     * @param axis
     *            direction to move
     * @return item if next item found, null otherwise
     */
    public Pointer moveNext(Pointer item, int axis)
    {
        clampCursor();
        Pointer nextItem;
        int groupSize = groups.size;
        if (groupSize <= 0)
        {
            nextItem = null;
        }
        else
        {
            // The current group gets the first try. It returns null when it is blocked, has no
            // active item ahead, or rejects the axis.
            nextItem = groups.get(cursor).moveNext(axis);
            int startCursor = cursor;
            // The move spills into later groups only when this list accepts the axis.
            if (accepts(axis) && nextItem == null)
            {
                // Later groups are entered at the item nearest the starting item. The list never
                // wraps past its last group, and the cursor returns to the starting group when
                // no later group has an item.
                while (cursor < groupSize - 1)
                {
                    cursor++;
                    nextItem = groups.get(cursor).findNearest(item, axis);
                    if (nextItem != null)
                    {
                        break;
                    }
                }
            }
            if (nextItem == null)
            {
                nextItem = null;
                cursor = startCursor;
            }
        }
        return nextItem;
    }

    /**
     * Attempts to move this {@link GroupList} to its previous item, due to the
     * fact it can contain more than one {@link ItemGroup} a start item must be
     * provided for searching previous available items. Will return the previous
     * item if available or null otherwise. It will search for the previous item
     * on all the {@link ItemGroup}s starting from the currently selected. On
     * some {@link ItemGroup}s it must block with no available items accordingly
     * to the axis used, notice that each {@link ItemGroup} can be blocked on
     * next or previous given a combination or its config accepts and wrap.
     *
     * @param item
     *            from which to start finding the previous item from.
     * @param axis
     *            direction to move
     * @return item if previous item found, null otherwise
     */
    public Pointer movePrev(Pointer item, int axis)
    {
        clampCursor();
        Pointer prevItem;
        if (groups.size <= 0)
        {
            prevItem = null;
        }
        else
        {
            prevItem = groups.get(cursor).movePrev(axis);
            int startCursor = cursor;
            // This mirrors moveNext: earlier groups are tried down to group 0, with no wrap to the
            // last group.
            if (accepts(axis) && prevItem == null)
            {
                while (cursor > 0)
                {
                    cursor--;
                    prevItem = groups.get(cursor).findNearest(item, axis);
                    if (prevItem != null)
                    {
                        break;
                    }
                }
            }
            if (prevItem == null)
            {
                prevItem = null;
                cursor = startCursor;
            }
        }
        return prevItem;
    }

    public ItemGroup getGroup(int index)
    {
        return groups.get(index);
    }

    public GroupList clear()
    {
        groups.clear();
        return this;
    }

    public GroupList applyPrevIndex(int prevIndex)
    {
        super.setPrevIndex(prevIndex);
        return this;
    }

    public Pointer current()
    {
        // Returns null when no group exists.
        return (cursor >= 0 && cursor < groups.size) ? groups.get(cursor)
                .current() : null;
    }
}
