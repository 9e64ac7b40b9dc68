package com.zensarel.game.controller.focus;

/**
 * Base class for {@link ItemGroup} and {@link GroupList}. It holds the axis
 * this node accepts for moves.
 *
 */
public class FocusNode
{
    /** Axis value used when focus is set directly, not by a move */
    public static int UNSET = -2;
    
    public static int OFF = 0;

    public static int ON = 1;

    /** Accepts moves on every axis */
    public static int ANY = -1;

    /**
     * These share the values of OFF and ON. They are compared against the next index, not against
     * an axis.
     */
    public static int OFF_LOCKED = 0;

    public static int ON_LOCKED = 1;

    private int prevIndex;

    private int nextIndex;

    protected int getPrevIndex()
    {
        return prevIndex;
    }

    public FocusNode()
    {
        // Plain nodes accept every axis. Subclasses override setPrevIndex, so this call reaches
        // their override before their own fields are initialized.
        setPrevIndex(ANY);
    }

    /**
     * @param prevIndex
     *            axis accepted by this node, or {@link #ANY}
     */
    public FocusNode setPrevIndex(int prevIndex)
    {
        this.prevIndex = prevIndex;
        return this;
    }

    protected int getNextIndex()
    {
        return nextIndex;
    }

    /**
     * @param nextIndex
     *            when {@link #ON_LOCKED}, moves on the {@link #OFF} axis run
     *            in the opposite direction
     */
    public FocusNode setNextIndex(int nextIndex)
    {
        this.nextIndex = nextIndex;
        return this;
    }

    /**
     * Checks if this item will accept current axis value.
     * 
     * @param axis
     *            direction to move
     * @return true if list will accept current axis value, false otherwise
     */
    public boolean accepts(int axis)
    {
        // ANY matches every axis, including UNSET.
        return getPrevIndex() == FocusNode.ANY || getPrevIndex() == axis;
    }
}
