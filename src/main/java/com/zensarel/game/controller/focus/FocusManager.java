/*
 * Runs controller focus navigation for one scene over an ordered list of GroupLists, tracking
 * which list is active and which Pointer has focus. Presses and releases reach dispatchShow and
 * dispatchHide, which post FocusShowTask or FocusHideTask to the engine's update thread. Those
 * tasks move focus through moveForward and moveBackward or activate the current item, and they run
 * the per-key callbacks when focus did not change. Every focus change goes through changeFocus,
 * which cancels the old pointer, tells the shared PointerBuilder and deactivates all targets
 * before activating the new one. focusLock is static, so setting it on any manager affects all of
 * them.
 */
package com.zensarel.game.controller.focus;

import android.util.Pair;
import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.zombieage3.utils.PageGrid;

import org.andengine.util.call.Callback;

public class FocusManager
{
    /**
     * While non-null, the tasks skip directional moves and all key callbacks.
     */
    static Object focusLock;

    private GroupList rootGroup;

    /**
     * Package-visible so the tasks can compare it before and after a key to decide whether the key
     * was consumed.
     */
    Pointer currentItem;

    /**
     * focusItem and focusedObject exclude each other: each setter clears the other, and
     * restoreFocus uses whichever is set.
     */
    private Pointer focusItem;

    private Object focusedObject;

    /**
     * Index into groupLists of the list that holds focus; the moves clamp it before use.
     */
    private int groupIndex = 0;

    private BaseScene scene = null;

    private PointerBuilder listener = null;

    private boolean active;

    private Array<GroupList> groupLists;

    /**
     * Keyed by key code. The Boolean is the result flag set by the first addCallback for that
     * code, and later additions for the same code keep it.
     */
    SparseArray<Pair<Boolean, Array<Callback<Boolean>>>> callbacks;

    /**
     * When set, keys no longer move or activate focus, but their callbacks still run.
     */
    boolean paused = false;

    protected FocusManager setListener(PointerBuilder listener)
    {
        this.listener = listener;
        return this;
    }

    /**
     * pressedState null clicks, true presses and false releases. If the item's result is
     * explicitly false, the result is cleared and focus moves forward along the active list's
     * prevIndex axis instead of clicking.
     */
    void activateCurrent(Boolean pressedState)
    {
        if (currentItem != null)
        {
            Boolean result = currentItem.getResult();
            if (result != null && !result)
            {
                currentItem.clearResult();
                moveForward(groupLists.get(groupIndex).getPrevIndex());
                return;
            }
        }

        if (currentItem != null)
        {
            ControllerMapManager.simulateClick(currentItem, pressedState);
        }
    }

    private void changeFocus(Pointer next, Boolean forward, int axis)
    {
        if (currentItem != null)
        {
            currentItem.cancel();
        }
        if (listener != null)
        {
            listener.setPointer(next);
        }
        if (next != null)
        {
            // Every list's targets are turned off before the new one is turned on, so among these
            // lists only the new item's target is left active.
            for (int i = 0; i < groupLists.size; i++)
            {
                groupLists.get(i).setAllEnabled(false);
            }
            next.setTargetActive(true);
            currentItem = next;

            // forward is null and axis is UNSET when focus is set directly rather than by a move.
            // A single-use item is clicked at once with a full press and release.
            currentItem.dispatchResult(forward, axis);

            if (currentItem.isSingleUse())
            {
                activateCurrent(null);
            }
        }
    }

    public static FocusManager forScene(BaseScene scene)
    {
        // The constructor is private; a new manager starts active and unpaused, with no groups or
        // callbacks.
        return new FocusManager().setScene(scene);
    }

    private FocusManager()
    {
        groupLists = new Array<GroupList>();
        callbacks = new SparseArray<Pair<Boolean, Array<Callback<Boolean>>>>();
        setActive(true);
    }

    private void clampGroupIndex()
    {
        // Example: with 3 lists, an index of 5 becomes 2; with no lists, it becomes 0.
        int size = groupLists.size;
        if (size <= 0)
        {
            groupIndex = 0;
        }
        else
        {
            if (groupIndex >= size)
            {
                groupIndex = size - 1;
            }
            if (groupIndex < 0)
            {
                groupIndex = 0;
            }
        }
    }

    final void moveBackwardOn()
    {
        moveBackward(FocusNode.ON);
    }

    final void moveForwardOn()
    {
        moveForward(FocusNode.ON);
    }

    final void moveBackwardOff()
    {
        moveBackward(FocusNode.OFF);
    }

    final void moveForwardOff()
    {
        moveForward(FocusNode.OFF);
    }

    public FocusManager selectGroup(int index)
    {
        setRootGroup(getGroup(index));
        return this;
    }

    public FocusManager addCallback(int code, Callback<Boolean> callback)
    {
        return addCallback(code, false, callback);
    }

    public FocusManager addCallback(int code, boolean isResult,
            Callback<Boolean> callback)
    {
        Pair<Boolean, Array<Callback<Boolean>>> pair = callbacks.get(code);
        if (pair != null)
        {
            pair.second.add(callback);
        }
        else
        {
            Array<Callback<Boolean>> callbacks = new Array<Callback<Boolean>>();
            callbacks.add(callback);
            this.callbacks.put(code, new Pair<Boolean, Array<Callback<Boolean>>>(
                    isResult, callbacks));
        }
        return this;
    }

    public FocusManager setRootGroup(GroupList rootGroup)
    {
        this.rootGroup = rootGroup;
        return this;
    }

    public FocusManager setFocusItem(Pointer item)
    {
        this.focusItem = item;
        this.focusedObject = null;
        return this;
    }

    public FocusManager setScene(BaseScene scene)
    {
        this.scene = scene;
        return this;
    }

    public FocusManager setFocusedObject(Object focusedObject)
    {
        this.focusedObject = focusedObject;
        this.focusItem = null;
        return this;
    }

    public FocusManager setPaused(boolean paused)
    {
        this.paused = paused;
        return this;
    }

    public Pointer attach(PageGrid<?> grid, ItemGroup itemGroup,
            boolean applyToPage, boolean add)
    {
        return attach(grid, itemGroup, false, applyToPage, add);
    }

    public Pointer attach(PageGrid<?> grid, ItemGroup itemGroup,
            boolean requireFocus, boolean applyToPage, boolean add)
    {
        return attach(grid, itemGroup, requireFocus, false, applyToPage, add);
    }

    public Pointer attach(PageGrid<?> grid, ItemGroup itemGroup,
            boolean requireFocus, boolean isParent, boolean applyToPage,
            boolean add)
    {
        // ItemCallback receives isParent, requireFocus and applyToPage in its wrap, fallback and
        // advance slots.
        ItemCallback itemCallback = new ItemCallback(this, grid, isParent,
                requireFocus, applyToPage);
        ConfirmCallback confirmCallback = new ConfirmCallback(this, grid,
                isParent, requireFocus, applyToPage);

        setPaused(false);

        // Each call registers another set of callbacks, so attaching twice makes each key run both
        // sets.
        if (add)
        {
            addCallback(ControllerEvent.keyPrevPage(), itemCallback).addCallback(
                    ControllerEvent.keyNextPage(), confirmCallback);
        }
        // orientation 0 uses the left/right keys, otherwise up/down
        addCallback(
                grid.getOrientation() == 0 ? ControllerEvent
                        .keyLeft() : ControllerEvent.keyUp(), itemCallback)
                .addCallback(
                        grid.getOrientation() == 0 ? ControllerEvent
                                .keyRight() : ControllerEvent.keyDown(), confirmCallback)
                .addCallback(ControllerEvent.keySelect(), true,
                        new ResultCallback2(this, grid));

        // Without an itemGroup, the item gets its own one-item list on the OFF axis and becomes
        // the focusItem, so restoreFocus goes to it.
        Pointer item = Pointer.create(null);
        item.setListener(new PointerListener(this, grid, requireFocus));
        if (itemGroup != null)
        {
            itemGroup.addItem(item);
        }
        else
        {
            setFocusItem(item).addGroup(
                    GroupList.create()
                            .applyPrevIndex(FocusNode.OFF)
                            .addGroup(
                                    ItemGroup.create()
                                            .applyPrevIndex(FocusNode.OFF)
                                            .addItem(item)));
        }
        return item;
    }

    public Pointer attach(PageGrid<?> grid, boolean requireFocus,
            boolean isParent, boolean applyToPage)
    {
        // applyToPage also decides whether the page keys get callbacks.
        return attach(grid, null, requireFocus, isParent, applyToPage,
                applyToPage);
    }

    public BaseScene getScene()
    {
        return scene;
    }

    public void dispatchShow(int code, boolean fromKey)
    {
        // Input is dropped when ControllerEvent rejects its source or the manager is inactive;
        // otherwise the work runs later on the update thread, not in this call.
        if (!ControllerEvent.acceptsInput(fromKey) || !active)
        {
            return;
        }
        RGame.getContext().runOnUpdateThread(new FocusShowTask(this, code));
    }

    public GroupList getGroup(int index)
    {
        return groupLists.get(index);
    }

    public GroupList addGroup(GroupList group)
    {
        groupLists.add(group);
        return group;
    }

    public FocusManager setFocusLock(Object obj)
    {
        // focusLock is static, so this locks every manager, while focusOnData searches only this
        // manager's lists.
        focusLock = obj;
        if (focusLock != null)
        {
            focusOnData(focusLock);
        }
        return this;
    }

    public FocusManager setActive(boolean active)
    {
        this.active = active;
        return this;
    }

    public void restoreFocus()
    {
        // Clears the global lock first, so keys move focus again in every manager.
        setFocusLock(null);
        if (focusedObject != null || focusItem != null)
        {
            if (focusedObject != null)
            {
                focusOnData(focusedObject);
            }
            if (focusItem != null)
            {
                focusOn(focusItem);
            }
        }
        else
        {
            // This fallback focuses the first item of rootGroup's first ItemGroup. getGroup(0) and
            // getItem(0) index directly, so that group and item must exist, and focusOn finds the
            // item only if rootGroup was also added with addGroup.
            if (rootGroup != null)
            {
                ItemGroup group = rootGroup.getGroup(0);
                if (group != null)
                {
                    Pointer item = group.getItem(0);
                    if (item != null)
                    {
                        focusOn(item);
                    }
                }
            }
        }
    }

    public void dispatchHide(int code, boolean fromKey)
    {
        if (!ControllerEvent.acceptsInput(fromKey) || !active)
        {
            return;
        }
        RGame.getContext().runOnUpdateThread(new FocusHideTask(this, code));
    }

    public void focusOn(Pointer toFocus)
    {
        // Pointers are matched by identity. The first list holding the pointer becomes active, and
        // a pointer found in no list leaves focus unchanged.
        for (int i = 0; i < groupLists.size; i++)
        {
            GroupList group = groupLists.get(i);
            Pointer pointer = group.findItem(toFocus);
            if (pointer != null)
            {
                groupIndex = i;
                changeFocus(pointer, null, FocusNode.UNSET);
                break;
            }
        }
    }

    public void clear()
    {
        // focusItem, focusedObject, rootGroup and callbacks survive, so restoreFocus and the key
        // callbacks still refer to them.
        groupLists.clear();
        groupIndex = 0;
        currentItem = null;
    }

    public void focusOnData(Object targetData)
    {
        for (int i = 0; i < groupLists.size; i++)
        {
            GroupList group = groupLists.get(i);
            Pointer pointer = group.findByData(targetData);
            if (pointer != null)
            {
                groupIndex = i;
                changeFocus(pointer, null, FocusNode.UNSET);
                break;
            }
        }
    }

    public Pointer getCurrent()
    {
        // Reports the active list's cursor item; the lists move their cursors during searches, so
        // this need not be currentItem.
        return (groupIndex >= 0 && groupIndex < groupLists.size) ? groupLists
                .get(groupIndex).current() : null;
    }

    public void moveForward(int axis)
    {
        // The current item may take the move itself; focus leaves it only when it is null or
        // declines.
        if (currentItem == null || !currentItem.canAccept(true, axis))
        {
            clampGroupIndex();
            int groupSize = groupLists.size;
            int startIndex = groupIndex;
            // Example with lists A, B and C and focus at the end of A: A yields nothing, so B's
            // item nearest the focus is tried, then B's own next, then C's nearest and next. If C
            // also yields nothing, groupIndex returns to A and focus stays. With no lists the loop
            // does not run.
            while (groupIndex <= groupSize - 1)
            {
                GroupList group = groupLists.get(groupIndex);
                Pointer next = group.moveNext(currentItem, axis);
                if (next != null)
                {
                    changeFocus(next, true, axis);
                    return;
                }
                else if (groupIndex == groupSize - 1)
                {
                    // end of groups, nothing to do: focus stays, and so does its list
                    groupIndex = startIndex;
                    return;
                }
                // groupIndex stays advanced while the walk goes on.
                groupIndex++;
                next = groupLists.get(groupIndex)
                        .findNearest(currentItem, axis);
                if (next != null)
                {
                    changeFocus(next, true, axis);
                    return;
                }
            }
        }
    }

    public void moveBackward(int axis)
    {
        // Mirrors moveForward toward lower list indexes; at list 0 with nothing found, the index
        // returns to where it started.
        if (currentItem == null || !currentItem.canAccept(false, axis))
        {
            clampGroupIndex();
            int startIndex = groupIndex;
            while (groupIndex >= 0 && groupIndex < groupLists.size)
            {
                GroupList group = groupLists.get(groupIndex);
                Pointer next = group.movePrev(currentItem, axis);
                if (next != null)
                {
                    changeFocus(next, false, axis);
                    return;
                }
                else if (groupIndex == 0)
                {
                    // end of groups, nothing to do: focus stays, and so does its list
                    groupIndex = startIndex;
                    return;
                }
                groupIndex--;
                next = groupLists.get(groupIndex)
                        .findNearest(currentItem, axis);
                if (next != null)
                {
                    changeFocus(next, false, axis);
                    return;
                }
            }
        }
    }
}
