package com.zensarel.game.controller;

/**
 * Receives the gamepad input of a GameControllerView. The stick gives pitch (x, right positive)
 * and heading (y, up positive), each from -1 to 1.
 */
public interface TouchListener
{
    void onTouchMoved(TouchEvent2 event, float pitch, float heading);

    /**
     * Returns whether the key was used; unused keys go on to the activity.
     */
    boolean onKeyDown(TouchEvent2 event, int keyCode);

    boolean onKeyUp(TouchEvent2 event, int keyCode);

    /**
     * The stick is back in the centre.
     */
    void onTouchEnded(TouchEvent2 event, float pitch, float heading);
}
