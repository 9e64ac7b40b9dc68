/*
 * Keeps one focus controller per scene id and turns focus actions into synthetic touch events for
 * the game engine. init must run before getInstance returns a manager. register stores each
 * scene's FocusManager and gives it the shared PointerBuilder, onSceneShow restores that
 * controller's focus, and currentController picks the controller of the deepest shown scene.
 * simulateClick sends touches at a pointer's position through simulateTouch, and canPress lets at
 * most one press through per 250 ms.
 */
package com.zensarel.game.controller.focus;

import android.graphics.PointF;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.DisplayMode;
import com.zensarel.game.fw.scene.BaseScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;

public class ControllerMapManager
{
    private static final int PRESS_DELAY = 250;

    private static ControllerMapManager instance;

    public static void init()
    {
        instance = new ControllerMapManager();
    }

    /**
     * Each idpointer value becomes the action of one MotionEvent, sent in order; callers pass 0
     * for ACTION_DOWN and 1 for ACTION_UP. Example: a camera 800 wide centered at x 400 has its
     * left edge at 0, and a 1600-pixel surface scales by 2, so scene x 100 becomes screen x 200.
     */
    public static void simulateTouch(float x, float y, boolean isScene,
            int... idpointer)
    {
        RGame gameActivity = RGame.getContext();
        Camera camera = gameActivity.getCamera();

        if (isScene)
        {
            float mLeftX = camera.getCenterX() - camera.getWidth() * 0.5f;
            float mTopY = camera.getCenterY() - camera.getHeight() * 0.5f;
            x -= mLeftX;
            y -= mTopY;
        }

        float screenX = x * (camera.getSurfaceWidth() / camera.getWidth());
        float screenY = y * (camera.getSurfaceHeight() / camera.getHeight());

        for (int i = 0; i < idpointer.length; i++)
        {
            long downTime = SystemClock.uptimeMillis();
            long eventTime = downTime + 1;

            MotionEvent event = MotionEvent.obtain(downTime, eventTime,
                    idpointer[i], screenX, screenY, 0);
            DisplayMode.setLayoutLocked(true);
            gameActivity.getEngine().onTouch(gameActivity.getView(), event);
            DisplayMode.setLayoutLocked(false);
        }
    }

    public static void simulateClick(Pointer item, Boolean pressedState)
    {
        if (item != null)
        {
            PointF p = item.getPosition();
            float x = p.x;
            float y = p.y;
            // null sends a full press, down then up; true sends only the down and false only the
            // up.
            if (pressedState == null)
            {
                simulateTouch(x, y, false, 0, 1);
            }
            else
            {
                simulateTouch(x, y, false, pressedState ? 0 : 1);
            }
        }
    }

    // non-static
    private SparseArray<FocusManager> controllers;
    
    private long lastPressTime;
    
    private PointerBuilder mapping;

    public static ControllerMapManager getInstance()
    {
        return instance;
    }

    private void refresh()
    {

    }
    
    private ControllerMapManager()
    {
        lastPressTime = 0;
        controllers = new SparseArray<FocusManager>();
        mapping = PointerBuilder.newInstance();
    }

    public FocusManager getController(int sceneId)
    {
        return controllers.get(sceneId);
    }

    public FocusManager register(FocusManager controller)
    {
        controller.setListener(mapping);
        // A second controller for the same scene id replaces the first.
        controllers.put(controller.getScene().getSceneId(), controller);

        return controller;
    }

    public void onSceneShow(int sceneId)
    {
        DebugLog.logInfo("ControllerMapManager::onSceneShow()", sceneId);

        FocusManager controller = getController(sceneId);

        if (controller != null)
        {
            controller.restoreFocus();
        }
        refresh();
    }

    public FocusManager currentController()
    {
        BaseScene baseScene = (BaseScene) RGame.getContext().getEngine()
                .getScene();
        int sceneId = baseScene.getSceneId();
        
        Scene child = baseScene.getChildScene();
        
        // Walks the child-scene chain, and the last BaseScene in it wins; non-BaseScene children
        // are skipped without ending the walk. Returns null when no controller is registered for
        // that id.
        while (child != null)
        {
            if (child instanceof BaseScene)
            {
                sceneId = ((BaseScene) child).getSceneId();
            }
            child = child.getChildScene();
        }
        return getController(sceneId);
    }

    public void matchController(int sceneId)
    {
        DebugLog.logInfo("ControllerMapManager::matchController()", sceneId);
        refresh();
    }
    
    public boolean canPress()
    {
        // The first press after a reset stamps the time and passes. Later presses pass only once
        // 250 ms have gone by, and adding passed moves the stamp to now; e.g. with the stamp at
        // 1000, a press at 1100 fails and one at 1300 passes and restamps 1300.
        if (lastPressTime != 0)
        {
            long passed = System.currentTimeMillis() - lastPressTime;

            if (passed >= PRESS_DELAY) // in millis
            {
                lastPressTime += passed;
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            lastPressTime = System.currentTimeMillis();
        }
        return true;
    }
    
    public void resetPressTimer()
    {
        lastPressTime = 0;
    }
}
