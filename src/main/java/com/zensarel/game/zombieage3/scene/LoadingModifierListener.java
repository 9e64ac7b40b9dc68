/*
 * Listener for the delay that LoadingScene.switchToGameScene2 registers. When the delay ends, it
 * looks up the registered GameScene, marks it ready and switches to it, and does nothing if none
 * is found. The start event has an empty body.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class LoadingModifierListener implements IEntityModifier.IEntityModifierListener {
    final LoadingScene scene;

    LoadingModifierListener(final LoadingScene scene) {
        this.scene = scene;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier,
                                  IEntity pItem) {
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier,
                                   IEntity pItem) {
        GameScene gameScene = SceneManager
                .findSceneByClass(GameScene.class);
        if (gameScene != null) {
            gameScene.setReady(true);
            SceneManager.switchToScene(gameScene);
        }
    }
}
