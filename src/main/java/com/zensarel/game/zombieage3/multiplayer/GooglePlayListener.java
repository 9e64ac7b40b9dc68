/*
 * Hooks room events from GooglePlayMultiplayerManager into the game: after the base class assigns
 * roles, it sends the local hero's speed, acceleration, current gun id and gun level in the
 * CODE_12 message. Joining a room only logs, and leaving a room defers to the owner.
 */
package com.zensarel.game.zombieage3.multiplayer;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Stats;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.multiplayer.message.FourIntMessage;

class GooglePlayListener extends GooglePlayMultiplayerManager
{
    final MultiplayerManager2 owner;

    GooglePlayListener(MultiplayerManager2 pOwner, GSActivity pActivity)
    {
        super(pActivity);
        owner = pOwner;
    }

    @Override
    public void assignRoles()
    {
        // The base assignment runs first, so the message goes out only after roles are set.
        super.assignRoles();
        final FourIntMessage mw = (FourIntMessage) MessageHub.getInstance()
                .getMessage(NetworkConstants.CODE_12);
        final Stats ta = GameSession.getInstance().getTimerAObject();
        final WeaponStats ws = GameSession.getInstance().getWeaponBag().getCurrentGun();
        mw.setValues(ta.getSpeed(), ta.getAccel(), ws.getId(), ws.getLevel());
        MessageHub.getInstance().sendMessage(mw);
    }

    @Override
    public void onRoomJoined()
    {
    	DebugLog.logError("GooglePlayManager::onSignInSucessed");
    }

    @Override
    public void onRoomLeft()
    {
        // leaveRoom runs only when owner.onDisconnect returns false; a true result skips it.
        if (!owner.onDisconnect()) {
            leaveRoom();
        }
    }
}
