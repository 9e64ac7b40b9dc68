/*
 * Base entity for a card or bar that holds a list of focusable targets, tracks one selected index
 * and draws two decorative lines on its edges. Subclasses register targets through addItem.
 * advance and selectLast move the index, and syncItemStates then marks only the selected target
 * active. An index of -1 means nothing is selected; resetSelection restores it, and both
 * constructors call it. setItemValue sends a simulated click to the selected target, and
 * containsPoint hit-tests the background sprite when there is one, otherwise the stored width and
 * height.
 */
package com.zensarel.game.zombieage3.ui;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.controller.focus.PointerTarget;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.TextureCache;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public abstract class SelectionBar extends Entity implements Bounded
{
	/**
	 * Wrapped targets in registration order; selectedIndex indexes into this list.
	 */
	private Array<Pointer> items;

	protected BaseSprite background;

	/**
	 * -1 when nothing is selected; otherwise between 0 and items.size - 1 after a successful move.
	 */
	private int selectedIndex;

	protected UncoloredSprite leftLine;
	protected UncoloredSprite rightLine;

	protected float width;
	protected float height;

	/**
	 * Background-sized variant: width and height come from the background, so they must be set
	 * before the lines read getBoundsWidth and getBoundsHeight.
	 */
	public SelectionBar(ITextureRegion bg)
	{
		background = new BaseSprite(0, 0, bg, RGame.vbo);
		attachChild(background);

		width = background.getWidth();
		height = background.getHeight();

		leftLine = new UncoloredSprite(0, 0, getBoundsWidth(), TextureCache.getRegion("line_2.png").getHeight(), TextureCache.getRegion("line_2.png"), RGame.vbo);
		// In this constructor leftLine runs along the top edge, centred on y = 0, and rightLine
		// runs along the bottom edge.
		leftLine.setY(-leftLine.getHeight() * 0.5f);
		attachChild(leftLine);

		rightLine = new UncoloredSprite(0, 0, getBoundsWidth(), TextureCache.getRegion("line_2.png").getHeight(), TextureCache.getRegion("line_2.png"), RGame.vbo);
		rightLine.setY(getBoundsHeight() - rightLine.getHeight() * 0.5f);
		attachChild(rightLine);

		items = new Array<>();

		resetSelection();
	}

	public void onAttach(Scene scene)
	{

	}

	/**
	 * Size-given variant: leftLine and rightLine are vertical here, stretched to the full height
	 * and centred on the x = 0 and x = width edges.
	 */
	public SelectionBar(float width, float height)
	{
		this.width = width;
		this.height = height;

		leftLine = new UncoloredSprite(0, 0, TextureCache.getRegion("line_1.png"), RGame.vbo);
		leftLine.setHeight(height);
		leftLine.setX(-leftLine.getWidth() * 0.5f);
		attachChild(leftLine);

		rightLine = new UncoloredSprite(0, 0, TextureCache.getRegion("line_1.png"), RGame.vbo);
		rightLine.setX(getBoundsWidth() - rightLine.getWidth() * 0.5f);
		rightLine.setHeight(height);
		attachChild(rightLine);

		items = new Array<>();

		resetSelection();
	}

	public void setLinesVisible(boolean visible)
	{
		leftLine.setVisible(visible);
		rightLine.setVisible(visible);
	}

	@Override
	public boolean containsPoint(float x, float y)
	{
		// With a background the test is delegated to the sprite, and the stored width and height
		// are ignored.
		if (background != null)
		{
			return background.contains(x, y);
		}

		// Edges count as inside: with width 100, x = 100 returns true and x = 100.1 returns false.
		if (x < 0 || x > width || y < 0 || y > height)
		{
			return false;
		}

		return true;
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	@Override
	public float getBoundsWidth()
	{
		return width;
	}

	/**
	 * Only the stored bounds change; lines that are already placed are not moved or resized.
	 */
	public void setBoundsWidth(float w)
	{
		width = w;
	}

	@Override
	public float getBoundsHeight()
	{
		return height;
	}

	public void setBoundsHeight(float h)
	{
		height = h;
	}

	protected void addItem(PointerTarget item)
	{
		// Null targets are dropped, so indexes follow the order of the non-null adds only.
		if (item != null)
		{
			items.add(Pointer.create(item));
		}
	}

	/**
	 * Returns true when the move landed on an active target; false means it ran off the end and
	 * the selection was reset to -1.
	 */
	public boolean advance(boolean forward)
	{
		moveSelection(forward);
		return isSelectionValid();
	}

	/**
	 * Starts from -1 and moves forward, so the result is the first active target in index order,
	 * or a reset when none is active.
	 */
	public void selectLast()
	{
		selectedIndex = -1;
		moveSelection(true);
	}

	// steps through the items in the given direction until an active one is found
	private void moveSelection(boolean cw)
	{
		int size = items.size;

		int fEnd = cw ? size - 1 : 0;
		int by = cw ? 1 : -1;

		// Forward stops once the index reaches size - 1. Backward stops once the index reaches 0,
		// so a backward move from -1 does nothing and resets. Example with 3 items, only item 1
		// active: forward from -1 visits 0, then 1, and stops there.
		while (selectedIndex * by < fEnd)
		{
			selectedIndex += by;

			if (!isSelectionValid())
			{
				break;
			}

			Pointer item = items.get(selectedIndex);
			if (item != null && item.isActive())
			{
				syncItemStates();
				return;
			}
		}

		// Reached when no active target lies in that direction, so a failed move always clears the
		// selection rather than leaving it on an inactive target.
		resetSelection();
	}

	private boolean isSelectionValid()
	{
		int size = items.size;
		return selectedIndex >= 0 && selectedIndex < size;
	}

	/**
	 * Pushes the index onto the targets: the selected one is set active and every other one
	 * inactive, so exactly one or none is active.
	 */
	private void syncItemStates()
	{
		Pointer item;
		for (int i = 0; i < items.size; i++)
		{
			item = items.get(i);

			if (i == selectedIndex)
			{
				item.setTargetActive(true);
			}
			else
			{
				item.setTargetActive(false);
			}
		}
	}

	public void resetSelection()
	{
		selectedIndex = -1;
		syncItemStates();
	}

	/**
	 * Does nothing while the index is -1; otherwise the value is passed along with the simulated
	 * click on the selected target.
	 */
	public void setItemValue(Boolean value)
	{
		if (isSelectionValid())
		{
			ControllerMapManager.simulateClick(items.get(selectedIndex), value);
		}
	}
}
