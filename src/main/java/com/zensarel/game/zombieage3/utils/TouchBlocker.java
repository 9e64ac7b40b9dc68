/*
 * A rectangle that, once registered as a touch area, reports a touch as handled only while
 * visible. A shown overlay therefore swallows touches, and a hidden one lets them through.
 */
package com.zensarel.game.zombieage3.utils;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class TouchBlocker extends Rectangle {
    TouchBlocker(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager vbo) {
        super(pX, pY, pWidth, pHeight, vbo);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return isVisible();
    }
}
