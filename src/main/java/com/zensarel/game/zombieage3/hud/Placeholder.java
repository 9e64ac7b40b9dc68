/*
 * Declares an empty public class with no members or behavior.
 */
package com.zensarel.game.zombieage3.hud;

public class Placeholder {
}
