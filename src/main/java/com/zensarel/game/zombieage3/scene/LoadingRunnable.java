/*
 * Starts resource loading for a LoadingScene2. run builds a ResourceLoadTask for the scene and
 * runs it on AsyncTask's thread pool. It hands the task a LoadingTaskListener that wraps the given
 * ItemCallback.
 */
package com.zensarel.game.zombieage3.scene;

import android.os.AsyncTask;

import com.zensarel.game.fw.core.Observable;
import com.zensarel.game.fw.core.ResourceLoadTask;
import com.zensarel.game.zombieage3.utils.ItemCallback;

class LoadingRunnable implements Runnable
{
    final LoadingScene2 owner;
    private final ItemCallback callback;

    LoadingRunnable(LoadingScene2 owner, ItemCallback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run()
    {

        ResourceLoadTask resourceLoadTask = new ResourceLoadTask(owner);
        resourceLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Observable[] { new LoadingTaskListener(this, callback) });
    }

}
