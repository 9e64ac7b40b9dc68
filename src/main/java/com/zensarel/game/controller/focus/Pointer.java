/*
 * Tracks a focus pointer anchored to a PointerTarget: it turns the target's position into
 * camera-relative coordinates, measures distances to other pointers, and relays results,
 * acceptance checks and cancellation to an optional Listener. Instances come from create or
 * createWithOption, which run reset to enable the pointer and clear its listener and mode. A
 * result must be dispatched before canAccept can return true, and clearResult or cancel undo that.
 * Static helpers build selector graphics (a tagged sprite, a border frame, a centered sprite or
 * four mirrored corners) that draw only while DisplayMode.isLayoutTv() is true.
 */
package com.zensarel.game.controller.focus;

import android.graphics.PointF;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.utils.PageGrid;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.shader.PositionColorShaderProgram;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Pointer {

  // ===========================================================
  // Interface
  // ===========================================================

  public interface Listener {

    /**
     * Called by dispatchResult after resultReceived is set; mode is passed through unchanged.
     */
    void onResult(Boolean param, int mode);

    /**
     * Its answer becomes getResult's value, but only while resultMode is MODE_FIRST.
     */
    boolean canInteract();

    /**
     * Consulted by canAccept only after a result has been dispatched and not cleared since.
     */
    boolean accepts(boolean param, int direction);

    /**
     * Called by cancel after resultReceived has been cleared.
     */
    void onCancel();
  }

  // ===========================================================
  // Tag Constants
  // ===========================================================
  private static final int MODE_NONE = 0;
  /**
   * getResult returns a listener-derived value only in this mode; reset sets MODE_NONE.
   */
  private static final int MODE_FIRST = 1;

  /**
   * Marks the control sprite so updateSprite and setSpriteVisible can find it again with
   * getChildByTag.
   */
  private static final int TAG_CONTROL = 404;
  // ===========================================================
  // Fields
  // ===========================================================

  private boolean singleUse;
  private int resultMode;
  /**
   * Output buffer for getPosition, which returns this same object, so a later call overwrites what
   * an earlier caller holds.
   */
  private PointF localOffset;
  /**
   * Shared scratch buffer: getScenePosition returns it, and getPosition writes into it as well.
   */
  private PointF scenePosition;
  /**
   * Added to the target's center by getPosition; set through setOffset.
   */
  private float offsetX;
  private float offsetY;
  private PointerTarget target;
  private Listener listener;
  /**
   * Set by dispatchResult and cleared by clearResult and cancel; canAccept requires it.
   */
  private boolean resultReceived;
  private boolean enabled;
  public PageGrid<SelectionBar> holder;

  private static final int MASK_DEFAULT = 0xFFFF;
  private static final int MASK_FULL = 0xFFFF;

  // ===========================================================
  // Constructors
  // ===========================================================

  protected Pointer(PointerTarget anchor) {
    // Only stores the anchor; the static factories follow with reset, which creates the position
    // buffers and sets the flags.
    setTarget(anchor);
  }

  private Pointer setTarget(PointerTarget node) {
    target = node;
    return this;
  }

  public static PointF getScreenPosition(PointerTarget node, PointF out) {
    if (node != null) {
      // Converts the node's local origin to scene coordinates, then subtracts the camera's
      // top-left corner (center minus half its size). Example: camera center 500,240 with size
      // 800x480 gives origin 100,0, so a node at scene x 600 yields x 500. With a null node, out
      // is returned untouched.
      float[] spawn = node.convertLocalToSceneCoordinates(new float[] { 0.0f, 0.0f });
      final Camera cam = RGame.getContext().getCamera();
      float camOriginX = cam.getCenterX() - (cam.getWidth() * 0.5f);
      float camOriginY = cam.getCenterY() - (cam.getHeight() * 0.5f);

      float devX = spawn[0] - camOriginX;
      float devY = spawn[1] - camOriginY;

      out.set(devX, devY);
    }
    return out;
  }

  public static PointF getOffsetPosition(PointerTarget node, PointF out, PointF tempScene,
      float nudgeX, float nudgeY) {
    if (node != null) {
      PointF aligned = getScreenPosition(node, tempScene);
      // Center of the node plus the nudge. Example: screen x 20, width 100 and nudgeX 5 give 20 +
      // 50 + 5 = 75.
      out.set((aligned.x + (node.getWidth() * 0.5f)) + nudgeX,
          (aligned.y + (node.getHeight() * 0.5f)) + nudgeY);
    }
    return out;
  }

  public static Pointer create(PointerTarget node) {
    return createWithOption(node, false);
  }

  public static Pointer createWithOption(PointerTarget anchor, boolean isSingleUse) {
    // reset must run before use because it creates the PointF buffers that getPosition and
    // getScenePosition write into.
    Pointer tracker = new Pointer(anchor);
    tracker.reset(isSingleUse);
    return tracker;
  }

  public static BaseSprite attachSprite(ITextureRegion icon, RectangularShape parent) {
    // The sprite starts hidden with PositionColorShaderProgram; setSpriteVisible shows it, and
    // updateSprite later switches it to the textured shader. sortChildren(true) reorders the
    // parent's children right after the attach.
    BaseSprite spr =
        new GatedSprite(0, 0, icon, RGame.vbo, PositionColorShaderProgram.getInstance());
    EntityUtils.tintEntity(spr, MASK_DEFAULT);
    UiFactory.centerOn(spr, parent);
    spr.setTag(TAG_CONTROL);
    spr.setVisible(false);
    parent.attachChild(spr);
    parent.sortChildren(true);
    return spr;
  }

  public static BaseSprite updateSprite(ITextureRegion newIcon, RectangularShape parent,
      boolean ensureExist) {
    // Returns null when parent is null or no child tagged TAG_CONTROL is a BaseSprite; no sprite
    // is created here.
    if (parent != null) {
      IEntity existing = parent.getChildByTag(TAG_CONTROL);
      if (existing != null && existing instanceof BaseSprite) {
        BaseSprite img = (BaseSprite) existing;

        img.setShaderProgram(PositionColorTextureCoordinatesShaderProgram.getInstance());
        img.setTextureRegion(newIcon);

        EntityUtils.tintEntity(img, MASK_DEFAULT);
        UiFactory.centerOn(img, parent);

        return img;
      }
    }
    return null;
  }

  public static <T extends SelectionBar> void attachFrame(PageGrid<T> layout, float w, float h) {

    GatedCorners frame = new GatedCorners();

    float margin = 4f * RGame.SCALE_FACTOR;
    // Example with SCALE_FACTOR 1, w 100 and h 50: the border is 104 by 54 with stroke 4.5, so the
    // side bars are 45 tall and the right bar starts at x 99.5.
    float expandedW = w + (margin * 1);
    float expandedH = h + (margin * 1);

    float stroke = 4.5f * RGame.SCALE_FACTOR;

    Rectangle top = new Rectangle(0, 0, expandedW, stroke, RGame.vbo);

    Rectangle bottom = new Rectangle(0, expandedH - stroke, expandedW, stroke, RGame.vbo);

    // Side bars start below the top bar and stop above the bottom one, so the corners are not
    // drawn twice.
    Rectangle leftSide = new Rectangle(0, stroke, stroke, expandedH - (stroke * 2), RGame.vbo);

    Rectangle rightSide =
        new Rectangle(expandedW - stroke, stroke, stroke, expandedH - (stroke * 2), RGame.vbo);

    EntityUtils.tintEntity(top, MASK_DEFAULT);
    EntityUtils.tintEntity(bottom, MASK_DEFAULT);
    EntityUtils.tintEntity(leftSide, MASK_DEFAULT);
    EntityUtils.tintEntity(rightSide, MASK_DEFAULT);

    Entity borderGroup = new Entity();
    borderGroup.attachChild(top);
    borderGroup.attachChild(bottom);
    borderGroup.attachChild(leftSide);
    borderGroup.attachChild(rightSide);

    // Shifts by half the margin, so with SCALE_FACTOR 1 the 104-wide border spans -2 to 102 around
    // the 100-wide area.
    borderGroup.setPosition(-2.0f * RGame.SCALE_FACTOR, -2.0f * RGame.SCALE_FACTOR);

    frame.attachChild(borderGroup);

    layout.setSelector(frame);
  }

  public static <T extends SelectionBar> void attachCentered(PageGrid<T> target,
      ITextureRegion tex, float w, float h) {
    GatedCentered group = new GatedCentered();
    Entity content = new Entity();

    Sprite visual = UiFactory.createSprite(tex, content);
    EntityUtils.tintEntity(visual, MASK_DEFAULT);

    // Centers the sprite inside w by h; example: w 100 and a sprite 40 wide give px 30.
    float px = (w - visual.getWidth()) * 0.5f;
    float py = (h - visual.getHeight()) * 0.5f;

    content.setPosition(px, py);
    group.attachChild(content);
    target.setSelector(group);

  }

  public static <T extends SelectionBar> void attachMirrored(PageGrid<T> frame, ITextureRegion tex,
      float w, float h, float mx, float my) {
    GatedMirrored group = new GatedMirrored();
    Entity root = new Entity();

    // Four copies sit inset by mx and my from each corner of w by h; negative scales flip the
    // right copies horizontally, the bottom copies vertically, and the bottom-right copy both
    // ways.
    Sprite topLeft = UiFactory.createSprite(tex, root, mx, my);
    EntityUtils.tintEntity(topLeft, MASK_DEFAULT);

    Sprite topRight = UiFactory.createSprite(tex, root, w - tex.getWidth() - mx, my);
    EntityUtils.tintEntity(topRight, MASK_DEFAULT);
    topRight.setScaleX(-1);

    Sprite bottomLeft = UiFactory.createSprite(tex, root, mx, h - tex.getHeight() - my);
    EntityUtils.tintEntity(bottomLeft, MASK_DEFAULT);
    bottomLeft.setScaleY(-1);

    Sprite bottomRight =
        UiFactory.createSprite(tex, root, w - tex.getWidth() - mx, h - tex.getHeight() - my);
    EntityUtils.tintEntity(bottomRight, MASK_DEFAULT);
    bottomRight.setScale(-1);

    group.attachChild(root);
    frame.setSelector(group);
  }

  // ===========================================================
  // Statics
  // ===========================================================

  public static void setSpriteVisible(RectangularShape parent, boolean visible) {
    // No-op when parent is null or has no child tagged TAG_CONTROL.
    if (parent == null) {
      return;
    }
    IEntity match = parent.getChildByTag(TAG_CONTROL);
    if (match != null) {
      match.setVisible(visible);
    }
  }

  public static BaseSprite ensureSprite(ITextureRegion icon, RectangularShape parent) {
    // Same as updateSprite: returns the re-textured existing sprite or null, and attaches nothing
    // new.
    return updateSprite(icon, parent, true);
  }

  // ===========================================================
  // Methods
  // ===========================================================

  public float distanceTo(Pointer other) {
    // Euclidean distance between the two camera-relative positions; offsets of 3 and 4 give 5.
    // Each pointer fills its own buffer, so the two reads do not overwrite each other.
    PointF posA = getScenePosition();
    PointF posB = other.getScenePosition();

    float dx = posA.x - posB.x;
    float dy = posA.y - posB.y;

    return (float) Math.sqrt((dx * dx) + (dy * dy));
  }

  public float axisDistance(Pointer remote, int axis) {
    PointF locA = getScenePosition();
    PointF locB = remote.getScenePosition();

    // Signed difference along x when axis is FocusNode.OFF, along y otherwise; positive when this
    // pointer's coordinate is larger.
    if (axis == FocusNode.OFF) {
      return locA.x - locB.x;
    } else {
      return locA.y - locB.y;
    }
  }

  private void reset(boolean once) {
    setEnabled(true);
    // Placeholder coordinates that remain until getPosition or getScenePosition overwrites them
    // with a target's position.
    localOffset = new PointF(-10000, -10000);
    scenePosition = new PointF(-10000, -10000);
    singleUse = once;
    listener = null;
    resultMode = MODE_NONE;
  }

  public PointF getPosition() {
    // Writes the offset center into localOffset and uses scenePosition as scratch, so both buffers
    // change.
    return getOffsetPosition(target, localOffset, scenePosition, offsetX, offsetY);
  }

  public Pointer setOffset(float px, float py) {
    offsetX = px;
    offsetY = py;
    return this;
  }

  public Pointer setListener(Listener handler) {
    listener = handler;
    return this;
  }

  public Pointer setEnabled(boolean flag) {
    enabled = flag;
    return this;
  }

  public void dispatchResult(Boolean param, int mode) {
    // The flag is set before the listener runs, so canAccept can already succeed inside onResult.
    resultReceived = true;
    if (listener != null) {
      listener.onResult(param, mode);
    }
  }

  public boolean canAccept(boolean param, int direction) {
    // False whenever no result has been dispatched or no listener is set.
    boolean available = resultReceived && listener != null;
    return available ? listener.accepts(param, direction) : false;
  }

  public PointF getScenePosition() {
    return getScreenPosition(target, scenePosition);
  }

  public void setTargetActive(boolean flag) {
    // No-op when there is no target.
    if (getTarget() != null) {
      getTarget().setActive(flag);
    }
  }

  public PointerTarget getTarget() {
    return target;
  }

  public boolean isSingleUse() {
    return singleUse;
  }

  public boolean isActive() {
    PointerTarget tgt = getTarget();
    // With no target, only the enabled flag decides.
    boolean visible = true;

    if (tgt != null) {
      visible = tgt.isVisible() && tgt.isInteractive();
    }

    return enabled && visible;
  }

  public void clearResult() {
    resultReceived = false;
  }

  public void cancel() {
    // Clears the flag before notifying, so the listener sees canAccept return false.
    resultReceived = false;
    if (listener != null) {
      listener.onCancel();
    }
  }

  public Boolean getResult() {
    // Null when there is no listener or resultMode is not MODE_FIRST.
    Boolean handlerResult = listener != null ? Boolean.valueOf(listener.canInteract()) : null;
    return resultMode == MODE_FIRST ? handlerResult : null;
  }

  // ===========================================================
  // Sub classes
  // ===========================================================

  public interface Container<T extends SelectionBar> {

    /**
     * Lets code obtain the PageGrid of SelectionBar items a pointer works on.
     */
    PageGrid<T> getHolder();
  }
}
