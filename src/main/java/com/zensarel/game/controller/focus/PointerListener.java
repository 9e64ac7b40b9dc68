/*
 * Listener that ties a Pointer to a PageGrid's swipe lock: a dispatched result locks the grid and
 * may hand focus to the FocusManager, acceptance depends on the grid's orientation or its current
 * item, and cancel hides the selector and unlocks.
 */
package com.zensarel.game.controller.focus;

import com.zensarel.game.zombieage3.utils.PageGrid;

class PointerListener implements Pointer.Listener {

  final FocusManager controller;

  private final PageGrid holder;
  private final boolean shouldNotify;

  PointerListener(FocusManager controller, PageGrid holder, boolean shouldNotify) {
    this.controller = controller;
    this.holder = holder;
    this.shouldNotify = shouldNotify;
  }

  @Override
  public void onResult(Boolean param, int mode) {
    // Re-applies the current index to itself before the swipe lock is set.
    holder.setCurrentIndex(holder.getCurrentIndex());
    holder.setSwipeLocked(true);

    // When moveToAvailable(param) returns false, the lock is released and the FocusManager moves
    // forward for true or backward for false, passing the same mode.
    if (param != null && shouldNotify && !holder.moveToAvailable(param)) {
      holder.setSwipeLocked(false);
      if (param != null) {
        if (param) {
          controller.moveForward(mode);
        } else {
          controller.moveBackward(mode);
        }
      }
    }
  }

  @Override
  public boolean canInteract() {
    // Always false, so a Pointer in MODE_FIRST with this listener reports Boolean.FALSE from
    // getResult.
    return false;
  }

  @Override
  public boolean accepts(boolean param, int direction) {
    if (!holder.isSwipeLocked()) {
      return false;
    }
    // Orientation 0 with FocusNode.OFF, or orientation 1 with FocusNode.ON, is accepted outright;
    // any other direction is accepted only if the current item's advance(param) returns true.
    int orientation = holder.getOrientation();
    boolean matchModeVertical = (orientation == 0)
        && (direction == FocusNode.OFF);
    boolean matchModeHorizontal = (orientation == 1)
        && (direction == FocusNode.ON);

    boolean isLock = matchModeVertical || matchModeHorizontal;

    boolean needsInternalNavigation = false;
    if (!isLock && holder.isSwipeLocked()) {
      needsInternalNavigation = holder.getCurrentItem().advance(param);
    }

    return isLock || needsInternalNavigation;
  }

  @Override
  public void onCancel() {
    holder.hideSelector();
    holder.setSwipeLocked(false);
  }

}
