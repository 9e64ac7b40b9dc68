/*
 * Turns a text label into a tappable button: a touch down enlarges it, moving outside its bounds
 * cancels, and lifting inside plays a sound and calls the listener. onAreaTouched receives events
 * only after registerTouch or attachToScene adds the label as a scene touch area. The pressed and
 * tracking flags carry state from one down, move or up event to the next.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.core.AudioManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TouchLabel extends Text
{
	// ===========================================================
	// Fields
	// ===========================================================

	protected ClickListener listener;

	protected boolean enabled = true;

	protected boolean pressed = false;

	protected float normalScale = 1f;

	protected float pressedScale = 1.1f;
	/**
	 * Shared by every label whose own soundId is negative.
	 */
	private static int defaultSoundId;
	protected boolean tracking;
	private int soundId;

	// ===========================================================
	// Constructors
	// ===========================================================

	public TouchLabel(float pX, float pY, IFont pFont, CharSequence pText, int pMaxCharacters, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pFont, pText, pMaxCharacters, pVertexBufferObjectManager);
		// Applying the normal scale here gives a new label its released look.
		release();
		tracking = false;
		soundId = -1;
	}

	public TouchLabel(float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pFont, pText, pVertexBufferObjectManager);
		release();
		tracking = false;
		soundId = -1;
	}

	public static void setDefaultSoundId(int pDefaultSoundId)
	{
		defaultSoundId = pDefaultSoundId;
	}

	public ClickListener getListener()
	{
		return listener;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public void setSoundId(int pSoundId)
	{
		soundId = pSoundId;
	}

	public void setListener(ClickListener pListener)
	{
		listener = pListener;
	}

	public void attachTo(IEntity pContainer)
	{
		pContainer.attachChild(this);
	}

	public void attachToScene(IEntity pLayer, Scene pScene)
	{
		attachTo(pLayer);

		registerTouch(pScene);
	}

	public void registerTouch(Scene pScene)
	{
		pScene.registerTouchArea(this);
	}

	public void setEnabled(boolean pEnabled)
	{
		enabled = pEnabled;
	}

	protected boolean isOutside(float pLocalX, float pLocalY)
	{
		return pLocalX < 0 || pLocalX > getWidthScaled() || pLocalY < 0 || pLocalY > getHeightScaled();
	}

	protected void press()
	{
		setScale(pressedScale);
	}

	public void unregisterTouch(Scene pScene)
	{
		pScene.unregisterTouchArea(this);
	}

	protected void release()
	{
		setScale(normalScale);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		// Hidden or disabled labels return false so the scene can pass the touch on. Otherwise the
		// event is consumed with true, even for actions not handled below.
		if (isVisible())
		{
			if (!enabled)
			{
				return false;
			}

			if (pSceneTouchEvent.isActionDown())
			{
				press();
				pressed = true;
				tracking = true;

			}
			else if (pSceneTouchEvent.isActionUp())
			{
				// An up that has no tracked down before it, or that comes after the finger left
				// the bounds, is ignored.
				if (!tracking) { return false; }
				release();
				if (pressed)
				{
					tracking = false;
					// A non-negative own sound wins over the shared default. The sound plays even
					// when no listener is set.
					if (soundId >= 0)
					{
						AudioManager.playSoundOnce(soundId);
					}
					else
					{
						AudioManager.playSoundOnce(defaultSoundId);
					}
					if (listener == null) { return false; }

					listener.onClick(this);
				}

			}

			else if (pSceneTouchEvent.isActionMove())
			{
				if (!tracking) { return false; }

				// Leaving the bounds ends tracking for good, so sliding back in and lifting
				// doesn't click. Moving inside keeps the pressed scale.
				if (isOutside(pTouchAreaLocalX, pTouchAreaLocalY))
				{
					release();
					pressed = false;
					tracking = false;
				}
				else
				{
					press();
					pressed = true;
				}
			}
			return true;
		}
		else
			return false;
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public interface ClickListener
	{
		public void onClick(TouchLabel pPressableSprite);
	}

	@Override
	protected void preDraw(GLState pGLState, Camera pCamera)
	{
		// Dithering is switched on just before the text's normal pre-draw setup.
		pGLState.enableDither();
		super.preDraw(pGLState, pCamera);
	}
}
