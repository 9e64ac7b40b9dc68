/*
 * A ToggleSprite button that can carry a base icon and a NumberBadge overlay as children.
 * Z-indices 0 and 10, each followed by sortChildren, draw the overlay above the base and the
 * button's other zero-index children. setBaseRegion and setOverlayLevel do nothing until the
 * matching attach call has run.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.animation.BaseSprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Button with an optional icon and a number badge drawn on top.
 */
public class SlotGroup extends ToggleSprite
{
	private BaseSprite baseIcon;
	private NumberBadge overlay;

	public SlotGroup(float aX, float aY, ITextureRegion aOn, ITextureRegion aOff, ITextureRegion aOnDisabled,
			VertexBufferObjectManager aVertex)
	{
		super(aX, aY, aOn, aOff, aOnDisabled, aVertex);
	}

	public SlotGroup(float aX, float aY, ITextureRegion aOn, ITextureRegion aOff, VertexBufferObjectManager aVertex)
	{
		this(aX, aY, aOn, aOff, null, aVertex);
	}

	public void attachBase(float aX, float aY, BaseSprite aBase)
	{
		baseIcon = aBase;
		attachChild(baseIcon);
		baseIcon.setZIndex(0);
		sortChildren();
		baseIcon.setPosition(aX, aY);
	}

	public void attachOverlay(float aX, float aY, NumberBadge aOverlay)
	{
		overlay = aOverlay;
		attachChild(overlay);
		overlay.setZIndex(10);
		sortChildren();
		overlay.setPosition(aX, aY);
	}

	public void setBaseRegion(ITextureRegion aRegion)
	{
		if (baseIcon != null)
		{
			baseIcon.setRegion(aRegion);
		}
	}

	/**
	 * Passes the level straight to the badge as its count.
	 */
	public void setOverlayLevel(int aLevel)
	{
		if (overlay != null)
		{
			overlay.setCount(aLevel);
		}
	}

}
