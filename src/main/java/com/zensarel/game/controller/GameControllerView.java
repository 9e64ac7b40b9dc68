package com.zensarel.game.controller;

import android.content.Context;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Render view that also takes the gamepad: keys and the stick or d-pad hat go to the controller
 * listener. The view takes the focus, so key events reach it before the activity.
 */
public class GameControllerView extends RenderSurfaceView
{
    private TouchListener listener;

    public GameControllerView(Context context)
    {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public void setControllerListener(TouchListener listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (listener != null && listener.onKeyDown(new TouchEvent2(event), keyCode))
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (listener != null && listener.onKeyUp(new TouchEvent2(event), keyCode))
        {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Stick and hat motion; the stick wins when both are off centre. Values inside the device's
     * flat range count as centred.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        if (listener == null || (event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) == 0
                || event.getActionMasked() != MotionEvent.ACTION_MOVE)
        {
            return super.onGenericMotionEvent(event);
        }

        float x = axis(event, MotionEvent.AXIS_X);
        float y = axis(event, MotionEvent.AXIS_Y);
        if (x == 0 && y == 0)
        {
            x = axis(event, MotionEvent.AXIS_HAT_X);
            y = axis(event, MotionEvent.AXIS_HAT_Y);
        }

        TouchEvent2 touchEvent = new TouchEvent2(event);
        // Screen y grows downwards, heading grows upwards.
        listener.onTouchMoved(touchEvent, x, -y);
        if (x == 0 && y == 0)
        {
            listener.onTouchEnded(touchEvent, 0, 0);
        }
        return true;
    }

    private static float axis(MotionEvent event, int axis)
    {
        float value = event.getAxisValue(axis);
        InputDevice device = event.getDevice();
        InputDevice.MotionRange range = device != null ? device.getMotionRange(axis, event.getSource()) : null;
        float flat = range != null ? range.getFlat() : 0;
        return Math.abs(value) > flat ? value : 0;
    }
}
