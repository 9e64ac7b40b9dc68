/*
 * A pannable, pinch-zoomable map: a background sprite scaled from its top-left corner, with
 * press-to-click node sprites on it. The view is the scene touch listener. It forwards touches
 * inside its area to a pinch detector and, while no pinch is active, to a scroll detector. Their
 * callbacks rescale and move the view, clamping it so the map stays over the camera's right and
 * bottom edges and never passes the top-left bound given to the constructor. Nodes and the view
 * share the nodePressed flag: a node sets it on press, and touches reaching the view release every
 * held node.
 */
package com.zensarel.game.zombieage3.hud;

import android.view.MotionEvent;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.ui.PressableSprite.ClickListener;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class MapView extends Entity implements IOnSceneTouchListener,
        PinchZoomDetector.IPinchZoomDetectorListener, ScrollDetector.IScrollDetectorListener
{
    /**
     * Limits for the scale set in onPinchZoom; reset starts at the minimum.
     */
    public static final float MIN_ZOOM = 0.7f;

    public static final float MAX_ZOOM = 3.5f;

    /**
     * Scale when the current pinch began; the pinch factor multiplies it.
     */
    private float startScale;

    private float pinchCenterX;

    private float pinchCenterY;

    /**
     * Map point under the pinch midpoint in unscaled map units, kept under the fingers while
     * zooming.
     */
    private float focusOffsetX;

    private float focusOffsetY;

    /**
     * Top-left screen bound of the map: the position never goes past these values, and scene
     * touches left of or above them are ignored.
     */
    private float maxX;

    private float maxY;

    /**
     * Set by a node on press and cleared on click or cancel, so the view knows whether held nodes
     * must be released.
     */
    private boolean nodePressed;

    private SurfaceScrollDetector scrollDetector;

    private PinchZoomDetector pinchDetector;

    /**
     * Unscaled background size, used for touch bounds and clamping.
     */
    private float mapWidth;

    private float mapHeight;

    public MapView(float maxX, float maxY)
    {
        super();
        this.maxX = maxX;
        this.maxY = maxY;
        // Scaling around the top-left keeps the position equal to the screen location of the map's
        // corner, which the clamping math relies on.
        setScaleCenter(0, 0);

        Sprite sprBackground = new Sprite(0, 0, TextureCache.getRegion("game/map.png"),
                RGame.vbo);
        attachChild(sprBackground);

        nodePressed = false;

        scrollDetector = new SurfaceScrollDetector(this);
        pinchDetector = new PinchZoomDetector(this);

        mapWidth = sprBackground.getWidth();
        mapHeight = sprBackground.getHeight();
        
        nodes = new Array<>();
        Color[] colors = new Color[]{ Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.PINK, Color.CYAN, Color.WHITE };

        reset();
    }

    /**
     * Rebuilds nodePositions from the literal table times 1.0 when the game's notifications flag
     * is on and 0.5 otherwise. Because it starts from the literal each time, repeated calls never
     * compound: 339, 886 at 0.5 becomes 169.5, 443.
     */
    public static void scaleNodePositions()
    {
        float[][][] positions = new float[][][] {
                { { 339, 886 }, { 230, 770 }, { 114, 807 }, { 46, 719 }, { 133, 639 },
                        { 293, 669 }, { 400, 779 } },
                { { 733, 551 }, { 573, 573 }, { 437, 618 }, { 303, 530 }, { 152, 421 },
                        { 320, 412 }, { 470, 508 } },
                { { 262, 241 }, { 339, 301 }, { 133, 279 }, { 37, 232 }, { 153, 79 },
                        { 419, 91 }, { 457, 181 } },
                { { 470, 323 }, { 593, 399 }, { 774, 434 }, { 674, 324 }, { 582, 263 },
                        { 675, 204 }, { 793, 241 } },
                { { 1040, 211 }, { 920, 122 }, { 921, 311 }, { 1041, 346 }, { 1147, 280 },
                        { 1184, 160 }, { 1077, 444 } },
                { { 793, 661 }, { 640, 749 }, { 766, 846 }, { 951, 647 }, { 941, 540 },
                        { 1111, 563 }, { 1078, 691 } },
                { { 1247, 925 }, { 1298, 785 }, { 1476, 868 }, { 1329, 670 }, { 1522, 749 },
                        { 1448, 606 }, { 1675, 648 } } };
        
        float scaleType = RGame.getContext().getGameRef().isNotificationsOn()?1.0f:0.5f;
        
        for (int i = 0; i < positions.length; i++)
        {
            for (int j = 0; j < positions[i].length; j++)
            {
                for (int k = 0; k < positions[i][j].length; k++)
                {
                    nodePositions[i][j][k] = positions[i][j][k] * scaleType;
                }
            }
        }

    }
    
    /**
     * A sprite that grows while pressed and, on release inside its bounds, runs its callback and
     * plays a sound. It gives up the press when the pointer leaves or when the view releases held
     * nodes.
     */
    public class MapNode extends BaseSprite
    {
        protected ClickListener callback;

        protected boolean pressed;

        private int soundId;

        protected boolean enabled = true;
        private boolean allowDuringModifiers = false;

        // scaling behavior
        protected float normalScale = 1.0f;
        protected float pressedScale = 1.1f;
        /**
         * True while this node owns the current gesture; cleared on click, on leaving the bounds,
         * or by the view.
         */
        protected boolean held;

        /**
         * One-shot sound that replaces soundId for the next click only; -1 means none.
         */
        private int pendingSoundId;

        public MapNode(float pX, float pY, float pWidth, float pHeight,
                ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
        {
            super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
            resetScale();
            held = false;
            pendingSoundId = -1;
        }

        /**
         * A non-positive scale or scale2 falls back to 1.0 or 1.1.
         */
        public MapNode(float pX, float pY, ITextureRegion pTextureRegion, float scale, float scale2,
                VertexBufferObjectManager pVertexBufferObjectManager)
        {
            super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
            if (scale > 0)
            {
                normalScale = scale;
            }
            else
            {
                normalScale = 1.0f;
            }
            if (scale2 > 0)
            {
                pressedScale = scale2;
            }
            else
            {
                pressedScale = 1.1f;
            }
            resetScale();
            held = false;
            pendingSoundId = -1;
        }

        public MapNode(float pX, float pY, ITextureRegion pTextureRegion,
                VertexBufferObjectManager pVertexBufferObjectManager)
        {
            super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
            resetScale();
            held = false;
            pendingSoundId = -1;
        }

        public ClickListener getCallback()
        {
            return callback;
        }

        public void setPendingSoundId(int pendingSoundId)
        {
            this.pendingSoundId = pendingSoundId;
        }

        public void setCallback(ClickListener callback)
        {
            this.callback = callback;
        }

        public void attachTo(IEntity parent)
        {
            parent.attachChild(this);
        }

        public void attachTo(IEntity parent, Scene scene)
        {
            attachTo(parent);
            registerTouchArea(scene);
        }

        public void registerTouchArea(Scene scene)
        {
            scene.registerTouchArea(this);
        }

        public void setEnabled(boolean enabled)
        {
            this.enabled = enabled;
        }

        /**
         * Expects local coordinates and compares them with the scaled size.
         */
        public boolean isOutside(float x, float y)
        {
            return (x < 0) || (x > getWidthScaled())
                    || (y < 0) || (y > getHeightScaled());
        }

        public void setSoundId(int id)
        {
            soundId = id;
        }

        public void unregisterTouchArea(Scene mScene)
        {
            mScene.unregisterTouchArea(this);
        }

        public void setAllowDuringModifiers(boolean allow)
        {
            allowDuringModifiers = allow;
        }

        public boolean isHeld()
        {
            return held;
        }

        public void setHeld(boolean held)
        {
            this.held = held;
        }

        public boolean hasCallback()
        {
            return callback != null;
        }

        public void scaleUp()
        {
            setScale(pressedScale);
        }

        public void resetScale()
        {
            setScale(normalScale);
        }

        public boolean isEnabled()
        {
            return enabled;
        }

        @Override
        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
                final float pTouchAreaLocalY)
        {
            // Multi-finger touches belong to the view's pinch, so a node never reacts to them.
            if (pSceneTouchEvent.getMotionEvent().getPointerCount() > 1)
            {
                return false;
            }
            // Nodes running entity modifiers ignore touches unless setAllowDuringModifiers(true)
            // was called.
            if (!isVisible() || !enabled || (!allowDuringModifiers && (getEntityModifierCount() > 0)))
            {
                return false;
            }
            
            
            // ignore nodes whose upper part is scrolled above the map's top edge
            float y = MapView.this.getY() + (getY() + getHeight() / 3) * MapView.this.getScaleY();
            // The test point lies one third down the node in screen space: a view y of -200, scale
            // 1, node y 150 and height 60 give -200 + 170 = -30, which is ignored when maxY is 0.
            if(y < maxY){
                return false;
            }
            
            
            // A down event claims the gesture: the node grows, and nodePressed tells the view a
            // node is held.
            if (pSceneTouchEvent.isActionDown())
            {
                scaleUp();
                pressed = true;
                held = true;
                nodePressed = true;
              
            }
            else if (pSceneTouchEvent.isActionUp())
            {
                // A release clicks only while the node still holds the gesture, meaning the
                // pointer never left and the view did not cancel it.
                if (held)
                {
                    resetScale();
                    if (pressed)
                    {
                        held = false;
                        if (callback != null)
                        {
                            // The listener receives null as its view argument.
                            callback.onClick(null);
                        }
                        // A pending sound plays once and is cleared, so the next click falls back
                        // to soundId.
                        if (pendingSoundId >= 0)
                        {
                            AudioManager.playSoundOnce(pendingSoundId);
                            pendingSoundId = -1;
                        }
                        else
                        {
                            AudioManager.playSoundOnce(soundId);
                        }
                        nodePressed = false;
                        return true;
                    }
                }
            }
            else if (pSceneTouchEvent.isActionMove())
            {
                if (held)
                {
                    // Leaving the bounds cancels the press for good: with held false, moving back
                    // in or releasing does nothing.
                    if (isOutside(pTouchAreaLocalX, pTouchAreaLocalY))
                    {
                        resetScale();
                        pressed = false;
                        held = false;
                        nodePressed = false;
                    }
                    else
                    {
                        scaleUp();
                        pressed = true;
                    }
                }
            }
            // Reports the event as handled for as long as the node holds the gesture.
            if (held)
            {
                return true;
            }
            return false;
        }

        @Override
        protected void preDraw(GLState pGLState, Camera pCamera)
        {
            pGLState.enableDither();
            super.preDraw(pGLState, pCamera);
        }

    }

    /**
     * Both equal the table's shape: 7 groups with 7 points each.
     */
    public static final int NODE_GROUP_SIZE = 7;
    public static final int NODE_COUNT = 7;

    private Array<MapNode> nodes;

    /**
     * Each group is a list of x, y pairs. scaleNodePositions overwrites these in place, so the
     * shape must match its literal copy.
     */
    private static float nodePositions[][][] =
            {
                    { { 339, 886 }, { 230, 770 }, { 114, 807 }, { 46, 719 }, { 133, 639 },
                            { 293, 669 }, { 400, 779 } },
                    { { 733, 551 }, { 573, 573 }, { 437, 618 }, { 303, 530 }, { 152, 421 },
                            { 320, 412 }, { 470, 508 } },
                    { { 262, 241 }, { 339, 301 }, { 133, 279 }, { 37, 232 }, { 153, 79 },
                            { 419, 91 }, { 457, 181 } },
                    { { 470, 323 }, { 593, 399 }, { 774, 434 }, { 674, 324 }, { 582, 263 },
                            { 675, 204 }, { 793, 241 } },
                    { { 1040, 211 }, { 920, 122 }, { 921, 311 }, { 1041, 346 }, { 1147, 280 },
                            { 1184, 160 }, { 1077, 444 } },
                    { { 793, 661 }, { 640, 749 }, { 766, 846 }, { 951, 647 }, { 941, 540 },
                            { 1111, 563 }, { 1078, 691 } },
                    { { 1247, 925 }, { 1298, 785 }, { 1476, 868 }, { 1329, 670 }, { 1522, 749 },
                            { 1448, 606 }, { 1675, 648 } } };

    /**
     * Each node in nodes is registered so it receives onAreaTouched.
     */
    public void registerNodeTouchAreas(Scene scene)
    {
        for (MapNode node : nodes)
        {
            scene.registerTouchArea(node);
        }
    }

    @Override
    public void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent,
            float pZoomFactor)
    {
        // The new scale is the start scale times the pinch factor, kept within 0.7 to 3.5. The
        // position then keeps the grabbed map point under the fingers: with start scale 1, map x 0
        // and pinch x 400 the offset is 400, and at factor 2 x becomes 400 - 800 = -400, which
        // puts map point 400 at -400 + 800 = 400 again.
        float scale = startScale * pZoomFactor;
        scale = scale > MAX_ZOOM ? MAX_ZOOM : scale;
        scale = scale < MIN_ZOOM ? MIN_ZOOM : scale;
        setScale(scale);
        float correctedPinchCenterX = pinchCenterX - (scale * focusOffsetX);
        float correctedPinchCenterY = pinchCenterY - (scale * focusOffsetY);
        // Left and top edges may not pass maxX and maxY, and the scaled map's right and bottom
        // edges must reach the camera edges; when the scaled map is smaller than the camera, the
        // later clamp wins.
        if (correctedPinchCenterX > maxX)
            correctedPinchCenterX = maxX;

        if (correctedPinchCenterY > maxY)
            correctedPinchCenterY = maxY;

        float currentWidth = mapWidth * scale;
        float currentHeight = mapHeight * scale;

        if (correctedPinchCenterX < RGame.CAMERA_WIDTH - currentWidth)
            correctedPinchCenterX = RGame.CAMERA_WIDTH - currentWidth;

        if (correctedPinchCenterY < RGame.CAMERA_HEIGHT - currentHeight)
            correctedPinchCenterY = RGame.CAMERA_HEIGHT - currentHeight;

        setPosition(correctedPinchCenterX, correctedPinchCenterY);
    }

    @Override
    public void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector,
            TouchEvent pTouchEvent, float pZoomFactor)
    {
    }

    @Override
    public void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector,
            TouchEvent pSceneTouchEvent)
    {
        // Raw pointer positions are divided by ratioX and ratioY to get camera units;
        // MotionEvent.AXIS_X and AXIS_Y are 0 and 1, so they index the two-slot array.
        startScale = getScaleX();
        final float[] centralPoint = new float[2];
        MotionEvent motionEvent = pSceneTouchEvent.getMotionEvent();
        centralPoint[MotionEvent.AXIS_X] = (motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f
                / RGame.ratioX;
        centralPoint[MotionEvent.AXIS_Y] = (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f
                / RGame.ratioY;
        pinchCenterX = centralPoint[0];
        pinchCenterY = centralPoint[1];
        // Dividing by the current scale gives the unscaled map coordinate, which onPinchZoom
        // multiplies by the new scale.
        focusOffsetX = (centralPoint[0] - getX()) / startScale;
        focusOffsetY = (centralPoint[1] - getY()) / startScale;
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent pSceneTouchEvent)
    {
        // Touches outside the unscaled map rectangle placed at maxX, maxY return false and are
        // left to other listeners.
        if (pSceneTouchEvent.getX() < maxX || pSceneTouchEvent.getY() < maxY
                || pSceneTouchEvent.getX() > maxX + mapWidth || pSceneTouchEvent.getY() > maxY
                        + mapHeight)
        {
            return false;
        }

        if (pinchDetector != null)
        {
            pinchDetector.onTouchEvent(pSceneTouchEvent);
            // While zooming, scrolling is turned off so two fingers do not also pan, and held
            // nodes are released without clicking.
            if (pinchDetector.isZooming())
            {
                scrollDetector.setEnabled(false);
                if (nodePressed)
                {
                    nodePressed = false;
                    for (MapNode node : nodes)
                    {
                        if (node.isHeld())
                        {
                            node.setHeld(false);
                            node.resetScale();
                        }
                    }
                }
            }
            else
            {
                // Other touches also release held nodes before the scroll detector sees them.
                if (nodePressed)
                {
                    nodePressed = false;
                    for (MapNode node : nodes)
                    {
                        if (node.isHeld())
                        {
                            node.setHeld(false);
                            node.resetScale();
                        }
                    }
                }
                scrollDetector.setEnabled(true);
                scrollDetector.onTouchEvent(pSceneTouchEvent);
            }
        }
        else
        {
            scrollDetector.onTouchEvent(pSceneTouchEvent);
        }
        return true;
    }

    @Override
    public void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX,
            float pDistanceY)
    {
        // Adds the drag distance, then clamps as in onPinchZoom; setScale keeps both axes equal,
        // so scaleX also serves for the height.
        float correctedX = getX() + pDistanceX;
        float correctedY = getY() + pDistanceY;
        if (correctedX > maxX)
        {
            correctedX = maxX;
        }
        if (correctedY > maxY)
        {
            correctedY = maxY;
        }

        float currentWidth = mapWidth * getScaleX();
        float currentHeight = mapHeight * getScaleX();

        if (correctedX < RGame.CAMERA_WIDTH - currentWidth)
            correctedX = RGame.CAMERA_WIDTH - currentWidth;

        if (correctedY < RGame.CAMERA_HEIGHT - currentHeight)
            correctedY = RGame.CAMERA_HEIGHT - currentHeight;

        setPosition(correctedX, correctedY);
    }

    @Override
    public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX,
            float pDistanceY)
    {
    }

    @Override
    public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX,
            float pDistanceY)
    {
    }

    @Override
    public void reset()
    {
        // Minimum zoom, left edge at 0, bottom of the scaled map on the camera bottom: a map 1000
        // tall and a camera 480 tall give y = 480 - 700 = -220.
        setScale(0.7f);
        setPosition(0, RGame.CAMERA_HEIGHT - mapHeight * 0.7f);

    }

}
