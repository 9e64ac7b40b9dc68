/*
 * Turns a dialog callback into closing the game. The object is cast to BaseScene, and a
 * FinishActivityRunnable is posted through runOnUiThread so that finish() runs on the Android UI
 * thread.
 */
package com.zensarel.game.zombieage3;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;

import org.andengine.util.call.Callback;

class ExitRequestCallback implements Callback
{

    final MainActivity activity;

    ExitRequestCallback(MainActivity build)
    {
        activity = build;
    }

    public void handleExitDialog(BaseScene dialog)
    {
        RGame.getContext().runOnUiThread(new FinishActivityRunnable(this));
    }

    @Override
    public void onCallback(Object obj)
    {
        handleExitDialog((BaseScene) obj);
    }
}
