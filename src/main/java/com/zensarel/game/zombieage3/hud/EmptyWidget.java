/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.zensarel.game.zombieage3.hud;

public class EmptyWidget
{
}
