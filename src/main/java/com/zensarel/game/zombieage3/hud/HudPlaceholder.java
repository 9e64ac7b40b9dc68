/*
 * Declares an empty public class with no fields or methods.
 */
package com.zensarel.game.zombieage3.hud;

public class HudPlaceholder {
}
