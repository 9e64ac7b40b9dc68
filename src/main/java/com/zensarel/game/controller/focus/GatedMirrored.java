/*
 * Empty container entity whose children draw only while DisplayMode.isLayoutTv() is true;
 * attachMirrored uses it to hold the four corner sprites.
 */
package com.zensarel.game.controller.focus;

import com.zensarel.game.fw.core.DisplayMode;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.opengl.util.GLState;

class GatedMirrored extends Entity {

  @Override
  protected void onManagedDraw(GLState gl, Camera cam) {
    if (DisplayMode.isLayoutTv()) {
      super.onManagedDraw(gl, cam);
    }
  }
}
