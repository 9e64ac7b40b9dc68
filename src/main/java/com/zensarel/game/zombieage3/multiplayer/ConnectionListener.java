/*
 * Turns connection lifecycle callbacks into calls on the shared MultiplayerManager2: a disconnect
 * goes to onDisconnect, the pre-connect step registers the server message handlers, and server
 * start registers the short message handlers. On connect it sets the process-wide connected flag,
 * then fills the hub's CODE_12 message with four ints from the session and sends it.
 */
package com.zensarel.game.zombieage3.multiplayer;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Stats;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.multiplayer.message.FourIntMessage;

class ConnectionListener extends MultiplayerManager {
    final MultiplayerManager2 owner;

    ConnectionListener(MultiplayerManager2 pOwner) {
        owner = pOwner;
    }

    @Override
    public void onDisconnected() {
        owner.onDisconnect();
    }

    @Override
    public void onBeforeConnect() {
        owner.registerServerMessageHandlers();
    }

    @Override
    public void onServerStarted() {
        owner.registerShortMessageHandlers();
    }

    @Override
    public void onClientConnectionStarted() {
    }

    @Override
    public void onConnected() {
        // onDisconnect acts only on a connection that was up.
        NetworkConstants.connected = true;
        // mode is read here only for the log line.
        final int pHp = NetworkConstants.mode;
        DebugLog.logError("Connected = ", pHp);
        FourIntMessage pI = (FourIntMessage) MessageHub.getInstance()
                .getMessage(NetworkConstants.CODE_12);
        final Stats ta = GameSession.getInstance().getTimerAObject();
        final WeaponStats ws = GameSession.getInstance().getWeaponBag().getCurrentGun();
        DebugLog.logError("MultiplayerManager::initMutiplayer() - send data to server: currentGun.getID() = ",
                ws.getId(),
                " currentGun.getLevel() = ", ws.getLevel());
        // The values go in the order speed, acceleration, gun id, gun level, the same order
        // GooglePlayListener.assignRoles uses for this message.
        pI.setValues(ta.getSpeed(), ta.getAccel(), ws.getId(), ws.getLevel());
        MessageHub.getInstance().sendMessage(pI);
    }
}
