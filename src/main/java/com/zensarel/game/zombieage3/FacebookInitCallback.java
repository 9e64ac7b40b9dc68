package com.zensarel.game.zombieage3;

import com.zensarel.game.zombieage3.utils.FBFriendManager;

import org.andengine.util.call.Callback;

/**
 * Hears a Facebook login that succeeded (FacebookUtil's result callback) and fetches the friends,
 * as the start does for a player already logged in.
 */
class FacebookInitCallback implements Callback<Boolean>
{

    final MainActivity activity;

    FacebookInitCallback(MainActivity build)
    {
        activity = build;
    }

    @Override
    public void onCallback(Boolean loggedIn)
    {
        FBFriendManager fbFriendManager = FBFriendManager.getInstance();
        // The manager is made later in onLoadResource; a login before that fetches nothing.
        if (loggedIn && fbFriendManager != null)
        {
            fbFriendManager.fetchFriends(null);
        }
    }
}
