/*
 * Shape a Pointer anchors to; Pointer reads its size, visibility and interactive flag.
 */
package com.zensarel.game.controller.focus;

import org.andengine.entity.shape.IShape;

public interface PointerTarget extends IShape {

  void setActive(boolean active);

  boolean isInteractive();

  float getHeight();

  float getWidth();

}
