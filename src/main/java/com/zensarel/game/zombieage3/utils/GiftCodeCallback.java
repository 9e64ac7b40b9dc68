/*
 * Adapts the raw string reply of a gift code check: parseGift turns it into a Goal for the success
 * callback, and a parse failure calls the failure callback with null. A nonzero status still
 * yields a Goal, so it goes to success.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.quest.Goal;

import org.andengine.util.call.Callback;

class GiftCodeCallback implements Callback<String>
{
    private final Callback successCallback;
    private final Callback failureCallback;
    
    GiftCodeCallback(final Callback successCallback, final Callback failureCallback) {
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
    }
    
    @Override
    public void onCallback(final String input) {
        final Goal gift = GiftCodeCheckerTask.parseGift(input);
        if (gift != null) {
            if (this.successCallback != null) {
                this.successCallback.onCallback(gift);
            }
        }
        else if (this.failureCallback != null) {
            this.failureCallback.onCallback(null);
        }
    }
}
