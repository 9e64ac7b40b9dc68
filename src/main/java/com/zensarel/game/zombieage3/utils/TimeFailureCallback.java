/*
 * Failure path of a time fetch: clears the in-flight guard so fetch can run again, then reports 0
 * to the caller's callback, if any.
 */
package com.zensarel.game.zombieage3.utils;

import org.andengine.util.call.Callback;

class TimeFailureCallback implements Callback<Void>
{
    private final Callback<Long> callback;
    
    TimeFailureCallback(final Callback<Long> callback) {
        this.callback = callback;
    }
    
    @Override
    public void onCallback(final Void void1) {
        GetTimeFromServerTask.gettingTime = false;
        if (this.callback != null) {
            this.callback.onCallback(0L);
        }
    }
}
