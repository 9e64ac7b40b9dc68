/*
 * Dialog callback that casts the object to BaseScene, calls back() on it, and only then calls
 * leaveRoom2 on the activity.
 */
package com.zensarel.game.zombieage3;

import com.zensarel.game.fw.scene.BaseScene;

import org.andengine.util.call.Callback;

class CancelBackCallback implements Callback
{
    final MainActivity activity;

    CancelBackCallback(MainActivity build)
    {
        activity = build;
    }

    public void handleCancelDialog(BaseScene dialog)
    {
        dialog.back();
        activity.leaveRoom2();
    }

    @Override
    public void onCallback(Object obj)
    {
        handleCancelDialog((BaseScene) obj);
    }
}
