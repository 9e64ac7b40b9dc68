/*
 * Abstract handler that holds a priority, which starts at 100, and an optional AndEngine Callback
 * over FloatProperty; subclasses supply onEvent to act on an item.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.FloatProperty;

import org.andengine.util.call.Callback;

public abstract class ItemCallback {
    private int priority;
    private Callback<FloatProperty> callback;

    public ItemCallback() {
        this(100);
    }

    private ItemCallback(int priority) {
        this.priority = priority;
    }

    /**
     * Returns this so construction and setting can be chained; getCallback returns null until this
     * is called.
     */
    public ItemCallback setCallback(Callback<FloatProperty> pCallback) {
        this.callback = pCallback;

        return this;
    }

    public Callback<FloatProperty> getCallback() {
        return this.callback;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public abstract void onEvent(FloatProperty pItem);
}
