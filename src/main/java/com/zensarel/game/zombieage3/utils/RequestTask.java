/*
 * Supplies a FetchTask's current body and URL to NoFailureHttpTask and passes the callback it is
 * given to the base class.
 */
package com.zensarel.game.zombieage3.utils;

import org.andengine.util.call.Callback;

class RequestTask extends NoFailureHttpTask {

    final FetchTask task;

    RequestTask(FetchTask task, Callback callback) {
        super(callback);
        this.task = task;
    }

    @Override
    protected String getRequestData() {
        return task.data;
    }

    @Override
    protected String getAddress() {
        return task.url;
    }

}
