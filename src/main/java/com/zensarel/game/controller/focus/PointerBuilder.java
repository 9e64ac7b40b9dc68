/*
 * Holds a Pointer and an autoShow flag set through setters; the private constructor forces
 * creation through newInstance, which starts with autoShow false.
 */
package com.zensarel.game.controller.focus;

public class PointerBuilder {

  private Pointer pointer = null;
  private boolean autoShow;

  private PointerBuilder() {
    setAutoShow(false);
  }

  public static PointerBuilder newInstance() {
    return new PointerBuilder();
  }

  public void setPointer(Pointer pointer) {
    this.pointer = pointer;
  }

  public void setAutoShow(boolean autoShow) {
    this.autoShow = autoShow;
  }

}
