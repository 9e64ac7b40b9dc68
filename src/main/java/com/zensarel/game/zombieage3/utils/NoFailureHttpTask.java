/*
 * Turns every failure into deliverSuccess(null), so the one callback gets null instead of a
 * separate failure call.
 */
package com.zensarel.game.zombieage3.utils;

import org.andengine.util.call.Callback;

public abstract class NoFailureHttpTask extends HttpConnectionTask
{
    protected NoFailureHttpTask(final Callback<String> callback) {
        super(callback, null);
    }
    
    @Override
    protected void deliverFailure() {
        this.deliverSuccess(null);
    }
}
