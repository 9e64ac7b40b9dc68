/*
 * An IndexedList of SelectionBar items reused through a pool. size reports targetCount, while
 * items holds the objects created so far. setTargetCount resizes items to match, rebinding each
 * kept item to its index and returning removed ones to the pool, then notifies changeListener.
 * getItem grows items on demand without changing targetCount, and subclasses create items and bind
 * them to an index.
 */
package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.ui.IndexedList;
import com.zensarel.game.zombieage3.ui.SelectionBar;

import org.andengine.util.call.Callback;

public abstract class PooledCollection<T extends SelectionBar> implements IndexedList
{
    protected Pool<T> pool;
    protected Callback<Void> changeListener;
    protected Array<T> items;
    protected int targetCount;
    
    protected abstract void bindItem(T p0, final int p1);
    
    protected abstract T createItem();
    
    public PooledCollection() {
        // A new collection reports one item until the count is changed.
        this.targetCount = 1;
        this.items = new Array<T>();
        this.pool = new ItemPool(this);
    }
    
    public PooledCollection(final int targetCount) {
        this();
        this.targetCount = targetCount;
    }
    
    @Override
    public Object get(final int n) {
        return this.getItem(n);
    }
    
    @Override
    public int size() {
        return this.targetCount;
    }
    
    public int getCount() {
        return this.size();
    }
    
    public void addItem(final T t) {
        this.items.add(t);
    }
    
    public void setChangeListener(final Callback<Void> changeListener) {
        this.changeListener = changeListener;
    }
    
    public Array<T> getItems() {
        return this.items;
    }
    
    /**
     * Every kept item is rebound even if its index is unchanged. For example, with 5 items,
     * setTargetCount(3) rebinds 0 to 2 and hides and frees indices 4 then 3; setTargetCount(7)
     * from 3 rebinds 0 to 2 and obtains and binds 3 to 6.
     */
    public void setTargetCount(final int targetCount) {
        this.targetCount = targetCount;
        final int size = this.items.size;
        for (int j = 0; j < targetCount; ++j) {
            if (j >= size) {
                final T t = (T)this.pool.obtain();
                this.bindItem(t, j);
                this.items.add(t);
            }
            else {
                this.bindItem(this.items.get(j), j);
            }
        }
        // Removes from the end backwards so each removeIndex leaves lower indices unchanged.
        for (int i = size - 1; i >= targetCount; --i) {
            final T t2 = this.items.removeIndex(i);
            if (t2 != null) {
                EntityUtils.setEntityVisible(t2, false);
                this.pool.free(t2);
            }
        }
        if (this.changeListener != null) {
            this.changeListener.onCallback(null);
        }
    }
    
    /**
     * Asking for index n binds every missing item up to n in order, so getItem(4) on an empty list
     * creates and binds items 0 through 4.
     */
    public T getItem(final int n) {
        while (n >= this.items.size) {
            final T item = (T)this.pool.obtain();
            this.items.add(item);
            this.bindItem(item, this.items.size - 1);
        }
        return this.items.get(n);
    }
}
