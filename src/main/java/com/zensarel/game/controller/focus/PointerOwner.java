/*
 * Exposes the FocusManager an object owns to code that holds only the owner.
 */
package com.zensarel.game.controller.focus;

public interface PointerOwner {

  FocusManager getFocusManager();
}
