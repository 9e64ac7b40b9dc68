package com.zensarel.game.controller.focus;

import android.view.KeyEvent;

import com.zensarel.game.fw.core.DisplayMode;

/**
 * Key codes of the gamepad events that focus managers and scenes react to. The d-pad moves the
 * focus, A selects, B cancels, X and Y are the extra buttons and the shoulder buttons page. Scenes
 * name the same keys after what they do with them.
 */
public class ControllerEvent
{
    // -- d-pad
    public static int keyUp()
    {
        return KeyEvent.KEYCODE_DPAD_UP;
    }

    public static int keyDown()
    {
        return KeyEvent.KEYCODE_DPAD_DOWN;
    }

    public static int keyLeft()
    {
        return KeyEvent.KEYCODE_DPAD_LEFT;
    }

    public static int keyRight()
    {
        return KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    public static int getUp()
    {
        return keyUp();
    }

    public static int getDown()
    {
        return keyDown();
    }

    public static int getLeft()
    {
        return keyLeft();
    }

    public static int getRight()
    {
        return keyRight();
    }

    public static int left()
    {
        return keyLeft();
    }

    public static int right()
    {
        return keyRight();
    }

    public static int prev()
    {
        return keyLeft();
    }

    public static int previous()
    {
        return keyLeft();
    }

    public static int next()
    {
        return keyRight();
    }

    /**
     * Up: focus the action buttons above a list.
     */
    public static int showBoost()
    {
        return keyUp();
    }

    public static int showNext()
    {
        return keyUp();
    }

    /**
     * Down: focus the back button below a list.
     */
    public static int showBoostDetail()
    {
        return keyDown();
    }

    public static int showGlobal()
    {
        return keyDown();
    }

    // -- A and B
    public static int keySelect()
    {
        return KeyEvent.KEYCODE_BUTTON_A;
    }

    public static int getSelectEvent()
    {
        return keySelect();
    }

    public static int getConfirmEvent()
    {
        return keySelect();
    }

    public static int confirmKey()
    {
        return keySelect();
    }

    public static int pressed()
    {
        return keySelect();
    }

    public static int getCancelEvent()
    {
        return KeyEvent.KEYCODE_BUTTON_B;
    }

    public static int getBackEvent()
    {
        return getCancelEvent();
    }

    // -- X and Y
    public static int getPrimaryKey()
    {
        return KeyEvent.KEYCODE_BUTTON_X;
    }

    public static int getSecondaryKey()
    {
        return KeyEvent.KEYCODE_BUTTON_Y;
    }

    // -- shoulder buttons
    public static int keyPrevPage()
    {
        return KeyEvent.KEYCODE_BUTTON_L1;
    }

    public static int keyNextPage()
    {
        return KeyEvent.KEYCODE_BUTTON_R1;
    }

    public static int previousPage()
    {
        return keyPrevPage();
    }

    public static int nextPage()
    {
        return keyNextPage();
    }

    public static int pageLeft()
    {
        return keyPrevPage();
    }

    public static int pageRight()
    {
        return keyNextPage();
    }

    public static int leftShoulder()
    {
        return keyPrevPage();
    }

    public static int rightShoulder()
    {
        return keyNextPage();
    }

    public static int decrement()
    {
        return keyPrevPage();
    }

    public static int increment()
    {
        return keyNextPage();
    }

    public static int decrease()
    {
        return keyPrevPage();
    }

    public static int increase()
    {
        return keyNextPage();
    }

    /**
     * Key input always counts; other input only while the layout is the TV one.
     */
    public static boolean acceptsInput(boolean fromKey)
    {
        return fromKey || DisplayMode.isLayoutTv();
    }
}
