/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.zensarel.game.zombieage3.logic;

public class EmptyBalance {
}
