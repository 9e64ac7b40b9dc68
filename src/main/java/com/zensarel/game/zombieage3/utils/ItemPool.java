/*
 * Pool whose newObject calls the owning PooledCollection's createItem, so obtain builds a fresh
 * SelectionBar through the collection whenever no freed item is available.
 */
package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.zombieage3.ui.SelectionBar;

class ItemPool extends Pool
{
    final PooledCollection owner;
    
    ItemPool(final PooledCollection owner) {
        this.owner = owner;
    }
    
    protected SelectionBar createItem() {
        return (SelectionBar)this.owner.createItem();
    }
    
    @Override
    protected Object newObject() {
        return this.createItem();
    }
}
