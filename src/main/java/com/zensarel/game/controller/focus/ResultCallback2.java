/*
 * Forwards a callback value to the PageGrid's current SelectionBar through setItemValue, but only
 * while the grid's swipe lock is set; with no lock or no current item it does nothing.
 */
package com.zensarel.game.controller.focus;

import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.utils.PageGrid;

import org.andengine.util.call.Callback;

class ResultCallback2 implements Callback<Boolean> {

  private final PageGrid holder;

  final FocusManager controller;

  ResultCallback2(FocusManager controller, PageGrid holder) {
    this.controller = controller;
    this.holder = holder;
  }

  @Override
  public void onCallback(Boolean param) {
    forward(param);
  }

  public void forward(Boolean param) {
    if (!holder.isSwipeLocked()) {
      return;
    }
    SelectionBar bar = holder.getCurrentItem();
    if (bar != null) {
      bar.setItemValue(param);
    }
  }
}
