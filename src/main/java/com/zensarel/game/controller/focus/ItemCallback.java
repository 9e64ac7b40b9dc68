/*
 * Handles the previous-side keys of a page grid, but only while the grid's swipe is locked. It
 * steps the grid back one index. When that counts as handled and advance is set, it unlocks the
 * swipe and moves focus backward on the ON axis. The callback value is ignored.
 */
package com.zensarel.game.controller.focus;

import com.zensarel.game.zombieage3.utils.PageGrid;

import org.andengine.util.call.Callback;

class ItemCallback implements Callback<Boolean>
{

    final FocusManager owner;
    
    private final PageGrid item;

    private final boolean wrap;

    private final boolean fallback;

    private final boolean advance;

    ItemCallback(FocusManager focusManager, PageGrid item, boolean wrap,
            boolean fallback, boolean advance)
    {
        this.owner = focusManager;
        this.item = item;
        this.wrap = wrap;
        this.fallback = fallback;
        this.advance = advance;
    }

    public void handleResult(Boolean value)
    {
        if (item.isSwipeLocked())
        {
            boolean handled = item.moveByIndex(-1, wrap);
            // With fallback, a failed step tries moveToAvailable(false), and a false result from
            // that also counts as handled.
            if (!handled && fallback)
            {
                if (!item.moveToAvailable(false))
                {
                    handled = true;
                }
            }
            if (handled && advance)
            {
                item.setSwipeLocked(false);
                owner.moveBackward(FocusNode.ON);
            }
        }
    }

    @Override
    public void onCallback(Boolean value)
    {
        handleResult(value);
    }

}
