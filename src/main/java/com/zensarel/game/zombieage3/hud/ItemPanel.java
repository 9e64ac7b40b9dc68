/*
 * Shows a horizontally paged strip of reward slots, visibleCount wide, with next and previous
 * arrow buttons on either side. SlotPool creates and binds RewardSlot entries and SlotGrid lays
 * them out. setGoals sizes the pool to the completed goals, fills the slots and decides whether
 * paging and arrows are active. updateStates marks slots as reached, next or not yet reached, and
 * scrollTo shifts the grid's container so a chosen slot sits at the left edge. The constructor
 * chain fills in default fonts, frame images, spacing and a visible count of three.
 */
package com.zensarel.game.zombieage3.hud;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.utils.PageGrid;
import com.zensarel.game.zombieage3.utils.PooledCollection;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.IFont;

public class ItemPanel extends Entity {
	private static final int DEFAULT_SPACING = 21;
	private int visibleCount;
	/**
	 * Each bound entry is reported back through onSlotBound.
	 */
	private PooledCollection<RewardSlot> slots;
	/**
	 * Width of the whole visible viewport, not of one slot.
	 */
	private float slotWidth;
	private float slotHeight;
	private PageGrid<RewardSlot> pageGrid;
	private ToggleSprite nextButton;
	private ToggleSprite prevButton;

	public ItemPanel(float spacing, Scene scene) {
		// Defaults: layoutId 0xFFFFFF, shadow scale 1, no extra height.
		this(spacing, false, FontCache.getFont("sfont60.fnt"), FontCache.getFont("sfont50.fnt"), 0xFFFFFF, 1f, 0f, scene);
	}

	public ItemPanel(float spacing, boolean compactMode, IFont smallFont, IFont largeFont, int layoutId, float shadowScale, float heightOffset, Scene scene) {
		this(spacing, compactMode, smallFont, largeFont, layoutId, shadowScale, heightOffset, scene, 3);
	}
	
	private ItemPanel(float spacing, boolean compactMode, IFont smallFont, IFont largeFont, int layoutId, float shadowScale, float heightOffset, Scene scene, int visibleCount) {
		this("reward_frame_1.png", "reward_frame_2.png", spacing, compactMode, smallFont, largeFont, layoutId, shadowScale, heightOffset, scene, visibleCount);
	}

	public ItemPanel(String frame1, String frame2, float spacing, boolean compactMode, IFont smallFont, IFont largeFont, int layoutId, float shadowScale, float heightOffset, Scene scene, int visibleCount) {
		this.visibleCount = visibleCount;
		// SlotPool stores layoutId as its colour and shadowScale as its scale.
		this.slots = new SlotPool(this, frame1, frame2, smallFont, largeFont, layoutId, shadowScale, compactMode);
		RewardSlot first = slots.getItem(0);
		// A slot width of 100 with spacing 21 and three visible gives 300 + 42 = 342.
		slotWidth = first.getBoundsWidth() * this.visibleCount + (this.visibleCount - 1) * spacing;
		slotHeight = first.getBoundsHeight() + heightOffset;
		pageGrid = new SlotGrid(this, slotWidth, slotHeight, RGame.vbo, spacing);

		this.attachChild(pageGrid);
		pageGrid.setupGestures(RGame.getContext());
		if (scene != null) {
			// Touch is registered only when a scene is given.
			pageGrid.registerTouch(scene);
		}

		ToggleSprite nBtn = nextButton = UiFactory.createToggle("b_next.png", "b_next_hold.png", "b_next_inactive.png", this, scene, null);
		float gap = spacing;
		// Arrows are vertically centred against the first slot's bounds.
		float y = (first.getBoundsHeight() - nBtn.getHeight()) * .5f;
		// Next sits half a gap to the right of the viewport, and previous half a gap to the left.
		nBtn.setPosition(slotWidth + gap * .5f, y);

		ToggleSprite pBtn = prevButton = UiFactory.createToggle("b_previous.png", "b_previous_hold.png", "b_previous_inactive.png", this, scene, null);
		pBtn.setPosition(-pBtn.getWidth() - gap * .5f, y);

		// pageGrid controls the arrows from here on through updateArrows.
		pageGrid.setArrows(nextButton, prevButton);
	}
	
	public ItemPanel(Scene scene) {
		this(DEFAULT_SPACING * RGame.SCALE_FACTOR, scene);
	}

	/**
	 * Slots up to maxIndex get state 1, the one after gets 2, and the rest get 0; with 5 slots and
	 * maxIndex 1 that is 1,1,2,0,0, and autoScroll calls scrollTo(2), which targets slot 1.
	 */
	private void updateStates(int maxIndex, boolean autoScroll, boolean autoAlign) {
		final int total = getCount();
		for (int i = 0; i < total; i++) {
			RewardSlot slot = slotAt(i);
			slot.setIconState(i <= maxIndex ? 1 : 0);
			if (!autoAlign) {
				slot.moveSelection(false);
			}
		}
		// When maxIndex is the last slot or beyond it, no slot is marked next.
		if (maxIndex < total - 1) {
			RewardSlot slot = slotAt(maxIndex + 1);
			slot.setIconState(2);
		}
		if (autoScroll) {
			scrollTo(maxIndex + 1);
		}

	}

	private RewardSlot slotAt(int index) {
		// Out-of-range indexes return null, which scrollTo checks for.
		if (index >= 0 && index < getCount()) {
			return slots.getItem(index);
		}
		return null;
	}

	private int getCount() {
		return slots.size();
	}

	public float getSlotWidth() {
		return slotWidth;
	}

	/**
	 * Aims index at the second visible position. Target is index - 1 clamped to 0..size - visibleCount, so
	 * size 5 and index 4 give 2. The container is then shifted so that slot sits at the left edge.
	 */
	public void scrollTo(int index) {
		int target = index - 1;
		if (target > slots.size() - visibleCount) {
			target = slots.size() - visibleCount;
		}
		if (target < 0) {
			target = 0;
		}
		RewardSlot slot = slotAt(target);
		if (slot != null) {
			// A negative container x brings the target slot to the left edge.
			pageGrid.getContainer().setX(-slot.getX());
		}
		// Arrows are recomputed even when there is no slot to align to.
		pageGrid.updateArrows();
	}

	public void selectIndex(int index, boolean autoScroll) {
		updateStates(index, autoScroll, true);
	}

	/**
	 * Empty hook called from SlotPool.bindItem; subclasses can override it.
	 */
	protected void onSlotBound(RewardSlot slot, int index) {
	}

	public void setGoals(GoalList goals) {
		boolean multi = true;
		// Null goals count as zero, which hides the grid.
		final int total = goals != null ? goals.countCompleted() : 0;
		if (total > 0) {
			Array<Goal> list = goals.getGoals();
			// Pages are rebuilt only when the count changes or none are set yet.
			if (slots.size() != total || pageGrid.getPages() == null) {
				slots.setTargetCount(total);
				pageGrid.setPages(slots);
			}
			// idx counts filled slots separately from i, so goals without a count are skipped
			// without leaving gaps.
			int idx = 0;
			for (int i = 0; i < list.size; i++) {
				Goal goal = list.get(i);
				if (goal.hasCount()) {
					RewardSlot slot = slots.getItem(idx);
					slot.setData(goal);
					idx++;
				}
			}
			pageGrid.setVisible(true);

		} else {
			pageGrid.setVisible(false);
		}

		// With 3 completed goals and a visibleCount of 3 everything fits, so paging is turned off
		// and the arrows are hidden.
		if (total <= visibleCount) {
			pageGrid.setEnabled(false);
			multi = false;
		} else {
			pageGrid.updateArrows();
			pageGrid.setEnabled(true);
		}

		// Even with paging on, arrows appear only when the camera ratio is at least 1.75.
		boolean show = multi && RGame.CAMERA_RATIO >= 1.75f;
		nextButton.setVisible(show);
		nextButton.setEnabled(show);
		prevButton.setVisible(show);
		prevButton.setEnabled(show);

		// scrollTo(0) targets -1, which is clamped to 0, so the strip starts at the first slot.
		scrollTo(0);
	}

	public void setPagingEnabled(boolean enabled) {
		pageGrid.setScrollEnabled(enabled);
	}

	public void refreshStates(boolean autoScroll, boolean autoAlign) {
		// Passing getCount marks every slot reached and none as next, since the count is never
		// below count - 1.
		updateStates(getCount(), autoScroll, autoAlign);
	}

	public float getSlotHeight() {
		return slotHeight;
	}

	public PageGrid<RewardSlot> getPageGrid() {
		return pageGrid;
	}

	public ToggleSprite getNextButton() {
		return nextButton;
	}

	public ToggleSprite getPrevButton() {
		return prevButton;
	}

	public void resetStates() {
		final int total = getCount();
		for (int i = 0; i < total; i++) {
			RewardSlot slot = slotAt(i);
			// Sets state 0 on every slot without scrolling.
			slot.setIconState(0);
		}
	}

	@Override
	public void setAlpha(float pAlpha) {
		super.setAlpha(pAlpha);

		// Covers direct children only: the grid and the two arrow buttons.
		final int total = getChildCount();
		for (int i = 0; i < total; i++) {
			getChildByIndex(i).setAlpha(pAlpha);
		}
	}
}
