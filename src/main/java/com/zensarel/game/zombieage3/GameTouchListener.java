/*
 * Routes controller input for the game. Stick motion is stored in the activity's touchX, touchY
 * and touching fields, and MovementUpdateHandler applies it on its next update. Key presses and
 * releases go to the GameScene HUD when that scene is shown with no child scene, and otherwise to
 * the current FocusManager. activePointerId holds the last pressed key code from onKeyDown until
 * onKeyUp sets it to -1. Any exception is printed and the key is reported as unhandled.
 */
package com.zensarel.game.zombieage3;

import com.zensarel.game.controller.TouchEvent2;
import com.zensarel.game.controller.TouchListener;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.fw.core.DisplayMode;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.scene.GameScene;

import org.andengine.entity.scene.Scene;

class GameTouchListener implements TouchListener
{
	final MainActivity activity;

	GameTouchListener(MainActivity build)
	{
		activity = build;
	}

	@Override
	public void onTouchMoved(TouchEvent2 event, float pitch, float heading)
	{
		// Stores the axes for MovementUpdateHandler. Setting the flag makes it act on them at the
		// next update.
		activity.touchX = pitch;
		activity.touchY = heading;
		activity.touching = true;
		DisplayMode.setLayoutLocked(true);
	}

	@Override
	public boolean onKeyDown(TouchEvent2 event, int keyCode)
	{
		DisplayMode.setLayoutLocked(true);
		try
		{
			// A down event for the key already recorded, with no onKeyUp in between to set -1,
			// counts as a repeat: outside the game it is dropped, and inside only code 97 is
			// reported as handled.
			boolean invalidDown = activity.activePointerId == keyCode;
			Scene currentScene = activity.getEngine().getScene();
			GameScene gScene = SceneManager.findSceneByClass(GameScene.class);
			// The same test in onKeyUp and MovementUpdateHandler decides between play and menus.
			boolean insideGame = (currentScene == gScene && !gScene.hasChildScene());
			if (invalidDown && !insideGame)
				return false;
			activity.activePointerId = keyCode;
			if (insideGame)
			{
				if (invalidDown)
					return keyCode == 97; // 97 is the gamepad B button
				return gScene.getHud().handleKey(keyCode, true);
			}
			else
			{
				FocusManager controller = ControllerMapManager.getInstance().currentController();
				if (controller != null)
				{
					controller.dispatchShow(keyCode, true);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Outside the game false is returned even after the focus controller has been given the
		// key.
		return false;
	}

	@Override
	public boolean onKeyUp(TouchEvent2 event, int keyCode)
	{
		activity.activePointerId = -1; // got invalid id
		try
		{
			Scene currentScene = activity.getEngine().getScene();
			GameScene gScene = SceneManager.findSceneByClass(GameScene.class);
			boolean insideGame = (currentScene == gScene && !gScene.hasChildScene());

			if (insideGame)
			{
				return gScene.getHud().handleKey(keyCode, false);
			}
			else
			{
				FocusManager controller = ControllerMapManager.getInstance().currentController();
				if (controller != null)
				{
					controller.dispatchHide(keyCode, true);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onTouchEnded(TouchEvent2 event, float pitch, float heading)
	{
	}
}
