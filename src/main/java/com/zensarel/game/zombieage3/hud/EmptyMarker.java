/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.zensarel.game.zombieage3.hud;

public class EmptyMarker
{
}
