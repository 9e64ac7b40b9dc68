/*
 * Scrolls a clipped strip of SelectionBar pages held in a PooledCollection. layoutItems places the
 * pages inside a child container entity, and the container's x or y is the scroll offset. Touches
 * arrive through GridTouchArea into onTouch, which feeds the gesture detector and, on release,
 * calls finishDrag; that path ends in snapToNearest, and the next arrow's scrollNext ends in
 * snapToPage. Both register a MoveModifier on the container and keep it in scrollModifier until an
 * end listener clears it. Focus is tracked by currentIndex, and the selector entity and highlight
 * sprite are placed over the current page. Methods that read pages, itemCount or the cached item
 * size need setPages to have run first.
 */
package com.zensarel.game.zombieage3.utils;

import android.view.GestureDetector;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.ui.ClippedEntity;
import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.hud.ToggleSprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.ease.EaseQuartIn;
import org.andengine.util.modifier.ease.EaseQuartOut;
import org.andengine.util.modifier.ease.EaseSineOut;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * A ClippedEntity-based grid container that supports scrolling, snapping, paging, and attachment of pooled items.
 *
 * <h3>Key Features:</h3>
 * <ul>
 *     <li>Supports both horizontal and vertical orientation.</li>
 *     <li>Handles paging with touch input and automatic snap-to-nearest.</li>
 *     <li>Attaches and lays out items from a {@link PooledCollection}.</li>
 *     <li>Scrolling animations via {@link MoveModifier}.</li>
 *     <li>Optionally hides items outside of the clipped view.</li>
 *     <li>Works with optional scroll arrows, a selector entity and a highlight sprite.</li>
 * </ul>
 *
 * <h3>Scrolling and Snapping:</h3>
 * PageGrid scrolls its contained items with animations based on touch position and swipe velocity.
 * This is managed via {@link MoveModifier}, while the current item's bounds are enforced by
 * {@link #keepInBounds()} and {@link #snapToNearest()}.
 */
public class PageGrid<T extends SelectionBar> extends ClippedEntity implements Callback {

    /**
     * Length in seconds of a nearest-page snap. snapToPage also multiplies velocity by it to
     * project where a throw lands, although its own move lasts 0.5 s.
     */
    private static final float SNAP_DURATION = 0.3f;

    /**
     * Values for orientation; for any other value, snapToNearest animates in place.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * The running snap or throw on the container. While it is non-null, isBusy is true; the end
     * listeners and cancelScroll set it back to null.
     */
    MoveModifier scrollModifier;
    /**
     * Built on the UI thread by GestureSetup; while it is null, onTouch skips gesture handling.
     */
    GestureDetector gestureDetector;
    /**
     * Created by setHighlightRegion; highlightItem places it 2 px up and left of the focused page.
     */
    Sprite highlightSprite;

    /**
     * Insets in pixels between the view edge and the pages; paddingLeft and paddingTop are also
     * the scroll offsets of the start position.
     */
    public int paddingTop;
    public int paddingBottom;
    public int paddingLeft;
    public int paddingRight;
    public float verticalGap;
    public float horizontalGap;
    /**
     * layoutItems derives one of these from the other and itemCount: columnCount in vertical mode,
     * rowCount otherwise. In both modes, rowCount is how many pages are placed per line before
     * wrapping.
     */
    public int columnCount;
    public int rowCount;

    public int orientation;

    /**
     * Size of page 0, cached by layoutItems; snapping and keepInBounds use it as the size of every
     * page.
     */
    float itemWidth;
    float itemHeight;
    /**
     * Extent of the laid-out pages measured from the padding, used by scrollToX, scrollToY and
     * vertical overscroll snapping.
     */
    float contentWidth;
    float contentHeight;

    /**
     * Index of the focused page. setCurrentIndex changes it only for valid indexes, and
     * highlightItem sets it without selecting the page.
     */
    protected int currentIndex;
    /**
     * When false, GridTouchArea refuses every touch.
     */
    boolean enabled;
    /**
     * Negative (the default -1) makes vertical snapping stop the last page at the bottom padding;
     * zero or more instead bounds the scroll by contentHeight plus this margin.
     */
    public float overscroll;

    private Entity selector;
    private ToggleSprite nextArrow;
    private ToggleSprite prevArrow;

    /**
     * Camera units per surface pixel, computed once in the constructor.
     */
    float scaleX;
    float scaleY;
    /**
     * Last touch position in scene coordinates, recorded by onTouch.
     */
    float touchX;
    float touchY;

    /**
     * Read by snapToNearest: a positive value moves the target one page further.
     */
    float swipeVelocity;

    /**
     * Parent of every page, the selector and the highlight sprite; moving it is how the grid
     * scrolls.
     */
    Entity container;
    private Rectangle touchArea;

    PooledCollection<T> pages;

    /**
     * Cached pages.size(), refreshed by setPages, reset and the change callback; the loops use it
     * instead of the live size.
     */
    int itemCount;

    float viewWidth;
    float viewHeight;

    /**
     * Drag flags that finishDrag reads and then clears. animating is set by snapToPage. On
     * release, a nearest snap runs only if no page move is animating and either no drag happened
     * or a snap was requested.
     */
    boolean animating = false;
    boolean dragged = false;
    boolean pendingSnap = false;
    /**
     * cullItems does nothing until setCullingEnabled(true).
     */
    private boolean cullingEnabled;
    private boolean swipeLocked;
    /**
     * Container offset at the last cull, which lets cullItems skip frames where the scroll has not
     * moved.
     */
    private float lastOffset;

    /**
     * Constructs a PageGrid with specified width and height using the given VertexBufferObjectManager.
     *
     * @param widthPx  Width of the clipped view.
     * @param heightPx Height of the clipped view.
     * @param vbom     VertexBufferObjectManager for OpenGL resources.
     */
    public PageGrid(float widthPx, float heightPx, VertexBufferObjectManager vbom) {
        super(0, 0, (int) widthPx, (int) heightPx);

        viewWidth = widthPx;
        viewHeight = heightPx;

        container = new Entity();
        currentIndex = 0;
        enabled = true;
        // The touch area is attached before the container, so it sits beneath the pages. Alpha 0
        // hides it, and it only gets touches after registerTouch adds it to a scene.
        touchArea = new GridTouchArea(this, 0, 0, widthPx, heightPx, vbom);
        touchArea.setAlpha(0.0f);
        attachChild(touchArea);
        attachChild(container);

        Camera camera = RGame.getContext().getCamera();
        scaleX = camera.getWidth() / camera.getSurfaceWidth();
        scaleY = camera.getHeight() / camera.getSurfaceHeight();

        // -1 selects the default vertical bound described at the field.
        overscroll = -1;

        // These hooks run inside the constructor, before subclass field initialisers and before
        // any pages exist, so overrides cannot rely on either.
        onInit();
        onInitState(false);
    }

    /**
     * Notifies subclasses which pages are inside or outside of the visible bounds of the clipped viewport.
     *
     * @param offsetX The current horizontal scroll offset.
     */
    private void updateVisibility(float offsetX) {
        // Only x positions are tested, and only the page's left edge. With viewWidth 480 and
        // offset -200, a page at 150 lands at -50 and is hidden, while a page at 600 lands at 400
        // and is shown.
        for (int i = 0; i < itemCount; i++) {
            final T page = pages.getItem(i);
            final float pageX = page.getX() + offsetX;
            boolean isAtLeftEdge = pageX < 0;
            boolean isAtRightEdge = pageX > viewWidth;

            if (isAtLeftEdge || isAtRightEdge) {
                onItemHidden(page);
            } else {
                onItemShown(page);
            }
        }
    }

    /**
     * Animates the grid to a page in the direction of the given velocity.
     *
     * @param dx Horizontal velocity.
     * @param dy Vertical velocity.
     */
    private void snapToPage(float dx, float dy) {
        float targetX = 0;
        float targetY = 0;
        float currentX = container.getX();
        float currentY = container.getY();

        switch (orientation) {
            case HORIZONTAL -> {
                // The step is itemWidth + horizontalGap. As for rows below, 0.5 is subtracted before
                // truncating: with currentX -250, dx 0 and a step of 120, -2.58 truncates to -2,
                // giving page 2, and a projection a hair short of -240 still gives page 2.
                int scrollAmount = (int) ((currentX + dx * SNAP_DURATION) / (itemWidth + horizontalGap) - 0.5f);

                // A negative projection gives a page index and anything at or above zero gives
                // page 0; the clamp keeps the index inside the collection.
                int pageIndex = 0;

                if (scrollAmount < 0) {
                    pageIndex = scrollAmount * -1;
                }

                if (pageIndex >= itemCount) pageIndex = itemCount - 1;

                // minX is the offset that puts the chosen page at the left padding.
                float minX = -pages.getItem(pageIndex).getX() + paddingLeft;

                // Moving toward the start, the target may not pass paddingLeft. Moving toward the
                // end, it may not pass maxX, where the last page's right edge meets the right
                // padding: with viewWidth 480, no padding, the last page at 1000 and width 100,
                // maxX is -620.
                if (dx > 0) {
                    targetX = Math.min(paddingLeft, minX);
                } else {
                    float maxX = viewWidth - paddingRight - pages.getItem(itemCount - 1).getX() - itemWidth;
                    targetX = Math.max(maxX, minX);
                }
                targetY = currentY;
            }
            // Same as the horizontal case along y, using paddingTop, paddingBottom and row steps.
            case VERTICAL -> {
                int scrollAmount = (int) ((currentY + dy * SNAP_DURATION) / (itemHeight + verticalGap) - 0.5f);

                int rowIndex = 0;

                if (scrollAmount < 0) {
                    rowIndex = scrollAmount * -1;
                }

                if (rowIndex >= itemCount)
                    rowIndex = itemCount - 1;

                float minY = -pages.getItem(rowIndex).getY() + paddingTop;

                if (dy > 0) {
                    targetY = Math.min(paddingTop, minY);
                } else {
                    float maxY = viewHeight - paddingBottom - pages.getItem(itemCount - 1).getY()
                            - itemHeight;
                    targetY = Math.max(maxY, minY);
                }
                targetX = currentX;
            }
        }
        // Arrows are switched off before the move starts; updateArrows turns them back on.
        updateArrowStates(false);
        // The visibility hooks run for the target offset at once. animating tells finishDrag not
        // to start a nearest snap on top of this move.
        scrollModifier = new MoveModifier(0.5f, currentX, targetX, currentY, targetY, new ModifierResetListener(this),
                EaseSineOut.getInstance());
        container.registerEntityModifier(scrollModifier);
        updateVisibility(targetX);
        animating = true;
    }

    /**
     * Positions the internal selector entity relative to the provided item.
     *
     * @param item The SelectionBar item to highlight.
     */
    private void positionSelector(T item) {
        // Raising the selector's z-index above the child count and sorting immediately draws it
        // over the pages.
        selector.setPosition(item);
        selector.setZIndex(container.getChildCount() + 1);
        container.sortChildren(true);
    }

    /**
     * Updates the state of the next/previous navigation arrows.
     *
     * @param enabled Whether the arrows should be enabled.
     */
    private void updateArrowStates(boolean enabled) {
        if (nextArrow != null) {
            nextArrow.setEnabled(enabled);
        }
        if (prevArrow != null) {
            prevArrow.setEnabled(enabled);
        }
    }

    /**
     * Selects and highlights the item at the given index.
     *
     * @param index The index of the item to select.
     */
    private void selectItem(int index) {
        // Out-of-range indexes are ignored; the selector is shown only when one has been set.
        if (index >= 0 && index < pages.size()) {
            final T item = pages.getItem(index);
            item.selectLast();
            if (selector != null) {
                selector.setVisible(true);
                positionSelector(item);
            }
        }
    }

    /**
     * Attaches all pages to the container and triggers layout.
     */
    private void attachAndLayout() {
        // Pages that already have a parent are skipped, so calling this again from reset does not
        // re-attach them.
        for (int i = 0; i < itemCount; i++) {
            final T page = pages.getItem(i);
            if (!page.hasParent()) {
                container.attachChild(page);
            }
        }
        layoutItems();
    }

    /**
     * Positions all items in the container according to orientation and spacing.
     */
    private void layoutItems() {
        float startX = paddingLeft;
        float startY = paddingTop;
        float itemGapX = 0;
        float x = startX;
        float y = startY;

        // Sizes cached from page 0 drive the later snapping maths, while each page's own bounds
        // set its step in the loop below.
        itemWidth = pages.getItem(0).getBoundsWidth();
        itemHeight = pages.getItem(0).getBoundsHeight();

        // Integer division: in vertical mode, 10 pages with rowCount 3 give columnCount 3.
        if (orientation == VERTICAL) {
            columnCount = MathUtils.floor(itemCount / rowCount);
        } else {
            rowCount = MathUtils.floor(itemCount / columnCount);
        }

        // Pages fill lines of rowCount each. A new line resets x to paddingLeft and moves y down
        // by the previous page's height plus verticalGap. With rowCount 2, pages 100 by 50 and
        // gaps of 10, page 2 lands at (paddingLeft, paddingTop + 60).
        for (int i = 0; i < itemCount; i++) {
            T item = pages.getItem(i);
            EntityUtils.setEntityVisible(item, true);

            final int row = i / rowCount;

            if (i % rowCount == 0) {
                x = startX;
                y += itemGapX;
            }
            final float itemWidth = item.getBoundsWidth();
            final float stepX = horizontalGap + itemWidth;
            itemGapX = item.getBoundsHeight() + verticalGap;

            item.setPosition(x, y);
            x += stepX;
        }

        // x has already been advanced past the last page of the last line: with one line of three
        // 100-wide pages and a gap of 10, x ends at paddingLeft + 330 and contentWidth is 430.
        contentWidth = (x - startX + pages.getItem(itemCount - 1).getBoundsWidth());
        contentHeight = (y - startY + pages.getItem(itemCount - 1).getBoundsHeight());

        // Only the container's y is reset to 0; its x scroll offset is kept.
        container.setPosition(container.getX(), 0);
    }

    /**
     * Stops any active scroll animation and clears modifier.
     */
    final void cancelScroll() {
        // Clears scrollModifier directly so isBusy can report false.
        if (scrollModifier != null) {
            container.unregisterEntityModifier(scrollModifier);
            scrollModifier = null;
        }
    }

    /**
     * Cleans up after drag interaction: snaps to item and resets state.
     */
    private void finishDrag() {
        // scrollPrev and scrollNext call this right after snapToPage has set animating, so in
        // their case only the flag reset happens.
        if (!animating && (!dragged || pendingSnap)) {
            snapToNearest();
        }
        animating = false;
        dragged = false;
        pendingSnap = false;
    }

    /**
     * Ensures current item remains visible within the view bounds by animating if necessary.
     */
    private void keepInBounds() {
        // The current page's position is taken as currentIndex steps from the padding, as if all
        // pages sat on one line, then converted to view coordinates by adding the container
        // offset.
        boolean needFix = false;
        float targetX = 0;
        float targetY = 0;
        if (getCurrentItem() == null)
            return;
        switch (orientation) {
            case HORIZONTAL: {
                float startX = paddingLeft;
                float itemX = (currentIndex * (itemWidth + horizontalGap)) + startX;
                targetX = container.getX() + itemX;
                float width = itemWidth;
                float needMoveBy = 0;
                // A page starting left of the view is brought to view x 0. With index 3, width
                // 100, gap 20 and paddingLeft 10, itemX is 370; a container at -400 puts the page
                // at -30, so the container moves to -370.
                if (targetX < 0) {
                    needMoveBy = -itemX;
                    if (needMoveBy > 0)
                        needMoveBy = 0;
                    targetX = needMoveBy;
                    needFix = true;
                }
                // A page whose right edge is past the view is moved so that edge meets viewWidth.
                // With viewWidth 480 and itemX 490, the target is 380 - 490 = -110.
                if ((targetX + width) > viewWidth) {
                    needFix = true;
                    targetX = (viewWidth - width) - itemX;
                }
                // This move is not stored in scrollModifier, so isBusy does not see it.
                if (needFix)
                    container.registerEntityModifier(new MoveXModifier(0.25f, container.getX(), targetX));
                break;
            }
            case VERTICAL: {
                float startY = paddingTop;
                float itemY = (currentIndex * (itemHeight + verticalGap)) + startY;
                targetY = container.getY() + itemY;
                float height = itemHeight;
                float needMoveBy = 0;
                if (targetY < 0) {
                    needMoveBy = -itemY;
                    if (needMoveBy > 0)
                        needMoveBy = 0;
                    targetY = needMoveBy;
                    needFix = true;
                }
                if ((targetY + height) > viewHeight) {
                    needFix = true;
                    targetY = (viewHeight - height) - itemY;
                }
                if (needFix)
                    container.registerEntityModifier(new MoveYModifier(0.25f, container.getY(), targetY));
                break;
            }
        }
    }

    /**
     * The selector becomes a child of the container so it scrolls with the pages. It starts
     * hidden, and hideSelector also clears the current page's selection.
     */
    public PageGrid<T> setSelector(Entity selector) {
        this.selector = selector;
        this.container.attachChild(selector);
        hideSelector();
        return this;
    }

    /**
     * Drops the page's own modifiers, waits delay seconds, then slides its x from fromX to toX;
     * listener may be null.
     */
    protected void animateItem(float dur, float delay, float fromX, float toX, T s, IEaseFunction ease,
                               IEntityModifier.IEntityModifierListener listener) {
        s.clearEntityModifiers();
        s.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(delay),
                new MoveXModifier(dur, fromX,
                        toX, listener,
                        ease)));
    }

    /**
     * Hook called by highlightItem with the page's position inside the container; empty by
     * default.
     */
    protected void onItemFocused(float x, float y, int index, T item) {
    }

    /**
     * Clamps between minX, where the content's far end meets the view edge, and paddingLeft. With
     * contentWidth 1000, paddingLeft 10 and viewWidth 480, the range is -510..10; if the content
     * is narrower than the view, minX exceeds maxX and the second check wins.
     */
    public void scrollToX(float newScrollX, boolean animate) {
        float minX = -contentWidth + paddingLeft + viewWidth;
        float maxX = paddingLeft;
        float targetX = newScrollX;
        if (targetX >= maxX) {
            targetX = maxX;
        }
        if (targetX < minX) {
            targetX = minX;
        }

        if (animate) {
            float dx = 0 - targetX;
            float absDx = dx / 300;
            if ((absDx) < 0) {
                absDx = -absDx;
            }
            // This move is not kept in scrollModifier, and updateVisibility below uses the target
            // offset, so the hooks fire before the move ends.
            container.registerEntityModifier(new MoveXModifier(0.5f, container.getX(), targetX));
        } else {
            container.setX(targetX);
        }
        updateVisibility(targetX);
    }

    /**
     * Override this method to provide code that will be run when an item is outside of the view.
     *
     * @param entity the item outside of the view
     */
    protected void onItemHidden(T entity) {
    }

    /**
     * Both arrows must be non-null here because listeners are set on them directly. Next clicks
     * reach scrollNext through ScrollNextListener, and the prev arrow gets an
     * ActionFinishListener.
     */
    public void setArrows(ToggleSprite next, ToggleSprite prev) {
        nextArrow = next;
        prevArrow = prev;
        nextArrow.setListener(new ScrollNextListener(this));
        prevArrow.setListener(new ActionFinishListener(this));
    }

    /**
     * Registers this grid as the collection's change listener, so onCallback keeps itemCount in
     * step. Layout needs at least one page, because it reads page 0's size.
     */
    public void setPages(PooledCollection<T> pages) {
        this.pages = pages;
        this.pages.setChangeListener(this);
        this.itemCount = this.pages.size();
        attachAndLayout();
    }

    /**
     * Only the cached count is refreshed; pages added later are not attached or laid out until
     * reset.
     */
    public void onPagesChanged(Void value) {
        this.itemCount = this.pages.size();
    }

    /**
     * The grid gets touches only after its touch area is registered on the scene.
     */
    public void registerTouch(Scene scene) {
        scene.registerTouchArea(touchArea);
    }

    /**
     * The highlight is a child of the container, so it scrolls with the pages; it reuses the touch
     * area's buffer manager.
     */
    public void setHighlightRegion(ITextureRegion region) {
        highlightSprite = new Sprite(0, 0, region, touchArea.getVertexBufferObjectManager());
        container.attachChild(highlightSprite);
    }

    /**
     * GestureDetector builds an internal Handler that needs a Looper thread, hence the post to the
     * UI thread.
     */
    public void setupGestures(BaseGameActivity activity) {
        activity.runOnUiThread(new GestureSetup(this, activity));
    }

    public void scrollToItem(Callback<Void> onFinish) {
        scrollToItem(onFinish, 0);
    }

    /**
     * Entry animation. It first jumps the container so page index sits at the left edge, clamped
     * so the last page's right edge stays within the right padding. It then slides each visible
     * page in from the right, staggered by 0.15 s in x order, and passes onFinish to the last
     * page's listener.
     */
    public void scrollToItem(Callback<Void> onFinish, int index) {
        container.clearEntityModifiers();
        layoutItems();
        float rightX = -getPages().getItem(index).getX();
        float leftX = viewWidth - paddingRight - pages.getItem(itemCount - 1).getX() - itemWidth;
        if (rightX < leftX) {
            rightX = leftX;
        }
        container.setPosition(rightX, 0);
        Array<T> delays = new Array<T>();
        for (int i = 0; i < itemCount; i++) {
            T item = pages.getItem(i);
            float itemX = item.getX() + rightX;
            // Pages wholly outside the view keep their place and are not animated.
            if (itemX > viewWidth || itemX + item.getBoundsWidth() < 0) {
                // out of screen ...
            } else {
                delays.add(item);
            }
        }
        delays.sort(new XPositionComparator(this));
        float duration = 0.5f;
        float step = 0.15f;
        int size = delays.size - 1;
        // Start x for every slide, in container coordinates. With the leftmost visible page at 10,
        // viewWidth 480, gap 20 and paddingLeft 10, pages start at 550. With no visible page,
        // nothing animates and onFinish is not passed on.
        if (size >= 0)
            rightX = delays.get(0).getX() + viewWidth + 2 * horizontalGap;
        rightX += paddingLeft * 2;
        for (int i = 0; i <= size; i++) {
            float x = delays.get(i).getX();
            // Each page is moved to the start x at once, so it waits there during its delay rather
            // than at its final spot.
            delays.get(i).setX(rightX);
            if (i == size) {
                animateItem(duration, step * i, rightX, x, delays.get(i), EaseQuartOut.getInstance(),
                        new CallbackModifierListener(this, onFinish));
            } else {
                animateItem(duration, step * i, rightX, x, delays.get(i), EaseQuartOut.getInstance(), null);
            }
        }
    }

    /**
     * Returns true when offset ran past either end and was clamped: currentIndex 1 with offset -3
     * gives index 0 and true. Animated moves only set the focus through highlightItem, otherwise
     * setCurrentIndex also selects the page. keepInBounds then scrolls the focused page into view.
     */
    public boolean moveByIndex(int offset, boolean animated) {
        boolean result = false;
        int moveToIndex = currentIndex + offset;
        if (moveToIndex < 0) {
            result = true;
            moveToIndex = 0;
        }
        if (moveToIndex >= pages.size()) {
            result = true;
            moveToIndex = pages.size() - 1;
        }
        if (moveToIndex != currentIndex) {
            if (animated) {
                highlightItem(moveToIndex);
            } else {
                this.setCurrentIndex(moveToIndex);
            }
        }
        keepInBounds();
        return result;
    }

    /**
     * Always returns true, consuming the touch. The detector sees the up event before finishDrag
     * runs.
     */
    public boolean onTouch(TouchEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event.getMotionEvent());
            if (event.isActionUp()) {
                finishDrag();
            }
            return true;
        }
        return true;
    }

    /**
     * Clamps between paddingTop and maxY, which subtracts paddingBottom twice: with contentHeight
     * 900, viewHeight 400 and paddingBottom 10, the lower bound is -520. Unlike scrollToX, it runs
     * no visibility hooks.
     */
    public void scrollToY(float newScrollY, boolean animate) {
        float minY = paddingTop;
        float maxY = -contentHeight + viewHeight - paddingBottom * 2;
        float targetY = newScrollY;
        if (targetY >= minY) {
            targetY = minY;
        }
        if (targetY < maxY) {
            targetY = maxY;
        }
        if (animate) {
            float dy = 0 - targetY;
            float absDy = dy / 300;
            if ((absDy) < 0) {
                absDy = -absDy;
            }
            container.registerEntityModifier(new MoveYModifier(0.5f, container.getY(), targetY));
        } else {
            container.setY(targetY);
        }
    }

    /**
     * Override this method to provide code that will be run when an item is inside of the view.
     *
     * @param entity the item inside of the view
     */
    protected void onItemShown(T entity) {
    }

    /**
     * Exit counterpart of scrollToItem. Visible pages, sorted with EntityXComparator, slide from
     * their x to a point past the right edge with QuartIn easing and a 0.15 s stagger, and
     * onFinish goes to the last page's listener.
     */
    public void slideOut(Callback<Void> onFinish) {
        container.clearEntityModifiers();
        float rightX = container.getX();
        Array<T> delays = new Array<T>();
        for (int i = 0; i < itemCount; i++) {
            T item = pages.getItem(i);
            float itemX = item.getX() + rightX;
            if (itemX > viewWidth || itemX + item.getBoundsWidth() < 0) {
                // out of screen ...
            } else {
                delays.add(item);
            }
        }
        delays.sort(new EntityXComparator(this));
        float duration = 0.5f;
        float step = 0.15f;
        int size = delays.size - 1;
        // Target x in container coordinates: with offset -200, viewWidth 480, gap 20 and
        // paddingLeft 10, pages go to 740, which is 540 in the view. Pages stay there until
        // scrollToItem or reset lays them out again.
        rightX = viewWidth - rightX + 2 * horizontalGap;
        rightX += paddingLeft * 2;
        for (int i = 0; i <= size; i++) {
            float x = delays.get(i).getX();
            if (i == size) {
                animateItem(duration, step * i, x, rightX, delays.get(i), EaseQuartIn.getInstance(),
                        new CallbackModifierListenerAlt(this, onFinish));
            } else {
                animateItem(duration, step * i, x, rightX, delays.get(i), EaseQuartIn.getInstance(), null);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Same flag as setEnabled, so it also blocks taps, because GridTouchArea refuses all touches
     * while disabled.
     */
    public void setScrollEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setLocked(boolean locked) {
        setSwipeLocked(locked);
    }

    public void setClipping(boolean enabled) {
        setClippingEnabled(enabled);
    }

    /**
     * Paging here never wraps around from the last page to the first, which is what false asks
     * for; callers pass only false.
     */
    public void setLooping(boolean looping) {
    }

    public void setCyclic(boolean cyclic) {
        setLooping(cyclic);
    }

    /**
     * The grid draws no scroll bar, which is what false asks for; callers pass only false.
     */
    public void setScrollBarVisible(boolean visible) {
    }

    public float getViewHeight() {
        return viewHeight;
    }

    /**
     * True while a snap or throw is running or a gesture has started one.
     */
    public boolean isBusy() {
        return animating || scrollModifier != null;
    }

    /**
     * Override this method to setup needed parameters:<br>
     * <br>
     * No size parameters, they will be handled in {@link #attachAndLayout()} method.
     */
    public void onInit() {
    }

    /**
     * Hook run from the constructor with false; empty by default.
     */
    public void onInitState(boolean bySetSize) {
    }

    public PooledCollection<T> getPages() {
        return pages;
    }

    /**
     * Same collection as getPages.
     */
    public PooledCollection<T> getItems() {
        return pages;
    }

    public void setCullingEnabled(boolean enabled) {
        this.cullingEnabled = enabled;
    }

    /**
     * Truncates the container's x toward zero; the vertical offset is not reported.
     */
    public int getScrollOffset() {
        return (int) container.getX();
    }

    public void cullItems(boolean force) {
        // Hides pages wholly outside the clip along the scroll axis and shows the rest.
        if (!cullingEnabled) {
            return;
        }

        // Get the scroll offset depending on the set orientation
        final float currentOffset;

        if (orientation == VERTICAL) {
            currentOffset = container.getY();
        } else {
            currentOffset = container.getX();
        }

        // Skip the update when the scroll position has not changed, unless forced.
        if (lastOffset == currentOffset && !force) {
            return;
        }

        lastOffset = currentOffset;

        // A raw PooledCollection is used here, so each page is cast back to T.
        final PooledCollection grid = getPages();

        final int pageCount = grid.size();

        for (int i = 0; i < pageCount; i++) {
            T selectionBar = (T) grid.getItem(i);
            final float position;

            // Position of the item relative to the clipped view
            if (orientation == VERTICAL) {
                position = selectionBar.getY() + currentOffset;
            } else {
                position = selectionBar.getX() + currentOffset;
            }
            // Calculate and check position, but take item size into account.
            final boolean outOfView = orientation == VERTICAL
                    ? (position <= (-selectionBar.getBoundsHeight() - paddingTop) || position >= getClipHeight())
                    : (position <= (-selectionBar.getBoundsWidth() - paddingLeft) || position >= getClipWidth());

            // Horizontally, with paddingLeft 10, a 100-wide page is out of view at -110 or less or
            // at the clip width or more; at -105 it stays visible.
            if (outOfView) {
                selectionBar.setVisible(false);
            } else {
                selectionBar.setVisible(true);
            }
        }
    }

    public IEntity getContainer() {
        return container;
    }

    /**
     * Hook for subclasses; does nothing by default.
     *
     * @param pageId ID of the page.
     */
    public void onPageChanged(int pageId) {
    }

    /**
     * Only records the flag, which isSwipeLocked reads back.
     */
    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    /**
     * Unlike setCurrentIndex, it neither resets selections nor scrolls. A visible selector catches
     * up on the next frame through onManagedUpdate.
     */
    public void highlightItem(int index) {
        final T item = pages.getItem(index);
        currentIndex = index;
        onItemFocused(item.getX(), item.getY(), index, item);
        if (highlightSprite != null) {
            highlightSprite.setPosition(item.getX() - 2.0f, item.getY() - 2.0f);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Walks from the current page toward the end or the start and returns true at the first page
     * whose selected index is not -1. Each step past a failing page calls setCurrentIndex, so the
     * page checked next has just gone through resetSelection and selectLast. With currentIndex 2
     * of 5 going right, it checks 2, 3 and 4; on false, the focus is left on page 4.
     */
    public boolean moveToAvailable(boolean directionRight) {
        final PooledCollection<T> pages = getPages();
        final int pageCount = pages.size();
        int currentIndex = getCurrentIndex();
        int stepsCount = 0;
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        if (currentIndex >= pageCount) {
            currentIndex = pageCount - 1;
        }
        if (directionRight) {
            stepsCount = pageCount - currentIndex - 1;
        } else {
            stepsCount = currentIndex;
        }
        for (int i = 0; i <= stepsCount; i++) {
            int index = directionRight ? (currentIndex + i) : (currentIndex - i);
            T selectionBar = pages.getItem(index);
            if (selectionBar.getSelectedIndex() != -1) {
                return true;
            }
            if (i < stepsCount) {
                setCurrentIndex(directionRight ? (currentIndex + i + 1) : (currentIndex - i - 1));
            }
        }
        return false;
    }

    /**
     * Re-reads the item count, attaches and lays out the items, refreshes culling and resets the current index.
     */
    public void reset() {
        // currentIndex is reset without selecting a page, and refreshCulling passes false, so
        // nothing is re-culled if the offset is unchanged.
        container.clearEntityModifiers();
        itemCount = pages.size();
        attachAndLayout();
        refreshCulling();
        currentIndex = 0;
    }

    public void scrollToIndex(int index) {
        container.clearEntityModifiers();
        layoutItems();
        // Indexes below 1 become 0. Indexes from size - 3 upward are capped at size - 3, and at 0
        // with fewer than 3 pages; with 10 pages, 8 becomes 7. In vertical mode other indexes move
        // back by one.
        if (index < 1) {
            index = 0;
        } else if (index >= getPages().size() - 3) {
            index = Math.max(0, getPages().size() - 3);
        } else if (orientation != HORIZONTAL) {
            index -= 1;
        }
        // The chosen page is aligned with the leading padding instantly; setCurrentIndex then
        // selects it and runs keepInBounds.
        if (orientation == HORIZONTAL) {
            float rightX = -getPages().getItem(index).getX() + paddingLeft;
            container.setPosition(rightX, 0);
        } else {
            float rightY = -getPages().getItem(index).getY() + paddingTop;
            container.setPosition(0, rightY);
        }
        setCurrentIndex(index);
    }

    /**
     * Picks the page by truncating offset / step and taking its absolute value: with currentX -250
     * and a step of 120, -2.08 gives 2, and a positive swipeVelocity makes it 3. The target aligns
     * that page with the leading padding.
     */
    protected void snapToNearest() {
        switch (orientation) {
            case HORIZONTAL: {
                float currentX = container.getX();
                float currentY = container.getY();
                int index = 0;
                index = (int) (currentX / (itemWidth + horizontalGap));
                index = Math.abs(index);
                if (swipeVelocity > 0) {
                    index++;
                    if (index < 0) {
                        index = 0;
                    }
                }
                if (index >= itemCount) {
                    index = itemCount - 1;
                }
                float targetX = -pages.getItem(index).getX() + paddingLeft;
                float moveRight = viewWidth - paddingRight - pages.getItem(itemCount - 1).getX() - itemWidth;
                // Clamped to moveRight..paddingLeft. When the content is shorter than the view,
                // moveRight can exceed paddingLeft, and paddingLeft wins.
                targetX = Math.max(targetX, moveRight);
                targetX = Math.min(targetX, paddingLeft);
                scrollModifier = new MoveModifier(SNAP_DURATION, currentX, targetX, currentY, currentY,
                        new MoveEndListener(this), EaseSineOut.getInstance());
                container.registerEntityModifier(scrollModifier);
                updateVisibility(targetX);
                break;
            }
            case VERTICAL: {
                float currentX = container.getX();
                float currentY = container.getY();
                int index = 0;
                index = (int) (currentY / (itemHeight + verticalGap));
                index = Math.abs(index);
                if (swipeVelocity > 0) {
                    index++;
                    if (index < 0) {
                        index = 0;
                    }
                }
                if (index >= itemCount) {
                    index = itemCount - 1;
                }
                DebugLog.logInfo("MGridView::suggestMove() ", index, itemCount);
                float targetY = -pages.getItem(index).getY() + paddingTop;
                // A single page keeps its current y before the clamps below.
                if (itemCount == 1) {
                    targetY = currentY;
                }
                // A negative overscroll stops the last page at the bottom padding. Otherwise the
                // bound is -contentHeight + viewHeight - verticalGap - overscroll: with 900, 400,
                // 10 and 20 it is -530.
                float moveRightY = (overscroll < 0 ? (viewHeight - paddingBottom - pages.getItem(itemCount - 1).getY()
                        - itemHeight)
                        : (-contentHeight + viewHeight - verticalGap - overscroll));
                targetY = Math.max(targetY, moveRightY);
                targetY = Math.min(targetY, paddingTop);

                scrollModifier = new MoveModifier(SNAP_DURATION, currentX, currentX, currentY, targetY,
                        new MoveEndListener(this), EaseSineOut.getInstance());
                container.registerEntityModifier(scrollModifier);
                updateVisibility(currentX);
                break;
            }
            // Any other orientation registers a move that stays in place for SNAP_DURATION, so
            // MoveEndListener still clears scrollModifier and refreshes the arrows.
            default: {
                float currentX = container.getX();
                float currentY = container.getY();
                scrollModifier = new MoveModifier(SNAP_DURATION, currentX, currentX, currentY, currentY,
                        new MoveEndListener(this), EaseSineOut.getInstance());
                container.registerEntityModifier(scrollModifier);
                updateVisibility(currentX);
                break;
            }
        }
    }

    /**
     * Every page's selection is reset and the selector hidden even for an out-of-range index,
     * which leaves currentIndex unchanged. A valid index is selected, gets the selector and is
     * scrolled into view.
     */
    public void setCurrentIndex(int index) {
        final int count = pages.size();
        for (int i = 0; i < count; i++) {
            pages.getItem(i).resetSelection();
        }

        hideSelector();
        if (index >= 0 && index < pages.size()) {
            currentIndex = index;
            selectItem(currentIndex);
            keepInBounds();
        }
    }

    public void refreshCulling() {
        cullItems(false);
    }

    /**
     * The argument is an offset from currentIndex, not an absolute index.
     */
    public void moveByAnimated(int index) {
        moveByIndex(index, true);
    }

    public void scrollPrev() {
        // Velocity is one step divided by SNAP_DURATION, so the projection lands exactly one page
        // back. A 100-wide page with a gap of 20 gives 400, which projects to 120. Positive is
        // toward the start, as in snapToPage.
        snapToPage((itemWidth + horizontalGap) / SNAP_DURATION, (itemHeight + verticalGap) / SNAP_DURATION);
        finishDrag();
    }

    /**
     * Mirror of scrollPrev: negative velocity projects one step toward the end.
     */
    public void scrollNext() {
        snapToPage(-(itemWidth + horizontalGap) / SNAP_DURATION, -(itemHeight + verticalGap) / SNAP_DURATION);
        finishDrag();
    }

    /**
     * Starts with both arrows on. prev is disabled when the offset is at or past the start
     * padding, and next when the last page's far edge is inside the view: with viewWidth 480, the
     * last page at 1000, width 100 and offset -620, the edge is at 480. Hidden arrows keep the
     * enabled state, and with fewer than two pages next stays on.
     */
    public void updateArrows() {
        updateArrowStates(true);
        boolean isEnd = false;
        boolean isStart = false;
        if (prevArrow != null && prevArrow.isVisible()) {
            if (orientation == VERTICAL) {
                float y = container.getY();
                isStart = (y >= paddingTop);
            } else {
                float x = container.getX();
                isStart = (x >= paddingLeft);
            }
            prevArrow.setEnabled(!isStart);
        }
        if (nextArrow != null && nextArrow.isVisible()) {
            final int count = pages.size();
            if (count > 1) {
                T last = pages.getItem(count - 1);
                if (orientation == VERTICAL) {
                    float yOfLast = last.getY();
                    int bottomOfLast = (int) (yOfLast + last.getBoundsHeight() + container.getY());
                    int vis = (int) (viewHeight);
                    isEnd = (bottomOfLast <= vis);
                } else {
                    float xOfLast = last.getX();
                    int rightOfLast = (int) (xOfLast + last.getBoundsWidth() + container.getX());
                    int hor = (int) (viewWidth);
                    isEnd = (rightOfLast <= hor);
                }
                nextArrow.setEnabled(!isEnd);
            }
        }
    }

    public T getCurrentItem() {
        // Null when no pages are set or currentIndex is out of range; keepInBounds and
        // hideSelector rely on that.
        if (pages != null && currentIndex >= 0 && currentIndex < pages.size()) {
            return pages.getItem(currentIndex);
        }
        return null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Change notification from the collection registered in setPages; data is expected to be null,
     * since it is cast to Void.
     */
    @Override
    public void onCallback(Object data) {
        onPagesChanged((Void) data);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        refreshCulling();
        if (selector != null && selector.isVisible()) {
            final T selectedItem = getCurrentItem();
            if (selectedItem != null) {
                positionSelector(selectedItem);
            }
        }
    }

    /**
     * Re-applies highlightItem so the highlight sprite and onItemFocused follow the current page's
     * present position.
     */
    public void refreshCurrent() {
        if (getCurrentItem() != null) {
            highlightItem(currentIndex);
        }
    }

    /**
     * Only the current page's selection is reset here, unlike setCurrentIndex, which resets every
     * page.
     */
    public void hideSelector() {
        if (selector != null) {
            selector.setVisible(false);
        }
        final T item = getCurrentItem();
        if (item != null) {
            item.resetSelection();
        }
    }

    public boolean isSwipeLocked() {
        return swipeLocked;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Hiding also stops updates, so culling, selector placement and the container's modifiers
     * pause; each page's visibility is set through EntityUtils.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        setIgnoreUpdate(!visible);
        for (int i = 0; i < itemCount; ++i) {
            EntityUtils.setEntityVisible(pages.getItem(i), visible);
        }
    }
}
