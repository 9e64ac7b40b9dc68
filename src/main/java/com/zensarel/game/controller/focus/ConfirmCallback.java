/*
 * Reacts to a Boolean callback by stepping the PageGrid one index forward, but only while its
 * swipe lock is set; the received value is ignored. If that step reports no change and fallback is
 * allowed, moveToAvailable(true) decides instead. When a change counts and notifyResult is set,
 * the lock is released and the FocusManager moves forward with FocusNode.ON.
 */
package com.zensarel.game.controller.focus;

import com.zensarel.game.zombieage3.utils.PageGrid;

import org.andengine.util.call.Callback;

class ConfirmCallback implements Callback<Boolean> {

  final FocusManager controller;

  private final PageGrid holder;
  private final boolean requireCheck;
  private final boolean allowFallback;
  private final boolean notifyResult;

  ConfirmCallback(FocusManager controller, PageGrid holder, boolean requireCheck,
      boolean allowFallback, boolean notifyResult) {
    this.controller = controller;
    this.holder = holder;
    this.requireCheck = requireCheck;
    this.allowFallback = allowFallback;
    this.notifyResult = notifyResult;
  }

  @Override
  public void onCallback(Boolean param) {
    handleResult(param);
  }

  public void handleResult(Boolean param) {
    if (!holder.isSwipeLocked()) {
      return;
    }
    // requireCheck is passed through unchanged as moveByIndex's second argument.
    boolean changed = holder.moveByIndex(1, requireCheck);
    if (!changed && allowFallback) {
      // The result is inverted here, so changed becomes true exactly when moveToAvailable(true)
      // returns false.
      changed = !holder.moveToAvailable(true);
    }
    if (changed && notifyResult) {
      holder.setSwipeLocked(false);
      controller.moveForward(FocusNode.ON);
    }
  }
}
