/*
 * Callback that reactivates the hero and applies board item 13 to it with the flag true. It then
 * calls the hero listener's onComplete, setInputLocked(true) and setAimEnabled(true).
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.util.call.Callback;

import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.SlotManager;

class OpenPanelCallback implements Callback<Void> {
    final Hero scene;

    OpenPanelCallback(Hero hero) {
        scene = hero;
    }

    @Override
    public void onCallback(Void pReferer) {
        scene.active = true;
        SlotManager t_board = GameSession.getInstance().getBoard();
        scene.applyEvent(t_board.getItem(13),
            true);
        // With no listener set, only the hero state changes.
        if (scene.listener != null) {
            scene.listener.onComplete();
            scene.listener.setInputLocked(true);
            scene.listener.setAimEnabled(true);
        }
    }
}
