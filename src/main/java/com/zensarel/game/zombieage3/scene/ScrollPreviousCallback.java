/*
 * Moves the bike list back by one entry, with animation, on each controller event. Unless swiping
 * is locked, focus first goes to the list's pointer. The move happens either way; only the focus
 * change depends on the lock.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;

import org.andengine.util.call.Callback;

class ScrollPreviousCallback implements Callback
{

    final ShopBikeScene scene;
    private final FocusManager controller;

    ScrollPreviousCallback(ShopBikeScene scene, FocusManager manager)
    {
        this.scene = scene;
        controller = manager;
    }

    public void onScrollPrevious(Boolean data)
    {
        if (!scene.bikeList.isSwipeLocked())
        {
            controller.focusOn(scene.listController);
        }
        scene.bikeList.moveByAnimated(-1);
    }

    @Override
    public void onCallback(Object data)
    {
        onScrollPrevious((Boolean) data);
    }
}
