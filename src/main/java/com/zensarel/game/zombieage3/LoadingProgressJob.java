/*
 * Drives the loading sequence and moves the progress value between steps. It runs the callbacks
 * registered under 12 and 13 once, since they are removed, and the ones under 11 and 10 each time,
 * since they stay registered. It ends at 100 and hands the progress to GameScene.loadResources.
 */
package com.zensarel.game.zombieage3;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FloatProperty;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.scene.GameScene;
import com.zensarel.game.zombieage3.utils.CallbackRegistry;
import com.zensarel.game.zombieage3.utils.ItemCallback;

class LoadingProgressJob extends ItemCallback {
    final MainActivity activity;

    LoadingProgressJob(MainActivity build) {
        this.activity = build;
    }

    @Override
    public void onEvent(FloatProperty propt) {
        DebugLog.logInfo("LoadingScene::doJob() 1 - ", propt.getValue());
        CallbackRegistry callbackRegistry = CallbackRegistry.getInstance();
        ItemCallback loadAssets = callbackRegistry.removeCallback(12);
        // Progress starts at 50 when loadingOffset is non-zero or callback 12 exists; otherwise it
        // starts at the current value truncated. The offset is cleared every time. For example,
        // 63.7 with no callback 12 gives temp 63 and delta 37, and 30.0 is raised to 50 with delta
        // 50.
        float newB = MainActivity.loadingOffset == 0 && loadAssets == null ? (float) ((int) propt.getValue()) : 50.0f;
        MainActivity.loadingOffset = 0;
        int temp = 50;
        if (newB >= ((float) temp)) {
            temp = (int) newB;
        }
        float delta = (float) (100 - temp);
        DebugLog.logInfo("LoadingScene::doJob() 2 - ", temp, propt.getValue());
        propt.setValue(temp);
        if (loadAssets != null) {
            loadAssets.onEvent(propt);
        }
        ItemCallback loadSounds = callbackRegistry.getCallback(11);
        loadSounds.onEvent(propt);
        // After callback 11, progress lands 70 to 80 percent of the way from temp to 100; with
        // temp 63 that is 88.9 to 92.6.
        propt.setValue(MathUtils.random(0.7f, 0.8f) * delta + temp);
        ItemCallback loadTextures = callbackRegistry.getCallback(10);
        loadTextures.onEvent(propt);
        // After callback 10, it is 85 to 95 percent of the way; with temp 50 that is 92.5 to 97.5.
        propt.setValue(delta * MathUtils.random(0.85f, 0.95f) + temp);
        loadSounds = callbackRegistry.removeCallback(13);
        if (loadSounds != null) {
            loadSounds.onEvent(propt);
        }
        propt.setValue(100.0f);
        SceneManager.findSceneByClass(GameScene.class).loadResources(propt);
    }
}
