/*
 * Handles the continue choice in the restore-saved-game confirmation: it pushes local data to the
 * cloud save, then closes any child scene on the engine's current scene.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.zombieage3.utils.CloudSaveManager;

import org.andengine.entity.scene.Scene;
import org.andengine.util.call.Callback;

class ContinueConfirmCallback implements Callback<BaseScene> {
   final RestoreSavedGameDialog dialog;

   ContinueConfirmCallback(RestoreSavedGameDialog dialog) {
      this.dialog = dialog;
   }

   public void onConfirm(BaseScene scene) {
      CloudSaveManager.getInstance().pushDataToCloud(true);
      // Acts on the engine's current scene rather than the passed scene; the null check skips the
      // clear when no scene is set.
      Scene engineScene = RGame.getContext().getEngine().getScene();
      if (engineScene != null) {
         engineScene.clearChildScene();
      }
   }

   @Override
   public void onCallback(BaseScene scene) {
      this.onConfirm(scene);
   }
}
