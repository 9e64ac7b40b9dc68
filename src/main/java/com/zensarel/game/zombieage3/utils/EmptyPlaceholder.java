/*
 * Declares an empty class with no fields or methods.
 */
package com.zensarel.game.zombieage3.utils;

public class EmptyPlaceholder
{
}
