/*
 * Marker class with no fields or methods, so its instances carry no state.
 */
package com.zensarel.game.zombieage3.utils;

public class EmptyHolder {
}
