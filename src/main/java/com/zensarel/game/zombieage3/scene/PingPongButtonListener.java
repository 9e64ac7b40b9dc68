/*
 * Click listener for the Ping Pong label: each click fetches the message registered under id 0
 * from the MessageHub singleton, sets its value to 0 and sends it.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.hud.TouchLabel;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.message.IntValueMessage;

class PingPongButtonListener implements TouchLabel.ClickListener
{
    final MultiplayerScene scene;

    PingPongButtonListener(MultiplayerScene multiplayerScene)
    {
        scene = multiplayerScene;
    }

    @Override
    public void onClick(TouchLabel button)
    {
        // The cast throws ClassCastException unless id 0 yields an IntValueMessage.
        IntValueMessage pingPongMssage = (IntValueMessage) MessageHub.getInstance().getMessage((byte) 0);
        pingPongMssage.setValue(0);
        MessageHub.getInstance().sendMessage(pingPongMssage);
    }

}
