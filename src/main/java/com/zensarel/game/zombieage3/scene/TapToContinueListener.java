/*
 * Scene touch listener for the mission-failed screen: on a touch release while the tap text is
 * visible it calls back() and consumes the event; otherwise it returns false and leaves the event
 * to other handlers.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

class TapToContinueListener implements IOnSceneTouchListener
{

    final MissionFailedScene scene;

    TapToContinueListener(MissionFailedScene scene)
    {
        this.scene = scene;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
    {
        if (pSceneTouchEvent.isActionUp() && scene.tapText.isVisible())
        {
            scene.back();
            return true;
        }
        return false;
    }
}
