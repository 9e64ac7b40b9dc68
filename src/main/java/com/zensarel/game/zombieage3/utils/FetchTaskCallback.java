/*
 * Adapts the untyped Callback interface for FetchTask: each result goes to the caller's callback
 * first and then sets the task's state, with a non-null string counting as success and null as
 * failure.
 */
package com.zensarel.game.zombieage3.utils;

import org.andengine.util.call.Callback;

class FetchTaskCallback implements Callback {

    final FetchTask task;
    private final Callback callback;

    FetchTaskCallback(FetchTask task, Callback callback) {
        this.task = task;
        this.callback = callback;
    }

    public void onResult(String pCallbackValue) {
        if (callback != null) {
            callback.onCallback(pCallbackValue);
        }
        // Set after the caller's callback runs, so isSending() still returns true inside that
        // callback.
        task.state = pCallbackValue != null ? FetchTask.STATE_SUCCESS : FetchTask.STATE_FAILED;
    }

    @Override
    public void onCallback(Object pCallbackValue) {
        onResult((String) pCallbackValue);

    }

}
