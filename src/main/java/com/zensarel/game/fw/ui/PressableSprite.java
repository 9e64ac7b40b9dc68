/*
 * Sprite button that grows while held and fires a ClickListener plus a sound on release.
 * onAreaTouched runs a small state machine over pressed and tapActive: a down press starts it, a
 * move outside the bounds cancels it, and an up while still pressed triggers the click. Touches
 * are ignored while the sprite is hidden or disabled, and while entity modifiers run unless
 * touchDuringAnimation is set. Each constructor hands the texture region to Pointer, and the
 * texture setters and setActive pass later changes on to it. An optional NumberBadge is placed
 * from the sprite's bounds.
 */
package com.zensarel.game.fw.ui;

import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.controller.focus.PointerTarget;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.zombieage3.hud.NumberBadge;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.shader.PositionColorShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PressableSprite extends BaseSprite implements
		PointerTarget
{
	public static interface ClickListener
	{
		public void onClick(PressableSprite pressedObject);
	}

	private NumberBadge badge;

	protected ClickListener listener;

	protected float restScale;
	protected float pressedScale;

	private ITextureRegion pressedTextureRegion;

	protected boolean pressed;
	protected boolean enabled = true;

	/**
	 * True while the finger has stayed within bounds since the last down; a move outside clears
	 * it.
	 */
	protected boolean tapActive;

	/**
	 * When false, any running entity modifier blocks touches.
	 */
	protected boolean touchDuringAnimation = false;

	/**
	 * Sound for the next click only; -1 means defaultSoundId is used.
	 */
	private int soundId;

	/**
	 * Shared by every instance that has no sound id of its own pending.
	 */
	private static int defaultSoundId;

	public static void setDefaultSoundId(int sound_id)
	{
		defaultSoundId = sound_id;
	}

	public PressableSprite(float pX, float pY, float pWidth, float pHeight,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pWidth, pHeight, pTextureRegion,
				pVertexBufferObjectManager);

		restScale = 1f;
		pressedScale = 1.1f;

		applyRestScale();
		pressed = false;
		this.soundId = -1;

		Pointer.attachSprite(pTextureRegion, this);
	}

	public PressableSprite setBadge(NumberBadge numberBadge)
	{
		this.badge = numberBadge;
		// The badge starts hidden; updateBadge moves it and sets its number, which shows it when
		// the number is above zero.
		this.badge.setVisible(false);

		return this;
	}

	public void setRestScale(float restScale)
	{
		this.restScale = restScale;
	}

	/**
	 * Same as the normal constructor, but with custom scales. A scale that is
	 * not positive falls back to its default.
	 * 
	 * @param pX
	 * @param pY
	 * @param pTextureRegion
	 * @param restScale
	 *            scale when not pressed, default 1
	 * @param pressedScale
	 *            scale while pressed, default 1.1
	 */
	public PressableSprite(float pX, float pY, ITextureRegion pTextureRegion,
			float restScale, float pressedScale,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

		if (restScale > 0)
		{
			this.restScale = restScale;
		}
		else
		{
			this.restScale = 1f;
		}

		if (pressedScale > 0)
		{
			this.pressedScale = pressedScale;
		}
		else
		{
			this.pressedScale = 1.1f;
		}

		// same like above
		applyRestScale();
		pressed = false;
		this.soundId = -1;

		Pointer.attachSprite(pTextureRegion, this);
	}

	public PressableSprite(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

		restScale = 1f;
		pressedScale = 1.1f;

		applyRestScale();
		pressed = false;
		this.soundId = -1;

		Pointer.attachSprite(pTextureRegion, this);
	}

	public void setSoundId(int soundId)
	{
		this.soundId = soundId;
	}

	public void setListener(ClickListener listener)
	{
		this.listener = listener;
	}

	public void attachTo(IEntity parent)
	{
		parent.attachChild(this);
	}

	public void attachToWithTouch(IEntity parent, Scene scene)
	{
		attachTo(parent);
		// Attaches first, then registers the touch area with the scene; unregisterTouch undoes
		// only the registration.
		registerTouch(scene);
	}

	public void registerTouch(Scene scene)
	{
		scene.registerTouchArea(this);
	}

	/**
	 * If a pressed region is set, Pointer is updated with that one instead of the new region;
	 * otherwise the sprite Pointer holds for the new region gets the position-color shader.
	 */
	@Override
	public void setTextureRegion(final ITextureRegion pTextureRegion)
	{
		super.setTextureRegion(pTextureRegion);

		if (pressedTextureRegion != null)
		{
			Pointer.updateSprite(pressedTextureRegion, this, false);
		}
		else
		{
			Pointer.ensureSprite(pTextureRegion, this).setShaderProgram(
					PositionColorShaderProgram.getInstance());
		}
	}

	public boolean isPressed()
	{
		return pressed;
	}

	public boolean hasListener()
	{
		return listener != null;
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float x, float y)
	{
		// Returning false lets the scene offer the touch to other areas; every later path returns
		// true and consumes it.
		if (!isVisible() || !enabled)
		{
			return false;
		}
		if (!touchDuringAnimation && getEntityModifierCount() > 0)
		{
			return false;
		}

		if (event.isActionDown())
		{
			applyPressedScale();

			tapActive = true;
			pressed = true;
		}
		else if (event.isActionUp())
		{
			// An up with no prior down on this sprite, or after a cancelling move, does nothing.
			if (pressed)
			{
				applyRestScale();

				if (tapActive)
				{
					pressed = false;

					if (listener != null)
					{
						listener.onClick(this);
					}

					// A custom sound plays once and is then reset, so later clicks fall back to
					// the shared default.
					if (soundId >= 0)
					{
						AudioManager.playSoundOnce(soundId);
						soundId = -1;
					}
					else
					{
						AudioManager.playSoundOnce(defaultSoundId);
					}
				}
			}
		}
		else if (event.isActionMove() && pressed)
		{
			// button still pressing not release yet
			if (isOutside(x, y))
			{
				applyRestScale();
				tapActive = false;
				pressed = false;
			}
			else
			{
				applyPressedScale();
				tapActive = true;
			}
		}

		return true;
	}

	/**
	 * Bounds run from 0 to the scaled width and height.
	 */
	protected boolean isOutside(float x, float y)
	{
		return x < 0 || x > getWidthScaled() || y < 0
				|| y > getHeightScaled();
	}

	protected void applyPressedScale()
	{
		setScale(pressedScale);
	}

	protected void applyRestScale()
	{
		setScale(restScale);
	}

	public ClickListener getListener()
	{
		return listener;
	}

	public PressableSprite setPressedTextureRegion(
			ITextureRegion pressedTextureRegion)
	{
		this.pressedTextureRegion = pressedTextureRegion;

		if (this.pressedTextureRegion != null)
		{
			Pointer.updateSprite(pressedTextureRegion, this, false);
		}

		return this;
	}

	public void setPressedScale(float pressedScale)
	{
		this.pressedScale = pressedScale;
	}

	public void unregisterTouch(Scene scene)
	{
		scene.unregisterTouchArea(this);
	}

	@Override
	protected void preDraw(GLState pGLState, Camera pCamera)
	{
		pGLState.enableDither();
		super.preDraw(pGLState, pCamera);
	}

	public void setEnabled(boolean active)
	{
		this.enabled = active;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Centers the badge on the sprite's corner at x + width and y, offset by 4.5 * SCALE_FACTOR
	 * (subtracted on X, added on Y), using the unscaled width. Example: x 100, width 80, badge
	 * width 20 and SCALE_FACTOR 1 give badge x 100 + 80 - 10 - 4.5 = 165.5. Does nothing until
	 * setBadge is called.
	 */
	public void updateBadge(int number)
	{
		if (badge != null)
		{
			badge.setX(getX() + getWidth() - badge.getWidth() * 0.5f
					- RGame.SCALE_FACTOR * 4.5f);
			badge.setY(getY() - badge.getHeight() * 0.5f
					+ RGame.SCALE_FACTOR * 4.5f);
			badge.setCount(number);
		}
	}

	@Override
	public void setActive(boolean active)
	{
		// Only passes visibility on to Pointer; touch handling still follows enabled.
		Pointer.setSpriteVisible(this, active);
	}

	@Override
	public boolean isInteractive()
	{
		return isEnabled();
	}

	public void setTouchDuringAnimation(boolean touchDuringAnimation)
	{
		this.touchDuringAnimation = touchDuringAnimation;
	}

}
