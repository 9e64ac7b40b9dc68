/*
 * Callback adapter that casts its result to Boolean and passes it to handleResult, whose body here
 * is empty.
 */
package com.zensarel.game.zombieage3;

import org.andengine.util.call.Callback;

class BooleanCallback implements Callback {

    final MainActivity activity;

    BooleanCallback(MainActivity build2) {
        activity = build2;
    }

    public void handleResult(Boolean input) {
    }

    @Override
    public void onCallback(Object obj) {
        handleResult((Boolean) obj);
    }
}
