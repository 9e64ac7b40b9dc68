/*
 * Handles a key release on the update thread: releasing select sends the current item's touch-up.
 * If focus did not change and no focus lock is set, the callbacks registered for that key with the
 * result flag get false.
 */
package com.zensarel.game.controller.focus;

import android.util.Pair;

import com.badlogic.gdx.utils.Array;

import org.andengine.util.call.Callback;

class FocusHideTask implements Runnable
{
    private final int code;

    final FocusManager owner;

    FocusHideTask(FocusManager focusManager, int code)
    {
        this.owner = focusManager;
        this.code = code;
    }

    @Override
    public void run()
    {
        boolean consumed = false;

        if (!owner.paused)
        {
            Pointer prev = owner.currentItem;
            if (code == ControllerEvent.keySelect())
            {
                // activateCurrent may move focus instead of clicking when the item holds a false
                // result, and the check below counts that as consumed.
                owner.activateCurrent(false);
            }

            // value has changed, consumed
            consumed = (prev != owner.currentItem);
        }

        if (consumed || FocusManager.focusLock != null)
        {
            return;
        }

        for (int i = 0; i < owner.callbacks.size(); i++)
        {
            int cd = owner.callbacks.keyAt(i);
            if (cd == code)
            {
                Pair<Boolean, Array<Callback<Boolean>>> pair = owner.callbacks
                        .get(cd);
                // Callbacks registered without the result flag are not called on release.
                if (pair.first)
                {
                    Array<Callback<Boolean>> callbacks = pair.second;
                    for (int ii = 0; ii < callbacks.size; ii++)
                    {
                        callbacks.get(ii).onCallback(false);
                    }
                }

                break;
            }
        }
    }
}
