/*
 * Clips this entity's children to a rectangle by switching on the GL scissor test around the
 * normal draw pass. The rectangle (offsetX, offsetY, clipWidth, clipHeight) is in local units. It
 * is set directly through setBounds and the setters, or derived by layout from the mode and a
 * scale. onManagedDraw converts it to surface pixels on every draw and then restores the previous
 * scissor-test flag.
 */
package com.zensarel.game.fw.ui;

import android.opengl.GLES20;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.opengl.util.GLState;

public class ClippedEntity extends Entity
{
	protected int offsetX;
	protected int offsetY;
	protected int clipWidth;
	protected int clipHeight;

	private boolean clippingEnabled = true;

	/**
	 * ALIGN_START shares 0 with ALIGN_TOP and ALIGN_END shares 1 with ALIGN_BOTTOM, so layout goes
	 * by value: mode 0 takes the ALIGN_TOP branch and mode 1 the ALIGN_END branch.
	 */
	public static final int ALIGN_START = 0;
	public static final int ALIGN_END = 1;

	public static final int ALIGN_TOP = 0;
	public static final int ALIGN_BOTTOM = 1;
	public static final int ALIGN_CENTER = 2;
	public static final int ALIGN_FILL = 3;

	protected int mode = ALIGN_END;
	/**
	 * Any value other than 0 freezes layout and keeps whatever rectangle is already set.
	 */
	private int layoutState = 0;

	public ClippedEntity(int offsetX, int offsetY, int clipWidth, int clipHeight)
	{
		setBounds(offsetX, offsetY, clipWidth, clipHeight);
	}

	public int getClipWidth()
	{
		return clipWidth;
	}

	/**
	 * Scales one axis and keeps the other at full size; modes outside 0 to 3 change nothing.
	 * Example: width 800, height 480, scale 0.5 in mode 1 gives clipWidth 400 and offsetX 400, so
	 * only the right half shows; mode 0 keeps width 800 and clips to y 240..480.
	 */
	public void layout(float scale, int width, int height)
	{
		int _clipWidth = (int) (width * scale);
		int _clipHeight = (int) (height * scale);

		switch (mode)
		{
		case ALIGN_TOP:
			if (layoutState == 0)
			{
				this.offsetX = 0;
				this.offsetY = height - _clipHeight;
				this.clipWidth = width;
				this.clipHeight = _clipHeight;
			}
			break;
		case ALIGN_END:
			if (layoutState == 0)
			{
				this.offsetX = width - _clipWidth;
				this.offsetY = 0;
				this.clipWidth = _clipWidth;
				this.clipHeight = height;
			}
			break;
		case ALIGN_CENTER:
			if (layoutState == 0)
			{
				this.offsetX = 0;
				this.offsetY = 0;
				this.clipWidth = _clipWidth;
				this.clipHeight = height;
			}
			break;
		case ALIGN_FILL:
			if (layoutState == 0)
			{
				this.offsetX = 0;
				this.offsetY = 0;
				this.clipWidth = width;
				this.clipHeight = _clipHeight;
			}
			break;
		default:
			break;
		}

	}

	public void setClipHeight(int clipHeight)
	{
		this.clipHeight = clipHeight;
	}

	public void setBounds(int offsetX, int offsetY, int clipWidth,
			int clipHeight)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.clipWidth = clipWidth;
		this.clipHeight = clipHeight;
	}

	/**
	 * Calls the base Entity draw directly, so no scissor box is applied on this path.
	 */
	protected void drawChildren(GLState pGLState, Camera pCamera)
	{
		super.onManagedDraw(pGLState, pCamera);
	}

	public void setClippingEnabled(boolean enabled)
	{
		this.clippingEnabled = enabled;
	}

	public int getClipHeight()
	{
		return clipHeight;
	}

	public void setClipWidth(int clipWidth)
	{
		this.clipWidth = clipWidth;
	}

	public void setOffsetX(int offsetX)
	{
		this.offsetX = offsetX;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void setLayoutState(int layoutState)
	{
		this.layoutState = layoutState;
	}

	@Override
	protected void onManagedDraw(final GLState pGLState,
			final Camera pCamera)
	{
		if (clippingEnabled)
		{
			final boolean scissorTestWasEnabled = pGLState
					.enableScissorTest();

			final float[] localcoordinate = convertLocalToSceneCoordinates(
					0, 0);
			localcoordinate[0] -= pCamera.getXMin();
			localcoordinate[1] -= pCamera.getYMin();
			// Factors from camera units to surface pixels. glScissor has its origin at the
			// bottom-left, hence the Y flip. Example: a 800x480 camera on a 1600x960 surface, the
			// entity at (100,50), a 200x100 clip at offset 0: box x 200, y (480-50-100)*2 = 660,
			// size 400x200.
			final float scaleX = pCamera.getSurfaceWidth()
					/ pCamera.getWidth();
			final float scaleY = pCamera.getSurfaceHeight()
					/ pCamera.getHeight();
			GLES20.glScissor(
					(int) ((localcoordinate[0] + offsetX) * scaleX),
					(int) ((pCamera.getHeight() - localcoordinate[1]
							- offsetY - clipHeight) * scaleY),
					(int) (clipWidth * scaleX),
					(int) (clipHeight * scaleY));

			super.onManagedDraw(pGLState, pCamera);

			// Puts the scissor test back to its state before this draw, so siblings drawn later
			// are not clipped.
			pGLState.setScissorTestEnabled(scissorTestWasEnabled);
		}
		else
		{
			super.onManagedDraw(pGLState, pCamera);
		}

	}
}
