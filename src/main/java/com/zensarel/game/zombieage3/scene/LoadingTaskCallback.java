/*
 * Hooks handed to the resource load task, which uses Observable's two methods as events rather
 * than to register listeners. addListener passes the value to the ready callback and places the
 * heroes. removeListener runs the ready callback's completion, then meets LoadingScene's handshake
 * path through readyToPlayGame and asyncJobFinished. Both do nothing with the callback when it is
 * null.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FloatProperty;
import com.zensarel.game.fw.core.Observable;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.utils.ItemCallback;

class LoadingTaskCallback implements Observable {
    final LoadingTaskStarter starter;
    private final ItemCallback readyCallback;

    LoadingTaskCallback(final LoadingTaskStarter starter, final ItemCallback readyCallback) {
        this.starter = starter;
        this.readyCallback = readyCallback;
    }

    @Override
    public void addListener(FloatProperty property) {
        if (readyCallback != null) {
            readyCallback.onEvent(property);

            GameScene scene = SceneManager
                    .findSceneByClass(GameScene.class);
            // Heroes are placed only when a GameScene is registered.
            if (scene != null) {
                scene.placeHeroes();
            }
        }
    }

    @Override
    public void removeListener(FloatProperty property) {
        if (readyCallback != null && readyCallback.getCallback() != null) {
            readyCallback.getCallback().onCallback(property);
        }

        DebugLog.logInfo(
                "LoadingScene:: asyncTaskComplete readyToPlayGame",
                starter.scene.readyToPlayGame);

        // Mirror of onLoadFinished: if the scene is already waiting, switch now; otherwise mark
        // the job done so it switches later.
        starter.scene.asyncJobFinished = false;

        // switchToGameScene2 is called only if onLoadFinished already ran; otherwise
        // onLoadFinished makes the switch when it sees asyncJobFinished.
        if (starter.scene.readyToPlayGame) {
            starter.scene.switchToGameScene2();
        } else {
            starter.scene.asyncJobFinished = true;
        }
    }
}
