package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.gameplay.GameSession;

public class FetchGate {

    /**
     * Set only by an ok pack response and cleared on a parse error or by clearFetching. While it
     * is true, no request is sent.
     */
    static boolean fetching;

    public static void checkAndFetch() {

        // Does nothing until the session time is set. Past this point, the pack list refreshes on
        // every call, even when no fetch starts, and the local hot deals are fetched once per load.
        if(GameSession.isTimeUnset()) {
            return;
        }

        GameSession gameSession =  GameSession.getInstance();
        gameSession.getDataManager().getWeaponData().refreshPacks();
        gameSession.getDataManager().getMissionData().fetch();

        if (!fetching) {
            PackResponseHandler responseHandler = new PackResponseHandler();
            TokenRequest.request(GameSession.getPackToken(),
                    responseHandler,
                    null);
        }
    }

    public static void clearFetching() {
        fetching = false;
    }
}
