/*
 * Handles the controller confirm key on the mission-failed scene by leaving it through back(), but
 * only once the tap prompt is visible, so presses during the entrance animation are ignored.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.util.call.Callback;

class BackCallback implements Callback<Boolean>
{

    final MissionFailedScene scene;

    BackCallback(MissionFailedScene scene)
    {
        this.scene = scene;
    }

    @Override
    public void onCallback(Boolean input)
    {
        if (scene.tapText.isVisible())
        {
            scene.back();
        }
    }
}
