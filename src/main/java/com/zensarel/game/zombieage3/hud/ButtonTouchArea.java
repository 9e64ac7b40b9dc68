package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.effects.TutorialHelper;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Square touch area that drives the HUD's stick and starts the pending tutorial steps.
 */
class ButtonTouchArea extends Rectangle
{
	private final float bounds;
	final GameHud owner;

	ButtonTouchArea(GameHud owner, float aX, float aY, float aW, float aH, VertexBufferObjectManager aManager, float bounds)
	{
		super(aX, aY, aW, aH, aManager);
		this.owner = owner;
		this.bounds = bounds;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if (!owner.joystickEnabled) return false;

		// Ignore input until unlocked or the controls tutorial has reached step 1
		if (!GameSession.getInstance().hasUnlockedA()
				&& GameSession.getInstance().getUnlockData().getTutorialProgress().getValue() < 1)
		{
			return false;
		}

		/*
		 * Multi-touch management: Lock the controller to the first finger that touched it.
		 */
		if (owner.pendingSlot == -1 || pSceneTouchEvent.getMotionEvent().getPointerCount() == 1)
		{
			// A finger is adopted when none is held or only one pointer is down, so a lone finger
			// always takes over.
			owner.pendingSlot = pSceneTouchEvent.getPointerID();
		}

		// Only process events from the registered controller finger
		if (owner.pendingSlot != pSceneTouchEvent.getPointerID()) return false;

		if (pSceneTouchEvent.isActionDown())
		{
			// Pending tutorial steps start on the first press
			if (owner.fireHeld)
			{
				owner.fireHeld = false;
				TutorialHelper.getInstance().fadeArrowOut();
				TutorialHelper.getInstance().showBox(false, 1f, new TutorialFireStep(this));
			}
			if (owner.comboShown)
			{
				owner.comboShown = false;
				TutorialHelper.getInstance().fadeArrowOut();
				TutorialHelper.getInstance().showBox(false, 2f, new TutorialBikeStep(this));
			}

			// Aim and stick are reset before the first aimAt of a press.
			owner.aimActive = false;
			owner.moveStick.reset();

			// Visual interaction "press" state
			owner.moveStick.setScale(1.05f);
			// Converts the area-local y into stick space. Example: area y 100, local y 30 and
			// stick y 110 give 20.
			owner.moveStick.aimAt(pTouchAreaLocalX, owner.moveArea.getY() + pTouchAreaLocalY - owner.moveStick.getY(),
					owner.aimActive, false);
		}
		else if (pSceneTouchEvent.isActionMove())
		{
			// Whether the finger is still inside the area
			if (pTouchAreaLocalX >= 0 && pTouchAreaLocalX <= bounds
					&& pTouchAreaLocalY >= 0 && pTouchAreaLocalY <= bounds)
			{
				// Joystick can be disabled while finger is moving
				if (!owner.joystickEnabled)
				{
					owner.pendingSlot = -1;
					return false;
				}
				owner.aimActive = false;
				owner.moveStick.setScale(1.05f);
				owner.moveStick.aimAt(pTouchAreaLocalX,
						owner.moveArea.getY() + pTouchAreaLocalY - owner.moveStick.getY(), owner.aimActive, false);
			}
			else
			{
				// On leaving the area, the aim-flagged aimAt fires only once, on the
				// transition. After that the finger is released.
				if (!owner.aimActive)
				{
					owner.moveStick.aimAt(pTouchAreaLocalX,
							owner.moveArea.getY() + pTouchAreaLocalY - owner.moveStick.getY(), true, true);
				}
				owner.aimActive = true;
				owner.moveStick.setScale(1);
				owner.pendingSlot = -1;
				return false;
			}
		}
		else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()
				|| pSceneTouchEvent.isActionOutside())
		{
			// A release outside the bounds keeps pendingSlot, and the event is consumed. The next
			// single-finger touch reassigns the slot.
			if (pTouchAreaLocalX >= 0 && pTouchAreaLocalX <= bounds
					&& pTouchAreaLocalY >= 0 && pTouchAreaLocalY <= bounds)
			{
				// Released inside the area
				owner.aimActive = true;
				owner.moveStick.aimAt(pTouchAreaLocalX,
						owner.moveArea.getY() + pTouchAreaLocalY - owner.moveStick.getY(), owner.aimActive, true);
				owner.moveStick.setScale(1);
				owner.pendingSlot = -1;
				return false;
			}
		}
		// Returning true consumes the event.
		return true;
	}
}
