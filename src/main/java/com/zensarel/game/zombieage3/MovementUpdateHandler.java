/*
 * Per-frame update that applies the stick axes GameTouchListener stores. In play it aims the HUD
 * along the stick angle, or turns aim off when the stick is centred. In menus it sends one
 * direction key per allowed press to the current FocusManager. The touching flag is cleared only
 * when both axes are zero.
 */
package com.zensarel.game.zombieage3;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.ControllerEvent;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.scene.GameScene;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;

class MovementUpdateHandler implements IUpdateHandler
{
	final MainActivity activity;

	MovementUpdateHandler(MainActivity build)
	{
		activity = build;
	}

	@Override
	public void onUpdate(float delta)
	{
		// Cleared once the stick is centred. Nothing runs until onTouchMoved sets it.
		if (!activity.touching)
		{
			return;
		}
		float pitch = activity.touchX;
		float heading = activity.touchY;
		try
		{
			Scene currentScene = activity.getEngine().getScene();
			GameScene gScene = SceneManager.findSceneByClass(GameScene.class);
			boolean insideGame = (currentScene == gScene && !gScene.hasChildScene());

			if (insideGame)
			{
				if (pitch == 0 && heading == 0)
				{
					gScene.getHud().setAim(false, 0f);
				}
				else
				{
					// atan2(-heading, pitch): heading grows upwards and scene y downwards, so pitch 1
					// with heading 0 gives 0, and pitch 0 with heading 1 gives about -1.571 (up).
					float radian = MathUtils.atan2(-heading, pitch);
					gScene.getHud().setAim(true, radian);
				}
			}
			else
			{
				// When canPress returns false this frame sends nothing and returns early, so the
				// flag stays set even for a centred stick and a later frame tries again.
				if (!ControllerMapManager.getInstance().canPress())
				{
					return;
				}

				float x = Math.abs(pitch);
				float y = Math.abs(heading);
				if (pitch == 0 && heading == 0)
				{
					// no direction to dispatch
				}
				else
				{
					FocusManager controller = ControllerMapManager.getInstance().currentController();
					if (controller != null)
					{
						int key = -1;
						// The larger magnitude picks the axis, and ties go vertical: pitch 0.6
						// with heading -0.8 sends Down, and 0.5 with 0.5 sends Up.
						if (x > y)
						{
							key = pitch > 0 ? ControllerEvent.getRight() : ControllerEvent.getLeft();
						}
						else
						{
							key = heading > 0 ? ControllerEvent.getUp() : ControllerEvent.getDown();
						}
						controller.dispatchShow(key, true);
					}
				}
			}

		}
		catch (Exception e)
		{
			// ignored
		}
		// This runs after the try, even when an exception was ignored, and resetPressTimer starts
		// the next press fresh.
		if (pitch == 0 && heading == 0)
		{
			activity.touching = false;
			ControllerMapManager.getInstance().resetPressTimer();
		}
	}

	@Override
	public void reset()
	{
	}
}
