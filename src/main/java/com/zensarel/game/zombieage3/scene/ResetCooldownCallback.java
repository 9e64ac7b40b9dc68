/*
 * Handles the purchase result for ResetCooldownPopup. A non-null response logs a speed-up event,
 * finishes and resets the popup's timer if one is set, then closes the popup. A null response
 * leaves the popup open.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.utils.EventTracking;

import org.andengine.util.call.Callback;

class ResetCooldownCallback implements Callback
{
    final ResetCooldownPopup owner;

    ResetCooldownCallback(ResetCooldownPopup owner)
    {
        this.owner = owner;
    }

    public void onConfirmed(Integer response)
    {
        if (response != null)
        {
            if (owner.profile != null)
            {
                // Logs before finish and reset, so the event records the remaining time
                // before the reset.
                EventTracking.onSpeedUp("survival", owner.profile.getRemaining(), owner.rewardAmount);
                owner.profile.finish();
                owner.profile.reset();
            }

            owner.back();
        }
    }

    @Override
    public void onCallback(Object response)
    {
        // The raw response is cast to Integer, so any other type throws ClassCastException.
        onConfirmed((Integer) response);
    }
}
