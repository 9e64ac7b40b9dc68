/*
 * Runnable that LoadingScene posts to the UI thread. It starts a ResourceLoadTask for the scene on
 * AsyncTask's shared thread pool, passing a LoadingTaskCallback that wraps the ready callback.
 */
package com.zensarel.game.zombieage3.scene;

import android.os.AsyncTask;

import com.zensarel.game.fw.core.Observable;
import com.zensarel.game.fw.core.ResourceLoadTask;
import com.zensarel.game.zombieage3.utils.ItemCallback;

class LoadingTaskStarter implements Runnable {

    final LoadingScene scene;
    private final ItemCallback readyCallback;

    LoadingTaskStarter(final LoadingScene scene, final ItemCallback readyCallback) {
        this.scene = scene;
        this.readyCallback = readyCallback;
    }

    @Override
    public void run() {
        new ResourceLoadTask(scene).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Observable[] { new LoadingTaskCallback(this, readyCallback) });
    }
}
