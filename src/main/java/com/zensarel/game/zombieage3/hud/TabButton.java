/*
 * A tab that shows its active texture at rest, its idle texture while pressed and its disabled
 * texture when disabled. It does this by replacing the pressed and rest scale hooks with texture
 * swaps. It also places and updates an optional quantity badge.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.ui.PressableSprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TabButton extends PressableSprite
{
	private ITextureRegion activeRegion;
	private ITextureRegion disabledRegion;
	private ITextureRegion idleRegion;
	private NumberBadge quantityBadge;

	public TabButton(float pX, float pY, ITextureRegion pActiveRegion, ITextureRegion pIdleRegion, ITextureRegion pDisabledRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pActiveRegion, pVertexBufferObjectManager);
		idleRegion = pIdleRegion;
		activeRegion = pActiveRegion;
		disabledRegion = pDisabledRegion;
	}

	@Override
	public PressableSprite setBadge(NumberBadge pBadge)
	{
		return attachBadge(pBadge);
	}

	public void setRegions(ITextureRegion pActive, ITextureRegion pIdle)
	{
		setRegions(pActive, pIdle, null);
	}

	public void setRegions(ITextureRegion pActive, ITextureRegion pIdle, ITextureRegion pDisable)
	{
		idleRegion = pIdle;
		activeRegion = pActive;
		disabledRegion = pDisable;
		// Re-applies the look for the current state. With a null disabled region, as the
		// two-argument form passes, a disabled tab keeps its current texture.
		if (enabled)
		{
			applyRestScale();
		}
		else
		{
			setEnabled(enabled);
		}
	}

	@Override
	public boolean isInteractive()
	{
		return isVisible();
	}

	/**
	 * setBadge delegates here; the badge is stored but not attached as a child.
	 */
	public TabButton attachBadge(NumberBadge pBadge)
	{
		quantityBadge = pBadge;
		// A newly attached badge starts hidden, one z level above the tab.
		quantityBadge.setVisible(false);
		quantityBadge.setZIndex(this.getZIndex() + 1);
		return this;
	}

	@Override
	public void setEnabled(boolean pEnabled)
	{
		if (pEnabled)
		{
			applyRestScale();
		}
		else if (disabledRegion != null)
		{
			this.setTextureRegion(disabledRegion);
		}
		super.setEnabled(pEnabled);
	}

	@Override
	public void updateBadge(int pQuantity)
	{
		// update quantity
		if (quantityBadge != null)
		{
			// Centers the badge on the tab's top-right corner, nudged down by 6 scaled units,
			// using the tab's own x and y, so the two line up when they share a parent. A tab at
			// (100, 50) with width 80 and a 20-square badge at scale 1 puts the badge at (170,
			// 46).
			quantityBadge.setX(getX() + getWidth() - quantityBadge.getWidth() * 0.5f);
			quantityBadge.setY(getY() - quantityBadge.getHeight() * 0.5f + 6 * RGame.SCALE_FACTOR);
			quantityBadge.setCount(pQuantity);
			DebugLog.logInfo("Tab::setQuantity() quantity ", pQuantity, quantityBadge.isVisible());
		}
	}

	@Override
	public void applyPressedScale()
	{
		if (idleRegion != null)
		{
			this.setTextureRegion(idleRegion);
		}
	}

	@Override
	public void applyRestScale()
	{
		if (activeRegion != null)
		{
			this.setTextureRegion(activeRegion);
		}
	}

	public void deactivate()
	{
		// Changes only the inherited enabled state, without the texture swap that setEnabled
		// performs.
		super.setEnabled(false);
	}

	public void activate()
	{
		super.setEnabled(true);
	}

}
