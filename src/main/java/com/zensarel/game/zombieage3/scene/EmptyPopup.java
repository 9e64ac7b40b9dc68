/*
 * Public class with no fields or methods.
 */
package com.zensarel.game.zombieage3.scene;

public class EmptyPopup {
}
