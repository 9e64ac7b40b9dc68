/*
 * Click handler the share button gets in FLAG_ON mode. It looks up the GameScene; if one is found,
 * it places the heroes and switches to it, and if none is found, nothing happens.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.ui.PressableSprite;

class ShareDialogListener implements PressableSprite.ClickListener {

    final SelectCharScene scene;

    ShareDialogListener(SelectCharScene scene) {
        this.scene = scene;
    }

    @Override
    public void onClick(PressableSprite pInstance) {
        DebugLog.logError("SelectCharScene::Share");
        GameScene gameScene = SceneManager.findSceneByClass(GameScene.class);
        if (gameScene != null) {
            gameScene.placeHeroes();
            SceneManager.switchToScene(gameScene);
        }
    }

}
