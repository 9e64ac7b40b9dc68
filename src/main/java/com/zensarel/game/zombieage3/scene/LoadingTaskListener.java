/*
 * Links the resource task to the loading scene. addListener sets the given property and the label
 * to 0, then hands the property to the ItemCallback's onEvent. removeListener sets both to 100 and
 * passes the property to the callback's inner Callback when one exists.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.FloatProperty;
import com.zensarel.game.fw.core.Observable;
import com.zensarel.game.zombieage3.utils.ItemCallback;

class LoadingTaskListener implements Observable
{
    final LoadingRunnable owner;
    private final ItemCallback callback;

    LoadingTaskListener(LoadingRunnable owner, ItemCallback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void addListener(FloatProperty listener)
    {
        listener.setValue(0);
        owner.owner.updateProgressText(0);
        if (callback != null)
        {
            callback.onEvent(listener);
        }
    }

    @Override
    public void removeListener(FloatProperty listener)
    {
        listener.setValue(100);
        owner.owner.updateProgressText(100);

        if (callback != null && callback.getCallback() != null)
        {
            callback.getCallback().onCallback(listener);
        }
    }
}
