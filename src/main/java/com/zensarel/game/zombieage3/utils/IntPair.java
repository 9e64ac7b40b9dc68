/*
 * Pair of two ints that cannot change after creation; the constructor is private, so instances
 * come only from the static of factory.
 */
package com.zensarel.game.zombieage3.utils;

public class IntPair {
    private int first;
    private int second;

    private IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public static IntPair of(int first, int second) {
        return new IntPair(first, second);
    }

    public int getFirst() {
        return this.first;
    }

    public int getSecond() {
        return this.second;
    }
}
