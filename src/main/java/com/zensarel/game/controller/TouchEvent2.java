package com.zensarel.game.controller;

import android.view.InputEvent;

/**
 * The gamepad input a TouchListener callback comes from.
 */
public class TouchEvent2
{
    private final InputEvent source;

    public TouchEvent2(InputEvent source)
    {
        this.source = source;
    }

    public InputEvent getSource()
    {
        return source;
    }
}
