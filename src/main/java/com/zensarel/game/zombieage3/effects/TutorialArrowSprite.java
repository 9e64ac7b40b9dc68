/*
 * Arrow sprite used while a control is being highlighted in TV layout. There it draws the owner's
 * current control image and hint arrow with the arrow's own alpha, so fading the arrow fades them
 * too. It also ticks both from its own update.
 */
package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.core.DisplayMode;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class TutorialArrowSprite extends Sprite
{
	final TutorialHelper owner;

	TutorialArrowSprite(final TutorialHelper owner, float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager vbo)
	{
		super(pX, pY, pTextureRegion, vbo);
		this.owner = owner;
	}

	/**
	 * With a control active in TV layout, the arrow itself is drawn only when the hint is not
	 * visible; a visible hint is drawn in its place.
	 */
	@Override
	protected void onManagedDraw(final GLState pGLState, final Camera pCamera)
	{
		if (owner.controlActive && DisplayMode.isLayoutTv())
		{
			if (owner.currentControl != null)
			{
				owner.currentControl.setAlpha(owner.arrow.getAlpha());
				owner.currentControl.onDraw(pGLState, pCamera);
			}

			if (owner.arrowHint != null)
			{
				if (owner.arrowHint.isVisible())
				{
					owner.arrowHint.setAlpha(owner.arrow.getAlpha());
					owner.arrowHint.onDraw(pGLState, pCamera);
				}
				else
				{
					super.onManagedDraw(pGLState, pCamera);
				}
			}
		}
		else
		{
			super.onManagedDraw(pGLState, pCamera);
		}
	}

	/**
	 * Control and hint are updated here whether or not controlActive is set, so the joystick knob
	 * keeps swinging and the hint keeps bouncing for as long as the arrow is updated.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);

		if (owner.currentControl != null)
		{
			owner.currentControl.onUpdate(pSecondsElapsed);
		}
		if (owner.arrowHint != null)
		{
			owner.arrowHint.onUpdate(pSecondsElapsed);
		}
	}
}
