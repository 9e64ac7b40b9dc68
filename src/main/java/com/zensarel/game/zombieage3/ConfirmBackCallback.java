/*
 * Dialog callback that does the same as CancelBackCallback: the object is cast to BaseScene,
 * back() is called on it, and then the activity's leaveRoom2 runs.
 */
package com.zensarel.game.zombieage3;

import com.zensarel.game.fw.scene.BaseScene;

import org.andengine.util.call.Callback;

class ConfirmBackCallback implements Callback
{
    final MainActivity activity;

    ConfirmBackCallback(MainActivity build)
    {
        activity = build;
    }

    public void handleConfirmDialog(BaseScene dialog)
    {
        dialog.back();
        activity.leaveRoom2();
    }

    @Override
    public void onCallback(Object obj)
    {
        handleConfirmDialog((BaseScene) obj);
    }
}
