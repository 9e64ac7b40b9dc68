/*
 * Handles a key press on the update thread. Up and down move focus backward and forward on the ON
 * axis, left and right do the same on the OFF axis, and select presses the current item. If focus
 * did not change and no focus lock is set, the key's callbacks run: those registered without the
 * result flag get null and those registered with it get true.
 */
package com.zensarel.game.controller.focus;

import android.util.Pair;

import com.badlogic.gdx.utils.Array;

import org.andengine.util.call.Callback;

class FocusShowTask implements Runnable
{
    private final int code;

    final FocusManager owner;

    FocusShowTask(FocusManager focusManager, int code)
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
            if (code == ControllerEvent.keyUp())
            {
                // While a lock is set, directional keys do not move focus, but select still
                // activates the current item.
                if (FocusManager.focusLock == null)
                {
                    owner.moveBackwardOn();
                }
            }
            else if (code == ControllerEvent.keyDown())
            {
                if (FocusManager.focusLock == null)
                {
                    owner.moveForwardOn();
                }
            }
            else if (code == ControllerEvent.keyLeft())
            {
                if (FocusManager.focusLock == null)
                {
                    owner.moveBackwardOff();
                }
            }
            else if (code == ControllerEvent.keyRight())
            {
                if (FocusManager.focusLock == null)
                {
                    owner.moveForwardOff();
                }
            }
            else if (code == ControllerEvent.keySelect())
            {
                owner.activateCurrent(true);
            }

            // value has changed, consumed
            consumed = (prev != owner.currentItem);
        }

        // A change of focus or a lock ends the press here, so the key's callbacks see only presses
        // that navigation left unused.
        if (consumed || FocusManager.focusLock != null)
        {
            return;
        }

        // SparseArray keys are unique, so at most one entry matches and the loop stops there.
        for (int i = 0; i < owner.callbacks.size(); i++)
        {
            int cd = owner.callbacks.keyAt(i);
            if (cd == code)
            {
                Pair<Boolean, Array<Callback<Boolean>>> pair = owner.callbacks
                        .get(cd);
                Array<Callback<Boolean>> callbacks = pair.second;
                if (!pair.first)
                {
                    for (int ii = 0; ii < callbacks.size; ii++)
                    {
                        callbacks.get(ii).onCallback(null);
                    }
                }
                else
                {
                    for (int ii = 0; ii < callbacks.size; ii++)
                    {
                        callbacks.get(ii).onCallback(true);
                    }
                }
                break;
            }
        }
    }
}
