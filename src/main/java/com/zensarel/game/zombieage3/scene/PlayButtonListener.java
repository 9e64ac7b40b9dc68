/*
 * Click listener for the host's Play label. It moves the local game into GameScene, then sends the
 * message under id 18, a GameCommandMessage, with value 0.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.hud.TouchLabel;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.message.GameCommandMessage;

class PlayButtonListener implements TouchLabel.ClickListener
{
    final MultiplayerScene scene;

    PlayButtonListener(MultiplayerScene multiplayerScene)
    {
        scene = multiplayerScene;
    }

    @Override
    public void onClick(TouchLabel button)
    {
        GameScene gameScene = SceneManager.findSceneByClass(GameScene.class);

        // With no GameScene registered the heroes are not placed and the switch is skipped, but
        // the message below is still sent.
        if (gameScene != null)
        {
            gameScene.placeHeroes();
            SceneManager.switchToScene(gameScene);
        }

        GameCommandMessage cmdMessage = (GameCommandMessage) MessageHub.getInstance().getMessage((byte) 18);
        cmdMessage.setValue(0);
        MessageHub.getInstance().sendMessage(cmdMessage);
    }

}
